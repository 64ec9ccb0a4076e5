/*
 * Shows a tree of admin groups under one root node, lets the user edit it, and sends the edits
 * back through a shared proxy. getContent() builds the panel, the root and the tree with its
 * right-click menu. show() must run after getContent(): it finds the tree by item id, reloads the
 * root's children from the proxy and selects the root. Selecting a node sends its id, name and
 * "fils" list to the proxy, or clears the proxy's data for the root. New groups carry a temporary
 * id starting with "-", deleted stored groups are queued, and sauvegarder() sends both the
 * remaining nodes and that queue.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.tree.ModelStringProvider;
import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.model.GestionGrpAdminProxy;
import org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.vue.MsgeBoxRechercheGrpScolarite;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * The view's first item must be the ContentPanel built by getContent(), because several methods
 * reach the tree through getItem(0) and ITEM_TREE_PANEL.
 */
public class GestionGrpAdminView extends Vue2View {

    /**
     * Name the duplicate check in the rename prompt lets through. The rename item sets it to the
     * node's current name, the insert item sets it to the generated name, and a successful rename
     * resets it to "".
     */
    private String nouveauNom = "";
    /**
     * Static, so every instance of this view talks to the same proxy and its loaded data.
     */
    private static GestionGrpAdminProxy proxy = new GestionGrpAdminProxy();
    /**
     * Id string of the single root node. A node with this id is never saved or deleted, and the
     * context menu offers it only the insert action.
     */
    private static final String ROOT = "root";
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
    private static final String ITEM_TREE_PANEL = "ITEM_TREE_PANEL";
    private static final String INSERT_ITEM = "INSERT_ITEM";
    private static final String DELETE_ITEM = "DELETE_ITEM";
    private static final String RENOMMER_ITEM = "RENOMMER_ITEM";
    private static final String AJOUTER_UTILISATEUR_ITEM = "AJOUTER_UTILISATEUR_ITEM";
    /**
     * Ids of already-stored groups removed in the tree since the last show(). Nodes whose id
     * starts with "-" never enter it because they were never stored.
     */
    private List<String> listeIdentifiantSupprimer = new ArrayList<String>();
    /**
     * Static counter behind the temporary ids "-1", "-2", and so on. It never resets, so temporary
     * ids stay distinct across reloads and instances.
     */
    private static int indiceGroupeAAjouter = 0;

    // Barre de progress
    private MessageBox messageProgressBar;
    /**
     * Used both as the property key and as its value on groups created in the tree. The add-user
     * action checks only that the key is present.
     */
    private static final String NOUVEAU_ITEM = "NOUVEAU_ITEM";

    @Override
    public void show() {
        // Opens a wait box only if none is already showing, so calling show() again does not stack
        // dialogs; the box closes once loading succeeds or fails.
        if (messageProgressBar == null || !messageProgressBar.isVisible()) {
            // MessageBox.wait returns a box with a progress bar. The field keeps it so the
            // asynchronous callbacks can close it later.
            messageProgressBar = MessageBox.wait(
                    CONSTANTES.messageChargementGroupeAdminTitre(),
                    CONSTANTES.messageChargementGroupeAdminMessage(),
                    CONSTANTES.messageChargementGroupeAdminProgressBar());
            messageProgressBar.show();
        }

        // Configurer le bouton enregistrer de la tool bar
        boutonEnregistrerConfig();

        // Récupérer l'arbre pour alimenter avec les données
        final TreePanel<FolderTreeModel> treePanel = (TreePanel) ((ContentPanel) getItem(0)).getItemByItemId(ITEM_TREE_PANEL);

        // Requete les informations de l'arbres (service)
        proxy.getGroupesAdmin(new AsyncCallback<List<FolderTreeModel>>() {

            @Override
            public void onFailure(Throwable caught) {
                // On failure the tree keeps whatever it showed before. Only the wait box is
                // closed.
                Log.error("Erreur ici", caught);
                if (messageProgressBar != null) {
                    messageProgressBar.close();
                }
            }

            @Override
            public void onSuccess(List<FolderTreeModel> result) {
                // The store's first top-level child is the root node added in getContent(). The
                // new groups are placed under it after its old children are removed.
                TreeStore<FolderTreeModel> treeStore = treePanel.getStore();
                treeStore.removeAll((FolderTreeModel) treeStore.getChild(0));
                // The false flag adds only the returned models themselves, not any children they
                // carry.
                treeStore.add((FolderTreeModel) treeStore.getChild(0), result, false);
                treePanel.expandAll();
                treePanel.repaint();
                // Selectionner par défaut la racine
                List<FolderTreeModel> selection = new ArrayList<FolderTreeModel>();
                // Selecting the root before chargementDonnees makes the proxy's group data start
                // out cleared instead of showing a stale group.
                selection.add((FolderTreeModel) treeStore.getChild(0));
                treePanel.getSelectionModel().setSelection(selection);
                // Charger les données lier à l'objet séléctionner
                chargementDonnees(treePanel);

                if (messageProgressBar != null) {
                    messageProgressBar.close();
                }
            }
        });
        // Runs right after the request is sent, not in the callback. Any deletions queued before a
        // reload are dropped, because the tree is rebuilt from the server data.
        listeIdentifiantSupprimer = new ArrayList<String>();
    }

    @Override
    public void sauvegarder(AsyncCallback<Object> async) {
        // Gathers every node at every depth except the root. The resulting list goes to the proxy
        // together with the queued deletions.
        TreePanel<FolderTreeModel> treePanel = (TreePanel) ((ContentPanel) getItem(0)).getItemByItemId(ITEM_TREE_PANEL);
        TreeStore<FolderTreeModel> treeStore = treePanel.getStore();
        List<FolderTreeModel> listFils = treeStore.getAllItems();
        List<FolderTreeModel> listeSauvegarder = new ArrayList<FolderTreeModel>();
        for (FolderTreeModel folderTreeModel : listFils) {
            if (folderTreeModel.get("id") != null && folderTreeModel.get("id").equals(ROOT)) {
                continue;
            }
            // The cast and startsWith need each non-root node to hold a String id. Nodes created
            // in the tree lose their temporary "-n" id here, and this changes the node in the tree
            // itself, not a copy.
            if (((String) folderTreeModel.get("id")).startsWith("-")) {
                // Supprimer l'identifiant
                folderTreeModel.remove("id");
            }
            listeSauvegarder.add(folderTreeModel);
        }
        // Replaces any earlier wait box held in the field, so a later show() sees this one.
        messageProgressBar = MessageBox.wait(
                CONSTANTES.messageEnregistrementGroupeAdminTitre(),
                CONSTANTES.messageEnregistrementGroupeAdminMessage(),
                CONSTANTES.messageEnregistrementGroupeAdminProgressBar());
        // The view itself is passed along with the caller's callback and the deletion list.
        proxy.sauvegarder(listeSauvegarder, listeIdentifiantSupprimer, this, async);
    }

    /**
     * Stores the list under "PERS" on the currently selected node. With a null id it always does
     * so; otherwise the list is kept only when the selected node's id equals the given id, and it
     * is dropped silently if not.
     */
    public void ajouterFilsFolder(String id, List<FolderTreeModel> model) {
        TreePanel<FolderTreeModel> treePanel = (TreePanel) ((ContentPanel) getItem(0)).getItemByItemId(ITEM_TREE_PANEL);
        FolderTreeModel folder = (FolderTreeModel) treePanel.getSelectionModel().getSelectedItem();
        if (id == null) {
            folder.set("PERS", model);
        } else {
            if (folder.get("id").toString().equals(id)) {
                folder.set("PERS", model);
            }
        }
    }

    /**
     * Appends the model to the selected node's "supprimer" list, creating the list on first use. A
     * null id does nothing. A null model still makes sure the list exists. The same model added
     * twice appears twice.
     */
    public void supprimerFilsFolder(String id, FolderTreeModel model) {
        TreePanel<FolderTreeModel> treePanel = (TreePanel) ((ContentPanel) getItem(0)).getItemByItemId(ITEM_TREE_PANEL);
        final FolderTreeModel folder = (FolderTreeModel) treePanel.getSelectionModel().getSelectedItem();
        if (id != null && folder.get("id").toString().equals(id)) {
            List<FolderTreeModel> listSupprimer = folder.get("supprimer");
            if (listSupprimer == null) {
                listSupprimer = new ArrayList<FolderTreeModel>();
            }
            if (model != null) {
                listSupprimer.add(model);
            }
            folder.set("supprimer", listSupprimer);
        }
    }

    /**
     * Builds the single-column panel, the tree with its root, and the listeners. show() and the
     * other methods depend on the tree's item id and on the root being the store's first node.
     */
    @Override
    public Component getContent() {
        // Affichage de la scrollbar si besoin
        setScrollMode(Style.Scroll.AUTO);

        // Titre de la vue
        setText(CONSTANTES.groupeInfoView());
        ContentPanel panel = new ContentPanel();
        panel.setLayout(new TableLayout(1));
        panel.setAutoHeight(true);
        panel.setAutoWidth(true);
        panel.setWidth("100%");
        panel.setHeight("100%");
        panel.setHeaderVisible(false);
        panel.setBodyBorder(false);

        TreeStore<FolderTreeModel> treeStore = new TreeStore();
        // Only this node is built with ROOT; show() later finds it as child 0 of the store.
        FolderTreeModel folder = new FolderTreeModel(CONSTANTES.groupeInfoView(), ROOT);
        treeStore.add(folder, true);
        // treePanel est une variable déclarer finale pour être utiliser dans l'annonyme ci-dessous
        final TreePanel<FolderTreeModel> treePanel = new TreePanel(treeStore);
        treePanel.setItemId(ITEM_TREE_PANEL);
        treePanel.setStyleAttribute("background", "white");
        treePanel.setBorders(false);
        // The tree draws each node's "text" property, which is why renaming updates both "text"
        // and "name".
        treePanel.setDisplayProperty("text");
        treePanel.setAutoHeight(true);
        treePanel.setIconProvider(new ModelStringProvider());
        treePanel.setAutoLoad(true);
        treePanel.getStyle().setLeafIcon(IconHelper.create("app-icon-tree"));
        // The same menu instance serves every node. Its BeforeShow listener changes which items
        // are visible for each selection.
        treePanel.setContextMenu(cliqueDroitArbre(treePanel));
        treePanel.setTrackMouseOver(false);
        treePanel.addListener(Events.OnClick, new Listener<TreePanelEvent<FolderTreeModel>>() {

            @Override
            public void handleEvent(TreePanelEvent<FolderTreeModel> be) {
                try {
                    // Every branch reloads the selected node's data into the proxy. Anything other
                    // than a plain left click on an item, and any exception, also fires BeforeShow
                    // on the view.
                    if (be.getType() == Events.OnClick && !be.isRightClick() && be.getItem() != null) {
                        chargementDonnees(treePanel);
                    } else {
                        chargementDonnees(treePanel);
                        fireEvent(Events.BeforeShow);
                    }
                } catch (Exception e) {
                    chargementDonnees(treePanel);
                    fireEvent(Events.BeforeShow);
                }

            }
        });
        panel.add(treePanel);

        return panel;
    }

    /**
     * Needs a selected node. The root, or a node without an id, clears the proxy's group data. Any
     * other node sends its id, its "name" and its "fils" list, with an empty list when "fils" is
     * missing.
     */
    private void chargementDonnees(TreePanel<FolderTreeModel> treePanel) {
        FolderTreeModel folder = (FolderTreeModel) treePanel.getSelectionModel().getSelectedItem();
        String id = folder.get("id");
        if (id != null && id.equals(ROOT) || id == null) {
            proxy.viderDonneesVueGroupeEnt();
        } else if (id != null) {
            List<FolderTreeModel> liste = folder.get("fils");
            if (liste == null) {
                liste = new ArrayList<FolderTreeModel>();
            }
            proxy.ajoutDonneesVueGroupeEnt(id, (String) folder.get("name"), liste);
        }
    }

    /**
     * Opens a prompt filled with the selected node's current name. The renommer flag picks the
     * rename wording or the naming wording for a new group, and it also decides what Cancel does.
     */
    private void renommerGroupeDeItemSelectionne(final TreePanel<FolderTreeModel> treePanel, final boolean renommer) {
        String titre = "";
        String message = "";
        if (renommer) {
            titre = CONSTANTES.groupesViewRenommerGroupe();
            message = CONSTANTES.groupesViewRenommerGroupeMessage();
        } else {
            titre = CONSTANTES.nommerGroupe();
            message = CONSTANTES.nommerGroupeMessage();
        }

        MessageBox prompt = MessageBox.prompt(titre, message);
        prompt.getTextBox().setValue((String) ((FolderTreeModel) treePanel.getSelectionModel().getSelectedItem()).get("name"));
        prompt.addCallback(new Listener<MessageBoxEvent>() {

            public void handleEvent(MessageBoxEvent be) {
                if (be.getButtonClicked().getItemId().equals("ok")) {
                    boolean modifierNomGroupeBln = true;
                    String texteStr = be.getValue();
                    // The new text is refused if any node, the edited one included, already shows
                    // it, unless it equals nouveauNom. For example, renaming "A" and keeping "A"
                    // passes because nouveauNom is "A", but typing "B" while another node shows
                    // "B" fails.
                    List<FolderTreeModel> listEnfants = treePanel.getStore().getAllItems();
                    for (FolderTreeModel treeItem : listEnfants) {
                        if (treeItem.get("text").equals(texteStr)) {
                            if (!nouveauNom.equals(treeItem.get("text"))) {
                                modifierNomGroupeBln = false;
                            }
                        }
                    }

                    // An empty or refused value shows the error alert and leaves the node's name
                    // unchanged.
                    if (be.getValue() != null && be.getValue().length() > 0 && modifierNomGroupeBln) {
                        ((FolderTreeModel) treePanel.getSelectionModel().getSelectedItem()).set("text", be.getValue());
                        ((FolderTreeModel) treePanel.getSelectionModel().getSelectedItem()).set("name", be.getValue());

                        // Collapsing and expanding everything re-renders the nodes so the changed
                        // text shows.
                        treePanel.collapseAll();
                        treePanel.expandAll();
                        treePanel.repaint();

                        String id = ((FolderTreeModel) treePanel.getSelectionModel().getSelectedItem()).get("id");
                        List<FolderTreeModel> liste = ((FolderTreeModel) treePanel.getSelectionModel().getSelectedItem()).get("fils");
                        // Sends the new name to the proxy so its group data matches the tree
                        // without reselecting the node.
                        proxy.ajoutDonneesVueGroupeEnt(id, be.getValue(), liste);
                        nouveauNom = "";
                    } else {
                        MessageBox.alert(CONSTANTES.groupesViewRenommerGroupeErrorTitre(), CONSTANTES.groupesViewRenommerGroupeErrorMessage(), null);
                    }
                } else {
                    // Supprimer le groupe cas ou on a faire Cancel sur la ligne de l'arbre
                    if (!renommer) {
                        // Cancelling while naming a new group removes that new node. Cancelling a
                        // rename keeps the node unchanged.
                        if (!treePanel.getSelectionModel().getSelectedItems().isEmpty()) {
                            treePanel.getStore().remove((FolderTreeModel) treePanel.getSelectionModel().getSelectedItem());
                            treePanel.repaint();
                        }
                    }
                }
            }
        });

    }

    /**
     * Génèrer le menu suivant un clic droit sur la zone de l'arbre
     * @param treePanel L'arbre en cours
     * @return le menu contextuel de l'arbre
     */
    private Menu cliqueDroitArbre(final TreePanel<FolderTreeModel> treePanel) {
        // Returns a menu with four actions. Which ones appear depends on whether the root is
        // selected when the menu opens.
        Menu menu = new Menu();
        menu.setWidth(150);

        // Crée un groupe
        final MenuItem insert = new MenuItem();
        insert.setItemId(INSERT_ITEM);
        insert.setText(CONSTANTES.groupesViewAjouteGroupe());
        insert.setIconStyle("app-icon-add");
        insert.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                // Finds the highest number found after the new-group prefix and adds one. A name
                // that is only the prefix counts as needing at least 1. For example, existing
                // names prefix, prefix1 and prefix3 give 4 in any order. With no matching names
                // the bare prefix is used.
                int numeroMax = 0;
                List<FolderTreeModel> listEnfants = treePanel.getStore().getAllItems();
                for (FolderTreeModel treeItem : listEnfants) {
                    String texteTmp = (String) treeItem.get("name");
                    if (texteTmp.startsWith(CONSTANTES.groupesViewNouveauGroupe())) {
                        // Récupérer le numéro à la fin de la chaine
                        String numero = texteTmp.substring(CONSTANTES.groupesViewNouveauGroupe().length(), texteTmp.length());
                        if (numero != null && numero.length() > 0) {
                            // A text after the prefix that is not a number, for example after a
                            // user renames a group to the prefix followed by letters, is ignored.
                            try {
                                // A number too large for an int also throws NumberFormatException,
                                // so it is skipped like letters would be.
                                if (numeroMax <= Integer.parseInt(numero)) {
                                    numeroMax = Integer.parseInt(numero) + 1;
                                }
                            } catch (NumberFormatException e) {
                                // Suffixe non numérique : ignoré
                            }
                        } else {
                            if (numeroMax < 1) {
                                numeroMax = 1;
                            }
                        }
                    }
                }

                String texteFinal = CONSTANTES.groupesViewNouveauGroupe();
                if (numeroMax > 0) {
                    texteFinal = CONSTANTES.groupesViewNouveauGroupe() + numeroMax;
                }
                nouveauNom = texteFinal;
                FolderTreeModel folder = new FolderTreeModel(texteFinal);
                // The marker lets the add-user action run on a group that has not been stored yet.
                folder.set(NOUVEAU_ITEM, NOUVEAU_ITEM);
                // The "-" prefix marks the id as temporary. Deletion then skips queuing it, and
                // sauvegarder() strips it.
                folder.set("id", "-" + ++indiceGroupeAAjouter);

                // On ajoute un nouvel folder enfants à partir de celui sélectionné
                treePanel.getStore().add((FolderTreeModel) treePanel.getSelectionModel().getSelectedItem(), folder, false);
                treePanel.expandAll();
                treePanel.repaint();

                List<FolderTreeModel> selection = new ArrayList<FolderTreeModel>();
                selection.add(folder);
                // The new group is selected before the prompt opens, because the prompt and its
                // Cancel branch act on the selected node.
                treePanel.getSelectionModel().setSelection(selection);
                renommerGroupeDeItemSelectionne(treePanel, false);
            }
        });
        menu.add(insert);

        // Ajouter groupe utilisateur
        final MenuItem ajouterUtilisateur = new MenuItem();
        ajouterUtilisateur.setItemId(AJOUTER_UTILISATEUR_ITEM);
        ajouterUtilisateur.setText(CONSTANTES.rechercheGroupeScolariteUtilisateurNomEtablissementAjouterGroupe());
        ajouterUtilisateur.setIconStyle("app-icon-add");
        ajouterUtilisateur.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {

                FolderTreeModel folderTreeModel = (FolderTreeModel) treePanel.getSelectionModel().getSelectedItem();
                // The search box opens only when the proxy's isEnregistrer() is true or the node
                // carries the NOUVEAU_ITEM marker; otherwise choosing the item does nothing.
                if (proxy.isEnregistrer() || folderTreeModel.getProperties().containsKey(NOUVEAU_ITEM)) {
                    MsgeBoxRechercheGrpScolarite msgBox = new MsgeBoxRechercheGrpScolarite();
                    msgBox.show();
                }
            }
        });
        menu.add(ajouterUtilisateur);

        // Renommer groupe
        final MenuItem renommer = new MenuItem();
        renommer.setItemId(RENOMMER_ITEM);
        renommer.setText(CONSTANTES.groupesViewRenommerGroupe());
        renommer.setIconStyle("app-icon-rename");
        renommer.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                // Storing the current name lets the prompt accept that name unchanged despite the
                // duplicate check.
                nouveauNom = (String) ((FolderTreeModel) treePanel.getSelectionModel().getSelectedItem()).get("name");
                renommerGroupeDeItemSelectionne(treePanel, true);
            }
        });
        menu.add(renommer);
        // Supprimer groupe
        final MenuItem delete = new MenuItem();
        delete.setItemId(DELETE_ITEM);
        delete.setText(CONSTANTES.groupesViewSupprimerGroupe());
        delete.setIconStyle("app-icon-delete");
        delete.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                // The root is never removed. Any other node is removed from the store, and its id
                // is queued for sauvegarder() only when it is a stored id without the "-" prefix.
                FolderTreeModel folder = (FolderTreeModel) treePanel.getSelectionModel().getSelectedItem();
                String id = folder.get("id");
                if (id != null && id.equals(ROOT)) {
                    // Ne pas supprimer la racine
                } else {
                    treePanel.getStore().remove(folder);
                    treePanel.repaint();
                    if (id != null) {
                        if (!id.startsWith("-")) {
                            listeIdentifiantSupprimer.add(id);
                        }
                    }
                }
            }
        });

        // règle d'affichage du menu et des sous-menus
        // en fonction du nœud sélectionné
        menu.addListener(Events.BeforeShow, new Listener<MenuEvent>() {

            // Needs a selected node. The root gets only the insert item; every other node gets
            // delete, rename and add-user, but not insert.
            @Override
            public void handleEvent(MenuEvent be) {
                FolderTreeModel folder = (FolderTreeModel) treePanel.getSelectionModel().getSelectedItem();
                String id = folder.get("id");
                // Si la ligne est la racine alors les boutons (Supprimer groupe, renommer groupe,...) ne sont pas afficher
                if (id != null && id.equals(ROOT)) {
                    delete.setVisible(false);
                    renommer.setVisible(false);
                    ajouterUtilisateur.setVisible(false);
                    insert.setVisible(true);
                } else {
                    delete.setVisible(true);
                    insert.setVisible(false);
                    renommer.setVisible(true);
                    ajouterUtilisateur.setVisible(true);
                }
                // Recharger le model interne a l'IHM à partir des valeurs du noeud sélectionné (id/name)
                treePanel.fireEvent(Events.OnClick);
            }
        });

        // Adding the delete item after the BeforeShow listener is harmless, because the listener
        // only looks the item up when the menu opens.
        menu.add(delete);
        return menu;
    }
}
