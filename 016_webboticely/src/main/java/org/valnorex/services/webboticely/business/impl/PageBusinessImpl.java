/*
 * Implements the page business service: each public method forwards to the page, content or person
 * services, converts between Page entities and PageDto objects through the injected Adapter, and
 * translates lower-layer exceptions into service exceptions. Reads return mapped DTOs. Creation
 * computes a display order before inserting and copies the generated id back into the caller's
 * DTO. Deletion removes a page's contents before the page itself. Denormalisation looks up a
 * deleted person and writes that person's joined profile string onto the page contributions they
 * created or modified.
 */
package org.valnorex.services.webboticely.business.impl;

import java.util.List;
import java.util.Map;

import org.valnorex.services.webboticely.business.PageBusiness;
import org.valnorex.services.webboticely.business.reference.Business;
import org.valnorex.services.webboticely.dao.ContenuDao;
import org.valnorex.services.webboticely.dao.PageDao;
import org.valnorex.services.webboticely.dao.filtre.PageFiltre;
import org.valnorex.services.webboticely.dao.pojo.Page;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.services.webboticely.dto.PageDto;
import org.valnorex.services.webboticely.utils.ConstantesBoticelyBack;
import org.valnorex.socle.api.annuaire.dto.PersonneSupprimeeDto;
import org.valnorex.socle.api.annuaire.util.ProfilUtils;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.business.transactions.ModuleTransactional;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

public class PageBusinessImpl extends Business
        implements PageBusiness {

    private static final Logger LOGGER = Logger.getLogger(PageBusinessImpl.class);

    // --------------------------------------------------
    // beans injectés
    // --------------------------------------------------

    private PersonnePortailBusiness personneBusiness;

    /**
     * The DAOs, adapter and person service are injected through the setters at the end of the
     * class. No method checks them for null, so all of them must be set before any service method
     * is called.
     */
    private PageDao                  pageDao;

    private ContenuDao               contenuDao;

    private Adapter                  adapter;

    // ------------------------------------------
    // services métiers publics
    // ------------------------------------------

    public List<PageDto> getPageDtoList(ConnexionDto connexionDto,
                                        PageFiltre pageFiltre)
        throws ServiceTechniqueException,
        ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getPageDtoList.");
        try {
            // The filter and the connection are passed unchanged to the DAO. The resulting Page
            // list is mapped element by element into PageDto, with no enrichment of authors.
            return adapter.mapToList(pageDao.getPageList(connexionDto, pageFiltre), PageDto.class);
        } catch (DaoFonctionnelleException dfe) {
            // In every method, a functional DAO error keeps its error code and message, but the
            // DAO exception is not attached as the cause. Technical DAO errors keep it as the
            // cause. The specific catches must stay before the generic Exception catch, which
            // turns anything else, including runtime errors, into a technical exception.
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

    public PageDto getPageDto(Long pageIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getPageDto.");
        try {
            // Returns the plain page as loaded by pageDao.getPage. getPageCompletDto below differs
            // only in calling getPageComplet, so callers choose the variant by which DAO query
            // they need.
            return adapter.map(pageDao.getPage(pageIdLg), PageDto.class);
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

    public PageDto getPageCompletDto(Long pageIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getPageCompletDto.");
        try {
            return adapter.map(pageDao.getPageComplet(pageIdLg), PageDto.class);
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
    public void creerPageDto(PageDto pageDto)
                      throws ServiceTechniqueException,
                             ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode creerPageDto.");
        try {
            // The DTO is mapped first because both the order lookup and the insert work on the
            // entity, not on the DTO.
            Page page = adapter.map(pageDto, Page.class);
            // récupérer le max des ordres et y ajouter l'incrément, sinon partir de l'ordre initial
            Long  ordreMaxLg = pageDao.getOrdreMax(page);
            // The new page goes after the current highest order. For example, if getOrdreMax
            // returns 30, the page gets 30 + ORDRE_INCREMENT. When the DAO returns null, as for a
            // first page, the order starts at ORDRE_START.
            if (ordreMaxLg != null) {
                page.setOrdreLg(ordreMaxLg + ConstantesBoticelyBack.ORDRE_INCREMENT);
            } else {
                page.setOrdreLg(ConstantesBoticelyBack.ORDRE_START);
            }
            pageDao.creerPage(page);
            // The id is only known after creerPage and only on the entity, so it is copied back
            // onto the caller's DTO. This is how callers learn the new id; if the DAO set none,
            // the DTO's id is left as it was.
            if (page.getIdLg() != null) {
                pageDto.setIdLg(page.getIdLg());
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
    public void modifierPageDto(PageDto pageDto)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierPageDto.");
        try {
            // This mutates the caller's DTO. The archived modification-author field is cleared
            // before mapping, so the Page sent to modifierPage always carries null for it.
            pageDto.setAuteurModificationArchiveStr(null);
            pageDao.modifierPage(adapter.map(pageDto, Page.class));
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
    public void supprimerPage(Long pageIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerPage.");
        try {
            // Contents attached to the page id are deleted before the page row, so no content is
            // left pointing at a removed page. Both deletions run inside this @ModuleTransactional
            // method.
            contenuDao.supprimerContenuParPageId(pageIdLg);
            pageDao.supprimerPage(pageIdLg);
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

    public boolean isPersonnePresente(Long personneId) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            LOGGER.debug("entree dans la methode");
            // This is a pure delegation to the person service. Service exceptions it throws are
            // logged and rethrown unchanged, while any other exception is wrapped as technical.
            return personneBusiness.isPersonnePresente(personneId);
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste){
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @ModuleTransactional
    public void denormaliserAuteurContributionPage(Long utilisateurIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        try {

            // Looks the user up among deleted persons. Only a person found there gets their
            // contributions rewritten.
            PersonneSupprimeeDto personneSupprimeeDto = personneBusiness.getPersonneSupprimeeFromId(utilisateurIdLg);

            if (personneSupprimeeDto != null) {
                // la personne supprimée est retrouvée : ses contributions sont dénormalisées avec ses profils
                Map<Long, List<String>> mapProfils    = personneSupprimeeDto.getMapProfils();
                // All profile lists in the map are joined into a single comma-separated string.
                // The same string is written to both the creator and the modifier contributions.
                String                  tousLesProfils = ProfilUtils.rassemblerListeProfilEnString(mapProfils, ",");
                pageDao.denormaliserAuteurContributionCreateur(utilisateurIdLg, tousLesProfils);
                pageDao.denormaliserAuteurContributionModificateur(utilisateurIdLg, tousLesProfils);
            } else {
                // la personne est introuvable dans ou=supp, ou=personnes
                LOGGER.error("Erreur lors de la recuperation des profils de la personne uid=[" + utilisateurIdLg + "]");
                // When the person is not found, the method only logs these two errors and returns
                // normally. No exception is thrown and no page is touched.
                LOGGER.error("La personne uid=[" + utilisateurIdLg + "] n existe pas dans la branche ou=supp, ou=personnes");
            }
        } catch (Exception e) {
            // Every failure here, including functional service exceptions, is reported to the
            // caller as a ServiceTechniqueException.
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    // ------------------------------------------
    // Injection des dépendances
    // ------------------------------------------

    public void setPageDao(PageDao pageDao) {
        // Setter used for dependency injection. Each setter simply replaces the reference used by
        // all later calls.
        this.pageDao = pageDao;
    }

    public void setContenuDao(ContenuDao contenuDao) {
        this.contenuDao = contenuDao;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setPersonneBusiness(PersonnePortailBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }
}
