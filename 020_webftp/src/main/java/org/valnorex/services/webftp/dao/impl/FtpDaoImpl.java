package org.valnorex.services.webftp.dao.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.webftp.dao.FtpDao;
import org.valnorex.services.webftp.dao.pojo.IdentifiantUtilisateur;
import org.valnorex.services.webftp.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * iBatis-backed access to users' FTP connection identifiers, using the statements of the "ftp"
 * namespace. Every failure becomes a DaoTechniqueException, so callers never get a
 * DaoFonctionnelleException from this class.
 */
public class FtpDaoImpl extends IbatisDaoImpl implements FtpDao {

   private static final Logger LOGGER = Logger.getLogger(FtpDaoImpl.class);

   /**
    * récupère les identifiants de connexion au FTP d'un utilisateur pour un serveur
    * @param utilisateurId utilisateurId
    * @param serveurId serveurId
    * @return IdentifiantUtilisateur
    * @throws DaoFonctionnelleException DaoFonctionnelleException
    * @throws DaoTechniqueException DaoTechniqueException
    */
   public IdentifiantUtilisateur getIdentifiantUtilisateur(Long utilisateurId, Long serveurId)
         throws DaoFonctionnelleException, DaoTechniqueException {
      try {
         // The map keys must match the parameter names used by the ftp.getIdentifiantUtilisateur
         // statement.
         Map<String, Object> map = new HashMap<String, Object>();
         map.put("utilisateurId", utilisateurId);
         map.put("serveurId", serveurId);
         // queryForObject gives null when no row matches and fails when more than one row does;
         // that failure surfaces as a DaoTechniqueException.
         return (IdentifiantUtilisateur)
               sqlMapClient.queryForObject("ftp.getIdentifiantUtilisateur", map);
      }
      catch (Exception e) {
         LOGGER.error(e.getMessage(), e);
         throw new DaoTechniqueException(e.getMessage(), e);
      }
   }

   /**
    * Ajoute les infos de connexion d'un utilisateur à un établissement
    * @param identifiantUtilisateur identifiantUtilisateur
    * @throws DaoFonctionnelleException DaoFonctionnelleException
    * @throws DaoTechniqueException DaoTechniqueException
    */
   public void enregistrerInformationConnexionUtilisateurParServeur(IdentifiantUtilisateur identifiantUtilisateur)
         throws DaoFonctionnelleException, DaoTechniqueException {

      try {

         // Reading getServeurFTP().getServeurId() here throws if the server is null, so the insert
         // never runs for such an input; the exception is wrapped like any other.
         LOGGER.error("identifiant : " + identifiantUtilisateur.getIdentifiant()
               + " etablissementId : " + identifiantUtilisateur.getServeurFTP().getServeurId());

         sqlMapClient.insert
               ("ftp.enregistrerInformationConnexionUtilisateurParServeur",
                     identifiantUtilisateur);
      }
      catch (Exception e) {
         LOGGER.error(e.getMessage(), e);
         throw new DaoTechniqueException(e.getMessage(), e);
      }
   }

   /**
    * Met à jour les infos de connexion d'un utilisateur à un établissement
    * @param identifiantUtilisateur identifiantUtilisateur
    * @throws DaoFonctionnelleException DaoFonctionnelleException
    * @throws DaoTechniqueException DaoTechniqueException
    */
   public void miseAjouInformationConnexionUtilisateurParServeur(IdentifiantUtilisateur identifiantUtilisateur)
         throws DaoFonctionnelleException, DaoTechniqueException {
      try {

         LOGGER.error("identifiant : " + identifiantUtilisateur.getIdentifiant()
               + " serveurId : " + identifiantUtilisateur.getServeurFTP().getServeurId());

         // The update statement is run through sqlMapClient.insert, so no count of updated rows is
         // returned.
         sqlMapClient.insert
               ("ftp.miseAjouInformationConnexionUtilisateurParServeur",
                     identifiantUtilisateur);

      }
      catch (Exception e) {
         LOGGER.error(e.getMessage(), e);
         throw new DaoTechniqueException(e.getMessage(), e);
      }
   }

   /**
    * récupère la liste des identifiants de connexion au FTP d'un utilisateur par serveur
    * @param utilisateurId utilisateurId
    * @return List<IdentifiantUtilisateur>
    * @throws DaoFonctionnelleException DaoFonctionnelleException
    * @throws DaoTechniqueException DaoTechniqueException
    */
   @SuppressWarnings("unchecked")
   public List<IdentifiantUtilisateur> getListIdentifiantUtilisateur(Long utilisateurId)
         throws DaoFonctionnelleException, DaoTechniqueException {
      try {
         // The cast is unchecked; the element type depends on the result map of
         // ftp.getListIdentifiantUtilisateur.
         return (List<IdentifiantUtilisateur>)
               sqlMapClient.queryForList("ftp.getListIdentifiantUtilisateur",
                     utilisateurId);
      }
      catch (Exception e) {
         LOGGER.error(e.getMessage(), e);
         throw new DaoTechniqueException(e.getMessage(), e);
      }
   }

   /**
    * Supprime toutes les infos de connexion d'un utilisateur
    * @param utilisateurId utilisateurId
    * @return le nombre de lignes supprimées
    * @throws DaoFonctionnelleException DaoFonctionnelleException
    * @throws DaoTechniqueException DaoTechniqueException
    */
   public long supprimerInfosConnexionUtiliParUtiliId(Long utilisateurId)
         throws DaoFonctionnelleException, DaoTechniqueException {
      try {
         // Returns the row count given by delete, widened from int to long; 0 when the user had no
         // rows.
         return sqlMapClient.delete
               ("ftp.supprimerInfosConnexionUtiliParUtiliId", utilisateurId);
      }
      catch (Exception e) {
         LOGGER.error(e.getMessage(), e);
         throw new DaoTechniqueException(e.getMessage(), e);
      }
   }
}
