package org.valnorex.services.webboticely.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.webdroits.actions.reference.Action;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.dto.CriteresRechercheDto;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.api.webdroits.dto.RelEtablissementDto;
import org.valnorex.socle.api.webdroits.dto.RelGroupeDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheGUDto;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteGestion;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor;

/**
 * Action sites web, gerant la page de definition des droits et permissions d'un site ou d'une page :
 * l'entit&eacute;, ses onglets et le retour au contenu sont pris dans la conversation "droits" remplie par
 * SiteAction et PageAction ; les utilisateurs, groupes et &eacute;tablissements ajout&eacute;s ou retir&eacute;s y sont
 * gard&eacute;s jusqu'&agrave; l'enregistrement.
 */
@ConversationSupport("droits")
public class DroitsEtPermissionsBoticelyAction extends Action {

    private static final long serialVersionUID = -3020871540265829455L;

    private static final Logger LOGGER = Logger.getLogger(DroitsEtPermissionsBoticelyAction.class);

    /**
     * La business machine d'accès aux droits des entités
     */
    private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;

    /**
     * La business machine du portail (établissements de l'utilisateur)
     */
    private DroitGroupePortailBusiness droitGroupePortailBusiness;

    // ATTRIBUTS DE LA JSP
    /**
     * String contenant le nom de la DATA.
     */
    private String nomDataStr = "";

    /**
     * String contenant l'Url de retour au contenu.
     */
    private String urlRetourStr = "";

    /**
     * List de OngletsDroitsDto
     */
    private List<OngletsDroitsDto> ongletsDroitsDtoLst;

    /**
     * Liste des droits des groupes sur la DATA.
     */
    private List<RelGroupeDto> relGroupeDtoLst = new ArrayList<RelGroupeDto>();

    /**
     * Liste des droits des utilisateurs sur la DATA.
     */
    private List<RelUtilisateurDto> relUtilisateurDtoLst = new ArrayList<RelUtilisateurDto>();

    /**
     * Liste des droits des établissements (page publique) sur la DATA.
     */
    private List<RelEtablissementDto> relEtablissementDtoList = new ArrayList<RelEtablissementDto>();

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
     * Map des établissements de l'utilisateur (clé : identifiant, valeur : nom courant) dont il peut ouvrir
     * la page publique à la DATA.
     */
    private LinkedHashMap<String, String> etablissementMap = new LinkedHashMap<String, String>();

    // METHODES
    /**
     * Initialise l'UI de définition des droits et permissions : droits enregistrés de la DATA, ou ceux
     * en cours de modification.
     *
     * @return le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteGestion(methodeEntiteId = "getDataId", methodeNomAppliEnum = "getNomAppliEnum")
    public String modifierDroitsEtPermissionsInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierDroitsEtPermissionsInit.");
        // droits en cours de modification d'une autre DATA (la page quittée pour son site) : relus en base
        if (getDataId() != null && !getDataId().equals(ConversationManager.get("droits", "relDataId"))) {
            oublierDroitsEnCours();
            ConversationManager.put("droits", "relDataId", getDataId());
        }
        return afficher();
    }

    /** Oublie les droits en cours de modification : ils seront relus en base. */
    private void oublierDroitsEnCours() {
        ConversationManager.put("droits", "relUtilisateurLst", null);
        ConversationManager.put("droits", "relGroupeDtoLst", null);
        ConversationManager.put("droits", "relEtablissementDtoList", null);
    }

    /**
     * Enregistre les droits saisis dans l'UI.
     *
     * @return le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteGestion(methodeEntiteId = "getDataId", methodeNomAppliEnum = "getNomAppliEnum")
    public String modifierDroitsEtPermissionsAjax() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierDroitsEtPermissionsAjax.");
        try {
            // seuls les droits de la conversation sont enregistrés, avec les cases cochées dans l'UI ; le créateur garde les siens
            List<RelUtilisateurDto> relUtilisateurConversationLst = getRelUtilisateurDtoConversation();
            for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoLst) {
                // Posted rows only update entries already pending in the conversation. A null row,
                // or a row whose user id is not there, is ignored, so the form cannot add rights
                // by itself.
                int index = relUtilisateurDto == null ? -1 : indexUtilisateur(relUtilisateurConversationLst, relUtilisateurDto.getUtilisateurId());
                // The creator's entry keeps its read and write flags whatever the form sends.
                if (index >= 0 && !relUtilisateurConversationLst.get(index).getIndCreateurBln()) {
                    relUtilisateurConversationLst.get(index).setLectureBln(relUtilisateurDto.getLectureBln());
                    relUtilisateurConversationLst.get(index).setEcritureBln(relUtilisateurDto.getEcritureBln());
                }
            }
            List<RelGroupeDto> relGroupeConversationLst = getRelGroupeDtoConversation();
            for (RelGroupeDto relGroupeDto : relGroupeDtoLst) {
                int index = relGroupeDto == null ? -1 : indexGroupe(relGroupeConversationLst, relGroupeDto.getGroupeId());
                if (index >= 0) {
                    relGroupeConversationLst.get(index).setLectureBln(relGroupeDto.isLectureBln());
                    relGroupeConversationLst.get(index).setEcritureBln(relGroupeDto.isEcritureBln());
                }
            }
            List<RelEtablissementDto> relEtablissementConversationLst = getRelEtablissementDtoConversation();
            for (RelEtablissementDto relEtablissementDto : relEtablissementDtoList) {
                int index = relEtablissementDto == null ? -1 : indexEtablissement(relEtablissementConversationLst, relEtablissementDto.getEtablissementId());
                if (index >= 0) {
                    relEtablissementConversationLst.get(index).setPagePubliqueBln(relEtablissementDto.isPagePubliqueBln());
                }
            }
            // The conversation lists are saved, not the posted ones; the posted lists only supply
            // the checkboxes copied above.
            droitsEtPermissionsBusiness.modifierDroitsEtPermissionsParDataId(getDataId(), relUtilisateurConversationLst,
                    relGroupeConversationLst, relEtablissementConversationLst, null);
            // Pending lists are dropped after the save so that afficher reads back what the
            // database holds. If an exception is thrown, this line is not reached and the pending
            // changes remain for another attempt.
            oublierDroitsEnCours();
            addActionMessage(getText("boticely.modification.enregistrement"));
            return afficher();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * Recherche des utilisateurs des établissements de l'utilisateur connecté.
     *
     * @return le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteGestion(methodeEntiteId = "getDataId", methodeNomAppliEnum = "getNomAppliEnum")
    public String rechercherUtilisateursAjax() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode rechercherUtilisateursAjax.");
        try {
            // afficher runs first so that relUtilisateurDtoLst holds the pending users and
            // etablissementMap is refreshed before the search. Its result is what gets returned,
            // even after a successful search.
            String rendu = afficher();
            // Criteria are rebuilt on the server, overriding any posted establishment or profile
            // list, so the search stays within the connected user's establishments.
            initCriteres(criteresRechercheUtilisateurDto, "UTILISATEUR");
            resultatRecherchePersonneDto = droitsEtPermissionsBusiness.getUtilisateursParCritere(getUtilisateurDtoConnecte(),
                    criteresRechercheUtilisateurDto, relUtilisateurDtoLst, getDataId());
            return rendu;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * Recherche des groupes des établissements de l'utilisateur connecté.
     *
     * @return le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteGestion(methodeEntiteId = "getDataId", methodeNomAppliEnum = "getNomAppliEnum")
    public String rechercherGroupesAjax() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode rechercherGroupesAjax.");
        try {
            // Same order as the user search: afficher fills relGroupeDtoLst before it is passed to
            // the search.
            String rendu = afficher();
            initCriteres(criteresRechercheGroupeDto, "GROUPE");
            resultatRechercheGroupeDto = droitsEtPermissionsBusiness.getGroupesParCritere(getUtilisateurDtoConnecte(),
                    criteresRechercheGroupeDto, relGroupeDtoLst, getDataId());
            return rendu;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * Ajoute en lecture les utilisateurs cochés dans les résultats de recherche.
     *
     * @return le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteGestion(methodeEntiteId = "getDataId", methodeNomAppliEnum = "getNomAppliEnum")
    public String ajouterUtilisateursAjax() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode ajouterUtilisateursAjax.");
        try {
            List<RelUtilisateurDto> relUtilisateurDtoList = getRelUtilisateurDtoConversation();
            // Only checked results are added, and as read only. A user already pending is skipped,
            // so there are no duplicates and existing rights are not lowered.
            for (ResultatRechercheGUDto resultatRechercheGUDto : resultats(resultatRecherchePersonneDto)) {
                if (indexUtilisateur(relUtilisateurDtoList, resultatRechercheGUDto.getIdentifiant()) < 0) {
                    RelUtilisateurDto relUtilisateurDto = new RelUtilisateurDto();
                    relUtilisateurDto.setDataId(getDataId());
                    relUtilisateurDto.setLectureBln(true);
                    relUtilisateurDto.setUtilisateurId(resultatRechercheGUDto.getIdentifiant());
                    relUtilisateurDto.setLibellePrincUtilisateurStr(resultatRechercheGUDto.getLibellePrincStr());
                    relUtilisateurDtoList.add(relUtilisateurDto);
                }
            }
            // The search results are dropped once their checked rows have been added.
            resultatRecherchePersonneDto = null;
            return afficher();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * Ajoute en lecture les groupes cochés dans les résultats de recherche.
     *
     * @return le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteGestion(methodeEntiteId = "getDataId", methodeNomAppliEnum = "getNomAppliEnum")
    public String ajouterGroupesAjax() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode ajouterGroupesAjax.");
        try {
            List<RelGroupeDto> relGroupeDtoList = getRelGroupeDtoConversation();
            // Same rule as for users: checked groups not already pending are added as read only.
            for (ResultatRechercheGUDto resultatRechercheGUDto : resultats(resultatRechercheGroupeDto)) {
                if (indexGroupe(relGroupeDtoList, resultatRechercheGUDto.getIdentifiant()) < 0) {
                    RelGroupeDto relGroupeDto = new RelGroupeDto();
                    relGroupeDto.setDataId(getDataId());
                    relGroupeDto.setLectureBln(true);
                    relGroupeDto.setGroupeId(resultatRechercheGUDto.getIdentifiant());
                    relGroupeDto.setLibellePrincGroupeStr(resultatRechercheGUDto.getLibellePrincStr());
                    relGroupeDto.setLibelleSecGroupeStr(resultatRechercheGUDto.getLibelleSecondStr());
                    relGroupeDtoList.add(relGroupeDto);
                }
            }
            resultatRechercheGroupeDto = null;
            return afficher();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * Ouvre la DATA aux visiteurs de la page publique de l'établissement choisi parmi ceux de l'utilisateur
     * (paramètre etablissementId), les groupes de l'établissement y étant ajoutés en lecture.
     *
     * @return le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteGestion(methodeEntiteId = "getDataId", methodeNomAppliEnum = "getNomAppliEnum")
    public String ajouterGroupesPagePubliqueAjax() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode ajouterGroupesPagePubliqueAjax.");
        try {
            // The establishment must be one of the connected user's. The keys of etablissementMap
            // are ids as text, so a missing, unknown or non-numeric parameter returns PAS_ACCES
            // before any change, and Long.valueOf only sees listed ids.
            String etablissementIdStr = ServletActionContext.getRequest().getParameter("etablissementId");
            // Called for its side effect: it refills etablissementMap, which the check below
            // needs.
            getEtablissementIdLst();
            if (!etablissementMap.containsKey(etablissementIdStr)) {
                return AccesServiceInterceptor.PAS_ACCES;
            }
            Long etablissementId = Long.valueOf(etablissementIdStr);
            // Given the pending group list of the conversation, not the posted one.
            droitsEtPermissionsBusiness.ajouteDroitGroupePourPagePublic(etablissementId, getRelGroupeDtoConversation(), getDataId());
            List<RelEtablissementDto> relEtablissementDtoLst = getRelEtablissementDtoConversation();
            int index = indexEtablissement(relEtablissementDtoLst, etablissementId);
            // An existing entry for this establishment is reused and updated in place, so the list
            // never holds two entries for one id. A new entry is appended only below.
            RelEtablissementDto relEtablissementDto = index < 0 ? new RelEtablissementDto() : relEtablissementDtoLst.get(index);
            relEtablissementDto.setDataId(getDataId());
            relEtablissementDto.setEtablissementId(etablissementId);
            relEtablissementDto.setEligiblePagePubliqueBln(true);
            relEtablissementDto.setPagePubliqueBln(true);
            relEtablissementDto.setNomEtablissementStr(etablissementMap.get(etablissementIdStr));
            if (index < 0) {
                relEtablissementDtoLst.add(relEtablissementDto);
            }
            return afficher();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * Retire des droits l'utilisateur (paramètre utilisateurId), le groupe (groupeId) ou l'établissement
     * (etablissementId) ; le créateur garde les siens.
     *
     * @return le nom du rendu
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteGestion(methodeEntiteId = "getDataId", methodeNomAppliEnum = "getNomAppliEnum")
    public String supprimerDroitsAjax() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerDroitsAjax.");
        try {
            HttpServletRequest requete = ServletActionContext.getRequest();
            // Each list is filtered by its own parameter. An absent parameter matches nothing,
            // because equals(null) is false. Ids are compared as text, so "42" matches 42 but
            // "042" does not. Every matching entry is removed, and only from the pending lists
            // until saved.
            for (Iterator<RelUtilisateurDto> it = getRelUtilisateurDtoConversation().iterator(); it.hasNext(); ) {
                RelUtilisateurDto relUtilisateurDto = it.next();
                // The creator's entry is never removed.
                if (!relUtilisateurDto.getIndCreateurBln()
                        && relUtilisateurDto.getUtilisateurId().toString().equals(requete.getParameter("utilisateurId"))) {
                    // Removal goes through the iterator, because removing from the list while
                    // looping over it would throw ConcurrentModificationException.
                    it.remove();
                }
            }
            for (Iterator<RelGroupeDto> it = getRelGroupeDtoConversation().iterator(); it.hasNext(); ) {
                if (it.next().getGroupeId().toString().equals(requete.getParameter("groupeId"))) {
                    it.remove();
                }
            }
            for (Iterator<RelEtablissementDto> it = getRelEtablissementDtoConversation().iterator(); it.hasNext(); ) {
                if (it.next().getEtablissementId().toString().equals(requete.getParameter("etablissementId"))) {
                    it.remove();
                }
            }
            return afficher();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * Remplit l'UI depuis la conversation "droits" : entité, onglets, retour au contenu, droits en cours
     * (lus en base à la première demande) et établissements de l'utilisateur.
     *
     * @return success, ou error en cas de problème
     */
    private String afficher() {
        try {
            // The name is only overwritten when the conversation holds one; otherwise it keeps its
            // initial value. The URL and the tabs may be null.
            if (ConversationManager.get("droits", "DROITS_NOM_ENTITE") != null) {
                nomDataStr = (String) ConversationManager.get("droits", "DROITS_NOM_ENTITE");
            }
            urlRetourStr = (String) ConversationManager.get("droits", "DROITS_ACCEDER_CONTENU_URL");
            ongletsDroitsDtoLst = (List<OngletsDroitsDto>) ConversationManager.get("droits", "DROITS_LIST_ONGLETS");

            // Posted lists are replaced by the pending ones here, so any handler that reads form
            // values must read them before calling afficher.
            relUtilisateurDtoLst = getRelUtilisateurDtoConversation();
            relGroupeDtoLst = getRelGroupeDtoConversation();
            relEtablissementDtoList = getRelEtablissementDtoConversation();
            // Refreshes etablissementMap for the page publique drop-down.
            getEtablissementIdLst();
            return SUCCESS;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * Critères de recherche limités aux établissements de l'utilisateur et aux profils qu'il peut chercher.
     */
    private void initCriteres(CriteresRechercheDto criteresRechercheDto, String typeRechercheStr) throws Exception {
        UtilisateurDto userDto = getUtilisateurDtoConnecte();
        List<Long> etablissementIdLst = getEtablissementIdLst();
        // The search is bounded by the user's establishments and by the target profiles the
        // business returns for this user, this search type and administrator status.
        criteresRechercheDto.setEtablissementIdLst(etablissementIdLst);
        criteresRechercheDto.setProfilEnumCiblesLst(droitsEtPermissionsBusiness.getProfilCibleLst(
                UtilisateurUtils.isUtilisateurConnecteAdministrateur(userDto.getTypeStr()), userDto.getId(), etablissementIdLst,
                typeRechercheStr, userDto.getCodePorteurStr()));
    }

    /**
     * Établissements de l'utilisateur connecté ; remplit la liste déroulante de la page publique.
     */
    private List<Long> getEtablissementIdLst() throws Exception {
        UtilisateurDto userDto = getUtilisateurDtoConnecte();
        List<EtablissementDto> etablissementDtoLst = droitGroupePortailBusiness.getEtabDtoListAvecCiteScolPourDroitDeComm(userDto.getId(),
                userDto.getTypeStr(), userDto.getCodePorteurStr(), true);
        List<Long> etablissementIdLst = new ArrayList<Long>(etablissementDtoLst.size());
        // Cleared before refilling because this runs more than once per request, from afficher and
        // from the handlers. Entries keep the business list order, keyed by the id as text to
        // match request parameters.
        etablissementMap.clear();
        for (EtablissementDto etablissementDto : etablissementDtoLst) {
            etablissementMap.put(etablissementDto.getEtablissementId().toString(), etablissementDto.getNomCourant());
            etablissementIdLst.add(etablissementDto.getEtablissementId());
        }
        return etablissementIdLst;
    }

    /**
     * The list is read from the database only while the key holds null. After that, callers change
     * the returned list in place, and those changes stay pending across requests until they are
     * saved or forgotten. If the business returns null, the list is read again on every call.
     */
    private List<RelUtilisateurDto> getRelUtilisateurDtoConversation() throws Exception {
        if (ConversationManager.get("droits", "relUtilisateurLst") == null) {
            ConversationManager.put("droits", "relUtilisateurLst", droitsEtPermissionsBusiness.getRelUtilisateurDtoParDataId(getDataId()));
        }
        return (List<RelUtilisateurDto>) ConversationManager.get("droits", "relUtilisateurLst");
    }

    /**
     * Same lazy load as the user list, for group rights.
     */
    private List<RelGroupeDto> getRelGroupeDtoConversation() throws Exception {
        if (ConversationManager.get("droits", "relGroupeDtoLst") == null) {
            ConversationManager.put("droits", "relGroupeDtoLst", droitsEtPermissionsBusiness.getRelGroupeDtoParDataId(getDataId()));
        }
        return (List<RelGroupeDto>) ConversationManager.get("droits", "relGroupeDtoLst");
    }

    /**
     * Same lazy load as the user list, for establishment rights.
     */
    private List<RelEtablissementDto> getRelEtablissementDtoConversation() throws Exception {
        if (ConversationManager.get("droits", "relEtablissementDtoList") == null) {
            ConversationManager.put("droits", "relEtablissementDtoList", droitsEtPermissionsBusiness.getRelEtablissementDtoParDataId(getDataId()));
        }
        return (List<RelEtablissementDto>) ConversationManager.get("droits", "relEtablissementDtoList");
    }

    /**
     * @return les résultats de recherche cochés
     */
    private static List<ResultatRechercheGUDto> resultats(ResultatRechercheDto resultatRechercheDto) {
        // Never null: the list is empty when there was no search, no result list or no checked
        // row. Null rows are skipped.
        List<ResultatRechercheGUDto> resultatList = new ArrayList<ResultatRechercheGUDto>();
        if (resultatRechercheDto != null && resultatRechercheDto.getResultatRechercheGUDtoList() != null) {
            for (ResultatRechercheGUDto resultatRechercheGUDto : resultatRechercheDto.getResultatRechercheGUDtoList()) {
                if (resultatRechercheGUDto != null && resultatRechercheGUDto.getSelectionne()) {
                    resultatList.add(resultatRechercheGUDto);
                }
            }
        }
        return resultatList;
    }

    /**
     * Returns the index of the first entry whose user id is equal by value, or -1 when there is
     * none.
     */
    private static int indexUtilisateur(List<RelUtilisateurDto> relUtilisateurDtoLst, Long utilisateurId) {
        for (int i = 0; i < relUtilisateurDtoLst.size(); i++) {
            if (relUtilisateurDtoLst.get(i).getUtilisateurId().equals(utilisateurId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same lookup by group id.
     */
    private static int indexGroupe(List<RelGroupeDto> relGroupeDtoLst, Long groupeId) {
        for (int i = 0; i < relGroupeDtoLst.size(); i++) {
            if (relGroupeDtoLst.get(i).getGroupeId().equals(groupeId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same lookup by establishment id.
     */
    private static int indexEtablissement(List<RelEtablissementDto> relEtablissementDtoLst, Long etablissementId) {
        for (int i = 0; i < relEtablissementDtoLst.size(); i++) {
            if (relEtablissementDtoLst.get(i).getEtablissementId().equals(etablissementId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Renvoie le NomAppliEnum de la DATA.
     *
     * @return the NomAppliEnum
     */
    public NomAppliEnum getNomAppliEnum() {
        // @AutoriseEntiteGestion names this getter and getDataId, so access is checked against the
        // DATA held in the conversation, not against request parameters.
        return (NomAppliEnum) ConversationManager.get("droits", "DROITS_NOM_APPLI_ENUM");
    }

    /**
     * Renvoie l'id de la DATA : la page (sous-entit&eacute; de son site) s'il y en a une, sinon le site.
     *
     * @return dataId
     */
    public Long getDataId() {
        // The page takes precedence: with page 12 in site 3 the DATA is 12, and without a page it
        // is 3. The result is null when neither is in the conversation.
        Long sousEntiteId = (Long) ConversationManager.get("droits", "DROITS_ID_SOUS_ENTITE");
        return sousEntiteId != null ? sousEntiteId : (Long) ConversationManager.get("droits", "DROITS_ID_ENTITE");
    }

    public void setDroitsEtPermissionsBusiness(DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
        this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
    }

    public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    public String getNomDataStr() {
        return nomDataStr;
    }

    public String getUrlRetourStr() {
        return urlRetourStr;
    }

    public List<OngletsDroitsDto> getOngletsDroitsDtoLst() {
        return ongletsDroitsDtoLst;
    }

    public List<RelGroupeDto> getRelGroupeDtoLst() {
        return relGroupeDtoLst;
    }

    public void setRelGroupeDtoLst(List<RelGroupeDto> relGroupeDtoLst) {
        this.relGroupeDtoLst = relGroupeDtoLst;
    }

    public List<RelUtilisateurDto> getRelUtilisateurDtoLst() {
        return relUtilisateurDtoLst;
    }

    public void setRelUtilisateurDtoLst(List<RelUtilisateurDto> relUtilisateurDtoLst) {
        this.relUtilisateurDtoLst = relUtilisateurDtoLst;
    }

    public List<RelEtablissementDto> getRelEtablissementDtoList() {
        return relEtablissementDtoList;
    }

    public void setRelEtablissementDtoList(List<RelEtablissementDto> relEtablissementDtoList) {
        this.relEtablissementDtoList = relEtablissementDtoList;
    }

    public CriteresRechercheDto getCriteresRechercheUtilisateurDto() {
        return criteresRechercheUtilisateurDto;
    }

    public void setCriteresRechercheUtilisateurDto(CriteresRechercheDto criteresRechercheUtilisateurDto) {
        this.criteresRechercheUtilisateurDto = criteresRechercheUtilisateurDto;
    }

    public ResultatRechercheDto getResultatRecherchePersonneDto() {
        return resultatRecherchePersonneDto;
    }

    public void setResultatRecherchePersonneDto(ResultatRechercheDto resultatRecherchePersonneDto) {
        this.resultatRecherchePersonneDto = resultatRecherchePersonneDto;
    }

    public CriteresRechercheDto getCriteresRechercheGroupeDto() {
        return criteresRechercheGroupeDto;
    }

    public void setCriteresRechercheGroupeDto(CriteresRechercheDto criteresRechercheGroupeDto) {
        this.criteresRechercheGroupeDto = criteresRechercheGroupeDto;
    }

    public ResultatRechercheDto getResultatRechercheGroupeDto() {
        return resultatRechercheGroupeDto;
    }

    public void setResultatRechercheGroupeDto(ResultatRechercheDto resultatRechercheGroupeDto) {
        this.resultatRechercheGroupeDto = resultatRechercheGroupeDto;
    }

    public LinkedHashMap<String, String> getEtablissementMap() {
        return etablissementMap;
    }
}
