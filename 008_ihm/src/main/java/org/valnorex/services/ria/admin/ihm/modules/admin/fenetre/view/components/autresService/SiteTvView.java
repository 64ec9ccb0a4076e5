/*
 * Builds an admin screen for one établissement with two parts: a list of resources shown as yes/no
 * radio pairs, and a CSV export of people filtered by profile, niveau and classe. creerRessources
 * appends a label and a radio group per resource to one static field set. ajouterRessources later
 * shows, enables and re-checks only the listed resources, and sauvegarder reads the checked,
 * visible "yes" radios back into resource codes sent through RessourceProxy. getContent must run
 * before show and profilPersonnel, because both find the combos through the item ids it assigns
 * under the form panel. The three combos are chained: the profile choice enables or disables the
 * niveau combo, and a niveau choice enables and reloads the classe combo, whose request carries
 * the chosen niveau id.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.RessourceProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Workbench screen built on Vue2View; show, sauvegarder and getContent are its overrides, while
 * creerRessources and ajouterRessources fill the resource rows.
 */
public class SiteTvView extends Vue2View {
	/**
	 * Shared source of the localized labels and messages for every text set on this screen.
	 */
	private static final ConstantesServices CONSTANTES = ConstantesProvider
			.getConstantes();

	// Item ID

	private static final String ITEM_ID_FIELD_SET = "ITEM_ID_FIELD_SET";

	/**
	 * Placed between a resource code and its holder code, so each radio group gets a unique item
	 * id of the form codeStr + this + codePorteurStr.
	 */
	private static final String ITEM_ID_RADIO_GROUPE = "ITEM_ID_RADIO_GROUPE";

	/**
	 * Built the same way as the radio group id, so a resource's label and its group can both be
	 * found from its code and holder code.
	 */
	private static final String ITEM_ID_RADIO_LABEL = "ITEM_ID_RADIO_LABEL";

	/**
	 * Item id of the export field set; show and profilPersonnel look it up to reach the combos.
	 */
	private static final String ITEM_ID_FIELD_SET_PARASCHOOL = "ITEM_ID_FIELD_SET_PARASCHOOL";

	private static final String COMBO_PROFIL_ID = "COMBO_PROFIL_ID";

	private static final String COMBO_FILIERE_ID = "COMBO_FILIERE_ID";

	private static final String COMBO_CLASSE_ID = "COMBO_CLASSE_ID";

	/**
	 * Item id of the form panel; every combo lookup in show and profilPersonnel starts from it.
	 */
	private static final String PANEL_ID = "PANEL_ID";

	/**
	 * Static, so all instances of this view share one field set: getContent adds it to each new
	 * form, and creerRessources, ajouterRessources and sauvegarder all read or change this same
	 * set.
	 */
	private static FieldSet fieldSet = new FieldSet();

	@Override
	public void show() {
		// Asks for the resources of the current établissement; nothing from this call is used by
		// the rest of this method.
		RessourceProxy proxy = new RessourceProxy();
		proxy.getRessourceParEtablissement(EtablissementView
				.getEtablisementDto().getId());
		// Inherited call, made before the combos are reset.
		boutonEnregistrerConfig();

		// reset ComboBox if necessary
		FieldSet f = (FieldSet) (((ContentPanel) getItemByItemId(PANEL_ID))
				.getItemByItemId(ITEM_ID_FIELD_SET_PARASCHOOL));
		ComboBox<ProfilDto> combTmp = (ComboBox<ProfilDto>) (f
				.getItemByItemId(COMBO_PROFIL_ID));
		// The reset runs only when the panel, the paraschool field set and the niveau combo can
		// all be found.
		if (getItemByItemId(PANEL_ID) != null
				&& f != null
				&& (ComboBox<ProfilDto>) (f.getItemByItemId(COMBO_FILIERE_ID)) != null) {

			// Each combo is cleared by giving it an empty ProfilDto rather than null; a failure is
			// logged at debug level and the next combo is still reset.
			if (combTmp.getValue() != null) {
				try {
					combTmp.setValue(new ProfilDto());

				} catch (Exception e) {
					Log.debug(e.getMessage());
				}
			}
			combTmp = (ComboBox<ProfilDto>) (f.getItemByItemId(COMBO_FILIERE_ID));
			if (combTmp.getValue() != null) {
				try {
					combTmp.setValue(new ProfilDto());
				} catch (Exception e) {
					Log.debug(e.getMessage());
				}
			}
			combTmp = (ComboBox<ProfilDto>) (f.getItemByItemId(COMBO_CLASSE_ID));
			if (combTmp.getValue() != null) {
				try {
					combTmp.setValue(new ProfilDto());
				} catch (Exception e) {
					Log.debug(e.getMessage());
				}
			}

			// Reloads the niveau list with a non-null config; the niveau proxy ignores a null
			// config, so this call is what fetches the niveaux for the current établissement.
			combTmp = (ComboBox<ProfilDto>) (f.getItemByItemId(COMBO_FILIERE_ID));
			combTmp.getStore().getLoader()
					.load(new BasePagingLoadConfig());
		}

	}

	@Override
	public void sauvegarder(AsyncCallback<Object> async) {

		// Collects one RessourceData per resource answered "yes", carrying only its code.
		List<RessourceData> listeResultat = new ArrayList<RessourceData>();
		// parcour des fieldSets et des elements contenus dans chaque fieldSets
		for (Component component : fieldSet.getItems()) {
			// An exact class match, so labels and any subclass of RadioGroup are skipped.
			if (component.getClass().equals(RadioGroup.class)) {

				List<Field<?>> radioList = ((RadioGroup) component).getAll();

				// parcourt de chaque radio du radioGroup
				for (Iterator<Field<?>> iterator = radioList.iterator(); iterator
						.hasNext();) {
					Radio radio = (Radio) iterator.next();
					String nomStr = radio.getItemId();
					// on recupere la valeur utilisant l'itemId du radio
					// on retire le radio "non"
					// on ne sauvegarde que si le radio est visible
					if (!nomStr.contains("inactif")) {
						if (radio.getValue() && radio.isVisible()) {
							// The code is the text before the first "actif"; for code "ABC" and
							// holder "P1", the id "ABCactifP1" gives "ABC", and the holder code is
							// discarded.
							String idRessource = nomStr.substring(0, nomStr
									.indexOf("actif"));
							RessourceData ressource = new RessourceData();
							ressource.setCodeStr(idRessource);
							listeResultat.add(ressource);
						}
					}
				}
			}
		}

		RessourceProxy proxy = new RessourceProxy();
		// The list is sent even when empty, together with this view and the caller's callback.
		proxy.sauvegarderRessourceParEtablissement(EtablissementView
				.getEtablisementDto().getId(), listeResultat, null, null, this,
				async);
	}

	/**
	 * Cree un label et un groupe de radios oui/non pour chaque ressource.
	 * 
	 * @param dto
	 *            les ressources a afficher
	 */
	public void creerRessources(List<RessourceData> dto) {
		// Each call appends rows without clearing the field set, so calling it twice for the same
		// resources adds rows with duplicate item ids.
		for (RessourceData ressourceData : dto) {

			// creation des deux radios : oui et non
			Radio oui = new Radio();
			oui.setBoxLabel(CONSTANTES.oui());
			// The name and item id both encode code, "actif" and holder code; sauvegarder and
			// ajouterRessources rebuild these same strings, so all three places must stay in step.
			oui.setName(ressourceData.getCodeStr() + "actif"
					+ ressourceData.getCodePorteurStr());
			oui.setItemId(ressourceData.getCodeStr() + "actif"
					+ ressourceData.getCodePorteurStr());
			// The two radios always get opposite values: selected resources start on "oui", all
			// others on "non".
			if (ressourceData.isSelectionneBln()) {
				oui.setValue(true);
			} else {
				oui.setValue(false);
			}

			Radio non = new Radio();
			non.setBoxLabel(CONSTANTES.non());
			non.setName(ressourceData.getCodeStr() + "inactif"
					+ ressourceData.getCodePorteurStr());
			non.setItemId(ressourceData.getCodeStr() + "inactif"
					+ ressourceData.getCodePorteurStr());
			if (ressourceData.isSelectionneBln()) {
				non.setValue(false);
			} else {
				non.setValue(true);
			}

			// creation du label
			LabelField radioLabelField = new LabelField(ressourceData
					.getLibelleStr());
			// The label and the group get the same visibility flag, so a hidden resource leaves no
			// half-filled row.
			radioLabelField.setVisible(ressourceData.isVisibleBln());
			radioLabelField.setItemId(ressourceData.getCodeStr()
					+ ITEM_ID_RADIO_LABEL + ressourceData.getCodePorteurStr());
			// Added before its group, so in the field set's two-column table the label takes the
			// left cell of the row and the group the right cell.
			fieldSet.add(radioLabelField);

			// creation du radio Group qui contient les radios
			// "oui" et "non"
			RadioGroup group = new RadioGroup(ressourceData.getCodeStr()
					+ ITEM_ID_RADIO_GROUPE + ressourceData.getCodePorteurStr());
			group.setItemId(ressourceData.getCodeStr() + ITEM_ID_RADIO_GROUPE
					+ ressourceData.getCodePorteurStr());
			
			group.add(oui);
			group.add(non);
			group.setVisible(ressourceData.isVisibleBln());
			fieldSet.add(group);
		}

	}

	public void ajouterRessources(List<RessourceData> ressourceList) {
		// A null list is ignored.
		if (ressourceList != null) {
			// Reads the first element; an empty list changes nothing. Its radio group is used as
			// a probe: if it is absent from the field set, nothing is changed.
			if (ressourceList.isEmpty()) {
				return;
			}
			String id = ressourceList.get(0).getCodeStr();
			String codePorteur = ressourceList.get(0).getCodePorteurStr();
			List<Component> componentList = fieldSet.getItems();
			// The probe relies on creerRessources having built the rows; if the first resource has
			// no group, the whole update is skipped.
			if (fieldSet.getItemByItemId(id + ITEM_ID_RADIO_GROUPE
					+ codePorteur) != null) {
				// Every existing row is first hidden and disabled, so any resource missing from
				// the list stays hidden and disabled after this method.
				for (Component component : componentList) {
					component.setVisible(false);
					component.setEnabled(false);
				}

				// For each listed resource, setValeurRadio gets the selected flag for the "actif"
				// id and its negation for the "inactif" id. The group and label are then shown or
				// hidden by the visible flag and enabled again.
				for (RessourceData ressourceData : ressourceList) {
					((RadioGroup) fieldSet.getItemByItemId(ressourceData
							.getCodeStr()
							+ ITEM_ID_RADIO_GROUPE
							+ ressourceData.getCodePorteurStr()))
							.setValeurRadio(ressourceData.isSelectionneBln(),
									ressourceData.getCodeStr()
											+ "actif"
											+ ressourceData
													.getCodePorteurStr());
					((RadioGroup) fieldSet.getItemByItemId(ressourceData
							.getCodeStr()
							+ ITEM_ID_RADIO_GROUPE
							+ ressourceData.getCodePorteurStr()))
							.setValeurRadio(!ressourceData
									.isSelectionneBln(), ressourceData
									.getCodeStr()
									+ "inactif"
									+ ressourceData.getCodePorteurStr());

					fieldSet.getItemByItemId(
							ressourceData.getCodeStr() + ITEM_ID_RADIO_GROUPE
									+ ressourceData.getCodePorteurStr())
							.setVisible(ressourceData.isVisibleBln());

					fieldSet.getItemByItemId(
							ressourceData.getCodeStr() + ITEM_ID_RADIO_LABEL
									+ ressourceData.getCodePorteurStr())
							.setVisible(ressourceData.isVisibleBln());

					fieldSet.getItemByItemId(
							ressourceData.getCodeStr() + ITEM_ID_RADIO_GROUPE
									+ ressourceData.getCodePorteurStr()).setEnabled(true);

					fieldSet.getItemByItemId(
							ressourceData.getCodeStr() + ITEM_ID_RADIO_LABEL
									+ ressourceData.getCodePorteurStr()).setEnabled(true);

				}

			}
		}
	}

	@Override
	public Component getContent() {
		// Title of the view.
		setText(CONSTANTES.siteTvViewTitre());

		// Creation du FormPanel
		final BaseForm contentPanel = new BaseForm();
		contentPanel.setItemId(PANEL_ID);
		contentPanel.setMethod(FormPanel.Method.POST);
		// The export form posts its hidden fields to ExportServlet.exp under the module base URL;
		// the export button's submit triggers it.
		contentPanel.setAction(GWT.getModuleBaseURL() + "ExportServlet.exp");

		contentPanel.setItemId(PANEL_ID);

		// creation du 'fieldset'
		fieldSet.setHeading(CONSTANTES.selectionRessource());
		fieldSet.setTitle(CONSTANTES.selectionRessource());
		fieldSet.setCollapsible(false);
		fieldSet.setItemId(ITEM_ID_FIELD_SET);
		// Two columns, so each resource takes one row: its label first, then its radio group.
		fieldSet.setLayout(new TableLayout(2)); // panel two columns
		contentPanel.add(fieldSet);

		// creation du 'fieldset' pour paraschool
		FieldSet fieldSetPara = new FieldSet();
		fieldSetPara.setHeading(CONSTANTES.ressourceFieldSetParaschool());
		fieldSetPara.setTitle(CONSTANTES.ressourceFieldSetParaschool());
		fieldSetPara.setCollapsible(false);
		fieldSetPara.setItemId(ITEM_ID_FIELD_SET_PARASCHOOL);
		TableLayout tableLayout = new TableLayout(2);
		tableLayout.setCellPadding(10);
		fieldSetPara.setLayout(tableLayout);
		fieldSetPara.add(new LabelField(CONSTANTES.demandeFormLabelProfil()));

		// creation classe profil
		final ComboBox<ProfilDto> comboProfil = new ComboBox<ProfilDto>();
		comboProfil.setItemId(COMBO_PROFIL_ID);
		final RpcProxy<List<ProfilDto>> proxyProfil = new RpcProxy<List<ProfilDto>>() {
			@Override
			protected void load(final Object loadConfig,
					final AsyncCallback<List<ProfilDto>> callback) {

				// A null config, as passed by loaderProfil.load(null) below, makes no server call;
				// the paraschool person types are fetched only for a non-null config.
				if (loadConfig != null) {
					AnnuaireProxy annuaireProxy = new AnnuaireProxy();
					BasePagingLoadConfig config = (BasePagingLoadConfig) loadConfig;
					annuaireProxy.getTypePersonneParaschool(config, callback);
				}

			}
		};

		// profil reader
		final ListLoader<BasePagingLoadConfig> loaderProfil = new BaseListLoader(
				proxyProfil);
		final ListStore<ProfilDto> storeProfil = new ListStore<ProfilDto>(
				loaderProfil);
		// The proxy ignores this null config, so the call requests no data.
		loaderProfil.load(null);
		comboProfil.setLoadingText("");
		// Each ProfilDto is shown through its "name" property.
		comboProfil.setDisplayField("name");

		comboProfil.setEmptyText(CONSTANTES.selectionner());

		comboProfil.setStore(storeProfil);
		comboProfil.setAllowBlank(true);
		// Free text is accepted and the combo may stay blank.
		comboProfil.setForceSelection(false);
		comboProfil.setWidth(200);
		comboProfil.setTypeAhead(true);

		comboProfil
				.addSelectionChangedListener(new SelectionChangedListener<ProfilDto>() {

					public void selectionChanged(
							SelectionChangedEvent<ProfilDto> se) {
						// The export accepts an invité or personnel profile without niveau or
						// classe, and for those profilPersonnel(true) disables both combos; any
						// other profile enables the niveau combo and leaves classe disabled until
						// a niveau is picked.
						if (!se.getSelectedItem().getId().equals(
								AnnuaireProxy.getProfilInvite())
								&& !se.getSelectedItem().getId().equals(
										AnnuaireProxy.getProfilPersonnel())) {
							profilPersonnel(false);
						} else {
							profilPersonnel(true);
						}

					}

				});

		fieldSetPara.add(comboProfil);

		fieldSetPara.add(new LabelField(CONSTANTES.niveau()));
		// creation de la filiere classe
		final ComboBox<ProfilDto> comboFiliere = new ComboBox<ProfilDto>();

		// creation de la liste des classes
		final ComboBox<ProfilDto> comboClasse = new ComboBox<ProfilDto>();

		// comboClasse is declared above before either combo is set up, because the niveau listener
		// uses it and the classe proxy in turn reads comboFiliere.
		comboFiliere.setItemId(COMBO_FILIERE_ID);
		final RpcProxy<List<ProfilDto>> proxyFiliere = new RpcProxy<List<ProfilDto>>() {
			@Override
			protected void load(final Object loadConfig,
					final AsyncCallback<List<ProfilDto>> callback) {

				if (loadConfig != null) {
					try {
						BasePagingLoadConfig config = (BasePagingLoadConfig) loadConfig;
						// The établissement's int id is read at each load, so a change of
						// établissement is picked up without rebuilding the view.
						config.set("etablissement", EtablissementView
								.getEtablisementDto().getIdInt());
						AnnuaireProxy annuaireProxy = new AnnuaireProxy();

						annuaireProxy.getNiveauList(config, callback);

					} catch (Exception e) {
						// Errors while building the request are logged and the callback is not
						// called.
						Log.error("filiere " + e.getMessage());
					}
				}

			}
		};

		// filiere reader
		final ListLoader<BasePagingLoadConfig> loaderFiliere = new BaseListLoader(
				proxyFiliere);
		final ListStore<ProfilDto> storeFiliere = new ListStore<ProfilDto>(
				loaderFiliere);
		// Like the profile loader, this null config makes the proxy skip the server call.
		loaderFiliere.load(null);
		comboFiliere.setLoadingText("");
		comboFiliere.setDisplayField("name");

		comboFiliere.setStore(storeFiliere);
		comboFiliere.setAllowBlank(true);
		comboFiliere.setForceSelection(false);
		comboFiliere.setTypeAhead(true);
		comboFiliere.setEmptyText(CONSTANTES.selectionner());
		comboFiliere.setWidth(200);
		comboFiliere
				.addSelectionChangedListener(new SelectionChangedListener<ProfilDto>() {
					public void selectionChanged(
							SelectionChangedEvent<ProfilDto> se) {

						// The classe is cleared first, so an old classe never stays paired with a
						// new niveau.
						comboClasse.setValue(new ProfilDto());

						if (se.getSelectedItem() != null) {
							String label = se.getSelectedItem()
									.getLabel();
							// Only a niveau with a non-empty label enables and reloads the classe
							// list; until the user picks a classe, the combo holds a ProfilDto
							// whose label is a single space.
							if (label != null && label.length() > 0) {

								comboClasse.enable();
								ProfilDto profilDto = new ProfilDto();
								profilDto.setLabel(" ");
								comboClasse.setValue(profilDto);
								comboClasse.getStore()
										.getLoader()
										.load(new BasePagingLoadConfig());
							}
						}
					}
				});

		fieldSetPara.add(comboFiliere);

		// creation de la classe
		fieldSetPara.add(new LabelField(CONSTANTES.classeLibelle()));

		// creation de la classe classe
		comboClasse.setItemId(COMBO_CLASSE_ID);

		// classe proxy
		final RpcProxy<List<ProfilDto>> proxyClasse = new RpcProxy<List<ProfilDto>>() {
			@Override
			protected void load(final Object loadConfig,
					final AsyncCallback<List<ProfilDto>> callback) {

				if (loadConfig != null) {
					try {
						BasePagingLoadConfig config = (BasePagingLoadConfig) loadConfig;
						config.set("etablissement", EtablissementView
								.getEtablisementDto().getIdInt());

						// The classes are filtered by the chosen niveau's "id"; with no niveau
						// value, the FILIERE key is not set at all.
						if (comboFiliere != null
								&& comboFiliere.getValue() != null) {
							config.set("FILIERE", comboFiliere.getValue().get(
									"id"));
						}
						AnnuaireProxy annuaireProxy = new AnnuaireProxy();
						annuaireProxy.getClasseList(config, callback);

					} catch (Exception e) {
						Log.error("user info view " + e.getMessage());
					}
				}

			}
		};

		// classe reader
		final ListLoader<BasePagingLoadConfig> loaderClasse = new BaseListLoader(
				proxyClasse);
		final ListStore<ProfilDto> storeClasse = new ListStore<ProfilDto>(
				loaderClasse);
		// This null config also triggers no request; the niveau listener reloads the classe list
		// with a real config.
		loaderClasse.load(null);
		comboClasse.setLoadingText("");
		comboClasse.setDisplayField("name");

		comboClasse.setStore(storeClasse);
		comboClasse.setAllowBlank(true);
		comboClasse.setForceSelection(false);
		comboClasse.setTypeAhead(true);
		comboClasse.setEmptyText(CONSTANTES.selectionner());
		comboClasse.setWidth(200);
		// Starts disabled; only the niveau listener enables it.
		comboClasse.disable();
		fieldSetPara.add(comboClasse);

		// champs caches envoyes avec le formulaire d'export

		HiddenField<String> field = null;

		// The hidden fields are looked up later by item id in the export listener, and each
		// field's name becomes the name of its POST parameter.
		field = new HiddenField<String>();

		field.setName("etablissement");
		field.setItemId("etablissement");
		// Filled at build time and refreshed with the current établissement before each export.
		field.setValue(EtablissementView.getEtablisementDto().getIdInt());

		contentPanel.add(field);

		field = new HiddenField<String>();

		field.setName("profil");
		field.setItemId("profil");
		contentPanel.add(field);

		field = new HiddenField<String>();

		field.setName("profilStr");
		field.setItemId("profilStr");
		contentPanel.add(field);

		field = new HiddenField<String>();

		field.setName("FILIERE");
		field.setItemId("FILIERE");
		contentPanel.add(field);

		field = new HiddenField<String>();

		field.setName("CLASSE");
		field.setItemId("CLASSE");
		contentPanel.add(field);

		field = new HiddenField<String>();

		field.setName("CLASSE_STR");
		field.setItemId("CLASSE_STR");
		contentPanel.add(field);

		field = new HiddenField<String>();

		field.setName("id");
		field.setItemId("id");
		// A fixed value sent with every export; nothing here changes it at run time.
		field.setValue("paraschool");
		contentPanel.add(field);

		// Makes the export button span both columns of the paraschool table and sit on the right.
		TableData tableData = new TableData();
		tableData.setColspan(2);
		tableData.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);

		// bouton d'export
		final Button boutonExport = new Button(
				CONSTANTES.exportFormatCsv());
		boutonExport.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				try {

					ProfilDto classeProfil = comboClasse.getValue();
					ProfilDto profil = comboProfil.getValue();
					ProfilDto filiere = comboFiliere.getValue();

					// The export runs in three cases: classe, profil and niveau all chosen with
					// ids; an invité or personnel profile on its own; or a profile whose id is
					// "supprimer". For example, any other profile with a niveau but an empty
					// classe falls through to the alert.
					if ((classeProfil != null && classeProfil.getId() != null && profil != null
							&& filiere != null && filiere.getId() != null)
							|| (profil != null && (profil.getId().equals(
									AnnuaireProxy.getProfilInvite()) || profil
									.getId().equals(
											AnnuaireProxy.getProfilPersonnel())))
							|| (profil != null && profil.getId().equals(
									"supprimer"))) {
						// profil and profilStr receive the profile id and its label.
						if (contentPanel.getItemByItemId("profil") != null) {
							((HiddenField) contentPanel
									.getItemByItemId("profil")).setValue(profil.get("id"));
							((HiddenField) contentPanel
									.getItemByItemId("profilStr"))
									.setValue(profil.getLabel());
						}
						// renseignement de la filiere et de la classe
						if ((classeProfil != null && profil != null && filiere != null)
								&& (profil.getId() != AnnuaireProxy
										.getProfilInvite() || profil.getId() != AnnuaireProxy
										.getProfilPersonnel())) {
							// Reached only when classe, profil and niveau all have a value; it
							// copies the niveau id, the classe id and the classe label.
							if (contentPanel.getItemByItemId("FILIERE") != null) {
								((HiddenField) contentPanel
										.getItemByItemId("FILIERE"))
										.setValue(filiere.get("id"));
							}
							if (contentPanel.getItemByItemId("CLASSE") != null) {
								((HiddenField) contentPanel
										.getItemByItemId("CLASSE"))
										.setValue(classeProfil.get("id"));
							}
							if (contentPanel.getItemByItemId("CLASSE_STR") != null) {
								((HiddenField) contentPanel
										.getItemByItemId("CLASSE_STR"))
										.setValue(classeProfil.getLabel());
							}
						}
						if (contentPanel.getItemByItemId("etablissement") != null) {
							((HiddenField) contentPanel
									.getItemByItemId("etablissement"))
									.setValue(EtablissementView.getEtablisementDto().getIdInt());
						}
						// A normal browser form post to the export servlet; hidden fields not
						// filled in this pass keep the values from an earlier export.
						contentPanel.submit();
					} else {
						MessageBox.alert(CONSTANTES.erreur(), CONSTANTES.erreurUserInfoView(), null);
					}

				} catch (Exception e) {
					// Any exception raised while testing or filling the fields is logged, and
					// nothing is submitted.
					Log.error(e.getMessage());
				}
			}
		});
		// Placed with the spanning, right-aligned cell settings built above.
		fieldSetPara.add(boutonExport, tableData);

		contentPanel.add(fieldSetPara);
		// Scrolls when the resource rows grow taller than the panel.
		contentPanel.setScrollMode(Style.Scroll.AUTO);
		return contentPanel;
	}

	/**
	 * Desactive les listes niveau et classe pour un profil invite ou
	 * personnel, sinon active la liste niveau ; vide ensuite les deux listes.
	 */
	public void profilPersonnel(boolean boolTmp) {
		// Each lookup goes from the form panel to the paraschool field set to the combo item id,
		// so this method works only once the form built by getContent is an item of this view.
		if (boolTmp) {

			((FieldSet) (((ContentPanel) getItemByItemId(PANEL_ID))
					.getItemByItemId(ITEM_ID_FIELD_SET_PARASCHOOL)))
					.getItemByItemId(COMBO_FILIERE_ID).disable();

			((FieldSet) (((ContentPanel) getItemByItemId(PANEL_ID))
					.getItemByItemId(ITEM_ID_FIELD_SET_PARASCHOOL)))
					.getItemByItemId(COMBO_CLASSE_ID).disable();

		} else {
			((FieldSet) (((ContentPanel) getItemByItemId(PANEL_ID))
					.getItemByItemId(ITEM_ID_FIELD_SET_PARASCHOOL)))
					.getItemByItemId(COMBO_FILIERE_ID).enable();
			((FieldSet) (((ContentPanel) getItemByItemId(PANEL_ID))
					.getItemByItemId(ITEM_ID_FIELD_SET_PARASCHOOL)))
					.getItemByItemId(COMBO_CLASSE_ID).disable();
		}
		((ComboBox<ProfilDto>) (((FieldSet) (((ContentPanel) getItemByItemId(PANEL_ID))
				.getItemByItemId(ITEM_ID_FIELD_SET_PARASCHOOL)))
				.getItemByItemId(COMBO_FILIERE_ID))).setValue(new ProfilDto());
		((ComboBox<ProfilDto>) (((FieldSet) (((ContentPanel) getItemByItemId(PANEL_ID))
				.getItemByItemId(ITEM_ID_FIELD_SET_PARASCHOOL)))
				.getItemByItemId(COMBO_CLASSE_ID))).setValue(new ProfilDto());
	}

}
