/*
 * Lists the DossierAutreData folders of the establishment selected in EtablissementView in a
 * checkbox grid, and sends the ids of the checked rows to AutreProxy for deletion. getContent
 * builds the grid on a ListStore fed by a BaseListLoader, whose RpcProxy queries AutreProxy. show
 * reloads that loader and closes the wait box, while sauvegarder opens the wait box and posts the
 * selection. getContent must run before sauvegarder, because sauvegarder reads grid. The loader is
 * static, so every instance shares it and each build replaces it.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AutreProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;

/**
 * Vue de suppression des dossiers autres de l'établissement courant.
 * 
 * @see AutreProxy
 */
public class SupprimerDossierAutreInfoView extends Vue2View
{
  /**
   * Opened by sauvegarder and left open until the next show closes it; null before the first save,
   * which show checks.
   */
  private MessageBox messageProgressBar;

  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
  /**
   * Static, so show reloads whichever loader the last getContent created; it is null until a first
   * build, hence the check in show.
   */
  private static ListLoader<BasePagingLoadConfig> loader;
  private static final String ITEM_ID_GRID_AUTRE = "ITEM_ID_GRID_AUTRE";
  private static final String ITEM_ID_FIELD_SET_GRID = "ITEM_ID_FIELD_SET_GRID";

  private Grid<DossierAutreData> grid;

  @Override
  public void show()
  {
    super.show();
    boutonEnregistrerConfig();
    // After a save, this reload lists the folders as the server now returns them.
    if (loader != null)
      loader.load(null);
    if (messageProgressBar != null)
      messageProgressBar.close();
  }

  /**
   * Enregistrer la demande de suppression.
   * Envoi la demande au <code>AutreProxy</code>
   * 
   * @see AutreProxy
   */
  @Override
  public void sauvegarder(AsyncCallback<Object> async)
  {
    messageProgressBar = MessageBox.wait(CONSTANTES.messageBoxSuppressionAutreTitre(),
      CONSTANTES.messageBoxSuppressionAutreLabel(),
      CONSTANTES.messageEnregistrementGroupeAdminProgressBar());

    AutreProxy proxy = new AutreProxy();

    // The rows come from the CheckBoxSelectionModel that getContent set on the grid; with nothing
    // checked, an empty id list is still sent.
    List<DossierAutreData> listeIdAutreSupprimer = grid.getSelectionModel().getSelectedItems();
    List<Long> listeASupprimer = new ArrayList<Long>();

    for (DossierAutreData dossierAutreData : listeIdAutreSupprimer)
    {
      listeASupprimer.add(dossierAutreData.getDossierId());
    }

    // This view and async are passed on to the proxy together with the ids.
    proxy.supprimerDossierAutre(listeASupprimer, this, async);
  }

  /**
   * Définir le contenu à afficher
   */
  @Override
  public Component getContent()
  {
    setText(CONSTANTES.dossierAutresInfoViewTitre());

    BaseForm contentPanel = new BaseForm();

    contentPanel.setLayout(new FlowLayout());
    contentPanel.setHeaderVisible(false);
    contentPanel.setBorders(false);
    contentPanel.setBodyBorder(false);
    contentPanel.setScrollMode(Style.Scroll.AUTO);
    contentPanel.setWidth("100%");

    List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

    final CheckBoxSelectionModel<DossierAutreData> check = new CheckBoxSelectionModel<DossierAutreData>();
    configs.add(check.getColumn());

    ColumnConfig column = new ColumnConfig("nomDossier", CONSTANTES.dossierAutresInfoViewTitreNom(), 150);
    configs.add(column);

    RpcProxy<List<DossierAutreData>> proxy = new RpcProxy<List<DossierAutreData>>() {
      @Override
      protected void load(Object loadConfig, AsyncCallback<List<DossierAutreData>> callback)
      {
        // The incoming config is replaced, so each load asks for the establishment
        // EtablissementView holds at that moment, with an empty nomDossier filter.
        loadConfig = new BasePagingLoadConfig();
        ((BasePagingLoadConfig) loadConfig).set("etablissement", EtablissementView.getEtablisementDto().getId());
        ((BasePagingLoadConfig) loadConfig).set("nomDossier", "");
        AutreProxy service = new AutreProxy();
        service.getDossierAutreDataParEtablissement((BasePagingLoadConfig) loadConfig, callback);
      }
    };

    loader = new BaseListLoader(proxy);
    // The first load starts as soon as the grid is built; show loads again each time the view is
    // displayed.
    loader.load(null);

    ListStore<DossierAutreData> dataStore = new ListStore<DossierAutreData>(loader);
    ColumnModel cm = new ColumnModel(configs);

    grid = new Grid<DossierAutreData>(dataStore, cm);
    // Must match the id of the nomDossier column so that column takes the spare width.
    grid.setAutoExpandColumn("nomDossier");
    grid.setBorders(true);
    grid.setId(ITEM_ID_GRID_AUTRE);
    grid.setSize(850, 350);

    // The same CheckBoxSelectionModel serves as selection model and plugin, and its column is
    // first in configs, so the grid starts with a checkbox column that drives the selection read
    // by sauvegarder.
    grid.setSelectionModel(check);
    grid.addPlugin(check);

    FieldSet fieldSetGrid = new FieldSet();
    fieldSetGrid.add(new LabelField(CONSTANTES.messageSuppressionDossierSuppression()));
    fieldSetGrid.add(grid);
    fieldSetGrid.setHeading(CONSTANTES.supprimerDossierList());
    fieldSetGrid.setAutoHeight(true);
    fieldSetGrid.setAutoWidth(true);
    fieldSetGrid.setCollapsible(false);
    fieldSetGrid.setItemId(ITEM_ID_FIELD_SET_GRID);

    contentPanel.add(fieldSetGrid);

    return contentPanel;
  }

}
