/*
 * Lets the user search the students of the current establishment by name in a combo box. On OK, it
 * adds the chosen student as linked to a parent through AnnuaireProxy.ajouterParentResponsable.
 * Typed text reaches the RpcProxy as a "query" load config, which gets the establishment id and a
 * "nom" key before the remote call. The combo is disabled while a request runs and enabled again
 * by the loader listener. The combo is static, so the proxy, the loader listener and the OK
 * callback all act on the combo of the box built last.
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

import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.LienPersonneEleveData;
import org.valnorex.services.ria.admin.api.services.dto.ParentsResponsableDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * MessageBox de recherche d'un élève pour un parent.
 */
public class MsgBoxRechercheElevePourParent extends MessageBox {
	public static native String getUserAgent() /*-{
		return navigator.userAgent.toLowerCase();
	}-*/;

	/** Les constantes */
	private final static ConstantesServices CONSTANTES = ConstantesProvider
			.getConstantes();

	private static ComboBox<EleveData> combo;

	/**
	 * Constructeur
	 */
	public MsgBoxRechercheElevePourParent() {

		// Titre
		setTitle(CONSTANTES.MsgBoxRechercheElevePourParentTitre());
		setClosable(true);

		// icones des boutons et taille de la boite de dialogue
		Dialog complex = getDialog();
		// Drops the default MessageBox items and listeners so that only the combo added below is
		// shown.
		complex.removeAll();
		complex.removeAllListeners();

		complex.setButtons("okcancel");
		complex.getButtonById("ok").setText(CONSTANTES.MsgBoxRechercheElevePourParentAjouter());

		setButtons("okcancel");
		complex.setIconStyle("icon-app-side");

		// Gestion des tailles du dialogue à la volée en fonction du navigateur
		if (getUserAgent().indexOf("ie") > 0) {
			complex.setWidth(530);
		} else {
			complex.setAutoWidth(true);
		}

		final RpcProxy<List<EleveData>> proxy = new RpcProxy<List<EleveData>>() {

			// Only a config carrying a "query" key triggers a request, so loader.load(null) below
			// and the config built in show() make no service call. For a query "dup", the config
			// gains nom = "dup" and the current establishment id, and then getElevesEtablissement
			// runs with the loader's callback.
			@Override
			protected void load(Object loadConfig,
					AsyncCallback<List<EleveData>> callback) {

				// Vérification des paramètres
				if (loadConfig != null
						&& ((BasePagingLoadConfig) loadConfig).getProperties()
								.containsKey("query")) {
					((BasePagingLoadConfig) loadConfig).set("etablissement",
							EtablissementView.getEtablisementDto().getId());
					((BasePagingLoadConfig) loadConfig).set("nom",
							((BasePagingLoadConfig) loadConfig).getProperties()
									.get("query").toString());
					AnnuaireProxy service = new AnnuaireProxy();
					service.getElevesEtablissement(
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
		// Overriding handleEvent means every loader event reaches this code, so the combo is
		// enabled and focused again after a failed load as well as a successful one.
		loader.addLoadListener(new LoadListener() {
			public void handleEvent(LoadEvent e) {
				if (combo != null) {
					combo.enable();
					combo.focus();
				}
			}
		});
		final ListStore<EleveData> store = new ListStore<EleveData>(loader);
		loader.load(null);

		combo = new ComboBox<EleveData>();
		combo.setLoadingText("");
		combo.setEmptyText(CONSTANTES.elevesInfoViewTitreCombo());
		combo.setDisplayField("text");
		combo.setWidth("300");
		// Queries start only once at least two characters are typed. With the trigger hidden,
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

						// If nothing was chosen, getValue() gives null, and the exception raised
						// below is logged and reported through ErrorCause.
						EleveData eleveData = combo
								.getValue();

						// The label is the upper-cased surname, a space and the first name, so
						// "abc" and "Def" give "ABC Def". The alias and the establishment name
						// follow, with "false" as the last argument.
						ParentsResponsableDto parentsResponsableDto = new ParentsResponsableDto(
								eleveData.getNom().toUpperCase() + " "
										+ eleveData.getPrenom(), eleveData
										.getAlias(), eleveData
										.getEtablissementData().getName(),
								"false");
						// The student id and the AUTRE_CAS link code are passed as extra
						// properties of the transfer object.
						parentsResponsableDto.set("ELEVE_ID",eleveData.getId());
						parentsResponsableDto.set("responsableLegal",
								LienPersonneEleveData.AUTRE_CAS);
						new AnnuaireProxy().ajouterParentResponsable(parentsResponsableDto);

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
	 * Shows the box, then reloads the store with a config that holds the establishment id. The
	 * config has no "query" key, so no request is sent and results appear only after typing. Any
	 * error is logged and reported through ErrorCause.
	 */
	@Override
	public void show() {
		try {
			super.show();
			BasePagingLoadConfig loadConfig = new BasePagingLoadConfig();
			loadConfig
					.set("etablissement", EtablissementView
							.getEtablisementDto().getId());
			loadConfig.set("nom", combo.getValueField());
			combo.getStore().getLoader().load(loadConfig);
		} catch (Exception e) {

			Log.error(e.getMessage());
			new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
		}
	}

}
