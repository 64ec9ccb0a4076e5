/*
 * Mutable view of one contact in the user's list. The RosterItem constructor copies the address
 * node as id, plus the name, groups, pending request type, subscription state and show value. The
 * no-argument constructor leaves everything null for callers that fill the fields through setters.
 * ChatCommand passes instances to the add and change-group actions, and ConversationView offers
 * for invitation only contacts whose subscription state is not null.
 */
package org.valnorex.services.ria.chat.ihm.dto;

import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.im.client.roster.RosterItem;
import com.dorlador.emite.im.client.roster.SubscriptionState;
import java.util.List;

/**
 * Contact de la liste de l'utilisateur.
 */
public class RosterDto
{
    private String userId;

    private String nomAffichageStr;

    private List<String> groupeStrList;

    private Presence.Type ask;

    private SubscriptionState subscriptionState;

    private Presence.Show show;

    /**
     * Not set by the RosterItem constructor, so it stays null until setStatus is called.
     */
    private String status;

    public RosterDto()
    {
    }

    /**
     * Contact tiré d'un élément de la liste XMPP : l'id est le nom d'utilisateur de son adresse.
     */
    public RosterDto(RosterItem rosterItem)
    {
        // The node alone is used as id, so contacts are keyed by user name, the same form
        // PresenceDto uses for a contact presence.
        this.userId = rosterItem.getJID().getNode();
        this.nomAffichageStr = rosterItem.getName();
        this.groupeStrList = rosterItem.getGroups();
        this.ask = rosterItem.getAsk();
        this.subscriptionState = rosterItem.getSubscriptionState();
        this.show = rosterItem.getShow();
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getNomAffichageStr()
    {
        return nomAffichageStr;
    }

    public void setNomAffichageStr(String nomAffichageStr)
    {
        this.nomAffichageStr = nomAffichageStr;
    }

    public List<String> getGroupeStrList()
    {
        return groupeStrList;
    }

    public void setGroupeStrList(List<String> groupeStrList)
    {
        this.groupeStrList = groupeStrList;
    }

    public Presence.Type getAsk()
    {
        return ask;
    }

    public void setAsk(Presence.Type ask)
    {
        this.ask = ask;
    }

    public SubscriptionState getSubscriptionState()
    {
        return subscriptionState;
    }

    public void setSubscriptionState(SubscriptionState subscriptionState)
    {
        this.subscriptionState = subscriptionState;
    }

    public Presence.Show getShow()
    {
        return show;
    }

    public void setShow(Presence.Show show)
    {
        this.show = show;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
