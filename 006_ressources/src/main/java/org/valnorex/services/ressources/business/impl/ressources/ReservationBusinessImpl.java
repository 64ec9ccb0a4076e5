/*
 * Serves reservation data to callers as DTOs. The service methods call ReservationsDao, or EtatDao
 * for states, convert entities with the Adapter and, in most list reads, add display names for the
 * reserving person and the establishment through the two portal business services. Single
 * reservations and periodic series are handled side by side, and a series' details are always
 * loaded by its periodicity id. The write paths validate a decision, hide or delete reservations
 * and series, mark processed requests as read and recompute a series' state from its details, and
 * each is annotated @ModuleTransactional. The service methods turn DAO functional errors into
 * ServiceFonctionnelleException and every other failure into ServiceTechniqueException, logging
 * first. The collaborators are held in fields filled by setters and must be set before the methods
 * that use them run.
 */
package org.valnorex.services.ressources.business.impl.ressources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ressources.business.reference.Business;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.dao.pojo.ressources.Reservation;
import org.valnorex.services.ressources.dao.pojo.ressources.ReservationPeriodique;
import org.valnorex.services.ressources.dao.pojo.ressources.ReservationSimple;
import org.valnorex.services.ressources.dao.pojo.ressources.Ressource;
import org.valnorex.services.ressources.dao.ressources.EtatDao;
import org.valnorex.services.ressources.dao.ressources.ReservationsDao;
import org.valnorex.services.ressources.dto.ressources.CriteresRechercheRessourceDto;
import org.valnorex.services.ressources.dto.ressources.EtatDto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.ReservationPeriodiqueDto;
import org.valnorex.services.ressources.dto.ressources.ReservationSimpleDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.utils.ConstantesRessources;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.business.transactions.ModuleTransactional;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Business service for reservations, extending the shared Business base and implementing
 * ReservationBusiness. Apart from its collaborators and two settable values it keeps nothing in
 * fields. The person and establishment caches used by list methods are local variables, so a
 * lookup made in one call never serves another.
 */
public class ReservationBusinessImpl extends Business
  implements ReservationBusiness {
  private static final Logger LOGGER = Logger.getLogger(ReservationBusinessImpl.class);

  /**
   * Portal services that turn a person id into a formatted display name and an establishment id
   * into its current name. Both stay null until their setters run, and every method that enriches
   * results dereferences them.
   */
  private PersonnePortailBusiness personnePortailBusiness;
  private EtablissementPortailBusiness etablissementPortailBusiness;
  /**
   * Converts between DAO entities and DTOs in both directions. List reads go through mapToList,
   * and writes map a DTO back to an entity before handing it to the DAO.
   */
  private Adapter adapter;
  /**
   * Source of every reservation read and write in this class. etatDao serves only getListeEtats.
   */
  private ReservationsDao reservationsDao;
  private EtatDao etatDao;
  private CriteresRechercheRessourceDto criteresRechercheRessourceDto;
  /**
   * Text flag that defaults to "true". It is kept as a String and is read and replaced through its
   * accessors.
   */
  private String desactiveEtablissements = "true";

  /**
   * Loads one simple reservation by id and maps it to its DTO without adding names. The catch
   * blocks set the pattern repeated in every service method below. A DaoFonctionnelleException
   * keeps its error code and message and is logged at info. A DaoTechniqueException is wrapped
   * with its cause and logged at error. Any other exception, including a runtime one from mapping,
   * becomes a ServiceTechniqueException.
   */
  public ReservationSimpleDto getReservationDtoById(Long reservationId) throws ServiceFonctionnelleException, ServiceTechniqueException {
    LOGGER.debug("Entree getReservationDtoById");
    try {
      ReservationSimple reservationSimple =
        reservationsDao.getReservationById(reservationId);
      return adapter.map(reservationSimple, ReservationSimpleDto.class);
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

  /**
   * Returns every simple reservation whose author is auteurId, mapped to DTOs. No person or
   * establishment names are added. The debug text is the same as in getReservationDtoById, so log
   * lines from the two methods look alike.
   */
  public List<ReservationSimpleDto> getReservationDtoByAuteurId(Long auteurId) throws ServiceFonctionnelleException, ServiceTechniqueException {
    LOGGER.debug("Entree getReservationDtoById");
    try {
      List<ReservationSimple> newReservationList = reservationsDao.getReservationByAuteurId(auteurId);
      return adapter.mapToList(newReservationList, ReservationSimpleDto.class);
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

  /**
   * Loads a periodic series with its details and decorates both for display. With
   * isAfficherDetails true every detail is kept. With false only details whose state id equals
   * ETAT_DEMANDE are kept, so the list holds the still-pending ones, which updateEtatPeriodique
   * relies on. Each kept detail gets the series owner's name, looked up once, rather than a lookup
   * per detail. If the adapter yields null for the series, null is returned and no portal call is
   * made.
   */
  public ReservationPeriodiqueDto getReservationPeriodiqueById(Long periodiciteId, boolean isAfficherDetails, String codePorteurStr)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getReservationPeriodiqueById");
    try {
      List<ReservationSimpleDto> mesReservationList = new ArrayList<ReservationSimpleDto>();
      ReservationPeriodique reservation =
        reservationsDao.getReservationPeriodiqueById(periodiciteId);
      ReservationPeriodiqueDto reservationPeriodique =
        adapter.map(reservation, ReservationPeriodiqueDto.class);

      // The details are fetched and mapped before the null test below, so these calls run even
      // when the series is absent.
      List<ReservationSimple> newReservationList =
        reservationsDao.getReservationsListByIdPeriodique(periodiciteId);

      List<ReservationSimpleDto> newReservationDtoList =
        adapter.mapToList(newReservationList, ReservationSimpleDto.class);

      if (reservationPeriodique != null) {
        // One establishment lookup serves the series and all its details, all of which get the
        // name read from the series' resource type. The portal must return an establishment here,
        // because its name is read without a check.
        EtablissementDto etablissementDto =
          etablissementPortailBusiness.getEtablissementDto(reservationPeriodique.getRessource().getTypeRessources().getEtablissementIdLng());
        reservationPeriodique.getRessource().getTypeRessources().setNomEtablissementStr(etablissementDto.getNomCourant());

        // codePorteurStr is passed through to the person lookup. When no person comes back, the
        // user name fields keep whatever the adapter mapped.
        PersonneDto personneDto = personnePortailBusiness.getPersonneDto(reservationPeriodique.getIdUserLng(), codePorteurStr);
        if (null != personneDto) {
          reservationPeriodique.setUtilisateurNomStr(personneDto.getNomPrenomFormates());
        }

        Iterator<ReservationSimpleDto> ireservationDtoList = newReservationDtoList.iterator();
        while (ireservationDtoList.hasNext()) {
          ReservationSimpleDto currentReservationDto = ireservationDtoList.next();
          // Example: a series whose three details are in states demand, accepted and demand yields
          // three entries when isAfficherDetails is true and two when it is false.
          if (isAfficherDetails) {
            if (null != personneDto) {
              currentReservationDto.setUtilisateurNomStr(personneDto.getNomPrenomFormates());
            }
            currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(etablissementDto.getNomCourant());
            mesReservationList.add(currentReservationDto);
          } else {
            // The constant is compared with equals against the detail's state id, so a detail
            // whose state id is null is dropped rather than kept.
            if (ConstantesRessources.ETAT_DEMANDE.equals(currentReservationDto.getEtat().getIdLng())) {
              if (null != personneDto) {
                currentReservationDto.setUtilisateurNomStr(personneDto.getNomPrenomFormates());
              }
              currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(etablissementDto.getNomCourant());
              mesReservationList.add(currentReservationDto);
            }
          }
        }
        // The series' detail list is replaced by the filtered and decorated list, not appended to.
        reservationPeriodique.setReservationList(mesReservationList);
      }
      return reservationPeriodique;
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

  /**
   * Variant of getReservationPeriodiqueById that keeps the details the DAO reports as visible and
   * applies no state filter. The mapped series is read without a null test, so callers must pass
   * the id of an existing series.
   */
  public ReservationPeriodiqueDto getReservationVisiblePeriodiqueById(Long periodiciteId, String codePorteurStr)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getReservationVisiblePeriodiqueById");
    try {
      List<ReservationSimpleDto> mesReservationList = new ArrayList<ReservationSimpleDto>();
      ReservationPeriodique reservation =
        reservationsDao.getReservationPeriodiqueById(periodiciteId);
      ReservationPeriodiqueDto reservationPeriodique =
        adapter.map(reservation, ReservationPeriodiqueDto.class);

      List<ReservationSimple> newReservationList =
        reservationsDao.getReservationsVisiblesListByIdPeriodique(periodiciteId);

      List<ReservationSimpleDto> newReservationDtoList =
        adapter.mapToList(newReservationList, ReservationSimpleDto.class);

      EtablissementDto etablissementDto =
        etablissementPortailBusiness.getEtablissementDto(reservationPeriodique.getRessource().getTypeRessources().getEtablissementIdLng());
      reservationPeriodique.getRessource().getTypeRessources().setNomEtablissementStr(etablissementDto.getNomCourant());

      PersonneDto personneDto = personnePortailBusiness.getPersonneDto(reservationPeriodique.getIdUserLng(), codePorteurStr);
      if (null != personneDto) {
        reservationPeriodique.setUtilisateurNomStr(personneDto.getNomPrenomFormates());
      }

      // Each visible detail gets the series owner's name and the series' establishment name, and
      // keeps the order the DAO returned.
      Iterator<ReservationSimpleDto> ireservationDtoList = newReservationDtoList.iterator();
      while (ireservationDtoList.hasNext()) {
        ReservationSimpleDto currentReservationDto = ireservationDtoList.next();

        if (null != personneDto) {
          currentReservationDto.setUtilisateurNomStr(personneDto.getNomPrenomFormates());
        }
        currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(etablissementDto.getNomCourant());
        mesReservationList.add(currentReservationDto);
      }
      reservationPeriodique.setReservationList(mesReservationList);
      return reservationPeriodique;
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

  /**
   * Lists every reservation of one resource as the ReservationDto base type, each labelled with
   * its own user's formatted name. No establishment name is added.
   */
  public List<ReservationDto> getReservationsDtoListByRessource(Long ressourceId, String codePorteurStr)
    throws ServiceFonctionnelleException, ServiceTechniqueException {
    LOGGER.debug("Entree getReservationsDtoListByRessource");
    try {
      List<ReservationDto> newReservationDtoList = new ArrayList<ReservationDto>();

      List<Reservation> reservationList = reservationsDao.getReservationsListByRessource(ressourceId);
      List<ReservationDto> reservationDtoList = adapter.mapToList(reservationList, ReservationDto.class);

      Iterator<ReservationDto> it = reservationDtoList.iterator();
      while (it.hasNext()) {
        ReservationDto reservationDto = it.next();

        // There is no cache here, so n reservations cost n person lookups even when they share a
        // user.
        PersonneDto personneDto = personnePortailBusiness.getPersonneDto(reservationDto.getIdUserLng(), codePorteurStr);
        if (null != personneDto) {
          reservationDto.setUtilisateurNomStr(personneDto.getNomPrenomFormates());
        }
        newReservationDtoList.add(reservationDto);
      }
      return newReservationDtoList;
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

  /**
   * Counts the person's own reservations within the given establishments.
   */
  public Long getNombreMesReservations(Long personneId, List<Long> etabIdList) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreMesReservations");
    try {
      Long nbReservations;
      // A null or empty establishment list short-circuits to 0 without touching the DAO, so a user
      // with no establishments always sees zero.
      if (etabIdList != null && etabIdList.size() > 0) {
        nbReservations = reservationsDao.getNombreMesReservations(personneId, etabIdList);
      } else {
        nbReservations = new Long(0);
      }
      return nbReservations;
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

  /**
   * Returns the person's own simple reservations in the given establishments, each labelled with
   * its establishment name. No person name is added. Names are fetched up front into a map, one
   * portal call per id in etabIdList, and a duplicate id just overwrites its entry.
   */
  public List<ReservationSimpleDto> getMesReservationsDtoList(Long personneId, List<Long> etabIdList)
    throws ServiceFonctionnelleException, ServiceTechniqueException {
    LOGGER.debug("Entree getMesReservationsDtoList");
    try {
      List<ReservationSimpleDto> mesReservationList = new ArrayList<ReservationSimpleDto>();
      // A null or empty list returns an empty list without any DAO call.
      if (etabIdList != null && etabIdList.size() > 0) {
        List<ReservationSimple> ressourcesList =
          reservationsDao.getMesReservations(personneId, etabIdList);

        List<ReservationSimpleDto> newResaList =
          adapter.mapToList(ressourcesList, ReservationSimpleDto.class);

        HashMap<Long, String> nomEtabMap = new HashMap<Long, String>();
        for (Long etabIdLg : etabIdList) {
          // The portal must return an establishment for each listed id, because its name is read
          // directly.
          nomEtabMap.put(etabIdLg, etablissementPortailBusiness.getEtablissementDto(etabIdLg).getNomCourant());
        }

        // Example: ids [4, 9] cost two portal calls. A reservation in establishment 9 gets that
        // name, and one whose establishment id is outside the list would get null from the map.
        for (ReservationSimpleDto resaDto : newResaList) {
          resaDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtabMap.get(resaDto.getRessource().getTypeRessources().getEtablissementIdLng()));
          mesReservationList.add(resaDto);
        }
      }
      return mesReservationList;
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

  /**
   * Same short-circuit as getNombreMesReservations, applied to periodic series: a null or empty
   * list gives 0 without a query.
   */
  public Long getNombreMesReservationsPeriodiques(Long personneId, List<Long> etabIdList) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreMesReservationsPeriodiques");
    try {
      Long nbPeriodiques;
      if (etabIdList != null && etabIdList.size() > 0) {
        nbPeriodiques = reservationsDao.getNombreMesReservationsPeriodiques(personneId, etabIdList);
      } else {
        nbPeriodiques = new Long(0);
      }
      return nbPeriodiques;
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

  /**
   * Periodic counterpart of getMesReservationsDtoList. It returns the person's series in the given
   * establishments as the ReservationDto base type, labelled from a name map built with one portal
   * call per establishment id. No person name is added. A null or empty list gives an empty result
   * with no DAO call.
   */
  public List<ReservationDto> getMesReservationsPeriodiquesDtoList(Long personneId, List<Long> etabIdList)
    throws ServiceFonctionnelleException, ServiceTechniqueException {
    LOGGER.debug("Entree getMesReservationsPeriodiquesDtoList");
    try {
      List<ReservationDto> mesPeriodiquesList = new ArrayList<ReservationDto>();
      if (etabIdList != null && etabIdList.size() > 0) {
        List<Reservation> periodiquesList =
          reservationsDao.getMesReservationsPeriodiques(personneId, etabIdList);
        List<ReservationDto> newReservationDtoList =
          adapter.mapToList(periodiquesList, ReservationDto.class);

        HashMap<Long, String> nomEtabMap = new HashMap<Long, String>();
        for (Long etabIdLg : etabIdList) {
          nomEtabMap.put(etabIdLg, etablissementPortailBusiness.getEtablissementDto(etabIdLg).getNomCourant());
        }
        for (ReservationDto resaDto : newReservationDtoList) {
          resaDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtabMap.get(resaDto.getRessource().getTypeRessources().getEtablissementIdLng()));
          mesPeriodiquesList.add(resaDto);
        }
      }
      return mesPeriodiquesList;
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

  /**
   * Builds the validator's queue of pending simple requests. The DAO filters by validator,
   * establishments and the isAdmin flag, and this method only decorates the results with person
   * and establishment names.
   */
  public List<ReservationSimpleDto> getMesDemandesATraiterDtoList(Long valideurId, List<Long> etablissementIdList, Boolean isAdmin, String codePorteurStr)
    throws ServiceFonctionnelleException, ServiceTechniqueException {
    LOGGER.debug("Entree getMesDemandesATraiterDtoList");
    try {
      List<ReservationSimpleDto> mesReservationList = new ArrayList<ReservationSimpleDto>();
      List<ReservationSimple> ressourcesList = reservationsDao.getDemandesATraiterParEtablissement(valideurId, etablissementIdList, isAdmin);

      List<ReservationSimpleDto> newResaList = adapter.mapToList(ressourcesList, ReservationSimpleDto.class);

      // With exactly one establishment, its name is fetched once and applied to every request. Any
      // other case, including a null or empty list, looks up each request's own establishment
      // through a cache local to this call.
      if (etablissementIdList != null && etablissementIdList.size() == 1) {
        EtablissementDto etablissementDto =
          etablissementPortailBusiness.getEtablissementDto(etablissementIdList.get(0));
        String nomEtablissementStr = etablissementDto.getNomCourant();

        Iterator<ReservationSimpleDto> ireservationDtoList = newResaList.iterator();
        Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
        while (ireservationDtoList.hasNext()) {
          ReservationSimpleDto currentReservationDto = ireservationDtoList.next();

          Long idCurrentPersonne = currentReservationDto.getIdUserLng();

          PersonneDto currentPersonneDto;
          // containsKey is used rather than a null test on get, so a person the portal cannot find
          // is cached as null and asked for only once. Example: requests from users 7, 7 and 12
          // cost two person lookups.
          if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
            currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
          } else {
            currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
            mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
          }

          if (null != currentPersonneDto) {
            currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
          }
          // In this branch every request gets the single establishment's name, and the request's
          // own establishment id is never read.
          currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtablissementStr);
          mesReservationList.add(currentReservationDto);
        }
      } else {
        Iterator<ReservationSimpleDto> ireservationDtoList = newResaList.iterator();
        Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
        Map<Long, EtablissementDto> mapEtablissementDto = new HashMap<Long, EtablissementDto>();
        while (ireservationDtoList.hasNext()) {
          ReservationSimpleDto currentReservationDto = ireservationDtoList.next();

          Long idCurrentPersonne = currentReservationDto.getIdUserLng();

          PersonneDto currentPersonneDto;
          if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
            currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
          } else {
            currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
            mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
          }

          if (null != currentPersonneDto) {
            currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
          }

          // The establishment id is unboxed into a primitive long, so each reservation must carry
          // a non-null id here. It is boxed again as the map key.
          long idEtablissement = currentReservationDto.getRessource().getTypeRessources().getEtablissementIdLng();
          EtablissementDto etablissementDto;
          if (mapEtablissementDto.containsKey(idEtablissement)) {
            etablissementDto = mapEtablissementDto.get(idEtablissement);
          } else {
            // At most one portal call per distinct establishment in this call. Example: requests
            // in establishments 3, 5 and 3 cost two calls.
            etablissementDto = etablissementPortailBusiness.getEtablissementDto(idEtablissement);
            mapEtablissementDto.put(idEtablissement, etablissementDto);
          }
          String nomEtablissementStr = etablissementDto.getNomCourant();
          currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtablissementStr);
          mesReservationList.add(currentReservationDto);
        }
      }
      return mesReservationList;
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

  /**
   * Periodic counterpart of getMesDemandesATraiterDtoList, with the same two branches and per-call
   * caches. The pending series come from getDemandesATraiterPeriodiquesParEtablissement and are
   * typed as the ReservationDto base.
   */
  public List<ReservationDto> getMesDemandesATraiterPeriodiquesDtoList(Long valideurId, List<Long> etablissementIdList, Boolean isAdmin, String codePorteurStr)
    throws ServiceFonctionnelleException, ServiceTechniqueException {
    LOGGER.debug("Entree getMesDemandesATraiterPeriodiquesDtoList");
    try {
      List<ReservationDto> mesPeriodiquesList = new ArrayList<ReservationDto>();
      List<Reservation> periodiquesList = reservationsDao.getDemandesATraiterPeriodiquesParEtablissement(valideurId, etablissementIdList, isAdmin);

      List<ReservationDto> newReservationDtoList = adapter.mapToList(periodiquesList, ReservationDto.class);

      // Single-establishment shortcut, as in the simple variant: one portal call, and one name for
      // every series.
      if (etablissementIdList != null && etablissementIdList.size() == 1) {
        EtablissementDto etablissementDto =
          etablissementPortailBusiness.getEtablissementDto(etablissementIdList.get(0));
        String nomEtablissementStr = etablissementDto.getNomCourant();

        Iterator<ReservationDto> ireservationDtoList = newReservationDtoList.iterator();
        Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
        while (ireservationDtoList.hasNext()) {
          ReservationDto currentReservationDto = ireservationDtoList.next();

          Long idCurrentPersonne = currentReservationDto.getIdUserLng();

          PersonneDto currentPersonneDto;
          if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
            currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
          } else {
            currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
            mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
          }

          if (null != currentPersonneDto) {
            currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
          }
          currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtablissementStr);
          mesPeriodiquesList.add(currentReservationDto);
        }
      } else {
        Iterator<ReservationDto> ireservationDtoList = newReservationDtoList.iterator();
        Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
        Map<Long, EtablissementDto> mapEtablissementDto = new HashMap<Long, EtablissementDto>();
        while (ireservationDtoList.hasNext()) {
          ReservationDto currentReservationDto = ireservationDtoList.next();

          Long idCurrentPersonne = currentReservationDto.getIdUserLng();

          PersonneDto currentPersonneDto;
          if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
            currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
          } else {
            currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
            mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
          }

          if (null != currentPersonneDto) {
            currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
          }

          // Per-call establishment cache: one portal lookup per distinct establishment id among
          // the series.
          long idEtablissement = currentReservationDto.getRessource().getTypeRessources().getEtablissementIdLng();
          EtablissementDto etablissementDto;
          if (mapEtablissementDto.containsKey(idEtablissement)) {
            etablissementDto = mapEtablissementDto.get(idEtablissement);
          } else {
            etablissementDto = etablissementPortailBusiness.getEtablissementDto(idEtablissement);
            mapEtablissementDto.put(idEtablissement, etablissementDto);
          }
          String nomEtablissementStr = etablissementDto.getNomCourant();
          currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtablissementStr);
          mesPeriodiquesList.add(currentReservationDto);
        }
      }
      return mesPeriodiquesList;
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

  /**
   * Forwards to the DAO count. The DAO takes isAdmin before the establishment list, the reverse of
   * this method's parameter order. Null or empty lists are passed on as they are, with no local
   * short-circuit.
   */
  public Long getNombreDemandesATraiter(Long valideurId, List<Long> etablissementIdList, Boolean isAdmin) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreDemandesATraiter");
    try {
      Long nbDemandes = reservationsDao.getNombreDemandesATraiter(valideurId, isAdmin, etablissementIdList);
      return nbDemandes;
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

  /**
   * Periodic version of the count above, with the same reordered DAO arguments and no local
   * handling of an empty list.
   */
  public Long getNombreDemandesATraiterPeriodiques(Long valideurId, List<Long> etablissementIdList, Boolean isAdmin) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreDemandesATraiterPeriodiques");
    try {
      Long nbDemandesPeriodiques = reservationsDao.getNombreDemandesATraiterPeriodiques(valideurId, isAdmin, etablissementIdList);
      return nbDemandesPeriodiques;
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

  /**
   * Older single-establishment count. A non-null, non-zero id selects the per-establishment DAO
   * query. Null or 0 falls back to the list-based count with a null list, so for this method 0
   * means no establishment filter.
   */
  @Deprecated
  public Long getNombreDemandesATraiter(Long valideurId, Long etablissementId, Boolean isAdmin) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreDemandesATraiter");
    try {
      Long nbDemandes;
      // etablissementId != 0 unboxes the Long, which is why the null test must come first in the
      // condition.
      if (etablissementId != null && etablissementId != 0) {
        nbDemandes = reservationsDao.getNombreDemandesATraiterParEtablissement(valideurId, etablissementId, isAdmin);
      } else {
        nbDemandes = reservationsDao.getNombreDemandesATraiter(valideurId, isAdmin, null);
      }
      return nbDemandes;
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

  /**
   * Lists pending simple requests across the given establishments with no validator filter.
   * Results are decorated through per-call caches, so each distinct user and each distinct
   * establishment is looked up once.
   */
  @Deprecated
  public List<ReservationSimpleDto> getToutesDemandesATraiterDtoList(List<Long> etablissementIdList, String codePorteurStr)
    throws ServiceFonctionnelleException, ServiceTechniqueException {
    LOGGER.debug("Entree getToutesDemandesATraiterDtoList");
    try {
      List<ReservationSimpleDto> mesReservationList = new ArrayList<ReservationSimpleDto>();

      List<ReservationSimple> ressourcesList = reservationsDao.getToutesDemandesATraiter(etablissementIdList);
      List<ReservationSimpleDto> newResaList = adapter.mapToList(ressourcesList, ReservationSimpleDto.class);
      Iterator<ReservationSimpleDto> ireservationDtoList = newResaList.iterator();
      Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
      Map<Long, EtablissementDto> mapEtablissementDto = new HashMap<Long, EtablissementDto>();
      while (ireservationDtoList.hasNext()) {
        ReservationSimpleDto currentReservationDto = ireservationDtoList.next();

        Long idCurrentPersonne = currentReservationDto.getIdUserLng();

        PersonneDto currentPersonneDto;
        if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
          currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
        } else {
          currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
          mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
        }

        if (null != currentPersonneDto) {
          currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
        }

        long idEtablissement = currentReservationDto.getRessource().getTypeRessources().getEtablissementIdLng();
        EtablissementDto etablissementDto;
        if (mapEtablissementDto.containsKey(idEtablissement)) {
          etablissementDto = mapEtablissementDto.get(idEtablissement);
        } else {
          etablissementDto = etablissementPortailBusiness.getEtablissementDto(idEtablissement);
          mapEtablissementDto.put(idEtablissement, etablissementDto);
        }
        String nomEtablissementStr = etablissementDto.getNomCourant();
        currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtablissementStr);
        mesReservationList.add(currentReservationDto);
      }
      return mesReservationList;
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

  /**
   * Series version of getToutesDemandesATraiterDtoList, caching person and establishment lookups
   * the same way.
   */
  @Deprecated
  public List<ReservationDto> getToutesDemandesATraiterPeriodiquesDtoList(List<Long> etablissementIdList, String codePorteurStr)
    throws ServiceFonctionnelleException, ServiceTechniqueException {
    LOGGER.debug("Entree getToutesDemandesATraiterPeriodiquesDtoList");
    try {
      List<ReservationDto> mesPeriodiquesList = new ArrayList<ReservationDto>();
      List<Reservation> periodiquesList = reservationsDao.getToutesDemandesATraiterPeriodiques(etablissementIdList);
      List<ReservationDto> newReservationDtoList = adapter.mapToList(periodiquesList, ReservationDto.class);
      Iterator<ReservationDto> ireservationDtoList = newReservationDtoList.iterator();
      Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
      Map<Long, EtablissementDto> mapEtablissementDto = new HashMap<Long, EtablissementDto>();
      while (ireservationDtoList.hasNext()) {
        ReservationDto currentReservationDto = ireservationDtoList.next();

        Long idCurrentPersonne = currentReservationDto.getIdUserLng();

        PersonneDto currentPersonneDto;
        if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
          currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
        } else {
          currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
          mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
        }

        if (null != currentPersonneDto) {
          currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
        }

        long idEtablissement = currentReservationDto.getRessource().getTypeRessources().getEtablissementIdLng();
        EtablissementDto etablissementDto;
        if (mapEtablissementDto.containsKey(idEtablissement)) {
          etablissementDto = mapEtablissementDto.get(idEtablissement);
        } else {
          etablissementDto = etablissementPortailBusiness.getEtablissementDto(idEtablissement);
          mapEtablissementDto.put(idEtablissement, etablissementDto);
        }
        String nomEtablissementStr = etablissementDto.getNomCourant();
        currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtablissementStr);
        mesPeriodiquesList.add(currentReservationDto);
      }
      return mesPeriodiquesList;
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

  /**
   * Forwards the count of all pending simple requests in the establishments to the DAO, with no
   * local handling of null or empty lists.
   */
  @Deprecated
  public Long getNombreToutesDemandesATraiter(List<Long> etablissementIdList) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreToutesDemandesATraiter");
    try {
      return reservationsDao.getNombreToutesDemandesATraiter(etablissementIdList);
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

  /**
   * Series counterpart of getNombreToutesDemandesATraiter, forwarded to the DAO in the same way.
   */
  @Deprecated
  public Long getNombreToutesDemandesATraiterPeriodiques(List<Long> etablissementIdList) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreToutesDemandesATraiterPeriodiques");
    try {
      return reservationsDao.getNombreToutesDemandesATraiterPeriodiques(etablissementIdList);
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

  /**
   * Lists the simple reservations the DAO reports as visible to this validator for the
   * establishments and admin flag. Each is decorated with its user's and establishment's names
   * through per-call caches.
   */
  public List<ReservationSimpleDto> getReservationsVisibles(Long validateurId, List<Long> etablissementIdList, Boolean isAdmin, String codePorteurStr)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getReservationsVisibles");
    try {
      List<ReservationSimpleDto> resaPeriodiquesList = new ArrayList<ReservationSimpleDto>();
      List<ReservationSimple> ressourcesList = reservationsDao.getReservationsVisibles(validateurId, etablissementIdList, isAdmin);

      List<ReservationSimpleDto> newResaList = adapter.mapToList(ressourcesList, ReservationSimpleDto.class);
      Iterator<ReservationSimpleDto> ireservationDtoList = newResaList.iterator();
      Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
      Map<Long, EtablissementDto> mapEtablissementDto = new HashMap<Long, EtablissementDto>();
      while (ireservationDtoList.hasNext()) {
        ReservationSimpleDto currentReservationDto = ireservationDtoList.next();
        Long idCurrentPersonne = currentReservationDto.getIdUserLng();
        PersonneDto currentPersonneDto;
        if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
          currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
        } else {
          currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
          mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
        }
        if (null != currentPersonneDto) {
          currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
        }
        long idEtablissement = currentReservationDto.getRessource().getTypeRessources().getEtablissementIdLng();
        EtablissementDto etablissementDto;
        if (mapEtablissementDto.containsKey(idEtablissement)) {
          etablissementDto = mapEtablissementDto.get(idEtablissement);
        } else {
          etablissementDto = etablissementPortailBusiness.getEtablissementDto(idEtablissement);
          mapEtablissementDto.put(idEtablissement, etablissementDto);
        }
        String nomEtablissementStr = etablissementDto.getNomCourant();
        currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtablissementStr);
        resaPeriodiquesList.add(currentReservationDto);
      }
      return resaPeriodiquesList;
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

  /**
   * Visible periodic series with names. For each series an extra DAO call loads its visible
   * details, so n series cost n + 1 DAO queries plus one adapter mapping per detail list. Unlike
   * in getReservationVisiblePeriodiqueById, the details themselves get no names.
   */
  public List<ReservationPeriodiqueDto> getReservationsVisiblesPeriodiques(Long validateurId, List<Long> etablissementIdList, Boolean isAdmin, String codePorteurStr)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getReservationsVisiblesPeriodiques");
    try {
      List<ReservationPeriodiqueDto> resaPeriodiquesList = new ArrayList<ReservationPeriodiqueDto>();
      List<ReservationPeriodique> ressourcesList = reservationsDao.getReservationsVisiblesPeriodiques(validateurId, etablissementIdList, isAdmin);

      List<ReservationPeriodiqueDto> newResaList = adapter.mapToList(ressourcesList, ReservationPeriodiqueDto.class);
      Iterator<ReservationPeriodiqueDto> ireservationDtoList = newResaList.iterator();
      Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
      Map<Long, EtablissementDto> mapEtablissementDto = new HashMap<Long, EtablissementDto>();
      while (ireservationDtoList.hasNext()) {
        ReservationPeriodiqueDto currentReservationDto = ireservationDtoList.next();
        Long idCurrentPersonne = currentReservationDto.getIdUserLng();
        PersonneDto currentPersonneDto;
        if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
          currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
        } else {
          currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
          mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
        }
        if (null != currentPersonneDto) {
          currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
        }
        long idEtablissement = currentReservationDto.getRessource().getTypeRessources().getEtablissementIdLng();
        EtablissementDto etablissementDto;
        if (mapEtablissementDto.containsKey(idEtablissement)) {
          etablissementDto = mapEtablissementDto.get(idEtablissement);
        } else {
          etablissementDto = etablissementPortailBusiness.getEtablissementDto(idEtablissement);
          mapEtablissementDto.put(idEtablissement, etablissementDto);
        }
        String nomEtablissementStr = etablissementDto.getNomCourant();
        currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtablissementStr);

        // The details are looked up by the mapped series' getPeriodiciteIdLng and replace its
        // reservation list.
        List<ReservationSimple> newReservationList = reservationsDao.getReservationsVisiblesListByIdPeriodique(currentReservationDto.getPeriodiciteIdLng());
        List<ReservationSimpleDto> newReservationDtoList = adapter.mapToList(newReservationList, ReservationSimpleDto.class);
        currentReservationDto.setReservationList(newReservationDtoList);

        resaPeriodiquesList.add(currentReservationDto);
      }
      return resaPeriodiquesList;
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

  /**
   * Forwards the visible simple-reservation count with the same validator, establishment and admin
   * filters that getReservationsVisibles uses.
   */
  public Long getNombreReservationsVisibles(Long validateurId, List<Long> etablissementIdList, Boolean isAdmin) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreReservationsVisibles");
    try {
      return reservationsDao.getNombreReservationsVisibles(validateurId, etablissementIdList, isAdmin);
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

  /**
   * Periodic counterpart of getNombreReservationsVisibles, forwarded unchanged.
   */
  public Long getNombreReservationsVisiblesPeriodiques(Long validateurId, List<Long> etablissementIdList, Boolean isAdmin) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreReservationsVisiblesPeriodiques");
    try {
      return reservationsDao.getNombreReservationsVisiblesPeriodiques(validateurId, etablissementIdList, isAdmin);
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

  /**
   * visibleBln is passed straight to the DAO, which decides which details of the series are
   * counted.
   */
  public Long getNombreDetailsReservationPeriodique(Long periodiqueId, boolean visibleBln) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreDetailsReservationPeriodique");
    try {
      return reservationsDao.getNombreDetailsReservationPeriodique(periodiqueId, visibleBln);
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

  /**
   * Lists every simple reservation of the establishments, with no user or validator filter,
   * decorated with names through the same per-call caches.
   */
  public List<ReservationSimpleDto> getReservations(List<Long> etablissementIdList, String codePorteurStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getReservations");
    try {
      List<ReservationSimpleDto> resaPeriodiquesList = new ArrayList<ReservationSimpleDto>();
      List<ReservationSimple> ressourcesList = reservationsDao.getReservations(etablissementIdList);

      List<ReservationSimpleDto> newResaList = adapter.mapToList(ressourcesList, ReservationSimpleDto.class);
      Iterator<ReservationSimpleDto> ireservationDtoList = newResaList.iterator();
      Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
      Map<Long, EtablissementDto> mapEtablissementDto = new HashMap<Long, EtablissementDto>();
      while (ireservationDtoList.hasNext()) {
        ReservationSimpleDto currentReservationDto = ireservationDtoList.next();
        Long idCurrentPersonne = currentReservationDto.getIdUserLng();
        PersonneDto currentPersonneDto;
        if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
          currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
        } else {
          currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
          mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
        }
        if (null != currentPersonneDto) {
          currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
        }
        long idEtablissement = currentReservationDto.getRessource().getTypeRessources().getEtablissementIdLng();
        EtablissementDto etablissementDto;
        if (mapEtablissementDto.containsKey(idEtablissement)) {
          etablissementDto = mapEtablissementDto.get(idEtablissement);
        } else {
          etablissementDto = etablissementPortailBusiness.getEtablissementDto(idEtablissement);
          mapEtablissementDto.put(idEtablissement, etablissementDto);
        }
        String nomEtablissementStr = etablissementDto.getNomCourant();
        currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtablissementStr);
        resaPeriodiquesList.add(currentReservationDto);
      }
      return resaPeriodiquesList;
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

  /**
   * Series counterpart of getReservations, returning the ReservationDto base type with the same
   * name caching.
   */
  public List<ReservationDto> getReservationsPeriodiques(List<Long> etablissementIdList, String codePorteurStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getReservationsPeriodiques");
    try {
      List<ReservationDto> resaPeriodiquesList = new ArrayList<ReservationDto>();
      List<Reservation> ressourcesList = reservationsDao.getReservationsPeriodiques(etablissementIdList);
      List<ReservationDto> newResaList = adapter.mapToList(ressourcesList, ReservationDto.class);
      Iterator<ReservationDto> ireservationDtoList = newResaList.iterator();
      Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
      Map<Long, EtablissementDto> mapEtablissementDto = new HashMap<Long, EtablissementDto>();
      while (ireservationDtoList.hasNext()) {
        ReservationDto currentReservationDto = ireservationDtoList.next();
        Long idCurrentPersonne = currentReservationDto.getIdUserLng();
        PersonneDto currentPersonneDto;
        if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
          currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
        } else {
          currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
          mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
        }
        if (null != currentPersonneDto) {
          currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
        }
        long idEtablissement = currentReservationDto.getRessource().getTypeRessources().getEtablissementIdLng();
        EtablissementDto etablissementDto;
        if (mapEtablissementDto.containsKey(idEtablissement)) {
          etablissementDto = mapEtablissementDto.get(idEtablissement);
        } else {
          etablissementDto = etablissementPortailBusiness.getEtablissementDto(idEtablissement);
          mapEtablissementDto.put(idEtablissement, etablissementDto);
        }
        String nomEtablissementStr = etablissementDto.getNomCourant();
        currentReservationDto.getRessource().getTypeRessources().setNomEtablissementStr(nomEtablissementStr);
        resaPeriodiquesList.add(currentReservationDto);
      }
      return resaPeriodiquesList;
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

  /**
   * Forwards the count of reservations in the establishments to the DAO.
   */
  public Long getNombreReservations(List<Long> etablissementIdList) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreReservations");
    try {
      return reservationsDao.getNombreReservations(etablissementIdList);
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

  /**
   * Counts series and, unlike getNombreReservations, also takes a validator id, which is passed to
   * the DAO with the establishment list.
   */
  public Long getNombreReservationsPeriodiques(Long validateurId, List<Long> etablissementIdList) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreReservationsPeriodiques");
    try {
      return reservationsDao.getNombreReservationsPeriodiques(validateurId, etablissementIdList);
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

  /**
   * Marks the caller's own processed requests as read, with one DAO update per matching
   * reservation. Ids are compared through intValue, so both must be non-null and only their int
   * values are compared. Example: user 42 with an unread refused request of user 42, a read
   * accepted one and an unread accepted one of user 8 leads to a single update.
   */
  @ModuleTransactional
  public void updateDemandeTraiteLu(Long idUserLg, List<ReservationSimpleDto> mesReservationsDtoList) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreReservationsVisiblesPeriodiques");
    try {
      Iterator<ReservationSimpleDto> iterator = mesReservationsDtoList.iterator();
      while (iterator.hasNext()) {
        ReservationSimpleDto reservationSimpleDto = iterator.next();
        // Marks as read the processed requests (accepted or refused) of the user that are not yet read
        if ((reservationSimpleDto.getEtat().isAccepte()
          || reservationSimpleDto.getEtat().isRefuse())
          && !reservationSimpleDto.isDemandeTraiteLuBln()
          && idUserLg.intValue() == reservationSimpleDto.getIdUserLng().intValue()) {
          reservationsDao.updateReservationDemandeTraiteLu(reservationSimpleDto.getIdLng());
        }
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

  /**
   * Recomputes a series' state after its details change and writes it only when a branch below
   * decides something. The caller supplies the refus, acceptee and attente counts. The detail list
   * read here holds only pending details, because getReservationPeriodiqueById is called with
   * isAfficherDetails false, so an empty list means no detail still awaits a decision.
   */
  @ModuleTransactional
  public void updateEtatPeriodique(Long periodiciteId, int refus, int acceptee, int attente, String codePorteur) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree updateEtatPeriodique");
    try {
      ReservationPeriodiqueDto reservationPeriodique =
        this.getReservationPeriodiqueById(periodiciteId, false, codePorteur);
      EtatDto etatDto = new EtatDto();
      boolean miseAjour = false;
      // The periodic state is only recomputed once no detail is still pending
      if (reservationPeriodique.getReservationList().size() == 0) {
        // Example: acceptee 3 and attente 1 give ETAT_ACCEPTE. Acceptee 1 and attente 1 fall to
        // the next branch, because the comparison is strict.
        if (acceptee > attente) {
          etatDto.setIdLng(ConstantesRessources.ETAT_ACCEPTE);
          reservationPeriodique.setEtat(etatDto);
          miseAjour = true;
        } else if (!reservationPeriodique.getEtat().isAccepte()
          && !reservationPeriodique.getEtat().isAcceptePartiellement()) {
          // This branch runs only when the series is neither accepted nor partially accepted. With
          // no accepted detail the series takes this refused state. With an accepted detail and
          // refus equal to 1, the existing state object is switched to accepted. With an accepted
          // detail and any other refus, the state is left as it is but still written back, because
          // miseAjour is set.
          etatDto.setIdLng(ConstantesRessources.ETAT_REFUSE);
          // The helper re-reads the series with all its details, a second load of the same series
          // within this call.
          if (!this.existeAuMoinsReservationAcceptee(periodiciteId, codePorteur)) {
            reservationPeriodique.setEtat(etatDto);
          } else if (refus == 1) {
            reservationPeriodique.getEtat().setIdLng(ConstantesRessources.ETAT_ACCEPTE);
          }
          miseAjour = true;
        }
      }

      // The DTO is mapped back to a ReservationPeriodique entity, and the DAO receives the whole
      // object, including a state that may be unchanged.
      if (miseAjour) {
        reservationsDao.updateEtatReservationPeriodique(
          adapter.map(reservationPeriodique, ReservationPeriodique.class));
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

  /**
   * Reports whether any detail of the series is in state ETAT_ACCEPTE. It scans the full,
   * unfiltered detail list and stops at the first match, and an empty list gives false. Service
   * exceptions from getReservationPeriodiqueById pass through unwrapped, since there is no try
   * block here.
   */
  private Boolean existeAuMoinsReservationAcceptee(Long periodiciteId, String codePorteur) throws ServiceTechniqueException, ServiceFonctionnelleException {
    ReservationPeriodiqueDto reservationPeriodique =
      this.getReservationPeriodiqueById(periodiciteId, true, codePorteur);

    // Elements are cast to ReservationSimpleDto, which the detail lists built by
    // getReservationPeriodiqueById always hold.
    for (Object aReservationPeriodique : reservationPeriodique.getReservationList()) {
      ReservationDto reservation = (ReservationSimpleDto) aReservationPeriodique;
      if (ConstantesRessources.ETAT_ACCEPTE.equals(reservation.getEtat().getIdLng())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Deletes one simple reservation by id. supprimerDetailsReservationPeriodique also calls it once
   * per processed detail.
   */
  @ModuleTransactional
  public void supprimerReservation(Long reservationId) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree supprimerReservation");
    try {
      reservationsDao.deleteReservationSimple(reservationId);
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

  /**
   * Deletes every reservation authored by auteurId through a single DAO call. The debug lines are
   * guarded by isDebugEnabled.
   */
  @ModuleTransactional
  public void supprimerReservationParAuteurId(Long auteurId) throws ServiceTechniqueException, ServiceFonctionnelleException {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Entree supprimerReservationParAuteurId");
    }
    try {
      reservationsDao.supprimerReservationParAuteurId(auteurId);
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    } finally {
      // The exit line sits in finally, so it is logged after failures as well as after success.
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Sortie supprimerReservationParAuteurId");
      }
    }
  }

  /**
   * Hides one reservation through the DAO without deleting it. Series hiding reuses it for each
   * detail.
   */
  @ModuleTransactional
  public void rendreNonVisibleReservation(Long reservationId) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree rendreNonVisibleReservation");
    try {
      reservationsDao.updateReservationPasVisible(reservationId);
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

  /**
   * Hides a whole series: each detail is hidden through its own rendreNonVisibleReservation call,
   * then the series itself. A failure on one detail ends the loop before the series is hidden.
   */
  @ModuleTransactional
  public void rendreNonVisibleReservationPeriodique(Long periodiciteId) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree rendreNonVisibleReservationPeriodique");
    try {
      List<ReservationSimple> reservationList = reservationsDao.getReservationsListByIdPeriodique(periodiciteId);

      List<ReservationSimpleDto> newReservationDtoList = adapter.mapToList(reservationList, ReservationSimpleDto.class);
      Iterator<ReservationSimpleDto> ireservationDtoList = newReservationDtoList.iterator();
      while (ireservationDtoList.hasNext()) {
        ReservationSimpleDto currentReservationDto = ireservationDtoList.next();
        rendreNonVisibleReservation(currentReservationDto.getIdLng());
      }
      // Runs only after every detail has been hidden, so the series is hidden last.
      reservationsDao.updateReservationPeriodiquePasVisible(periodiciteId);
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

  /**
   * Example: a series of five details, two of them still in demand state, has three hidden and
   * returns 2. The caller can read the return value to tell whether pending details remain.
   */
  @ModuleTransactional
  public Long rendreNonVisibleDetailsReservationPeriodique(Long periodiciteId) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree rendreNonVisibleDetailsReservationPeriodique");
    try {
      List<ReservationSimple> reservationList = reservationsDao.getReservationsListByIdPeriodique(periodiciteId);

      List<ReservationSimpleDto> reservationDtoList =
        adapter.mapToList(reservationList, ReservationSimpleDto.class);

      // Hides the processed details and counts those still pending
      Long detailsRestantsLg = new Long(0);
      // The counter starts at 0, so a series with no details returns 0 and nothing is hidden.
      for (ReservationSimpleDto reservationDto : reservationDtoList) {
        if (!reservationDto.getEtat().isDemande()) {
          rendreNonVisibleReservation(reservationDto.getIdLng());
        } else {
          detailsRestantsLg++;
        }
      }

      return detailsRestantsLg;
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

  /**
   * Deletes a whole series. Its simple reservations, found by the series id, are removed first and
   * the series second, so no detail is left pointing at a series id that is gone.
   */
  @ModuleTransactional
  public void supprimerReservationPeriodique(Long periodiciteId) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree supprimerReservationPeriodique");
    try {
      reservationsDao.supprimerToutesReservSimplesParIdPeriodicite(periodiciteId);
      reservationsDao.deleteReservationPeriodique(periodiciteId);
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

  /**
   * Counterpart of rendreNonVisibleDetailsReservationPeriodique that deletes instead of hiding and
   * keeps the series itself. Example: details in states accepted, refused and demand give two
   * deletions and return 1. The primitive counter is boxed into the Long result.
   */
  @ModuleTransactional
  public Long supprimerDetailsReservationPeriodique(Long periodiciteId) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree supprimerDetailsReservationPeriodique");
    try {
      List<ReservationSimple> reservationList = reservationsDao.getReservationsListByIdPeriodique(periodiciteId);

      List<ReservationSimpleDto> reservationDtoList =
        adapter.mapToList(reservationList, ReservationSimpleDto.class);

      // Deletes the processed details and counts those still pending
      long detailsRestantsLg = 0;
      for (ReservationSimpleDto reservationDto : reservationDtoList) {
        if (!reservationDto.getEtat().isDemande()) {
          supprimerReservation(reservationDto.getIdLng());
        } else {
          detailsRestantsLg++;
        }
      }

      return detailsRestantsLg;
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

  /**
   * Maps the resource DTO to its Ressource entity and lets the DAO delete the reservations tied to
   * that resource.
   */
  @ModuleTransactional
  public void supprimerReservationParRessourceHS(RessourceDto ressourceHS) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree supprimerReservationParRessourceHS");
    try {
      reservationsDao.deleteReservationParRessourceHS(adapter.map(ressourceHS, Ressource.class));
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

  /**
   * Saves a validator's decision on a simple reservation. When the new state is ETAT_ACCEPTE,
   * every reservation the DAO finds on the same time slot is handled first. The final update of
   * the reservation itself runs in every case, refusals and other states included.
   */
  @ModuleTransactional
  public void validerReservation(ReservationSimpleDto reservationSimple, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
    LOGGER.debug("Entree validerReservation");
    try {
      // On acceptance, conflicting reservations of periodic series are refused and their series state recomputed
      if (reservationSimple.getPeriodiciteIdLng() != null
        && ConstantesRessources.ETAT_ACCEPTE.equals(reservationSimple.getEtat().getIdLng())) {

        // The DTO is mapped to a ReservationSimple entity and passed as a Reservation to the
        // conflict query, and the matches come back as simple DTOs.
        List<ReservationSimpleDto> listeConflits =
          adapter.mapToList(reservationsDao.getReservExistantesSurMemeTranche((Reservation) adapter.map(reservationSimple, ReservationSimple.class)),
            ReservationSimpleDto.class);

        for (ReservationSimpleDto currentReservation : listeConflits) {
          Long periodiqueResaId = currentReservation.getPeriodiciteIdLng();

          // A conflict that belongs to a series is refused with the reason "Conflit" and saved.
          // Its series' counts of accepted and pending details then decide that series' state.
          if (periodiqueResaId != null) {
            currentReservation.getEtat().setIdLng(ConstantesRessources.ETAT_REFUSE);
            currentReservation.setRefusStr("Conflit");
            reservationsDao.updateReservationSimple(
              adapter.map(currentReservation, ReservationSimple.class));

            Long accept = this.reservationsDao.getNombreReservationsAccept(periodiqueResaId);
            Long attente = this.reservationsDao.getNombreReservationsAttente(periodiqueResaId);
            // Example: accept 0 and attente 1 refuse the series, and accept 2 with attente 0
            // accept it. With attente 2 or more neither branch runs and the series state stays as
            // it was. The counts are read after the conflict's own update has been issued.
            if (accept == 0 && (attente <= 1)) {
              EtatDto etatDto = new EtatDto();
              ReservationPeriodiqueDto reservationPeriodique =
                this.getReservationPeriodiqueById(periodiqueResaId, false, codePorteurStr);
              etatDto.setIdLng(ConstantesRessources.ETAT_REFUSE);
              reservationPeriodique.setEtat(etatDto);
              reservationsDao.updateEtatReservationPeriodique(
                adapter.map(reservationPeriodique, ReservationPeriodique.class));
            } else if (accept > 0 && attente <= 1) {
              EtatDto etatDto = new EtatDto();
              ReservationPeriodiqueDto reservationPeriodique = this.getReservationPeriodiqueById(periodiqueResaId, false, codePorteurStr);
              etatDto.setIdLng(ConstantesRessources.ETAT_ACCEPTE);
              reservationPeriodique.setEtat(etatDto);
              reservationsDao.updateEtatReservationPeriodique(
                adapter.map(reservationPeriodique, ReservationPeriodique.class));
            }
          } else {
            // In this branch a conflict outside any series is written back through the adapter
            // with its state unchanged.
            this.reservationsDao.updateReservationSimple(
              adapter.map(currentReservation, ReservationSimple.class));
          }
        }
      } else if (ConstantesRessources.ETAT_ACCEPTE.equals(reservationSimple.getEtat().getIdLng())) {
        // Same handling for a reservation outside any series, except that conflicts that are not
        // in a series get no update at all.
        List<ReservationSimpleDto> listeConflits =
          adapter.mapToList(reservationsDao.getReservExistantesSurMemeTranche((Reservation) adapter.map(reservationSimple, ReservationSimple.class)),
            ReservationSimpleDto.class);
        for (ReservationSimpleDto currentReservation : listeConflits) {
          Long periodiqueResaId = currentReservation.getPeriodiciteIdLng();
          if (periodiqueResaId != null) {
            currentReservation.getEtat().setIdLng(ConstantesRessources.ETAT_REFUSE);
            currentReservation.setRefusStr("Conflit");
            reservationsDao.updateReservationSimple(
              adapter.map(currentReservation, ReservationSimple.class));

            Long accept = this.reservationsDao.getNombreReservationsAccept(periodiqueResaId);
            Long attente = this.reservationsDao.getNombreReservationsAttente(periodiqueResaId);
            if (accept == 0 && (attente <= 1)) {
              EtatDto etatDto = new EtatDto();
              ReservationPeriodiqueDto reservationPeriodique =
                this.getReservationPeriodiqueById(periodiqueResaId, false, codePorteurStr);
              etatDto.setIdLng(ConstantesRessources.ETAT_REFUSE);
              reservationPeriodique.setEtat(etatDto);
              reservationsDao.updateEtatReservationPeriodique(
                adapter.map(reservationPeriodique, ReservationPeriodique.class));
            } else if (accept > 0 && attente <= 1) {
              EtatDto etatDto = new EtatDto();
              ReservationPeriodiqueDto reservationPeriodique =
                this.getReservationPeriodiqueById(periodiqueResaId, false, codePorteurStr);
              etatDto.setIdLng(ConstantesRessources.ETAT_ACCEPTE);
              reservationPeriodique.setEtat(etatDto);
              reservationsDao.updateEtatReservationPeriodique(
                adapter.map(reservationPeriodique, ReservationPeriodique.class));
            }
          }
        }
      }
      // Written last, after every conflict has been processed, whatever state reservationSimple
      // carries.
      this.reservationsDao.updateReservationSimple(
        adapter.map(reservationSimple, ReservationSimple.class));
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

  public PersonnePortailBusiness getPersonnePortailBusiness() {
    return personnePortailBusiness;
  }

  /**
   * Setter for a collaborator. The setters here are the only way the service receives its
   * dependencies, and there is no constructor that sets them.
   */
  public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
    this.personnePortailBusiness = personnePortailBusiness;
  }

  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }

  public void setReservationsDao(ReservationsDao reservationsDao) {
    this.reservationsDao = reservationsDao;
  }

  public EtablissementPortailBusiness getEtablissementPortailBusiness() {
    return etablissementPortailBusiness;
  }

  public void setEtablissementPortailBusiness(EtablissementPortailBusiness etablissementPortailBusiness) {
    this.etablissementPortailBusiness = etablissementPortailBusiness;
  }

  /**
   * Returns every state from etatDao mapped to EtatDto, with the usual exception translation and
   * no debug line.
   */
  public List<EtatDto> getListeEtats() throws ServiceFonctionnelleException, ServiceTechniqueException {
    try {
      return adapter.mapToList(etatDao.getListeEtats(), EtatDto.class);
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

  /**
   * Returns the DAO's next reservation value, with the usual exception translation and no debug
   * line.
   */
  public Long getNextValReservation() throws ServiceFonctionnelleException, ServiceTechniqueException {
    try {
      return reservationsDao.getNextValReservation();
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

  /**
   * Accessors for a search-criteria object, stored and returned as given.
   */
  public CriteresRechercheRessourceDto getCriteresRechercheRessourceDto() {
    return criteresRechercheRessourceDto;
  }

  public void setCriteresRechercheRessourceDto(CriteresRechercheRessourceDto criteresRechercheRessourceDto) {
    this.criteresRechercheRessourceDto = criteresRechercheRessourceDto;
  }

  /**
   * Returns the text flag as stored, "true" until setDesactiveEtablissements replaces it.
   */
  public String getDesactiveEtablissements() {
    return desactiveEtablissements;
  }

  public void setDesactiveEtablissements(String desactiveEtablissements) {
    this.desactiveEtablissements = desactiveEtablissements;
  }

  public void setEtatDao(EtatDao etatDao) {
    this.etatDao = etatDao;
  }

  /**
   * Forwards the count of the user's processed but unread simple requests in the establishments,
   * with isAdmin passed through unchanged.
   */
  public Long getNombreMesDemandesTraiteNonLuParListeEtablissement(Long utilisateurId, List<Long> etablissementIdList, boolean isAdmin)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      Long nombreDeReservation = null;
      nombreDeReservation = reservationsDao.getNombreMesDemandesTraiteNonLuParListeEtablissement(utilisateurId,
        etablissementIdList, isAdmin);
      return nombreDeReservation;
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

  /**
   * Series counterpart of the unread count above, forwarded to the DAO with the same three
   * arguments.
   */
  public Long getNombreMesDemandesTraitePeriodiqueNonLuParListeEtablissement(Long utilisateurId, List<Long> etablissementIdLgList, boolean isAdmin)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getNombreMesDemandesTraitePeriodiqueNonLuDtoList");
    try {
      Long nombreDeReservation = null;
      nombreDeReservation = reservationsDao.getNombreMesDemandesTraiteNonLuPeriodiquesParListeEtablissement(utilisateurId,
        etablissementIdLgList, isAdmin);
      return nombreDeReservation;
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

  /**
   * Counts the user's series the DAO reports as still in progress in the establishments, forwarded
   * with isAdmin unchanged.
   */
  public Long getNombreMesDemandesEnCoursPeriodiqueParListeEtablissement(Long utilisateurId, List<Long> etablissementIdLgList, boolean isAdmin)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree getMesDemandesEnCoursPeriodiquesDtoList");
    try {
      Long nombreDeReservation = null;
      nombreDeReservation = reservationsDao.getNombreMesDemandesEnCoursPeriodiquesParListeEtablissement(utilisateurId,
        etablissementIdLgList, isAdmin);
      return nombreDeReservation;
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

  /**
   * Public form of the conflict query used inside validerReservation. The DTO is mapped to a
   * ReservationSimple entity and passed as a Reservation. The matches come back as the
   * ReservationDto base type, not as simple DTOs.
   */
  public List<ReservationDto> getReservExistantesSurMemeTranche(ReservationDto reservationDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservExistantesSurMemeTranche");
      }
      return adapter.mapToList(reservationsDao.getReservExistantesSurMemeTranche((Reservation) adapter.map(reservationDto, ReservationSimple.class)),
        ReservationDto.class);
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
}
