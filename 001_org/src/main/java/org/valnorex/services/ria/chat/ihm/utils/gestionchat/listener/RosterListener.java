package org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener;

import com.dorlador.emite.im.client.roster.RosterItem;

import java.util.Collection;

/**
 * Ecoute le chargement et les modifications de la liste des contacts.
 */
public interface RosterListener
{
    /**
     * Called with the full contact list when it is first loaded.
     */
    void onRosterLoad(Collection<RosterItem> rosterItemList);

    /**
     * Called once for each contact that is added or changed.
     */
    void onRosterChange(RosterItem rosterItem);

    /**
     * Several contacts can be removed in one notification.
     */
    void onRosterRemove(Collection<RosterItem> rosterItemList);
}
