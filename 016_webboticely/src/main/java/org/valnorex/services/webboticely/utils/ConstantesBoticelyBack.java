/*
 * Holds the shared constants of the boticely application: the test Spring context path, the
 * home-page site count, entity column names, menu positions, page tree levels, ordering values,
 * content type codes and defaults. The class only groups static values and cannot be instantiated.
 */
package org.valnorex.services.webboticely.utils;

/**
 * Constantes propres a l'application boticely
 *
 */
public final class ConstantesBoticelyBack {


    /**
     * Private so the class is used only through its static fields and is never instantiated.
     */
    private ConstantesBoticelyBack() {

    }

    /**
     * Constantes pour les tests
     */
    public static final String FICHIER_APPLICATION_CONTEXT_BACK_TEST =
            "spring/applicationContext_back_test.xml";

    //-------------------------- Constantes d'affichage  ----------------------

    public static final Long NOMBRE_SITES_WEB_ACCUEIL = new Long(5);

    ////////////////////////////////////////////////////////////////////////////
    // Noms des colones des entites
    ////////////////////////////////////////////////////////////////////////////
    public static final String NOM_COLONNE_ENTITE_SITE_ID = "SITE_ID";
    public static final String NOM_COLONNE_ENTITE_PAGE_ID = "PAGE_ID";
    ////////////////////////////////////////////////////////////////////////////
    // Positionnement des menus en haut ou gauche
    ////////////////////////////////////////////////////////////////////////////
    public static final String MENU_POSITION_HAUT = "HAUT";
    /**
     * Menu placement codes, so a menu is placed either at the top or on the left.
     */
    public static final String MENU_POSITION_GAUCHE = "GAUCHE";
    ////////////////////////////////////////////////////////////////////////////
    // Gestion de l'arboresence des pages
    ////////////////////////////////////////////////////////////////////////////
    public static final Long ARBO_TOP_NIVEAU = new Long(0);
    /**
     * Top-level pages sit at level 0 and their children at level 1.
     */
    public static final Long ARBO_SUB_NIVEAU = new Long(1);
    /**
     * Equal to the sub level, so a page tree goes at most one level below the top, from level 0 to
     * level 1.
     */
    public static final Long ARBO_MAX_NIVEAU = new Long(1);


    ////////////////////////////////////////////////////////////////////////////
    // Gestion de l'ordonncement des pages
    ////////////////////////////////////////////////////////////////////////////
    public static final Long ORDRE_START = new Long(1);
    /**
     * Ordering starts at 1 and advances by 1 per item, so three items get the orders 1, 2 and 3.
     */
    public static final Long ORDRE_INCREMENT = new Long(1);
    /**
     * Direction codes for moving a content item up or down in the ordering.
     */
    public static final String ORDONNANCEMENT_CONTENU_HAUT = "up";
    public static final String ORDONNANCEMENT_CONTENU_BAS = "down";

    ////////////////////////////////////////////////////////////////////////////
    // Gestion des différents type de contenu
    ////////////////////////////////////////////////////////////////////////////
    public static final String TYPE_CONTENU_TEXT = "TEXT";
    /**
     * Like TEXT, each content type is named by a four-letter code string.
     */
    public static final String TYPE_CONTENU_RICH = "RICH";
    public static final String TYPE_CONTENU_IMAG = "IMAG";
    public static final String TYPE_CONTENU_MIXT = "MIXT";

    ////////////////////////////////////////////////////////////////////////////
    // Valeur par défaut de certains type de données
    ////////////////////////////////////////////////////////////////////////////
    public static final Long BOTICELY_MODELE_DEFAUT = new Long(1);
    /**
     * Default page title, alongside the default model id of 1 above.
     */
    public static final String BOTICELY_PAGE_TITRE_DEFAUT = "Page d'accueil";


    /**
     * Nom du parametre chemin fichiers
     */
    public static final String CHEMIN_FICHIERS = "CHEMIN_FICHIERS";
}
