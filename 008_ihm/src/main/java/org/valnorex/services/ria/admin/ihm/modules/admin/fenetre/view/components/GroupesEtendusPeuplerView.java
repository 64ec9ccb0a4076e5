/*
 * Lets an administrator fill extended groups with members through two GXT trees shown side by
 * side. The left tree holds the groups being populated and loads them lazily through
 * GroupesEtendusProxy. The right tree browses one establishment's population (person types,
 * filières, divisions, classes, disciplines, staff functions). Items are dragged from the right
 * tree (copy) or within the left tree (move), or handled through the context menus;
 * copierDeplacerDeposer and copierCollerTreeItem build the new left-tree items. Edits build up in
 * static state (modelData as clipboard, idAjoutList, idSuppressionList, isDirty) until sauvegarder
 * turns the left tree into ArbresGroupesDto objects through listeArbres and sends them.
 * contentPanel, reached through getContent, must run before the other methods because it creates
 * treeGauche and treeFige.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binder.TreeBinder;
import com.extjs.gxt.ui.client.data.BaseTreeLoader;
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
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.tips.ToolTipConfig;
import com.extjs.gxt.ui.client.widget.tree.Tree;
import com.extjs.gxt.ui.client.widget.tree.TreeItem;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;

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
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.GroupesEtendusProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.menuItem.CollapseListener;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLyceeGroupeEtendu;
import org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.vue.MsgeBoxRechercheGrpScolarite;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Most fields are static, so the clipboard, the pending add and delete lists, the local/remote
 * flag, the loaders and the right tree are shared by every instance of this view. Only isDirty,
 * treeGauche and nouveauGroupe belong to one instance.
 */
public class GroupesEtendusPeuplerView extends Vue2View
{

    /** The constantes. */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /** The nouveau groupe. */
    private String nouveauGroupe = "";

    /** The tree figestr. */
    public static final String TREE_FIGE_STR = "treeFigeStr";

    /** The groupe local bln. */
    private static boolean groupeLocalBln = true;

    /** The racine. */
    private static String RACINE = "RACINE";

    /** The is dirty. */
    private boolean isDirty = false;

    /** The Constant ARBRE_GAUCHE. */
    private static final String ARBRE_GAUCHE = "ARBRE_GAUCHE";

    /** The tree gauche. */
    private Tree treeGauche;

    /** The id ajout list. */
    private static List<String> idAjoutList = new ArrayList<String>();

    /** The id suppression list. */
    private static List<ArbresGroupesDto> idSuppressionList = new ArrayList<ArbresGroupesDto>();

    /** The loader. */
    private static TreeLoader<ModelData> loader;

    /** The binder. */
    private static TreeBinder<ModelData> binder;

    /** The collapse bln. */
    private static boolean collapseBln = false;

    /** The id origine groupe str. */
    private static String idOrigineGroupeStr = "";

    /** The item parent. */
    private static TreeItem itemParent;

    /** The model data. */
    private static ModelData modelData;

    /** The tree fige. */
    private static Tree treeFige;

    /** The etablissement id. */
    private static String etablissementId = "";

    /** The nom etablissement str. */
    private static String nomEtablissementStr;

    /** The Constant COPIER. */
    public static final String COPIER = "copier";

    /** The Constant NOUVEAU. */
    private static final String NOUVEAU = "nouveau";

    /** The identifiant groupe recherche. */
    private static String identifiantGroupeRecherche = null;

    /**
     * Sets the etablissement base model.
     * 
     * @param model
     *            the new etablissement base model
     */
    public void setEtablissementBaseModel(EtablissementBaseModel model) {
        // Switches the right tree to another establishment. The model's "id" and "name" become the
        // ids used by later loads and the " (name)" suffix used in remote mode, and the model's
        // "text" becomes the label of the establishment node (the first child of the hidden root).
        // Needs contentPanel to have created treeFige with at least that one node.
        etablissementId = model.get("id");
        nomEtablissementStr = model.get("name");
        treeFige.getRootItem().getItem(0).setText(model.get("text").toString());
        // Collapsing closes the branches that were opened under the previous establishment.
        collapseArbreDroit();
    }

    /**
     * Collapse all.
     * 
     * @param treeFige
     *            the tree fige
     */
    public void collapseAll(Tree treeFige) {
        // In local mode the right tree is pointed back at the establishment that EtablissementView
        // currently holds: its label and etablissementId are refreshed before it collapses. In
        // remote mode the right tree is left as it is, and only the left tree collapses.
        if (groupeLocalBln) {
            treeFige.getRootItem().getItem(0).setText(EtablissementView.getEtablisementDto().getName());
            etablissementId = EtablissementView.getEtablisementDto().get("id");
            treeFige.collapseAll();
        }
        treeGauche.collapseAll();
    }

    /**
     * Show.
     * 
     * @param treeFige
     *            the tree fige
     */
    public void show(Tree treeFige) {
        // Each getItem(0) in the chain is checked so that a tree whose top node is not built yet
        // is skipped instead of dereferenced.
        if (treeFige != null && treeFige.getRootItem() != null && treeFige.getRootItem().getItem(0) != null) {
            // A null label counts as "", so it never matches the current establishment name and
            // the reset below runs.
            String etabStr = treeFige.getRootItem().getItem(0).getText() != null ? treeFige.getRootItem().getItem(0).getText()
                : "";
            // The right tree is reset only when it shows an establishment other than the one
            // EtablissementView holds.
            if (!etabStr.equals(EtablissementView.getEtablisementDto().getName())) {
                collapseAll(treeFige);
            }
        }
        // Throws away every unsaved edit. isDirty is cleared first, so the BeforeCollapse handler
        // lets this collapse through without asking for confirmation.
        isDirty = false;
        // collapseBln brackets the programmatic collapse so the BeforeCollapse handler treats it
        // as coming from code. It is lowered straight afterwards so the next user collapse is
        // checked again.
        collapseBln = true;
        treeGauche.collapseAll();
        collapseBln = false;
        // New list objects are assigned instead of clearing the old ones. A list already given to
        // sauvegarderPeuplement keeps its contents.
        idAjoutList = new ArrayList<String>();
        idSuppressionList = new ArrayList<ArbresGroupesDto>();
        // idOrigineGroupeStr holds the source group of the last left-tree drag. Here it is emptied
        // along with the rest of the state.
        idOrigineGroupeStr = "";
    }

    /**
     * Collapse arbre droit.
     */
    public void collapseArbreDroit() {
        treeFige.collapseAll();
    }

    /**
     * Sets the dirty.
     * 
     * @param valeurBln
     *            the new dirty
     */
    public void setDirty(boolean valeurBln) {
        // Marks the view as having unsaved edits. sauvegarder does nothing without this flag, and
        // the left tree's BeforeCollapse check uses it too.
        isDirty = valeurBln;
    }

    /**
     * Content panel.
     * 
     * @return the com.extjs.gxt.ui. client. widget. form. form panel
     */
    public FormPanel contentPanel() {
        // sauvegarde de l'instance de la vue
        final GroupesEtendusPeuplerView thisTmp = this;

        // Builds the full UI: a label, the left tree with its lazy loader and listeners, the right
        // tree with its own loader, the drag-and-drop wiring and the two context menus. It returns
        // the FormPanel, whose second item is the HorizontalPanel that show() and collapseAll()
        // later search for TREE_FIGE_STR.
        final FormPanel panel = new FormPanel();
        final Label label = new Label(CONSTANTES.groupeEtendusPeuplementlibelle());
        panel.setPadding(5);
        panel.add(label);
        panel.setAutoHeight(true);
        panel.setAutoWidth(true);
        panel.setBorders(false);
        panel.setExpanded(true);
        panel.setBodyBorder(false);
        // One proxy instance serves both RpcProxy loaders and the Expand listener.
        final GroupesEtendusProxy groupesEtendusProxy = new GroupesEtendusProxy();

        // Recuperer la racine
        TreeModel root = new FolderTreeModel();
        // The RACINE property makes the left loader's hasChildren report children for the root.
        // The "name" is the label shown, and it is also what the left RpcProxy compares against to
        // recognise a load request for the root.
        root.set(RACINE, RACINE);
        root.set("name", CONSTANTES.groupesViewTitre());

        // recherche les element cote gauche (Element Injectable)
        RpcProxy proxy = new RpcProxy() {
            @Override
            protected void load(Object loadConfig, AsyncCallback callback) {
                // Chooses the request for a left-tree node. The root (a FolderTreeModel with the
                // title name) asks for the top groups of the current establishment. Member groups,
                // single persons and disciplines are treated as leaves and no request is issued
                // for them. Any other node is cast to FolderTreeModel and asks for its sub-groups,
                // with the view passed along.
                if (loadConfig.getClass().equals(FolderTreeModel.class) &&
                    ((FolderTreeModel) loadConfig).get("name").equals(CONSTANTES.groupesViewTitre())) {
                    // The establishment id is read from EtablissementView on every load. It is not
                    // taken from the static etablissementId, which follows the right tree.
                    groupesEtendusProxy.getListeGroupesRacineAPeupler((String) EtablissementView.getEtablisementDto().get("id"),
                        callback);
                }
                else if (loadConfig.getClass().equals(GrpEleveTreeModel.class) ||
                    loadConfig.getClass().equals(GrpEnseignantTreeModel.class) ||
                    loadConfig.getClass().equals(GrpPersonnelTreeModel.class) ||
                    loadConfig.getClass().equals(GrpParentsTreeModel.class) ||
                    loadConfig.getClass().equals(PersonneTreeModel.class) ||
                    loadConfig.getClass().equals(DisciplineTreeModel.class)) {
                }
                else {
                    // The boolean argument is false and the current establishment's name is
                    // passed, as this view's calls to this method always do.
                    groupesEtendusProxy.getListeGroupesEtendusFilsAPeupler((FolderTreeModel) loadConfig, false,
                        (String) EtablissementView.getEtablisementDto().get("name"), thisTmp, callback);
                }
            }

        };

        // The static loader first refers to this left-tree loader and is overwritten at the
        // right-tree setup. From then on the left loader can be reached only through treeStore.
        loader = new BaseTreeLoader(proxy) {
            @Override
            public boolean hasChildren(ModelData parent) {
                // Only the root and nodes whose class is exactly FolderTreeModel get an expand
                // arrow. Subclasses such as GrpEleveTreeModel or PersonneTreeModel are leaves even
                // though they extend it.
                return parent.get(RACINE) != null || parent.getClass().equals(FolderTreeModel.class);
            }
        };

        TreeStore<ModelData> treeStore = new TreeStore<ModelData>(loader);

        // The root is the only model added by hand. Its children come from the RpcProxy when it is
        // first expanded.
        treeStore.add(root, true);

        treeGauche = new Tree();

        // The item id lets the BeforeCollapse handler check that the event comes from this tree
        // and not from a nested one.
        treeGauche.setItemId(ARBRE_GAUCHE);

        treeGauche.addListener(Events.Expand, new CollapseListener() {
            @Override
            public void handleEvent(TreeEvent be) {

                // Each expansion of a left-tree node asks the proxy to refresh the group counters,
                // passing the current local/remote flag.
                groupesEtendusProxy.miseAJourCompteurGroupArbre(groupeLocalBln);

            }
        });

        treeGauche.addListener(Events.BeforeCollapse, new CollapseListener() {
            @Override
            public void handleEvent(TreeEvent be) {
                // The collapse guard acts only while there are unsaved edits. When nothing is
                // dirty, collapsing goes through unchecked.
                if (be.getTree().getItemId().equals(ARBRE_GAUCHE) && isDirty) {
                    // Collapsing is allowed unless the branch below cancels it.
                    be.setCancelled(false);
                    // A user collapse (collapseBln false) of a top-level node, that is one whose
                    // parent is the hidden root, is intercepted. Collapses of deeper nodes go
                    // through, since they keep their loaded children.
                    if (!collapseBln && (be.getItem() == null || be.getItem().getParentItem() == null || be.getItem()
                        .getParentItem().isRoot())) {
                        // A top-level node with loaded children is not collapsed straight away.
                        // The collapse is cancelled and the user is asked to confirm.
                        if (be.getItem().getItems() != null && be.getItem().getItems().size() > 0) {
                            be.setCancelled(true);
                            final Tree treeTmp = treeGauche;
                            Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {
                                @Override
                                public void handleEvent(MessageBoxEvent bte) {
                                    // On "yes", collapseBln is raised before collapseAll so that
                                    // the BeforeCollapse events this fires pass the guard. The
                                    // Collapse listener then lowers the flag again. On "no" the
                                    // tree stays as it is.
                                    if (bte.getButtonClicked().getItemId().equals("yes")) {
                                        collapseBln = true;
                                        treeTmp.collapseAll();
                                    }

                                }
                            };
                            MessageBox.confirm(CONSTANTES.messageBoxConfirmationTitle(),
                                CONSTANTES.messageBoxConfirmationMessageReplier(), listener);
                        }
                    }
                    else {
                        be.setCancelled(false);
                    }
                }
            }
        });

        treeGauche.addListener(Events.Collapse, new CollapseListener() {
            @Override
            public void handleEvent(TreeEvent be) {
                // Ends a confirmed or programmatic collapse, so the next user collapse goes
                // through the guard again.
                collapseBln = false;
            }
        });

        // Before a node opens, a tooltip is built for each of its children from the description,
        // the profiles the group allows for the current establishment, and its partner
        // establishments. Example with etablissementId "E1": TYPE_ELEVE [" e1 "] and TYPE_PARENT
        // ["E1"] both match after trim, ignoring case, giving profil title + eleve label + ", " +
        // parents label; ETABLISSEMENT_LIST ["X","Y"] gives partners title + "X ,Y".
        treeGauche.addListener(Events.BeforeExpand, new Listener<TreeEvent>() {
            @Override
            public void handleEvent(TreeEvent be) {
                if (be.getItem().getItems() != null) {
                    List<TreeItem> treeItems = be.getItem().getItems();
                    for (TreeItem treeItem : treeItems) {
                        // Children created by the loader also get text selection turned off,
                        // matching what contentPanel does for the trees themselves.
                        disableTextSelection(treeItem);
                        ModelData model = treeItem.getModel();
                        String text = "";
                        String textProfil = "";
                        String textEtab = "";
                        boolean premierProfil = false;

                        // A null or empty description adds nothing to the tooltip.
                        if (model.get("description") != null && !"".equals(model.get("description"))) {
                            text = CONSTANTES.groupeEtendusMessageDescription() + model.<String> get("description");
                        }
                        // A profile counts only if one of its authorised establishment ids, once
                        // trimmed and compared ignoring case, equals the establishment the right
                        // tree is showing.
                        if (model.get("ETABLISSEMENT_AUTORISE_TYPE_ELEVE") != null) {
                            List<String> etabAutoriseList = model.get("ETABLISSEMENT_AUTORISE_TYPE_ELEVE");
                            boolean etabAutoriseBln = false;
                            for (String etabStr : etabAutoriseList) {
                                if (etabStr.trim().equalsIgnoreCase(etablissementId)) {
                                    etabAutoriseBln = true;
                                }
                            }
                            if (etabAutoriseBln) {
                                // premierProfil records that a profile is already in the text, so
                                // later profiles are preceded by ", ".
                                premierProfil = true;
                                textProfil += CONSTANTES.groupeEtendusEleve();
                            }
                        }

                        // Same check as for students, for the guest profile. The parent, staff and
                        // teacher blocks below follow it in the same order.
                        if (model.get("ETABLISSEMENT_AUTORISE_TYPE_INVITE") != null) {
                            List<String> etabAutoriseList = model.get("ETABLISSEMENT_AUTORISE_TYPE_INVITE");
                            boolean etabAutoriseBln = false;
                            for (String etabStr : etabAutoriseList) {
                                if (etabStr.trim().equalsIgnoreCase(etablissementId)) {
                                    etabAutoriseBln = true;
                                }
                            }
                            if (etabAutoriseBln) {
                                if (premierProfil) {
                                    textProfil += ", ";
                                }
                                premierProfil = true;
                                textProfil += CONSTANTES.groupeEtendusInvite();
                            }
                        }

                        if (model.get("ETABLISSEMENT_AUTORISE_TYPE_PARENT") != null) {
                            List<String> etabAutoriseList = model.get("ETABLISSEMENT_AUTORISE_TYPE_PARENT");
                            boolean etabAutoriseBln = false;
                            for (String etabStr : etabAutoriseList) {
                                if (etabStr.trim().equalsIgnoreCase(etablissementId)) {
                                    etabAutoriseBln = true;
                                }
                            }
                            if (etabAutoriseBln) {
                                if (premierProfil) {
                                    textProfil += ", ";
                                }
                                premierProfil = true;
                                textProfil += CONSTANTES.groupeEtendusParents();
                            }
                        }

                        if (model.get("ETABLISSEMENT_AUTORISE_TYPE_PERSONNEL") != null) {
                            List<String> etabAutoriseList = model.get("ETABLISSEMENT_AUTORISE_TYPE_PERSONNEL");
                            boolean etabAutoriseBln = false;
                            for (String etabStr : etabAutoriseList) {
                                if (etabStr.trim().equalsIgnoreCase(etablissementId)) {
                                    etabAutoriseBln = true;
                                }
                            }
                            if (etabAutoriseBln) {
                                if (premierProfil) {
                                    textProfil += ", ";
                                }
                                premierProfil = true;
                                textProfil += CONSTANTES.groupeEtendusPersonnels();
                            }
                        }

                        if (model.get("ETABLISSEMENT_AUTORISE_TYPE_PROF") != null) {
                            List<String> etabAutoriseList = model.get("ETABLISSEMENT_AUTORISE_TYPE_PROF");
                            boolean etabAutoriseBln = false;
                            for (String etabStr : etabAutoriseList) {
                                if (etabStr.trim().equalsIgnoreCase(etablissementId)) {
                                    etabAutoriseBln = true;
                                }
                            }
                            if (etabAutoriseBln) {
                                if (premierProfil) {
                                    textProfil += ", ";
                                }
                                premierProfil = true;
                                textProfil += CONSTANTES.groupeEtendusProfs();
                            }
                        }

                        // Partner establishments are joined with " ," in list order. There is no
                        // filter on the current establishment.
                        if (model.get("ETABLISSEMENT_LIST") != null) {
                            List<String> etabPartenaire = model.get("ETABLISSEMENT_LIST");
                            boolean pasPremier = false;
                            for (String etabStr : etabPartenaire) {
                                if (pasPremier) {
                                    textEtab += " ,";
                                }
                                else {
                                    pasPremier = true;
                                }
                                textEtab += etabStr;
                            }
                        }
                        // The profile and partner parts each get their title prefix and are put on
                        // separate lines. A newline is added only when text already holds
                        // something.
                        if (textProfil != "") {
                            textProfil = CONSTANTES.groupeEtendusMessageTitleProfil() + textProfil;
                            if (text != "") {
                                text += "\n";
                            }
                            text += textProfil;
                        }

                        if (textEtab != "") {
                            textEtab = CONSTANTES.groupeEtendusMessagePartenaires() + textEtab;
                            if (text != "") {
                                text += "\n";
                            }
                            text += textEtab;
                        }

                        // Children with nothing to show keep no tooltip. The same text is also
                        // used as the item title.
                        if (text != "") {
                            treeItem.setTitle(text);
                            ToolTipConfig config = new ToolTipConfig();// ajout tooltip
                            config.setText(text);
                            // The tooltip follows the mouse instead of staying fixed next to the
                            // item.
                            config.setTrackMouse(true);
                            treeItem.setToolTip(config);
                        }
                    }
                }

            }
        });

        // The static binder links the left tree to its store. The drop target and the first drag
        // source are built on it, so both act on the left tree.
        binder = new TreeBinder<ModelData>(treeGauche, treeStore);
        binder.setIconProvider(new ModelStringProvider());
        binder.setDisplayProperty("name");
        // Caching is turned off on both binders.
        binder.setCaching(false);
        binder.init();

        // The right tree is created here and stored in the static treeFige. The context-menu
        // listeners and setEtablissementBaseModel read that field.
        treeFige = new Tree();
        proxy = new RpcProxy() {
            @Override
            protected void load(Object loadConfig, AsyncCallback callback) {
                // In local mode every right-tree load first resets etablissementId from
                // EtablissementView. In remote mode it keeps the value set through
                // setEtablissementBaseModel or setEtablissementId.
                if (groupeLocalBln) {
                    etablissementId = EtablissementView.getEtablisementDto().get("id");
                }
                // A null config is the first load, started by loader.load(null) further down. It
                // fetches the list of establishments shown at the first level.
                if (loadConfig == null) {
                    groupesEtendusProxy.getListeEtablissement(callback);
                }
                else if (loadConfig.getClass().equals(EtablissementTreeModel.class)) {
                    // Under an establishment node, the person-type folders are loaded.
                    groupesEtendusProxy.getEtablissementPersonneTypeEtablissement(callback);
                }
                else if (loadConfig.getClass().equals(ProfsTreeModel.class) ||
                    loadConfig.getClass().equals(ParentsTreeModel.class) ||
                    loadConfig.getClass().equals(EleveArbreTreeModel.class)) {
                    // A person-type node with an id is a single person and has nothing to load.
                    // Without an id it is the "all" folder of its type and gets the filières for
                    // its typePersonne.
                    if (((FolderTreeModel) loadConfig).get("id") != null) {
                        return;
                    }
                    groupesEtendusProxy.getListFiliere(etablissementId,
                        ((FolderTreeModel) loadConfig).get("typePersonne"), callback);
                }
                else if (loadConfig.getClass().equals(PersonnelsTreeModel.class) &&
                    ((PersonnelsTreeModel) loadConfig).get("id") == null) {
                    groupesEtendusProxy.getFonctionsPersonnel(etablissementId, callback);
                }
                else if (loadConfig.getClass().equals(FonctionsPersonnelTreeModel.class)) {
                    groupesEtendusProxy.getListePersonnel(etablissementId, ((FonctionsPersonnelTreeModel) loadConfig)
                        .get("id").toString(), callback);
                }
                else if (loadConfig.getClass().equals(AutresArbreTreeModel.class)) {
                    groupesEtendusProxy.getListeAutres(etablissementId, callback);
                }
                else if (loadConfig.getClass().equals(FiliereTreeModel.class)) {
                    // A filière node is chosen by its label: the discipline label lists
                    // disciplines, the teaching-group label lists teaching groups, and any other
                    // label is a real filière whose divisions are requested.
                    if (((String) ((FolderTreeModel) loadConfig).get("name")).equals(CONSTANTES.discipline())) {
                        groupesEtendusProxy.getListeDiscipline(etablissementId, callback);
                    }
                    else if (((String) ((FolderTreeModel) loadConfig).get("name")).equals(CONSTANTES
                        .groupeEnseignement())) {
                        groupesEtendusProxy.getListeGroupeEnseignement(etablissementId,
                            ((FiliereTreeModel) loadConfig).get("typePersonne"), callback);
                    }
                    else {
                        groupesEtendusProxy.getListDivision(etablissementId,
                            ((FolderTreeModel) loadConfig).get("filiere_id"),
                            ((FiliereTreeModel) loadConfig).get("typePersonne"),
                            ((FolderTreeModel) loadConfig).get("name"), callback);
                    }

                }
                else if (loadConfig.getClass().equals(DivisionTreeModel.class)) {

                    // A division gives its mef id, filière id and filière label to the request for
                    // its classes.
                    String mefId = ((DivisionTreeModel) loadConfig).get("idMef");
                    String filiereId = ((DivisionTreeModel) loadConfig).get("filiere_id");
                    String filiereStr = ((DivisionTreeModel) loadConfig).get("FILIERE_STR");
                    if ((mefId != "" && filiereId != "")) {
                        groupesEtendusProxy.getListClasses(etablissementId, filiereStr, filiereId,
                            ((FolderTreeModel) loadConfig).get("name"), mefId,
                            ((DivisionTreeModel) loadConfig).get("typePersonne"), callback);
                    }
                }
                else if (loadConfig.getClass().equals(DisciplineTreeModel.class)) {
                    groupesEtendusProxy.getListeProfs(((DisciplineTreeModel) loadConfig).get("nameID"),
                        etablissementId, callback);
                }
                else if (loadConfig.getClass().equals(ClasseTreeModel.class)) {
                    // A class carrying TYPE_ID_GROUPE_SCO_STR is a teaching group, and its members
                    // are requested by that group id. Otherwise they are requested by class id and
                    // mef. typePersonne chooses students, teachers or parents; any other value
                    // loads nothing.
                    boolean groupeEnseignement = false;
                    String idGroupeSco = "";
                    if (((ClasseTreeModel) loadConfig).get("TYPE_ID_GROUPE_SCO_STR") != null) {
                        groupeEnseignement = true;
                        idGroupeSco = ((ClasseTreeModel) loadConfig).get("TYPE_ID_GROUPE_SCO_STR");
                    }

                    if (((ClasseTreeModel) loadConfig).get("typePersonne").toString().equals("typeEleve")) {
                        if (groupeEnseignement) {
                            groupesEtendusProxy.getListeElevesGroupeEnseignement(idGroupeSco, callback);
                        }
                        else {
                            groupesEtendusProxy.getListeEleves(((ClasseTreeModel) loadConfig).get("TYPE_ID_CLASSE_STR"), etablissementId,
                                ((ClasseTreeModel) loadConfig).get("idMef"), callback);
                        }
                    }
                    else if (((ClasseTreeModel) loadConfig).get("typePersonne").toString().equals("typeProfs")) {
                        if (groupeEnseignement) {
                            groupesEtendusProxy.getListeEnseignantsGroupeEnseignement(idGroupeSco, callback);
                        }
                        else {
                            groupesEtendusProxy.getListeEnseignants(
                                (String) ((ClasseTreeModel) loadConfig).get("TYPE_ID_CLASSE_STR"),
                                (String) ((ClasseTreeModel) loadConfig).get("idMef"),
                                (String) ((ClasseTreeModel) loadConfig).get("name"),
                                (String) ((ClasseTreeModel) loadConfig).get("MEF_STR"),
                                (String) ((ClasseTreeModel) loadConfig).get("filiere_id"),
                                (String) ((ClasseTreeModel) loadConfig).get("FILIERE_STR"), etablissementId,
                                callback);
                        }
                    }
                    else if (((ClasseTreeModel) loadConfig).get("typePersonne").toString().equals("typeParents")) {
                        if (groupeEnseignement) {
                            groupesEtendusProxy.getListeParentsGroupeEnseignement(idGroupeSco, callback);
                        }
                        else {
                            groupesEtendusProxy.getListeParents(((ClasseTreeModel) loadConfig).get("TYPE_ID_CLASSE_STR"),
                                etablissementId, ((ClasseTreeModel) loadConfig).get("idMef"), callback);
                        }
                    }

                }
                else if (loadConfig.getClass().equals(PrincipauxTreeModel.class)) {
                    // The principal-teacher node is passed whole to the proxy, which reads its own
                    // properties from it.
                    groupesEtendusProxy.getEnseignantPrincipaux((PrincipauxTreeModel) loadConfig, callback);
                }
            }

        };

        // The static loader now refers to the right tree. A node is a leaf only when it is one of
        // the five person types and carries an id. Example: a ProfsTreeModel without id (the "all
        // teachers" folder) can be expanded; with id "12" it is a leaf. Other classes stop at the
        // first clause.
        loader = new BaseTreeLoader(proxy) {
            @Override
            public boolean hasChildren(ModelData parent) {
                return !(parent.getClass().equals(EleveArbreTreeModel.class) ||
                    parent.getClass().equals(ProfsTreeModel.class) ||
                    parent.getClass().equals(ParentsTreeModel.class) ||
                    parent.getClass().equals(PersonnelsTreeModel.class) ||
                    parent.getClass().equals(AutresTreeModel.class)) ||
                    ((FolderTreeModel) parent).get("id") == null;
            }
        };

        // The right tree gets its own store and binder, with the same icon and label settings as
        // the left tree.
        TreeStore<ModelData> store = new TreeStore<ModelData>(loader);
        TreeBinder<ModelData> binder2 = new TreeBinder<ModelData>(treeFige, store);
        binder2.setIconProvider(new ModelStringProvider());
        binder2.setDisplayProperty("name");
        binder2.setCaching(false);

        HorizontalPanel hp = new HorizontalPanel();
        hp.setSpacing(10);

        // The left tree is fixed at 250px wide and takes the full height. The right tree takes its
        // default size.
        hp.add(treeGauche, new TableData("250px", "100%"));
        treeFige.setItemId(TREE_FIGE_STR);
        hp.add(treeFige);

        // Drops are accepted only on the left tree. Both kinds of drop mark the view dirty and
        // pass on the operation that the drag listener set (MOVE from the left tree, COPY from the
        // right tree).
        TreeDropTarget target = new TreeDropTarget(binder) {

            @Override
            protected void handleAppendDrop(DNDEvent event, TreeItem item) {
                isDirty = true;
                copierDeplacerDeposer(this.operation, event, item, tree);
            }

            @Override
            protected void handleInsertDrop(DNDEvent event, TreeItem item, int index) {
                isDirty = true;
                copierDeplacerDeposer(this.operation, event, item, tree);
            }

        };

        final Tree treeTmp = treeGauche;
        DNDListener listener = new DNDListener() {
            @Override
            public void dragStart(DNDEvent e) {
                // Starting a drag in the left tree. When the top node is the only one, the drag is
                // left uncancelled but marked as not droppable. Direct children of the top node
                // (the top groups) cannot be dragged at all.
                TreeItem item = ((Tree) e.getComponent()).getSelectedItem();
                if (item != null) {
                    disableTextSelection(item);

                    // Racine impossible de copier
                    if (item == treeTmp.getRootItem().getItem(0) && treeTmp.getRootItem().getItemCount() == 1) {
                        e.setCancelled(false);
                        e.getStatus().setStatus(false);
                        return;
                    }
                    else if (item.getParentItem() == treeTmp.getRootItem().getItem(0)) {
                        e.setCancelled(true);
                        e.getStatus().setStatus(false);
                        return;
                    }
                }

                // The dragged model goes into the shared clipboard and its parent item is
                // remembered. copierDeplacerDeposer uses both to add the item back or to record
                // where it came from.
                modelData = (ModelData) item.getModel();
                itemParent = item.getParentItem();

                target.setOperation(DND.Operation.MOVE);

                // The source group's id becomes ID_PERE in the delete record built when the move
                // is dropped.
                idOrigineGroupeStr = ((FolderTreeModel) item.getParentItem().getModel()).get("id");

                super.dragStart(e);
            }
        };

        DNDListener listener2 = new DNDListener() {
            @Override
            public void dragStart(DNDEvent e) {
                // Starting a drag in the right tree. The top node is refused when it is the only
                // one. Other nodes go into the clipboard as a COPY.
                TreeItem itemFige = ((Tree) e.getComponent()).getSelectedItem();

                if (itemFige != null) {
                    disableTextSelection(itemFige);
                    // Racine impossible de copier
                    if (itemFige == treeFige.getRootItem().getItem(0) && treeFige.getRootItem().getItemCount() == 1) {
                        e.setCancelled(true);
                        e.getStatus().setStatus(true);
                        return;
                    }
                }
                modelData = (ModelData) itemFige.getModel();
                // itemParent is cleared so copierDeplacerDeposer can tell that this drop has no
                // origin in the left tree.
                itemParent = null;
                target.setOperation(DND.Operation.COPY);

                super.dragStart(e);
            }

            @Override
            public void dragMove(DNDEvent e) {
                super.dragStart(e);
            }
        };
        TreeDragSource source = new TreeDragSource(binder);
        source.addDNDListener(listener);
        source.setStatusText(CONSTANTES.groupesViewElementSelectionne());
        // Allowing the left tree as its own source is what makes moves inside it possible.
        target.setAllowSelfAsSource(true);
        // APPEND feedback lets a drop land as a child of the node under the pointer, which
        // handleAppendDrop then handles.
        target.setFeedback(DND.Feedback.APPEND);

        TreeDragSource source2 = new TreeDragSource(binder2);
        source2.addDNDListener(listener2);
        source2.setStatusText(CONSTANTES.groupesViewElementSelectionne());

        // Right-clicking first selects the node under the pointer. The menu handlers read the
        // selection, so they act on that node.
        treeGauche.setContextMenu(cliqueDroitArbreGauche(treeGauche));
        treeGauche.addListener(Events.ContextMenu, new Listener<TreeEvent>() {
            public void handleEvent(TreeEvent be) {
                treeTmp.setSelectedItem(be.getItem());
            }
        });

        treeFige.setContextMenu(cliqueDroitArbreDroit(treeFige));
        treeFige.addListener(Events.ContextMenu, new Listener<TreeEvent>() {
            public void handleEvent(TreeEvent be) {
                treeFige.setSelectedItem(be.getItem());
            }
        });

        // Charger le premier noeud
        loader.load(null);

        // The right tree's first level was requested just above with loader.load(null), now bound
        // to the right loader.
        panel.setScrollMode(Style.Scroll.AUTO);
        panel.add(hp);

        // interdire à l'utilisation de la sélection de texte dans certains composant
        disableTextSelection(treeGauche);
        disableTextSelection(treeFige);
        disableTextSelection(hp);
        disableTextSelection(panel);

        // le label n'est pa un composant non plus
        com.google.gwt.dom.client.Style labelStyle = label.getElement().getStyle();
        // The GWT Label is not a GXT Component, so disableTextSelection cannot take it. The vendor
        // user-select properties are set on its element style in camelCase instead.
        if (labelStyle != null) {
            labelStyle.setProperty("WebkitUserSelect", "none");
            labelStyle.setProperty("KhtmlUserSelect", "none");
            labelStyle.setProperty("MozUserSelect", "none");
            labelStyle.setProperty("OUserSelect", "none");
            labelStyle.setProperty("UserSelect", "none");
        }

        return panel;
    }

    /**
     * Clique droit arbre droit.
     * 
     * @param tree
     *            the tree
     * @return the menu
     */
    protected Menu cliqueDroitArbreDroit(final Tree tree) {
        // Right-tree menu with one "copy" entry. It puts the selected model into the shared
        // clipboard, and the left menu's paste entry then uses it. Top-level nodes (parent is the
        // hidden root) are not copied.
        Menu contextMenu = new Menu();
        contextMenu.setWidth(180);
        MenuItem copierMenu = new MenuItem();
        final String idCopierMenu = "idCopierMenu";

        copierMenu.setText(CONSTANTES.copier());
        copierMenu.setItemId(idCopierMenu);

        copierMenu.setIconStyle("app-icon-copier");
        copierMenu.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                TreeItem item = tree.getSelectionModel().getSelectedItem();
                if (!item.getParentItem().isRoot()) {
                    modelData = tree.getSelectionModel().getSelectedItem().getModel();
                }
            }
        });
        contextMenu.add(copierMenu);

        contextMenu.addListener(Events.BeforeShow, new Listener<MenuEvent>() {
            @Override
            public void handleEvent(MenuEvent be) {
                ModelData itemBeforeShow = treeFige.getSelectedItem().getModel();
                Menu content = treeFige.getContextMenu();
                if (itemBeforeShow == null || content == null) {
                    return;
                }
                // The copy entry is hidden for establishment nodes and for any node labelled with
                // the current establishment's name.
                if (!itemBeforeShow.getClass().equals(EtablissementTreeModel.class) &&
                    (itemBeforeShow.get("name") == null || !((String) itemBeforeShow.get("name")).equals(EtablissementView
                        .getEtablisementDto().getName()))) {
                    content.getItemByItemId(idCopierMenu).setVisible(true);
                    treeFige.getContextMenu().hide(true);
                }
                else {
                    content.getItemByItemId(idCopierMenu).setVisible(false);
                }
            }
        });

        contextMenu.addListener(Events.Show, new Listener<MenuEvent>() {
            @Override
            public void handleEvent(MenuEvent be) {
                ModelData itemBeforeShow = treeFige.getSelectedItem().getModel();
                Menu content = treeFige.getContextMenu();
                if (itemBeforeShow == null || content == null) {
                    return;
                }
                // When the menu appears over an establishment node, it is closed at once, since it
                // has no entry to offer there.
                if (itemBeforeShow.getClass().equals(EtablissementTreeModel.class) ||
                    (itemBeforeShow.get("name") != null && ((String) itemBeforeShow.get("name")).equals(EtablissementView
                        .getEtablisementDto().getName()))) {
                    treeFige.getContextMenu().hide(true);
                }
            }
        });

        return contextMenu;
    }

    /**
     * Removes an item from the left tree in the UI, then records a delete for the server if its
     * model has a non-empty id. Items that were never saved leave no record. A UI removal error is
     * only logged, and the delete is still recorded.
     */
    private void supprimerElementArbreGauche(TreeItem item, ModelData model) {
        // The parent is read before the removal. Its model's id becomes ID_PERE for member
        // records.
        TreeItem itemParents = item.getParentItem();
        try {
            item.getParentItem().remove(item);
            setDirty(true);
        }
        catch (Exception e) {
            Log.error("delete " + e.getMessage());
        }

        // Suppression en BASE
        if (((FolderTreeModel) model).get("id") != null &&
            ((FolderTreeModel) model).get("id").toString().length() > 0) {
            // TYPE is chosen by exact class. A plain group is sent as GROUPE without ID_PERE.
            // Disciplines count as ENSEIGNANTS, and every single-person class counts as PERSONNE,
            // each with the parent's id. A class not listed still gets a record, without TYPE.
            ArbresGroupesDto dto = new ArbresGroupesDto();
            dto.setIdString(model.get("id").toString());

            if (model.getClass().equals(FolderTreeModel.class)) {
                dto.getMap().put("TYPE", "GROUPE");
            }
            else if (model.getClass().equals(PersonneTreeModel.class)) {
                dto.getMap().put("TYPE", "PERSONNE");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(GrpEnseignantTreeModel.class)) {
                dto.getMap().put("TYPE", "ENSEIGNANTS");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(GrpEleveTreeModel.class)) {
                dto.getMap().put("TYPE", "ELEVES");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(GrpPersonnelTreeModel.class)) {
                dto.getMap().put("TYPE", "PERSONNELS");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(GrpParentsTreeModel.class)) {
                dto.getMap().put("TYPE", "PARENTS");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(DisciplineTreeModel.class)) {
                dto.getMap().put("TYPE", "ENSEIGNANTS");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(AutresArbreTreeModel.class)) {
                dto.getMap().put("TYPE", "AUTRE");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(PrincipauxTreeModel.class)) {
                dto.getMap().put("TYPE", "GROUPE_PRINCIPAUX");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(ProfsTreeModel.class)) {
                dto.getMap().put("TYPE", "PERSONNE");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(EleveArbreTreeModel.class)) {
                dto.getMap().put("TYPE", "PERSONNE");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(PersonnelsTreeModel.class)) {
                dto.getMap().put("TYPE", "PERSONNE");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(ParentsTreeModel.class)) {
                dto.getMap().put("TYPE", "PERSONNE");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(AutresTreeModel.class)) {
                Log.error("mes" + model.getClass(), new Throwable(), "mes" + model.getClass());
                dto.getMap().put("TYPE", "PERSONNE");
                dto.getMap().put("ID_PERE", ((ModelData) itemParents.getModel()).get("id"));
            }

            // The record waits in idSuppressionList until sauvegarder sends it.
            idSuppressionList.add(dto);
            setDirty(true);
        }
    }

    /**
     * Clique droit arbre gauche.
     * 
     * @param tree
     *            the tree
     * @return the menu
     */
    protected Menu cliqueDroitArbreGauche(final Tree tree) {
        // Left-tree menu with remove, paste and group search. The string item ids let the
        // BeforeShow handler show or hide each entry.
        Menu contextMenu = new Menu();
        contextMenu.setWidth(230);
        final String collerItem = "coller";
        final String insertItem = "insert";
        final String removeItem = "remove";
        final String renameItem = "rename";
        final String rechercher = "rechercher";

        MenuItem remove = new MenuItem();
        remove.setItemId(removeItem);
        remove.setText(CONSTANTES.groupesViewEnleveElement());
        remove.setIconStyle("app-icon-delete");
        remove.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                final TreeItem item = tree.getSelectionModel().getSelectedItem();
                // Nothing happens when no item is selected or when the item is a top group. A
                // plain group asks for confirmation before removal. Members and member groups are
                // removed at once.
                if (item != null && !item.getParentItem().isRoot()) {
                    final ModelData model = (FolderTreeModel) item.getModel();
                    if (model.getClass().equals(FolderTreeModel.class)) {
                        MessageBox prompt = MessageBox.confirm(CONSTANTES.groupesViewTitre(),
                            CONSTANTES.groupesViewSuppressionGroupeEnt(), new Listener<MessageBoxEvent>() {
                                @Override
                                public void handleEvent(MessageBoxEvent be) {
                                    if (!be.getButtonClicked().getItemId().equals("yes")) {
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
        contextMenu.add(remove);

        MenuItem collerMenu = new MenuItem();
        collerMenu.setItemId(collerItem);
        collerMenu.setIconStyle("app-icon-coller");
        collerMenu.setText(CONSTANTES.coller());
        collerMenu.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                // Pasting copies the clipboard model into the selected node, as a drop from the
                // right tree would.
                setDirty(true);
                copierDeplacerDeposer(DND.Operation.COPY, null, tree.getSelectionModel().getSelectedItem(), tree);
            };
        });
        contextMenu.add(collerMenu);

        MenuItem rechercherItem = new MenuItem();
        rechercherItem.setItemId(rechercher);
        rechercherItem.setText(CONSTANTES.groupesViewRechercherGroupe());
        rechercherItem.setIconStyle("app-icon-add");
        rechercherItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                TreeItem itemTmp = tree.getSelectionModel().getSelectedItem();
                // The selected group's id is kept as the search target, and getIdGroupeAdmin
                // returns it. ajouterListGroupeUtilisateurTrouve clears it once results are added.
                identifiantGroupeRecherche = (String) ((FolderTreeModel) itemTmp.getModel()).get("id");
                MsgeBoxRechercheGrpScolarite boxRechercheGroupeScolarite = new MsgeBoxRechercheGrpScolarite(
                    getEtablissementId(), false);
                boxRechercheGroupeScolarite.show();
            };
        });
        contextMenu.add(rechercherItem);

        contextMenu.addListener(Events.BeforeShow, new Listener<MenuEvent>() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleEvent(MenuEvent be) {
                // Sets which entries are visible for the right-clicked node before the menu
                // appears. Here root means the top node under the hidden root.
                ModelData itemBeforeShow = treeGauche.getSelectedItem().getModel();
                TreeItem treeItemBefore = treeGauche.getSelectedItem();
                TreeItem root = treeGauche.getRootItem().getItems().get(0);
                Menu content = treeGauche.getContextMenu();
                if (itemBeforeShow != null) {
                    Log.debug("L'objet dans le presse papier est  " + modelData);
                    Log.debug("L'objet sur lequel on se situe est  " + itemBeforeShow);
                    // Over the top node, the menu is closed and all three entries are hidden.
                    if (root.getModel().equals(itemBeforeShow)) {
                        treeGauche.getContextMenu().hide(true);
                        content.getItemByItemId(rechercher).setVisible(false);
                        content.getItemByItemId(removeItem).setVisible(false);
                        content.getItemByItemId(collerItem).setVisible(false);
                    }
                    else if (!itemBeforeShow.getClass().equals(FolderTreeModel.class) &&
                        !itemBeforeShow.getClass().equals(GrpTreeModel.class)) {
                        content.getItemByItemId(rechercher).setVisible(false);
                        content.getItemByItemId(collerItem).setVisible(false);
                    }
                    else {
                        content.getItemByItemId(rechercher).setVisible(true);
                        content.getItemByItemId(removeItem).setVisible(true);

                        // initialisation du booleen pour regarder si l'utilisateur essaie de copier dans le même
                        // groupe
                        // dans son sous-groupe ou dans son sous arbre
                        boolean bCopieDansMemeGroupe = false;

                        // Paste is offered only if the clipboard is not the target or one of its
                        // ancestors. Example: with group G copied, right-clicking G's child C
                        // reaches G while walking up the parents, so paste is hidden.
                        TreeItem parent = treeItemBefore;
                        while (parent != null && !bCopieDansMemeGroupe) {
                            bCopieDansMemeGroupe = modelData != null
                                && (modelData.equals(parent.getModel()));
                            parent = parent.getParentItem();
                        }

                        if ((modelData != null && !bCopieDansMemeGroupe)) {
                            content.getItemByItemId(collerItem).setVisible(true);

                        }
                        else {
                            content.getItemByItemId(collerItem).setVisible(false);
                        }
                    }
                }
            }
        });

        contextMenu.addListener(Events.Show, new Listener<MenuEvent>() {
            @Override
            public void handleEvent(MenuEvent be) {
                ModelData itemBeforeShow = treeGauche.getSelectedItem().getModel();
                TreeItem root = treeGauche.getRootItem().getItems().get(0);
                if (itemBeforeShow != null) {
                    // The Show handler closes the menu again over the top node. When the selected
                    // item has no model, it shows the menu.
                    if (root.getModel().equals(itemBeforeShow)) {
                        treeGauche.getContextMenu().hide(true);
                    }
                }
                else {
                    treeGauche.getContextMenu().show();
                }
            }
        });
        return contextMenu;
    }

    /**
     * Renommer un item arbre gauche.
     * 
     * @param tree
     *            the tree
     * @param itemTree
     *            the item tree
     */
    private void renommerUnItemArbreGauche(Tree tree, TreeItem itemTree) {
        // Asks for a new name for a left-tree item, prefilled with its current text. When no item
        // is passed, the selection is used and its current text is kept in nouveauGroupe, so
        // keeping the same name is not taken for a duplicate.
        MessageBox box = MessageBox.prompt(CONSTANTES.groupesViewRenommerGroupe(),
            CONSTANTES.groupesViewRenommerGroupeMessage());
        TreeItem itemTmp = null;
        if (itemTree == null) {
            itemTmp = tree.getSelectionModel().getSelectedItem();
            nouveauGroupe = itemTmp.getText();
        }
        else {
            itemTmp = itemTree;
        }
        final TreeItem item = itemTmp;
        box.getTextBox().setValue(item.getText());
        if (item != null) {
            box.addCallback(new Listener<MessageBoxEvent>() {
                @Override
                public void handleEvent(MessageBoxEvent be) {
                    if (!be.getButtonClicked().getItemId().equals("cancel")) {
                        boolean modifierNomGroupeBln = true;
                        String texteStr = be.getValue().toString();
                        // The new name is rejected when a sibling already has it and that name is
                        // not the one being replaced. Example: siblings "A" and "B", renaming "A"
                        // to "B" is refused.
                        List<TreeItem> listEnfants = item.getParentItem().getItems();
                        for (TreeItem treeItem : listEnfants) {
                            if (treeItem.getText().equals(texteStr) &&
                                !treeItem.getText().equals(nouveauGroupe)) {
                                modifierNomGroupeBln = false;
                            }
                        }
                        if (modifierNomGroupeBln) {
                            // Both the displayed text and the model's "name" change, and "name" is
                            // what listeArbres saves as the label.
                            item.setText(texteStr);
                            ((ModelData) item.getModel()).set("name",
                                texteStr);

                            setDirty(true);
                            nouveauGroupe = "";
                        }
                        else {
                            MessageBox.alert(CONSTANTES.groupesViewRenommerGroupeErrorTitre(),
                                CONSTANTES.groupesViewRenommerGroupeErrorMessage(),
                                null);
                        }
                        // An item flagged NOUVEAU is marked as confirmed once the prompt is
                        // accepted, even when the name was rejected.
                        if (item != null &&
                            item.getData(NOUVEAU) != null &&
                            (Boolean) item.getData(NOUVEAU)) {
                            item.setData(NOUVEAU,
                                false);
                        }
                    }
                    else {
                        // Cancelling the prompt for an item still flagged NOUVEAU removes it from
                        // the tree.
                        if (item != null && item.getData(NOUVEAU) != null && (Boolean) item.getData(NOUVEAU)) {
                            item.getParentItem().remove(item);
                        }
                    }
                }
            });
        }
    }

    /**
     * Nom tree item.
     * 
     * @param data
     *            the data
     * @param folderTreeModel
     *            the folder tree model
     * @return the string
     */
    @SuppressWarnings("unchecked")
    private String nomTreeItem(FolderTreeModel data, FolderTreeModel folderTreeModel) {
        // Works out the label of a copied item and records ids to add. For data without id (an
        // "all" folder or an unsaved group), person types get their "all" label, with "
        // (establishment name)" added in remote mode, and other types keep the copy's name. The
        // result is written into the copy.
        String nomStr = "";

        if (data.get("id") == null || "".equals(data.get("id"))) {
            // The establishment suffix is built first, and the type's "all" label is then put in
            // front of it.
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
                nomStr = folderTreeModel.get("name");
            }

            folderTreeModel.set("name", nomStr);
        }
        else {
            // Data with an id is recorded in idAjoutList. Divisions and classes record their idMef
            // instead, because their id is not the key saved.
            if (data.getClass().equals(DivisionTreeModel.class) ||
                data.getClass().equals(ClasseTreeModel.class)) {
                idAjoutList.add(data.get("idMef").toString());
            }
            else {
                idAjoutList.add(data.get("id").toString());
            }
        }
        // In local mode a computed "all" label is returned as is. In every other case the copy's
        // current name is returned. Example: remote mode, ProfsTreeModel without id, establishment
        // "N" gives the teachers-all label + " (N)".
        if (groupeLocalBln && !"".equals(nomStr)) {
            ;
        }
        else {
            nomStr = folderTreeModel.get("name");
        }

        return nomStr;
    }

    /**
     * Copier coller tree item.
     * 
     * @param modelData
     *            the model data
     * @return the folder tree model
     */
    public FolderTreeModel copierCollerTreeItem(Object modelData) {
        // Builds the model to put in the left tree from the argument or, when it is null, from the
        // clipboard. A single person becomes a new PersonneTreeModel. Classes, divisions, filières
        // and staff functions become new member-group models. Disciplines, principal teachers and
        // other folders reuse the source object.
        final Object data;
        if (modelData != null) {
            data = modelData;
        }
        else {
            data = GroupesEtendusPeuplerView.modelData;
        }
        Object copie = null;
        // A single person that has an "id" is copied as a PersonneTreeModel holding name and id
        // only. Its source model is left as it is.
        if ((data.getClass().equals(EleveArbreTreeModel.class) ||
            data.getClass().equals(ProfsTreeModel.class) ||
            data.getClass().equals(ParentsTreeModel.class) ||
            data.getClass().equals(PersonnelsTreeModel.class) || data.getClass().equals(AutresTreeModel.class))
            &&
            ((FolderTreeModel) data).get("id") != null) {
            // Only name and id go into the new PersonneTreeModel.
            String nameField = ((FolderTreeModel) data).get("name").toString();
            String idField = ((FolderTreeModel) data).get("id").toString();
            copie = new PersonneTreeModel(nameField, idField);
        }
        else {
            // enregistremet de la nature de la classe
            if (data.getClass().equals(FiliereTreeModel.class)) {
                ((FolderTreeModel) data).set("typeClasse", "typeClasseFILIERE");
            }
            else if (data.getClass().equals(DivisionTreeModel.class)) {
                ((FolderTreeModel) data).set("typeClasse", "typeClasseMEF");
            }
            else if (data.getClass().equals(ClasseTreeModel.class)) {
                ((FolderTreeModel) data).set("typeClasse", "typeClasseCLASSE");
            }

            String nameField = ((FolderTreeModel) data).get("name");
            String typePersonneStr = ((FolderTreeModel) data).get("typePersonne");
            // A staff function becomes a staff member group. The prefix is removed and added back,
            // so a name copied again does not get a second prefix. nameID keeps the function id,
            // which listeArbres sends as FONCTION.
            if (data.getClass().equals(FonctionsPersonnelTreeModel.class)) {
                copie = new GrpPersonnelTreeModel();
                if (nameField.startsWith(CONSTANTES.groupePersonnels())) {
                    nameField = nameField.substring(CONSTANTES.groupePersonnels().length());
                }
                ((FolderTreeModel) copie).set("nameID", ((FolderTreeModel) data).get("nameID"));
                ((FolderTreeModel) data).set("name", CONSTANTES.groupePersonnels() + nameField);
                ((FolderTreeModel) copie).set("name", CONSTANTES.groupePersonnels() + nameField);
            }
            else if (typePersonneStr != null && !"".equals(typePersonneStr)) {
                // Classes, divisions and filières of a person type become member groups of that
                // type. typeClasse records which level was copied, and listeArbres reads it to
                // fill CLASSE, MEF or FILIERE.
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
                    isMefOuClasse = true;
                    // For a class, " / MEF" is added to the copy's label only. Example: name "3A"
                    // with MEF_STR "M" and the student prefix P gives copy "P3A / M", source
                    // "P3A", nameID "3A".
                    if (((ClasseTreeModel) data).get("MEF_STR") != null) {
                        mefPourClasse = " / " + ((ClasseTreeModel) data).get("MEF_STR") + "";
                    }
                }

                // The source model's name is rewritten with the prefix too. The copy gets a null
                // id, so it is saved as a new member group.
                if (typePersonneStr.equals("typeEleve")) {
                    copie = new GrpEleveTreeModel();
                    if (nameField.startsWith(CONSTANTES.groupeEleve())) {
                        nameField = nameField.substring(CONSTANTES.groupeEleve().length());
                    }
                    ((FolderTreeModel) data).set("name", CONSTANTES.groupeEleve() + nameField);
                    ((FolderTreeModel) copie).set("name", CONSTANTES.groupeEleve() + nameField
                        + mefPourClasse);
                    ((FolderTreeModel) data).set("name", CONSTANTES.groupeEleve() + nameField);
                    ((FolderTreeModel) copie).set("nameID", nameField);
                    ((FolderTreeModel) copie).set("id", null);
                    ((FolderTreeModel) copie).set("typeClasse", typeClasseStr);
                }
                else if (typePersonneStr.equals("typeProfs")) {
                    copie = new GrpEnseignantTreeModel();
                    if (nameField.startsWith(CONSTANTES.groupeEnseignant())) {
                        nameField = nameField.substring(CONSTANTES.groupeEnseignant().length());
                    }
                    ((FolderTreeModel) copie).set("nameID", nameField);
                    ((FolderTreeModel) data).set("name", CONSTANTES.groupeEnseignant() + nameField);
                    ((FolderTreeModel) copie).set("name", CONSTANTES.groupeEnseignant() + nameField
                        + mefPourClasse);
                    ((FolderTreeModel) copie).set("id", null);
                    ((FolderTreeModel) copie).set("typeClasse", typeClasseStr);
                }
                else if (typePersonneStr.equals("typeParents")) {
                    copie = new GrpParentsTreeModel();
                    if (nameField.startsWith(CONSTANTES.groupeParents())) {
                        nameField = nameField.substring(CONSTANTES.groupeParents().length());
                    }
                    ((FolderTreeModel) copie).set("nameID", nameField);
                    ((FolderTreeModel) data).set("name", CONSTANTES.groupeParents() + nameField);
                    ((FolderTreeModel) copie).set("name", CONSTANTES.groupeParents() + nameField
                        + mefPourClasse);
                    ((FolderTreeModel) copie).set("id", null);
                    ((FolderTreeModel) copie).set("typeClasse", typeClasseStr);
                }
                else if (AutresArbreTreeModel.class.equals(data.getClass())) {
                    copie = new AutresArbreTreeModel();
                    if (nameField.startsWith(CONSTANTES.etablissementViewAutres())) {
                        nameField = nameField.substring(CONSTANTES.etablissementViewAutres()
                            .length());
                    }
                    ((FolderTreeModel) copie).set("nameID", nameField);
                    ((FolderTreeModel) data).set("name", CONSTANTES.etablissementViewAutres()
                        + nameField);
                    ((FolderTreeModel) copie).set("name", CONSTANTES.etablissementViewAutres()
                        + nameField + mefPourClasse);
                    ((FolderTreeModel) copie).set("id", null);
                    ((FolderTreeModel) copie).set("typeClasse", typeClasseStr);
                }
                else {
                    // Any other typed folder is reused as it is and not copied.
                    copie = (FolderTreeModel) data;
                }

                // For a division or class the identifiers go to the copy after losing whichever
                // student, teacher or parent prefix they start with. Example: filiere_id P+"F1"
                // becomes "F1".
                if (isMefOuClasse) {
                    // ajout de la filiere et du mef dans le cas où l'on a une mef ou une classe
                    String filiereStr = ((FolderTreeModel) data).get("FILIERE_STR");
                    String mefStr = ((FolderTreeModel) data).get("MEF_STR");
                    if (typeClasseStr.equals("typeClasseMEF")) {
                        String filiereId = ((FolderTreeModel) data).get("filiere_id");
                        if (filiereId.startsWith(CONSTANTES.groupeEleve())) {
                            filiereId = filiereId.substring(CONSTANTES.groupeEleve().length());
                        }
                        else if (filiereId.startsWith(CONSTANTES.groupeEnseignant())) {
                            filiereId = filiereId.substring(CONSTANTES.groupeEnseignant().length());
                        }
                        else if (filiereId.startsWith(CONSTANTES.groupeParents())) {
                            filiereId = filiereId.substring(CONSTANTES.groupeParents().length());
                        }
                        // mise à jour du grpTreeModel
                        ((FolderTreeModel) copie).set("filiere_id", filiereId);
                    }
                    else if (typeClasseStr.equals("typeClasseCLASSE")) {
                        String filiereId = ((FolderTreeModel) data).get("filiere_id");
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
                            // mise à jour du grpTreeModel
                            ((FolderTreeModel) copie).set("filiere_id", filiereId);
                        }
                        String mefId = ((FolderTreeModel) data).get("idMef");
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
                            // mise à jour du grpTreeModel
                            ((FolderTreeModel) copie).set("idMef", mefId);
                        }
                    }
                    // dans les deux cas le lien parent
                    String idGroupeScolarite = ((FolderTreeModel) data).get("TYPE_ID_GROUPE_SCO_STR");
                    // The teaching-group link is carried over only when it is not empty. Its
                    // presence is what makes listeArbres send a GROUPE_ENSEIGNEMENT_* type.
                    if (idGroupeScolarite != null && !"".equals(idGroupeScolarite)) {
                        ((FolderTreeModel) copie).set("TYPE_ID_GROUPE_SCO_STR", idGroupeScolarite);
                    }
                    ((FolderTreeModel) copie).set("FILIERE_STR", filiereStr);
                    ((FolderTreeModel) copie).set("MEF_STR", mefStr);

                }
            }
            else if (data.getClass().equals(DisciplineTreeModel.class)) {
                // The discipline object itself is used, and its name gets the teacher prefix
                // unless it already has it.
                copie = (DisciplineTreeModel) data;
                if (!nameField.startsWith(CONSTANTES.groupeEnseignant())) {
                    ((FolderTreeModel) data).set("name", CONSTANTES.groupeEnseignant() + nameField);
                }
            }
            else if (data.getClass().equals(PrincipauxTreeModel.class)) {
                copie = (PrincipauxTreeModel) data;
                // A principal-teacher node gets the most precise context added to its name.
                // Example: "PP" with typeClasseCLASSE "2B" and MEF_STR "M" gives "PP 2B / M".
                // Without a class it gets "PP M", or else "PP" plus the filière.
                if (((FolderTreeModel) copie).get("typeClasseCLASSE") != null) {
                    ((FolderTreeModel) copie).set("name",
                        ((FolderTreeModel) copie).get("name") + " "
                            + ((FolderTreeModel) copie).get("typeClasseCLASSE") + " / "
                            + ((FolderTreeModel) copie).get("MEF_STR"));
                }
                else {
                    if (((FolderTreeModel) copie).get("MEF_STR") != null) {
                        ((FolderTreeModel) copie).set("name", ((FolderTreeModel) copie).get("name") + " "
                            + ((FolderTreeModel) copie).get("MEF_STR"));
                    }
                    else {
                        if (((FolderTreeModel) copie).get("FILIERE_STR") != null) {
                            ((FolderTreeModel) copie).set("name",
                                ((FolderTreeModel) copie).get("name") + " "
                                    + ((FolderTreeModel) copie).get("FILIERE_STR"));
                        }
                    }
                }
            }
            else if (data.getClass().equals(PersonnelsTreeModel.class)) {
                // A staff folder without id (single staff members were handled above) becomes a
                // staff group labelled with the staff-all text plus the name.
                copie = new GrpPersonnelTreeModel();
                ((FolderTreeModel) copie).set("name", CONSTANTES.groupePersonnelTous() + nameField);
            }
            else {
                copie = (FolderTreeModel) data;
            }
            final String nom = ((FolderTreeModel) copie).get("name");

            // In remote mode the establishment name is added so groups from other establishments
            // stay distinguishable. In local mode the name is left unchanged.
            if (groupeLocalBln) {
                ((FolderTreeModel) copie).set("name", nom);
            }
            else {
                ((FolderTreeModel) copie).set("name", nom + " (" + nomEtablissementStr + ")");
            }
            // type de la classe
            ((FolderTreeModel) copie).set("typeClasse", ((FolderTreeModel) data).get("typeClasse"));

        }

        // identifiant de l'etablissement d'origine
        if (!groupeLocalBln) {
            ((FolderTreeModel) copie).set("etablissement", etablissementId);
        }

        ((FolderTreeModel) copie).set("name", nomTreeItem(((FolderTreeModel) data), ((FolderTreeModel) copie)));

        // The returned model is sometimes the same object as the source, so later changes to it
        // also reach the right tree's model.
        return (FolderTreeModel) copie;
    }

    /**
     * Copier deplacer deposer.
     * 
     * @param operation
     *            the operation
     * @param event
     *            the event
     * @param item
     *            the item
     * @param tree
     *            the tree
     */
    protected void copierDeplacerDeposer(DND.Operation operation, DNDEvent event, TreeItem item, Tree tree) {
        // Puts the clipboard content (modelData) into the left tree at item. A COPY onto a top
        // group or onto the hidden root is ignored, while a MOVE is always handled. Any exception
        // is logged and not rethrown.
        try {
            if ((item.getParentItem() != null && !item.getParentItem().isRoot()) ||
                operation.equals(DND.Operation.MOVE)) {
                // ISLEAF on the target's model, when present, makes it count as a leaf even when
                // collapsed.
                boolean isLeaf = false;
                if (item.getModel() != null &&
                    ((FolderTreeModel) item.getModel()).getProperties().containsKey("ISLEAF")) {
                    isLeaf = ((FolderTreeModel) item.getModel()).<Boolean> get("ISLEAF");
                }

                // copie dans le feuilles
                if ((!item.isExpanded() && !isLeaf) || modelData == null) {

                    if ((item.getParentItem() == null || !item.getParentItem()
                        .isRoot())) {

                        // Copie dans les donnee local
                        ModelData data = modelData;

                        // The new item shows the clipboard model's name and icon. Single persons
                        // of the four person types are leaves.
                        TreeItem itemTmp = new TreeItem(((FolderTreeModel) data).get(
                            "name").toString());
                        ComponentHelper.setModel(itemTmp, data);
                        itemTmp.setIconStyle(new ModelStringProvider().getStringValue(
                            data, ""));

                        if (data.getClass().equals(EleveArbreTreeModel.class) ||
                            data.getClass().equals(ProfsTreeModel.class) ||
                            data.getClass().equals(ParentsTreeModel.class) ||
                            data.getClass().equals(PersonnelsTreeModel.class)) {
                            itemTmp.setLeaf(true);

                        }
                        else {
                            itemTmp.setLeaf(false);

                        }

                        boolean isItemMoveDejaPresentBln = false;
                        // A moved item is added back under the group it was dragged from, unless a
                        // child there already has the same id.
                        if (itemParent != null && itemParent.getContainer() != null) {
                            Iterator<TreeItem> iterator = tree
                                .findItem(itemParent.getContainer()).getItems()
                                .iterator();
                            while (iterator.hasNext()) {
                                TreeItem treeItem = iterator.next();
                                if (treeItem.getModel() != null &&
                                    ((ModelData) treeItem.getModel()).get("id") != null &&
                                    ((ModelData) treeItem.getModel()).get("id").equals(data.get("id"))) {
                                    isItemMoveDejaPresentBln = true;
                                }
                            }
                            if (!isItemMoveDejaPresentBln) {
                                itemParent.add(itemTmp);
                                disableTextSelection(itemTmp);
                                itemParent.setExpanded(true);
                            }
                        }
                        else {
                            ((ModelData) item.getModel()).set(COPIER,
                                data);
                            item.setExpanded(true);
                        }

                    }
                }
                else {
                    // Si dossier
                    if (item.getModel().getClass().equals(FolderTreeModel.class)) {
                        tree.expandPath(item.getPath());
                        // Si copie
                        if (operation.equals(DND.Operation.COPY)) {
                            // A copy builds a new model and label. The first child with the same
                            // text makes the method return without adding anything, and without
                            // clearing modelData or setting isDirty.
                            FolderTreeModel eleveItem = copierCollerTreeItem(null);
                            if (!groupeLocalBln) {
                                eleveItem.set("etablissement", etablissementId);
                            }

                            TreeItem itemTmp = new TreeItem(nomTreeItem(
                                (FolderTreeModel) modelData, eleveItem));
                            ComponentHelper.setModel(itemTmp, eleveItem);
                            itemTmp.setIconStyle(new ModelStringProvider().getStringValue(
                                modelData, ""));
                            List<TreeItem> listFils = item.getItems();

                            for (Iterator iterateur = listFils.iterator(); iterateur.hasNext();) {
                                TreeItem treeItem = (TreeItem) iterateur.next();
                                if (treeItem.getText().equals(itemTmp.getText())) {
                                    return;
                                }
                            }
                            item.add(itemTmp);
                            disableTextSelection(itemTmp);
                        }
                        else {
                            ModelData data;
                            // A move takes the left tree's selected item, removing it from its
                            // parent, or the clipboard when nothing is selected.
                            if (tree.getSelectionModel().getSelectedItem() != null) {
                                data = (ModelData) tree.getSelectionModel().getSelectedItem().getModel();
                                tree.getSelectionModel().getSelectedItem().getParentItem()
                                    .remove(tree.getSelectionModel().getSelectedItem());
                            }
                            else {
                                data = modelData;
                            }
                            // si le parent est la racine
                            if (((item.getParentItem() != null && item.getParentItem().isRoot()) || item
                                .getParentItem() == null) &&
                                !data.getClass().equals(FolderTreeModel.class)) {

                                TreeItem itemTmp = new TreeItem(((FolderTreeModel) data).get(
                                    "name").toString());
                                ComponentHelper.setModel(itemTmp, data);
                                itemTmp.setIconStyle(new ModelStringProvider().getStringValue(
                                    data, ""));
                                itemParent.add(itemTmp);
                                disableTextSelection(itemTmp);
                                itemParent.setExpanded(true);
                            }
                            else {
                                // on enleve la personne et son groupe de mémoire
                                boolean dataPersBln = isClassPersone(data.getClass());
                                boolean dataGrpBln = isClassGroup(data.getClass());

                                // Ajouter à la liste des suppressions
                                if (dataPersBln || dataGrpBln) {
                                    ArbresGroupesDto dto = new ArbresGroupesDto();
                                    Object dataObject = data.get("id");
                                    String dataStr = "";
                                    // The id can be a Long or a String, and both end up as a
                                    // String in the delete record.
                                    if (dataObject instanceof Long) {
                                        dataStr = String.valueOf((Long) dataObject);
                                    }
                                    else {
                                        dataStr = data.<String> get("id");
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
                                        dto.getMap().put("TYPE", "ELEVES");
                                    }
                                    dto.getMap().put("ID_PERE", idOrigineGroupeStr);
                                    idSuppressionList.add(dto);

                                    // je rajoute la cible dans la liste des ajout à la condition qu'elle ait
                                    // un id
                                    if (item.getModel() != null &&
                                        ((ModelData) item.getModel()).get("id") != null) {
                                        idAjoutList.add((String) ((ModelData) item.getModel()).get(
                                            "id"));

                                    }
                                }

                                TreeItem itemTmp = new TreeItem(((FolderTreeModel) data).get(
                                    "name").toString());

                                // A moved person gets a new PersonneTreeModel with the old name
                                // and id, after every property of the old model is cleared.
                                if (dataPersBln) {
                                    String nameField = ((FolderTreeModel) data).get(
                                        "name").toString();
                                    String idField = ((FolderTreeModel) data).get(
                                        "id").toString();
                                    ((FolderTreeModel) data).removeAll();
                                    PersonneTreeModel personneItem = new PersonneTreeModel(
                                        nameField, idField);
                                    ComponentHelper.setModel(itemTmp,
                                        personneItem);
                                    itemTmp.setLeaf(true);
                                }
                                else {
                                    // A moved member group loses its id, so saving creates it
                                    // again under the new group.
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
            }
            // After a handled drop or paste the clipboard is emptied, so another paste needs a new
            // copy. The view is also marked dirty, even when the COPY was ignored.
            modelData = null;
            isDirty = true;
        }
        catch (Exception e) {
            Log.error("copy move " + e.getMessage(), e);
        }

    }

    @Override
    public boolean isDirty() {
        return isDirty;
    }

    /**
     * Saves only when there are edits. The children of the top node (not the top node itself) are
     * turned into DTOs and sent with the pending add and delete lists. The state is reset right
     * after the request is issued, without waiting for its callback.
     */
    @Override
    public void sauvegarder(AsyncCallback<Object> async) {
        if (isDirty) {
            GroupesEtendusProxy groupesEtendusProxy = new GroupesEtendusProxy();
            List<ArbresGroupesDto> liste = listeArbres(treeGauche.getRootItem()
                .getItems().get(0).getItems());
            if (liste != null) {
                groupesEtendusProxy.sauvegarderPeuplement(liste, idAjoutList, idSuppressionList, this,
                    async);
                isDirty = false;
                show(treeFige);
            }
            else {
                // A label longer than 100 characters makes listeArbres return null. The save is
                // then abandoned and the caller gets onFailure(null).
                async.onFailure(null);
            }
        }
        else {
            // With nothing to save, the caller also gets onFailure(null).
            async.onFailure(null);
        }

    }

    /**
     * Message enregistrement partiel.
     */
    public void messageEnregistrementPartiel() {
        // Warns the user that the population was saved only in part.
        MessageBox.alert(CONSTANTES.avertissement(), CONSTANTES.groupeEtendusMessagePeuplementPartiel(), null);
    }

    /**
     * Liste arbres.
     * 
     * @param listeItem
     *            the liste item
     * @return the list
     */
    @SuppressWarnings("unchecked")
    private List<ArbresGroupesDto> listeArbres(List<TreeItem> listeItem) {
        // Turns left-tree items into ArbresGroupesDto objects depth first, each item's children
        // going into setFilsListe. A label over 100 characters shows an alert and returns null,
        // and the null passes up through every level, so nothing is saved. The "{0}" in the
        // message is replaced by "100".
        List<ArbresGroupesDto> listeArbre = new ArrayList<ArbresGroupesDto>();
        for (TreeItem treeItem : listeItem) {
            disableTextSelection(treeItem);
            if (treeItem.getText().length() > 100) {
                String messageStr = CONSTANTES.messageBoxNombreCaraSup().replace("{0}", Integer.toString(100));
                MessageBox.alert("", messageStr + "\n" + treeItem.getText(), null);
                return null;
            }
            ArbresGroupesDto arbresGroupesDto = new ArbresGroupesDto();
            Map<String, String> map = new HashMap<String, String>();
            ModelData model = treeItem.getModel();
            if (model.get("id") != null) {
                arbresGroupesDto.setIdString(model.get("id").toString());
            }
            if (model.get("name") != null) {
                arbresGroupesDto.setLibelleStr(model.get("name").toString());
            }
            // A group copied in remote mode keeps the establishment it came from. Every other item
            // is saved under the current EtablissementView establishment.
            if (!groupeLocalBln && model.get("etablissement") != null) {
                arbresGroupesDto.setEtablissementId(model.get("etablissement").toString());
            }
            else {
                arbresGroupesDto.setEtablissementId((String) EtablissementView.getEtablisementDto().get(
                    "id"));
            }

            if (model != null) {
                // A plain folder with no "type" is a GROUPE. A "type" of GROUPE_RECHERCHE is kept,
                // and any other "type" is sent as PERSONNE.
                if (model.getClass().equals(FolderTreeModel.class)) {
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
                else if (model.getClass().equals(GrpPersonnelTreeModel.class)) {
                    map.put("TYPE", "PERSONNELS");
                    // A staff group carries its function id as FONCTION. A discipline group
                    // carries its discipline as DISCIPLINE.
                    if (model.get("nameID") != null) {
                        map.put("FONCTION", model.<String> get("nameID"));
                    }

                }
                else if (model.getClass().equals(DisciplineTreeModel.class)) {

                    map.put("TYPE", "ENSEIGNANTS");
                    map.put("DISCIPLINE", model.get("nameID").toString());
                }
                else if (model.getClass().equals(PrincipauxTreeModel.class)) {
                    map.put("TYPE", "GROUPE_RECHERCHE");

                }
                // A teaching-group link overrides the type found above. The nameID becomes CLASSE,
                // and the member class chooses GROUPE_ENSEIGNEMENT_ELEVE, _ENSEIGNANT or _PARENT.
                String enseignementStr = ((FolderTreeModel) model).get("TYPE_ID_GROUPE_SCO_STR");
                if (enseignementStr != null && !"".equals(enseignementStr)) {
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
                else if (model.getProperties().containsKey("typeClasse")) {
                    String classeTypeStr = ((FolderTreeModel) model).get("typeClasse");
                    if (classeTypeStr != null && model.get("nameID") != null) {
                        String filiereStr = model.<String> get("FILIERE_STR");
                        if (filiereStr == null) {
                            filiereStr = model.<String> get("filiere_id");
                        }
                        if (filiereStr != null) {
                            if (filiereStr.startsWith(CONSTANTES.groupeEleve())) {
                                filiereStr = filiereStr.substring(CONSTANTES.groupeEleve().length());
                            }
                            else if (filiereStr.startsWith(CONSTANTES.groupeEnseignant())) {
                                filiereStr = filiereStr.substring(CONSTANTES.groupeEnseignant().length());
                            }
                            else if (filiereStr.startsWith(CONSTANTES.groupeParents())) {
                                filiereStr = filiereStr.substring(CONSTANTES.groupeParents().length());
                            }
                        }
                        String mefStr = model.<String> get("MEF_STR");
                        if (mefStr == null) {
                            mefStr = model.<String> get("idMef");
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

            // An empty child list after the recursion is still set. A null from it aborts the
            // whole conversion.
            if (treeItem.getItems().size() > 0) {
                List<ArbresGroupesDto> filsListe = listeArbres(treeItem.getItems());
                if (filsListe == null) {
                    return null;
                }
                arbresGroupesDto.setFilsListe(filsListe);
            }
            arbresGroupesDto.setMap(map);
            listeArbre.add(arbresGroupesDto);
        }
        return listeArbre;
    }

    /**
     * Checks if is groupe local bln.
     * 
     * @return true, if is groupe local bln
     */
    public boolean isGroupeLocalBln() {
        // Reports the local/remote mode shared by every instance of this view.
        return groupeLocalBln;
    }

    /**
     * Sets the groupe local bln.
     * 
     * @param groupeLocalBln
     *            the new groupe local bln
     */
    public void setGroupeLocalBln(boolean groupeLocalBln) {
        // The flag is static. Setting it changes labels, the establishment used for loads and the
        // saved establishment for every instance of this view.
        GroupesEtendusPeuplerView.groupeLocalBln = groupeLocalBln;
    }

    /**
     * Gets the etablissement id.
     * 
     * @return the etablissement id
     */
    public static String getEtablissementId() {
        // Gives the establishment shown in the right tree. The group search box is opened with
        // this value.
        return etablissementId;
    }

    /**
     * Sets the etablissement id.
     * 
     * @param etablissementId
     *            the new etablissement id
     */
    public void setEtablissementId(String etablissementId) {
        GroupesEtendusPeuplerView.etablissementId = etablissementId;
    }

    /**
     * Ajouter list groupe utilisateur trouve.
     * 
     * @param listResultat
     *            the liste resultat
     */
    public void ajouterListGroupeUtilisateurTrouve(List<FolderTreeModel> listResultat) {
        // Pastes each group found by the search into the left tree's selected group, one copy at a
        // time. copierDeplacerDeposer clears the clipboard after each one, so it is set again for
        // every result.
        TreeItem itemSelect = treeGauche.getSelectedItem();
        for (FolderTreeModel folderTreeModel : listResultat) {
            modelData = folderTreeModel;
            copierDeplacerDeposer(DND.Operation.COPY, null, itemSelect, treeGauche);
        }
        // Clears the clipboard even when the last paste returned early, and clears the search
        // target.
        modelData = null;
        identifiantGroupeRecherche = null;
    }

    /**
     * Gets the id groupe admin.
     * 
     * @return the id groupe admin
     */
    public static String getIdGroupeAdmin() {
        return identifiantGroupeRecherche;
    }

    /**
     * Resets the view each time it is shown. The right tree is found through the layout: item 0 is
     * the FormPanel from contentPanel, and its item 1 is the HorizontalPanel. Local mode is turned
     * on so that collapseAll and show(Tree) point the right tree back at the current establishment
     * and drop unsaved edits. It is then turned off for the browsing that follows.
     */
    @Override
    public void show() {

        nomEtablissementStr = EtablissementView.getEtablisementDto().getName();
        boutonEnregistrerConfig();

        Tree treeFige = (Tree) ((HorizontalPanel) ((ContentPanel) this.getItem(0)).getItem(1))
            .getItemByItemId(GroupesEtendusPeuplerView.TREE_FIGE_STR);

        setGroupeLocalBln(true);
        collapseAll(treeFige);
        show(treeFige);
        setGroupeLocalBln(false);
        super.show();

    }

    /**
     * Show message box.
     */
    private void showMessageBox() {

        MsgBoxChangerLyceeGroupeEtendu box = new MsgBoxChangerLyceeGroupeEtendu();
        box.show();
    }

    /**
     * Collapse all.
     */
    public void collapseAll() {
        // Collapses both trees without dropping pending edits. Text selection is turned off again
        // on the top items, and in local mode the right tree is pointed back at the current
        // establishment.
        Tree treeFige = (Tree) ((HorizontalPanel) ((ContentPanel) this.getItem(0)).getItem(1))
            .getItemByItemId(GroupesEtendusPeuplerView.TREE_FIGE_STR);
        treeGauche.collapseAll();
        if (treeGauche.getRootItem() != null) {
            List<TreeItem> treeItems = treeGauche.getRootItem().getItems();
            this.disableTextSelection(treeGauche.getRootItem());
            for (TreeItem treeItem : treeItems) {
                this.disableTextSelection(treeItem);
            }
        }
        if (groupeLocalBln) {
            treeFige.getRootItem().getItem(0).setText(EtablissementView.getEtablisementDto().getName());
            etablissementId = EtablissementView.getEtablisementDto().get("id");
            treeFige.collapseAll();
            if (treeFige.getRootItem() != null) {
                List<TreeItem> treeItems = treeFige.getRootItem().getItems();
                this.disableTextSelection(treeFige.getRootItem());
                for (TreeItem treeItem : treeItems) {
                    this.disableTextSelection(treeItem);
                }
            }
        }
    }

    /**
     * Sets the etablissement id.
     * 
     * @param etablissementId
     *            the new etablissement id
     */
    public void setEtablissementId(EtablissementBaseModel etablissementId) {
        // Same as setEtablissementBaseModel, under the setter name.
        setEtablissementBaseModel(etablissementId);
    }

    @Override
    public Component getContent() {
        // Starts in remote mode with the current establishment's id. Each call builds new trees
        // and replaces the static loader, binder and right-tree references.
        setGroupeLocalBln(false);
        setEtablissementId(EtablissementView.getEtablisementDto().getId());
        // Definition du titre
        this.setText(CONSTANTES.groupeEtendusPeuplementTitre());
        setScrollMode(Style.Scroll.AUTO);
        return contentPanel();

    }

    /**
     * Checks if is class persone.
     * 
     * @param nomClass
     *            the class
     * @return true, if is class persone
     */
    public boolean isClassPersone(Class<? extends ModelData> nomClass) {
        // Matches exact classes only. These are the single-person models, including
        // PersonneTreeModel, that a move records as a PERSONNE delete.
        return nomClass.equals(PersonnelsTreeModel.class) || nomClass.equals(EleveArbreTreeModel.class) ||
            nomClass.equals(ParentsTreeModel.class) || nomClass.equals(ProfsTreeModel.class) ||
            nomClass.equals(AutresTreeModel.class) ||
            nomClass.equals(PersonneTreeModel.class);
    }

    /**
     * Checks if is class group.
     * 
     * @param nomClass
     *            the class
     * @return true, if is class group
     */
    public boolean isClassGroup(Class<? extends ModelData> nomClass) {
        // Member-group classes, plus AutresArbreTreeModel. Plain folders and GrpTreeModel are
        // excluded, so moving them records no delete.
        return nomClass.equals(GrpEnseignantTreeModel.class) || nomClass.equals(GrpEleveTreeModel.class) ||
            nomClass.equals(GrpParentsTreeModel.class) || nomClass.equals(GrpPersonnelTreeModel.class) ||
            nomClass.equals(AutresArbreTreeModel.class);
    }

    /**
     * Stops text selection on a GXT component through its own flag, vendor-prefixed user-select
     * CSS and a CSS class, so drags and right-clicks do not highlight labels.
     */
    private void disableTextSelection(Component cmp) {
        cmp.disableTextSelection(true);
        cmp.setStyleAttribute("-webkit-user-select", "none");
        cmp.setStyleAttribute("-khtml-user-select", "none");
        cmp.setStyleAttribute("-moz-user-select", "none");
        cmp.setStyleAttribute("-o-user-select", "none");
        cmp.setStyleAttribute("user-select", "none");
        
        // ajout d'un style qui desactive la selection de texte
        cmp.addStyleName("textSelectionDisabled");
        
    }

}
