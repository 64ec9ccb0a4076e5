/*
 * XWork action bound to the "index" conversation that exposes a message DTO, a list of message
 * DTOs and a message id as request properties, with setter injection for AdlMessageBusiness. Each
 * of its three action methods, consulterMessages, ajouterMessage and supprimerMessage, returns
 * SUCCESS.
 */
package org.valnorex.services.recherche.actions.adl;

import com.opensymphony.xwork2.validator.annotations.Validation;

import java.util.List;

import org.valnorex.services.recherche.actions.reference.Action;
import org.valnorex.services.recherche.business.adl.AdlMessageBusiness;
import org.valnorex.services.recherche.dto.adl.AdlMessageDto;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@Validation
@ConversationSupport(value = "index")
public class AdlMessageAction extends Action {

    private static final Logger LOGGER = Logger.getLogger(AdlMessageAction.class);


    private AdlMessageBusiness adlMessageBusiness;

    /**
     * Starts as an empty instance, so getAdlMessageDto returns a usable object before any setter
     * runs.
     */
    private AdlMessageDto adlMessageDto = new AdlMessageDto();

    /**
     * Starts null and stays null until setAdlMessageDtolist or a subclass assigns it, so anything
     * reading the list must handle null.
     */
    protected List<AdlMessageDto> adlMessageDtolist = null;

    /**
     * -1L marks that no id was supplied; supprimerMessage compares against -1, the same default
     * AdlMessageDto uses for its id.
     */
    private long messageId = -1L;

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


    /**
     * Actions du controller
     *
     * @return - Le code de retour
     */
    public String consulterMessages() {

        return SUCCESS;
    }

    public String ajouterMessage() {


        return SUCCESS;
    }

    public String supprimerMessage() {
        if (messageId != -1) {
        }
        return SUCCESS;
    }


}
