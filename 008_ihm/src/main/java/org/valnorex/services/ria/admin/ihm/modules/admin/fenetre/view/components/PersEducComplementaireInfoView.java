/*
 * Shows, in a grid grouped by category, the classes, MEFs, filières, matières, fonctions,
 * disciplines and other groups tied to one PersonnesProfsData, and turns the edited grid back into
 * relation lists for saving. bind fetches rows asynchronously, and setDonneesGrid swaps raw
 * category codes for display labels before filling the store. The dialogs, addELementGrid and
 * removeELementGrid then edit rows in place, and setDonnneesScolarite reads the store back when
 * saving. The grid, the discipline/fonction relation list and the two mode flags are static, so
 * every instance and the static add/remove methods share them, and getContent must have built the
 * grid before any of those run. Both cell renderers read the mode flags at draw time: when
 * compteAff is true and ajoutBln false, cells are plain text; otherwise add rows, delete buttons
 * and a principal-teacher checkbox appear.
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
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
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxDisciplineFonctionParEtab;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxFiliereMefClasseMatiereParEtab;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBox;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Vue contenant une grille avec les groupes sélectionnés.
 *
 */
public class PersEducComplementaireInfoView extends Vue2View {

    /**
     * Static, so one grid is shared by every instance and by the static add/remove methods; it
     * stays null until getContent runs, so each method that touches it needs getContent called
     * first.
     */
    private static Grid<ServiceData>               grid;
    private static final ConstantesServices        CONSTANTES = ConstantesProvider.getConstantes();
    public static final String ID_VUE = PersEducComplementaireInfoView.class.toString();
    private MsgBoxFiliereMefClasseMatiereParEtab msgBoxFiliereMefClasseMatiereParEtab = new MsgBoxFiliereMefClasseMatiereParEtab("personnel");
    private MsgBoxDisciplineFonctionParEtab msgBoxDisciplineFonctionParEtab = new MsgBoxDisciplineFonctionParEtab("personnel");
    /**
     * Static list of discipline/fonction relations for the person being edited: bind replaces it,
     * addELementGrid appends to it, removeELementGrid prunes it, and setDonnneesScolarite hands
     * this list to the saved object instead of reading grid rows.
     */
    private static List<RelDisciplineFonctionEtablissementPersEducNatData> relDisciplineFonctionEtablissementPersEducNatDataList = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>();
    private ArbresProxy                            arbresProxy                = new ArbresProxy();
    private AnnuaireProxy          annuaireProxy             = new AnnuaireProxy();
    /**
     * Read by both cell renderers: when true and ajoutBln is false, every cell renders as plain
     * text. bind sets it from the person's getCompteAAF and falls back to false.
     */
    private static boolean compteAff = true;
    /**
     * Set only by the two mode methods; when true, the renderers show edit widgets even if
     * compteAff is true.
     */
    private static boolean ajoutBln = false;
    /**
     * Per instance and reset at each bind; only a failed row load outside the attach case sets it.
     */
    private boolean chargementEnEchec = false;

    /**
     * True when the person's classes, MEFs and matières could not be loaded, so the grid does not
     * hold them and a save would erase them.
     */
    public boolean isChargementEnEchec() {
    	return chargementEnEchec;
    }

	@Override
    public void show() {
		super.show();
    }

    /**
     * Loads the rows and relation list for one person. With no id, compteAff stays false, so the
     * grid ends up holding just the two add rows and the relation list is emptied. With an id,
     * rows are fetched for the person and an etablissement, and on success the person is fetched
     * again for its discipline/fonction relations; both calls return through callbacks.
     */
    public void bind(final PersonnesProfsData personneProf) {
    	// Reset before each load, so a person without a compteAAF value, or without an id, falls
    	// into the editable mode where add rows are shown.
    	compteAff = false;
    	chargementEnEchec = false;
    	if (personneProf.getId() != null)
    	{
	    	if (personneProf.getCompteAAF() != null)
	    	{
	    		compteAff = personneProf.getCompteAAF();
	    	}
	    	// Attach case: the person's "etat" equals ETAT_RATTACHER. Rows are still fetched, but
	    	// both success callbacks throw the results away, so the grid starts without loaded
	    	// rows.
	    	final boolean rattachementCase = SelectionVueEtatData.ETAT_RATTACHER.equals(personneProf.get("etat"));
	    	final String etablissementIdStr;
	    	if (rattachementCase)
	    	{
	    		// In the attach case the etablissement id comes from the person itself; otherwise
	    		// it comes from the etablissement currently held by EtablissementView.
	    		etablissementIdStr = personneProf.getEtablissementData().getId();
	    	}
	    	else
	    	{
	    		etablissementIdStr = EtablissementView.getEtablisementDto().getId();
	    	}
	        arbresProxy.getListeInfoParEnseignant(personneProf.getId(), etablissementIdStr, new AsyncCallback<List<ServiceData>>() {

				@Override
				public void onFailure(Throwable caught) {
					// Only counts outside the attach case, because in that case a successful load
					// would be discarded anyway; callers can check isChargementEnEchec before
					// saving.
					chargementEnEchec = !rattachementCase;
					arbresProxy.sendNotification("TechErr_LAUNCH_ACTIVITY",
							new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
					// The grid is still reset here, so rows from a previously bound person do not
					// linger.
					setDonneesGrid(new ArrayList<ServiceData>());
					relDisciplineFonctionEtablissementPersEducNatDataList = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>();

				}

				@Override
				public void onSuccess(List<ServiceData> result) {
					setDonneesGrid(rattachementCase ? new ArrayList<ServiceData>() : result);
				    // Chained inside onSuccess, so the relation fetch starts only once the rows
				    // have arrived. A failure of this second call empties the relation list but
				    // leaves chargementEnEchec unchanged.
				    annuaireProxy.getPersEducParPersonneId(personneProf.getId(), new AsyncCallback<PersonnesProfsData>() {
						@Override
						public void onFailure(Throwable caught) {
							relDisciplineFonctionEtablissementPersEducNatDataList = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>();
						}

						@Override
						public void onSuccess(PersonnesProfsData result) {
							relDisciplineFonctionEtablissementPersEducNatDataList = rattachementCase ? new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>() : result.getRelDisciplineFonctionEtablissementPersEducNatDataList();
						}
					 });
				}
	        });
    	}
    	else
    	{
    		setDonneesGrid(new ArrayList<ServiceData>());
			relDisciplineFonctionEtablissementPersEducNatDataList = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>();
    	}
    	// Runs synchronously, right after the requests are sent and before either callback. Until
    	// a callback replaces it, the list holds the relations carried by personneProf itself, or
    	// an empty list when that is null.
    	if (personneProf.getRelDisciplineFonctionEtablissementPersEducNatDataList() != null)
    	{
    		relDisciplineFonctionEtablissementPersEducNatDataList = personneProf.getRelDisciplineFonctionEtablissementPersEducNatDataList();
    	}
    	else
    	{
    		relDisciplineFonctionEtablissementPersEducNatDataList = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>();
    	}

    }

    /**
     * Rewrites each row in place, swapping raw category codes such as "CLASSE", "MEF_STR" or
     * "matiere" for the localized labels that the rest of the class compares against, then
     * replaces the whole store content with the list. Every row needs a non-null "categorie",
     * CLASSE rows a non-null "type", and "etablissement" rows a non-null "name", because equals is
     * called on each. Rows with other codes keep their raw category and form their own group.
     */
    public void setDonneesGrid(final List<ServiceData> liste) {
    	Iterator<ServiceData> iterator  = liste.iterator();

    	ServiceData serviceData;
    	while (iterator.hasNext()){
    		serviceData= iterator.next();
    		if (serviceData.get("categorie").equals("CLASSE")){
    			serviceData.set("categorie", CONSTANTES.classeLibelle());
    			// Principal-teacher classes get a translated type and a true flag, and every other
    			// class gets false, so class rows coming from here always carry a Boolean for the
    			// checkbox renderer and for setDonnneesScolarite.
    			if (serviceData.get("type").equals("PROFESSEURS_PRINCIPAL"))
    			{
    				serviceData.set("type", CONSTANTES.professeurPrincipalLibelle());
    				serviceData.set("PROFESSEURS_PRINCIPAL",true);
    			}
    			else
    			{
    				serviceData.set("PROFESSEURS_PRINCIPAL",false);
    			}
    		}
    		else
    			if (serviceData.get("categorie").equals("GROUPES_ENSEIGNEMENT_FIELD")){
    				serviceData.set("categorie", CONSTANTES.groupeInfoView());
    			}
    			else if (serviceData.get("categorie").equals("FONCTION_FIELD"))
    			{
    				serviceData.set("categorie",CONSTANTES.fonction());
    			}
    			else if (serviceData.get("categorie").equals("discipline"))
    			{
    				serviceData.set("categorie",CONSTANTES.discipline());
    			}
    			else if (serviceData.get("categorie").equals("MEF_STR"))
    			{
    				serviceData.set("categorie",CONSTANTES.mef());
    			}
    			else if (serviceData.get("categorie").equals("matiere"))
    			{
    				serviceData.set("categorie",CONSTANTES.matiere());
    			}
    			else if (serviceData.get("categorie").equals("FILIERE"))
    			{
    				serviceData.set("categorie",CONSTANTES.filiere());
    			}
    			else if (serviceData.get("categorie").equals("etablissement")){
    				serviceData.set("categorie", CONSTANTES.etablissementTree());
    				// "PERS" and "PROF" group names get the label of the etablissement currently
    				// held by EtablissementView appended after a translated prefix.
    				if (((String)serviceData.get("name")).equals("PERS"))
    				{
    		    		serviceData.set("name", CONSTANTES.libelleGroupePersonnelEtab() + " " + EtablissementView.getEtablisementDto().getLabel());
    				}
    				else
    					if (((String)serviceData.get("name")).equals("PROF"))
    		    		{
    		    			serviceData.set("name",  CONSTANTES.libelleGroupeEnseignantEtab() + " " +  EtablissementView.getEtablisementDto().getLabel());
    		    		}
    			}
    	}
    	// Clearing first keeps rows from piling up when bind runs again.
    	grid.getStore().removeAll();
    	grid.getStore().add(liste);
    	// In editable mode, two rows marked "Ajouter"="OK" are appended, one under the classe
    	// label and one under the discipline label. The name renderer draws them as add buttons,
    	// and the group header leaves them out of the count when they are the last row of their
    	// group.
    	if (!compteAff)
    	{
    		ServiceData ajouterServiceData = new ServiceData(CONSTANTES.classeLibelle(), "zz","");
    		ajouterServiceData.set("Ajouter", "OK");
    		grid.getStore().add(ajouterServiceData);
    		ajouterServiceData = new ServiceData(CONSTANTES.discipline(), "zz",	"");
    		ajouterServiceData.set("Ajouter", "OK");
    		grid.getStore().add(ajouterServiceData);

    	}
    }

    /**
     * Builds the panel and the static grid: a GroupingStore grouped by "categorie", rendered
     * "name" and "type" columns, a hidden "categorie" column, and a GroupingView whose group
     * headers show item counts. Calling it again on any instance replaces the grid that all the
     * static methods work on.
     */
    @Override
    public Component getContent() {
    	Log.debug("entree getContent");
        setItemId(ID_VUE);
        setText(CONSTANTES.scolariteViewTitre());
        setScrollMode(Style.Scroll.AUTO);
        ContentPanel contentPanel = new ContentPanel();
        contentPanel.setAutoHeight(true);
        contentPanel.setAutoWidth(true);
        contentPanel.setLayout(new FitLayout());
        GroupingStore<ServiceData> storeGrid = new GroupingStore<ServiceData>();
        // The grouping key is the localized label written by setDonneesGrid or addELementGrid, so
        // all rows with the same label share one group.
        storeGrid.groupBy("categorie");
        List<ColumnConfig> config = new ArrayList<ColumnConfig>();
        // Because forceFit is set on the view, the widths 40, 40 and 20 work as proportions of the
        // grid width, not as fixed pixels.
        ColumnConfig cf = new ColumnConfig("name", CONSTANTES.groupeInfoView(), 40);

        // Name column renderer, evaluated at every draw. In read-only mode it returns the text.
        // Otherwise, add rows get an add button; filière, MEF, matière and fonction rows get plain
        // text; every other row gets its text followed by a delete button.
        cf.setRenderer(new GridCellRenderer<ModelData>() {

        	// This set belongs to the renderer instance and is cleared whenever row 0 is rendered,
        	// so each full redraw starts afresh. Once a subject name has been rendered, every later
        	// subject cell with the same name renders as null (an empty cell). For example, two
        	// subject rows both named "Maths" show text only once.
        	Set<String> lstMatieres = new HashSet<String>();

            public Object render(final ModelData model, String property, ColumnData config, final int rowIndex,
                    final int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
            	if (rowIndex == 0) {
            		lstMatieres.clear();
            	}
            	if (PersEducComplementaireInfoView.compteAff && !PersEducComplementaireInfoView.ajoutBln){
            	return model.get(property).toString();
            	}
            	else{
            		// Add row: the button opens the filière/MEF/classe/matière dialog for the
            		// classe group or the discipline/fonction dialog for the discipline group. The
            		// label is the add text followed by the row's category label.
            		if ("OK".equals(model.get("Ajouter"))) {
                		HorizontalPanel horizontalpanel = new HorizontalPanel();
                		horizontalpanel.setSpacing(5);
                		IconButton ajouterIconButton = new IconButton("app-icon-add22");
                		ajouterIconButton.setId("Ajouter");
                		ajouterIconButton.setBorders(false);
                		ajouterIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {

                			public void componentSelected(IconButtonEvent ce) {
                				if (model.get("categorie").equals(CONSTANTES.classeLibelle())){
                					msgBoxFiliereMefClasseMatiereParEtab.show();
                				}
                				if (model.get("categorie").equals(CONSTANTES.discipline())){
                					msgBoxDisciplineFonctionParEtab.show();
                				}

                			}

                		});

                		horizontalpanel.add(ajouterIconButton);

                		Label labelTmpLabel = new Label(CONSTANTES.ajouter() + " " + model.get("categorie").toString());
                		horizontalpanel.add(labelTmpLabel);

                		return horizontalpanel;
                	}
                	else
                		if (CONSTANTES.filiere().equals(model.get("categorie")) ||
                				CONSTANTES.mef().equals(model.get("categorie")) ||
                				CONSTANTES.matiere().equals(model.get("categorie")) ||
                				CONSTANTES.fonction().equals(model.get("categorie")) )
                		{
                			if (CONSTANTES.matiere().equals(model.get("categorie")))
                    			{
                    				if (!lstMatieres.contains(model.get(property).toString())){
                    					lstMatieres.add(model.get(property).toString());
                    				}
                    				else return null;
                    			}
                			return model.get(property).toString();
                		}
                		else {
                			// The delete listener calls removeELementGrid only when the row's
                			// category is the classe or discipline label.
                			HorizontalPanel horizontalpanel = new HorizontalPanel();
                			IconButton supprimerIconButton = null;
                			supprimerIconButton = new IconButton("app-delete");
                			supprimerIconButton.setId("supprimer");
                			supprimerIconButton.setBorders(false);
                			supprimerIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {

                				public void componentSelected(IconButtonEvent ce) {
                					if (model.get("categorie").equals(CONSTANTES.classeLibelle())){
                						removeELementGrid(((ServiceData)model));
                					}
                					if (model.get("categorie").equals(CONSTANTES.discipline())){
                						removeELementGrid(((ServiceData)model));
                					}
                				}

                			});

                			horizontalpanel.add(new Label(model.get(property).toString()));
                			horizontalpanel.add(supprimerIconButton);
                			return horizontalpanel;
                		}
            	}
            }
        });
        config.add(cf);
        cf = new ColumnConfig("type", CONSTANTES.relation(), 40);
        // Type column renderer. In read-only mode it shows the type, or an empty string when the
        // type is null. In edit modes, class rows other than add rows get a principal-teacher
        // checkbox, and every other row shows its text. The outer catch falls back to the plain
        // value, so an exception while building widgets still yields a readable cell.
        cf.setRenderer(new GridCellRenderer<ModelData>() {

            public Object render(final ModelData model, String property, ColumnData config, final int rowIndex,
                    final int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
            	try {
                	if (PersEducComplementaireInfoView.compteAff && !PersEducComplementaireInfoView.ajoutBln){
                		if (model.get(property) != null){
                			return model.get(property).toString();
                		}
                		else
                		{
                			return "";
                		}
                	}
                	else{
                		// Can be null for class rows added through addELementGrid, which never set
                		// this flag; in that case the checkbox starts unchecked.
                		Boolean profPrincipal = (Boolean) model.get("PROFESSEURS_PRINCIPAL");

                		String categorieStr = (String) model.get("categorie");
                		String ajoutStr = (String) model.get("Ajouter");

                		boolean classeBln = false;
                		boolean pasPremiereLigneAddln = false;

                		try{
                			classeBln = CONSTANTES.classeLibelle().equals(categorieStr);
                			pasPremiereLigneAddln = !"OK".equals(ajoutStr);
                		}catch(Exception e)
                		{
                			Log.error(e.getMessage(), e, e.getMessage());
                		}

                		if (classeBln && pasPremiereLigneAddln) {
                			HorizontalPanel horizontalpanel = new HorizontalPanel();
                			horizontalpanel.setSpacing(5);
                			Label label = new Label(CONSTANTES.professeurPrincipalLibelle());

                			final CheckBox checkBox = new CheckBox();
                			checkBox.setFieldLabel(CONSTANTES.professeurPrincipalLibelle());
                			// Writes straight onto the row model, which setDonnneesScolarite reads
                			// when the person is saved.
                			checkBox.addListener(Events.Change, new Listener<BaseEvent>() {
                				public void handleEvent(BaseEvent be) {
                					try{
                						if (((CheckBox) be.getSource()).getValue())
                						{
                							model.set("PROFESSEURS_PRINCIPAL", true);

                						} else {
                							model.set("PROFESSEURS_PRINCIPAL", false);
                						}
                					}catch(Exception e)
                					{
                						Log.error(e.getMessage(), e, e.getMessage());
                					}
                				}
                			});
                			try{
                				if (profPrincipal == null){
                					checkBox.setValue(false);
                				}
                				else
                				{
                					checkBox.setValue(profPrincipal);
                				}
                			}catch(Exception e)
                			{
                				Log.error(e.getMessage(), e, e.getMessage());
                			}
                			horizontalpanel.add(label);
                			horizontalpanel.add(checkBox);
                			return horizontalpanel;
                		}
                		else {
                			if (model.get(property) == null){
                				return "";
                			}
                			else
                			{
                				return model.get(property).toString();
                			}
                		}

                	}
				} catch (Exception e) {
					Log.error(e.getMessage(), e, e.getMessage());
					if (model.get(property) != null){
						return model.get(property).toString();
					}
					else
					{
						return "";
					}
				}

            }});
        config.add(cf);
        config.add(new ColumnConfig("categorie", CONSTANTES.relation(), 20));

        ColumnModel cm = new ColumnModel(config);

        GroupingView view = new GroupingView();
        view.setForceFit(true);

        view.setGroupRenderer(new GridGroupRenderer() {
            public String render(GroupColumnData data) {
            	// Example: a classe group with two classes whose last row is its add row starts at
            	// 3 and drops to 2, so the header reads "<label> (2 Items)"; a single counted row
            	// reads "(1 Item)".
            	int count = (data.models == null || data.models.size() == 0) ? 0 : data.models.size();

            	// La ligne d'ajout n'est pas comptee
            	if ( data.models.size() != 0 && "OK".equals(data.models.get(data.models.size() - 1).get("Ajouter")))
                {
                	count = count - 1;
                }

                String l = count == 1 ? "Item" : "Items";

                return data.group + " (" + count + " " + l + ")";
            }
          });

        grid = new Grid<ServiceData>(storeGrid, cm);
        grid.setView(view);
        grid.setAutoHeight(true);
        grid.setHeight("100%");
        grid.setBorders(false);

        // Column index 2 is categorie; it only drives grouping, and its value already appears in
        // each group header.
        grid.getColumnModel().getColumn(2).setHidden(true);

        contentPanel.add(grid);
        Log.debug("sortie getContent");
        return contentPanel;
    }

    /**
     * Switches the renderers to edit widgets and reloads. bind then resets compteAff from the
     * person, so ajoutBln is what keeps edit widgets visible for a person whose compteAAF is true.
     */
    public void mettreEnModeAjout(PersonnesProfsData personnesProfsData){
    	ajoutBln = true;
    	compteAff = false;
    	bind(personnesProfsData);
    }

    /**
     * Clears ajoutBln, so after bind the cells are plain text exactly when the person's compteAAF
     * is true.
     */
    public void mettreEnModeConsultation(PersonnesProfsData personnesProfsData){
    	ajoutBln = false;
    	compteAff = false;
    	bind(personnesProfsData);
    }

    /**
     * Builds the class, MEF and matière relation lists from grid rows that have an "id", sets them
     * together with the static discipline/fonction list on the given object, and returns that same
     * object. Rows are matched by localized category label, so filière, fonction, discipline and
     * group rows produce nothing here. Each list is replaced outright, so anything absent from the
     * grid is absent from the saved data.
     */
    public PersonnesProfsData setDonnneesScolarite(PersonnesProfsData persDataPourSauvegarder){
    	List<RelClasseEnseignantData> relClasseEnseignantDataList = new ArrayList<RelClasseEnseignantData>();
    	List<RelMefEtablissementEnseignantData> relMefEtablissementEnseignantDataList = new ArrayList<RelMefEtablissementEnseignantData>();
    	List<RelMatiereEtablissementEnseignantData> relMatiereEtablissementEnseignantDataList = new ArrayList<RelMatiereEtablissementEnseignantData>();
    	List<ServiceData> serviceDataList = grid.getStore().getModels();
    	Iterator<ServiceData> iterator = serviceDataList.iterator();

    	while (iterator.hasNext()) {
    		ServiceData serviceData = iterator.next();
    		if (serviceData.get("id") != null){
    			if (serviceData.get("categorie").equals(CONSTANTES.classeLibelle())){
    				// One relation per matière of the class: a class row with matières 5 and 7
    				// yields two RelClasseEnseignantData, both carrying the class id, the class
    				// code and the row's MEF list. The row must therefore hold a non-null
    				// "matiere" list.
    				List<MatiereData> matieresData = (List<MatiereData>) serviceData.get("matiere");
    				for (MatiereData matiereData:matieresData){
	    				RelClasseEnseignantData relClasseEnseignantData = new RelClasseEnseignantData();
	    				relClasseEnseignantData.setPersEducNatData(persDataPourSauvegarder);
	    				relClasseEnseignantData.setEtablissementData(EtablissementView.getEtablisementDto());
	    				ClasseData classeData = new ClasseData();
	    				classeData.setClasseId((Long) serviceData.get("id"));

	    				classeData.setCode((String) serviceData.get("name"));
	    				relClasseEnseignantData.setClasseData(classeData);
	    				relClasseEnseignantData.setLstMefData((List<MefData>) serviceData.get("mef"));
	    				relClasseEnseignantData.setMatiereData(matiereData);
	    				relClasseEnseignantData.setProfesseurEnseignement(true);
	    				// Rows from setDonneesGrid always hold a Boolean here; rows added through
	    				// addELementGrid may hold none, which saves as false.
	    				if ((serviceData.get("PROFESSEURS_PRINCIPAL") != null))
	    				{
	    					relClasseEnseignantData.setProfesseurPrincipal((Boolean) serviceData.get("PROFESSEURS_PRINCIPAL"));
	    				}
	    				else
	    					relClasseEnseignantData.setProfesseurPrincipal(false);
	    				relClasseEnseignantDataList.add(relClasseEnseignantData);
    				}
    			}
    			else
    				if (serviceData.get("categorie").equals(CONSTANTES.mef())){
    					RelMefEtablissementEnseignantData relMefEtablissementEnseignantData = new RelMefEtablissementEnseignantData();
    					relMefEtablissementEnseignantData.setPersEducNatData(persDataPourSauvegarder);
        				relMefEtablissementEnseignantData.setEtablissementData(EtablissementView.getEtablisementDto());
        				MefData mefData = new MefData();
        				mefData.setMefId((Long) serviceData.get("id"));
        				mefData.setLibelle((String) serviceData.get("name"));
        				mefData.setNumeroMef((String)serviceData.get("numeroMef"));
        				relMefEtablissementEnseignantData.setMefData(mefData);
        				relMefEtablissementEnseignantDataList.add(relMefEtablissementEnseignantData);
    				}
    				else
    					if (serviceData.get("categorie").equals(CONSTANTES.matiere())){
    						RelMatiereEtablissementEnseignantData relMatiereEtablissementEnseignantData = new RelMatiereEtablissementEnseignantData();
    						relMatiereEtablissementEnseignantData.setPersEducNatData(persDataPourSauvegarder);
        					relMatiereEtablissementEnseignantData.setEtablissementData(EtablissementView.getEtablisementDto());
        					MatiereData matiereData = new MatiereData();
        					matiereData.setId((Long) serviceData.get("id"));
        					matiereData.setLibelle((String) serviceData.get("name"));
        					relMatiereEtablissementEnseignantData.setMatiereData(matiereData);
        					relMatiereEtablissementEnseignantDataList.add(relMatiereEtablissementEnseignantData);
    					}
    		}

    	}
    	persDataPourSauvegarder.setRelClasseEnseignantDataList(relClasseEnseignantDataList);
    	persDataPourSauvegarder.setRelMefEtablissementEnseignantDataList(relMefEtablissementEnseignantDataList);
    	// The discipline/fonction relations come from the static list, not from grid rows.
    	persDataPourSauvegarder.setRelDisciplineFonctionEtablissementPersEducNatDataList(relDisciplineFonctionEtablissementPersEducNatDataList);
    	persDataPourSauvegarder.setRelMatiereEtablissementEnseignantDataList(relMatiereEtablissementEnseignantDataList);
    	return persDataPourSauvegarder;
    }

    /**
     * Accepts type "FILIERE" with a RelClasseMatiereEnseignantData, or "discipline" with a
     * RelDisciplineFonctionEtablissementPersEducNatData, and appends the matching rows to the
     * static grid. Any other non-null type does nothing, and a null type throws on the second
     * comparison.
     */
    public static void addELementGrid(String type, BaseModel data){
    	if ("FILIERE".equals(type))
		{
			RelClasseMatiereEnseignantData relClasseMatiereEnseignantData = (RelClasseMatiereEnseignantData) data;

			if (relClasseMatiereEnseignantData != null)
	    	{

				// Voir si la filiere est deja saisie
				boolean filiereTrouve = false;
				// Voir si le mef est deja saisie
				boolean mefTrouve = false;
				Set<Long> mefsDejaTrouves = new HashSet<Long>();

				// A single pass stops checking filière rows once a match is found and collects the
				// ids of existing MEF rows. Example: adding MEFs 10 and 11 when the grid already
				// has a MEF 10 row adds a row only for 11.
				for (ServiceData gridServiceDataIt : grid.getStore().getModels())
				{
					if (!filiereTrouve && CONSTANTES.filiere().equals(gridServiceDataIt.get("categorie")))
					{
						if (relClasseMatiereEnseignantData.getFiliereData().getId().equals(gridServiceDataIt.get("id")))
						{
							filiereTrouve = true;
						}
					}
					else if (CONSTANTES.mef().equals(gridServiceDataIt.get("categorie")))
					{
						mefsDejaTrouves.add((Long)gridServiceDataIt.get("id"));
					}

				}

				// On ajoute la filiere si besoin
				if (!filiereTrouve)
				{
					ServiceData serviceData = new ServiceData();
					serviceData.set("id", relClasseMatiereEnseignantData.getFiliereData().getId());
					serviceData.set("name", relClasseMatiereEnseignantData.getFiliereData().getLibelle());
					serviceData.set("categorie", CONSTANTES.filiere());
					grid.getStore().add(serviceData);
				}

				// On ajoute les mefs, les classes et les matieres
				for (MefData mefDataIt : relClasseMatiereEnseignantData.getMefData())
				{
					if (!mefsDejaTrouves.contains(mefDataIt.getMefId()))
					{
						ServiceData serviceData = new ServiceData();
						serviceData.set("id", mefDataIt.getMefId());
						serviceData.set("name", mefDataIt.getLibelle());
						serviceData.set("numeroMef", mefDataIt.getNumeroMef());
						serviceData.set("categorie", CONSTANTES.mef());
						grid.getStore().add(serviceData);
					}
				}

				// Class and matière rows are added without duplicate checks. Repeated matière
				// names are hidden by the name renderer, and each class row keeps references to
				// the shared matière list, filière and MEF list.
				for (ClasseData classeDataIt : relClasseMatiereEnseignantData.getClassesData())
				{
    				ServiceData serviceData = new ServiceData();
    				serviceData.set("id", classeDataIt.getClasseId());
    				serviceData.set("name", classeDataIt.getCode());
					serviceData.set("categorie", CONSTANTES.classeLibelle());
					// These three keys are what setDonnneesScolarite and removeELementGrid read
					// back from a class row.
					serviceData.set("matiere", relClasseMatiereEnseignantData.getMatieresData());
					serviceData.set("FILIERE", relClasseMatiereEnseignantData.getFiliereData());
					serviceData.set("mef", relClasseMatiereEnseignantData.getMefData());

					grid.getStore().add(serviceData);
				}

				for (MatiereData matiereDataIt : relClasseMatiereEnseignantData.getMatieresData())
				{
    				ServiceData serviceData = new ServiceData();
    				serviceData.set("id", matiereDataIt.getId());
    				serviceData.set("name", matiereDataIt.getLibelle());
					serviceData.set("categorie", CONSTANTES.matiere());
					grid.getStore().add(serviceData);
				}

	    	}

		}
		else if (type.equals("discipline"))
    	{
			// Adds one fonction row and one discipline row without duplicate checks, then appends
			// the relation so it is saved and can later be pruned by removeELementGrid.
			RelDisciplineFonctionEtablissementPersEducNatData rel = (RelDisciplineFonctionEtablissementPersEducNatData) data;

			ServiceData serviceData = new ServiceData();
			serviceData.set("id", rel.getFonctionData().getId());
	    	serviceData.set("name", rel.getFonctionData().getLibelleLong());
	    	serviceData.set("libelleCourt", rel.getFonctionData().getLibelleCourt());
	    	serviceData.set("categorie", CONSTANTES.fonction());
	    	grid.getStore().add(serviceData);

	    	serviceData = new ServiceData();
	    	serviceData.set("id", rel.getDisciplineData().getId());
	    	serviceData.set("name", rel.getDisciplineData().getLibelle());
	    	serviceData.set("code", rel.getDisciplineData().getCode());
	    	serviceData.set("categorie", CONSTANTES.discipline());
	    	grid.getStore().add(serviceData);
	    	relDisciplineFonctionEtablissementPersEducNatDataList.add(rel);

    	}



    }

    /**
     * Removes a class, fonction or discipline row together with the rows that only it needed; for
     * any other category it removes rows with the same category and id. For a class, the filière,
     * MEF and matière rows survive while another class row still refers to them.
     */
    public static void removeELementGrid(ServiceData serviceData){

		List<ServiceData> serviceDataList = grid.getStore().getModels();

		if (CONSTANTES.classeLibelle().equals(serviceData.get("categorie")))
		{
			FiliereData filiereData = (FiliereData) serviceData.get("FILIERE");
			List<MefData> mefData = (List<MefData>) serviceData.get("mef");
			List<MatiereData> matieresData = (List<MatiereData>) serviceData.get("matiere");
			boolean keepFiliere = false;
			boolean keepMef = false;

			ServiceData serviceFiliereData = null;
			ServiceData serviceMefData = null;
			ServiceData serviceClasseData = null;

			if (matieresData != null)
			{
				// Par défaut, on supprimera toutes les matieres de la classe
				for (MatiereData matiereDataIt : matieresData)
				{
					// The marks are written onto the MatiereData and MefData objects themselves
					// under "keep"; each starts false for the removed class and is flipped to true
					// by the scan below.
					matiereDataIt.set("keep", Boolean.FALSE);
				}
			}

			Log.debug("Par defaut on dit que l'on veut supprimer tous les mefs");
			if (mefData != null)
			{
				// Par défaut, on supprimera tous les mefs de la classe
				for (MefData mefDataIt : mefData)
				{
					Log.debug("Par defaut on doit supprimer le mef : " + mefDataIt.getLibelle() );
					mefDataIt.set("keep", Boolean.FALSE);
				}
			}

			Log.debug("Parcours des services");
			for (ServiceData serviceDataDansStore : serviceDataList)
			{
				// Compares only against other real class rows: add rows and the class being
				// removed are skipped. Those rows must carry a non-null "FILIERE" when filiereData
				// is set, and non-null "mef" and "matiere" lists when the removed class has them,
				// because each is dereferenced.
				if (!"OK".equals(serviceDataDansStore.get("Ajouter")) && CONSTANTES.classeLibelle().equals(serviceDataDansStore.get("categorie")) && !serviceData.get("id").equals(serviceDataDansStore.get("id")))
				{
					FiliereData filiereDataDansStore = (FiliereData) serviceDataDansStore.get("FILIERE");
					List<MefData> mefDataDansStore = (List<MefData>) serviceDataDansStore.get("mef");
					List<MatiereData> matieresDataDansStore = (List<MatiereData>) serviceDataDansStore.get("matiere");

					if (!keepFiliere && filiereData != null && filiereData.getId().equals(filiereDataDansStore.getId()))
					{
						keepFiliere = true;
					}

					if (mefData != null)
					{
						for (MefData mefDataIt : mefData)
						{
							for (MefData mefDataDansStoreIt : mefDataDansStore)
							{
								if (mefDataIt.getMefId().equals(mefDataDansStoreIt.getMefId()))
								{
									Log.debug("Il ne faut pas supprimer le mef : " + mefDataIt.getLibelle());
									mefDataIt.set("keep", Boolean.TRUE);
									break;
								}
							}
						}
					}

					if (matieresData != null)
					{
						for (MatiereData matiereDataIt : matieresData)
						{
							// Une matiere encore utilisee par une autre classe est conservee
							if (!Boolean.TRUE.equals(matiereDataIt.get("keepMatiere")))
							{
								for (MatiereData matiereDataDansStoreIt : matieresDataDansStore)
								{
									if (matiereDataIt.getId().equals(matiereDataDansStoreIt.getId()))
									{
										matiereDataIt.set("keep", Boolean.TRUE);
										break;
									}
								}
							}
						}
					}
				}

				// The same pass also picks up the first filière row matching the removed class's
				// filière and the class row itself.
				if (serviceFiliereData == null && CONSTANTES.filiere().equals(serviceDataDansStore.get("categorie"))
						&& filiereData != null && filiereData.getId().equals(serviceDataDansStore.get("id")))
				{
					serviceFiliereData = serviceDataDansStore;
				}
				if (serviceMefData == null && CONSTANTES.mef().equals(serviceDataDansStore.get("categorie")))
				{
					serviceMefData = serviceDataDansStore;
				}
				if (serviceClasseData == null && CONSTANTES.classeLibelle().equals(serviceDataDansStore.get("categorie")) && serviceData.get("id").equals(serviceDataDansStore.get("id")))
				{
					serviceClasseData = serviceDataDansStore;
				}

			}

			// Example: classes A (MEFs 10 and 11, matière 5) and B (MEF 10, matière 7) share a
			// filière. Removing A keeps MEF 10 and the filière, because B refers to them, and
			// removes the MEF 11 row, the matière 5 row and A's own row.
			List<ServiceData> matieresServiceData = new ArrayList<ServiceData>();
			for (ServiceData serviceDataDansStore : serviceDataList)
			{
				if (!"OK".equals(serviceDataDansStore.get("Ajouter")) && matieresData != null && CONSTANTES.matiere().equals(serviceDataDansStore.get("categorie")))
				{

					for (MatiereData matiereDataIt : matieresData)
					{
						if (!Boolean.TRUE.equals(matiereDataIt.get("keep")) && matiereDataIt.getId().equals(serviceDataDansStore.get("id")))
						{
							matieresServiceData.add(serviceDataDansStore);
							break;
						}
					}
				}
			}

			List<ServiceData> mefsServiceData = new ArrayList<ServiceData>();
			for (ServiceData serviceDataDansStore : serviceDataList)
			{
				if (!"OK".equals(serviceDataDansStore.get("Ajouter")) && mefData != null && CONSTANTES.mef().equals(serviceDataDansStore.get("categorie")))
				{

					for (MefData mefDataIt : mefData)
					{
						if (!Boolean.TRUE.equals(mefDataIt.get("keep")) && mefDataIt.getMefId().equals(serviceDataDansStore.get("id")))
						{
							mefsServiceData.add(serviceDataDansStore);
							break;
						}
					}
				}
			}

			// Removal starts only after every scan has finished, so all the scans read an
			// unchanged store.
			for (ServiceData matieresService : matieresServiceData)
			{
				grid.getStore().remove(matieresService);
			}

			if (!keepFiliere && serviceFiliereData != null)
	    	{
				Log.debug("Suppression de la filiere : " + serviceFiliereData.toString());
	    		grid.getStore().remove(serviceFiliereData);
	    	}

			for (ServiceData mefService : mefsServiceData)
			{
				grid.getStore().remove(mefService);
			}

			if (serviceClasseData != null)
	    	{
	    		grid.getStore().remove(serviceClasseData);
	    	}

			// Full redraw: row 0 is rendered again, so the name renderer rebuilds its subject set
			// and decides afresh which remaining matière rows show their name.
			grid.getView().refresh(true);
		}
		else if (CONSTANTES.fonction().equals(serviceData.get("categorie")))
    	{
			// Drops every relation with this fonction from the static list; a discipline whose id
			// no longer appears in any remaining relation also loses its row. Example: with
			// relations (F1, D1) and (F2, D1), removing F1 drops the first relation but keeps the
			// D1 row, because (F2, D1) remains.
			List<RelDisciplineFonctionEtablissementPersEducNatData> relEnlever = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>();

			// Il y a certains cas ou il faudra supprimer la discipline correpondante
			List<Long> disciplineAsupprimer = new ArrayList<Long>();

			for (RelDisciplineFonctionEtablissementPersEducNatData rel : relDisciplineFonctionEtablissementPersEducNatDataList)
			{
				if (rel.getFonctionData().getId().equals((Long) serviceData.get("id")))
				{
					relEnlever.add(rel);
				}
			}


			// Done in a separate loop, because removing from an ArrayList while a for-each loop
			// walks it throws ConcurrentModificationException.
			for (RelDisciplineFonctionEtablissementPersEducNatData rel : relEnlever)
			{
				relDisciplineFonctionEtablissementPersEducNatDataList.remove(rel);
			}

			for (RelDisciplineFonctionEtablissementPersEducNatData relSupprimer : relEnlever)
			{
				boolean disciplineReste = false;
				for (RelDisciplineFonctionEtablissementPersEducNatData relFinaux : relDisciplineFonctionEtablissementPersEducNatDataList)
				{
					if (relSupprimer.getDisciplineData().getId().equals(relFinaux.getDisciplineData().getId()))
					{
						disciplineReste = true;
					}
				}
				if (!disciplineReste)
				{
					disciplineAsupprimer.add(relSupprimer.getDisciplineData().getId());
				}
			}

			// Ensuite, on recherche les lignes de la grille a supprimer
			ServiceData fonctionServiceData = null;
			ServiceData disciplineServiceData = null;
			// Each variable ends up holding the last matching row, so one fonction row and at most
			// one discipline row are removed per call.
			for (ServiceData serviceDataDansStore : serviceDataList)
			{
				if (CONSTANTES.fonction().equals(serviceDataDansStore.get("categorie")) &&
						((Long) serviceData.get("id")).equals(serviceDataDansStore.get("id")))
				{
					fonctionServiceData = serviceDataDansStore;
				}

				for (Long displineId : disciplineAsupprimer)
				{
					if (CONSTANTES.discipline().equals(serviceDataDansStore.get("categorie")) &&
							displineId.equals(serviceDataDansStore.get("id")))
					{
						disciplineServiceData = serviceDataDansStore;
					}
				}
			}

			if (fonctionServiceData != null)
			{
				grid.getStore().remove(fonctionServiceData);
			}

			if (disciplineServiceData != null)
			{
				grid.getStore().remove(disciplineServiceData);
			}
		}
		else  if (CONSTANTES.discipline().equals(serviceData.get("categorie")))
    	{
			// Mirror of the fonction branch. Example: with relations (F1, D1) and (F1, D2),
			// removing D1 drops the first relation but keeps the F1 row, because (F1, D2) still
			// refers to it.
			List<RelDisciplineFonctionEtablissementPersEducNatData> relEnlever = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatData>();

			// Il y a certains cas ou il faudra supprimer la fonction correpondante
			List<Long> fonctionAsupprimer = new ArrayList<Long>();

			for (RelDisciplineFonctionEtablissementPersEducNatData rel : relDisciplineFonctionEtablissementPersEducNatDataList)
			{
				if (rel.getDisciplineData().getId().equals((Long) serviceData.get("id")))
				{
					relEnlever.add(rel);
				}
			}


			for (RelDisciplineFonctionEtablissementPersEducNatData rel : relEnlever)
			{
				relDisciplineFonctionEtablissementPersEducNatDataList.remove(rel);
			}

			for (RelDisciplineFonctionEtablissementPersEducNatData relSupprimer : relEnlever)
			{
				boolean fonctionReste = false;
				for (RelDisciplineFonctionEtablissementPersEducNatData relFinaux : relDisciplineFonctionEtablissementPersEducNatDataList)
				{
					if (relSupprimer.getFonctionData().getId().equals(relFinaux.getFonctionData().getId()))
					{
						fonctionReste = true;
					}
				}
				if (!fonctionReste)
				{
					fonctionAsupprimer.add(relSupprimer.getFonctionData().getId());
				}
			}

			// Ensuite, on recherche les lignes de la grille a supprimer
			ServiceData fonctionServiceData = null;
			ServiceData disciplineServiceData = null;
			for (ServiceData serviceDataDansStore : serviceDataList)
			{
				if (CONSTANTES.discipline().equals(serviceDataDansStore.get("categorie")) &&
						((Long) serviceData.get("id")).equals(serviceDataDansStore.get("id")))
				{
					disciplineServiceData = serviceDataDansStore;
				}

				for (Long fonctionId : fonctionAsupprimer)
				{
					if (CONSTANTES.fonction().equals(serviceDataDansStore.get("categorie")) &&
							fonctionId.equals(serviceDataDansStore.get("id")))
					{
						fonctionServiceData = serviceDataDansStore;
					}
				}
			}

			if (fonctionServiceData != null)
			{
				grid.getStore().remove(fonctionServiceData);
			}

			if (disciplineServiceData != null)
			{
				grid.getStore().remove(disciplineServiceData);
			}
		}
		else
		{
			// Fallback for every other category: a row is removed when both its category label and
			// its id match.
			for (ServiceData serviceDataDansStore : serviceDataList)
			{
				if (serviceData.get("categorie").equals(serviceDataDansStore.get("categorie"))
						&& serviceData.get("id").equals(serviceDataDansStore.get("id")))
				{
					grid.getStore().remove(serviceDataDansStore);
				}
			}
		}

	}

}
