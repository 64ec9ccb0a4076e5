/*
 * Records resource bookings, either one booking or a series repeated every few weeks, after
 * checking the booking window, the out-of-service state and overlapping bookings. Results go back
 * through a map of message keys. A single booking goes through
 * enregistrerReservationNonPeriodique, which hands the write to crudReservation and then uses
 * isReservationEnregistree on the returned overlap list to learn whether the write happened. A
 * series goes through enregistrerReservationPeriodique, which expands the dates week by week and
 * sorts each occurrence into created, unavailable, out of window or refused. It then inserts one
 * series row and the kept occurrences under a new periodicity id. Every collaborator arrives
 * through a setter and must be set before any business method runs.
 */
package org.valnorex.services.ressources.business.impl.ressources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.valnorex.services.ressources.business.reference.Business;
import org.valnorex.services.ressources.business.ressources.CreationReservationBusiness;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.dao.pojo.ressources.ReservationSimple;
import org.valnorex.services.ressources.dao.ressources.ReservationsDao;
import org.valnorex.services.ressources.dto.ressources.EtatDto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.utils.CalendarUtils;
import org.valnorex.services.ressources.utils.ConstantesRessources;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.business.transactions.ModuleTransactional;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

public class CreationReservationBusinessImpl extends Business implements CreationReservationBusiness {

  // LOGGER
  private static final Logger LOGGER = Logger.getLogger(CreationReservationBusinessImpl.class);

  /**
   * Source of NB_MAX_RESERV_EN_CONFLIT, the overlap count at which a booking is refused.
   */
  private ConfigAppli configAppli;
  /**
   * Answers whether the user manages the establishment owning the resource, which waives the
   * booking window.
   */
  private DroitsBusiness droitsBusiness;
  /**
   * Maps between ReservationDto and the persisted ReservationSimple, in both directions.
   */
  private Adapter adapter;
  /**
   * Runs the overlap query, draws ids from the booking and periodicity sequences, and inserts or
   * updates rows.
   */
  private ReservationsDao reservationsDao;
  /**
   * Deletes old bookings or whole series, and supplies the next booking id to crudReservation.
   */
  private ReservationBusiness reservationBusiness;

  /**
   * Creates or updates a resource reservation, and returns the reservations in conflict with it.
   * @param reservation
   * @param toInsert if true, ce reservation is to be inserted.
   * @param maxReservEnConflit
   * @throws ServiceFonctionnelleException
   * @throws ServiceTechniqueException
   */
  @ModuleTransactional
  private List<ReservationDto> crudReservation(ReservationDto reservation, boolean toInsert, int maxReservEnConflit)
      throws ServiceFonctionnelleException, ServiceTechniqueException {

    LOGGER.debug("Entree updateReservation");
    ReservationSimple reservationSimple = adapter.map(reservation, ReservationSimple.class);

    try {

      // When the resource or its type asks for validation, a booking may be written even though it
      // overlaps others; otherwise any overlap blocks it.
      boolean circuitDeValidationNecessaire =
          Boolean.TRUE.equals(reservationSimple.getRessource().isValidationBln()) ||
          Boolean.TRUE.equals(reservationSimple.getRessource().getTypeRessources().getIsValidationBln());

      // Overlapping bookings on the same slot. This list is returned whether or not the write
      // below happens.
      List<ReservationSimple> reservEnConflitList = reservationsDao
          .getReservExistantesSurMemeTranche(reservationSimple);

      // Creation ou mise à jour de la réservation (si possible)
      if ((circuitDeValidationNecessaire ||
           reservEnConflitList.isEmpty()) &&
          reservEnConflitList.size() < maxReservEnConflit &&
          (reservEnConflitList.isEmpty() || !ConstantesRessources.ETAT_ACCEPTE.equals(reservEnConflitList.get(0).getEtat().getIdLng()))) {

        // Reached only when all three tests pass. Without validation there must be no overlap at
        // all. With validation, up to maxReservEnConflit - 1 overlaps are allowed if the first one
        // returned is not accepted. With max 3 and validation on, two overlaps headed by a request
        // are written, but three overlaps, or an accepted first overlap, are not. A max of 0 or
        // less blocks every write.
        if (toInsert) {
          // Création
          reservation.setIdLng(reservationBusiness.getNextValReservation());
          // The DTO was mapped before the id existed, so the id is copied onto the mapped object
          // too; the caller also sees it on reservation.
          reservationSimple.setIdLng(reservation.getIdLng());
          reservationsDao.insertReservationSimple(reservationSimple);
        }
        else {
          // Mise à jour
          reservationsDao.modifierReservationSimple(reservationSimple);
        }
      }

      // Callers cannot tell from this list alone whether a row was written;
      // isReservationEnregistree applies the same test to it.
      return adapter.mapToList(reservEnConflitList, ReservationDto.class);

    } catch (DaoFonctionnelleException dfe) {
      // DAO errors become the matching service exception, functional ones keep their type, and
      // anything else becomes technical.
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (ServiceFonctionnelleException dte) {
      LOGGER.info(dte.getMessage());
      throw dte;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  @ModuleTransactional
  public Map<String, Object> enregistrerReservationPeriodique(ReservationDto reservation,
                                                              ReservationDto ancienneReservation,
                                                              UtilisateurDto utilisateur,
                                                              String choixTraitementStr)
      throws ServiceFonctionnelleException, ServiceTechniqueException {

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode enregistrerReservationPeriodique");
    }

    // Holds message keys plus LISTE_CONFLIT_RESERV, with a list, a Boolean or a map as the value.
    // An empty map means every generated occurrence was created.
    Map<String, Object> mapReservationsKO = new HashMap<String, Object>();

    try {

      // Verifications de début : horsService ....
      if (reservation.getRessource().getHorsService() ||
          ((reservation.getRessource().getHsDate() != null) &&
           reservation.getRessource().getHsDate().before(reservation.getDateFin()))) {
        // Rejects the whole series if the resource is out of service now or goes out of service
        // before the booking's end date. No deletion, overlap query or insert then takes place.
        mapReservationsKO.put("ressources.message.ressource.hors.service", Arrays.asList(reservation));
      }

      if (!mapReservationsKO.containsKey("ressources.message.ressource.hors.service")) {

        // MODIFICATION
        if (choixTraitementStr.equals("modifierReservation")) {
          // The old booking or series is deleted before any overlap query for its replacement
          // runs.
          if (ancienneReservation.getPeriodiciteIdLng() == null) {
            // On supprime la réservation qui doit être remplacée si il s'agissait d'une réservattion unique
            reservationBusiness.supprimerReservation(ancienneReservation.getIdLng());
          }
          else {
            // Dès que l'une des réservations de la périodicité est modifiée, on doit recréer l'ensemble
            // => on supprime toute la série.
            reservationBusiness.supprimerReservationPeriodique(ancienneReservation.getPeriodiciteIdLng());
          }
        }

        // Informations de sortie de la méthode
        List<ReservationDto> listResaIndispo = new ArrayList<ReservationDto>();
        List<ReservationDto> listResaHorsDelai = new ArrayList<ReservationDto>();
        // Occurrences to insert; each gets its final id and periodicity id only at insert time.
        List<ReservationSimple> listReservACreer = new ArrayList<ReservationSimple>();
        // Insertion-ordered so refused occurrences come back in week order. Its keys are
        // placeholder DTOs, not stored bookings.
        Map<ReservationDto, List<ReservationDto>> mapReservEnClonflit =
            new LinkedHashMap<ReservationDto, List<ReservationDto>>();

        // Paramètres pour les récurrences
        ReservationSimple reservationPeriodiqueBase = adapter.map(reservation, ReservationSimple.class);

        Calendar calendarIt = Calendar.getInstance();

        calendarIt.setTime(reservation.getDatePeriodicite());
        // Each occurrence takes its end time from the time of day of datePeriodicite and its start
        // time from dateDebut; datePeriodicite also bounds the loop.
        int heureFin = calendarIt.get(Calendar.HOUR_OF_DAY);
        int minuteFin = calendarIt.get(Calendar.MINUTE);

        // The calendar now sits on the first occurrence's day. Seconds and milliseconds of
        // dateDebut carry over, since only hour and minute are reset later.
        calendarIt.setTime(reservation.getDateDebut());
        int heureDebut = calendarIt.get(Calendar.HOUR_OF_DAY);
        int minuteDebut = calendarIt.get(Calendar.MINUTE);

        boolean validationNecessaire =
            Boolean.TRUE.equals(reservation.getRessource().isValidationBln()) ||
            Boolean.TRUE.equals(reservation.getRessource().getTypeRessources().getIsValidationBln());

        // Parsed on each call; a missing or non-numeric value ends in the generic catch as a
        // ServiceTechniqueException.
        int MAX_RESER_EN_CONFLIT = Integer.valueOf(configAppli.getProprieteStr("NB_MAX_RESERV_EN_CONFLIT"));

        // Etats de réservations possibles
        EtatDto etatReservationDemandeDto = new EtatDto();
        EtatDto etatReservationAccepteDto = new EtatDto();
        EtatDto etatReservationRefuseDto = new EtatDto();

        // Only the id is set, and these three instances are shared by every occurrence and refused
        // key.
        etatReservationDemandeDto.setIdLng(ConstantesRessources.ETAT_DEMANDE);
        etatReservationAccepteDto.setIdLng(ConstantesRessources.ETAT_ACCEPTE);
        etatReservationRefuseDto.setIdLng(ConstantesRessources.ETAT_REFUSE);

        // Numbers refused keys 1, 2, 3 in the order found, so they are placeholders rather than
        // stored booking ids.
        int reservCnt = 0;
        // Set on any overlap, even when the occurrence was still created or dropped, so
        // LISTE_CONFLIT_RESERV may be returned with an empty map.
        boolean conflitExists = false;

        // Boucle qui sert à opérer pour chaque semaine
        calendarIt.set(Calendar.HOUR_OF_DAY, heureDebut);
        calendarIt.set(Calendar.MINUTE, minuteDebut);
        // Each pass builds one occurrence and moves typePeriodicite weeks ahead. Example:
        // dateDebut at 09:00 on day D, datePeriodicite at 11:00 on D+21, typePeriodicite 1. Starts
        // at D, D+7, D+14 and D+21 at 09:00 (still before 11:00) give four occurrences from 09:00
        // to 11:00, and D+28 ends the loop.
        while (calendarIt.getTime().before(reservation.getDatePeriodicite())) {

          ReservationDto reservationPeriodiqueIt = new ReservationDto();
          reservationPeriodiqueIt.setDateDebut(calendarIt.getTime());
          calendarIt.set(Calendar.HOUR_OF_DAY, heureFin);
          calendarIt.set(Calendar.MINUTE, minuteFin);
          reservationPeriodiqueIt.setDateFin(calendarIt.getTime());
          // Hour and minute are reset after the jump because the end time was just written into
          // the calendar.
          calendarIt.add(Calendar.WEEK_OF_YEAR, reservation.getTypePeriodicite()); // On se ramène à la semaine prochaine
          calendarIt.set(Calendar.HOUR_OF_DAY, heureDebut);
          calendarIt.set(Calendar.MINUTE, minuteDebut);

          // Set before the window test, which reads resaNbJourMax from it, and before the rights
          // check, which reads its establishment.
          reservationPeriodiqueIt.setRessource(reservation.getRessource());

          // Vérification sur les dates limite
          if (utilisateur.getAdminBln() ||
              isReservationAvantDateLimite(reservationPeriodiqueIt) ||
              droitsBusiness.isGestionnaireService(utilisateur, reservationPeriodiqueIt.getRessource().getTypeRessources().getEtablissementIdLng())
              ) {

            // Vérification sur les conflits
            if (validationNecessaire) {
              // Occurrences on a resource needing validation start as requests; the others start
              // as accepted.
              reservationPeriodiqueIt.setEtat(etatReservationDemandeDto);
            }
            else {
              reservationPeriodiqueIt.setEtat(etatReservationAccepteDto);
            }

            reservationPeriodiqueIt.setMotifStr(reservation.getMotifStr());
            reservationPeriodiqueIt.setIdUserLng(reservation.getIdUserLng());
            reservationPeriodiqueIt.setDateDemande(new Date());
            // Drawn before the overlap query; a fresh id replaces it when the occurrence is
            // inserted.
            reservationPeriodiqueIt.setIdLng(reservationsDao.getNextValReservation());
            reservationPeriodiqueIt.setRessource(reservation.getRessource());

            ReservationSimple tmpReservationSimple = adapter.map(reservationPeriodiqueIt, ReservationSimple.class);

            // Compared with stored bookings only, not with other occurrences of this series, since
            // none is inserted before the loop ends.
            List<ReservationSimple> tmpListReservEnClonfli = reservationsDao.getReservExistantesSurMemeTranche(tmpReservationSimple);

            if (tmpListReservEnClonfli.isEmpty()) {
              listReservACreer.add(tmpReservationSimple);
            }
            else {

              // Il y a au moins une réservation en conflit
              conflitExists = true;

              List<ReservationDto> listReservEnClonfli = adapter.mapToList(tmpListReservEnClonfli, ReservationDto.class);

              // With max 3, three or more overlaps refuse the occurrence whatever the validation
              // setting. The refused key carries its dates and the refused state, and its value is
              // the overlap list.
              if (listReservEnClonfli.size() >= MAX_RESER_EN_CONFLIT) {
                // Plusieurs réservations en conflit => on ne crée pas la récurrence
                reservCnt++;
                ReservationDto keyReservationDto = new ReservationDto();
                keyReservationDto.setIdLng((long) reservCnt);
                keyReservationDto.setMotifStr(reservationPeriodiqueIt.getMotifStr());
                keyReservationDto.setDateDebut(reservationPeriodiqueIt.getDateDebut());
                keyReservationDto.setDateFin(reservationPeriodiqueIt.getDateFin());
                keyReservationDto.setEtat(etatReservationRefuseDto);

                mapReservEnClonflit.put(keyReservationDto, listReservEnClonfli);
              }
              else if (validationNecessaire) {
                // Une réservation en conflit mais la ressource valide toutes les réservations cela n'a pas de sens de les lister mais on les enregistre
                if (!ConstantesRessources.ETAT_ACCEPTE.equals(listReservEnClonfli.get(0).getEtat().getIdLng())) {
                  // Under validation, fewer than max overlaps still create the occurrence as a
                  // request unless the first overlap is accepted; then it is dropped and appears
                  // in no list. Without validation, such an occurrence goes to the unavailable
                  // list instead.
                  listReservACreer.add(tmpReservationSimple);
                }
              }
              else {
                // Une réservation en conflit et on ne l'enregistre pas
                listResaIndispo.add(reservationPeriodiqueIt);
              }
            }
          }
          else {
            // On ignore les reservations hors délai
            listResaHorsDelai.add(reservationPeriodiqueIt);
          }

        }

        // The series row and its periodicity id are created only if at least one occurrence is
        // kept. Otherwise the total-failure key is set, and the deletion of the modified booking or
        // series above is rolled back, since nothing replaces it.
        if (listReservACreer.isEmpty()) {
          mapReservationsKO.put("ressources.message.periodique.ko.total", Boolean.TRUE);
          // The method still returns its map normally. This call needs an active transaction, or
          // it throws and ends in the generic catch.
          TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        else {
          // Enregistrement des récurrences en base
          Long periodiciteNewId = reservationsDao.getNextValPeriodicite();
          reservationPeriodiqueBase.setPeriodiciteIdLng(periodiciteNewId);
          reservation.setPeriodiciteIdLng(periodiciteNewId);

          // The series row is the request as mapped before the loop, so it keeps the request's own
          // dates and fields.
          reservationsDao.insertReservationPeriodique(reservationPeriodiqueBase);

          for (ReservationSimple reservationACreerIt : listReservACreer) {
            // Each kept occurrence draws its final id here.
            reservationACreerIt.setIdLng(reservationsDao.getNextValReservation());
            reservationACreerIt.setPeriodiciteIdLng(periodiciteNewId);

            reservationsDao.insertReservationSimple(reservationACreerIt);
          }
        }

        if (!listResaIndispo.isEmpty()) {
          mapReservationsKO.put("ressources.message.periodique.indisponible", listResaIndispo);
        }
        if (!listResaHorsDelai.isEmpty()) {
          mapReservationsKO.put("ressources.message.periodique.horsdelai", listResaHorsDelai);
        }
        // The conflict map holds only occurrences refused for too many overlaps.
        if (conflitExists) {
          mapReservationsKO.put("LISTE_CONFLIT_RESERV", mapReservEnClonflit);
        }
      }

      return mapReservationsKO;
    }
    catch (DaoFonctionnelleException dfe) {
      // There is no separate catch for ServiceFonctionnelleException here, so one raised by the
      // deletion or rights calls ends as a ServiceTechniqueException.
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
    }
    catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Checks the booking window. With resaNbJourMax = N > 0, neither start nor end may fall after
   * midnight at the start of today + N + 1. Example: today the 10th and N 5 give a limit of the
   * 16th at 00:00:00. A booking ending on the 15th at 18:00 passes, one starting on the 16th at
   * 08:00 fails. N of zero or less means no limit, and any error becomes a
   * ServiceTechniqueException.
   */
  public boolean isReservationAvantDateLimite(ReservationDto reservation) throws ServiceTechniqueException {
    /* Contrôle si la réservation est dans les limites autorisées (date limite, date actuelle) */
    LOGGER.debug("entree dans methode isResaRessourceBeforeDateLimite");

    try {

      if (reservation.getRessource().getResaNbJourMax() > 0) {
        Calendar calDateLimite = Calendar.getInstance();
        calDateLimite.add(Calendar.DAY_OF_MONTH, (reservation.getRessource().getResaNbJourMax() + 1));
        calDateLimite.set(Calendar.HOUR_OF_DAY, 0);
        calDateLimite.set(Calendar.MINUTE, 0);
        calDateLimite.set(Calendar.SECOND, 0);
        Date dateLimite = calDateLimite.getTime();

        if (reservation.getDateDebut().after(dateLimite) ||
            reservation.getDateFin().after(dateLimite)) {
          LOGGER.debug("sortie de methode isResaRessourceBeforeDateLimite");
          return false;
        }
      }

      LOGGER.debug("sortie de methode isResaRessourceBeforeDateLimite");
      return true;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }

  /**
   * Saves one booking, or turns one occurrence of a series into a standalone booking. The returned
   * map carries codeErreur as a message key, argsErreur as its arguments, modifBln as the string
   * true or false, erreur when rejected before any write, and LISTE_CONFLIT_RESERV for overlaps.
   */
  @ModuleTransactional
  public Map<String, Object> enregistrerReservationNonPeriodique(ReservationDto reservation,
                                                                 ReservationDto ancienneReservation,
                                                                 RessourceDto ressourceDto,
                                                                 UtilisateurDto utilisateur,
                                                                 String choixTraitement)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    /* Enregistrement de la reservation (uniquement si les informations doivent être enregistrées) */

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("entree dans methode EnregistrerReservationNonPeriodique");
    }

    // Read before the try block, so a non-numeric value escapes as a NumberFormatException rather
    // than a ServiceTechniqueException.
    int MAX_RESER_EN_CONFLIT = Integer.valueOf(configAppli.getProprieteStr("NB_MAX_RESERV_EN_CONFLIT"));
    Map<String, Object> returnMap = new HashMap<String, Object>();

    // Checks run in order: booking window, waived for admins and for managers of the resource's
    // establishment; then out of service; then overlaps. A failing first or second check returns
    // early with erreur set and nothing written.
    try {

      // Controle de date limite de reservation pour l'utilisateur
      if (utilisateur.getAdminBln() ||
          isReservationAvantDateLimite(reservation) ||
          droitsBusiness.isGestionnaireService(utilisateur, ressourceDto.getTypeRessources().getEtablissementIdLng())
          ) {

        // Controle si la ressource a été marquée comme 'Hors service' ou aura cette colonne marquée dans le futur
        if (!ressourceDto.getHorsService() &&
            (ressourceDto.getHsDate() == null ||
             reservation.getDateFin().before(ressourceDto.getHsDate()))) {

          // Read from the booking's own resource, whereas the window and out-of-service checks use
          // ressourceDto.
          boolean circuitDeValidationNecessaire =
              Boolean.TRUE.equals(reservation.getRessource().isValidationBln()) ||
              Boolean.TRUE.equals(reservation.getRessource().getTypeRessources().getIsValidationBln());

          List<ReservationDto> reservEnConflitDtoList;

          if (choixTraitement.equals("modifierReservation")) {

            if (ancienneReservation.getPeriodiciteIdLng() == null) {
              // Réservation simple
              // Mise à jour de la réservation existante
              reservation.setIdLng(ancienneReservation.getIdLng());
              // Keeps the old id so crudReservation updates the existing row in place.
              reservEnConflitDtoList = crudReservation(reservation, false, MAX_RESER_EN_CONFLIT);
            }
            else {
              // Nouvelle réservation si la réservation était périodique
              // On crée une nouvelle réservation
              reservEnConflitDtoList = crudReservation(reservation, true, MAX_RESER_EN_CONFLIT);

              // The old series is deleted when there is no overlap. With overlaps, it is deleted
              // only when they still let crudReservation write. Otherwise the series stays and no
              // new booking is stored.
              if (!reservEnConflitDtoList.isEmpty()) {
                if (circuitDeValidationNecessaire &&
                    reservEnConflitDtoList.size() < MAX_RESER_EN_CONFLIT &&
                    !ConstantesRessources.ETAT_ACCEPTE.equals(reservEnConflitDtoList.get(0).getEtat().getIdLng())) {
                  // Sauf si rejetée, on supprime la réservation périodique ancienne
                  reservationBusiness.supprimerReservationPeriodique(ancienneReservation.getPeriodiciteIdLng());
                }
              }
              else {
                // Sans réservation en conflit, on supprime la réservation périodique ancienne
                reservationBusiness.supprimerReservationPeriodique(ancienneReservation.getPeriodiciteIdLng());
              }
            }

            // A success code is set only when the reservation was written. Otherwise the map has
            // no codeErreur but still carries the conflict list.
            if (isReservationEnregistree(reservEnConflitDtoList, circuitDeValidationNecessaire, MAX_RESER_EN_CONFLIT)) {
              returnMap.put("codeErreur", "ressources.message.reservationModifier.ok");
            }
          }
          else {

            // Création d'une réservation simple
            reservEnConflitDtoList = crudReservation(reservation, true, MAX_RESER_EN_CONFLIT);

            if (isReservationEnregistree(reservEnConflitDtoList, circuitDeValidationNecessaire, MAX_RESER_EN_CONFLIT)) {
              returnMap.put("codeErreur", "ressources.message.reservation.ok");
            }
          }

          // Set on every path that reaches here, even when the write was refused.
          returnMap.put("modifBln", Boolean.valueOf(choixTraitement.equals("modifierReservation")).toString());

          Map<ReservationDto, List<ReservationDto>> mapReservEnConflitDtoList =
              new HashMap<ReservationDto, List<ReservationDto>>();

          if (!reservEnConflitDtoList.isEmpty()) {
            // A single booking has no per-occurrence key, so its overlaps sit under a null key,
            // which HashMap allows. The map is returned even when empty.
            mapReservEnConflitDtoList.put(null, reservEnConflitDtoList);
          }

          returnMap.put("LISTE_CONFLIT_RESERV", mapReservEnConflitDtoList);

        }
        else {
          // Unlike the series method, a resource going out of service exactly at the booking's end
          // date is also rejected here.
          returnMap.put("codeErreur", "ressources.message.ressource.hors.service");
          returnMap.put("modifBln", Boolean.FALSE.toString());
          returnMap.put("erreur", "erreur");
          return returnMap;
        }
      }
      else {
        Calendar maxDateGregCal = Calendar.getInstance();
        // Names the last allowed day, today plus resaNbJourMax, at the current time of day; the
        // real cutoff is midnight at the end of that day.
        maxDateGregCal.add(Calendar.DAY_OF_MONTH, ressourceDto.getResaNbJourMax());

        returnMap.put("codeErreur", "ressources.message.datemaxresa.depasse");
        returnMap.put("argsErreur", new String[]{CalendarUtils.formatDate(maxDateGregCal.getTime())});
        returnMap.put("modifBln", Boolean.FALSE.toString());
        returnMap.put("erreur", "erreur");
        return returnMap;
      }

      return returnMap;

    }
    catch (ServiceFonctionnelleException sfex) {
      // A ServiceTechniqueException from crudReservation is not rethrown as is: it falls into the
      // generic catch and is wrapped in a second one.
      LOGGER.error(sfex.getMessage(), sfex);
      throw sfex;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
    finally {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("sortie de methode EnregistrerReservationNonPeriodique");
      }
    }

  }

  private boolean isReservationEnregistree(List<ReservationDto> reservEnConflitList,
                                           boolean circuitDeValidationNecessaire,
                                           int maxReservEnConflit) {
    // Repeats the write condition of crudReservation on its returned list; both must change
    // together or success codes would not match what was stored. Example: validation off with one
    // overlap gives false, while validation on, max 3 and one requested overlap gives true.
    return (circuitDeValidationNecessaire || reservEnConflitList.isEmpty()) &&
        reservEnConflitList.size() < maxReservEnConflit &&
        (reservEnConflitList.isEmpty() || !ConstantesRessources.ETAT_ACCEPTE.equals(reservEnConflitList.get(0).getEtat().getIdLng()));
  }

  // SETTERS

  public void setAdapter(Adapter adapter) {
    // Fields are assigned only through these setters, and none checks for null.
    this.adapter = adapter;
  }

  public void setReservationsDao(ReservationsDao reservationsDao) {
    this.reservationsDao = reservationsDao;
  }

  public void setDroitsBusiness(DroitsBusiness droitsBusiness) {
    this.droitsBusiness = droitsBusiness;
  }

  public void setReservationBusiness(ReservationBusiness reservationBusiness) {
    this.reservationBusiness = reservationBusiness;
  }

  public void setConfigAppli(ConfigAppli configAppli) {
    this.configAppli = configAppli;
  }
}
