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

import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * MessageBox d'ajout d'une classe.
 */
public class MsgBoxMefParEtab extends MessageBox {
	/**
	 * Returns the browser user agent in lower case, so the width check below can match "ie"
	 * without caring about case.
	 */
	public static native String getUserAgent() /*-{
		return navigator.userAgent.toLowerCase();
	}-*/;

	/** Les constantes */
	private final static ConstantesServices CONSTANTES = ConstantesProvider
			.getConstantes();

	private List<MefData> mefDataList;
	/**
	 * Static, so the last clicked MEF id is shared by every instance; it is cleared each time
	 * the box is reopened, and the OK handler uses whatever id was clicked last.
	 */
	private static Long tmpId = null;
	private static Grid<MefData> grid = null;
	private static AnnuaireProxy proxy;

	private String gridId = "GRID_ID";

	/**
	 * Does not open the box directly: it starts loading the MEF list for the current
	 * establishment, and the box is shown later by setStoreData once that list arrives.
	 */
	@Override
	public void show() {
		try {
			// Chargement base des classes sous l'établissement
			proxy = new AnnuaireProxy();
			proxy.getMefListParEtablissement(EtablissementView
					.getEtablisementDto().getId());
		} catch (Exception e) {

			Log.error(e.getMessage());
			new ErrorCause("Error", CONSTANTES.erreur(), e);
		}
	}

	/**
	 * Constructeur
	 */
	public MsgBoxMefParEtab(final String typeProfil) {

		// Titre
		setTitle(CONSTANTES.MsgBoxTitreAjoutMef());
		setClosable(true);

		// icones des boutons et taille de la boite de dialogue
		Dialog complex = getDialog();
		// The default message box content and listeners are cleared so only the text field and the
		// grid built below remain.
		complex.removeAll();
		complex.removeAllListeners();

		complex.setButtons("ok");
		if ("ELEVE".equals(typeProfil)) {
			complex.getButtonById("ok")
					.setText(CONSTANTES.MsgBoxBouttonChanger());
		} else {
			complex.getButtonById("ok")
					.setText(CONSTANTES.MsgBoxBouttonAjouter());
		}

		setButtons("ok");
		complex.setIconStyle("icon-app-side");

		// Gestion des tailles du dialogue à la volée en fonction du navigateur
		if (getUserAgent().indexOf("ie") > 0) {
			complex.setWidth(530);
		} else {
			complex.setAutoWidth(true);
		}

		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		configs.add(new ColumnConfig("libelle", CONSTANTES.classeLibelle(), 450));

		ColumnModel cm = new ColumnModel(configs);

		ListStore<MefData> store = new ListStore<MefData>();
		grid = new Grid<MefData>(store, cm);

		final TextField<String> textField = new TextField<String>();
		textField.setHideLabel(true);
		textField.setWidth("100%");
		complex.add(textField);
		complex.add(new LabelField());

		mefDataList = new ArrayList<MefData>();
		grid.setHideHeaders(true);
		grid.setHeight(230);
		grid.setWidth(490);
		// setStoreData finds the grid again through this item id, so it must stay the same as the
		// id used there.
		grid.setItemId(gridId);

		// Mon listener sur evenement onClick
		grid.addListener(Events.OnClick, new Listener<ComponentEvent>() {

			// A click with no selected row changes nothing, so the text field and tmpId keep their
			// previous values.
			public void handleEvent(ComponentEvent be) {
				if (be.getComponent() == null)
					return;

				if (((Grid) be.getComponent()).getSelectionModel()
						.getSelectedItem() != null) {

					// Je récupère la valeur sélectionner dans la
					// liste
					final String textStr = (String) ((Grid) be.getComponent())
							.getSelectionModel().getSelectedItem()
							.get("libelle");

					// Je fais l'affichage de la valeur dans le champ texte
					textField.setValue(textStr);
					tmpId = (Long) ((Grid) be.getComponent()).getSelectionModel()
							.getSelectedItem().get("mefId");
				}

			}

		});

		grid.addListener(Events.OnDoubleClick, new Listener<ComponentEvent>() {

			public void handleEvent(ComponentEvent be) {

				// Je récupère la valeur sélectionner dans la liste
				final String textStr = (String) ((Grid) be.getComponent())
						.getSelectionModel().getSelectedItem().get("libelle");

				// Je fais l'affichage de la valeur dans le champ texte
				textField.setValue(textStr);
				tmpId = (Long) ((Grid) be.getComponent()).getSelectionModel()
						.getSelectedItem().get("mefId");
				// The box closes before the add call, so an exception in ajouterMef is only logged
				// and the user sees no error dialog.
				close();
				try {
					// Every MEF whose id equals the selected one is added, so duplicate ids in the
					// list give several add calls.
					for (MefData modelsTmp : mefDataList) {
						if (modelsTmp.getMefId().equals(tmpId)) {
							proxy.ajouterMef(typeProfil,
									modelsTmp);
						}
					}
				} catch (Exception e) {
					Log.error(e.getMessage());
				} finally {
					textField.setValue("");
					textField.focus();
				}
			}
		});

		final Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {

			public void handleEvent(MessageBoxEvent mbe) {

				// Only the OK button triggers the add; closing the box gives a null or different
				// button and adds nothing.
				if (mbe.getButtonClicked() != null
						&& mbe.getButtonClicked().getItemId().equals("ok")) {
					try {
						for (MefData modelsTmp : mefDataList) {
							if (modelsTmp.getMefId().equals(tmpId)) {

								proxy.ajouterMef(typeProfil,
										modelsTmp);
							}
						}
					} catch (Exception e) {
						Log.error(e.getMessage());
						new ErrorCause("Error",
								CONSTANTES.erreurServicesCategorie(), e);

						return;
					} finally {
						textField.setValue("");
					}

				}

			}
		};

		addCallback(listerMsgBox);

		complex.add(grid);

	}

	/**
	 * Called with the loaded MEF list; it replaces the list used for the id lookup, refills the
	 * sorted grid and reopens the box.
	 */
	public void setStoreData(List<MefData> mefDataList) {

		this.mefDataList = mefDataList;
		tmpId = null;
		Grid<MefData> grid = (Grid<MefData>) getDialog().getItemByItemId(gridId);
		// Réinitialisation de la grille
		grid.getStore().removeAll();
		// Tri du STORE
		grid.getStore().setSortField("libelle");

		grid.getStore().add(mefDataList);
		// Closing before showing lets the box be shown again even if it is already open.
		super.close();
		super.show();

	}

}
