package org.valnorex.services.riaftp.utils;

import java.awt.Color;

/**
 * Permet de stocker tous les constantes utilisées au cours de
 * la réalisation du projet
 */
public final class Constantes {

	//Liste des différents types
	public static final String TYPE_FICHIER = "F";
	public static final String TYPE_DOSSIER = "D";

	public static final String CHEMIN_RACINE = "";
		
	//******** Reconnaissance de l'operation ***************
	//Conditionner l'affichage et les éventuels actions à executer
	public static final String EVENT_CLIC_DOSSIER_TABLE = "EVENT_CLIC_DOSSIER_TABLE";
	public static final String EVENT_CLIC_DOSSIER_ARBRE = "EVENT_CLIC_DOSSIER_ARBRE";
	public static final String EVENT_RENOMER_FICHIER = "EVENT_RENOMER_FICHIER";
	public static final String EVENT_SUPPRIMER_FICHIER = "EVENT_SUPPRIMER_FICHIER";
	/**
	 * Distinct from EVENT_SUPPRIMER_FICHIER, so a string comparison can tell these two events
	 * apart.
	 */
	public static final String EVENT_DIALOG_SUPPRIMER_FICHIER = "EVENT_DIALOG_SUPPRIMER_FICHIER";
	public static final String EVENT_IMPORTER_FICHIER = "EVENT_IMPORTER_FICHIER";
    public static final String EVENT_IMPORTER_FICHIER_CHOOSER = "EVENT_IMPORTER_FICHIER_CHOOSER";
	public static final String EVENT_DIALOG_IMPORTER_FICHIER = "EVENT_DIALOG_IMPORTER_FICHIER";
	public static final String EVENT_NOUVEAU_DOSSIER = "EVENT_NOUVEAU_DOSSIER";
    public static final String EVENT_DIALOG_NOUVEAU_DOSSIER = "EVENT_DIALOG_NOUVEAU_DOSSIER";
	public static final String EVENT_DIALOG_RENOMER_DOSSIER_FICHIER = "EVENT_DIALOG_RENOMER_DOSSIER_FICHIER";
	public static final String EVENT_INIT = "EVENT_INIT";
	/**
	 * Command name of the download action.
	 */
	public static final String EVENT_TELECHARGER_FICHIER = "EVENT_TELECHARGER_FICHIER";
	public static final String EVENT_STOP_DOWNLOAD = "EVENT_STOP_DOWNLOAD";
	public static final String EVENT_CLOSE_DOWNLOAD = "EVENT_CLOSE_DOWNLOAD";
	public static final String EVENT_DIALOG_TELECHARGEMENT = "EVENT_DIALOG_TELECHARGEMENT";
	public static final String EVENT_ACTUALISER = "EVENT_ACTUALISER";
	public static final String EVENT_EFFACER_AFFICHAGE = "EVENT_EFFACER_AFFICHAGE";
	public static final String EVENT_FERMER_DIALOG = "EVENT_FERMER_DIALOG";
	
	//label
	public static final String NAME_DIALOG_IMPORT = "NAME_DIALOG_IMPORT";
	public static final String NAME_DIALOG_TELECHARGEMENT = "NAME_DIALOG_TELECHARGEMENT";	

    /**
     * Day/month/four-digit year, then 24-hour hours and minutes, with no seconds.
     */
    public static final String FORMAT_DATE_HEURE = "dd/MM/yyyy HH:mm";

    /**
     * The leading slash makes these absolute classpath paths when passed to Class.getResource.
     */
    public static final String IMAGE_SHORT_CUT = "/images/shortcut.png";
    public static final String IMAGE_VALIDE = "/images/valide.png";
    public static final String IMAGE_AJOUT_DOSSIER = "/images/add-folder.png";
    public static final String IMAGE_IMPORTER = "/images/import-fichier.png";
    public static final String IMAGE_ACTUALISER = "/images/actualiser.png";
    public static final String IMAGE_SUPPRIMER = "/images/delete22.gif";
    public static final String IMAGE_UPDATE = "/images/update.gif";

    //Couleur spécifique
    public static final Color COLOR_FOND = new Color(238, 241, 239);
    
    public static final String SEPARATEUR = "/";
    /**
     * The escaped backslash is a single character.
     */
    public static final String SEPARATEUR_WINDOWS = "\\";
    /**
     * Appended to a path to go up one level, e.g. "/a/b" becomes "/a/b/..".
     */
    public static final String CHEMIN_PARENT = "/..";

    //Nom des différents paramètres
    public static final String PARAMETRE_LOGIN = "identifiant";
    /**
     * These are parameter names used as keys, not their values.
     */
    public static final String PARAMETRE_MDP = "motDePasse";
    public static final String PARAMETRE_URL_FTP = "urlFtpStr";
    public static final String PARAMETRE_PORT_FTP = "portFtpStr";
    public static final String PARAMETRE_TYPE_CONNEXION_FTP = "typeConnexionFtpStr";
    public static final String PARAMETRE_ETABLISSEMENT = "nomEtablissement";
    
    //Liste des balises HTML
    public static final String BALISE_HTML_OUVERTE = "<html>";
    /**
     * Swing components render text as HTML only when it starts with <html>. That is what lets
     * BALISE_BR break lines.
     */
    public static final String BALISE_HTML_FERMER = "</html>";
    public static final String BALISE_BR = "<br/>";
    
    /**
     * Constructeur privé pour ne pas instancier cette classe ou que
     * celle ci ne puisse être extended
     */
    private Constantes() {
    }
}
