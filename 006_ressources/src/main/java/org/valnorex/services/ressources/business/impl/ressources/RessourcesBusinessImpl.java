/*
 * Business service that creates, updates, reads and deletes resource types and resources. It calls
 * the DAOs and the rights, reservation and establishment services, and converts between
 * persistence objects and DTOs through the injected Adapter. Creation takes an id from a DAO
 * sequence, writes it into the caller's DTO, inserts the mapped row and then records creator
 * rights. Deletion removes dependent rows before the main row. The single-step methods convert
 * failures the same way: functional DAO errors become ServiceFonctionnelleException with their
 * error code, and technical or any other errors become ServiceTechniqueException. The two
 * factorised methods chain a save with rights updates on the same DTO, so they rely on the save
 * having filled its id first.
 */
package org.valnorex.services.ressources.business.impl.ressources;

import java.util.List;

import org.valnorex.services.ressources.business.reference.Business;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dao.pojo.ressources.Ressource;
import org.valnorex.services.ressources.dao.pojo.ressources.TypeRessources;
import org.valnorex.services.ressources.dao.ressources.DroitsDao;
import org.valnorex.services.ressources.dao.ressources.ReservationsDao;
import org.valnorex.services.ressources.dao.ressources.RessourcesDao;
import org.valnorex.services.ressources.dao.ressources.TypesRessourcesDao;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.business.transactions.ModuleTransactional;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Impl de RessourcesBusiness
 *
 */
public class RessourcesBusinessImpl extends Business implements RessourcesBusiness
{

  private static final Logger LOGGER = Logger
      .getLogger(RessourcesBusinessImpl.class);

  /**
   * The collaborators below are set through the public setters, not a constructor. Each must be
   * set before a service method uses it; otherwise the NullPointerException is caught by the
   * generic clause and rethrown as a ServiceTechniqueException.
   */
  private DroitsBusiness droitsBusiness;

  private ReservationBusiness reservationBusiness;

  private EtablissementPortailBusiness etablissementPortailBusiness;

  private ReservationsDao reservationsDao;

  private RessourcesDao ressourcesDao;

  private DroitsDao droitsDao;

  private TypesRessourcesDao typesRessourcesDao;

  private Adapter adapter;

  public void setReservationBusiness(ReservationBusiness reservationBusiness)
  {
    this.reservationBusiness = reservationBusiness;
  }

  @ModuleTransactional
  public Long enregistrerTypeRessource(TypeRessourcesDto typeRessource) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    LOGGER.debug("Entree enregistrerTypeRessource");
    try {
      // The id is taken first, but it is written into the DTO only after the establishment check,
      // just before the insert. It is then returned so callers can refer to the new type.
      Long typeRessourceId = typesRessourcesDao.getNextVal();

        EtablissementDto etablissementDto = etablissementPortailBusiness.
            getEtablissementDto(typeRessource.getEtablissementIdLng());

        // Le type de ressource est enregistre dans la structure de rattachement si elle existe
        if (etablissementDto.getStructureRattachementFct() != null) {
        // Example: a type submitted for establishment 12 whose structure de rattachement is 5 is
        // stored under 5 with the cite-scolaire flag set. When that field is null, the submitted
        // establishment is kept and the flag is not touched.
        typeRessource
                .setEtablissementIdLng(etablissementDto.getStructureRattachementFct());
            typeRessource.setIsCiteScolaireBln(true);
        }

        // The id goes on the caller's own DTO. enregistrerTypeRessourceFactorise then passes this
        // same object to the rights calls, so they see the id and any moved establishment.
        typeRessource.setIdLng(typeRessourceId);
        typesRessourcesDao.insertTypeRessources(adapter.
            map(typeRessource, TypeRessources.class));
      return typeRessourceId;
    } catch (DaoFonctionnelleException dfe) {
      // Functional DAO errors are logged at info level and rethrown with their error code kept;
      // technical ones keep the original cause. The generic Exception clause comes last and turns
      // any other failure, such as a null establishment returned by the lookup above, into a
      // technical error.
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  @ModuleTransactional
  public void modifierTypeRessource(TypeRessourcesDto typeRessource) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    LOGGER.debug("Entree modifierTypeRessource");
    try {
      // The DTO is mapped and updated as given. Unlike creation, there is no structure de
      // rattachement redirect and no id is assigned, so the row targeted is whatever the mapped
      // object identifies.
      typesRessourcesDao.updateTypeRessources(adapter.map(
          typeRessource, TypeRessources.class));
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  public List<TypeRessourcesDto> getTypeRessourcesByDernierValidateurId(
      Long personneId) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    try {
      // The DAO's types for this last validator are mapped directly to DTOs, with no extra
      // filtering or enrichment.
      return adapter.mapToList(typesRessourcesDao.
          getTypeRessourcesByDernierValidateurId(personneId),
          TypeRessourcesDto.class);
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  @ModuleTransactional
  public void supprimerTypeRessource(Long typeRessourceId) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    LOGGER.debug("Entree supprimerTypeRessource");
    try {
      // Rows that refer to the type or to its resources go first: reservations, resource
      // validators, the resources themselves, then the type's rights and validators. The type row
      // is deleted last, after everything that points at it.
      reservationsDao.deleteReservationParTypeRessource(typeRessourceId);
      droitsDao.deleteValideurRessourceByTypeId(typeRessourceId);
      ressourcesDao.deleteRessourceByTypeId(typeRessourceId);
      droitsDao.deleteDroitTypeByTypeId(typeRessourceId);
      droitsDao.deleteValideurTypeByTypeId(typeRessourceId);
      typesRessourcesDao.deleteTypeRessources(typeRessourceId);
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  @ModuleTransactional
  public Long enregistrerRessource(RessourceDto ressourceDto,
      Long createurId) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    LOGGER.debug("Entree enregistrerRessource");
    try {
      // Same pattern as type creation: the sequence value is set on the DTO before mapping, so the
      // inserted row and the returned id match.
      Long ressourceId = ressourcesDao.getNextVal();
      ressourceDto.setIdLng(ressourceId);
      // A missing maximum reservation length is stored as 0 instead of null; modifierRessource
      // applies the same default.
      if (ressourceDto.getResaNbJourMax() == null) {
        ressourceDto.setResaNbJourMax(new Integer(0));
      }
      ressourcesDao.insertRessource(
          adapter.map(ressourceDto, Ressource.class));
      // Creator rights are added only after the insert, from the DTO that now carries the new id.
      // If this call fails, the insert has already been issued.
      droitsBusiness.ajouterCreateurRessource(ressourceDto, createurId);
      return ressourceId;
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  @ModuleTransactional
  public void modifierRessource(RessourceDto ressource) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    LOGGER.debug("Entree modifierRessource");
    try {
      // A resource marked out of service has its reservations removed through ReservationBusiness
      // before the update is written. Clearing the flag later does not bring those reservations
      // back.
      if (ressource.getHorsService()) {
        reservationBusiness.supprimerReservationParRessourceHS(ressource);
      }
      if (ressource.getResaNbJourMax() == null) {
        ressource.setResaNbJourMax(new Integer(0));
      }
      // The default for the maximum reservation length must be set before mapping, because the
      // mapped Ressource is what gets persisted.
      ressourcesDao
          .updateRessource(adapter.map(ressource, Ressource.class));
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  public List<RessourceDto> getRessourcesByDernierValidateurId(
      Long personneId) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    try {
      // Resources for this last validator, mapped to DTOs without further processing.
      return adapter.mapToList(
          ressourcesDao.getRessourceByDernierValidateurId(personneId),
          RessourceDto.class);
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  @ModuleTransactional
  public void supprimerRessource(Long ressourceId) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    LOGGER.debug("Entree modifierRessource");
    try {
      // The resource's reservations and validator links are deleted before the resource row. No
      // other rights cleanup is called for a single resource, unlike supprimerTypeRessource.
      reservationsDao.deleteReservationParRessource(ressourceId);
      droitsDao.deleteValideurRessourceByRessourceId(ressourceId);
      ressourcesDao.deleteRessourceById(ressourceId);
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  public RessourceDto getRessourceDtoById(Long ressourceId) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    try {
      // A single lookup mapped to a DTO, without the profile and establishment-name enrichment
      // that getTypeRessourcesDtoById adds for types.
      return adapter.map(ressourcesDao.
          getRessourceById(ressourceId), RessourceDto.class);
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  public List<RessourceDto> getRessourcesDtoListByEtablissement(Long etablissementId) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    try {
      // Filtering by establishment is done entirely in the DAO; this layer only maps the result.
      return adapter
          .mapToList(ressourcesDao.getRessourcesListByEtablissement(
              etablissementId),
              RessourceDto.class);

    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  public List<RessourceDto> getRessourcesDtoListByType(Long ressourceTypeId) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    try {
      LOGGER.debug("Entree getRessourcesDtoListByType");
      // Resources of one type, as the DAO returns them, mapped to DTOs.
      return adapter
          .mapToList(ressourcesDao.getRessourcesListByType(ressourceTypeId),
              RessourceDto.class);

    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  public List<TypeRessourcesDto> getTypesRessourcesDtoListByEtablissement(Long etablissementId) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    try {
      LOGGER.debug("Entree getTypesRessourcesDtoListByEtablissement");
      // Only the types stored under this establishment id are returned. Types that creation moved
      // to a structure de rattachement are stored under that structure's id instead.
      return adapter.mapToList(typesRessourcesDao.
              getTypesRessourcesListByEtablissement(etablissementId),
          TypeRessourcesDto.class);
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  @Override
  public List<TypeRessourcesDto> getTypesRessourcesDtoListByProfil(
      Long etablissementId, List<ProfilEnum> profilsList)
      throws ServiceFonctionnelleException, ServiceTechniqueException
  {
    try {
      LOGGER.debug("Entree getTypesRessourcesDtoListByEtablissement");
      // The profile list is passed straight to the DAO, which does the profile filtering; the
      // result is only mapped here.
      return adapter.mapToList(typesRessourcesDao.
          getTypesRessourcesListByProfil(etablissementId, profilsList),
          TypeRessourcesDto.class);
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  public TypeRessourcesDto getTypeRessourcesDtoById(
      Long typeRessourceId) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    try {
      LOGGER.debug("Entree getTypeRessourcesDtoById");
      TypeRessourcesDto typeRessource = adapter
          .map(typesRessourcesDao.getTypeRessourcesById(typeRessourceId),
              TypeRessourcesDto.class);
      // Enrichment runs only when the type exists, so an unknown id returns null instead of
      // failing. The establishment name comes from the stored establishment id; for a type
      // redirected at creation, that is the structure de rattachement, not the establishment it
      // was submitted for.
      if (typeRessource != null) {
        // Profils
        typeRessource
            .setProfilList(droitsDao.getProfilDroitListByTypeId(typeRessourceId));
          // Etablissement

        EtablissementDto etablissement = etablissementPortailBusiness.getEtablissementDto(typeRessource.getEtablissementIdLng());
          typeRessource.setNomEtablissementStr(etablissement.getNomCourant());
      }
      return typeRessource;


    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe
          .getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }

  @ModuleTransactional
  public void enregistrerTypeRessourceFactorise(
      TypeRessourcesDto typeRessourcesDto, List<String> droitTypeList,
      Long utilisateurIdLg, Long etablissementIdLg) throws
      ServiceFonctionnelleException, ServiceTechniqueException
  {
    try {
      LOGGER.debug("Entree enregistrerTypeRessourceFactorise");

      // Order matters: the save fills the DTO's id, and may move it to the structure de
      // rattachement, before the rights calls read it. Only Exception is caught here, so every
      // failure, including a functional one from the save, reaches the caller as a
      // ServiceTechniqueException.
      enregistrerTypeRessource(typeRessourcesDto);
      droitsBusiness
          .modifierDroitType(typeRessourcesDto, droitTypeList, etablissementIdLg);
      droitsBusiness.ajouterCreateurTypeRessource(typeRessourcesDto, utilisateurIdLg);

    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  @ModuleTransactional
  public void modifierTypeRessourceFactorise(
      TypeRessourcesDto typeRessourcesDto, List<String> droitTypeList,
      Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException
  {
    try {
      LOGGER.debug("ModifierTypeRessourceFactorise");

      // Unlike the creation variant, no creator right is added; only the type's fields and its
      // rights from droitTypeList are rewritten. Errors are wrapped the same way as in the
      // creation variant.
      modifierTypeRessource(typeRessourcesDto);
      droitsBusiness
          .modifierDroitType(typeRessourcesDto, droitTypeList, etablissementId);

    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * The adapter handles every DTO and persistence conversion in this class, so it must be set
   * before any read or write is called.
   */
  public void setAdapter(Adapter adapter)
  {
    this.adapter = adapter;
  }

  public void setRessourcesDao(RessourcesDao ressourcesDao)
  {
    this.ressourcesDao = ressourcesDao;
  }


  public void setTypesRessourcesDao(TypesRessourcesDao typesRessourcesDao)
  {
    this.typesRessourcesDao = typesRessourcesDao;
  }


  public void setEtablissementPortailBusiness(
      EtablissementPortailBusiness etablissementPortailBusiness)
  {
    this.etablissementPortailBusiness = etablissementPortailBusiness;
  }


  public void setReservationsDao(ReservationsDao reservationsDao)
  {
    this.reservationsDao = reservationsDao;
  }


  public void setDroitsDao(DroitsDao droitsDao)
  {
    this.droitsDao = droitsDao;
  }

  /**
   * droitsBusiness is used by enregistrerRessource and by both factorised methods to record
   * creator rights and rewrite type rights.
   */
  public void setDroitsBusiness(DroitsBusiness droitsBusiness)
  {
    this.droitsBusiness = droitsBusiness;
  }
}
