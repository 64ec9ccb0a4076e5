/*
 * Builds and keeps up to date the establishment tree shown in an admin tab. It is a GXT TreePanel
 * whose nodes stand for user categories, groups, services grouped by category and the space node,
 * and each node's "id" holds the class name of the view it opens. getContent creates the panel
 * from a fixed skeleton, asks the proxy for the tree data and wires the click and context-menu
 * listeners. When the data arrives, setServicesCategoriesArbre first fetches the RRA carrier code
 * asynchronously, may relabel one service, rebuilds the store and passes it to
 * parcoursItemsClasse, which fills in counts, folders and service nodes. The tree, the current
 * establishment, the RRA flag and the selected "other" folder are static, so every instance and
 * every public counter method works on one shared tree, which stays null until getContent has run.
 * Clicks reach the mediator through changedSelection with the clicked node's id.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.admin.api.dto.arbre.AutresTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.BureauNumeriqueTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.CommunicationTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EleveArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EspaceTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EtablissementTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PagePubliqueTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PedagogieTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonneSupprimeeTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonnelsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ProfsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ServicesTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.UserTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.VieScolaireTreeModel;
import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;
import org.valnorex.services.ria.admin.api.services.dto.ArbreEtablissementDto;
import org.valnorex.services.ria.admin.api.services.dto.CategorieDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ServiceDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.enumerations.VueCategorieServiceEnum;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.EtablissementMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.tree.ModelStringProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AutreProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.BureauNumeriqueView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ClasseInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.CommunicationView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ElevesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.EspaceInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesLocauxView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.LyceeInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ParentsView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PedagogieView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersEducInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersonneSupprimeeView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ServicesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.SupprimerDossierAutreInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.UserInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.VieScolaireView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxAutresImport;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxImportNumeroMobile;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxNouvDossier;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxRechercheRattacher;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * <b>Rôle : </b>cette classe contient la vue du panel pour l'arbre de
 * l'établissement Titre Administration
 *
 */
public class EtablissementView
        extends ManagedBaseTabView< EtablissementMediator > {

  /**
   * Used as both the DOM id and the GXT item id of the tree panel at the end of getContent.
   */
  private static final String ARBRE_ID = "ARBRE_ID";

  /**
   * Created in getContent before the first getArbreInitial call; getArbreInitial reuses this same
   * instance as the root's third child on every rebuild, so parcoursItemsClasse finds it again
   * through its ServicesInfoView id and hangs the categories under it.
   */
  private ServicesTreeModel arbreServicesCategories;

  /**
   * Set from the last data received in setServicesCategoriesArbre and read by the click listener
   * through getEtablisementDto; it stays null until the first tree data has arrived.
   */
  private static EtablissementBaseModel etablisementDto;

  @Override
  public void show() {
    // Reselects the current node, or the root when nothing is selected, so the mediator shows the
    // matching view again when the tab comes back into view.
    setSelection();
  }

  /**
   * Vrai si l'établissement est sur le porteur RRA de la plateforme ; le
   * libellé du service de création web est alors remplacé
   */
  private static boolean porteurRRA = false;

  /**
   * Shared "other" folder selection: the click listener stores the clicked folder's id in it, or
   * null when the "other" node itself is clicked, and other classes reach it through the static
   * getter and setter.
   */
  public static DossierAutreData dossierAutreData = new DossierAutreData();

  /**
   * One panel shared by every instance; assigned in getContent and assigned again by
   * parcoursItemsClasse with the panel it was given.
   */
  private static TreePanel< FolderTreeModel > tree = null;

  /**
   * Finds each node whose exact class is AutresTreeModel (getClass().equals rejects subclasses),
   * replaces its count with nombre and rewrites its label as name plus count in brackets, so a
   * name "X" with nombre 4 gives "X (4)".
   */
  public void ajouterAutre(int nombre) {

    TreePanel< FolderTreeModel > tree = EtablissementView.tree;

    List< FolderTreeModel > itemList = tree.getStore().getAllItems();

    FolderTreeModel treeItem = null;
    // Raw iterator over every node of the store, nested ones included; each entry is cast back to
    // FolderTreeModel.
    for (Iterator iterator = itemList.iterator(); iterator.hasNext(); ) {
      treeItem = (FolderTreeModel) iterator.next();

      if (treeItem != null && treeItem.getClass().equals(
          AutresTreeModel.class )) {
        AutresTreeModel folderItem = (AutresTreeModel) treeItem;
        String nomStr = (String) (folderItem.get("name"));

        folderItem.setCount(nombre);
        // The label reads the count back from the model after setCount, so it shows the value just
        // stored.
        treeItem.set("text", nomStr + " (" + folderItem.get("count") + ")");
        // Collapsing and then expanding the parent makes the panel redraw the child with its new
        // label.
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), false);
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), true);
      }

    }

    // One repaint after the loop covers every node changed above.
    tree.repaint();
  }

  /**
   * Performs the same replacement as ajouterAutre: the count of the AutresTreeModel node becomes
   * nombre rather than being added to, and its label becomes "name (nombre)".
   */
  public void miseAJourCompteur(int nombre) {

    TreePanel< FolderTreeModel > tree = EtablissementView.tree;

    List< FolderTreeModel > itemList = tree.getStore().getAllItems();

    FolderTreeModel treeItem = null;
    for (Iterator iterator = itemList.iterator(); iterator.hasNext(); ) {
      treeItem = (FolderTreeModel) iterator.next();

      if (treeItem != null && treeItem.getClass().equals(
          AutresTreeModel.class )) {
        AutresTreeModel folderItem = (AutresTreeModel) treeItem;
        String nomStr = (String) (folderItem.get("name"));

        folderItem.setCount(nombre);
        treeItem.set("text", nomStr + " (" + folderItem.get("count") + ")");
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), false);
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), true);
      }

    }

    tree.repaint();
  }

  /**
   * Applies the same update to the deleted-persons node: the PersonneSupprimeeTreeModel count
   * becomes nombre and its label "name (nombre)", for example "X (2)" when nombre is 2.
   */
  public void ajouterPersonneSupprime(int nombre) {

    TreePanel< FolderTreeModel > tree = EtablissementView.tree;
    List< FolderTreeModel > itemList = tree.getStore().getAllItems();
    FolderTreeModel treeItem = null;
    for (Iterator iterator = itemList.iterator(); iterator.hasNext(); ) {
      treeItem = (FolderTreeModel) iterator.next();

      if (treeItem != null && treeItem.getClass().equals(
          PersonneSupprimeeTreeModel.class )) {
        PersonneSupprimeeTreeModel folderItem = (PersonneSupprimeeTreeModel) treeItem;
        String nomStr = (String) (folderItem.get("name"));
        folderItem.setCount(nombre);
        treeItem.set("text", nomStr + " (" + folderItem.get("count") + ")");
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), false);
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), true);
      }

    }

    tree.repaint();
  }

  /**
   * Lowers the count of the AutresTreeModel node by one, starting from the value stored under
   * "count", so 5 becomes 4 and the label "name (4)"; a count of 0 becomes -1, since no bound is
   * applied.
   */
  public void enleverAutre() {

    TreePanel< FolderTreeModel > tree = EtablissementView.tree;
    List< FolderTreeModel > itemList = tree.getStore().getAllItems();
    FolderTreeModel treeItem = null;
    for (Iterator iterator = itemList.iterator(); iterator.hasNext(); ) {
      treeItem = (FolderTreeModel) iterator.next();

      if (treeItem != null && treeItem.getClass().equals(
          AutresTreeModel.class )) {
        AutresTreeModel folderItem = (AutresTreeModel) treeItem;
        String nomStr = (String) (folderItem.get("name"));
        // The value under "count" is unboxed as an Integer, so setCount must have been called on
        // this node beforehand.
        folderItem.setCount(((Integer) (folderItem.get("count"))).intValue() - 1);
        treeItem.set("text", nomStr + " (" + folderItem.get("count") + ")");
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), false);
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), true);
      }

    }

    tree.repaint();
  }

  /**
   * Updates one of the two group sub-nodes, chosen by its label: the local-groups label when
   * localBln is true, the multi-establishment label when it is false. The chosen node's count
   * becomes compte and its label "name (compte)". The parent of every GrpTreeModel node is
   * refreshed, the group header included, since it is also a GrpTreeModel.
   */
  public void ajouterGroupe(boolean localBln, Integer compte) {

    // Reads the static panel directly rather than through a local copy as the other update methods
    // do.
    List< FolderTreeModel > itemList = tree.getStore().getAllItems();
    FolderTreeModel treeItem = null;
    for (Iterator iterator = itemList.iterator(); iterator.hasNext(); ) {
      treeItem = (FolderTreeModel) iterator.next();
      String nomStr = (String) (treeItem.get("name"));

      if (treeItem.getClass().equals(GrpTreeModel.class)) {
        // Nodes are matched by their exact "name", which getArbreInitial sets from the same
        // constants; a name carrying a suffix would not match.
        if (nomStr.equals(CONSTANTES.groupeLocauxView()) && localBln) {
          GrpTreeModel folderItem = (GrpTreeModel) treeItem;
          folderItem.setCount(compte);
          treeItem.set("text", nomStr + " (" + compte + ")");
        } else {
          if (nomStr.equals(CONSTANTES.groupeMultiEtablissement()) && !localBln) {
            GrpTreeModel folderItem = (GrpTreeModel) treeItem;
            folderItem.setCount(compte);
            treeItem.set("text", nomStr + " (" + compte + ")");
          }
        }
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), false);
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), true);
      }
    }

    tree.repaint();
  }

  /**
   * permet de mettre à jour les valeurs des nombres de d'écolier, prof,
   * personnel, groupe local, groupe étendu, et créer les nouveaux dossiers
   * 
   * @param tree l'arbre
   * @param arbre repésente l'ensemble des données de l'arbre -
   *          ArbreEtablissementDto
   */
  private void parcoursItemsClasse(
      TreePanel< FolderTreeModel > tree,
      ArbreEtablissementDto arbre) {

    // Walks every node of the store, the skeleton just added included; during this pass it
    // remembers the services, space, "other" and extended-groups nodes for the steps that follow.
    List< FolderTreeModel > childrenList = tree.getStore()
        .getAllItems();

    List< CategorieDto > categorieList = arbre.getCategorieDto();

    FolderTreeModel treeModelService = null;

    EspaceTreeModel espace = null;

    FolderTreeModel treeSup = null;

    FolderTreeModel autreFolderTreeItem = null;

    // Each node is recognised by the view class name stored under "id", so every node reached here
    // must carry a non-null "id" and "name".
    for (FolderTreeModel treeItem : childrenList) {

      if (treeItem.get("id").equals(ServicesInfoView.class.getName())) {
        treeModelService = treeItem;
      }

      if (treeItem.get("id").equals(EspaceInfoView.class.getName())) {
        espace = (EspaceTreeModel) treeItem;
      }
      String nomStr = (String) treeItem.get("name");

      // Drops any " (n)" suffix from the name, so "X (3)" becomes "X"; indexOf must be above zero,
      // so a name that starts with " (" is kept whole.
      if (nomStr.indexOf(" (") > 0) {
        nomStr = nomStr.substring(0, nomStr.indexOf(" ("));
      }
      if (treeItem.get("id").equals(ElevesInfoView.class.getName())) {
        EleveArbreTreeModel folderItem = (EleveArbreTreeModel) treeItem;
        folderItem.setCount(arbre.getNombrePersonneDto().getNombresEleves());
        // The label is reset to the bare name here and the number is held only through setCount.
        treeItem.set("text", nomStr);
      } else if (treeItem.get("id").equals(ParentsView.class.getName())) {
        ParentsTreeModel folderItem = (ParentsTreeModel) treeItem;
        folderItem.setCount(arbre.getNombrePersonneDto().getNombresParents());
        treeItem.set("text", nomStr);
      } else if (treeItem.get("id").equals(
          PersonneSupprimeeView.class.getName() )) {
        PersonneSupprimeeTreeModel folderItem = (PersonneSupprimeeTreeModel) treeItem;
        folderItem.setCount(arbre.getNombrePersonneDto()
            .getNombrePersonnesSupprimees());
        treeItem.set("text", nomStr);
      } else if (treeItem.get("id").equals(AutresInfoView.class.getName())) {
        AutresTreeModel folderItem = (AutresTreeModel) treeItem;
        folderItem.setCount(arbre.getNombrePersonneDto().getNombresAutres());
        treeItem.set("text", nomStr);
        // Kept so the "other" folders of the data can be attached under this node below.
        autreFolderTreeItem = treeItem;
      } else if (treeItem.get("id").equals(PersEducInfoView.class.getName())) {
        PersonnelsTreeModel folderItem = (PersonnelsTreeModel) treeItem;
        folderItem
            .setCount(arbre.getNombrePersonneDto().getNombrePersonnesEduc());
        treeItem.set("text", nomStr);
      } else if (treeItem.get("id").equals(GroupesLocauxView.class.getName())) {
        GrpTreeModel folderItem = (GrpTreeModel) treeItem;
        // Group counts arrive as objects that are turned into text and parsed, so they must print
        // as a decimal integer or parseInt throws.
        folderItem.setCount(Integer.parseInt(arbre.getNombreGroupesLocaux()
            .toString()));
        treeItem.set("text", nomStr);
      } else if (treeItem.get("id").equals(GroupesEtendusView.class.getName())) {
        GrpTreeModel folderItem = (GrpTreeModel) treeItem;
        folderItem.setCount(Integer.parseInt(arbre.getNombreGroupesEtendus()
            .toString()));
        treeItem.set("text", nomStr);
        // Kept so the extended-groups node can be removed below when the data does not allow it.
        treeSup = treeItem;
      }

      else if (treeItem.get("id").equals(ProfsInfoView.class.getName())) {
        ProfsTreeModel folderItem = (ProfsTreeModel) treeItem;
        folderItem.setCount(arbre.getNombrePersonneDto()
            .getNombresEnseignants());
        treeItem.set("text", nomStr);
      } else if (treeItem.get("id").equals(UserInfoView.class.getName())) {
        UserTreeModel folderItem = (UserTreeModel) treeItem;
        // This node is the "users" header, and it receives the teacher count from the data.
        folderItem.setCount(arbre.getNombrePersonneDto()
            .getNombresEnseignants());
        treeItem.set("text", nomStr);
      }

    }

    /*
     * Le noeud groupe étendu n'est conservé dans l'arbre que s'il est
     * autorisé.
     */
    if (treeSup != null) {
      if (!arbre.isGroupeEtenduBln()) tree.getStore().remove(treeSup);
    }

    // Each "other" folder in the data becomes a child of the "other" node: its id is the folder id
    // and its "type" is the folder-title constant that the click listener and
    // miseAJourCompteurDossierAutre use to recognise folders. A non-empty list needs the
    // AutresInfoView node to have been found in the loop above, because autreFolderTreeItem stays
    // null otherwise.
    List< DossierAutreData > dossierAutreList = arbre.getDossierAutreDataList();

    for (Iterator< DossierAutreData > iterator = dossierAutreList.iterator(); iterator
        .hasNext(); ) {

      DossierAutreData dossierAutreData = iterator.next();
      FolderTreeModel treeFolderTreeModel = new FolderTreeModel();
      treeFolderTreeModel.set("text",
          dossierAutreData.getNomDossier());
      treeFolderTreeModel.set("id", dossierAutreData
          .getDossierId());
      treeFolderTreeModel.set("type", CONSTANTES
          .dossierAutresInfoViewTitre());
      // The folder is added to the model's own children and to the store: expandAllSaufService and
      // miseAJourCompteurDossierAutre read the model children, while the panel displays the store.
      autreFolderTreeItem.add(treeFolderTreeModel);
      tree.getStore().add(autreFolderTreeItem,
          treeFolderTreeModel, false);
    }

    // Removes from the store whatever sits under the services node; the rebuild below then runs
    // only when the services model reports no children of its own.
    tree.getStore().removeAll(treeModelService);

    // Permet de composer l'arbre des services
    if (treeModelService != null && treeModelService.getChildCount() <= 0) {

      Iterator< ? > iteratorCategorie = categorieList.iterator();

      while (iteratorCategorie.hasNext()) {
        CategorieDto categorieDto = (CategorieDto) iteratorCategorie.next();

        // A category whose id has no view class mapped in VueCategorieServiceEnum gets null and is
        // skipped together with all its services.
        String categorieVueClasseNameStr = VueCategorieServiceEnum
            .getVueClasseParCategorieId(new Long(categorieDto.getIdInt()));

        if (categorieVueClasseNameStr != null) {

          // getFolderTreeModel picks the model subclass that matches the category's view class.
          FolderTreeModel folderCatTmp = getFolderTreeModel(categorieDto
              .getLibelleStr(), categorieVueClasseNameStr);

          // Categories and services are added to the store only and not to the model's children
          // list, unlike the "other" folders above.
          tree.getStore().add(treeModelService, folderCatTmp, false);

          Iterator< ServiceDto > iteratorService = categorieDto
              .getListeService().iterator();

          while (iteratorService.hasNext()) {

            ServiceDto serviceDto = iteratorService.next();

            // The service whose id equals SERVICE_BREVES_DU_NET is never listed, and any service
            // with no mapped view class is skipped below.
            if (serviceDto.getIdInt() != VueServiceEnum.SERVICE_BREVES_DU_NET
                .getServiceId().intValue()) {

              String serviceVueClasseNameStr = VueServiceEnum
                  .getVueClasseParServiceId(new Long(serviceDto.getIdInt()));

              if (serviceVueClasseNameStr != null) {

                FolderTreeModel itemTmp = new FolderTreeModel(serviceDto
                    .getLibelleStr(), serviceVueClasseNameStr);

                tree.getStore().add(folderCatTmp, itemTmp, false);

              }

            }

          }

        }

      }

    }

    // The space node's children are replaced only when the public page is enabled; otherwise it
    // keeps the children it already has.
    List< FolderTreeModel > filsPage;
    if (espace != null) {
      // On ajoute le noeud page publique si nécessaire
      filsPage = new ArrayList< >();

      if (arbre.isPagePubliqueBln()) {
        filsPage.add(new PagePubliqueTreeModel(CONSTANTES
            .etablissementViewClasse(), ClasseInfoView.class.getName()));
      }

      if (arbre.isPagePubliqueBln()) {
        tree.getStore().removeAll(espace);
        tree.getStore().add(espace, filsPage, false);
      }

    }

    ((FolderTreeModel) tree.getStore().getChild(0)).set("text", arbre
        .getEtablissementBaseModel().getName());

    // Stores the panel back in the static field; setServicesCategoriesArbre passes in the panel
    // held there, so it is the same panel.
    EtablissementView.tree = tree;

    EtablissementView.tree.repaint();

    // Collapses everything first so that expandAllSaufService leaves the services branch closed
    // and every other branch open.
    EtablissementView.tree.collapseAll();

    expandAllSaufService(EtablissementView.tree);
  }

  /**
   * Chooses the model subclass for a category from its view class name: the first of four known
   * views whose full class name ends with classeStr wins, so classeStr equal to PedagogieView's
   * full name gives a PedagogieTreeModel. A null or unmatched name gives a plain FolderTreeModel.
   */
  private FolderTreeModel getFolderTreeModel(String textStr, String classeStr) {
    if (classeStr != null) {
      if (BureauNumeriqueView.class.getName().endsWith(classeStr)) {
        return new BureauNumeriqueTreeModel(textStr, classeStr);
      }
      if (CommunicationView.class.getName().endsWith(classeStr)) {
        return new CommunicationTreeModel(textStr, classeStr);
      }
      if (PedagogieView.class.getName().endsWith(classeStr)) {
        return new PedagogieTreeModel(textStr, classeStr);
      }
      if (VieScolaireView.class.getName().endsWith(classeStr)) {
        return new VieScolaireTreeModel(textStr, classeStr);
      }
    }
    return new FolderTreeModel(textStr, classeStr);
  }

  /**
   * Entry point when the tree data arrives. The establishment is stored at once, but the rebuild
   * runs only in the success callback; on failure just an error is logged, and the tree keeps its
   * previous content while the loading mask is left unchanged.
   */
  public void setServicesCategoriesArbre(final ArbreEtablissementDto map) {

    etablisementDto = map.getEtablissementBaseModel();

    AnnuaireProxy annuaireProxy = new AnnuaireProxy();

    // On récupère tout d'abord le code porteur RRA de la plateforme pour
    // savoir si l'établissement est sur ce porteur et ainsi savoir si l'on
    // doit renommer le service de création web
    annuaireProxy.getCodePorteurRRA(new AsyncCallback< String >() {

      public void onFailure(Throwable caught) {
        Log.error("Erreur", caught,
            "Erreur lors de la r\ufffdcup\ufffdration du code porteur RRA");
      }

      public void onSuccess(String result) {
        // Compares the establishment's carrier with the returned code, so getPorteur must return a
        // non-null value.
        porteurRRA = etablisementDto.getPorteur().equals(result);

        // The relabelling edits the ServiceDto objects inside map before parcoursItemsClasse reads
        // them, so the new label reaches the services node.
        if (porteurRRA) {
          List< CategorieDto > categoriesDtoList = map
              .getCategorieDto();
          for (CategorieDto categorieDtoIt : categoriesDtoList) {
            // Si on trouve la catégorie 'communication', alors on filtre la
            // liste de ses services
            if (VueCategorieServiceEnum.CATEGORIE_COMMUNICATION
                .getCategorieId().intValue() == categorieDtoIt.getIdInt()) {
              List< ServiceDto > servicesDtoList = categorieDtoIt
                  .getListeService();
              for (ServiceDto serviceDtoIt : servicesDtoList) {
                // Puis, si l'on trouve le service 'création web', alors
                // on change le libellé
                if (VueServiceEnum.SERVICE_CREATION_WEB.getServiceId().intValue() == serviceDtoIt
                    .getIdInt()) {
                  serviceDtoIt.setLibelleStr(ConstantesProvider
                      .getConstantes().boticelyViewTitre());
                  // Stops at the first matching service within the communication category.
                  break;
                }
              }
            }
          }
        }
        // Uses the panel held in the static field, so getContent must already have built it.
        final TreePanel< FolderTreeModel > arbre = tree;

        arbre.getStore().removeAll();

        // The store is emptied and refilled with a fresh skeleton, children included, before
        // parcoursItemsClasse runs, because that method searches the skeleton nodes by id.
        arbre.getStore().add(getArbreInitial(), true);

        parcoursItemsClasse(arbre, map);

        // The mask is cleared only once the tree has been rebuilt.
        setLoadingMask(false);

        EtablissementProxy etablissmentProxy = new EtablissementProxy();
        // The journal is shown only after the tree has been rebuilt.
        etablissmentProxy.lanceShowJournal();
      }
    });
  }

  /**
   * Finds the first node whose id text equals classeStr, makes it the only selection and fires
   * click, cell-click and select events on the selection model. When shownoeud is true an OnClick
   * follows on the panel, which runs the click listener from getContent and passes the selected
   * node's id to the mediator; if no node matched, the previous selection is still in place and is
   * the one sent.
   */
  public void setSelection(String classeStr, boolean shownoeud) {
    List< FolderTreeModel > list = tree.getStore().getAllItems();
    for (FolderTreeModel folderTreeModel : list) {
      // Folder nodes keep a Long under "id", so the id is turned into text before it is compared
      // with the class name.
      String s = folderTreeModel.get("id") == null ? null : folderTreeModel
          .get("id").toString();
      if (s != null && s.equals(classeStr)) {
        List<FolderTreeModel> selection = new ArrayList<>();
        selection.add(folderTreeModel);
        tree.getSelectionModel().setSelection(selection);

        /*
         * Utile pour la gestion de l'affichage contextuel des pages.
         */
        tree.getSelectionModel().fireEvent(Events.OnClick);
        tree.getSelectionModel().fireEvent(Events.CellClick);
        tree.getSelectionModel().fireEvent(Events.Select);
        break;
      }
    }

    if (shownoeud) tree.fireEvent(Events.OnClick);

  }

  public void setSelection(String classeStr) {
    // The single-argument form always fires the panel click, so the matching view is shown.
    setSelection(classeStr, true);
  }

  /**
   * Permet d'afficher la vue sélectionné.
   */
  public void setSelection() {
    // Does nothing before getContent has built the panel. Otherwise it reopens the first selected
    // node's view, or the root's LyceeInfoView when nothing is selected.
    if (tree != null) {
      String classeStr = null;
      if (tree.getSelectionModel() != null
          && tree.getSelectionModel().getSelectedItems() != null
          && tree.getSelectionModel().getSelectedItems().size() > 0) {
        FolderTreeModel folderTreeModel = tree.getSelectionModel()
            .getSelectedItems().get(0);
        classeStr = (String) folderTreeModel.get("id");
      }
      if (classeStr == null) {
        classeStr = LyceeInfoView.class.getName();
      }
      setSelection(classeStr);

    }
  }

  /**
   * Label constants are fetched once when the class loads; they give the display texts and are
   * also the names used for matching nodes in the group updates and the context-menu listener.
   */
  private static final ConstantesServices CONSTANTES = ConstantesProvider
      .getConstantes();

  /**
   * Menu item ids are set in cliqueDroitArbre and looked up with getItemByItemId in the
   * ContextMenu listener to show or hide each entry.
   */
  private static final String INSERT_ITEM = "INSERT_ITEM";

  private static final String DELETE_ITEM = "DELETE_ITEM";

  private static final String IMPORT_ITEM = "IMPORT_ITEM";

  private static final String IMPORT_MOBILE_ITEM = "IMPORT_MOBILE_ITEM";

  private static final String ATTACH_ITEM = "ATTACH_ITEM";

  private static final String INSERT_ITEM_DOSSIER_AUTRE = "INSERT_ITEM_DOSSIER_AUTRE";

  private static final String DELETE_ITEM_DOSSIER_AUTRE = "DELETE_ITEM_DOSSIER_AUTRE";

  /**
   * Builds a fresh skeleton on each call: the root, then users (students, teachers, staff,
   * parents, others, deleted persons), groups (local and multi-establishment), the shared services
   * node and the space node, in that display order. Counts, "other" folders and service nodes are
   * added later by parcoursItemsClasse.
   */
  private EtablissementTreeModel getArbreInitial() {
    EspaceTreeModel espaceTreeModel = new EspaceTreeModel(CONSTANTES
        .etablissementViewEspace(), EspaceInfoView.class.getName());

    UserTreeModel usersFolderTreeModel = new UserTreeModel(CONSTANTES
        .etablissementViewUser(), UserInfoView.class.getName(), false,
        new FolderTreeModel[] {
            new EleveArbreTreeModel(CONSTANTES
                .etablissementViewEleves(), ElevesInfoView.class.getName()),
            new ProfsTreeModel(CONSTANTES
                .etablissementViewProfesseurs(), ProfsInfoView.class.getName()),
            new PersonnelsTreeModel(CONSTANTES
                .etablissementViewPersonnels(), PersEducInfoView.class.getName()),
            new ParentsTreeModel(CONSTANTES
                .etablissementViewParents(), ParentsView.class.getName()),
            new AutresTreeModel(CONSTANTES
                .etablissementViewAutres(), AutresInfoView.class.getName()),
            new PersonneSupprimeeTreeModel(CONSTANTES
                .personneSupprimerLogique(), PersonneSupprimeeView.class
                .getName()) });

    GrpTreeModel groupesFolderTreeModel = new GrpTreeModel(CONSTANTES
        .etablissementViewGroupes(), GroupesInfoView.class
        .getName(), false,
        new GrpTreeModel[] {
            new GrpTreeModel(CONSTANTES
                .groupeLocauxView(), GroupesLocauxView.class.getName()),
            new GrpTreeModel(CONSTANTES.groupeMultiEtablissement(),
                GroupesEtendusView.class.getName()) });

    // arbreServicesCategories must already exist; getContent creates it before its first call
    // here.
    EtablissementTreeModel rootTreeFolderModel = new EtablissementTreeModel(
        CONSTANTES.etablissementTree(), LyceeInfoView.class
            .getName(), false,
        new FolderTreeModel[] { usersFolderTreeModel,
            groupesFolderTreeModel, arbreServicesCategories,
            espaceTreeModel });

    return rootTreeFolderModel;
  }

  @Override
  public Container< ? > getContent() {

    // Asks for the directory constants and the tree data before the panel exists; the panel shows
    // only the skeleton until the data returns through setServicesCategoriesArbre.
    AnnuaireProxy proxy = new AnnuaireProxy();
    // On récupère les constantes du service d'annuaire
    proxy.recuperationConstantes();

    setText(CONSTANTES.etablissementViewTitre());
    setScrollMode(Style.Scroll.AUTO);

    EtablissementProxy etablissmtProxy = new EtablissementProxy();
    etablissmtProxy.getArbre();

    // Must be created before getArbreInitial below, which places this instance under the root.
    arbreServicesCategories = new ServicesTreeModel(CONSTANTES
        .etablissementViewService(), ServicesInfoView.class.getName());

    TreeStore< FolderTreeModel > treeStore = new TreeStore<>();

    // The true flag adds the skeleton together with all its children.
    treeStore.add(getArbreInitial(), true);

    tree = new TreePanel< FolderTreeModel >(treeStore);
    tree.setStyleAttribute("background", "white");
    tree.setBorders(false);
    tree.setDisplayProperty("text");
    tree.setAutoHeight(true);
    tree.setIconProvider(new ModelStringProvider());
    tree.setAutoLoad(true);
    tree.getStyle().setLeafIcon(IconHelper.create("app-icon-tree"));

    // Routes a click by node kind. A folder under "other" carries the folder-title type: its id
    // becomes the shared folder id, the combos are reloaded and the parent's id is sent to the
    // mediator. A click on the "other" node clears the folder id and reloads the same combos; any
    // node with an id then sends that id.
    tree.addListener(Events.OnClick,
        new Listener< TreePanelEvent< FolderTreeModel > >() {

          public void handleEvent(TreePanelEvent< FolderTreeModel > te) {

            FolderTreeModel folderTreeModel = (FolderTreeModel) te
                    .getTreePanel().getSelectionModel().getSelectedItem();

            if (folderTreeModel != null) {

              /*
               * Déclanche le rafraichissement du datagrid. En effet, il faut
               * mettre à jour les listes déroulantes du datagrids.
               */
              if (folderTreeModel != null
                      && folderTreeModel.get("type") != null
                      && folderTreeModel.get("type") == CONSTANTES
                              .dossierAutresInfoViewTitre()) {

                // Folder nodes keep their id as a Long, which is stored as the selected folder.
                dossierAutreData.setDossierId((Long) folderTreeModel
                    .get("id"));

                AutresInfoView.refreshCombo();

                // Needs the establishment set by setServicesCategoriesArbre, which is null before
                // the first data.
                new AutreProxy().loadDossierCombox(getEtablisementDto()
                    .getId());

                ((EtablissementMediator) mediator)
                    .changedSelection(folderTreeModel.getParent().get("id")
                        .toString());
              } else {
                if (folderTreeModel != null
                        && folderTreeModel.get("id") == AutresInfoView.class
                                .getName()) {

                  dossierAutreData.setDossierId(null);

                  AutresInfoView.refreshCombo();

                  new AutreProxy().loadDossierCombox(getEtablisementDto()
                      .getId());
                }

                if (folderTreeModel != null && folderTreeModel.get("id") != null) {
                  ((EtablissementMediator) mediator)
                      .changedSelection(folderTreeModel.get("id").toString());
                }
              }
            }

            // Repaints after every click, whichever branch ran.
            te.getTreePanel().repaint();

          }
        });

    // The menu is built once, and the listener below adjusts which items are visible before each
    // display.
    tree.setContextMenu(cliqueDroitArbre());

    // Before the menu appears it is adjusted to the selected node. Students, teachers and staff
    // show only attach; parents show only the mobile import; "other" shows add, delete, import and
    // the two folder items while hiding attach and mobile import. Any other node, or one without
    // "name", cancels the event so no menu appears; with no selection nothing is changed.
    tree.addListener(Events.ContextMenu,
        new Listener< BaseEvent >() {
          public void handleEvent(BaseEvent be) {
            if (tree != null && tree.getSelectionModel() != null
                && tree.getSelectionModel().getSelectedItem() != null) {
              FolderTreeModel folderTreeModel = tree.getSelectionModel()
                  .getSelectedItem();
              Map< String, Object > map = folderTreeModel.getProperties();

              // Matching uses startsWith on "name", so a name that begins with one of these labels
              // also qualifies.
              if (map != null && map.containsKey("name")
                  && (folderTreeModel.get("name").toString().startsWith(
                      CONSTANTES.etablissementViewEleves())
                  || folderTreeModel.get("name").toString().startsWith(
                      CONSTANTES.etablissementViewProfesseurs())
                  || folderTreeModel.get("name").toString().startsWith(
                      CONSTANTES.etablissementViewParents())
                  || folderTreeModel.get("name").toString().startsWith(
                      CONSTANTES.etablissementViewPersonnels())
                  || folderTreeModel.get("name").toString().startsWith(
                      CONSTANTES.etablissementViewAutres()))) {

                if (folderTreeModel.get("name").toString().startsWith(
                    CONSTANTES.etablissementViewEleves())
                    || folderTreeModel.get("name").toString().startsWith(
                            CONSTANTES.etablissementViewProfesseurs())
                    || folderTreeModel.get("name").toString().startsWith(
                            CONSTANTES.etablissementViewPersonnels())) {
                  tree.getContextMenu().getItemByItemId(ATTACH_ITEM)
                      .show();
                  tree.getContextMenu().getItemByItemId(DELETE_ITEM)
                      .hide();
                  tree.getContextMenu().getItemByItemId(IMPORT_ITEM)
                      .hide();
                  tree.getContextMenu().getItemByItemId(
                      INSERT_ITEM_DOSSIER_AUTRE).hide();
                  tree.getContextMenu().getItemByItemId(
                      DELETE_ITEM_DOSSIER_AUTRE).hide();
                  tree.getContextMenu().getItemByItemId(IMPORT_MOBILE_ITEM)
                      .hide();

                } else {
                  if (folderTreeModel.get("name").toString().startsWith(
                      CONSTANTES.etablissementViewParents())) {

                    tree.getContextMenu().getItemByItemId(IMPORT_MOBILE_ITEM)
                        .show();
                    tree.getContextMenu().getItemByItemId(ATTACH_ITEM).hide();
                    tree.getContextMenu().getItemByItemId(DELETE_ITEM).hide();
                    tree.getContextMenu().getItemByItemId(IMPORT_ITEM).hide();
                    tree.getContextMenu().getItemByItemId(
                        INSERT_ITEM_DOSSIER_AUTRE).hide();
                    tree.getContextMenu().getItemByItemId(
                        DELETE_ITEM_DOSSIER_AUTRE).hide();
                  } else {
                    if (folderTreeModel.get("name").toString().startsWith(
                        CONSTANTES.etablissementViewAutres())) {

                      tree.getContextMenu().getItemByItemId(ATTACH_ITEM)
                          .hide();
                      tree.getContextMenu().getItemByItemId(INSERT_ITEM)
                          .show();
                      tree.getContextMenu().getItemByItemId(DELETE_ITEM)
                          .show();
                      tree.getContextMenu().getItemByItemId(IMPORT_ITEM)
                          .show();
                      tree.getContextMenu().getItemByItemId(
                          INSERT_ITEM_DOSSIER_AUTRE).show();
                      tree.getContextMenu().getItemByItemId(
                          DELETE_ITEM_DOSSIER_AUTRE).show();
                      tree.getContextMenu().getItemByItemId(IMPORT_MOBILE_ITEM)
                          .hide();
                    }
                  }
                }

              } else {
                // Cancelling stops the context menu for nodes outside the five user categories.
                be.setCancelled(true);
              }
            }
          }
        });

    // Opens every branch except services on the skeleton, before any data arrives.
    expandAllSaufService(tree);

    tree.setId(ARBRE_ID);
    tree.setItemId(ARBRE_ID);

    final ContentPanel panel = new ContentPanel();
    panel.add(tree);
    panel.setLayout(new FitLayout());
    panel.setHeaderVisible(false);

    // Vertical scrolling on the panel lets the auto-height tree grow beyond the visible area.
    panel.setScrollMode(Style.Scroll.AUTOY);

    return panel;
  }

  /**
   * Builds the right-click menu with seven items, each tagged with an item id so the ContextMenu
   * listener can show or hide it for the selected node.
   */
  private Menu cliqueDroitArbre() {

    Menu menu = new Menu();
    menu.setWidth(200);

    MenuItem insert = new MenuItem();
    insert.setItemId(INSERT_ITEM);
    insert.setText(CONSTANTES.ajouterUtilisateur());
    insert.setIconStyle("app-icon-add");
    insert.addSelectionListener(new SelectionListener< MenuEvent >() {
      public void componentSelected(MenuEvent ce) {
        // Passes the selected node's name to the mediator, which picks the kind of user to add.
        FolderTreeModel folderTreeModel = (FolderTreeModel) tree
            .getSelectionModel().getSelectedItem();
        ((EtablissementMediator) mediator).ajouterUtilisateur(folderTreeModel
            .get("name").toString());
      }
    });
    menu.add(insert);

    MenuItem delete = new MenuItem();
    delete.setItemId(DELETE_ITEM);
    delete.setText(CONSTANTES.supprimerUtilisateur());
    delete.setIconStyle("app-icon-delete");
    delete.addSelectionListener(new SelectionListener< MenuEvent >() {

      // Asks for the deletion form through a mediator notification with null body and type.
      public void componentSelected(MenuEvent ce) {
        ((EtablissementMediator) getMediator()).sendNotification(
            EtablissementMediator.FORM_SUPPRIMER_AUTRE, null, null);
      }
    });
    menu.add(delete);

    MenuItem importMasse = new MenuItem();
    importMasse.setItemId(IMPORT_ITEM);
    importMasse.setText(CONSTANTES.importUtilisateur());
    importMasse.setIconStyle("app-icon-add");
    importMasse.addSelectionListener(new SelectionListener< MenuEvent >() {
      public void componentSelected(MenuEvent ce) {

        ((EtablissementMediator) mediator).changedSelection(AutresInfoView.class
            .getName());
        MsgBoxAutresImport messageBoxAutresImport = new MsgBoxAutresImport();
        messageBoxAutresImport.show();

      }
    });
    menu.add(importMasse);

    MenuItem importPortable = new MenuItem();
    importPortable.setItemId(IMPORT_MOBILE_ITEM);
    importPortable.setText(CONSTANTES.importNumeroMobile());
    importPortable.setIconStyle("app-icon-add");
    importPortable.addSelectionListener(new SelectionListener< MenuEvent >() {
      public void componentSelected(MenuEvent ce) {

        ((EtablissementMediator) mediator).changedSelection(AutresInfoView.class
            .getName());
        MsgBoxImportNumeroMobile messageBoxImportNumeroMobile = new MsgBoxImportNumeroMobile();
        messageBoxImportNumeroMobile.show();

      }
    });
    menu.add(importPortable);

    MenuItem rattache = new MenuItem();
    rattache.setItemId(ATTACH_ITEM);
    rattache.setText(CONSTANTES.MenuUtilisateurRattacherUtilisateur());
    rattache.setIconStyle("app-icon-add");
    rattache.addSelectionListener(new SelectionListener< MenuEvent >() {
      public void componentSelected(MenuEvent ce) {

        // Opens the search-and-attach dialog without changing the current view.
        MsgBoxRechercheRattacher messageBox = new MsgBoxRechercheRattacher();
        messageBox.show();

      }
    });
    menu.add(rattache);
    // ------------------------------------------------
    // -- Ajouter dossier --
    // ------------------------------------------------
    MenuItem ajouterDossier = new MenuItem();
    ajouterDossier.setItemId(INSERT_ITEM_DOSSIER_AUTRE);
    ajouterDossier.setText(CONSTANTES.ajouterDossier());
    ajouterDossier.setIconStyle("app-icon-add");
    ajouterDossier.addSelectionListener(new SelectionListener< MenuEvent >() {
      public void componentSelected(MenuEvent ce) {
        ((EtablissementMediator) mediator).changedSelection(AutresInfoView.class
            .getName());
        MsgBoxNouvDossier messageBox = new MsgBoxNouvDossier();
        messageBox.show();

      }
    });
    menu.add(ajouterDossier);

    // ------------------------------------------------
    // -- Supprimer dossier --
    // ------------------------------------------------
    MenuItem supprimerDossier = new MenuItem();
    supprimerDossier.setItemId(DELETE_ITEM_DOSSIER_AUTRE);
    supprimerDossier.setText(CONSTANTES.supprimerDossier());
    supprimerDossier.setIconStyle("app-icon-delete");
    supprimerDossier.addSelectionListener(new SelectionListener< MenuEvent >() {
      public void componentSelected(MenuEvent ce) {
        ((EtablissementMediator) mediator)
            .changedSelection(SupprimerDossierAutreInfoView.class
                .getName());
        ((EtablissementMediator) getMediator()).sendNotification(
            EtablissementMediator.FORM_SUPPRIMER_DOSSIER, null,
            null);
      }
    });
    menu.add(supprimerDossier);

    return menu;
  }

  /**
   * Déplie l'arbre en laissant fermé le noeud des services
   */
  private void expandAllSaufService(TreePanel tree) {

    // Only the first root is used: it is expanded, and each of its direct model children except
    // the services node is expanded deeply, the third argument asking for all descendants.
    List< FolderTreeModel > folderTreeModelList = tree.getStore()
        .getRootItems();

    tree.setExpanded(folderTreeModelList.get(0), true);
    FolderTreeModel folderRoot = folderTreeModelList.get(0);

    List< ModelData > modelDataList = folderRoot.getChildren();

    for (ModelData modelData : modelDataList) {
      // Each child of the root must carry an "id", as every skeleton node does.
      if (!modelData.get("id").equals(
          ServicesInfoView.class.getName())) {
        tree.setExpanded(modelData, true, true);
      }
    }

  }

  /**
   * Returns null until setServicesCategoriesArbre has received its first data.
   */
  public static EtablissementBaseModel getEtablisementDto() {
    return etablisementDto;
  }

  /**
   * Matches nodes by getClass().toString(), which yields "class " followed by the full class name,
   * so nomClass must have that form, such as "class " plus ProfsTreeModel's full name. Only the
   * label changes to "name (nombre)"; setCount is not called, so the model count keeps its old
   * value.
   */
  public void miseAJourCompteur(String nomClass, int nombre) {

    TreePanel< FolderTreeModel > tree = EtablissementView.tree;

    List< FolderTreeModel > itemList = tree.getStore().getAllItems();

    FolderTreeModel treeItem = null;
    for (Iterator iterator = itemList.iterator(); iterator.hasNext(); ) {
      treeItem = (FolderTreeModel) iterator.next();

      if (treeItem != null
          && treeItem.getClass().toString().equals(nomClass)) {
        String nomStr = (String) (treeItem.get("name"));
        treeItem.set("text", nomStr + " (" + nombre + ")");
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), false);
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), true);
      }
    }
    tree.repaint();
  }

  /**
   * Same selection as ajouterGroupe, with an int: the local-groups node when localBln is true, the
   * multi-establishment node otherwise, each getting count and label "name (nombre)".
   */
  public void miseAJourCompteurGroupe(boolean localBln, int nombre) {

    TreePanel< FolderTreeModel > tree = EtablissementView.tree;

    List< FolderTreeModel > itemList = tree.getStore().getAllItems();

    FolderTreeModel treeItem = null;
    for (Iterator iterator = itemList.iterator(); iterator.hasNext(); ) {
      treeItem = (FolderTreeModel) iterator.next();
      String nomStr = (String) (treeItem.get("name"));
      if (treeItem.getClass().equals(GrpTreeModel.class)) {
        if (nomStr.equals(CONSTANTES.groupeLocauxView()) && localBln) {
          GrpTreeModel folderItem = (GrpTreeModel) treeItem;
          folderItem.setCount(nombre);
          treeItem.set("text", nomStr + " (" + nombre + ")");
        } else {
          if (nomStr.equals(CONSTANTES.groupeMultiEtablissement()) && !localBln) {
            GrpTreeModel folderItem = (GrpTreeModel) treeItem;
            folderItem.setCount(nombre);
            treeItem.set("text", nomStr + " (" + nombre + ")");
          }
        }
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), false);
        tree.setExpanded((FolderTreeModel) ((FolderTreeModel) treeItem).getParent(), true);
      }

    }
    tree.repaint();
  }

  /**
   * For each folder child of the "other" node, recognised by its folder-title type, it looks up
   * entries whose folder id equals the child's id and sets the label to "name (count)", for
   * example "X (7)". It walks the model children, which holds folders because parcoursItemsClasse
   * and miseAJourDossierAutre add them to both the model and the store.
   */
  public void miseAJourCompteurDossierAutre(List< DossierAutreData > dossierAutreDataList) {

    TreePanel< FolderTreeModel > tree = EtablissementView.tree;

    List< FolderTreeModel > itemList = tree.getStore().getAllItems();

    for (FolderTreeModel treeItem : itemList) {

      // Comparing class strings amounts to an exact class match, as in the other update methods.
      if (treeItem != null
          && treeItem.getClass().toString().equals(
              AutresTreeModel.class.toString())) {
        for (ModelData modelData : treeItem.getChildren()) {
          if (modelData.get("type") == CONSTANTES
              .dossierAutresInfoViewTitre()) {
            for (Iterator< DossierAutreData > iterator = dossierAutreDataList
                .iterator(); iterator.hasNext(); ) {
              DossierAutreData dossierAutreData = iterator.next();
              // Ids are compared with equals, so the child's stored id and the entry's folder id
              // must be of the same boxed type to match.
              if (modelData.get("id").equals(
                  dossierAutreData.getDossierId())) {
                String nomStr = dossierAutreData.getNomDossier();
                modelData.set("text", nomStr + " ("
                    + dossierAutreData.getNombreAutre() + ")");
                tree.setExpanded((FolderTreeModel) ((FolderTreeModel) modelData).getParent(),
                    false);
                tree.setExpanded((FolderTreeModel) ((FolderTreeModel) modelData).getParent(),
                    true);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Rebuilds the folders under the last AutresTreeModel node found: its children are removed from
   * both the store and the model, then one folder per entry is added with label "name (count)",
   * the folder id and the folder-title type. An empty list leaves the node with no folders.
   */
  public void miseAJourDossierAutre(List< DossierAutreData > dossierAutreDataList) {

    TreePanel< FolderTreeModel > tree = EtablissementView.tree;

    FolderTreeModel autreFolderTreeModel = null;
    List< FolderTreeModel > itemList = tree.getStore().getAllItems();

    for (FolderTreeModel treeItem : itemList) {

      if (treeItem != null
          && treeItem.getClass().toString().equals(
              AutresTreeModel.class.toString())) {
        autreFolderTreeModel = treeItem;
      }
    }

    // The store and the model are both cleared so they stay in step, since
    // miseAJourCompteurDossierAutre reads the model children.
    tree.getStore().removeAll(autreFolderTreeModel);

    ((FolderTreeModel) autreFolderTreeModel).removeAll();

    for (Iterator< DossierAutreData > iterator = dossierAutreDataList.iterator(); iterator
        .hasNext(); ) {

      DossierAutreData dossierAutreData = iterator.next();
      FolderTreeModel treeFolderTreeModel = new FolderTreeModel();
      treeFolderTreeModel.set("text", dossierAutreData
          .getNomDossier()
          + " (" + dossierAutreData.getNombreAutre() + ")");
      treeFolderTreeModel.set("id", dossierAutreData
          .getDossierId());
      treeFolderTreeModel.set("type", CONSTANTES
          .dossierAutresInfoViewTitre());
      autreFolderTreeModel.add(treeFolderTreeModel);
      tree.getStore().add(autreFolderTreeModel,
          treeFolderTreeModel, false);
    }

    // Collapsing and then expanding the node makes the new folders and labels show before the
    // repaint.
    tree.setExpanded(((FolderTreeModel) autreFolderTreeModel), false);
    tree.setExpanded(((FolderTreeModel) autreFolderTreeModel), true);
    tree.repaint();
  }

  public static DossierAutreData getDossierAutreData() {
    return dossierAutreData;
  }

  public static void setDossierAutreData(DossierAutreData dossierAutreData) {
    // Replaces the shared object that the click listener writes the selected folder id into.
    EtablissementView.dossierAutreData = dossierAutreData;
  }

  /**
   * Il sera à <code>true</code> si le porteur de l'établissement est le
   * porteur RRA de la plateforme
   */
  public static boolean isPorteurRRA() {
    // False until the success callback in setServicesCategoriesArbre sets it, and afterwards
    // reflects the last data received.
    return porteurRRA;
  }

}
