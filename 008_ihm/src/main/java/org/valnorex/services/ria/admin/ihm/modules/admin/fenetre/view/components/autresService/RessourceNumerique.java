/*
 * Builds and drives an administration view of an establishment's digital resources. It has four
 * parts: a grid of yes/no radio pairs for catalogue resources, a grid of the establishment's SSO
 * resources with state radios and detail/edit/delete buttons, a creation form that can upload a
 * logo, and a read-only list of the collectivity's SSO resources. getContent creates the stores,
 * grids and form fields and keeps them in static fields, so it must run before show, sauvegarder
 * or any of the public fill methods touch them. show starts the loads through RessourceProxy, and
 * the creer/ajouter methods rebuild the widgets from the lists they receive. sauvegarder gathers
 * the radio choices, the grid rows and an optional new resource; when a logo is chosen it first
 * submits a multipart form and finishes the save in the callback that receives the server
 * response. A single modal window, built on first use and then reused, lets a grid row be
 * consulted or edited.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.api.services.data.RessourceSSOData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.RessourceProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;

/**
 * Gère la vue "Autres services".
 */

public class RessourceNumerique extends Vue2View {
	/**
	 * Message bundle from which every title, label, button text and error message of the view is
	 * taken.
	 */
	private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

	/**
	 * Item ids used to find widgets again through getItemByItemId. The radio-group and radio-label
	 * ids are infixes: the full id is resource code + suffix + carrier code, for example "sacoche"
	 * + ITEM_ID_RADIO_GROUPE + "P1".
	 */
	private static final String ITEM_ID_FIELD_SET = "ITEM_ID_FIELD_SET";
	private static final String ITEM_ID_FIELD_SET_RESS_ETAB = "ITEM_ID_FIELD_SET_RESS_ETAB";
	private static final String ITEM_ID_FIELD_SET_CREATION_RESS = "ITEM_ID_FIELD_SET_CREATION_RESS";
	private static final String ITEM_ID_FIELD_SET_RESS_COLL = "ITEM_ID_FIELD_SET_RESS_COLL";
	private static final String ITEM_ID_NOM_RESSOURCE_SSO = "ITEM_ID_NOM_RESSOURCE_SSO";
	private static final String ITEM_ID_FILE_RESSOURCE_SSO = "ITEM_ID_FILE_RESSOURCE_SSO";
	private static final String ITEM_ID_RADIO_ACTIF_RESSOURCE = "ITEM_ID_RADIO_ACTIF_RESSOURCE";
	private static final String ITEM_ID_GRID_RESSOURCE_ETAB = "ITEM_ID_GRID_RESSOURCE_ETAB";
	private static final String ITEM_ID_FORM = "ITEM_ID_FORM";
	private static final String ITEM_ID_RADIO_GROUPE = "ITEM_ID_RADIO_GROUPE";
	private static final String ITEM_ID_RADIO_LABEL = "ITEM_ID_RADIO_LABEL";

	/**
	 * Item id of the panel returned by getContent.
	 */
	private static final String PANEL_ID = "PANEL_ID";
	private static final String URL_REGEXP = "^http(s?)\\:\\/\\/[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*(:[0-9]+){0,1}(\\/.*)?";

	/**
	 * Containers are static and created when the class loads, so all instances of the view share
	 * them; getContent fills them with children.
	 */
	private static FieldSet fieldSet = new FieldSet();
	private static FieldSet fieldSetRessourcesEtab = new FieldSet();
	private static FieldSet fieldSetCreationRessources = new FieldSet();
	private static FieldSet fieldSetRessourcesColl = new FieldSet();
	/**
	 * form is the multipart creation form and formPopup the multipart form inside the edit window;
	 * both post to the logo upload servlet.
	 */
	private static BaseForm form = new BaseForm();
	private static BaseForm formPopup = new BaseForm();
	/**
	 * Wait box opened by the BeforeSubmit listener of either form and closed by its Submit
	 * listener; both forms share it.
	 */
	private static MessageBox chargementMessageBox;
	/**
	 * Continuation of a creation save. It is assigned in sauvegarder just before form.submit(),
	 * and the form's Submit listener hands it the server's HTML response, so it must be set before
	 * each submit.
	 */
	private static AsyncCallback<String> callback;
	/**
	 * Continuation of an edit with a new logo. It is assigned just before formPopup.submit() and
	 * fed by that form's Submit listener.
	 */
	private static AsyncCallback<String> callbackPopup;

	// Formulaire de création SSO
	private static HiddenField<String> etablissementIdHiddenField;
	/**
	 * Creation form fields. They are built in getContent and cleared by
	 * resetFormulaireCreationSSO.
	 */
	private static TextField<String> urlTextField;
	private static CheckBox urlEnrichieAvecUAIChk;
	private static CheckBox urlEnrichieAvecProfilChk;
	private static TextField<String> nomTextField;
	private static TextField<String> descriptionTextField;
	private static TextArea infoContactTextArea;
	private static FileUploadField logoUploadField;
	/**
	 * Must be ticked for a creation to go ahead. It sits in the fieldset, outside the upload form,
	 * so form.isValid does not check it.
	 */
	private static CheckBox conventionCheckBox;

	/**
	 * Each row of the establishment store is a BaseModelData with the keys id, nom, url,
	 * description, uploadFile, information, actif, urlParamUAI and urlParamProfil.
	 * creerListeRessourcesSSO writes these keys, and sauvegarder, the renderers and
	 * getWindowRessourceSSO read them back, so the key names must match in all of them.
	 */
	private static ListStore<BaseModelData> ressourcesEtabStore;
	private static Grid<BaseModelData> ressourcesEtabGrid;
	/**
	 * Collectivity rows carry only nom, etat (already translated to text) and etablissementName;
	 * they are for display only.
	 */
	private static ListStore<BaseModelData> ressourcesCollStore;
	private static Grid<BaseModelData> ressourcesCollGrid;

	// Fenetre SSO
	private static Window windowRessourceSSO;
	/**
	 * Hidden fields of the edit window. They keep the row's id, its actif flag as a string, its
	 * current logo file name and the establishment id between opening the window and pressing
	 * Valider.
	 */
	private static HiddenField<String> windowEtablissementIdHiddenField;
	private static HiddenField<String> windowRessourceIdHiddenField;
	private static HiddenField<String> windowActifHiddenField;
	private static HiddenField<String> windowFileHiddenField;
	private static TextField<String> windowNomTextField;
	private static TextField<String> windowUrlTextField;
	private static CheckBox windowUrlEnrichieAvecUAIChk;
	private static CheckBox windowUrlEnrichieAvecProfilChk;
	private static TextField<String> windowDescriptionTextField;
	private static FileUploadField windowLogoUploadField;
	/**
	 * Label that shows the existing logo's file name, and the button that clears it so that the
	 * upload field takes its place.
	 */
	private static Label windowLogoFileLabel;
	private static Button windowSupprimerLogoButton;
	private static TextArea windowInfoContactTextArea;

	/**
	 * All server calls of the view go through this proxy instance.
	 */
	private RessourceProxy ressourceProxy = new RessourceProxy();

	/**
	 * Resource code that gets an extra URL field in the catalogue part; codes are compared with it
	 * ignoring case.
	 */
	public static final String TYPE_RESSOURCE_SACOCHE = "sacoche";

	/**
	 * Starts the data loads and chooses which panels to show. The catalogue list is always
	 * requested. Establishment SSO resources are requested with the grid masked, and the creation
	 * form is reset. The collectivity list is requested only for an establishment attached to a
	 * collectivity.
	 */
	@Override
	public void show() {
		ressourceProxy.getRessourceParEtablissement(EtablissementView.getEtablisementDto().getId());
		// With && binding tighter than ||, this reads (academy set and non-empty) or (collectivity
		// set and non-empty). This branch does not touch the visibility of the establishment and
		// creation panels.
		if (EtablissementView.getEtablisementDto().getVirtuelAcademie() != null
				&& !"".equals(EtablissementView.getEtablisementDto().getVirtuelAcademie())
				|| EtablissementView.getEtablisementDto().getVirtuelCollectivite() != null
				&& !"".equals(EtablissementView.getEtablisementDto().getVirtuelCollectivite())) {
			// The mask stays until creerListeRessourcesSSO unmasks the grid when the list arrives.
			ressourcesEtabGrid.mask(CONSTANTES.ressourcesSSOChargement());
			ressourceProxy.getRessourceSSOParEtablissement(EtablissementView.getEtablisementDto().getId());
			resetFormulaireCreationSSO();
			
			// When only the academy value is set, the collectivity panel is neither shown nor
			// hidden here and keeps its previous state.
			if (EtablissementView.getEtablisementDto().getVirtuelCollectivite() != null
					&& !"".equals(EtablissementView.getEtablisementDto().getVirtuelCollectivite())) {
				fieldSetRessourcesColl.show();
				ressourceProxy.getRessourceSSOParCollectivite(EtablissementView.getEtablisementDto().getVirtuelCollectivite());
			}
		} else {
			// Ordinary establishment: its two SSO panels are shown and the collectivity panel is
			// hidden.
			fieldSetRessourcesEtab.show();
			fieldSetCreationRessources.show();
			fieldSetRessourcesColl.hide();
			ressourcesEtabGrid.mask(CONSTANTES.ressourcesSSOChargement());
			ressourceProxy.getRessourceSSOParEtablissement(EtablissementView.getEtablisementDto().getId());
			resetFormulaireCreationSSO();
		}

		boutonEnregistrerConfig();
	}

	@Override
	public void sauvegarder(final AsyncCallback<Object> async) {
		// Kept in a final local so that the anonymous callbacks below can pass the view to the
		// proxy; inside them, this would refer to the callback.
		final Vue2View vue2ViewFinal = this;

		List<RessourceData> ressourceNumeriqueDataList = new ArrayList<RessourceData>();
		// Step one collects the catalogue choices. Only direct children whose class is exactly
		// RadioGroup are inspected; labels, text fields and subclasses are skipped.
		List<Component> listItems = fieldSet.getItems();
		for (Component component : listItems) {
			if (component.getClass().equals(RadioGroup.class)) {
				List<Field<?>> radioList = ((RadioGroup) component).getAll();
				Iterator<Field<?>> iterator = radioList.iterator();
				while (iterator.hasNext()) {
					Radio radio = (Radio) iterator.next();
					String nomStr = radio.getItemId();
					// Yes radios have the id code+"actif"+carrier and no radios have
					// code+"inactif"+carrier. Because "inactif" contains "actif", the no radios
					// must be excluded here before the id is cut. For example, "sacocheinactifP1"
					// is skipped and "sacocheactifP1" is kept.
					if (!nomStr.contains("inactif")) {
						// A resource is sent only when its yes radio is checked and the radio is
						// visible; hidden resources are left out of the list.
						if (radio.getValue() && radio.isVisible()) {
							// The text before the first "actif" is the resource code:
							// "sacocheactifP1" gives "sacoche". The carrier part is dropped.
							String idRessource = nomStr.substring(0, nomStr.indexOf("actif"));
							RessourceData ressource = new RessourceData();
							ressource.setCodeStr(idRessource);
							if (TYPE_RESSOURCE_SACOCHE.equalsIgnoreCase(idRessource)) {
								// The URL field is found through the group's item id plus "_txt",
								// the suffix that creerRessources gives it.
								@SuppressWarnings("unchecked")
								TextField<String> urlSacocheTxtField = (TextField<String>) fieldSet.getItemByItemId(radio
										.getGroup().getItemId()
										+ "_txt");
								// An invalid URL stops the whole save before anything is sent: an
								// alert is shown, the save button is re-enabled through
								// activerBoutonSauvegarder(true), and the focus moves to the
								// field.
								if (!urlSacocheTxtField.isValid()) {
									MessageBox mb = MessageBox.alert(CONSTANTES.ressourcesSSOErreur(),
											CONSTANTES.ressourcesSSOURLInvalide(), null);
									mb.show();
									activerBoutonSauvegarder(true);
									urlSacocheTxtField.focus();
									return;
								}
								ressource.setUrlStr(urlSacocheTxtField.getValue());
							}
							ressourceNumeriqueDataList.add(ressource);
						}
					}
				}
			}
		}
		// Step two copies every row of the establishment grid, including any actif value changed
		// since loading by the state radios in the grid.
		List<RessourceSSOData> ressourceSSODataList = new ArrayList<RessourceSSOData>();
		if (ressourcesEtabStore.getModels() != null) {
			for (BaseModelData ressourceSSOBaseModel : ressourcesEtabStore.getModels()) {
				RessourceSSOData ressourceSSOData = new RessourceSSOData();
				ressourceSSOData.setRessourceId((Long) ressourceSSOBaseModel.get("id"));
				ressourceSSOData.setNomStr((String) ressourceSSOBaseModel.get("nom"));
				ressourceSSOData.setUrlStr((String) ressourceSSOBaseModel.get("url"));
				ressourceSSOData.setDescriptionStr((String) ressourceSSOBaseModel.get("description"));
				ressourceSSOData.setLogoStr((String) ressourceSSOBaseModel.get("uploadFile"));
				ressourceSSOData.setInformationContactStr((String) ressourceSSOBaseModel.get("information"));
				ressourceSSOData.setActifBln((Boolean) ressourceSSOBaseModel.get("actif"));
				// Boolean.TRUE.equals turns a missing or null flag into false.
				ressourceSSOData.setUrlParamUAIBln(Boolean.TRUE.equals(ressourceSSOBaseModel.get("urlParamUAI")));
				ressourceSSOData.setUrlParamProfilBln(Boolean.TRUE.equals(ressourceSSOBaseModel.get("urlParamProfil")));
				ressourceSSODataList.add(ressourceSSOData);
			}
		}

		// Step three treats the creation form as filled when any of nom, url, description, logo
		// path or contact text is non-blank after trimming. The blur listener in getContent checks
		// only the first four of these when it decides whether fields are mandatory.
		if ((nomTextField.getValue() != null && !"".equals(nomTextField.getValue().trim()))
				|| (urlTextField.getValue() != null && !"".equals(urlTextField.getValue().trim()))
				|| (descriptionTextField.getValue() != null && !"".equals(descriptionTextField.getValue().trim()))
				|| (logoUploadField.getValue() != null && !"".equals(logoUploadField.getValue().trim()))
				|| infoContactTextArea.getValue() != null && !"".equals(infoContactTextArea.getValue().trim())) {

			// Whether blank fields fail here depends on the allowBlank flags that the blur
			// listener last set.
			if (form.isValid()) {
				if (conventionCheckBox.getValue()) {
					// A confirmation dialog is shown; the creation continues only when its "yes"
					// button is pressed.
					MessageBox.confirm("", CONSTANTES.ressourcesSSOAjoutCollectivite(), new Listener<MessageBoxEvent>() {
						public void handleEvent(MessageBoxEvent be) {
							if (be.getButtonClicked().getItemId().equals("yes")) {
								// The chosen logo path is read through the upload field's item id;
								// an empty path leads to the no-logo confirmation below.
								final String logoFileUploadStr = ((FileUploadField) form
										.getItemByItemId(ITEM_ID_FILE_RESSOURCE_SSO)).getValue();
								final RessourceSSOData ressourceSSOData = new RessourceSSOData();
								// The new resource is stamped with today's date as its convention
								// date and starts inactive.
								ressourceSSOData.setEtablissementId(new Long(EtablissementView.getEtablisementDto()
										.getId()));
								ressourceSSOData.setNomStr(nomTextField.getValue());
								ressourceSSOData.setUrlStr(urlTextField.getValue());
								ressourceSSOData.setDescriptionStr(descriptionTextField.getValue());
								ressourceSSOData.setInformationContactStr(infoContactTextArea.getValue());
								ressourceSSOData.setConventionDate(new Date());
								ressourceSSOData.setUrlParamUAIBln(urlEnrichieAvecUAIChk.getValue());
								ressourceSSOData.setUrlParamProfilBln(urlEnrichieAvecProfilChk.getValue());
								ressourceSSOData.setActifBln(false);

								// Final copies of the lists and the new resource, so that both
								// continuations below (after upload and without a logo) can use
								// them.
								final List<RessourceData> listeResultatFinal = ressourceNumeriqueDataList;
								final RessourceSSOData ressourceSSODataFinal = ressourceSSOData;

								// This must be assigned before form.submit(), because the Submit
								// listener calls it with be.getResultHtml(). A null or blank
								// response leads to no further action.
								callback = new AsyncCallback<String>() {
									public void onFailure(Throwable caught) {
										getMediator().sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
									}
									public void onSuccess(String result) {
										if (result != null && !"".equals(result.trim())) {
											RessourceSSOData ressourceSSOData = ressourceSSODataFinal;
											String nomFichierLogoStr = "";
											String idLogoStr = "";
											// Tag text is looked up in a lower-cased copy of the
											// response, so tag case does not matter. The values
											// are cut from the original string at the same
											// positions. For example,
											// "<r><id>42</id><nom>logo.png</nom></r>" gives id
											// "42" and nom "logo.png"; indexOf finds the opening
											// tag first because it comes before "</nom>".
											String baliseNom = "nom>";
											baliseNom = baliseNom.toLowerCase();
											int debutAttributNom = result.toLowerCase().indexOf(baliseNom);
											int finAttributNom = result.toLowerCase().indexOf("</" + baliseNom);
											
											String baliseId = "id>";
											baliseId = baliseId.toLowerCase();
											int debutAttributId = result.toLowerCase().indexOf(baliseId);
											int finAttributId = result.toLowerCase().indexOf("</" + baliseId);
											
											// All four positions must be found; otherwise an
											// upload error is shown and the save button is
											// re-enabled. Each position must also be above zero,
											// which holds because an opening tag starts with "<".
											if (debutAttributNom > 0 && finAttributNom > 0  && debutAttributId > 0 && finAttributId > 0) {
												nomFichierLogoStr = result.substring(debutAttributNom + baliseNom.length(), finAttributNom);
												idLogoStr = result.substring(debutAttributId + baliseId.length(), finAttributId);
												// The id text is parsed with new Long, so a
												// non-numeric value throws NumberFormatException.
												ressourceSSOData.setRessourceId(new Long(idLogoStr));
												ressourceSSOData.setLogoStr(nomFichierLogoStr);
												// A resource created with an uploaded logo is saved
												// as active.
												ressourceSSOData.setActifBln(true);
												// One call saves the catalogue choices, the copied
												// grid rows and the new resource together.
												ressourceProxy.sauvegarderRessourceParEtablissement(EtablissementView
														.getEtablisementDto().getId(), listeResultatFinal,
														ressourceSSODataList, ressourceSSOData, vue2ViewFinal,
														new AsyncCallback<Object>() {
															public void onFailure(Throwable caught) {
																async.onFailure(caught);
															}

															// After a successful save the caller is notified,
															// the grid is masked and reloaded, and the creation
															// form is cleared.
															public void onSuccess(Object result) {
																async.onSuccess(result);
																ressourcesEtabGrid.mask(CONSTANTES
																		.ressourcesSSOChargement());
																ressourceProxy
																		.getRessourceSSOParEtablissement(EtablissementView
																				.getEtablisementDto().getId());
																resetFormulaireCreationSSO();

															}
														});
											} else {
												MessageBox.alert(CONSTANTES.ressourcesSSOErreur(), 
													CONSTANTES.ressourcesSSOErreurUpload(), null);
												activerBoutonSauvegarder(true);
											}
										}
									}
								};

								// With a logo, form.submit() posts the file and the save continues
								// in callback. Without one, the user must confirm saving without a
								// logo, and the resource keeps actifBln false.
								if (logoFileUploadStr != null && !"".equals(logoFileUploadStr.trim())) {
									form.submit();
								} else {
									MessageBox mb = MessageBox.confirm("", 
												CONSTANTES.ressourcesSSONoLogo(),
												new Listener<MessageBoxEvent>() {
													public void handleEvent(MessageBoxEvent be) {
														if (be.getButtonClicked().getItemId().equals("yes")) {
															// The save runs without uploading, so the new
															// resource has no logo and no id set here.
															ressourceProxy
																.sauvegarderRessourceParEtablissement(
																		EtablissementView.getEtablisementDto().getId(),
																		listeResultatFinal,
																		ressourceSSODataList,
																		ressourceSSODataFinal,
																		vue2ViewFinal, new AsyncCallback<Object>() {
																			public void onFailure(Throwable caught) {
																				async.onFailure(caught);

																			}

																			public void onSuccess(Object result) {
																				async.onSuccess(result);
																				ressourcesEtabGrid.mask(CONSTANTES
																						.ressourcesSSOChargement());
																				ressourceProxy
																						.getRessourceSSOParEtablissement(EtablissementView
																								.getEtablisementDto()
																								.getId());
																				resetFormulaireCreationSSO();

																			}
																		});
														} else {
															// If saving without a logo is declined, nothing is
															// sent and the save button is enabled again.
															activerBoutonSauvegarder(true);
														}

													}
												});
									mb.show();
								}
							} else {
								activerBoutonSauvegarder(true);
							}
						}
					});
				} else {
					// Convention not ticked: an alert is shown and nothing is sent.
					MessageBox mb = MessageBox.alert(CONSTANTES.ressourcesSSOErreur(), 
							CONSTANTES.ressourcesSSONoConvention(), null);
					mb.show();
					activerBoutonSauvegarder(true);
				}

			} else {
				// Only the first invalid field in the order url, nom, description gets an alert.
				// If none of these three is invalid, no alert is shown, but the save button is
				// still re-enabled.
				if (!urlTextField.isValid()) {
					MessageBox mb = MessageBox.alert(CONSTANTES.ressourcesSSOErreur(),
							CONSTANTES.ressourcesSSOURLInvalide(), null);
					mb.show();
				} else if (!nomTextField.isValid()) {
					MessageBox mb = MessageBox.alert(CONSTANTES.ressourcesSSOErreur(),
							CONSTANTES.ressourcesSSONomObligatoire(), null);
					mb.show();
				} else if (!descriptionTextField.isValid()) {
					MessageBox mb = MessageBox.alert(CONSTANTES.ressourcesSSOErreur(),
							CONSTANTES.ressourcesSSODescObligatoire(), null);
					mb.show();
				}
				activerBoutonSauvegarder(true);
			}
		} else {
			// The creation form is empty, so only catalogue choices and grid rows are saved. The
			// new resource is null and the caller's async is passed on directly.
			ressourceProxy.sauvegarderRessourceParEtablissement(EtablissementView.getEtablisementDto().getId(),
					ressourceNumeriqueDataList, ressourceSSODataList, null, this, async);
		}
	}

	/**
	 * Adds four table cells per resource to the 4-column fieldSet. The cells are: a label, a
	 * yes/no radio group, and then either the sacoche URL label and field or two empty labels.
	 * This keeps each resource on one row.
	 */
	@SuppressWarnings("unchecked")
	public void creerRessources(List<RessourceData> dtos) {
		for (RessourceData ressourceData : dtos) {
			Radio oui = new Radio();
			oui.setBoxLabel(CONSTANTES.oui());
			// These ids are the ones that sauvegarder parses (code+"actif"+carrier) and that
			// ajouterRessources rebuilds when it looks widgets up again.
			oui.setName(ressourceData.getCodeStr() + "actif" + ressourceData.getCodePorteurStr());
			oui.setItemId(ressourceData.getCodeStr() + "actif" + ressourceData.getCodePorteurStr());
			// Exactly one radio of the pair is checked: yes when the resource is selected, no
			// otherwise.
			if (ressourceData.isSelectionneBln())
				oui.setValue(true);
			else
				oui.setValue(false);

			Radio non = new Radio();
			non.setBoxLabel(CONSTANTES.non());
			non.setName(ressourceData.getCodeStr() + "inactif" + ressourceData.getCodePorteurStr());
			non.setItemId(ressourceData.getCodeStr() + "inactif" + ressourceData.getCodePorteurStr());
			if (!ressourceData.isSelectionneBln())
				non.setValue(true);
			else
				non.setValue(false);

			// The label and the group both follow isVisibleBln. Hidden groups are skipped by
			// sauvegarder because their radios are not visible.
			LabelField radioLabelField = new LabelField(ressourceData.getLibelleStr());
			radioLabelField.setVisible(ressourceData.isVisibleBln());
			radioLabelField.setItemId(ressourceData.getCodeStr() + ITEM_ID_RADIO_LABEL + ressourceData.getCodePorteurStr());
			fieldSet.add(radioLabelField);
			// The group's name and its item id are the same string.
			RadioGroup group = new RadioGroup(ressourceData.getCodeStr() + ITEM_ID_RADIO_GROUPE + ressourceData.getCodePorteurStr());
			group.setItemId(ressourceData.getCodeStr() + ITEM_ID_RADIO_GROUPE + ressourceData.getCodePorteurStr());
			group.add(oui);
			group.add(non);
			group.setVisible(ressourceData.isVisibleBln());
			fieldSet.add(group);

			if (TYPE_RESSOURCE_SACOCHE.equalsIgnoreCase(ressourceData.getCodeStr())) {
				LabelField urlSacocheLabel = new LabelField(CONSTANTES.ressourcesSSOUrl());
				TextField<String> urlSacocheTxtField = new TextField<String>();
				urlSacocheLabel.setItemId(group.getItemId() + "_lbl");
				// The "_lbl" and "_txt" suffixes on the group id let the change listener,
				// sauvegarder and ajouterRessources find these two widgets again.
				urlSacocheTxtField.setItemId(group.getItemId() + "_txt");
				urlSacocheLabel.setText(CONSTANTES.ressourcesSSOUrl());
				fieldSet.add(urlSacocheLabel);
				fieldSet.add(urlSacocheTxtField);
				urlSacocheTxtField.setWidth(450);
				urlSacocheTxtField.setRegex(URL_REGEXP);
				urlSacocheTxtField.getMessages().setRegexText(CONSTANTES.ressourcesSSOURLInvalide());
				urlSacocheTxtField.setAutoValidate(true);
				// The URL widgets start visible only when the resource is both visible and
				// selected.
				boolean sacocheVisible = ressourceData.isVisibleBln() && ressourceData.isSelectionneBln();
				urlSacocheTxtField.setVisible(sacocheVisible);
				urlSacocheLabel.setVisible(sacocheVisible);
				urlSacocheTxtField.setAutoHeight(true);
				urlSacocheTxtField.setValue(ressourceData.getUrlStr());
				// When the radio selection changes, the URL widgets are shown only if the checked
				// radio's box label equals the "oui" text, which is the label given to the yes
				// radio.
				group.addListener(Events.Change, new Listener<BaseEvent>() {
					public void handleEvent(BaseEvent be) {
						RadioGroup radioGroup = (RadioGroup) be.getSource();
						boolean sacocheVisible = CONSTANTES.oui().equals(radioGroup.getValue().getBoxLabel());
						LabelField urlSacocheLabel = (LabelField) fieldSet.getItemByItemId(radioGroup.getItemId() + "_lbl");
						TextField<String> urlSacocheTxtField = (TextField<String>) fieldSet.getItemByItemId(radioGroup
								.getItemId()
								+ "_txt");
						urlSacocheTxtField.setVisible(sacocheVisible);
						urlSacocheLabel.setVisible(sacocheVisible);
					}
				});
			} else {
				// Two empty cells fill the row for resources without a URL field, so the next
				// resource starts on a new row.
				fieldSet.add(new Label(""));
				fieldSet.add(new Label(""));
			}

			// The layout is recomputed after each resource so that the new cells appear.
			fieldSet.getLayout().layout();

		}
	}

	/**
	 * Replaces all rows of the establishment grid. A null or empty list leaves it empty. The grid
	 * is unmasked in every case, which ends the mask set by show, sauvegarder or Valider.
	 */
	public void creerListeRessourcesSSO(List<RessourceSSOData> ressourceSSODataList) {
		ressourcesEtabStore.removeAll();
		if (ressourceSSODataList != null && !ressourceSSODataList.isEmpty()) {
			for (RessourceSSOData ressourceSSOData : ressourceSSODataList) {
				BaseModelData baseModelData = new BaseModelData();
				baseModelData.set("id", ressourceSSOData.getRessourceId());
				baseModelData.set("nom", ressourceSSOData.getNomStr());
				baseModelData.set("url", ressourceSSOData.getUrlStr());
				baseModelData.set("description", ressourceSSOData.getDescriptionStr());
				baseModelData.set("uploadFile", ressourceSSOData.getLogoStr());
				baseModelData.set("information", ressourceSSOData.getInformationContactStr());
				// actif is stored unchanged. The state renderer casts and unboxes it, so it must
				// not be null.
				baseModelData.set("actif", ressourceSSOData.getActifBln());
				baseModelData.set("urlParamUAI", Boolean.TRUE.equals(ressourceSSOData.getUrlParamUAIBln()));
				baseModelData.set("urlParamProfil", Boolean.TRUE.equals(ressourceSSOData.getUrlParamProfilBln()));
				ressourcesEtabStore.add(baseModelData);
			}
		}
		ressourcesEtabGrid.unmask();
	}

	/**
	 * Replaces all rows of the collectivity grid and always unmasks it. getActifBln is unboxed in
	 * the test, so a null flag throws, and the flag is stored as translated active or inactive
	 * text.
	 */
	public void creerListeRessourcesSSOCollectivite(List<RessourceSSOData> ressourceSSODataList) {
		ressourcesCollStore.removeAll();
		if (ressourceSSODataList != null && ressourceSSODataList.size() > 0) {
			for (RessourceSSOData ressourceSSOData : ressourceSSODataList) {
				BaseModelData baseModelData = new BaseModelData();
				baseModelData.set("nom", ressourceSSOData.getNomStr());
				if (ressourceSSOData.getActifBln()) {
					baseModelData.set("etat", CONSTANTES.ressourcesSSOActif());
				} else {
					baseModelData.set("etat", CONSTANTES.ressourcesSSOInactif());
				}
				baseModelData.set("etablissementName", ressourceSSOData.getEtablissementNomStr());
				ressourcesCollStore.add(baseModelData);
			}
		}
		ressourcesCollGrid.unmask();
	}

	/**
	 * Re-applies server values to widgets that creerRessources has already built. Its first entry
	 * picks the group whose existence is checked; an empty list changes nothing. Nothing happens
	 * if that group was never created.
	 */
	@SuppressWarnings("unchecked")
	public void ajouterRessources(List<RessourceData> ressourceList) {
		if (ressourceList != null && !ressourceList.isEmpty()) {
			String id = ressourceList.get(0).getCodeStr();
			String codePorteur = ressourceList.get(0).getCodePorteurStr();
			List<Component> componentList = fieldSet.getItems();
			// The first entry's code and carrier decide whether the widgets exist at all.
			if (fieldSet.getItemByItemId(id + ITEM_ID_RADIO_GROUPE + codePorteur) != null) {
				// Every child of the fieldSet is hidden and disabled, except the one whose id
				// equals the first entry's group id + "_lbl". Resources that are not in the list
				// therefore stay hidden and disabled after this call.
				for (Component component : componentList) {
					if (!(id + ITEM_ID_RADIO_GROUPE + codePorteur + "_lbl").equals(component.getItemId())) {
						component.setVisible(false);
						component.setEnabled(false);
					}
				}
				// setValeurRadio is called twice: with the selection for the yes radio, and with
				// its negation for the no radio.
				for (RessourceData ressourceData : ressourceList) {
					((RadioGroup) fieldSet.getItemByItemId(ressourceData.getCodeStr() + ITEM_ID_RADIO_GROUPE
							+ ressourceData.getCodePorteurStr()))
							.setValeurRadio(ressourceData.isSelectionneBln(), ressourceData.getCodeStr() + "actif"
									+ ressourceData.getCodePorteurStr());
					((RadioGroup) fieldSet.getItemByItemId(ressourceData.getCodeStr() + ITEM_ID_RADIO_GROUPE
							+ ressourceData.getCodePorteurStr())).setValeurRadio(!ressourceData.isSelectionneBln(),
									ressourceData.getCodeStr() + "inactif" + ressourceData.getCodePorteurStr());
					fieldSet.getItemByItemId(ressourceData.getCodeStr() + ITEM_ID_RADIO_GROUPE
							+ ressourceData.getCodePorteurStr()).setVisible(ressourceData.isVisibleBln());
					fieldSet.getItemByItemId(
							ressourceData.getCodeStr() + ITEM_ID_RADIO_LABEL + ressourceData.getCodePorteurStr())
							.setVisible(ressourceData.isVisibleBln());
					// Group and label are enabled again after the blanket disable above; their
					// visibility comes from isVisibleBln.
					fieldSet.getItemByItemId(ressourceData.getCodeStr() + ITEM_ID_RADIO_GROUPE
							+ ressourceData.getCodePorteurStr()).setEnabled(true);
					fieldSet.getItemByItemId(
							ressourceData.getCodeStr() + ITEM_ID_RADIO_LABEL + ressourceData.getCodePorteurStr())
							.setEnabled(true);
					// For sacoche, the URL label and field are enabled again, shown only when the
					// resource is visible and selected, and refilled with the server URL.
					if (TYPE_RESSOURCE_SACOCHE.equalsIgnoreCase(ressourceData.getCodeStr())) {
						boolean sacocheVisible = ressourceData.isVisibleBln() && ressourceData.isSelectionneBln();
						LabelField urlSacocheLabel = (LabelField) fieldSet.getItemByItemId(ressourceData.getCodeStr()
								+ ITEM_ID_RADIO_GROUPE + ressourceData.getCodePorteurStr() + "_lbl");
						TextField<String> urlSacocheTxtField = (TextField<String>) fieldSet
								.getItemByItemId(ressourceData.getCodeStr() + ITEM_ID_RADIO_GROUPE
										+ ressourceData.getCodePorteurStr() + "_txt");
						urlSacocheLabel.setEnabled(true);
						urlSacocheLabel.setVisible(sacocheVisible);
						urlSacocheTxtField.setVisible(sacocheVisible);
						urlSacocheTxtField.setEnabled(true);
						urlSacocheTxtField.setValue(ressourceData.getUrlStr());
					}
				}
			}

		}
	}

	/**
	 * Creates and wires every widget of the view and returns the scrolling content panel. It
	 * assigns the static stores, grids and creation fields that the other methods use, so it must
	 * run first.
	 */
	@Override
	public Component getContent() {
		setText(CONSTANTES.siteTvViewTitre());

		BaseForm contentPanel = new BaseForm();
		contentPanel.setItemId(PANEL_ID);
		contentPanel.setMethod(FormPanel.Method.POST);
		contentPanel.setItemId(PANEL_ID);

		fieldSet.setHeading(CONSTANTES.selectionRessource());
		fieldSet.setTitle(CONSTANTES.selectionRessource());
		fieldSet.setCollapsible(false);
		fieldSet.setItemId(ITEM_ID_FIELD_SET);
		// Four columns, matching the four cells that creerRessources adds for each resource.
		fieldSet.setLayout(new TableLayout(4));

		contentPanel.add(fieldSet);

		fieldSetRessourcesEtab.setHeading(CONSTANTES.ressourcesSSOEtablissement());
		fieldSetRessourcesEtab.setCollapsible(false);
		fieldSetRessourcesEtab.setItemId(ITEM_ID_FIELD_SET_RESS_ETAB);

		// --------------
		// TABLEAU
		// --------------
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		// The column widths 300 + 150 + 35 + 35 + 35 add up to 555, the width given to the grid
		// below.
		ColumnConfig nomColumn = new ColumnConfig("nom", CONSTANTES.ressourcesSSONom(), 300);
		nomColumn.setResizable(true);
		configs.add(nomColumn);

		// Etat Actif / Inactif
		GridCellRenderer<BaseModelData> etatRadio = new GridCellRenderer<BaseModelData>() {

			// A new RadioGroup is built each time the cell renders. The row id is added to its
			// name so that groups of different rows do not share a name. Its Change listener
			// writes actif back into the row model, which sauvegarder later copies.
			public Object render(final BaseModelData model, String property, ColumnData config, int rowIndex,
					int colIndex, ListStore<BaseModelData> store, Grid<BaseModelData> grid) {

				final RadioGroup actifRadioGroup = new RadioGroup(ITEM_ID_RADIO_ACTIF_RESSOURCE + '_' + model.get("id"));
				actifRadioGroup.setItemId(ITEM_ID_RADIO_ACTIF_RESSOURCE + '_' + model.get("id"));
				Radio actifRadio = new Radio();
				actifRadio.setBoxLabel(CONSTANTES.ressourcesSSOActif());
				actifRadio.setItemId("actif");
				Radio inactifRadio = new Radio();
				inactifRadio.setBoxLabel(CONSTANTES.ressourcesSSOInactif());
				inactifRadio.setItemId("inactif");
				// The cast unboxes actif, so a row without that value throws here.
				if ((Boolean) model.get("actif")) {
					actifRadio.setValue(true);
				} else {
					inactifRadio.setValue(true);
				}

				actifRadioGroup.add(actifRadio);
				actifRadioGroup.add(inactifRadio);

				// A row without a logo gets a disabled state group, so its state cannot be changed
				// from the grid.
				if (model.get("uploadFile") == null || "".equals(model.get("uploadFile"))) {
					actifRadioGroup.setEnabled(false);
				}

				actifRadioGroup.addListener(Events.Change, new Listener<BaseEvent>() {
					public void handleEvent(BaseEvent be) {
						// getValeurRadio("actif") reads the radio whose item id is "actif", that
						// is, the active choice.
						if (actifRadioGroup.getValeurRadio("actif")) {
							model.set("actif", true);
						} else {
							model.set("actif", false);
						}
					}
				});

				return actifRadioGroup;
			}

		};
		// The column is bound to "nom" only to have a property; the renderer ignores the value and
		// draws the radios.
		ColumnConfig actifColumn = new ColumnConfig("nom", CONSTANTES.ressourcesSSOEtat(), 150);
		actifColumn.setResizable(false);
		actifColumn.setSortable(false);
		actifColumn.setRenderer(etatRadio);
		configs.add(actifColumn);

		// Bouton Détail
		GridCellRenderer<BaseModelData> boutonDetail = new GridCellRenderer<BaseModelData>() {
			public Object render(final BaseModelData model, String property, ColumnData config, int rowIndex,
					int colIndex, ListStore<BaseModelData> store, Grid<BaseModelData> grid) {
				// Opens the shared window filled from this row in consultation mode.
				Button b = new Button("", new SelectionListener<ButtonEvent>() {
					@Override
					public void componentSelected(ButtonEvent be) {
						Window window = getWindowRessourceSSO(model, true);
						window.show();
					}
				});
				b.setIconStyle("app-search");
				return b;
			}

		};
		ColumnConfig detailColumn = new ColumnConfig();
		detailColumn.setWidth(35);
		detailColumn.setRenderer(boutonDetail);
		detailColumn.setSortable(false);
		detailColumn.setResizable(false);
		configs.add(detailColumn);

		// Bouton Modifier
		GridCellRenderer<BaseModelData> boutonModifier = new GridCellRenderer<BaseModelData>() {
			public Object render(final BaseModelData model, String property, ColumnData config, int rowIndex,
					int colIndex, ListStore<BaseModelData> store, Grid<BaseModelData> grid) {
				// Opens the shared window filled from this row in edit mode.
				Button b = new Button("", new SelectionListener<ButtonEvent>() {
					@Override
					public void componentSelected(ButtonEvent be) {
						Window window = getWindowRessourceSSO(model, false);
						window.show();
					}
				});
				b.setIconStyle("app-update");
				return b;
			}
		};
		ColumnConfig modifierColumn = new ColumnConfig();
		modifierColumn.setWidth(35);
		modifierColumn.setRenderer(boutonModifier);
		modifierColumn.setSortable(false);
		modifierColumn.setResizable(false);
		configs.add(modifierColumn);

		// Bouton Supprimer
		GridCellRenderer<BaseModelData> boutonSupprimer = new GridCellRenderer<BaseModelData>() {
			public Object render(final BaseModelData model, String property, ColumnData config, int rowIndex,
					int colIndex, ListStore<BaseModelData> store, Grid<BaseModelData> grid) {
				Button b = new Button("", new SelectionListener<ButtonEvent>() {
					@Override
					public void componentSelected(ButtonEvent be) {
						// Deletes after confirmation, sending the establishment id and the row's
						// id, nom and url. The row is removed from the store only in onSuccess; a
						// failure leaves the grid unchanged.
						MessageBox mb = MessageBox.confirm("", CONSTANTES.ressourcesSSOSuppression(),
								new Listener<MessageBoxEvent>() {
									public void handleEvent(MessageBoxEvent be) {
										if (be.getButtonClicked().getItemId().equals("yes")) {
											ressourceProxy
													.supprimerRessourceSSOParIdentifiant(
															EtablissementView.getEtablisementDto().getId(),
															(Long) model.get("id"), (String) model.get("nom"),
															(String) model.get("url"),
															new AsyncCallback<Object>() {
																public void onFailure(Throwable caught) {

																}

																public void onSuccess(Object result) {
																	ressourcesEtabStore.remove(model);
																}
															});
										}
									}
								});
						mb.show();
					}
				});
				b.setIconStyle("app-delete");
				return b;
			}
		};
		ColumnConfig supprimerColumn = new ColumnConfig();
		supprimerColumn.setWidth(35);
		supprimerColumn.setRenderer(boutonSupprimer);
		supprimerColumn.setSortable(false);
		supprimerColumn.setResizable(false);
		configs.add(supprimerColumn);

		// The store is created here rather than where it is declared, so it stays null until
		// getContent has run.
		ressourcesEtabStore = new ListStore<BaseModelData>();

		ColumnModel cm = new ColumnModel(configs);

		ressourcesEtabGrid = new Grid<BaseModelData>(ressourcesEtabStore, cm);
		ressourcesEtabGrid.setWidth(555);
		ressourcesEtabGrid.setAutoHeight(true);
		ressourcesEtabGrid.setBorders(true);
		ressourcesEtabGrid.setItemId(ITEM_ID_GRID_RESSOURCE_ETAB);
		// Set as both item id and DOM id.
		ressourcesEtabGrid.setId(ITEM_ID_GRID_RESSOURCE_ETAB);

		fieldSetRessourcesEtab.add(ressourcesEtabGrid);

		contentPanel.add(fieldSetRessourcesEtab);

		// --------------------
		// Formulaire de création
		// --------------------

		// Disposition des champs dans le tableau
		final TableData colspan1TableData = new TableData();
		final TableData colspan2TableData = new TableData();
		colspan2TableData.setColspan(2);
		final TableData colspan4TableData = new TableData();
		colspan4TableData.setColspan(4);
		final TableData colspan7TableData = new TableData();
		colspan7TableData.setColspan(7);
		final TableData colspan8TableData = new TableData();
		colspan8TableData.setColspan(8);

		final TableData colspanLeftTableData = new TableData();
		colspanLeftTableData.setHorizontalAlign(Style.HorizontalAlignment.LEFT);

		fieldSetCreationRessources.setHeading(CONSTANTES.ressourcesSSOCreation());
		fieldSetCreationRessources.setCollapsible(false);
		fieldSetCreationRessources.setItemId(ITEM_ID_FIELD_SET_CREATION_RESS);

		contentPanel.add(fieldSetCreationRessources);

		// Multipart POST, so the file input is sent when form.submit() is called and the servlet's
		// response comes back through the Submit event.
		form.setEncoding(FormPanel.Encoding.MULTIPART);
		form.setMethod(FormPanel.Method.POST);
		form.setAction(GWT.getModuleBaseURL() + "UploadLogoRessourceSSOServlet.uplSSOLogo");
		form.setHeaderVisible(false);
		form.setFrame(false);
		form.setBodyBorder(false);

		TableLayout creationRessourcesTableLayout = new TableLayout(9);
		creationRessourcesTableLayout.setCellPadding(5);

		form.setLayout(creationRessourcesTableLayout);
		fieldSetCreationRessources.add(form);

		// On blur, if nom, url, description or logo has text, the three text fields become
		// mandatory and are validated again. If all four are blank they become optional again.
		// resetFormulaireCreationSSO also makes them optional.
		final Listener<BaseEvent> verificationFormulaireListener = new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {

				if ((nomTextField.getValue() != null && !"".equals(nomTextField.getValue().trim()))
						|| (urlTextField.getValue() != null && !"".equals(urlTextField.getValue().trim()))
						|| (descriptionTextField.getValue() != null && !"".equals(descriptionTextField.getValue()
								.trim()))
						|| (logoUploadField.getValue() != null && !"".equals(logoUploadField.getValue().trim()))) {
					nomTextField.setAllowBlank(false);
					nomTextField.validate();
					urlTextField.setAllowBlank(false);
					urlTextField.validate();
					descriptionTextField.setAllowBlank(false);
					descriptionTextField.validate();
				} else {
					nomTextField.setAllowBlank(true);
					nomTextField.validate();
					urlTextField.setAllowBlank(true);
					urlTextField.validate();
					descriptionTextField.setAllowBlank(true);
					descriptionTextField.validate();
				}
			}
		};

		// Hidden field submitted under the name "etablissement" together with the upload;
		// resetFormulaireCreationSSO fills it with the current establishment id.
		etablissementIdHiddenField = new HiddenField<String>();
		etablissementIdHiddenField.setName("etablissement");
		etablissementIdHiddenField.setItemId("etablissement");
		etablissementIdHiddenField.setHeight(0);

		Label nomLabel = new Label(CONSTANTES.ressourcesSSONom() + " " + CONSTANTES.champObligatoire());
		form.add(nomLabel, colspan1TableData);

		nomTextField = new TextField<String>();
		nomTextField.setItemId(ITEM_ID_NOM_RESSOURCE_SSO);
		nomTextField.setWidth(250);
		nomTextField.addListener(Events.Blur, verificationFormulaireListener);
		form.add(nomTextField, colspan7TableData);

		form.add(etablissementIdHiddenField, colspan1TableData);

		Label urlLabel = new Label(CONSTANTES.ressourcesSSOUrl() + CONSTANTES.champObligatoire());
		form.add(urlLabel, colspan1TableData);

		urlTextField = new TextField<String>();
		urlTextField.setWidth(450);
		// Same pattern as URL_REGEXP. With auto-validation the field is checked as the user types.
		urlTextField.setRegex("^http(s?)\\:\\/\\/[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*(:[0-9]+){0,1}(\\/.*)?");
		urlTextField.getMessages().setRegexText(CONSTANTES.ressourcesSSOURLInvalide());
		urlTextField.setAutoValidate(true);
		urlTextField.addListener(Events.Blur, verificationFormulaireListener);
		form.add(urlTextField, colspan8TableData);

		Label labelVide = new Label("");
		form.add(labelVide, colspan1TableData);
		Label urlEnrichieAvec = new Label(CONSTANTES.ressourcesSSOUrlEnrichieAvec());
		form.add(urlEnrichieAvec, colspan1TableData);
		Image aideUrlImage = new Image("images/icons/aideContextuelle.png");
		aideUrlImage.setTitle(CONSTANTES.ressourcesSSOUrlAide());
		TableData chkTb = new TableData();
		chkTb.setVerticalAlign(Style.VerticalAlignment.MIDDLE);
		form.add(aideUrlImage, chkTb);
		urlEnrichieAvecUAIChk = new CheckBox();
		form.add(urlEnrichieAvecUAIChk, chkTb);
		labelVide = new Label(CONSTANTES.ressourcesSSOUrlEnrichieAvecUAI());
		form.add(labelVide, colspan1TableData);
		urlEnrichieAvecProfilChk = new CheckBox();
		labelVide = new Label(CONSTANTES.ressourcesSSOUrlEnrichieAvecProfil());
		form.add(urlEnrichieAvecProfilChk, chkTb);
		form.add(labelVide, colspan1TableData);

		labelVide = new Label("");
		form.add(labelVide, colspan2TableData);

		Label descriptionLabel = new Label(CONSTANTES.ressourcesSSODescription() + " " + CONSTANTES.champObligatoire());
		form.add(descriptionLabel, colspan1TableData);

		descriptionTextField = new TextField<String>();
		descriptionTextField.setWidth(450);
		descriptionTextField.addListener(Events.Blur, verificationFormulaireListener);
		form.add(descriptionTextField, colspan8TableData);

		Label logoLabel = new Label(CONSTANTES.ressourcesSSOLogo());
		form.add(logoLabel, colspan1TableData);

		logoUploadField = new FileUploadField();
		logoUploadField.getMessages().setBrowseText(CONSTANTES.ressourcesSSOLogoParcourir());
		logoUploadField.setWidth(250);
		// The name is the multipart part name of the uploaded file; the item id lets sauvegarder
		// find the field through form.getItemByItemId.
		logoUploadField.setName(ITEM_ID_FILE_RESSOURCE_SSO);
		logoUploadField.setItemId(ITEM_ID_FILE_RESSOURCE_SSO);
		logoUploadField.addListener(Events.Blur, verificationFormulaireListener);
		form.add(logoUploadField, colspan4TableData);

		Image aideUploadImage = new Image("images/icons/aideContextuelle.png");
		aideUploadImage.setTitle(CONSTANTES.ressourcesSSOUploadTooltip());
		form.add(aideUploadImage, colspan4TableData);

		Label infoContactLabel = new Label(CONSTANTES.ressourcesSSOInfoContact());
		form.add(infoContactLabel, colspan1TableData);

		infoContactTextArea = new TextArea();
		infoContactTextArea.setWidth(450);
		infoContactTextArea.setHeight(100);
		form.add(infoContactTextArea, colspan7TableData);

		Image aideContactImage = new Image("images/icons/aideContextuelle.png");
		aideContactImage.setTitle(CONSTANTES.ressourcesSSOContactTooltip());
		form.add(aideContactImage, colspan1TableData);

		// Shows the wait box while the upload is in progress.
		form.addListener(Events.BeforeSubmit, new Listener<FormEvent>() {
			public void handleEvent(FormEvent be) {
				chargementMessageBox = MessageBox.wait("", CONSTANTES.ressourcesSSOChargement(), "");
				chargementMessageBox.show();

			}
		});

		// Closes the wait box and passes the raw response HTML to callback. That is why
		// sauvegarder assigns callback before submitting.
		form.addListener(Events.Submit, new Listener<FormEvent>() {
			public void handleEvent(FormEvent be) {
				chargementMessageBox.close();
				callback.onSuccess(be.getResultHtml());
			}
		});

		conventionCheckBox = new CheckBox();
		// The box label is the first text followed by this link's HTML, so the checkbox label
		// contains a clickable link that opens the convention document in a new tab.
		Html conventionLienHtml = new Html("<a href='Convention_de_service_tiers_ENTv1.doc' target='_blank'>"
				+ CONSTANTES.ressourcesSSOConfirmationChartePart2() + "</a>");
		conventionCheckBox.setBoxLabel(CONSTANTES.ressourcesSSOConfirmationChartePart1() + " "
				+ conventionLienHtml.getHtml());

		// Added to the fieldset rather than to form, so it is not part of the upload and
		// form.isValid does not check it; sauvegarder tests it separately.
		fieldSetCreationRessources.add(conventionCheckBox);

		// -------------------------------
		// Liste des ressources de collectivité
		// -------------------------------
		fieldSetRessourcesColl.setHeading(CONSTANTES.ressourcesSSOCollectivite());
		fieldSetRessourcesColl.setCollapsible(false);
		fieldSetRessourcesColl.setItemId(ITEM_ID_FIELD_SET_RESS_COLL);

		// TABLEAU
		List<ColumnConfig> configsColl = new ArrayList<ColumnConfig>();
		// Column widths 400 + 150 + 100 add up to 650, the grid width set below.
		ColumnConfig nomColumnColl = new ColumnConfig("nom", CONSTANTES.ressourcesSSONom(), 400);
		nomColumnColl.setResizable(true);
		configsColl.add(nomColumnColl);
		ColumnConfig etablissementColumnColl = new ColumnConfig("etablissementName",
				CONSTANTES.ressourcesSSOEtablissement(), 150);
		etablissementColumnColl.setResizable(true);
		configsColl.add(etablissementColumnColl);
		ColumnConfig etatColumnColl = new ColumnConfig("etat", CONSTANTES.ressourcesSSOEtat(), 100);
		etatColumnColl.setResizable(true);
		configsColl.add(etatColumnColl);

		ColumnModel cmColl = new ColumnModel(configsColl);

		ressourcesCollStore = new ListStore<BaseModelData>();
		ressourcesCollGrid = new Grid<BaseModelData>(ressourcesCollStore, cmColl);
		ressourcesCollGrid.setWidth(650);
		ressourcesCollGrid.setAutoHeight(true);
		ressourcesCollGrid.setBorders(true);

		fieldSetRessourcesColl.add(ressourcesCollGrid);
		contentPanel.add(fieldSetRessourcesColl);
		// Scrollbars appear automatically when the panels do not fit.
		contentPanel.setScrollMode(Style.Scroll.AUTO);
		return contentPanel;
	}

	/**
	 * Fills the single shared edit window from a grid row. In consultation mode (true) every field
	 * is read-only and only OK is shown; otherwise the fields are editable and Cancel/Validate are
	 * shown. The row must have non-null "id" and "actif", because they are turned into strings
	 * with toString(); "uploadFile" may be null when the resource has no logo.
	 */
	private Window getWindowRessourceSSO(BaseModelData ressourceBaseModelData, boolean consultationBln) {
		// The window is built once and then reused for every row and for both modes.
		if (windowRessourceSSO == null) {
			initContentWindowRessourceSSO();
		}
		windowRessourceIdHiddenField.setValue(ressourceBaseModelData.get("id").toString());
		windowActifHiddenField.setValue(ressourceBaseModelData.get("actif").toString());
		windowFileHiddenField.setValue((String) ressourceBaseModelData.get("uploadFile"));
		// Refreshed each time, because the current establishment may have changed since the window
		// was first built.
		windowEtablissementIdHiddenField.setValue(EtablissementView.getEtablisementDto().getId());
		windowNomTextField.setValue((String) ressourceBaseModelData.get("nom"));
		windowUrlTextField.setValue((String) ressourceBaseModelData.get("url"));
		windowUrlEnrichieAvecUAIChk.setValue(Boolean.TRUE.equals(ressourceBaseModelData.get("urlParamUAI")));
		windowUrlEnrichieAvecProfilChk.setValue(Boolean.TRUE.equals(ressourceBaseModelData.get("urlParamProfil")));
		windowDescriptionTextField.setValue((String) ressourceBaseModelData.get("description"));

		if (consultationBln) {
			windowRessourceSSO.setHeading(CONSTANTES.ressourcesSSOConsulterRessource());
			windowNomTextField.setEnabled(false);
			windowUrlTextField.setEnabled(false);
			windowUrlEnrichieAvecUAIChk.setEnabled(false);
			windowUrlEnrichieAvecProfilChk.setEnabled(false);
			windowDescriptionTextField.setEnabled(false);
		} else {
			windowRessourceSSO.setHeading(CONSTANTES.ressourcesSSOModifierRessource());
			windowNomTextField.setEnabled(true);
			windowUrlTextField.setEnabled(true);
			windowUrlEnrichieAvecUAIChk.setEnabled(true);
			windowUrlEnrichieAvecProfilChk.setEnabled(true);
			windowDescriptionTextField.setEnabled(true);
		}

		// A row with a logo shows the file name instead of the upload field, with a remove button
		// only in edit mode. A row without a logo shows the upload field only in edit mode.
		if ((String) ressourceBaseModelData.get("uploadFile") != null
				&& !"".equals((String) ressourceBaseModelData.get("uploadFile"))) {
			windowLogoFileLabel.setText((String) ressourceBaseModelData.get("uploadFile") + " ");
			windowLogoUploadField.setVisible(false);
			windowLogoFileLabel.setVisible(true);
			if (consultationBln) {
				// Greys the file-name label with the framework's disabled-item style class.
				windowLogoFileLabel.addStyleName("x-item-disabled");
				windowSupprimerLogoButton.setVisible(false);
			} else {
				windowSupprimerLogoButton.setVisible(true);
			}
		} else {
			windowLogoFileLabel.setVisible(false);
			windowSupprimerLogoButton.setVisible(false);
			if (consultationBln) {
				windowLogoUploadField.setVisible(false);
			} else {
				windowLogoUploadField.setVisible(true);
			}
		}
		windowInfoContactTextArea.setValue((String) ressourceBaseModelData.get("information"));
		if (consultationBln) {
			windowInfoContactTextArea.setEnabled(false);
		} else {
			windowInfoContactTextArea.setEnabled(true);
		}

		// The buttons are found through the item ids given in initContentWindowRessourceSSO: OK
		// for consultation, Annuler and Valider for editing.
		ButtonBar buttonBar = windowRessourceSSO.getButtonBar();
		if (consultationBln) {
			buttonBar.getItemByItemId("ITEM_ID_OK_BUTTON").setVisible(true);
			buttonBar.getItemByItemId("ITEM_ID_ANNULER_BUTTON").setVisible(false);
			buttonBar.getItemByItemId("ITEM_ID_VALIDER_BUTTON").setVisible(false);
		} else {
			buttonBar.getItemByItemId("ITEM_ID_OK_BUTTON").setVisible(false);
			buttonBar.getItemByItemId("ITEM_ID_ANNULER_BUTTON").setVisible(true);
			buttonBar.getItemByItemId("ITEM_ID_VALIDER_BUTTON").setVisible(true);
		}

		return windowRessourceSSO;
	}

	/**
	 * Builds the modal window, its multipart form posting to the same upload servlet as the
	 * creation form, and its buttons. getWindowRessourceSSO calls it once, the first time the
	 * window is needed.
	 */
	private void initContentWindowRessourceSSO() {
		windowRessourceSSO = new Window();
		windowRessourceSSO.setSize(650, 370);
		windowRessourceSSO.setPlain(true);
		windowRessourceSSO.setModal(true);
		windowRessourceSSO.setBlinkModal(true);

		formPopup.setEncoding(FormPanel.Encoding.MULTIPART);
		formPopup.setMethod(FormPanel.Method.POST);
		formPopup.setAction(GWT.getModuleBaseURL() + "UploadLogoRessourceSSOServlet.uplSSOLogo");
		formPopup.setHeaderVisible(false);
		formPopup.setFrame(false);
		formPopup.setBodyBorder(false);
		formPopup.setItemId(ITEM_ID_FORM);
		
		// Disposition des champs dans le tableau
		final TableData colspan1TableData = new TableData();
		final TableData colspan2TableData = new TableData();
		colspan2TableData.setColspan(2);
		final TableData colspan4TableData = new TableData();
		colspan4TableData.setColspan(4);
		final TableData colspan6TableData = new TableData();
		colspan6TableData.setColspan(6);
		final TableData colspan7TableData = new TableData();
		colspan7TableData.setColspan(7);
		final TableData colspan8TableData = new TableData();
		colspan8TableData.setColspan(8);

		// Nine columns again. The rows add up to 9: hidden 1+1+1+6, name 1+8, URL 1+8, options
		// 1+1+1+1+1+1+1+2, description 1+8, logo 1+4+2+1+1, contact 1+7+1.
		TableLayout creationRessourcesTableLayout = new TableLayout(9);
		creationRessourcesTableLayout.setCellPadding(5);

		formPopup.setLayout(creationRessourcesTableLayout);
		windowRessourceSSO.add(formPopup);
		
		windowRessourceIdHiddenField = new HiddenField<String>();
		windowRessourceIdHiddenField.setName("id");
		windowRessourceIdHiddenField.setItemId("id");
		windowRessourceIdHiddenField.setHeight(0);
		formPopup.add(windowRessourceIdHiddenField, colspan1TableData);
		windowActifHiddenField = new HiddenField<String>();
		windowActifHiddenField.setHeight(0);
		formPopup.add(windowActifHiddenField, colspan1TableData);
		windowFileHiddenField = new HiddenField<String>();
		windowFileHiddenField.setHeight(0);
		formPopup.add(windowFileHiddenField, colspan1TableData);
		
		windowEtablissementIdHiddenField = new HiddenField<String>();
		windowEtablissementIdHiddenField.setHeight(0);
		formPopup.add(windowEtablissementIdHiddenField, colspan6TableData);

		Label nomLabel = new Label(CONSTANTES.ressourcesSSONom() + " " + CONSTANTES.champObligatoire());
		formPopup.add(nomLabel, colspan1TableData);

		windowNomTextField = new TextField<String>();
		windowNomTextField.setWidth(250);
		// Unlike the creation form, name, URL and description are always mandatory in the window.
		windowNomTextField.setAllowBlank(false);
		formPopup.add(windowNomTextField, colspan8TableData);

		Label urlLabel = new Label(CONSTANTES.ressourcesSSOUrl() + " " + CONSTANTES.champObligatoire());
		formPopup.add(urlLabel, colspan1TableData);

		windowUrlTextField = new TextField<String>();
		windowUrlTextField.setWidth(450);
		windowUrlTextField.setRegex("^http(s?)\\:\\/\\/[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*(:[0-9]+){0,1}(\\/.*)?");
		windowUrlTextField.getMessages().setRegexText(CONSTANTES.ressourcesSSOURLInvalide());
		windowUrlTextField.setAutoValidate(true);
		windowUrlTextField.setAllowBlank(false);
		formPopup.add(windowUrlTextField, colspan8TableData);

		Label labelVide = new Label("");
		formPopup.add(labelVide, colspan1TableData);
		Label urlEnrichieAvec = new Label(CONSTANTES.ressourcesSSOUrlEnrichieAvec());
		formPopup.add(urlEnrichieAvec, colspan1TableData);
		Image aideUrlImage = new Image("images/icons/aideContextuelle.png");
		aideUrlImage.setTitle(CONSTANTES.ressourcesSSOUrlAide());
		TableData chkTb = new TableData();
		chkTb.setVerticalAlign(Style.VerticalAlignment.MIDDLE);
		formPopup.add(aideUrlImage, chkTb);
		windowUrlEnrichieAvecUAIChk = new CheckBox();
		formPopup.add(windowUrlEnrichieAvecUAIChk, chkTb);
		labelVide = new Label(CONSTANTES.ressourcesSSOUrlEnrichieAvecUAI());
		formPopup.add(labelVide, colspan1TableData);
		windowUrlEnrichieAvecProfilChk = new CheckBox();
		labelVide = new Label(CONSTANTES.ressourcesSSOUrlEnrichieAvecProfil());
		formPopup.add(windowUrlEnrichieAvecProfilChk, chkTb);
		formPopup.add(labelVide, colspan1TableData);

		labelVide = new Label("");
		formPopup.add(labelVide, colspan2TableData);

		Label descriptionLabel = new Label(CONSTANTES.ressourcesSSODescription() + " " + CONSTANTES.champObligatoire());
		formPopup.add(descriptionLabel, colspan1TableData);

		windowDescriptionTextField = new TextField<String>();
		windowDescriptionTextField.setWidth(450);
		windowDescriptionTextField.setAllowBlank(false);
		formPopup.add(windowDescriptionTextField, colspan8TableData);

		Label logoLabel = new Label(CONSTANTES.ressourcesSSOLogo());
		formPopup.add(logoLabel, colspan1TableData);

		windowLogoUploadField = new FileUploadField();
		windowLogoUploadField.getMessages().setBrowseText(CONSTANTES.ressourcesSSOLogoParcourir());
		windowLogoUploadField.setWidth(250);
		// Same part name as the creation form's upload field, so the servlet receives the file
		// under the same name from both forms.
		windowLogoUploadField.setName(ITEM_ID_FILE_RESSOURCE_SSO);
		formPopup.add(windowLogoUploadField, colspan4TableData);

		windowLogoFileLabel = new Label();
		formPopup.add(windowLogoFileLabel, colspan2TableData);

		windowSupprimerLogoButton = new Button();
		windowSupprimerLogoButton.setIconStyle("app-delete");
		// Removing the logo clears the hidden file name and brings back an empty upload field. If
		// Valider is then pressed without a new file, the resource is saved with an empty logo and
		// set inactive.
		windowSupprimerLogoButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				windowFileHiddenField.setValue("");
				windowLogoFileLabel.setVisible(false);
				windowSupprimerLogoButton.setVisible(false);
				windowLogoUploadField.setVisible(true);
				windowLogoUploadField.setValue("");
			}
		});
		formPopup.add(windowSupprimerLogoButton, colspan1TableData);

		Image aideUploadImage = new Image("images/icons/aideContextuelle.png");
		aideUploadImage.setTitle(CONSTANTES.ressourcesSSOUploadTooltip());
		formPopup.add(aideUploadImage, colspan1TableData);

		Label infoContactLabel = new Label(CONSTANTES.ressourcesSSOInfoContact());
		formPopup.add(infoContactLabel, colspan1TableData);

		windowInfoContactTextArea = new TextArea();
		windowInfoContactTextArea.setWidth(450);
		windowInfoContactTextArea.setHeight(100);
		formPopup.add(windowInfoContactTextArea, colspan7TableData);

		Image aideContactImage = new Image("images/icons/aideContextuelle.png");
		aideContactImage.setTitle(CONSTANTES.ressourcesSSOContactTooltip());
		formPopup.add(aideContactImage, colspan1TableData);

		// Uses the same wait box as the creation form.
		formPopup.addListener(Events.BeforeSubmit, new Listener<FormEvent>() {
			public void handleEvent(FormEvent be) {
				chargementMessageBox = MessageBox.wait("", CONSTANTES.ressourcesSSOChargement(), "");
				chargementMessageBox.show();

			}
		});

		formPopup.addListener(Events.Submit, new Listener<FormEvent>() {
			public void handleEvent(FormEvent be) {
				chargementMessageBox.close();
				callbackPopup.onSuccess(be.getResultHtml());
			}
		});

		ButtonBar buttonBar = windowRessourceSSO.getButtonBar();
		buttonBar.setAlignment(Style.HorizontalAlignment.CENTER);

		// OK (consultation) and Annuler (edit) both just hide the window without saving.
		Button okButton = new Button(CONSTANTES.ok());
		okButton.setItemId("ITEM_ID_OK_BUTTON");
		okButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				windowRessourceSSO.hide();
			}
		});
		buttonBar.add(okButton);

		Button annulerButton = new Button(CONSTANTES.annuler());
		annulerButton.setItemId("ITEM_ID_ANNULER_BUTTON");
		annulerButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				windowRessourceSSO.hide();
			}
		});
		buttonBar.add(annulerButton);

		Button validerButton = new Button(CONSTANTES.valider());
		validerButton.setItemId("ITEM_ID_VALIDER_BUTTON");
		validerButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				// Nothing happens while a mandatory field is blank or the URL does not match the
				// pattern.
				if (formPopup.isValid()) {
					RessourceSSOData ressourceSSOData = new RessourceSSOData();
					// The id is parsed back from its hidden text with new Long. new
					// Boolean(String) gives true only for "true", ignoring case.
					ressourceSSOData.setRessourceId(new Long(windowRessourceIdHiddenField.getValue()));
					ressourceSSOData.setNomStr(windowNomTextField.getValue());
					ressourceSSOData.setUrlStr(windowUrlTextField.getValue());
					ressourceSSOData.setDescriptionStr(windowDescriptionTextField.getValue());
					ressourceSSOData.setInformationContactStr(windowInfoContactTextArea.getValue());
					ressourceSSOData.setActifBln(new Boolean(windowActifHiddenField.getValue()));
					ressourceSSOData.setUrlParamUAIBln(windowUrlEnrichieAvecUAIChk.getValue());
					ressourceSSOData.setUrlParamProfilBln(windowUrlEnrichieAvecProfilChk.getValue());
					
					// A new logo is uploaded only when the upload field is visible and non-blank;
					// the edit is then finished in callbackPopup after formPopup.submit().
					if (windowLogoUploadField.isVisible() && windowLogoUploadField.getValue() != null&& ! "".equals(windowLogoUploadField.getValue().trim())) {
						final RessourceSSOData ressourceSSODataFinal = ressourceSSOData;
						callbackPopup = new AsyncCallback<String>() {
							public void onFailure(Throwable caught) {
								getMediator().sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
							}
							
							public void onSuccess(String result) {
								if (result != null && !"".equals(result.trim())) {
									RessourceSSOData ressourceSSOData = ressourceSSODataFinal;
									// Only the file name is taken from the response, found between
									// "nom>" and "</nom>" regardless of case; the resource already
									// has its id. For example, "<r><nom>logo.png</nom></r>" gives
									// "logo.png".
									String nomFichierLogoStr = "";
									int debutAttribut = 0;
									int finAttribut = 0;
									String balise = "nom>";
									balise = balise.toLowerCase();
									debutAttribut = result.toLowerCase().indexOf(balise);
									finAttribut = result.toLowerCase().indexOf("</" + balise);
									if (debutAttribut > 0 && finAttribut > 0) {
										nomFichierLogoStr = result.substring(debutAttribut + balise.length(), finAttribut);
										ressourceSSOData.setLogoStr(nomFichierLogoStr);
										// On success the grid is masked and reloaded, and the
										// window is hidden. On failure the window is only hidden.
										ressourceProxy.modifierRessourceSSOData(ressourceSSOData, new AsyncCallback<Object>() {
											public void onFailure(Throwable caught) {
												windowRessourceSSO.hide();
											}

											public void onSuccess(Object result) {
												ressourcesEtabGrid.mask(CONSTANTES.ressourcesSSOChargement());
												ressourceProxy.getRessourceSSOParEtablissement(EtablissementView.getEtablisementDto().getId());
												windowRessourceSSO.hide();
											}
										});
									} else {
										// Upload error: an alert is shown and the window stays
										// open.
										MessageBox.alert(CONSTANTES.ressourcesSSOErreur(), 
											CONSTANTES.ressourcesSSOErreurUpload(), null);
									}
								}
							}
						};
						formPopup.submit();
					} else {
						// Without a new upload the previous file name is kept. If it is blank, the
						// resource is saved inactive, in line with the grid disabling the state
						// radios of rows without a logo.
						ressourceSSOData.setLogoStr(windowFileHiddenField.getValue());
						if (windowFileHiddenField.getValue() == null	|| "".equals(windowFileHiddenField.getValue().trim())) {
							ressourceSSOData.setActifBln(false);
						}
						ressourceProxy.modifierRessourceSSOData(ressourceSSOData,	new AsyncCallback<Object>() {
							public void onFailure(Throwable caught) {
								windowRessourceSSO.hide();
							}

							public void onSuccess(Object result) {
								ressourcesEtabGrid.mask(CONSTANTES.ressourcesSSOChargement());
								ressourceProxy.getRessourceSSOParEtablissement(EtablissementView.getEtablisementDto().getId());
								windowRessourceSSO.hide();
							}
						});
					}				
				}
			}
		});
		buttonBar.add(validerButton);

	}

	/**
	 * Returns the creation form to an empty state in which every field is optional, and sets the
	 * hidden establishment id again. show calls it, and so does a successful creation save.
	 */
	private void resetFormulaireCreationSSO() {
		etablissementIdHiddenField.setValue(EtablissementView.getEtablisementDto().getId());
		nomTextField.setAllowBlank(true);
		nomTextField.setValue("");
		urlTextField.setAllowBlank(true);
		urlTextField.setValue("");
		urlEnrichieAvecUAIChk.setValue(Boolean.FALSE);
		urlEnrichieAvecProfilChk.setValue(Boolean.FALSE);
		descriptionTextField.setAllowBlank(true);
		descriptionTextField.setValue("");
		logoUploadField.setValue("");
		infoContactTextArea.setValue("");
		conventionCheckBox.setValue(false);
	}

}
