/*
 * Builds a tab that shows administrators in a grid grouped by profile, with rows loaded
 * asynchronously through an RPC proxy. getContent must run before the other methods because it
 * creates the store and grid fields they use. Clicks and double-clicks are forwarded to the
 * mediator, which enables deletion and, on double-click, announces the selected admin.
 * supprimerAdmin asks for confirmation and then passes the selected row to a new proxy for
 * deletion, while setListAdmin and setListAdminSelect let the mediator replace the rows or the
 * selection.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.view.components;

import com.extjs.gxt.ui.client.data.BaseListLoadConfig;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.model.ListerAdminProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.view.ListerAdminMediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

public class ListerAdminView extends ManagedBaseTabView<ListerAdminMediator> {

	private GroupingStore<AdminBeanModel> store;
	private Grid<AdminBeanModel> grid;

	/**
	 * Built from the class's toString, so the value is "class " plus the qualified name plus
	 * "_ITEM_ID"; getContent assigns it to this tab.
	 */
	public static final String ITEM_ID = ListerAdminView.class.toString() + "_ITEM_ID";
	
	public void supprimerAdmin(){
		// Does nothing when no row is selected, so the confirmation box only opens when there is a
		// target.
		if (grid.getSelectionModel() != null && grid.getSelectionModel().getSelectedItem() != null ) {
		final ConstantesServices message = ConstantesProvider.getConstantes();
		MessageBox.confirm(message.messageBoxConfirmationTitle(),
				message.messageConfirmationSuppressionAdministrateur(), new Listener<MessageBoxEvent>() {
					public void handleEvent(MessageBoxEvent be) {

						Button btn = be.getButtonClicked();

						// Only the YES button deletes. The row is read again at that moment, so
						// the row selected when the user confirms is the one passed on.
						if (btn.getItemId().equals(com.extjs.gxt.ui.client.widget.Dialog.YES)) {
							BeanModel model = grid.getSelectionModel().getSelectedItem();
							ListerAdminProxy listerAdminProxy = new ListerAdminProxy();
							listerAdminProxy.supprimer(model);
						}
						
					}
				});
		}
	}
	
	@Override
	public Component getContent() {
		setItemId(ITEM_ID);

		final ConstantesServices message =  ConstantesProvider.getConstantes();

		setText(message.ongletServicesTitre());

		// Adapts the loader's load call to ListerAdminProxy, casting the load config to
		// BaseListLoadConfig and handing the callback straight through.
		RpcProxy<List<AdminBeanModel>> proxy = new RpcProxy<List<AdminBeanModel>>() {
			@Override
			protected void load(Object loadConfig, AsyncCallback<List<AdminBeanModel>> callback) {
				ListerAdminProxy listerAdminProxy = new ListerAdminProxy();
				listerAdminProxy.getListAdministrateur((BaseListLoadConfig) loadConfig, callback);
			}
		};

		BaseListLoader loader = new BaseListLoader(proxy);

		// Starts the asynchronous fetch; the rows come back later through the callback, after the
		// store below has been bound to this loader.
		loader.load();
		store = new GroupingStore<AdminBeanModel>(loader);
		// Groups rows by their profil value, which is also a visible column, so group headers take
		// that column's header text.
		store.groupBy("profil");

		// The third argument is the column width; because the view uses forceFit, the widths are
		// stretched proportionally to fill the grid.
		ColumnConfig nom = new ColumnConfig("nom", message.demandeFormLabelNom(), 25); 
		ColumnConfig prenom = new ColumnConfig("prenom", message.demandeFormLabelPrenom(), 25); 
		ColumnConfig login = new ColumnConfig("alias", message.elevesInfoViewTitreLogin(), 25);
		ColumnConfig academie = new ColumnConfig("academie", message.lyceeInfoViewTitreAcademie(), 15);
		ColumnConfig profil = new ColumnConfig("profil", message.demandeFormLabelProfil(), 40);

		ColumnConfig etat = new ColumnConfig("inactif", message.serviceInfoViewColonneEtat(), 21);
		etat.setRenderer(new GridCellRenderer<AdminBeanModel>() {

		      public Object render(AdminBeanModel model, String property, ColumnData config, int rowIndex,
		          int colIndex, ListStore<AdminBeanModel> store, Grid<AdminBeanModel> grid) {

		       // Reads the inactif flag: false shows the active label, and true shows the text
		       // from supprimer().
		       if (!(Boolean)model.get("inactif")){
		    	   return message.serviceInfoViewServiceActif();
		       }
		       else return message.supprimer(); 
		      }
		    });
        
		ColumnConfig telephone1 = new ColumnConfig("telephone_personnel", "telephonePortable", 21);
		// The phone and mail columns are part of the column model but start hidden.
		telephone1.setHidden(true);
		ColumnConfig telephone2 = new ColumnConfig("telephone_portable", "telephonePersonnel", 21);
		telephone2.setHidden(true);
		ColumnConfig mail = new ColumnConfig("mail", "mail", 21);
		mail.setHidden(true);
		
		List<ColumnConfig> config = new ArrayList<ColumnConfig>();
		config.add(nom);
		config.add(prenom);
		config.add(login);
		config.add(academie);
		config.add(profil);
		config.add(telephone1);
		config.add(telephone2);
		config.add(mail);
		config.add(etat);
		
		
		// Declared final so the group renderer below can look up column headers in it.
		final ColumnModel cm = new ColumnModel(config);

		GroupingView view = new GroupingView();
		view.setForceFit(true);
		view.setGroupRenderer(new GridGroupRenderer() {
			public String render(GroupColumnData data) {
				// Example: a profil group with value X holding three rows renders as the profil
				// header, then ": X (3 Items)"; a single row gives "Item" instead.
				String f = cm.getColumnById(data.field).getHeader();
				String l = data.models.size() == 1 ? "Item" : "Items";
				return f + ": " + data.group + " (" + data.models.size() + " " + l + ")";
			}
		});

		grid = new Grid<AdminBeanModel>(store, cm);
		grid.setView(view);
		grid.setBorders(true);
		// Shows a mask over the grid while the loader is fetching.
		grid.setLoadMask(true);

		ContentPanel panel = new ContentPanel();
		panel.setHeading("");
		panel.setIconStyle("icon-table");
		panel.setCollapsible(false);
		panel.setFrame(true);
		panel.setSize(700, 450);
		panel.setLayout(new FitLayout());
		panel.add(grid);

    
		grid.addListener(Events.RowDoubleClick, new Listener<GridEvent<AdminBeanModel>>() {

			public void handleEvent(GridEvent<AdminBeanModel> be) {
				// Takes the row from the store by its index and announces it before enabling the
				// delete button.
				mediator.adminSelectionnee((BeanModel) store.getAt(be.getRowIndex()));
				mediator.activerBoutonSupprimer();
			}
		});
		// A single click only enables deletion and sends no selection notification.
		grid.addListener(Events.OnClick, new Listener<GridEvent<AdminBeanModel>>() {

			public void handleEvent(GridEvent<AdminBeanModel> be) {
				mediator.activerBoutonSupprimer();
				
			}
		});
		
		
		return panel;

	}
	public void setListAdminSelect(AdminBeanModel result) {
		// Wraps the one admin in a list because setSelection takes a list; this replaces any
		// earlier selection.
		List<AdminBeanModel> selection = new ArrayList<AdminBeanModel>();
		selection.add(result); 
		grid.getSelectionModel().setSelection(selection);
		
	}
	public void setListAdmin(List<AdminBeanModel> result) {
		// Clears the store before adding, so the grid shows exactly the given list and no rows
		// left from earlier.
		store.removeAll();
		store.add(result);
		
	}

}
