package org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener;

import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;

/**
 * Ecoute les invitations à rejoindre une conversation.
 */
public interface InvitationListener
{
    /**
     * @param fromUserIdStr id de l'utilisateur qui invite
     * @param roomURI       adresse de la conversation
     * @param passwordStr   mot de passe de la conversation (null si aucun)
     */
    void onInvitationRecue(String fromUserIdStr, XmppURI roomURI, String passwordStr);
}
