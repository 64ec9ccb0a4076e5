/*
 * Holds the string keys used by the Libellule connector: configuration parameter names, error
 * codes with their message keys, controller action names and the field names read from web-service
 * responses. The class is final and has a private constructor, so it is used only through its
 * static fields.
 */
package org.valnorex.services.viescolaire.utils;

/**
 * Constantes utilitaires diverses
 */
public final class ConstantesLibellule
{
    /**
     * Code du filtre d'année scolaire
     *
     */
    public static final String LIBELLULE_ANNEE_SCOLAIRE = "LIBELLULE_ANNEE_SCOLAIRE";

    /****************************************************************************************************************
     * Paramètre de l'OMT pour l'application libellule
     */
    public static final String LIBELLULE_WEBSERVICES_URL = "LIBELLULE_WEBSERVICES_URL";
    public static final String LIBELLULE_WEBSERVICES_CLE = "LIBELLULE_WEBSERVICES_CLE";
    /**
     * The value differs from the constant name, so a lookup made with this constant uses
     * PERSONNE_ID.
     */
    public static final String PARAM_ENT_PERSONNE_ID = "PERSONNE_ID";
    /**
     * Erreurs de l'application
     */
    public static final String ERREUR_WS = "erreur";
    public static final String ERREUR_WS_RESULTAT_VIDE = "Pas de r\ufffdsultat";
    /**
     * Codes and messages come in pairs from here on; this first code is upper case, while each
     * later value is a dotted lower-case key.
     */
    public static final String CODE_ERREUR_WS_KO = "CODE_ERREUR_WS_KO";
    public static final String MESSAGE_ERREUR_WS_KO = "libellule.ws.erreur.ko";
    public static final String CODE_ERREUR_PAS_DE_RESULTAT = "libellule.ws.erreur.pasderesultat";
    /**
     * This message key is its code with .message appended, and so is the invalid-key pair below,
     * but the invalid-connection pair uses an unrelated message key.
     */
    public static final String MESSAGE_ERREUR_PAS_DE_RESULTAT = "libellule.ws.erreur.pasderesultat.message";
    public static final String CODE_ERREUR_CLE_INVALIDE = "libellule.ws.erreur.cleinvalide";
    public static final String MESSAGE_ERREUR_CLE_INVALIDE = "libellule.ws.erreur.cleinvalide.message";
    public static final String CODE_ERREUR_CONNEXION_INVALIDE = "libellule.ws.erreur.connexion.invalide";
    public static final String MESSAGE_ERREUR_CONNEXION_INVALIDE = "libellule.connexion.invalide";
    /**
     * The empty-account and empty-password messages have no matching code constant.
     */
    public static final String MESSAGE_ERREUR_CONNEXION_COMPTE_VIDE = "libellule.form.compte.error";
    public static final String MESSAGE_ERREUR_CONNEXION_MDP_VIDE = "libellule.form.mdp.error";

    // erreurs des ws appelés
    public static final String ERREUR_GET_APPRENANT_INFORMATIONS = "ERREUR_GET_APPRENANT_INFORMATIONS";
    public static final String ERREUR_GET_APPRENANT_PERIODES_EVALUATIONS = "ERREUR_GET_APPRENANT_PERIODES_EVALUATIONS";
    public static final String ERREUR_GET_APPRENANT_NOTES_POUR_PERIODE = "ERREUR_GET_APPRENANT_NOTES_POUR_PERIODE";
    public static final String ERREUR_GET_ENSEIGNANT_ID = "ERREUR_GET_ENSEIGNANT_ID";
    public static final String CODE_ERREUR_GET_ID_ENSEIGNANT_KO = "CODE_ERREUR_GET_ID_ENSEIGNANT_KO";
    public static final String ERREUR_GET_ENSEIGNANT_LISTE_UAI_ELEMENTAIRE = "ERREUR_GET_ENSEIGNANT_LISTE_UAI_ELEMENTAIRE";
    /**
     * The value ends in _EVALUATION while the constant name does not, so anything that matches on
     * the raw string must use the longer form.
     */
    public static final String ERREUR_GET_ENSEIGNANT_TOUTE_LISTE_PERIODE = "ERREUR_GET_ENSEIGNANT_TOUTE_LISTE_PERIODE_EVALUATION";
    public static final String ERREUR_GET_ENSEIGNANT_NOTES = "ERREUR_GET_ENSEIGNANT_NOTES";

    //***************************************************************
    //action
    /**
     * le controller accueil libellule
     */
    public static final String ACTION_ACCUEIL = "accueil";
    /**
     * L'action de connexion à libellule
     */
    public static final String ACTION_CONNEXION_ENSEIGNANT = "connexionEnseignant";

    /**
     * La clé de la valeur de la ressource Libellule associée à la fonction
     */
    public static final String CODE_RESSOURCE_LIBELLULE = "CODE_RESSOURCE_LIBELLULE";
    /***********************************************
     * /// GET_ENSEIGNANT_TOUTE_LISTE_PERIODE_EVALUATION
     ***********************************************/
    public static final Object GET_ENSEIGNANT_NOM_ELEVE = "app_nom";

    /**
     * These response field names are typed Object, so they work as Map keys or in equals but need
     * a cast wherever a String is expected.
     */
    public static final Object GET_ENSEIGNANT_PRENOM_ELEVE = "app_prenom";

    /**
     * Holds the same value as GET_LISTE_ELEVE_ID_ELEVE, so both read the same field.
     */
    public static final Object GET_ENSEIGNANT_ID_ELEVE = "id_app";

    /***********************************************
     * /// GET_ENSEIGNANT_TOUTE_LISTE_NOTES
     ***********************************************/
    public static final Object GET_ENSEIGNANT_LIBELLE_DATE = "libelle_date_ctrl";

    public static final Object GET_ENSEIGNANT_COEF_CTRL = "libelle_coef_ctrl";

    public static final Object GET_ENSEIGNANT_NOTE = "note_sur_20";

    public static final Object GET_ENSEIGNANT_MOTIF_ABSENCE = "motif_absence";

    public static final Object GET_ENSEIGNANT_EVALUATION_LIBELLEE = "libelle_ctrl";

    public static final Object GET_LISTE_ELEVE_ID_ELEVE = "id_app";

    /**
     * The pupil list uses plain nom and prenom, while the period-list constants above use app_nom
     * and app_prenom.
     */
    public static final Object GET_LISTE_ELEVE_NOM = "nom";

    public static final Object GET_LISTE_ELEVE_PRENOM = "prenom";

    /**
     * Ne peut pas être instanciée
     */
    private ConstantesLibellule()
    {
    }

}
