/*
 * Builds a paged, sortable grid of demande records inside a tab and wires it to server loading and
 * to the mediator. getContent creates the columns and an RpcProxy that hands each page request,
 * with the toolbar, to a ListerProxy. It also creates a BasePagingLoader that feeds both the
 * ListStore and a ten-row PagingToolBar, plus a double-click listener that passes the chosen row
 * to the mediator. toolBarLoadMask runs a separate search, puts its data straight into the store
 * and moves the toolbar to the first page. One static wait box is shared, and it is closed when
 * the store's data changes or when the search fails.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.model.ListerProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view.ListerMediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

public class ListerView extends ManagedBaseTabView<ListerMediator> {

	/**
	 * Filled by the paging loader; the double-click handler reads the clicked row from here by its
	 * index.
	 */
	private ListStore<BeanModel> demandeResultatStore;

	private static final ConstantesServices CONSTANTES =
			ConstantesProvider.getConstantes();

	/**
	 * Set in getContent; the proxy passes it to ListerProxy and toolBarLoadMask calls first() on
	 * it, so getContent must have run before either is used.
	 */
	private PagingToolBar toolBar;

	/**
	 * Null until getContent runs; setDonneesGrid and toolBarLoadMask both dereference it.
	 */
	private Grid<BeanModel> grid;

	/**
	 * @see org.valnorex.socle.fmk.ria.ihm.mvc.patterns.view.View#getContent()
	 */
	@Override
	public Component getContent() {
		setText(CONSTANTES.liste());
		setScrollMode(Style.Scroll.AUTO);

		// modele des colonnes
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		configs.add(new ColumnConfig("id", CONSTANTES.listerViewNo(), 40)); // id
		ColumnConfig column =
				new ColumnConfig("priorite", CONSTANTES.listerViewPriorite(), 55); // priorite
		column.setAlignment(Style.HorizontalAlignment.CENTER);
		// The priority column shows an icon instead of the raw value, using the single shared
		// renderer.
		column.setRenderer(ImageGridCellRenderer.getInstance());
		configs.add(column);

		configs.add(new ColumnConfig("etablissementBaseModel", CONSTANTES
				.listerViewEtablissement(), 135)); // etablissement

		column = new ColumnConfig("receptionDtFull", CONSTANTES.listerViewRecue(),
				95);
		// The quoted H is printed as a literal letter between the hour and the minutes.
		column.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/y HH'H'mm"));
		configs.add(column); // date de reception
		configs.add(new ColumnConfig("demandeur", CONSTANTES.listerViewDemandeur(),
				75)); // demandeur
		configs.add(new ColumnConfig("serviceDemande", CONSTANTES
				.listerViewService(), 100)); // service demandé
		column =
				new ColumnConfig("dateDerniereAction",
						CONSTANTES.listerViewDerniereAction(), 120);
		column.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/y"));
		configs.add(column); // date de dernière action
		configs.add(new ColumnConfig("intervenant", CONSTANTES
				.listerViewIntervenant(), 75)); // intervenant
		configs.add(new ColumnConfig("etat", CONSTANTES.listerViewEtat(), 75)); // etat
		configs.add(new ColumnConfig("resume", CONSTANTES.listerViewResume(), 75)); // resume
		ColumnModel cm = new ColumnModel(configs);

		// creation du paging loader
		toolBar = new PagingToolBar(10);
		// The proxy turns each loader request into a ListerProxy call and passes the toolbar along
		// with the callback.
		RpcProxy<PagingLoadResult<BeanModel>> proxy =
				new RpcProxy<PagingLoadResult<BeanModel>>() {
					@Override
					protected void load(Object loadConfig,
							AsyncCallback<PagingLoadResult<BeanModel>> callback) {
						// With a null config no request is sent and the callback is never
						// completed.
						if (loadConfig != null) {
							ListerProxy listerProxy = new ListerProxy();
							listerProxy.getListeDemandes((BasePagingLoadConfig) loadConfig,
									toolBar, callback);
						}
					}
				};
		BasePagingLoader<PagingLoadResult<BeanModel>> loader =
				new BasePagingLoader<PagingLoadResult<BeanModel>>(proxy);
		// Requests the first page at offset 0 with limit 10, which matches the toolbar's page size
		// of 10.
		loader.load(0, 10);
		demandeResultatStore = new ListStore<BeanModel>(loader);
		// Closes the shared wait box each time the store's data changes, for example after a page
		// load.
		demandeResultatStore.addListener(Store.DataChanged,
				new Listener<BaseEvent>() {
					public void handleEvent(BaseEvent be) {
						messageBoxWait(false);
		
					}
				});
		// Rows are shown newest first by full reception date unless the user sorts on another
		// column.
		demandeResultatStore.setDefaultSort("receptionDtFull", Style.SortDir.DESC);
		demandeResultatStore.setStoreSorter(new StoreSorter<BeanModel>() {
			@Override
			public int compare(Store<BeanModel> store, BeanModel m1, BeanModel m2,
					String property) {
				// A row with no priority counts as 1. Example: ids 2 and null become 2 and 1, so
				// the method returns 1 and, in ascending order, the row without a priority comes
				// first. Every other column uses the default comparison.
				if (property != null && property.equals("priorite")) {
					int m1Int = 1;
					if (m1.get("priorite") != null)
						m1Int = new Integer(((ProfilDto) m1.get("priorite")).getId());
					int m2Int = 1;
					if (m2.get("priorite") != null)
						m2Int = new Integer(((ProfilDto) m2.get("priorite")).getId());
					if (m1Int < m2Int){
						return -1;
					}
					else if (m1Int == m2Int){
						return 0;
					}else {
						return 1;
					}
				}
				return super.compare(store, m1, m2, property);
			}
		});

		// creation du grid des demandes
		grid = new Grid<BeanModel>(demandeResultatStore, cm);
		// Binding lets the toolbar buttons drive page loads through the same loader as the store.
		toolBar.bind(loader);

		grid.setAutoExpandColumn("resume");
		grid.setBorders(true);
		grid.setAutoHeight(true);
		grid.setAutoWidth(true);
		grid.setLoadMask(true);

		ContentPanel panel = new ContentPanel();
		panel.setButtonAlign(Style.HorizontalAlignment.CENTER);
		panel.setHeaderVisible(false);
		panel.setLayout(new FitLayout());
		panel.setScrollMode(Style.Scroll.AUTO);
		panel.add(grid);
		panel.setBottomComponent(toolBar);
		// Forwards the store row at the double-clicked index to the mediator.
		grid.addListener(Events.RowDoubleClick,
				new Listener<GridEvent<BeanModel>>() {
					public void handleEvent(GridEvent<BeanModel> be) {
						mediator.demandeSelectionnee(demandeResultatStore.getAt(be
								.getRowIndex()));
					}
				});
		return panel;
	}

	/**
	 * Replaces every row with resultat directly in the store, without going through the loader.
	 */
	private void setDonneesGrid(List<BeanModel> resultat) {
		grid.getStore().removeAll();
		grid.getStore().add(resultat);
	}

	/**
	 * On failure it only closes the wait box. On success it fills the grid with the result, then
	 * calls first() on the toolbar, which asks the bound loader for the first page again.
	 */
	public void toolBarLoadMask() {
		ListerProxy listerProxy = new ListerProxy();
		listerProxy
				.getListeDemandesRecherche(new AsyncCallback<PagingLoadResult<BeanModel>>() {
					public void onFailure(Throwable caught) {
						messageBoxWait(false);
					}

					public void onSuccess(PagingLoadResult<BeanModel> result) {
						setDonneesGrid(result.getData());
						toolBar.first();
					}
				});
		grid.setLoadMask(true);
	}

	/**
	 * Static, so all views share one dialog reference; each messageBoxWait(true) overwrites it.
	 */
	private static MessageBox messageProgressBar;

	/**
	 * true opens and shows a new wait dialog; false closes the most recently opened one, if there
	 * is one.
	 */
	public static void messageBoxWait(boolean afficheBln) {
		if (afficheBln) {
			messageProgressBar =
					MessageBox.wait(CONSTANTES.messageEnregistrementDemandeTitre(),
							CONSTANTES.messageEnregistrementDemandeMessage(),
							CONSTANTES.messageEnregistrementDemandeProgressBar());
			messageProgressBar.show();
		} else {
			if (messageProgressBar != null)
				messageProgressBar.close();
		}
	}

}
