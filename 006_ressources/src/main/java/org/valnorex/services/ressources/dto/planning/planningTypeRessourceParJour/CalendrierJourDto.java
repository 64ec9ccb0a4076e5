/*
 * Models one day of a planning for several resources: the day, its opening and closing times, the
 * step between slots, and a list of time slots, each holding one entry per resource.
 * mettreReservation fills those per-resource entries with the reservations that touch the day.
 * getNextDay and getNextTime work out the next day or the next slot boundary from a given one. The
 * start times of an unavailable or out-of-service period are kept in their own fields and stay
 * null until one of their setters runs.
 */
package org.valnorex.services.ressources.dto.planning.planningTypeRessourceParJour;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.utils.Day;
import org.valnorex.services.ressources.utils.Time;

public class CalendrierJourDto extends Dto
{
  private static final long                    serialVersionUID                          = 1L;
  private Time                                 debutTime;
  private Time                                 finTime;
  private Day                               debutDay;
  /**
   * This is the step getNextTime adds. It stays null until setIntervalleTime runs, and getNextTime
   * fails with a NullPointerException before then.
   */
  private Time                                 intervalleTime;
  private List<TrancheHoraireCalendrierDto>    trancheHoraireCalendrierBeanList          = new ArrayList<TrancheHoraireCalendrierDto> ();
  private Time                                 indisponibleDebutTime                     = null;
  private Time                                 horsServiceDebutTime                      = null;

  public CalendrierJourDto ()
  {

  }

  /**
   * Fonction qui permet de définir les réservations d'un planning donné (un jour)
   * 
   * @param newReservationDtoListP
   *          List<ReservationDto> : liste des réservations à mettre sur le planning
   * @param ressourceDtoP
   *          RessourceDto: ressource à laquelle on doit attribuer les réservations
   */
  public void mettreReservation ( List<ReservationDto> newReservationDtoListP, RessourceDto ressourceDtoP )
  {
    // Walks each slot, then each of the slot's resource entries, then each reservation, and
    // appends a reservation to the entry whose resource id matches ressourceDtoP. Each slot's
    // per-resource list must already be set, since TrancheHoraireCalendrierDto starts it as null.
    // Every date and time field of a reservation must hold digits, or Integer.parseInt throws
    // NumberFormatException. Nothing is removed or checked for duplicates, so calling this twice
    // with the same reservations adds them twice.
    Iterator<TrancheHoraireCalendrierDto> it = trancheHoraireCalendrierBeanList.iterator ();
    while ( it.hasNext () )
    {
      TrancheHoraireCalendrierDto trancheHoraireCalendrierBean = it.next ();
      List<RessourceReservationCalendrierDto> ressourceReservationCalendrierBeans = trancheHoraireCalendrierBean.getRessourceReservationCalendrierBeanList ();

      Iterator<RessourceReservationCalendrierDto> itRRCB = ressourceReservationCalendrierBeans.iterator ();
      while ( itRRCB.hasNext () )
      {
        RessourceReservationCalendrierDto ressourceReservationCalendrierBean = itRRCB.next ();

        if ( ressourceDtoP.getIdLng () == ressourceReservationCalendrierBean.getRessourceDto ().getIdLng () )
        {
          Iterator<ReservationDto> itReservationDto = newReservationDtoListP.iterator ();
          while ( itReservationDto.hasNext () )
          {
            ReservationDto reservationDto = itReservationDto.next ();

            // Months are taken minus one here, and setDebutDay(int, int, int) passes its month on
            // unchanged, so debutDay must be built with the same month counting for isEquals and
            // isBefore to line up.
            Day dateDebutResa = new Day (Integer.parseInt (reservationDto.getAnneeDebStr ()), Integer.parseInt (reservationDto.getMoisDebStr ()) - 1, Integer.parseInt (reservationDto.getJourDebutStr ()));
            Day dateFinResa = new Day (Integer.parseInt (reservationDto.getAnneeFinStr ()), Integer.parseInt (reservationDto.getMoisFinStr ()) - 1, Integer.parseInt (reservationDto.getJourFinStr ()));

            if ( dateDebutResa.isEquals (debutDay) && dateDebutResa.isEquals (dateFinResa) )
            {
              Time heureDebutResa = new Time (Integer.parseInt (reservationDto.getHeureDebStr ()), Integer.parseInt (reservationDto.getMinuteDebStr ()));
              Time heureFinResa = new Time (Integer.parseInt (reservationDto.getHeureFinStr ()), Integer.parseInt (reservationDto.getMinuteFinStr ()));

              // Handles a reservation that starts and ends on this day. Since && binds tighter
              // than ||, the slot takes it when it starts at the slot start, or starts before the
              // slot and ends after it, or ends at the slot end. With a 10:00-10:30 slot,
              // reservations of 10:00-11:00, 9:00-11:00 and 9:30-10:30 are each added.
              if ( heureDebutResa.isEquals (trancheHoraireCalendrierBean.getDebutTime ()) || heureDebutResa.isBefore (trancheHoraireCalendrierBean.getDebutTime ()) && heureFinResa.isAfter (trancheHoraireCalendrierBean.getFinTime ()) || ( heureFinResa.isEquals (trancheHoraireCalendrierBean.getFinTime ()) ))
              {
                ressourceReservationCalendrierBean.getReservationDtoList ().add (reservationDto);
              }
            }
            else if ( dateDebutResa.isBefore (debutDay) && dateFinResa.isAfter (debutDay) && !dateFinResa.isEquals (debutDay) )
            {
              ressourceReservationCalendrierBean.getReservationDtoList ().add (reservationDto);
            }
            else if ( dateDebutResa.isEquals (debutDay) && dateFinResa.isAfter (debutDay) )
            {
              Time heureDebutResa = new Time (Integer.parseInt (reservationDto.getHeureDebStr ()), Integer.parseInt (reservationDto.getMinuteDebStr ()));

              if ( heureDebutResa.isEquals (trancheHoraireCalendrierBean.getDebutTime ()) || heureDebutResa.isBefore (trancheHoraireCalendrierBean.getDebutTime ()) )
              {
                ressourceReservationCalendrierBean.getReservationDtoList ().add (reservationDto);
              }
            }
            else if ( dateFinResa.isEquals (debutDay) && dateDebutResa.isBefore (debutDay) )
            {
              Time heureFinResa = new Time (Integer.parseInt (reservationDto.getHeureFinStr ()), Integer.parseInt (reservationDto.getMinuteFinStr ()));

              if ( heureFinResa.isEquals (trancheHoraireCalendrierBean.getFinTime ()) || heureFinResa.isAfter (trancheHoraireCalendrierBean.getFinTime ()) )
              {
                ressourceReservationCalendrierBean.getReservationDtoList ().add (reservationDto);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Fonction qui ajoute un certain nombre de jours à une date donnée.
   * 
   * @param debutDayP
   *          Day : date de début
   * @param nbreJourIntP
   *          int : nombre de jours à rajouter à la date de début
   * 
   * @return Day : date de début augmentée du nombre de jours à rajouter.
   */
  public Day getNextDay ( Day debutDayP, int nbreJourIntP )
  {
    // addDays is applied to the clone rather than to debutDayP, and the clone is returned.
    Day nextDay = (Day) debutDayP.clone ();
    nextDay.addDays (nbreJourIntP);
    return nextDay;
  }

  /**
   * Fonction qui retourne la prochaine heure avec l'intervalle.
   * 
   * @param timeIntervalP
   *          Time: heure de début
   * @return Time: prochaine heure avec l'intervalle
   */
  public Time getNextTime ( Time timeIntervalP )
  {
    // A new Time is built from the hours, minutes and seconds of timeIntervalP, so the interval is
    // added to that copy and the argument itself is not changed.
    Time newTime = new Time (timeIntervalP.getHours (), timeIntervalP.getMinutes (), timeIntervalP.getSeconds ());
    newTime.addHours (getIntervalleTime ().getHours ());
    newTime.addMinutes (getIntervalleTime ().getMinutes ());
    newTime.addSeconds (getIntervalleTime ().getSeconds ());
    return newTime;
  }

  public void setHorsServiceDebutTime ( Time horsServiceDebutTimeP )
  {
    this.horsServiceDebutTime = horsServiceDebutTimeP;
  }

  public Day getDebutDay ()
  {
    return debutDay;
  }

  /**
   * Takes its arguments as day, month, year and hands them to Day as year, month, day. The month
   * goes through as given.
   */
  public void setDebutDay ( int jourIntP, int moisIntP, int anneeIntP )
  {
    debutDay = new Day (anneeIntP, moisIntP, jourIntP);
  }

  public void setDebutDay ( Day debutDayP )
  {
    debutDay = debutDayP;
  }

  public Time getDebutTime ()
  {
    return debutTime;
  }

  public Time getFinTime ()
  {
    return finTime;
  }

  public void setFinTime ( int heureIntP, int minuteIntP )
  {
    finTime = new Time (heureIntP, minuteIntP);
  }

  public Time getIntervalleTime ()
  {
    return intervalleTime;
  }

  public void setIntervalleTime ( int heureIntP, int minuteIntP )
  {
    intervalleTime = new Time (heureIntP, minuteIntP);
  }

  public Time getIndisponibleDebutTime ()
  {
    return indisponibleDebutTime;
  }

  /**
   * Expects the form jj/mm/aaaa: the third part becomes the year, the second minus one the month,
   * and the first the day. A string with fewer than two slashes throws
   * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
   */
  public void setIndisponibleDebutTime ( String dateIndisponibleDebutStringP, int heureIntP, int minuteIntP )
  {
    // Mise en forme de la date <jj/mm/aaaa> pour former un objet de type: Time
    String[] dateStrArray = dateIndisponibleDebutStringP.split ("/");
    indisponibleDebutTime = new Time ();
    getIndisponibleDebutTime ().set (Integer.parseInt (dateStrArray[2]), Integer.parseInt (dateStrArray[1]) - 1, Integer.parseInt (dateStrArray[0]));
    getIndisponibleDebutTime ().setHours (heureIntP);
    getIndisponibleDebutTime ().setMinutes (minuteIntP);
  }

  public void setIndisponibleDebutTime ( Time indisponibleDebutTimeP )
  {
    indisponibleDebutTime = indisponibleDebutTimeP;
  }

  public Time getHorsServiceDebutTime ()
  {
    return horsServiceDebutTime;
  }

  /**
   * Parses its date string the same way as setIndisponibleDebutTime(String, int, int) and fails on
   * the same inputs.
   */
  public void setHorsServiceDebutTime ( String dateHorsServiceDebutStringP, int heureIntP, int minuteIntP )
  {
    // Mise en forme de la date <jj/mm/aaaa> pour former un objet de type: Time
    String[] dateStrArray = dateHorsServiceDebutStringP.split ("/");
    horsServiceDebutTime = new Time ();
    getHorsServiceDebutTime ().set (Integer.parseInt (dateStrArray[2]), Integer.parseInt (dateStrArray[1]) - 1, Integer.parseInt (dateStrArray[0]));
    getHorsServiceDebutTime ().setHours (heureIntP);
    getHorsServiceDebutTime ().setMinutes (minuteIntP);
  }

  /**
   * Returns true only when timeP lies before debutTime within the same hour, and debutTime must be
   * set. With debutTime at 8:30, a timeP of 8:10 gives true, 7:50 gives false because the hour
   * differs, and 8:45 gives false because it is not before.
   */
  public Boolean isDansIntervalleDebutHeure ( Time timeP )
  {
    if ( ( timeP.isBefore (debutTime) ) && (debutTime.getHours () == timeP.getHours ()) )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public List<TrancheHoraireCalendrierDto> getTrancheHoraireCalendrierBeanList ()
  {
    return trancheHoraireCalendrierBeanList;
  }

  public void setTrancheHoraireCalendrierBeanList ( List<TrancheHoraireCalendrierDto> trancheHoraireCalendrierBeanListP )
  {
    trancheHoraireCalendrierBeanList = trancheHoraireCalendrierBeanListP;
  }

  public void setDebutTime ( Time debutTime )
  {
    this.debutTime = debutTime;
  }

  public void setFinTime ( Time finTime )
  {
    this.finTime = finTime;
  }

}
