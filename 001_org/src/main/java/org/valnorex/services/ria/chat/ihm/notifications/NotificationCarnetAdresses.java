/*
 * Holds two address-book string keys, a RECUPERER_ one and a RESULTATS_ one, each computed once at
 * class initialization by IdGenerator.getId from a class and a key literal naming the field.
 */
package org.valnorex.services.ria.chat.ihm.notifications;

import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class NotificationCarnetAdresses
{
    public static final String RECUPERER_TOUS_CONTACTS_CARNET_ADRESSES_LIES =
            IdGenerator.getId(NotificationContacts.class,
                              "RECUPERER_TOUS_CONTACTS_CARNET_ADRESSES_LIES");
    public static final String RESULTATS_TOUS_CONTACTS_CARNET_ADRESSES_LIES =
            IdGenerator.getId(NotificationContacts.class,
                              "RESULTATS_TOUS_CONTACTS_CARNET_ADRESSES_LIES");
}
