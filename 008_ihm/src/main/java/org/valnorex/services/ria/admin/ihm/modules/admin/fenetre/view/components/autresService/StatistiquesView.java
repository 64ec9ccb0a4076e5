/*
 * Builds an admin screen that sets which user groups may use the statistics service for the
 * current establishment, and sends the choice back for saving. getContent must run first, because
 * creerFormPanel creates the staff panel and the checkbox lists that show() and the other methods
 * read. show() loads the staff functions and adds a label and a checkbox for each one. It then
 * loads the saved settings and ticks the matching boxes. sauvegarder packs the boxes into an
 * AccesGestionnaireData. The four group checkboxes, gestionRessourcesId and premiereFois are
 * static, so every instance of this view shares them.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.GestionProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Vue pour la gestion des droits des différents profils / fonctions
 */
public class StatistiquesView extends Vue2View {
    //~ Attributs

    private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    private static final String ITEM_ID_FIELD_SET_ACCES = "ITEM_ID_FIELD_SET_ACCES";

    /**
     * Static, so creerFormPanel re-adds these same instances each time it rebuilds the form, and
     * their checked state survives a rebuild.
     */
    private static CheckBox eleveCheckBoxAcces = new CheckBox();
    private static CheckBox enseignantCheckBoxAcces = new CheckBox();
    private static CheckBox parentCheckBoxAcces = new CheckBox();
    private static CheckBox personnelCheckBoxAcces = new CheckBox();
    private static CheckBox autreCheckBoxAcces = new CheckBox();
    /**
     * Id of the saved settings record, as returned by the load in show(). sauvegarder sends it
     * back so the same record is updated.
     */
    private static String gestionRessourcesId;
    /**
     * Lets show() send the LAUNCH_STATS notification only once. clearPersonnelList sets it back to
     * true.
     */
    private static boolean premiereFois = true;
    
    /**
     * Case à cocher "tous" des fonctions du personnel
     */
    private CheckBox tousFonctionsCheckBox;
    /**
     * Holds the "all" checkbox first, then one checkbox per staff function in the order show()
     * adds them. isDirty casts every entry to CheckBox, so only checkboxes may go in this list.
     */
    private List<Component> checkFonctionPersonnelList;
    private List<Component> libelleFonctionPersonnelList;
    private ContentPanel fonctionsPersonnelPanel;
    /**
     * Item id of the "all" checkbox, which lets the counting loops skip it.
     */
    private final static String TOUS = "TOUS";

    /**
     * Item id that clearPersonnelList uses to find the field set again inside the panel.
     */
    private static final String ITEM_ID_FORM_GESTION = "ITEM_ID_FORM_GESTION";

    //~ Méthodes

    @Override
    public void show() {

    	// The inner callback reuses this proxy, so the settings request only starts after the
    	// function list has arrived.
    	GestionProxy proxy = new GestionProxy();
        proxy.getListFonctions(new AsyncCallback<List<ProfilDto>>() {

            public void onFailure(Throwable caught) {
                getMediator().sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error", CONSTANTES.erreurAnnuaire(),
                                caught
                        ), null
                );
            }

            public void onSuccess(List<ProfilDto> resultProfilDto) {
            	int modulo = 0;
                // Personnel
                for (ProfilDto profilDto : resultProfilDto) {
                	// The staff panel is only rebuilt by creerFormPanel, so a repeated show()
                	// finds the earlier checkboxes by item id and does not add a function twice.
                	if(fonctionsPersonnelPanel.getItemByItemId(profilDto.getId()) == null) {
                		modulo++;
                		// tailleTableau must be at least 4. With the value 8 the divisor is (8 -
                		// 2) / 2 = 3. A value of 2 or 3 makes the divisor 0, and the modulo then
                		// throws ArithmeticException.
                		modulo = modulo % ((tailleTableau - 2) / 2);
                		LabelField label = new LabelField(profilDto.getLabel());
                		TableData tableData = new TableData();
                		tableData.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
                		fonctionsPersonnelPanel.add(label, tableData);
                		libelleFonctionPersonnelList.add(label);
                		
                		CheckBox check = new CheckBox();
                		check.setItemId(profilDto.getId());
                		// Keeps the "all" box in step with the function boxes: it is ticked only
                		// when every function box is ticked.
                		check.addListener(Events.Change, new Listener<BaseEvent>() {
                			public void handleEvent(BaseEvent be) {
                				List<Component> listItems = checkFonctionPersonnelList;
                				int totalFonction = 0;
                				for (Component component : listItems) {
                					// getClass().equals matches only plain CheckBox instances, not
                					// subclasses.
                					if (component.getClass().equals(CheckBox.class)) {
                						CheckBox tmp = (CheckBox) component;
                						if (tmp.getValue() && !tmp.getItemId().equals(TOUS)) {
                							totalFonction++;
                        				}
                					}
                				}
                				// The list also holds the "all" box, so size - 1 is the number of
                				// function boxes. For example, with 4 functions the size is 5, and
                				// all 4 ticked gives 5 - 1 = 4, so the "all" box is ticked.
                				if (listItems.size() - 1 == totalFonction) {
                					tousFonctionsCheckBox.setValue(true);
                				} else {
                					tousFonctionsCheckBox.setValue(false);
                				}
                			};
                		});
                		fonctionsPersonnelPanel.add(check);
                		checkFonctionPersonnelList.add(check);
                	}
                }
                
                Long etablissementId = new Long(EtablissementView.getEtablisementDto().getId());
                proxy.getParametragePourService(
                        etablissementId,
                        VueServiceEnum.SERVICE_STATISTIQUES.getServiceId(),
                        new AsyncCallback<AccesGestionnaireData>() {
                            public void onFailure(Throwable caught) {
                                getMediator().sendNotification(
                                        "TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause(
                                                "Error", CONSTANTES.erreurAnnuaire(),
                                                caught
                                        ), null
                                );
                            }

                            public void onSuccess(AccesGestionnaireData result) {


                                // The settings record arrives here, in the callback of the second
                                // request.
                                gestionRessourcesId = result.getId();
                                eleveCheckBoxAcces.setValue(result.isEleveAccesBln());
                                // Setting the original value together with the value marks the
                                // loaded state as clean, so isDirty stays false until the user
                                // changes a box.
                                eleveCheckBoxAcces.setOriginalValue(result.isEleveAccesBln());
                                enseignantCheckBoxAcces.setValue(result.isEnseignantAccesBln());
                                enseignantCheckBoxAcces.setOriginalValue(result.isEnseignantAccesBln());
                                parentCheckBoxAcces.setValue(result.isParentAccesBln());
                                parentCheckBoxAcces.setOriginalValue(result.isParentAccesBln());
                                autreCheckBoxAcces.setValue(result.isAutreAccesBln());
                                autreCheckBoxAcces.setOriginalValue(result.isAutreAccesBln());
                                personnelCheckBoxAcces.setValue(result.isPersonnelAccesBln());
                                personnelCheckBoxAcces.setOriginalValue(result.isPersonnelAccesBln());

                            	// Before the saved functions are applied, every box, including
                            	// "all", is unticked. totalFonction counts all of them, the "all"
                            	// box included.
                            	int totalFonction = 0;
                            	for (Component component : checkFonctionPersonnelList) {
			                		if (component.getClass().equals(CheckBox.class)) {
										((CheckBox)component).setValue(false);
										((CheckBox)component).setOriginalValue(false);
			                			totalFonction++;
									}
								}
                            	
                        		// The returned strings are matched against the checkbox item ids,
                        		// which are the function ids set in the first callback. A string
                        		// with no matching box ticks nothing.
                        		List<String> listFonction = result.getFonctionLibelleList();
                                if (listFonction != null) {
                                	for (String idFonction : listFonction) {
                                		for (Component component : checkFonctionPersonnelList) {
                                			if(component.getItemId().equals(idFonction)) {
												((CheckBox)component).setValue(true);
												((CheckBox)component).setOriginalValue(true);
											}
										}                				
                                	}
                                	// totalFonction includes the "all" box, hence the + 1. For
                                	// example, with 3 functions there are 4 boxes; 3 saved ids
                                	// gives 3 + 1 = 4, so "all" is ticked. If the list is null,
                                	// "all" stays unticked from the reset above.
                                	if (listFonction.size() + 1 == totalFonction) {
                    					tousFonctionsCheckBox.setValue(true);
                    					tousFonctionsCheckBox.setOriginalValue(true);
                    				} else {
                    					tousFonctionsCheckBox.setValue(false);
                    					tousFonctionsCheckBox.setOriginalValue(false);
                    				}
								}
                                // Because the flag is static, only the first load across all
                                // instances sends LAUNCH_STATS, until clearPersonnelList resets
                                // it.
                                if (premiereFois) {
                                	premiereFois = false;
                                	getMediator().sendNotification("LAUNCH_STATS", null, null);
								}
                            }
                        }
                );
            }
        });
        // Runs straight away, before either request answers, so the checkboxes may not yet show
        // the loaded values when it runs.
        boutonEnregistrerConfig();
    }

    /**
     * Renvoit l'écran par le réseau en vue de son enregistrement
     *
     * @param async
     */
    @Override
    public void sauvegarder(AsyncCallback<Object> async) {
        // Teste si au moins une fonction du personnel a été cochée
        List<Component> listItem = checkFonctionPersonnelList;
        // True as soon as one function box other than "all" is ticked. The loop stops at the first
        // match.
        boolean personnelGestion = false;
        for (Component component : listItem) {
    		if (component.getClass().equals(CheckBox.class) && !component.getItemId().equals(TOUS) && ((CheckBox) component).getValue()){
    			personnelGestion = true;
    			break;
    		}
		}
        
        // Prépare les informations pour le webservice
        AccesGestionnaireData accesGestionServiceData = new AccesGestionnaireData();
        accesGestionServiceData.setId(gestionRessourcesId);
        accesGestionServiceData.setEtablissementId(new Long(EtablissementView.getEtablisementDto().getId()));
        accesGestionServiceData.setServiceId(VueServiceEnum.SERVICE_STATISTIQUES.getServiceId());
        accesGestionServiceData.setAutreAccesBln(autreCheckBoxAcces.getValue());
        accesGestionServiceData.setEleveAccesBln(eleveCheckBoxAcces.getValue());
        accesGestionServiceData.setEnseignantAccesBln(enseignantCheckBoxAcces.getValue());
        // Staff access is not read from personnelCheckBoxAcces. It starts false and becomes true
        // only when at least one function is added to the list below.
        accesGestionServiceData.setPersonnelAccesBln(false);
        accesGestionServiceData.setParentAccesBln(parentCheckBoxAcces.getValue());

        List<String> listFonctions = new ArrayList<String>();
        if (personnelGestion) {
        	List<Component> listItems = checkFonctionPersonnelList;
			for (Component component : listItems) {
				if (component.getClass().equals(CheckBox.class)) {
					CheckBox tmp = (CheckBox) component;
					if (tmp.getValue()) {
						// If reading an item id fails, the message is logged at debug level and
						// that box is skipped. The other boxes are still sent.
						try {
							if (!TOUS.equals(tmp.getItemId())) {
								listFonctions.add(tmp.getItemId());
								accesGestionServiceData.setPersonnelAccesBln(true);
							}
						} catch (Exception e) {
							Log.debug(e.getMessage());
						}
					}
				}
			}
        }
		// If no function is ticked, this sends an empty list rather than null.
		accesGestionServiceData.setFonctionLibelleList(listFonctions);
        
		GestionProxy proxy = new GestionProxy();
        // Sends the establishment's getPorteur() value together with the data, this view and the
        // caller's callback. The result reaches the caller through async.
        proxy.modifierParametragePourService(
                EtablissementView.getEtablisementDto().getPorteur(),
                accesGestionServiceData, this, async
        );
    }

    /**
     * Only used as the divisor base in show(): (tailleTableau - 2) / 2.
     */
    private static int tailleTableau = 8;

    //~ Méthodes privées

    private static FieldSet fieldSet;
   
    /**
     * création de la fenêtre host
     *
     * @return la vue
     */
    @Override
    public Component getContent() {
        setText(CONSTANTES.statistiquesViewTitre());

        ContentPanel panel = new ContentPanel();
        panel.setScrollMode(Style.Scroll.AUTO);
        panel.setWidth("100%");

        TableLayout layout = new TableLayout(1);
        
        fieldSet = new FieldSet();
        fieldSet.setHeading(CONSTANTES.gestionStatsHabilitation());
        fieldSet.setItemId(ITEM_ID_FORM_GESTION);
        fieldSet.setTitle(CONSTANTES.gestionStatsHabilitation());
        fieldSet.setCollapsible(false);
        // creerFormPanel fills the field set it is given and returns that same object.
        fieldSet = creerFormPanel(fieldSet);
      
        panel.add(fieldSet);
        
        return panel;
    }
    public void clearPersonnelList(){
    	// Expects item 0 of this view to be the ContentPanel built by getContent, with the field
    	// set found by its item id.
    	FieldSet fieldSet = (FieldSet) ((ContentPanel) this.getItem(0)).getItemByItemId(ITEM_ID_FORM_GESTION) ;
      	fieldSet.removeAll();
    	// The rebuild creates a new staff panel and new, empty lists. The next show() therefore
    	// adds every function again and reapplies the saved settings.
    	fieldSet = creerFormPanel(fieldSet);
    	premiereFois=true;
    }

	private FieldSet creerFormPanel(FieldSet fieldSet) {
		ContentPanel acces = new ContentPanel();
	    // Eight columns hold the four label/checkbox pairs of the group section on a single row.
	    TableLayout layout = new TableLayout(8);
	    layout.setCellSpacing(10);
	    acces.setLayout(layout);
	    acces.setHeaderVisible(false);
	    acces.setBodyBorder(false);
	    acces.add(new LabelField(CONSTANTES.grrViewTitreEleve()));
	    acces.add(eleveCheckBoxAcces);
	    acces.add(new LabelField(CONSTANTES.grrViewTitreEnseignant()));
	    acces.add(enseignantCheckBoxAcces);
	    acces.add(new LabelField(CONSTANTES.grrViewTitreParent()));
	    acces.add(parentCheckBoxAcces);
	    acces.add(new LabelField(CONSTANTES.grrViewTitreAutre()));
	    acces.add(autreCheckBoxAcces);
	    fieldSet.add((Widget) acces);
	
	    TableData tableData = new TableData();
	    tableData.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
	    tableData.setVerticalAlign(Style.VerticalAlignment.TOP);
	    // The "Personnel:" label spans three rows in the first of the 9 columns. That leaves 8
	    // cells, or four label/checkbox pairs, per row beside it.
	    tableData.setRowspan(3);
	    fonctionsPersonnelPanel = new ContentPanel();
	    layout = new TableLayout(9);
	    layout.setCellSpacing(10);
	    fonctionsPersonnelPanel.setLayout(layout);
	    fonctionsPersonnelPanel.setHeaderVisible(false);
	    fonctionsPersonnelPanel.setBodyBorder(false);
	    fonctionsPersonnelPanel.add(new LabelField(CONSTANTES.grrViewTitrePersonnel() + ":"), tableData);
	    // Fresh lists on each rebuild. The old checkboxes are dropped together with the old panel.
	    checkFonctionPersonnelList = new ArrayList<Component>();
	    libelleFonctionPersonnelList = new ArrayList<Component>();
	    
	    LabelField labelField = new LabelField(CONSTANTES.tous());
	    tableData = new TableData();
	    tableData.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
	    fonctionsPersonnelPanel.add(labelField, tableData);
	    libelleFonctionPersonnelList.add(labelField);
	    tousFonctionsCheckBox = new CheckBox();
	    tousFonctionsCheckBox.setItemId(TOUS);
	    // The reaction is tied to OnClick, so the state of the "all" box is copied to the
	    // checkboxes in the list only when the user clicks it.
	    tousFonctionsCheckBox.addListener(Events.OnClick, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				boolean tous = tousFonctionsCheckBox.getValue();
				List<Component> listItem = checkFonctionPersonnelList;
				for (Component component : listItem) {
					if (component.getClass().equals(CheckBox.class) && !component.getItemId().equals(tous)) {
						((CheckBox)component).setValue(tous);
					}
				}
			}
		});
	    fonctionsPersonnelPanel.add(tousFonctionsCheckBox);
	    // Added first, so the "all" box is at index 0 of the list, ahead of any function box.
	    checkFonctionPersonnelList.add(tousFonctionsCheckBox);
	    fieldSet.add((Widget) fonctionsPersonnelPanel);
		return fieldSet;
	}

    /**
    *sert à désactiver le bouton enregistrer si les informations n'ont pas changées
    */
   @Override
   public boolean isDirty() {
       // Each group box is compared with the original value set on load. The first difference
       // found returns true.
       if (eleveCheckBoxAcces.isDirty()
               || enseignantCheckBoxAcces.isDirty()
               || personnelCheckBoxAcces.isDirty()
               || autreCheckBoxAcces.isDirty()
               || parentCheckBoxAcces.isDirty()) {
           return true;
       } else {
           // Then checks the function boxes. The "all" box is in this list too, so changing only
           // that box also makes the form dirty.
           for (Component check : checkFonctionPersonnelList) {
           	if (((CheckBox)check).isDirty()) {
           		return true;
           	}
           }
       }
       return false;
   }
}
