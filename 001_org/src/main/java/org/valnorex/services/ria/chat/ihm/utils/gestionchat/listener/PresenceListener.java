package org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener;

import com.dorlador.emite.core.client.xmpp.stanzas.Presence;

/**
 * Ecoute les présences reçues (contacts et participants des conversations).
 */
public interface PresenceListener
{
    /**
     * One callback serves both contacts and room participants; the listener tells them apart from
     * the stanza.
     */
    void onPresenceRecue(Presence presence);
}
