package org.valnorex.services.webftp.dao;

import java.util.List;

import org.valnorex.services.webftp.dao.pojo.IdentifiantUtilisateur;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Interface pour la récupération des informations relatives aux identifiants d'accès au module FTP
 *
 */
public interface FtpDao {

   /**
    * Récupère les informastions relatives aux identifiants d'accès du FTP d'un utilisateur pour un serveur
    * @param utilisateurId utilisateurId
    * @param serveurId serveurId
    * @return IdentifiantUtilisateur
    * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
    * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
    */
   public IdentifiantUtilisateur
         getIdentifiantUtilisateur(Long utilisateurId, Long serveurId)
         throws DaoFonctionnelleException, DaoTechniqueException;

   /**
    * récupère la liste des identifiants de connexion au FTP d'un utilisateur par serveur
    * @param utilisateurId utilisateurId
    * @return List<IdentifiantUtilisateur>
    * @throws DaoFonctionnelleException exception fonctionnelle
    * @throws DaoTechniqueException exception technoique
    */
   public List<IdentifiantUtilisateur> getListIdentifiantUtilisateur(Long utilisateurId)
         throws DaoFonctionnelleException, DaoTechniqueException;

   /**
    * Ajoute les infos de connexion d'un utilisateur à un établissement
    * @param identifiantUtilisateur identifiantUtilisateur
    * @throws DaoFonctionnelleException DaoFonctionnelleException
    * @throws DaoTechniqueException DaoTechniqueException
    */
   void enregistrerInformationConnexionUtilisateurParServeur(IdentifiantUtilisateur identifiantUtilisateur)
         throws DaoFonctionnelleException, DaoTechniqueException;

   /**
    * Met à jour les infos de connexion d'un utilisateur à un établissement
    * @param identifiantUtilisateur identifiantUtilisateur
    * @throws DaoFonctionnelleException DaoFonctionnelleException
    * @throws DaoTechniqueException DaoTechniqueException
    */
   void miseAjouInformationConnexionUtilisateurParServeur(IdentifiantUtilisateur identifiantUtilisateur)
         throws DaoFonctionnelleException, DaoTechniqueException;

   /**
    * Supprime toutes les infos de connexion d'un utilisateur
    * @param utilisateurId utilisateurId
    * @return le nombre de lignes supprimées
    * @throws DaoFonctionnelleException DaoFonctionnelleException
    * @throws DaoTechniqueException DaoTechniqueException
    */
   long supprimerInfosConnexionUtiliParUtiliId(Long utilisateurId)
         throws DaoFonctionnelleException, DaoTechniqueException;
}
