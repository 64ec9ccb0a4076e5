/*
 * Lets the user search for an establishment by typing at least four characters, then switch to it
 * by picking a row in a grid. show() does not display anything: it starts a request through a
 * static AnnuaireEtablissementProxy and passes the notification name that
 * MsgBoxChangerLyceeMediator listens for. That mediator hands the result list to
 * setEtablissementBaseModel, which displays the box and fills the grid. Later keystrokes send more
 * requests on the same proxy, and a send-date check drops any response older than the list already
 * shown. A click on a row stores its id in the static tmpId, and OK or a double-click then loads
 * the tree for the matching model.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.AnnuaireEtablissementProxy;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class MsgBoxChangerLycee extends MessageBox
{
	private static final ConstantesServices CONSTANTES = ConstantesProvider
			.getConstantes();
	
	/**
	 * Item id that focusTextField uses to find the search field again through the dialog, since
	 * the field is not kept in an instance field.
	 */
	private static final String ITEM_TEXT_FIELD = "ITEM_TEXT_FIELD";
	
	/**
	 * Copy of the list shown in the grid. The OK and double-click handlers search it for tmpId, so
	 * it is always replaced together with the grid store.
	 */
	private List<EtablissementBaseModel> models;
	
	private static final String ITEM_ID_GRID = "dataList";
	
	/**
	 * Id of the last clicked row, shared by every instance because it is static. It is empty until
	 * a row is clicked, and when the id is not found in models, OK does nothing.
	 */
	private static String tmpId = "";
	
	/**
	 * Created anew in each show() and reused by the key listener, so every search made during one
	 * opening goes through the same proxy.
	 */
	private static AnnuaireEtablissementProxy proxy;
	
	/**
	 * Send date of the response currently shown. show() resets it to null so that the first
	 * response is always accepted.
	 */
	private static Date proxyDate;
	
	private void focusTextField()
	{
		final Dialog dialog = this.getDialog();
		// Deferred so the focus happens after the current event handling, once the dialog shown by
		// setEtablissementBaseModel is in place.
		DeferredCommand.addCommand(new Command()
		{
			public void execute()
			{
				final TextField<String> textField = (TextField<String>) dialog
						.getItemByItemId(ITEM_TEXT_FIELD);
				textField.focus();
				textField.setValue(textField.getValue());
			}
		});
	}
	
	/**
	 * Constructeur
	 */
	public MsgBoxChangerLycee()
	{
		
		setTitle(CONSTANTES.messageBoxChangerLycee());
		setClosable(true);
		setButtons("cancel");
		
		final Dialog complex = this.getDialog();
		
		complex.setButtons("ok");
		
		complex.setIconStyle("icon-app-side");
		complex.setWidth(530);
		complex.setHeight(325);
		// Any button click hides the dialog, and the callback below still runs for OK.
		complex.setHideOnButtonClick(true);
		
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		
		ColumnConfig column = new ColumnConfig();
		column.setId("porteur");
		column.setHeader("");
		column.setWidth(60);
		
		column
				.setRenderer(new GridCellRenderer<EtablissementBaseModel>()
				{
					@SuppressWarnings("unchecked")
					@Override
					public Object render(EtablissementBaseModel model,
							String property, ColumnData config, int rowIndex,
							int colIndex, ListStore<EtablissementBaseModel> store,
							Grid<EtablissementBaseModel> grid)
					{
						// Returns the stored value unchanged, so the column shows whatever the
						// model holds under "porteur".
						return model.get("porteur");
					}
				});
		configs.add(column);
		
		configs.add(new ColumnConfig("name", "", 167));
		configs.add(new ColumnConfig("adresse", "", 150));
	
		configs.add(new ColumnConfig("commune", "", 80));
		
		ColumnModel cm = new ColumnModel(configs);
		@SuppressWarnings("unchecked")
		ListStore<EtablissementBaseModel> store = new ListStore();
		
		final Grid<EtablissementBaseModel> grid = new Grid<EtablissementBaseModel>(
				store, cm);
		grid.setItemId(ITEM_ID_GRID);
		
		final TextField<String> textField = new TextField<String>();
		KeyListener keyListener = new KeyListener()
		{
			
			public void componentKeyUp(ComponentEvent event)
			{
				TextField<String> textField = (TextField<String>) event
						.getComponent();
				String valeurStr = textField.getValue();
				// Searches start at four characters: "Lyc" sends nothing, while "Lycé" and every
				// longer value send a request tied to the current establishment's id.
				if (valeurStr != null && valeurStr.length() >= 4)
				{
					proxy.getEtablissementsChange(valeurStr,
							EtablissementView.getEtablisementDto().getId(),
							AnnuaireEtablissementProxy.PAGING_DATA_CHANGED);
				}
			}
		};
		textField.setHideLabel(true);
		textField.setItemId(ITEM_TEXT_FIELD);
		textField.addKeyListener(keyListener);
		textField.setWidth("100%");
		complex.add(textField);
		complex.add(new LabelField());
		
		models = new ArrayList<EtablissementBaseModel>();
		
		grid.setHideHeaders(true);
		grid.setHeight(230);
		grid.setAutoWidth(true);
	
		grid.addListener(Events.OnClick, new Listener<ComponentEvent>()
		{
			public void handleEvent(ComponentEvent be)
			{
				// A click on empty space, or with nothing selected, leaves both the field and
				// tmpId unchanged.
				if (be.getComponent() == null
						|| ((Grid<EtablissementBaseModel>) be.getComponent())
								.getSelectionModel().getSelectedItem() == null)
				{
					return;
				}
				final String textStr = ((Grid<EtablissementBaseModel>) be
						.getComponent()).getSelectionModel().getSelectedItem()
						.get("name");
				textField.setValue(textStr);
				tmpId = ((Grid<EtablissementBaseModel>) be.getComponent())
						.getSelectionModel().getSelectedItem().get("id");
			}
		});
		
		grid.addListener(Events.OnDoubleClick, new Listener<ComponentEvent>()
		{
			public void handleEvent(ComponentEvent be)
			{
				
				final String textStr = ((Grid<EtablissementBaseModel>) be
						.getComponent()).getSelectionModel().getSelectedItem()
						.get("name");
				textField.setValue(textStr);
				tmpId = ((Grid<EtablissementBaseModel>) be.getComponent())
						.getSelectionModel().getSelectedItem().get("id");
				// The box closes first, and the finally block empties and refocuses the field
				// whatever the lookup does.
				MsgBoxChangerLycee.this.close();
				
				try
				{
					
					// The loop does not stop at the first match, so each model whose id equals
					// tmpId starts its own tree load.
					for (EtablissementBaseModel modelsTmp : models)
					{
						if (modelsTmp.get("id").equals(tmpId))
						{
							EtablissementProxy etablissmtProxy = new EtablissementProxy();
							etablissmtProxy.getArbre((String) modelsTmp.get("id"));
						}
					}
				} catch (Exception e)
				{
					Log.error(e.getMessage());
				} finally
				{
					textField.setValue("");
					textField.focus();
				}
				
			}
		});
		
		// code pour le bouton OK
		Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>()
		{
			public void handleEvent(MessageBoxEvent mbe)
			{
				final Button button = mbe.getButtonClicked();
				// Cancel, and a close with no button, return before any lookup.
				if (button == null || !button.getItemId().equals("ok"))
				{
					return;
				}
				
				try
				{
					
					for (EtablissementBaseModel modelsTmp : models)
					{
						if (modelsTmp.get("id").equals(tmpId))
						{
							EtablissementProxy etablissmtProxy = new EtablissementProxy();
							etablissmtProxy.getArbre((String) modelsTmp.get("id"));
						}
					}
					
				} catch (Exception e)
				{
					Log.error(e.getMessage());
					// Unlike the double-click path, a failure here is also reported through
					// ErrorCause.
					new ErrorCause("Error", CONSTANTES
							.erreurServicesCategorie(), e);
				} finally
				{
					textField.setValue("");
				}
			}
		};
		
		this.addCallback(listerMsgBox);
		complex.add(grid);
		
	}
	
	@Override
	public void show()
	{
		try
		{
			// A new proxy and a cleared request date make each opening start fresh, so no date
			// left from an earlier opening can hide the first response.
			MsgBoxChangerLycee.proxy = new AnnuaireEtablissementProxy();
			AnnuaireEtablissementProxy.setEnvoieRequete(null);
			MsgBoxChangerLycee.proxyDate = null;
			// super.show() is not called here. The box appears only when the response reaches
			// setEtablissementBaseModel.
			MsgBoxChangerLycee.proxy.getEtablissementsChange(
					AnnuaireEtablissementProxy.PAGING_DATA_CHANGED, EtablissementView
							.getEtablisementDto().getId());
		} catch (Exception e)
		{
			Log.error(e.getMessage());
			new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
		}
		
	}
	
	public void setEtablissementBaseModel(List<EtablissementBaseModel> modelsTmp)
	{
		// Calls MessageBox.show directly rather than the overridden show(), which would send
		// another request instead of displaying the box.
		super.show();
		super.close();
		super.show();
		// The list is replaced when either date is null, or when the send date of this response
		// (which the proxy holds while notifying it) is equal to or later than the recorded one. An
		// earlier one leaves the grid as it was: with 10:00:05 recorded, a response to the search
		// sent at 10:00:03 is ignored.
		if (AnnuaireEtablissementProxy.getEnvoieRequete() == null
				|| MsgBoxChangerLycee.proxyDate == null
				|| (AnnuaireEtablissementProxy.getEnvoieRequete() != null
						&& MsgBoxChangerLycee.proxyDate != null && (AnnuaireEtablissementProxy.getEnvoieRequete()
						.after(MsgBoxChangerLycee.proxyDate) || AnnuaireEtablissementProxy
						.getEnvoieRequete().equals(MsgBoxChangerLycee.proxyDate))))
		{
			// Recording the accepted send date makes any older response that arrives later fail
			// the check above.
			MsgBoxChangerLycee.proxyDate = AnnuaireEtablissementProxy
					.getEnvoieRequete();
			models.clear();
			models.addAll(modelsTmp);
			final Grid<EtablissementBaseModel> grid = (Grid<EtablissementBaseModel>) this
					.getDialog().getItemByItemId(ITEM_ID_GRID);
			grid.getStore().removeAll();
			grid.getStore().add(modelsTmp);
		}
		// Runs whether or not the list was replaced, so the field keeps focus while the user
		// types.
		focusTextField();
	}
}
