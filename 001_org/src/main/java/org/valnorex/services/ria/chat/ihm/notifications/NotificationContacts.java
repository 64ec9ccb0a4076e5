/*
 * Holds the string identifiers of the contact list: roster loading and changes, presence updates,
 * contact search, contact addition and subscription handling. Each value is computed once, when
 * the class is initialized, by IdGenerator.getId from NotificationContacts.class and a key
 * literal. The value therefore depends on those two arguments and never on the field name, so code
 * should use the field rather than rebuild the value from the literal.
 */
package org.valnorex.services.ria.chat.ihm.notifications;

import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class NotificationContacts
{
    public static final String LOAD_ROSTER =
            IdGenerator.getId(NotificationContacts.class,
                              "LOAD_ROSTER");

    public static final String DELETE_ROSTER =
            IdGenerator.getId(NotificationContacts.class,
                              "DELETE_ROSTER");
    public static final String UPDATE_ROSTER =
            IdGenerator.getId(NotificationContacts.class,
                              "UPDATE_ROSTER");
    public static final String SUPPRIMER_CONCACT =
            IdGenerator.getId(NotificationContacts.class,
                              "SUPPRIMER_CONCACT");

    /**
     * Presence updates come as four keys, online and offline, each in a plain and a ROOM variant;
     * keep the four in step when adding a state.
     */
    public static final String UPDATE_PRESENCE_ONLINE =
            IdGenerator.getId(NotificationContacts.class,
                              "UPDATE_PRESENCE_ONLINE");
    public static final String UPDATE_PRESENCE_ROOM_ONLINE =
            IdGenerator.getId(NotificationContacts.class,
                              "UPDATE_PRESENCE_ROOM_ONLINE");
    public static final String UPDATE_PRESENCE_OFFLINE =
            IdGenerator.getId(NotificationContacts.class,
                              "UPDATE_PRESENCE_OFFLINE");
    public static final String UPDATE_PRESENCE_ROOM_OFFLINE =
            IdGenerator.getId(NotificationContacts.class,
                              "UPDATE_PRESENCE_ROOM_OFFLINE");
    /**
     * RECHERCHER_CONTACT and RESULTATS_RECHERCHE_RECUS form a request and result pair of keys.
     */
    public static final String RECHERCHER_CONTACT =
            IdGenerator.getId(NotificationContacts.class,
                              "RECHERCHER_CONTACT");
    public static final String RESULTATS_RECHERCHE_RECUS =
            IdGenerator.getId(NotificationContacts.class,
                              "RESULTATS_RECHERCHE_RECUS");
    public static final String AJOUTER_CONTACT =
            IdGenerator.getId(NotificationContacts.class,
                              "AJOUT_CONTACT");

    /**
     * Subscription keys form two groups: SOUSCRIPTION_RECUE with the VALIDER_ and REFUSER_ keys
     * that follow it, and the three SOUSCRIPTION_EMISE_ keys further down, ending VALIDEE, REFUSEE
     * and EN_ATTENTE.
     */
    public static final String SOUSCRIPTION_RECUE =
            IdGenerator.getId(NotificationContacts.class,
                              "SOUSCRIPTION_RECUE");
    public static final String VALIDER_SOUSCRIPTION =
            IdGenerator.getId(NotificationContacts.class,
                              "VALIDER_SOUSCRIPTION");
    public static final String REFUSER_SOUSCRIPTION =
            IdGenerator.getId(NotificationContacts.class,
                              "REFUSER_SOUSCRIPTION");
    public static final String MODIFIER_GROUPE =
            IdGenerator.getId(NotificationContacts.class,
                              "MODIFIER_GROUPE");
    public static final String MODIFIER_GROUPE_CONTACT =
            IdGenerator.getId(NotificationContacts.class,
                              "MODIFIER_GROUPE_CONTACT");
    /**
     * CHANGEMENT_PRESENCE sits apart from the UPDATE_PRESENCE_ keys above and uses its own key
     * literal.
     */
    public static final String CHANGEMENT_PRESENCE =
            IdGenerator.getId(NotificationContacts.class,
                              "CHANGEMENT_PRESENCE");
    public static final String SOUSCRIPTION_EMISE_VALIDEE =
            IdGenerator.getId(NotificationContacts.class,
                              "SOUSCRIPTION_EMISE_VALIDEE");
    public static final String SOUSCRIPTION_EMISE_REFUSEE =
            IdGenerator.getId(NotificationContacts.class,
                              "SOUSCRIPTION_EMISE_REFUSEE");
    public static final String SOUSCRIPTION_EMISE_EN_ATTENTE =
            IdGenerator.getId(NotificationContacts.class,
                              "SOUSCRIPTION_EMISE_EN_ATTENTE");
}
