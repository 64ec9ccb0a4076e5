package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.Preparable;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.actions.reference.RechercheAction;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseTypeRessource;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * Action liée à la gestion des ressources accessible pour les gestionnaires.
 */
@ConversationSupport({ "gestionRessources" , "conversationUtilisateur" } )
public class GestionRessourcesAction extends RechercheAction implements Preparable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 7567028972129747535L;

    /**
     * LOGGER
     */
    private static final Logger LOGGER = Logger
            .getLogger(GestionRessourcesAction.class);

    /**
     * ressourcesBusiness
     */
    private RessourcesBusiness ressourcesBusiness;

    /**
     * etablissementDto
     */
    private EtablissementDto etablissementDto;

    /**
     * typesRessourcesDtoList
     */
    private List<TypeRessourcesDto> typesRessourcesDtoList;

    /**
     * ressourcesDtoList
     */
    private List<RessourceDto> ressourcesDtoList;

    /**
     * desactive les types de ressources ne correspondant pas a l'etablissement.
     */
    private String desactiveRessources;

    /**
     * nbResultatsParPage
     */
    private int nbResultatsParPage;

    public GestionRessourcesAction() {
        etablissementDto = new EtablissementDto();
        typesRessourcesDtoList = new ArrayList<TypeRessourcesDto>();
        ressourcesDtoList = new ArrayList<RessourceDto>();
        // "true" is the default. The display code switches it to "disabled" when the resource
        // choice must be locked.
        desactiveRessources    = "true";
    }


    /*
     * (non-Javadoc)
     *
     * @see com.opensymphony.xwork2.Preparable#prepare()
     */
    @Override
    public void prepare() throws Exception {
        // Recuperation de utilisateurDto stocker en session
        if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null) {
            // The user read from the conversation is reused, so access rights are computed only
            // once per conversation.
            setUtilisateur((UtilisateurDto) ConversationManager.get("conversationUtilisateur", "utilisateurDto"));
        } else {
            setUtilisateur(droitsBusiness.getDroitsUtilisateur(
                    UtilisateurUtils.getUtilisateurConnecteId(),
                    UtilisateurUtils.getUtilisateurConnecteType(),
                    UtilisateurUtils.getCodePorteurConnecte()));

            // The freshly computed rights are cached for the next requests of the
            // "conversationUtilisateur" conversation.
            ConversationManager.put("conversationUtilisateur", "utilisateurDto", getUtilisateur());
        }
    }


    /**
     * permet d'afficher la page de gestion des ressources
     *
     * @return String
     */
    @AutoriseTypeRessource(methodeEtabId = "getEtablissementIdAAutoriser", methodeTypeRessourceId = "getTypeIdAAutoriser", roleATester = "ACCES_GESTION")
    public String consulterGestionRessourcesInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entree consulterGestionRessourcesInit");
        try {
            // permet de consevrver l'etablissement en memoire pour la requete suivante
            if (getCriteresRechercheRessourceDto().getEtablissementIdLng() == null ) {
                // No establishment in the request, so the one remembered by
                // consulterGestionRessourcesFin is reused. This can still be null on the first
                // visit.
                getCriteresRechercheRessourceDto().setEtablissementIdLng ((Long) ConversationManager.get("gestionRessources", "etablissementSelectionne"));
            }else{
                final Long etablissementId = getCriteresRechercheRessourceDto().getEtablissementIdLng();
                // The explicit choice is written to the "demandes" conversation, not to
                // "gestionRessources". That entry is only written from
                // consulterGestionRessourcesFin.
                ConversationManager.put("demandes", "etablissementSelectionne", etablissementId);
            }

            // permet de conserver le type ressource en memoire pour la requete suivante
            if (getCriteresRechercheRessourceDto().getRessourceTypeIdLng() == null) {
                // Restoring the type must happen before the establishment check below, which may
                // clear it again.
                getCriteresRechercheRessourceDto().setRessourceTypeIdLng ((Long) ConversationManager.get("gestionRessources", "typeRessourceSelectionne"));
            }
            // creation de la liste d'etablissements
            creerListeEtablissementsGestionnaire();
            // si une seule element dans la liste desactiver les ressources
            if (getEtablissementDtoList().size() == 1) {
                // With exactly one establishment the user cannot choose another, so the flag is
                // switched from its "true" default. An empty list leaves it unchanged.
                desactiveRessources    = "disabled";
            }
            // retourne la liste des types de ressources relatifs à l'etablissement selectionne
            typesRessourcesDtoList = ressourcesBusiness
                    .getTypesRessourcesDtoListByEtablissement(getCriteresRechercheRessourceDto()
                            .getEtablissementIdLng());
            // desactive la selection des ressources de l'etablissement si un etablissement est selectionne
            if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null
                    && getCriteresRechercheRessourceDto()
                            .getEtablissementIdLng() != 0L) {
                // Null and 0 both mean "no establishment". Only a real id sets the flag.
                desactiveRessources    = "disabled";
            } else {
                // Without an establishment, any type restored above is dropped, so no resources
                // are listed for a type outside the current establishment.
                getCriteresRechercheRessourceDto().setRessourceTypeIdLng(null);
            }
            // reinitialise les resultats
            ConversationManager.put("gestionRessources", "resultats", null);
            // retourne les ressources du type selectionne
            if (getCriteresRechercheRessourceDto().getRessourceTypeIdLng() != null
                    && getCriteresRechercheRessourceDto().getRessourceTypeIdLng() != 0L) {
                // Resources are loaded only for a real type id, meaning not null and not 0.
                ressourcesDtoList = ressourcesBusiness
                        .getRessourcesDtoListByType(getCriteresRechercheRessourceDto()
                                .getRessourceTypeIdLng());
            } else {
                // The list is set to null here, not emptied, so the view must handle a null list.
                ressourcesDtoList = null;
            }
        }catch (ServiceFonctionnelleException sfe) {
            // erreur
            LOGGER.info(sfe.getMessage());
            // Functional errors are shown to the user and send them back to the input page.
            // Technical errors are only logged and give ERROR.
            addActionError(sfe.getMessage());
            return INPUT;
        }catch (ServiceTechniqueException ste) {
            // erreur
            LOGGER.error(ste.getMessage());
            return ERROR;
        }catch (Exception e) {
            // erreur
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        LOGGER.debug("Sortie consulterGestionRessourcesInit");
        return SUCCESS;
    }


    /**
     * permet de supprimer un type ressource
     *
     * @return String
     */
    public String supprimerTypeRessource() {
        // The type id comes from the request criteria. The method that checks access reads that
        // same value when the choice is "supprimerTypeRessource".
        try {
            // suppression du type de ressource
            ressourcesBusiness.supprimerTypeRessource(getCriteresRechercheRessourceDto()
                    .getRessourceTypeIdLng());
            // reinitialise le formulaire
            getCriteresRechercheRessourceDto().setRessourceTypeIdLng(null);
            // permet de conserver le type ressource en memoire pour la requete
            ConversationManager.put("gestionRessources", "typeRessourceSelectionne", null);
        }catch (ServiceFonctionnelleException sfe) {
            // erreur
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;

        }catch (ServiceTechniqueException ste) {
                // erreur
                LOGGER.error(ste.getMessage());
                return ERROR;

        }catch (Exception e) {
                // erreur
                LOGGER.error(e.getMessage(), e);
                return ERROR;
        }

        // Returning this name leads back to the management page, not to SUCCESS.
        return "consulterGestionRessources";
    }


    /**
     * permet de supprimer une ressource
     *
     * @return String
     */
    public String supprimerRessource() {
        try {
            // suppression de la ressource
            ressourcesBusiness.supprimerRessource(getCriteresRechercheRessourceDto().getRessourceIdLng());
        }catch (ServiceFonctionnelleException sfe) {
            // erreur
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;

        }catch (ServiceTechniqueException ste) {
            // erreur
            LOGGER.error(ste.getMessage());
            return ERROR;

        }catch (Exception e) {
            // erreur
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        return "consulterGestionRessources";
    }


    /**
     * permet de lancer les différentes fonctionnalités suivant le choix de l'utilisateur
     *
     * @return String
     * @throws AccesNonAutoriseException
     */
    @AutoriseTypeRessource(methodeEtabId = "getEtablissementIdAAutoriser", methodeTypeRessourceId = "getTypeIdAAutoriser", roleATester = "ACCES_GESTION", listeTraitementStr = { "supprimerRessource", "supprimerTypeRessource" })
    public String consulterGestionRessourcesFin() throws AccesNonAutoriseException {
        LOGGER.debug("Entree consulterGestionRessourcesFin");
        try {
            // Dispatches on the choice string, which must not be null or the equals call throws
            // and the catch returns ERROR. An unrecognised value falls through every branch and
            // ends in SUCCESS.
            if (getChoixTraitementStr().equals("voirRessource")) {
                // permet de conserver en memoire la ressource selectionnee dans la conversation "creationRessource"
                ConversationManager.put("creationRessource", "ressourceSelectionnee", getCriteresRechercheRessourceDto()
                        .getRessourceIdLng());
                // The choice is stored with the resource id so the "creationRessource"
                // conversation knows whether to show or to modify it.
                ConversationManager.put("creationRessource", "choixTraitement", getChoixTraitementStr());
                // retour à la page "Voir Ressources"
                return "voirRessource";
            } else if (getChoixTraitementStr().equals("consulterGestionRessources")) {
                // permet de conserver le type de la ressource dans la conversation "gestionRessources"
                ConversationManager.put("gestionRessources", "typeRessourceSelectionne", getCriteresRechercheRessourceDto()
                        .getRessourceTypeIdLng());
                // permet conserver l'etablissement dans la conversation "gestionRessources"
                ConversationManager.put("gestionRessources", "etablissementSelectionne", getCriteresRechercheRessourceDto()
                        .getEtablissementIdLng());
                // retour à la page Gestion des Ressources"
                return "consulterGestionRessources";
            } else if (getChoixTraitementStr().equals("modifierRessource")) {
                // permet de conserver en memoire la ressource selectionnee dans la conversation "creationRessource"
                ConversationManager.put("creationRessource", "ressourceSelectionnee", getCriteresRechercheRessourceDto()
                        .getRessourceIdLng());
                ConversationManager.put("creationRessource", "choixTraitement", getChoixTraitementStr());
                // retour à la page "Modifier Ressource"
                return "modifierRessource";
            } else if (getChoixTraitementStr().equals("creerRessource")) {
                // permet de conserver en memoire le type de ressource pour la ressource à creer dans la conversation "creationRessource"
                ConversationManager.put("creationRessource", "typeRessourceSelectionne", getCriteresRechercheRessourceDto()
                        .getRessourceTypeIdLng());
                ConversationManager.put("creationRessource", "choixTraitement", getChoixTraitementStr());
                // retour à la page "Creer Ressource"
                return "creerRessource";
            } else if (getChoixTraitementStr().equals("modifierTypeRessource")) {
                // permet de conserver en memoire le type de ressource selectionne dans la conversation "creationTypeRessource"
                ConversationManager.put("creationTypeRessource", "typeRessourceSelectionne", getCriteresRechercheRessourceDto()
                        .getRessourceTypeIdLng());
                ConversationManager.put("creationTypeRessource", "choixTraitement", getChoixTraitementStr());
                // retour à la page "Modifier Type Ressource"
                return "modifierTypeRessource";
            } else if (getChoixTraitementStr().equals("creerTypeRessource")) {
                // permet de conserver l'etablissement en memoire dans la conversation "creationTypeRessource" pour le type ressource à creer
                ConversationManager.put("creationTypeRessource",
                        "etablissementSelectionne",
                        getCriteresRechercheRessourceDto()
                        .getEtablissementIdLng());
                ConversationManager.put("creationTypeRessource", "choixTraitement", getChoixTraitementStr());
                // retour à la page "Creer Type Ressource"
                return "creerTypeRessource";
            } else if (getChoixTraitementStr().equals("supprimerRessource")) {
                // The deletion methods are called directly, within this action's permission check.
                // The annotation lists them in listeTraitementStr.
                return supprimerRessource();
            } else if (getChoixTraitementStr().equals("supprimerTypeRessource")) {
                return supprimerTypeRessource();
            } else if (getChoixTraitementStr().equals("consulterReservation")) {
                // The four remaining choices only name a navigation result and store nothing.
                return "consulterReservation";
            } else if (getChoixTraitementStr().equals("consulterMesReservations")) {
                return "consulterMesReservations";
            } else if (getChoixTraitementStr().equals("consulterDemandes")) {
                return "consulterDemandes";
            } else if (getChoixTraitementStr().equals("consulterGestionReservations")) {
                return "consulterGestionReservations";
            }
        }catch (Exception e) {
            // erreur
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        LOGGER.debug("Sortie consulterGestionRessourcesFin");
        return SUCCESS;
    }


    /**
     * Retourne l'identifiant de l'etablissement dont l'acces est a verifier.
     *
     * @return Long
     * @throws Exception
     */
    public Long getEtablissementIdAAutoriser() throws Exception {
        // The value in the request criteria wins over the one kept in the "gestionRessources"
        // conversation. When neither is set, null is returned.
        Long etabId = null;
        if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null) {
            etabId = getCriteresRechercheRessourceDto().getEtablissementIdLng();
        } else if (ConversationManager.get("gestionRessources", "etablissementSelectionne") != null) {
            etabId = (Long) ConversationManager.get("gestionRessources", "etablissementSelectionne");
        }
        return etabId;
    }


    /**
     * Retourne l'identifiant du type de ressource dont l'acces est a verifier.
     *
     * @return Long
     * @throws Exception
     */
    public Long getTypeIdAAutoriser() throws Exception {
        // Only used for the access check. For a resource deletion the type comes from the stored
        // resource, so a missing resource yields null. Otherwise the type in the request criteria
        // wins; failing that, the type is read from the "gestionRessources" conversation, but
        // only when an establishment is also stored there.
        Long typeRessourceId = null;
        if ("supprimerRessource".equals(getChoixTraitementStr())) {
            final RessourceDto ressourceDto = ressourcesBusiness
                    .getRessourceDtoById(getCriteresRechercheRessourceDto().getRessourceIdLng());
            if (ressourceDto != null) {
                // The resource is assumed to always carry a type; a resource without one would
                // throw here.
                typeRessourceId = ressourceDto.getTypeRessources().getIdLng();
            }
        } else if ("supprimerTypeRessource".equals(getChoixTraitementStr())) {
            typeRessourceId = getCriteresRechercheRessourceDto()
                    .getRessourceTypeIdLng();
        } else if (getCriteresRechercheRessourceDto().getRessourceTypeIdLng() != null) {
            typeRessourceId = getCriteresRechercheRessourceDto().getRessourceTypeIdLng();
        } else if (ConversationManager.get("gestionRessources", "etablissementSelectionne") != null) {
            // The guard tests the stored establishment, yet the stored type is what gets returned.
            // So a type saved without an establishment is ignored.
            typeRessourceId = (Long) ConversationManager.get("gestionRessources", "typeRessourceSelectionne");
        }
        return typeRessourceId;
    }



    /**
     * Permet de verifier si l'utilisateur est autorise à la gestion des
     * ressources
     *
     * @throws Exception
     * @return boolean
     */
    @Deprecated
    public boolean isAutoriseGestionRessource() throws Exception {
        // uniquement les gestionnaires
        if (isUtilisateurConnecteGestionnaire()) {
            // Uses the same order as getEtablissementIdAAutoriser: the request value first, then
            // the conversation.
            Long etabId = null;
            // on recupere l'establissement selectionne
            if (getCriteresRechercheRessourceDto().getEtablissementIdLng() == null) {
                etabId = (Long) ConversationManager.get("gestionRessources", "etablissementSelectionne");
            } else {
                etabId = getCriteresRechercheRessourceDto().getEtablissementIdLng();
            }
            // si l'etablissement n'est pas lie au gestionnaire
            if (etabId != null
                    && etabId != 0L
                    && !getUtilisateur().getEtabGestionnaireIdList().contains(etabId)) {
                return false;
            }
            Long typeRessourceId = null;
            // on recupere la ressource selectionnee
            if (getCriteresRechercheRessourceDto().getRessourceTypeIdLng() == null) {
                typeRessourceId = (Long) ConversationManager.get("gestionRessources", "typeRessourceSelectionne");
            } else {
                typeRessourceId = getCriteresRechercheRessourceDto().getRessourceTypeIdLng();
            }
            // si le type de ressource n'est pas lie au gestionnaire
            if (typeRessourceId != null
                    && typeRessourceId != 0L) {
                final TypeRessourcesDto typeRessourcesDto = ressourcesBusiness
                        .getTypeRessourcesDtoById(typeRessourceId);
                // A type that cannot be found does not refuse access. Only a type belonging to
                // another establishment does.
                if (typeRessourcesDto != null && !getUtilisateur().getEtabGestionnaireIdList().contains(typeRessourcesDto
                        .getEtablissementIdLng())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Permet de verifier si l'utilisateur est autorise à la suppression d'une
     * ressource
     *
     * @throws Exception
     * @return boolean
     */
    @Deprecated
    public boolean isAutoriseSuppression() throws Exception {
        // uniquement les gestionnaires
        if (isUtilisateurConnecteGestionnaire()) {
            // This returns true only when the deleted object belongs to one of the manager's
            // establishments. Any other choice gives false.
            if (getChoixTraitementStr().equals("supprimerRessource")) {
                final RessourceDto ressourceDto = ressourcesBusiness
                        .getRessourceDtoById(getCriteresRechercheRessourceDto()
                                .getRessourceIdLng());
                if (ressourceDto != null
                        && getUtilisateur()
                                .getEtabGestionnaireIdList()
                                .contains(
                                        ressourceDto.getTypeRessources()
                                                .getEtablissementIdLng())) {
                    return true;
                }
            }
            if (getChoixTraitementStr().equals("supprimerTypeRessource")) {
                final TypeRessourcesDto typeRessourcesDto = ressourcesBusiness
                        .getTypeRessourcesDtoById(getCriteresRechercheRessourceDto()
                                .getRessourceTypeIdLng());
                if (typeRessourcesDto != null &&
                        getUtilisateur().getEtabGestionnaireIdList()
                                        .contains(typeRessourcesDto
                                                .getEtablissementIdLng())) {
                            return true;
                        }
            }
        }
        return false;
    }


    /**
     * @return the nbResultatsParPage
     */
    public int getNbResultatsParPage() {
        return nbResultatsParPage;
    }


    /**
     * @param nbResultatsParPage
     *            the nbResultatsParPage to set
     */
    public void setNbResultatsParPage(final int nbResultatsParPage) {
        this.nbResultatsParPage = nbResultatsParPage;
    }


    /**
     * @return the etablissementDto
     */
    public EtablissementDto getEtablissementDto() {
        return etablissementDto;
    }


    /**
     * @param etablissementDto
     *            the etablissementDto to set
     */
    public void setEtablissementDto(final EtablissementDto etablissementDto) {
        this.etablissementDto = etablissementDto;
    }


    /**
     * @return the typesRessourcesDtoList
     */
    public List<TypeRessourcesDto> getTypesRessourcesDtoList() {
        return typesRessourcesDtoList;
    }


    /**
     * @param typesRessourcesDtoList
     *            the typesRessourcesDtoList to set
     */
    public void setTypesRessourcesDtoList(
            final List<TypeRessourcesDto> typesRessourcesDtoList) {
        this.typesRessourcesDtoList = typesRessourcesDtoList;
    }


    /**
     * @return the ressourcesDtoList
     */
    public List<RessourceDto> getRessourcesDtoList() {
        return ressourcesDtoList;
    }


    /**
     * @param ressourcesDtoList
     *            the ressourcesDtoList to set
     */
    public void setRessourcesDtoList(
            final List<RessourceDto> ressourcesDtoList) {
        this.ressourcesDtoList = ressourcesDtoList;
    }


    public void setDesactiveRessources(final String desactiveRessources) {
        this.desactiveRessources = desactiveRessources;
    }


    public String getDesactiveRessources() {
        return desactiveRessources;
    }


    /**
     * @param ressourcesBusiness
     *            the ressourcesBusiness to set
     */
    public void setRessourcesBusiness(final RessourcesBusiness ressourcesBusiness) {
        this.ressourcesBusiness = ressourcesBusiness;
    }
}
