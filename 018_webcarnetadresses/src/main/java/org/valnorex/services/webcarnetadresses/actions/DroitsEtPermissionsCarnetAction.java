/*
 * Runs the page that edits who belongs to an address-book distribution list, keeping its working
 * state in the "droits" conversation between separate Ajax requests.
 * modifierDroitsEtPermissionsInit loads the members already saved, fills the drop-downs and stores
 * both the member list and the search criteria in the conversation. The Ajax actions then search
 * users, add selected results, remove members or load the contact tree, each reading and rewriting
 * the stored list. modifierDroitsEtPermissionsAjax writes the final list through
 * listeDiffusionBusiness. The public getters that compute establishment, profile, function and
 * filiere lists are named by the security annotations, so the init action must run first to put
 * the establishment ids and criteria in place.
 */
package org.valnorex.services.webcarnetadresses.actions;

import com.opensymphony.xwork2.validator.annotations.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.valnorex.services.webcarnetadresses.actions.reference.Action;
import org.valnorex.services.webcarnetadresses.business.ContactBusiness;
import org.valnorex.services.webcarnetadresses.business.ListeDiffusionBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.CarnetAdressesPortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.PagePubliquePortailBusiness;
import org.valnorex.socle.api.portail.securite.annotations.Autorise;
import org.valnorex.socle.api.portail.securite.annotations.AutoriseEtabLecture;
import org.valnorex.socle.api.portail.securite.annotations.AutoriseFiliereLecture;
import org.valnorex.socle.api.portail.securite.annotations.AutoriseFonctionLecture;
import org.valnorex.socle.api.portail.securite.annotations.AutoriseProfilLecture;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.dto.CriteresRechercheDto;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheGUDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.ExceptionUtils;

@Validation
@ConversationSupport("droits")
public class DroitsEtPermissionsCarnetAction extends Action {

    private static final long serialVersionUID = 8880199326690203124L;

    private static final Logger LOGGER = Logger
            .getLogger(DroitsEtPermissionsCarnetAction.class);

    /**
     * Used for the profile list, the user search and the contact-tree search. Like the other
     * business fields, it is set through the injection setters further down.
     */
    private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;

    /**
     * Provides the ids of establishments where the connected person has a public page, which
     * initListeDeroulante checks when it sets editeurPagePubliqueBln.
     */
    private PagePubliquePortailBusiness pagePubliquePortailBusiness;

    /**
     * Supplies the establishments the connected user may address, plus the filieres and functions
     * used for the level and function drop-downs.
     */
    private DroitGroupePortailBusiness droitGroupePortailBusiness;

    private CarnetAdressesPortailBusiness carnetAdressesPortailBusiness;

    /**
     * Loads the saved members of a list, reads a list to check its creator, and creates or updates
     * the list with its member ids.
     */
    private ListeDiffusionBusiness listeDiffusionBusiness;

    private ContactBusiness contactBusiness;

    /******************* ENTREES/SORTIES **********************/

    private String nomDataStr = "";

    /**
     * Replaced in the init action by the conversation value, so it is null when the caller stored
     * no return URL.
     */
    private String urlRetourStr = "";

    /**
     * The default image stays only when the conversation holds no DROITS_ACCEDER_CONTENU_IMG
     * value.
     */
    private String imgUrlRetourStr = "img/core/go_doc_content.gif";

    /**
     * Tab descriptors read as-is from the conversation key DROITS_LIST_ONGLETS in the init action.
     */
    private List<OngletsDroitsDto> ongletsDroitsDtoLst;

    /**
     * Working member list. The search, add and contact-tree actions reload it from the
     * conversation. The save, remove-one, remove-all and getUtilisateurIdListSelectionnes paths
     * use whatever the action holds when they run, such as values given through
     * setRelUtilisateurDtoLst.
     */
    private List<RelUtilisateurDto> relUtilisateurDtoLst = new ArrayList<>();

    /**
     * Set to true by initListeDeroulante only when at least one listed establishment qualifies and
     * the application name is neither WEB_MSGACCUEIL nor WEB_SIGNETS.
     */
    private boolean editeurPagePubliqueBln = false;

    private boolean editionPagePubliqueBln = false;

    /**
     * Criteria from the current request. Most actions merge them with the copy stored under
     * criteresRechercheUtilisateurDto before they use them or store them back.
     */
    private CriteresRechercheDto criteresRechercheUtilisateurDto = new CriteresRechercheDto();

    /**
     * Holds the search result. ajouterUtilisateursAjax reads each entry's selection flag from it,
     * so that request must carry the result list.
     */
    private ResultatRechercheDto resultatRecherchePersonneDto;

    /**
     * Filled only by initProfilList with the type "GROUPE" and stored under
     * criteresRechercheGroupeDto.
     */
    private CriteresRechercheDto criteresRechercheGroupeDto = new CriteresRechercheDto();

    private ResultatRechercheDto resultatRechercheGroupeDto;

    /**
     * Keys are "ENSEMBLE_DES_ETABS" or an establishment id as a decimal string, and values are
     * display names. A LinkedHashMap keeps the "all" entry first in the drop-down.
     */
    private LinkedHashMap<String, String> etendueRechercheMap = new LinkedHashMap<>();

    /**
     * Starts with "TOUS", then one entry per target profile, keyed by profile code and labelled
     * through the resource key of each profile.
     */
    private LinkedHashMap<String, String> profilMap = new LinkedHashMap<>();

    /**
     * Rebuilt by initNiveauFonction for pupil, teacher and related-person profiles, with filiere
     * labels as both key and text.
     */
    private LinkedHashMap<String, String> niveauMap = new LinkedHashMap<>();

    /**
     * Rebuilt by initNiveauFonction for non-teaching staff, mapping the short function label to
     * the long one.
     */
    private LinkedHashMap<String, String> fonctionMap = new LinkedHashMap<>();

    /**
     * Holds three fixed keys, GROUPE_TOUS, GROUPE_SCOLARITE and GROUPE_ENT. The getters behind the
     * security checks react only to GROUPE_SCOLARITE.
     */
    private LinkedHashMap<String, String> typeDeGroupeMap = new LinkedHashMap<>();

    /**
     * Holds a single entry, ENSEMBLE_DES_DOSSIERS, which matches the folder scope forced in
     * chargerArborescenceContactsAjax.
     */
    private LinkedHashMap<String, String> dossierContactMap = new LinkedHashMap<>();

    /**
     * Groups contact results by secondary label, then by their position in the whole result list.
     * It is built by miseEnFormeContactListPourArborescence.
     */
    private Map<String, Map<Long, ResultatRechercheGUDto>> fichesContactsMap;

    /**
     * Copied from nomDataStr in the init action for display. The save action sends whatever value
     * this field holds in that request as the list label.
     */
    private String libelleListeStr = "";

    /******************* ACTION **********************/

    @Autorise(methodeControle = "isAutoriseModifierListe")
    public String modifierDroitsEtPermissionsInit()
            throws AccesNonAutoriseException {
        // Runs before any Ajax call on this page: it reads the entity name, return URL, image and
        // tabs put in the conversation by the calling page, loads saved members, then builds
        // drop-downs and criteria. Functional errors add an action message and return INPUT;
        // technical and other errors return "error".
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");

            // Récupération de la liste en conversation
            Long dataId = this.getDataId();
            // Read only when present, so nomDataStr keeps its empty default if the calling page
            // did not store a name.
            if (ConversationManager.get("droits", "DROITS_NOM_ENTITE") != null) {
                nomDataStr = (String) ConversationManager.get("droits", "DROITS_NOM_ENTITE");
            }
            libelleListeStr = nomDataStr;

            urlRetourStr = (String) ConversationManager.get(
                    "droits",
                    "DROITS_ACCEDER_CONTENU_URL");
            if (ConversationManager.get("droits",
                    "DROITS_ACCEDER_CONTENU_IMG") != null)
                imgUrlRetourStr = (String) ConversationManager.get(
                        "droits",
                        "DROITS_ACCEDER_CONTENU_IMG");

            // Unchecked cast: the conversation value must be a list of OngletsDroitsDto or null.
            ongletsDroitsDtoLst = (List<OngletsDroitsDto>) ConversationManager
                    .get(
                            "droits",
                            "DROITS_LIST_ONGLETS");

            // Liste des utilisateurs précedemment sélectionnés
            relUtilisateurDtoLst = listeDiffusionBusiness
                    .getRelUtilisateurDtoParDataId(dataId,
                            UtilisateurUtils.getCodePorteurConnecte());

            // The same connected user feeds the establishment lookup and both profile lists, so
            // all three reflect one user's rights.
            UtilisateurDto userDto = this.getUtilisateurDtoConnecte();

            // Must run before initProfilList, because it stores etablissementIdLst in the
            // conversation and initProfilList reads that key to build the scope list and criteria.
            this.initListeDeroulante(userDto, dataId);
            // The group and user criteria are built separately and each is stored under its own
            // conversation key. Only the user criteria are read back by the Ajax actions shown
            // here.
            this.initProfilList(this.criteresRechercheGroupeDto,
                    "GROUPE", userDto);
            this.initProfilList(this.criteresRechercheUtilisateurDto,
                    "UTILISATEUR", userDto);

            // Stores the saved members as the starting working list. Every later add or remove
            // action reads and replaces this entry.
            ConversationManager.put(
                    "droits",
                    "relUtilisateurLst", relUtilisateurDtoLst);

            LOGGER.debug("Sortie de la m\ufffdthode.");
            return SUCCESS;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return "error";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
    }

    @Autorise(methodeControle = "isAutoriseModifierUtilisateursListe")
    public String modifierDroitsEtPermissionsAjax()
            throws AccesNonAutoriseException {
        // Persists the member list. Only request entries whose user id is also in the conversation
        // list are kept, then the list is updated when it has a non-zero id or created otherwise.
        // Technical and unexpected failures return "entiteAbsente".
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");

            // Reloaded only to refresh the name. The label actually saved comes from
            // libelleListeStr.
            if (ConversationManager.get("droits", "DROITS_NOM_ENTITE") != null) {
                nomDataStr = (String) ConversationManager.get("droits", "DROITS_NOM_ENTITE");
            }

            // Liste des utilisateurs sélectionnés (pour mise en base)
            List<RelUtilisateurDto> relUtilisateurDtoList = new ArrayList<>();
            // The conversation list, built by the add and remove actions, decides which ids may be
            // saved. The request list only supplies the entries.
            List<RelUtilisateurDto> relUtilisateurConversationLst = (List<RelUtilisateurDto>) ConversationManager
                    .get("droits", "relUtilisateurLst");
            List<Long> utilisateurIdConversationLst = new ArrayList<>();
            // A missing conversation list or null entries leave the id set empty or shorter, and
            // the filter below then drops the matching request entries.
            if (relUtilisateurConversationLst != null) {
                for (RelUtilisateurDto relUtilisateurConversationDto : relUtilisateurConversationLst) {
                    if (relUtilisateurConversationDto != null) {
                        utilisateurIdConversationLst.add(relUtilisateurConversationDto.getUtilisateurId());
                    }
                }
            }
            // Example: the request holds ids 5, 7 and 9 and the conversation holds 5 and 9, so
            // entries 5 and 9 are saved. An id only in the conversation is not saved unless the
            // request also sends it.
            if (relUtilisateurDtoLst != null
                    && relUtilisateurDtoLst.size() > 0) {
                for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoLst) {
                    if (relUtilisateurDto != null
                            && utilisateurIdConversationLst.contains(relUtilisateurDto.getUtilisateurId())) {
                        relUtilisateurDtoList.add(relUtilisateurDto);
                    }
                }
            }

            List<Long> utilisateurIdList = new ArrayList<>();
            if (relUtilisateurDtoList != null
                    && relUtilisateurDtoList.size() > 0) {
                for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoList) {
                    utilisateurIdList.add(relUtilisateurDto.getUtilisateurId());
                }
            }

            Long listeDiffId = this.getDataId();
            ListeDiffusionDto listeDiffusionDto = new ListeDiffusionDto();
            listeDiffusionDto.setListeId(listeDiffId);
            listeDiffusionDto.setLibelleStr(libelleListeStr);
            // Stays null rather than an empty array when no member is kept. Both business calls
            // below receive that null for an empty list.
            Long[] tmpUtilisateurIdList = null;
            if (utilisateurIdList != null && !utilisateurIdList.isEmpty()) {
                tmpUtilisateurIdList = utilisateurIdList
                        .toArray(new Long[utilisateurIdList.size()]);
            }

            // A null or 0 id means a list not yet created. Any other id is treated as an existing
            // list to update.
            if (listeDiffId != null && !listeDiffId.equals(0L)) {
                listeDiffusionBusiness.modifierListeDiffusion(
                        listeDiffusionDto, tmpUtilisateurIdList);
                // Provenance is null after an update and the string "true" after a creation.
                setProvenanceStr(null);
            } else {
                // Clears a possible 0 so that the creation call receives a null id, then records
                // the connected user as creator and their porteur code.
                listeDiffusionDto.setListeId(null);
                listeDiffusionDto
                        .setCreateurId(UtilisateurUtils.getUtilisateurConnecteId());
                listeDiffusionDto
                        .setCodePorteurStr(UtilisateurUtils.getCodePorteurConnecte());
                listeDiffusionBusiness.ajouterListeDiffusion(listeDiffusionDto,
                        tmpUtilisateurIdList);
                setProvenanceStr(Boolean.TRUE.toString());
                // Stores the DTO's id after the creation call. If that call filled in the new id,
                // later getDataId() calls in this conversation take the update branch and the
                // creator rights check.
                ConversationManager.put(
                        "droits",
                        "DROITS_ID_ENTITE", listeDiffusionDto.getListeId());
            }

            // The filtered list becomes the new conversation copy, so members dropped by the
            // filter are gone for later calls too.
            ConversationManager.put(
                    "droits",
                    "relUtilisateurLst", relUtilisateurDtoList);

            LOGGER.debug("Sortie de la m\ufffdthode.");
            return SUCCESS;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            addActionError(ste.getMessage());
            return "entiteAbsente";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "entiteAbsente";
        }
    }

    /**
     * These four read checks name getters of this class as strings (establishment ids, profiles,
     * functions, filieres and the connected user). Renaming one of those methods requires changing
     * the matching string here.
     */
    @AutoriseEtabLecture(methodeEtabIdList = "getEtabRechercheUtilisateurIdList", methodeUtilisateurDto = "getUtilisateurDtoConnecte")
    @AutoriseProfilLecture(methodeProfilList = "getProfilRechercheUtilisateurEnumList", methodeUtilisateurDto = "getUtilisateurDtoConnecte", methodeEtabIdList = "getEtabRechercheUtilisateurIdList", isProfilUtilisateurBln = true)
    @AutoriseFonctionLecture(methodeFonctionList = "getFonctionRechercheUtilisateurList", methodeProfil = "getProfilSelectionneRechercheUtilisateurStr", methodeUtilisateurDto = "getUtilisateurDtoConnecte", methodeEtabIdList = "getEtabRechercheUtilisateurIdList")
    @AutoriseFiliereLecture(methodeFiliereList = "getFiliereRechercheUtilisateurList", methodeProfil = "getProfilSelectionneRechercheUtilisateurStr", methodeUtilisateurDto = "getUtilisateurDtoConnecte", methodeEtabIdList = "getEtabRechercheUtilisateurIdList")
    public String rechercherUtilisateursAjax() throws AccesNonAutoriseException {
        // Merges request criteria with the stored copy. With tousBln set, the stored criteria are
        // cloned whole and only the flag is kept from the request. Otherwise the stored
        // establishment, function and profile lists are copied into the request criteria. A
        // missing stored copy throws a NullPointerException, which the generic catch turns into
        // the Ajax error result.
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");
            CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager
                    .get("droits", "criteresRechercheUtilisateurDto");
            if (this.criteresRechercheUtilisateurDto.getTousBln()) {
                this.criteresRechercheUtilisateurDto = (CriteresRechercheDto) criteresDtoTmp
                        .clone();
                this.criteresRechercheUtilisateurDto.setTousBln(true);
            } else {
                this.criteresRechercheUtilisateurDto
                        .setEtablissementIdLst(criteresDtoTmp
                                .getEtablissementIdLst());
                this.criteresRechercheUtilisateurDto
                        .setFonctionsCiblesStrLst(criteresDtoTmp
                                .getFonctionsCiblesStrLst());
                this.criteresRechercheUtilisateurDto
                        .setProfilEnumCiblesLst(criteresDtoTmp
                                .getProfilEnumCiblesLst());
            }

            // The current conversation members go to the search with the list id.
            relUtilisateurDtoLst = (List<RelUtilisateurDto>) ConversationManager
                    .get("droits", "relUtilisateurLst");

            // Uses the stored scope, not the request's. Example: a stored scope of "12" gives
            // true, while "ENSEMBLE_DES_ETABS" or null gives false.
            Boolean etablissementSelectionne = (criteresDtoTmp
                    .getEtendueRechercheStr() != null && !criteresDtoTmp
                    .getEtendueRechercheStr().equals("ENSEMBLE_DES_ETABS"));

            this.criteresRechercheUtilisateurDto
                    .setEtablissementSelectionne(etablissementSelectionne);
            resultatRecherchePersonneDto = droitsEtPermissionsBusiness
                    .getUtilisateursParCritere(this.getUtilisateurDtoConnecte(),
                            this.criteresRechercheUtilisateurDto,
                            relUtilisateurDtoLst, getDataId());
            // The merged criteria replace the stored copy, so later searches and security getters
            // start from these values.
            ConversationManager.put(
                    "droits",
                    "criteresRechercheUtilisateurDto", criteresRechercheUtilisateurDto);

            LOGGER.debug("Sortie de la m\ufffdthode AJAX.");
            return SUCCESS;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }
    }

    @Autorise(methodeControle = "isAutoriseModifierListe")
    public String supprimerDroitsUtilisateurAjax()
            throws AccesNonAutoriseException {
        // Removes one member whose id, in string form, equals the request parameter utilisateurId.
        // Example: "42" drops the entry with id 42 and keeps all others. Returning null means
        // Struts renders no result, and any failure, including a missing conversation list,
        // returns the Ajax error.
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            List<RelUtilisateurDto> relUtilisateurOldDtoLst = (List<RelUtilisateurDto>) ConversationManager
                    .get("droits", "relUtilisateurLst");

            String idUtilisateurSupprimmeStr = ServletActionContext
                    .getRequest().getParameter("utilisateurId");

            for (RelUtilisateurDto relUtilisateurDto : relUtilisateurOldDtoLst) {
                // A missing parameter is null, which equals no id, so every entry is kept.
                if (!relUtilisateurDto.getUtilisateurId().toString()
                        .equals(idUtilisateurSupprimmeStr)) {
                    // Kept entries are appended to the list the action already holds (a new empty
                    // list unless the request bound one), and that list becomes the conversation
                    // copy.
                    relUtilisateurDtoLst.add(relUtilisateurDto);
                }
            }
            ConversationManager.put(
                    "droits",
                    "relUtilisateurLst", relUtilisateurDtoLst);

            LOGGER.debug("Sortie de la m\ufffdthode.");
            return null;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }
    }

    @Autorise(methodeControle = "isAutoriseModifierListe")
    public String supprimerDroitsUtilisateurListAjax()
            throws AccesNonAutoriseException {
        // Clears the list while keeping entries whose getIndCreateurBln is true, so "remove all"
        // leaves the creator's own entry. It works on the list the action holds, not on the
        // conversation copy.
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            List<RelUtilisateurDto> relUtilisateurOldDtoLst = new ArrayList<>();
            // Copied first because the field is replaced by a new list before the loop fills it.
            relUtilisateurOldDtoLst.addAll(relUtilisateurDtoLst);

            relUtilisateurDtoLst = new ArrayList<>();

            for (RelUtilisateurDto relUtilisateurDto : relUtilisateurOldDtoLst) {
                if (relUtilisateurDto != null
                        && relUtilisateurDto.getIndCreateurBln()) {
                    relUtilisateurDtoLst.add(relUtilisateurDto);
                }
            }
            ConversationManager.put(
                    "droits",
                    "relUtilisateurLst", relUtilisateurDtoLst);

            LOGGER.debug("Sortie de la m\ufffdthode.");
            return SUCCESS;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }
    }

    @Autorise(methodeControle = "isAutoriseModifierListe")
    public String ajouterUtilisateursAjax() throws AccesNonAutoriseException {
        // Turns each selected search result into a read-only membership (lectureBln true,
        // ecritureBln false) for the current list and appends it to the conversation list. Ids
        // already present are not checked, so choosing one again adds a second entry.
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");
            RelUtilisateurDto relUtilisateurDto;

            relUtilisateurDtoLst = (List<RelUtilisateurDto>) ConversationManager
                    .get("droits", "relUtilisateurLst");

            Long dataId = getDataId();

            // The result and its selection flags must come from this request. A null result or
            // null list throws and returns the Ajax error.
            for (ResultatRechercheGUDto resultatRechercheGUDto : resultatRecherchePersonneDto
                    .getResultatRechercheGUDtoList()) {
                if (resultatRechercheGUDto.getSelectionne()) {
                    relUtilisateurDto = new RelUtilisateurDto();
                    relUtilisateurDto.setDataId(dataId);
                    relUtilisateurDto.setEcritureBln(false);
                    relUtilisateurDto.setLectureBln(true);
                    relUtilisateurDto.setUtilisateurId(resultatRechercheGUDto
                            .getIdentifiant());
                    relUtilisateurDto
                            .setLibellePrincUtilisateurStr(resultatRechercheGUDto
                                    .getLibellePrincStr());
                    relUtilisateurDtoLst.add(relUtilisateurDto);
                }

            }
            // Empties the result so the page shows no remaining hits once the selected users have
            // been added.
            resultatRecherchePersonneDto.setNbResultat(0);
            resultatRecherchePersonneDto
                    .setResultatRechercheGUDtoList(new ArrayList<ResultatRechercheGUDto>());

            ConversationManager.put(
                    "droits",
                    "relUtilisateurLst", relUtilisateurDtoLst);

            LOGGER.debug("Sortie de la m\ufffdthode AJAX.");
            return SUCCESS;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }
    }

    public String chargerProfilUtilisateurAjax() throws Exception {
        // Rebuilds the profile drop-down when the establishment scope changes. Only the scope
        // comes from the request; the rest of the criteria are the stored copy, which
        // initProfilList updates and stores again.
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            // Read before the field is replaced by the stored criteria, or the newly chosen scope
            // would be lost.
            String etendueRechercheStr = criteresRechercheUtilisateurDto
                    .getEtendueRechercheStr();
            criteresRechercheUtilisateurDto = (CriteresRechercheDto) ConversationManager
                    .get("droits", "criteresRechercheUtilisateurDto");
            criteresRechercheUtilisateurDto
                    .setEtendueRechercheStr(etendueRechercheStr);
            this.initProfilList(criteresRechercheUtilisateurDto,
                    "UTILISATEUR",
                    getUtilisateurDtoConnecte());
            return SUCCESS;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }
    }

    public String chargerNiveauFonctionUtilisateursAjax() throws Exception {
        // Copies the stored target lists into the request criteria, then lets initNiveauFonction
        // choose and fill the level or function list. That method's return value ("niveau",
        // "fonction", "none", INPUT or the Ajax error name) becomes this action's result.
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode chargerNiveauFonctionUtilisateursAjax.");

            CriteresRechercheDto criteresTmpDto = (CriteresRechercheDto) ConversationManager
                    .get("droits", "criteresRechercheUtilisateurDto");
            this.criteresRechercheUtilisateurDto
                    .setEtablissementIdLst(criteresTmpDto
                            .getEtablissementIdLst());
            this.criteresRechercheUtilisateurDto
                    .setFonctionsCiblesStrLst(criteresTmpDto
                            .getFonctionsCiblesStrLst());
            this.criteresRechercheUtilisateurDto
                    .setProfilEnumCiblesLst(criteresTmpDto
                            .getProfilEnumCiblesLst());
            String niveauOuFonctionStr = initNiveauFonction(
                    this.criteresRechercheUtilisateurDto,
                    this.getUtilisateurDtoConnecte());
            // Stores the criteria back, which keeps the target function list that
            // initNiveauFonction sets for non-teaching staff.
            ConversationManager.put(
                    "droits",
                    "criteresRechercheUtilisateurDto",
                    criteresRechercheUtilisateurDto);

            return niveauOuFonctionStr;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }
    }

    /******************* METHODES PRIVEES **********************/

    /*
     * Initialisation des listes déroulantes (étendue de recherche, dossiers
     * de contacts, type de groupe)
     */
    private void initListeDeroulante(UtilisateurDto userDto, Long dataId)
            throws Exception {
        // Fills the scope drop-down with "all" first, then each reachable establishment, and saves
        // their ids in the conversation for later scope choices. It also sets
        // editeurPagePubliqueBln and fills the fixed folder and group-type drop-downs. Errors are
        // logged and rethrown for the init action to handle.
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");

            this.etendueRechercheMap.put("ENSEMBLE_DES_ETABS",
                    this.getText("droits.critere.etendue.ensembleEtab"));
            // A null establishment list would fail at the loop below and be rethrown.
            List<EtablissementDto> etablissementDtoLst = droitGroupePortailBusiness
                    .getEtabDtoListAvecCiteScolPourDroitDeComm(userDto.getId(),
                            userDto.getTypeStr(), userDto.getCodePorteurStr(),
                            true);

            // May be null: the check below treats null as "no public page".
            List<Long> etabPubliqueIdList = pagePubliquePortailBusiness.getListEtablissementPagePubliqueParPersonne(userDto.getId());

            List<Long> etablissementIdLst = new ArrayList<>(
                    etablissementDtoLst.size());
            for (EtablissementDto etablissementDto : etablissementDtoLst) {
                this.etendueRechercheMap.put(
                        etablissementDto.getEtablissementId().toString(),
                        etablissementDto.getNomCourant());
                etablissementIdLst
                        .add(etablissementDto.getEtablissementId());

                // Admins qualify for every establishment, others only where they have a public
                // page. The app name is the same on each pass, so the final flag is true when at
                // least one establishment qualifies and the app is neither WEB_MSGACCUEIL nor
                // WEB_SIGNETS.
                if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(userDto.getTypeStr())
                        || (etabPubliqueIdList != null && etabPubliqueIdList.contains(etablissementDto.getEtablissementId()))) {
                    String nomAppliStr = (String) ConversationManager.get("droits", "DROITS_NOM_APPLI_ENUM");
                    if (nomAppliStr != null
                            && (nomAppliStr
                            .equalsIgnoreCase(NomAppliEnum.WEB_MSGACCUEIL.getNomStr()) || nomAppliStr
                            .equalsIgnoreCase(NomAppliEnum.WEB_SIGNETS
                                    .getNomStr()))) {
                        this.setEditeurPagePubliqueBln(false);
                    } else {
                        this.setEditeurPagePubliqueBln(true);
                    }
                }
            }
            // Read by initProfilList, initNiveauFonction and getEtabRechercheUtilisateurIdList
            // whenever the scope is "ENSEMBLE_DES_ETABS".
            ConversationManager.put("droits",
                    "etablissementIdLst", etablissementIdLst);

            this.dossierContactMap.put("ENSEMBLE_DES_DOSSIERS",
                    this.getText("droits.critere.etendue.tousMesContacts"));

            this.typeDeGroupeMap.put("GROUPE_TOUS",
                    this.getText("droits.critere.typeDeGroupe.tous"));
            this.typeDeGroupeMap.put("GROUPE_SCOLARITE",
                    this.getText("droits.critere.typeDeGroupe.groupeScolarite"));
            this.typeDeGroupeMap.put("GROUPE_ENT",
                    this.getText("droits.critere.typeDeGroupe.groupeEnt"));

            LOGGER.debug("Sortie de la m\ufffdthode.");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
    }

    /*
     * Initialisation de la liste déroulante du profil (et ajout dans la
     * réuperation en conversation)
     */
    private void initProfilList(CriteresRechercheDto criteresRechercheDto,
                                String typeRechercheStr, UtilisateurDto userDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Builds the profile drop-down for the criteria's scope and stores the criteria under the
        // key for the search type. The scope must be "ENSEMBLE_DES_ETABS" or a numeric
        // establishment id. Anything else fails in parseLong and comes back as
        // ServiceTechniqueException.
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode initProfilList.");

            String etabSelectionneStr;
            etabSelectionneStr = criteresRechercheDto.getEtendueRechercheStr();

            List<Long> etabSelectionneIdList;
            List<Long> etablissementIdLst = (List<Long>) ConversationManager
                    .get("droits",
                            "etablissementIdLst");

            // Example: "ENSEMBLE_DES_ETABS" uses every stored id, and "12" gives the
            // single-element list [12].
            if ("ENSEMBLE_DES_ETABS".equals(etabSelectionneStr)) {
                etabSelectionneIdList = etablissementIdLst;
            } else {
                etabSelectionneIdList = new ArrayList<>(1);
                etabSelectionneIdList.add(Long.parseLong(etabSelectionneStr));
            }

            // "TOUS" goes in before the target profiles, so it is the first option.
            profilMap.put("TOUS",
                    this.getText("droits.critere.profil.tous"));

            // Target profiles depend on the admin flag, the user, the chosen establishments, the
            // search type ("GROUPE" or "UTILISATEUR") and the porteur code.
            List<ProfilEnum> profilEnumCibleList = droitsEtPermissionsBusiness
                    .getProfilCibleLst(
                            UtilisateurUtils.isUtilisateurConnecteAdministrateur(userDto.getTypeStr()),
                            userDto.getId(), etabSelectionneIdList,
                            typeRechercheStr, userDto.getCodePorteurStr());

            for (ProfilEnum profilEnum : profilEnumCibleList) {
                this.profilMap.put(profilEnum.getProfilStr(),
                        this.getText(profilEnum.getClefLibelleStr()));

            }

            // The criteria always receive every stored establishment id, even when the profiles
            // were computed for a single establishment. The chosen scope stays in
            // etendueRechercheStr.
            criteresRechercheDto
                    .setEtablissementIdLst(etablissementIdLst);
            criteresRechercheDto.setProfilEnumCiblesLst(profilEnumCibleList);
            // Resets the profile choice to "TOUS", because the previous choice may not exist for
            // the new scope.
            criteresRechercheDto.setProfilStr("TOUS");

            // Any type other than "GROUPE" is stored as user criteria.
            if (typeRechercheStr.equals("GROUPE"))
                ConversationManager
                        .put("droits",
                                "criteresRechercheGroupeDto", criteresRechercheDto);
            else
                ConversationManager
                        .put("droits",
                                "criteresRechercheUtilisateurDto", criteresRechercheDto);
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            // Other exceptions, such as a NumberFormatException from the scope, become
            // ServiceTechniqueException so callers catch only the two service types.
            throw new ServiceTechniqueException(e.getMessage());
        }
    }

    /*
     * Initialisation de la liste niveau ou fonction (et ajout dans la
     * réuperation en conversation)
     */
    private String initNiveauFonction(CriteresRechercheDto criteresRechercheDto, UtilisateurDto userDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Picks the second drop-down from the chosen profile. Pupil, teacher and related-person
        // profiles get filiere levels and return "niveau". Non-teaching staff get functions and
        // return "fonction". Any other value, including "TOUS" or null, returns "none" and leaves
        // both maps unchanged. Errors return INPUT or the Ajax error name instead of throwing.
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode initNiveauFonction");
            List<Long> etabSelectionneIdList;
            if ("ENSEMBLE_DES_ETABS".equals(criteresRechercheDto
                    .getEtendueRechercheStr())) {
                etabSelectionneIdList = (List<Long>) ConversationManager
                        .get("droits", "etablissementIdLst");
            } else {
                etabSelectionneIdList = new ArrayList<>(1);
                // Parses the scope as an establishment id. A non-numeric value throws and ends in
                // the Ajax error result.
                etabSelectionneIdList
                        .add(new Long(criteresRechercheDto.getEtendueRechercheStr()));
            }
            String profilCibleStr = criteresRechercheDto.getProfilStr();
            if ("ELEVE".equals(profilCibleStr)
                    || "ENSEIGNANT".equals(profilCibleStr) || "PERSONNE_REL_ELEVE".equals(profilCibleStr)) {
                List<FiliereDto> filiereDtoLst;

                // Admins get every filiere of the chosen establishments. Other users get a list
                // filtered by their id, the target profile and the porteur code.
                if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(userDto.getTypeStr())) {
                    filiereDtoLst = droitGroupePortailBusiness.getFiliereDtoLstParEtablissementId(etabSelectionneIdList);
                } else {
                    filiereDtoLst = droitGroupePortailBusiness
                            .getFiliereDtoLstParEtablissementId(userDto.getId(),
                                    etabSelectionneIdList,
                                    ProfilEnum.getProfilEnumByProfilStr(profilCibleStr),
                                    userDto.getCodePorteurStr());
                }

                // Sized for the filieres plus the "NIVEAU_TOUS" entry put first. Each label is
                // both key and text, so filieres with the same label collapse into one option.
                niveauMap = new LinkedHashMap<>(filiereDtoLst.size() + 1);
                niveauMap.put("NIVEAU_TOUS",
                        getText("droits.critere.niveau.tous"));

                for (FiliereDto filiereDto : filiereDtoLst) {
                    niveauMap.put(filiereDto.getLibelle(), filiereDto.getLibelle());
                }

                return "niveau";
            }

            else if ("PERSONNEL_NON_ENSEIGNANT".equals(profilCibleStr)) {
                // Functions visible to this user in the chosen establishments. A null list would
                // throw and end in the Ajax error result.
                List<FonctionDto> fonctionDtoLst = droitGroupePortailBusiness.getFonctionDtoListVisibleParPersonneIdEtablissementIdList(userDto.getId(), etabSelectionneIdList, userDto.getCodePorteurStr());
                fonctionMap = new LinkedHashMap<>(fonctionDtoLst.size() + 1);
                fonctionMap.put("FONCTION_TOUS", getText("droits.critere.fonction.tous"));

                List<String> fonctionCibleList = new ArrayList<>(fonctionDtoLst.size());
                for (FonctionDto fonctionDto : fonctionDtoLst) {
                    // The short label is both the option key and the entry in the target function
                    // list. Duplicate short labels give one option but two entries in that list.
                    fonctionMap.put(fonctionDto.getLibelleCourt(), fonctionDto.getLibelleLong());
                    fonctionCibleList.add(fonctionDto.getLibelleCourt());
                }
                criteresRechercheDto
                        .setFonctionsCiblesStrLst(fonctionCibleList);

                LOGGER.debug("Sortie de la m\ufffdthode.");
                return "fonction";
            }

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }
        // Reached only when the profile matched none of the cases above.
        return "none";
    }

    /*****************
     * INJECTEURS DE DEPENDANCE
     **********************/

    /**
     * Injection de droitsEtPermissionsBusiness.
     *
     * @param droitsEtPermissionsBusiness
     */
    public void setDroitsEtPermissionsBusiness(
            DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
        this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
    }

    /**
     * Injection de pagePubliquePortailBusiness.
     *
     * @param pagePubliquePortailBusiness
     */
    public void setPagePubliquePortailBusiness(
            PagePubliquePortailBusiness pagePubliquePortailBusiness) {
        this.pagePubliquePortailBusiness = pagePubliquePortailBusiness;
    }

    /**
     * @param droitGroupePortailBusiness
     */
    public void setDroitGroupePortailBusiness(
            DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    /**************** GETTERS / SETTERS *********************/

    public NomAppliEnum getNomAppliEnum() {

        // Returns null when the conversation holds no application name or holds an empty string,
        // and otherwise looks up the enum by that name.
        NomAppliEnum nomAppliEnum = null;
        String nomAppliStr = (String) ConversationManager.get(
                "droits",
                "DROITS_NOM_APPLI_ENUM");

        if (nomAppliStr != null && !"".equals(nomAppliStr)) {
            nomAppliEnum = NomAppliEnum.getNomAppliEnum(nomAppliStr);
        }

        return nomAppliEnum;

    }

    /**
     * Id of the list being edited. It is null or 0 for a list not yet created, which
     * isAutoriseModifierListe and the save action both treat as a new list.
     */
    public Long getDataId() {
        return (Long) ConversationManager.get(
                "droits", "DROITS_ID_ENTITE");
    }

    /**
     * Called by the security annotations. It follows the same scope rule as initProfilList, but
     * reads the scope from the request criteria: every stored id for "ENSEMBLE_DES_ETABS",
     * otherwise the parsed single id. A null or non-numeric scope throws.
     */
    public List<Long> getEtabRechercheUtilisateurIdList() throws Exception {
        List<Long> etabSelectionneIdList;
        if ("ENSEMBLE_DES_ETABS".equals(this.criteresRechercheUtilisateurDto
                .getEtendueRechercheStr())) {
            etabSelectionneIdList = (List<Long>) ConversationManager
                    .get("droits",
                            "etablissementIdLst");

        } else {
            etabSelectionneIdList = new ArrayList<>(1);
            etabSelectionneIdList.add(Long
                    .parseLong(this.criteresRechercheUtilisateurDto
                            .getEtendueRechercheStr()));

        }
        return etabSelectionneIdList;
    }

    public List<ProfilEnum> getProfilRechercheUtilisateurEnumList()
            throws Exception {
        // Request values overwrite the group type and profile on the object returned from the
        // conversation, then the result is derived from it. Example: GROUPE_SCOLARITE with profile
        // "ELEVE" gives a one-element list, GROUPE_SCOLARITE with "TOUS" gives the stored target
        // profiles, and any other group type gives null.
        CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager
                .get("droits", "criteresRechercheUtilisateurDto");
        if (StringUtils.isNotEmpty(this.criteresRechercheUtilisateurDto
                .getTypeDeGroupeStr())) {
            criteresDtoTmp
                    .setTypeDeGroupeStr(this.criteresRechercheUtilisateurDto
                            .getTypeDeGroupeStr());
        }
        if ("GROUPE_SCOLARITE".equals(criteresDtoTmp
                .getTypeDeGroupeStr())) {
            if (StringUtils.isNotEmpty(this.criteresRechercheUtilisateurDto
                    .getProfilStr())) {
                criteresDtoTmp.setProfilStr(this.criteresRechercheUtilisateurDto
                        .getProfilStr());
            }
            if (StringUtils.isNotEmpty(criteresDtoTmp.getProfilStr())
                    && !"TOUS".equals(criteresDtoTmp.getProfilStr())) {
                List<ProfilEnum> profilEnumList = new ArrayList<>(1);
                profilEnumList.add(ProfilEnum
                        .getProfilEnumByProfilStr(criteresDtoTmp
                                .getProfilStr()));
                return profilEnumList;
            } else {
                return criteresDtoTmp.getProfilEnumCiblesLst();
            }
        }
        return null;
    }

    public String getProfilSelectionneRechercheUtilisateurStr() throws Exception {
        // Returns the chosen profile code, or null when it is empty or "TOUS". Unlike the list
        // getters, the group type is not checked. A non-empty request profile overwrites the
        // stored one first.
        CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager
                .get("droits", "criteresRechercheUtilisateurDto");
        if (StringUtils.isNotEmpty(this.criteresRechercheUtilisateurDto.getProfilStr())) {
            criteresDtoTmp.setProfilStr(this.criteresRechercheUtilisateurDto
                    .getProfilStr());
        }
        if (StringUtils.isNotEmpty(criteresDtoTmp.getProfilStr())
                && !"TOUS".equals(criteresDtoTmp.getProfilStr())) {
            return criteresDtoTmp.getProfilStr();
        } else {
            return null;
        }
    }

    public List<String> getFonctionRechercheUtilisateurList()
            throws Exception {
        // Returns something only for GROUPE_SCOLARITE with a specific profile. A specific function
        // gives a one-element list, "FONCTION_TOUS" or no function gives the stored target
        // functions, and every other case gives null.
        CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager
                .get("droits", "criteresRechercheUtilisateurDto");
        if (StringUtils.isNotEmpty(this.criteresRechercheUtilisateurDto
                .getTypeDeGroupeStr())) {
            criteresDtoTmp
                    .setTypeDeGroupeStr(this.criteresRechercheUtilisateurDto
                            .getTypeDeGroupeStr());
        }
        if ("GROUPE_SCOLARITE".equals(criteresDtoTmp
                .getTypeDeGroupeStr())) {
            if (StringUtils.isNotEmpty(this.criteresRechercheUtilisateurDto
                    .getProfilStr())) {
                criteresDtoTmp.setProfilStr(this.criteresRechercheUtilisateurDto
                        .getProfilStr());
            }
            if (StringUtils.isNotEmpty(criteresDtoTmp.getProfilStr())
                    && !"TOUS".equals(criteresDtoTmp.getProfilStr())) {
                if (StringUtils.isNotEmpty(this.criteresRechercheUtilisateurDto
                        .getFonctionStr())) {
                    criteresDtoTmp
                            .setFonctionStr(this.criteresRechercheUtilisateurDto
                                    .getFonctionStr());
                }
                if (StringUtils.isNotEmpty(criteresDtoTmp.getFonctionStr())
                        && !"FONCTION_TOUS".equals(criteresDtoTmp.getFonctionStr())) {
                    List<String> fonctionList = new ArrayList<>(1);
                    fonctionList.add(criteresDtoTmp.getFonctionStr());
                    return fonctionList;
                } else {
                    return criteresDtoTmp.getFonctionsCiblesStrLst();
                }
            }
        }
        return null;
    }

    public List<String> getFiliereRechercheUtilisateurList()
            throws Exception {
        // Returns a one-element list only for GROUPE_SCOLARITE, a specific profile and a specific
        // level. Unlike the function getter, "NIVEAU_TOUS" or no level gives null rather than a
        // full list.
        CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager
                .get("droits", "criteresRechercheUtilisateurDto");
        if (StringUtils.isNotEmpty(this.criteresRechercheUtilisateurDto
                .getTypeDeGroupeStr())) {
            criteresDtoTmp
                    .setTypeDeGroupeStr(this.criteresRechercheUtilisateurDto
                            .getTypeDeGroupeStr());
        }
        if ("GROUPE_SCOLARITE".equals(criteresDtoTmp
                .getTypeDeGroupeStr())) {
            if (StringUtils.isNotEmpty(this.criteresRechercheUtilisateurDto
                    .getProfilStr())) {
                criteresDtoTmp.setProfilStr(this.criteresRechercheUtilisateurDto
                        .getProfilStr());
            }
            if (StringUtils.isNotEmpty(criteresDtoTmp.getProfilStr())
                    && !"TOUS".equals(criteresDtoTmp.getProfilStr())) {

                if (StringUtils.isNotEmpty(this.criteresRechercheUtilisateurDto
                        .getNiveauStr())) {
                    criteresDtoTmp
                            .setNiveauStr(this.criteresRechercheUtilisateurDto
                                    .getNiveauStr());
                }
                if (StringUtils.isNotEmpty(criteresDtoTmp.getNiveauStr())
                        && !"NIVEAU_TOUS".equals(criteresDtoTmp.getNiveauStr())) {
                    List<String> niveauList = new ArrayList<>(1);
                    niveauList.add(criteresDtoTmp.getNiveauStr());
                    return niveauList;
                }
            }
        }
        return null;
    }

    public List<Long> getUtilisateurIdListSelectionnes() throws Exception {

        // Returns ids in the held member list that are not yet saved. Example: saved members 3 and
        // 4 and held members 3, 4 and 8 give [8]. With no held members the result is an empty
        // list.
        List<Long> relUtilisateurOldIdLst = new ArrayList<>();
        // Saved members are loaded again on each call, and entries with a null user id are
        // skipped.
        List<RelUtilisateurDto> relUtilisateurDtoOldList = listeDiffusionBusiness.getRelUtilisateurDtoParDataId(getDataId(), UtilisateurUtils.getCodePorteurConnecte());

        if (relUtilisateurDtoOldList != null
                && relUtilisateurDtoOldList.size() > 0) {
            for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoOldList) {
                if (relUtilisateurDto.getUtilisateurId() != null) {
                    relUtilisateurOldIdLst
                            .add(relUtilisateurDto.getUtilisateurId());
                }
            }
        }

        List<Long> utilisateurIdListSelectionnes = new ArrayList<>();
        if (relUtilisateurDtoLst != null && relUtilisateurDtoLst.size() > 0) {
            for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoLst) {
                if (relUtilisateurDto != null
                        && !relUtilisateurOldIdLst.contains(relUtilisateurDto
                        .getUtilisateurId())) {
                    utilisateurIdListSelectionnes.add(relUtilisateurDto
                            .getUtilisateurId());
                }
            }
            return utilisateurIdListSelectionnes;
        }
        return utilisateurIdListSelectionnes;
    }

    public boolean isAutoriseModifierListe() throws Exception {

        // A list with a non-zero id may be changed only by its creator, and a list not found gives
        // false. A list with no id yet may be edited by any caller that reaches this check.
        if (getDataId() != null && !getDataId().equals(0L)) {
            ListeDiffusionDto listeDiffusionDto = listeDiffusionBusiness
                    .getListeDiffusionDtoAvecUtilisateurParId(getDataId());
            if (listeDiffusionDto != null
                    && UtilisateurUtils.getUtilisateurConnecteId()
                    .equals(listeDiffusionDto.getCreateurId())) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public boolean isAutoriseModifierUtilisateursListe() throws Exception {

        // Applies exactly the same rule as isAutoriseModifierListe.
        if (isAutoriseModifierListe())
            return true;
        else
            return false;
    }

    public String chargerArborescenceContactsAjax() throws Exception {
        // Loads the connected user's contacts for the tree view. It builds new criteria (type
        // "carnet", every folder, no keywords, tousBln true), copies the target lists from the
        // stored criteria, searches with the conversation members, then groups the results. The
        // new criteria are not stored in the conversation.
        try {

            relUtilisateurDtoLst = (List<RelUtilisateurDto>) ConversationManager
                    .get("droits", "relUtilisateurLst");

            // A missing stored copy makes the copies below throw, and the request ends with the
            // Ajax error result.
            CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager
                    .get("droits", "criteresRechercheUtilisateurDto");

            criteresRechercheUtilisateurDto = new CriteresRechercheDto();
            criteresRechercheUtilisateurDto.setCritereMotsClesCarnetStr(null);
            criteresRechercheUtilisateurDto
                    .setEtendueRechercheContactsStr("ENSEMBLE_DES_DOSSIERS");
            criteresRechercheUtilisateurDto
                    .setTypeRechercheStr("carnet");
            criteresRechercheUtilisateurDto.setTousBln(new Boolean(true));
            criteresRechercheUtilisateurDto
                    .setEtablissementIdLst(criteresDtoTmp
                            .getEtablissementIdLst());
            criteresRechercheUtilisateurDto
                    .setFonctionsCiblesStrLst(criteresDtoTmp
                            .getFonctionsCiblesStrLst());
            criteresRechercheUtilisateurDto
                    .setProfilEnumCiblesLst(criteresDtoTmp
                            .getProfilEnumCiblesLst());

            resultatRecherchePersonneDto = droitsEtPermissionsBusiness
                    .getUtilisateursParCritere(UtilisateurUtils
                                    .getUtilisateurDtoConnecte(),
                            criteresRechercheUtilisateurDto,
                            relUtilisateurDtoLst, getDataId());

            miseEnFormeContactListPourArborescence(resultatRecherchePersonneDto);

            return SUCCESS;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }
    }

    /*
     * Regroupe les fiches contacts par libellé secondaire, chacune indexée
     * par sa position dans le résultat
     */
    private void miseEnFormeContactListPourArborescence(
            ResultatRechercheDto resultatRecherchePersonneDto) throws Exception {

        // Replaced on each call. With a null or empty result the map stays empty rather than null.
        this.fichesContactsMap = new HashMap<>();

        if (resultatRecherchePersonneDto != null
                && resultatRecherchePersonneDto.getResultatRechercheGUDtoList() != null
                && resultatRecherchePersonneDto.getResultatRechercheGUDtoList().size() > 0) {
            // The index counts positions across the whole result, not within a group. Example:
            // labels A, B, A give A → {0, 2} and B → {1}. HashMap keeps neither group nor index
            // order, and a null label is a valid key.
            Long index = new Long(0);
            for (ResultatRechercheGUDto resultatRechercheGUDto : resultatRecherchePersonneDto.getResultatRechercheGUDtoList()) {
                if (this.fichesContactsMap.containsKey(resultatRechercheGUDto.getLibelleSecondStr()))
                    this.fichesContactsMap.get(resultatRechercheGUDto.getLibelleSecondStr()).put(index, resultatRechercheGUDto);
                else {
                    Map<Long, ResultatRechercheGUDto> tmp = new HashMap<>();
                    tmp.put(index, resultatRechercheGUDto);
                    this.fichesContactsMap.put(resultatRechercheGUDto.getLibelleSecondStr(), tmp);
                }
                index++;
            }

        }

    }

    /*********** IMPLEMENTATIONS ET SETTERS COMMUNS **************/

    public UtilisateurDto getUtilisateurDtoConnecte() throws Exception {
        // Referenced by name in the security annotations as the source of the connected user.
        return UtilisateurUtils.getUtilisateurDtoConnecte();

    }

    public String getNomDataStr() {
        return nomDataStr;
    }

    public void setNomDataStr(String nomDataStr) {
        this.nomDataStr = nomDataStr;
    }

    public String getUrlRetourStr() {
        return urlRetourStr;
    }

    public void setUrlRetourStr(String urlRetourStr) {
        this.urlRetourStr = urlRetourStr;
    }

    public String getImgUrlRetourStr() {
        return imgUrlRetourStr;
    }

    public void setImgUrlRetourStr(String imgUrlRetourStr) {
        this.imgUrlRetourStr = imgUrlRetourStr;
    }

    public List<OngletsDroitsDto> getOngletsDroitsDtoLst() {
        return ongletsDroitsDtoLst;
    }

    public void setOngletsDroitsDtoLst(
            List<OngletsDroitsDto> ongletsDroitsDtoLst) {
        this.ongletsDroitsDtoLst = ongletsDroitsDtoLst;
    }

    /**
     * Gives the page the working member list, which after a remove-one call also includes any
     * entries the request bound before the filtered ones were appended.
     */
    public List<RelUtilisateurDto> getRelUtilisateurDtoLst() {
        return relUtilisateurDtoLst;
    }

    public void setRelUtilisateurDtoLst(
            List<RelUtilisateurDto> relUtilisateurDtoLst) {
        this.relUtilisateurDtoLst = relUtilisateurDtoLst;
    }

    /**
     * @return the editeurPagePubliqueBln
     */
    public boolean isEditeurPagePubliqueBln() {
        return editeurPagePubliqueBln;
    }

    /**
     * @param editeurPagePubliqueBln
     *            the editeurPagePubliqueBln to set
     */
    public void setEditeurPagePubliqueBln(boolean editeurPagePubliqueBln) {
        this.editeurPagePubliqueBln = editeurPagePubliqueBln;
    }

    /**
     * @return the editionPagePubliqueBln
     */
    public boolean isEditionPagePubliqueBln() {
        return editionPagePubliqueBln;
    }

    /**
     * @param editionPagePubliqueBln
     *            the editionPagePubliqueBln to set
     */
    public void setEditionPagePubliqueBln(boolean editionPagePubliqueBln) {
        this.editionPagePubliqueBln = editionPagePubliqueBln;
    }

    public CriteresRechercheDto getCriteresRechercheUtilisateurDto() {
        return criteresRechercheUtilisateurDto;
    }

    public void setCriteresRechercheUtilisateurDto(
            CriteresRechercheDto criteresRechercheUtilisateurDto) {
        this.criteresRechercheUtilisateurDto = criteresRechercheUtilisateurDto;
    }

    public ResultatRechercheDto getResultatRecherchePersonneDto() {
        return resultatRecherchePersonneDto;
    }

    public void setResultatRecherchePersonneDto(
            ResultatRechercheDto resultatRecherchePersonneDto) {
        this.resultatRecherchePersonneDto = resultatRecherchePersonneDto;
    }

    public CriteresRechercheDto getCriteresRechercheGroupeDto() {
        return criteresRechercheGroupeDto;
    }

    public void setCriteresRechercheGroupeDto(
            CriteresRechercheDto criteresRechercheGroupeDto) {
        this.criteresRechercheGroupeDto = criteresRechercheGroupeDto;
    }

    public ResultatRechercheDto getResultatRechercheGroupeDto() {
        return resultatRechercheGroupeDto;
    }

    public void setResultatRechercheGroupeDto(
            ResultatRechercheDto resultatRechercheGroupeDto) {
        this.resultatRechercheGroupeDto = resultatRechercheGroupeDto;
    }

    public LinkedHashMap<String, String> getEtendueRechercheMap() {
        return etendueRechercheMap;
    }

    public void setEtendueRechercheMap(
            LinkedHashMap<String, String> etendueRechercheMap) {
        this.etendueRechercheMap = etendueRechercheMap;
    }

    public LinkedHashMap<String, String> getProfilMap() {
        return profilMap;
    }

    public void setProfilMap(LinkedHashMap<String, String> profilMap) {
        this.profilMap = profilMap;
    }

    public LinkedHashMap<String, String> getNiveauMap() {
        return niveauMap;
    }

    public void setNiveauMap(LinkedHashMap<String, String> niveauMap) {
        this.niveauMap = niveauMap;
    }

    public LinkedHashMap<String, String> getFonctionMap() {
        return fonctionMap;
    }

    public void setFonctionMap(LinkedHashMap<String, String> fonctionMap) {
        this.fonctionMap = fonctionMap;
    }

    public LinkedHashMap<String, String> getTypeDeGroupeMap() {
        return typeDeGroupeMap;
    }

    public void setTypeDeGroupeMap(
            LinkedHashMap<String, String> typeDeGroupeMap) {
        this.typeDeGroupeMap = typeDeGroupeMap;
    }

    public void setCarnetAdressesPortailBusiness(
            CarnetAdressesPortailBusiness carnetAdressesPortailBusiness) {
        this.carnetAdressesPortailBusiness = carnetAdressesPortailBusiness;
    }

    public LinkedHashMap<String, String> getDossierContactMap() {
        return dossierContactMap;
    }

    public void setDossierContactMap(
            LinkedHashMap<String, String> dossierContactMap) {
        this.dossierContactMap = dossierContactMap;
    }

    public void setListeDiffusionBusiness(
            ListeDiffusionBusiness listeDiffusionBusiness) {
        this.listeDiffusionBusiness = listeDiffusionBusiness;
    }

    public void setLibelleListeStr(String libelleListeStr) {
        this.libelleListeStr = libelleListeStr;
    }

    public String getLibelleListeStr() {
        return libelleListeStr;
    }

    /**
     * Declared in Action as well. It stores the service here, but none of the methods in this
     * class calls it.
     */
    @Override
    public void setContactBusiness(ContactBusiness contactBusiness) {
        this.contactBusiness = contactBusiness;
    }

    public void setFichesContactsMap(
            Map<String, Map<Long, ResultatRechercheGUDto>> fichesContactsMap) {
        this.fichesContactsMap = fichesContactsMap;
    }

    /**
     * Null until chargerArborescenceContactsAjax runs in the current request, unless a value is
     * set through the setter.
     */
    public Map<String, Map<Long, ResultatRechercheGUDto>> getFichesContactsMap() {
        return fichesContactsMap;
    }

}
