/*
 * Builds the planning grids of bookable resources for one establishment. getCalendrier makes a
 * multi-day grid of quarter-hour time slices, create adds one cell per day to each slice, and
 * getReservationParCalendrier loads one resource's bookings into it and then merges runs of
 * conflicting cells. getCalendrierJourBean builds slices that hold one cell per resource and fills
 * them with a week of bookings. getCalendrierTypeBean builds a seven-day grid with one row per
 * resource and fills it through getReservationParCalendrierType. Opening hours and lunch-break
 * settings come from the establishment's reservation settings. Each booking is labelled with its
 * user's formatted name, looked up once per user.
 */
package org.valnorex.services.ressources.business.impl.ressources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ressources.business.reference.Business;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.PlanningBusiness;
import org.valnorex.services.ressources.dao.ressources.ReservationsDao;
import org.valnorex.services.ressources.dao.ressources.RessourcesDao;
import org.valnorex.services.ressources.dto.planning.CalendrierDto;
import org.valnorex.services.ressources.dto.planning.CreneauDto;
import org.valnorex.services.ressources.dto.planning.UneTrancheHoraireDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessource.CalendrierTypeRessourceDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessource.CreneauTypeDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessource.SousCreneauDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessource.UneLigneRessourceCalendrierDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessourceParJour.CalendrierJourDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessourceParJour.RessourceReservationCalendrierDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessourceParJour.TrancheHoraireCalendrierDto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.utils.CalendarUtils;
import org.valnorex.services.ressources.utils.ConstantesRessources;
import org.valnorex.services.ressources.utils.Day;
import org.valnorex.services.ressources.utils.Time;
import org.valnorex.services.ressources.utils.UtilsHeure;
import org.valnorex.socle.api.admin.dto.InfoReservationMaterielDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.GestionRessourcesPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Keeps no state between calls. Each method builds its own calendar objects, so the injected
 * collaborators are the only shared fields.
 */
public class PlanningBusinessImpl extends Business implements PlanningBusiness {

    private static final Logger LOGGER = Logger.getLogger(PlanningBusinessImpl.class);

    /**
     * The collaborators below are injected through the setters at the end of the class and used
     * without null checks, so they must be set before any planning method runs.
     */
    private PersonnePortailBusiness personnePortailBusiness;

    private Adapter adapter;

    /**
     * Used only in getCalendrierTypeBean, to spare service managers the booking horizon limit.
     */
    private DroitsBusiness droitsBusiness;

    private GestionRessourcesPortailBusiness gestionRessourcesPortailBusiness;

    private ReservationsDao reservationsDao;

    private RessourcesDao ressourcesDao;

    /**
     * Créé un calendrier (de TrancheHoraireBean) a partir de la plage horaire de l'établissement.<br>
     * L'intervalle horaire est toujours de 15min.
     *
     * @param etablissementId
     * @return un objet CalendrierBean.
     */
    public CalendrierDto getCalendrier(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {
            // One Calendar instance is reused to read first the start time and then the end time.
            Calendar calendarLoc = Calendar.getInstance();
            // Any failure in this method, including a missing setting, is reported by the catch
            // below as a ServiceTechniqueException.
            InfoReservationMaterielDto infoReservationMateriel = gestionRessourcesPortailBusiness.getInfoReservationMaterielDto(etablissementId);

            int nombreHInt = 8; //Nombre d'heures par créneau.
            CalendrierDto calendrierBean = new CalendrierDto();

            //Spécifier l'heure début du calendrier
            calendarLoc.setTime(infoReservationMateriel.getHeureDebut());
            int heureDebutInt = calendarLoc.get(Calendar.HOUR_OF_DAY);
            int mminuteDebutInt = calendarLoc.get(Calendar.MINUTE);
            // Rounds the start minute down to the quarter hour, so 8:40 becomes 8:30 and 8:10
            // becomes 8:00. This puts the start on the 15-minute grid used to step through the
            // day.
            if (mminuteDebutInt >= 45) {
                mminuteDebutInt = 45;
            } else if (mminuteDebutInt >= 30) {
                mminuteDebutInt = 30;
            } else if (mminuteDebutInt >= 15) {
                mminuteDebutInt = 15;
            } else {
                mminuteDebutInt = 0;
            }
            //Spécifier l'heure de fin de calendrier
            calendarLoc.setTime(infoReservationMateriel.getHeureFin());
            int heureFinInt = calendarLoc.get(Calendar.HOUR_OF_DAY);
            int mminuteFinInt = calendarLoc.get(Calendar.MINUTE);
            // The end is rounded down the same way, so 17:50 becomes 17:45. The loop below stops
            // only when a step lands exactly on the end time, so both ends must sit on the
            // quarter-hour grid.
            if (mminuteFinInt >= 45) {
                mminuteFinInt = 45;
            } else if (mminuteFinInt >= 30) {
                mminuteFinInt = 30;
            } else if (mminuteFinInt >= 15) {
                mminuteFinInt = 15;
            } else {
                mminuteFinInt = 0;
            }

            calendrierBean.setDebutTime(heureDebutInt, mminuteDebutInt);
            calendrierBean.setFinTime(heureFinInt, mminuteFinInt);
            // This interval is the step that getNextTime adds to build each slice.
            calendrierBean.setIntervalleTime(15);

            //Création de la liste des heures pour le calendrier.
            Time timeLoc = calendrierBean.getDebutTime();
            // Each pass makes one slice from the current time to the next step. For example, 8:00
            // to 17:00 gives 36 slices, the last one 16:45 to 17:00; no slice starts at the end
            // time itself.
            while (!timeLoc.isEquals(calendrierBean.getFinTime())) {
                UneTrancheHoraireDto uneTrancheHoraireBean = new UneTrancheHoraireDto(timeLoc);
                // getNextTime returns a new Time, so the start stored in the slice does not move
                // along with timeLoc.
                timeLoc = getNextTime(timeLoc, calendrierBean);
                uneTrancheHoraireBean.setHoraireFinTime(timeLoc);
                uneTrancheHoraireBean.setNombreH(nombreHInt);
                calendrierBean.getUneTrancheHoraireBeanList().add(uneTrancheHoraireBean);
            }

            return calendrierBean;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Ajoute à chaque tranche horaire du calendrier un créneau par jour, sauf pendant la pause de midi
     * lorsqu'elle n'est pas visible.
     *
     * @param calendrier
     * @param typeRessourceDto
     */
    public void create(CalendrierDto calendrier, TypeRessourcesDto typeRessourceDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {
            // Heure de début du calendrier
            Time timeLoc = calendrier.getDebutTime();

            // The lunch settings are read once per call and used for every slice and day.
            InfoReservationMaterielDto infoReservationMateriel = gestionRessourcesPortailBusiness.getInfoReservationMaterielDto(typeRessourceDto.getEtablissementIdLng());
            Calendar calendarMidi = Calendar.getInstance();
            boolean isCreneauMidiVisible = infoReservationMateriel.isCreneauMidiVisible();

            for (UneTrancheHoraireDto uneTrancheHoraireBean : calendrier.getUneTrancheHoraireBeanList()) {

                //Pour chaque jour, un créneau est associé à la tranche horaire.
                Day dayLoc = calendrier.getDebutDay();
                // Each day is computed from the start day plus the offset j, not from the previous
                // day. So index j in a slice's cell list is the day offset, which gererConflits
                // relies on.
                for (int j = 0; j < calendrier.getNbreJourInt(); j++) {
                    dayLoc = calendrier.getNextDay(calendrier.getDebutDay(), j);
                    CreneauDto creneauBean = new CreneauDto(dayLoc);

                    // The unavailable and out-of-service markers are a date plus a time. A cell is
                    // flagged when its day and start time fall strictly after the marker, so a
                    // marker at day D 00:00 flags the cells of day D from its first slice onwards.
                    if (calendrier.getIndisponibleDebutTime() != null || calendrier.getHorsServiceDebutTime() != null) {
                        Time timeFinLoc = new Time();
                        timeFinLoc.setDay(dayLoc);
                        timeFinLoc.setHours(uneTrancheHoraireBean.getHoraireTime().getHours());
                        timeFinLoc.setMinutes(uneTrancheHoraireBean.getHoraireTime().getMinutes());

                        if (calendrier.getIndisponibleDebutTime() != null && calendrier.getIndisponibleDebutTime().isBefore(timeFinLoc)) {
                            creneauBean.setIsIndisponibleBln(true);
                        }
                        if (calendrier.getHorsServiceDebutTime() != null && calendrier.getHorsServiceDebutTime().isBefore(timeFinLoc)) {
                            creneauBean.setIsHorsServiceBln(true);
                        }
                    }

                    boolean go = true;
                    // While the lunch break is hidden, a slice is dropped when it lies wholly
                    // inside lunch. With lunch 12:00–13:30, the slices 12:15–12:30 and 13:15–13:30
                    // are dropped, while 13:30–13:45 is kept because its end minute 45 is past 30.
                    if (!isCreneauMidiVisible && infoReservationMateriel.getHeureMidiDebut() != null && infoReservationMateriel.getHeureMidiFin() != null) {
                        calendarMidi.setTime(infoReservationMateriel.getHeureMidiDebut());
                        int heureDebMidi = calendarMidi.get(Calendar.HOUR_OF_DAY);
                        int minuteDebMidi = calendarMidi.get(Calendar.MINUTE);
                        calendarMidi.setTime(infoReservationMateriel.getHeureMidiFin());
                        int heureFinMidi = calendarMidi.get(Calendar.HOUR_OF_DAY);
                        int minuteFinMidi = calendarMidi.get(Calendar.MINUTE);
                        boolean GO1 = false;
                        // GO1 means the slice starts at or after the lunch start. When the hours
                        // are equal, the minutes decide.
                        if (uneTrancheHoraireBean.getHoraireTime().getHours() >= heureDebMidi && uneTrancheHoraireBean.getHoraireTime().getHours() <= heureFinMidi) {
                            if (uneTrancheHoraireBean.getHoraireTime().getHours() == heureDebMidi) {
                                if (uneTrancheHoraireBean.getHoraireTime().getMinutes() >= minuteDebMidi) {
                                    GO1 = true;
                                }
                            } else {
                                GO1 = true;
                            }
                        }
                        // The slice is dropped only if it also ends at or before the lunch end,
                        // with minutes compared when the hours are equal.
                        if (GO1 && uneTrancheHoraireBean.getHoraireFinTime().getHours() <= heureFinMidi && uneTrancheHoraireBean.getHoraireFinTime().getHours() >= heureDebMidi) {
                            if (uneTrancheHoraireBean.getHoraireFinTime().getHours() == heureFinMidi) {
                                if (uneTrancheHoraireBean.getHoraireFinTime().getMinutes() <= minuteFinMidi) {
                                    go = false;
                                }
                            } else {
                                go = false;
                            }
                        }
                    }
                    // The lunch test depends only on the slice's times, not on the day. So a lunch
                    // slice loses its cell for every day and stays in the list with an empty cell
                    // list, which keeps the day indexes aligned.
                    if (go) {
                        uneTrancheHoraireBean.getCreneauBeanList().add(creneauBean);
                    }
                }
                timeLoc = calendrier.getNextTime(timeLoc);
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Calendrier d'une journée pour un type de ressource, avec les réservations de chaque ressource
     * et le nom de l'utilisateur ayant réservé.
     *
     * @param etablissementId
     * @param jourDebutDeSemaine
     * @param typeRessourcesDto
     * @param utilisateurDto
     * @return un objet CalendrierJourDto.
     */
    public CalendrierJourDto getCalendrierJourBean(
            Long etablissementId,
            Day jourDebutDeSemaine,
            TypeRessourcesDto typeRessourcesDto,
            UtilisateurDto utilisateurDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {

        try {

            InfoReservationMaterielDto infoReservationMateriel = gestionRessourcesPortailBusiness.getInfoReservationMaterielDto(etablissementId);
            // java.sql.Time.toString gives hh:mm:ss in the JVM's default time zone, so splitting
            // on ':' yields the hour and the minute. Unlike getCalendrier, the minutes are not
            // rounded here.
            java.sql.Time heureDebSql = new java.sql.Time(infoReservationMateriel.getHeureDebut().getTime());
            String[] heureDebTab = heureDebSql.toString().split(":");
            Time timeDebut = new Time(Integer.parseInt(heureDebTab[0]), Integer.parseInt(heureDebTab[1]));

            java.sql.Time heureFinSql = new java.sql.Time(infoReservationMateriel.getHeureFin().getTime());
            String[] heureFinTab = heureFinSql.toString().split(":");
            Time timeFin = new Time(Integer.parseInt(heureFinTab[0]), Integer.parseInt(heureFinTab[1]));

            int nombreH = 8;
            // Builds the empty day grid, with one cell per resource in every slice, before any
            // booking is added.
            CalendrierJourDto calendrierJourBean = createCalendrierJourBean(jourDebutDeSemaine, timeDebut, timeFin, nombreH, typeRessourcesDto);

            List<ReservationDto> newRessourceReservationDtoList = new ArrayList<ReservationDto>();
            for (RessourceDto ressourceDto : typeRessourcesDto.getRessourceList()) {
                // A fresh list per resource, so that each call to mettreReservation gets only that
                // resource's bookings.
                newRessourceReservationDtoList = new ArrayList<ReservationDto>();

                //On prend une semaine à partir du jour de début.
                Calendar calendarLoc1 = jourDebutDeSemaine.getCalendar();
                calendarLoc1.add(Calendar.DAY_OF_MONTH, 7);
                Day oFinDay = new Day(calendarLoc1);
                List<ReservationDto> resultatListDto = adapter.mapToList(reservationsDao.getReservationParCalendrier(
                        jourDebutDeSemaine.toString() + " " + UtilsHeure.supprH(calendrierJourBean.getDebutTime().getFormatHeureMinute()),
                        oFinDay.toString() + " " + UtilsHeure.supprH(calendrierJourBean.getDebutTime().getFormatHeureMinute()),
                        ressourceDto.getIdLng(),
                        ConstantesRessources.ETAT_DEMANDE,
                        ConstantesRessources.ETAT_ACCEPTE
                ), ReservationDto.class);

                //Boucler sur la liste des resas pour rajouter les nom et prénom de l'utilisateur, puis les remettre dans la liste resultat list
                Iterator<ReservationDto> ireservationDtoList = resultatListDto.iterator();
                // This cache lives for one resource only. It also stores null results, so
                // containsKey stops a second lookup for a user whose person record was not found.
                Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
                while (ireservationDtoList.hasNext()) {
                    ReservationDto currentReservationDto = ireservationDtoList.next();
                    Long idCurrentPersonne = currentReservationDto.getIdUserLng();
                    PersonneDto currentPersonneDto;

                    //Gain d'un appel par personne différente (des réserv d'une ressource)
                    if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
                        currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
                    } else {
                        // The person is looked up with the requesting user's porteur code.
                        currentPersonneDto = personnePortailBusiness.getPersonneDto(currentReservationDto.getIdUserLng(), utilisateurDto.getCodePorteurStr());
                        mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
                    }
                    // A booking whose user is not found is still kept, only without a user name.
                    if (currentPersonneDto != null) {
                        currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
                    }
                    newRessourceReservationDtoList.add(currentReservationDto);
                }

                calendrierJourBean.mettreReservation(newRessourceReservationDtoList, ressourceDto);
            }

            return calendrierJourBean;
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
     * Création du calendrier d'une journée, par tranches de 15min.
     *
     * @param jour
     * @param debutTime
     * @param finTime
     * @param nombreH
     * @param typeRessourceDto
     * @return le calendrier de la journée
     * @throws ServiceTechniqueException
     */
    private CalendrierJourDto createCalendrierJourBean(Day jour, Time debutTime, Time finTime, int nombreH, TypeRessourcesDto typeRessourceDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {
            List<RessourceDto> ressourceList = typeRessourceDto.getRessourceList();
            // The reservation settings are fetched again here for the type's establishment. Only
            // the lunch settings are read from them.
            InfoReservationMaterielDto infoReservationMateriel = gestionRessourcesPortailBusiness.getInfoReservationMaterielDto(typeRessourceDto.getEtablissementIdLng());
            boolean isCreneauMidiVisible = infoReservationMateriel.isCreneauMidiVisible();
            Calendar calendarMidi = Calendar.getInstance();

            CalendrierJourDto calendrierJourBean = new CalendrierJourDto();
            calendrierJourBean.setDebutTime(debutTime);
            calendrierJourBean.setFinTime(finTime);
            calendrierJourBean.setDebutDay(jour);
            // Works on a copy, so the debutTime passed in, which is also stored as the grid start,
            // is never changed by addMinutes.
            Time courantTime = new Time(debutTime.getHours(), debutTime.getMinutes());
            TrancheHoraireCalendrierDto trancheHoraireCalBean = null;
            RessourceReservationCalendrierDto reservationCalendrierBean = new RessourceReservationCalendrierDto();
            List<RessourceReservationCalendrierDto> resResaCalBeanList = new ArrayList<RessourceReservationCalendrierDto>();

            List<TrancheHoraireCalendrierDto> trancheHoraireCalBeanList = new ArrayList<TrancheHoraireCalendrierDto>();
            // Builds quarter-hour slices while the current start is before the end. For example,
            // 8:00 to 9:00 gives slices at 8:00, 8:15, 8:30 and 8:45. An end that is off the grid,
            // such as 9:10, adds a last slice from 9:00 to 9:15.
            while (courantTime.isBefore(finTime)) {
                courantTime = new Time(courantTime.getHours(), courantTime.getMinutes());
                trancheHoraireCalBean = new TrancheHoraireCalendrierDto();
                trancheHoraireCalBean.setDebutTime(courantTime);
                trancheHoraireCalBean.setNombreH(nombreH);
                // Takes a new copy before advancing it, so the Time already stored as this slice's
                // start keeps its value.
                courantTime = new Time(courantTime.getHours(), courantTime.getMinutes());
                courantTime.addMinutes(15);
                trancheHoraireCalBean.setFinTime(courantTime);
                // A new list and new cell objects are made for each slice, so no two slices share
                // a resource cell.
                resResaCalBeanList = new ArrayList<RessourceReservationCalendrierDto>();
                for (RessourceDto ressourceDto : ressourceList) {
                    reservationCalendrierBean = new RessourceReservationCalendrierDto();
                    reservationCalendrierBean.setRessourceDto(ressourceDto);
                    resResaCalBeanList.add(reservationCalendrierBean);
                }
                trancheHoraireCalBean.setRessourceReservationCalendrierBeanList(resResaCalBeanList);

                boolean go = true;
                // Uses the same lunch rule as create. Here, though, a lunch slice is left out of
                // the day grid entirely, not kept with empty cells.
                if (!isCreneauMidiVisible && infoReservationMateriel.getHeureMidiDebut() != null && infoReservationMateriel.getHeureMidiFin() != null) {
                    calendarMidi.setTime(infoReservationMateriel.getHeureMidiDebut());
                    int heureDebMidi = calendarMidi.get(Calendar.HOUR_OF_DAY);
                    int minuteDebMidi = calendarMidi.get(Calendar.MINUTE);

                    calendarMidi.setTime(infoReservationMateriel.getHeureMidiFin());
                    int heureFinMidi = calendarMidi.get(Calendar.HOUR_OF_DAY);
                    int minuteFinMidi = calendarMidi.get(Calendar.MINUTE);
                    boolean GO1 = false;
                    if (trancheHoraireCalBean.getDebutTime().getHours() >= heureDebMidi && trancheHoraireCalBean.getDebutTime().getHours() <= heureFinMidi) {
                        if (trancheHoraireCalBean.getDebutTime().getHours() == heureDebMidi) {
                            if (trancheHoraireCalBean.getDebutTime().getMinutes() >= minuteDebMidi) {
                                GO1 = true;
                            }
                        } else {
                            GO1 = true;
                        }
                    }
                    if (GO1 && trancheHoraireCalBean.getFinTime().getHours() <= heureFinMidi && trancheHoraireCalBean.getFinTime().getHours() >= heureDebMidi) {
                        if (trancheHoraireCalBean.getFinTime().getHours() == heureFinMidi) {
                            if (trancheHoraireCalBean.getFinTime().getMinutes() <= minuteFinMidi) {
                                go = false;
                            }
                        } else {
                            go = false;
                        }
                    }
                }
                if (go) {
                    trancheHoraireCalBeanList.add(trancheHoraireCalBean);
                }
            }
            calendrierJourBean.setTrancheHoraireCalendrierBeanList(trancheHoraireCalBeanList);
            return calendrierJourBean;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Insertion des réservations d'une ressource dans le calendrier, puis gestion des conflits.
     *
     * @param calendrierBean
     * @param ressourceDto
     * @param codePorteurStr
     * @return le calendrier complété
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    public CalendrierDto getReservationParCalendrier(CalendrierDto calendrierBean, RessourceDto ressourceDto, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {
            // The query window covers getNbreJourInt days from the start day, with both bounds at
            // the grid's start time.
            Calendar calendarLoc = calendrierBean.getDebutDay().getCalendar();
            calendarLoc.add(Calendar.DAY_OF_MONTH, calendrierBean.getNbreJourInt());
            Day oFinDay = new Day(calendarLoc);
            List<ReservationDto> resultatListDto = adapter.mapToList(reservationsDao.getReservationParCalendrier(
                    calendrierBean.getDebutDay().toString() + " " + UtilsHeure.supprH(calendrierBean.getDebutTime().getFormatHeureMinute()),
                    oFinDay.toString() + " " + UtilsHeure.supprH(calendrierBean.getDebutTime().getFormatHeureMinute()),
                    ressourceDto.getIdLng(),
                    ConstantesRessources.ETAT_DEMANDE,
                    ConstantesRessources.ETAT_ACCEPTE
            ), ReservationDto.class);
            List<ReservationDto> newRessourceReservationDtoList = new ArrayList<ReservationDto>();

            //Boucler sur la liste des resas pour rajouter les nom et prénom de l'utilisateur, puis les remettre dans la liste resultat list
            Iterator<ReservationDto> ireservationDtoList = resultatListDto.iterator();
            // A per-call cache from user id to person. It also holds null results, so each
            // distinct user is looked up at most once.
            Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
            while (ireservationDtoList.hasNext()) {
                ReservationDto currentReservationDto = ireservationDtoList.next();
                Long idCurrentPersonne = currentReservationDto.getIdUserLng();
                PersonneDto currentPersonneDto;

                //Gain d'un appel par personne différente (des réserv d'une ressource)
                if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
                    currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
                } else {
                    currentPersonneDto = personnePortailBusiness.getPersonneDto(idCurrentPersonne, codePorteurStr);
                    mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
                }
                if (currentPersonneDto != null) {
                    currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
                }
                newRessourceReservationDtoList.add(currentReservationDto);
            }

            // Integer.parseInt throws NumberFormatException on a null or non-numeric date field.
            // The generic catch turns that into a ServiceTechniqueException.
            for (int i = 0; i < newRessourceReservationDtoList.size(); i++) {
                ReservationDto reservationDto = newRessourceReservationDtoList.get(i);
                // Each month string is lowered by one before the Day is built, so a stored 3
                // becomes 2. Keep this offset in step with the Day constructor and with the stored
                // format.
                Day debutDay = new Day(
                        Integer.parseInt(reservationDto.getAnneeDebStr()),
                        Integer.parseInt(reservationDto.getMoisDebStr()) - 1,
                        Integer.parseInt(reservationDto.getJourDebutStr()));
                Time debutTime = new Time(
                        Integer.parseInt(reservationDto.getHeureDebStr()),
                        Integer.parseInt(reservationDto.getMinuteDebStr()));
                Day finDay = new Day(
                        Integer.parseInt(reservationDto.getAnneeFinStr()),
                        Integer.parseInt(reservationDto.getMoisFinStr()) - 1,
                        Integer.parseInt(reservationDto.getJourFinStr()));
                Time finTime = new Time(
                        Integer.parseInt(reservationDto.getHeureFinStr()),
                        Integer.parseInt(reservationDto.getMinuteFinStr()));
                // insererCreneau places the booking in the grid cells that its start and end span.
                calendrierBean.insererCreneau(debutDay, debutTime, finDay, finTime, reservationDto);
            }
            // The conflict pass runs only after every booking is inserted, because it compares
            // booking counts across following slices.
            calendrierBean = gererConflits(calendrierBean);

            return calendrierBean;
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
     * Gestion des conflits dans le planning.
     *
     * @param calendrierBean
     * @return le calendrier
     * @throws ServiceTechniqueException
     */
    private CalendrierDto gererConflits(CalendrierDto calendrierBean) throws ServiceTechniqueException {
        try {
            // The conflict flag carries over from one slice to the next within a day. It is reset
            // when an empty or missing cell is met.
            boolean isConflit = false;
            // Day indexes 0 to 6 are fixed. The size > i guard skips days that a grid or a lunch
            // slice does not hold.
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < calendrierBean.getUneTrancheHoraireBeanList().size(); j++) {
                    List<CreneauDto> creneauDtoList = calendrierBean.getUneTrancheHoraireBeanList().get(j).getCreneauBeanList();
                    if (creneauDtoList.size() > i && !creneauDtoList.get(i).getObjectList().isEmpty()) {
                        int nombreResaInt = calendrierBean.getUneTrancheHoraireBeanList().get(j).getCreneauBeanList().get(i).getObjectList().size();
                        if (nombreResaInt > 1) {
                            isConflit = true;
                        }
                        if (isConflit && nombreResaInt < 1) {
                            isConflit = false;
                        }
                        // Scans forward from slice j, starting with j itself, for the first slice
                        // whose cell on day i holds a different number of bookings. Along the way,
                        // any cell with more than one booking sets the conflict flag.
                        for (int k = j; k < calendrierBean.getUneTrancheHoraireBeanList().size(); k++) {
                            List<CreneauDto> creneauDtoList2 = calendrierBean.getUneTrancheHoraireBeanList().get(k).getCreneauBeanList();
                            if (creneauDtoList2.size() > i) {
                                if (creneauDtoList2.get(i).getObjectList().size() > 1) {
                                    isConflit = true;
                                }
                                // Example: counts 2, 2, 1 in three slices. For j=0 the count 2
                                // sets the flag, the scan first differs at k=2, cell 0 gets a span
                                // of 2 and cell 2 is marked not merged. If no later count differs,
                                // no span is set.
                                if (nombreResaInt != creneauDtoList2.get(i).getObjectList().size()) {
                                    if (isConflit) {
                                        calendrierBean.getUneTrancheHoraireBeanList().get(j).getCreneauBeanList().get(i).setNbreTrancheHoraireInt(k - j);
                                        calendrierBean.getUneTrancheHoraireBeanList().get(k).getCreneauBeanList().get(i).setIsMergedBln(false);
                                    }
                                    // Only the first slice with a different count ends the run.
                                    break;
                                }
                            }
                        }
                    } else {
                        // An empty cell ends any running conflict, so the next booked cell starts
                        // a fresh run.
                        isConflit = false;
                    }
                }
            }
            return calendrierBean;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Calendrier sur 7 jours d'un type de ressource, une ligne par ressource, avec les réservations.
     *
     * @param etablissementIdLng
     * @param choixDay
     * @param typeRessourceDto
     * @param utilisateurDto
     * @return le calendrier du type de ressource
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    public CalendrierTypeRessourceDto getCalendrierTypeBean(
            Long etablissementIdLng,
            Day choixDay,
            TypeRessourcesDto typeRessourceDto,
            UtilisateurDto utilisateurDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {
            CalendrierTypeRessourceDto calendrierType = new CalendrierTypeRessourceDto();
            InfoReservationMaterielDto infoReservationMateriel = gestionRessourcesPortailBusiness.getInfoReservationMaterielDto(typeRessourceDto.getEtablissementIdLng());
            boolean isCreneauMidiVisible = infoReservationMateriel.isCreneauMidiVisible();
            
            // Here the start minute is rounded down to the half hour, not the quarter hour, so
            // 8:40 becomes 8:30 and 8:20 becomes 8:00.
            java.sql.Time heureDebSql = new java.sql.Time(infoReservationMateriel.getHeureDebut().getTime());
            String[] heureDebTab = heureDebSql.toString().split(":");
            int heureDebutInt = 7;
            int minuteDebutInt = 0;
            heureDebutInt = Integer.parseInt(heureDebTab[0]);
            minuteDebutInt = Integer.parseInt(heureDebTab[1]);
            if (minuteDebutInt >= 30) {
                minuteDebutInt = 30;
            } else {
                minuteDebutInt = 0;
            }

            java.sql.Time heureFinSql = new java.sql.Time(infoReservationMateriel.getHeureFin().getTime());
            String[] heureFinTab = heureFinSql.toString().split(":");
            int heureFinInt = 21;
            int minuteFinInt = 0;
            heureFinInt = Integer.parseInt(heureFinTab[0]);
            minuteFinInt = Integer.parseInt(heureFinTab[1]);
            if (minuteDebutInt >= 30) {
                minuteDebutInt = 30;
            } else {
                minuteDebutInt = 0;
            }

            // The grid always covers seven days from choixDay, with a 15-minute step.
            calendrierType.setNbreJourInt(7);
            calendrierType.setDebutDay(choixDay);
            calendrierType.setIntervalleTime(0, 15);
            calendrierType.setDebutTime(heureDebutInt, minuteDebutInt);
            calendrierType.setFinTime(heureFinInt, minuteFinInt);

            // The rows come from the resources stored for this type id. The bookings added at the
            // end are loaded for typeRessourceDto's own resource list.
            List<RessourceDto> ressourcesDtoAssocieesList = adapter.mapToList(ressourcesDao.getRessourcesListByType(typeRessourceDto.getIdLng()), RessourceDto.class);
            Iterator<RessourceDto> ressourcesDtoAssocieesListIter = ressourcesDtoAssocieesList.iterator();
            while (ressourcesDtoAssocieesListIter.hasNext()) {
                // calendrierType is shared by all rows, so both markers are cleared for each
                // resource. Otherwise one resource's flags would leak onto the next row.
                calendrierType.setHorsServiceDebutTime(null);
                calendrierType.setIndisponibleDebutTime(null);

                RessourceDto ressourceDto = ressourcesDtoAssocieesListIter.next();
                // An out-of-service resource gets only its out-of-service marker. Otherwise the
                // booking horizon applies when resaNbJourMax is positive and the user is neither
                // an admin nor a service manager of the establishment.
                if (ressourceDto.getHorsService()) {
                    calendrierType.setHorsServiceDebutTime(CalendarUtils.formatDate(ressourceDto.getHsDate()), ressourceDto.getHsHeure().intValue(), ressourceDto.getHsMinute().intValue());
                } else if (ressourceDto.getResaNbJourMax().intValue() > 0 && !utilisateurDto.getAdminBln() && !droitsBusiness.isGestionnaireService(utilisateurDto, typeRessourceDto.getEtablissementIdLng())) {
                    GregorianCalendar dateLimiteGCal = new GregorianCalendar();
                    // The horizon is today plus resaNbJourMax + 1 days, at 00:00. With a maximum
                    // of 3 and today the 10th, the marker is the 14th at 00:00, so sub-slots from
                    // the 14th onwards are flagged unavailable.
                    dateLimiteGCal.add(GregorianCalendar.DAY_OF_MONTH, ressourceDto.getResaNbJourMax().intValue() + 1);
                    calendrierType.setIndisponibleDebutTime(CalendarUtils.formatDate(dateLimiteGCal.getTime()), 0, 0);
                }

                Day currentDay;
                Time debutTime;
                Time finTime;
                CreneauTypeDto creneauTypeBean;

                currentDay = calendrierType.getDebutDay();
                UneLigneRessourceCalendrierDto uneLigneRessourceCalendrierBean = new UneLigneRessourceCalendrierDto();

                Calendar calendarMidi = Calendar.getInstance();

                for (int j = 0; j < calendrierType.getNbreJourInt(); j++) {
                    currentDay = calendrierType.getNextDay(calendrierType.getDebutDay(), j);
                    creneauTypeBean = new CreneauTypeDto(currentDay);
                    List<SousCreneauDto> sousCreneauBeanList = new ArrayList<SousCreneauDto>();
                    SousCreneauDto sousCreneauBean;
                    debutTime = new Time();
                    debutTime = (Time) calendrierType.getDebutTime().clone();
                    // The row starts at the full hour before the opening time, so 7:30 becomes
                    // 7:00.
                    if (debutTime.getMinutes() != 0) {
                        debutTime.setMinutes(0);
                    }
                    finTime = new Time();
                    finTime = (Time) calendrierType.getFinTime().clone();
                    // The row ends at the next full hour after the closing time, so 18:15 becomes
                    // 19:00.
                    if (calendrierType.getFinTime().getMinutes() != 0) {
                        finTime.addHours(1);
                        finTime.setMinutes(0);
                    }
                    int heureFinInt2 = finTime.getHours();
                    int heureDebutInt2 = debutTime.getHours();
                    // Extends the row by an hour when it spans an odd number of hours. For
                    // example, 8:00 to 17:00 spans 9 hours and becomes 8:00 to 18:00.
                    if ((heureFinInt2 - heureDebutInt2) % 2 == 1) {
                        finTime.addHours(1);
                    }
                    // Makes sub-slots of one step each. Those starting before the real opening
                    // time, or at or after the closing time, are flagged as outside the range. For
                    // example, with opening at 7:30, the sub-slots at 7:00 and 7:15 are flagged.
                    while (debutTime.isBefore(finTime)) {
                        sousCreneauBean = new SousCreneauDto();
                        sousCreneauBean.setDebutTime(debutTime);
                        if (debutTime.isBefore(calendrierType.getDebutTime())) {
                            sousCreneauBean.setIsHorsPlageBln(true);
                        } else if (debutTime.isAfter(calendrierType.getFinTime()) || debutTime.isEquals(calendrierType.getFinTime())) {
                            sousCreneauBean.setIsHorsPlageBln(true);
                        } else {
                            sousCreneauBean.setIsHorsPlageBln(false);
                        }

                        debutTime = calendrierType.getNextTime(debutTime);
                        // Clips a sub-slot whose step would pass the row end, so that no sub-slot
                        // ends after finTime.
                        if (debutTime.isAfter(finTime)) {
                            sousCreneauBean.setFinTime(finTime);
                        } else {
                            sousCreneauBean.setFinTime(debutTime);
                        }

                        // Despite its name, timeFinLoc holds the sub-slot's start time on the
                        // current day. The unavailable and out-of-service markers are compared
                        // against it.
                        Time timeFinLoc;
                        //Marquer les créneaux dans le calendrier qui correspondent aux jours bloqués.
                        timeFinLoc = new Time();
                        timeFinLoc.setDay(currentDay);
                        timeFinLoc.setHours(sousCreneauBean.getDebutTime().getHours());
                        timeFinLoc.setMinutes(sousCreneauBean.getDebutTime().getMinutes());
                        if (calendrierType.getIndisponibleDebutTime() != null && calendrierType.getIndisponibleDebutTime().isBefore(timeFinLoc)) {
                            sousCreneauBean.setIsIndisponibleBln(true);
                        }

                        //Marquer les créneaux dans le calendrier qui correspondent aux jours hors service
                        if (calendrierType.getHorsServiceDebutTime() != null && calendrierType.getHorsServiceDebutTime().isBefore(timeFinLoc)) {
                            sousCreneauBean.setHorsServiceBln(true);
                        }

                        boolean go = true;
                        // Uses the same lunch rule as create and createCalendrierJourBean.
                        // Sub-slots wholly inside the lunch break are left out of every day's
                        // list.
                        if (!isCreneauMidiVisible && infoReservationMateriel.getHeureMidiDebut() != null && infoReservationMateriel.getHeureMidiFin() != null) {
                            calendarMidi.setTime(infoReservationMateriel.getHeureMidiDebut());
                            int heureDebMidi = calendarMidi.get(Calendar.HOUR_OF_DAY);
                            int minuteDebMidi = calendarMidi.get(Calendar.MINUTE);
                            calendarMidi.setTime(infoReservationMateriel.getHeureMidiFin());
                            int heureFinMidi = calendarMidi.get(Calendar.HOUR_OF_DAY);
                            int minuteFinMidi = calendarMidi.get(Calendar.MINUTE);
                            boolean GO1 = false;
                            if (sousCreneauBean.getDebutTime().getHours() >= heureDebMidi && sousCreneauBean.getDebutTime().getHours() <= heureFinMidi) {
                                if (sousCreneauBean.getDebutTime().getHours() == heureDebMidi) {
                                    if (sousCreneauBean.getDebutTime().getMinutes() >= minuteDebMidi) {
                                        GO1 = true;
                                    }
                                } else {
                                    GO1 = true;
                                }
                            }
                            if (GO1 && sousCreneauBean.getFinTime().getHours() <= heureFinMidi && sousCreneauBean.getFinTime().getHours() >= heureDebMidi) {
                                if (sousCreneauBean.getFinTime().getHours() == heureFinMidi) {
                                    if (sousCreneauBean.getFinTime().getMinutes() <= minuteFinMidi) {
                                        go = false;
                                    }
                                } else {
                                    go = false;
                                }
                            }
                        }
                        if (go) {
                            sousCreneauBeanList.add(sousCreneauBean);
                        }

                    }
                    creneauTypeBean.setSousCreneauBeanList(sousCreneauBeanList);
                    uneLigneRessourceCalendrierBean.getCreneauBeanList().add(creneauTypeBean);
                }
                uneLigneRessourceCalendrierBean.setRessourceDto(ressourceDto);
                calendrierType.getUneLigneRessourceCalendrierBeanList().add(uneLigneRessourceCalendrierBean);
            }

            // Each resource of the type adds its bookings to the same grid in turn. The grid
            // returned by one call is passed on to the next.
            for (int i = 0; i < typeRessourceDto.getRessourceList().size(); i++) {
                calendrierType = getReservationParCalendrierType(calendrierType, typeRessourceDto.getRessourceList().get(i), utilisateurDto.getCodePorteurStr());
            }

            return calendrierType;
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
     * Insertion des réservations d'une ressource dans le calendrier associé au type.
     *
     * @param calendrierBean
     * @param ressourceDto
     * @param codePorteurStr
     * @return le calendrier complété
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    public CalendrierTypeRessourceDto getReservationParCalendrierType(CalendrierTypeRessourceDto calendrierBean, RessourceDto ressourceDto, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        LOGGER.debug("entree dans getReservationParCalendrierType");
        try {
            // Loads the bookings from the start day for getNbreJourInt days, which is 7 when
            // called from getCalendrierTypeBean. Both bounds are at the grid's start time.
            Calendar calendarLoc = calendrierBean.getDebutDay().getCalendar();
            calendarLoc.add(Calendar.DAY_OF_MONTH, calendrierBean.getNbreJourInt());
            Day oFinDay = new Day(calendarLoc);
            List<ReservationDto> resultatListDto = adapter.mapToList(reservationsDao.getReservationParCalendrier(
                    calendrierBean.getDebutDay().toString() + " " + UtilsHeure.supprH(calendrierBean.getDebutTime().getFormatHeureMinute()),
                    oFinDay.toString() + " " + UtilsHeure.supprH(calendrierBean.getDebutTime().getFormatHeureMinute()),
                    ressourceDto.getIdLng(),
                    ConstantesRessources.ETAT_DEMANDE,
                    ConstantesRessources.ETAT_ACCEPTE
            ), ReservationDto.class);

            List<ReservationDto> newRessourceReservationDtoList = new ArrayList<ReservationDto>();
            //Boucler sur la liste des resas pour rajouter les nom et prénom de l'utilisateur, puis les remettre dans la liste resultat list
            Iterator<ReservationDto> ireservationDtoList = resultatListDto.iterator();
            // A per-call cache from user id to person. It also holds null results, so each
            // distinct user is looked up at most once.
            Map<Long, PersonneDto> mapPersonnesDto = new HashMap<Long, PersonneDto>();
            while (ireservationDtoList.hasNext()) {
                ReservationDto currentReservationDto = ireservationDtoList.next();
                Long idCurrentPersonne = currentReservationDto.getIdUserLng();
                PersonneDto currentPersonneDto;

                //Gain d'un appel par personne différente (des réserv d'une ressource)
                if (mapPersonnesDto.containsKey(idCurrentPersonne)) {
                    currentPersonneDto = mapPersonnesDto.get(idCurrentPersonne);
                } else {
                    currentPersonneDto = personnePortailBusiness.getPersonneDto(currentReservationDto.getIdUserLng(), codePorteurStr);
                    mapPersonnesDto.put(idCurrentPersonne, currentPersonneDto);
                }
                if (currentPersonneDto != null) {
                    currentReservationDto.setUtilisateurNomStr(currentPersonneDto.getNomPrenomFormates());
                }
                newRessourceReservationDtoList.add(currentReservationDto);
            }

            // Each month string is lowered by one before the Day is built. A non-numeric field
            // ends up as a ServiceTechniqueException through the generic catch.
            for (int i = 0; i < newRessourceReservationDtoList.size(); i++) {
                ReservationDto reservationDto = newRessourceReservationDtoList.get(i);
                Day debDay = new Day(
                        Integer.parseInt(reservationDto.getAnneeDebStr()),
                        Integer.parseInt(reservationDto.getMoisDebStr()) - 1,
                        Integer.parseInt(reservationDto.getJourDebutStr()));
                Day finDay = new Day(
                        Integer.parseInt(reservationDto.getAnneeFinStr()),
                        Integer.parseInt(reservationDto.getMoisFinStr()) - 1,
                        Integer.parseInt(reservationDto.getJourFinStr()));
                Time debutTime = new Time(
                        Integer.parseInt(reservationDto.getHeureDebStr()),
                        Integer.parseInt(reservationDto.getMinuteDebStr()));
                Time finTime = new Time(
                        Integer.parseInt(reservationDto.getHeureFinStr()),
                        Integer.parseInt(reservationDto.getMinuteFinStr()));
                // Unlike getReservationParCalendrier, no conflict pass runs afterwards. The grid
                // is returned exactly as the bookings were inserted.
                calendrierBean.insererCreneau(debDay, debutTime, finDay, finTime, reservationDto);
            }
            return calendrierBean;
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

    public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
        this.personnePortailBusiness = personnePortailBusiness;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Retourne l'heure suivant l'heure passée, selon l'intervalle du calendrier.<br>
     *
     * @param timeNow L'heure courante.
     * @param calendrierBean
     * @return L'heure d'après.
     */
    private Time getNextTime(Time timeNow, CalendrierDto calendrierBean) {
        // Copies the hours, minutes and seconds into a new Time before adding the step, so the
        // caller's Time is untouched. getCalendrier keeps each slice's start Time and relies on
        // this.
        Time newTime = new Time(timeNow.getHours(), timeNow.getMinutes(), timeNow.getSeconds());
        newTime.addMinutes(calendrierBean.getIntervalleTime().getMinutes());
        return newTime;
    }

    public void setReservationsDao(ReservationsDao reservationsDao) {
        this.reservationsDao = reservationsDao;
    }

    public void setRessourcesDao(RessourcesDao ressourcesDao) {
        this.ressourcesDao = ressourcesDao;
    }

    public void setDroitsBusiness(DroitsBusiness droitsBusiness) {
        this.droitsBusiness = droitsBusiness;
    }

    public void setGestionRessourcesPortailBusiness(GestionRessourcesPortailBusiness gestionRessourcesPortailBusiness) {
        this.gestionRessourcesPortailBusiness = gestionRessourcesPortailBusiness;
    }

}
