/*
 * Builds an admin tab listing deployment files in a paged grid, with a tick-box on each row and a
 * search by identifier. getContent wires an RPC proxy, a loader, a store and a ten-row paging
 * toolbar together, and the check column writes each tick straight into the row's model under
 * valeur. sauvegarder sends the rows in the store back through DeploiementProxy, then reloads page
 * one. show and sauvegarder use the static grid and toolbar, so getContent must have run first.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.FichierDeploiementData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.model.DeploiementProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;

public class DeploiementFichierView extends Vue2View
{
	private ConstantesServices constantes;
	private static final String FIELDSET_FICHIER_ITEM      = "FIELDSET_FICHIER_ITEM";
	/**
	 * Static and shared by all instances; it stays null until getContent assigns it.
	 */
	private static PagingToolBar toolBarFichier = null;
    private static Grid<FichierDeploiementData> grid;

    /**
     * first() reloads from offset 0 through the bound loader, so opening the tab shows page one
     * again.
     */
    @Override
    public void show()
    {
        boutonEnregistrerConfig();
        toolBarFichier.first();
    }

	/**
	 * Sends every model in the store, that is the loaded page, including the valeur flags set by
	 * the check boxes. On success the status is set OK and page one reloads before the caller is
	 * told. On failure the caller's callback runs first, then the mediator receives the
	 * TechErr_LAUNCH_ACTIVITY notification.
	 */
	@Override
	public void sauvegarder(final AsyncCallback<Object> async)
	{
		// Kept because inside the callback this would be the callback itself.
		final Vue2View vue = this;
		List<FichierDeploiementData> list = grid.getStore().getModels();
        DeploiementProxy deploiementProxy = new DeploiementProxy();
        deploiementProxy.updateFichierDeploiementData(list, new AsyncCallback<Object>() {
            public void onSuccess(Object result) {
                vue.setStatusOk();
                toolBarFichier.first();
                async.onSuccess(result);
            }
            public void onFailure(Throwable caught) {
                async.onFailure(caught);
                ((Vue2Mediator)mediator).sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", constantes.erreurAnnuaire(), caught), null);

            }
        });
	}
	
	@Override
	public Component getContent()
	{
		constantes = ConstantesProvider.getConstantes();
		setText(constantes.deploiementTitre());
		setScrollMode(Style.Scroll.AUTO);
		
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

        // This narrow column shows no property by itself; the renderer below builds its content
        // from the model's valeur property.
        ColumnConfig columnCheck = new ColumnConfig("", "", 20);
        columnCheck.setRenderer(new GridCellRenderer<FichierDeploiementData>()
        {
            @Override
            public Object render(final FichierDeploiementData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<FichierDeploiementData> store, final Grid<FichierDeploiementData> grid)
            {
                // A new CheckBox is built each time the row renders and is initialised from
                // valeur. A click copies its value back into the model, so the tick survives a
                // re-render and reaches sauvegarder.
                final CheckBox checkBox = new CheckBox();
                checkBox.setValue((Boolean)model.get("valeur"));
                checkBox.addListener(Events.OnClick, new Listener<BaseEvent>()
                {
                    @Override
                    public void handleEvent(BaseEvent be)
                    {
                        model.set("valeur", checkBox.getValue());
                    }
                });
                return checkBox;
            }
        });
        configs.add(columnCheck);

        configs.add(new ColumnConfig("name", constantes.fichier(), 400));
        configs.add(new ColumnConfig("academie", constantes.lyceeInfoViewTitreAcademie(), 70));
        configs.add(new ColumnConfig("etablissement", constantes.demandeFormLabelEtablissement(), 400));
        configs.add(new ColumnConfig("porteur", constantes.projet(), 200));
		ColumnModel cm = new ColumnModel(configs);
		
		// Offset and limit both come from the config, so the toolbar's page size and the search
		// button's limit are honoured, and a missing id becomes an empty string. A null config
		// sends no request.
		RpcProxy<PagingLoadResult<FichierDeploiementData>> proxy = new RpcProxy<PagingLoadResult<FichierDeploiementData>>() {
		    protected void load(Object loadConfig, final AsyncCallback<PagingLoadResult<FichierDeploiementData>> callback) {
                if(loadConfig != null) {
                    final int offset = ((BasePagingLoadConfig)loadConfig).getOffset();
                    final int limit = ((BasePagingLoadConfig)loadConfig).getLimit();
                    String etablissement = (String)((BasePagingLoadConfig)loadConfig).get("id");
                    if(etablissement == null) {
                        etablissement = "";
                    }
                    DeploiementProxy deploiementProxy = new DeploiementProxy();
                    deploiementProxy.getFichierDeploiementDataList(offset, limit, etablissement, callback);
                }
            }
		};
		
		final BasePagingLoader<PagingLoadResult<FichierDeploiementData>> loader = new BasePagingLoader<PagingLoadResult<FichierDeploiementData>>(proxy);
		final ListStore<FichierDeploiementData> store = new ListStore<FichierDeploiementData>(loader);

        // Loads the first ten rows with no search term, so the grid is filled when the tab opens.
        loader.load(0, 10);

        toolBarFichier = new PagingToolBar(10);
		// Binding lets the toolbar's buttons load other pages through the same loader.
		toolBarFichier.bind(loader);

		grid = new Grid<FichierDeploiementData>(store, cm);
		grid.setBorders(true);
		grid.setAutoWidth(true);
		grid.setHeight(300);
		grid.setWidth(700);
		grid.setLoadMask(true);

		ContentPanel fieldSetDeploiement = new ContentPanel();
		fieldSetDeploiement.setFrame(true);
        fieldSetDeploiement.setHeaderVisible(false);
        fieldSetDeploiement.setHeading(constantes.deploiementTitreGridFichier());
		fieldSetDeploiement.setButtonAlign(Style.HorizontalAlignment.CENTER);
        fieldSetDeploiement.setScrollMode(Style.Scroll.AUTO);
		fieldSetDeploiement.setLayout(new FitLayout());
		fieldSetDeploiement.setHeight(300);
		fieldSetDeploiement.setWidth(700);
        fieldSetDeploiement.setBottomComponent(toolBarFichier);
        fieldSetDeploiement.setItemId(FIELDSET_FICHIER_ITEM);

        final TextField <String> identifiantRecherche = new TextField<String>();
        identifiantRecherche.setItemId("id");
        Button lancer = new Button(constantes.recherche());

        lancer.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
                BasePagingLoadConfig loadConfig = new BasePagingLoadConfig();
                // Restarts at page one and keeps the current limit. The unboxing fails if the
                // store has no load config yet.
                loadConfig.setOffset(0);
                loadConfig.setLimit((Integer)grid.getStore().getLoadConfig().get("limit"));

                // The typed term goes under id, the key the proxy reads. For example, after paging
                // with a limit of 10, a search loads offset 0 and limit 10 for that term.
                loadConfig.set("id", identifiantRecherche.getValue());
                loader.load(loadConfig);
			}
		});

        // Three columns put the label, the search field and the button on one row above the grid.
        ContentPanel panel = new ContentPanel();
        panel.setLayout(new TableLayout(3));
        panel.add(new LabelField(constantes.deploiementTitreRechercheParId()));
        panel.add(identifiantRecherche);
        panel.add(lancer);

        fieldSetDeploiement.setTopComponent(panel);
        fieldSetDeploiement.add(grid);
		return fieldSetDeploiement;
	}

}
