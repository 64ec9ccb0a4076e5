/*
 * Builds and runs the admin form for one school's public page. The form has a grid of the page's
 * editors, a fixed URL and an editable custom URL, a graphic chart and layout choice, an Ecolycee
 * toggle, and active/inactive toggles for each page service. getContent creates every widget and
 * stores it in a field, so it must run before show, isDirty or sauvegarder, which all dereference
 * those fields. show fires independent asynchronous requests that fill the widgets and record the
 * stored settings in valeurEnBaseGestionPagePubliqueDto. isDirty compares the widgets against that
 * record, and sauvegarder turns the widgets into a GestionPagePubliqueDto sent through
 * PagePubliqueProxy. The current school is always read from the static
 * EtablissementView.getEtablisementDto().
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ConstantesData;
import org.valnorex.services.ria.admin.api.services.dto.CategorieDto;
import org.valnorex.services.ria.admin.api.services.dto.GestionPagePubliqueDto;
import org.valnorex.services.ria.admin.api.services.dto.PersResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.RelPagePubliqueServiceDto;
import org.valnorex.services.ria.admin.api.services.dto.ServiceDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.PagePubliqueProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * The view plugs into Vue2View through four overrides: getContent builds the widgets, show loads
 * data into them, isDirty reports unsaved edits and sauvegarder saves.
 */
public class ClasseInfoView extends Vue2View {
    /**
     * Fieldset identifiers. show finds the editors grid by looking up FIELDSET_ADMIN, then
     * GRID_ADMIN inside it, through getItemByItemId, so these values must match what the builders
     * set.
     */
    private static final String FIELDSET_ADMIN = "FIELDSET_ADMIN";
    private static final String FIELDSET_ADRESSE = "FIELDSET_ADRESSE";
    private static final String FIELDSET_MODELE = "FIELDSET_MODELE";
    /**
     * Name and item id of each top-level chart radio. The three are put in RADIO_GROUPE_1, whose
     * change listener shows or hides the globe variants.
     */
    private static final String RADIO_CHARTE_GLOBE = "RADIO_CHARTE_GLOBE";
    private static final String RADIO_CHARTE_BLEU = "RADIO_CHARTE_BLEU";
    private static final String RADIO_CHARTE_CIEL = "RADIO_CHARTE_CIEL";

    /**
     * The three colour variants of the globe chart. They are only shown while the globe chart is
     * chosen, and they form their own group, RADIO_GROUPE_2.
     */
    private static final String RADIO_CHARTE_GLOBE_BLEU = "RADIO_CHARTE_GLOBE_BLEU";
    private static final String RADIO_CHARTE_GLOBE_MAUVE = "RADIO_CHARTE_GLOBE_MAUVE";
    private static final String RADIO_CHARTE_GLOBE_TAUPE = "RADIO_CHARTE_GLOBE_TAUPE";


    /**
     * The two page layout radios, grouped under RADIO_GROUPE_ORGANISATION.
     */
    private static final String RADIO_ORGANISATION_DEUX_COLONNES_40_60 = "RADIO_ORGANISATION_DEUX_COLONNES_40_60";
    private static final String RADIO_ORGANISATION_DEUX_COLONNES_60_40 = "RADIO_ORGANISATION_DEUX_COLONNES_60_40";



    /**
     * Each page service has an active and an inactive radio. The names double as item ids, and
     * each pair shares a GROUP_* group.
     */
    private static final String RADIO_ACTU_ACTIF = "RADIO_ACTU_ACTIF";
    private static final String RADIO_ACTU_INACTIF = "RADIO_ACTU_INACTIF";

    private static final String RADIO_FORUM_ACTIF = "RADIO_FORUM_ACTIF";
    private static final String RADIO_FORUM_INACTIF = "RADIO_FORUM_INACTIF";

    private static final String RADIO_ACCUEIL_ACTIF = "RADIO_ACCUEIL_ACTIF";
    private static final String RADIO_ACCUEIL_INACTIF = "RADIO_ACCUEIL_INACTIF";

    private static final String RADIO_LOGOS_ACTIF = "RADIO_LOGOS_ACTIF";
    private static final String RADIO_LOGOS_INACTIF = "RADIO_LOGOS_INACTIF";

    private static final String RADIO_BLOG_ACTIF = "RADIO_BLOG_ACTIF";
    private static final String RADIO_BLOG_INACTIF = "RADIO_BLOG_INACTIF";

    private static final String RADIO_BREVES_DU_NET_ACTIF = "RADIO_BREVES_DU_NET_ACTIF";
    private static final String RADIO_BREVES_DU_NET_INACTIF = "RADIO_BREVES_DU_NET_INACTIF";

    private static final String RADIO_ECOLYCEE_ACTIF = "RADIO_ECOLYCEE_ACTIF";
    private static final String RADIO_ECOLYCEE_INACTIF = "RADIO_ECOLYCEE_INACTIF";

    private static final String RADIO_SITE_WEB_ACTIF = "RADIO_SITE_WEB_ACTIF";
    private static final String RADIO_SITE_WEB_INACTIF = "RADIO_SITE_WEB_INACTIF";

    /**
     * Group names passed to the RadioGroup constructor. Each group keeps its set of radios
     * together.
     */
    private static final String RADIO_GROUPE_1 = "RADIO_GROUPE_1";
    private static final String RADIO_GROUPE_2 = "RADIO_GROUPE_2";

    private static final String GROUP_ECO = "GROUP_ECO";
    private static final String GROUP_ACTU = "GROUP_ACTU";
    private static final String GROUP_FORUM = "GROUP_FORUM";
    private static final String GROUP_ACCUEIL = "GROUP_ACCUEIL";
    private static final String GROUP_LOGOS = "GROUP_LOGOS";
    private static final String GROUP_BLOG = "GROUP_BLOG";
    private static final String GROUP_BREVES_DU_NET = "GROUP_BREVES_DU_NET";
    private static final String GROUP_SITE_WEB = "GROUP_SITE_WEB";

    private static final String RADIO_GROUPE_ORGANISATION = "RADIO_GROUPE_ORGANISATION";

    /**
     * Source of every localized label, title and message text used by the view.
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider
            .getConstantes();
    private static final String GRID_ADMIN = "GRID_ADMIN";

    /**
     * Static, so it is shared by every instance of the view. It starts true and is only switched
     * to false, by listLogoData.
     */
    private static boolean premiereConnexion = true;

    /**
     * Set by show from isEcolyceePorteur before the stored settings are applied. It decides
     * whether the Ecolycee label, radios and image are made visible.
     */
    private boolean ecolyceePorteur = false;

    /**
     * Read-only display of the school's public URL, filled by show from
     * getURLPagePubliqueEtablissement.
     */
    private TextField<String> textFieldURLFixe;
    /**
     * Custom URL segment. It is enabled only for super-admin rights. Its original value is reset
     * after each load and confirmed save, so isDirty() on it means the user typed something since
     * then.
     */
    private TextField<String> textFieldURLModifiable;

    private Radio radioCharteGlobe;
    private Radio radioCharteBleu;
    private Radio radioCharteCiel;

    /**
     * The variant radios are created after the RADIO_GROUPE_1 listener is registered. This works
     * because the listener only reads these fields when a change event fires later.
     */
    private Radio radioCharteGlobeBleu;
    private Radio radioCharteGlobeMauve;
    private Radio radioCharteGlobeTaupe;

    private Radio radioOrganisationDeuxColonnes4060;
    private Radio radioOrganisationDeuxColonnes6040;

    private Radio radioActuActif;
    private Radio radioActuInactif;

    private Radio radioForumActif;
    private Radio radioForumInactif;

    private Radio radioAccueilActif;
    private Radio radioAccueilInactif;

    private Radio radioLogosActif;
    private Radio radioLogosInactif;

    private Radio radioBlogActif;
    private Radio radioBlogInactif;

    private Radio radioBrevesDuNetActif;
    private Radio radioBrevesDuNetInactif;

    private Radio radioSiteWebActif;
    private Radio radioSiteWebInactif;

    private Radio radioEcolyceeActif;
    private Radio radioEcolyceeInactif;

    private Label labelEcolycee;
    private Image imageEcolycee;

    /**
     * Static flags, reset to false at the start of every service list response. They stop the
     * category loop once an active Brèves du net or site web service has been found.
     */
    private static boolean isBrevesActive = false;
    private static boolean isSiteWebActive = false;

    /**
     * Labels whose visibility follows their radios. labelServiceSiteWeb gets its text only once
     * the RRA porteur code arrives.
     */
    private Label labelServiceBrevesDuNet;
    private Label labelServiceSiteWeb;

    /**
     * Last settings read from or sent to the server. It stays null until a load returns a record.
     * isDirty compares the widgets with it, and sauvegarder copies its gestionId.
     */
    private GestionPagePubliqueDto valeurEnBaseGestionPagePubliqueDto;

    /**
     * Builds a fresh GestionPagePubliqueDto from the widgets and sends it through
     * PagePubliqueProxy. If the custom URL was edited, the send happens only after the user
     * confirms. Otherwise the DTO is sent at once.
     */
    @Override
    public void sauvegarder(final AsyncCallback<Object> async) {
        // Declared final because the confirmation listener below captures it.
        final GestionPagePubliqueDto gestionPagePubliqueDto = new GestionPagePubliqueDto();

        // Without a loaded record the gestionId stays unset. With one, the DTO carries the loaded
        // record's id.
        if (valeurEnBaseGestionPagePubliqueDto != null) {
            gestionPagePubliqueDto.setGestionId(valeurEnBaseGestionPagePubliqueDto
                    .getGestionId());
        }
        // The school id is boxed into a new Long from the static current school.
        gestionPagePubliqueDto.setEtablissementId(new Long(EtablissementView.getEtablisementDto()
                .getId()));
        // The typed URL is normalized before sending. For example, "Mon Lycée" becomes "monlycee",
        // and a null value stays null.
        gestionPagePubliqueDto.setURLpersonaliseeStr(nettoieURL(textFieldURLModifiable
                .getValue()));

        // Bleu and ciel map directly to a chart id. Globe needs one of its three variants, and the
        // variant's id is the one sent. If globe is checked with no variant checked, no chart id
        // is set.
        if (radioCharteBleu.getValue()) {
            gestionPagePubliqueDto
                    .setCharteGraphiqueId(ConstantesData.CHARTE_GRAPHIQUE_BLEU);
        } else if (radioCharteCiel.getValue()) {
            gestionPagePubliqueDto
                    .setCharteGraphiqueId(ConstantesData.CHARTE_GRAPHIQUE_CIEL);
        } else if (radioCharteGlobe.getValue()) {
            if (radioCharteGlobeBleu.getValue()) {
                gestionPagePubliqueDto
                        .setCharteGraphiqueId(ConstantesData.CHARTE_GRAPHIQUE_GLOBE_BLEU);
            } else if (radioCharteGlobeMauve.getValue()) {
                gestionPagePubliqueDto
                        .setCharteGraphiqueId(ConstantesData.CHARTE_GRAPHIQUE_GLOBE_MAUVE);
            } else if (radioCharteGlobeTaupe.getValue()) {
                gestionPagePubliqueDto
                        .setCharteGraphiqueId(ConstantesData.CHARTE_GRAPHIQUE_GLOBE_TAUPE);
            }

        }
        // If neither layout radio is checked, the layout id is left unset on the DTO.
        if (radioOrganisationDeuxColonnes4060.getValue()) {
            gestionPagePubliqueDto.setOrganisationPageId(ConstantesData.ORGANISATION_DEUX_COLONNE_40_60);
        } else if (radioOrganisationDeuxColonnes6040.getValue()) {
        	gestionPagePubliqueDto.setOrganisationPageId(ConstantesData.ORGANISATION_DEUX_COLONNE_60_40);
        }



        // Only services whose active radio is checked get a relation, so an inactive service is
        // simply absent from the list. Hidden radios, such as Brèves du net or site web, are still
        // read here.
        List<RelPagePubliqueServiceDto> relPagePubliqueServiceDtoList = new ArrayList<RelPagePubliqueServiceDto>();
        if (radioAccueilActif.getValue()) {
            RelPagePubliqueServiceDto relPagePubliqueServiceDto = new RelPagePubliqueServiceDto();
            relPagePubliqueServiceDto
                    .setServiceId(VueServiceEnum.SERVICE_MSGACCUEIL
                            .getServiceId());
            relPagePubliqueServiceDtoList.add(relPagePubliqueServiceDto);
        }
        if (radioActuActif.getValue()) {
            RelPagePubliqueServiceDto relPagePubliqueServiceDto = new RelPagePubliqueServiceDto();
            relPagePubliqueServiceDto.setServiceId(VueServiceEnum.SERVICE_ACTUALITE
                    .getServiceId());
            relPagePubliqueServiceDtoList.add(relPagePubliqueServiceDto);
        }

        if (radioBlogActif.getValue()) {
            RelPagePubliqueServiceDto relPagePubliqueServiceDto = new RelPagePubliqueServiceDto();
            relPagePubliqueServiceDto.setServiceId(VueServiceEnum.SERVICE_BLOG
                    .getServiceId());
            relPagePubliqueServiceDtoList.add(relPagePubliqueServiceDto);
        }

        if (radioForumActif.getValue()) {
            RelPagePubliqueServiceDto relPagePubliqueServiceDto = new RelPagePubliqueServiceDto();
            relPagePubliqueServiceDto.setServiceId(VueServiceEnum.SERVICE_FORUM
                    .getServiceId());
            relPagePubliqueServiceDtoList.add(relPagePubliqueServiceDto);
        }

        if (radioLogosActif.getValue()) {
            RelPagePubliqueServiceDto relPagePubliqueServiceDto = new RelPagePubliqueServiceDto();
            relPagePubliqueServiceDto.setServiceId(VueServiceEnum.SERVICE_LOGOS
                    .getServiceId());
            relPagePubliqueServiceDtoList.add(relPagePubliqueServiceDto);
        }

        if (radioBrevesDuNetActif.getValue()) {
            RelPagePubliqueServiceDto relPagePubliqueServiceDto = new RelPagePubliqueServiceDto();
            relPagePubliqueServiceDto.setServiceId(VueServiceEnum.SERVICE_BREVES_DU_NET
                    .getServiceId());
            relPagePubliqueServiceDtoList.add(relPagePubliqueServiceDto);
        }

        if (radioSiteWebActif.getValue()) {
            RelPagePubliqueServiceDto relPagePubliqueServiceDto = new RelPagePubliqueServiceDto();
            relPagePubliqueServiceDto.setServiceId(VueServiceEnum.SERVICE_CREATION_WEB.getServiceId());
            relPagePubliqueServiceDtoList.add(relPagePubliqueServiceDto);
        }

        gestionPagePubliqueDto
                .setRelPagePubliqueServiceDtoList(relPagePubliqueServiceDtoList);

        // Ecolycee counts as active only when its radio is visible. show makes it visible only for
        // an Ecolycee porteur, so any other school always sends false.
        if (radioEcolyceeActif.isVisible()) {
            if (radioEcolyceeActif.getValue()) {
                gestionPagePubliqueDto.setEcolyceeActifBln(true);
            } else {
                gestionPagePubliqueDto.setEcolyceeActifBln(false);
            }
        } else {
            gestionPagePubliqueDto.setEcolyceeActifBln(false);
        }

        // Captured because, inside the anonymous listener, this refers to the listener and not to
        // the view.
        final Vue2View vue = this;
        // The confirmation only appears when the URL differs from its original value. On any
        // answer other than "yes", nothing is sent and async is never handed to the proxy.
        if (textFieldURLModifiable.isDirty()) {
            MessageBox.confirm(CONSTANTES.messageBoxConfirmationTitle(),
                    CONSTANTES.messageConfirmationUrlModifier(),
                    new Listener<MessageBoxEvent>() {
                        public void handleEvent(MessageBoxEvent be) {
                            if (be.getButtonClicked().getItemId()
                                    .equals("yes")) {
                                PagePubliqueProxy pagePubliqueProxy = new PagePubliqueProxy();
                                pagePubliqueProxy
                                        .majGestionPagePubliqueEtablissement(gestionPagePubliqueDto,
                                                EtablissementView
                                                        .getEtablisementDto()
                                                        .getPorteur(), vue,
                                                async);
                                // The baseline is replaced as soon as the request is started, not
                                // when it succeeds. isDirty therefore reports clean right after
                                // saving even if the server call later fails.
                                valeurEnBaseGestionPagePubliqueDto = gestionPagePubliqueDto;
                                // Resetting the original value makes the URL field clean, so the
                                // next save skips the confirmation and isDirty no longer returns
                                // true for it.
                                textFieldURLModifiable.setOriginalValue(textFieldURLModifiable.getValue());
                            }
                        }
                    });
        } else {
            // Unchanged URL: the save goes straight to the proxy with the view and the caller's
            // callback.
            PagePubliqueProxy pagePubliqueProxy = new PagePubliqueProxy();
            pagePubliqueProxy.majGestionPagePubliqueEtablissement(gestionPagePubliqueDto,
                            EtablissementView.getEtablisementDto()
                                    .getPorteur(), this, async);

            valeurEnBaseGestionPagePubliqueDto = gestionPagePubliqueDto;
        }


    }

    /**
     * On the first call it flips the shared static flag to false. Every later call, from any
     * instance, does nothing.
     */
    public void listLogoData() {
        if (ClasseInfoView.premiereConnexion) {
            ClasseInfoView.premiereConnexion = false;
        }

    }

    /**
     * Refreshes the form each time the view is shown. It sets up the save button, then starts four
     * independent requests: the editors grid, the service list (which starts a fifth request for
     * the RRA porteur code), the fixed URL, and the Ecolycee porteur check. The stored settings
     * are loaded only inside that check's callback because they need ecolyceePorteur. Responses
     * may arrive in any order.
     */
    @Override
    public void show() {

        boutonEnregistrerConfig();
        // MISE A JOUR DE LA GRID INFO_PAGE_PERSO
        ContentPanel content = (ContentPanel) getItem(0);
        FieldSet fieldSet = (FieldSet) content
                .getItemByItemId(FIELDSET_ADMIN);
        final Grid<PersResponsableDto> grid = (Grid<PersResponsableDto>) fieldSet
                .getItemByItemId(GRID_ADMIN);
        AnnuaireProxy annuaireProxy = new AnnuaireProxy();

        // On success the rows are replaced rather than appended, so showing the view again does
        // not duplicate editors. On failure the grid keeps its previous rows.
        annuaireProxy.getPersonnePubliqueParEtablissement(new AsyncCallback<List<PersResponsableDto>>() {
            public void onFailure(Throwable caught) {
                // on ne fait rien
            }

            public void onSuccess(List<PersResponsableDto> result) {
                grid.getStore().removeAll();
                grid.getStore().add(result);
            }
        });

        // on fait disparaitre les blocs Breves du net et site web ou non
        EtablissementProxy etabProxy = new EtablissementProxy();
        etabProxy
                .getListServicesParEtablissementParPorteur(new AsyncCallback<List<CategorieDto>>() {
                    // A failure is reported to the mediator as a technical error notification with
                    // a localized message and the cause attached.
                    public void onFailure(Throwable caught) {
                        String message = CONSTANTES.erreurAnnuaire();

                        getMediator()
                                .sendNotification(
                                        "TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error", message,
                                                caught), null);
                    }

                    // Each response starts from scratch. Each aucunServiceActif flag stays true
                    // only if no category holds the matching service id (or, for Brèves, if the
                    // school is an RRA porteur), and that case hides the section after the loop.
                    public void onSuccess(List<CategorieDto> result) {
                        isBrevesActive = false;
                        isSiteWebActive = false;
                        boolean aucunServiceActifBreves = true;
                        boolean aucunServiceActifSiteWeb = true;
                        AnnuaireProxy annuaireProxy = new AnnuaireProxy();
                        // Runs independently of the loop below. If the school's porteur equals the
                        // returned RRA code, the site web label gets one text; for every other
                        // school it gets the other. A failure is only logged and leaves the label
                        // empty.
                        annuaireProxy.getCodePorteurRRA(new AsyncCallback<String>() {
                            public void onFailure(Throwable caught) {
                                Log.error("Erreur", caught, "Erreur lors de la r\ufffdcup\ufffdration du code porteur RRA");
                            }

                            public void onSuccess(String result) {
                                String labelCreationSiteWeb;
                                if (EtablissementView.getEtablisementDto().getPorteur().equals(result)) {
                                    labelCreationSiteWeb = CONSTANTES.classesInfoViewServiceBoticelly();
                                } else {
                                    labelCreationSiteWeb = CONSTANTES.classesInfoViewServiceCreationSiteWeb();
                                }
                                labelServiceSiteWeb.setText(labelCreationSiteWeb);
                            }
                        });


                        // Walks every category of the school's services. Once an active match sets
                        // isBrevesActive or isSiteWebActive, that service is no longer searched in
                        // later categories.
                        for (Iterator<CategorieDto> iterator = result.iterator(); iterator
                                .hasNext(); ) {

                            CategorieDto categorieDto = iterator
                                    .next();
                            if (!isBrevesActive) {
                                // An RRA porteur school never offers Brèves du net here, which
                                // matches the visibility set when the services fieldset was built.
                                if (!EtablissementView.isPorteurRRA()) {
                                    for (ServiceDto serviceDto : categorieDto.getListeService()) {

                                        // The ids are compared as ints: the enum's Long id is
                                        // unboxed with intValue against the DTO's int id.
                                        if (serviceDto.getIdInt() == (VueServiceEnum.SERVICE_BREVES_DU_NET.getServiceId().intValue())) {
                                            if (serviceDto.isActif()) {
                                                aucunServiceActifBreves = false;
                                                isBrevesActive = true;
                                                radioBrevesDuNetActif.show();
                                                radioBrevesDuNetInactif.show();
                                                labelServiceBrevesDuNet.setVisible(true);
                                                // break only leaves the inner service loop. Later
                                                // categories are skipped because isBrevesActive is
                                                // now true.
                                                break;
                                            } else {
                                                radioBrevesDuNetActif.hide();
                                                radioBrevesDuNetInactif.hide();
                                                labelServiceBrevesDuNet.setVisible(false);
                                                aucunServiceActifBreves = false;
                                            }
                                        }
                                    }
                                } else {
                                    aucunServiceActifBreves = true;
                                }
                            }
                            // Same search as for Brèves, but with no porteur condition, so every
                            // school's categories are examined for the site web service.
                            if (!isSiteWebActive) {
                                for (ServiceDto serviceDto : categorieDto.getListeService()) {

                                    if (serviceDto.getIdInt() == (VueServiceEnum.SERVICE_CREATION_WEB.getServiceId().intValue())) {
                                        if (serviceDto.isActif()) {
                                            aucunServiceActifSiteWeb = false;
                                            isSiteWebActive = true;
                                            radioSiteWebActif.show();
                                            radioSiteWebInactif.show();
                                            labelServiceSiteWeb.setVisible(true);
                                            break;
                                        } else {
                                            radioSiteWebActif.hide();
                                            radioSiteWebInactif.hide();
                                            labelServiceSiteWeb.setVisible(false);
                                            aucunServiceActifSiteWeb = false;
                                        }
                                    }
                                }
                            }
                        }
                        // Final visibility pass based on the flags computed in the loop.
                        if (aucunServiceActifBreves) {
                            radioBrevesDuNetActif.hide();
                            radioBrevesDuNetInactif.hide();
                            labelServiceBrevesDuNet.setVisible(false);
                        } else {
                            radioBrevesDuNetActif.show();
                            radioBrevesDuNetInactif.show();
                            labelServiceBrevesDuNet.setVisible(true);
                        }

                        if (aucunServiceActifSiteWeb) {
                            radioSiteWebActif.hide();
                            radioSiteWebInactif.hide();
                            labelServiceSiteWeb.setVisible(false);
                        } else {
                            radioSiteWebActif.show();
                            radioSiteWebInactif.show();
                            labelServiceSiteWeb.setVisible(true);
                        }
                    }
                });

        // ////////// INIT DU CHAMP URL FIXE
        PagePubliqueProxy pagePubliqueProxy = new PagePubliqueProxy();
        // On failure the fixed URL field is left as it was.
        pagePubliqueProxy.getURLPagePubliqueEtablissement(new Long(EtablissementView.getEtablisementDto().getId()), new AsyncCallback<String>() {

            public void onFailure(Throwable caught) {
// a gerer
            }

            public void onSuccess(String result) {
                textFieldURLFixe.setValue(result);

            }
        });

        // The stored settings are requested only after this answer, so ecolyceePorteur is already
        // set when they are applied. If this request fails, the settings are never loaded and
        // valeurEnBaseGestionPagePubliqueDto keeps its previous value.
        pagePubliqueProxy.isEcolyceePorteur(EtablissementView.getEtablisementDto().getPorteur(), new AsyncCallback<Boolean>() {

            public void onFailure(Throwable caught) {
// a gerer ?

            }

            public void onSuccess(Boolean result) {


                ecolyceePorteur = result;

                // INIT DE LA GESTION PAGE PUBLIQUE


                PagePubliqueProxy pagePubliqueProxy = new PagePubliqueProxy();
                pagePubliqueProxy.getGestionPagePubliqueEtablissement(new Long(EtablissementView.getEtablisementDto().getId()), new AsyncCallback<GestionPagePubliqueDto>() {
                    public void onFailure(Throwable caught) {

                    }


                    public void onSuccess(GestionPagePubliqueDto result) {
                        // A null result (no settings stored for the school) leaves every widget at
                        // its defaults and the baseline unchanged, which is still null on a first
                        // show.
                        if (result != null) {

                            valeurEnBaseGestionPagePubliqueDto = result;

                            textFieldURLModifiable.setValue(result.getURLpersonaliseeStr());
                            // Makes the loaded URL the field's baseline, so isDirty and
                            // sauvegarder see it as unchanged until the user types.
                            textFieldURLModifiable.setOriginalValue(textFieldURLModifiable.getValue());

                            // Each stored chart id selects the matching radios. Bleu and ciel hide
                            // the globe variants. Each globe id shows them, then checks globe plus
                            // that variant. An unknown id changes no radio.
                            if (ConstantesData.CHARTE_GRAPHIQUE_BLEU.equals(result.getCharteGraphiqueId())) {
                                radioCharteGlobeBleu.hide();
                                radioCharteGlobeMauve.hide();
                                radioCharteGlobeTaupe.hide();

                                radioCharteBleu.setValue(true);
                            } else if (ConstantesData.CHARTE_GRAPHIQUE_CIEL.equals(result.getCharteGraphiqueId())) {
                                radioCharteGlobeBleu.hide();
                                radioCharteGlobeMauve.hide();
                                radioCharteGlobeTaupe.hide();

                                radioCharteCiel.setValue(true);
                            } else if (ConstantesData.CHARTE_GRAPHIQUE_GLOBE_BLEU.equals(result.getCharteGraphiqueId())) {
                                radioCharteGlobeBleu.show();
                                radioCharteGlobeMauve.show();
                                radioCharteGlobeTaupe.show();

                                radioCharteGlobe.setValue(true);
                                radioCharteGlobeBleu.setValue(true);
                            } else if (ConstantesData.CHARTE_GRAPHIQUE_GLOBE_MAUVE.equals(result.getCharteGraphiqueId())) {
                                radioCharteGlobeBleu.show();
                                radioCharteGlobeMauve.show();
                                radioCharteGlobeTaupe.show();

                                radioCharteGlobe.setValue(true);
                                radioCharteGlobeMauve.setValue(true);
                            } else if (ConstantesData.CHARTE_GRAPHIQUE_GLOBE_TAUPE.equals(result.getCharteGraphiqueId())) {
                                radioCharteGlobeBleu.show();
                                radioCharteGlobeMauve.show();
                                radioCharteGlobeTaupe.show();

                                radioCharteGlobe.setValue(true);
                                radioCharteGlobeTaupe.setValue(true);
                            }

                            // An unknown or missing layout id leaves both layout radios as they
                            // were.
                            if (ConstantesData.ORGANISATION_DEUX_COLONNE_40_60.equals(result.getOrganisationPageId())) {
                            	radioOrganisationDeuxColonnes4060.setValue(true);
                            } else if (ConstantesData.ORGANISATION_DEUX_COLONNE_60_40.equals(result.getOrganisationPageId())) {
                            	radioOrganisationDeuxColonnes6040.setValue(true);
                            }


                            // Visibility here is what sauvegarder tests before reading the
                            // Ecolycee choice, so for a non-porteur school the stored flag is
                            // never shown and false is always saved.
                            if (ecolyceePorteur) {
                                labelEcolycee.setVisible(true);
                                radioEcolyceeActif.show();
                                radioEcolyceeInactif.show();
                                imageEcolycee.setVisible(true);
                                if (result.isEcolyceeActifBln()) {
                                    radioEcolyceeActif.setValue(true);
                                } else {
                                    radioEcolyceeInactif.setValue(true);
                                }
                            } else {
                                labelEcolycee.setVisible(false);
                                radioEcolyceeActif.hide();
                                radioEcolyceeInactif.hide();
                                imageEcolycee.setVisible(false);
                            }

                            // services ...
                            radioActuInactif.setValue(true);
                            radioBlogInactif.setValue(true);
                            radioForumInactif.setValue(true);
                            radioLogosInactif.setValue(true);
                            radioAccueilInactif.setValue(true);
                            radioBrevesDuNetInactif.setValue(true);
                            radioSiteWebInactif.setValue(true);

                            // Every service toggle has just been reset to inactive, logos included
                            // even though it is built active, so only services found in the stored
                            // list end up active. A null list leaves all of them inactive.
                            if (result.getRelPagePubliqueServiceDtoList() != null) {

                                // Each stored relation switches on its service's radio. Ids that
                                // match no known service are ignored, and a duplicated id just
                                // sets the same radio again.
                                for (RelPagePubliqueServiceDto relPagePubliqueServiceDto : result.getRelPagePubliqueServiceDtoList()) {
                                    if (VueServiceEnum.SERVICE_ACTUALITE.getServiceId().equals(relPagePubliqueServiceDto.getServiceId())) {
                                        radioActuActif.setValue(true);

                                    } else if (VueServiceEnum.SERVICE_BLOG.getServiceId().equals(relPagePubliqueServiceDto.getServiceId())) {
                                        radioBlogActif.setValue(true);
                                    } else if (VueServiceEnum.SERVICE_FORUM.getServiceId().equals(relPagePubliqueServiceDto.getServiceId())) {
                                        radioForumActif.setValue(true);

                                    } else if (VueServiceEnum.SERVICE_LOGOS.getServiceId().equals(relPagePubliqueServiceDto.getServiceId())) {
                                        radioLogosActif.setValue(true);

                                    } else if (VueServiceEnum.SERVICE_MSGACCUEIL.getServiceId().equals(relPagePubliqueServiceDto.getServiceId())) {
                                        radioAccueilActif.setValue(true);
                                    } else if (VueServiceEnum.SERVICE_BREVES_DU_NET.getServiceId().equals(relPagePubliqueServiceDto.getServiceId())) {
                                        radioBrevesDuNetActif.setValue(true);
                                    } else if (VueServiceEnum.SERVICE_CREATION_WEB.getServiceId().equals(relPagePubliqueServiceDto.getServiceId())) {
                                        radioSiteWebActif.setValue(true);
                                    }

                                }

                            }

                        }

                    }


                });

            }
        });

    }

    /**
     * Sets the tab title, then builds the four fieldsets in display order. Building them assigns
     * every widget field used elsewhere, which is why this must run first.
     */
    @Override
    public Component getContent() {
        setText(ConstantesProvider.getConstantes().classesInfoViewTitre());
        ContentPanel cp = new ContentPanel();
        cp.add(fieldSetPersonnePagePublique());
        cp.add(fieldSetAdresse());
        cp.add(fieldSetModele());
        cp.add(fieldSetServices());
        cp.setWidth("100%");
        cp.setScrollMode(Style.Scroll.AUTO);
        return cp;
    }

    /**
     * Editors fieldset: a grid listing the persons who edit the public page, with name, login and
     * function columns, plus a column holding a removal button for each row.
     */
    private FieldSet fieldSetPersonnePagePublique() {
        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeading(CONSTANTES.editeurPagePublique());
        fieldSet.setCollapsible(false);
        fieldSet.setId(FIELDSET_ADMIN);
        fieldSet.setLayout(new RowLayout());
        // on cree les colonnes composant la liste
        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
        configs.add(new ColumnConfig("name", CONSTANTES
                .lyceeInfoViewTitreNom(), 200)); //$NON-NLS-1$ //$NON-NLS-4$
        configs.add(new ColumnConfig("alias", CONSTANTES
                .lyceeInfoViewTitreLogin(), 200)); //$NON-NLS-1$ //$NON-NLS-4$
        configs.add(new ColumnConfig("profil", CONSTANTES
                .lyceeInfoViewTitreFonction(), 200)); //$NON-NLS-1$ //$NON-NLS-4$

        // Bound to "profil" like the previous column, but its renderer ignores the cell value and
        // returns a button.
        ColumnConfig columnConfig = new ColumnConfig("profil", "", 100);
        columnConfig.setRenderer(new GridCellRenderer<PersResponsableDto>() {
            public Object render(final PersResponsableDto model,
                                 String property, ColumnData config, int rowIndex, int colIndex,
                                 ListStore<PersResponsableDto> store,
                                 final Grid<PersResponsableDto> grid) {

                // A new button is created each time a row is rendered, and it captures that row's
                // model and the grid.
                Button boutonEnlever = new Button(CONSTANTES.enlever());

                boutonEnlever.addSelectionListener(new SelectionListener<ButtonEvent>() {
                    @Override
                    public void componentSelected(ButtonEvent ce) {
                        MessageBox.confirm(CONSTANTES.messageBoxConfirmationTitle(),
                                CONSTANTES.enleverEditeurMessageConfirmation(), new Listener<MessageBoxEvent>() {
                            public void handleEvent(MessageBoxEvent be) {
                                // Only a "yes" answer triggers removal. The editor is identified
                                // by the model's "alias" property, and the grid is passed along to
                                // the proxy.
                                if (be.getButtonClicked().getItemId().equals("yes")) {
                                    AnnuaireProxy annuaireProxy = new AnnuaireProxy();
                                    annuaireProxy.supprimerEditeurPagePublique((String) model.get("alias"), grid);
                                }
                            }
                        });

                    }
                });
                return boutonEnlever;
            }
        });

        configs.add(columnConfig);
        ColumnModel cm = new ColumnModel(configs);

        // The loader's proxy ignores loadConfig and always fetches the editors of the current
        // school through AnnuaireProxy.
        RpcProxy<List<PersResponsableDto>> rpc = new RpcProxy<List<PersResponsableDto>>() {
            @Override
            protected void load(Object loadConfig,
                                AsyncCallback<List<PersResponsableDto>> callback) {
                AnnuaireProxy annuaireProxy = new AnnuaireProxy();
                annuaireProxy.getPersonnePubliqueParEtablissement(callback);

            }

        };
        BaseListLoader<ListLoadResult<List<PersResponsableDto>>> baseListLoader = new BaseListLoader<ListLoadResult<List<PersResponsableDto>>>(
                rpc);

        ListStore<PersResponsableDto> listStore = new ListStore<PersResponsableDto>(
                baseListLoader);

        Grid<PersResponsableDto> grid = new Grid<PersResponsableDto>(listStore,
                cm);
        // Loads the grid once at build time. show later replaces these rows with its own fetch.
        baseListLoader.load(null);

        // The name column stretches to take the width left over by the fixed 200 and 100 pixel
        // columns, inside an 800 by 150 grid.
        grid.setAutoExpandColumn("name");
        grid.setBorders(true);
        grid.setSize(800, 150);
        grid.setId(GRID_ADMIN);
        fieldSet.add(grid);

        return fieldSet;
    }

    /**
     * Address fieldset laid out as a three-cell row: a label, the read-only fixed URL, then the
     * editable custom URL.
     */
    private FieldSet fieldSetAdresse() {

        TableLayout tl = new TableLayout(3);
        tl.setCellSpacing(10);

        TableData tableData = new TableData();
        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeading(CONSTANTES.classesInfoViewAdresse());
        fieldSet.setCollapsible(false);
        fieldSet.setId(FIELDSET_ADRESSE);
        fieldSet.setLayout(tl);

        Label labelUrl = new Label(CONSTANTES.classesInfoViewURL());
        fieldSet.add(labelUrl, tableData);
        textFieldURLFixe = new TextField<String>();
        textFieldURLFixe.disable();
        textFieldURLFixe.setWidth(300);
        textFieldURLFixe.setFieldLabel(CONSTANTES.classesInfoViewAdresse());
        fieldSet.add(textFieldURLFixe, tableData);

        textFieldURLModifiable = new TextField<String>();
        textFieldURLModifiable.setWidth(300);
        fieldSet.add(textFieldURLModifiable, tableData);


        AnnuaireProxy annuaireProxy = new AnnuaireProxy();
        // The custom URL can be edited only when droitSuperAdmin returns true; otherwise it stays
        // disabled and the saved value is whatever was loaded.
        textFieldURLModifiable.setEnabled(annuaireProxy.droitSuperAdmin());

        return fieldSet;

    }

    /**
     * Model fieldset in a four-column table, filled row by row: chart label and three charts, then
     * the globe variants, then the layout label and radios, then the Ecolycee label, radios and
     * banner image.
     */
    private FieldSet fieldSetModele() {
        TableLayout tl = new TableLayout(4);
        tl.setWidth("100%");
        tl.setCellSpacing(10);

        TableData tableData = new TableData();
        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeading(CONSTANTES.classesInfoViewModele());
        fieldSet.setCollapsible(false);
        fieldSet.setId(FIELDSET_MODELE);
        fieldSet.setLayout(tl);
        fieldSet.setWidth("100%");

        Label labelCharte = new Label(CONSTANTES.classesInfoViewCharte());
        fieldSet.add(labelCharte, tableData);

        radioCharteGlobe = new Radio();
        radioCharteGlobe.setBoxLabel(CONSTANTES.classesInfoViewCharteGlobe());
        radioCharteGlobe.setName(RADIO_CHARTE_GLOBE);
        radioCharteGlobe.setItemId(RADIO_CHARTE_GLOBE);

        radioCharteBleu = new Radio();
        radioCharteBleu.setBoxLabel(CONSTANTES.classesInfoViewCharteBleu());
        radioCharteBleu.setName(RADIO_CHARTE_BLEU);
        radioCharteBleu.setItemId(RADIO_CHARTE_BLEU);

        radioCharteCiel = new Radio();
        radioCharteCiel.setBoxLabel(CONSTANTES.classesInfoViewCharteCiel());
        radioCharteCiel.setName(RADIO_CHARTE_CIEL);
        radioCharteCiel.setItemId(RADIO_CHARTE_CIEL);

        RadioGroup groupCharte1 = new RadioGroup(RADIO_GROUPE_1);
        groupCharte1.add(radioCharteGlobe);
        groupCharte1.add(radioCharteBleu);
        groupCharte1.add(radioCharteCiel);
        // The group's change listener shows the three globe variants while globe is checked and
        // hides them otherwise. Loading in show sets the same visibility itself.
        groupCharte1.addListener(Events.Change, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                if (radioCharteGlobe.getValue()) {
                    radioCharteGlobeBleu.show();
                    radioCharteGlobeMauve.show();
                    radioCharteGlobeTaupe.show();
                } else {
                    radioCharteGlobeBleu.hide();
                    radioCharteGlobeMauve.hide();
                    radioCharteGlobeTaupe.hide();
                }
            }
        });

        radioCharteGlobeBleu = new Radio();
        radioCharteGlobeBleu.setBoxLabel(CONSTANTES.classesInfoViewCharteGlobeBleu());
        radioCharteGlobeBleu.setName(RADIO_CHARTE_GLOBE_BLEU);
        radioCharteGlobeBleu.setItemId(RADIO_CHARTE_GLOBE_BLEU);

        radioCharteGlobeMauve = new Radio();
        radioCharteGlobeMauve.setBoxLabel(CONSTANTES.classesInfoViewCharteGlobeMauve());
        radioCharteGlobeMauve.setName(RADIO_CHARTE_GLOBE_MAUVE);
        radioCharteGlobeMauve.setItemId(RADIO_CHARTE_GLOBE_MAUVE);

        radioCharteGlobeTaupe = new Radio();
        radioCharteGlobeTaupe.setBoxLabel(CONSTANTES.classesInfoViewCharteGlobeTaupe());
        radioCharteGlobeTaupe.setName(RADIO_CHARTE_GLOBE_TAUPE);
        radioCharteGlobeTaupe.setItemId(RADIO_CHARTE_GLOBE_TAUPE);

        RadioGroup groupCharte2 = new RadioGroup(RADIO_GROUPE_2);
        groupCharte2.add(radioCharteGlobeBleu);
        groupCharte2.add(radioCharteGlobeMauve);
        groupCharte2.add(radioCharteGlobeTaupe);

        fieldSet.add(radioCharteGlobe, tableData);
        fieldSet.add(radioCharteBleu, tableData);
        fieldSet.add(radioCharteCiel, tableData);

        // An empty label fills the first cell of the variants row so the three variants sit under
        // the three charts.
        Label label = new Label("");
        fieldSet.add(label, tableData);
        fieldSet.add(radioCharteGlobeBleu, tableData);
        fieldSet.add(radioCharteGlobeMauve, tableData);
        fieldSet.add(radioCharteGlobeTaupe, tableData);

        Label labelOrganisation = new Label(CONSTANTES.classesInfoViewCharteOrganisation());
        fieldSet.add(labelOrganisation, tableData);

        radioOrganisationDeuxColonnes4060 = new Radio();
        radioOrganisationDeuxColonnes4060.setBoxLabel(CONSTANTES.classesInfoViewCharteOrganisationDeuxColonnes4060());
        radioOrganisationDeuxColonnes4060.setName(RADIO_ORGANISATION_DEUX_COLONNES_40_60);
        radioOrganisationDeuxColonnes4060.setItemId(RADIO_ORGANISATION_DEUX_COLONNES_40_60);


        radioOrganisationDeuxColonnes6040 = new Radio();
        radioOrganisationDeuxColonnes6040.setBoxLabel(CONSTANTES.classesInfoViewCharteOrganisationDeuxColonnes6040());
        radioOrganisationDeuxColonnes6040.setName(RADIO_ORGANISATION_DEUX_COLONNES_60_40);
        radioOrganisationDeuxColonnes6040.setItemId(RADIO_ORGANISATION_DEUX_COLONNES_60_40);


        RadioGroup groupOrganisation = new RadioGroup(RADIO_GROUPE_ORGANISATION);
        groupOrganisation.add(radioOrganisationDeuxColonnes4060);
        groupOrganisation.add(radioOrganisationDeuxColonnes6040);

        fieldSet.add(radioOrganisationDeuxColonnes4060, tableData);
        fieldSet.add(radioOrganisationDeuxColonnes6040, tableData);

        fieldSet.add(label, tableData);

        labelEcolycee = new Label(CONSTANTES.classesInfoViewEcolycee());
        fieldSet.add(labelEcolycee, tableData);
        labelEcolycee.setVisible(false);

        // The Ecolycee widgets start hidden, with inactive checked. show reveals them only for an
        // Ecolycee porteur school with stored settings.
        radioEcolyceeActif = new Radio();
        radioEcolyceeActif.setBoxLabel(CONSTANTES.classesInfoViewServiceActif());
        radioEcolyceeActif.setName(RADIO_ECOLYCEE_ACTIF);
        radioEcolyceeActif.setItemId(RADIO_ECOLYCEE_ACTIF);
        radioEcolyceeActif.setVisible(false);

        radioEcolyceeInactif = new Radio();
        radioEcolyceeInactif.setBoxLabel(CONSTANTES.classesInfoViewServiceInactif());
        radioEcolyceeInactif.setName(RADIO_ECOLYCEE_INACTIF);
        radioEcolyceeInactif.setItemId(RADIO_ECOLYCEE_INACTIF);
        radioEcolyceeInactif.setValue(true);
        radioEcolyceeInactif.setVisible(false);

        RadioGroup groupEcolycee = new RadioGroup(GROUP_ECO);
        groupEcolycee.add(radioEcolyceeInactif);
        groupEcolycee.add(radioEcolyceeActif);

        // The banner path is resolved against the host page's base URL, so it does not depend on
        // the current history token.
        imageEcolycee = new Image(GWT.getHostPageBaseURL() + "images/default/bandeauEcolycee.jpg");
        imageEcolycee.setVisible(false);

        fieldSet.add(radioEcolyceeActif, tableData);
        fieldSet.add(radioEcolyceeInactif, tableData);
        fieldSet.add(imageEcolycee, tableData);


        return fieldSet;
    }

    /**
     * Services fieldset in a seven-column table: two services per row, each as a label plus active
     * and inactive radios, with a spacer between them. The last row holds only the site web
     * service.
     */
    private FieldSet fieldSetServices() {
        TableLayout tl = new TableLayout(7);
        tl.setCellSpacing(10);

        TableData tableData = new TableData();
        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeading(CONSTANTES.classesInfoViewServices());
        fieldSet.setCollapsible(false);
        fieldSet.setId(FIELDSET_MODELE);
        fieldSet.setLayout(tl);

        Label labelServiceActualite = new Label(
                CONSTANTES.classesInfoViewServiceActualite());
        fieldSet.add(labelServiceActualite, tableData);

        // Each service pair starts with inactive checked, so a school with no stored settings
        // shows every service as inactive.
        radioActuActif = new Radio();
        radioActuActif.setBoxLabel(CONSTANTES.classesInfoViewServiceActif());
        radioActuActif.setName(RADIO_ACTU_ACTIF);
        radioActuActif.setItemId(RADIO_ACTU_ACTIF);

        radioActuInactif = new Radio();
        radioActuInactif
                .setBoxLabel(CONSTANTES.classesInfoViewServiceInactif());
        radioActuInactif.setName(RADIO_ACTU_INACTIF);
        radioActuInactif.setItemId(RADIO_ACTU_INACTIF);
        radioActuInactif.setValue(true);

        RadioGroup groupActu = new RadioGroup(GROUP_ACTU);
        groupActu.setItemId(GROUP_ACTU);
        groupActu.add(radioActuActif);
        groupActu.add(radioActuInactif);

        fieldSet.add(radioActuActif, tableData);
        fieldSet.add(radioActuInactif, tableData);

        // A blank spacer cell separates the first service of the row from the second.
        fieldSet.add(new Label("           "), tableData);

        Label labelServiceForum = new Label(
                CONSTANTES.classesInfoViewServiceForum());
        fieldSet.add(labelServiceForum, tableData);

        radioForumActif = new Radio();
        radioForumActif.setBoxLabel(CONSTANTES.classesInfoViewServiceActif());
        radioForumActif.setName(RADIO_FORUM_ACTIF);
        radioForumActif.setItemId(RADIO_FORUM_ACTIF);

        radioForumInactif = new Radio();
        radioForumInactif
                .setBoxLabel(CONSTANTES.classesInfoViewServiceInactif());
        radioForumInactif.setName(RADIO_FORUM_INACTIF);
        radioForumInactif.setItemId(RADIO_FORUM_INACTIF);
        radioForumInactif.setValue(true);

        RadioGroup groupForum = new RadioGroup(GROUP_FORUM);
        groupForum.setItemId(GROUP_FORUM);
        groupForum.add(radioForumActif);
        groupForum.add(radioForumInactif);

        fieldSet.add(radioForumActif, tableData);
        fieldSet.add(radioForumInactif, tableData);

        Label labelServiceAccueil = new Label(
                CONSTANTES.classesInfoViewServiceMsgAccueil());
        fieldSet.add(labelServiceAccueil, tableData);

        radioAccueilActif = new Radio();
        radioAccueilActif.setBoxLabel(CONSTANTES.classesInfoViewServiceActif());
        radioAccueilActif.setName(RADIO_ACCUEIL_ACTIF);
        radioAccueilActif.setItemId(RADIO_ACCUEIL_ACTIF);

        radioAccueilInactif = new Radio();
        radioAccueilInactif
                .setBoxLabel(CONSTANTES.classesInfoViewServiceInactif());
        radioAccueilInactif.setName(RADIO_ACCUEIL_INACTIF);
        radioAccueilInactif.setItemId(RADIO_ACCUEIL_INACTIF);
        radioAccueilInactif.setValue(true);

        RadioGroup groupAccueil = new RadioGroup(GROUP_ACCUEIL);
        groupAccueil.setItemId(GROUP_ACCUEIL);
        groupAccueil.add(radioAccueilActif);
        groupAccueil.add(radioAccueilInactif);

        fieldSet.add(radioAccueilActif, tableData);
        fieldSet.add(radioAccueilInactif, tableData);

        fieldSet.add(new Label(""), tableData);

        Label labelServiceLogos = new Label(
                CONSTANTES.classesInfoViewServiceLogos());
        fieldSet.add(labelServiceLogos, tableData);

        radioLogosActif = new Radio();
        radioLogosActif.setBoxLabel(CONSTANTES.classesInfoViewServiceActif());
        radioLogosActif.setName(RADIO_LOGOS_ACTIF);
        radioLogosActif.setItemId(RADIO_LOGOS_ACTIF);
        // Logos starts active and both radios are disabled, so the user cannot change this choice.
        // show still resets it from the stored list when settings exist.
        radioLogosActif.setValue(true);
        radioLogosActif.disable();

        radioLogosInactif = new Radio();
        radioLogosInactif
                .setBoxLabel(CONSTANTES.classesInfoViewServiceInactif());
        radioLogosInactif.setName(RADIO_LOGOS_INACTIF);
        radioLogosInactif.setItemId(RADIO_LOGOS_INACTIF);
        radioLogosInactif.disable();

        RadioGroup groupLogos = new RadioGroup(GROUP_LOGOS);
        groupLogos.setItemId(GROUP_ACCUEIL);
        groupLogos.add(radioLogosActif);
        groupLogos.add(radioLogosInactif);

        fieldSet.add(radioLogosActif, tableData);
        fieldSet.add(radioLogosInactif, tableData);

        Label labelServiceBlog = new Label(
                CONSTANTES.classesInfoViewServiceBlog());
        fieldSet.add(labelServiceBlog, tableData);

        radioBlogActif = new Radio();
        radioBlogActif.setBoxLabel(CONSTANTES.classesInfoViewServiceActif());
        radioBlogActif.setName(RADIO_BLOG_ACTIF);
        radioBlogActif.setItemId(RADIO_BLOG_ACTIF);

        radioBlogInactif = new Radio();
        radioBlogInactif
                .setBoxLabel(CONSTANTES.classesInfoViewServiceInactif());
        radioBlogInactif.setName(RADIO_BLOG_INACTIF);
        radioBlogInactif.setItemId(RADIO_BLOG_INACTIF);
        radioBlogInactif.setValue(true);

        RadioGroup groupBlog = new RadioGroup(GROUP_BLOG);
        groupBlog.setItemId(GROUP_BLOG);
        groupBlog.add(radioBlogActif);
        groupBlog.add(radioBlogInactif);

        fieldSet.add(radioBlogActif, tableData);
        fieldSet.add(radioBlogInactif, tableData);

        fieldSet.add(new Label(""), tableData);

        labelServiceBrevesDuNet = new Label(
                CONSTANTES.classesInfoViewServiceBrevesDuNet());
        fieldSet.add(labelServiceBrevesDuNet, tableData);


        radioBrevesDuNetActif = new Radio();
        radioBrevesDuNetActif.setBoxLabel(CONSTANTES
                .classesInfoViewServiceActif());
        radioBrevesDuNetActif.setName(RADIO_BREVES_DU_NET_ACTIF);
        radioBrevesDuNetActif.setItemId(RADIO_BREVES_DU_NET_ACTIF);

        radioBrevesDuNetInactif = new Radio();
        radioBrevesDuNetInactif.setBoxLabel(CONSTANTES
                .classesInfoViewServiceInactif());
        radioBrevesDuNetInactif.setName(RADIO_BREVES_DU_NET_INACTIF);
        radioBrevesDuNetInactif.setItemId(RADIO_BREVES_DU_NET_INACTIF);
        radioBrevesDuNetInactif.setValue(true);

        RadioGroup groupBrevesDuNet = new RadioGroup(GROUP_BREVES_DU_NET);
        groupBrevesDuNet.setItemId(GROUP_BREVES_DU_NET);
        groupBrevesDuNet.add(radioBrevesDuNetActif);
        groupBrevesDuNet.add(radioBrevesDuNetInactif);

        fieldSet.add(radioBrevesDuNetActif, tableData);
        fieldSet.add(radioBrevesDuNetInactif, tableData);

        // Initial visibility only. show recomputes it from the school's service list each time the
        // view is shown.
        labelServiceBrevesDuNet.setVisible(!EtablissementView.isPorteurRRA());
        radioBrevesDuNetActif.setVisible(!EtablissementView.isPorteurRRA());
        radioBrevesDuNetInactif.setVisible(!EtablissementView.isPorteurRRA());

        // Created without text. show fills it once the RRA porteur code is known, choosing between
        // the two site web labels.
        labelServiceSiteWeb = new Label();
        fieldSet.add(labelServiceSiteWeb, tableData);

        radioSiteWebActif = new Radio();
        radioSiteWebActif.setBoxLabel(CONSTANTES
                .classesInfoViewServiceActif());
        radioSiteWebActif.setName(RADIO_SITE_WEB_ACTIF);
        radioSiteWebActif.setItemId(RADIO_SITE_WEB_ACTIF);

        radioSiteWebInactif = new Radio();
        radioSiteWebInactif.setBoxLabel(CONSTANTES
                .classesInfoViewServiceInactif());
        radioSiteWebInactif.setName(RADIO_SITE_WEB_INACTIF);
        radioSiteWebInactif.setItemId(RADIO_SITE_WEB_INACTIF);
        radioSiteWebInactif.setValue(true);

        RadioGroup groupSiteWeb = new RadioGroup(GROUP_SITE_WEB);
        groupSiteWeb.setItemId(GROUP_SITE_WEB);
        groupSiteWeb.add(radioSiteWebActif);
        groupSiteWeb.add(radioSiteWebInactif);

        fieldSet.add(radioSiteWebActif, tableData);
        fieldSet.add(radioSiteWebInactif, tableData);

        return fieldSet;
    }


    /**
     * After the URL check, builds the list of service ids active in the baseline and checks six
     * services: actualité, blog, forum, logos, message d'accueil and Brèves du net. A service is
     * dirty when it is stored but its active radio is unchecked, or not stored but its inactive
     * radio is unchecked. For example, with only the actualité id stored and blog switched to
     * active, radioBlogInactif is false and true is returned.
     */
    @Override
    public boolean isDirty() {
        try {
            // The URL field is compared with its original value, set at load and after a save.
            // With no record loaded (none yet, or none stored for the school), the reads below
            // throw and the catch reports the view as clean.
            if (textFieldURLModifiable.isDirty()) {
                return true;
            }

            // A null relation list is treated like an empty one, so every service is then expected
            // to be inactive.
            List<Long> serviceIdActiveEnBase = new ArrayList<Long>();
            if (valeurEnBaseGestionPagePubliqueDto.getRelPagePubliqueServiceDtoList() != null) {
                for (RelPagePubliqueServiceDto relPagePubliqueServiceDto : valeurEnBaseGestionPagePubliqueDto.getRelPagePubliqueServiceDtoList()) {
                    serviceIdActiveEnBase.add(relPagePubliqueServiceDto.getServiceId());

                }
            }
            ///////////////////////////////SERVICES //////////////////////////////
            if (serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_ACTUALITE.getServiceId()) && !radioActuActif.getValue()) {
                return true;
            } else if (!serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_ACTUALITE.getServiceId()) && !radioActuInactif.getValue()) {
                return true;
            }
            if (serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_BLOG.getServiceId()) && !radioBlogActif.getValue()) {
                return true;
            } else if (!serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_BLOG.getServiceId()) && !radioBlogInactif.getValue()) {
                return true;
            }
            if (serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_FORUM.getServiceId()) && !radioForumActif.getValue()) {
                return true;
            } else if (!serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_FORUM.getServiceId()) && !radioForumInactif.getValue()) {
                return true;
            }
            if (serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_LOGOS.getServiceId()) && !radioLogosActif.getValue()) {
                return true;
            } else if (!serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_LOGOS.getServiceId()) && !radioLogosInactif.getValue()) {
                return true;
            }
            if (serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_MSGACCUEIL.getServiceId()) && !radioAccueilActif.getValue()) {
                return true;
            } else if (!serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_MSGACCUEIL.getServiceId()) && !radioAccueilInactif.getValue()) {
                return true;
            }
            if (serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_BREVES_DU_NET.getServiceId()) && !radioBrevesDuNetActif.getValue()) {
                return true;
            } else if (!serviceIdActiveEnBase.contains(VueServiceEnum.SERVICE_BREVES_DU_NET.getServiceId()) && !radioBrevesDuNetInactif.getValue()) {
                return true;
            }
            /////////////////////////////// CHARTE GRAPHIQUE //////////////////////

            if (radioCharteBleu.getValue() && !ConstantesData.CHARTE_GRAPHIQUE_BLEU.equals(valeurEnBaseGestionPagePubliqueDto.getCharteGraphiqueId())) {
                return true;
            } else if (radioCharteCiel.getValue() && !ConstantesData.CHARTE_GRAPHIQUE_CIEL.equals(valeurEnBaseGestionPagePubliqueDto.getCharteGraphiqueId())) {
                return true;
            } else if (radioCharteGlobeBleu.getValue() && !ConstantesData.CHARTE_GRAPHIQUE_GLOBE_BLEU.equals(valeurEnBaseGestionPagePubliqueDto.getCharteGraphiqueId())) {
                return true;
            } else if (radioCharteGlobeMauve.getValue() && !ConstantesData.CHARTE_GRAPHIQUE_GLOBE_MAUVE.equals(valeurEnBaseGestionPagePubliqueDto.getCharteGraphiqueId())) {
                return true;
            } else if (radioCharteGlobeTaupe.getValue() && !ConstantesData.CHARTE_GRAPHIQUE_GLOBE_TAUPE.equals(valeurEnBaseGestionPagePubliqueDto.getCharteGraphiqueId())) {
                return true;
            }

            // If neither layout radio is checked, the layout is never reported as changed.
            if (radioOrganisationDeuxColonnes4060.getValue() && !ConstantesData.ORGANISATION_DEUX_COLONNE_40_60.equals(valeurEnBaseGestionPagePubliqueDto.getOrganisationPageId())) {
                return true;
            }
            if (radioOrganisationDeuxColonnes6040.getValue() && !ConstantesData.ORGANISATION_DEUX_COLONNE_60_40.equals(valeurEnBaseGestionPagePubliqueDto.getOrganisationPageId())) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * This turns free text into a URL segment. It lowercases first so the accent table only needs
     * lowercase letters, folds common Latin accents to ASCII, then drops everything outside a-z
     * and 0-9. For example, "Lycée Saint-Éloi 2" becomes "lyceesainteloi2". A null input is
     * returned as null.
     */
    private String nettoieURL(String urlStr) {
        if (urlStr == null) {
            return null;
        }
        urlStr = urlStr.toLowerCase();
        // Each pattern is a single accented letter with no regex meaning, so it is replaced
        // literally. Letters outside this table, such as œ, are removed by the last step, so
        // "cœur" becomes "cur".
        urlStr = urlStr.replaceAll("à", "a");
        urlStr = urlStr.replaceAll("á", "a");
        urlStr = urlStr.replaceAll("â", "a");
        urlStr = urlStr.replaceAll("ã", "a");
        urlStr = urlStr.replaceAll("ä", "a");
        urlStr = urlStr.replaceAll("å", "a");
        urlStr = urlStr.replaceAll("æ", "a");
        urlStr = urlStr.replaceAll("ç", "c");
        urlStr = urlStr.replaceAll("è", "e");
        urlStr = urlStr.replaceAll("é", "e");
        urlStr = urlStr.replaceAll("ê", "e");
        urlStr = urlStr.replaceAll("ë", "e");
        urlStr = urlStr.replaceAll("ì", "i");
        urlStr = urlStr.replaceAll("í", "i");
        urlStr = urlStr.replaceAll("î", "i");
        urlStr = urlStr.replaceAll("ï", "i");
        urlStr = urlStr.replaceAll("ð", "o");
        urlStr = urlStr.replaceAll("ñ", "o");
        urlStr = urlStr.replaceAll("ò", "o");
        urlStr = urlStr.replaceAll("ó", "o");
        urlStr = urlStr.replaceAll("ô", "o");
        urlStr = urlStr.replaceAll("õ", "o");
        urlStr = urlStr.replaceAll("ö", "o");
        urlStr = urlStr.replaceAll("ù", "u");
        urlStr = urlStr.replaceAll("ú", "u");
        urlStr = urlStr.replaceAll("û", "u");
        urlStr = urlStr.replaceAll("ü", "u");
        urlStr = urlStr.replaceAll("ý", "y");
        urlStr = urlStr.replaceAll("ÿ", "y");
        // Also strips spaces, hyphens, dots and underscores. "Saint-Éloi" gives "saint-éloi", then
        // "saint-eloi", then "sainteloi". An input made only of such characters returns an empty
        // string, not null.
        urlStr = urlStr.replaceAll("[^a-z0-9]", "");
        return urlStr;
    }

}
