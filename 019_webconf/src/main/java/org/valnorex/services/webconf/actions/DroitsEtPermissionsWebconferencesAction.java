package org.valnorex.services.webconf.actions;

import com.opensymphony.xwork2.validator.annotations.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.valnorex.services.webconf.business.WebconfBusiness;
import org.valnorex.services.webconf.securite.annotations.AutoriseEcriture;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.AccesGestionServicePortailBusiness;
import org.valnorex.socle.api.portail.business.CarnetAdressesPortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.PagePubliquePortailBusiness;
import org.valnorex.socle.api.portail.securite.annotations.AutoriseEtabLecture;
import org.valnorex.socle.api.portail.securite.annotations.AutoriseFiliereLecture;
import org.valnorex.socle.api.portail.securite.annotations.AutoriseFonctionLecture;
import org.valnorex.socle.api.portail.securite.annotations.AutoriseProfilLecture;
import org.valnorex.socle.api.webdroits.actions.reference.Action;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.dto.CriteresRechercheDto;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.api.webdroits.dto.RelEtablissementDto;
import org.valnorex.socle.api.webdroits.dto.RelGroupeDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheGUDto;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteEcriture;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteGestion;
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

/**
 * Action webconferences, gerant la page de definition des droits et permissions.
 * Cette action prend en charge les interactions multiples avec l'utilisateur (Ajax).
 *
 */
@Validation
@ConversationSupport("droits")
public class DroitsEtPermissionsWebconferencesAction extends Action {

    /**
     * State shared between the Ajax calls is kept in the "droits" conversation under string keys.
     * The fields below hold request values and what the page renders.
     */
    private static final long serialVersionUID = 8880199326690203124L;

    private static final Logger LOGGER = Logger.getLogger(DroitsEtPermissionsWebconferencesAction.class);

    /**
     * La business machier permettant de lancer les requetes WS sur l'application webdroits
     */
    private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;

    /**
     * La business machier permettant de lancer les requetes WS sur l'application Portail
     */
    private PagePubliquePortailBusiness pagePubliquePortailBusiness;

    /**
     * La business machier permettant de lancer les requetes WS sur l'application Portail (critères de recherchese
     * des utilisateurs et des groupes)
     */
    private DroitGroupePortailBusiness droitGroupePortailBusiness;

    /**
     * 	La business machier d'accès à l'entité data
     */
    private WebconfBusiness webconfBusiness;

    /**
     * Business pour récuperer les utilisateurs contenus dans des dossiers
     */
    private CarnetAdressesPortailBusiness carnetAdressesPortailBusiness;

    /**
     * Business pour connaitre l'accessibilité d'un service applicatif adressant les profils d'un établissement.
     */
    private AccesGestionServicePortailBusiness accesGestionServicePortailBusiness;

    // ATTRIBUT DE LA JSP
    /**
     * String contenant le nom de la DATA.
     */
    private String nomDataStr = "";

    /**
     * String contenant l'Url de retour.
     */
    private String urlRetourStr = "";

    /**
     * String contenant l'url de l'image du text.
     */
    private String imgUrlRetourStr = "img/core/go_doc_content.gif";

    /**
     * List de OngletsDroitsDto
     */
    private List<OngletsDroitsDto> ongletsDroitsDtoLst;

    /**
     * Liste contenant la lise des droits dur les groupes pour la DATA.
     */
    private List<RelGroupeDto> relGroupeDtoLst = new ArrayList<RelGroupeDto>();

    /**
     * Liste contenant la liste des droits sur les utilisateurs pour la DATA.
     */
    private List<RelUtilisateurDto> relUtilisateurDtoLst = new ArrayList<RelUtilisateurDto>();

    /**
     * Liste contenant la liste des droits sur les pages publiques pour la DATA.
     */
    private List<RelEtablissementDto> relEtablissementDtoList = new ArrayList<RelEtablissementDto>();

    /**
     * Booleenn indiquant si l'editeur des pages publiques doit etre affiché.
     */
    private boolean editeurPagePubliqueBln = false;

    /**
     * Booleenn indiquant si l'edition des pages publiques doit etre affiché.
     */
    private boolean editionPagePubliqueBln = false;

    /**
     * dto contenant les critères de recherche utilisateur
     */
    private CriteresRechercheDto criteresRechercheUtilisateurDto = new CriteresRechercheDto();

    /**
     * dto contenant les resultats de recherche de l'utilisateur
     */
    private ResultatRechercheDto resultatRecherchePersonneDto;

    /**
     * dto contenant les critères de recherche groupes
     */
    private CriteresRechercheDto criteresRechercheGroupeDto = new CriteresRechercheDto();

    /**
     * dto contenant les résultats de recherche de groupes
     */
    private ResultatRechercheDto resultatRechercheGroupeDto;

    /**
     * Map contenant l'étendue de recherche des utilisateurs et des groupes (combo).
     * <p/>
     * Une entrée de cette map contient :
     * <ul>
     * <li>clé valeur : ENSEMBLE_DES_ETABS</li>
     * <li>valeur : droits.critere.etendue.ensembleEtab</li>
     * </ul>
     * S'aditionnent à cette entrée, une entrée pour chaque établissement :
     * <ul>
     * <li>clé valeur : [portail] EtablissementDto.etablissementId
     * <li>valeur : [portail] EtablissementDto.nomCourant
     * </ul>
     */
    private LinkedHashMap<String, String> etendueRechercheMap = new LinkedHashMap<String, String>();

    /**
     * Map contenant la liste des combobox des profils
     */
    private LinkedHashMap<String, String> profilMap = new LinkedHashMap<String, String>();

    /**
     * Map contenant la liste des combobox des niveaux
     */
    private LinkedHashMap<String, String> niveauMap = new LinkedHashMap<String, String>();

    /**
     * Map contenant la liste des combobox des fonctions
     */
    private LinkedHashMap<String, String> fonctionMap = new LinkedHashMap<String, String>();

    /**
     * Map contenant la liste des combobox des type de groupes
     */
    private LinkedHashMap<String, String> typeDeGroupeMap = new LinkedHashMap<String, String>();

    /**
     * Map contenant la liste des combobox des dossiers contacts
     */
    private LinkedHashMap<String, String> dossierContactMap  = new LinkedHashMap<String, String>();

    /**
     * Flag d'accessibilité du service "Carnets d'adresses".
     * <p/>
     * L'ui Carnet d'adresses n'est pas nécessaire si ce flag est à false.
     */
    private boolean serviceCarnetAdressesAccessible = false;

    /**
     * Map contenant une liste de Map avec chaque dossier de contact, classé par clef
     */
    private Map<String, Map<Long, ResultatRechercheGUDto>> fichesContactsMap;

    // METHODES
    /**
     * Initialise les données nécessaires à l'affichage de l'UI de définition des droits et permissions.
     *
     * @return  le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteEcriture(methodeEntiteId = "getDataId", methodeUtilisateurDto = "getUtilisateurDtoConnecte")
    public String modifierDroitsEtPermissionsInit() throws AccesNonAutoriseException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");

            Long dataId = getDataId();

            // NomEntiteDto
            if (ConversationManager.get("droits", "DROITS_NOM_ENTITE") != null) {
                nomDataStr = (String) ConversationManager.get("droits", "DROITS_NOM_ENTITE");
            }

            // UrlContenuDto
            urlRetourStr = (String) ConversationManager.get("droits", "DROITS_ACCEDER_CONTENU_URL");

            // The default image is replaced only when the conversation holds one. The return URL
            // above is taken even when absent, so it may become null.
            if (ConversationManager.get("droits", "DROITS_ACCEDER_CONTENU_IMG") != null) {
                imgUrlRetourStr = (String) ConversationManager.get("droits", "DROITS_ACCEDER_CONTENU_IMG");
            }

            ongletsDroitsDtoLst = (List<OngletsDroitsDto>) ConversationManager.get("droits",
                    "DROITS_LIST_ONGLETS");

            // RelDroitGroupeDto
            if (ConversationManager.get("droits", "relGroupeDtoLst") != null) {
                // The conversation list takes precedence over the webdroits call, so edits made
                // through the Ajax methods survive a reload within the same "droits" conversation.
                // The call is made only when the conversation holds no list yet.
                relGroupeDtoLst = (List<RelGroupeDto>) ConversationManager.get("droits", "relGroupeDtoLst");
            } else {
                relGroupeDtoLst = droitsEtPermissionsBusiness.getRelGroupeDtoParDataId(dataId);
            }

            // RelDroitUtilisateurDto
            if (ConversationManager.get("droits", "relUtilisateurLst") != null) {
                relUtilisateurDtoLst = (List<RelUtilisateurDto>) ConversationManager.get("droits", "relUtilisateurLst");
            } else {
                relUtilisateurDtoLst = droitsEtPermissionsBusiness.getRelUtilisateurDtoParDataId(dataId);
            }

            // RelDroitEtablissementDto
            if (ConversationManager.get("droits", "relEtablissementDtoList") != null) {
                relEtablissementDtoList = (List<RelEtablissementDto>) ConversationManager.get("droits", "relEtablissementDtoList");
            } else {
                relEtablissementDtoList = droitsEtPermissionsBusiness.getRelEtablissementDtoParDataId(dataId);
            }

            UtilisateurDto userDto = getUtilisateurDtoConnecte();

            // Stored whatever their origin, so every Ajax method below finds the lists under these
            // keys.
            ConversationManager.put("droits", "relGroupeDtoLst", relGroupeDtoLst);
            ConversationManager.put("droits", "relUtilisateurLst", relUtilisateurDtoLst);
            ConversationManager.put("droits", "relEtablissementDtoList", relEtablissementDtoList);

            // Met a jour les listes deroulantes.
            initListeDeroulante(userDto, dataId);
            // Both calls fill the same profilMap without clearing it. After initialisation the
            // combo therefore holds the union of the group and user target profiles. "TOUS" stays
            // first because a LinkedHashMap keeps the position of a key's first insertion.
            initProfilList(criteresRechercheGroupeDto, "GROUPE", userDto);
            initProfilList(criteresRechercheUtilisateurDto, "UTILISATEUR", userDto);

            // Vérification de l'accès au service carnet d'adresses.
            serviceCarnetAdressesAccessible = accesGestionServicePortailBusiness.isAutoriseAccesService(
                NomAppliEnum.WEB_CARNET_ADRESSES,
                userDto.getId(),
                userDto.getTypeStr(),
                userDto.getCodePorteurStr()
            );
            // The address-book tab is initialised only when the portal grants access to that
            // service.
            if (serviceCarnetAdressesAccessible) {
                // Initialiser les formulaires de l'onglet Carnet d'adresses
                initOngletCarnetAdresses(userDto);
            }

            LOGGER.debug("Sortie de la m\ufffdthode.");
            return "success";

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            // A technical error renders "error" without adding an action message, unlike the
            // functional case.
            LOGGER.error(ste.getMessage());
            return "error";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }

    }

    /**
     * Appelé en javascript à chaque modification intervenant dans l'UI.
     *
     * @return  le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteGestion(methodeEntiteId = "getDataId", methodeNomAppliEnum = "getNomAppliEnum")
    public String modifierDroitsEtPermissionsAjax() throws AccesNonAutoriseException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");

            // groupeList
            String prefixIndexation = (String) ConversationManager.get("droits", "PREFIXE_INDEXATION_ENTITE");

            // seuls les groupes et utilisateurs de la conversation sont enregistrés, tels qu'ils y sont
            List<RelGroupeDto> relGroupeDtoList = new ArrayList<RelGroupeDto>();
            List<RelGroupeDto> relGroupeConversationLst = (List<RelGroupeDto>) ConversationManager.get("droits", "relGroupeDtoLst");
            // When the submitted list is null or empty, or the conversation holds no list, nothing
            // is kept and the group list saved below is empty.
            if (relGroupeDtoLst != null && relGroupeDtoLst.size() > 0 && relGroupeConversationLst != null) {

                for (RelGroupeDto relGroupeDto : relGroupeDtoLst) {
                    for (RelGroupeDto relGroupeConversationDto : relGroupeConversationLst) {
                        // For each submitted group id, in submitted order, the matching
                        // conversation entry is kept. The rights saved are the ones held in the
                        // conversation; the submitted list only decides which groups remain. An id
                        // present twice in the submitted list adds its entry twice. A submitted id
                        // absent from the conversation is dropped, and a null submitted element is
                        // skipped.
                        if (relGroupeDto != null && relGroupeConversationDto.getGroupeId().equals(relGroupeDto.getGroupeId())) {
                            relGroupeDtoList.add(relGroupeConversationDto);
                        }
                    }
                }
            }

            // utilisateurList
            List<RelUtilisateurDto> relUtilisateurDtoList = new ArrayList<RelUtilisateurDto>();
            List<RelUtilisateurDto> relUtilisateurConversationLst =
                    (List<RelUtilisateurDto>) ConversationManager.get("droits", "relUtilisateurLst");
            if (relUtilisateurDtoLst != null && relUtilisateurDtoLst.size() > 0 && relUtilisateurConversationLst != null) {

                for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoLst) {
                    for (RelUtilisateurDto relUtilisateurConversationDto : relUtilisateurConversationLst) {
                        // Same rule as for groups. The conversation entry is kept for each
                        // submitted user id, in submitted order, and ids unknown to the
                        // conversation are dropped.
                        if (relUtilisateurDto != null
                                && relUtilisateurConversationDto.getUtilisateurId().equals(relUtilisateurDto.getUtilisateurId())) {
                            relUtilisateurDtoList.add(relUtilisateurConversationDto);
                        }
                    }
                }
            }

            webconfBusiness.modifierSessionDtoInviteList(getDataId(), relUtilisateurDtoList, relGroupeDtoList, null, prefixIndexation,
                    UtilisateurUtils.getUtilisateurDtoConnecte());

            // The conversation now holds only the kept entries, so later Ajax calls start from
            // what was just saved.
            ConversationManager.put("droits", "relGroupeDtoLst", relGroupeDtoList);
            ConversationManager.put("droits", "relUtilisateurLst", relUtilisateurDtoList);
            // relEtablissementDtoList is the value bound from the request, or the empty list the
            // field starts with. Unlike the two lists above, it is not matched against the
            // conversation.
            ConversationManager.put("droits", "relEtablissementDtoList", relEtablissementDtoList);

            LOGGER.debug("Sortie de la m\ufffdthode.");
            return "success";

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            // In this Ajax call, technical and unexpected errors both render "entiteAbsente"
            // rather than "error".
            LOGGER.error(ste.getMessage());
            addActionError(ste.getMessage());
            return "entiteAbsente";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "entiteAbsente";
        }

    }

    /**
     * Permet d'obtenir le profil sélectionné en cours de navigation, si celui-ci n'est pas tous.
     */
    public String getProfilSelectionneRechercheGroupeStr() throws Exception {

        CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager.get("droits", "criteresRechercheGroupeDto");

        // A non-empty submitted profile overrides the one in the conversation criteria. The result
        // is null for "TOUS" or an empty value, meaning no single profile is chosen. Named by
        // @AutoriseFonctionLecture.
        if (StringUtils.isNotEmpty(criteresRechercheGroupeDto.getProfilStr())) {
            criteresDtoTmp.setProfilStr(criteresRechercheGroupeDto.getProfilStr());
        }

        if (StringUtils.isNotEmpty(criteresDtoTmp.getProfilStr()) && !"TOUS".equals(criteresDtoTmp.getProfilStr())) {
            return criteresDtoTmp.getProfilStr();
        } else {
            return null;
        }

    }

    /**
     * Permet d'obtenir la liste des ProfilEnum, en cours de sélection.
     */
    public List<ProfilEnum> getProfilRechercheGroupeEnumList() throws Exception {

        CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager.get("droits", "criteresRechercheGroupeDto");

        if (StringUtils.isNotEmpty(criteresRechercheGroupeDto.getTypeDeGroupeStr())) {
            criteresDtoTmp.setTypeDeGroupeStr(criteresRechercheGroupeDto.getTypeDeGroupeStr());
        }

        // Only school groups carry profiles, and any other group type returns null. Within them, a
        // single chosen profile gives a one-element list, otherwise the full target list is
        // returned. Named by @AutoriseProfilLecture.
        if ("GROUPE_SCOLARITE".equals(criteresDtoTmp.getTypeDeGroupeStr())) {

            if (StringUtils.isNotEmpty(criteresRechercheGroupeDto.getProfilStr())) {
                criteresDtoTmp.setProfilStr(criteresRechercheGroupeDto.getProfilStr());
            }

            if (StringUtils.isNotEmpty(criteresDtoTmp.getProfilStr()) && !"TOUS".equals(criteresDtoTmp.getProfilStr())) {
                List<ProfilEnum> profilEnumList = new ArrayList<ProfilEnum>(1);
                profilEnumList.add(ProfilEnum.getProfilEnumByProfilStr(criteresDtoTmp.getProfilStr()));
                return profilEnumList;
            } else {
                return criteresDtoTmp.getProfilEnumCiblesLst();
            }
        } else {
            return null;
        }

    }

    /**
     * Rafraichit la liste des groupes possible pour le profil sélectionné
     *
     * @return  le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEtabLecture(methodeEtabIdList = "getEtabRechercheGroupeIdList", methodeUtilisateurDto = "getUtilisateurDtoConnecte")
    @AutoriseProfilLecture(methodeProfilList = "getProfilRechercheGroupeEnumList", methodeUtilisateurDto = "getUtilisateurDtoConnecte", methodeEtabIdList = "getEtabRechercheGroupeIdList", isProfilUtilisateurBln = false)
    @AutoriseFonctionLecture(methodeFonctionList = "getFonctionListSelectionnees", methodeUtilisateurDto = "getUtilisateurDtoConnecte", methodeProfil = "getProfilSelectionneRechercheGroupeStr", methodeEtabIdList = "getEtabRechercheGroupeIdList")
    @AutoriseFiliereLecture(methodeFiliereList = "getFiliereListSelectionnees", methodeProfil = "getProfilStrSelectionne", methodeUtilisateurDto = "getUtilisateurDtoConnecte", methodeEtabIdList = "getEtabRechercheGroupeIdList")
    public String rechercherGroupesAjax() throws AccesNonAutoriseException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            // On reprend les défaults du userDto qui n'ont pas été modifié dans la combobox
            CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager.get("droits", "criteresRechercheGroupeDto");

            // With "tous" checked, every submitted criterion is dropped and a clone of the
            // conversation criteria is used instead. Otherwise the submitted criteria are kept,
            // but the establishment, function and profile target lists are always overwritten with
            // the conversation values. Those three lists never come from the request.
            if (criteresRechercheGroupeDto.getTousBln()) {
                criteresRechercheGroupeDto = (CriteresRechercheDto) criteresDtoTmp.clone();
                criteresRechercheGroupeDto.setTousBln(true);
            } else {
                criteresRechercheGroupeDto.setEtablissementIdLst(criteresDtoTmp.getEtablissementIdLst());
                criteresRechercheGroupeDto.setFonctionsCiblesStrLst(criteresDtoTmp.getFonctionsCiblesStrLst());
                criteresRechercheGroupeDto.setProfilEnumCiblesLst(criteresDtoTmp.getProfilEnumCiblesLst());
            }

            // The rights already granted are read from the conversation and passed to the search
            // together with the criteria.
            relGroupeDtoLst = (List<RelGroupeDto>) ConversationManager.get("droits", "relGroupeDtoLst");

            resultatRechercheGroupeDto =
                    droitsEtPermissionsBusiness.getGroupesParCritere(getUtilisateurDtoConnecte(), criteresRechercheGroupeDto, relGroupeDtoLst, getDataId());

            // The criteria used for this search become the reference for the next Ajax call and
            // for the getters named in the access annotations, which all read this conversation
            // key.
            ConversationManager.put("droits", "criteresRechercheGroupeDto", criteresRechercheGroupeDto);

            LOGGER.debug("Sortie de la m\ufffdthode.");
            return "success";

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Rafraichit la liste des utilisateurs possible pour le profil sélectionné
     *
     * @return  le nom du rendu
     */
    @AutoriseEtabLecture(methodeEtabIdList = "getEtabRechercheUtilisateurIdList", methodeUtilisateurDto = "getUtilisateurDtoConnecte")
    public String rechercherUtilisateursAjax() throws AccesNonAutoriseException {


        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager.get("droits", "criteresRechercheUtilisateurDto");

            // The scope must be "ENSEMBLE_DES_ETABS" or an establishment id from the conversation
            // criteria, otherwise the request is refused. The exception is thrown inside the try,
            // so the last catch turns it into the Ajax error result instead of letting it leave
            // the method. A non-numeric scope ends the same way through Long.parseLong.
            if (!criteresRechercheUtilisateurDto.getEtendueRechercheStr().equals("ENSEMBLE_DES_ETABS") && !criteresDtoTmp.getEtablissementIdLst().contains(
                    Long.parseLong(criteresRechercheUtilisateurDto.getEtendueRechercheStr()))) {

                throw new AccesNonAutoriseException();
            }

            // On reprend les défaults du userDto qui n'ont pas été modifié dans la combobox
            if (criteresRechercheUtilisateurDto.getTousBln()) {
                criteresRechercheUtilisateurDto = (CriteresRechercheDto) criteresDtoTmp.clone();
                criteresRechercheUtilisateurDto.setTousBln(true);
            } else {
                criteresRechercheUtilisateurDto.setEtablissementIdLst(criteresDtoTmp.getEtablissementIdLst());
                criteresRechercheUtilisateurDto.setFonctionsCiblesStrLst(criteresDtoTmp.getFonctionsCiblesStrLst());
                criteresRechercheUtilisateurDto.setProfilEnumCiblesLst(criteresDtoTmp.getProfilEnumCiblesLst());
            }

            // Same as the group search: the granted user rights come from the conversation, not
            // from the request.
            relUtilisateurDtoLst = (List<RelUtilisateurDto>) ConversationManager.get("droits", "relUtilisateurLst");

            resultatRecherchePersonneDto =
                    droitsEtPermissionsBusiness.getUtilisateursParCritere(getUtilisateurDtoConnecte(), criteresRechercheUtilisateurDto, relUtilisateurDtoLst,
                            getDataId());

            ConversationManager.put("droits", "criteresRechercheUtilisateurDto", criteresRechercheUtilisateurDto);

            LOGGER.debug("Sortie de la m\ufffdthode AJAX.");

            return "success";

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }


    }

    /**
     * Supprime un groupe de le relGroupeDtoLst.
     *
     * @return  le nom du rendu
     */
    public String supprimerDroitsGroupeAjax() throws AccesNonAutoriseException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            List<RelGroupeDto> relGroupeOldDtoLst = (List<RelGroupeDto>) ConversationManager.get("droits", "relGroupeDtoLst");

            String idGroupeSupprimmeStr = ServletActionContext.getRequest().getParameter("groupeId");

            for (RelGroupeDto relGroupeDto : relGroupeOldDtoLst) {

                // The field starts as the empty list declared above, unless the request binds
                // values into it. The list is rebuilt from the conversation list minus every entry
                // whose id, as text, equals the "groupeId" parameter. All entries with that id are
                // removed, and a missing parameter removes nothing.
                if (!relGroupeDto.getGroupeId().toString().equals(idGroupeSupprimmeStr)) {
                    relGroupeDtoLst.add(relGroupeDto);
                }

            }

            ConversationManager.put("droits", "relGroupeDtoLst", relGroupeDtoLst);
            LOGGER.debug("Sortie de la m\ufffdthode.");
            // A null result tells Struts not to execute any result for this Ajax call.
            return null;

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Supprime une utilisateur de le relUtilisateurDtoLst.
     *
     * @return  le nom du rendu
     */
    public String supprimerDroitsUtilisateurAjax() throws AccesNonAutoriseException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            List<RelUtilisateurDto> relUtilisateurOldDtoLst =
                    (List<RelUtilisateurDto>) ConversationManager.get("droits", "relUtilisateurLst");

            String idUtilisateurSupprimmeStr = ServletActionContext.getRequest().getParameter("utilisateurId");

            for (RelUtilisateurDto relUtilisateurDto : relUtilisateurOldDtoLst) {

                // Same rebuild as group removal, with the "utilisateurId" parameter. Every entry
                // with that id goes, and a missing parameter keeps them all.
                if (!relUtilisateurDto.getUtilisateurId().toString().equals(idUtilisateurSupprimmeStr)) {
                    relUtilisateurDtoLst.add(relUtilisateurDto);
                }

            }

            ConversationManager.put("droits", "relUtilisateurLst", relUtilisateurDtoLst);
            LOGGER.debug("Sortie de la m\ufffdthode.");
            return null;

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Supprime tous les droits d'un groupe dans le relGroupeDtoLst.
     *
     * @return  le nom du rendu
     */
    public String supprimerDroitsGroupeListAjax() throws AccesNonAutoriseException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            // Unlike the user variant, every group right is removed and no entry is kept.
            relGroupeDtoLst = new ArrayList<RelGroupeDto>();

            ConversationManager.put("droits", "relGroupeDtoLst", relGroupeDtoLst);
            LOGGER.debug("Sortie de la m\ufffdthode.");
            return "success";

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Supprime tous les droits d'un utilisateur dans le relUtilisateurDtoLst.
     *
     * @return  le nom du rendu
     */
    public String supprimerDroitsUtilisateurListAjax() throws AccesNonAutoriseException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            List<RelUtilisateurDto> relUtilisateurOldDtoLst = new ArrayList<RelUtilisateurDto>();

            // The copy is taken from the list bound from the request, not from the conversation.
            // Only entries flagged as creator are kept, so the creator's rights survive a "remove
            // all". Null entries are dropped.
            relUtilisateurOldDtoLst.addAll(relUtilisateurDtoLst);

            relUtilisateurDtoLst = new ArrayList<RelUtilisateurDto>();

            for (RelUtilisateurDto relUtilisateurDto : relUtilisateurOldDtoLst) {

                if (relUtilisateurDto != null && relUtilisateurDto.getIndCreateurBln()) {
                    relUtilisateurDtoLst.add(relUtilisateurDto);
                }

            }

            ConversationManager.put("droits", "relUtilisateurLst", relUtilisateurDtoLst);
            LOGGER.debug("Sortie de la m\ufffdthode.");
            return "success";

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Ajoute les groupes sélectionnés à la liste des droits des groupes
     *
     * @return  le nom du rendu
     */
    public String ajouterGroupesAjax() throws AccesNonAutoriseException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            // On récupère la liste des données
            relGroupeDtoLst = (List<RelGroupeDto>) ConversationManager.get("droits", "relGroupeDtoLst");

            Long dataId = getDataId();

            // Parcour la liste des groupes sélectionné pour créer les objets RelDroitGroupeDto
            // et les ajoute à la liste
            for (ResultatRechercheGUDto resultatRechercheGUDto : resultatRechercheGroupeDto.getResultatRechercheGUDtoList()) {

                // Only results ticked in the submitted result list become rights, and each new
                // right is read-only. No check is made against entries already in the list, so a
                // group already present is added a second time. When the request carries no result
                // list, the loop fails and the method returns the Ajax error result.
                if (resultatRechercheGUDto.getSelectionne()) {

                    RelGroupeDto relGroupeDto = new RelGroupeDto();

                    relGroupeDto.setDataId(dataId);
                    relGroupeDto.setEcritureBln(false);
                    relGroupeDto.setLectureBln(true);

                    relGroupeDto.setGroupeId(resultatRechercheGUDto.getIdentifiant());
                    relGroupeDto.setLibellePrincGroupeStr(resultatRechercheGUDto.getLibellePrincStr());
                    relGroupeDto.setLibelleSecGroupeStr(resultatRechercheGUDto.getLibelleSecondStr());

                    relGroupeDtoLst.add(relGroupeDto);

                }

            }

            // Supprime la liste des résultats de recherche.
            resultatRechercheGroupeDto.setNbResultat(0);
            resultatRechercheGroupeDto.setResultatRechercheGUDtoList(new ArrayList<ResultatRechercheGUDto>());

            ConversationManager.put("droits", "relGroupeDtoLst", relGroupeDtoLst);

            LOGGER.debug("Sortie de la m\ufffdthode AJAX.");
            return "success";

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Ajoute les utilisateurs sélectionnés à la liste des droits des utilisateurs
     *
     * @return  le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEcriture(methodeSessionId = "getDataId", methodeUtilisateurDto = "getUtilisateurDtoConnecte")
    public String ajouterUtilisateursAjax() throws AccesNonAutoriseException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            // On récupère la liste des données
            relUtilisateurDtoLst = (List<RelUtilisateurDto>) ConversationManager.get("droits", "relUtilisateurLst");

            Long dataId = getDataId();

            // Parcour la liste des utilisateurs sélectionnés pour créer un objet RelDroitUtilisateurDto
            // et I'ajoute à la liste
            for (ResultatRechercheGUDto resultatRechercheGUDto : resultatRecherchePersonneDto.getResultatRechercheGUDtoList()) {

                // Same rule as for groups: read-only rights and no duplicate check. Only the main
                // label is copied for a user.
                if (resultatRechercheGUDto.getSelectionne()) {

                    RelUtilisateurDto relUtilisateurDto = new RelUtilisateurDto();

                    relUtilisateurDto.setDataId(dataId);
                    relUtilisateurDto.setEcritureBln(false);
                    relUtilisateurDto.setLectureBln(true);

                    relUtilisateurDto.setUtilisateurId(resultatRechercheGUDto.getIdentifiant());
                    relUtilisateurDto.setLibellePrincUtilisateurStr(resultatRechercheGUDto.getLibellePrincStr());

                    relUtilisateurDtoLst.add(relUtilisateurDto);

                }

            }

            // Supprime la liste des résultats de recherche.
            resultatRecherchePersonneDto.setNbResultat(0);
            resultatRecherchePersonneDto.setResultatRechercheGUDtoList(new ArrayList<ResultatRechercheGUDto>());

            ConversationManager.put("droits", "relUtilisateurLst", relUtilisateurDtoLst);

            LOGGER.debug("Sortie de la m\ufffdthode AJAX.");
            return "success";

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Ajoute l'établissement sélectionné à la liste des droits des groupes
     *
     * @return  le nom du rendu
     */
    public String ajouterGroupesPagePubliqueAjax() throws AccesNonAutoriseException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            // On récupère la liste des données
            relGroupeDtoLst = (List<RelGroupeDto>) ConversationManager.get("droits", "relGroupeDtoLst");

            String etblissementPagePubliqueStr = ServletActionContext.getRequest().getParameter("etablissementId");

            // The "etablissementId" parameter must be a decimal number. A missing or non-numeric
            // value makes new Long throw, which ends in the Ajax error result.
            relGroupeDtoLst =
                    droitsEtPermissionsBusiness.ajouteDroitGroupePourPagePublic(new Long(etblissementPagePubliqueStr), relGroupeDtoLst, getDataId());

            ConversationManager.put("droits", "relGroupeDtoLst", relGroupeDtoLst);

            LOGGER.debug("Sortie de la m\ufffdthode AJAX.");
            return "success";

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Appelé en AJAX lors du changement d'étendue de recherche, recharge la liste des profils lié à l'étendue.
     *
     * @return  le nom du rendu
     */
    public String chargerProfilGroupeAjax() throws Exception {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            // The submitted scope is read before the field is replaced by the conversation
            // criteria. Reversing these two steps would lose the newly chosen scope.
            String etendueRechercheStr = criteresRechercheGroupeDto.getEtendueRechercheStr();

            criteresRechercheGroupeDto = (CriteresRechercheDto) ConversationManager.get("droits", "criteresRechercheGroupeDto");
            criteresRechercheGroupeDto.setEtendueRechercheStr(etendueRechercheStr);

            // Rebuilds the profile combo for the new scope. initProfilList also resets the profile
            // to "TOUS" and stores the criteria back in the conversation.
            initProfilList(criteresRechercheGroupeDto, "GROUPE", getUtilisateurDtoConnecte());

            LOGGER.debug("Sortie de la m\ufffdthode AJAX.");
            return "success";

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Appelé en AJAX lors du changement d'étendue de recherche, recharge la liste des profils lié à l'étendue.
     *
     * @return  le nom du rendu
     */
    public String chargerProfilUtilisateurAjax() throws Exception {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            // Same order constraint as for groups: read the submitted scope first, then replace
            // the criteria.
            String etendueRechercheStr = criteresRechercheUtilisateurDto.getEtendueRechercheStr();

            // On reprend les défaults du userDto qui n'ont pas été modifié dans la combobox
            criteresRechercheUtilisateurDto = (CriteresRechercheDto) ConversationManager.get("droits", "criteresRechercheUtilisateurDto");
            criteresRechercheUtilisateurDto.setEtendueRechercheStr(etendueRechercheStr);

            initProfilList(criteresRechercheUtilisateurDto, "UTILISATEUR", getUtilisateurDtoConnecte());

            return "success";

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Appelé en AJAX lors du changement d'étendue de recherche et de profil, recharge la liste des niveaux
     * lié à l'étendue et au profil.
     *
     * @return  le nom du rendu
     */
    public String chargerNiveauFonctionGroupesAjax() throws Exception {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

            // On reprend les défaults du userDto qui n'ont pas été modifié dans la combobox
            CriteresRechercheDto criteresRechercheGroupeDtoTmp = (CriteresRechercheDto) ConversationManager.get("droits",
                    "criteresRechercheGroupeDto");

            // Submitted criteria are kept, but their three target lists come from the
            // conversation, as in the searches.
            criteresRechercheGroupeDto.setEtablissementIdLst(criteresRechercheGroupeDtoTmp.getEtablissementIdLst());
            criteresRechercheGroupeDto.setFonctionsCiblesStrLst(criteresRechercheGroupeDtoTmp.getFonctionsCiblesStrLst());
            criteresRechercheGroupeDto.setProfilEnumCiblesLst(criteresRechercheGroupeDtoTmp.getProfilEnumCiblesLst());

            // The returned string is used directly as the result name: "niveau", "fonction",
            // "none", or the result produced for an error caught inside initNiveauFonction.
            String niveauOuFonction = initNiveauFonction(criteresRechercheGroupeDto, getUtilisateurDtoConnecte());

            // Saved even when initNiveauFonction returned an error result, because it does not
            // throw for service errors.
            ConversationManager.put("droits", "criteresRechercheGroupeDto", criteresRechercheGroupeDto);

            LOGGER.debug("Sortie de la m\ufffdthode AJAX.");
            return niveauOuFonction;

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Appelé en AJAX lors du changement d'étendue de recherche et de profil, recharge la liste des niveaux
     * lié à l'étendue et au profil.
     *
     * @return  le nom du rendu
     */
    public String chargerNiveauFonctionUtilisateursAjax() throws Exception {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode chargerNiveauFonctionUtilisateursAjax.");

            // On reprend les défaults du userDto qui n'ont pas été modifié dans la combobox
            CriteresRechercheDto criteresTmpDto = (CriteresRechercheDto) ConversationManager.get("droits",
                    "criteresRechercheUtilisateurDto");

            criteresRechercheUtilisateurDto.setEtablissementIdLst(criteresTmpDto.getEtablissementIdLst());
            criteresRechercheUtilisateurDto.setFonctionsCiblesStrLst(criteresTmpDto.getFonctionsCiblesStrLst());
            criteresRechercheUtilisateurDto.setProfilEnumCiblesLst(criteresTmpDto.getProfilEnumCiblesLst());

            String niveauOuFonctionStr = initNiveauFonction(criteresRechercheUtilisateurDto, getUtilisateurDtoConnecte());

            ConversationManager.put("droits", "criteresRechercheUtilisateurDto", criteresRechercheUtilisateurDto);

            return niveauOuFonctionStr;

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Charge la fiche contact utilisateur afin de la présenter dans l'arborescence lorsque l'on sélectionne un log de contact
     *
     * @return  le nom du rendu
     */
    public String chargerArborescenceContactsAjax() throws Exception {

        try {

            relUtilisateurDtoLst = (List<RelUtilisateurDto>) ConversationManager.get("droits", "relUtilisateurLst");

            CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager.get("droits",
                    "criteresRechercheUtilisateurDto");

            criteresRechercheUtilisateurDto = new CriteresRechercheDto();
            // Fixed criteria for the address-book tree: every folder, no keyword, the "carnet"
            // search type and "tous" checked. Only the three target lists come from the
            // conversation user criteria.
            criteresRechercheUtilisateurDto.setCritereMotsClesCarnetStr(null);
            criteresRechercheUtilisateurDto.setEtendueRechercheContactsStr("ENSEMBLE_DES_DOSSIERS");
            criteresRechercheUtilisateurDto.setTypeRechercheStr("carnet");
            criteresRechercheUtilisateurDto.setTousBln(new Boolean(true));
            criteresRechercheUtilisateurDto.setEtablissementIdLst(criteresDtoTmp.getEtablissementIdLst());
            criteresRechercheUtilisateurDto.setFonctionsCiblesStrLst(criteresDtoTmp.getFonctionsCiblesStrLst());
            criteresRechercheUtilisateurDto.setProfilEnumCiblesLst(criteresDtoTmp.getProfilEnumCiblesLst());

            resultatRecherchePersonneDto =
                    droitsEtPermissionsBusiness.getUtilisateursParCritere(getUtilisateurDtoConnecte(), criteresRechercheUtilisateurDto, relUtilisateurDtoLst,
                            getDataId());

            miseEnFormeContactListPourArborescence(resultatRecherchePersonneDto);

            return "success";

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Initialise la liste des profils en fonction de l'étendue de recherche sélectionnée.
     *
     * @param criteresRechercheDto
     * @param typeRechercheStr
     * @param userDto
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    private void initProfilList(CriteresRechercheDto criteresRechercheDto, String typeRechercheStr, UtilisateurDto userDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode initProfilList.");

            String etabSelectionneStr = criteresRechercheDto.getEtendueRechercheStr();

            // This list must already be stored by initListeDeroulante.
            // modifierDroitsEtPermissionsInit calls that method before its two initProfilList
            // calls, and moving it after them would leave this list missing.
            List<Long> etablissementIdLst = (List<Long>) ConversationManager.get("droits", "etablissementIdLst");

            List<Long> etabSelectionneIdList;
            // "ENSEMBLE_DES_ETABS" takes every establishment of the conversation. Any other value
            // must be a single numeric id; for example, "42" gives [42]. A null or non-numeric
            // scope makes parseLong throw, which ends as a ServiceTechniqueException.
            if ("ENSEMBLE_DES_ETABS".equals(etabSelectionneStr)) {
                etabSelectionneIdList = etablissementIdLst;
            } else {
                etabSelectionneIdList = new ArrayList<Long>(1);
                etabSelectionneIdList.add(Long.parseLong(etabSelectionneStr));
            }

            profilMap.put("TOUS", getText("droits.critere.profil.tous"));

            List<ProfilEnum> profilEnumCibleList = droitsEtPermissionsBusiness.getProfilCibleLst(UtilisateurUtils.isUtilisateurConnecteAdministrateur(userDto
                    .getTypeStr()), userDto.getId(), etabSelectionneIdList, typeRechercheStr, userDto.getCodePorteurStr());

            for (ProfilEnum profilEnum : profilEnumCibleList) {
                profilMap.put(profilEnum.getProfilStr(), getText(profilEnum.getClefLibelleStr()));
            }

            // The target establishments are always the full list, whatever the scope. The scope
            // only narrows the profiles computed above.
            criteresRechercheDto.setEtablissementIdLst(etablissementIdLst);
            criteresRechercheDto.setProfilEnumCiblesLst(profilEnumCibleList);
            // Any previous profile choice is reset to "TOUS" whenever the profile list is rebuilt.
            criteresRechercheDto.setProfilStr("TOUS");

            // Any type other than "GROUPE" is stored under the user criteria key.
            if (typeRechercheStr.equals("GROUPE")) {
                ConversationManager.put("droits", "criteresRechercheGroupeDto", criteresRechercheDto);
            } else {
                ConversationManager.put("droits", "criteresRechercheUtilisateurDto", criteresRechercheDto);
            }

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            // Other failures are rethrown as ServiceTechniqueException, so callers only handle the
            // two service types.
            throw new ServiceTechniqueException(e.getMessage());
        }

    }

    /**
     * Initialise les listes déroulantes d'étendue de recherche et de type de groupe.
     *
     * @param userDto
     * @param dataId
     * @throws Exception
     */
    private void initListeDeroulante(UtilisateurDto userDto, Long dataId) throws Exception {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");

            // Put first so the combo lists it before the establishments. The other keys are
            // establishment ids as text, parsed back with Long.parseLong by the scope checks.
            etendueRechercheMap.put("ENSEMBLE_DES_ETABS", getText("droits.critere.etendue.ensembleEtab"));

            List<EtablissementDto> etablissementDtoLst = droitGroupePortailBusiness.getEtabDtoListAvecCiteScolPourDroitDeComm(userDto.getId(), userDto.getTypeStr(), userDto
                    .getCodePorteurStr(), true);

            List<Long> etablissementIdLst = new ArrayList<Long>(etablissementDtoLst.size());

            for (EtablissementDto etablissementDto : etablissementDtoLst) {
                etendueRechercheMap.put(etablissementDto.getEtablissementId().toString(), etablissementDto.getNomCourant());
                etablissementIdLst.add(etablissementDto.getEtablissementId());
            }

            // This list is the reference for "ENSEMBLE_DES_ETABS" and for the scope check in
            // rechercherUtilisateursAjax. It is rebuilt on every initialisation.
            ConversationManager.put("droits", "etablissementIdLst", etablissementIdLst);

            // Insertion order puts "GROUPE_TOUS" at the head of the combo.
            typeDeGroupeMap.put("GROUPE_TOUS", getText("droits.critere.typeDeGroupe.tous"));
            typeDeGroupeMap.put("GROUPE_SCOLARITE", getText("droits.critere.typeDeGroupe.groupeScolarite"));
            typeDeGroupeMap.put("GROUPE_ENT", getText("droits.critere.typeDeGroupe.groupeEnt"));

            LOGGER.debug("Sortie de la m\ufffdthode.");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw e;
        }

    }

    /**
     * Initialise les élément d'affichage dans l'onglet Carnet d'adressses
     *
     * @param userDto
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    private void initOngletCarnetAdresses(UtilisateurDto userDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // The default folder entry is added only once, so repeated calls do not duplicate it.
            if (dossierContactMap.size() == 0) {
                dossierContactMap.put("ENSEMBLE_DES_DOSSIERS", getText("droits.critere.etendue.tousMesContacts"));
            }
            return;
        } catch (Exception se) {
            LOGGER.error(se.getMessage(),se);
            throw new ServiceTechniqueException(se.getMessage());
        }
    }

    /**
     * Initialise la liste des niveaux ou des fonctions selon le profil sélectionné.
     *
     * @param criteresRechercheDto
     * @param userDto
     * @return le nom du rendu
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    private String initNiveauFonction(CriteresRechercheDto criteresRechercheDto, UtilisateurDto userDto) throws ServiceFonctionnelleException,
            ServiceTechniqueException {

        try {

            LOGGER.debug("Entr\ufffde dans la m\ufffdthode initNiveauFonction");

            List<Long> etabSelectionneIdList;
            if ("ENSEMBLE_DES_ETABS".equals(criteresRechercheDto.getEtendueRechercheStr())) {
                etabSelectionneIdList = (List<Long>) ConversationManager.get("droits", "etablissementIdLst");
            } else {
                etabSelectionneIdList = new ArrayList<Long>(1);
                etabSelectionneIdList.add(new Long(criteresRechercheDto.getEtendueRechercheStr()));
            }

            String profilCibleStr = criteresRechercheDto.getProfilStr();

            // La recherche concerne des utilisateurs et le type sélectionné est élève ou enseignant
            // On va alimenter la liste des niveaux plutôt que des fonctions
            if ("ELEVE".equals(profilCibleStr) || "ENSEIGNANT".equals(profilCibleStr) || "PERSONNE_REL_ELEVE".equals(profilCibleStr)) {

                // Construction de la map contenant la liste des niveaux
                List<FiliereDto> filiereDtoLst;
                // The administrator call takes only the establishments. The other call also passes
                // the user id, the target profile and the codePorteurStr.
                if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(userDto.getTypeStr())) {
                    filiereDtoLst = droitGroupePortailBusiness.getFiliereDtoLstParEtablissementId(etabSelectionneIdList);
                } else {
                    filiereDtoLst =
                            droitGroupePortailBusiness.getFiliereDtoLstParEtablissementId(userDto.getId(), etabSelectionneIdList, ProfilEnum
                                    .getProfilEnumByProfilStr(profilCibleStr), userDto.getCodePorteurStr());
                }

                // Capacity counts the extra "NIVEAU_TOUS" entry; for example, 5 levels give 6
                // entries. The label is both key and value, so two levels with the same label give
                // one entry.
                niveauMap = new LinkedHashMap<String, String>(filiereDtoLst.size() + 1);
                niveauMap.put("NIVEAU_TOUS", getText("droits.critere.niveau.tous"));

                for (FiliereDto filiereDto : filiereDtoLst) {
                    niveauMap.put(filiereDto.getLibelle(), filiereDto.getLibelle());
                }

                return "niveau";

            } else if ("PERSONNEL_NON_ENSEIGNANT".equals(profilCibleStr)) {

                // Cas contraire (le professionnel de service est sélectionné)
                // On va alimenter la liste des fonctions plutôt que des niveaux

                List<FonctionDto> fonctionDtoLst =
                        droitGroupePortailBusiness.getFonctionDtoListVisibleParPersonneIdEtablissementIdList(userDto.getId(), etabSelectionneIdList, userDto
                                .getCodePorteurStr());

                // Construction de la map contenant la liste des fonctions
                fonctionMap = new LinkedHashMap<String, String>(fonctionDtoLst.size() + 1);
                fonctionMap.put("FONCTION_TOUS", getText("droits.critere.fonction.tous"));

                List<String> fonctionCibleList = new ArrayList<String>(fonctionDtoLst.size());
                for (FonctionDto fonctionDto : fonctionDtoLst) {
                    // Keys are the short labels. Two functions with the same short label give one
                    // combo entry, but both stay in fonctionCibleList.
                    fonctionMap.put(fonctionDto.getLibelleCourt(), fonctionDto.getLibelleLong());
                    fonctionCibleList.add(fonctionDto.getLibelleCourt());
                }

                // The target functions become every visible function. getFonctionListSelectionnees
                // returns this list when "FONCTION_TOUS" is chosen.
                criteresRechercheDto.setFonctionsCiblesStrLst(fonctionCibleList);

                LOGGER.debug("Sortie de la m\ufffdthode.");
                return "fonction";

            }

            return "none";

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

    }

    /**
     * Renvoie la business machine d'accès à l'application webdroits
     *
     * @return droitsEtPermissionsBusiness
     */
    public DroitsEtPermissionsBusiness getDroitsEtPermissionsBusiness() {
        return droitsEtPermissionsBusiness;
    }

    /**
     * Permet d'injecter la business machine d'accès à l'application webdroits
     *
     * @param droitsEtPermissionsBusiness
     */
    public void setDroitsEtPermissionsBusiness(DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
        this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
    }

    /**
     * Renvoie la business machine d'accès à l'application portail
     *
     * @return pagePubliquePortailBusiness
     */
    public PagePubliquePortailBusiness getPagePubliquePortailBusiness() {
        return pagePubliquePortailBusiness;
    }

    /**
     * Permet d'injecter la business machine d'accès à l'application portail
     *
     * @param pagePubliquePortailBusiness
     */
    public void setPagePubliquePortailBusiness(PagePubliquePortailBusiness pagePubliquePortailBusiness) {
        this.pagePubliquePortailBusiness = pagePubliquePortailBusiness;
    }

    /**
     * Renvoie la business machine d'accès à l'application portail
     *
     * @return droitGroupePortailBusiness
     */
    public DroitGroupePortailBusiness getDroitGroupePortailBusiness() {
        return droitGroupePortailBusiness;
    }

    /**
     * Permet d'injecter la business machine d'accès à l'application portail
     *
     * @param droitGroupePortailBusiness
     */
    public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    /**
     * Renvoie le NomAppliEnum de la DATA connectée.
     *
     * @return the NomAppliEnum
     */
    public NomAppliEnum getNomAppliEnum() {
        // Named by @AutoriseEntiteGestion, so it must keep its name. Returns null when the
        // conversation holds no value.
        NomAppliEnum nomAppliEnum = (NomAppliEnum) ConversationManager.get("droits", "DROITS_NOM_APPLI_ENUM");
        return nomAppliEnum;
    }

    /**
     * Renvoie  l'id de la DATA connectée.
     *
     * @return dataId
     */
    public Long getDataId() {
        // Named as a string in the access annotations of this class, so it must keep its name.
        // Returns null when the conversation holds no entity id.
        return (Long) ConversationManager.get("droits", "DROITS_ID_ENTITE");
    }

    /**
     * Renvoie la liste des établissements de la combo d'étendue de recherche
     *
     * @return la liste de résultats
     * @throws Exception
     */
    public List<Long> getEtabRechercheGroupeIdList() throws Exception {

        // Named by the group search annotations. A null or non-numeric scope makes Long.parseLong
        // throw.
        List<Long> etabSelectionneIdList;
        if ("ENSEMBLE_DES_ETABS".equals(criteresRechercheGroupeDto.getEtendueRechercheStr())) {
            etabSelectionneIdList = (List<Long>) ConversationManager.get("droits", "etablissementIdLst");
        } else {
            etabSelectionneIdList = new ArrayList<Long>(1);
            etabSelectionneIdList.add(Long.parseLong(criteresRechercheGroupeDto.getEtendueRechercheStr()));
        }

        return etabSelectionneIdList;

    }

    /**
     * Renvoie la liste des établissements de la combo d'étendue de recherche
     *
     * @return la liste de résultats
     * @throws Exception
     */
    public List<Long> getEtabRechercheUtilisateurIdList() throws Exception {

        // Named by @AutoriseEtabLecture on the user search. Same scope rules as the group variant
        // above.
        List<Long> etabSelectionneIdList;
        if ("ENSEMBLE_DES_ETABS".equals(criteresRechercheUtilisateurDto.getEtendueRechercheStr())) {
            etabSelectionneIdList = (List<Long>) ConversationManager.get("droits", "etablissementIdLst");
        } else {
            etabSelectionneIdList = new ArrayList<Long>(1);
            etabSelectionneIdList.add(Long.parseLong(criteresRechercheUtilisateurDto.getEtendueRechercheStr()));
        }

        return etabSelectionneIdList;

    }

    /**
     * Renvoie la liste des profilEnum selectionnés par l'utilisateur.
     *
     * @return la liste de résultats
     * @throws Exception
     */
    public List<ProfilEnum> getProfilEnumListSelectionnes() throws Exception {

        CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager.get("droits", "criteresRechercheGroupeDto");

        // With "tous" checked, every target profile is returned. Otherwise the chosen profile
        // alone is returned, or an empty list when none is chosen.
        if (criteresRechercheGroupeDto.getTousBln()) {
            return criteresDtoTmp.getProfilEnumCiblesLst();
        } else {
            List<ProfilEnum> profilEnumSelectionneLst = new ArrayList<ProfilEnum>(1);

            if (StringUtils.isNotEmpty(criteresRechercheGroupeDto.getProfilStr())) {
                profilEnumSelectionneLst.add(ProfilEnum.getProfilEnumByProfilStr(criteresRechercheGroupeDto.getProfilStr()));
            }

            return profilEnumSelectionneLst;
        }

    }

    /**
     * Renvoie le profil selectionné par l'utilisateur.
     *
     * @return le profil sélectionné
     * @throws Exception
     */
    public String getProfilStrSelectionne() throws Exception {

        CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager.get("droits", "criteresRechercheGroupeDto");

        // Reads only the conversation criteria. The submitted profile is not considered here,
        // unlike getProfilSelectionneRechercheGroupeStr. Named by @AutoriseFiliereLecture.
        return criteresDtoTmp.getProfilStr();

    }

    /**
     * Renvoie la liste des fonctions selectionnés par l'utilisateur.
     *
     * @return la liste de résultats
     * @throws Exception
     */
    public List<String> getFonctionListSelectionnees() throws Exception {

        CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager.get("droits", "criteresRechercheGroupeDto");

        // "FONCTION_TOUS" returns every target function from the conversation. Otherwise the
        // single chosen function is returned, or an empty list.
        if (criteresRechercheGroupeDto.getFonctionStr() != null && "FONCTION_TOUS".equals(criteresRechercheGroupeDto.getFonctionStr())) {
            return criteresDtoTmp.getFonctionsCiblesStrLst();
        } else {
            List<String> fonctionSelectionneeLst = new ArrayList<String>(1);

            if (StringUtils.isNotEmpty(criteresRechercheGroupeDto.getFonctionStr())) {
                fonctionSelectionneeLst.add(criteresRechercheGroupeDto.getFonctionStr());
            }

            return fonctionSelectionneeLst;
        }

    }

    /**
     * Renvoie la liste des niveaux selectionnés par l'utilisateur.
     *
     * @return la liste de résultats
     * @throws Exception
     */
    public List<String> getFiliereListSelectionnees() throws Exception {

        CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto) ConversationManager.get("droits", "criteresRechercheGroupeDto");

        if (StringUtils.isNotEmpty(criteresRechercheGroupeDto.getNiveauStr())) {
            criteresDtoTmp.setNiveauStr(criteresRechercheGroupeDto.getNiveauStr());
        }

        // "NIVEAU_TOUS" returns null, meaning no level restriction. An empty level gives an empty
        // list.
        if ("NIVEAU_TOUS".equals(criteresDtoTmp.getNiveauStr())) {
            return null;
        } else {
            List<String> niveauSelectionneLst = new ArrayList<String>(1);

            if (StringUtils.isNotEmpty(criteresDtoTmp.getNiveauStr())) {
                niveauSelectionneLst.add(criteresDtoTmp.getNiveauStr());
            }

            return niveauSelectionneLst;
        }

    }

    /**
     * Renvoie la liste des groudId selectionnés par l'utilisateur.
     *
     * @return la liste de résultats
     * @throws Exception
     */
    public List<Long> getGroupeIdListSelectionnes() throws Exception {

        // Null entries are skipped. Ids follow the list order and repeat if the list holds
        // duplicates.
        List<Long> groupeIdListSelectionnes = new ArrayList<Long>();

        if (relGroupeDtoLst != null && relGroupeDtoLst.size() > 0) {

            for (RelGroupeDto relGroupeDto : relGroupeDtoLst) {
                if (relGroupeDto != null) {
                    groupeIdListSelectionnes.add(relGroupeDto.getGroupeId());
                }
            }

        }
        return groupeIdListSelectionnes;

    }

    /**
     * Renvoie la liste des utilisateurId selectionnés par l'utilisateur.
     *
     * @return la liste de résultats
     * @throws Exception
     */
    public List<Long> getUtilisateurIdListSelectionnes() throws Exception {

        // Same as the group ids: null entries are skipped and order and duplicates are kept.
        List<Long> utilisateurIdListSelectionnes = new ArrayList<Long>();

        if (relUtilisateurDtoLst != null && relUtilisateurDtoLst.size() > 0) {

            for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoLst) {
                if (relUtilisateurDto != null) {
                    utilisateurIdListSelectionnes.add(relUtilisateurDto.getUtilisateurId());
                }
            }

        }
        return utilisateurIdListSelectionnes;

    }

    /**
     * Met en forme la liste des utilisateurs contacts pour pouvoir les classer suivant leurs dossiers
     *
     * @throws Exception
     */
    private void miseEnFormeContactListPourArborescence(ResultatRechercheDto resultatRecherchePersonneDto) throws Exception {

        // The map is replaced on every call, so with no result it ends up empty rather than null.
        fichesContactsMap = new HashMap<String, Map<Long,ResultatRechercheGUDto>>();

        if (resultatRecherchePersonneDto != null && resultatRecherchePersonneDto.getResultatRechercheGUDtoList() != null &&
            resultatRecherchePersonneDto.getResultatRechercheGUDtoList().size() > 0) {

            // One index runs across all results, not per folder, so each folder's keys follow the
            // overall result order with gaps. For example, A in folder f1, B in f2 and C in f1
            // give f1 = {0: A, 2: C} and f2 = {1: B}.
            Long index = new Long(0L);

            for (ResultatRechercheGUDto resultatRechercheGUDto : resultatRecherchePersonneDto.getResultatRechercheGUDtoList()) {

                // Results are grouped by their secondary label, taken as the folder name. HashMap
                // accepts a null label as one more folder.
                if (fichesContactsMap.containsKey(resultatRechercheGUDto.getLibelleSecondStr())) {
                    fichesContactsMap.get(resultatRechercheGUDto.getLibelleSecondStr()).put(index, resultatRechercheGUDto);
                } else {
                    Map<Long, ResultatRechercheGUDto> tmp = new HashMap<Long, ResultatRechercheGUDto>();
                    tmp.put(index, resultatRechercheGUDto);

                    fichesContactsMap.put(resultatRechercheGUDto.getLibelleSecondStr(), tmp);

                }

                index++;

            }

        }

    }

    /**
     * Renvoie l'utilisateurDto connecté
     *
     * @return l'utilisateur connecté
     * @throws Exception
     */
    public UtilisateurDto getUtilisateurDtoConnecte() throws Exception {
        // Named by every access annotation of this class, so it must keep its name.
        return UtilisateurUtils.getUtilisateurDtoConnecte();
    }

    /**
     * Renvoie nomDataStr.
     *
     * @return nomDataStr
     */
    public String getNomDataStr() {
        return nomDataStr;
    }

    /**
     * Definit  la valeur de nomDataStr.
     *
     * @param nomDataStr
     */
    public void setNomDataStr(String nomDataStr) {
        this.nomDataStr = nomDataStr;
    }

    /**
     * Renvoie urlRetourStr.
     *
     * @return urlRetourStr
     */
    public String getUrlRetourStr() {
        return urlRetourStr;
    }

    /**
     * Definit  la valeur de urlRetourStr.
     *
     * @param urlRetourStr
     */
    public void setUrlRetourStr(String urlRetourStr) {
        this.urlRetourStr = urlRetourStr;
    }

    /**
     * Renvoie imgUrlRetourStr.
     *
     * @return imgUrlRetourStr
     */
    public String getImgUrlRetourStr() {
        return imgUrlRetourStr;
    }

    /**
     * Definit  la valeur de imgUrlRetourStr.
     *
     * @param imgUrlRetourStr
     */
    public void setImgUrlRetourStr(String imgUrlRetourStr) {
        this.imgUrlRetourStr = imgUrlRetourStr;
    }

    /**
     * Renvoie ongletsDroitsDtoLst.
     *
     * @return ongletsDroitsDtoLst
     */
    public List<OngletsDroitsDto> getOngletsDroitsDtoLst() {
        return ongletsDroitsDtoLst;
    }

    /**
     * Definit  la valeur de ongletsDroitsDtoLst.
     *
     * @param ongletsDroitsDtoLst
     */
    public void setOngletsDroitsDtoLst(List<OngletsDroitsDto> ongletsDroitsDtoLst) {
        this.ongletsDroitsDtoLst = ongletsDroitsDtoLst;
    }

    /**
     * Renvoie relGroupeDtoLst.
     *
     * @return relGroupeDtoLst
     */
    public List<RelGroupeDto> getRelGroupeDtoLst() {
        return relGroupeDtoLst;
    }

    /**
     * Definit  la valeur de relGroupeDtoLst.
     *
     * @param relGroupeDtoLst
     */
    public void setRelGroupeDtoLst(List<RelGroupeDto> relGroupeDtoLst) {
        this.relGroupeDtoLst = relGroupeDtoLst;
    }

    /**
     * Renvoie relUtilisateurDtoLst.
     *
     * @return relUtilisateurDtoLst
     */
    public List<RelUtilisateurDto> getRelUtilisateurDtoLst() {
        return relUtilisateurDtoLst;
    }

    /**
     * Definit  la valeur de relUtilisateurDtoLst.
     *
     * @param relUtilisateurDtoLst
     */
    public void setRelUtilisateurDtoLst(List<RelUtilisateurDto> relUtilisateurDtoLst) {
        this.relUtilisateurDtoLst = relUtilisateurDtoLst;
    }

    /**
     * Renvoie relEtablissementDtoList.
     *
     * @return relEtablissementDtoList
     */
    public List<RelEtablissementDto> getRelEtablissementDtoList() {
        return relEtablissementDtoList;
    }

    /**
     * Definit  la valeur de relEtablissementDtoList.
     *
     * @param relEtablissementDtoList
     */
    public void setRelEtablissementDtoList(List<RelEtablissementDto> relEtablissementDtoList) {
        this.relEtablissementDtoList = relEtablissementDtoList;
    }

    /**
     * Renvoie editeurPagePubliqueBln.
     *
     * @return editeurPagePubliqueBln
     */
    public boolean isEditeurPagePubliqueBln() {
        return editeurPagePubliqueBln;
    }

    /**
     * Definit  la valeur de editeurPagePubliqueBln.
     *
     * @param editeurPagePubliqueBln
     */
    public void setEditeurPagePubliqueBln(boolean editeurPagePubliqueBln) {
        this.editeurPagePubliqueBln = editeurPagePubliqueBln;
    }

    /**
     * Renvoie editionPagePubliqueBln.
     *
     * @return editionPagePubliqueBln
     */
    public boolean isEditionPagePubliqueBln() {
        return editionPagePubliqueBln;
    }

    /**
     * Definit  la valeur de editionPagePubliqueBln.
     *
     * @param editionPagePubliqueBln
     */
    public void setEditionPagePubliqueBln(boolean editionPagePubliqueBln) {
        this.editionPagePubliqueBln = editionPagePubliqueBln;
    }

    /**
     * Renvoie criteresRechercheUtilisateurDto.
     *
     * @return criteresRechercheUtilisateurDto
     */
    public CriteresRechercheDto getCriteresRechercheUtilisateurDto() {
        return criteresRechercheUtilisateurDto;
    }

    /**
     * Definit  la valeur de criteresRechercheUtilisateurDto.
     *
     * @param criteresRechercheUtilisateurDto
     */
    public void setCriteresRechercheUtilisateurDto(CriteresRechercheDto criteresRechercheUtilisateurDto) {
        this.criteresRechercheUtilisateurDto = criteresRechercheUtilisateurDto;
    }

    /**
     * Renvoie resultatRecherchePersonneDto.
     *
     * @return resultatRecherchePersonneDto
     */
    public ResultatRechercheDto getResultatRecherchePersonneDto() {
        return resultatRecherchePersonneDto;
    }

    /**
     * Definit  la valeur de resultatRecherchePersonneDto.
     *
     * @param resultatRecherchePersonneDto
     */
    public void setResultatRecherchePersonneDto(ResultatRechercheDto resultatRecherchePersonneDto) {
        this.resultatRecherchePersonneDto = resultatRecherchePersonneDto;
    }

    /**
     * Renvoie criteresRechercheGroupeDto.
     *
     * @return criteresRechercheGroupeDto
     */
    public CriteresRechercheDto getCriteresRechercheGroupeDto() {
        return criteresRechercheGroupeDto;
    }

    /**
     * Definit  la valeur de criteresRechercheGroupeDto.
     *
     * @param criteresRechercheGroupeDto
     */
    public void setCriteresRechercheGroupeDto(CriteresRechercheDto criteresRechercheGroupeDto) {
        this.criteresRechercheGroupeDto = criteresRechercheGroupeDto;
    }

    /**
     * Renvoie resultatRechercheGroupeDto.
     *
     * @return resultatRechercheGroupeDto
     */
    public ResultatRechercheDto getResultatRechercheGroupeDto() {
        return resultatRechercheGroupeDto;
    }

    /**
     * Definit  la valeur de resultatRechercheGroupeDto.
     *
     * @param resultatRechercheGroupeDto
     */
    public void setResultatRechercheGroupeDto(ResultatRechercheDto resultatRechercheGroupeDto) {
        this.resultatRechercheGroupeDto = resultatRechercheGroupeDto;
    }

    /**
     * Renvoie etendueRechercheMap.
     *
     * @return etendueRechercheMap
     */
    public LinkedHashMap<String, String> getEtendueRechercheMap() {
        return etendueRechercheMap;
    }

    /**
     * Definit  la valeur de etendueRechercheMap.
     *
     * @param etendueRechercheMap
     */
    public void setEtendueRechercheMap(LinkedHashMap<String, String> etendueRechercheMap) {
        this.etendueRechercheMap = etendueRechercheMap;
    }

    /**
     * Renvoie profilMap.
     *
     * @return profilMap
     */
    public LinkedHashMap<String, String> getProfilMap() {
        return profilMap;
    }

    /**
     * Definit  la valeur de profilMap.
     *
     * @param profilMap
     */
    public void setProfilMap(LinkedHashMap<String, String> profilMap) {
        this.profilMap = profilMap;
    }

    /**
     * Renvoie niveauMap.
     *
     * @return niveauMap
     */
    public LinkedHashMap<String, String> getNiveauMap() {
        return niveauMap;
    }

    /**
     * Definit  la valeur de niveauMap.
     *
     * @param niveauMap
     */
    public void setNiveauMap(LinkedHashMap<String, String> niveauMap) {
        this.niveauMap = niveauMap;
    }

    /**
     * Renvoie fonctionMap.
     *
     * @return fonctionMap
     */
    public LinkedHashMap<String, String> getFonctionMap() {
        return fonctionMap;
    }

    /**
     * Definit  la valeur de fonctionMap.
     *
     * @param fonctionMap
     */
    public void setFonctionMap(LinkedHashMap<String, String> fonctionMap) {
        this.fonctionMap = fonctionMap;
    }

    /**
     * Renvoie typeDeGroupeMap.
     *
     * @return typeDeGroupeMap
     */
    public LinkedHashMap<String, String> getTypeDeGroupeMap() {
        return typeDeGroupeMap;
    }

    /**
     * Definit  la valeur de typeDeGroupeMap.
     *
     * @param typeDeGroupeMap
     */
    public void setTypeDeGroupeMap(LinkedHashMap<String, String> typeDeGroupeMap) {
        this.typeDeGroupeMap = typeDeGroupeMap;
    }

    /**
     * Renvoie webconfBusiness.
     *
     * @return webconfBusiness
     */
    public WebconfBusiness getWebconfBusiness() {
        return webconfBusiness;
    }

    /**
     * Definit  la valeur de webconfBusiness.
     *
     * @param webconfBusiness
     */
    public void setWebconfBusiness(WebconfBusiness webconfBusiness) {
        this.webconfBusiness = webconfBusiness;
    }

    public LinkedHashMap<String, String> getDossierContactMap() {
        return dossierContactMap;
    }

    public void setDossierContactMap(LinkedHashMap<String, String> dossierContactMap) {
        this.dossierContactMap = dossierContactMap;
    }

    /**
     * Definit la valeur de carnetAdressesPortailBusiness
     *
     * @param carnetAdressesPortailBusiness
     */
    public void setCarnetAdressesPortailBusiness(CarnetAdressesPortailBusiness carnetAdressesPortailBusiness) {
        this.carnetAdressesPortailBusiness = carnetAdressesPortailBusiness;
    }

    /**
     * Definit la valeur de accesGestionServicePortailBusiness
     *
     * @param accesGestionServicePortailBusiness
     */
    public void setAccesGestionServicePortailBusiness(AccesGestionServicePortailBusiness accesGestionServicePortailBusiness) {
        this.accesGestionServicePortailBusiness = accesGestionServicePortailBusiness;
    }

    /**
     * Renvoie l'accessibilité du service carnet d'adresses
     *
     * @return un flag d'accès au service carnet d'adresses.
     */
    public boolean isServiceCarnetAdressesAccessible() {
        return serviceCarnetAdressesAccessible;
    }

    /**
     * Definit la valeur de l'accessibilité au service carnet d'adresses.
     *
     * @param serviceCarnetAdressesAccessible L'accessibilité au service carnet d'adresses.
     */
    public void setServiceCarnetAdressesAccessible(boolean serviceCarnetAdressesAccessible) {
        this.serviceCarnetAdressesAccessible = serviceCarnetAdressesAccessible;
    }

    public Map<String, Map<Long, ResultatRechercheGUDto>> getFichesContactsMap() {
        return fichesContactsMap;
    }

    public void setFichesContactsMap(Map<String, Map<Long, ResultatRechercheGUDto>> fichesContactsMap) {
        this.fichesContactsMap = fichesContactsMap;
    }

}
