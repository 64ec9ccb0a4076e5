/*
 * Builds the services tab for the selected establishment: an initial-services block, a panel of
 * optional services grouped by category, and a support block with one toggle button. show asks the
 * server whether services are enabled, and afficherService then either fills the optional panel or
 * offers the activation button. Each optional service gets an active/inactive radio pair, and its
 * loaded state is recorded in servicesMap. isDirty and sauvegarder walk the same panel, and
 * sauvegarder sends only the services whose radio no longer matches that recorded state. The
 * static testDirty flag silences dirty checks while radios are being set or saved.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.CategorieDto;
import org.valnorex.services.ria.admin.api.services.dto.ServiceDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.Radio;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class ServicesInfoView extends Vue2View {

    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * Set to true when a category fieldset is created and when viderPanel empties the panel;
     * afficherService and its category callback read it to decide on showing the initial block and
     * on relayout.
     */
    private boolean show = true;

    /**
     * Category id whose services are never turned into an optional fieldset.
     */
    private static final int CATEGORIE_SERVICE_TRANSVERSE = 6;

    private Button activerServicesButton;

    private Label servicesInitiaux;

    private Label servicesInitiauxActives;

    private FieldSet fieldSetJira;

    private Button jiraButton;

    private Label jiraLabel;

    private Label refCcreationSiteWebLabel;

    private static final String FIELDSET_INITIAUX_ITEM_ID = "fieldset_initiaux_item_id";

    /**
     * Suffixes appended to a service id to form each radio's name and item id, so service 12 gives
     * 12_actif and 12_inactif; sauvegarder finds the active radio by the same form.
     */
    private static final String ACTIF = "_actif";

    private static final String INACTIF = "_inactif";

    private FieldSet fieldSetInitiaux;

    /**
     * Static map from service id to its active state as last loaded from the server, shared by
     * every instance; sauvegarder compares the current radios against it to detect changes.
     */
    private static Map<Long, Boolean> servicesMap = new HashMap<Long, Boolean>();

    @Override
    public void show() {
        // The request is asynchronous, so the panel is filled only when the reply reaches
        // afficherService; a failure is forwarded to the mediator as a technical error.
        EtablissementProxy proxy = new EtablissementProxy();
        proxy.isServiceActiverParEtablissement(new AsyncCallback<Boolean>() {
            public void onFailure(Throwable caught) {
                ((Vue2Mediator) getMediator()).sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(Boolean resultBln) {
                afficherService(resultBln);
            }
        });

        // These run right after the request is sent, not after its reply, so testDirty is already
        // true when the radios arrive; modifierServiceRadio turns it off while it sets them.
        boutonEnregistrerConfig();
        testDirty = true;
    }


    /**
     * Shows the active state and arms the button to disable support; the listener swaps itself for
     * the opposite one only after the server confirms, and on failure the button keeps its current
     * action.
     */
    private void activerServiceJira() {
        jiraLabel.setText(CONSTANTES.jiraServiceActif());
        jiraButton.setText(CONSTANTES.jiraServiceDesactiver());
        jiraButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                EtablissementProxy etablissementProxy = new EtablissementProxy();
                etablissementProxy.desactiverSupportParEtab(EtablissementView.getEtablisementDto().getId(), new AsyncCallback<Object>() {
                    public void onSuccess(Object result) {
                        // Removing the current listener before desactiverServiceJira adds its own
                        // keeps a single action on the button; otherwise one click would fire both
                        // the enable and the disable calls.
                        jiraButton.removeAllListeners();
                        desactiverServiceJira();
                    }

                    public void onFailure(Throwable caught) {
                        Log.error("erreur", caught);
                    }
                });
            }
        });
    }

    /**
     * Mirror of activerServiceJira: clears the label, arms the button to enable support, and swaps
     * back to the active state once the server confirms.
     */
    private void desactiverServiceJira() {
        jiraLabel.setText("");
        jiraButton.setText(CONSTANTES.jiraServiceActiver());
        jiraButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                EtablissementProxy etablissementProxy = new EtablissementProxy();
                etablissementProxy.activerSupportParEtab(EtablissementView.getEtablisementDto().getId(), new AsyncCallback<Object>() {
                    public void onSuccess(Object result) {
                        jiraButton.removeAllListeners();
                        activerServiceJira();
                    }

                    public void onFailure(Throwable caught) {
                        Log.error("erreur", caught);
                    }
                });
            }
        });
    }

    /**
     * Two chained checks: first whether the support block should appear for this establishment,
     * then whether support is currently on, which picks the button's action. Failures of either
     * call are ignored, leaving the block as it was.
     */
    private void afficherJira() {
        final DemandeWindowInstanceProxy demandeProxy = new DemandeWindowInstanceProxy();
        demandeProxy.afficherBoutonSupportService(EtablissementView.getEtablisementDto().getId(), new AsyncCallback<Boolean>() {
            public void onSuccess(Boolean result) {
                if (result) {
                    demandeProxy.jiraDispoParEtablissement(EtablissementView.getEtablisementDto().getId(), new AsyncCallback<Boolean>() {
                        public void onSuccess(Boolean result) {
                            if (result) {
                                activerServiceJira();
                            } else {
                                desactiverServiceJira();
                            }
                        }

                        public void onFailure(Throwable caught) {
                        }
                    });
                    // Set as soon as the second request is sent, so the block can show before its
                    // label and button text are filled.
                    fieldSetJira.setVisible(true);
                } else {
                    fieldSetJira.setVisible(false);
                }
            }

            public void onFailure(Throwable caught) {
            }
        });
    }

    /**
     * Chooses between the two layouts from the server's answer: with services enabled, it loads
     * the categories and shows the optional panel; without, it hides that panel and shows the
     * activation button.
     */
    private void afficherService(Boolean resultBln) {

        if (!show) {
            fieldSetInitiaux.setVisible(true);
        }
        EtablissementProxy proxy = new EtablissementProxy();
        if (resultBln) {

            proxy.getListServicesParEtablissementParPorteur(new AsyncCallback<List<CategorieDto>>() {
                public void onFailure(Throwable caught) {
                }

                public void onSuccess(List<CategorieDto> result) {
                    for (CategorieDto categorieDto : result) {
                        // Categories with id 6 are dropped here, so their services never get
                        // radios and never reach sauvegarder.
                        if (categorieDto.getIdInt() != CATEGORIE_SERVICE_TRANSVERSE) {
                            ajouterFieldSet(categorieDto.getListeService(), categorieDto.getLibelleStr());
                        }
                    }
                    panelVisible();
                    activerServicesButton.setVisible(false);
                    servicesInitiauxActives.setVisible(true);
                    servicesInitiaux.setVisible(false);
                    afficherJira();
                    // Relayout is needed because fieldsets were added after the view was rendered;
                    // otherwise the new content may keep the old size.
                    if (show) {
                        layout();
                        recalculate();
                        syncSize();
                    }

                }
            });
        } else {
            // Services not yet enabled: the optional panel is hidden, and the initial block offers
            // the activation button instead of the activated label.
            panel.setVisible(false);
            fieldSetInitiaux.setVisible(true);
            activerServicesButton.setVisible(true);
            servicesInitiauxActives.setVisible(false);
            servicesInitiaux.setVisible(true);
            afficherJira();
        }
    }

    private void panelVisible() {
        panel.setVisible(true);
    }

    // ajout du fieldset dans la page
    private void ajouterFieldSet(List<ServiceDto> listService, String nomFieldSet) {

        // A category's fieldset is found by its label used as item id, so a second call for the
        // same category refreshes its radios instead of adding a duplicate.
        FieldSet fieldSet = (FieldSet) panel.getItemByItemId(nomFieldSet);
        if (panel.getItemByItemId(nomFieldSet) == null) {

            // An empty service list only prevents creating a new fieldset; an existing one is
            // still passed on for refresh.
            if (listService.isEmpty()) {
                return;
            }
            show = true;
            TableLayout layoutCommunication = new TableLayout(2);
            layoutCommunication.setCellSpacing(10);
            fieldSet = new FieldSet();
            fieldSet.setItemId(nomFieldSet);
            fieldSet.setHeading(CONSTANTES.serviceInfoViewServicesOptionnels() + nomFieldSet);
            fieldSet.setLayout(layoutCommunication);
            panel.add(fieldSet);
        }

        // Runs for both new and existing fieldsets; modifierServiceRadio decides per service
        // whether to create or update radios.
        modifierServiceRadio(fieldSet, listService);
    }

    // modification du radio button si le service est actif ou inactif
    private void modifierServiceRadio(FieldSet fieldset, List<ServiceDto> listService) {
        // Switched off so that isDirty reports nothing while radios are set programmatically, and
        // switched back on at the end.
        testDirty = false;
        String labelCreationSiteWeb;
        // The web-site creation service gets a label that depends on the establishment's porteur
        // instead of its server-side label.
        if (EtablissementView.isPorteurRRA()) {
            labelCreationSiteWeb = CONSTANTES.classesInfoViewServiceBoticelly();
        } else {
            labelCreationSiteWeb = CONSTANTES.classesInfoViewServiceCreationSiteWeb();
        }
        for (ServiceDto serviceDto : listService) {
            String serviceIdStr = String.valueOf(serviceDto.getIdInt());
            // This service is skipped entirely: no label, no radios, no entry in servicesMap.
            if (new Long(serviceDto.getIdInt()).equals(VueServiceEnum.SERVICE_CAHIER_DE_TEXTES_EXT.getServiceId())) {
                // Cahier de texte externe n'est pas affiché
            } else {
                // The radio group's item id is the service id, so its presence tells whether this
                // service was already shown.
                if (fieldset.getItemByItemId(serviceIdStr) == null) {
                    // This service gets no row when first built, but an existing group with its id
                    // would still be updated below.
                    if (serviceDto.getIdInt() != VueServiceEnum.SERVICE_BREVES_DU_NET.getServiceId().intValue()) {
                        Label serviceLabel = new Label();
                        if (serviceDto.getIdInt() == VueServiceEnum.SERVICE_CREATION_WEB.getServiceId().intValue()) {
                            serviceLabel.setText(labelCreationSiteWeb);
                            // Kept so that a later refresh can reapply the porteur-dependent label
                            // without searching for the widget.
                            refCcreationSiteWebLabel = serviceLabel;
                        } else {
                            serviceLabel.setText(serviceDto.getLibelleStr());
                        }

                        fieldset.add(serviceLabel);

                        Radio serviceActif = new Radio();
                        serviceActif.setBoxLabel(CONSTANTES.serviceInfoViewServiceActif());
                        serviceActif.setName(serviceDto.getIdInt() + ACTIF);
                        serviceActif.setItemId(serviceDto.getIdInt() + ACTIF);
                        serviceActif.setValue(serviceDto.isActif());
                        // The original value matches the initial value, so a freshly built group
                        // is not dirty until the user changes it.
                        serviceActif.setOriginalValue(serviceDto.isActif());

                        Radio serviceInactif = new Radio();
                        serviceInactif.setBoxLabel(CONSTANTES.serviceInfoViewServiceInactif());
                        serviceInactif.setName(serviceDto.getIdInt() + INACTIF);
                        serviceInactif.setItemId(serviceDto.getIdInt() + INACTIF);
                        serviceInactif.setValue(!serviceDto.isActif());
                        serviceInactif.setOriginalValue(!serviceDto.isActif());

                        // The group's item id is the numeric service id as a string; sauvegarder
                        // parses it back with new Long, so it must stay purely numeric.
                        RadioGroup group = new RadioGroup(serviceIdStr);
                        group.setItemId(serviceIdStr);
                        group.add(serviceActif);
                        group.add(serviceInactif);
                        // Records the state as loaded; sauvegarder treats any radio that differs
                        // from this as a change.
                        servicesMap.put(new Long(serviceDto.getIdInt()), serviceDto.isActif());
                        fieldset.add((Widget) group);
                    }
                } else {
                    // The porteur may differ from the last build, so the stored creation-site
                    // label is set again on every refresh.
                    if (refCcreationSiteWebLabel != null) {
                        refCcreationSiteWebLabel.setText(labelCreationSiteWeb);
                    }


                    RadioGroup group = (RadioGroup) fieldset.getItemByItemId(serviceIdStr);
                    List<Field<?>> radioList = group.getAll();

                    // Each radio is reset from the server state: the one whose item id ends with
                    // the active suffix takes isActif, and any other takes its negation, so e.g.
                    // an inactive service 12 has 12_inactif selected.
                    for (Iterator<Field<?>> radioIterator = radioList.iterator(); radioIterator.hasNext();) {
                        Radio radio = (Radio) radioIterator.next();
                        if (radio.getItemId().equals(serviceDto.getIdInt() + ACTIF)) {
                            radio.setValue(serviceDto.isActif());
                            radio.setOriginalValue(serviceDto.isActif());
                        } else {
                            radio.setValue(!serviceDto.isActif());
                            radio.setOriginalValue(!serviceDto.isActif());
                        }
                        servicesMap.put(new Long(serviceDto.getIdInt()), serviceDto.isActif());
                    }

                }
            }
        }

        testDirty = true;
    }

    @Override
    public Component getContent() {
        // Builds the tab in a fixed order: initial block at index 0, optional panel at 1, support
        // block at 2. isDirty and sauvegarder reach the optional panel by index 1.
        ContentPanel panelContent = new ContentPanel();
        panelContent.setHeading("");
        panelContent.setIconStyle("icon-table");
        panelContent.setCollapsible(false);
        panelContent.setSize(700, 450);
        panelContent.setScrollMode(Style.Scroll.AUTO);
        setText(CONSTANTES.ongletServicesTitre());

        TableLayout layoutInitiaux = new TableLayout(2);
        layoutInitiaux.setCellSpacing(10);
        TableData tableDataInitiaux = new TableData();
        fieldSetInitiaux = new FieldSet();
        fieldSetInitiaux.setItemId(FIELDSET_INITIAUX_ITEM_ID);
        fieldSetInitiaux.setHeading(CONSTANTES.serviceInfoViewServicesInitiaux());
        fieldSetInitiaux.setLayout(layoutInitiaux);
        fieldSetInitiaux.setVisible(true);
        servicesInitiaux = new Label(CONSTANTES.serviceInfoViewServicesInitiaux());
        fieldSetInitiaux.add(servicesInitiaux, tableDataInitiaux);
        activerServicesButton = new Button(CONSTANTES.serviceInfoViewServiceActiver());
        // Sends the activation request with no callback here; testDirty is turned off first so the
        // pending state is not reported as unsaved.
        activerServicesButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                testDirty = false;
                EtablissementProxy etablissementProxy = new EtablissementProxy();
                etablissementProxy.activerServicesObligatoiresEtablissement(EtablissementView.getEtablisementDto().getId());
            }
        });
        fieldSetInitiaux.add(activerServicesButton, tableDataInitiaux);
        // Hidden until afficherService decides which of the button and the two labels fits the
        // establishment.
        activerServicesButton.setVisible(false);
        servicesInitiauxActives = new Label(CONSTANTES.sevicesInfoViewServicesInitiauxActives());
        servicesInitiauxActives.setVisible(false);
        fieldSetInitiaux.add(servicesInitiauxActives, tableDataInitiaux);
        panelContent.add(fieldSetInitiaux);
        panelContent.add(getPanel());
        panelContent.add(supportJira());
        return panelContent;
    }

    private ContentPanel panel;

    public ContentPanel getPanel() {
        // Creates a new panel on each call and replaces the field, so the other methods then work
        // on the latest panel only.
        panel = new ContentPanel();
        panel.setHeading("");
        panel.setCollapsible(false);
        panel.setBodyBorder(false);
        panel.setBorders(false);
        panel.setWidth("98%");
        panel.setScrollMode(Style.Scroll.AUTO);
        panel.setHeaderVisible(false);
        return panel;
    }

    /**
     * Clears every category fieldset; the next fill recreates them, since ajouterFieldSet no
     * longer finds them by item id.
     */
    public void viderPanel() {
        show = true;
        panel.removeAll();
    }

    @Override
    public boolean isDirty() {
        if (testDirty) {
            // Expects item 0 to be the panel built by getContent and its item 1 the optional
            // services panel.
            List<Component> listItems = ((ContentPanel) ((ContentPanel) getItem(0)).getItem(1)).getItems();
            for (Component component : listItems) {
                // Matches the exact FieldSet class only, and skips the initial block by its item
                // id; any changed radio group ends the search at once.
                if (component.getClass().equals(FieldSet.class) && !component.getItemId().equals(FIELDSET_INITIAUX_ITEM_ID)) {
                    FieldSet fieldSetComplementaire = (FieldSet) component;
                    List<Component> list = fieldSetComplementaire.getItems();
                    for (Component componentFils : list) {
                        if (componentFils.getClass().equals(RadioGroup.class)) {
                            if (((RadioGroup) componentFils).isDirty()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private FieldSet supportJira() {
        fieldSetJira = new FieldSet();
        fieldSetJira.setHeading(CONSTANTES.jiraTitreSupport());
        TableLayout tableLayout = new TableLayout(2);
        tableLayout.setCellPadding(5);
        fieldSetJira.setLayout(tableLayout);
        jiraLabel = new Label("");
        jiraButton = new Button("");
        fieldSetJira.add(jiraLabel);
        fieldSetJira.add(jiraButton);
        fieldSetJira.setVisible(false);
        return fieldSetJira;
    }


    // Désactive le contrôle de isDirty pendant les mises à jour des services
    private static boolean testDirty = true;

    /**
     * Collects only the services whose selected radio differs from the state stored in
     * servicesMap, then sends them with the establishment id and porteur in one update.
     */
    @Override
    public void sauvegarder(final AsyncCallback<Object> async) {
        List<ServiceData> serviceDataModifiesList = new ArrayList<ServiceData>();

        List<Component> listItems = ((ContentPanel) ((ContentPanel) getItem(0)).getItem(1)).getItems();
        for (Component component : listItems) {
            if (component.getClass().equals(FieldSet.class) && !component.getItemId().equals(FIELDSET_INITIAUX_ITEM_ID)) {
                FieldSet fieldSetComplementaire = (FieldSet) component;
                List<Component> list = fieldSetComplementaire.getItems();
                for (Component componentFils : list) {
                    if (componentFils.getClass().equals(RadioGroup.class)) {

                        // The key is the group's item id, the numeric service id, parsed back to
                        // the Long stored by modifierServiceRadio.
                        Boolean isServiceActifOrigine = servicesMap.get(new Long(componentFils.getItemId()));

                        // True when exactly one of the stored state and the current active radio
                        // is set, i.e. the service changed: stored active with inactive now
                        // selected gives state inactif.
                        if (isServiceActifOrigine && !((RadioGroup) componentFils).getValeurRadio(componentFils.getItemId() + ACTIF)
                                || !isServiceActifOrigine && ((RadioGroup) componentFils).getValeurRadio(componentFils.getItemId() + ACTIF)) {
                            ServiceData serviceData = new ServiceData();
                            serviceData.setServiceId(componentFils.getItemId());
                            if (((RadioGroup) componentFils).getValeurRadio(componentFils.getItemId() + ACTIF)) {
                                serviceData.setEtat("actif");
                            } else {
                                serviceData.setEtat("inactif");
                            }
                            serviceDataModifiesList.add(serviceData);
                        }
                    }
                }
            }
        }
        // Dirty checks stay off while the update is pending; the view itself is passed along with
        // the caller's callback.
        testDirty = false;
        EtablissementProxy etablissementProxy = new EtablissementProxy();
        etablissementProxy.updateServicesEtablissement(EtablissementView.getEtablisementDto().getId(),
                EtablissementView.getEtablisementDto().getPorteur(),
                serviceDataModifiesList, this, async);
    }

}
