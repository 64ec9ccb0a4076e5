/*
 * Snapshot of a received message, read once from the stanza: the resource of the sender address
 * becomes the user id and its node becomes the conversation name, matching a room/nickname
 * address. Only the display name can change later. ConversationView uses the user id when the
 * display name is null, and skips messages whose body is null.
 */
package org.valnorex.services.ria.chat.ihm.dto;

import com.dorlador.emite.core.client.xmpp.stanzas.Message;

/**
 * Message reçu dans une conversation (adresse salon/pseudo de l'auteur).
 */
public class MessageDto
{
    private String fromNomAffichageStr;

    private final String fromUserIdStr;

    private final String messageStr;

    private final String nomConversationStr;

    public MessageDto(Message message)
    {
        this.fromUserIdStr = message.getFrom().getResource();
        this.messageStr = message.getBody();
        this.nomConversationStr = message.getFrom().getNode();
    }

    public String getFromUserIdStr()
    {
        return fromUserIdStr;
    }

    public String getMessageStr()
    {
        return messageStr;
    }

    public String getNomConversationStr()
    {
        return nomConversationStr;
    }

    public String getFromNomAffichageStr()
    {
        return fromNomAffichageStr;
    }

    public void setFromNomAffichageStr(String fromNomAffichageStr)
    {
        this.fromNomAffichageStr = fromNomAffichageStr;
    }
}
