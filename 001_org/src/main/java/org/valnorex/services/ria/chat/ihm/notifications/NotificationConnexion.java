/*
 * Holds the UTILISATEUR_CONNECTE and UTILISATEUR_DECONNECTE identifiers, each computed once at
 * class initialization by IdGenerator.getId from this class and a key repeating the field name.
 */
package org.valnorex.services.ria.chat.ihm.notifications;

import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class NotificationConnexion
{
    public static final String UTILISATEUR_CONNECTE =
            IdGenerator.getId(NotificationConnexion.class,
                              "UTILISATEUR_CONNECTE");
    public static final String UTILISATEUR_DECONNECTE =
            IdGenerator.getId(NotificationConnexion.class,
                              "UTILISATEUR_DECONNECTE");

}
