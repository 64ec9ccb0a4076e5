/*
 * Describes an invitation to a conversation as a mutable bean with no logic. In ChatCommand, the
 * node of roomURI becomes the conversation name when a conversation is opened or accepted, and
 * toUserIdStrList supplies the users to invite. ConversationMediator.inviter fills only that list
 * and passes the room name separately as the notification type.
 */
package org.valnorex.services.ria.chat.ihm.dto;

import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import java.util.List;

/**
 * Invitation à une conversation : qui invite, qui est invité, adresse et mot de passe du salon.
 */
public class InvitationDto
{
    private String fromUserIdStr;

    private String fromNomAffichageStr;

    private List<String> toUserIdStrList;

    /**
     * Its node part, not the whole address, is what the chat module uses to name, find and select
     * the conversation tab.
     */
    private XmppURI roomURI;

    private String passwordStr;


    public String getFromUserIdStr()
    {
        return fromUserIdStr;
    }

    public void setFromUserIdStr(String fromUserIdStr)
    {
        this.fromUserIdStr = fromUserIdStr;
    }

    public String getFromNomAffichageStr()
    {
        return fromNomAffichageStr;
    }

    public void setFromNomAffichageStr(String fromNomAffichageStr)
    {
        this.fromNomAffichageStr = fromNomAffichageStr;
    }

    public List<String> getToUserIdStrList()
    {
        return toUserIdStrList;
    }

    public void setToUserIdStrList(List<String> toUserIdStrList)
    {
        this.toUserIdStrList = toUserIdStrList;
    }

    public XmppURI getRoomURI()
    {
        return roomURI;
    }

    public void setRoomURI(XmppURI roomURI)
    {
        this.roomURI = roomURI;
    }

    public String getPasswordStr()
    {
        return passwordStr;
    }

    public void setPasswordStr(String passwordStr)
    {
        this.passwordStr = passwordStr;
    }
}
