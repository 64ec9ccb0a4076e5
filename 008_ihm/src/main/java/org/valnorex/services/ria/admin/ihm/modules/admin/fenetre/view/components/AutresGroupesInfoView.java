/*
 * Shows, in a grid grouped by category, the groups of a person of the other category for the
 * establishment chosen in the establishment tree view. `bind` requests the groups through
 * `ArbresProxy`, and `setDonneesGrid` converts category and type codes to labels before replacing
 * the store contents. The grid is a static field created in `getContent`, so that method must have
 * run before `setDonneesGrid` is called. It is also shared by every instance of the view.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * Cette classe permet d'afficher les groupes des autres.
 * il s'agit du rôle,service et etablissement attribué à une autre personne.
 * 
 */
public class AutresGroupesInfoView extends Vue2View {

  /**
   * Static and assigned only in `getContent`; null before that.
   */
  private static Grid<ServiceData> grid;

  private static final ConstantesServices CONSTANTES = ConstantesProvider
      .getConstantes();

  public final static String ID_VUE = ParentsGroupesInfoView.class.toString();

  /**
   * Permet de lier l'autre avec ses groupes
   * afficher dans la grid et le type de données provenant du serveur.
   * @param autreData - objet de type AutresData,  contenant id, rôle et statut necessaire
   */

  public void bind(AutresData autreData) {

    ArbresProxy arbresProxy = new ArbresProxy();
    // With an id the proxy is called with no callback, so in this branch `bind` itself leaves the
    // grid untouched.
    if (autreData.getId() != null) {
      arbresProxy.getListeGroupesParAutre(autreData.getId(),
          EtablissementView.getEtablisementDto().getId());
    }
    else {
      // Without an id the grid is emptied right away, so no rows of a previous person remain.
      setDonneesGrid(new ArrayList<ServiceData>());
    }
  }

  public void show() {
    super.show();
  }

  /**
   * Each row is changed in place: known category codes become labels, CLASSE rows with type
   * PROFESSEURS_PRINCIPAL get the head-teacher label, and establishment rows named AUTRE get the
   * invite label plus the current establishment label. Every row must have a non-null "categorie",
   * and CLASSE rows a non-null "type", since `equals` is called on them.
   */
  public void setDonneesGrid(List<ServiceData> liste) {
    Iterator<ServiceData> iterator = liste.iterator();
    while (iterator.hasNext()) {
      ServiceData contenu = iterator.next();
      if (contenu.get("categorie").equals("CLASSE")) {
        contenu.set("categorie", CONSTANTES.classeLibelle());
        if (contenu.get("type").equals("PROFESSEURS_PRINCIPAL")) {
          contenu.set("type", CONSTANTES.professeurPrincipalLibelle());
        }
      }
      else if (contenu.get("categorie").equals("GROUPE_LOCAUX_FIELD")) {
        contenu.set("categorie", CONSTANTES.groupeLocalLibelle());
      }
      else if (contenu.get("categorie").equals("GROUPE_ETENDUE_FIELD")) {
        contenu.set("categorie", CONSTANTES.groupeEtenduLibelle());
      }
      else if (contenu.get("categorie").equals("etablissement")) {
        contenu.set("categorie", CONSTANTES.etablissementTree());
        if (((String) contenu.get("name")).equals("AUTRE")) {
          contenu.set("name", CONSTANTES.libelleGroupeInviteEtab() + " "
              + EtablissementView.getEtablisementDto().getLabel());
        }

      }
    }

    // The store is emptied before adding, so the grid holds only the given list.
    grid.getStore().removeAll();
    grid.getStore().add(liste);

  }

  @Override
  public Component getContent() {

    setText(CONSTANTES.elevesGroupesInfoViewTitre());
    setItemId(ID_VUE);

    setScrollMode(Style.Scroll.AUTO);

    ContentPanel cp = new ContentPanel();
    cp.setAutoHeight(true);
    cp.setAutoWidth(true);

    cp.setLayout(new FitLayout());

    GroupingStore<ServiceData> storeGrid = new GroupingStore<ServiceData>();
    // Grouping by "categorie" happens after label conversion, so headers show readable category
    // names.
    storeGrid.groupBy("categorie");

    List<ColumnConfig> config = new ArrayList<ColumnConfig>();
    config.add(new ColumnConfig("name", CONSTANTES.groupeInfoView(), 40));
    config.add(new ColumnConfig("type", CONSTANTES.relation(), 40));
    config.add(new ColumnConfig("categorie", CONSTANTES.relation(), 20));

    ColumnModel cm = new ColumnModel(config);

    GroupingView view = new GroupingView();
    view.setForceFit(true);
    view.setGroupRenderer(new GridGroupRenderer() {
      public String render(GroupColumnData data) {
        // For example, two rows in a group render as "label (2 Items)", and one row as "label (1
        // Item)".
        String l = data.models.size() == 1 ? "Item" : "Items";
        return data.group + " (" + data.models.size() + " " + l + ")";
      }
    });

    grid = new Grid<ServiceData>(storeGrid, cm);
    grid.setView(view);
    grid.setAutoHeight(true);
    grid.setHeight("100%");
    grid.setBorders(false);
    // The third column (category) is hidden because the group header already shows it.
    grid.getColumnModel().getColumn(2).setHidden(true);
    cp.add(grid);

    return cp;
  }

}
