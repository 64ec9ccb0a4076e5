/*
 * Builds an admin tab that lists establishments ten at a time in an editable grid, with CSV
 * export, import and search by term. getContent wires a search field and a paging toolbar to one
 * loader, whose RPC proxy fetches pages through DeploiementProxy and fills the store behind the
 * grid. show and sauvegarder read the static grid and toolbar, so getContent must have run before
 * them. sauvegarder sends the rows held by the store back through DeploiementProxy and then
 * reloads the first page.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.EditorGrid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.EtabDeploiementData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.components.MsgBoxEtabImport;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.model.DeploiementProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class DeploiementEtabView extends Vue2View
{
	/**
	 * Static, so every instance shares the grid built by the latest getContent call; sauvegarder
	 * reads its store from here.
	 */
	private static EditorGrid<EtabDeploiementData> gridEtablissement;
	private ConstantesServices constantes;
	private static final String FIELDSET_ETABLISSEMENT_ITEM      = "FIELDSET_ETABLISSEMENT_ITEM";
	private static final String FIELDSET_PANEL_ID      = "FIELDSET_PANEL_ID";
	/**
	 * Null until getContent assigns it; show and sauvegarder call first() on it, which asks the
	 * bound loader for offset 0.
	 */
	private static PagingToolBar toolBarEtablissement = null;

    /**
     * Refreshes the tab when it is displayed: after boutonEnregistrerConfig, first() reloads page
     * one, keeping the last search term because the loader reuses its config.
     */
    @Override
    public void show() {
        boutonEnregistrerConfig();
        toolBarEtablissement.first();
    }

    /**
     * Saves only the rows currently in the store, which is the loaded page, in a single call. On
     * success the status is marked OK and page one is reloaded before the caller's callback runs.
     * On failure a TechErr_LAUNCH_ACTIVITY notification carrying the cause goes through the
     * mediator, then the failure is passed on to the caller.
     */
    @Override
	public void sauvegarder(final AsyncCallback<Object> async)
	{
		// Captured because inside the anonymous callback this would refer to the callback, not the
		// view.
		final Vue2View vue = this;
		List<EtabDeploiementData> list = gridEtablissement.getStore().getModels();
        DeploiementProxy deploiementProxy = new DeploiementProxy();
        deploiementProxy.updateEtablissementDeploiementData(list, new AsyncCallback<Object>() {
            public void onSuccess(Object result) {
                vue.setStatusOk();
                toolBarEtablissement.first();
                async.onSuccess(result);
            }
            public void onFailure(Throwable caught) {
                ((Vue2Mediator)mediator).sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", constantes.erreurAnnuaire(), caught), null);
                async.onFailure(caught);
            }
        });
	}
	
	@Override
	public Component getContent()
	{
		// Kept in the field as well as used here, since the failure path of sauvegarder reads
		// erreurAnnuaire from it.
		constantes = ConstantesProvider.getConstantes();
		setText(constantes.deploiementTitre());
		setScrollMode(Style.Scroll.AUTO);
		
		// Formulaire servant à l'export CSV des établissements
        final BaseForm panel = new BaseForm();
        // The export button submits this form as a POST to the export servlet; it is added to the
        // panel below the grid.
        panel.setItemId(FIELDSET_PANEL_ID);
        panel.setMethod(FormPanel.Method.POST);
        panel.setAction(GWT.getModuleBaseURL() + "ExportServlet.etablissementExport");
        panel.setAutoHeight(true);
        panel.setAutoWidth(true);
        panel.setWidth("100%");
        panel.setHeight("100%");
		
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		configs.add(new ColumnConfig("rne", constantes.deploiementTitreGridRNE(), 100));
		// The key dateRecepetion is the property read from each row. The three date columns
		// display as day/month/year.
		ColumnConfig column = new ColumnConfig("dateRecepetion", constantes.deploiementTitreDateValidation(), 150);
        column.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/y"));
        configs.add(column);
        column = new ColumnConfig("name", constantes.deploiementTitreGridNom(), 300);
        // Only the name column has an editor, so it is the one field users can change in the grid.
        column.setEditor(new CellEditor(new TextField()));
		configs.add(column);
        configs.add(new ColumnConfig("porteur", constantes.lyceeInfoViewTitrePorteur(), 100));
        column = new ColumnConfig("date", constantes.deploiementTitreGridDateMiseEnProd(), 150);
        column.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/y"));
        configs.add(column);
        column = new ColumnConfig("DATE_MAJ_FIELD", constantes.deploiementTitreGridDateMaj(), 150);
        column.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/y"));
        configs.add(column);
		final ColumnModel cm = new ColumnModel(configs);
        final TextField<String> identifiantRecherche = new TextField<String>();
        identifiantRecherche.setItemId("id");
        final Button lancer = new Button(constantes.recherche());
        // Ten rows per page, matching the fixed limit in the proxy and the first load below.
        toolBarEtablissement = new PagingToolBar(10);
        // Takes the offset from the config but always asks for ten rows, whatever limit the config
        // holds, and turns a missing search term into an empty string. For example, the third page
        // gives offset 20 and requests ten rows from there. A null config sends no request, so the
        // callback is never called.
        RpcProxy<PagingLoadResult<EtabDeploiementData>> proxyEtablissement = new RpcProxy<PagingLoadResult<EtabDeploiementData>>() {
		    protected void load(Object loadConfig, final AsyncCallback<PagingLoadResult<EtabDeploiementData>> callback) {
                if(loadConfig != null) {
                    final int offset = ((BasePagingLoadConfig)loadConfig).getOffset();
                    final int limit = 10;
                    String motRecherche = (String)((BasePagingLoadConfig)loadConfig).get("id");
                    if(motRecherche == null) {
                        motRecherche = "";
                    }
                    DeploiementProxy deploiementProxy = new DeploiementProxy();
                    deploiementProxy.getEtablissementDeploiementDataList(offset, limit, motRecherche, callback);
                }
            }
		};
		final BasePagingLoader<PagingLoadResult<EtabDeploiementData>> loaderEtablissement = new BasePagingLoader<PagingLoadResult<EtabDeploiementData>>(proxyEtablissement);
	    // Requests the first ten rows with no search term, so the grid fills without any click.
	    loaderEtablissement.load(0, 10);
		final ListStore<EtabDeploiementData> storeEtablissement = new ListStore<EtabDeploiementData>(loaderEtablissement);

		Button boutonImport = new Button(constantes.importEtablissement());
        boutonImport.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
                try {
                    // The import dialog receives the same store and paging toolbar that this tab
                    // displays. An exception raised while building or showing it is only logged.
                    MsgBoxEtabImport messageBoxEtablissementImport = new MsgBoxEtabImport(storeEtablissement, toolBarEtablissement);
                    messageBoxEtablissementImport.show();
                } catch(Exception e) {
                    Log.error(e.getMessage());
                }
			}
		});
		lancer.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
                // A new config starts at offset 0 with the typed term under id, the key the proxy
                // reads. Its limit of 0 has no effect on the request, because the proxy always
                // asks for ten rows.
                BasePagingLoadConfig loadConfig = new BasePagingLoadConfig();
                loadConfig.setOffset(0);
                loadConfig.setLimit(0);
                loadConfig.set("id", identifiantRecherche.getValue());
                loaderEtablissement.load(loadConfig);
			}
		});

        Button boutonExport = new Button(constantes.exportFormatCsv());
        boutonExport.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
                try {
                    // Posts the export form; an exception from the submit is logged, not rethrown.
                    panel.submit();
                } catch(Exception e) {
                    Log.error(e.getMessage());
                }
			}
		});
        SeparatorToolItem sti = new SeparatorToolItem();
        ToolBar toolBar = new ToolBar();
        toolBar.add(boutonExport);
        toolBar.add(sti);
        toolBar.add(boutonImport);
        SeparatorToolItem sti2 = new SeparatorToolItem();
        toolBar.add(sti2);
        toolBar.add(new LabelField(constantes.rechercheEtablissement()));
        toolBar.add(identifiantRecherche);
        toolBar.add(lancer);
		// Binding makes the toolbar drive the loader. The loader reuses its last load config, so
		// the toolbar's page changes keep the search term.
		loaderEtablissement.setReuseLoadConfig(true);
		toolBarEtablissement.bind(loaderEtablissement);
		// The grid reads the loader-backed store through the column model, and the load mask
		// covers it while a page loads.
		gridEtablissement = new EditorGrid<EtabDeploiementData>(storeEtablissement, cm);
		gridEtablissement.setBorders(true);
		gridEtablissement.setAutoWidth(true);
		gridEtablissement.setHeight(400);
		gridEtablissement.setWidth(700);
		gridEtablissement.setLoadMask(true);

        ContentPanel fieldSetEtablissement = new ContentPanel();
		fieldSetEtablissement.setFrame(false);
        fieldSetEtablissement.setHeading(constantes.deploiementTitreGridEtablissement());
		fieldSetEtablissement.setButtonAlign(Style.HorizontalAlignment.CENTER);
		fieldSetEtablissement.setLayout(new FitLayout());
        fieldSetEtablissement.setHeight(400);
        fieldSetEtablissement.setWidth(700);
        fieldSetEtablissement.setScrollMode(Style.Scroll.AUTO);
        // The paging toolbar sits below the grid and the export, import and search toolbar sits
        // above it.
        fieldSetEtablissement.setBottomComponent(toolBarEtablissement);
        fieldSetEtablissement.setTopComponent(toolBar);
        fieldSetEtablissement.setItemId(FIELDSET_ETABLISSEMENT_ITEM);

        fieldSetEtablissement.add(gridEtablissement);
        fieldSetEtablissement.add(panel);
		return fieldSetEtablissement;
	}

}
