/*
 * Service layer for Modele records. Methods read and write through the injected ModeleDao and map
 * between Modele entities and ModeleDto objects with the Adapter. The read, create, update and
 * delete methods translate failures the same way: functional DAO errors become
 * ServiceFonctionnelleException with their error code, and anything else becomes
 * ServiceTechniqueException. A separate method builds a person's distinct profile labels into one
 * string and hands it to the DAO to denormalise contribution authors. Dependencies arrive through
 * setters.
 */
package org.valnorex.services.webboticely.business.impl;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.valnorex.services.webboticely.business.ModeleBusiness;
import org.valnorex.services.webboticely.business.reference.Business;
import org.valnorex.services.webboticely.dao.ModeleDao;
import org.valnorex.services.webboticely.dao.filtre.ModeleFiltre;
import org.valnorex.services.webboticely.dao.pojo.Modele;
import org.valnorex.services.webboticely.dto.ModeleDto;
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

/**
 * Implementation Business du Data Access Object associé à l'entité [Modele].
 *
 * @see org.valnorex.services.webboticely.business.ModeleBusiness
 */
public class ModeleBusinessImpl extends Business implements ModeleBusiness
{

  private final static Logger LOGGER = Logger.getLogger(ModeleBusinessImpl.class);
  /**
   * Used only to load the person and their profiles in denormaliserAuteurContributionDto.
   */
  private PersonnePortailBusiness personneBusiness;
  private ModeleDao modeleDao;
  private Adapter            adapter;

  public List<ModeleDto> getModeleDtoList(ModeleFiltre modeleFiltre) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getModeleDtoList.");

    try
    {
      // Maps the filtered entities to DTOs. Functional DAO errors keep their code, while technical
      // and other errors become technical service errors with the cause attached.
      return adapter.mapToList(modeleDao.getModeleList(modeleFiltre), ModeleDto.class);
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

  public ModeleDto getModeleDto(Long modeleIdLg) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getModeleDto.");

    try
    {
      // Fetches one entity by id and returns its mapped DTO.
      return adapter.map(modeleDao.getModele(modeleIdLg), ModeleDto.class);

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
   * No order value is computed here. The entity is inserted as mapped, and if the DAO sets a
   * generated id, that id is copied back into the caller's DTO.
   */
  @ModuleTransactional
  public void creerModeleDto(ModeleDto modeleDto) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode creerModeleDto.");

    try
    {
      Modele modele = adapter.map(modeleDto, Modele.class);
      modeleDao.creerModele(modele);

      if (modele.getIdLg() != null)
      {
        modeleDto.setIdLg(modele.getIdLg());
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

  @ModuleTransactional
  public void modifierModeleDto(ModeleDto modeleDto) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierModeleDto.");

    try
    {

      // Maps the whole DTO and saves it, taking each field as the DTO holds it; no field is
      // cleared first.
      modeleDao.modifierModele(adapter.map(modeleDto, Modele.class));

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

  @ModuleTransactional
  public void supprimerModele(Long modeleIdLg) throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerModele.");

    try
    {
      // Deletes by id; a DAO functional error comes back as a functional service error.
      modeleDao.supprimerModele(modeleIdLg);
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
   * Builds a string of the person's distinct profile labels and writes it as the denormalised
   * author for both creator and modifier contributions. Any failure, whether a DAO functional
   * error or a missing person or profile, reaches the single catch and is rethrown as a
   * ServiceTechniqueException.
   */
  @ModuleTransactional
  public void denormaliserAuteurContributionDto (Long utilisateurIdLg) throws ServiceTechniqueException,
          ServiceFonctionnelleException
  {
    try
    {
      // Keyed by label so that duplicates collapse; for example, profiles A, B, A give the keys A
      // and B.
      HashMap<String,String> map = new HashMap<>();
      //Recherche pour une Personne donnée l'ensemble des dtos Profil portés par cette personne.
      PersonneDto personneDto = personneBusiness.getPersonneDto(utilisateurIdLg, null);
      List<RelPersonneProfilDto> relPersonneProfilDtoList = personneDto.getRelPersonneProfilDtoList();
      //Itération sur les profils/RelPersonneProfilDtoList de cette personne
      for (RelPersonneProfilDto relPersonneProfilDto : relPersonneProfilDtoList)
      {
        String profil = relPersonneProfilDto.getProfilEnum().getProfilStr();//Recuperation du libellé du profil
        map.put(profil,profil);
        // A chaque itération, on ajoute le profil dans une Map l'ensemble des profils de la personne
        // les profils retenus doivent être unique donc on utilise la map pour ne pas avoir à gérer l'unicité
      }
      //Puis l'on réalise un string a partir de cette map
      String tousLesProfils = "";
      // HashMap values come in no fixed order, so the order of labels in the result can differ for
      // the same set of profiles.
      Collection<String> collectionProfils = map.values();
      for (String profil : collectionProfils)
      {
        // The separator goes only between labels, so A then B gives A, B. No profiles give an
        // empty string, which is still passed to the DAO.
        tousLesProfils += tousLesProfils.isEmpty() ? profil : ", " + profil;
      }

      // The same value is written for both the creator and modifier roles, and here the labels are
      // separated by a comma and a space.
      modeleDao.denormaliserAuteurContributionCreateur( utilisateurIdLg, tousLesProfils );
      modeleDao.denormaliserAuteurContributionModificateur( utilisateurIdLg, tousLesProfils);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  //SET
  public void setModeleDao(ModeleDao modeleDao)
  {
    this.modeleDao = modeleDao;
  }

  public void setAdapter(Adapter adapter)
  {
    this.adapter = adapter;
  }

  public void setPersonneBusiness(PersonnePortailBusiness personneBusiness)
  {
    // Must be set before denormaliserAuteurContributionDto is called.
    this.personneBusiness = personneBusiness;
  }
}
