/*
 * Shows a teacher's school links (classes, MEFs, matières, filières, disciplines, fonctions,
 * groups, establishment) in a GXT grid grouped by category, and turns the grid back into relation
 * lists for saving. bind loads the rows asynchronously through ArbresProxy, and setDonneesGrid
 * swaps the raw category codes for CONSTANTES labels, so every later test in the class compares
 * against labels, not codes. getContent must run first because it builds the static grid that the
 * static addELementGrid and removeELementGrid act on, and these are what the add dialogs and
 * delete buttons use. The static flags compteAff and ajoutBln, set by bind and the two mode
 * methods, decide whether the renderers draw add and delete buttons and the principal-teacher
 * checkbox. setDonnneesScolarite reads the grid rows back into class, MEF and matière relations
 * and adds the discipline relation list kept in step by bind, add and remove.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.MatiereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.data.RelClasseEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelClasseMatiereEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData;
import org.valnorex.services.ria.admin.api.services.data.RelMatiereEtablissementEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelMefEtablissementEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.SelectionVueEtatData;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxDisciplineFonctionParEtab;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxFiliereMefClasseMatiereParEtab;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBox;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class ProfsComplementaireInfoView extends Vue2View {

	/**
	 * Static, so it is shared by every instance: each getContent call replaces it, and every other
	 * method reads whichever grid was built last.
	 */
	private static Grid<ServiceData> grid;

	/**
	 * Its labels double as the stored categorie values, so category tests throughout the class
	 * call these methods rather than using fixed strings.
	 */
	private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

	/**
	 * Class.toString gives "class " followed by the fully qualified name; getContent uses it as
	 * the item id.
	 */
	public final static String ID_VUE = ProfsComplementaireInfoView.class.toString();

	/**
	 * Shown by the add button on the class Ajouter row; its result reaches the grid through
	 * addELementGrid with type "FILIERE".
	 */
	private MsgBoxFiliereMefClasseMatiereParEtab msgBoxFiliereMefClasseMatiereParEtab = new MsgBoxFiliereMefClasseMatiereParEtab("PROF");

	/**
	 * Shown by the add button on the discipline Ajouter row; its result reaches the grid through
	 * addELementGrid with type "discipline".
	 */
	private MsgBoxDisciplineFonctionParEtab msgBoxDisciplineFonctionParEtab = new MsgBoxDisciplineFonctionParEtab("PROF");

	/**
	 * Discipline and fonction relations that are saved as they are, since setDonnneesScolarite
	 * does not rebuild them from grid rows: bind replaces the list, addELementGrid appends to it
	 * and removeELementGrid prunes it.
	 */
	private static List<RelDisciplineFonctionEtablissementPersEducNatData> relDisciplineFonctionEtablissementPersEducNatDataList = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>();

	/**
	 * When true and ajoutBln is false, both renderers return plain text and setDonneesGrid adds no
	 * Ajouter rows. bind sets it from the person's compteAAF value.
	 */
	private static boolean compteAff = true;

	/**
	 * True only between mettreEnModeAjout and mettreEnModeConsultation; while it is true the
	 * renderers draw controls even for a compteAAF person.
	 */
	private static boolean ajoutBln = false;

	/**
	 * Per instance, unlike the other flags; cleared by each bind and set only in the failure
	 * callback.
	 */
	private boolean chargementEnEchec = false;

	public ProfsComplementaireInfoView()
	{
	}

	/**
	 * True when the teacher's classes, MEFs and matières could not be loaded, so the grid does not
	 * hold them and a save would erase them.
	 */
	public boolean isChargementEnEchec()
	{
		return chargementEnEchec;
	}

	/**
	 * Fills the grid for the given person and resets the discipline relations; the grid rows
	 * arrive later, in the callback.
	 */
	public void bind(final PersonnesProfsData personnes)
	{
		// Reset first, so a person whose compteAAF is null gets the editable grid with Ajouter
		// rows.
		compteAff = false;
		chargementEnEchec = false;
		final ArbresProxy arbresProxy = new ArbresProxy();
		// In the rattachement case the grid and the discipline list both start empty, whatever the
		// server or the person holds.
		final boolean rattachementCase = SelectionVueEtatData.ETAT_RATTACHER.equals(personnes.get("etat"));
		if (personnes.getId() != null) {
			if (personnes.getCompteAAF() != null)
				compteAff = personnes.getCompteAAF();
			String etablissementIdStr;
			// The person's own establishment is used when attaching; otherwise it is the
			// establishment selected in the tree view.
			if (rattachementCase)
				etablissementIdStr = personnes.getEtablissementData().getId();
			else
				etablissementIdStr = EtablissementView.getEtablisementDto().getId();
			// The call is asynchronous, so the discipline list assignment below runs before either
			// callback fills the grid.
			arbresProxy.getListeInfoParEnseignant(personnes.getId(), etablissementIdStr, new AsyncCallback<List<ServiceData>>()
			  {
				public void onFailure(Throwable caught)
				{
					Log.error(caught.getMessage(), caught, caught.getMessage());
					// A failed load is flagged only outside the rattachement case, where the grid
					// would have been empty even on success.
					chargementEnEchec = !rattachementCase;
					setDonneesGrid(new ArrayList<ServiceData>());
				}

				public void onSuccess(List<ServiceData> result)
				{
					// The server rows are fetched but dropped in the rattachement case, which
					// keeps the grid empty to match.
					setDonneesGrid(rattachementCase ? new ArrayList<ServiceData>() : result);
				}

			  });
		} else
		{
			// A person without an id gets only the Ajouter rows, and those only when compteAff is
			// false.
			setDonneesGrid(new ArrayList<ServiceData>());
		}
		// Kept as the person's own list, not a copy, so later adds and removals change the list
		// held by that person object.
		if (personnes != null && personnes.getRelDisciplineFonctionEtablissementPersEducNatDataList() != null && !rattachementCase)
			ProfsComplementaireInfoView.relDisciplineFonctionEtablissementPersEducNatDataList = personnes.getRelDisciplineFonctionEtablissementPersEducNatDataList();
		else
			ProfsComplementaireInfoView.relDisciplineFonctionEtablissementPersEducNatDataList = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>();
	}

	/**
	 * Only delegates to the parent; the grid is filled by bind, not here.
	 */
	@Override
	public void show()
	{

		super.show();
	}

	/**
	 * Replaces every grid row with the given list, turning category codes into labels and adding
	 * the Ajouter rows unless compteAff is set.
	 */
	public void setDonneesGrid(final List<ServiceData> liste)
	{
		// Listeners are removed before the store is emptied and refilled, so the adds below
		// trigger none of them; the refresh at the end then redraws the view.
		grid.getStore().removeAllListeners();
		grid.removeAllListeners();
		grid.getStore().removeAll();
		for (final ServiceData serviceData : liste) {
			// The "null" default turns a row with no category into the string "null", which
			// matches no branch; that row is added with its category unchanged.
			final String categServiceData = String.valueOf(serviceData.get("categorie", "null"));
			// From here on the row holds the translated label, and every later comparison in this
			// class relies on it.
			if (categServiceData.equals("CLASSE")) {
				serviceData.set("categorie", CONSTANTES.classeLibelle());
				// The flag is stored as a Boolean so the checkbox renderer and
				// setDonnneesScolarite can read it, while the type text becomes the readable
				// label.
				if (serviceData.get("type").equals("PROFESSEURS_PRINCIPAL")) {
					serviceData.set("type", CONSTANTES.professeurPrincipalLibelle());
					serviceData.set("PROFESSEURS_PRINCIPAL", Boolean.TRUE);
				} else
				{
					serviceData.set("PROFESSEURS_PRINCIPAL", Boolean.FALSE);
				}

			} else if (categServiceData.equals("GROUPES_ENSEIGNEMENT_FIELD"))
			{
				serviceData.set("categorie", CONSTANTES.groupeInfoView());
			} else if (categServiceData.equals("GROUPE_LOCAUX_FIELD"))
			{
				serviceData.set("categorie", CONSTANTES.groupeLocauxView());
			} else if (categServiceData.equals("FONCTION_FIELD"))
			{
				serviceData.set("categorie", CONSTANTES.fonction());
			} else if (categServiceData.equals("discipline"))
			{
				serviceData.set("categorie", CONSTANTES.discipline());
			} else if (categServiceData.equals("MEF_STR"))
			{
				serviceData.set("categorie", CONSTANTES.mef());
			} else if (categServiceData.equals("matiere"))
			{
				serviceData.set("categorie", CONSTANTES.matiere());
			} else if (categServiceData.equals("FILIERE"))
			{
				serviceData.set("categorie", CONSTANTES.filiere());
			} else if (categServiceData.equals("etablissement"))
			{
				serviceData.set("categorie", CONSTANTES.etablissementTree());
				// The "PERS" and "PROF" group names are expanded with the selected establishment's
				// label; for example "PROF" becomes the teacher-group label, a space, then that
				// establishment label.
				if (((String) serviceData.get("name")).equals("PERS"))
				{
					serviceData.set("name", CONSTANTES.libelleGroupePersonnelEtab() + " " + EtablissementView.getEtablisementDto().getLabel());
				} else if (((String) serviceData.get("name")).equals("PROF"))
				{
					serviceData.set("name", CONSTANTES.libelleGroupeEnseignantEtab() + " " + EtablissementView.getEtablisementDto().getLabel());
				}

			}
			// Rows are added in list order; the store groups them by categorie.
			grid.getStore().add(serviceData);
		}

		// lignes « Ajouter » pour les classes et les disciplines
		if (!compteAff) {
			// The Ajouter rows carry no id, which makes setDonnneesScolarite skip them; the
			// "Ajouter" value "OK" is what the renderers, the group count and the add and remove
			// scans use to recognise them.
			ServiceData ajouterServiceData = new ServiceData();
			ajouterServiceData.set("name", "zz");
			ajouterServiceData.set("categorie", CONSTANTES.classeLibelle());
			ajouterServiceData.set("Ajouter", "OK");
			grid.getStore().add(ajouterServiceData);
			ajouterServiceData = new ServiceData();
			ajouterServiceData.set("name", "zz");
			ajouterServiceData.set("categorie", CONSTANTES.discipline());
			ajouterServiceData.set("Ajouter", "OK");
			grid.getStore().add(ajouterServiceData);
		}

		// The true argument also redraws the header, so the grouping view rebuilds its group
		// headers and counts.
		grid.getView().refresh(true);
	}

	/**
	 * Builds the panel and the grid, and replaces the static grid every time it is called.
	 */
	@Override
	public Component getContent()
	{
		Log.debug("entree getContent");
		this.setItemId(ID_VUE);
		this.setText(CONSTANTES.scolariteViewTitre());
		setScrollMode(Style.Scroll.AUTO);
		final ContentPanel contentPanel = new ContentPanel();
		contentPanel.setAutoHeight(true);
		contentPanel.setAutoWidth(true);
		contentPanel.setLayout(new FitLayout());

		List<ColumnConfig> config = new ArrayList<ColumnConfig>();
		// The name cell has three forms: plain text in read-only mode, an add button on Ajouter
		// rows, or the name with a delete button.
		ColumnConfig cf = new ColumnConfig("name", CONSTANTES.groupeInfoView(), 40);
		cf.setRenderer(new GridCellRenderer<ModelData>() {
			public Object render(final ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store,
					Grid<ModelData> grid)

			{
				// Read-only mode: compteAAF person and not in add mode.
				if (compteAff && !ajoutBln)
					return model.get(property).toString();
				// On an Ajouter row the label reads the ajouter text, a space, then the row's
				// category label.
				if ("OK".equals(model.get("Ajouter"))) {
					HorizontalPanel horizontalpanel = new HorizontalPanel();
					horizontalpanel.setSpacing(5);
					IconButton ajouterIconButton = new IconButton("app-icon-add22");
					ajouterIconButton.setId("Ajouter");
					ajouterIconButton.setBorders(false);
					ajouterIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
						public void componentSelected(IconButtonEvent ce)
						{
							// The row's category picks which dialog opens: class rows get the
							// filière, MEF, classe and matière dialog, discipline rows get the
							// discipline one.
							if (model.get("categorie").equals(CONSTANTES.classeLibelle()))
								msgBoxFiliereMefClasseMatiereParEtab.show();
							if (model.get("categorie").equals(CONSTANTES.discipline()))
								msgBoxDisciplineFonctionParEtab.show();

						}
					});
					horizontalpanel.add(ajouterIconButton);
					horizontalpanel.add(new Label(CONSTANTES.ajouter() + " " + model.get("categorie").toString()));
					return horizontalpanel;
				} else if (!CONSTANTES.filiere().equals(model.get("categorie")) && !CONSTANTES.mef().equals(model.get("categorie")) && !CONSTANTES.matiere().equals(model.get("categorie")) && !CONSTANTES.fonction().equals(model.get("categorie"))) {
					HorizontalPanel horizontalpanel = new HorizontalPanel();
					IconButton supprimerIconButton = null;
					supprimerIconButton = new IconButton("app-delete");
					supprimerIconButton.setId("supprimer");
					supprimerIconButton.setBorders(false);
					supprimerIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
						// The handler calls removeELementGrid only for class and discipline rows;
						// for other categories the click changes nothing.
						public void componentSelected(IconButtonEvent ce)
						{
							if (model.get("categorie").equals(CONSTANTES.classeLibelle()))
								removeELementGrid((ServiceData) model);
							if (model.get("categorie").equals(CONSTANTES.discipline()))
								removeELementGrid((ServiceData) model);
						}
					});
					horizontalpanel.add(new Label(model.get(property).toString()));
					horizontalpanel.add(supprimerIconButton);
					return horizontalpanel;
				} else
				{
					return model.get(property).toString();
				}

			}
		});
		config.add(cf);
		// The type cell holds the principal-teacher checkbox on real class rows and plain text on
		// every other row.
		cf = new ColumnConfig("type", CONSTANTES.relation(), 40);
		cf.setRenderer(new GridCellRenderer<ModelData>() {
			public Object render(final ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store,
					Grid<ModelData> grid)

			{
				try {

					// Read-only mode shows the stored type or an empty string when it is null.
					if (compteAff && !ajoutBln)
						if (model.get(property) != null)
							return model.get(property).toString();
						else
							return "";
					// These casts sit inside the outer try, so a value of another type falls back
					// to plain text through the catch below.
					Boolean profPrincipal = (Boolean) model.get("PROFESSEURS_PRINCIPAL");
					String categorieStr = (String) model.get("categorie");
					String ajoutStr = (String) model.get("Ajouter");
					boolean classeBln = false;
					boolean pasPremiereLigneAddln = false;
					try {
						classeBln = CONSTANTES.classeLibelle().equals(categorieStr);
						// Ajouter rows also use the class label as their category, so this test is
						// what keeps them from getting a checkbox.
						pasPremiereLigneAddln = !"OK".equals(ajoutStr);

					} catch (Exception e) {
						Log.error(e.getMessage(), e, e.getMessage());
					}

					if (classeBln && pasPremiereLigneAddln) {
						HorizontalPanel horizontalpanel = new HorizontalPanel();
						horizontalpanel.setSpacing(5);
						Label label = new Label(CONSTANTES.professeurPrincipalLibelle());
						CheckBox checkBox = new CheckBox();
						checkBox.setFieldLabel(CONSTANTES.professeurPrincipalLibelle());
						// The checkbox state is written straight into the row model without a
						// store update; setDonnneesScolarite reads it from the model when saving.
						checkBox.addListener(Events.Change, new Listener<BaseEvent>() {
							public void handleEvent(BaseEvent be)
							{
								try {
									if (((CheckBox) be.getSource()).getValue())
										model.set("PROFESSEURS_PRINCIPAL", Boolean.TRUE);
									else
										model.set("PROFESSEURS_PRINCIPAL", Boolean.FALSE);

								} catch (Exception e) {
									Log.error(e.getMessage(), e, e.getMessage());
								}
							}

						});
						try {
							// A missing flag counts as unchecked, as for class rows added through
							// addELementGrid, which never set it.
							if (profPrincipal == null) {
								checkBox.setValue(false);
							} else {
								checkBox.setValue(profPrincipal);
							}

						} catch (Exception e) {
							Log.error(e.getMessage(), e, e.getMessage());
						}
						horizontalpanel.add(label);
						horizontalpanel.add(checkBox);
						return horizontalpanel;
					} else
					{
						if (model.get(property) == null)
							return "";
						else
							return model.get(property).toString();
					}

				} catch (Exception e) {
					// Any failure in the branches above falls back to the plain property text, or
					// an empty string when it is null.
					Log.error(e.getMessage(), e, e.getMessage());
					if (model.get(property) != null)
						return model.get(property).toString();
					else
						return "";
				}
			}
		});
		config.add(cf);
		// Holds the grouping key; it is hidden further down as column index 2.
		config.add(new ColumnConfig("categorie", CONSTANTES.relation(), 20));

		GroupingView view = new GroupingView();
		view.setForceFit(true);
		view.setGroupRenderer(new GridGroupRenderer() {
			public String render(GroupColumnData data)
			{
				// Subtracts one when the last model in the group is an Ajouter row. For example,
				// two classes followed by the class Ajouter row show "(2 Items)", and a count of
				// exactly 1 uses "Item".
				int count = (data.models != null && data.models.size() != 0) ? data.models.size() : 0;
				if (data.models.size() != 0 && "OK".equals(data.models.get(data.models.size() - 1).get("Ajouter")))
					count--;
				String l = count == 1 ? "Item" : "Items";
				return data.group + " (" + count + " " + l + ")";
			}
		});
		@SuppressWarnings("unchecked")
		GroupingStore<ServiceData> storeGrid = new GroupingStore();
		// Grouping on the translated label makes the group headers show readable category names.
		storeGrid.groupBy("categorie");
		ColumnModel cm = new ColumnModel(config);
		grid = new Grid(storeGrid, cm);
		grid.setView(view);
		grid.setAutoHeight(true);
		grid.setHeight("100%");
		grid.setBorders(false);
		// Index 2 is the categorie column, the third added to config.
		grid.getColumnModel().getColumn(2).setHidden(true);
		contentPanel.add(grid);
		Log.debug("sortie getContent");
		return contentPanel;
	}

	/**
	 * Clears add mode; bind then sets compteAff from the person, so a compteAAF person gets a
	 * read-only grid.
	 */
	public void mettreEnModeConsultation(final PersonnesProfsData personnesProfsData)
	{
		ajoutBln = false;
		compteAff = false;
		this.bind(personnesProfsData);
	}

	/**
	 * Writes the grid's class, MEF and matière rows into the given person as relation lists and
	 * returns the same object.
	 */
	public PersonnesProfsData setDonnneesScolarite(final PersonnesProfsData profsDataPourSauvegarder)
	{
		Log.debug("entree setDonnneesScolarite");
		// classe
		List<RelClasseEnseignantData> relClasseEnseignantDataList = new ArrayList<RelClasseEnseignantData>();
		// Mef
		List<RelMefEtablissementEnseignantData> relMefEtablissementEnseignantDataList = new ArrayList<RelMefEtablissementEnseignantData>();
		// matières
		List<RelMatiereEtablissementEnseignantData> relMatiereEtablissementEnseignantDataList = new ArrayList<RelMatiereEtablissementEnseignantData>();

		List<ServiceData> serviceDataList = grid.getStore().getModels();
		// Rows with no id, which includes both Ajouter rows, are skipped. Filière, fonction,
		// discipline and group rows produce nothing here; disciplines come from the static list.
		for (ServiceData serviceData : serviceDataList) {
			if (serviceData.get("id") != null) {
				if (serviceData.get("categorie").equals(CONSTANTES.classeLibelle())) {
					List<MatiereData> matieresData = (List<MatiereData>) serviceData.get("matiere");
					// Each class row gives one relation per matière in its list. For example, a
					// class with two matières gives two relations sharing the same class and MEF
					// list, and a class with an empty list gives none.
					for (MatiereData matiereData : matieresData) {
						RelClasseEnseignantData relClasseEnseignantData = new RelClasseEnseignantData();
						relClasseEnseignantData.setPersEducNatData(profsDataPourSauvegarder);
						// The establishment always comes from the tree view's selection, even for
						// a person handled in the rattachement case.
						relClasseEnseignantData.setEtablissementData(EtablissementView.getEtablisementDto());
						ClasseData classeData = new ClasseData();
						classeData.setClasseId((Long) serviceData.get("id"));
						classeData.setCode((String) serviceData.get("name"));
						relClasseEnseignantData.setClasseData(classeData);
						relClasseEnseignantData.setLstMefData((List<MefData>) serviceData.get("mef"));
						relClasseEnseignantData.setMatiereData(matiereData);
						// Every class relation built here is marked as a teaching relation; only
						// the principal flag varies, and it falls back to false when absent.
						relClasseEnseignantData.setProfesseurEnseignement(true);
						if (serviceData.get("PROFESSEURS_PRINCIPAL") != null)
							relClasseEnseignantData.setProfesseurPrincipal((Boolean) serviceData.get("PROFESSEURS_PRINCIPAL"));
						else
							relClasseEnseignantData.setProfesseurPrincipal(Boolean.FALSE);
						relClasseEnseignantDataList.add(relClasseEnseignantData);
					}
				} else if (serviceData.get("categorie").equals(CONSTANTES.mef())) {
					RelMefEtablissementEnseignantData relMefEtablissementEnseignantData = new RelMefEtablissementEnseignantData();
					relMefEtablissementEnseignantData.setPersEducNatData(profsDataPourSauvegarder);
					relMefEtablissementEnseignantData.setEtablissementData(EtablissementView.getEtablisementDto());
					MefData mefData = new MefData();
					mefData.setMefId((Long) serviceData.get("id"));
					mefData.setLibelle((String) serviceData.get("name"));
					mefData.setNumeroMef((String) serviceData.get("numeroMef"));
					relMefEtablissementEnseignantData.setMefData(mefData);
					relMefEtablissementEnseignantDataList.add(relMefEtablissementEnseignantData);
				} else if (serviceData.get("categorie").equals(CONSTANTES.matiere())) {
					RelMatiereEtablissementEnseignantData relMatiereEtablissementEnseignantData = new RelMatiereEtablissementEnseignantData();
					relMatiereEtablissementEnseignantData.setPersEducNatData(profsDataPourSauvegarder);
					relMatiereEtablissementEnseignantData.setEtablissementData(EtablissementView.getEtablisementDto());
					MatiereData matiereData = new MatiereData();
					matiereData.setId((Long) serviceData.get("id"));
					matiereData.setLibelle((String) serviceData.get("name"));
					relMatiereEtablissementEnseignantData.setMatiereData(matiereData);
					relMatiereEtablissementEnseignantDataList.add(relMatiereEtablissementEnseignantData);
				}
			}
		}
		// These setters replace the person's lists outright, so relations no longer shown in the
		// grid are not kept.
		profsDataPourSauvegarder.setRelClasseEnseignantDataList(relClasseEnseignantDataList);
		profsDataPourSauvegarder.setRelMefEtablissementEnseignantDataList(relMefEtablissementEnseignantDataList);
		profsDataPourSauvegarder.setRelDisciplineFonctionEtablissementPersEducNatDataList(relDisciplineFonctionEtablissementPersEducNatDataList);
		profsDataPourSauvegarder.setRelMatiereEtablissementEnseignantDataList(relMatiereEtablissementEnseignantDataList);
		Log.debug("sortie setDonnneesScolarite");
		return profsDataPourSauvegarder;
	}

	/**
	 * Puts the view in add mode, so the renderers draw controls whatever compteAAF is, then loads
	 * the person.
	 */
	public void mettreEnModeAjout(final PersonnesProfsData personnesProfsData)
	{
		ajoutBln = true;
		compteAff = false;
		this.bind(personnesProfsData);

	}

	/**
	 * Merges the result of an add dialog into the grid without duplicating ids: type "FILIERE"
	 * expects class and matière data, type "discipline" expects a discipline and fonction
	 * relation.
	 */
	public static void addELementGrid(final String type, final BaseModel data)
	{
		if ("FILIERE".equals(type)) {
			Log.debug("--- DEVX ---  ADD Element in Grid - CLASSE");
			RelClasseMatiereEnseignantData relClasseMatiereEnseignantData = (RelClasseMatiereEnseignantData) data;
			if (relClasseMatiereEnseignantData != null) {
				boolean filiereTrouve = false;
				Set<Long> mefsDejaTrouves = new HashSet<Long>();
				Set<Long> matiereExist = new HashSet<Long>();
				Map<Long, ServiceData> classeExist = new HashMap<Long, ServiceData>();

				// A single pass over the store collects the ids already present, by category,
				// before anything is added.
				for (ServiceData gridServiceDataIt : grid.getStore().getModels()) {
					String categorieLigne = String.valueOf((Object) gridServiceDataIt.get("categorie"));
					// Only the first matching filière row is noted; the continue skips the other
					// tests, which could not match a filière row anyway.
					if (!filiereTrouve && CONSTANTES.filiere().equals(categorieLigne) && relClasseMatiereEnseignantData.getFiliereData().getId().equals(gridServiceDataIt.get("id"))) {
						filiereTrouve = true;
						continue;
					}
					if (CONSTANTES.mef().equals(categorieLigne)) {
						mefsDejaTrouves.add((Long) gridServiceDataIt.get("id"));
					}
					if (CONSTANTES.matiere().equals(categorieLigne)) {
						String matiereId = String.valueOf(gridServiceDataIt.get("id", "null"));

						if (!matiereId.equals("null"))
							matiereExist.add((Long) gridServiceDataIt.get("id"));
					}
					if (CONSTANTES.classeLibelle().equals(categorieLigne)) {
						String classeId = String.valueOf(gridServiceDataIt.get("id", "null"));
						String btn = String.valueOf(gridServiceDataIt.get("Ajouter", "null"));
						// Ajouter rows are left out here, because Long.valueOf on their missing id
						// would fail.
						if (!btn.equals("OK")) {
							classeExist.put(Long.valueOf(classeId), gridServiceDataIt);
						}
					}

				}

				// The filière row is added only once, however many times classes from it are
				// added.
				if (!filiereTrouve) {
					ServiceData serviceData = new ServiceData();
					serviceData.set("id", relClasseMatiereEnseignantData.getFiliereData().getId());
					serviceData.set("name", relClasseMatiereEnseignantData.getFiliereData().getLibelle());

					serviceData.set("categorie", CONSTANTES.filiere());
					grid.getStore().add(serviceData);
				}

				// MEF rows are deduplicated by MEF id against the rows found above.
				for (MefData mefDataIt : relClasseMatiereEnseignantData.getMefData()) {
					if (!mefsDejaTrouves.contains(mefDataIt.getMefId())) {
						ServiceData serviceData = new ServiceData();
						serviceData.set("id", mefDataIt.getMefId());
						serviceData.set("name", mefDataIt.getLibelle());
						serviceData.set("numeroMef", mefDataIt.getNumeroMef());
						serviceData.set("categorie", CONSTANTES.mef());
						Log.debug("--- DEVX ---  Ajout du mef : " + mefDataIt.getMefId());
						grid.getStore().add(serviceData);
					}
				}

				for (ClasseData classeDataIt : relClasseMatiereEnseignantData.getClassesData()) {
					Long classeId = classeDataIt.getClasseId();
					// A new class row gets its own copy of the matière list, so later merges into
					// it leave the dialog's list unchanged. FILIERE and mef are stored for
					// removeELementGrid to work out what must stay.
					if (!classeExist.containsKey(classeId)) { // AJOUT
						Log.debug("--- DEVX ---  AJOUT NEW CLASSE - " + classeId);
						ServiceData serviceData = new ServiceData();
						serviceData.set("id", classeId);
						serviceData.set("name", classeDataIt.getCode());
						serviceData.set("categorie", CONSTANTES.classeLibelle());
						List<MatiereData> listMatTmp = new ArrayList<MatiereData>();
						for (MatiereData m : relClasseMatiereEnseignantData.getMatieresData())
							listMatTmp.add(m);
						serviceData.set("matiere", listMatTmp);
						serviceData.set("FILIERE", relClasseMatiereEnseignantData.getFiliereData());
						serviceData.set("mef", relClasseMatiereEnseignantData.getMefData());
						grid.getStore().add(serviceData);

					} else {
						Log.debug("--- DEVX ---  UPDATE CLASSE - " + classeId);
						// classe deja existe dans le tableau
						// recuperation servicedata pour mettre à jour la liste
						// de matieres
						ServiceData serviceData = classeExist.get(classeId);

						// recuperation de la liste de matieres depuis le
						// serviceData
						@SuppressWarnings("unchecked")
						List<MatiereData> matieres = (List<MatiereData>) serviceData.get("matiere");
						Set<Long> newMatieres = new HashSet<Long>();
						for (MatiereData m : matieres)
							newMatieres.add(m.getId());

						// ajout des nouvelles matieres
						for (MatiereData m : relClasseMatiereEnseignantData.getMatieresData())
							if (newMatieres.add(m.getId())) {
								Log.debug("--- DEVX ---  UPDATE MATIERE IN CLASSE - " + m.getId());
								matieres.add(m);
							}
						serviceData.set("matiere", matieres);
						grid.getStore().update(serviceData);
					}
				}

				// Matière rows are deduplicated against the set gathered in the first pass, not
				// against rows added during this call.
				for (MatiereData matiereDataIt : relClasseMatiereEnseignantData.getMatieresData()) {
					if (!matiereExist.contains(matiereDataIt.getId())) {
						Log.debug(" --- DEVX ---  ADD MATIERE ID - " + matiereDataIt.getId());
						ServiceData serviceData = new ServiceData();
						serviceData.set("id", matiereDataIt.getId());
						serviceData.set("name", matiereDataIt.getLibelle());
						serviceData.set("categorie", CONSTANTES.matiere());
						grid.getStore().add(serviceData);
					} else
					{
						Log.debug("--- DEVX ---  MATIERE EXIST ALREADY, NOT ADD - " + matiereDataIt.getId());
					}
				}
				// Only logs the class rows and their matières; nothing in the grid changes.
				parcoursListe("ADD");
			}

			// ajout d'une discipline
		} else if (type.equals("discipline"))
		{
			// Rows with no id, such as the discipline Ajouter row, are left out of the set.
			Set<Long> disciplineExist = new HashSet<Long>();
			for (ServiceData gridServiceDataIt : grid.getStore().getModels()) {
				String categorieLigne = String.valueOf((Object) gridServiceDataIt.get("categorie"));

				if (categorieLigne.equals(CONSTANTES.discipline())) {
					String disciplineId = String.valueOf(gridServiceDataIt.get("id", "null"));
					if (!disciplineId.equals("null"))
						disciplineExist.add(Long.valueOf(disciplineId));

				}
			}
			RelDisciplineFonctionEtablissementPersEducNatData rel = (RelDisciplineFonctionEtablissementPersEducNatData) data;
			// Only the discipline id is checked, so a second fonction under a discipline already
			// in the grid is neither shown nor added to the relation list.
			if (!disciplineExist.contains(rel.getDisciplineData().getId())) {
				Log.debug("--- DEVX ---  Ajout Discipline - " + rel.getDisciplineData().getId());
				// fonction
				ServiceData serviceData = new ServiceData();
				// The fonction row stores its parent discipline id under "discipline" so
				// removeELementGrid can drop it together with that discipline.
				serviceData.set("id", rel.getFonctionData().getId());
				serviceData.set("name", rel.getFonctionData().getLibelleLong());
				serviceData.set("libelleCourt", rel.getFonctionData().getLibelleCourt());
				serviceData.set("categorie", CONSTANTES.fonction());
				// ajout de l'id discipline dans les fonctions
				// enfant
				serviceData.set("discipline", rel.getDisciplineData().getId());
				grid.getStore().add(serviceData);

				// discipline
				serviceData = new ServiceData();
				serviceData.set("id", rel.getDisciplineData().getId());
				serviceData.set("name", rel.getDisciplineData().getLibelle());
				serviceData.set("code", rel.getDisciplineData().getCode());
				serviceData.set("categorie", CONSTANTES.discipline());
				grid.getStore().add(serviceData);
				// Appending the relation is what gets it saved, since setDonnneesScolarite reads
				// disciplines from this list and not from the rows.
				relDisciplineFonctionEtablissementPersEducNatDataList.add(rel);
			}
		}
		grid.getView().refresh(true);
	}

	/**
	 * Removes a class or discipline row together with the derived rows that no remaining class or
	 * discipline still needs.
	 */
	public static void removeELementGrid(final ServiceData serviceData)
	{
		List<ServiceData> serviceDataList = grid.getStore().getModels();
		if (CONSTANTES.classeLibelle().equals(serviceData.get("categorie"))) {
			String classeIdStr = String.valueOf((Object) serviceData.get("id"));
			Log.debug("Parcours des services");
			Set<String> filieresIdKeep = new HashSet<String>();
			Set<String> mefIdKeep = new HashSet<String>();
			Set<String> matiereIdKeep = new HashSet<String>();
			// The keep sets gather the filière, MEF and matière ids still used by the other class
			// rows.
			for (ServiceData serviceDataDansStore : serviceDataList) {
				String dataCategorie = String.valueOf((Object) serviceDataDansStore.get("categorie"));
				String dataId = String.valueOf(serviceDataDansStore.get("id", "null"));
				// Skips Ajouter rows, rows of other categories and the class being removed; ids
				// are compared as strings.
				if ("OK".equals(serviceDataDansStore.get("Ajouter")) || !CONSTANTES.classeLibelle().equals(dataCategorie) || classeIdStr.equals(dataId))
					continue;
				FiliereData filiereDataDansStore = (FiliereData) serviceDataDansStore.get("FILIERE");
				filieresIdKeep.add(String.valueOf(filiereDataDansStore.getId()));
				List<MefData> mefDataDansStore = (List<MefData>) serviceDataDansStore.get("mef");
				for (MefData mef : mefDataDansStore)
					mefIdKeep.add(String.valueOf(mef.getMefId()));
				List<MatiereData> matieresDataDansStore = (List<MatiereData>) serviceDataDansStore.get("matiere");
				for (MatiereData mat : matieresDataDansStore)
					matiereIdKeep.add(String.valueOf(mat.getId()));
			}
			List<ServiceData> serviceDataList2 = grid.getStore().getModels();
			// The rows read before emptying the store are added back selectively below.
			grid.getStore().removeAll();
			String classeId = String.valueOf((Object) serviceData.get("id"));

			Log.debug(" --- DEVX --- MATIERE TO NOT SUPPR - " + matiereIdKeep.size());

			for (String id : matiereIdKeep)
				Log.debug("--- DEVX ---  MAT NOT SUPPR - " + id);

			Log.debug(" --- DEVX ---  MEF NOT TO SUPPR - " + mefIdKeep.size());

			for (String id : mefIdKeep)
				Log.debug(" --- DEVX ---  MEF NOT SUPPR - " + id);

			Log.debug(" --- DEVX ---  CLASSE SUPPR - CLASSEID " + classeId);

			// Example: removing class 10 with matières {1, 2} while class 11 has {2} drops the
			// class 10 row and the matière 1 row but keeps matière 2. Rows of other categories,
			// including Ajouter rows, are always put back.
			for (ServiceData serviceDataDansStore : serviceDataList2) {
				boolean ajoutOK = true;
				String dataId = String.valueOf(serviceDataDansStore.get("id", "null"));
				String dataCategorie = String.valueOf(serviceDataDansStore.get("categorie", "null"));
				Log.debug("CATEG - " + dataCategorie + " | DATA ID - " + dataId);
				if (CONSTANTES.classeLibelle().equals(dataCategorie) && classeId.equals(dataId))
					ajoutOK = false;
				else if (CONSTANTES.matiere().equals(dataCategorie))
				{
					// A matière, MEF or filière row stays only if some remaining class lists its
					// id, so such rows tied to no class are dropped as well.
					if (!matiereIdKeep.contains(dataId))
						ajoutOK = false;
				} else if (CONSTANTES.mef().equals(dataCategorie)) {
					if (!mefIdKeep.contains(dataId))
						ajoutOK = false;
				} else if (CONSTANTES.filiere().equals(dataCategorie))
					if (!filieresIdKeep.contains(dataId))
						ajoutOK = false;

				if (ajoutOK)
					grid.getStore().add(serviceDataDansStore);
			}
			parcoursListe("REMOVE");
		} else if (CONSTANTES.discipline().equals(serviceData.get("categorie")))
		{
			Log.debug("REMOVE DISCIPLINE");
			List<RelDisciplineFonctionEtablissementPersEducNatData> relEnlever = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>();
			// Matching relations are collected first and removed in a second loop, so the list is
			// not changed while it is being iterated.
			for (RelDisciplineFonctionEtablissementPersEducNatData rel : relDisciplineFonctionEtablissementPersEducNatDataList) {
				if (rel.getDisciplineData().getId().equals(serviceData.get("id")))
					relEnlever.add(rel);
			}

			for (RelDisciplineFonctionEtablissementPersEducNatData rel : relEnlever)
				relDisciplineFonctionEtablissementPersEducNatDataList.remove(rel);
			String idDiscipline = String.valueOf((Object) serviceData.get("id"));
			Log.debug("ID DISCIPLINE REMOVE - " + idDiscipline);
			List<ServiceData> datas = grid.getStore().getModels();
			grid.getStore().removeAll();
			// Drops the discipline row and each fonction row whose stored "discipline" id matches;
			// a fonction row without that field reads as "null" and is kept.
			for (ServiceData serviceDataDansStore : datas) {
				boolean ajoutOK = true;
				String categorie = String.valueOf((Object) serviceDataDansStore.get("categorie"));
				if (CONSTANTES.fonction().equals(categorie)) {
					String idFctDispline = String.valueOf((Object) serviceDataDansStore.get("discipline"));
					if (idDiscipline.equals(idFctDispline))
						ajoutOK = false;
				}
				if (CONSTANTES.discipline().equals(categorie)) {
					String idDisplineData = String.valueOf((Object) serviceDataDansStore.get("id"));
					if (idDiscipline.equals(idDisplineData))
						ajoutOK = false;
				}
				if (ajoutOK)
					grid.getStore().add(serviceDataDansStore);
			}
		}

		grid.getView().refresh(true);
	}

	/**
	 * Debug trace of each class row and its matière list; it reads the grid but changes nothing.
	 */
	public static void parcoursListe(final String name)
	{
		Log.debug("===== PARCOURS LISTE ====== " + name);
		for (ServiceData gridServiceDataIt : grid.getStore().getModels()) {
			String categorieLigne = String.valueOf((Object) gridServiceDataIt.get("categorie"));
			if (CONSTANTES.classeLibelle().equals(categorieLigne)) {
				String classeId = String.valueOf(gridServiceDataIt.get("id", "null"));
				String classeName = String.valueOf(gridServiceDataIt.get("name", "null"));
				String btn = String.valueOf(gridServiceDataIt.get("Ajouter", "null"));
				Log.debug("CLASSE - " + classeName + " - " + classeId + " | " + btn);
				// Ajouter rows are skipped because they have no matière list.
				if (!btn.equals("OK")) {
					List<MatiereData> matieres = (List<MatiereData>) gridServiceDataIt.get("matiere");
					int nb = 0;
					for (MatiereData m : matieres) {
						nb++;
						Log.debug(String.valueOf(nb) + " - " + m.getLibelle() + " - " + String.valueOf(m.getId()));
					}
				}
			}
		}
		Log.debug("===== END PARCOURS LISTE ====== " + name);
	}

}
