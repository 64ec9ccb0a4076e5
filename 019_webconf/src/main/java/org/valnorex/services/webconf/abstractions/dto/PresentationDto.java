/*
 * Carries the identifier of one presentation; WebconfServices.getPresentationDtoListParSessionId
 * returns a list of these for a given session id.
 */
package org.valnorex.services.webconf.abstractions.dto;

import org.valnorex.services.webconf.abstractions.dto.reference.Dto;

public class PresentationDto extends Dto {

    private static final long serialVersionUID = 446702515101827451L;

    /**
     * Stays null until set.
     */
    private Long  presentationId         = null;

    public void setPresentationId( Long presentationId )
    {
        this.presentationId = presentationId;
    }

    public Long getPresentationId()
    {
        return presentationId;
    }
}
