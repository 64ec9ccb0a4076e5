/*
 * Reads, creates, updates and deletes zones by converting between ZoneDto and the Zone entity with
 * the injected Adapter and leaving storage to the injected ZoneDao. The three write methods and
 * the denormalisation carry @ModuleTransactional. All methods but the author denormalisation
 * handle DAO failures the same way: functional errors become ServiceFonctionnelleException with
 * their error code, and technical and unexpected ones become ServiceTechniqueException with the
 * cause attached. The denormalisation reads a person through PersonnePortailBusiness, builds a
 * profile list from it, and writes that list through the DAO.
 */
package org.valnorex.services.webboticely.business.impl;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.valnorex.services.webboticely.business.ZoneBusiness;
import org.valnorex.services.webboticely.business.reference.Business;
import org.valnorex.services.webboticely.dao.ZoneDao;
import org.valnorex.services.webboticely.dao.filtre.ZoneFiltre;
import org.valnorex.services.webboticely.dao.pojo.Zone;
import org.valnorex.services.webboticely.dto.ZoneDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.business.transactions.ModuleTransactional;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

public class ZoneBusinessImpl extends Business implements ZoneBusiness {

    private static final Logger LOGGER =
            Logger.getLogger(ZoneBusinessImpl.class);

    /**
     * Source of the person and profile relations, used only by denormaliserAuteurContributionDto.
     */
    private PersonnePortailBusiness personneBusiness;

    private ZoneDao zoneDao;
    private Adapter adapter;

    /**
     * @inheritDoc
     */
    @Override
    public List<ZoneDto> getZoneDtoList(ZoneFiltre zoneFiltre)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getZoneDtoList.");
        try {
            return adapter.mapToList(zoneDao.getZoneList(zoneFiltre), ZoneDto.class);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(),
                    dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public ZoneDto getZoneDto(Long zoneIdLg) throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getZoneDto.");
        try {
            return adapter.map(zoneDao.getZone(zoneIdLg), ZoneDto.class);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(),
                    dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    @ModuleTransactional
    public void creerZoneDto(ZoneDto zoneDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode creerZoneDto.");
        try {
            // The DAO receives the mapped entity, not the DTO, so an identifier it assigns has to
            // be read back from the entity.
            Zone zone = adapter.map(zoneDto, Zone.class);
            zoneDao.creerZone(zone);
            // Copies the identifier back so the caller's DTO carries it after creation; when the
            // entity's id is still null, the DTO keeps its previous id.
            if (zone.getIdLg() != null) {
                zoneDto.setIdLg(zone.getIdLg());
            }
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(),
                    dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    @ModuleTransactional
    public void modifierZoneDto(ZoneDto zoneDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierZoneDto.");
        try {
            // Unlike creation, nothing is copied back to the DTO after the update.
            zoneDao.modifierZone(adapter.map(zoneDto, Zone.class));
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(),
                    dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    @ModuleTransactional
    public void supprimerZone(Long zoneIdLg)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerZone.");
        try {
            zoneDao.supprimerZone(zoneIdLg);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(),
                    dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    @ModuleTransactional
    public void denormaliserAuteurContributionDto(Long utilisateurIdLg)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // Keys and values are the same profile string, so a profile held through several
            // relations is stored once; for relations A, A, B the map ends with two entries.
            HashMap<String, String> map = new HashMap<String, String>();
            // A null person, relation list or profile enum raises a NullPointerException, which
            // the catch below reports as a technical error.
            PersonneDto personneDto = personneBusiness.getPersonneDto(utilisateurIdLg, null);
            List<RelPersonneProfilDto> relPersonneProfilDtoList = personneDto.getRelPersonneProfilDtoList();
            for (RelPersonneProfilDto relPersonneProfilDto : relPersonneProfilDtoList) {
                String profil = relPersonneProfilDto.getProfilEnum().getProfilStr();
                map.put(profil, profil);
            }
            // Joins the distinct profiles with a comma and a space: for values A then B the loop
            // gives A, then A, B. HashMap gives no iteration order, so the order of profiles in
            // the string is not fixed, and with no relations an empty profile string is written.
            String tousLesProfils = "";
            Collection<String> collectionProfils = map.values();
            for(String profil : collectionProfils) {
                tousLesProfils += tousLesProfils.isEmpty() ? profil : ", " + profil;
            }
            // The same profile string is written for the user both as creator and as modifier, in
            // that order, within one call.
            zoneDao.denormaliserAuteurContributionCreateur(utilisateurIdLg, tousLesProfils);
            zoneDao.denormaliserAuteurContributionModificateur(utilisateurIdLg, tousLesProfils);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Setter
     *
     * @param zoneDao zoneDao
     */
    public void setZoneDao(ZoneDao zoneDao) {
        // Collaborators are wired only through these setters and none is checked for null, so an
        // unset one fails at first use with a NullPointerException wrapped as a
        // ServiceTechniqueException.
        this.zoneDao = zoneDao;
    }

    /**
     * Setter
     *
     * @param adapter adapter
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setPersonneBusiness(PersonnePortailBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }
}
