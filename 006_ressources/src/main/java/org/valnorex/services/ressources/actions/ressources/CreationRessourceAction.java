/*
 * Drives a resource's create, modify and view form as a Struts 2 action whose state lives in the
 * "creationRessource" conversation: choixTraitement, typeRessourceSelectionne,
 * ressourceSelectionnee, paramRessource and orgine_creation_reservation. prepare caches the user's
 * rights and builds the state labels, creerRessourceInit builds or loads the DTO and stores it as
 * paramRessource, and validate restores that DTO and checks the submitted fields.
 * creerRessourceFin then saves through enregistrerRessource or routes to another screen, filling
 * the rights conversations first when needed. The authorization annotations call
 * getEtablissementIdAAutoriser, getTypeIdAAutoriser and getRoleATester, which read the same
 * conversation keys.
 */
package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.Preparable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ressources.actions.reference.Action;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseTypeRessource;
import org.valnorex.services.ressources.utils.ConstantesRessources;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * The action joins these conversations; the keys read and written below through
 * ConversationManager live in "creationRessource", "conversationUtilisateur", "circuitValidation"
 * and "droits".
 */
@ConversationSupport({"gestionRessources", "creationRessource", "reservation", "conversationUtilisateur"})
public class CreationRessourceAction extends Action
        implements Preparable
{

    private static final long serialVersionUID = -4433298201823805021L;

    private static final Logger LOGGER = Logger.getLogger(CreationRessourceAction.class);

    // Injected through setRessourcesBusiness; every load and save of a resource or type goes
    // through it.
    private RessourcesBusiness ressourcesBusiness;

    // Injected through setDroitsBusiness; prepare uses it only when no user is cached in the
    // conversation yet.
    private DroitsBusiness droitsBusiness;

    // Replaced by creerRessourceInit, restored from paramRessource in validate, and rebuilt or
    // reloaded by enregistrerRessource and the routing branches.
    private RessourceDto ressource;

    // Holds two localized labels, "available" at index 0 and "out of service" at index 1;
    // creerRessourceInit relies on index 1 being the out-of-service label.
    private List<String> etatList;

    private String description;

    private String motifIndispo;

    private String libelle;

    // Defaults to 0 so a new resource carries a day count even when the form sends none.
    private Integer nbJourDelaiDispo = 0;

    // Compared against the "ressources.etat.hors.service" label to decide out-of-service; any
    // other value, null included, means available.
    private String etat;

    private Boolean isConsultation = false;

    private Boolean isModification;

    private Boolean isOrigineCreationReservation = false;

    // The first request of a conversation computes the connected user's rights and caches them
    // under "conversationUtilisateur"; later requests reuse the cached DTO instead of calling
    // droitsBusiness again.
    @Override public void prepare() throws Exception
    {
        if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null)
        {
            setUtilisateur((UtilisateurDto) ConversationManager.get("conversationUtilisateur", "utilisateurDto"));
        }
        else
        {
            setUtilisateur(droitsBusiness.getDroitsUtilisateur(UtilisateurUtils.getUtilisateurConnecteId(),
                    UtilisateurUtils.getUtilisateurConnecteType(), UtilisateurUtils.getCodePorteurConnecte()));
            ConversationManager.put("conversationUtilisateur", "utilisateurDto", getUtilisateur());
        }

        // Rebuilt on every request because Struts 2 creates a new action instance each time, so
        // the list never carries over.
        etatList = new ArrayList<>();
        etatList.add(getText("ressources.etat.disponible"));
        etatList.add(getText("ressources.etat.hors.service"));
    }

    // Restores the DTO and the modify flag from the conversation, so a form shown again after
    // errors keeps its mode; field checks run only for the save choice.
    public void validate()
    {
        LOGGER.debug("Entree validate");
        try
        {
            // Reads the DTO that creerRessourceInit stored, since the request itself does not
            // rebuild it.
            ressource = (RessourceDto) ConversationManager.get("creationRessource", "paramRessource");

            String action = (String) ConversationManager.get("creationRessource", "choixTraitement");
            if ((action != null) && ("modifierRessource".equals(action)))
                setIsModification(true);

            // Navigation choices such as consulterReservation are not checked, so they pass even
            // with empty fields.
            if ("enregistrerRessource".equals(getChoixTraitementStr()))
            {
                if ((libelle == null) || ("".equals(libelle)))
                    addActionError(getText("ressources.message.libelle.obligatoire"));

                // A reason is required only for the out-of-service state; for example etat equal
                // to the out-of-service label with motifIndispo "" adds the error, while the
                // available label with an empty reason passes.
                if ((getText("ressources.etat.hors.service").equals(etat) && ((motifIndispo == null) || ("".equals(motifIndispo)))))
                    addActionError(getText("ressources.message.horsservice.obligatoire"));

                // The length limits come from ConstantesRessources, and each breach adds its own
                // action error.
                if (description.length() > ConstantesRessources.TAILLE_MAX_CHAMP_DESCRIPTION)
                    addActionError(getText("ressources.message.decription.trop.grand"));

                if (motifIndispo.length() > ConstantesRessources.TAILLE_MAX_CHAMP_MODIF_INDISPONIBILITE)
                    addActionError(getText("ressources.message.motifindispo.trop.grand"));
            }
        }
        catch (Exception e)
        {
            // Any exception ends the remaining checks; it is only logged and adds no action error.
            LOGGER.error(e.getMessage(), e);
        }
    }

    // The framework calls the named methods of this class to find the establishment, resource type
    // and role to check; the role comes from getRoleATester, so a request from reservation
    // creation is checked with ACCES_NORMAL.
    @AutoriseTypeRessource(methodeEtabId = "getEtablissementIdAAutoriser", methodeTypeRessourceId = "getTypeIdAAutoriser",
            methodeRoleATester = "getRoleATester") public String creerRessourceInit() throws
            AccesNonAutoriseException
    {
        LOGGER.debug("Entree creerRessourceInit");
        try
        {
            Boolean origineCreationReservationObj = (Boolean) ConversationManager.
                    get("creationRessource", "orgine_creation_reservation");
            // Boolean.TRUE.equals turns a missing key (null) into false.
            isOrigineCreationReservation = Boolean.TRUE.equals(origineCreationReservationObj);
            Long typeRessourceId = null;

            String action = (String) ConversationManager.get("creationRessource", "choixTraitement");
            // Creation starts from an empty DTO that carries only the selected type.
            if ((action != null) && ("creerRessource".equals(action)))
            {
                typeRessourceId = (Long) ConversationManager.get("creationRessource", "typeRessourceSelectionne");
                ressource = new RessourceDto();
                ressource.setTypeRessources(ressourcesBusiness.getTypeRessourcesDtoById(typeRessourceId));
            }

            // Modify and view load the stored resource and copy its values into the form fields,
            // so the page opens prefilled.
            if ((action != null) && (("modifierRessource".equals(action)) || ("voirRessource".equals(action))))
            {
                Long ressourceId = (Long) ConversationManager.get("creationRessource", "ressourceSelectionnee");
                ressource = ressourcesBusiness.getRessourceDtoById(ressourceId);
                libelle = ressource.getLibelleStr();
                description = ressource.getDescriptionStr();
                motifIndispo = ressource.getMotifIndispoStr();
                nbJourDelaiDispo = ressource.getResaNbJourMax();
                // etat is set only for an out-of-service resource; otherwise it stays as bound,
                // which is null on a fresh request and counts as available.
                if (ressource.getHorsService())
                    etat = etatList.get(1);
                if ("voirRessource".equals(action))
                    setIsConsultation(true);
                else
                    setIsModification(true);
            }

            // Stores the DTO for validate and for the authorization getters on later requests;
            // when choixTraitement matches none of the three cases, the current field value is
            // stored as it stands.
            ConversationManager.put("creationRessource", "paramRessource", ressource);
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        LOGGER.debug("Sortie creerRessourceInit");
        return SUCCESS;
    }

    // Branches on the choixTraitement stored in the conversation. The create branch saves a new
    // DTO, stores the new id and switches the conversation to modifierRessource, so the next save
    // in the same conversation updates that resource. For example, a first save that returns id 42
    // sets ressourceSelectionnee to 42, and a second save loads 42 and modifies it.
    private String enregistrerRessource()
    {
        try
        {

            String action = (String) ConversationManager.get("creationRessource", "choixTraitement");
            Long typeRessourceId = null;
            if ((action != null) && ("creerRessource".equals(action)))
            {
                typeRessourceId = (Long) ConversationManager.get("creationRessource", "typeRessourceSelectionne");

                ressource = new RessourceDto();
                ressource.setLibelleStr(libelle);
                ressource.setTypeRessources(ressourcesBusiness.getTypeRessourcesDtoById(typeRessourceId));
                ressource.setDescriptionStr(description);
                ressource.setResaNbJourMax(nbJourDelaiDispo);
                // A new out-of-service resource is stamped with the current date; an available one
                // gets no reason, even if one was typed.
                if (getText("ressources.etat.hors.service").equals(etat))
                {
                    ressource.setHorsService(true);
                    ressource.setHsDate(new Date());
                    ressource.setMotifIndispoStr(motifIndispo);
                }
                else
                {
                    ressource.setHorsService(false);
                    ressource.setMotifIndispoStr(null);
                }

                Long ressourceId = ressourcesBusiness.
                        enregistrerRessource(ressource, UtilisateurUtils.getUtilisateurConnecteId());
                addActionMessage(getText("ressources.message.ressource.cree"));
                ConversationManager.put("creationRessource", "ressourceSelectionnee", ressourceId);
                ConversationManager.put("creationRessource", "choixTraitement", "modifierRessource");
            }
            // This is not an else-if, yet the create branch does not fall into it: the local
            // action still holds "creerRessource" after the conversation value changes.
            if ((action != null) && ("modifierRessource".equals(action)))
            {
                // The stored resource is reloaded and only the form fields are applied to it, so
                // other values of the stored resource are left as loaded.
                Long ressourceId = (Long) ConversationManager.get("creationRessource", "ressourceSelectionnee");
                ressource = ressourcesBusiness.getRessourceDtoById(ressourceId);
                ressource.setLibelleStr(libelle);
                ressource.setDescriptionStr(description);
                ressource.setResaNbJourMax(nbJourDelaiDispo);
                if (getText("ressources.etat.hors.service").equals(etat))
                {
                    // The out-of-service date is stamped only on the change from available; a
                    // resource already out of service keeps its first date while its reason can
                    // still be edited.
                    if (!ressource.getHorsService())
                        ressource.setHsDate(new Date());
                    ressource.setHorsService(true);
                    ressource.setMotifIndispoStr(motifIndispo);
                }
                else
                {
                    // Returning to available clears both the date and the reason.
                    ressource.setHorsService(false);
                    ressource.setHsDate(null);
                    ressource.setMotifIndispoStr(null);
                }

                ressourcesBusiness.modifierRessource(ressource);
                addActionMessage(getText("ressources.message.ressource.modifie"));
            }
            // After either branch the page shows in modify mode, which matches the conversation
            // state the create branch set.
            setIsModification(true);

            return SUCCESS;
        }
        catch (ServiceFonctionnelleException sfe)
        {

            // The functional exception's message is a message key, so it is translated before it
            // is logged and shown, and INPUT shows the form again with the error.
            LOGGER.info(getText(sfe.getMessage()));
            addActionError(getText(sfe.getMessage()));
            return INPUT;

        }
        catch (ServiceTechniqueException ste)
        {
            // Technical errors show no message to the user and lead to the ERROR result.
            LOGGER.error(ste.getMessage());
            return ERROR;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    // Unlike creerRessourceInit, this entry point always checks the ACCES_GESTION role, whatever
    // the reservation origin.
    @AutoriseTypeRessource(methodeEtabId = "getEtablissementIdAAutoriser", methodeTypeRessourceId = "getTypeIdAAutoriser",
            roleATester = "ACCES_GESTION", listeTraitementStr = "enregistrerRessource") public String creerRessourceFin() throws
            AccesNonAutoriseException
    {
        LOGGER.debug("Entree creerRessourceFin");
        try
        {
            // Dispatches on the submitted choice; a null choice throws at this call and ends in
            // ERROR through the last catch.
            if (getChoixTraitementStr().equals("enregistrerRessource"))
                return enregistrerRessource();

            if (getChoixTraitementStr().equals("consulterReservation"))
            {
                Boolean origineCreationReservationObj = (Boolean) ConversationManager.
                        get("creationRessource", "orgine_creation_reservation");
                // The flag is read again because this is a new action instance and the result may
                // need it.
                isOrigineCreationReservation = Boolean.TRUE.equals(origineCreationReservationObj);
                return "consulterReservation";
            }

            if (getChoixTraitementStr().equals("ajouterAutreRessource"))
            {
                // Turns the conversation back to creation with the current resource's type, so the
                // next creerRessourceInit builds a new resource of the same type.
                ConversationManager.put("creationRessource", "choixTraitement", "creerRessource");
                Long ressourceId = (Long) ConversationManager.get("creationRessource", "ressourceSelectionnee");
                ressource = ressourcesBusiness.getRessourceDtoById(ressourceId);
                ConversationManager.put("creationRessource", "typeRessourceSelectionne", ressource.getTypeRessources().getIdLng());
                // Cleared so the next page is not shown in modify mode.
                isModification = false;
                return "ajouterAutreRessource";
            }

            if (getChoixTraitementStr().equals("gestionCircuitValidation"))
            {
                // Both rights screens need the resource's ids published into their conversations
                // before the redirect.
                initConversationDroits();
                return "gestionCircuitValidation";
            }

            if (getChoixTraitementStr().equals("modifierDroitsPermissions"))
            {
                initConversationDroits();
                return "modifierDroitsPermissions";
            }

            if (getChoixTraitementStr().equals("consulterMesReservations"))
                return "consulterMesReservations";

            if (getChoixTraitementStr().equals("consulterDemandes"))
                return "consulterDemandes";

            if (getChoixTraitementStr().equals("consulterGestionReservations"))
                return "consulterGestionReservations";

            // An unknown choice matches no branch and falls through to SUCCESS.
            if (getChoixTraitementStr().equals("consulterGestionRessources"))
                return "consulterGestionRessources";
        }
        catch (ServiceFonctionnelleException sfe)
        {

            LOGGER.info(getText(sfe.getMessage()));
            addActionError(getText(sfe.getMessage()));
            return INPUT;

        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return ERROR;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }

        LOGGER.debug("Sortie creerRessourceFin");

        return SUCCESS;
    }

    // Loads the selected resource and publishes its establishment, type and resource ids into
    // "circuitValidation" and "droits" for the validation-circuit and rights screens. It also
    // builds a single tab that points back to creerRessourceInit.action.
    private void initConversationDroits() throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        ressource = ressourcesBusiness.getRessourceDtoById((Long) ConversationManager.get("creationRessource", "ressourceSelectionnee"));
        ConversationManager.put("circuitValidation", "etablissementSelectionne", ressource.getTypeRessources().getEtablissementIdLng());

        ConversationManager.put("circuitValidation", "paramTypeRessourceId", ressource.getTypeRessources().getIdLng());
        ConversationManager.put("circuitValidation", "paramRessourceId", ressource.getIdLng());
        ConversationManager.put("circuitValidation", "typeData", "ressource");

        OngletsDroitsDto ongletsContenu = new OngletsDroitsDto();
        ongletsContenu.setLibelleOnglet(getText("ressources.onglet.general"));
        ongletsContenu.setUrlOnglet("creerRessourceInit.action");
        List<OngletsDroitsDto> ongletsDroitsDtoLst = new ArrayList<>(1);
        ongletsDroitsDtoLst.add(ongletsContenu);
        ConversationManager.put("droits", "DROITS_LIST_ONGLETS", ongletsDroitsDtoLst);
        ConversationManager.put("droits", "DROITS_NOM_ENTITE", ressource.getLibelleStr());
        ConversationManager.put("droits", "DROITS_ID_ENTITE", ressource.getIdLng());
        ConversationManager.put("droits", "ETABLISSEMENT_ID", ressource.getTypeRessources().getEtablissementIdLng());
        ConversationManager.put("droits", "PREFIXE_INDEXATION_ENTITE", "RA_");
        ConversationManager.put("droits", "typeData", "ressource");
        // The validators read for an earlier entity of the session must not be shown for this one.
        ConversationManager.put("droits", "relUtilisateurLst", null);
        ConversationManager.put("droits", "paramTypeRessourceId", ressource.getTypeRessources().getIdLng());
    }

    // Resolution order matters: a stored paramRessource wins, then the choice decides between the
    // selected type (creation) and the selected resource (modify or view). For example, with no
    // paramRessource and choixTraitement "creerRessource", the id comes from the type stored under
    // typeRessourceSelectionne. Any other case returns null.
    public Long getEtablissementIdAAutoriser()
            throws Exception
    {
        Long etabId = null;
        RessourceDto ressourceDto = (RessourceDto) ConversationManager.get("creationRessource", "paramRessource");
        String action = (String) ConversationManager.get("creationRessource", "choixTraitement");

        if (ressourceDto != null)
        {
            etabId = ressourceDto.getTypeRessources().getEtablissementIdLng();
        } else if ("creerRessource".equals(action))
        {
            TypeRessourcesDto typeRessourcesDto = ressourcesBusiness.getTypeRessourcesDtoById
                    ((Long) ConversationManager.get("creationRessource", "typeRessourceSelectionne"));
            if (typeRessourcesDto != null) {
                etabId = typeRessourcesDto.getEtablissementIdLng();
            }
        }
        else if ("modifierRessource".equals(action) || "voirRessource".equals(action))
        {
            ressourceDto = ressourcesBusiness.getRessourceDtoById
                    ((Long) ConversationManager.get("creationRessource", "ressourceSelectionnee"));

            if (ressourceDto != null) {
                etabId = ressourceDto.getTypeRessources().getEtablissementIdLng();
            }
        }
        return etabId;
    }

    // Uses the same order as getEtablissementIdAAutoriser, but returns the resource type's id
    // instead of the establishment's.
    public Long getTypeIdAAutoriser()
            throws Exception
    {
        Long typeRessourceId = null;
        RessourceDto ressourceDto = (RessourceDto) ConversationManager.get("creationRessource", "paramRessource");
        String action = (String) ConversationManager.get("creationRessource", "choixTraitement");

        if (ressourceDto != null)
        {
            typeRessourceId = ressourceDto.getTypeRessources().getIdLng();
        } else if ("creerRessource".equals(action))
        {
            TypeRessourcesDto typeRessourcesDto =
                    ressourcesBusiness.getTypeRessourcesDtoById((Long) ConversationManager.get("creationRessource", "typeRessourceSelectionne"));
            if (typeRessourcesDto != null) {
                typeRessourceId = typeRessourcesDto.getIdLng();
            }
        }
        else if ("modifierRessource".equals(action) || "voirRessource".equals(action))
        {
            ressourceDto = ressourcesBusiness.getRessourceDtoById
                    ((Long) ConversationManager.get("creationRessource", "ressourceSelectionnee"));

            if (ressourceDto != null) {
                typeRessourceId = ressourceDto.getTypeRessources().getIdLng();
            }
        }
        return typeRessourceId;
    }

    // Returns ACCES_NORMAL only when the conversation marks the flow as started from reservation
    // creation; a missing or false flag gives ACCES_GESTION.
    public String getRoleATester()
    {
        String roleAtester = "ACCES_GESTION";

        Boolean origineCreationReservationObj = (Boolean) ConversationManager.
                get("creationRessource", "orgine_creation_reservation");
        if (Boolean.TRUE.equals(origineCreationReservationObj))
            roleAtester = "ACCES_NORMAL";

        return roleAtester;
    }

    public void setRessourcesBusiness(RessourcesBusiness ressourcesBusiness)
    {
        this.ressourcesBusiness = ressourcesBusiness;
    }

    public RessourceDto getRessource()
    {
        return ressource;
    }

    public void setRessource(RessourceDto ressource)
    {
        this.ressource = ressource;
    }

    public List<String> getEtatList()
    {
        return etatList;
    }

    public void setEtatList(List<String> etatList)
    {
        this.etatList = etatList;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getMotifIndispo()
    {
        return motifIndispo;
    }

    public void setMotifIndispo(String motifIndispo)
    {
        this.motifIndispo = motifIndispo;
    }

    public String getLibelle()
    {
        return libelle;
    }

    public void setLibelle(String libelle)
    {
        this.libelle = libelle;
    }

    public String getEtat()
    {
        return etat;
    }

    public void setEtat(String etat)
    {
        this.etat = etat;
    }

    public Boolean getIsConsultation()
    {
        return isConsultation;
    }

    public void setIsConsultation(Boolean isConsultation)
    {
        this.isConsultation = isConsultation;
    }

    public Boolean getIsModification()
    {
        return isModification;
    }

    public void setIsModification(Boolean isModification)
    {
        this.isModification = isModification;
    }

    public void setDroitsBusiness(DroitsBusiness droitsBusiness)
    {
        this.droitsBusiness = droitsBusiness;
    }

    // Bound to the reservation day limit and copied to and from the DTO's ResaNbJourMax.
    public Integer getNbJourDelaiDispo()
    {
        return nbJourDelaiDispo;
    }

    public void setNbJourDelaiDispo(Integer nbJourDelaiDispo)
    {
        this.nbJourDelaiDispo = nbJourDelaiDispo;
    }

    // Set by creerRessourceInit and the consulterReservation branch from the conversation flag,
    // for use by the result page.
    public Boolean getIsOrigineCreationReservation()
    {
        return isOrigineCreationReservation;
    }

    public void setIsOrigineCreationReservation(Boolean isOrigineCreationReservation)
    {
        this.isOrigineCreationReservation = isOrigineCreationReservation;
    }
}
