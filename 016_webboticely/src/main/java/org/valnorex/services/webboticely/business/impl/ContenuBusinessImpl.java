/*
 * Service layer for Contenu records. Each method reads or writes entities through the injected
 * ContenuDao and uses the Adapter to map between Contenu entities and ContenuDto objects. Every
 * method except the denormalisation one translates failures the same way: a functional DAO error
 * becomes a ServiceFonctionnelleException carrying its error code, and a technical DAO error or
 * any other exception becomes a ServiceTechniqueException. Display order lives in ordreLg:
 * creation appends after the current maximum, and reordering swaps two values. The three
 * collaborators arrive through setters and must be set before the methods that use them are
 * called.
 */
package org.valnorex.services.webboticely.business.impl;

import java.util.List;
import java.util.Map;

import org.valnorex.services.webboticely.business.ContenuBusiness;
import org.valnorex.services.webboticely.business.reference.Business;
import org.valnorex.services.webboticely.dao.ContenuDao;
import org.valnorex.services.webboticely.dao.filtre.ContenuFiltre;
import org.valnorex.services.webboticely.dao.pojo.Contenu;
import org.valnorex.services.webboticely.dto.ContenuDto;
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

/**
 * Implementation Business du Data Access Object associé à l'entité [Contenu].
 *
 * @see org.valnorex.services.webboticely.business.ContenuBusiness
 */
public class ContenuBusinessImpl extends Business implements ContenuBusiness
{

  private final static Logger LOGGER = Logger.getLogger(ContenuBusinessImpl.class);
  /**
   * Used only by denormaliserAuteurContributionContenu, to look up a deleted person's profiles.
   */
  private PersonnePortailBusiness personneBusiness;
  private ContenuDao contenuDao;
  /**
   * Converts between Contenu entities and ContenuDto objects, single items with map and lists with
   * mapToList.
   */
  private Adapter            adapter;

  /**
   * Maps each entity the DAO returns for the filter to a DTO and returns them as a list.
   */
  public List<ContenuDto> getContenuDtoList(ContenuFiltre contenuFiltre) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getContenuDtoList.");

    try
    {
      return adapter.mapToList(contenuDao.getContenuList(contenuFiltre), ContenuDto.class);
    }
    catch (DaoFonctionnelleException dfe)
    {
      // Functional DAO errors are logged at info level and rethrown as functional service errors
      // that keep the DAO error code, so callers can tell a business refusal from a technical
      // fault.
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
    }
    catch (DaoTechniqueException dte)
    {
      // Technical DAO errors keep the original exception as their cause.
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    }
    catch (Exception e)
    {
      // Any other exception, such as a runtime error from the adapter, is logged with its stack
      // trace and wrapped as technical. This catch must stay last, because Java rejects a catch
      // that an earlier, broader one makes unreachable.
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Fetches one entity by id and maps it to a DTO, with the same error translation as the list
   * method.
   */
  public ContenuDto getContenuDto(Long contenuIdLg) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getContenuDto.");

    try
    {
      return adapter.map(contenuDao.getContenu(contenuIdLg), ContenuDto.class);

    }
    catch (DaoFonctionnelleException dfe)
    {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
    }
    catch (DaoTechniqueException dte)
    {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Swaps the ordreLg values of the content identified by the DTO's id and the content identified
   * by contenuImpacteId; for example, orders 2 and 5 become 5 and 2. Only the DTO's id is read.
   * When contenuImpacteId is null no write is made, although the first content is still loaded.
   */
  @ModuleTransactional
  public void modifierOrdreContenu(ContenuDto contenuDto, Long contenuImpacteId) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierOrdreContenu.");

    try
    {
      Contenu contenu = contenuDao.getContenu(contenuDto.getIdLg());

      if (contenuImpacteId != null)
      {
        Contenu contenuImpacte = contenuDao.getContenu(contenuImpacteId);

        // The impacted content's order is saved first because the next line overwrites it.
        Long ordreImpacteLg = contenuImpacte.getOrdreLg();
        contenuImpacte.setOrdreLg(contenu.getOrdreLg());
        // The archived modifier author is cleared on both entities before each update, as
        // modifierContenuDto also does.
        contenuImpacte.setAuteurModificationArchiveStr(null);
        // The two updates are separate DAO calls, so if the second one fails, the first has
        // already been issued within this annotated call.
        contenuDao.modifierContenu(contenuImpacte);

        contenu.setOrdreLg(ordreImpacteLg);
        contenu.setAuteurModificationArchiveStr(null);
        contenuDao.modifierContenu(contenu);

      }

    }
    catch (DaoFonctionnelleException dfe)
    {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
    }
    catch (DaoTechniqueException dte)
    {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }


  /**
   * Maps the single entity that the DAO selects from the filter by order.
   */
  public ContenuDto getContenuParOrdreDto(ContenuFiltre contenuFiltre) throws ServiceFonctionnelleException, ServiceTechniqueException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getContenuParOrdreDto.");

    try
    {


      return adapter.map(contenuDao.getContenuParOrdreDto(contenuFiltre), ContenuDto.class);
    }
    catch (DaoFonctionnelleException dfe)
    {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
    }

    catch (DaoTechniqueException dte)
    {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    }

    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }

  /**
   * Creates a content placed after all existing ones. Its ordreLg is the DAO's current maximum
   * plus ORDRE_INCREMENT, or ORDRE_START when the DAO returns null; for example, a maximum of 30
   * gives 30 + ORDRE_INCREMENT.
   */
  @ModuleTransactional
  public void creerContenuDto(ContenuDto contenuDto) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode creerContenuDto.");

    try
    {
      Contenu contenu = adapter.map(contenuDto, Contenu.class);

      Long ordreMaxLg = contenuDao.getOrdreMax(contenu);

      if( ordreMaxLg != null)
      {
        contenu.setOrdreLg(ordreMaxLg + ConstantesBoticelyBack.ORDRE_INCREMENT);
      }
      else
      {
        contenu.setOrdreLg(ConstantesBoticelyBack.ORDRE_START);
      }

      contenuDao.creerContenu(contenu);

      // When the DAO sets a generated id on the entity, that id is copied back into the caller's
      // DTO. The computed ordreLg is not copied back.
      if (contenu.getIdLg() != null)
      {
        contenuDto.setIdLg(contenu.getIdLg());

      }

    }
    catch (DaoFonctionnelleException dfe)
    {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
    }
    catch (DaoTechniqueException dte)
    {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }

  /**
   * Mutates the caller's DTO, whose auteurModificationArchiveStr is null after this call, before
   * the DTO is mapped to an entity and saved.
   */
  @ModuleTransactional
  public void modifierContenuDto(ContenuDto contenuDto) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierContenuDto.");

    try
    {

      // Le "auteurModificationArchiveStr" est remis à null avant la modification
      contenuDto.setAuteurModificationArchiveStr(null);
      contenuDao.modifierContenu(adapter.map(contenuDto, Contenu.class));

    }

    catch (DaoFonctionnelleException dfe)
    {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
    }
    catch (DaoTechniqueException dte)
    {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Deletes by id only. The ordreLg values of the remaining contents are left unchanged, so gaps
   * can appear in the sequence.
   */
  @ModuleTransactional
  public void supprimerContenu(Long contenuIdLg) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerContenu.");

    try
    {
      contenuDao.supprimerContenu(contenuIdLg);
    }

    catch (DaoFonctionnelleException dfe)
    {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
    }
    catch (DaoTechniqueException dte)
    {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Looks up the deleted person for utilisateurIdLg, joins their profiles with a comma through
   * ProfilUtils, and passes that string to the DAO for both creator and modifier contributions.
   * When no deleted person is found, it only logs two errors and returns normally. Every
   * exception, including DAO functional ones, is wrapped as a ServiceTechniqueException.
   */
  @ModuleTransactional
  public void denormaliserAuteurContributionContenu (Long utilisateurIdLg) throws ServiceTechniqueException,
          ServiceFonctionnelleException
  {
    try
    {
       PersonneSupprimeeDto personneSupprimeeDto =  personneBusiness.getPersonneSupprimeeFromId(utilisateurIdLg);
       if (personneSupprimeeDto != null)
       {
         Map<Long, List<String>> mapProfils = personneSupprimeeDto.getMapProfils();
         String tousLesProfils = ProfilUtils.rassemblerListeProfilEnString(mapProfils, ",");
         contenuDao.denormaliserAuteurContributionCreateur(utilisateurIdLg, tousLesProfils);
         contenuDao.denormaliserAuteurContributionModificateur(utilisateurIdLg, tousLesProfils);
       }
       else
       {
         LOGGER.error("Erreur lors de la recuperation des profils de la personne uid=[" + utilisateurIdLg + "]");
         LOGGER.error("La personne uid=[" + utilisateurIdLg + "] n existe pas dans la branche ou=supp, ou=personnes");
       }

    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  //SET
  public void setContenuDao(ContenuDao contenuDao)
  {
    this.contenuDao = contenuDao;
  }

  public void setAdapter(Adapter adapter)
  {
    this.adapter = adapter;
  }

  public void setPersonneBusiness(PersonnePortailBusiness personneBusiness)
  {
    // Until this is set, denormaliserAuteurContributionContenu fails with a wrapped technical
    // exception.
    this.personneBusiness = personneBusiness;
  }
}
