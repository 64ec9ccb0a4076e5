/*
 * Lets the user search parents by name in a combo box and, on OK, adds the chosen parent as linked
 * to a student through AnnuaireProxy.ajouterEleveResponsable. A single AnnuaireProxy instance
 * handles both the search and the add call. Typed text reaches the RpcProxy as a "query" config
 * and is copied to "nom" before the call. The combo is disabled during a request and enabled again
 * by the loader listener.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.LienPersonneEleveData;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.dto.EleveResponsableDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * MessageBox de recherche d'un parent pour elève.
 */
public class MsgBoxRechercheParentPourEleve extends MessageBox {

	/** Les constantes */
	private final static ConstantesServices CONSTANTES = ConstantesProvider
			.getConstantes();

	/**
	 * Because this field is static, each constructor reassigns it, and the listeners of an earlier
	 * box act on the combo of the box built most recently.
	 */
	private static ComboBox<ParentsData> combo;

	/** Le service */
	private AnnuaireProxy annuaireProxy = new AnnuaireProxy();

	/**
	 * Constructeur
	 */
	public MsgBoxRechercheParentPourEleve() {

		// Titre
		setTitle(CONSTANTES.MsgBoxRechercheParentPourEleveTitre());

		setClosable(true);

		// icones des boutons et taille de la boite de dialogue
		Dialog complex = getDialog();
		// Clearing the dialog's default items and listeners leaves only the combo added below.
		complex.removeAll();
		complex.removeAllListeners();

		complex.setButtons("okcancel");
		complex.getButtonById("ok").setText(
				CONSTANTES.MsgBoxRechercheParentPourEleveAjouter());

		setButtons("okcancel");
		complex.setIconStyle("icon-app-side");

		final RpcProxy<List<ParentsData>> proxy = new RpcProxy<List<ParentsData>>() {

			// Only a config with a "query" key is sent. No establishment id is added here, so the
			// search uses the name alone. For a query "dup", nom becomes "dup" before
			// getParentsParNom runs.
			@Override
			protected void load(Object loadConfig,
					AsyncCallback<List<ParentsData>> callback) {

				// Vérification des paramètres
				if (loadConfig != null
						&& ((BasePagingLoadConfig) loadConfig).getProperties()
								.containsKey("query")) {
					((BasePagingLoadConfig) loadConfig).set("nom",
							((BasePagingLoadConfig) loadConfig).getProperties()
									.get("query").toString());

					annuaireProxy.getParentsParNom(
							(BasePagingLoadConfig) loadConfig, callback);
					if (combo != null) {
						combo.disable();
					}

				}
			}

		};

		// Liste chargeur
		final ListLoader<BasePagingLoadConfig> loader = new BaseListLoader(
				proxy);
		// Runs for every loader event, so the combo is enabled and focused again after both
		// success and failure.
		loader.addLoadListener(new LoadListener() {
			public void handleEvent(LoadEvent e) {
				if (combo != null) {
					combo.enable();
					combo.focus();
				}
			}
		});
		final ListStore<ParentsData> store = new ListStore<ParentsData>(loader);
		loader.load(null);

		combo = new ComboBox<ParentsData>();
		combo.setLoadingText("");
		combo.setEmptyText(CONSTANTES.parentsViewTitreCombo());
		combo.setDisplayField("text");
		combo.setWidth("300");
		// At least two characters must be typed before a query is sent. The trigger is hidden, so
		// typing is the only way to open the list.
		combo.setMinChars(2);
		combo.addListener(Events.OnClick, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				combo.focus();
			}
		});
		combo.setStore(store);
		combo.setHideTrigger(true);

		complex.add(combo);

		final Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {

			public void handleEvent(MessageBoxEvent mbe) {

				if (mbe.getButtonClicked() != null
						&& mbe.getButtonClicked().getItemId().equals("ok")) {
					try {

						// Null when nothing was chosen, in which case the exception raised below
						// is logged and reported through ErrorCause.
						ParentsData parentsData = combo.getValue();

						// The label is the upper-cased surname plus a space and the first name, so
						// "abc" and "Def" give "ABC Def". It is followed by the alias, the
						// serviceInfoViewServiceInactif text and "0".
						EleveResponsableDto eleveResponsableDto = new EleveResponsableDto(
								parentsData.getNom().toUpperCase() + " "
										+ parentsData.getPrenom(), parentsData
										.getAlias(), CONSTANTES
										.serviceInfoViewServiceInactif(),
										"0");
						// The parent id and the AUTRE_CAS relation code are passed as extra
						// properties.
						eleveResponsableDto.set("PARENT_ID",parentsData.getId());
						eleveResponsableDto.set("CODE_RELATION",
								LienPersonneEleveData.AUTRE_CAS);
						annuaireProxy.ajouterEleveResponsable(eleveResponsableDto);

					} catch (Exception e) {
						Log.error(e.getMessage());
						new ErrorCause("Error",
								CONSTANTES.erreurServicesCategorie(), e);
					}

				}

			}
		};

		addCallback(listerMsgBox);
	}

	/**
	 * Shows the box, then reloads with a config that holds the establishment id but no "query"
	 * key. The proxy therefore makes no call, and the list fills only once the user types.
	 */
	@Override
	public void show() {
		try {
			super.show();
			BasePagingLoadConfig loadConfig = new BasePagingLoadConfig();
			loadConfig.set("etablissement", EtablissementView
					.getEtablisementDto().getId());
			loadConfig.set("nom", combo.getValueField());
			combo.getStore().getLoader().load(loadConfig);
		} catch (Exception e) {

			Log.error(e.getMessage());
			new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
		}
	}
}
