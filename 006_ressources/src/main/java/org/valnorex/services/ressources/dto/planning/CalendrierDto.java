package org.valnorex.services.ressources.dto.planning;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.utils.Day;
import org.valnorex.services.ressources.utils.Time;

/**
 * Représente le calendrier (ensemble des différents créneaux affichés pour chaque ressource).
 * 
 */
public class CalendrierDto extends Dto {

    private static final long serialVersionUID = 7400320728673630604L;

    private Time debutTime;

    private Time finTime;

    private Time intervalleTime;

    private Day debutDay;

    /**
     * -1 means the day count has not been set; getFinDay relies on it being set first, since with
     * -1 the end day would be two days before the start day.
     */
    private int nbreJourInt = -1;

    private Time indisponibleDebutTime;

    private Time horsServiceDebutTime;

    private List<UneTrancheHoraireDto> uneTrancheHoraireBeanList;

    /**
     * constructeur
     */
    public CalendrierDto() {

        uneTrancheHoraireBeanList = new ArrayList<UneTrancheHoraireDto>();
    }

    /**
     * Positionne l'horaire de debut.
     * 
     * @param heureInt
     *            nombre d'heure
     * @param minuteInt
     *            nombre de minutes
     */
    public void setDebutTime(int heureInt, int minuteInt) {

        this.debutTime = new Time(heureInt, minuteInt);
    }

    /**
     * Renvoie l'horaire de debut de la plage horaire.<br/>
     * 
     * @return l'horaire de debut de la plage horaire
     */
    public Time getDebutTime() {

        return this.debutTime;
    }

    /**
     * Positionne l'horaire de fin.
     * 
     * @param heureInt
     *            nombre d'heure
     * @param minuteInt
     *            nombre de minutes
     */
    public void setFinTime(int heureInt, int minuteInt) {

        this.finTime = new Time(heureInt, minuteInt);
    }

    /**
     * Renvoie l'horaire d'arret de la plage horaire.<br/>
     * 
     * @return l'horaire d'arret de la plage horaire
     */
    public Time getFinTime() {

        return this.finTime;
    }

    /**
     * Positionne l'intervalle entre chaque tranche de créneau.
     * 
     * @param minuteInt
     *            nombre de minutes
     */
    public void setIntervalleTime(int minuteInt) {
    	
        // The interval is stored as a Time of zero hours, so a value of 60 minutes or more relies
        // on Time to carry it into hours; getNextTime and insererCreneau read both the hours and
        // the minutes.
        this.intervalleTime = new Time(0, minuteInt);
    }

    /**
     * Renvoie l'intervalle entre chaque tranche de créneau.<br/>
     * 
     * @return l'intervalle entre chaque tranche de créneau
     */
    public Time getIntervalleTime() {

        return this.intervalleTime;
    }

    /**
     * Positionne le jour de début du calendrier.
     * 
     * @param jourInt
     *            numéro du jour
     * @param moisInt
     *            numéro du mois
     * @param anneeInt
     *            année
     */
    public void setDebutDay(int jourInt, int moisInt, int anneeInt) {

        this.debutDay = new Day(anneeInt, moisInt, jourInt);
    }

    /**
     * Positionne le jour de début du calendrier.
     * 
     * @param debutDay
     *            jour de début
     */
    public void setDebutDay(Day debutDay) {

        this.debutDay = debutDay;
    }

    /**
     * Renvoie le jour de début du calendrier.<br/>
     * 
     * @return le jour de début du calendrier
     */
    public Day getDebutDay() {

        return this.debutDay;
    }

    /**
     * Renvoie le jour de fin du calendrier.<br/>
     * 
     * @return le jour de fin du calendrier
     */
    public Day getFinDay() {

        // The end day is inclusive: with a start day of the 3rd and nbreJourInt = 5, the end day
        // is the 3rd plus 4 days, the 7th.
        return this.getNextDay((Day) this.getDebutDay().clone(), this.getNbreJourInt() - 1);
    }

    /**
     * Renvoie le nombre de jours du calendrier.<br/>
     * 
     * @return le nombre de jours du calendrier
     */
    public int getNbreJourInt() {

        return this.nbreJourInt;
    }

    /**
     * positionne le nombre de jours du calendrier.
     * 
     * @param nbreJourInt
     *            nombre de jours
     */
    public void setNbreJourInt(int nbreJourInt) {

        this.nbreJourInt = nbreJourInt;
    }

    /**
     * renvoie la liste de toutes les tranches horaires du calendrier.<br/>
     * 
     * @return la liste de toutes les tranches horaires du calendrier
     */
    public List<UneTrancheHoraireDto> getUneTrancheHoraireBeanList() {

        return this.uneTrancheHoraireBeanList;
    }

    /**
     * Positionne la liste de toutes les tranches horaires du calendrier.
     * 
     * @param uneTrancheHoraireBeanList
     *            liste des tranches horaires
     */
    public void setUneTrancheHoraireBeanList(List<UneTrancheHoraireDto> uneTrancheHoraireBeanList) {

        this.uneTrancheHoraireBeanList = uneTrancheHoraireBeanList;
    }

    /**
     * renvoie le jour suivant une date donnée.
     * 
     * @param day
     *            date de départ
     * @param nbreJourInt
     *            nombre de jours à ajouter
     * @return la date correspondant à la nouvelle date
     */
    public Day getNextDay(Day day, int nbreJourInt) {

        // Works on a copy so the day passed in, often the calendar start day, is left unchanged by
        // addDays.
        Day nextDay = (Day) day.clone();
        nextDay.addDays(nbreJourInt);
        return nextDay;
    }

    /**
     * renvoie l'heure suivante à une heure donnée (en fonction de l'intervalle du calendrier).
     * 
     * @param time
     *            horaire de départ
     * @return l'horaire correspondant à la nouvelle horaire
     */
    public Time getNextTime(Time time) {

        // Builds a new Time from hours, minutes and seconds, so the argument is left unchanged;
        // the seconds of the interval are not added here.
        Time newTime = new Time(time.getHours(), time.getMinutes(), time.getSeconds());

        newTime.addHours(this.getIntervalleTime().getHours());
        newTime.addMinutes(this.getIntervalleTime().getMinutes());

        return newTime;
    }

    /**
     * Renvoie l'horaire de début de l'indisponibilité.
     * 
     * @return l'horaire de début de l'indisponibilité
     */
    public Time getIndisponibleDebutTime() {

        return this.indisponibleDebutTime;
    }

    /**
     * Positionne le jour et l'horaire de début de l'indisponibilité.
     * 
     * @param dateIndisponibleDebutString
     *            date de début (au format jj/mm/aaaa)
     * @param heureInt
     *            horaire de début (nombre d'heures)
     * @param minuteInt
     *            horaire de début (nombre de minutes)
     */
    public void setIndisponibleDebutTime(String dateIndisponibleDebutString, int heureInt, int minuteInt) {

        // The string must be in dd/mm/yyyy form; fewer than three parts throws
        // ArrayIndexOutOfBoundsException and a part that is not a number throws
        // NumberFormatException.
        String[] dateStrArray = dateIndisponibleDebutString.split("/");
        this.indisponibleDebutTime = new Time();
        // The arguments go year, month, day, and the month is lowered by one, so it is zero-based
        // as in Calendar: "05/03/2024" gives month index 2.
        this.getIndisponibleDebutTime().set(
                Integer.parseInt(dateStrArray[2]),
                Integer.parseInt(dateStrArray[1]) - 1,
                Integer.parseInt(dateStrArray[0]));
        this.getIndisponibleDebutTime().setHours(heureInt);
        this.getIndisponibleDebutTime().setMinutes(minuteInt);
    }

    /**
     * insère l'objet (cours ou réservation) dans les créneaux du calendrier.<br/>
     * Le traitement est automatique entre les créneaux horaires et selon la durée.
     * 
     * @param debDay
     *            date de début
     * @param debutTime
     *            horaire de début
     * @param finDay
     *            date de fin
     * @param finTime
     *            horaire de fin
     * @param object
     *            objet correspondant à la réservation ou au cours
     */
    public void insererCreneau(Day debDay, Time debutTime, Day finDay, Time finTime, Object object) {

        // Milliseconds are cleared so that the start time can be compared for equality with the
        // start time of each time band.
        debutTime.setMilliSeconds(0);

        // Number of days from the start day to the end day: 0 for a single day, 1 when the booking
        // ends the next day.
        int intervalleJourInt = debDay.daysBetween(finDay);

        if (intervalleJourInt == 0) {
            this.insererCreneau(debDay, debutTime, finTime, object);
        }
        if (intervalleJourInt > 0) {
            // The first day runs from the given start time to the end of the calendar's daily
            // range, and the last day runs from the start of that range to the given end time.
            this.insererCreneau(debDay, debutTime, getFinTime(), object);
            this.insererCreneau(finDay, getDebutTime(), finTime, object);
        }
        // Only the days strictly between the first and the last day get the full daily range; when
        // the gap is one day this loop does not run.
        if (intervalleJourInt > 1) {

            Day currDay = (Day) debDay.clone();

            for (int i = 1; i <= intervalleJourInt - 1; i++) {
                currDay = this.getNextDay(currDay, 1);
                this.insererCreneau(currDay, getDebutTime(), getFinTime(), object);
            }
        }
    }

    /**
     * insère l'objet (cours ou réservation) dans les créneaux du calendrier.<br/>
     * Le traitement est automatique entre les créneaux horaires et selon la durée.<br/>
     * 
     * @param day
     *            date d'insertion
     * @param debutTime
     *            horaire de début
     * @param finTime
     *            horaire de fin
     * @param object
     *            objet correspondant à la réservation ou au cours
     */
    private void insererCreneau(Day day, Time debutTime, Time finTime, Object object) {

        // Number of time bands the object covers: from 08:00 to 10:00 with a 30-minute interval,
        // 120 / 30 = 4. Integer division drops a partial band, and an interval of zero throws
        // ArithmeticException.
        int intervalleInt = (int)finTime.minutesBetween(debutTime) / (this.getIntervalleTime().getHours() * 60 + this.getIntervalleTime().getMinutes());

        for (int i=0;i<this.getUneTrancheHoraireBeanList().size();i++) {
        	UneTrancheHoraireDto uneTrancheHoraireLocalBean = this.getUneTrancheHoraireBeanList().get(i);
            // The object is only placed when its start time equals the start of a band exactly; a
            // start time between two bands matches no band and nothing is inserted.
            if (uneTrancheHoraireLocalBean.getHoraireTime().isEquals(debutTime)) {

                for (int j = 0; j < uneTrancheHoraireLocalBean.getCreneauBeanList().size(); j++) {

                    CreneauDto creneauBean = uneTrancheHoraireLocalBean.getCreneauBeanList().get(j);

                    if (creneauBean.getJourDay().isEquals(day)) {

                        //on ajoute l'objet dans la collection des objets pour le créneau horaire concerné
                        creneauBean.getObjectList().add(object);

                        // The band count is written to the first slot only; the slots that follow
                        // are marked as merged so they show as part of the same block.
                        creneauBean.setNbreTrancheHoraireInt(intervalleInt);

                        if (creneauBean.getObjectList().size() == 1) {

                        }

                        if (intervalleInt > 1) {
                            for (int k = 1; k <= intervalleInt - 1; k++) {
                            	// Bands past the end of the list are skipped, so a booking that
                            	// runs beyond the last band is cut off at the end of the calendar.
                            	if(i + k < uneTrancheHoraireBeanList.size()){
                            		UneTrancheHoraireDto uneTrancheHoraireDto = this.uneTrancheHoraireBeanList.get(i + k);
                            		// The slot at index j in a later band is taken to be the same
                            		// day as the slot matched here, so every band must list its
                            		// days in the same order.
                            		if(uneTrancheHoraireDto.getCreneauBeanList().size() > j)
                            		{
                            			uneTrancheHoraireDto.getCreneauBeanList().get(j).setIsMergedBln(true);
                            			uneTrancheHoraireDto.getCreneauBeanList().get(j).getObjectList().add(object);
                            		}
                            	}
                            }

                        }


                    }
                }
            }
        }
    }

    /**
     * Positionne le jour et l'horaire de début de la période de hors services.
     * 
     * @param dateHorsServiceDebutString
     *            date de début (au format jj/mm/aaaa)
     * @param heureInt
     *            horaire de début (nombre d'heures)
     * @param minuteInt
     *            horaire de début (nombre de minutes)
     */
    public void setHorsServiceDebutTime(String dateHorsServiceDebutString, int heureInt, int minuteInt) {

        // Same date format and zero-based month handling as setIndisponibleDebutTime: dd/mm/yyyy,
        // with the month lowered by one.
        String[] dateStrArray = dateHorsServiceDebutString.split("/");
        this.horsServiceDebutTime = new Time();
        this.getHorsServiceDebutTime().set(
                Integer.parseInt(dateStrArray[2]),
                Integer.parseInt(dateStrArray[1]) - 1,
                Integer.parseInt(dateStrArray[0]));
        this.getHorsServiceDebutTime().setHours(heureInt);
        this.getHorsServiceDebutTime().setMinutes(minuteInt);
    }

    /**
     * Renvoie l'horaire de début de la période de hors services.<br/>
     * 
     * @return l'horaire de début de la période de hors services
     */
    public Time getHorsServiceDebutTime() {

        return this.horsServiceDebutTime;
    }

}
