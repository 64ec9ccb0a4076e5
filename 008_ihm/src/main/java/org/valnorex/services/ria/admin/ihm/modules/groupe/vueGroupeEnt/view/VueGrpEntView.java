/*
 * Tab view that lists the child groups of one admin group in a sortable grid. The current admin
 * group id and its child list are static, so every instance shares them. ajoutDonnees sets both
 * and calls show, which refills the grid from them, and viderDonnees clears the id and empties the
 * grid. Each addition or removal made in the grid is echoed to VueGrpEntProxy, which broadcasts it
 * with the current id, and saving is also delegated to the proxy.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.model.VueGrpEntProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * L'onglet GESTION DES GROUPES.
 */
public class VueGrpEntView extends Vue2View
{

    /** Service de gestion des groupes admin. */
    private static VueGrpEntProxy proxy = new VueGrpEntProxy();

     /**
      * A null value means no admin group is selected, and show then leaves the grid contents
      * alone.
      */
     private static String idGroupeAdmin=null;

    private static final ConstantesServices CONSTANTES =
        ConstantesProvider.getConstantes();

    /**
     * This is the item id that getContent gives the grid. Every getItemByItemId lookup depends on
     * getContent having built it first.
     */
    private static final String ITEM_GRID = "ITEM_GRID";

    //liste a remplir
    private static List<FolderTreeModel> liste;




    public void ajouterGroupeScolarite(List<FolderTreeModel> listAjout)
    {
        Grid<FolderTreeModel> grid = (Grid<FolderTreeModel>)getItemByItemId(ITEM_GRID);
        grid.getStore().add(listAjout);
        // The notification carries idGroupeAdmin, which is still null if ajoutDonnees has not run
        // since the last clear.
        proxy.ajouterFilsFolder(idGroupeAdmin,listAjout);
    }


    public void viderDonnees()
    {
        // The id is reset so that a later show does not refill the grid from the old list.
        idGroupeAdmin=null;
        Grid<FolderTreeModel> grid = (Grid<FolderTreeModel>)getItemByItemId(ITEM_GRID);
        grid.getStore().removeAll();
    }

      public void ajoutDonnees(String id,String nom,List<FolderTreeModel> liste)
    {
        idGroupeAdmin=id;
        // Only the reference is kept, and show later adds this same list to the store.
        VueGrpEntView.liste=liste;
        show();
    }


    @Override
    public void sauvegarder(AsyncCallback<Object> async)
    {
       proxy.sauvegarde(async);
    }


    /**
     * Builds the right-click menu. Its single delete item removes the selected rows.
     */
    private Menu cliqueDroit(final Grid<FolderTreeModel> grid)
    {
        Menu contextMenu = new Menu();
        MenuItem itemMenu = new MenuItem();

        itemMenu.setText(CONSTANTES.supprimer());
        itemMenu.setIconStyle("app-icon-delete");

        itemMenu.addSelectionListener(new SelectionListener<MenuEvent>()
        {
            public void componentSelected(MenuEvent ce)
            {
                List<FolderTreeModel> folderTreeModelList =   grid.getSelectionModel().getSelectedItems();
                // Each selected item is removed from the store and reported separately, so
                // deleting three rows sends three notifications.
                for(FolderTreeModel item : folderTreeModelList)
                {
                    grid.getStore().remove(item);
                    proxy.enleverFilsFolder(idGroupeAdmin,item);
                }
            }



    });
        contextMenu.add(itemMenu);
        return contextMenu;
    }


    @Override
    public Component getContent()
    {
        setText(CONSTANTES.groupeInfoView());
        setScrollMode(Style.Scroll.AUTO);

        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

        configs.add(new ColumnConfig("name",
            CONSTANTES.titreUtilisateurGroupe(), 400));
        configs.add(new ColumnConfig("etablissementName",
            CONSTANTES.rechercheGroupeScolariteUtilisateurNomEtablissement(),
            300));
        configs.add(new ColumnConfig("porteur",
            CONSTANTES.projet(), 200));

        ColumnModel cm = new ColumnModel(configs);

        // The store starts empty and is filled by show and ajouterGroupeScolarite.
        final Grid<FolderTreeModel> grid = new Grid<FolderTreeModel>(
                new ListStore<FolderTreeModel>(), cm);
        grid.setItemId(ITEM_GRID);
        grid.setAutoWidth(true);
        grid.setAutoHeight(true);
        grid.setContextMenu(cliqueDroit(grid));
        grid.setAutoExpandColumn("name");

        // Rows are sorted on the name column by default, using the sorter below.
        grid.getStore().setSortField("name");
        grid.getStore().setStoreSorter(new StoreSorter<FolderTreeModel>()
        {

            // Same reference or identical property value gives 0, and a null value sorts first.
            // Otherwise the values are compared as strings ignoring case, with case only breaking
            // ties. For example, "abc" against "ABD" is negative. "abc" against "ABC" ties
            // ignoring case and falls back to compareTo, giving 32 since 'a' is 97 and 'A' is 65.
            @Override
            public int compare(Store<FolderTreeModel> store, FolderTreeModel m1,
                    FolderTreeModel m2, String property)
            {
                if (property == null)
                {
                    // With no sort property, the default StoreSorter ordering applies.
                    return super.compare(store, m1, m2, property);
                } else
                {
                    // This tests identity with ==, so equal but distinct values go on to the
                    // string comparison.
                    if ((m1 == m2)
                            || (m1.get(property) == m2.get(property)))
                    {
                        return 0;
                    } else
                    {
                        if ((m1 == null) || (m1.get(property) == null))
                        {
                            return -1;
                        } else
                        {
                            if ((m2 == null) || (m2.get(property) == null))
                            {
                                return 1;
                            } else
                            {
                                int result = m1.get(property).toString()
                                        .compareToIgnoreCase(
                                                m2.get(property).toString());
                                if (result == 0)
                                {
                                    result = m1.get(property).toString()
                                            .compareTo(
                                                    m2.get(property).toString());
                                }
                                return result;
                            }
                        }
                    }
                }
            }

        });
        return grid;
    }


    @Override
    public  void show()
    {
        Grid<FolderTreeModel> grid = (Grid<FolderTreeModel>)getItemByItemId(ITEM_GRID);
       boutonEnregistrerConfig();
        // The grid is refilled only when an admin group is set. Emptying it first keeps repeated
        // show calls from duplicating rows.
        if(idGroupeAdmin!=null)
        {
            grid.getStore().removeAll();
            if(liste==null)
            {
                // A null list becomes empty, so the grid ends up with no rows.
                liste=new ArrayList<FolderTreeModel>(0);
            }
            grid.getStore().add(liste);
        }

    }

    /**
     * Obtient l'identifiant du groupe admin.
     *
     * @return le identifiantAdmin
     */
    public static String getIdGroupeAdmin()
    {
        // The static id is shared by all instances, and it is null after viderDonnees or before
        // any ajoutDonnees.
        return idGroupeAdmin;
    }

}
