/*
 * Holds the identifiers for rights data. Five lists, ETABLISSEMENT, PROFIL, FILIERE, FONCTION and
 * DOSSIER, each have a _DEMANDEE key and a matching _RECUE key. Four further keys cover
 * CODE_PORTEUR, LOGIN_UTILISATEUR and the CARNET_ADRESSES service state. Each value is computed
 * once at class initialization by IdGenerator.getId from this class and a key literal equal to its
 * field name.
 */
package org.valnorex.services.ria.chat.ihm.notifications;

import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class NotificationDroits
{
    /**
     * Each list follows the same form, _LIST_PAR_UTILISATEUR_ with DEMANDEE then RECUE, so a new
     * list should add both keys to match the other four pairs.
     */
    public static final String ETABLISSEMENT_LIST_PAR_UTILISATEUR_DEMANDEE =
            IdGenerator.getId(NotificationDroits.class,
                              "ETABLISSEMENT_LIST_PAR_UTILISATEUR_DEMANDEE");

    public static final String ETABLISSEMENT_LIST_PAR_UTILISATEUR_RECUE =
            IdGenerator.getId(NotificationDroits.class,
                              "ETABLISSEMENT_LIST_PAR_UTILISATEUR_RECUE");

    public static final String PROFIL_LIST_PAR_UTILISATEUR_DEMANDEE =
            IdGenerator.getId(NotificationDroits.class,
                              "PROFIL_LIST_PAR_UTILISATEUR_DEMANDEE");

    public static final String PROFIL_LIST_PAR_UTILISATEUR_RECUE =
            IdGenerator.getId(NotificationDroits.class,
                              "PROFIL_LIST_PAR_UTILISATEUR_RECUE");
    public static final String FILIERE_LIST_PAR_UTILISATEUR_DEMANDEE =
            IdGenerator.getId(NotificationDroits.class,
                              "FILIERE_LIST_PAR_UTILISATEUR_DEMANDEE");

    public static final String FILIERE_LIST_PAR_UTILISATEUR_RECUE =
            IdGenerator.getId(NotificationDroits.class,
                              "FILIERE_LIST_PAR_UTILISATEUR_RECUE");

    public static final String FONCTION_LIST_PAR_UTILISATEUR_DEMANDEE =
            IdGenerator.getId(NotificationDroits.class,
                              "FONCTION_LIST_PAR_UTILISATEUR_DEMANDEE");

    public static final String FONCTION_LIST_PAR_UTILISATEUR_RECUE =
            IdGenerator.getId(NotificationDroits.class,
                              "FONCTION_LIST_PAR_UTILISATEUR_RECUE");
    public static final String DOSSIER_LIST_PAR_UTILISATEUR_DEMANDEE =
            IdGenerator.getId(NotificationDroits.class,
                              "DOSSIER_LIST_PAR_UTILISATEUR_DEMANDEE");

    public static final String DOSSIER_LIST_PAR_UTILISATEUR_RECUE =
            IdGenerator.getId(NotificationDroits.class,
                              "DOSSIER_LIST_PAR_UTILISATEUR_RECUE");

    /**
     * CODE_PORTEUR_RECU and LOGIN_UTILISATEUR_RECU have only a _RECU key, with no matching
     * _DEMANDEE key in this class.
     */
    public static final String CODE_PORTEUR_RECU =
            IdGenerator.getId(NotificationDroits.class,
                              "CODE_PORTEUR_RECU");

    public static final String LOGIN_UTILISATEUR_RECU =
            IdGenerator.getId(NotificationDroits.class,
                              "LOGIN_UTILISATEUR_RECU");

    /**
     * IS_SERVICE_CARNET_ADRESSES_ACCESSIBLE and ETAT_SERVICE_CARNET_ADRESSES_RECU are the one pair
     * here that does not follow the DEMANDEE and RECUE naming.
     */
    public static final String IS_SERVICE_CARNET_ADRESSES_ACCESSIBLE =
            IdGenerator.getId(NotificationDroits.class,
                              "IS_SERVICE_CARNET_ADRESSES_ACCESSIBLE");

    public static final String ETAT_SERVICE_CARNET_ADRESSES_RECU =
            IdGenerator.getId(NotificationDroits.class,
                              "ETAT_SERVICE_CARNET_ADRESSES_RECU");
}
