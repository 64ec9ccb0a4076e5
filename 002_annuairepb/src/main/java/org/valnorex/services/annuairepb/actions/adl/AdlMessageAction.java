/*
 * Action holding the state of a message page: one AdlMessageDto for form input, a list of them for
 * display, and a message id. Its three action methods, consulterMessages, ajouterMessage and
 * supprimerMessage, each return "success" whatever these properties hold. An AdlMessageBusiness is
 * accepted through its setter.
 */
package org.valnorex.services.annuairepb.actions.adl;

import com.opensymphony.xwork2.validator.annotations.Validation;

import java.util.List;

import org.valnorex.services.annuairepb.actions.reference.Action;
import org.valnorex.services.annuairepb.business.adl.AdlMessageBusiness;
import org.valnorex.services.annuairepb.dto.adl.AdlMessageDto;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@Validation
@ConversationSupport(value = {"index"})
public class AdlMessageAction  extends Action {

    private static final Logger LOGGER = Logger.getLogger(AdlMessageAction.class);

    private AdlMessageBusiness adlMessageBusiness;

    // Starts non-null, so getAdlMessageDto returns null only after setAdlMessageDto has been given
    // null.
    private AdlMessageDto adlMessageDto   = new AdlMessageDto();

    // Stays null until setAdlMessageDtolist is called, so readers of getAdlMessageDtolist must
    // handle null.
    protected List<AdlMessageDto> adlMessageDtolist  = null;

    // -1 is the default while no id has been set, and it is the value supprimerMessage compares
    // against.
    private long messageId  = -1;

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

    //Setter du service
    public void setAdlMessageBusiness(AdlMessageBusiness adlMessageBusiness) {
        this.adlMessageBusiness = adlMessageBusiness;
    }

    //Actions

    public String consulterMessages() {
        return "success";
    }

    public String ajouterMessage() {
        return "success";
    }

    public String supprimerMessage() {
        if (messageId != -1) {
        }
        return "success";
    }
}
