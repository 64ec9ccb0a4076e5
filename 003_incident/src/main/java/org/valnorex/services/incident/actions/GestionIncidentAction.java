/*
 * Drives a two-step incident form kept in the "gestionIncident" conversation. The init action asks
 * the business layer for a pre-filled DTO, sets its defaults and stores it in the conversation,
 * and the end action reads that same DTO back and submits it. prepare reloads the stored DTO into
 * the field and rebuilds the priority choices on each request, so the view always has them. A
 * final action shows a success message and resets the form fields. Each action returns "success",
 * or logs any exception and returns "error".
 */
package org.valnorex.services.incident.actions;

import com.opensymphony.xwork2.Preparable;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.incident.business.GestionIncidentBusiness;
import org.valnorex.services.incident.dto.GestionIncidentDto;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.Action;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * Action de gestion des demandes d'incident
 *
 */
@ConversationSupport("gestionIncident")
public class GestionIncidentAction extends Action implements Preparable {

    private static final long serialVersionUID = 384768610366368191L;

    private static final Logger LOGGER = Logger
            .getLogger(GestionIncidentAction.class);

    /**
     * Set through its setter; the init and end actions both call it, and any failure inside it
     * ends in the "error" result.
     */
    private GestionIncidentBusiness gestionIncidentBusiness;

    /**
     * Choices offered for the priority field; the business layer maps "Urgente" to priority id 2
     * and every other value to id 1.
     */
    private List<String> prioriteList = new ArrayList<String>();

    private GestionIncidentDto gestionIncidentDto = new GestionIncidentDto();

    /**
     * Under XWork's Preparable contract this runs before the action method when the prepare
     * interceptor is in the stack, replacing the field with whatever the conversation currently
     * holds.
     */
    public void prepare() throws Exception {
        gestionIncidentDto = (GestionIncidentDto) ConversationManager
                .get("gestionIncident", "gestionIncidentDto");

        prioriteList = new ArrayList<String>();
        prioriteList.add("Normale");
        prioriteList.add("Urgente");
    }

    /**
     * Permet d'afficher le formulaire de d'ajout de d'incident
     *
     * @return la chaine 'success', ou 'error' en cas d'erreur
     */

    public String afficherFormulaireIncidentInit() {
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode");

            // The connected user's id and code load that user's person record and establishments;
            // the id, stored as a string below, later names both the requester and the intervening
            // user when the incident is sent.
            Long utilisateurIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            String codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();
            gestionIncidentDto = gestionIncidentBusiness.ajoutIncident(utilisateurIdLong, codePorteurStr);
            //positionner la priorité sur normale par défaut
            this.gestionIncidentDto.setPrioriteStr("Normale");
            // Kept as a string because the send step parses it back with new Long(...), so it must
            // stay a plain numeric value.
            gestionIncidentDto.setUtilisateurIdStr(utilisateurIdLong.toString());

            prioriteList = new ArrayList<String>();
            prioriteList.add("Normale");
            prioriteList.add("Urgente");

            // Must happen before returning, because the end action runs on a later request and
            // finds the DTO only under this conversation and key.
            ConversationManager.put("gestionIncident", "gestionIncidentDto", this.gestionIncidentDto);

            return "success";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return "error";
    }

    /**
     * Envoie de l'incident
     *
     * @return la chaine 'success', ou 'error' en cas d'erreur
     */

    public String afficherFormulaireIncidentFin() {
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode afficherSuccesIncidentEnvoyerInit");

            gestionIncidentDto = (GestionIncidentDto) ConversationManager
                    .get("gestionIncident", "gestionIncidentDto");

            // The connected user's type is passed as the role argument, and the connected code is
            // passed as the code argument.
            gestionIncidentBusiness.envoyerIncident(gestionIncidentDto, UtilisateurUtils.getUtilisateurConnecteType(), UtilisateurUtils.getCodePorteurConnecte());

            // Only reached when sending succeeded; on failure the DTO stays in the conversation,
            // so the form data is still there for another attempt.
            ConversationManager.put("gestionIncident",
                    "gestionIncidentDto", null);

            return "success";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return "error";
    }

    public String afficherSuccesIncidentEnvoyerInit() {
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode");

            this.addActionMessage(getText("gestionIncidents.succes"));

            //ré-initialisation
            gestionIncidentDto = new GestionIncidentDto();
            // The fresh DTO lives only on this action's field, not in the conversation; an empty
            // description, service "0" and "Normale" serve as the reset values.
            gestionIncidentDto.setDescriptionStr("");
            gestionIncidentDto.setServiceIdStr("0");
            gestionIncidentDto.setPrioriteStr("Normale");

            return "success";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return "error";
    }


    public GestionIncidentBusiness getGestionIncidentBusiness() {
        return gestionIncidentBusiness;
    }

    public void setGestionIncidentBusiness(
            GestionIncidentBusiness gestionIncidentBusiness) {
        this.gestionIncidentBusiness = gestionIncidentBusiness;
    }

    public List<String> getPrioriteList() {
        return prioriteList;
    }

    public void setPrioriteList(List<String> prioriteList) {
        this.prioriteList = prioriteList;
    }

    public GestionIncidentDto getGestionIncidentDto() {
        return gestionIncidentDto;
    }

    public void setGestionIncidentDto(GestionIncidentDto gestionIncidentDto) {
        this.gestionIncidentDto = gestionIncidentDto;
    }

}
