package org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener;

/**
 * Ecoute la connexion et la déconnexion de l'utilisateur au serveur de chat.
 */
public interface ConnexionListener
{
    /**
     * Called when the connection to the chat server is established; the name means "user
     * connected".
     */
    void onUtilisateurConnecte();

    void onUtilisateurDeconnecte();
}
