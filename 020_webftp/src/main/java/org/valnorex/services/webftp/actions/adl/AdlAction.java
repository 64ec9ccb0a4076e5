/*
 * Exposes the name of the ADL record with id 1 to the view. execute logs the username stored in
 * the "index" conversation, then reads the record through AdlBusiness. A functional exception
 * returns INPUT and adds its message as an action error, while technical and other exceptions are
 * logged and return ERROR.
 */
package org.valnorex.services.webftp.actions.adl;

import com.opensymphony.xwork2.validator.annotations.Validation;

import org.valnorex.services.webftp.actions.reference.Action;
import org.valnorex.services.webftp.business.adl.AdlBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@Validation
@ConversationSupport(value = "index")
public class AdlAction
        extends Action {

    private static final Logger LOGGER = Logger.getLogger(AdlAction.class);
    private String nom;
    private AdlBusiness adlBusiness;

    public String execute() {
        try {
            LOGGER.info("R\ufffdcup\ufffdration du user : " + ConversationManager.get("index", "username"));
            // The record id is fixed at 1, whatever the request parameters are.
            this.nom = adlBusiness.getAdlDto(new Long(1)).getNom();
            return SUCCESS;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            this.addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    public void setAdlBusiness(AdlBusiness adlBusiness) {
        this.adlBusiness = adlBusiness;
    }

    public final String getNom() {
        return this.nom;
    }

    public final void setNom(final String nom) {
        this.nom = nom;
    }
}
