/*
 * Shows a student's schooling links (classes, filiere, mef, groups, establishment) in a grid
 * grouped by category, and turns the grid's rows back into the student's class, mef and filiere
 * data. bind fetches the rows through ArbresProxy and passes them to setDonneesGrid, which swaps
 * raw category codes for localized labels and appends "Ajouter" placeholder rows according to two
 * static flags. The same flags drive the cell renderer, which shows plain text, add buttons or
 * delete buttons. The grid and both flags are static, so every instance and the static add and
 * remove helpers share them, and getContent must run first because it creates the grid.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.button.IconButton;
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
import com.google.gwt.user.client.ui.Label;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.api.services.data.RelClasseEleveData;
import org.valnorex.services.ria.admin.api.services.data.SelectionVueEtatData;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxFiliereParEtab;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;

/**
 * 
 * 
 * Classe permetant d'afficher les informations complementaire de la fiche eleve
 * 
 */
public class ElevesComplementaireInfoView extends Vue2View {
	/** constante gardant l'identifiant de la vue */
	public static final String ID_VUE = ElevesComplementaireInfoView.class
			.toString();

	/** attribut grid */
	private static Grid<ServiceData> grid;

	/** attribut constante */
	private static final ConstantesServices CONSTANTES = ConstantesProvider
			.getConstantes();

	/**
	 * Dialog opened by the add button on the class placeholder row; each view instance holds its
	 * own.
	 */
	private MsgBoxFiliereParEtab msgBoxFiliereParEtab = new MsgBoxFiliereParEtab(
			"ELEVE");

	/**
	 * When true and not in add mode, the renderer shows plain text with no buttons; when false,
	 * setDonneesGrid appends a class placeholder row. Static, so it is shared by every instance
	 * and overwritten by each bind.
	 */
	private static boolean compteAff = true;

	/**
	 * Add mode: setDonneesGrid appends class, filiere and mef placeholder rows, and the renderer
	 * shows buttons whatever compteAff holds.
	 */
	private static boolean ajoutBln = false;

	/**
	 * Constructeur par défaut de la classe
	 */
	public ElevesComplementaireInfoView() {
		super();
	}

	/**
	 * methode show
	 */
	@Override
	public void show() {
		super.show();
	}

	/**
	 * Remplir le Grid <br/>
	 * d'apres lexique <br/>
	 * 
	 * @param liste
	 *            liste contient les donnees a affichage
	 */
	public void setDonneesGrid(List<ServiceData> liste) {

		// affectation des valeurs dans grid
		Iterator<ServiceData> iterator = liste.iterator();
		// Rows are rewritten in place, so the caller's list ends up holding the localized labels.
		// Each row needs a non-null categorie, and CLASSE rows a non-null type, or equals throws
		// NullPointerException. Codes that match no branch are kept unchanged.
		while (iterator.hasNext()) {
			ServiceData serviceData = iterator.next();
			if (serviceData.get("categorie").equals("CLASSE")) {
				serviceData.set("categorie", CONSTANTES.classeLibelle());
				if (serviceData.get("type").equals("DELEGUE")) {
					serviceData.set("type", CONSTANTES.delegueLibelle());
				}
			} else if (serviceData.get("categorie").equals("GROUPE_LOCAUX_FIELD")) {
				serviceData.set("categorie", CONSTANTES.groupesViewTitre());
			} else if (serviceData.get("categorie").equals(
					"GROUPE_ETENDUE_FIELD")) {
				serviceData.set("categorie", CONSTANTES.groupeEtenduLibelle());
			} else if (serviceData.get("categorie").equals(
					"FILIERE")) {
				serviceData.set("categorie", CONSTANTES.filiere());
			} else if (serviceData.get("categorie").equals(
			"MEF_STR")) {
				serviceData.set("categorie", CONSTANTES.mef());
			} else if (serviceData.get("categorie").equals("etablissement")) {
				serviceData.set("categorie", CONSTANTES.etablissementTree());
				// The establishment row named ELEVE is renamed with the label of the establishment
				// currently selected in EtablissementView.
				if (((String) serviceData.get("name")).equals("ELEVE")) {
					serviceData.set("name", CONSTANTES.libelleGroupeEleveEtab()
							+ " "
							+ EtablissementView.getEtablisementDto()
									.getLabel());
				}
			}
		}
		// Clearing first makes each call replace the previous rows rather than append to them. The
		// grid must already exist, so getContent has to have run.
		grid.getStore().removeAll();
		grid.getStore().add(liste);

		// Placeholder rows are flagged with Ajouter=OK so the renderer draws them as add entries
		// and the group header leaves them out of its count. In add mode all three categories get
		// one. Otherwise only a class placeholder is added, and only when compteAff is false.
		if (ajoutBln) {
			ServiceData ajouterServiceData = new ServiceData(CONSTANTES
					.classeLibelle(), "zz", "");
			ajouterServiceData.set("Ajouter", "OK");
			grid.getStore().add(ajouterServiceData);
			ajouterServiceData = new ServiceData(CONSTANTES
					.filiere(), "zz", "");
			ajouterServiceData.set("Ajouter", "OK");
			grid.getStore().add(ajouterServiceData);
			ajouterServiceData = new ServiceData(CONSTANTES
					.mef(), "zz", "");
			ajouterServiceData.set("Ajouter", "OK");
			grid.getStore().add(ajouterServiceData);
		} else if (!compteAff) {
			ServiceData ajouterServiceData = new ServiceData(CONSTANTES
					.classeLibelle(), "zz", "");
			ajouterServiceData.set("Ajouter", "OK");
			grid.getStore().add(ajouterServiceData);
		}
	}

	/**
	 * Methode bind
	 * 
	 * @param eleveData
	 *            EleveData
	 */
	public void bind(EleveData eleveData) {
		// Unboxes the student's AAF flag into compteAff, so a null getCompteAAF throws
		// NullPointerException. This also overrides the compteAff value set by mettreEnModeAjout
		// or mettreEnModeConsultation.
		modeModification(eleveData.getCompteAAF());

		final ArbresProxy arbresProxy = new ArbresProxy();

		// A student without an id has nothing to fetch, so the grid is only reset, which still
		// adds placeholder rows according to the flags.
		if (eleveData.getId() != null) {

			// For a student being attached (etat equals ETAT_RATTACHER), the student's own
			// establishment id is sent; otherwise the one selected in EtablissementView is sent.
			final boolean rattachementCase = (SelectionVueEtatData.ETAT_RATTACHER
					.equals(eleveData.get("etat")));

			String etablissementIdStr;
			if (rattachementCase) {
				etablissementIdStr = eleveData.getEtablissementData().getId();
			} else {
				etablissementIdStr = EtablissementView.getEtablisementDto()
						.getId();
			}

			arbresProxy.getListeInfoParEleve(eleveData.getId(),
					etablissementIdStr, new AsyncCallback<List<ServiceData>>() {

						public void onFailure(Throwable caught) {
							// If the call fails, the error is shown and the grid is still reset, so
							// any placeholder rows still appear.
							arbresProxy.sendNotification("TechErr_LAUNCH_ACTIVITY",
									new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
							setDonneesGrid(new ArrayList<ServiceData>());
						}

						public void onSuccess(List<ServiceData> result) {
							// In the attach case the fetched rows are dropped, and the grid shows
							// only the placeholder rows.
							setDonneesGrid(rattachementCase ? new ArrayList<ServiceData>()
									: result);
						}
					});
		} else {
			setDonneesGrid(new ArrayList<ServiceData>());
		}
	}

	private void modeModification(Boolean compteAAF) {
		compteAff = compteAAF;
	}

	/**
	 * methode getContent
	 * 
	 * @return content
	 */
	@Override
	public Component getContent() {

		setItemId(ID_VUE);
		setText(CONSTANTES.scolariteViewTitre());
		setScrollMode(Style.Scroll.AUTO);

		ContentPanel contentPanel = new ContentPanel();
		contentPanel.setAutoHeight(true);
		contentPanel.setAutoWidth(true);
		contentPanel.setLayout(new FitLayout());

		// Rows are grouped by their categorie value, so the localized labels set by setDonneesGrid
		// become the group headings.
		GroupingStore<ServiceData> storeGrid = new GroupingStore<ServiceData>();
		storeGrid.groupBy("categorie");

		List<ColumnConfig> config = new ArrayList<ColumnConfig>();

		ColumnConfig cf = new ColumnConfig("name", CONSTANTES
				.groupeInfoView(), 40);

		//Affichage data sur boutton + categorie
		cf.setRenderer(new GridCellRenderer<ModelData>() {

			// Three outcomes. Plain text is shown when compteAff is true and ajoutBln false. A
			// placeholder row shows an add label, with an add button only in the class group. Any
			// other row shows its value, with a delete button only on class rows.
			public Object render(final ModelData model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<ModelData> store, Grid<ModelData> grid) {

				if (compteAff && !ajoutBln) {
					return model.get(property).toString();
				} else {

					if (model.get("Ajouter") != null && model.get("Ajouter") == "OK") {

						HorizontalPanel horizontalpanel = new HorizontalPanel();
						horizontalpanel.setSpacing(5);

						// Only the class placeholder gets a button; filiere and mef placeholders
						// show just the label.
						if (CONSTANTES.classeLibelle().equals(model.get("categorie"))) {

							IconButton ajouterIconButton = new IconButton("app-icon-add22");
							ajouterIconButton.setId("Ajouter");
							ajouterIconButton.setBorders(false);

							ajouterIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {

								@Override
								public void componentSelected(IconButtonEvent ce) {
									if (model.get("categorie").equals(CONSTANTES.classeLibelle())) {
										msgBoxFiliereParEtab.show();
									}
								}
							});

							horizontalpanel.add(ajouterIconButton);
						}


						horizontalpanel.add(new Label(CONSTANTES.ajouter() + " " + model.get("categorie").toString()));
						return horizontalpanel;
					} else {

						HorizontalPanel horizontalpanel = new HorizontalPanel();
						IconButton supprimerIconButton = null;

						// Class rows get a delete icon and other rows a refresh icon, but the
						// button is attached below only for class rows.
						if (model.get("categorie").equals(CONSTANTES.classeLibelle())) {
							supprimerIconButton = new IconButton("app-delete");
						} else {
							supprimerIconButton = new IconButton("app-icon-refresh22");
						}
						supprimerIconButton.setId("supprimer");
						supprimerIconButton.setBorders(false);

						supprimerIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {

							@Override
							public void componentSelected(IconButtonEvent ce) {


								if (model.get("categorie").equals(CONSTANTES.classeLibelle())) {
									// Removes every row with the same category and id as this one,
									// not just the clicked row.
									removeELementGrid((ServiceData) model);
								}
							}
						});

						horizontalpanel.add(new Label(model.get(property).toString()));

						if (model.get("categorie").equals(CONSTANTES.classeLibelle())) {
							horizontalpanel.add(supprimerIconButton);
						}

						return horizontalpanel;
					}
				}
			}
		});

		config.add(cf);

		config.add(new ColumnConfig("type", CONSTANTES
				.relation(), 40));
		config.add(new ColumnConfig("categorie", CONSTANTES
				.relation(), 20));

		ColumnModel cm = new ColumnModel(config);

		GroupingView view = new GroupingView();
		view.setForceFit(true);

		view.setGroupRenderer(new GridGroupRenderer() {

			@Override
			public String render(GroupColumnData data) {

				// Counts the rows of one group. Only the group's last row is checked for the
				// placeholder flag: for example, a class group of two classes followed by its
				// placeholder has 3 rows and is shown with 2 Items.
				int count = (data.models != null && data.models.size() != 0)
						? data.models.size()
						: 0;

				// la ligne "Ajouter" en fin de groupe n'est pas comptee
				if (data.models.size() != 0) {
					if (data.models.get(data.models.size() - 1).get("categorie") == CONSTANTES.classeLibelle()
							&& data.models.get(data.models.size() - 1).get("Ajouter") == "OK") {

						count--;
					} else if (data.models.get(data.models.size() - 1).get("categorie") == CONSTANTES.mef()
							&& data.models.get(data.models.size() - 1).get("Ajouter") == "OK") {

						count--;
					} else if (data.models.get(data.models.size() - 1).get("categorie") == CONSTANTES.filiere()&&data.models.get(data.models.size() - 1).get("Ajouter") == "OK") {
					count--;
						}

					

				}

				// Singular only for a count of exactly 1; a count of 0, or of more than 1, gives
				// Items.
				String l = count == 1 ? "Item" : "Items";
				return data.group + " (" + count + " " + l + ")";
			}
		});

		grid = new Grid<ServiceData>(storeGrid, cm);
		grid.setView(view);
		grid.setAutoHeight(true);
		grid.setHeight("100%");
		grid.setBorders(false);
		// Hides the categorie column (index 2), since the group heading already shows that value.
		grid.getColumnModel().getColumn(2).setHidden(true);
		grid.getStore().setSortField("name");

		contentPanel.add(grid);
		return contentPanel;
	}

	/**
	 * Ajoute un element au grid
	 * 
	 * @param type
	 *            type de l'element (CLASSE, FILIERE ou mef)
	 * 
	 * @param data
	 *            donnees de l'element
	 */
	public static void addELementGrid(String type, BaseModel data) {
		// Acts on whichever grid getContent built last. A class is appended with no duplicate
		// check, so several classes can coexist. A filiere or mef replaces the first existing row
		// of that category, keeping at most one. Any other type value does nothing.
		List<ServiceData> serviceDataList = grid.getStore().getModels();

		if (("CLASSE".equals(type))) {

			ServiceData serviceData = new ServiceData();

			// classeId is read through toString, so the data must carry it; the other values are
			// copied as they are.
			serviceData.set("id", data.get("classeId").toString());
			serviceData.set("name", data.get("code"));
			serviceData.set("categorie", CONSTANTES.classeLibelle());
			grid.getStore().add(serviceData);
		} else if ("FILIERE".equals(type)) {

			// The loop stops at the first match, so only one earlier filiere row is removed before
			// the new one is added.
			for (ServiceData serviceDataIt : serviceDataList){

				if (CONSTANTES.filiere().equals(serviceDataIt.get("categorie"))) {

					grid.getStore().remove(serviceDataIt);
					break;
				}
			}

			ServiceData serviceData = new ServiceData();

			serviceData.set("id", data.get("id"));
			serviceData.set("name", data.get("libelle"));
			serviceData.set("categorie", CONSTANTES.filiere());
			grid.getStore().add(serviceData);
		}else if ("mef".equals(type)) {

			for (ServiceData serviceDataIt : serviceDataList) {
				if (CONSTANTES.mef().equals(serviceDataIt.get("categorie"))) {

					grid.getStore().remove(serviceDataIt);
					break;
				}
			}

			ServiceData serviceData = new ServiceData();

			// numeroMef is kept on the row so that setDonnneesScolarite can copy it into the
			// student's MefData.
			serviceData.set("id", data.get("mefId"));
			serviceData.set("name", data.get("libelle"));
			serviceData.set("numeroMef", data.get("numeroMef"));
			serviceData.set("categorie", CONSTANTES.mef());
			grid.getStore().add(serviceData);

		}
	}

	/**
	 * Supprime du grid les elements de meme categorie et de meme identifiant
	 * 
	 * @param serviceData
	 *            element a supprimer
	 */
	public static void removeELementGrid(ServiceData serviceData) {
		// Matches on category first, then on a non-null id equal to the given row's id; rows
		// without an id are never removed here.
		List<ServiceData> serviceDataList = grid.getStore().getModels();
		for (ServiceData serviceDataDansStore : serviceDataList) {
			if (serviceDataDansStore.get("categorie").equals(
					serviceData.get("categorie"))) {
				if (serviceDataDansStore.get("id") != null
						&& serviceDataDansStore.get("id").equals(
								serviceData.get("id"))) {
					grid.getStore().remove(serviceDataDansStore);
				}
			}
		}
	}

	public static void removeELementGridParCategorie(String categorie) {
		// Removes every row of the category that has an id, whatever its value; rows of that
		// category without an id stay.
		List<ServiceData> serviceDataList = grid.getStore().getModels();
		for (ServiceData serviceDataDansStore : serviceDataList) {
			if (serviceDataDansStore.get("categorie").equals(categorie)) {
				if (serviceDataDansStore.get("id") != null
						) {
					grid.getStore().remove(serviceDataDansStore);
				}
			}
		}
	}

	/**
	 * methode modificationBln
	 * 
	 * @param modificationBln
	 *            indique si le compte est issu de l'AAF
	 */
	public static void setModificationBln(Boolean modificationBln) {
		// Sets the shared flag directly, and later renders and setDonneesGrid calls follow it; the
		// next bind overwrites it from the student's data.
		ElevesComplementaireInfoView.compteAff = modificationBln;
	}

	public void mettreEnModeAjout(EleveData eleveData) {
		// ajoutBln must be set before bind, because bind ends in setDonneesGrid, which reads it to
		// add the three placeholder rows.
		ajoutBln = true;
		compteAff = false;
		this.bind(eleveData);
	}

	public void mettreEnModeConsultation(EleveData eleveData) {
		// With ajoutBln cleared before bind, only the class placeholder can be added, and only
		// when the student's AAF flag turns out false.
		ajoutBln = false;
		compteAff = false;
		this.bind(eleveData);
	}

	/**
	 * Renseigne les donnees de scolarite de l'eleve a partir du grid
	 * 
	 * @return eleveData
	 */
	public EleveData setDonnneesScolarite(final EleveData eleveData) {
		// Each class row gets its own MefData holding the class id and name. The student's
		// MefData is filled only from the mef row.
		List<RelClasseEleveData> relClasseEleveDataList = new ArrayList<RelClasseEleveData>();
		MefData mefData = new MefData();
		FiliereData filiereData = new FiliereData();

		// Only rows holding an id are converted; the category then decides which student field
		// they fill.
		List<ServiceData> serviceDataList = grid.getStore().getModels();
		for (ServiceData serviceData : serviceDataList) {
			if (serviceData.get("id") != null) {
				if (serviceData.get("categorie")
						.equals(CONSTANTES.classeLibelle())) {
					RelClasseEleveData relClasseEleveData = new RelClasseEleveData();
					relClasseEleveData.setEleveData(eleveData);
					relClasseEleveData.setEtablissementData(EtablissementView.getEtablisementDto());
					ClasseData classeData = new ClasseData();
					// Ids are parsed with Long.valueOf, so a non-numeric id throws
					// NumberFormatException. For example, a class row with id 42 and name 3A gives
					// ClasseData 42/3A and a MefData with mefId 42 and libelle 3A.
					classeData.setClasseId(Long.valueOf(serviceData.get("id")
							.toString()));
					classeData.setCode((String) serviceData.get("name"));
					MefData mefClasseData = new MefData();
					mefClasseData.setMefId(Long.valueOf(serviceData.get("id")
							.toString()));
					mefClasseData.setLibelle((String) serviceData.get("name"));
					mefClasseData
							.setNumeroMef((String) serviceData.get("numeroMef"));
					List<MefData> lstMefData = new ArrayList<MefData>();
					lstMefData.add(mefClasseData);
					relClasseEleveData.setLstMefData(lstMefData);
					relClasseEleveData.setClasseData(classeData);
					relClasseEleveDataList.add(relClasseEleveData);
				} else if (serviceData.get("categorie").equals(
						CONSTANTES.mef())) {
					// If several mef rows held ids, the last one read would win; addELementGrid
					// keeps only one.
					mefData.setMefId(Long.valueOf(serviceData.get("id")
							.toString()));
					mefData.setLibelle((String) serviceData.get("name"));
					mefData
							.setNumeroMef((String) serviceData.get("numeroMef"));

				} else if (serviceData.get("categorie").equals(
						CONSTANTES.filiere())) {
					//Gestion filiere

					filiereData.setId(Long.valueOf(serviceData.get("id").toString()));
					filiereData.setLibelle((String) serviceData.get("name"));
				}
			}
		}

		// The student always receives a list and non-null MefData and FiliereData, which stay
		// blank when the grid has no matching rows.
		eleveData.setRelClasseEleveDataList(relClasseEleveDataList);
		eleveData.setMefData(mefData);
		eleveData.setFiliereData(filiereData);
		return eleveData;
	}

}
