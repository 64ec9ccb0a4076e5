package org.valnorex.services.ria.chat.ihm.dto;

import com.dorlador.emite.core.client.xmpp.stanzas.Presence;

/**
 * Présence reçue d'un contact ou d'un participant à une conversation.
 */
public class PresenceDto
{
    private String nomAffichageStr;

    /**
     * Not final so it can be overwritten after construction. ConversationView compares it with
     * ConstantesChat.KICK_STATUS.
     */
    private String status;

    /**
     * Set only through the setter. ConversationView prints it through String.valueOf, so a null
     * actor shows as "null".
     */
    private String actor;

    private final Presence presence;

    private final String userIdStr;

    private final String nomConversationStr;

    /**
     * @param presence la présence reçue
     * @param contactBln vrai pour un contact (id = nom d'utilisateur de l'adresse), faux pour un
     *            participant de conversation (adresse salon/pseudo : id = pseudo, conversation =
     *            nom du salon)
     */
    public PresenceDto(Presence presence, boolean contactBln)
    {
        this.presence = presence;
        this.status = presence.getStatus();
        // The same address is read two ways, so building a room presence with contactBln true
        // would give the room name as the user id.
        if (contactBln)
        {
            this.userIdStr = presence.getFrom().getNode();
            this.nomConversationStr = null;
        }
        else
        {
            this.userIdStr = presence.getFrom().getResource();
            this.nomConversationStr = presence.getFrom().getNode();
        }
    }

    public Presence getPresence()
    {
        return presence;
    }

    public String getUserIdStr()
    {
        return userIdStr;
    }

    /** Nom de la conversation, null pour la présence d'un contact. */
    public String getNomConversationStr()
    {
        return nomConversationStr;
    }

    public String getNomAffichageStr()
    {
        return nomAffichageStr;
    }

    public void setNomAffichageStr(String nomAffichageStr)
    {
        this.nomAffichageStr = nomAffichageStr;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getActor()
    {
        return actor;
    }

    public void setActor(String actor)
    {
        this.actor = actor;
    }
}
