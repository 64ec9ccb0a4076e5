/*
 * Builds an editing panel with two GXT trees side by side and turns the user's edits into a save
 * request. The left tree holds the editable groups, and the right tree lists the establishment's
 * people and structures; both load lazily through `RpcProxy` instances that dispatch on the model
 * class being expanded. Items reach the left tree by dragging from either tree, or through the
 * right tree's "copy" menu followed by the left tree's "paste". `copierDeplacerDeposer` handles
 * every drop and paste. Static fields carry state between the drag listeners, the menus and that
 * handler: the clipboard `modelData`, the origin parent `itemParent`, `idOrigineGroupeStr`, and
 * the lists of ids to add and remove. `contentPanel` must run first because it creates both trees
 * and binders. `sauvegarder` serialises the left tree through `listeArbres`, sends it with the two
 * id lists, and then calls `show` to reset the state.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binder.TreeBinder;
import com.extjs.gxt.ui.client.data.BaseTreeLoader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.data.TreeLoader;
import com.extjs.gxt.ui.client.data.TreeModel;
import com.extjs.gxt.ui.client.dnd.DND;
import com.extjs.gxt.ui.client.dnd.TreeDragSource;
import com.extjs.gxt.ui.client.dnd.TreeDropTarget;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.DNDListener;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreeEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ComponentHelper;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.tree.Tree;
import com.extjs.gxt.ui.client.widget.tree.TreeItem;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.admin.api.dto.arbre.AutresArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.AutresTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ClasseTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.DisciplineTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.DivisionTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EleveArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EtablissementTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FiliereTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FonctionsPersonnelTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpEleveTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpEnseignantTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpPersonnelTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonneTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonnelsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PrincipauxTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ProfsTreeModel;
import org.valnorex.services.ria.admin.api.services.dto.ArbresGroupesDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.tree.ModelStringProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.menuItem.CollapseListener;
import org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.vue.MsgeBoxRechercheGrpScolarite;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Abstraction d'un arbre à deux fenêtres.
 */
public class AbstractGroupesView {

  /**
   * Label of the group that `addNewDossier` just created, or of the item being renamed. The rename
   * check ignores a sibling with this label so the item does not clash with itself; it is cleared
   * after a successful rename.
   */
  private String nouveauGroupe = "";

  /**
   * Item id given to the right tree so it can be told apart from the left tree's `ARBRE_GAUCHE`.
   */
  public static final String TREE_FIGE_STR = "treeFigeStr";

  /**
   * Static mode switch shared by every instance. When true, the establishment is re-read from
   * `EtablissementView`; when false, copied items carry an "etablissement" id and their labels get
   * the establishment name in parentheses.
   */
  private static boolean groupeLocalBln = true;

  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

  //indique si l'arbre a de modification non sauvegardee
  private boolean isDirty = false;

  /**
   * Item id of the left tree; the BeforeCollapse listener checks it before applying the
   * unsaved-changes prompt.
   */
  private static final String ARBRE_GAUCHE = "ARBRE_GAUCHE";

  /**
   * Editable group tree; `contentPanel` creates it, and `sauvegarder` serialises the children of
   * its first top-level item.
   */
  private Tree treeGauche;

  /**
   * Ids recorded when items gain members, either in `nomTreeItem` or by a move. They are sent with
   * the save and replaced with a new empty list by `show`.
   */
  private static List<String> idAjoutList = new ArrayList<String>();

  /**
   * `ArbresGroupesDto` entries for items removed from, or moved out of, their parent group. They
   * are sent with the save and reset by `show`.
   */
  private static List<ArbresGroupesDto> idSuppressionList =
      new ArrayList<ArbresGroupesDto>();

  /**
   * Assigned twice in `contentPanel`: first the left tree's loader, then the right one's. After
   * setup it refers to the right loader, so left-tree code reaches its own loader through
   * `binder.getTreeStore().getLoader()`.
   */
  private static TreeLoader<ModelData> loader;
  /**
   * Binder of the left tree. The left drag source and the drop target use it, and the insert menu
   * uses it to wait for a child load.
   */
  private static TreeBinder<ModelData> binder;

  /**
   * True while a collapse is started by code (`show`, or a confirmed prompt). The BeforeCollapse
   * listener then lets the collapse through without asking, and the Collapse listener sets the
   * flag back to false.
   */
  private static boolean collapseBln = false;

  /**
   * Id of the parent group of the item being dragged inside the left tree; a move records it as
   * ID_PERE in the removal DTO.
   */
  private static String idOrigineGroupeStr = "";

  /**
   * Parent of the item dragged from the left tree. It stays null for drags and copies from the
   * right tree, and that null is how `copierDeplacerDeposer` tells a move-back from a new
   * insertion.
   */
  private static TreeItem itemParent;
  /**
   * Clipboard: the model being dragged, copied or pasted. The drag listeners, the copy menu and
   * the search results set it, and `copierDeplacerDeposer` clears it once a drop completes.
   */
  private static ModelData modelData;
  private static Tree treeFige;

  /**
   * Establishment whose data the right tree shows. In local mode the right proxy overwrites it on
   * every load with the id from `EtablissementView`.
   */
  private static String etablissementId = "";

  /**
   * Establishment name appended as " (name)" to copied labels when `groupeLocalBln` is false.
   */
  private static String nomEtablissementStr;

  /**
   * Property key under which a pending model is stored on a collapsed target's model.
   */
  public static final String COPIER = "copier";

  /**
   * Data key marking a folder just created by `addNewDossier`; cancelling its first rename removes
   * the folder.
   */
  private static final String NOUVEAU = "nouveau";

  /**
   * Id of the left-tree group selected when the search dialog was opened. It is exposed through
   * `getIdGroupeAdmin` and cleared once the results have been inserted.
   */
  private static String identifiantGroupeRecherche = null;

  /**
   * One-shot listener used by the insert menu to add a folder after a collapsed item's children
   * have loaded.
   */
  private LoadListener loadListener;

  /**
   * Points the right tree at another establishment: stores its id and name, relabels the first
   * top-level node, and collapses the tree so later expansions request data again. `treeFige` must
   * already exist, so `contentPanel` has to have run.
   */
  public void setEtablissementBaseModel(EtablissementBaseModel etabBaseModel) {

    etablissementId = (String) etabBaseModel.get("id");
    nomEtablissementStr = (String) etabBaseModel.get("name");
    treeFige.getRootItem().getItem(0).setText(
        etabBaseModel.get("text").toString());
    collapseArbreDroit();
  }

  /**
   * Returns both trees to their initial collapsed state. In local mode it first relabels the right
   * tree's first node and resets `etablissementId` from `EtablissementView`. Text selection is
   * turned off on each root and on its direct children only.
   */
  public void collapseAll(Tree treeFige) {

    //etat initial de l'arbre et sauvegarde de l'arbre
    if (groupeLocalBln) {

      treeFige.getRootItem().getItem(0).setText(
          EtablissementView.getEtablisementDto().getName());
      etablissementId = (String) EtablissementView.getEtablisementDto().get("id");
      treeFige.collapseAll();

      if (treeFige.getRootItem() != null) {
        List<TreeItem> treeItems = treeFige.getRootItem().getItems();
        disableTextSelection(treeFige.getRootItem());
        for (TreeItem treeItem : treeItems) {
          disableTextSelection(treeItem);
        }
      }

    }
    //etat initial de l'arbre et sauvegarde de l'arbre établissement
    treeGauche.collapseAll();

    if (treeGauche.getRootItem() != null) {
      List<TreeItem> treeItems = treeGauche.getRootItem().getItems();
      disableTextSelection(treeGauche.getRootItem());
      for (TreeItem treeItem : treeItems) {
        disableTextSelection(treeItem);
      }
    }

  }

  /**
   * Resets the view after opening or saving. The right tree is rebuilt through `collapseAll` only
   * when its first node's label no longer matches the current establishment name. The left tree is
   * collapsed with `collapseBln` raised so no confirmation appears, and the dirty flag, both id
   * lists and the origin id are cleared.
   */
  public void show(Tree treeFige) {

    //etat initial de l'arbre et sauvegarde de l'arbre
    if (treeFige != null && treeFige.getRootItem() != null && treeFige.getRootItem().getItem(
        0) != null) {

      // A null label is turned into "" so the name comparison below cannot throw.
      String etabStr =
          treeFige.getRootItem().getItem(0).getText() != null ? treeFige.getRootItem().getItem(
              0).getText() : "";

      if (!etabStr.equals(EtablissementView.getEtablisementDto().getName())) {

        collapseAll(treeFige);
      }
    }
    // Cleared before the collapse so the BeforeCollapse listener takes its not-dirty path.
    isDirty = false;

    //collapse treeGauche
    collapseBln = true;
    treeGauche.collapseAll();
    collapseBln = false;

    // New list objects are assigned rather than the old ones emptied, so a list already passed to
    // a save call is left unchanged.
    idAjoutList = new ArrayList<String>();
    idSuppressionList = new ArrayList<ArbresGroupesDto>();
    idOrigineGroupeStr = "";
  }

  /**
   * Collapses only the right tree and turns off text selection on its root and first-level items;
   * `setEtablissementBaseModel` uses it after switching establishment.
   */
  public void collapseArbreDroit() {

    //etat initial de l'arbre et sauvegarde de l'arbre établissement
    treeFige.collapseAll();

    if (treeFige.getRootItem() != null) {
      List<TreeItem> treeItems = treeFige.getRootItem().getItems();
      disableTextSelection(treeFige.getRootItem());
      for (TreeItem treeItem : treeItems) {
        disableTextSelection(treeItem);
      }
    }
  }

  /**
   * Marks unsaved changes. `sauvegarder` sends nothing unless this flag is true, and the
   * BeforeCollapse prompt appears only while it is true.
   */
  public void setDirty(boolean valeurBln) {

    isDirty = valeurBln;
  }

  /**
   * Creates the two trees, their loaders and binders, the drag-and-drop wiring and both context
   * menus, then starts loading the right tree. Call it before any other instance method, since
   * they dereference `treeGauche` and `treeFige`.
   */
  public ContentPanel contentPanel() {

    // Outer instance handed to `getListeGroupesFils` so the child-loading service can call back
    // into this view.
    final AbstractGroupesView thisTmp = this;

    ContentPanel panel = new ContentPanel();

    // A single proxy instance serves both tree loaders and the expand listener.
    final ArbresProxy arbresProxy = new ArbresProxy();

    //arbre gauche 
    TreeModel root = new FolderTreeModel();
    // The left root is a plain `FolderTreeModel` named with the groups title; the left proxy
    // recognises it by that class and that name.
    root.set("name", CONSTANTES.groupesViewTitre());

    // Left-tree loading has three paths. The root asks for the top-level groups of the current
    // establishment. Groups, persons and disciplines make no call, so their callback is never
    // invoked. Any other node is cast to `FolderTreeModel` and its children are fetched with the
    // establishment name and this view.
    RpcProxy proxy = new RpcProxy() {

      @Override
      protected void load(Object loadConfig, AsyncCallback callback) {

        //nom arbre principal
        if (loadConfig.getClass().equals(FolderTreeModel.class) && ((FolderTreeModel) loadConfig).get(
            "name").equals(CONSTANTES.groupesViewTitre())) {
          arbresProxy.getListeGroupesRacine((String) EtablissementView.getEtablisementDto().get(
              "id"), groupeLocalBln, callback);

          //actions impossibles depuis un groupe
        }
        else if (loadConfig.getClass().equals(
            GrpEleveTreeModel.class) || loadConfig.getClass().equals(
                GrpEnseignantTreeModel.class) || loadConfig.getClass().equals(
                    GrpPersonnelTreeModel.class) || loadConfig.getClass().equals(
                        GrpParentsTreeModel.class) || loadConfig.getClass().equals(
                            PersonneTreeModel.class) || loadConfig.getClass().equals(
                                DisciplineTreeModel.class)) {

          //Impossible drill down si on est sur un Groupe ou une personne
        }
        else {
          //arbre fils
          arbresProxy.getListeGroupesFils((FolderTreeModel) loadConfig,
              groupeLocalBln,
              (String) EtablissementView.getEtablisementDto().get(
                  "name"), thisTmp, callback);
        }
      }

    };

    // Decides which left-tree nodes show an expand control. Person models, the four group kinds,
    // disciplines, the principal-teachers node and the person-category models are leaves;
    // everything else, including plain folders, may have children.
    loader = new BaseTreeLoader(proxy) {

      @Override
      public boolean hasChildren(ModelData parent) {

        if (parent.getClass().equals(PersonneTreeModel.class) || parent.getClass().equals(
            GrpEleveTreeModel.class) || parent.getClass().equals(
                PrincipauxTreeModel.class) || parent.getClass().equals(
                    GrpEnseignantTreeModel.class) || parent.getClass().equals(
                        GrpParentsTreeModel.class) || parent.getClass().equals(
                            GrpPersonnelTreeModel.class) || parent.getClass().equals(
                                DisciplineTreeModel.class) || parent.getClass().equals(
                                    AutresArbreTreeModel.class) || parent.getClass().equals(
                                        AutresTreeModel.class) || parent.getClass().equals(
                                            EleveArbreTreeModel.class) || parent.getClass().equals(
                                                ParentsTreeModel.class) || parent.getClass().equals(
                                                    PersonnelsTreeModel.class) || parent.getClass().equals(
                                                        ProfsTreeModel.class)) {
          return false;
        }
        else {
          return true;
        }
      }
    };

    TreeStore<ModelData> treeStore = new TreeStore<ModelData>(loader);

    treeStore.add(root, true);

    treeGauche = new Tree();

    // The left tree's id is compared in BeforeCollapse, which keeps the prompt logic to this tree.
    treeGauche.setItemId(ARBRE_GAUCHE);

    // Each expansion of the left tree asks the proxy to refresh the group counters for the current
    // mode.
    treeGauche.addListener(Events.Expand, new CollapseListener() {

      public void handleEvent(TreeEvent be) {
        arbresProxy.miseAJourCompteurGroupArbre(groupeLocalBln);
      }
    });

    // Guards unsaved work. While the tree is dirty, a user-started collapse of a top-level node
    // that has children is cancelled and a confirmation is shown. If the user answers yes,
    // `collapseBln` is raised and the whole tree is collapsed. Nested nodes, childless nodes and
    // collapses started by code go through unchanged.
    treeGauche.addListener(Events.BeforeCollapse, new CollapseListener() {

      public void handleEvent(TreeEvent be) {

        if (be.getTree().getItemId().equals(ARBRE_GAUCHE)) {

          if (isDirty) {
            // Allowing the collapse is the default; only the top-level-with-children case below
            // overrides it.
            be.setCancelled(false);

            // A node counts as top level when it, its parent, or the root as its parent is what
            // the check finds. `collapseBln` excludes collapses started by code.
            if (!collapseBln && (be.getItem() == null ||
                be.getItem().getParentItem() == null || be.getItem().getParentItem().isRoot())) {

              // Example: a dirty tree whose top group has three loaded children gets the prompt.
              // If that group has no children, it collapses with no prompt.
              if (be.getItem() != null && be.getItem().getItems() != null && be.getItem().getItems().size() > 0) {
                be.setCancelled(true);

                final Tree treeTmp = treeGauche;

                Listener<MessageBoxEvent> listener =
                    new Listener<MessageBoxEvent>() {

                      public void handleEvent(MessageBoxEvent bte) {

                        // Only the "yes" button proceeds. The Collapse listener clears the raised
                        // flag again once the tree has collapsed.
                        if (bte.getButtonClicked().getItemId().equals("yes")) {
                          collapseBln = true;
                          treeTmp.collapseAll();

                        }
                      }
                    };
                MessageBox.confirm(
                    CONSTANTES.messageBoxConfirmationTitle(),
                    CONSTANTES.messageBoxConfirmationMessageReplier(),
                    listener);
              }
            }
            else {
              be.setCancelled(false);
            }
          }
        }
      }
    });

    // Lowers `collapseBln` after any collapse, so the next user-started collapse is checked again.
    treeGauche.addListener(Events.Collapse, new CollapseListener() {

      public void handleEvent(TreeEvent be) {
        collapseBln = false;
      }
    });

    // Binds the left store to the tree. Labels come from "name" and icons from
    // `ModelStringProvider`; `init` is called after the settings are in place.
    binder = new TreeBinder<ModelData>(treeGauche, treeStore);

    binder.setIconProvider(new ModelStringProvider());

    binder.setDisplayProperty("name");

    // With caching off, the binder does not keep children it has already built.
    binder.setCaching(false);

    binder.init();

    //arbre droit
    treeFige = new Tree();

    // The initial suffix name is taken from the current establishment; `setEtablissementBaseModel`
    // replaces it later.
    nomEtablissementStr = EtablissementView.getEtablisementDto().getName();

    // Right-tree loading dispatches on the exact class of the expanded node. Null is the initial
    // load and fetches establishments. An establishment node fetches its people, and category
    // folders without an id fetch filieres. Functions, filieres, divisions, disciplines, classes
    // and the principal-teachers node each call their own service. An unmatched class makes no
    // call.
    proxy = new RpcProxy() {

      @Override
      protected void load(Object loadConfig, AsyncCallback callback) {

        //On réinitialise de nouveau l'etablissement
        if (groupeLocalBln) {
          // In local mode the establishment id is refreshed on every load, so an id set by
          // `setEtablissementBaseModel` lasts only in non-local mode.
          etablissementId =
              (String) EtablissementView.getEtablisementDto().get(
                  "id");
        }

        //section afficher les établissemnts
        if (loadConfig == null) {

          arbresProxy.getListeEtablissement(callback);

          //  affiche personne liees a l etablissement type Personnel
        }
        else if (loadConfig.getClass().equals(EtablissementTreeModel.class)) {
          arbresProxy.getEtablissementPersonneTypeEtablissement(callback);
        }
        //liste des filieres sous les noeuds eleves, profs et parents sans id

        else if ((loadConfig.getClass().equals(ProfsTreeModel.class) || loadConfig.getClass().equals(
            ParentsTreeModel.class) || loadConfig.getClass().equals(
                EleveArbreTreeModel.class)) && (String) ((FolderTreeModel) loadConfig).get(
                    "id") == null) {

          arbresProxy.getListFiliere(etablissementId,
              (String) ((FolderTreeModel) loadConfig).get(
                  "typePersonne"), callback);
        }
        else

        //listes des personnels par fonctions
         if (loadConfig.getClass().equals(PersonnelsTreeModel.class) && ((PersonnelsTreeModel) loadConfig).get("id") == null) {
          arbresProxy.getFonctionsPersonnel(etablissementId, callback);

        }
        else

        //liste de personnel par fonction
         if (loadConfig.getClass().equals(FonctionsPersonnelTreeModel.class)) {
          // A function node lists the personnel holding that function, using the node's "id".
          arbresProxy.getListePersonnel(etablissementId, ((FonctionsPersonnelTreeModel) loadConfig).get("id").toString(), callback);

          //liste autre
        }
        else
         if (loadConfig.getClass().equals(AutresArbreTreeModel.class)) {
          arbresProxy.getListeAutres(
              etablissementId, callback);
          // traitement lié aux filieres
        }
        else if (loadConfig.getClass().equals(FiliereTreeModel.class)) {
          //Disciplines
          if (((String) ((FolderTreeModel) loadConfig).get("name")).equals(
              CONSTANTES.discipline())) {
            arbresProxy.getListeDiscipline(etablissementId,
                callback);
          }
          else

          //Groupe Enseignement
          if (((String) ((FolderTreeModel) loadConfig).get("name")).equals(
              CONSTANTES.groupeEnseignement())) {

            arbresProxy.getListeGroupeEnseignement(
                etablissementId,
                (String) ((FiliereTreeModel) loadConfig).get(
                    "typePersonne"), callback);
          }
          else {
            arbresProxy.getListDivision(etablissementId,
                (String) ((FolderTreeModel) loadConfig).get(
                    "filiere_id"),
                (String) ((FiliereTreeModel) loadConfig).get(
                    "typePersonne"),
                (String) ((FolderTreeModel) loadConfig).get(
                    "name"),
                callback);
          }
          // traitement lié aux divisions

        }
        else if (loadConfig.getClass().equals(DivisionTreeModel.class)) {
          // For a division, the classes request needs "idMef", "filiere_id" and "FILIERE_STR" from
          // the node. Classes are requested only when the idMef and filiere_id checks pass;
          // otherwise the callback is never invoked.
          String mefId = (String) ((DivisionTreeModel) loadConfig).get("idMef");
          String filiereId = (String) ((DivisionTreeModel) loadConfig).get("filiere_id");
          String filiereStr = (String) ((DivisionTreeModel) loadConfig).get("FILIERE_STR");

          if (mefId != "" && filiereId != "") {

            arbresProxy.getListClasses(
                etablissementId,
                filiereStr,
                filiereId,
                (String) ((FolderTreeModel) loadConfig).get(
                    "name"),
                mefId,
                (String) ((DivisionTreeModel) loadConfig).get(
                    "typePersonne"),
                callback);
          }
        }

        //action liée à la discipline
        else if (loadConfig.getClass().equals(DisciplineTreeModel.class)) {

          // A discipline node lists teachers by its "nameID", not by its "id".
          arbresProxy.getListeProfs((String) ((DisciplineTreeModel) loadConfig).get(
              "nameID"),
              etablissementId,
              callback);
        }
        else if (loadConfig.getClass().equals(ClasseTreeModel.class)) {

          // A class node carrying TYPE_ID_GROUPE_SCO_STR stands for a teaching group. Its members
          // are then fetched by that group id rather than by class, idMef and filiere.
          boolean groupeEnseignement = false;
          String idGroupeSco = "";

          if (((ClasseTreeModel) loadConfig).get("TYPE_ID_GROUPE_SCO_STR") != null) {
            groupeEnseignement = true;
            idGroupeSco = (String) ((ClasseTreeModel) loadConfig).get("TYPE_ID_GROUPE_SCO_STR");
          }

          // "typePersonne" chooses which members to list: "typeEleve", "typeProfs" or
          // "typeParents". Any other value makes no call. A null value throws here.
          if (((ClasseTreeModel) loadConfig).get("typePersonne").toString().equals(
              "typeEleve")) {

            if (groupeEnseignement) {
              arbresProxy.getListeElevesGroupeEnseignement(idGroupeSco, callback);
            }
            else {
              arbresProxy.getListeEleves(
                  (String) ((ClasseTreeModel) loadConfig).get("filiere_id"),
                  (String) ((ClasseTreeModel) loadConfig).get("TYPE_ID_CLASSE_STR"),
                  etablissementId,
                  (String) ((ClasseTreeModel) loadConfig).get("idMef"),
                  callback);
            }
          }
          else if (((ClasseTreeModel) loadConfig).get("typePersonne").toString().equals(
              "typeProfs")) {

            if (groupeEnseignement) {
              arbresProxy.getListeEnseignantsGroupeEnseignement(idGroupeSco, callback);
            }
            else {
              arbresProxy.getListeEnseignants(
                  (String) ((ClasseTreeModel) loadConfig).get("TYPE_ID_CLASSE_STR"),
                  (String) ((ClasseTreeModel) loadConfig).get("idMef"),
                  (String) ((ClasseTreeModel) loadConfig).get("name"),
                  (String) ((ClasseTreeModel) loadConfig).get("MEF_STR"),
                  (String) ((ClasseTreeModel) loadConfig).get("filiere_id"),
                  (String) ((ClasseTreeModel) loadConfig).get("FILIERE_STR"),
                  etablissementId, callback);
            }
          }
          else if (((ClasseTreeModel) loadConfig).get("typePersonne").toString().equals(
              "typeParents")) {

            if (groupeEnseignement) {
              arbresProxy.getListeParentsGroupeEnseignement(idGroupeSco, callback);
            }
            else {
              arbresProxy.getListeParents(
                  (String) ((ClasseTreeModel) loadConfig).get("TYPE_ID_CLASSE_STR"),
                  etablissementId,
                  (String) ((ClasseTreeModel) loadConfig).get("idMef"),
                  callback);
            }

          }

          //Enseignants Principaux
        }
        else
         if (loadConfig.getClass().equals(PrincipauxTreeModel.class)) {

          // The principal-teachers node is passed whole to the service.
          arbresProxy.getEnseignantPrincipaux(
              (PrincipauxTreeModel) loadConfig, callback);

        }
      }
    };

    // Replaces the static `loader` with the right tree's loader. Pupil, teacher, parent, personnel
    // and other person models that carry an "id" are leaves; every other node, including the same
    // classes without an id, can be expanded.
    loader =
        new BaseTreeLoader<ModelData>(proxy) {

          @Override
          public boolean hasChildren(ModelData parent) {

            if ((parent.getClass().equals(EleveArbreTreeModel.class) || parent.getClass().equals(
                ProfsTreeModel.class) || parent.getClass().equals(
                    ParentsTreeModel.class) || parent.getClass().equals(
                        PersonnelsTreeModel.class) || parent.getClass().equals(
                            AutresTreeModel.class)) && ((FolderTreeModel) parent).get(
                                "id") != null) {
              return false;
            }
            else {
              return true;
            }
          }
        };

    TreeStore<ModelData> store = new TreeStore<ModelData>(loader);

    // Binder of the right tree: same display property, icon provider and caching setting as the
    // left binder.
    TreeBinder<ModelData> binder2 =
        new TreeBinder<ModelData>(treeFige, store);

    binder2.setIconProvider(new ModelStringProvider());

    binder2.setDisplayProperty("name");

    binder2.setCaching(false);

    // The left tree takes half of the panel's width and the right tree sits beside it, 10 pixels
    // apart.
    HorizontalPanel hp = new HorizontalPanel();
    hp.setSpacing(10);
    hp.add(treeGauche, new TableData("50%", "100%"));
    treeFige.setItemId(TREE_FIGE_STR);
    hp.add(treeFige);

    // Drops land only on the left tree. Append and insert drops both mark the view dirty and hand
    // the target to `copierDeplacerDeposer`, using the operation the drag listener set. An insert
    // drop is handled like an append: the index is not passed on.
    TreeDropTarget target =
        new TreeDropTarget(binder) {

          @Override
          protected void handleAppendDrop(DNDEvent event, TreeItem item) {

            isDirty = true;

            if (item != null) {
              disableTextSelection(item);
            }
            // `operation` is MOVE or COPY depending on which tree the drag began in; each drag
            // listener calls `target.setOperation`.
            copierDeplacerDeposer(super.operation, event, item, tree);
          }

          @Override
          protected void handleInsertDrop(DNDEvent event, TreeItem item, int index) {
            isDirty = true;

            if (item != null) {
              disableTextSelection(item);
            }

            copierDeplacerDeposer(super.operation, event, item, tree);
          }

        };
    //On copie l'element de l'arbre gauche.
    final Tree treeTmp = treeGauche;

    // Drag start in the left tree. When the selected item is the only top-level group, the drag
    // status is set to not allowed and nothing is recorded. Otherwise the item's model becomes the
    // clipboard, its parent is kept as `itemParent`, the drop becomes a MOVE, and the parent's
    // "id" is stored as the origin group.
    DNDListener listener =
        new DNDListener() {

          @Override
          public void dragStart(DNDEvent e) {

            TreeItem item = ((Tree) e.getComponent()).getSelectedItem();

            if (item != null && item == treeTmp.getRootItem().getItem(0) && treeTmp.getRootItem().getItemCount() == 1) {
              e.setCancelled(false);
              e.getStatus().setStatus(false);

              return;
            }

            // Called before the null checks that follow; the code below also assumes a selected
            // item with a parent.
            disableTextSelection(item);

            modelData = (ModelData) item.getModel();
            itemParent = item.getParentItem();
            target.setOperation(DND.Operation.MOVE);

            // Used as ID_PERE when the move records the item's removal from this group.
            idOrigineGroupeStr =
                (String) ((FolderTreeModel) item.getParentItem().getModel()).get(
                    "id");
            super.dragStart(e);
          }
        };
    //On copie l'element de l'arbre droit.
    DNDListener listener2 =
        new DNDListener() {

          // Drag start in the right tree. The lone establishment node at the top cannot be
          // dragged. Any other node becomes the clipboard with no origin parent, and the drop
          // becomes a COPY.
          @Override
          public void dragStart(DNDEvent e) {

            TreeItem itemFige = ((Tree) e.getComponent()).getSelectedItem();

            if (itemFige != null && itemFige == treeFige.getRootItem().getItem(
                0) && treeFige.getRootItem().getItemCount() == 1) {
              disableTextSelection(itemFige);
              e.setCancelled(true);
              e.getStatus().setStatus(true);

              return;
            }

            modelData = (ModelData) itemFige.getModel();
            // A null origin tells `copierDeplacerDeposer` this is an insertion from the right
            // tree, not a move back into the original group.
            itemParent = null;
            target.setOperation(DND.Operation.COPY);

            super.dragStart(e);
          }
        };

    // The left tree is also a drag source; together with `setAllowSelfAsSource` this lets items be
    // moved within it.
    TreeDragSource source = new TreeDragSource(binder);
    source.addDNDListener(listener);

    source.setStatusText(CONSTANTES.groupesViewElementSelectionne());

    target.setAllowSelfAsSource(true);
    // BOTH feedback allows drops onto an item (append) and between items (insert).
    target.setFeedback(DND.Feedback.BOTH);

    TreeDragSource source2 = new TreeDragSource(binder2);
    source2.addDNDListener(listener2);

    source2.setStatusText(CONSTANTES.groupesViewElementSelectionne());

    //gestion des menus sur l'arbre
    //création du menu arbre à gauche
    treeGauche.setContextMenu(cliqueDroitArbreGauche(treeGauche));
    treeGauche.addListener(Events.ContextMenu, new Listener<TreeEvent>() {

      public void handleEvent(TreeEvent be) {

        treeTmp.setSelectedItem(be.getItem());
      }
    });

    //création du menu arbre à droite
    treeFige.setContextMenu(cliqueDroitArbreDroit(treeFige));
    treeFige.addListener(Events.ContextMenu, new Listener<TreeEvent>() {

      public void handleEvent(TreeEvent be) {

        treeFige.setSelectedItem(be.getItem());
      }
    });

    // Text selection is turned off on both trees, the horizontal panel and the outer panel so
    // dragging does not highlight labels.
    disableTextSelection(treeFige);
    disableTextSelection(treeGauche);
    disableTextSelection(hp);
    disableTextSelection(panel);

    // `loader` now refers to the right tree's loader, so this null load fetches the establishment
    // list through `getListeEstablissement`'s path in the right proxy.
    loader.load(null);

    panel.setScrollMode(Style.Scroll.AUTO);
    panel.add(hp);
    return panel;
  }

  /**
   * Builds the right tree's menu, which has one "copy" item. The item stores the selected model as
   * the clipboard with no origin parent, for a later paste in the left tree. For establishment
   * nodes the BeforeShow listener hides the item and the Show listener closes the menu.
   */
  protected Menu cliqueDroitArbreDroit(final Tree tree) {

    Menu contextMenu = new Menu();
    contextMenu.setWidth(90);

    //item Copier
    MenuItem copierMenu = new MenuItem();
    final String idCopierMenu = "idCopierMenu";
    copierMenu.setText(CONSTANTES.copier());
    copierMenu.setItemId(idCopierMenu);
    copierMenu.setIconStyle("app-icon-copier");
    copierMenu.addSelectionListener(new SelectionListener<MenuEvent>() {

      public void componentSelected(MenuEvent ce) {

        TreeItem item = tree.getSelectionModel().getSelectedItem();

        // First-level nodes (the establishment) are not copied; the clipboard stays as it was.
        if (!item.getParentItem().isRoot()) {
          modelData = (ModelData) tree.getSelectionModel().getSelectedItem().getModel();
          itemParent = null;
        }
      }
    });
    contextMenu.add(copierMenu);

    contextMenu.addListener(Events.BeforeShow,
        new Listener<MenuEvent>() {

          public void handleEvent(MenuEvent be) {

            // Reads the selection set by the ContextMenu listener; a right-click with nothing
            // selected throws here.
            ModelData itemBeforeShow =
                (ModelData) treeFige.getSelectedItem().getModel();
            Menu content = AbstractGroupesView.this.treeFige.getContextMenu();

            if (itemBeforeShow != null && content != null) {

              // A node counts as an establishment when it is an `EtablissementTreeModel` or its
              // name equals the current establishment name.
              if ((itemBeforeShow.getClass().equals(
                  EtablissementTreeModel.class)) ||
                  itemBeforeShow.get("name") != null && ((String) itemBeforeShow.get(
                      "name")).equals(
                          EtablissementView.getEtablisementDto().getName())) {

                content.getItemByItemId(idCopierMenu).setVisible(false);
              }
              else {

                content.getItemByItemId(idCopierMenu).setVisible(true);
              }
            }
          }
        });

    // Since copy is the only item, a menu opened on an establishment would be empty, so it is
    // hidden as soon as it shows.
    contextMenu.addListener(Events.Show,
        new Listener<MenuEvent>() {

          public void handleEvent(MenuEvent be) {

            ModelData itemBeforeShow =
                (ModelData) treeFige.getSelectedItem().getModel();
            Menu content = AbstractGroupesView.this.treeFige.getContextMenu();

            if (itemBeforeShow != null &&
                content != null &&
                (itemBeforeShow.getClass().equals(
                    EtablissementTreeModel.class) || itemBeforeShow.get("name") != null && ((String) itemBeforeShow.get(
                                                                                                "name")).equals(
                        EtablissementView.getEtablisementDto().getName()))) {

              treeFige.getContextMenu().hide(true);

            }
          }
        });

    return contextMenu;
  }

  /**
   * Removes an item from the left tree. If its model has a non-empty id, it also records a
   * deletion DTO. The TYPE value depends on the model class, and every class except a plain folder
   * also gets ID_PERE, the parent's id. Items created in this session have no id and simply
   * disappear. A failure during the removal is logged, and the recording still goes ahead.
   */
  private void supprimerElementArbreGauche(TreeItem item, ModelData model) {

    // The parent is captured before the removal because ID_PERE is read from it afterwards.
    TreeItem itemParents = item.getParentItem();// garder le parent

    //permet d'effacer un item specifique

    try {

      item.getParentItem().remove(item);

      setDirty(true);
    }
    catch (Exception e) {
      Log.error("delete " + e.getMessage());
    }

    if (((FolderTreeModel) model).get("id") != null &&
        ((FolderTreeModel) model).get("id").toString().length() > 0) {

      ArbresGroupesDto dto = new ArbresGroupesDto();
      dto.setIdString(model.get("id").toString());

      // A plain folder is a group in its own right, recorded as GROUPE with no parent id.
      if (model.getClass().equals(FolderTreeModel.class)) {

        dto.getMap().put("TYPE", "GROUPE");//si premier niveau
      }
      else if (model.getClass().equals(PersonneTreeModel.class)) {

        dto.getMap().put("TYPE", "PERSONNE");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));

      }
      else if (model.getClass().equals(GrpEnseignantTreeModel.class)) {

        dto.getMap().put("TYPE", "ENSEIGNANTS");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));
      }
      else if (model.getClass().equals(GrpEleveTreeModel.class)) {

        dto.getMap().put("TYPE", "ELEVES");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));
      }
      else if (model.getClass().equals(GrpPersonnelTreeModel.class)) {

        dto.getMap().put("TYPE", "PERSONNELS");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));

      }
      else if (model.getClass().equals(GrpParentsTreeModel.class)) {

        dto.getMap().put("TYPE", "PARENTS");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));

        //discipline
      }
      else if (model.getClass().equals(DisciplineTreeModel.class)) {

        // A discipline is recorded as a teachers group, the same as `GrpEnseignantTreeModel`.
        dto.getMap().put("TYPE", "ENSEIGNANTS");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));

      }
      else if (model.getClass().equals(AutresArbreTreeModel.class)) {

        dto.getMap().put("TYPE", "AUTRE");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));
      }
      else if (model.getClass().equals(PrincipauxTreeModel.class)) {

        dto.getMap().put("TYPE", "GROUPE_PRINCIPAUX");
        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));

      }
      else if (model.getClass().equals(ProfsTreeModel.class)) {

        // The five person-category models all record a single person, TYPE PERSONNE, under the
        // parent group.
        dto.getMap().put("TYPE", "PERSONNE");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));
      }
      else if (model.getClass().equals(EleveArbreTreeModel.class)) {

        dto.getMap().put("TYPE", "PERSONNE");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));
      }
      else if (model.getClass().equals(PersonnelsTreeModel.class)) {

        dto.getMap().put("TYPE", "PERSONNE");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));
      }
      else if (model.getClass().equals(ParentsTreeModel.class)) {

        dto.getMap().put("TYPE", "PERSONNE");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));
      }
      else if (model.getClass().equals(AutresTreeModel.class)) {

        dto.getMap().put("TYPE", "PERSONNE");

        dto.getMap().put("ID_PERE",
            (String) ((ModelData) itemParents.getModel()).get(
                "id"));
      }

      idSuppressionList.add(dto);

      setDirty(true);
    }
  }

  /**
   * Adds a child folder under `item` with a label no sibling already has, then opens the rename
   * prompt. The label is the new-group constant plus the next free number. With prefix P and
   * children "P", "P2" and "Team": "P" adds 1, "P2" raises the maximum to 3, and "Team" is
   * skipped, so the new folder is "P3". With no matching siblings the label is plain "P".
   */
  private void addNewDossier(Tree tree, TreeItem item) {

    int numeroMax = 0;
    List<TreeItem> listEnfants = item.getItems();

    for (TreeItem treeItem : listEnfants) {

      String texteTmp = treeItem.getText();
      String _texteFinal = CONSTANTES.groupesViewNouveauGroupe();

      if (texteTmp.startsWith(_texteFinal)) {

        String numero =
            texteTmp.substring(
                CONSTANTES.groupesViewNouveauGroupe().length(), texteTmp.length());

        // The pattern also accepts an empty suffix, the bare label, which is counted by adding 1;
        // suffixes with any non-digit character are ignored.
        if (numero.matches("^[0-9]*$")) {

          if (numero != null && numero.length() > 0) {

            // The number becomes one past the highest suffix seen. Its final value depends on the
            // order of the siblings when bare labels are mixed in.
            if (numeroMax <= Integer.parseInt(numero)) {
              numeroMax = Integer.parseInt(numero) + 1;
            }
          }
          else {
            numeroMax += 1;
          }
        }
      }
    }

    String texteFinal = CONSTANTES.groupesViewNouveauGroupe();

    if (numeroMax > 0) {
      texteFinal = CONSTANTES.groupesViewNouveauGroupe() + numeroMax;
    }
    // Remembered so the rename prompt accepts the generated label even though a sibling check
    // would otherwise compare it with itself.
    nouveauGroupe = texteFinal;

    TreeItem newItem = new TreeItem(texteFinal);

    FolderTreeModel folder = new FolderTreeModel(texteFinal);
    // ISLEAF is read by `copierDeplacerDeposer`, so a drop onto this new, unexpanded folder goes
    // straight to the folder branch.
    folder.set("ISLEAF", true);

    ComponentHelper.setModel(newItem, folder);

    // Takes its icon from the parent's model.
    newItem.setIconStyle(new ModelStringProvider().getStringValue((ModelData) item.getModel(),
        ""));
    // Marked as loaded and not a leaf, and flagged NOUVEAU so that cancelling the rename below
    // removes it.
    newItem.setData("loaded", true);
    newItem.setData(NOUVEAU, true);
    newItem.setData("force", null);
    newItem.setLeaf(false);

    item.add(newItem);
    tree.setSelectedItem(newItem);
    tree.syncSize();
    tree.repaint();

    // Opens the rename prompt on the new item straight away; the dirty flag is only set if the
    // user confirms a name.
    renommerUnItemArbreGauche(tree, newItem);
  }

  /**
   * Builds the left tree's menu with insert, remove, rename, paste and search items. A BeforeShow
   * listener shows, hides and relabels them for the selected node: members allow only remove,
   * groups allow all five (paste only when valid), and the top group allows only insert.
   */
  protected Menu cliqueDroitArbreGauche(final Tree tree) {

    Menu contextMenu = new Menu();
    contextMenu.setWidth(230);

    final String rename = "rename";
    final String remove = "remove";
    final String insert = "insert";
    final String coller = "coller";
    final String rechercher = "rechercher";

    // création du sous menu pour les utilisateurs.
    MenuItem insertItem = new MenuItem();
    insertItem.setItemId(insert);
    insertItem.setText(CONSTANTES.groupesViewAjouteGroupe());
    insertItem.setIconStyle("app-icon-add");

    insertItem.addSelectionListener(new SelectionListener<MenuEvent>() {

      public void componentSelected(MenuEvent ce) {

        TreeItem item = tree.getSelectionModel().getSelectedItem();
        if (item != null) {

          // When the item is already expanded, its children are present and can be scanned for
          // numbering right away.
          if (item.isExpanded()) {

            addNewDossier(tree, item);
          }
          else {

            // Otherwise a one-shot listener waits for the child load triggered by expanding, so
            // that `addNewDossier` sees the loaded siblings when it numbers the folder.
            loadListener = new LoadListener() {

              public void loaderLoad(LoadEvent le) {

                // The listener removes itself on its first load event, so later loads do not add
                // more folders.
                if (loadListener != null) {
                  binder.getTreeStore().getLoader().removeLoadListener(
                      loadListener);
                }

                addNewDossier(tree, item);
              }
            };

            // Registered on the left store's loader through the binder, because the static
            // `loader` field refers to the right tree's loader.
            binder.getTreeStore().getLoader().addLoadListener(loadListener);
            item.setExpanded(true);
          }
        }
      }
    });

    contextMenu.add(insertItem);

    MenuItem removeMenu = new MenuItem();
    removeMenu.setItemId(remove);
    removeMenu.setText(CONSTANTES.groupesViewEnleveElement());
    removeMenu.setIconStyle("app-icon-delete");
    removeMenu.addSelectionListener(new SelectionListener<MenuEvent>() {

      public void componentSelected(MenuEvent ce) {

        final TreeItem item = tree.getSelectionModel().getSelectedItem();

        // Top-level groups, whose parent is the root, cannot be removed.
        if (item != null && !item.getParentItem().isRoot()) {

          final ModelData model = (FolderTreeModel) item.getModel();

          // Deleting a whole group needs confirmation; members and subgroups of other types are
          // removed immediately.
          if (model.getClass().equals(FolderTreeModel.class)) {

            MessageBox prompt =
                MessageBox.confirm(
                    CONSTANTES.groupesViewTitre(),
                    CONSTANTES.groupesViewSuppressionGroupeEnt(),
                    new Listener<MessageBoxEvent>() {

                      public void handleEvent(MessageBoxEvent be) {

                        if (!be.getButtonClicked().getItemId().equals(
                            "yes")) {
                          return;
                        }
                        supprimerElementArbreGauche(item, model);

                      }
                    });
            prompt.show();
          }
          else {

            supprimerElementArbreGauche(item, model);

          }
        }
      }
    });

    contextMenu.add(removeMenu);

    MenuItem renameMenu = new MenuItem();
    renameMenu.setItemId(rename);
    renameMenu.setText(CONSTANTES.groupesViewRenommerElement());
    renameMenu.setIconStyle("app-icon-rename");
    renameMenu.addSelectionListener(new SelectionListener<MenuEvent>() {

      public void componentSelected(MenuEvent ce) {

        renommerUnItemArbreGauche(tree, null);

      }
    });
    contextMenu.add(renameMenu);

    MenuItem collerMenu = new MenuItem();
    collerMenu.setItemId(coller);
    collerMenu.setIconStyle("app-icon-coller");
    collerMenu.setText(CONSTANTES.coller());
    collerMenu.addSelectionListener(new SelectionListener<MenuEvent>() {

      public void componentSelected(MenuEvent ce) {

        // Marks the view dirty before pasting, whether or not anything is added.
        setDirty(true);

        TreeItem itemSelect = tree.getSelectionModel().getSelectedItem();

        if (itemSelect != null) {
          disableTextSelection(itemSelect);
        }

        // A paste is a COPY with no drag event, aimed at the selected item and using the clipboard
        // filled by the right tree's copy menu.
        copierDeplacerDeposer(DND.Operation.COPY, null, itemSelect, tree);

      }
    });

    contextMenu.add(collerMenu);

    MenuItem rechercherItem = new MenuItem();
    rechercherItem.setItemId(rechercher);
    rechercherItem.setText(CONSTANTES.groupesViewRechercherGroupe());
    rechercherItem.setIconStyle("app-icon-add");
    rechercherItem.addSelectionListener(new SelectionListener<MenuEvent>() {

      public void componentSelected(MenuEvent ce) {

        TreeItem itemTmp =
            tree.getSelectionModel().getSelectedItem();

        // Remembers the selected group's id; `getIdGroupeAdmin` exposes it to the search dialog,
        // and `ajouterListGroupeUtilisateurTrouve` clears it.
        identifiantGroupeRecherche =
            (String) ((FolderTreeModel) itemTmp.getModel()).get("id");

        MsgeBoxRechercheGrpScolarite boxRechercheGroupeScolarite =
            new MsgeBoxRechercheGrpScolarite(getEtablissementId(), groupeLocalBln);
        boxRechercheGroupeScolarite.show();
      }
    });

    contextMenu.add(rechercherItem);

    contextMenu.addListener(Events.BeforeShow,
        new Listener<MenuEvent>() {

          @SuppressWarnings("unchecked")
          public void handleEvent(MenuEvent be) {

            // Reads the selection set by the ContextMenu listener; `root` is the single top-level
            // group of the left tree.
            ModelData itemBeforeShow =
                (ModelData) treeGauche.getSelectedItem().getModel();

            TreeItem treeItemBefore = treeGauche.getSelectedItem();
            TreeItem root = treeGauche.getRootItem().getItems().get(0);

            Menu content = AbstractGroupesView.this.treeGauche.getContextMenu();

            if (itemBeforeShow != null) {

              Log.debug("L'objet dans le presse papier est  " + modelData);
              Log.debug(
                  "L'objet sur lequel on se situe est  " + itemBeforeShow);
              Log.debug(
                  "L'objet sur lequel on se situe est de type : "
                      + itemBeforeShow.getClass());

              // The insert label reads "add group" on the top group and "add subgroup" everywhere
              // else.
              if (treeItemBefore.equals(root)) {
                ((MenuItem) content.getItemByItemId(insert)).setText(CONSTANTES.groupesViewAjouteGroupe());
              }
              else {
                ((MenuItem) content.getItemByItemId(insert)).setText(CONSTANTES.groupesViewAjouteSousGroupe());
              }

              // Members and typed groups cannot take children or be renamed, so only remove is
              // offered for them.
              if (!itemBeforeShow.getClass().equals(
                  FolderTreeModel.class) &&
                  !itemBeforeShow.getClass().equals(GrpTreeModel.class)) {

                content.getItemByItemId(insert).setVisible(false);
                content.getItemByItemId(rename).setVisible(false);
                content.getItemByItemId(rechercher).setVisible(false);
                content.getItemByItemId(coller).setVisible(false);
                content.getItemByItemId(remove).setVisible(true);

              }
              else {

                content.getItemByItemId(insert).setVisible(true);
                content.getItemByItemId(rename).setVisible(true);
                content.getItemByItemId(remove).setVisible(true);
                content.getItemByItemId(rechercher).setVisible(true);

                //copie dans un groupe différent que celui de la source
                boolean bCopieDansMemeGroupe =
                    isItemIntoTree(treeItemBefore,
                        treeGauche.getRootItem().getItems());

                //on remonte les parents pour vérifier que le presse papier n'en fait pas partie
                TreeItem parent = treeItemBefore;

                // Walks up from the target through its ancestors and compares each model with the
                // clipboard. For example, copying group G and then opening the menu on G's child C
                // finds G two levels up, so paste is hidden.
                while (parent != null &&
                    parent.getModel() != null &&
                    !bCopieDansMemeGroupe) {

                  if (modelData != null && modelData.equals(parent.getModel())) {

                    bCopieDansMemeGroupe = true;
                  }

                  parent = parent.getParentItem();
                }

                // Paste also requires something in the clipboard.
                if (modelData != null && !bCopieDansMemeGroupe) {
                  content.getItemByItemId(coller).setVisible(true);
                }
                else {
                  content.getItemByItemId(coller).setVisible(false);
                }
              }

              // The top group can only receive new subgroups; this runs after the branch above, so
              // it overrides that branch's choices.
              if (root.getModel().equals(itemBeforeShow)) {
                content.getItemByItemId(rename).setVisible(false);
                content.getItemByItemId(remove).setVisible(false);
                content.getItemByItemId(coller).setVisible(false);
                content.getItemByItemId(rechercher).setVisible(false);
              }
            }
          }
        });
    return contextMenu;
  }

  // compare l'item aux modeles de l'arbre, en descendant dans les fils
  private boolean isItemIntoTree(TreeItem itemToCheck, List<TreeItem> lstItems) {

    if (itemToCheck == null) {
      return false;
    }
    boolean isInto = false;

    if (lstItems != null) {

      for (TreeItem item : lstItems) {

        isInto = itemToCheck.equals(item.getModel());
        if (isInto) {
          return true;
        }
        else {
          List<TreeItem> listeFils = item.getItems();
          if (listeFils != null) {
            isInto = isItemIntoTree(itemToCheck, listeFils);
            return isInto;
          }
        }
      }
    }

    return isInto;
  }

  /**
   * Prompts for a new label, either for `itemTree` or, when that is null, for the left tree's
   * selection. The new label is rejected when a sibling already has it, unless that sibling's
   * label is `nouveauGroupe`. On acceptance the item's text and its model's "name" both change and
   * the tree becomes dirty. Confirming clears the NOUVEAU flag; cancelling removes an item still
   * flagged NOUVEAU.
   */
  private void renommerUnItemArbreGauche(final Tree tree, TreeItem itemTree) {

    MessageBox box =
        MessageBox.prompt(
            CONSTANTES.groupesViewRenommerGroupe(),
            CONSTANTES.groupesViewRenommerGroupeMessage());

    TreeItem itemTmp = null;

    if (itemTree == null) {  //arbre de gauche
      itemTmp = tree.getSelectionModel().getSelectedItem();
      // The current label is stored so the sibling check does not reject the item for clashing
      // with itself. For example, reopening "Team" and confirming "Team" passes because "Team"
      // equals `nouveauGroupe`.
      nouveauGroupe = itemTmp.getText();

    }
    else {

      itemTmp = itemTree;
    }

    final TreeItem item = itemTmp;

    // The prompt starts with the current label; this dereferences `item`, so a rename with nothing
    // selected throws here.
    box.getTextBox().setValue(item.getText());

    if (item != null) {
      box.addCallback(new Listener<MessageBoxEvent>() {

        public void handleEvent(MessageBoxEvent be) {

          if (!be.getButtonClicked().getItemId().equals("cancel")) {

            boolean modifierNomGroupeBln = true;

            String texteStr = be.getValue().toString();

            List<TreeItem> listEnfants =
                item.getParentItem().getItems();

            for (TreeItem treeItem : listEnfants) {

              // For example, renaming to "B" when another sibling is already "B", and
              // `nouveauGroupe` is not "B", sets the flag to false, and an error alert is shown
              // instead.
              if (treeItem.getText().equals(texteStr) &&
                  !treeItem.getText().equals(nouveauGroupe)) {
                modifierNomGroupeBln = false;
              }
            }

            if (modifierNomGroupeBln) {

              item.setText(texteStr);
              ((ModelData) item.getModel()).set("name", texteStr);

              setDirty(true);
              
              // Cleared so a later rename of another item does not exempt this label.
              nouveauGroupe = "";
            }
            else {
              MessageBox.alert(CONSTANTES.groupesViewRenommerGroupeErrorTitre(),
                  CONSTANTES.groupesViewRenommerGroupeErrorMessage(),
                  null);
            }

            // Any confirmation, accepted or rejected, makes the new folder permanent; only a
            // cancel removes it.
            if (item != null &&
                item.getData(NOUVEAU) != null &&
                (Boolean) item.getData(NOUVEAU)) {
              item.setData(NOUVEAU, false);
            }

          }
          else {
            if (item != null &&
                item.getData(NOUVEAU) != null &&
                (Boolean) item.getData(NOUVEAU)) {
              item.getParentItem().remove(item);
            }
          }
        }
      });
    }
  }

  /**
   * Works out the label for a copied node and records ids to add. A source with an id has its
   * "id", or "idMef" for divisions and classes, appended to `idAjoutList`, and keeps the label
   * already on `eleveItem`. A source without an id is a whole category: pupils, teachers, parents,
   * personnel or others get the matching "all" label, plus " (establishment)" outside local mode,
   * and that label is also written to `eleveItem`.
   */
  private String nomTreeItem(FolderTreeModel data, FolderTreeModel eleveItem) {

    // An empty-string id counts as absent, the same as null.
    boolean isFieldIdPresent =
        data.get("id") != null && !"".equals(data.get("id"));
    String nomStr = "";

    if (!isFieldIdPresent) {

      if (!groupeLocalBln) {
        nomStr = " (" + nomEtablissementStr + ")";
      }

      if (data.getClass().equals(EleveArbreTreeModel.class)) {

        nomStr = CONSTANTES.groupeEleveTous() + nomStr;

      }
      else if (data.getClass().equals(ProfsTreeModel.class)) {

        nomStr = CONSTANTES.groupeEnseignantTous() + nomStr;

      }
      else if (data.getClass().equals(ParentsTreeModel.class)) {

        nomStr = CONSTANTES.groupeParentTous() + nomStr;

      }
      else if (data.getClass().equals(PersonnelsTreeModel.class)) {

        nomStr = CONSTANTES.groupePersonnelTous() + nomStr;

      }
      else if (data.getClass().equals(AutresArbreTreeModel.class)) {

        nomStr = CONSTANTES.groupeAutresTous() + nomStr;

      }
      else {
        // Other id-less sources keep their existing name, to which the non-local suffix was
        // already added.
        nomStr = (String) eleveItem.get("name");
      }
      eleveItem.set("name", nomStr);
    }
    else {

      if (data.getClass().equals(DivisionTreeModel.class) || data.getClass().equals(ClasseTreeModel.class)) {
        idAjoutList.add(data.get("idMef").toString());
      }
      else {
        idAjoutList.add(data.get("id").toString());
      }
    }

    // For example, in local mode a pupil category gets the "all pupils" label, which is not empty,
    // so it is returned. A node with an id leaves `nomStr` empty, so the label stored on
    // `eleveItem` is returned.
    if ("".equals(nomStr) || !groupeLocalBln) {

      if (AutresArbreTreeModel.class.equals(data.getClass())) {
        nomStr =
            CONSTANTES.groupeAutresTous();
      }
      else {
        nomStr = (String) eleveItem.get("name");
      }
    }
    return nomStr;
  }

  /**
   * Converts a right-tree model into the model inserted into the left tree. A person with an id
   * becomes a `PersonneTreeModel`. A function becomes a personnel group. Filiere, division and
   * class nodes with a person type become pupil, teacher or parent groups with a prefixed name, a
   * null id and their class level. Disciplines get the teacher prefix, and principal-teacher nodes
   * have their level appended. The source model is also changed in place, in its "name" and
   * "typeClasse", and the final label comes from `nomTreeItem`.
   */
  public FolderTreeModel copierCollerTreeItem(Object modelData) {

    FolderTreeModel eleveItem = null;
    Object data = null;

    // With no argument the static clipboard is used; callers in this class pass null.
    if (modelData != null) {
      data = modelData;
    }
    else {
      data = AbstractGroupesView.modelData;
    }

    //personne identifiee : conversion en PersonneTreeModel
    if ((data.getClass().equals(EleveArbreTreeModel.class) || data.getClass().equals(
        ProfsTreeModel.class) || data.getClass().equals(
            ParentsTreeModel.class) || data.getClass().equals(
                PersonnelsTreeModel.class) || data.getClass().equals(
                    AutresTreeModel.class)) && ((FolderTreeModel) data).get("id") != null) {

      String nameField = ((FolderTreeModel) data).get("name").toString();
      String idField = ((FolderTreeModel) data).get("id").toString();

      PersonneTreeModel personneItem =
          new PersonneTreeModel(nameField, idField);

      eleveItem = personneItem;
    }
    else {

      // "typeClasse" tells `listeArbres` which level the group stands for: filiere, division or
      // class.
      if (data.getClass().equals(FiliereTreeModel.class)) {
        ((FolderTreeModel) data).set("typeClasse", "typeClasseFILIERE");
      }
      else if (data.getClass().equals(DivisionTreeModel.class)) {
        ((FolderTreeModel) data).set("typeClasse", "typeClasseMEF");
      }
      else if (data.getClass().equals(ClasseTreeModel.class)) {
        ((FolderTreeModel) data).set("typeClasse", "typeClasseCLASSE");
      }

      String nameField = (String) ((FolderTreeModel) data).get("name");
      String typePersonneStr = (String) ((FolderTreeModel) data).get("typePersonne");

      if (data.getClass().equals(FonctionsPersonnelTreeModel.class)) {
        GrpPersonnelTreeModel grpPersonnelTreeModel = new GrpPersonnelTreeModel();

        // An existing prefix is removed before it is added again, so copying the same node twice
        // does not double it.
        if (nameField.startsWith(CONSTANTES.groupePersonnels())) {
          nameField = nameField.substring(CONSTANTES.groupePersonnels().length());
        }

        grpPersonnelTreeModel.set("nameID", ((FolderTreeModel) data).get("nameID"));
        ((FolderTreeModel) data).set("name", CONSTANTES.groupePersonnels()
            + nameField);
        grpPersonnelTreeModel.set("name", CONSTANTES.groupePersonnels()
            + nameField);

        eleveItem = grpPersonnelTreeModel;
      }
      else if (typePersonneStr != null && typePersonneStr != "") {

        String typeClasseStr = "";
        boolean isMefOuClasse = false;
        String mefPourClasse = "";

        if (data.getClass().equals(FiliereTreeModel.class)) {
          typeClasseStr = "typeClasseFILIERE";
        }
        else if (data.getClass().equals(DivisionTreeModel.class)) {
          typeClasseStr = "typeClasseMEF";
          isMefOuClasse = true;
        }
        else if (data.getClass().equals(ClasseTreeModel.class)) {
          typeClasseStr = "typeClasseCLASSE";

          // For a class, the label gets " / " and the division's MEF_STR. For example, class "3A"
          // of division M gives pupil-prefix + "3A / M" on the group, while the source keeps
          // pupil-prefix + "3A".
          if (((ClasseTreeModel) data).get("MEF_STR") != null) {
            mefPourClasse = " / " + ((ClasseTreeModel) data).get("MEF_STR") + "";
          }
          isMefOuClasse = true;
        }

        if (typePersonneStr.equals("typeEleve")) {
          GrpEleveTreeModel grpEleveTreeModel = new GrpEleveTreeModel();

          if (nameField.startsWith(CONSTANTES.groupeEleve())) {
            nameField = nameField.substring(CONSTANTES.groupeEleve().length());
          }

          ((FolderTreeModel) data).set("name", CONSTANTES.groupeEleve()
              + nameField);
          grpEleveTreeModel.set("name", CONSTANTES.groupeEleve() + nameField
              + mefPourClasse);
          ((FolderTreeModel) data).set("name", CONSTANTES.groupeEleve()
              + nameField);
          grpEleveTreeModel.set("nameID", nameField);

          //Eleve ID à null
          grpEleveTreeModel.set("id", null);
          grpEleveTreeModel.set("typeClasse", typeClasseStr);

          eleveItem = grpEleveTreeModel;
        }
        else if (typePersonneStr.equals("typeProfs")) {
          GrpEnseignantTreeModel grpEnseignantTreeModel =
              new GrpEnseignantTreeModel();

          if (nameField.startsWith(CONSTANTES.groupeEnseignant())) {
            nameField = nameField.substring(CONSTANTES.groupeEnseignant().length());
          }

          grpEnseignantTreeModel.set("nameID", nameField);
          ((FolderTreeModel) data).set("name", CONSTANTES.groupeEnseignant()
              + nameField);
          grpEnseignantTreeModel.set("name", CONSTANTES.groupeEnseignant()
              + nameField + mefPourClasse);
          //Enseignant ID à null
          grpEnseignantTreeModel.set("id", null);
          grpEnseignantTreeModel.set("typeClasse", typeClasseStr);

          eleveItem = grpEnseignantTreeModel;
        }
        else if (typePersonneStr.equals("typeParents")) {
          GrpParentsTreeModel grpParentsTreeModel =
              new GrpParentsTreeModel();

          if (nameField.startsWith(CONSTANTES.groupeParents())) {
            nameField = nameField.substring(CONSTANTES.groupeParents().length());
          }

          grpParentsTreeModel.set("nameID", nameField);
          ((FolderTreeModel) data).set("name", CONSTANTES.groupeParents()
              + nameField);
          grpParentsTreeModel.set("name", CONSTANTES.groupeParents()
              + nameField + mefPourClasse);
          //Parent ID à null
          grpParentsTreeModel.set("id", null);
          grpParentsTreeModel.set("typeClasse", typeClasseStr);

          eleveItem = grpParentsTreeModel;

        }
        else {
          // An unknown person type keeps the source model itself.
          eleveItem = (FolderTreeModel) data;
        }

        // Division and class groups carry their filiere and division ids without any pupil,
        // teacher or parent prefix, so the save can use them directly.
        if (isMefOuClasse) {

          String filiereStr = (String) ((FolderTreeModel) data).get("FILIERE_STR");
          String mefStr = (String) ((FolderTreeModel) data).get("MEF_STR");

          if (typeClasseStr.equals("typeClasseMEF")) {
            String filiereId = (String) ((FolderTreeModel) data).get("filiere_id");

            // The filiere id is read without a null check for divisions, so a division without
            // "filiere_id" throws here.
            if (filiereId.startsWith(CONSTANTES.groupeEleve())) {
              filiereId = filiereId.substring(CONSTANTES.groupeEleve().length());
            }
            else if (filiereId.startsWith(CONSTANTES.groupeEnseignant())) {
              filiereId = filiereId.substring(CONSTANTES.groupeEnseignant().length());
            }
            else if (filiereId.startsWith(CONSTANTES.groupeParents())) {
              filiereId = filiereId.substring(CONSTANTES.groupeParents().length());
            }

            eleveItem.set("filiere_id", filiereId);
          }
          else if (typeClasseStr.equals("typeClasseCLASSE")) {

            String filiereId = (String) ((FolderTreeModel) data).get("filiere_id");

            if (filiereId != null) {
              if (filiereId.startsWith(CONSTANTES.groupeEleve())) {
                filiereId = filiereId.substring(CONSTANTES.groupeEleve().length());
              }
              else if (filiereId.startsWith(CONSTANTES.groupeEnseignant())) {
                filiereId = filiereId.substring(CONSTANTES.groupeEnseignant().length());
              }
              else if (filiereId.startsWith(CONSTANTES.groupeParents())) {
                filiereId = filiereId.substring(CONSTANTES.groupeParents().length());
              }

              eleveItem.set("filiere_id", filiereId);
            }

            String mefId = (String) ((FolderTreeModel) data).get("idMef");

            if (mefId != null) {

              if (mefId.startsWith(CONSTANTES.groupeEleve())) {
                mefId = mefId.substring(CONSTANTES.groupeEleve().length());
              }
              else if (mefId.startsWith(CONSTANTES.groupeEnseignant())) {
                mefId = mefId.substring(CONSTANTES.groupeEnseignant().length());
              }
              else if (mefId.startsWith(CONSTANTES.groupeParents())) {
                mefId = mefId.substring(CONSTANTES.groupeParents().length());
              }

              eleveItem.set("idMef", mefId);

            }
          }

          // Teaching-group origin is carried over so `listeArbres` saves it with the
          // teaching-group types.
          String idGroupeScolarite = (String) ((FolderTreeModel) data).get("TYPE_ID_GROUPE_SCO_STR");
          if (idGroupeScolarite != null && idGroupeScolarite != "") {
            eleveItem.set("TYPE_ID_GROUPE_SCO_STR", idGroupeScolarite);
          }

          eleveItem.set("FILIERE_STR", filiereStr);
          eleveItem.set("MEF_STR", mefStr);
        }
      }
      else if (data.getClass().equals(DisciplineTreeModel.class)) {
        eleveItem = (DisciplineTreeModel) data;

        if (!nameField.startsWith(CONSTANTES.groupeEnseignant())) {
          ((FolderTreeModel) data).set("name", CONSTANTES.groupeEnseignant()
              + nameField);
        }
      }
      else if (data.getClass().equals(PrincipauxTreeModel.class)) {
        eleveItem = (PrincipauxTreeModel) data;

        // The principal-teachers label is completed with the most specific level available: class
        // and division, then division, then filiere.
        if (eleveItem.get("typeClasseCLASSE") != null) {
          eleveItem.set("name",
              eleveItem.get("name") + " " +
                  eleveItem.get("typeClasseCLASSE") + " / " +
                  eleveItem.get("MEF_STR"));
        }
        else if (eleveItem.get("MEF_STR") != null) {
          eleveItem.set("name",
              eleveItem.get("name") + " " +
                  eleveItem.get("MEF_STR"));
        }
        else if (eleveItem.get("FILIERE_STR") != null) {
          eleveItem.set("name",
              eleveItem.get("name") + " " +
                  eleveItem.get("FILIERE_STR"));
        }
      }
      else if (data.getClass().equals(PersonnelsTreeModel.class)) {

        // A personnel category copied as a whole becomes a personnel group labelled "all
        // personnel" plus the source name.
        eleveItem = new GrpPersonnelTreeModel();
        eleveItem.set("name", CONSTANTES.groupePersonnelTous()+nameField);
      }
      else {
        eleveItem = (FolderTreeModel) data;
      }

      String nom = (String) eleveItem.get("name");

      // Outside local mode the label ends with " (establishment name)" so groups from different
      // establishments can be told apart.
      if (groupeLocalBln) {
        eleveItem.set("name", nom);
      }
      else {
        eleveItem.set("name", nom + " (" + nomEtablissementStr + ")");
      }

      eleveItem.set("typeClasse", ((FolderTreeModel) data).get("typeClasse"));

    }
    // Non-local items keep their establishment id; `listeArbres` sends it instead of the current
    // establishment.
    if (!groupeLocalBln) {
      eleveItem.set("etablissement", etablissementId);
    }

    // The final label comes from `nomTreeItem`, which also records the ids to add.
    eleveItem.set("name", nomTreeItem((FolderTreeModel) data, eleveItem));

    return eleveItem;
  }

  /**
   * Applies a drop or paste onto `item`. A COPY onto a top-level group is ignored, while any MOVE
   * goes ahead. A collapsed target that has not been marked ISLEAF receives the clipboard either
   * back under its origin parent or as a pending COPIER property. An expanded plain folder
   * receives a converted copy for COPY, or the moved item for MOVE. On success the clipboard is
   * cleared and the view marked dirty; any exception is logged and ends the call.
   */
  protected void copierDeplacerDeposer(DND.Operation operation,
      DNDEvent event,
      TreeItem item,
      Tree tree) {

    try {

      //Copie + Move + Coller
      //le div créé à un parent bien défini
      if (((item.getParentItem() == null || !item.getParentItem().isRoot())
          && item.getParentItem() != null)
          //on ne permet pas de coller sur la racine
          || operation.equals(DND.Operation.MOVE)) {

        boolean isLeaf = false;

        // Folders made by `addNewDossier` carry ISLEAF = true, which keeps them out of the
        // collapsed-target branch.
        if (item.getModel() != null
            && ((FolderTreeModel) item.getModel()).getProperties().containsKey(
            "ISLEAF")) {
          isLeaf = (Boolean) ((FolderTreeModel) item.getModel()).get("ISLEAF");
        }

        // A collapsed target with children not yet loaded cannot simply take a new child node, so
        // the clipboard is handled without inserting under it.
        if ((!item.isExpanded() && !isLeaf) || modelData == null) {

          ModelData data = modelData;

          TreeItem itemTmp =
              new TreeItem(((FolderTreeModel) data).get("name").toString());

          ComponentHelper.setModel(itemTmp, data);
          itemTmp.setIconStyle(new ModelStringProvider().getStringValue(data,
              ""));

          // Person-category models are shown as leaves; everything else can be expanded.
          if (data.getClass().equals(EleveArbreTreeModel.class) || data.getClass().equals(
              ProfsTreeModel.class) || data.getClass().equals(
                  ParentsTreeModel.class) || data.getClass().equals(
                      PersonnelsTreeModel.class)) {
            itemTmp.setLeaf(true);
          }
          else {
            itemTmp.setLeaf(false);
          }

          //Si présence de l'item sous le parent d'origine avec le même id alors il n'est pas ajouté.
          boolean isItemMoveDejaPresentBln = false;

          // For a move from the left tree, the item goes back under its original parent unless a
          // sibling there already has the same "id". The duplicate check only works with items
          // that have an id.
          if (itemParent != null && itemParent.getContainer() != null) {

            for (Iterator<TreeItem> iterator =
                tree.findItem(itemParent.getContainer()).getItems().iterator(); iterator.hasNext();) {
              TreeItem treeItem =
                  iterator.next();

              if (treeItem.getModel() != null &&
                  ((ModelData) treeItem.getModel()).get("id") != null && ((ModelData) treeItem.getModel()).get(
                      "id").equals(data.get("id"))) {

                isItemMoveDejaPresentBln = true;
              }
            }
            if (!isItemMoveDejaPresentBln) {
              itemParent.add(itemTmp);
              itemParent.setExpanded(true);

              disableTextSelection(itemTmp);
            }
          }
          else {

            ((ModelData) item.getModel()).set(COPIER, data);
            item.setExpanded(true);
          }

        }
        else if (item.getModel().getClass().equals(
            FolderTreeModel.class)) {

          // Expanding the path first makes the new child visible.
          tree.expandPath(item.getPath());

          if (operation.equals(DND.Operation.COPY)) {

            // Builds the converted model from the clipboard and, outside local mode, stamps the
            // establishment id on it.
            FolderTreeModel eleveItem = copierCollerTreeItem(null);

            if (!groupeLocalBln) {
              eleveItem.set("etablissement", etablissementId);
            }

            //Nom de l'item
            TreeItem itemTmp = new TreeItem(nomTreeItem((FolderTreeModel) modelData, eleveItem));

            ComponentHelper.setModel(itemTmp, eleveItem);
            itemTmp.setIconStyle(new ModelStringProvider().getStringValue(modelData,""));
            
            List<TreeItem> listFils = item.getItems();

            // A sibling with the same label blocks the copy. Returning here leaves the clipboard
            // set and this call does not set the dirty flag.
            for (TreeItem treeItem : listFils) {
              if (treeItem.getText().equals(itemTmp.getText())) {
                return;
              }
            }

            item.add(itemTmp);
            disableTextSelection(itemTmp);

          }
          else {

            ModelData data = null;

            // For a MOVE the dragged item is still selected; it is removed from its old place and
            // its model reused. Without a selection the clipboard model is used.
            if (tree.getSelectionModel().getSelectedItem() != null) {

              @SuppressWarnings("unchecked")
              ModelData selectedData =
                  (ModelData) tree.getSelectionModel().getSelectedItem().getModel();
              data = selectedData;

              tree.getSelectionModel().getSelectedItem().getParentItem().remove(
                  tree.getSelectionModel().getSelectedItem());
            }
            else {
              data = modelData;
            }

            // A non-folder model dropped onto a top-level group is placed back under its origin
            // parent rather than onto the target.
            if ((item.getParentItem() == null ||
                item.getParentItem().isRoot()) &&
                !data.getClass().equals(FolderTreeModel.class)) {

              TreeItem itemTmp =
                  new TreeItem(((FolderTreeModel) data).get("name").toString());

              ComponentHelper.setModel(itemTmp, data);
              itemTmp.setIconStyle(new ModelStringProvider().getStringValue(
                  data, ""));

              itemParent.add(itemTmp);
              disableTextSelection(itemTmp);

              itemParent.setExpanded(true);

            }
            else {

              //si on un modele Personne
              //ou un grp dans un grp
              boolean dataPersBln = isClassPersone(data.getClass());
              boolean dataGrpBln = isClassGroup(data.getClass());

              if (dataPersBln || dataGrpBln) {
                ArbresGroupesDto dto = new ArbresGroupesDto();
                Object dataObject = data.get("id");
                String dataStr = "";

                // The id may come back as a Long or as a String; both are turned into the DTO's
                // string id.
                if (dataObject instanceof Long) {
                  dataStr = String.valueOf((Long) dataObject);
                  Log.error("Long", new Throwable(), "Long");
                }
                else {
                  dataStr = (String) data.get("id");
                  Log.error("String", new Throwable(), "String");
                }

                dto.setIdString(dataStr);

                if (dataPersBln) {
                  dto.getMap().put("TYPE", "PERSONNE");
                }
                else if (data.getClass().equals(GrpEnseignantTreeModel.class)) {
                  dto.getMap().put("TYPE", "ENSEIGNANTS");
                }
                else if (data.getClass().equals(GrpParentsTreeModel.class)) {
                  dto.getMap().put("TYPE", "PARENTS");
                }
                else if (data.getClass().equals(GrpPersonnelTreeModel.class)) {
                  dto.getMap().put("TYPE", "PERSONNELS");
                }
                else if (data.getClass().equals(AutresArbreTreeModel.class)) {
                  dto.getMap().put("TYPE", "AUTRE");
                }
                else {
                  // The remaining group class, `GrpEleveTreeModel`, is recorded as ELEVES.
                  dto.getMap().put("TYPE", "ELEVES");
                }

                dto.getMap().put("ID_PERE", idOrigineGroupeStr);

                idSuppressionList.add(dto);

                if (item.getModel() != null
                    && ((ModelData) item.getModel()).get("id") != null) {
                  idAjoutList.add((String) ((ModelData) item.getModel()).get(
                      "id"));
                }

              }

              TreeItem itemTmp =
                  new TreeItem(((FolderTreeModel) data).get("name").toString());

              // Persons are rebuilt as a bare `PersonneTreeModel` with only name and id, and the
              // source model is emptied.
              if (dataPersBln) {
                String nameField = ((FolderTreeModel) data).get("name").toString();
                String idField = ((FolderTreeModel) data).get("id").toString();

                ((FolderTreeModel) data).removeAll();

                PersonneTreeModel personneItem =
                    new PersonneTreeModel(nameField, idField);

                ComponentHelper.setModel(itemTmp, personneItem);
                itemTmp.setLeaf(true);
              }
              else {

                // Typed groups lose their id, so they are saved as new members of the target.
                if (dataGrpBln) {
                  data.remove("id");
                }
                ComponentHelper.setModel(itemTmp, data);
                itemTmp.setLeaf(false);
              }
              itemTmp.setIconStyle(new ModelStringProvider().getStringValue(
                  data, ""));

              item.add(itemTmp);
              disableTextSelection(itemTmp);

            }
          }

          item.setExpanded(true);
        }
      }
      // Clearing the clipboard means each drag or copy is pasted once; the paste menu hides until
      // something is copied again.
      modelData = null;

      isDirty = true;

    }
    catch (Exception e) {
      Log.error("copy move " + e.getMessage(), e);
    }

  }

  /**
   * True for the five person-category models and `PersonneTreeModel`. Moves use it to choose
   * between recording a PERSONNE and rebuilding the model as a bare person.
   */
  public boolean isClassPersone(Class<? extends ModelData> nomClass) {

    if (nomClass.equals(
        PersonnelsTreeModel.class) || nomClass.equals(
            EleveArbreTreeModel.class) || nomClass.equals(
                ParentsTreeModel.class) || nomClass.equals(
                    ProfsTreeModel.class) || nomClass.equals(
                        AutresTreeModel.class) || nomClass.equals(
                            PersonneTreeModel.class)) {
      return true;
    }
    else {

      return false;
    }
  }

  /**
   * True for the four typed group models and `AutresArbreTreeModel`; for these a move removes the
   * id before re-inserting.
   */
  public boolean isClassGroup(Class<? extends ModelData> nomClass) {

    if (nomClass.equals(
        GrpEnseignantTreeModel.class) || nomClass.equals(
            GrpEleveTreeModel.class) || nomClass.equals(
                GrpParentsTreeModel.class) || nomClass.equals(
                    GrpPersonnelTreeModel.class) || nomClass.equals(
                        AutresArbreTreeModel.class)) {
      return true;
    }
    else {

      return false;
    }
  }

  public boolean isDirty() {

    return isDirty;
  }

  /**
   * Saves only when dirty. The children of the left tree's first top-level item are serialised and
   * sent with both id lists and the mode, and then the dirty flag and the view are reset. A label
   * that is too long, or having nothing to save, reports `onFailure(null)` to the callback.
   */
  public void sauvegarder(Vue2View vue, AsyncCallback<Object> async) {

    if (isDirty) {
      ArbresProxy arbresProxy = new ArbresProxy();
      List<ArbresGroupesDto> liste =
          listeArbres(treeGauche.getRootItem().getItems().get(0).getItems());
      if (liste != null) {
        arbresProxy.sauvegarder(liste, idAjoutList, idSuppressionList,
            groupeLocalBln, vue, async);
        isDirty = false;

        // `show` assigns fresh lists; the lists just handed to the proxy are not emptied.
        show(treeFige);// etat initial de l'arbre et sauvegarde de l'arbre
      }
      else {
        async.onFailure(null);
      }
    }
    else {
      async.onFailure(null);
    }
  }

  /**
   * Turns a list of tree items into DTOs recursively. Each DTO carries the model's id, name, an
   * establishment id, and a map whose TYPE and level keys depend on the model class and
   * "typeClasse". Any label longer than 100 characters shows an alert and makes the whole call
   * return null.
   */
  @SuppressWarnings("unchecked")
  private List<ArbresGroupesDto> listeArbres(List<TreeItem> listeItem) {

    List<ArbresGroupesDto> listeArbre = new ArrayList<ArbresGroupesDto>();

    for (TreeItem treeItem : listeItem) {

      // For example, a 101-character label stops serialisation and is shown in the alert; a label
      // of exactly 100 characters passes.
      if (treeItem.getText().length() > 100) {
        String messageStr = CONSTANTES.messageBoxNombreCaraSup().replace("{0}", Integer.toString(100));
        MessageBox.alert("", messageStr + "\n"
            + treeItem.getText(), null);
        return null;
      }

      ArbresGroupesDto arbresGroupesDto = new ArbresGroupesDto();
      Map<String, String> map = new HashMap<String, String>();

      ModelData model = (ModelData) treeItem.getModel();

      if (model.get("id") != null) {
        arbresGroupesDto.setIdString(model.get("id").toString());
      }

      if (model.get("name") != null) {
        arbresGroupesDto.setLibelleStr(model.get("name").toString());
      }

      // Items copied in non-local mode keep their own establishment; all others are saved under
      // the current one.
      if (!groupeLocalBln && model.get("etablissement") != null) {
        arbresGroupesDto.setEtablissementId(model.get("etablissement").toString());
      }
      else {
        arbresGroupesDto.setEtablissementId(
            (String) EtablissementView.getEtablisementDto().get(
                "id"));
      }

      if (model != null) {

        if (model.getClass().equals(FolderTreeModel.class)) {

          // A plain folder carrying a "type" property is saved as a search group when that type is
          // GROUPE_RECHERCHE, and as PERSONNE for any other value; without "type" it is a GROUPE.
          if (model.get("type") != null) {
            if (!model.get("type").equals("GROUPE_RECHERCHE")) {
              map.put("TYPE", "PERSONNE");
            }
            else {
              map.put("TYPE", "GROUPE_RECHERCHE");
            }
          }
          else {
            map.put("TYPE", "GROUPE");
          }

        }
        else if (model.getClass().equals(PersonneTreeModel.class)) {
          map.put("TYPE", "PERSONNE");

        }
        else if (model.getClass().equals(AutresArbreTreeModel.class)) {
          map.put("TYPE", "AUTRE");

        }
        else if (model.getClass().equals(GrpEnseignantTreeModel.class)) {
          map.put("TYPE", "ENSEIGNANTS");

        }
        else if (model.getClass().equals(GrpParentsTreeModel.class)) {
          map.put("TYPE", "PARENTS");
        }
        else if (model.getClass().equals(GrpEleveTreeModel.class)) {
          map.put("TYPE", "ELEVES");
        }
        else if (model.getClass().equals(GrpPersonnelTreeModel.class)) { //si feuille et de type grppersonnel

          map.put("TYPE", "PERSONNELS");

          // The personnel function goes in FONCTION when the group carries "nameID".
          if (model.get("nameID") != null) {
            map.put("FONCTION", (String) model.get("nameID"));
          }

        }
        else if (model.getClass().equals(DisciplineTreeModel.class)) { //si feuille et de type dsicipline

          map.put("TYPE", "ENSEIGNANTS");

          // Disciplines are saved as teachers groups with DISCIPLINE taken from "nameID", which
          // must be present.
          map.put("DISCIPLINE", model.get("nameID").toString());
        }
        else if (model.getClass().equals(PrincipauxTreeModel.class)) {
          map.put("TYPE", "GROUPE_RECHERCHE");
        }

        // A teaching-group id replaces the TYPE chosen above with the teaching-group variant and
        // puts the group in CLASSE. For `GrpEleveTreeModel` the result is
        // GROUPE_ENSEIGNEMENT_ELEVE. Other classes are left with no TYPE.
        String enseignementStr = (String) ((FolderTreeModel) model).get("TYPE_ID_GROUPE_SCO_STR");

        if (enseignementStr != null && enseignementStr != "") {

          map.remove("TYPE");
          map.put("CLASSE", model.get("nameID").toString());

          if (model.getClass().equals(GrpEleveTreeModel.class)) {
            map.put("TYPE", "GROUPE_ENSEIGNEMENT_ELEVE");

          }
          else if (model.getClass().equals(GrpEnseignantTreeModel.class)) {
            map.put("TYPE", "GROUPE_ENSEIGNEMENT_ENSEIGNANT");

          }
          else if (model.getClass().equals(GrpParentsTreeModel.class)) {
            map.put("TYPE", "GROUPE_ENSEIGNEMENT_PARENT");
          }

        }
        //gestion de Classe de Mef et de Filiere

        else if (model.getProperties().containsKey("typeClasse")) {
          //Gestion de trois types Différetns donc nos propres types
          //typeClasseFILIERE
          //typeClasseMEF
          //typeClasseCLASSE

          String classeTypeStr =
              (String) ((FolderTreeModel) model).get("typeClasse");

          if (classeTypeStr != null && model.get("nameID") != null) {

            // The display value is preferred and the id is the fallback; any pupil, teacher or
            // parent prefix is removed from either.
            String filiereStr = (String) model.get("FILIERE_STR");
            if (filiereStr == null) {
              filiereStr = (String) model.get("filiere_id");
            }

            if (filiereStr != null) {

              if (filiereStr.startsWith(CONSTANTES.groupeEleve())) {
                filiereStr =
                    filiereStr.substring(CONSTANTES.groupeEleve().length());
              }
              else if (filiereStr.startsWith(CONSTANTES.groupeEnseignant())) {
                filiereStr =
                    filiereStr.substring(
                        CONSTANTES.groupeEnseignant().length());
              }
              else if (filiereStr.startsWith(CONSTANTES.groupeParents())) {
                filiereStr =
                    filiereStr.substring(CONSTANTES.groupeParents().length());
              }
            }

            String mefStr = (String) model.get("MEF_STR");

            if (mefStr == null) {
              mefStr = (String) model.get("idMef");
            }
            if (mefStr != null) {

              if (mefStr.startsWith(CONSTANTES.groupeEleve())) {
                mefStr = mefStr.substring(CONSTANTES.groupeEleve().length());
              }
              else if (mefStr.startsWith(CONSTANTES.groupeEnseignant())) {
                mefStr = mefStr.substring(CONSTANTES.groupeEnseignant().length());
              }
              else if (mefStr.startsWith(CONSTANTES.groupeParents())) {
                mefStr = mefStr.substring(CONSTANTES.groupeParents().length());
              }
            }

            // For example, a class group with nameID "3A" sends CLASSE=3A plus its filiere and
            // division, a division group sends MEF and FILIERE, and a filiere group sends only
            // FILIERE.
            if (classeTypeStr.equals("typeClasseCLASSE")) {
              map.put("CLASSE", model.get("nameID").toString());
              map.put("FILIERE", filiereStr);
              map.put("MEF", mefStr);
            }
            else if (classeTypeStr.equals("typeClasseFILIERE")) {
              map.put("FILIERE", model.get("nameID").toString());
            }
            else if (classeTypeStr.equals("typeClasseMEF")) {
              map.put("MEF", model.get("nameID").toString());
              map.put("FILIERE", filiereStr);
            }
          }

        }
      }

      // Children are serialised recursively. A null returned from a too-long child label is passed
      // up and stops the parent.
      if (treeItem.getItems().size() > 0) {
        List<ArbresGroupesDto> filsListe = listeArbres(treeItem.getItems());
        if (filsListe == null) {
          return null;
        }
        arbresGroupesDto.setFilsListe(filsListe);
      }
      // The map is attached after the children so each DTO carries its own TYPE, independent of
      // its descendants.
      arbresGroupesDto.setMap(map);

      listeArbre.add(arbresGroupesDto);
    }

    return listeArbre;
  }

  /**
   * @return the groupeLocalBln
   */
  public static boolean isGroupeLocalBln() {

    return groupeLocalBln;
  }

  /**
   * @param groupeLocalBln
   *          the groupeLocalBln to set
   */
  public static void setGroupeLocalBln(boolean groupeLocalBln) {

    // The flag is static, so changing it affects every instance and the next load of both trees.
    AbstractGroupesView.groupeLocalBln = groupeLocalBln;
  }

  /**
   * @return the etablissementId
   */
  public static String getEtablissementId() {

    return etablissementId;
  }

  /**
   * @param etablissementId
   *          the etablissementId to set
   */
  public static void setEtablissementId(String etablissementId) {

    AbstractGroupesView.etablissementId = etablissementId;
  }

  /**
   * Adds the groups found by the search under the left tree's selected item. Each result in turn
   * becomes the clipboard and is pasted with a COPY, as the paste menu does, and afterwards the
   * clipboard and the search group id are cleared.
   */
  public void ajouterListGroupeUtilisateurTrouve(List<FolderTreeModel> listResultat) {

    TreeItem itemSelect = treeGauche.getSelectedItem();

    if (itemSelect != null) {
      disableTextSelection(itemSelect);
    }

    @SuppressWarnings("rawtypes")
    Iterator _iterator = listResultat.iterator();

    while (_iterator.hasNext()) {

      // `copierDeplacerDeposer` clears the clipboard after each insertion, so it is set again for
      // every result.
      modelData = (FolderTreeModel) _iterator.next();
      copierDeplacerDeposer(
        DND.Operation.COPY, null, itemSelect, treeGauche);
    }

    modelData = null;
    identifiantGroupeRecherche = null;
  }

  /**
   * Id of the group selected when the search dialog was opened, or null once results have been
   * added or before any search.
   */
  public static String getIdGroupeAdmin() {

    return identifiantGroupeRecherche;
  }

  /**
   * Stops label text from being highlighted while dragging. It uses GXT's own setting, the
   * vendor-prefixed and standard user-select CSS properties, and a marker style name.
   */
  private void disableTextSelection(final Component cmp) {
    cmp.disableTextSelection(true);
    cmp.setStyleAttribute("-webkit-user-select", "none");
    cmp.setStyleAttribute("-khtml-user-select", "none");
    cmp.setStyleAttribute("-moz-user-select", "none");
    cmp.setStyleAttribute("-o-user-select", "none");
    cmp.setStyleAttribute("user-select", "none");
    cmp.addStyleName("textSelectionDisabled");
  }
}
