package org.valnorex.services.webboticely.dao;

import java.util.List;

import org.valnorex.services.webboticely.dao.filtre.ZoneFiltre;
import org.valnorex.services.webboticely.dao.pojo.Zone;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Data access for zones. The service layer relies on creerZone to set the identifier on the Zone
 * it receives when one is generated.
 */
public interface ZoneDao {

    /**
     * Retourne la liste des zones correspondant au filtre
     *
     * @param zoneFiltre parametre de filtre
     * @return une liste de zones
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public List<Zone> getZoneList(ZoneFiltre zoneFiltre)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Retourne la zone associe.
     *
     * @param zoneIdLg id de la zone
     * @return la zone
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public Zone getZone(Long zoneIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Cree une zone.
     *
     * @param zone la zone
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void creerZone(Zone zone)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Modifie une zone.
     *
     * @param zone la zone
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void modifierZone(Zone zone)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Supprime une zone.
     *
     * @param zoneIdLg identifiant unique
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void supprimerZone(Long zoneIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Stores the user's profile text on zones the user created.
     */
    public void denormaliserAuteurContributionCreateur(Long utilisateurIdLg, String tousLesProfils)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Stores the user's profile text on zones the user last modified.
     */
    public void denormaliserAuteurContributionModificateur(Long utilisateurIdLg, String tousLesProfils)
            throws DaoTechniqueException, DaoFonctionnelleException;
}
