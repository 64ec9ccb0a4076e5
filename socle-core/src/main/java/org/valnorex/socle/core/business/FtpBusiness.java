package org.valnorex.socle.core.business;

import java.io.File;
import java.util.List;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.ConnexionFtpDto;
import org.valnorex.socle.core.dto.FichierFtpDto;

/**
 * Client FTP (FTP, FTPS, FTPES) : la session est ouverte au premier appel avec les paramètres du
 * ConnexionFtpDto, puis retrouvée par son ftpClientId. Les erreurs fonctionnelles portent l'un des
 * codes ci-dessous.
 */
public interface FtpBusiness {

    /**
     * Server unreachable, or its greeting refused the session.
     */
    String CODE_ERREUR_MAUVAISE_URL = "CODE_ERREUR_MAUVAISE_URL";
    /**
     * Login rejected by the server.
     */
    String CODE_ERREUR_MAUVAIS_LOGIN_MDP = "CODE_ERREUR_MAUVAIS_LOGIN_MDP";
    /** dossier inexistant ou inaccessible */
    String CODE_ERREUR_DOSSIER_INDISPONIBLE = "550";
    /**
     * The directory cannot be entered and the reply is something other than 550.
     */
    String CODE_DROITS_NAVIGATION = "CODE_DROITS_NAVIGATION";
    /**
     * Upload refused with a reply that no more specific code covers.
     */
    String CODE_ERREUR_CREATION_FICHIER = "CODE_ERREUR_CREATION_FICHIER";
    /**
     * Upload refused with reply 452 or 552.
     */
    String CODE_ERREUR_DISQUE_PLEIN = "CODE_ERREUR_DISQUE_PLEIN";
    /**
     * Upload refused with reply 550, 553 or 532.
     */
    String CODE_DROITS_CREATION_FICHIER = "CODE_DROITS_CREATION_FICHIER";
    /**
     * Local file null, missing or unreadable.
     */
    String CODE_ERREUR_FICHIER_NON_DISPONIBLE = "CODE_ERREUR_FICHIER_NON_DISPONIBLE";
    String CODE_ERREUR_CREATION_DOSSIER = "CODE_ERREUR_CREATION_DOSSIER";
    String CODE_ERREUR_RENOMMER_FICHIER = "CODE_ERREUR_RENOMMER_FICHIER";
    /**
     * The rename target already exists.
     */
    String CODE_ERREUR_RENOMMER_FICHIER_EXISTE = "CODE_ERREUR_RENOMMER_FICHIER_EXISTE";
    /**
     * Deletion of a file, or of any element of a tree, was refused.
     */
    String CODE_DROITS_SUPPRESSION = "CODE_DROITS_SUPPRESSION";
    /**
     * Download refused by the server, or its final reply was negative.
     */
    String CODE_ERREUR_TELECHARGEMENT_FICHIER = "CODE_ERREUR_TELECHARGEMENT_FICHIER";

    /**
     * Liste un dossier, sans "." ni "..".
     *
     * @param chemin dossier à lister ; null pour le répertoire de l'utilisateur
     */
    List<FichierFtpDto> getElementsDtoListParChemin(ConnexionFtpDto connexionFtpDto, String chemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Dépose un fichier local dans le dossier donné, sous son nom.
     */
    void chargerFichier(ConnexionFtpDto connexionFtpDto, File fichier, String dossier)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Files are sent one at a time. The first failure stops the loop, and the files already sent
     * stay on the server.
     */
    void chargerFichierList(ConnexionFtpDto connexionFtpDto, List<File> fichierList, String dossier)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    void supprimerFichier(ConnexionFtpDto connexionFtpDto, String chemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Supprime un dossier et tout son contenu.
     */
    void supprimerDossier(ConnexionFtpDto connexionFtpDto, String chemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    void creerDossier(ConnexionFtpDto connexionFtpDto, String chemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Renomme ou déplace un élément ; refuse d'écraser un élément existant.
     */
    void deplacerElement(ConnexionFtpDto connexionFtpDto, String ancienChemin, String nouveauChemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * @return le fichier local écrit, ou null si le fichier distant n'existe pas
     */
    File telechargerFichier(ConnexionFtpDto connexionFtpDto, String cheminDistant, String cheminLocal)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Interrompt le transfert en cours de la session (appelé depuis un autre fil d'exécution) ;
     * le transfert interrompu lève une ServiceTechniqueException.
     */
    void annulerTransfert(ConnexionFtpDto connexionFtpDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Ends the session and forgets its ftpClientId; an unknown session is ignored.
     */
    void deconnexion(ConnexionFtpDto connexionFtpDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * True when chemin can be entered as a directory.
     */
    boolean isDossier(ConnexionFtpDto connexionFtpDto, String chemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException;
}
