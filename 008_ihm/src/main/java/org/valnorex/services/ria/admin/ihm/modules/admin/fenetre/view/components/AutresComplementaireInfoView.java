/*
 * Shows a grouped grid of the extra records (role, service, establishment) tied to a person of the
 * other category. `bind` picks an establishment id and asks `ArbresProxy` for the records
 * asynchronously. The callback passes the result to `setDonneesGrid`, which turns category and
 * type codes into display labels and then replaces the grid contents. The grid is a static field
 * created only by `getContent`, so `getContent` must run before any data arrives. Every instance
 * fills whichever grid was built last.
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
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.SelectionVueEtatData;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * Cette classe permet d'afficher les informations complémentaires des autres.
 * il s'agit du rôle,service et etablissement attribué à une autre personne.
 * 
 */
public class AutresComplementaireInfoView extends Vue2View {

  /**
   * Shared by all instances of this view and null until `getContent` assigns it, so
   * `setDonneesGrid` fails before the content has been built.
   */
  private static Grid<ServiceData> grid;

  private static final ConstantesServices CONSTANTES = ConstantesProvider
      .getConstantes();

  /**
   * This id is built from this class, so it differs from the ids of the other views.
   */
  public final static String ID_VUE = AutresComplementaireInfoView.class.toString();

  /**
   * Permet de lier l'autre avec ses infos complémentaires
   * afficher dans la grid et le type de données provenant du serveur.
   * @param autreData - objet de type AutresData, contenant l'id, rôle et statut necessaire
   */

  public void bind(final AutresData autreData) {

    ArbresProxy arbresProxy = new ArbresProxy();
    if (autreData.getId() != null) {
      // The state stored under "etat" picks where the establishment id comes from and also whether
      // server data is shown. In the attach state the grid is emptied even when the call succeeds.
      final boolean rattachementCase = SelectionVueEtatData.ETAT_RATTACHER.equals(autreData.get("etat"));
      String etablissementIdStr;
      if (rattachementCase) {
        etablissementIdStr = (String) autreData.get("etablissement");
      } else {
        // Outside the attach state, the establishment currently selected in the establishment tree
        // view is used.
        etablissementIdStr = EtablissementView.getEtablisementDto().getId();
      }

      // The proxy answers asynchronously, so the grid keeps its previous rows until one of the
      // callbacks below runs.
      arbresProxy.getListeInfoParAutre(autreData.getId(), etablissementIdStr,
                                    new AsyncCallback<List<ServiceData>>() {

        @Override
        public void onFailure(Throwable caught) {
          // On failure an empty list is shown, so rows from a previously bound person do not stay
          // visible.
          setDonneesGrid(new ArrayList<ServiceData>());

        }

        @Override
        public void onSuccess(List<ServiceData> result) {
          // `rattachementCase` is final so the anonymous callback can read it; it holds the state
          // captured when `bind` was called.
          setDonneesGrid(rattachementCase?new ArrayList<ServiceData>():result);

        }
      });
    }
    else {
      // With no id nothing is requested, and the grid is cleared immediately.
      setDonneesGrid(new ArrayList<ServiceData>());
    }
  }

  public void show() {
    super.show();
  }

  /**
   * Rewrites each row in place, replacing raw codes with labels from `CONSTANTES` before the rows
   * reach the store. Every row needs a non-null "categorie", and CLASSE rows a non-null "type",
   * because `equals` is called on them. Rows whose category was already converted no longer match
   * any code and pass through unchanged. For example, categorie "etablissement" with name "AUTRE"
   * becomes the invite-group label, a space, then the current establishment label.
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

    // Clearing first makes the grid show exactly the new list rather than appending to the old
    // rows.
    grid.getStore().removeAll();
    grid.getStore().add(liste);
  }

  @Override
  public Component getContent() {

    setText(CONSTANTES.elevesInfoViewTitreInfoComplementaire());
    setItemId(ID_VUE);

    setScrollMode(Style.Scroll.AUTO);

    ContentPanel cp = new ContentPanel();
    cp.setAutoHeight(true);
    cp.setAutoWidth(true);

    cp.setLayout(new FitLayout());

    GroupingStore<ServiceData> storeGrid = new GroupingStore<ServiceData>();
    // Grouping uses the converted category text, so group headers show labels, not codes.
    storeGrid.groupBy("categorie");

    List<ColumnConfig> config = new ArrayList<ColumnConfig>();
    config.add(new ColumnConfig("name", CONSTANTES.groupeInfoView(), 40));
    config.add(new ColumnConfig("type", CONSTANTES.relation(), 40));
    config.add(new ColumnConfig("categorie", CONSTANTES.relation(), 20));

    ColumnModel cm = new ColumnModel(config);

    GroupingView view = new GroupingView();
    // With force fit the widths 40, 40 and 20 act as proportions of the available width.
    view.setForceFit(true);
    view.setGroupRenderer(new GridGroupRenderer() {
      public String render(GroupColumnData data) {
        // Group header text: a group of one row reads "label (1 Item)", and a group of three reads
        // "label (3 Items)".
        String l = data.models.size() == 1 ? "Item" : "Items";
        return data.group + " (" + data.models.size() + " " + l + ")";
      }
    });

    grid = new Grid<ServiceData>(storeGrid, cm);
    grid.setView(view);
    grid.setAutoHeight(true);
    grid.setHeight("100%");
    grid.setBorders(false);
    // Column index 2 is the category column; it is hidden because its value already appears in
    // each group header.
    grid.getColumnModel().getColumn(2).setHidden(true);
    cp.add(grid);

    return cp;
  }

}
