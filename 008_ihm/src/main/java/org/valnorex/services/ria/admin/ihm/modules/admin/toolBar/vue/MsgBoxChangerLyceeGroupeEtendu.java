/*
 * Partner-establishment version of the picker, built on a static GroupesEtendusProxy. On OK or a
 * double-click, the chosen model is passed to changerEtablissementPartenaire. show() only sends a
 * request named "AFFICHER_BOX_CHG_ETAB"; setEtablissementBaseModel displays the box and fills both
 * the grid store and the models list that the handlers search. Typing four or more characters
 * sends further requests, and each list that reaches setEtablissementBaseModel replaces the
 * previous one with no check of send order. Unlike MsgBoxChangerLycee, the search field and tmpId
 * are instance fields.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue;

import com.extjs.gxt.ui.client.Style;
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
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.GroupesEtendusProxy;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class MsgBoxChangerLyceeGroupeEtendu extends MessageBox
{
	private static final ConstantesServices CONSTANTES = ConstantesProvider
			.getConstantes();
	
	/**
	 * Kept as a field so the key listener and focusTextField reach it directly, without looking it
	 * up by item id.
	 */
	private TextField<String> textField;
	
	private List<EtablissementBaseModel> models;
	
	private static final String ITEM_ID_GRID = "dataList";
	
	private static GroupesEtendusProxy proxy;
	
	/**
	 * Id of the last clicked row. It is empty until a click, and in that case OK finds no model
	 * and changes nothing.
	 */
	private String tmpId = "";
	
	
	private void focusTextField()
	{
		DeferredCommand.addCommand(new Command()
		{
			public void execute()
			{
				textField.focus();
				textField.setValue(textField.getValue());
			}
		});
	}
	
    /**
     * JSNI method that returns the browser's user agent in lower case; here it only decides the
     * dialog width.
     */
    public static native String getUserAgent() /*-{
        return $wnd.navigator.userAgent.toLowerCase();
    }-*/;

	/**
	 * Constructeur
	 */
	public MsgBoxChangerLyceeGroupeEtendu()
	{
		
		setTitle(CONSTANTES.messageBoxChangerLycee());
		setClosable(true);
		setButtons("cancel");

		final Dialog complex = this.getDialog();
        // Empties the dialog and drops its listeners before the controls below are added, so the
        // dialog holds only the search field, the label and the grid.
        complex.removeAll();
        complex.removeAllListeners();
		complex.setButtons("ok");
		
		complex.setIconStyle("icon-app-side");
		// Uses a fixed 530-pixel width when "ie" appears after the first character of the agent
		// string, as in "msie". Any other agent lets the dialog size itself to its content.
		if(getUserAgent().indexOf("ie")>0)
		{
			complex.setWidth(530);			
		}
		else
		{
			complex.setAutoWidth(true);			
		}
		complex.setHeight(325);
		complex.setHideOnButtonClick(true);
		
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		
		configs.add(new ColumnConfig("name", "", 187));
		configs.add(new ColumnConfig("adresse", "", 170));
		
		configs.add(new ColumnConfig("commune", "", 100));
		
		ColumnModel cm = new ColumnModel(configs);
		@SuppressWarnings("unchecked")
		ListStore<EtablissementBaseModel> store = new ListStore();
		
		final Grid<EtablissementBaseModel> grid = new Grid<EtablissementBaseModel>(
				store, cm);
		grid.setItemId(ITEM_ID_GRID);
		// Puts the store in ascending order on the name column.
		store.sort("name", Style.SortDir.ASC);
		KeyListener keyListener = new KeyListener()
		{
			
			public void componentKeyUp(ComponentEvent event)
			{
				String valeurStr = textField.getValue();
				// Same four-character threshold as MsgBoxChangerLycee: "Lycé" sends a request,
				// "Lyc" does not.
				if (valeurStr != null && valeurStr.length() >= 4)
				{
					proxy.getEtablissementsChange(valeurStr,
							EtablissementView.getEtablisementDto().getId(),
							"AFFICHER_BOX_CHG_ETAB");
				}
			}
		};
		textField = new TextField<String>();
		textField.setHideLabel(true);
		textField.addKeyListener(keyListener);
		textField.setWidth("100%");
		complex.add(textField);
		complex.add(new LabelField());
		
		models = new ArrayList<EtablissementBaseModel>();
		
		grid.setHideHeaders(true);
		grid.setHeight(230);
		grid.setWidth(490);
		grid.addListener(Events.OnClick, new Listener<ComponentEvent>()
		{
			public void handleEvent(ComponentEvent be)
			{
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
				MsgBoxChangerLyceeGroupeEtendu.this.close();
				
				try
				{
					
					for (EtablissementBaseModel modelsTmp : models)
					{
						if (modelsTmp.get("id").equals(tmpId))
						{
							// The loop does not stop at the first match; each model whose id
							// equals tmpId is passed to the proxy.
							proxy.changerEtablissementPartenaire(modelsTmp);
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
							proxy.changerEtablissementPartenaire(modelsTmp);
						}
					}
					
				} catch (Exception e)
				{
					Log.error(e.getMessage());
					new ErrorCause("Error", CONSTANTES
							.erreurServicesCategorie(), e);
				} finally
				{
				    // Closes the box, clears the field and refocuses it whatever the lookup did;
				    // an exception is also reported through ErrorCause.
				    MsgBoxChangerLyceeGroupeEtendu.this.close();
					textField.setValue("");
					textField.focus();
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
			// Creates a new proxy for each opening, which the key listener reuses until the next
			// show().
			MsgBoxChangerLyceeGroupeEtendu.proxy = new GroupesEtendusProxy();
			MsgBoxChangerLyceeGroupeEtendu.proxy.getEtablissementsChange(
					"AFFICHER_BOX_CHG_ETAB", EtablissementView.getEtablisementDto()
							.getId());
		} catch (Exception e)
		{
			Log.error(e.getMessage());
			new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
		}
		
	}
	
	public void setEtablissementBaseModel(List<EtablissementBaseModel> modelsTmp)
	{
		// Calls MessageBox.show directly, because the overridden show() would send another
		// request.
		super.show();
		models.clear();
		models.addAll(modelsTmp);
		final Grid<EtablissementBaseModel> grid = (Grid<EtablissementBaseModel>) this
				.getDialog().getItemByItemId(ITEM_ID_GRID);
		// The store and models receive the same list, so the handlers can find every row shown.
		grid.getStore().removeAll();
		grid.getStore().add(modelsTmp);
		focusTextField();
	}
}
