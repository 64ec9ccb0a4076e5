/*
 * Gathers the fixed strings the chat client shares: configuration entry names, room history codes,
 * status words, a kick status code, tree and grid column ids, an HTML-stripping pattern, status
 * keys, group types, and search parameter names. Only constants are declared, so nothing here
 * holds state.
 */
package org.valnorex.services.ria.chat.ihm.utils.constantes;

public final class ConstantesChat {

    /* config chat */
    public static final String CONFIG_HOST = "HOST";
    /**
     * Names of configuration entries; the strings are the keys, and the matching values are
     * supplied elsewhere.
     */
    public static final String CONFIG_SERVICE_ROOM = "SERVICE_ROOM";
    public static final String CONFIG_SERVICE_SEARCH = "SERVICE_SEARCH";
    public static final String CONFIG_ROOM_MAX_USER = "ROOM_MAX_USER";
    public static final String CONFIG_TYPE_CONNEXION = "TYPE_CONNEXION";
    public static final String CONFIG_NOM_RESSOURCE = "NOM_RESSOURCE";
    public static final String CONFIG_LIEN_AIDE_EN_LIGNE = "LIEN_AIDE_EN_LIGNE";



    /* type de historique pour la room*/
    public static final String ROOM_PUBLIQUE = "0";
    public static final String ROOM_PERSISTENTE = "0";
    /**
     * Room history codes are kept as strings, not numbers, so they are compared with equals.
     */
    public static final String ROOM_PROTEGEE = "1";

    /* status */
    public static final String UNAVAILABLE = "unavailable";
    /**
     * Same text as the words PresenceUtil.getPresence returns, so its result can be compared
     * directly with these.
     */
    public static final String AVAILABLE = "available";
    /* kick status */
    public static final String KICK_STATUS = "307";

    /**
     * Subscription state text, compared as written with its capital P.
     */
    public static final String SUBSCRIPTION_TYPE_PENDING = "Pending";

    /* treeview column id */
    public static final String TREE_ICONE_FOLDER = "regroupement";
    /**
     * Ids for tree and grid columns and item attributes. GRID_NAME and ATTRIBUT_NAME both hold
     * name, as does PARAM_RECHERCHE_NAME below, so that text alone does not tell which use is
     * meant.
     */
    public static final String TREE_ID = "tree_id";
    public static final String TREE_TEXT = "text";
    public static final String TREE_ICONE = "icone";
    public static final String TREE_FOLDER = "folder";
    public static final String TREE_PRESENCE = "presence";
    public static final String TREE_ROOT = "root";
    public static final String GRID_ID = "grid_id";
    public static final String GRID_NAME = "name";
    public static final String GRID_JID = "jid";
    public static final String ATTRIBUT_NAME = "name";
    public static final String ATTRIBUT_ID = "id";

    /**
     * Regex that matches from a < up to the first > after it. Calling replaceAll with an empty
     * replacement therefore removes HTML tags: for example, <b>hi</b> becomes hi.
     */
    public static final String REGEXP_SUPPRESION_HTML = "\\<[^>]*>";

    /**
     * Keys for the status label, the status icon and the status itself.
     */
    public static final String STATUT_LIBELLE = "statut_libelle" ;
    public static final String STATUT_ICONE = "statut_icone" ;
    public static final String STATUT = "statut" ;


    /**
     * Group type values, spelled in upper case with a GROUPE_ prefix.
     */
    public static final String TYPEGROUPE_TOUS = "GROUPE_TOUS";
    public static final String TYPEGROUPE_SCOLARITE = "GROUPE_SCOLARITE";
    public static final String TYPEGROUPE_ENT = "GROUPE_ENT";

    /**
     * Search type names, in lower case.
     */
    public static final String TYPERECHERCHE_ANNUAIRE = "annuaire" ;
    public static final String TYPERECHERCHE_CARNET = "carnet" ;

    /**
     * Parameter names for a search request, one per criterion; a criterion's value is passed under
     * its name.
     */
    public static final String   PARAM_RECHERCHE_TYPE = "typeRecherche" ;
    public static final String   PARAM_RECHERCHE_TYPE_GROUPE = "grpType" ;
    public static final String   PARAM_RECHERCHE_ETABLISSEMENT_ID = "etabId" ;
    public static final String   PARAM_RECHERCHE_PROFIL_ID = "profilId" ;
    public static final String   PARAM_RECHERCHE_NIVEAU_ID = "niveauId" ;
    public static final String   PARAM_RECHERCHE_FONCTION_ID = "fonctionId" ;
    public static final String   PARAM_RECHERCHE_DOSSIER_ID = "dossierId" ;
    public static final String   PARAM_RECHERCHE_CODE_PORTEUR = "codePorteur" ;
    public static final String   PARAM_RECHERCHE_ROLE = "role" ;
    public static final String   PARAM_RECHERCHE_NICKNAME = "nick" ;
    public static final String   PARAM_RECHERCHE_USERNAME = "username";
    public static final String   PARAM_RECHERCHE_FIRST_NAME = "first";
    public static final String   PARAM_RECHERCHE_LAST_NAME = "last";
    public static final String   PARAM_RECHERCHE_NAME = "name";
    public static final String   PARAM_RECHERCHE_EMAIL = "email";
}
