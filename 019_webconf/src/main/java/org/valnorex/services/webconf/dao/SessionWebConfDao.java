package org.valnorex.services.webconf.dao;

import java.util.List;

import org.valnorex.services.webconf.dao.pojo.SessionPlanifiee;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Accès à la base de données, pour les sessions de web-conférence
 */
public interface SessionWebConfDao
{

    /**
     * Retourne l'objet sessionPlanifiee associé à l'id passé en paramètre
     *
     * @param  aSessionPlanifieeId Id de l'objet recherché
     * @return sessionPlanifiee associé à l'id
     * @throws DaoFonctionnelleException
     * @throws DaoTechniqueException
     *                             en cas d'erreur inopinée
     */
    public SessionPlanifiee getSessionPlanifieeParId ( Long aSessionPlanifieeId )
            throws DaoFonctionnelleException, DaoTechniqueException;

    /**
     * Returns the planned sessions attached to any of the given establishments; the list is bound
     * as a whole to the mapped query.
     */
    public List<SessionPlanifiee> getSessionPlanifieesListParEtablissements(
            List<Long> aEtablissementUserList )
            throws DaoFonctionnelleException, DaoTechniqueException;

    /**
     * Retourne l'ensemble des sessions planifiées associées à l'id du créateur passé en paramètre
     *
     * @param  aUtilisateurCreateurId Id du createur
     * @return les sessions planifiées correspondant au créateur
     * @throws DaoFonctionnelleException
     * @throws DaoTechniqueException
     *                             en cas d'erreur inopinée
     */
    public List<SessionPlanifiee> getSessionPlanifieesListParCreateurId ( Long aUtilisateurCreateurId )
            throws DaoFonctionnelleException, DaoTechniqueException;

    /**
     * Returns the planned sessions to which the given user is invited, as opposed to those the
     * user created.
     */
    public List<SessionPlanifiee> getSessionPlanifieesListParUtilisateurInviteId ( Long aUtilisateurInviteId )
            throws DaoFonctionnelleException, DaoTechniqueException;

    /**
     * @param aSessionPlanifiee session planifiée à ajouter
     * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
     * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
     */
    public void ajouterSessionWebConf ( SessionPlanifiee aSessionPlanifiee )
            throws DaoFonctionnelleException, DaoTechniqueException;

    /**
     * @param aSessionPlanifiee session planifiée à modifier
     * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
     * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
     */
    public void modifierSessionWebConf ( SessionPlanifiee aSessionPlanifiee )
            throws DaoFonctionnelleException, DaoTechniqueException;


    /**
     * Supprime une sessionWebConf dont on passe l'id en paramètre
     *
     * @param aSessionWebConfId Id de la sessionWebConf à supprimer
     * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
     * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
     */
    public void supprimerSessionWebConf ( Long aSessionWebConfId )
            throws DaoFonctionnelleException, DaoTechniqueException;

    /**
     * Remplace le créateur utilisateur d'une session passée en paramètre par un autre
     *
     * @param nouveauCreateurIdLg
     * @param sessionIdLg
     * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
     * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
     */
    public void remplacerCreateurEntite ( Long nouveauCreateurIdLg, Long sessionIdLg )
    throws DaoTechniqueException, DaoFonctionnelleException;

} // interface SessionWebConfDao
