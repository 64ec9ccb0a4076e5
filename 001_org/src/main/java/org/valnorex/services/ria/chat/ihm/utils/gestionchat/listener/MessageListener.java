package org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener;

import com.dorlador.emite.core.client.xmpp.stanzas.Message;

/**
 * Ecoute les messages reçus dans une conversation.
 */
public interface MessageListener
{
    /**
     * Receives the whole stanza, so the listener reads the sender and the body from it.
     */
    void onMessageReceived(Message message);
}
