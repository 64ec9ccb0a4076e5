/*
 * Lets the user choose one matière of the current établissement and add it to a profil particulier
 * through AnnuaireProxy. show() resets the remembered id, creates a new proxy and requests the
 * matière list; setStoreData keeps that list, fills the grid sorted by libelle and displays the
 * dialog. A click copies the row's libelle into the text field and stores its id in tmpId. OK or a
 * double-click then looks up that id in matiereDataList and calls ajouterMatiere for each match.
 * tmpId, grid and proxy are static, so every instance shares them.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.MatiereData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class MsgBoxMatiereParEtab extends MessageBox
{

	/**
	 * Labels and titles shared by every instance.
	 */
	private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

	/**
	 * Holds the list last passed to setStoreData and is searched by id on confirm; it stays empty
	 * until then.
	 */
	private List<MatiereData> matiereDataList;
	
	/**
	 * Id of the last clicked row, reset by show(). While it is null, getId().equals(null) is false
	 * for every entry, so OK adds nothing.
	 */
	private static Long tmpId = null;
	
	/**
	 * Each constructor replaces it; setStoreData instead finds this dialog's grid by its item id.
	 */
	private static Grid<MatiereData> grid = null;
	
	/**
	 * Created in show(), so it is null until show() has run.
	 */
	private static AnnuaireProxy proxy;

	// Id unique Grid
	private String gridId = "GRID_ID";

	/**
	 * Fenêtre d'ajout d'une matière de l'établissement à un profil particulier
	 * 
	 * @param profilParticulier
	 *          type de profil particulier
	 * 
	 */
	@SuppressWarnings("unchecked")
	public MsgBoxMatiereParEtab(final String profilParticulier) 
	{
		setTitle(CONSTANTES.MsgBoxTitreAjoutMatiere());
		setClosable(true);

		// Reuses the MessageBox's dialog after removing its default content and dialog listeners.
		Dialog complex = getDialog();
		complex.removeAll();
		complex.removeAllListeners();
		
		// The button id "ok" is the one the callback below checks.
		complex.setButtons("ok");
		complex.getButtonById("ok").setText(CONSTANTES.MsgBoxBouttonAjouter());
		setButtons("ok");
		complex.setIconStyle("icon-app-side");
		// When "ie" occurs past the first character of the user agent, a fixed width of 530 is
		// used; otherwise the dialog sizes itself.
		if (getUserAgent().indexOf("ie") > 0) {
			complex.setWidth(530);
		}
		else {
			complex.setAutoWidth(true);
		}
		
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		// A single 450-wide column showing each matière's libelle.
		configs.add(new ColumnConfig("libelle", CONSTANTES.matiere(), 450));

		ColumnModel cm = new ColumnModel(configs);
		ListStore<MatiereData> store = new ListStore<MatiereData>();
		grid = new Grid<MatiereData>(store, cm);
		
		// ajout d'un champ texte à la fenetre
		final TextField<String> textField = new TextField<String>();
		textField.setHideLabel(true);
		textField.setWidth("100%");
		complex.add(textField);
		// An empty label between the text field and the grid.
		complex.add(new LabelField());

		matiereDataList = new ArrayList<MatiereData>();
		
		// Sorts by libelle; setStoreData sets this again before adding rows.
		grid.getStore().setSortField("libelle");
		grid.setHideHeaders(true);
		grid.setHeight(230);
		grid.setWidth(490);
		grid.setItemId(gridId);
		// Click sur une matière
		grid.addListener(Events.OnClick, new Listener<ComponentEvent>() {
			public void handleEvent(ComponentEvent be)
			{
				// A click that leaves no row selected changes neither the text nor tmpId.
				if( be.getComponent() != null && ( (Grid<MatiereData>) be.getComponent()).getSelectionModel().getSelectedItem() != null ) {
					String textStr = (String) ( (Grid<MatiereData>) be.getComponent()).getSelectionModel().getSelectedItem().get("libelle");
					textField.setValue(textStr);
					tmpId = (Long)( (Grid<MatiereData>) be.getComponent()).getSelectionModel().getSelectedItem().get("id");
				}
			}
		});
		
		//Double click sur une matière -> fermeture de la fenetre et ajout de la matière selectionnée
		grid.addListener(Events.OnDoubleClick, new Listener<ComponentEvent>() {
			public void handleEvent(ComponentEvent be)
			{
				// Copies the row as a click would, closes the dialog, then adds the matière; the
				// finally block clears the text and returns focus to it.
				String textStr = (String) ( (Grid<MatiereData>) be.getComponent()).getSelectionModel().getSelectedItem().get("libelle");
				textField.setValue(textStr);
				tmpId = (Long)( (Grid<MatiereData>) be.getComponent()).getSelectionModel().getSelectedItem().get("id");
				close();
				try { 
					MatiereData matiereTmp = null;
					// Calls ajouterMatiere for each entry whose id equals tmpId, which is once
					// when the ids are unique.
					for (MatiereData modelsTmp : matiereDataList) {
						if (modelsTmp.getId().equals(tmpId)) {
							matiereTmp = modelsTmp;
							proxy.ajouterMatiere(profilParticulier, matiereTmp);
						}
					}
				}
				catch (Exception ex) {
					Log.error(ex.getMessage());
				}
				finally{
					textField.setValue("");
					textField.focus();
				}
			}
		});
		
		// Runs for every button click on the box; only the "ok" button triggers the add.
		final Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {
			public void handleEvent(MessageBoxEvent mbe)
			{
				// Si ok on ajoute la matière à la liste
				if ((mbe.getButtonClicked() != null) &&
				mbe.getButtonClicked().getItemId().equals("ok")) {
					try {
						MatiereData matiereTmp = null;
						for (MatiereData modelsTmp : matiereDataList) {
							if (modelsTmp.getId().equals(tmpId)) {
								matiereTmp = modelsTmp;
								proxy.ajouterMatiere(profilParticulier, matiereTmp);
							}
						}
					}
					catch (Exception e) {
						Log.error(e.getMessage());
						final ErrorCause errorCause = new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
					}
					finally{
						// The text is cleared after each attempt, whether it succeeded or not.
						textField.setValue("");
					}
				}
			}
		};
		addCallback(listerMsgBox);

		// The grid is added last, so it sits below the text field and the spacer.
		complex.add(grid);
	}

	/**
	 * Reads navigator.userAgent from the browser through JSNI.
	 */
	public static native String getUserAgent() /*-{
				return navigator.userAgent;
			}-*/;

	/**
	 * Affichage de la fenêtre
	 * 
	 */	
	@Override
	public void show()
	{
		try {
			// Forgets the previous choice, so OK adds nothing until a row is clicked again.
			tmpId = null;
			proxy = new AnnuaireProxy();
			// Only requests the list and does not call super.show(); the dialog appears when
			// setStoreData calls super.show().
			proxy.getMatiereListParEtablissement(EtablissementView.getEtablisementDto().getId());
		}
		catch (Exception e) {
			Log.error(e.getMessage());
			final ErrorCause errorCause = new ErrorCause("Error", CONSTANTES.erreur(), e);
		}
	}

	@SuppressWarnings("unchecked")
	public void setStoreData(List<MatiereData> matiereDataList)
	{
		this.matiereDataList = matiereDataList;
		// Found by item id gridId among this dialog's items, not through the static field.
		Grid<MatiereData> grid = (Grid<MatiereData>) getDialog().getItemByItemId(gridId);
		grid.getStore().removeAll();
		grid.getStore().setSortField("libelle");
		// The sort field is set before the rows are added, so the new rows come in sorted by
		// libelle.
		grid.getStore().add(matiereDataList);
		// Closing and then showing again puts the dialog on screen with the new rows.
		super.close();
		super.show();
	}
}
