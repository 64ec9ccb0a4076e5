/*
 * Lists the other (non-pupil) people linked to the selected establishment in a grid with checkbox
 * selection, and on save removes the checked people's link to that establishment. getContent
 * builds the grid and a static loader that fetches rows by establishment id. show reloads that
 * loader and closes any progress box left from the previous save. sauvegarder opens a wait box and
 * sends the selected ids to the server along with this view and the caller's callback.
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
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AutreProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;

public class SupprimerAutresInfoView extends Vue2View {


    /**
     * Opened by sauvegarder and closed by the next call to show, so the wait box stays up until
     * the tab is shown again.
     */
    private MessageBox messageProgressBar;


    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * Static, so it is shared by all instances and replaced by each getContent; show reloads the
     * one built most recently.
     */
    private static ListLoader<BasePagingLoadConfig> loader;

    private static final String ITEM_ID_GRID_AUTRE = "ITEM_ID_GRID_AUTRE";
    
    private static final String ITEM_ID_FIELD_SET_GRID = "ITEM_ID_FIELD_SET_GRID";

    private Grid<AutresData> grid;

    @Override
    public void show() {
        // Clears the dossier id held in EtablissementView before the tab is displayed.
        EtablissementView.getDossierAutreData().setDossierId(null);
        super.show();
        boutonEnregistrerConfig();
        // Reloads the grid each time the tab is shown, so rows removed by the last save disappear.
        if (loader != null) {
            loader.load(null);
        }

        if (messageProgressBar != null) {
            messageProgressBar.close();
        }
    }


    @Override
    public void sauvegarder(final AsyncCallback<Object> async) {
        messageProgressBar = MessageBox.wait(
				CONSTANTES.messageBoxSuppressionAutreTitre(),
                CONSTANTES.messageBoxSuppressionAutreLabel(), CONSTANTES.messageEnregistrementGroupeAdminProgressBar());
        AutreProxy proxy = new AutreProxy();
        // Only checked rows are sent; with none checked the list is empty and the request still
        // goes out.
        List<AutresData> listeIdAutreSupprimer = grid.getSelectionModel().getSelectedItems();
        List<String> listeASupprimer = new ArrayList<String>();
        for (AutresData autresData : listeIdAutreSupprimer) {
            listeASupprimer.add(autresData.getId());
        }
        proxy.supprimerRelationEtablissementAutre(EtablissementView.getEtablisementDto().getId(), listeASupprimer, this, async);
    }


    @Override
    public Component getContent() {
        setText(CONSTANTES.autresInfoViewTitre());
        BaseForm contentPanel = new BaseForm();
        contentPanel.setLayout(new FlowLayout());
        contentPanel.setHeaderVisible(false);
        contentPanel.setBorders(false);
        contentPanel.setBodyBorder(false);
        contentPanel.setScrollMode(Style.Scroll.AUTO);
        contentPanel.setWidth("100%");
        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
        // The same checkbox model serves as first column, as selection model and as grid plugin;
        // all three are needed for the checkboxes to display and select rows.
        CheckBoxSelectionModel<AutresData> check = new CheckBoxSelectionModel<AutresData>();

        configs.add(check.getColumn());

        ColumnConfig column = new ColumnConfig("nom", CONSTANTES.elevesInfoViewTitreNom(), 150);
        configs.add(column);
        configs.add(new ColumnConfig("prenom", CONSTANTES.elevesInfoViewTitrePrenom(), 150));
        configs.add(new ColumnConfig("titre", CONSTANTES.autresInfoViewTitreTitre(), 150));
        configs.add(new ColumnConfig("alias", CONSTANTES.elevesInfoViewTitreLogin(), 150));

        column = new ColumnConfig("dateNaissance", CONSTANTES.elevesInfoViewTitreDateNaissance(), 150);
        // Birth dates are shown as day, month and four-digit year, separated by slashes.
        column.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/yyyy"));
        configs.add(column);

        RpcProxy<List<AutresData>> proxy = new RpcProxy<List<AutresData>>() {

            @Override
            protected void load(Object loadConfig,
                                AsyncCallback<List<AutresData>> callback) {
                // The config passed in is replaced, so every load asks for the current
                // establishment with an empty name filter, whatever the loader supplied.
                loadConfig = new BasePagingLoadConfig();
                ((BasePagingLoadConfig) loadConfig).set("etablissement", EtablissementView.getEtablisementDto().getId());
                ((BasePagingLoadConfig) loadConfig).set("nom", "");
                AutreProxy service = new AutreProxy();
                service.getAutresDataParEtablissement((BasePagingLoadConfig) loadConfig, callback);
            }
        };

        loader = new BaseListLoader(proxy);
        // The load starts before the grid exists; the store below is bound to this loader and
        // receives its rows when they arrive.
        loader.load(null);
        ListStore<AutresData> dataStore = new ListStore(loader);

        ColumnModel cm = new ColumnModel(configs);

        grid = new Grid<AutresData>(dataStore, cm);
        grid.setAutoExpandColumn("nom");
        grid.setBorders(true);

        // Set as the widget id, not the item id, so lookups by item id within the fieldset do not
        // find the grid.
        grid.setId(ITEM_ID_GRID_AUTRE);
        grid.setSize(850, 350);
        grid.setSelectionModel(check);
        grid.addPlugin(check);


        FieldSet fieldSetGrid = new FieldSet();
        fieldSetGrid.add((Widget) new LabelField(CONSTANTES.messageSuppressionInviteDureeSuppression()));
        fieldSetGrid.add((Widget) grid);
        fieldSetGrid.setHeading(CONSTANTES.supprimerAutreList());
        fieldSetGrid.setAutoHeight(true);
        fieldSetGrid.setAutoWidth(true);
        fieldSetGrid.setCollapsible(false);

        fieldSetGrid.setItemId(ITEM_ID_FIELD_SET_GRID);
        contentPanel.add((Widget) fieldSetGrid);

        return contentPanel;
    }
}
