/*
 * Implements the site business service: listing and reading sites, creating, updating and deleting
 * them, and reassigning or denormalising their authors. Entities are mapped to SiteDto through the
 * Adapter. Author stubs on the DTOs are then replaced by full person records from the person
 * service. Creation and deletion also manage rights through the rights service and an images and
 * attachments directory on disk, named by site id under a root built from two configuration
 * properties. Deletion removes rights, contents, pages and the site row in that order, then
 * removes the directory. DAO exceptions are translated into functional or technical service
 * exceptions in the same way in every method.
 */
package org.valnorex.services.webboticely.business.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.valnorex.services.webboticely.business.SiteBusiness;
import org.valnorex.services.webboticely.business.reference.Business;
import org.valnorex.services.webboticely.dao.ContenuDao;
import org.valnorex.services.webboticely.dao.PageDao;
import org.valnorex.services.webboticely.dao.SiteDao;
import org.valnorex.services.webboticely.dao.filtre.SiteFiltre;
import org.valnorex.services.webboticely.dao.pojo.Site;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.services.webboticely.dto.SiteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PersonneSupprimeeDto;
import org.valnorex.socle.api.annuaire.util.ProfilUtils;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.business.transactions.ModuleTransactional;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

public class SiteBusinessImpl extends Business
                              implements SiteBusiness {

    private static final Logger LOGGER = Logger.getLogger(SiteBusinessImpl.class);

    // --------------------------------------------------
    // beans injectés
    // --------------------------------------------------

    private DroitsEtPermissionsBusiness droitsBusiness;

    /**
     * All collaborators are injected through the setters at the end of the class and are used
     * without null checks, so each must be set before a service method that uses it runs.
     * configAppli supplies the directory root used in both creation and deletion.
     */
    private PersonnePortailBusiness personneBusiness;

    private SiteDao                  siteDao;

    private ContenuDao               contenuDao;

    private PageDao                  pageDao;

    private Adapter                  adapter;

    private ConfigAppli              configAppli;

    // ------------------------------------------
    // services métiers publics
    // ------------------------------------------

    public List<SiteDto> getSiteDtoList(ConnexionDto connexionDto,
                                 SiteFiltre siteFiltre,
                                 Long nbMaxSite)
            throws ServiceTechniqueException,
                   ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getSiteDtoList.");
        try {
            // nbMaxSite is passed straight to the DAO along with the filter. A null or empty
            // result skips author enrichment and is returned as is.
            List<SiteDto> siteDtoList = adapter.mapToList(siteDao.getSiteList(connexionDto, siteFiltre, nbMaxSite), SiteDto.class);
            if ((siteDtoList != null) && (siteDtoList.size() > 0)) {
                // Collects the distinct person ids of all creators and modifiers so that the
                // person service is called once for the whole list. For example, creators 5, 5 and
                // 7 and modifiers 7 and null give the list [5, 7].
                List<Long> personneIdList = new ArrayList<Long>();
                for (SiteDto siteDto : siteDtoList) {
                    if ((siteDto.getCreateurDto() != null) && (siteDto.getCreateurDto().getPersonneId() != null)) {
                        if (! personneIdList.contains(siteDto.getCreateurDto().getPersonneId())) {
                            personneIdList.add(siteDto.getCreateurDto().getPersonneId());
                        }
                    }
                    if ((siteDto.getModificateurDto() != null) && (siteDto.getModificateurDto().getPersonneId() != null)) {
                        if (! personneIdList.contains(siteDto.getModificateurDto().getPersonneId())) {
                            personneIdList.add(siteDto.getModificateurDto().getPersonneId());
                        }
                    }
                }
                if (personneIdList.size() > 0) {
                    // The batch lookup is scoped by the current user's codePorteur. The
                    // connection's user is only read when at least one id was collected.
                    List<PersonneDto> personneDtoList = personneBusiness.getPersonneDtoList(personneIdList, connexionDto.getUserDto().getCodePorteurStr());
                    // transformation de la liste en map pour optimiser la recherche
                    HashMap<Long, PersonneDto> personneDtoMap = new HashMap<Long, PersonneDto>();
                    for (PersonneDto personneDto :personneDtoList) {
                        personneDtoMap.put(personneDto.getPersonneId(), personneDto);
                    }
                    // Each creator and modifier stub is replaced by the full person DTO when the
                    // lookup returned one. Ids that the person service did not return keep the
                    // stub mapped from the entity.
                    for (SiteDto siteDto : siteDtoList) {
                        if ((siteDto.getCreateurDto() != null) && (siteDto.getCreateurDto().getPersonneId() != null)) {
                            if (personneDtoMap.containsKey(siteDto.getCreateurDto().getPersonneId())) {
                                siteDto.setCreateurDto(personneDtoMap.get(siteDto.getCreateurDto().getPersonneId()));
                            }
                        }
                        if ((siteDto.getModificateurDto() != null) && (siteDto.getModificateurDto().getPersonneId() != null)) {
                            if (personneDtoMap.containsKey(siteDto.getModificateurDto().getPersonneId())) {
                                siteDto.setModificateurDto(personneDtoMap.get(siteDto.getModificateurDto().getPersonneId()));
                            }
                        }
                    }
                }
            }
            return siteDtoList;
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    public SiteDto getSiteDto(Long siteIdLg)
            throws ServiceTechniqueException,
                   ServiceFonctionnelleException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode getSiteDto.");
        }
        try {
            SiteDto siteDto = adapter.map(siteDao.getSite(siteIdLg), SiteDto.class);
            // Only the creator is enriched here, fetched one at a time with a null second
            // argument. The modifier keeps what the adapter mapped.
            if ((siteDto.getCreateurDto() != null) && (siteDto.getCreateurDto().getPersonneId() != null)) {
                siteDto.setCreateurDto(personneBusiness.getPersonneDto(siteDto.getCreateurDto().getPersonneId(), null));
            }
            return siteDto;
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    public List<SiteDto> getTousSiteDtoList()
            throws ServiceTechniqueException,
                   ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getSiteDto.");
        try {
            // Returns every site mapped to DTOs, with no filter, limit or author enrichment,
            // unlike getSiteDtoList.
            return adapter.mapToList(siteDao.getTousSiteList(), SiteDto.class);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @ModuleTransactional
    public void creerSiteDto(SiteDto siteDto,
                             ConnexionDto connexionDto,
                             String aContextPath,
                             String aRefererHeader)
                      throws ServiceTechniqueException,
                             ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode creerSiteDto.");
        try {
            // The site row is created first because the directory name and the rights both need
            // the id that the DAO assigns.
            Site site = adapter.map(siteDto, Site.class);
            siteDao.creerSite(site);

            // Creation du repertoire images pour le site
            String documentRoot = configAppli.getProprieteStr("CHEMIN_FICHIERS_COMMUN", "fmk-core-ent", null) + configAppli.getProprieteStr("CHEMIN_FICHIERS_RELATIF_APPLI");
            // The directory path is the common files path, then the application-relative path,
            // then a separator and the site id. supprimerSite rebuilds this same path, so both
            // must stay in step.
            File siteDir= new File(documentRoot + File.separator + site.getIdLg());
            // mkdirs also returns false when the directory already exists. Either way the failure
            // is only logged and site creation continues.
            if (! siteDir.mkdirs() ) {
                LOGGER.error("Cr\ufffdation du dossier images, pieces jointes pour le site ["+site.getIdLg()+"] ... KO");
            }

            // When an id was assigned, it is copied back to the caller's DTO. Creation rights on
            // the new site are then granted to the connected user, identified by user id, user
            // type and codePorteur.
            if (site.getIdLg() != null) {
                siteDto.setIdLg(site.getIdLg());
                droitsBusiness.ajouteDroitsPourCreationEntite(siteDto.getIdLg(),
                        connexionDto.getUserDto().getId(),
                        connexionDto.getUserDto().getTypeStr(),
                        connexionDto.getUserDto().getCodePorteurStr()
                );
            }

        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @ModuleTransactional
    public void modifierSiteDto(SiteDto siteDto)
            throws ServiceTechniqueException,
                   ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierSiteDto.");
        try {
            // This changes the caller's DTO. The archived modification-author field is cleared
            // before mapping, so the updated Site always carries null for it.
            siteDto.setAuteurModificationArchiveStr(null);
            siteDao.modifierSite(adapter.map(siteDto, Site.class));
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @ModuleTransactional
    public void supprimerSite(Long siteIdLg,
                              String aContextPath,
                              String aRefererHeader)
            throws ServiceTechniqueException,
                   ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerSite.");
        try {
            // Rights are removed first, then contents and pages by site id, and the site row last,
            // so dependent rows are gone before their site. All of these steps run in this
            // @ModuleTransactional method.
            droitsBusiness.supprimeDroitSurEntite(siteIdLg);
            contenuDao.supprimerContenuParSiteId(siteIdLg);
            pageDao.supprimerPageParSiteId(siteIdLg);
            siteDao.supprimerSite(siteIdLg);

            // suppression du dossier des images/pieces jointes du site

            String documentRoot = configAppli.getProprieteStr("CHEMIN_FICHIERS_COMMUN", "fmk-core-ent", null)
                    + configAppli.getProprieteStr("CHEMIN_FICHIERS_RELATIF_APPLI");
            File siteDossier= new File(documentRoot + File.separator + siteIdLg);
            // The directory is removed only after every database deletion has succeeded. Commons
            // IO returns quietly if the directory does not exist, and an IOException from a failed
            // delete reaches the generic catch and becomes a ServiceTechniqueException.
            FileUtils.deleteDirectory(siteDossier);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @ModuleTransactional
    public void denormaliserAuteurSite(Long utilisateurIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        try {
            // Looks the user up among deleted persons and joins all their profile lists with
            // commas. Through siteDao, this method writes only the modifier contributions.
            PersonneSupprimeeDto personneSupprimeeDto = personneBusiness.getPersonneSupprimeeFromId(utilisateurIdLg);
            if (personneSupprimeeDto != null) {
                // la personne supprimée est retrouvée : ses contributions sont dénormalisées avec ses profils
                Map<Long, List<String>> mapProfils = personneSupprimeeDto.getMapProfils();
                String tousLesProfilsStr = ProfilUtils.rassemblerListeProfilEnString(mapProfils, ",");
                siteDao.denormaliserAuteurContributionModificateur(utilisateurIdLg, tousLesProfilsStr);
            } else {
                // la personne est introuvable dans ou=supp, ou=personnes
                LOGGER.error("Erreur lors de la recuperation des profils de la personne uid=[" + utilisateurIdLg + "]");
                // A person who cannot be found is only logged. The method then returns normally
                // without changing any site.
                LOGGER.error("La personne uid=[" + utilisateurIdLg + "] n existe pas dans la branche ou=supp, ou=personnes");
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @ModuleTransactional
    public void remplacerCreateurSite(Long nouveauCreateurIdLg,
                                      Long siteIdLg)
            throws ServiceTechniqueException,
                              ServiceFonctionnelleException {
        try {
            // Replaces the site's creator with the new person id in one DAO call. Any failure,
            // functional or technical, is reported as a ServiceTechniqueException.
            siteDao.remplacerCreateurSite(nouveauCreateurIdLg, siteIdLg);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @ModuleTransactional
    public void traiterTransfertDroitsGestion(Long nouveauCreateurIdLg,
                                              Long siteIdLg)
            throws ServiceTechniqueException,
                   ServiceFonctionnelleException {
        try {
            // Transferring management rights currently amounts to replacing the creator. Because
            // remplacerCreateurSite already logs and wraps failures, a failure is logged twice and
            // reaches the caller wrapped twice in ServiceTechniqueException.
            remplacerCreateurSite(nouveauCreateurIdLg, siteIdLg);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    // ------------------------------------------
    // Injection des dépendances
    // ------------------------------------------

    public void setSiteDao(SiteDao siteDao) {
        // Setter used for dependency injection. Each setter replaces the collaborator that all
        // later service calls use.
        this.siteDao = siteDao;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDroitsBusiness(DroitsEtPermissionsBusiness droitsBusiness) {
        this.droitsBusiness = droitsBusiness;
    }

    public void setPersonneBusiness(PersonnePortailBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }

    public void setContenuDao(ContenuDao contenuDao) {
        this.contenuDao = contenuDao;
    }

    public void setPageDao(PageDao pageDao) {
        this.pageDao = pageDao;
    }

    public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }
}
