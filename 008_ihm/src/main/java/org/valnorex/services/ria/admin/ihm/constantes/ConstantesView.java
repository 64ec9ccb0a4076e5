/*
 * Shared view constants, declared as fields of an interface so that each one can be read as
 * ConstantesView.NAME or used directly by any class that implements the interface. The file holds
 * two small integers, icon style names, an image path, logo keys and URL scheme prefixes, and has
 * no methods or state.
 */
package org.valnorex.services.ria.admin.ihm.constantes;

/**
 * The modifiers written on the fields vary: some have public static final, some only final or
 * final static. In an interface every field is public static final anyway, so adding or removing
 * these keywords changes nothing.
 */
public interface ConstantesView {

    // Dimensions communes aux ressources existantes
    final int TAILLE_PADDING_TABLE = 1;
    /**
     * Like every field here whose value is a literal, this is a compile-time constant, so classes
     * that read it get the value 2 copied in when they are compiled. If the value changes, those
     * classes must be rebuilt as well.
     */
    final int NOMBRE_LETTRE_AVANT_APPEL = 2;

    // Icônes communes
    public final static String APPLICATION = "application";
    /**
     * Unlike the names around it, this value is a relative path to a png file, not a name with the
     * app-icon prefix.
     */
    public final static String BOUTON_IMAGE_OK = "images/icons/ok.png";
    public final static String ICONE_AJOUTER = "app-icon-add";
    public final static String ICONE_SUPPRIMER = "app-icon-delete";
    public final static String ICONE_RENOMMER = "app-icon-rename";
    /**
     * The value keeps the mixed case of etablCharg; names are matched as written, so the case must
     * stay the same.
     */
    public final static String ICONE_CHANGER_ETABLISSEMENT = "app-icon-etablCharg";

    /**
     * Navigation icônes
     */
    public final static String ICONE_ADMINISTRATION = "app-icon-admin";
    public final static String ICONE_DEMANDE = "app-icon-demandes";

    /**
     * Arbre de navigations icônes
     */
    public final static String ICONE_PROFESSEURS = "app-icon-profs";
    public final static String ICONE_ELEVE_ARBRE = "app-icon-eleve-arbre";

    /**
     * Arbre services icones
     */
    public final static String ICONE_ETABLISSEMENT = "app-icon-etablissement";

    public final static String ICONE_CAHIER_TEXTE = "app-icon-cahier-texte";
    public final static String ICONE_AUTRE = "app-icon-autre";

    /*ADMIN*/
    public final static String ICONE_ETABL = "app-icon-etabl";
    public final static String ICONE_PARENT = "app-icon-parent";
    public final static String ICONE_PERSONNEL = "app-icon-personnel";
    public final static String ICONE_UTILISATEUR = "app-icon-utilisateur";
    public final static String ICONE_CLASSE = "app-icon-classe";
    public final static String ICONE_ESPACE = "app-icon-espace";
    public final static String ICONE_SERVICE = "app-icon-service";
    public final static String ICONE_BUREAU_NUMERIQUE = "app-icon-bureau-numerique";
    public final static String ICONE_COMMUNICATION = "app-icon-communication";
    public final static String ICONE_VIE_SCOLAIRE = "app-icon-vie-scolaire";
    /**
     * This value also uses camel case (serviceAutre) instead of hyphens, and it must be kept
     * exactly as written.
     */
    public final static String ICONE_SERVICE_AUTRE = "app-icon-serviceAutre";
    public final static String ICONE_PEDAGOGIE = "app-icon-pedagogie";

    /*style*/
    public final static String ICONE_ARBRE = "app-icon-tree";

    public final static String ICONE_USER = "app-icon-user";
    public final static String ICONE_STYLE_COPIER = "app-icon-copier";
    public final static String ICONE_STYLE_COLLER = "app-icon-coller";
    public final static String ICONE_STYLE_GROUPE = "app-icon-eleve-groupe";

    /** logos.  */
    final public static String LOGO_PAGE_ACCUEIL = "LOGO_PAGE_ACCUEIL";
    /**
     * Both logo constants hold their own names as values, not style names or file paths.
     */
    final public static String LOGO_PAGE_PUBLIQUE = "LOGO_PAGE_PUBLIQUE";

    /* page accueil  */
    public final static String ICONE_PAGE_PUBLIQUE = "app-icon-page-publique";

    /**
     * ICONE_ADD and ICONE_AJOUTER hold different values (app-icon-add22 and app-icon-add), so one
     * cannot replace the other.
     */
    final static String ICONE_ADD = "app-icon-add22";
    /**
     * This value has no icon part after the app prefix, unlike ICONE_SUPPRIMER, whose value is
     * app-icon-delete.
     */
    final static String ICONE_DELETE = "app-delete";
    final static String ICONE_REFRESH = "app-icon-refresh22";

    /*Aide*/
    public final static String ICONE_AIDE = "app-icon-info";


    /** Début de requête http. */
    final public static String HTTP_DEBUT_REQUETE = "http://";
    /** Début de requête https. */
    final public static String HTTPS_DEBUT_REQUETE = "https://";
    /** Début de requête ftp. */
    final public static String FTP_DEBUT_REQUETE = "ftp://";
    /** Début de requête ftps. */
    final public static String FTPS_DEBUT_REQUETE = "ftps://";
    /** Début de requête ftpes. */
    final public static String FTPES_DEBUT_REQUETE = "ftpes://";



}
