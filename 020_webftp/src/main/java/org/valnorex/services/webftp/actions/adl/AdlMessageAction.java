/*
 * Lists, adds and deletes ADL messages through AdlMessageBusiness. consulterMessages fills
 * adlMessageDtolist for the view, ajouterMessage saves the form-bound adlMessageDto, and
 * supprimerMessage deletes the message whose id was bound into messageId. Each method maps a
 * functional exception to INPUT with its message shown as an action error, and any other exception
 * to ERROR after logging it.
 */
package org.valnorex.services.webftp.actions.adl;

import com.opensymphony.xwork2.validator.annotations.Validation;

import java.util.List;

import org.valnorex.services.webftp.actions.reference.Action;
import org.valnorex.services.webftp.business.adl.AdlMessageBusiness;
import org.valnorex.services.webftp.dto.adl.AdlMessageDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@Validation
@ConversationSupport(value = "index")
public class AdlMessageAction
        extends Action {

    private static final Logger LOGGER = Logger.getLogger(AdlMessageAction.class);
    private AdlMessageBusiness adlMessageBusiness;
    /**
     * Created up front so that form fields can be bound into its properties before ajouterMessage
     * passes it on.
     */
    private AdlMessageDto adlMessageDto = new AdlMessageDto();
    protected List<AdlMessageDto> adlMessageDtolist = null;
    /**
     * The value -1 marks that no id was supplied in the request.
     */
    private long messageId = -1;

    public AdlMessageDto getAdlMessageDto() {
        return adlMessageDto;
    }

    public void setAdlMessageDto(AdlMessageDto adlMessageDto) {
        this.adlMessageDto = adlMessageDto;
    }

    public List<AdlMessageDto> getAdlMessageDtolist() {
        return adlMessageDtolist;
    }

    public void setAdlMessageDtolist(List<AdlMessageDto> adlMessageDtolist) {
        this.adlMessageDtolist = adlMessageDtolist;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setAdlMessageBusiness(AdlMessageBusiness adlMessageBusiness) {
        this.adlMessageBusiness = adlMessageBusiness;
    }

    public String consulterMessages() {
        try {
            // The list stays null until this method succeeds, so the view gets null after a
            // failure.
            this.adlMessageDtolist = adlMessageBusiness.getAdlMessagesDtoList();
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

    public String ajouterMessage() {
        try {
            // Any validation of the message is left to the business layer, which reports problems
            // as ServiceFonctionnelleException and so returns INPUT.
            adlMessageBusiness.ajoutAdlMessageDto(adlMessageDto);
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

    public String supprimerMessage() {
        try {
            // Without a bound id nothing is deleted and SUCCESS is still returned, for example
            // messageId = -1 skips the call.
            if (messageId != -1) {
                adlMessageBusiness.suppAdlMessageDtoById(messageId);
            }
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
}
