/*
 * Builds an editor for extended groups from two trees: a left tree of groups loaded lazily through
 * GroupesEtendusProxy, and a fixed right tree listing establishments and their person categories.
 * Drags, right-click copy and paste all go through copierDeplacerDeposer, which uses
 * copierCollerTreeItem and nomTreeItem to turn a source model into a left-tree item. Along the way
 * it records server-side additions in idAjoutList and removals in idSuppressionList. sauvegarder
 * converts the left tree into nested ArbresGroupesDto with listeArbres and sends them with both
 * lists, and show(Tree) then clears the lists and the dirty flag. Most state is static, so the
 * clipboard model, the change lists, the local/generic switch and the establishment id are shared
 * by every instance, and contentPanel must run before the methods that use treeFige or treeGauche.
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
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxAjoutGroup;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLyceeGroupeEtendu;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Contient la méthode responsable de la création du module de gestion des
 * groupes étendu
 *
 */
public class GroupesEtendusView extends Vue2View{

    /**
     * Les constantes
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * Libellé du groupe en cours de création ou de renommage
     */
    private String nouveauGroupe =  "";

    /**
     * Item id given to the right-hand tree in contentPanel; show() and collapseAll() find the tree
     * again by looking up this same text inside the panel.
     */
    public static final String TREE_FIGE_STR = "treeFigeStr";

    /**
     * boolean permettant de savoir si l'on doit charger les groupes locaux ou
     * génériques
     */
    private static boolean groupeLocalBln = true;

    /**
     * Nom du RACINE du treeStore (Interne)
     */
    private static String RACINE = "RACINE";

    /**
     * Raised by drops, pastes, inserts, renames and removals, and lowered by show(Tree) and
     * sauvegarder. While it is true, collapsing the top node of the left tree asks for
     * confirmation, and sauvegarder only sends anything when it is true.
     */
    private boolean isDirty = false;

    /**
     * Item id of the left tree; the BeforeCollapse listener compares against it so the
     * unsaved-changes confirmation only ever concerns this tree.
     */
    private static final String ARBRE_GAUCHE = "ARBRE_GAUCHE";

    /**
     * Référence sur l'arbre de gauche
     */
    private Tree treeGauche;

    /**
     * Liste des élément ajouté à la base
     */
    private static List<String> idAjoutList = new ArrayList<String>();

    /**
     * Liste des élément enlevé de la base
     */
    private static List<ArbresGroupesDto> idSuppressionList = new ArrayList<ArbresGroupesDto>();

    /**
     * Single static slot reused for both loaders: contentPanel first stores the left tree's loader
     * here, then overwrites it with the right tree's loader. The final loader.load(null) in
     * contentPanel therefore loads the right tree.
     */
    private static TreeLoader<ModelData> loader;

    /**
     * Binds the left tree to its store; the drop target and the left drag source are both built on
     * it.
     */
    private static TreeBinder<ModelData> binder;

    /**
     * Raised around programmatic collapse-all calls so the BeforeCollapse listener lets every node
     * close without prompting; the Collapse listener lowers it again after each collapse.
     */
    private static boolean collapseBln = false;

    /**
     * Id of the group an item was dragged out of in the left tree, captured at drag start; a later
     * MOVE records it as ID_PERE of the removal entry sent to the server.
     */
    private static String idOrigineGroupeStr = "";

    /**
     * Parent of the item being dragged in the left tree. The right-tree drag and the right-tree
     * Copy menu set it to null, which makes copierDeplacerDeposer store the model on the target
     * instead of re-adding it to an old parent.
     */
    private static TreeItem itemParent;

    /**
     * Only read and written through the static getItem and setItem accessors.
     */
    private static TreeItem item;

    /**
     * Clipboard model shared by drag and drop and by the copy/paste menus. It is set by either
     * drag start, by the right tree's Copy action and by ajouterListGroupeUtilisateurTrouve;
     * copierDeplacerDeposer sets it back to null on its normal path. The left menu only offers
     * Paste while it is not null.
     */
    private static ModelData modelData;

    /**
     * Right-hand tree of establishments and their person categories, created by contentPanel and
     * used as the drag source for copies.
     */
    private static Tree treeFige;

    /**
     * Establishment id stamped as "etablissement" on models copied in generic mode. In local mode
     * it is re-synced with the establishment chosen in EtablissementView each time the right tree
     * loads or is reset.
     */
    private static String etablissementId = "";

    /**
     * Establishment name appended in parentheses to copied labels in generic mode, e.g. a label L
     * becomes "L (name)". show(Tree) refreshes it from the right tree's first node.
     */
    private static String nomEtablissementStr;

    /**
     * Key under which copierDeplacerDeposer stores the pending model on the target item's model
     * when there is no original left-tree parent to put it back under.
     */
    public static final String COPIER = "copier";

    /**
     * Item data key marking a freshly created item. Confirming a rename or description clears it,
     * and cancelling a rename while it is still true removes the item from the tree.
     */
    private static final String NOUVEAU = "nouveau";

    /**
     * Returned by getIdGroupeAdmin; ajouterListGroupeUtilisateurTrouve resets it to null once the
     * search results have been pasted.
     */
    private static  String identifiantGroupeRecherche = null;

    /**
     * Messag box permettant d'afficher l'attente des enfants
     */
    private static MessageBox messageProgressBar;

    /**
     * Points the right tree at another establishment: the model's "id" and "name" go into the
     * shared static fields, the first node is relabelled with the model's "text" value, and
     * collapseArbreDroit closes the tree and turns off text selection on its top items. Requires
     * contentPanel to have created treeFige and its first node.
     */
    public void setEtablissementBaseModel(EtablissementBaseModel model){
        etablissementId = (String)model.get("id");
        nomEtablissementStr = (String)model.get("name");
        treeFige.getRootItem().getItem(0).setText(model.get("text").toString());
        collapseArbreDroit();
    }

    /**
     * Acts only in local mode: relabels the right tree's first node and resets etablissementId
     * from the establishment currently chosen in EtablissementView, then collapses the tree. In
     * generic mode the tree and id are left exactly as the user set them.
     */
    public void collapseAll(Tree treeFige) {
        if (groupeLocalBln) {
            treeFige.getRootItem().getItem(0).setText(EtablissementView.getEtablisementDto().getName());
            etablissementId = (String)EtablissementView.getEtablisementDto().get("id");
            treeFige.collapseAll();
        }
    }

    public void show(Tree treeFige) {
        // If the right tree's first node shows a different establishment name from the current
        // one, it is reset through collapseAll(Tree), which itself only acts in local mode. A null
        // label is compared as the empty string.
        if (treeFige != null && treeFige.getRootItem() != null && treeFige.getRootItem().getItem(0) != null ){
            String etabStr = treeFige.getRootItem().getItem(0).getText() != null ? treeFige.getRootItem().getItem(0).getText() : "";
            if (!etabStr.equals(EtablissementView.getEtablisementDto().getName())){
                collapseAll(treeFige);
            }
        }
        // Discards pending edits: the dirty flag drops, and collapseBln is raised around
        // collapseAll so the BeforeCollapse listener does not ask for confirmation while the left
        // tree closes.
        isDirty = false;
        collapseBln = true;
        treeGauche.collapseAll();
        collapseBln = false;
        // Fresh list objects replace the old ones instead of clearing them, so lists already
        // passed to sauvegarderGroupesEtendu by sauvegarder keep their contents after this reset.
        idAjoutList = new ArrayList<String>();
        idSuppressionList = new ArrayList<ArbresGroupesDto>();
        idOrigineGroupeStr = "";
        // The name used for generic-mode labels follows whatever establishment the right tree's
        // first node now displays.
        if (treeFige.getRootItem().getItem(0).getText() != null){
            nomEtablissementStr = treeFige.getRootItem().getItem(0).getText();
        }
    }

    /**
     * Collapses the right tree, then turns off text selection on its root item and each top-level
     * item, since those items were created by the loader outside disableTextSelection's other
     * calls.
     */
    public void collapseArbreDroit() {
        treeFige.collapseAll();
        if (treeFige.getRootItem() != null){
            List<TreeItem> treeItem = treeFige.getRootItem().getItems();
            disableTextSelection(treeFige.getRootItem());
            for (TreeItem treeItem2 : treeItem) {
                disableTextSelection(treeItem2);
            }
        }
    }

    /**
     * Lets dialogs such as the add-group box mark the view as modified so that sauvegarder will
     * send the tree.
     */
    public void setDirty(boolean valeurBln){
        isDirty = valeurBln;
    }

    /**
     * Builds the panel holding both trees and wires lazy loading, expand and collapse listeners,
     * drag and drop between the trees and both context menus, then starts loading the right tree.
     * It assigns the static loader, binder and treeFige and the treeGauche field, so it has to run
     * once before show, collapseArbreDroit, sauvegarder or setEtablissementBaseModel.
     */
    public FormPanel contentPanel() {

        // Final alias of this view so the anonymous left-tree proxy can hand it to
        // getListeGroupesFils.
        final GroupesEtendusView thisTmp = this;

        FormPanel panel = new FormPanel();

        Label label = new Label(CONSTANTES.groupeEtendusLibelle());

        panel.add(label);
        panel.setPadding(5);
        panel.setAutoHeight(true);
        panel.setAutoWidth(true);
        panel.setBorders(false);
        panel.setExpanded(true);
        panel.setBodyBorder(false);

        //////////////////////////////////////////////////////////////
        // Arbre de gauche avec les groupes
        //////////////////////////////////////////////////////////////

        final GroupesEtendusProxy groupesEtendusProxy = new GroupesEtendusProxy();

        /**
         * Création de l'élément root
         */
        final TreeModel root = new FolderTreeModel();
        // The RACINE property marks the synthetic root; the left loader's hasChildren treats any
        // model carrying it as expandable, whatever its class.
        root.set(RACINE, RACINE);
        root.set("name", CONSTANTES.groupesViewTitre());

        RpcProxy proxy;

        // Chooses the server call for a left-tree node: the synthetic root (exact class
        // FolderTreeModel named with the groups title) fetches the root groups of the current
        // establishment; group and person models (GrpEleve, GrpEnseignant, GrpPersonnel,
        // GrpParents, Personne, Discipline) load nothing; any other node is cast to
        // FolderTreeModel and fetches its sub-groups. Each request passes groupeLocalBln so the
        // server knows the mode.
        proxy = new RpcProxy() {

            @Override
            protected void load(Object loadConfig, AsyncCallback callback) {
                // Class tests use equals, so subclasses of FolderTreeModel never match here even
                // when their name equals the groups title.
                if (loadConfig.getClass().equals(FolderTreeModel.class) && ((FolderTreeModel)loadConfig).get("name").equals(CONSTANTES.groupesViewTitre())){
                    groupesEtendusProxy.getListeGroupesRacine((String)EtablissementView.getEtablisementDto().get("id"),groupeLocalBln, callback);
                }
                else if (loadConfig.getClass().equals(GrpEleveTreeModel.class) || loadConfig.getClass().equals(GrpEnseignantTreeModel.class)
                        || loadConfig.getClass().equals(GrpPersonnelTreeModel.class) || loadConfig.getClass().equals(GrpParentsTreeModel.class)
                        || loadConfig.getClass().equals(PersonneTreeModel.class) || loadConfig.getClass().equals(DisciplineTreeModel.class)){
                    // ces éléments n'ont pas d'enfants à charger
                }
                else {
                    // Sub-group requests also carry the current establishment name and this view,
                    // read at load time rather than when the proxy was built.
                    groupesEtendusProxy.getListeGroupesFils((FolderTreeModel)loadConfig,groupeLocalBln, (String)EtablissementView.getEtablisementDto().get("name"), thisTmp, callback);
                }
            }
        };

        // In the left tree only the synthetic root and nodes of the exact class FolderTreeModel
        // show an expand arrow; every subclass, such as GrpEleveTreeModel or PersonneTreeModel, is
        // displayed as a leaf.
        loader = new BaseTreeLoader(proxy) {

            @Override
            public boolean hasChildren(ModelData parent) {
                if (parent.get(RACINE) != null) {
                    return true;
                }

                return parent.getClass().equals(FolderTreeModel.class);
            }

        };

        // The store starts with the synthetic root only; its children are requested from the
        // loader when it is expanded.
        TreeStore<ModelData> treeStore = new TreeStore<ModelData>(loader);
        treeStore.add(root, true);

        treeGauche = new Tree();
        treeGauche.setItemId(ARBRE_GAUCHE);

        // After every expansion in the left tree the proxy is asked to update the group counters
        // for the current local or generic mode.
        treeGauche.addListener(Events.Expand,
                new CollapseListener() {
                    @Override
                    public void handleEvent(TreeEvent be) {
                        groupesEtendusProxy.miseAJourCompteurGroupArbre(groupeLocalBln);
                    }
        });

        // Before a node opens, text selection is turned off on it and each current child. Each
        // child whose "description" is non-empty gets a mouse-tracking tooltip made of the
        // description prefix followed by that text.
        treeGauche.addListener(Events.BeforeExpand, new Listener<TreeEvent>() {
            public void handleEvent(TreeEvent be) {
                if (be.getItem().getItems() != null){
                    List<TreeItem> treeItem = be.getItem().getItems();
                    disableTextSelection(be.getItem());
                    for (TreeItem treeItem2 : treeItem) {
                        disableTextSelection(treeItem2);
                        ModelData model = (ModelData)treeItem2.getModel();
                        if ((String)model.get("description") != null && (String)model.get("description") != "" ){
                            ToolTipConfig config = new ToolTipConfig();
                            config.setText(CONSTANTES.groupeEtendusMessageDescription() + (String)model.get("description"));
                            config.setTrackMouse(true);
                            treeItem2.setToolTip(config);
                        }
                    }
                }

            }
        });

        // Protects unsaved work: with pending changes, collapsing the top node (whose parent is
        // the tree root) while it has children is cancelled and replaced by a confirmation box.
        // Collapses of deeper nodes, and any collapse while collapseBln is raised, go through
        // unchanged.
        treeGauche.addListener(Events.BeforeCollapse, new CollapseListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void handleEvent(final TreeEvent be) {
                if (be.getTree().getItemId().equals(ARBRE_GAUCHE) && isDirty) {
                    be.setCancelled(false);
                    if (GroupesEtendusView.collapseBln
                            || be.getItem() != null
                            && be.getItem().getParentItem() != null
                            && !be.getItem().getParentItem().isRoot()) {
                        be.setCancelled(false);
                    }

                    else {
                        // A top node with no children collapses freely, since nothing under it
                        // could be lost.
                        if (be.getItem().getItems() != null && be.getItem().getItems().size() > 0){
                            be.setCancelled(true);
                            final Tree treeTmp = treeGauche;
                            @SuppressWarnings("rawtypes")
                            Listener listener = new Listener<MessageBoxEvent>() {
                                public void handleEvent(MessageBoxEvent bte) {
                                    // On yes, collapseBln is raised before collapseAll so this
                                    // same listener lets every node close; the Collapse listener
                                    // lowers the flag afterwards. Any other button leaves the tree
                                    // open.
                                    if (bte.getButtonClicked().getItemId().equals("yes")) {
                                        collapseBln = true;
                                        treeTmp.collapseAll();
                                    }
                                }
                            };

                            MessageBox.confirm(CONSTANTES.messageBoxConfirmationTitle(), CONSTANTES.messageBoxConfirmationMessageReplier(),listener);
                        }
                    }
                }
            }

        });

        // Lowers the flag after each collapse so the next user-initiated collapse is checked
        // again.
        treeGauche.addListener(Events.Collapse, new CollapseListener() {

            @Override
            public void handleEvent(final TreeEvent be) {
                collapseBln = false;
            }
        });

        // The left binder shows each model's "name" and takes its icon from ModelStringProvider;
        // the same provider is later used for icons of items built by hand.
        binder = new TreeBinder<ModelData>(treeGauche, treeStore);
        binder.setIconProvider(new ModelStringProvider());
        binder.setDisplayProperty("name");
        binder.setCaching(false);

        // Renders the root from the store so the tree shows it before anything is expanded.
        binder.init();

        //////////////////////////////////////////////////////////
        // Arbre fixe de droite
        //////////////////////////////////////////////////////////

        treeFige = new Tree();
        // Starting establishment name for generic-mode labels, taken from the establishment chosen
        // in EtablissementView.
        nomEtablissementStr = EtablissementView.getEtablisementDto().getName();
        // Right-tree loader: a null config (the initial load) fetches the establishment list, an
        // EtablissementTreeModel fetches its person categories, and any other node gets an empty
        // list immediately so the load completes.
        proxy = new RpcProxy() {

            @Override
            protected void load(Object loadConfig, AsyncCallback callback) {
                // In local mode each right-tree load re-syncs etablissementId with the
                // establishment chosen in EtablissementView.
                if (groupeLocalBln) {
                    etablissementId = (String)EtablissementView.getEtablisementDto().get("id");
                }
                if (loadConfig == null){
                    groupesEtendusProxy.getListeEtablissement(callback);
                }
                else if (loadConfig.getClass().equals(EtablissementTreeModel.class)){
                    groupesEtendusProxy.getEtablissementPersonneTypeEtablissement(callback);
                }
                else {
                    callback.onSuccess(new ArrayList<ModelData>());
                }
            }
        };

        // Overwrites the static loader with the right tree's loader; here only
        // EtablissementTreeModel nodes are expandable, so categories appear as leaves.
        loader = new BaseTreeLoader(proxy) {

            @Override
            public boolean hasChildren(ModelData parent) {
                return parent.getClass().equals(EtablissementTreeModel.class);
            }

        };

        TreeStore<ModelData> store = new TreeStore<ModelData>(loader);
        // Binds the right tree to its store with the same label property and icon provider as the
        // left tree.
        TreeBinder<ModelData> binder2 = new TreeBinder<ModelData>(treeFige, store);
        binder2.setIconProvider(new ModelStringProvider());
        binder2.setDisplayProperty("name");
        binder2.setCaching(false);

        //////////////////////////////////////////////////////////
        // Ajout des deux arbres au composant graphique
        //////////////////////////////////////////////////////////

        HorizontalPanel hp = new HorizontalPanel();
        hp.setSpacing(10);
        // The left tree gets a fixed 250px column; the right tree takes its natural width.
        hp.add(treeGauche, new TableData("250px", "100%"));
        // This id lets show() and collapseAll() find the right tree later through the panel's
        // items.
        treeFige.setItemId(TREE_FIGE_STR);
        hp.add(treeFige);

        // Final alias used inside the anonymous drag and context-menu listeners.
        final Tree treeTmp = treeGauche;

        //////////////////////////////////////////////////////////
        // Création des elements de drag and drop pour chaque arbre
        //////////////////////////////////////////////////////////

        final TreeDropTarget target = new TreeDropTarget(binder) {
            @Override
            protected void handleAppendDrop(DNDEvent event, TreeItem item) {
                isDirty = true;
                copierDeplacerDeposer(super.operation, event, item, tree);

            }

            @Override
            protected void handleInsertDrop(DNDEvent event, TreeItem item, int index) {
                isDirty = true;
                copierDeplacerDeposer(super.operation, event, item, tree);

            }
        };

        // Left-tree drag start. Dragging the top node while it is the only top-level item leaves
        // the event uncancelled but sets the status to not droppable; dragging a direct child of
        // the top node is cancelled. Any other item becomes the clipboard, with its parent and
        // origin group id recorded and the drop switched to MOVE.
        @SuppressWarnings("rawtypes")
        DNDListener listener = new DNDListener() {
            @Override
            public void dragStart(DNDEvent e) {
                TreeItem item = ((Tree) e.getComponent()).getSelectedItem();
                if (item != null && item == treeTmp.getRootItem().getItem(0) && treeTmp.getRootItem().getItemCount() == 1){
                    e.setCancelled(false);
                    e.getStatus().setStatus(false);
                    return;
                }
                else if (item != null && item.getParentItem() == treeTmp.getRootItem().getItem(0)){
                    e.setCancelled(true);
                    e.getStatus().setStatus(false);
                    return;
                }
                else{
                    modelData = (ModelData)item.getModel();
                    itemParent = item.getParentItem();
                    target.setOperation(DND.Operation.MOVE);
                    // The parent model is cast to FolderTreeModel to read the origin group id,
                    // later sent as ID_PERE when the item is moved elsewhere.
                    idOrigineGroupeStr = (String)((FolderTreeModel)item.getParentItem().getModel()).get("id");
                }
                super.dragStart(e);
            }
        };

        // Right-tree drag start. The establishment node, while it is the only top-level item, is
        // cancelled; any other node becomes the clipboard with itemParent cleared, and the drop
        // switches to COPY so the source stays in the right tree.
        @SuppressWarnings("rawtypes")
        DNDListener listener2 = new DNDListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void dragStart(DNDEvent e) {
                TreeItem itemFige = ((Tree) e.getComponent()).getSelectedItem();
                if (itemFige != null && itemFige == treeFige.getRootItem().getItem(0) && treeFige.getRootItem().getItemCount() == 1){
                    e.setCancelled(true);
                    e.getStatus().setStatus(true);
                    return;
                }
                else{
                    modelData = (ModelData)itemFige.getModel();
                    itemParent = null;
                    target.setOperation(DND.Operation.COPY);
                }
                super.dragStart(e);
            }
        };

        // The left drag source uses the listener above; allowing the target to accept its own tree
        // as source is what makes moves inside the left tree possible.
        TreeDragSource source = new TreeDragSource(binder);
        source.addDNDListener(listener);
        source.setStatusText(CONSTANTES.groupesViewElementSelectionne());
        target.setAllowSelfAsSource(true);
        target.setFeedback(DND.Feedback.APPEND);

        // Drag source for the right tree, with the same status text and its own start listener.
        TreeDragSource source2 = new TreeDragSource(binder2);
        source2.addDNDListener(listener2);
        source2.setStatusText(CONSTANTES.groupesViewElementSelectionne());

        // A right click first selects the clicked item, so the menu's BeforeShow listener and
        // actions read that item through the selection.
        treeGauche.setContextMenu(cliqueDroitArbreGauche(treeGauche));
        treeGauche.addListener(Events.ContextMenu, new Listener<TreeEvent>(){
            public void handleEvent(TreeEvent be) {
                treeTmp.setSelectedItem(be.getItem());
                }
        });

        // Same right-click selection for the right tree, so its menu acts on the clicked node.
        treeFige.setContextMenu(cliqueDroitArbreDroit(treeFige));
        treeFige.addListener(Events.ContextMenu, new Listener<TreeEvent>(){
            public void handleEvent(TreeEvent be) {
                treeFige.setSelectedItem(be.getItem());
                }
        });

        // The static loader now refers to the right tree's loader, so this call loads the
        // establishment list; the left tree's content arrives when its root is expanded.
        loader.load(null);
        panel.setScrollMode(Style.Scroll.AUTO);
        panel.add(hp);

        // Turns off text selection on the container, both trees and the form.
        disableTextSelection(hp);
        disableTextSelection(treeGauche);
        disableTextSelection(treeFige);
        disableTextSelection(panel);

        // The label is a plain widget rather than a Component, so disableTextSelection cannot take
        // it; the same user-select rules are set directly on its DOM style instead.
        com.google.gwt.dom.client.Style labelStyle = label.getElement().getStyle();
        if (labelStyle != null){
          labelStyle.setProperty("WebkitUserSelect", "none");
          labelStyle.setProperty("KhtmlUserSelect", "none");
          labelStyle.setProperty("MozUserSelect", "none");
          labelStyle.setProperty("OUserSelect", "none");
          labelStyle.setProperty("UserSelect", "none");
        }

        return panel;
    }

    /**
     * Right-tree context menu with two actions. "Change establishment" only acts on a node
     * directly under the tree root and opens the establishment chooser; "copy" stores the selected
     * model (not a top-level node) as the clipboard for a later paste in the left tree. The
     * BeforeShow listener shows exactly one of them.
     */
    protected Menu cliqueDroitArbreDroit(final Tree tree) {
        Menu contextMenu = new Menu();
        contextMenu.setWidth(180);

        MenuItem changerEtab = new MenuItem();
        final String idChangerEtab = "idChangerEtab";
        changerEtab.setText(CONSTANTES.applicationToolBarChangementEtablissement());
        changerEtab.setItemId(idChangerEtab);
        changerEtab.setIconStyle("app-icon-etablCharg");

        changerEtab.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                TreeItem item = tree.getSelectionModel().getSelectedItem();
                // Only the establishment node, directly under the tree root, opens the chooser;
                // other nodes do nothing here.
                if (item.getParentItem().isRoot()){
                    showMessageBox();
                }
            }
        });
        contextMenu.add(changerEtab);

        MenuItem copierMenu = new MenuItem();
        final String idCopierMenu = "idCopierMenu";
        copierMenu.setText(CONSTANTES.copier());
        copierMenu.setItemId(idCopierMenu);
        copierMenu.setIconStyle("app-icon-copier");

        copierMenu.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                TreeItem item = tree.getSelectionModel().getSelectedItem();
                // Top-level nodes are ignored; clearing itemParent marks the clipboard as coming
                // from the right tree, so a paste copies rather than moves.
                if (!item.getParentItem().isRoot()){
                    modelData = (ModelData)tree.getSelectionModel().getSelectedItem().getModel();
                    itemParent = null;
                }
            }

        });
        contextMenu.add(copierMenu);

        contextMenu.addListener(Events.BeforeShow, new Listener<MenuEvent>() {

            @Override
            public void handleEvent(MenuEvent be) {

                // The establishment node, or any node whose name equals the current
                // establishment's name, offers only "change establishment"; every other node
                // offers only "copy".
                ModelData itemBeforeShow = (ModelData)treeFige.getSelectedItem().getModel();
                Menu content = treeFige.getContextMenu();

                if (itemBeforeShow != null && content != null ){
                    if (itemBeforeShow.getClass().equals(EtablissementTreeModel.class) ||
                        itemBeforeShow.get("name") != null && itemBeforeShow.get("name").equals(EtablissementView.getEtablisementDto().getName())){
                        content.getItemByItemId(idCopierMenu).setVisible(false);
                        content.getItemByItemId(idChangerEtab).setVisible(true);
                    }
                    else{
                        content.getItemByItemId(idCopierMenu).setVisible(true);
                        content.getItemByItemId(idChangerEtab).setVisible(false);
                    }
                }
            }
        });

        return contextMenu;
    }

    /**
     * Removes an item from the left tree and, when its model has a non-empty id, records an
     * ArbresGroupesDto in idSuppressionList carrying the id, establishment, label, a TYPE chosen
     * from the model class and, for members, the parent group id as ID_PERE. The view is marked
     * dirty in both steps.
     */
    private void supprimerElementArbreGauche(TreeItem item, ModelData model){
        // The parent is read before the item is detached, because ID_PERE is taken from its model.
        TreeItem itemParents = item.getParentItem();
        // A failing removal is only logged; recording the deletion still goes ahead below.
        try {
            item.getParentItem().remove(item);
            setDirty(true);
        } catch (Exception e) {
            Log.error("delete " + e.getMessage());
        }

        // Models with a missing or empty id are removed from the tree only and produce no deletion
        // entry.
        if (((FolderTreeModel)model).get("id") != null && ((FolderTreeModel)model).get("id").toString().length() > 0){
            ArbresGroupesDto dto = new ArbresGroupesDto();
            dto.setIdString(model.get("id").toString());

            if (model.get("etablissement") != null){
                dto.setEtablissementId(model.get("etablissement").toString());
            }
            if (model.get("name") != null){
                dto.setLibelleStr(model.get("name").toString());
            }

            // A plain FolderTreeModel becomes GROUPE with no parent; DisciplineTreeModel shares
            // ENSEIGNANTS with GrpEnseignantTreeModel; PrincipauxTreeModel becomes
            // GROUPE_PRINCIPAUX. A model of any other class is still added to the list, without a
            // TYPE.
            if (model.getClass().equals(FolderTreeModel.class)){
                dto.getMap().put("TYPE", "GROUPE");
            }
            else if (model.getClass().equals(PersonneTreeModel.class)){
                dto.getMap().put("TYPE", "PERSONNE");
                dto.getMap().put("ID_PERE", (String)((ModelData)itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(GrpEnseignantTreeModel.class)){
                dto.getMap().put("TYPE", "ENSEIGNANTS");
                dto.getMap().put("ID_PERE", (String)((ModelData)itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(GrpEleveTreeModel.class)){
                dto.getMap().put("TYPE", "ELEVES");
                dto.getMap().put("ID_PERE", (String)((ModelData)itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(GrpPersonnelTreeModel.class)){
                dto.getMap().put("TYPE", "PERSONNELS");
                dto.getMap().put("ID_PERE", (String)((ModelData)itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(GrpParentsTreeModel.class)){
                dto.getMap().put("TYPE", "PARENTS");
                dto.getMap().put("ID_PERE", (String)((ModelData)itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(DisciplineTreeModel.class)){
                dto.getMap().put("TYPE", "ENSEIGNANTS");
                dto.getMap().put("ID_PERE", (String)((ModelData)itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(AutresArbreTreeModel.class)){
                dto.getMap().put("TYPE", "AUTRE");
                dto.getMap().put("ID_PERE", (String)((ModelData)itemParents.getModel()).get("id"));
            }
            else if (model.getClass().equals(PrincipauxTreeModel.class)){
                dto.getMap().put("TYPE", "GROUPE_PRINCIPAUX");
                dto.getMap().put("ID_PERE", (String)((ModelData)itemParents.getModel()).get("id"));
            }

            idSuppressionList.add(dto);
            setDirty(true);
        }
    }

    /**
     * Left-tree context menu with add, remove, rename, edit description and paste actions. Each
     * gets an item id so the BeforeShow listener can show or hide it for the selected node.
     */
    protected Menu cliqueDroitArbreGauche(final Tree tree) {
        Menu contextMenu = new Menu();
        contextMenu.setWidth(230);

        final String collerItem = "coller";
        final String insertItem = "insert";
        final String removeItem = "remove";
        final String renameItem = "rename";
        final String renameDescItem = "renameDesc";

        MenuItem insert = new MenuItem();
        insert.setItemId(insertItem);
        insert.setText(CONSTANTES.groupesViewAjouteGroupe());
        insert.setIconStyle("app-icon-add");

        insert.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                TreeItem item = tree.getSelectionModel().getSelectedItem();
                if (item != null){
                    // Picks the next default name among the selected node's children. With default
                    // prefix P and children "P3" then "P": "P3" gives 3, and 0 <= 3 sets the max
                    // to 4; "P" has an empty suffix and bumps it to 5, giving "P5". With no
                    // matching child the name is plain P.
                    int numeroMax = 0;
                    List<TreeItem> listEnfants = item.getItems();

                    for (TreeItem treeItem : listEnfants) {
                        String texteTmp = treeItem.getText();
                        if (texteTmp.startsWith(CONSTANTES.groupesViewNouveauGroupe())){
                            String numero = texteTmp.substring(CONSTANTES.groupesViewNouveauGroupe().length(), texteTmp.length());
                            // Suffixes containing anything but digits are skipped; the pattern
                            // also accepts an empty suffix, which the else branch counts by
                            // incrementing.
                            if (numero.matches("^[0-9]*$")){
                                if (numero != null && numero.length() > 0){
                                    if (numeroMax <= Integer.parseInt(numero))  numeroMax = Integer.parseInt(numero) + 1;
                                }
                                else{
                                    numeroMax++;
                                }
                            }
                        }
                    }
                    String texteFinal = CONSTANTES.groupesViewNouveauGroupe();
                    if (numeroMax > 0) texteFinal = CONSTANTES.groupesViewNouveauGroupe() + numeroMax;
                    // Stored in nouveauGroupe so a later rename check does not reject this default
                    // name as a clash with itself.
                    nouveauGroupe = texteFinal;
                    item.setExpanded(true);
                    // The dialog receives the proposed name and the parent item, and the parent is
                    // expanded first so its children are visible.
                    MsgBoxAjoutGroup box = new MsgBoxAjoutGroup(nouveauGroupe);
                    box.setItem(item);
                    box.show();

                    // The view is marked dirty as soon as the dialog opens, whether or not it is
                    // later confirmed.
                    setDirty(true);
                }
            }

        });
        contextMenu.add(insert);

        MenuItem remove = new MenuItem();
        remove.setItemId(removeItem);
        remove.setText(CONSTANTES.groupesViewEnleveElement());
        remove.setIconStyle("app-icon-delete");

        remove.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                // Nothing happens with no selection or for the top node. An item of the exact
                // class FolderTreeModel asks for confirmation first; members and categories are
                // removed at once.
                final TreeItem item = tree.getSelectionModel().getSelectedItem();
                if (item == null || item.getParentItem().isRoot()){
                    // on ne fait rien
                }
                else {
                    final ModelData model = (FolderTreeModel)item.getModel();
                    if (model.getClass().equals(FolderTreeModel.class)){
                        MessageBox prompt = MessageBox.confirm(CONSTANTES.groupesViewTitre(),CONSTANTES.groupesViewSuppressionGroupeEnt(),new Listener<MessageBoxEvent>() {
                            public void handleEvent(MessageBoxEvent be) {
                                // Any button other than yes leaves the tree untouched.
                                if (!be.getButtonClicked().getItemId().equals("yes")) {
                                    return;
                                }
                                supprimerElementArbreGauche(item, model);
                                return;
                            }
                        });
                        prompt.show();
                    }
                    else{
                        supprimerElementArbreGauche(item, model);
                    }
                }
            }

        });
        contextMenu.add(remove);

        MenuItem rename = new MenuItem();
        rename.setItemId(renameItem);
        rename.setText(CONSTANTES.groupesViewRenommerElement());
        rename.setIconStyle("app-icon-rename");

        rename.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                // A null item means the current selection is renamed.
                renommerUnItemArbreGauche(tree, null);
            }

        });
        contextMenu.add(rename);

        MenuItem renameDescription = new MenuItem();
        renameDescription.setItemId(renameDescItem);
        renameDescription.setText(CONSTANTES.groupeEtendusModifierDescription());
        renameDescription.setIconStyle("app-icon-rename");

        renameDescription.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                // A null item means the description of the current selection is edited.
                renommerDescUnItemArbreGauche(tree, null);
            }

        });
        contextMenu.add(renameDescription);

        MenuItem collerMenu = new MenuItem();
        collerMenu.setItemId(collerItem);
        collerMenu.setIconStyle("app-icon-coller");
        collerMenu.setText(CONSTANTES.coller());

        collerMenu.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                // Paste copies the clipboard into the selected node with no drag event, going
                // through the same path as a drop.
                setDirty(true);
                copierDeplacerDeposer(DND.Operation.COPY, null, tree.getSelectionModel().getSelectedItem(), tree);
            }

        });
        contextMenu.add(collerMenu);

        // Chooses the visible actions from the selected node: non-group items only offer removal;
        // groups offer rename, description and removal, "add" only on the top node, and paste when
        // allowed. The top node finally hides everything but "add".
        contextMenu.addListener(Events.BeforeShow, new Listener<MenuEvent>() {
            @Override
            public void handleEvent(MenuEvent be) {

                ModelData itemBeforeShow = (ModelData)treeGauche.getSelectedItem().getModel();
                TreeItem treeItemBefore = treeGauche.getSelectedItem();
                TreeItem root = treeGauche.getRootItem().getItems().get(0);
                Menu content = treeGauche.getContextMenu();
                boolean bCopieDansMemeGroupe = false;

                if (itemBeforeShow != null){
                    Log.debug("L'objet dans le presse papier est  " + modelData);
                    Log.debug("L'objet sur lequel on se situe est  " + itemBeforeShow);
                    // The add action reads "add group" on the top node and "add sub-group" on any
                    // other node.
                    if (treeItemBefore.equals(root)){
                        ((MenuItem)content.getItemByItemId("insert")).setText(CONSTANTES.groupesViewAjouteGroupe());
                    }
                    else {
                        ((MenuItem)content.getItemByItemId("insert")).setText(CONSTANTES.groupesViewAjouteSousGroupe());
                    }
                    // GrpTreeModel counts as a group here, alongside the exact class
                    // FolderTreeModel.
                    if (!(itemBeforeShow.getClass().equals(FolderTreeModel.class) || itemBeforeShow.getClass().equals(GrpTreeModel.class))){
                        content.getItemByItemId(insertItem).setVisible(false);
                        content.getItemByItemId(renameItem).setVisible(false);
                        content.getItemByItemId(collerItem).setVisible(false);
                        content.getItemByItemId(renameDescItem).setVisible(false);
                        content.getItemByItemId(removeItem).setVisible(true);
                    }
                    else{
                        if (treeItemBefore.equals(root)){
                            content.getItemByItemId(insertItem).setVisible(true);
                        }
                        else{
                            content.getItemByItemId(insertItem).setVisible(false);
                        }
                        content.getItemByItemId(renameItem).setVisible(true);
                        content.getItemByItemId(removeItem).setVisible(true);
                        content.getItemByItemId(renameDescItem).setVisible(true);

                        // pas de collage dans l'élément copié ni dans l'un de ses descendants
                        TreeItem parent = treeItemBefore;
                        while (parent != null && !bCopieDansMemeGroupe){
                            // The walk stops at the first match or once it passes the tree root;
                            // comparison uses equals on the models.
                            bCopieDansMemeGroupe = modelData != null && modelData.equals(parent.getModel());
                            parent = parent.getParentItem();
                        }

                        if (modelData != null && !bCopieDansMemeGroupe){
                            content.getItemByItemId(collerItem).setVisible(true);
                        }
                        else{
                            content.getItemByItemId(collerItem).setVisible(false);
                        }
                    }
                    // Last, the top node overrides the choices above: it cannot be renamed,
                    // removed, pasted into or given a description.
                    if (root.getModel().equals(itemBeforeShow)){
                        content.getItemByItemId(renameItem).setVisible(false);
                        content.getItemByItemId(removeItem).setVisible(false);
                        content.getItemByItemId(collerItem).setVisible(false);
                        content.getItemByItemId(renameDescItem).setVisible(false);
                    }
                }
            }
        });

        return contextMenu;
    }

    /**
     * Prompts for a new label. With no itemTree the selection is renamed and its current text is
     * kept in nouveauGroupe, so keeping the same name is not a clash. On confirmation with a
     * value, the name is refused if a sibling already has it, otherwise the label and the model's
     * "name" are updated and the view marked dirty. Cancel removes an item still flagged NOUVEAU.
     */
    @SuppressWarnings("deprecation")
    private void renommerUnItemArbreGauche(final Tree tree, final TreeItem itemTree){
        MessageBox box = MessageBox.prompt(CONSTANTES.groupesViewRenommerGroupe(), CONSTANTES.groupesViewRenommerGroupeMessage());
        TreeItem itemTmp = null;
        if (itemTree == null){
            itemTmp = tree.getSelectionModel().getSelectedItem();
            nouveauGroupe = itemTmp.getText();
        }
        else{
            itemTmp = itemTree;
        }
        final TreeItem item = itemTmp;
        box.getTextBox().setValue(item.getText());

        if (item != null) {
            box.addCallback(new Listener<MessageBoxEvent>() {
                public void handleEvent(MessageBoxEvent be) {
                    // Any button other than cancel counts as confirmation.
                    if (!be.getButtonClicked().getItemId().equals("cancel")) {

                        boolean modifierNomGroupeBln = true;

                        if ((be.getValue() != null) && (be.getValue().toString().trim() != "")) {
                            String texteStr = be.getValue().toString();

                            // Siblings include the item itself, whose text is exempted through
                            // nouveauGroupe. Renaming "A" (nouveauGroupe "A") to "A" passes;
                            // renaming it to "B" while a sibling "B" exists shows the error alert.
                            List<TreeItem> listEnfants = item.getParentItem().getItems();

                            for (TreeItem treeItem : listEnfants) {
                                if (treeItem.getText().equals(texteStr) && !treeItem.getText().equals(nouveauGroupe)){
                                    modifierNomGroupeBln = false;
                                }
                            }
                            if (modifierNomGroupeBln){
                                item.setText(texteStr);
                                ((ModelData)item.getModel()).set("name", texteStr);
                                setDirty(true);
                                // Cleared so the exemption does not carry over to the next check.
                                nouveauGroupe = "";
                            }
                            else{
                                MessageBox.alert(CONSTANTES.groupesViewRenommerGroupeErrorTitre(), CONSTANTES.groupesViewRenommerGroupeErrorMessage(), null);
                            }
                            // The NOUVEAU flag is cleared after any confirmed value, even a
                            // refused one, so a later Cancel no longer deletes the item.
                            if (item != null && item.getData(NOUVEAU) != null && (Boolean)item.getData(NOUVEAU)){
                                item.setData(NOUVEAU, false);
                            }
                        }
                    }
                    else {
                        // Cancelling the first rename of a new item removes it, undoing the
                        // insert.
                        if (item != null && item.getData(NOUVEAU) != null && (Boolean)item.getData(NOUVEAU)){
                            item.getParentItem().remove(item);
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens a multi-line prompt prefilled with the item's description, or empty text when there is
     * none. On confirmation the value (empty when absent) goes through the same sibling-label loop
     * as the rename before being stored as "description", marking the view dirty and clearing
     * nouveauGroupe; the NOUVEAU flag is cleared afterwards in either case.
     */
    @SuppressWarnings("deprecation")
    private void renommerDescUnItemArbreGauche(final Tree tree, final TreeItem itemTree){
        MessageBox box = MessageBox.prompt(CONSTANTES.groupeEtendusDescriptionGroupe(), CONSTANTES.groupeEtendusMsgBoxCreerGroupeDescription(), true);
        TreeItem itemTmp = null;
        if (itemTree == null){
            itemTmp = tree.getSelectionModel().getSelectedItem();
            nouveauGroupe = itemTmp.getText();
        }
        else{
            itemTmp = itemTree;
        }
        final TreeItem item = itemTmp;

        ModelData model = (ModelData)item.getModel();

        if ((String)model.get("description") != null){
            box.getTextArea().setValue((String)model.get("description"));
        }
        else{
            box.getTextArea().setValue("");
        }

        if (item != null) {
            box.addCallback(new Listener<MessageBoxEvent>() {
                public void handleEvent(MessageBoxEvent be) {
                    if (!be.getButtonClicked().getItemId().equals("cancel")) {

                        boolean modifierNomGroupeBln = true;
                        String texteStr = "";

                        if ((be.getValue() != null)) {
                            texteStr = be.getValue().toString();
                        }

                        List<TreeItem> listEnfants = item.getParentItem().getItems();

                        for (TreeItem treeItem : listEnfants) {
                            if (treeItem.getText().equals(texteStr) && !treeItem.getText().equals(nouveauGroupe)){
                                modifierNomGroupeBln = false;
                            }
                        }
                        if (modifierNomGroupeBln){
                            ((ModelData)item.getModel()).set("description", texteStr);
                            setDirty(true);
                            nouveauGroupe = "";
                        }
                        else{
                            MessageBox.alert(CONSTANTES.groupesViewRenommerGroupeErrorTitre(), CONSTANTES.groupesViewRenommerGroupeErrorMessage(), null);
                        }
                        if (item != null && item.getData(NOUVEAU) != null && (Boolean)item.getData(NOUVEAU)){
                            item.setData(NOUVEAU, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Computes the label of a copied item and records ids for saving. When the source has an id,
     * that id (idMef for division and class models) is appended to idAjoutList and the target's
     * current name is kept. Without an id the source is a whole category: its "all ..." text, plus
     * " (establishment)" in generic mode, is written into the target and returned.
     */
    @SuppressWarnings({ "static-access" })
    private String nomTreeItem(FolderTreeModel data, FolderTreeModel eleveItem){
        String nomStr = "";
        // An id that is null or an empty string sends the source down the category branch below.
        if (data.get("id") != null && !"".equals(data.get("id"))){
            if (!(data.getClass().equals(DivisionTreeModel.class)) && !(data.getClass().equals(ClasseTreeModel.class))){
                idAjoutList.add(data.get("id").toString());
            }
            else{
                idAjoutList.add(data.get("idMef").toString());
            }

        }
        else{
            // In generic mode the category label gets the establishment suffix, e.g. "all pupils
            // (name)".
            if (!groupeLocalBln){
                nomStr = " (" + nomEtablissementStr + ")";
            }
            if (data.getClass().equals(EleveArbreTreeModel.class)){
                nomStr = CONSTANTES.groupeEleveTous() + nomStr;
            }
            else if (data.getClass().equals(ProfsTreeModel.class)){
                nomStr = CONSTANTES.groupeEnseignantTous() + nomStr;
            }
            else if (data.getClass().equals(ParentsTreeModel.class)){
                nomStr = CONSTANTES.groupeParentTous() + nomStr;
            }
            else if (data.getClass().equals(PersonnelsTreeModel.class)){
                nomStr = CONSTANTES.groupePersonnelTous() + nomStr;
            }
            else if (data.getClass().equals(AutresArbreTreeModel.class)){
                nomStr = CONSTANTES.groupeAutresTous() + nomStr;
            }
            else{
                // Other classes keep the target's own name, which replaces the suffix prepared
                // above.
                nomStr = (String)eleveItem.get("name");
            }
            eleveItem.set("name", nomStr);
        }
        // When an id was recorded, or in generic mode, the target's stored name is returned, so
        // both paths return the name now held by eleveItem.
        if ("".equals(nomStr) || !groupeLocalBln){
            nomStr = (String)eleveItem.get("name");
        }

        return nomStr;
    }

    /**
     * Builds the model to place in the left tree from a source model, or from the clipboard when
     * the argument is null. A source of one of the five person classes that carries an id becomes
     * a PersonneTreeModel; everything else goes through the conversion branch. Several branches
     * reuse and modify the source object itself instead of creating a new one.
     */
    @SuppressWarnings({ "static-access" })
    public FolderTreeModel copierCollerTreeItem(Object modelData){
        Object data;
        if (modelData != null){
            data = modelData;
        }else{
            data = this.modelData;
        }
        FolderTreeModel folderTreeItem = null;
        Object o;

        if (!(data.getClass().equals(EleveArbreTreeModel.class) || data.getClass().equals(ProfsTreeModel.class)
                || data.getClass().equals(ParentsTreeModel.class) || data.getClass().equals(PersonnelsTreeModel.class)
                || data.getClass().equals(AutresTreeModel.class)) || ((FolderTreeModel)data).get("id") == null){

            // The source is tagged with a typeClasse matching its class; the tag is copied onto
            // the result before leaving this branch.
            if (data.getClass().equals(FiliereTreeModel.class)){
                ((FolderTreeModel)data).set("typeClasse", "typeClasseFILIERE");
            }
            else if (data.getClass().equals(DivisionTreeModel.class)){
                ((FolderTreeModel)data).set("typeClasse", "typeClasseMEF");
            }
            else if (data.getClass().equals(ClasseTreeModel.class)){
                ((FolderTreeModel)data).set("typeClasse", "typeClasseCLASSE");
            }

            String nameField =  (String)((FolderTreeModel)data).get("name");
            String typePersonneStr =  (String)((FolderTreeModel)data).get("typePersonne");

            // Personnel functions become GrpPersonnelTreeModel. The personnel prefix is stripped
            // then re-added so it appears once: a name "X" and a name already starting with the
            // prefix followed by X both end up as prefix plus X.
            if (data.getClass().equals(FonctionsPersonnelTreeModel.class)){
                o = new GrpPersonnelTreeModel();

                if (nameField.startsWith(CONSTANTES.groupePersonnels())){
                    nameField = nameField.substring(CONSTANTES.groupePersonnels().length());
                }
                ((FolderTreeModel)o).set("nameID", ((FolderTreeModel)data).get("nameID"));
                ((FolderTreeModel)data).set("name", CONSTANTES.groupePersonnels() + nameField);
                ((FolderTreeModel)o).set("name", CONSTANTES.groupePersonnels() + nameField);
            }
            else if (typePersonneStr != null && !"".equals(typePersonneStr)){
                String typeClasseStr = "";
                boolean isMefOuClasse = false;
                String mefPourClasse = "";

                if (data.getClass().equals(FiliereTreeModel.class)){
                    typeClasseStr = "typeClasseFILIERE";
                }
                else if (data.getClass().equals(DivisionTreeModel.class)){
                    typeClasseStr = "typeClasseMEF";
                    isMefOuClasse = true;
                }
                else if (data.getClass().equals(ClasseTreeModel.class)){
                    typeClasseStr = "typeClasseCLASSE";
                    if (((ClasseTreeModel)data).get("MEF_STR") != null){
                        // For a class with MEF_STR "M1", " / M1" is appended to the new model's
                        // label only; the source keeps its plain prefixed name.
                        mefPourClasse = " / " + ((ClasseTreeModel)data).get("MEF_STR") +"";
                    }
                    isMefOuClasse = true;
                }

                if (typePersonneStr.equals("typeEleve")){
                    o = new GrpEleveTreeModel();
                    if (nameField.startsWith(CONSTANTES.groupeEleve())){
                        nameField = nameField.substring(CONSTANTES.groupeEleve().length());
                    }
                    ((FolderTreeModel)data).set("name", CONSTANTES.groupeEleve() + nameField);
                    ((FolderTreeModel)o).set("name", CONSTANTES.groupeEleve() + nameField + mefPourClasse);
                    ((FolderTreeModel)data).set("name", CONSTANTES.groupeEleve() + nameField);
                    ((FolderTreeModel)o).set("nameID", nameField);
                    ((FolderTreeModel)o).set("id",null);
                    ((FolderTreeModel)o).set("typeClasse", typeClasseStr);
                }
                else if (typePersonneStr.equals("typeProfs")){
                    o = new GrpEnseignantTreeModel();
                    if (nameField.startsWith(CONSTANTES.groupeEnseignant())){
                        nameField = nameField.substring(CONSTANTES.groupeEnseignant().length());
                    }
                    ((FolderTreeModel)o).set("nameID", nameField);
                    ((FolderTreeModel)data).set("name", CONSTANTES.groupeEnseignant() + nameField);
                    ((FolderTreeModel)o).set("name", CONSTANTES.groupeEnseignant() + nameField + mefPourClasse);
                    ((FolderTreeModel)o).set("id",null);
                    ((FolderTreeModel)o).set("typeClasse", typeClasseStr);
                }
                else if (typePersonneStr.equals("typeParents")){
                    o = new GrpParentsTreeModel();
                    if (nameField.startsWith(CONSTANTES.groupeParents())){
                        nameField = nameField.substring(CONSTANTES.groupeParents().length());
                    }
                    ((FolderTreeModel)o).set("nameID", nameField);
                    ((FolderTreeModel)data).set("name", CONSTANTES.groupeParents() + nameField);
                    ((FolderTreeModel)o).set("name", CONSTANTES.groupeParents() + nameField + mefPourClasse);
                    ((FolderTreeModel)o).set("id",null);
                    ((FolderTreeModel)o).set("typeClasse", typeClasseStr);
                }
                else{
                    o = (FolderTreeModel)data;
                }

                // Division and class results inherit the filière and MEF texts, and their
                // filiere_id and idMef values with any pupil, teacher or parent prefix removed
                // from the start. When the source itself was reused, these writes land on the
                // source.
                if (isMefOuClasse){
                    String filiereStr = (String)((FolderTreeModel)data).get("FILIERE_STR");
                    String mefStr = (String)((FolderTreeModel)data).get("MEF_STR");
                    if (typeClasseStr.equals("typeClasseMEF")){
                        String filiereId = (String)((FolderTreeModel)data).get("filiere_id");
                        if (filiereId.startsWith(CONSTANTES.groupeEleve())){
                            filiereId = filiereId.substring(CONSTANTES.groupeEleve().length());
                        }
                        else if (filiereId.startsWith(CONSTANTES.groupeEnseignant())){
                            filiereId = filiereId.substring(CONSTANTES.groupeEnseignant().length());
                        }
                        else if (filiereId.startsWith(CONSTANTES.groupeParents())){
                            filiereId = filiereId.substring(CONSTANTES.groupeParents().length());
                        }
                        ((FolderTreeModel)o).set("filiere_id", filiereId);
                    }
                    else if (typeClasseStr.equals("typeClasseCLASSE")){
                        String filiereId = (String)((FolderTreeModel)data).get("filiere_id");
                        if (filiereId != null){
                            if (filiereId.startsWith(CONSTANTES.groupeEleve())){
                                filiereId = filiereId.substring(CONSTANTES.groupeEleve().length());
                            }
                            else if (filiereId.startsWith(CONSTANTES.groupeEnseignant())){
                                filiereId = filiereId.substring(CONSTANTES.groupeEnseignant().length());
                            }
                            else if (filiereId.startsWith(CONSTANTES.groupeParents())){
                                filiereId = filiereId.substring(CONSTANTES.groupeParents().length());
                            }
                            ((FolderTreeModel)o).set("filiere_id", filiereId);
                        }
                        String mefId = (String)((FolderTreeModel)data).get("idMef");
                        if (mefId != null){
                            if (mefId.startsWith(CONSTANTES.groupeEleve())){
                                mefId = mefId.substring(CONSTANTES.groupeEleve().length());
                            }
                            else if (mefId.startsWith(CONSTANTES.groupeEnseignant())){
                                mefId = mefId.substring(CONSTANTES.groupeEnseignant().length());
                            }
                            else if (mefId.startsWith(CONSTANTES.groupeParents())){
                                mefId = mefId.substring(CONSTANTES.groupeParents().length());
                            }
                            ((FolderTreeModel)o).set("idMef", mefId);
                        }
                    }

                    // The teaching-group id is copied only when present; listeArbres uses it to
                    // switch the saved TYPE to a GROUPE_ENSEIGNEMENT value.
                    String idGroupeScolarite = (String)((FolderTreeModel)data).get("TYPE_ID_GROUPE_SCO_STR");
                    if (idGroupeScolarite != null && idGroupeScolarite != ""){
                        ((FolderTreeModel)o).set("TYPE_ID_GROUPE_SCO_STR", idGroupeScolarite);
                    }

                    ((FolderTreeModel)o).set("FILIERE_STR", filiereStr);
                    ((FolderTreeModel)o).set("MEF_STR", mefStr);
                }
            }
            else if (data.getClass().equals(DisciplineTreeModel.class)){
                // Disciplines are reused as they are, with the teacher prefix added to the name if
                // it is not already there.
                o = (DisciplineTreeModel)data;
                if (!nameField.startsWith(CONSTANTES.groupeEnseignant())){
                    ((FolderTreeModel)data).set("name", CONSTANTES.groupeEnseignant() + nameField);
                }
            }
            else if (data.getClass().equals(PrincipauxTreeModel.class)){
                // PrincipauxTreeModel is reused, and its label gets the most specific detail
                // available appended: class with MEF, else MEF, else filière. A name "N" with only
                // MEF_STR "M" becomes "N M".
                o = (PrincipauxTreeModel)data;
                if (((FolderTreeModel)o).get("typeClasseCLASSE") != null){
                    ((FolderTreeModel)o).set("name", ((FolderTreeModel)o).get("name") + " " + ((FolderTreeModel)o).get("typeClasseCLASSE") + " / " + ((FolderTreeModel)o).get("MEF_STR"));
                }
                else if (((FolderTreeModel)o).get("MEF_STR") != null){
                    ((FolderTreeModel)o).set("name", ((FolderTreeModel)o).get("name") + " " + ((FolderTreeModel)o).get("MEF_STR"));
                }
                else if (((FolderTreeModel)o).get("FILIERE_STR") != null){
                    ((FolderTreeModel)o).set("name", ((FolderTreeModel)o).get("name") + " " + ((FolderTreeModel)o).get("FILIERE_STR"));
                }
            }
            else if (data.getClass().equals(PersonnelsTreeModel.class)){
                // The whole-personnel category becomes a GrpPersonnelTreeModel labelled with the
                // "all personnel" text followed by the source name.
                o = new GrpPersonnelTreeModel();
                ((FolderTreeModel)o).set("name", CONSTANTES.groupePersonnelTous() + nameField);
            }
            else{
                // Any other model, including plain groups, is inserted as the same object.
                o = (FolderTreeModel)data;
            }

            // In generic mode the label gets " (establishment)" appended; in local mode it is set
            // back unchanged.
            String nom = (String)((FolderTreeModel)o).get("name");
            if (groupeLocalBln){
                ((FolderTreeModel)o).set("name", nom);
            }
            else{
                ((FolderTreeModel)o).set("name", nom + " (" + nomEtablissementStr + ")");
            }
            ((FolderTreeModel)o).set("typeClasse", ((FolderTreeModel)data).get("typeClasse"));
        }
        else{
            // Individual persons keep only their name and id in a new PersonneTreeModel.
            String nameField = ((FolderTreeModel)data).get("name").toString();
            String idField = ((FolderTreeModel)data).get("id").toString();

            o = new PersonneTreeModel(nameField, idField);
        }

        // In generic mode the result is stamped with the shared establishment id so listeArbres
        // saves it for that establishment.
        if (!groupeLocalBln){
            ((FolderTreeModel)o).set("etablissement",etablissementId);
        }

        ((FolderTreeModel)o).set("name", nomTreeItem((FolderTreeModel)data, (FolderTreeModel)o));

        // The name was last overwritten by nomTreeItem, which also recorded the source id in
        // idAjoutList.
        return (FolderTreeModel)o;
    }

    /**
     * Applies a drop or paste of the clipboard onto a left-tree item. COPY converts the clipboard
     * with copierCollerTreeItem and adds it under the target. MOVE takes the selected item out of
     * its parent and re-adds it under the target, recording a removal from the origin group and an
     * addition to the target. Collapsed non-leaf targets or an empty clipboard take a fallback
     * branch; any exception is logged.
     */
    @SuppressWarnings({ "static-access" })
    protected void copierDeplacerDeposer(DND.Operation operation, DNDEvent event, TreeItem item, Tree tree){
        try {
            // Work happens when the target is below the top node (its parent exists and is not the
            // tree root), or whenever the operation is MOVE. A COPY onto the top node only falls
            // through to the reset of modelData and isDirty.
            if(((item.getParentItem() == null || !item.getParentItem().isRoot()) && item.getParentItem() != null)
                    || operation.equals(DND.Operation.MOVE)){
                boolean isLeaf = false;
                // An explicit ISLEAF property on the target model overrides the default of
                // treating it as a non-leaf.
                if (item.getModel() != null && ((FolderTreeModel)item.getModel()).getProperties().containsKey("ISLEAF")){
                    isLeaf = (Boolean)((FolderTreeModel)item.getModel()).get("ISLEAF");
                }
                // A collapsed non-leaf target, or an empty clipboard, takes this fallback: the
                // clipboard model is rebuilt as an item and put back under its original left-tree
                // parent, or stored on the target when there is no such parent.
                if ((!item.isExpanded() && !isLeaf) || modelData == null){
                    boolean isItemMoveDejaPresentBln = false;
                    ModelData data = modelData;
                    TreeItem itemTmp = new TreeItem(((FolderTreeModel)data).get("name").toString());
                    ComponentHelper.setModel(itemTmp, data);
                    itemTmp.setIconStyle(new ModelStringProvider().getStringValue(data, ""));

                    // Whole person categories are rebuilt as leaves; every other model as an
                    // expandable item.
                    if (data.getClass().equals(EleveArbreTreeModel.class) || data.getClass().equals(ProfsTreeModel.class)
                            || data.getClass().equals(ParentsTreeModel.class) || data.getClass().equals(PersonnelsTreeModel.class)){
                            itemTmp.setLeaf(true);
                        }
                    else{
                        itemTmp.setLeaf(false);
                    }

                    // The item is re-added to its original parent only if no child there already
                    // has the same id; the parent is then flagged DIRTY. Without an original
                    // parent the model is stored on the target under COPIER instead.
                    if (itemParent != null && itemParent.getContainer() != null){
                        Iterator<TreeItem> iterator = tree.findItem(itemParent.getContainer()).getItems().iterator();
                        while (iterator.hasNext()){
                            TreeItem treeItem = iterator.next();
                            if (treeItem.getModel() != null && ((ModelData)treeItem.getModel()).get("id") != null && ((ModelData)treeItem.getModel()).get("id").equals(data.get("id"))){
                                isItemMoveDejaPresentBln = true;
                            }
                        }
                        if (!isItemMoveDejaPresentBln){
                            itemParent.add(itemTmp);
                            itemParent.setData("DIRTY", true);
                            disableTextSelection(itemTmp);
                        }
                    }
                    else{
                        ((ModelData)item.getModel()).set(COPIER, data);
                    }
                }
                else if (item.getModel().getClass().equals(FolderTreeModel.class)){

                    // Only targets of the exact class FolderTreeModel accept drops; the target is
                    // expanded first so the new child appears inside it.
                    tree.expandPath(item.getPath());
                    if (operation.equals(DND.Operation.COPY)){
                        // In generic mode the converted model is stamped with the shared
                        // establishment id.
                        FolderTreeModel eleveItem = copierCollerTreeItem(null);
                        if (!groupeLocalBln){
                            eleveItem.set("etablissement",etablissementId);
                        }

                        // The label comes from nomTreeItem, which also appends the source id to
                        // idAjoutList.
                        TreeItem itemTmp = new TreeItem(nomTreeItem((FolderTreeModel)modelData, eleveItem));
                        ComponentHelper.setModel(itemTmp, eleveItem);
                        itemTmp.setIconStyle(new ModelStringProvider().getStringValue(modelData, ""));
                        List<TreeItem> listFils = item.getItems();
                        // A child with the same label stops the copy; this early return also skips
                        // resetting modelData and isDirty at the end.
                        for (TreeItem treeItem : listFils) {
                            if (treeItem.getText().equals(itemTmp.getText())) return;
                        }
                        item.setData("DIRTY", true);
                        item.add(itemTmp);
                        disableTextSelection(itemTmp);
                    }
                    else{
                        ModelData data;
                        // The moved model is taken from the selection, which is removed from its
                        // parent now; with no selection the clipboard is used instead.
                        if (tree.getSelectionModel().getSelectedItem() != null){
                            data = tree.getSelectionModel().getSelectedItem().getModel();
                            tree.getSelectionModel().getSelectedItem().getParentItem().remove(tree.getSelectionModel().getSelectedItem());
                        }
                        else{
                            data = modelData;
                        }
                        // Dropping a non-group model onto the top node puts it back under its
                        // original parent, itemParent.
                        if (((item.getParentItem() != null && item.getParentItem().isRoot()) || item.getParentItem() == null) && !data.getClass().equals(FolderTreeModel.class)){

                            TreeItem itemTmp = new TreeItem(((FolderTreeModel)data).get("name").toString());
                            ComponentHelper.setModel(itemTmp, data);
                            itemTmp.setIconStyle(new ModelStringProvider().getStringValue(data, ""));
                            itemParent.add(itemTmp);
                            disableTextSelection(itemTmp);
                        }
                        else{
                            // For persons and member groups the move is recorded as a deletion
                            // from the origin group (ID_PERE from idOrigineGroupeStr) plus an
                            // addition to the target group's id. Plain groups are moved without
                            // these entries.
                            boolean dataPersBln = isClassPersone(data.getClass());
                            boolean dataGrpBln = isClassGroup(data.getClass());
                            if (dataPersBln || dataGrpBln){
                                ArbresGroupesDto dto = new ArbresGroupesDto();
                                dto.setIdString((String)data.get("id"));
                                if (dataPersBln){
                                    dto.getMap().put("TYPE", "PERSONNE");
                                }
                                else if (data.getClass().equals(GrpEnseignantTreeModel.class)){
                                    dto.getMap().put("TYPE", "ENSEIGNANTS");
                                }
                                else if (data.getClass().equals(GrpPersonnelTreeModel.class)){
                                    dto.getMap().put("TYPE", "PERSONNELS");
                                }
                                else if (data.getClass().equals(GrpParentsTreeModel.class)){
                                    dto.getMap().put("TYPE", "PARENTS");
                                }
                                else if (data.getClass().equals(AutresArbreTreeModel.class)){
                                    dto.getMap().put("TYPE", "AUTRE");
                                }
                                else{
                                    // Any member group not matched above, in practice
                                    // GrpEleveTreeModel, is recorded as ELEVES.
                                    dto.getMap().put("TYPE", "ELEVES");
                                }
                                dto.getMap().put("ID_PERE", idOrigineGroupeStr);
                                idSuppressionList.add(dto);
                                // The addition is recorded only when the target model has an id.
                                if (item.getModel() != null && ((ModelData)item.getModel()).get("id") != null){
                                    idAjoutList.add((String)((ModelData)item.getModel()).get("id"));
                                }
                            }
                            TreeItem itemTmp = new TreeItem(((FolderTreeModel)data).get("name").toString());
                            if (dataPersBln){
                                // Persons are rebuilt as a fresh PersonneTreeModel leaf holding
                                // only name and id, after the old model's properties are cleared.
                                String nameField = ((FolderTreeModel)data).get("name").toString();
                                String idField = ((FolderTreeModel)data).get("id").toString();
                                ((FolderTreeModel)data).removeAll();
                                PersonneTreeModel personneItem = new PersonneTreeModel(nameField, idField);
                                ComponentHelper.setModel(itemTmp, personneItem);
                                itemTmp.setLeaf(true);
                            }
                            else{
                                if (dataGrpBln){
                                    // Member groups lose their id before being reattached under
                                    // the target.
                                    data.remove("id");
                                }
                                ComponentHelper.setModel(itemTmp, data);
                                itemTmp.setLeaf(false);
                            }
                            itemTmp.setIconStyle(new ModelStringProvider().getStringValue(data, ""));
                            item.add(itemTmp);
                            disableTextSelection(itemTmp);
                        }
                    }
                }
            }
            // Clears the clipboard so the paste action disappears until something new is copied.
            modelData = null;
            isDirty = true;
         } catch (Exception e) {
             Log.error("copy move " + e.getMessage(), e);
        }
    }


    /**
     * Reports pending changes in the left tree.
     */
    @Override
    public boolean isDirty() {
        return isDirty;
    }

    /**
     * With true, opens a new wait box and keeps it in the static field; with false, closes the
     * last one opened, if any. Two calls with true in a row replace the reference, so a later
     * false only closes the second box.
     */
    public static void messageBoxWait(boolean afficheBln){
        if (afficheBln){
            messageProgressBar = MessageBox.wait(
                    CONSTANTES.groupeEtendusPartenariatAttenteChargementTitre(),
                    CONSTANTES.groupeEtendusPartenariatAttenteChargementMessage(),
                    CONSTANTES.messageEnregistrementDemandeProgressBar());
            messageProgressBar.show();
        }
        else{
            if (messageProgressBar != null) {
                messageProgressBar.close();
           }
        }
    }

    /**
     * Exact-class test for person models: the four person categories, AutresTreeModel and
     * PersonneTreeModel. Subclasses of these do not match.
     */
    public boolean isClassPersone(Class<? extends ModelData> nomClass){
        return nomClass.equals(PersonnelsTreeModel.class)
               || nomClass.equals(EleveArbreTreeModel.class)
               || nomClass.equals(ParentsTreeModel.class)
               || nomClass.equals(ProfsTreeModel.class)
               || nomClass.equals(AutresTreeModel.class)
               || nomClass.equals(PersonneTreeModel.class);
    }

    /**
     * Exact-class test for member groups; AutresArbreTreeModel is included alongside the four Grp
     * models.
     */
    public boolean isClassGroup(Class<? extends ModelData> nomClass){
        return   nomClass.equals(GrpEnseignantTreeModel.class)
               || nomClass.equals(GrpEleveTreeModel.class)
               || nomClass.equals(GrpParentsTreeModel.class)
               || nomClass.equals(GrpPersonnelTreeModel.class)
               || nomClass.equals(AutresArbreTreeModel.class);
    }

    /**
     * Sends the left tree only when changes are pending; otherwise, or when listeArbres refuses an
     * overlong label, the callback gets onFailure(null). On success the children of the top node
     * go to the proxy with both change lists and the mode, then the view is marked clean and reset
     * through show(treeFige).
     */
    @Override
    public void sauvegarder(AsyncCallback<Object> async){
        if (isDirty){
            GroupesEtendusProxy groupesEtendusProxy = new GroupesEtendusProxy();
            List<ArbresGroupesDto> liste = listeArbres(treeGauche.getRootItem().getItems().get(0).getItems());
            if (liste == null){
                async.onFailure(null);
            }
            else{
                groupesEtendusProxy.sauvegarderGroupesEtendu(liste, idAjoutList, idSuppressionList, groupeLocalBln, this,async);
                isDirty = false;
                // show(Tree) swaps in new change lists, so the lists just handed to the proxy keep
                // their contents.
                show(treeFige);
            }
        }
        else{
            async.onFailure(null);
        }
    }

    /**
     * Converts tree items into nested ArbresGroupesDto, recursing into children. A label longer
     * than 100 characters shows an alert and returns null, and a null from any child stops every
     * level above, so a 101-character label anywhere aborts the whole save.
     */
    private List<ArbresGroupesDto> listeArbres(List<TreeItem> listeItem){
        List<ArbresGroupesDto> listeArbre = new ArrayList<ArbresGroupesDto>();
        for (TreeItem treeItem : listeItem) {
            if (treeItem.getText().length() > 100){
                String messageStr = CONSTANTES.messageBoxNombreCaraSup().replace("{0}", Integer.toString(100));
                MessageBox.alert("", messageStr + "\n" + treeItem.getText(), null);
                return null;
            }
            ArbresGroupesDto arbresGroupesDto = new ArbresGroupesDto();
            Map<String, String> map = new HashMap<String, String>();
            ModelData model = (ModelData)treeItem.getModel();
            // The dto gets the model's id, description, label and establishment; without an
            // "etablissement" value the establishment chosen in EtablissementView is used.
            if (model.get("id") != null){
                arbresGroupesDto.setIdString(model.get("id").toString());
            }
            if (model.get("description") != null){
                arbresGroupesDto.setDescription(model.get("description").toString());
            }
            if (model.get("id") != null){
                arbresGroupesDto.setIdString(model.get("id").toString());
            }
            if (model.get("name") != null){
                arbresGroupesDto.setLibelleStr(model.get("name").toString());
            }
            if (model.get("etablissement") != null){
                arbresGroupesDto.setEtablissementId(model.get("etablissement").toString());
            }
            else {
                arbresGroupesDto.setEtablissementId((String)EtablissementView.getEtablisementDto().get("id"));
            }
            if (model != null){
                // A plain FolderTreeModel is saved as GROUPE, unless it has a "type":
                // GROUPE_RECHERCHE stays as is, any other type is saved as PERSONNE.
                if (model.getClass().equals(FolderTreeModel.class)){
                    if (model.get("type") != null){
                        if (model.get("type").equals("GROUPE_RECHERCHE")){
                            map.put("TYPE", "GROUPE_RECHERCHE");
                        }
                        else{
                            map.put("TYPE", "PERSONNE");
                        }
                    }
                    else{
                        map.put("TYPE", "GROUPE");
                    }
                }
                else if (model.getClass().equals(PersonneTreeModel.class)){
                    map.put("TYPE", "PERSONNE");
                }
                else if (model.getClass().equals(AutresArbreTreeModel.class)){
                    map.put("TYPE", "AUTRE");

                }
                else if (model.getClass().equals(GrpEnseignantTreeModel.class)){
                    map.put("TYPE", "ENSEIGNANTS");
                }
                else if (model.getClass().equals(GrpParentsTreeModel.class)){
                    map.put("TYPE", "PARENTS");
                }
                else if (model.getClass().equals(GrpEleveTreeModel.class)){
                    map.put("TYPE", "ELEVES");
                }
                else if (model.getClass().equals(GrpPersonnelTreeModel.class)){
                    // Personnel groups also send their function, taken from nameID when present.
                    map.put("TYPE", "PERSONNELS");
                    if (model.get("nameID") != null){
                        map.put("FONCTION", (String)model.get("nameID"));
                    }
                }
                else if (model.getClass().equals(DisciplineTreeModel.class)){
                    map.put("TYPE", "ENSEIGNANTS");
                    // Discipline groups are saved as teacher groups with the discipline read from
                    // nameID.
                    map.put("DISCIPLINE", model.get("nameID").toString());
                }
                else if (model.getClass().equals(PrincipauxTreeModel.class)){
                    map.put("TYPE", "GROUPE_RECHERCHE");
                }

                // A teaching-group id replaces TYPE with CLASSE = nameID and a GROUPE_ENSEIGNEMENT
                // type for pupil, teacher or parent groups; models of other classes end up with no
                // TYPE in that case.
                String enseignementStr = (String)((FolderTreeModel)model).get("TYPE_ID_GROUPE_SCO_STR");
                if (enseignementStr != null && enseignementStr != ""){
                    map.remove("TYPE");
                    map.put("CLASSE", model.get("nameID").toString());
                    if (model.getClass().equals(GrpEleveTreeModel.class)){
                        map.put("TYPE", "GROUPE_ENSEIGNEMENT_ELEVE");
                    }
                    else if (model.getClass().equals(GrpEnseignantTreeModel.class)){
                        map.put("TYPE", "GROUPE_ENSEIGNEMENT_ENSEIGNANT");
                    }
                    else if (model.getClass().equals(GrpParentsTreeModel.class)){
                        map.put("TYPE", "GROUPE_ENSEIGNEMENT_PARENT");
                    }
                }
                else if(model.getProperties().containsKey("typeClasse")){
                    String classeTypeStr = (String)((FolderTreeModel)model).get("typeClasse");
                    if (classeTypeStr != null && model.get("nameID") != null){

                        String filiereStr = (String)((FolderTreeModel)model).get("FILIERE_STR");
                        if (filiereStr == null) filiereStr = (String)((FolderTreeModel)model).get("filiere_id");
                        if (filiereStr != null){
                            if (filiereStr.startsWith(CONSTANTES.groupeEleve())){
                                filiereStr = filiereStr.substring(CONSTANTES.groupeEleve().length());
                            }
                            else if (filiereStr.startsWith(CONSTANTES.groupeEnseignant())){
                                filiereStr = filiereStr.substring(CONSTANTES.groupeEnseignant().length());
                            }
                            else if (filiereStr.startsWith(CONSTANTES.groupeParents())){
                                filiereStr = filiereStr.substring(CONSTANTES.groupeParents().length());
                            }
                        }

                        String mefStr = (String)((FolderTreeModel)model).get("MEF_STR");
                        if (mefStr == null) mefStr = (String)((FolderTreeModel)model).get("idMef");
                        if (mefStr != null){
                            if (mefStr.startsWith(CONSTANTES.groupeEleve())){
                                mefStr = mefStr.substring(CONSTANTES.groupeEleve().length());
                            }
                            else if (mefStr.startsWith(CONSTANTES.groupeEnseignant())){
                                mefStr = mefStr.substring(CONSTANTES.groupeEnseignant().length());
                            }
                            else if (mefStr.startsWith(CONSTANTES.groupeParents())){
                                mefStr = mefStr.substring(CONSTANTES.groupeParents().length());
                            }
                        }
                    }
                }
            }
            // Children are converted first and attached only if none of them failed.
            if (treeItem.getItems().size() > 0){
                List<ArbresGroupesDto> filsListe = listeArbres(treeItem.getItems());
                if (filsListe == null){
                    return null;
                }
                arbresGroupesDto.setFilsListe(filsListe);
            }

            // The TYPE and extra keys are attached once the item and its children are converted.
            arbresGroupesDto.setMap(map);
            listeArbre.add(arbresGroupesDto);
        }
        return listeArbre;
    }

    /**
     * Reads the shared flag telling whether local or generic groups are edited.
     */
    public boolean isGroupeLocalBln() {
        return groupeLocalBln;
    }

    /**
     * Writes the static flag, so the change affects every instance and the next loads of both
     * trees.
     */
    public void setGroupeLocalBln(boolean groupeLocalBln) {
        GroupesEtendusView.groupeLocalBln = groupeLocalBln;
    }

    /**
     * Establishment id shared by every instance, used when generic groups are saved.
     */
    public static String getEtablissementId() {
        return etablissementId;
    }

    /**
     * Writes the static establishment id used for models copied in generic mode.
     */
    public void setEtablissementId(String etablissementId) {
        GroupesEtendusView.etablissementId = etablissementId;
    }

    /**
     * Pastes each search result as a COPY into the selected left node, one after another through
     * the clipboard, then clears the clipboard and the searched group id.
     */
    public void ajouterListGroupeUtilisateurTrouve(List<FolderTreeModel> listResultat){
        TreeItem itemSelect = treeGauche.getSelectedItem();
        for (FolderTreeModel folderTreeModel : listResultat) {
            modelData = folderTreeModel;
            copierDeplacerDeposer(DND.Operation.COPY, null, itemSelect, treeGauche);
        }
        modelData = null;
        identifiantGroupeRecherche = null;
    }

    public static String getIdGroupeAdmin() {
        return identifiantGroupeRecherche;
    }

    /**
     * Prepares the save button, finds the right tree as the item "treeFigeStr" in the second item
     * of the first panel (after the label), and resets it and the editor in local mode. The view
     * then switches to generic mode before being shown.
     */
    @Override
    public void show() {
        boutonEnregistrerConfig();
            Tree treeFige = (Tree)((HorizontalPanel)((ContentPanel) getItem(0)).getItem(1)).getItemByItemId("treeFigeStr");
            setGroupeLocalBln(true);
            collapseAll(treeFige);
            show(treeFige);
            setGroupeLocalBln(false);
            super.show();
    }

    /**
     * Opens the establishment chooser used by the right tree's "change establishment" action.
     */
    private void showMessageBox() {
        MsgBoxChangerLyceeGroupeEtendu box = new MsgBoxChangerLyceeGroupeEtendu();
        box.show();
     }

    /**
     * Same reset as collapseAll(Tree), finding the right tree itself through the panel's items; it
     * only acts in local mode.
     */
    public void collapseAll() {
        Tree treeFige = (Tree)((HorizontalPanel)((ContentPanel) getItem(0)).getItem(1)).getItemByItemId("treeFigeStr");
        if (groupeLocalBln){
            treeFige.getRootItem().getItem(0).setText(EtablissementView.getEtablisementDto().getName());
            etablissementId = (String)EtablissementView.getEtablisementDto().get("id");
            treeFige.collapseAll();
        }
    }

    /**
     * Overload taking a full establishment model, delegating to setEtablissementBaseModel.
     */
    public void setEtablissementId(EtablissementBaseModel etablissementId) {
        setEtablissementBaseModel(etablissementId);
    }

    /**
     * Puts the view in generic mode with the current establishment's id, sets its title and
     * scrolling, then builds the panel that holds both trees.
     */
    @Override
    public Component getContent() {
        this.setGroupeLocalBln(false);
        this.setEtablissementId(EtablissementView.getEtablisementDto().getId());
        this.setText(CONSTANTES.groupeEtendusLibelleView());
        this.setScrollMode(Style.Scroll.AUTO);

        return this.contentPanel();
    }

    /**
     * Static accessor for the shared item field.
     */
    public static TreeItem getItem() {
        return item;
    }

    /**
     * Static setter for the shared item field.
     */
    public static void setItem(TreeItem item) {
        GroupesEtendusView.item = item;
    }

    /**
     * Turns off text selection on a component through its own method, vendor-prefixed user-select
     * styles and a marker class name.
     */
    private void disableTextSelection(Component cmp){
        cmp.disableTextSelection(true);
        cmp.setStyleAttribute("-webkit-user-select", "none");
        cmp.setStyleAttribute("-khtml-user-select", "none");
        cmp.setStyleAttribute("-moz-user-select", "none");
        cmp.setStyleAttribute("-o-user-select", "none");
        cmp.setStyleAttribute("user-select", "none");
        cmp.addStyleName("textSelectionDisabled");
    }

}
