package org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener;

/**
 * Ecoute les demandes d'ajout en contact reçues.
 */
public interface SouscriptionListener
{
    /**
     * nicknameStr is only the display name; userIdStr identifies the requester.
     */
    void onSouscriptionRecue(String userIdStr, String nicknameStr);
}
