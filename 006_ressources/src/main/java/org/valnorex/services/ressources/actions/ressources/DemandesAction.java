/*
 * Struts2 action behind a validator's screen of reservation requests awaiting a decision, split
 * into non-periodic and periodic requests, with a drill-down into one periodic reservation and a
 * bulk validation form. prepare() loads the user's rights once per "conversationUtilisateur"
 * conversation. The listing methods read the selected establishment from the "demandes"
 * conversation, widen it to every managed establishment when it is null or 0, and fetch lists and
 * counts from ReservationBusiness. construireMap() seeds validationMap and refusMap with one entry
 * per listed request; valider() reads them back and applies each decision. The "demandes" keys
 * "etablissementSelectionne", "periodiciteSelectionnee", "reservationId" and
 * "passageEnregistrement" carry state from one request to the next.
 */
package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.Preparable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.valnorex.services.ressources.actions.reference.RechercheAction;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.ReservationPeriodiqueDto;
import org.valnorex.services.ressources.dto.ressources.ReservationSimpleDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseEtablissement;
import org.valnorex.services.ressources.securite.annotations.AutoriseValidation;
import org.valnorex.services.ressources.utils.ConstantesRessources;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * Action Struts2 de consultation et de validation des demandes de reservation.
 */
@ConversationSupport(value = {"demandes", "conversationUtilisateur"})
public class DemandesAction
        extends RechercheAction implements Preparable {

    private static final long serialVersionUID = 6261170996748991321L;

    private static final Logger LOGGER = Logger.getLogger(DemandesAction.class);

    // Business facade used by every query and update below; it is injected through
    // setReservationBusiness and must be set before any action method runs.
    private ReservationBusiness reservationBusiness;

    private PersonneDto personneDtoUtilisateur = new PersonneDto();
    private RessourceDto ressourceDto = new RessourceDto();

    // Non-periodic requests, or the occurrences of one periodic reservation in the detail view;
    // construireMap() builds the validation maps from this list.
    private List<ReservationSimpleDto> mesDemandesDtoList = new ArrayList<ReservationSimpleDto>();
    // Periodic requests, filled only by consulterMesDemandesPeriodiques().
    private List<ReservationDto> mesDemandesPeriodiquesDtoList = new ArrayList<ReservationDto>();

    // One of these two counts is the size of the list just fetched, and the other comes from a
    // separate count query, so both tabs show a total.
    private Long nombreDemandesNonPeriodiques;
    private Long nombreDemandesPeriodiques;

    // Establishment ids used for administrators; the getter exposes it to the view, and the
    // listing methods add to it rather than replace it, except in the single-establishment detail
    // case.
    private List<Long> etablissementIdAdminList = new ArrayList<Long>();
    private ReservationPeriodiqueDto reservationPeriodique;

    // View flags: periodiqueSelectionne marks the periodic tab and isDetail marks the detail of
    // one periodic reservation.
    private boolean periodiqueSelectionne = false;
    private boolean isDetail = false;

    private Long reservationId;

    // Submitted decision per reservation id, seeded with 0 for each listed request; the initial
    // LinkedHashMap iterates in the order construireMap() inserted the ids.
    private HashMap<Long, Long> validationMap = new LinkedHashMap<Long, Long>();
    // Refusal reason per reservation id, keyed by the id's string form rather than the Long used
    // in validationMap.
    private HashMap<String, String> refusMap = new LinkedHashMap<String, String>();

    // Runs before each action method: reuses the rights cached in the "conversationUtilisateur"
    // conversation, or fetches them for the connected user and caches them, so every later call to
    // getUtilisateur() is populated.
    @Override
    public void prepare() throws Exception {
        if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null) {
            setUtilisateur((UtilisateurDto) ConversationManager.get("conversationUtilisateur", "utilisateurDto"));
        } else {
            setUtilisateur(droitsBusiness.getDroitsUtilisateur(UtilisateurUtils.getUtilisateurConnecteId(),
                    UtilisateurUtils.getUtilisateurConnecteType(),
                    UtilisateurUtils.getCodePorteurConnecte()));
            ConversationManager.put("conversationUtilisateur",
                    "utilisateurDto",
                    getUtilisateur());
        }
    }

    // Names getEtablissementIdAAutoriser as the source of the establishment to check and
    // ACCES_VALIDEUR as the role to test for it.
    @AutoriseEtablissement(methodeEtabId = "getEtablissementIdAAutoriser", roleATester = "ACCES_VALIDEUR")
    public String consulterDemandesInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entree consulterDemandesInit");

        try {

            // Builds the managed-establishment list that getEtablissementDtoList() returns and
            // that the fallback loop below reads.
            creerListeEtablissementsGestionnaire();

            Long etablissementId = null;

            // A value already in the conversation wins over the submitted criteria and is copied
            // into them; otherwise the submitted value is stored so later requests reuse it.
            if (ConversationManager.get("demandes", "etablissementSelectionne") != null) {
                etablissementId = (Long) ConversationManager.get("demandes", "etablissementSelectionne");
                getCriteresRechercheRessourceDto().setEtablissementIdLng(etablissementId);
            } else {
                etablissementId = getCriteresRechercheRessourceDto().getEtablissementIdLng();
                ConversationManager.put("demandes", "etablissementSelectionne", etablissementId);
            }

            // Entry always opens on the non-periodic tab, which valider() later reads to choose
            // its branch.
            ConversationManager.put("demandes", "periodiciteSelectionnee", "nonPeriodique");

            List<Long> etablissementIdList = new ArrayList<Long>();
            // Null or 0 both mean all establishments: with criteria 0 and managed establishments
            // 12 and 15, the query receives [12, 15].
            if (etablissementId != null && etablissementId != 0) {
                etablissementIdList.add(etablissementId);
            } else {
                etablissementId = null;
                for (EtablissementDto etablissementDto : getEtablissementDtoList()) {
                    etablissementIdList.add(etablissementDto.getEtablissementId());
                }
            }

            // Administrators go through etablissementIdAdminList so the ids stay on the action;
            // both branches otherwise make the same two calls.
            if (getUtilisateur().getAdminBln()) {
                etablissementIdAdminList.addAll(etablissementIdList);
                mesDemandesDtoList = reservationBusiness.getMesDemandesATraiterDtoList(getUtilisateur().getIdLg(),
                        etablissementIdAdminList,
                        getUtilisateur().getAdminBln(),
                        getUtilisateur().getCodePorteurStr());
                // The non-periodic count is the size of the list, while the periodic count needs
                // its own query because only one list is loaded.
                nombreDemandesNonPeriodiques = new Long(mesDemandesDtoList.size());

                nombreDemandesPeriodiques = reservationBusiness.getNombreDemandesATraiterPeriodiques(getUtilisateur().getIdLg(),
                        etablissementIdAdminList,
                        getUtilisateur().getAdminBln());
            } else {
                mesDemandesDtoList = reservationBusiness.getMesDemandesATraiterDtoList(getUtilisateur().getIdLg(),
                        etablissementIdList,
                        getUtilisateur().getAdminBln(),
                        getUtilisateur().getCodePorteurStr());
                nombreDemandesNonPeriodiques = new Long(mesDemandesDtoList.size());

                nombreDemandesPeriodiques = reservationBusiness.getNombreDemandesATraiterPeriodiques(getUtilisateur().getIdLg(),
                        etablissementIdList,
                        getUtilisateur().getAdminBln());
            }

            // Seeds the decision and reason maps so the form has one row per listed request.
            construireMap();

            setPeriodiqueSelectionne(false);

        } catch (ServiceFonctionnelleException sfe) {
            // Functional errors are shown to the user and send them back to the input page;
            // technical and unexpected errors only log and return ERROR.
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }

        LOGGER.debug("Sortie consulterDemandesInit");
        return SUCCESS;
    }

    // Search entry: re-runs the listing for the tab that is currently selected.
    @AutoriseEtablissement(methodeEtabId = "getEtablissementIdAAutoriser", roleATester = "ACCES_VALIDEUR")
    public String rechercherMesDemandesInit() throws AccesNonAutoriseException {
        try {

            // Reads the tab first; if no tab is stored, the equals call below throws and the catch
            // returns ERROR.
            String choixPeriodicite = (String) ConversationManager.get("demandes", "periodiciteSelectionnee");
            // Overwrites the stored establishment with the submitted one, because the delegated
            // methods prefer the conversation value over the criteria.
            ConversationManager.put("demandes", "etablissementSelectionne", getCriteresRechercheRessourceDto().getEtablissementIdLng());

            if (choixPeriodicite.equals("periodique")) {
                return consulterMesDemandesPeriodiques();
            } else if (choixPeriodicite.equals("nonPeriodique")) {
                return consulterMesDemandesNonPeriodiques();
            }

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        // Reached only when the stored tab is neither "periodique" nor "nonPeriodique".
        return SUCCESS;
    }

    // Lists non-periodic requests; also the landing result after a non-periodic validation.
    @AutoriseEtablissement(methodeEtabId = "getEtablissementIdAAutoriser", roleATester = "ACCES_VALIDEUR")
    public String consulterMesDemandesNonPeriodiques() throws AccesNonAutoriseException {
        try {

            // Shows the message key left by valider() once and then clears it, so a refresh does
            // not repeat it.
            if (ConversationManager.get("demandes", "passageEnregistrement") != null) {
                addActionMessage(getText(
                        (String) ConversationManager.get("demandes", "passageEnregistrement")));
                ConversationManager.put("demandes", "passageEnregistrement", null);
            }

            ConversationManager.put("demandes", "periodiciteSelectionnee", "nonPeriodique");
            creerListeEtablissementsGestionnaire();

            Long etablissementId = null;

            // Unlike the entry method, an empty conversation value is not filled from the
            // criteria; etablissementId stays null and the query covers all managed
            // establishments.
            if (ConversationManager.get("demandes", "etablissementSelectionne") != null) {
                etablissementId = (Long) ConversationManager.get("demandes", "etablissementSelectionne");
                getCriteresRechercheRessourceDto().setEtablissementIdLng(etablissementId);
            }

            List<Long> etablissementIdList = new ArrayList<Long>();
            if (etablissementId != null && etablissementId != 0) {
                etablissementIdList.add(etablissementId);
            } else {
                etablissementId = null;
                for (EtablissementDto etablissementDto : getEtablissementDtoList()) {
                    etablissementIdList.add(etablissementDto.getEtablissementId());
                }
            }

            // Uses the connected user id and owner code from UtilisateurUtils rather than the
            // cached user, with the admin flag still taken from the cached rights.
            mesDemandesDtoList = reservationBusiness.getMesDemandesATraiterDtoList(UtilisateurUtils.getUtilisateurConnecteId(),
                    etablissementIdList,
                    getUtilisateur().getAdminBln(),
                    UtilisateurUtils.getCodePorteurConnecte());
            nombreDemandesNonPeriodiques = new Long(mesDemandesDtoList.size());

            nombreDemandesPeriodiques = reservationBusiness.getNombreDemandesATraiterPeriodiques(UtilisateurUtils.getUtilisateurConnecteId(),
                    etablissementIdList,
                    getUtilisateur().getAdminBln());
            // Rebuilds the maps for the freshly loaded list.
            construireMap();

            setPeriodiqueSelectionne(false);

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }

        return SUCCESS;
    }

    // Lists periodic requests; construireMap() is not called, so the decision maps are not seeded
    // on this tab.
    @AutoriseEtablissement(methodeEtabId = "getEtablissementIdAAutoriser", roleATester = "ACCES_VALIDEUR")
    public String consulterMesDemandesPeriodiques() throws AccesNonAutoriseException {
        try {

            if (ConversationManager.get("demandes", "passageEnregistrement") != null) {
                addActionMessage(getText(
                        (String) ConversationManager.get("demandes", "passageEnregistrement")));
                ConversationManager.put("demandes", "passageEnregistrement", null);
            }

            // Marks the periodic tab so that a later search or validation follows the periodic
            // path.
            ConversationManager.put("demandes", "periodiciteSelectionnee", "periodique");
            creerListeEtablissementsGestionnaire();

            Long etablissementId = null;

            if (ConversationManager.get("demandes", "etablissementSelectionne") != null) {
                etablissementId = (Long) ConversationManager.get("demandes", "etablissementSelectionne");
                getCriteresRechercheRessourceDto().setEtablissementIdLng(etablissementId);
            } else {

                etablissementId = getCriteresRechercheRessourceDto().getEtablissementIdLng();
                ConversationManager.put("demandes", "etablissementSelectionne", etablissementId);
            }

            List<Long> etablissementIdList = new ArrayList<Long>();
            if (etablissementId != null && etablissementId != 0) {
                etablissementIdList.add(etablissementId);
            } else {
                etablissementId = null;
                for (EtablissementDto etablissementDto : getEtablissementDtoList()) {
                    etablissementIdList.add(etablissementDto.getEtablissementId());
                }
            }

            // Fills the periodic list and takes its size as the periodic count, while the
            // non-periodic total comes from getNombreDemandesATraiter.
            mesDemandesPeriodiquesDtoList = reservationBusiness.getMesDemandesATraiterPeriodiquesDtoList(UtilisateurUtils.getUtilisateurConnecteId(),
                    etablissementIdList,
                    getUtilisateur().getAdminBln(),
                    UtilisateurUtils.getCodePorteurConnecte());
            nombreDemandesPeriodiques = new Long(mesDemandesPeriodiquesDtoList.size());

            nombreDemandesNonPeriodiques = reservationBusiness.getNombreDemandesATraiter(UtilisateurUtils.getUtilisateurConnecteId(),
                    etablissementIdList,
                    getUtilisateur().getAdminBln());

            // Tells the view to render the periodic tab.
            setPeriodiqueSelectionne(true);

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        return SUCCESS;
    }

    // Detail of one periodic reservation; the annotation checks the id from
    // getListReservationAValider, which here is the single reservationId from the conversation.
    @AutoriseValidation(methodeReservationIdAValiderList = "getListReservationAValider", detailsPeriodiqueBln = true)
    public String consulterDetailsMesDemandes() throws AccesNonAutoriseException {
        try {

            // Detail belongs to the periodic tab, so a validation submitted from it takes the
            // periodic branch of valider().
            ConversationManager.put("demandes", "periodiciteSelectionnee", "periodique");
            // Read from the conversation, where consulterDemandesFin stored it, rather than from
            // the request parameter.
            reservationId = (Long) ConversationManager.get("demandes", "reservationId");

            creerListeEtablissementsGestionnaire();

            Long etablissementId = null;

            if (ConversationManager.get("demandes", "etablissementSelectionne") != null) {
                etablissementId = (Long) ConversationManager.get("demandes", "etablissementSelectionne");
                getCriteresRechercheRessourceDto().setEtablissementIdLng(etablissementId);
            } else {
                etablissementId = getCriteresRechercheRessourceDto().getEtablissementIdLng();
                ConversationManager.put("demandes", "etablissementSelectionne", etablissementId);
            }

            // Only the counts depend on the establishment scope here; the occurrence list below is
            // loaded by reservation id alone.
            if (!getUtilisateur().getAdminBln()) {
                List<Long> etablissementIdList = new ArrayList<Long>();

                if (etablissementId != null && etablissementId != 0) {
                    etablissementIdList.add(etablissementId);
                } else {
                    etablissementId = null;
                    for (EtablissementDto etablissementDto : getEtablissementDtoList()) {
                        etablissementIdList.add(etablissementDto.getEtablissementId());
                    }
                }

                nombreDemandesNonPeriodiques = reservationBusiness.getNombreDemandesATraiter(UtilisateurUtils.getUtilisateurConnecteId(),
                        etablissementIdList,
                        getUtilisateur().getAdminBln());

                nombreDemandesPeriodiques = reservationBusiness.getNombreDemandesATraiterPeriodiques(UtilisateurUtils.getUtilisateurConnecteId(),
                        etablissementIdList,
                        getUtilisateur().getAdminBln());
            } else {

                if (etablissementId != null && etablissementId != 0) {
                    // A specific establishment replaces the admin list with a fresh single-id
                    // list, whereas the all-establishments branch appends to the current list.
                    etablissementIdAdminList = new ArrayList<Long>();
                    etablissementIdAdminList.add(etablissementId);
                } else {
                    etablissementId = null;
                    for (EtablissementDto etablissementDto : getEtablissementDtoList()) {
                        etablissementIdAdminList.add(etablissementDto.getEtablissementId());
                    }
                }

                nombreDemandesNonPeriodiques = reservationBusiness.getNombreDemandesATraiter(UtilisateurUtils.getUtilisateurConnecteId(),
                        etablissementIdAdminList,
                        getUtilisateur().getAdminBln());

                nombreDemandesPeriodiques = reservationBusiness.getNombreDemandesATraiterPeriodiques(UtilisateurUtils.getUtilisateurConnecteId(),
                        etablissementIdAdminList,
                        getUtilisateur().getAdminBln());
            }

            boolean isAfficherDetails = false;
            // Loads the periodic reservation without details; its occurrences become the rows to
            // validate.
            reservationPeriodique = reservationBusiness.getReservationPeriodiqueById(reservationId, isAfficherDetails, UtilisateurUtils.getCodePorteurConnecte());
            mesDemandesDtoList = reservationPeriodique.getReservationList();
            // Seeds one decision and reason entry per occurrence, so valider() can process each
            // one.
            construireMap();

            setPeriodiqueSelectionne(true);
            // Switches the view to detail mode on the periodic tab.
            setDetail(true);

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        return SUCCESS;
    }

    // Applies the submitted decisions; consulterDemandesFin calls it when the chosen action is
    // "valider", and its return value is one of the listing result names.
    public String valider() {

        try {
            // Stores the success message key up front; any refusal without a reason clears it so
            // that no success message is shown.
            ConversationManager.put("demandes", "passageEnregistrement", "demande.validation");
            creerListeEtablissementsGestionnaire();

            Long etablissementId = null;

            if (ConversationManager.get("demandes", "etablissementSelectionne") != null) {
                etablissementId = (Long) ConversationManager.get("demandes", "etablissementSelectionne");
                getCriteresRechercheRessourceDto().setEtablissementIdLng(etablissementId);
            }
            // Needed by the periodic branch to update the parent reservation after its
            // occurrences.
            reservationId = (Long) ConversationManager.get("demandes", "reservationId");

            int refus = 0;
            int acceptee = 0;
            int attente = 0;

            // The tab stored in the conversation, not the submitted form, decides which branch
            // runs.
            if ("periodique".equals(ConversationManager.get("demandes", "periodiciteSelectionnee"))) {

                // Each id is reloaded, so the stored state, not the form, decides whether the
                // request can still be processed.
                for (Long resaId : validationMap.keySet()) {

                    ReservationSimpleDto currentReservation =
                            reservationBusiness.getReservationDtoById(resaId);

                    if (currentReservation != null) {
                        // Only requests still awaiting a decision are changed; one that is already
                        // decided gets an error and is left untouched.
                        if (ConstantesRessources.ETAT_DEMANDE.equals(currentReservation.getEtat().getIdLng())) {
                            // Takes the new state from the decision map, for example the value
                            // chosen in the form for that row.
                            currentReservation.getEtat().setIdLng(validationMap.get(currentReservation.getIdLng()));
                            if (ConstantesRessources.ETAT_REFUSE.equals(currentReservation.getEtat().getIdLng())) {
                                // A refusal needs a non-empty reason; without one the row is
                                // skipped, is not counted and is not saved.
                                if (!"".equals(refusMap.get(currentReservation.getIdLng().toString()))) {
                                    currentReservation.setRefusStr(refusMap.get(currentReservation.getIdLng().toString()));
                                } else {
                                    addActionError("Le motif de refus est obligatoire en cas de refus.");
                                    ConversationManager.put("demandes", "passageEnregistrement", null);
                                    continue;
                                }
                                // Tallies feed updateEtatPeriodique: one refused row with a
                                // reason, one accepted row and one row whose state matches neither
                                // constant give 1, 1 and 1.
                                refus++;
                            } else if (ConstantesRessources.ETAT_ACCEPTE.equals(currentReservation.getEtat().getIdLng())) {
                                acceptee++;
                            } else {
                                attente++;
                            }
                            // Saves each processed row separately, so earlier rows stay saved if a
                            // later one fails.
                            reservationBusiness.validerReservation(currentReservation, UtilisateurUtils.getCodePorteurConnecte());

                        } else {
                            addActionError("Cette r\ufffdservation a d\ufffdj\ufffd \ufffdt\ufffd valid\ufffde.");
                        }
                    } else {
                        addActionError("Cette r\ufffdservation n'existe plus.");
                    }

                }
                // Updates the parent periodic reservation from the counts of this submission only;
                // skipped and already-decided rows are not included.
                reservationBusiness.updateEtatPeriodique(reservationId, refus, acceptee, attente, UtilisateurUtils.getCodePorteurConnecte());
                // Returns to the detail of the same periodic reservation, whose id is still in the
                // conversation.
                return "consulterDetailsMesDemandes";
            } else if ("nonPeriodique".equals(ConversationManager.get("demandes", "periodiciteSelectionnee"))) {
                for (Long resaId : validationMap.keySet()) {

                    ReservationSimpleDto currentReservation =
                            reservationBusiness.getReservationDtoById(resaId);
                    if (currentReservation != null) {

                        // The non-periodic branch applies the decision without checking the
                        // current state and keeps no tallies.
                        currentReservation.getEtat().setIdLng(validationMap.get(currentReservation.getIdLng()));
                        if (ConstantesRessources.ETAT_REFUSE.equals(currentReservation.getEtat().getIdLng())) {
                            if (!"".equals(refusMap.get(currentReservation.getIdLng().toString()))) {
                                currentReservation.setRefusStr(refusMap.get(currentReservation.getIdLng().toString()));
                            } else {
                                addActionError("Le motif de refus est obligatoire en cas de refus.");
                                ConversationManager.put("demandes", "passageEnregistrement", null);
                                continue;
                            }
                        }
                        reservationBusiness.validerReservation(currentReservation, UtilisateurUtils.getCodePorteurConnecte());
                    } else {
                        addActionError("Cette r\ufffdservation n'existe plus.");
                    }

                }
                // Returns to the non-periodic list, which shows and clears the stored message.
                return "consulterMesDemandesNonPeriodiques";
            }

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }

        // Reached when the stored tab is neither value; nothing is saved.
        return SUCCESS;
    }

    // Single form target: the annotation checks validation rights on the ids from
    // getListReservationAValider, and for "valider" those are the submitted decision map keys.
    @AutoriseValidation(methodeReservationIdAValiderList = "getListReservationAValider", detailsPeriodiqueBln = false, listeTraitementStr = "valider")
    public String consulterDemandesFin() throws AccesNonAutoriseException {
        LOGGER.debug("Entree consulterDemandesFin");

        try {

            // Dispatches on the chosen action; if it is null, equals throws and the catch returns
            // ERROR.
            if (getChoixTraitementStr().equals("valider")) {
                return valider();
            } else if (getChoixTraitementStr().equals("consulterDetailsMesDemandes")) {
                // Passes the submitted id through the conversation so that
                // consulterDetailsMesDemandes and the validation check can read it on the next
                // request.
                ConversationManager.put("demandes", "reservationId", reservationId);
                return "consulterDetailsMesDemandes";
            } else if (getChoixTraitementStr().equals("consulterMesDemandesPeriodiques")) {
                return "consulterMesDemandesPeriodiques";
            } else if (getChoixTraitementStr().equals("consulterMesDemandesNonPeriodiques")) {
                return "consulterMesDemandesNonPeriodiques";
            } else if (getChoixTraitementStr().equals("consulterReservation")) {
                return "consulterReservation";
            } else if (getChoixTraitementStr().equals("consulterMesReservations")) {
                return "consulterMesReservations";
            } else if (getChoixTraitementStr().equals("consulterGestionReservations")) {
                return "consulterGestionReservations";
            } else if (getChoixTraitementStr().equals("consulterGestionRessources")) {
                return "consulterGestionRessources";
            }

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        LOGGER.debug("Sortie consulterDemandesFin");
        // An unrecognised choice falls through to SUCCESS.
        return SUCCESS;
    }

    // Adds one entry per row of mesDemandesDtoList: decision 0 and an empty reason, keyed by the
    // reservation id.
    private void construireMap() {

        LOGGER.debug("Entree construireMap");

        try {

            // Each element is cast to ReservationDto to read its id.
            for (Iterator it = mesDemandesDtoList.iterator(); it.hasNext(); ) {
                ReservationDto currentReservationDto = (ReservationDto) it.next();
                // A repeated id keeps its first position in the LinkedHashMap, but its value is
                // reset to 0 and its reason to empty.
                validationMap.put(new Long(currentReservationDto.getIdLng()), new Long(0));
                refusMap.put(currentReservationDto.getIdLng().toString(), "");
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so the page still renders with whatever entries
            // were added.
            LOGGER.error(e.getMessage(), e);
        }

        LOGGER.debug("Sortie construireMap");
    }

    // Establishment checked by @AutoriseEtablissement: the submitted criteria first, then the
    // conversation value, else null.
    public Long getEtablissementIdAAutoriser() {
        Long etabId = null;

        if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null) {
            etabId = getCriteresRechercheRessourceDto().getEtablissementIdLng();
        } else if (ConversationManager.get("demandes", "etablissementSelectionne") != null) {
            etabId = (Long) ConversationManager.get("demandes", "etablissementSelectionne");
        }
        return etabId;
    }

    // Ids checked by @AutoriseValidation: for "valider" the keys of the submitted decision map,
    // otherwise a single-element list holding the conversation's reservationId, which may be null.
    public List<Long> getListReservationAValider() {
        List<Long> reservationsAValiderList = new ArrayList<Long>();
        if ("valider".equals(getChoixTraitementStr())) {
            reservationsAValiderList = new ArrayList<Long>(validationMap.keySet());
        } else {
            Long reservationId = (Long) ConversationManager.get("demandes", "reservationId");
            reservationsAValiderList.add(reservationId);
        }
        return reservationsAValiderList;
    }

    public void setReservationBusiness(ReservationBusiness reservationBusiness) {
        this.reservationBusiness = reservationBusiness;
    }


    public Long getNombreDemandesNonPeriodiques() {
        return nombreDemandesNonPeriodiques;
    }

    public void setNombreDemandesNonPeriodiques(Long nombreDemandesNonPeriodiques) {
        this.nombreDemandesNonPeriodiques = nombreDemandesNonPeriodiques;
    }

    public Long getNombreDemandesPeriodiques() {
        return nombreDemandesPeriodiques;
    }

    public void setNombreDemandesPeriodiques(Long nombreDemandesPeriodiques) {
        this.nombreDemandesPeriodiques = nombreDemandesPeriodiques;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public Long getReservationId() {
        return reservationId;
    }

    public void setReservationId(Long reservationId) {
        this.reservationId = reservationId;
    }

    public PersonneDto getPersonneDtoUtilisateur() {
        return personneDtoUtilisateur;
    }

    public void setPersonneDtoUtilisateur(PersonneDto personneDtoUtilisateur) {
        this.personneDtoUtilisateur = personneDtoUtilisateur;
    }

    public RessourceDto getRessourceDto() {
        return ressourceDto;
    }

    public void setRessourceDto(RessourceDto ressourceDto) {
        this.ressourceDto = ressourceDto;
    }

    public List<ReservationSimpleDto> getMesDemandesDtoList() {
        return mesDemandesDtoList;
    }

    public void setMesDemandesDtoList(List<ReservationSimpleDto> mesDemandesDtoList) {
        this.mesDemandesDtoList = mesDemandesDtoList;
    }

    public ReservationPeriodiqueDto getReservationPeriodique() {
        return reservationPeriodique;
    }

    public void setReservationPeriodique(ReservationPeriodiqueDto reservationPeriodique) {
        this.reservationPeriodique = reservationPeriodique;
    }

    public HashMap<Long, Long> getValidationMap() {
        return validationMap;
    }

    public void setValidationMap(HashMap<Long, Long> validationMap) {
        this.validationMap = validationMap;
    }

    public HashMap<String, String> getRefusMap() {
        return refusMap;
    }

    public void setRefusMap(HashMap<String, String> refusMap) {
        this.refusMap = refusMap;
    }

    public List<ReservationDto> getMesDemandesPeriodiquesDtoList() {
        return mesDemandesPeriodiquesDtoList;
    }

    public void setMesDemandesPeriodiquesDtoList(List<ReservationDto> mesDemandesPeriodiquesDtoList) {
        this.mesDemandesPeriodiquesDtoList = mesDemandesPeriodiquesDtoList;
    }

    public boolean isPeriodiqueSelectionne() {
        return periodiqueSelectionne;
    }

    public void setPeriodiqueSelectionne(boolean periodiqueSelectionne) {
        this.periodiqueSelectionne = periodiqueSelectionne;
    }

    public List<Long> getEtablissementIdAdminList() {
        return etablissementIdAdminList;
    }

    public void setEtablissementIdAdminList(List<Long> etablissementIdAdminList) {
        this.etablissementIdAdminList = etablissementIdAdminList;
    }

    // Reservations already booked on the same slot as the given one; failures return null rather
    // than an empty list, so callers must check for null.
    public List<ReservationDto> getReservEnConflitList(ReservationDto reservationDto) {

        try {
            return reservationBusiness.getReservExistantesSurMemeTranche(reservationDto);
        } catch (Exception e) {
            // en cas d'erreur, aucune liste de conflits n'est renvoyee
        }
        return null;
    }
}
