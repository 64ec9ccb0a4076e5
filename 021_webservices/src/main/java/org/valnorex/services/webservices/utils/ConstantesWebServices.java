/*
 * Shared string constants for the web services: return codes, key names such as mailsfromlist, the
 * "lists" label that WebServiceUtils.isGroup compares with the first dot-separated part of a mail
 * domain, lowercase request-type names, profile labels and group-type display texts.
 */
package org.valnorex.services.webservices.utils;

public class ConstantesWebServices {

    //-- Webservices
    public static final String URL_PATTERN_COMMUN_ECHANGES_EXTERNES = "echangesexternes";

    //retour
    public static final String OK = "OK;";
    public static final String KO = "KO";

    //-- Liste des mails autorisés
    public static final String MAIL_AUTORISE = "mailAutorise";

    /**
     * La liste des domaines pour expediteurs possibles des mails d'une liste de diffusion.
     */
    public static final String MAILS_FROM_LIST = "mailsfromlist";

    //-- Type des listes de diffusions
    public static final String GROUPE_CONSTANTE = "lists";

    //-- Type de la profondeur des établissements
    public static final String ETABLISSEMENTS = "etablissements";
    /**
     * Several names come in pairs: a plain value and the same value ending in json.
     */
    public static final String ETABLISSEMENTS_JSON = "etablissementsjson";

    public static final String PROFILS = "profils";
    public static final String PROFILS_JSON = "profilsjson";
    public static final String ETENDU_ENSEMBLE_DES_ETABS = "ENSEMBLE_DES_ETABS";

    public static final String NIVEAU_FONCTION = "niveaufonction";
    public static final String NIVEAU_FONCTION_JSON = "niveaufonctionjson";
    public static final String GROUPE_PARENT_JSON = "groupeparentjson";
    public static final String ARBORESCENCE_GROUPES = "arborescencegroupesjson";

    public static final String GRP_FILS_APPARTIENT_GRP_PARENT = "grpfilsappartientgrpparentjson";

    //-- Type de la fonctionnalités
    public static final String RECHERCHE = "search";
    public static final String RECHERCHE_JSON = "searchjson";
    public static final String GROUP = "GROUPE";
    public static final String IMPORT_JSON = "importjson";

    //-- Type des profils
    public static final Object PARENT = "LIBELLE_PARENT";
    /**
     * These are typed Object but hold Strings, and WebServiceUtils.isEleve and isParent match a
     * profile against them with String.equals, which compares content.
     */
    public static final Object ELEVE = "LIBELLE_ELEVE";

    public  static final Object  TYPEGROUPE_TOUS= "Tous";
    /**
     * The &eacute; here is an HTML entity, so these labels hold escaped text rather than accented
     * characters.
     */
    public  static final Object  TYPEGROUPE_SCOLARITE= "Groupes scolarit&eacute;";
    public  static final Object  TYPEGROUPE_ENT= "Groupes ENT";
    public  static final String  PROFIL_ADMIN= "AL" ;

    public static final String MES_GROUPES_JSON = "mesgroupesjson";
    public static final String UTILISATEUR = "UTILISATEUR";
    public static final Object MES_GROUPES="Mes groupes";

    public static final Object ETABLISSEMENT_TOUS="Tous les &eacute;tablissements";
    /**
     * Same text as TYPEGROUPE_TOUS but typed String, so it fits where a String is required without
     * a cast.
     */
    public static final String TOUS="Tous";
}
