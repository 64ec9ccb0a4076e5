package org.valnorex.services.webconf.dao.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.webconf.dao.SessionWebConfDao;
import org.valnorex.services.webconf.dao.pojo.SessionPlanifiee;
import org.valnorex.socle.api.annuaire.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Implémentation Ibatis de l'accès aux données pour les sessions de web-conférence
 */
public class SessionWebConfDaoImpl
        extends IbatisDaoImpl
        implements SessionWebConfDao
{
    private static final Logger LOGGER = Logger.getLogger(
            SessionWebConfDaoImpl.class);

    /**
     * retourne la sessionPlanifiee associée à l'id passé en paramètre
     *
     * @param aSessionPlanifieeId Id de l'objet recherché
     * @return session associée à l'id ou null si aucun objet n'est trouvé
     * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
     * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
     */
    public SessionPlanifiee getSessionPlanifieeParId(Long aSessionPlanifieeId)
            throws DaoFonctionnelleException, DaoTechniqueException
    {

        try {

            // iBATIS returns null when no row matches, so callers must handle a missing session,
            // and it throws when several rows match, which is then reported as a technical error.
            SessionPlanifiee sessionPlanifiee = (SessionPlanifiee)this.sqlMapClient.queryForObject("sessionWebConf.getSessionPlanifieeParId",aSessionPlanifieeId);

            return sessionPlanifiee;

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Every failure here, whatever its cause, surfaces as DaoTechniqueException; this
     * implementation never throws DaoFonctionnelleException.
     */
    public List<SessionPlanifiee> getSessionPlanifieesListParEtablissements(
            List<Long> aEtablissementUserList )
            throws DaoFonctionnelleException, DaoTechniqueException
    {
        try
        {
            // The key "etablissementList" must match the parameter name used in the mapped
            // statement, or the query receives no list.
            Map<String, Object> map = new HashMap<>();
            map.put("etablissementList", aEtablissementUserList);
            // The mapped statement defines how an empty or null establishment list is handled.
            return this.sqlMapClient.queryForList(
                    "sessionWebConf.getListSessionPlanifieesParEtablissements",
                    map );
        }
        catch ( Exception e )
        {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

     /**
     * retourne la liste des sessions planifiées associées à l'id du createur passé en paramètre
     *
     * @param aUtilisateurCreateurId Id du créateur
     * @return liste des sessions associées à l'id du createurId passé en paramètre
     * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
     * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
     */
    public List<SessionPlanifiee> getSessionPlanifieesListParCreateurId(Long aUtilisateurCreateurId)
            throws DaoFonctionnelleException, DaoTechniqueException
    {
        try {
            // Each statement id must exist in the "sessionWebConf" namespace of the SQL map; a
            // wrong id only fails at run time, wrapped as a technical error.
            List<SessionPlanifiee> listeSession = this.sqlMapClient.queryForList("sessionWebConf.getListSessionPlanifieesParCreateurId",aUtilisateurCreateurId);
            return listeSession;

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    public List<SessionPlanifiee> getSessionPlanifieesListParUtilisateurInviteId ( Long aUtilisateurInviteId )
            throws DaoFonctionnelleException, DaoTechniqueException
    {
        try {
            List<SessionPlanifiee> listeSession = this.sqlMapClient.queryForList("sessionWebConf.getListSessionPlanifieesParInviteId",aUtilisateurInviteId);
            return listeSession;

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Ajoute une sessionWebConf
     *
     * @param aSessionPlanifiee session à ajouter
     * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
     * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
     */
    public void ajouterSessionWebConf(SessionPlanifiee aSessionPlanifiee)
            throws DaoFonctionnelleException, DaoTechniqueException
    {
        try {
            // Whether the generated session id is written back into aSessionPlanifiee depends on
            // the mapped insert statement.
            this.sqlMapClient.insert("sessionWebConf.insertSessionWebConf",aSessionPlanifiee);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Modifie une sessionWebConf
     *
     * @param aSessionPlanifiee session à modifier
     * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
     * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
     */
    public void modifierSessionWebConf(SessionPlanifiee aSessionPlanifiee)
            throws DaoFonctionnelleException, DaoTechniqueException
    {
        try {
            // The whole object is passed, so fields left null are handed to the update statement
            // as null.
            this.sqlMapClient.update("sessionWebConf.updateSessionWebConf",aSessionPlanifiee);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }


    /**
     * Supprime une sessionWebConf dont on passe l'id en paramètre
     *
     * @param aSessionWebConfId Id de la sessionWebConf à supprimer
     * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
     * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
     */
    public void supprimerSessionWebConf(Long aSessionWebConfId)
            throws DaoFonctionnelleException, DaoTechniqueException
    {

        try {
            // The id is boxed again before being passed; a null id fails here before the query
            // runs and is reported as a technical error.
            this.sqlMapClient.delete("sessionWebConf.supprimerSessionParId",new Long(aSessionWebConfId));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Remplace le créateur utilisateur d'une session passée en paramètre par un autre
     *
     * @param nouveauCreateurIdLg
     * @param sessionIdLg
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void remplacerCreateurEntite(Long nouveauCreateurIdLg, Long sessionIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException
    {
        LOGGER.debug("Entrée dans la méthode");

        try {
            // The keys "auteurId" and "entiteId" must match the names in the
            // "remplacerAuteurEntite" statement; swapping them would move the wrong ids.
            Map<String,Object> map = new HashMap<>();
            map.put("auteurId", nouveauCreateurIdLg);
            map.put("entiteId", sessionIdLg);

            // An update that matches no session raises no error, so a wrong session id passes
            // silently.
            this.sqlMapClient.update("sessionWebConf.remplacerAuteurEntite", map);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }
}
