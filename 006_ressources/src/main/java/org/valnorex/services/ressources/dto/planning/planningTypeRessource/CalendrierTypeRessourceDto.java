package org.valnorex.services.ressources.dto.planning.planningTypeRessource;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.utils.Day;
import org.valnorex.services.ressources.utils.Time;

/**
 * Routines permettant de gérer le type de ressource.
 * 
 */
public class CalendrierTypeRessourceDto extends Dto{
	
	private static final long serialVersionUID = 1L;
	
	private Time debutTime;
	
	private Time finTime;
	
	private Day debutDay;
	
	private int nbreJourInt;
	
	private Time intervalleTime;
	
	private List<UneLigneRessourceCalendrierDto> uneLigneRessourceCalendrierBeanList;
	
	private Time indisponibleDebutTime;
	
	private Time horsServiceDebutTime;
	
	/**
	 * Constructeur.
	 */
	public CalendrierTypeRessourceDto() {
		uneLigneRessourceCalendrierBeanList = new ArrayList<UneLigneRessourceCalendrierDto>();
		
		indisponibleDebutTime = null;
		
		horsServiceDebutTime = null;

		// -1 means the day count has not been set; getFinDay needs a real count to give a
		// meaningful end day.
		nbreJourInt = -1;

	}
	
	/**
	 * Définition de l'heure de début de la période de hors services.
	 * @param horsServiceDebutTime l'heure de début de la période de hors services
	 */
	public void setHorsServiceDebutTime(Time horsServiceDebutTime) {
		this.horsServiceDebutTime = horsServiceDebutTime;
	}
	
	/**
	 * récupère le jour de début du calendrier.<br/>
	 * 
	 * @return le jour de début du calendrier
	 */
	public Day getDebutDay() {
		
		return this.debutDay;
	}
	
	
	/**
	 * Initialise le jour de début du calendrier.<br/>
	 *
	 * @param jourInt le numéro du jour
	 * @param moisInt le numéro du mois
	 * @param anneeInt le numéro de l'année
	 */
	public void setDebutDay(int jourInt, int moisInt, int anneeInt) {

		this.debutDay = new Day(anneeInt, moisInt, jourInt);
	}
	
	/**
	 * Initialise le jour de début du calendrier.<br/>
	 *
	 * @param debutDay le jour de début du calendrier
	 */
	public void setDebutDay(Day debutDay) {

		this.debutDay = debutDay;
	}
	
	/**
	 * Récupère l'heure de début du créneau.<br/>
	 *
	 * @return l'heure de début du créneau
	 */
	public Time getDebutTime() {

		return this.debutTime;
	}
	
	
	/**
	 * Initialise l'heure de début du créneau.<br/>
	 *
	 * @param heureInt le numéro de l'heure
	 * @param minuteInt le numéro des minutes
	 */
	public void setDebutTime(int heureInt, int minuteInt) {

		this.debutTime = new Time(heureInt, minuteInt);
	}
	

	/**
	 * récupère l'heure de fin du créneau.<br/>
	 *
	 * @return l'heure de fin du créneau
	 */
	public Time getFinTime() {

		return this.finTime;
	}
	
	
	/**
	 * Initialise l'heure de fin du créneau.<br/>
	 *
	 * @param heureInt le numéro de l'heure
	 * @param minuteInt le numéro des minutes
	 */
	public void setFinTime(int heureInt, int minuteInt) {

		this.finTime = new Time(heureInt, minuteInt);
	}
	
	public int getNbreJourInt() {
		return nbreJourInt;
	}

	public void setNbreJourInt(int nbreJourInt) {
		this.nbreJourInt = nbreJourInt;
	}

	public Time getIntervalleTime() {
		return intervalleTime;
	}

	public void setIntervalleTime(int heureInt, int minuteInt) {
		this.intervalleTime = new Time(heureInt, minuteInt);
	}

	public List<UneLigneRessourceCalendrierDto> getUneLigneRessourceCalendrierBeanList() {
		return uneLigneRessourceCalendrierBeanList;
	}

	public void setUneLigneRessourceCalendrierBeanList(
			List<UneLigneRessourceCalendrierDto> uneLigneRessourceCalendrierBeanList) {
		this.uneLigneRessourceCalendrierBeanList = uneLigneRessourceCalendrierBeanList;
	}

	/**
	 * Récupère l'heure de début de la période d'indisponibilité.<br/>
	 * @return  l'heure de début de la période d'indisponibilité
	 */
	public Time getIndisponibleDebutTime() {
		return indisponibleDebutTime;
	}

	/**
	 * définit le jour et l'heure de l'indisponibilité de la ressource. Dans ce cas, on considère que la ressource est indisponible à ce moment là.<br/>
	 * @param dateIndisponibleDebutString la date de l'indisponibilité (au format dd/mm/yyyy)
	 * @param heureInt l'heure de l'indisponibilité
	 * @param minuteInt la minute de l'indisponibilité
	 */
	public void setIndisponibleDebutTime(String dateIndisponibleDebutString,
			int heureInt, int minuteInt) {
		
		 String[] dateStrArray = dateIndisponibleDebutString.split("/");
		 this.indisponibleDebutTime = new Time();
		 // The string must be in dd/mm/yyyy form; the month is lowered by one because the setter
		 // takes a zero-based month, so "05/03/2024" gives index 2. A malformed string throws an
		 // index or number format exception.
		 this.getIndisponibleDebutTime().set(Integer.parseInt(dateStrArray[2]),Integer.parseInt(dateStrArray[1])-1,Integer.parseInt(dateStrArray[0]));
		 this.getIndisponibleDebutTime().setHours(heureInt);
		 this.getIndisponibleDebutTime().setMinutes(minuteInt);
	}

	/** 
	 * Récupère le jour de fin du calendrier.<br/>
	 * @return le jour de fin du calendrier 
	 * */
	public Day getFinDay() {

		// The end day is inclusive: a start day plus nbreJourInt - 1 days, so 7 days from Monday
		// ends on Sunday.
		return this.getNextDay((Day) this.getDebutDay().clone(), this.getNbreJourInt() - 1);
	}
	
	/**
	 * récupère le jour suivant un jour donné
	 * @param day le jour à partir duquel on charche le jour suivant (en ajoutant un certain nombre de jours)
	 * @param nbreJourInt le nombre de jours à ajouter
	 * @return	le jour calculé
	 */
	public Day getNextDay(Day day, int nbreJourInt) {

		Day nextDay = (Day) day.clone();
		nextDay.addDays(nbreJourInt);
		return nextDay;
	}
	
	/**
	 * Récupère l'heure suivant une heure donnée.<br/>
	 * @param time l'heure de référence
	 * @return l'heure d'après
	 */
	public Time getNextTime(Time time) {

		Time newTime = new Time(time.getHours(), time.getMinutes(), time.getSeconds());

		newTime.addHours(this.getIntervalleTime().getHours());
		newTime.addMinutes(this.getIntervalleTime().getMinutes());
		// Unlike CalendrierDto, this version also adds the seconds of the interval.
		newTime.addSeconds(this.getIntervalleTime().getSeconds());

		return newTime;
	}
	
	/**
	 * Insertion du créneau dans les objets de la ressource.
	 * @param debDay le jour de début
	 * @param debutTime l'heure de début
	 * @param finDay le jour de fin
	 * @param finTime l'heure de fin
	 * @param reservationDto la réservation effectuée
	 */
	public void insererCreneau(Day debDay, Time debutTime, Day finDay, Time finTime, ReservationDto reservationDto) {
		
		for (int i=0; i<this.uneLigneRessourceCalendrierBeanList.size(); i++) {
			UneLigneRessourceCalendrierDto uneLigneRessourceCalendrierBean = this.uneLigneRessourceCalendrierBeanList.get(i);
				// Only the row of the booked resource gets the booking; ids are compared with
				// equals, so a null id on a row throws NullPointerException.
				if (uneLigneRessourceCalendrierBean.getRessourceDto().getIdLng().equals(reservationDto.getRessource().getIdLng())) {
					
					
					for (int j=0; j<uneLigneRessourceCalendrierBean.getCreneauBeanList().size(); j++) {
						
						CreneauTypeDto creneauTypeBean = uneLigneRessourceCalendrierBean.getCreneauBeanList().get(j);
						
						// On a single-day booking, a sub-slot gets the booking when it starts
						// exactly at the start time, ends exactly at the end time, or lies
						// strictly inside the booking. A sub-slot that only partly overlaps the
						// booking is not matched.
						if(debDay.isEquals(finDay)){
							if (creneauTypeBean.getJourDay().isEquals(debDay)) {
								
								
								for (int k=0;k<creneauTypeBean.getSousCreneauBeanList().size();k++) {
									
									SousCreneauDto sousCreneauBean = creneauTypeBean.getSousCreneauBeanList().get(k);
									
									if ( (debutTime.isEquals(sousCreneauBean.getDebutTime()) || (debutTime.isBefore(sousCreneauBean.getDebutTime()) && finTime.isAfter(sousCreneauBean.getFinTime())) || (finTime.isEquals(sousCreneauBean.getFinTime())))&& !sousCreneauBean.getIsHorsPlageBln()) {
										//on ajoute l'objet dans la collection des objets pour le créneau horaire concerné
										sousCreneauBean.getReservationDtoList().add(reservationDto);
									}
								}
							}
						}else{
							// On the first day of a multi-day booking, every sub-slot that starts
							// at or after the start time is filled.
							if (creneauTypeBean.getJourDay().isEquals(debDay)) {
								
								
								for (int k=0;k<creneauTypeBean.getSousCreneauBeanList().size();k++) {
									
									SousCreneauDto sousCreneauBean = creneauTypeBean.getSousCreneauBeanList().get(k);
									
									if ( (debutTime.isEquals(sousCreneauBean.getDebutTime()) || debutTime.isBefore(sousCreneauBean.getDebutTime())) && !sousCreneauBean.getIsHorsPlageBln()) {
										//on ajoute l'objet dans la collection des objets pour le créneau horaire concerné
										sousCreneauBean.getReservationDtoList().add(reservationDto);
									}
								}
							}else if (creneauTypeBean.getJourDay().isEquals(finDay)) {
								
								
								for (int k=0;k<creneauTypeBean.getSousCreneauBeanList().size();k++) {
									
									SousCreneauDto sousCreneauBean = creneauTypeBean.getSousCreneauBeanList().get(k);
									
									if ( (finTime.isEquals(sousCreneauBean.getFinTime()) || finTime.isAfter(sousCreneauBean.getFinTime())) && !sousCreneauBean.getIsHorsPlageBln()) {
										//on ajoute l'objet dans la collection des objets pour le créneau horaire concerné
										sousCreneauBean.getReservationDtoList().add(reservationDto);
									}
								}
							}else if (creneauTypeBean.getJourDay().isAfter(debDay) && creneauTypeBean.getJourDay().isBefore(finDay)) {						
								
								for (int k=0;k<creneauTypeBean.getSousCreneauBeanList().size();k++) {
									
									SousCreneauDto sousCreneauBean = creneauTypeBean.getSousCreneauBeanList().get(k);									
									
									if (!sousCreneauBean.getIsHorsPlageBln()) {
										//on ajoute l'objet dans la collection des objets pour le créneau horaire concerné
										sousCreneauBean.getReservationDtoList().add(reservationDto);
									}
								}
							}
						}
					}
				}
			
		}
	}

	/**
	 * Définition de l'heure d'indisponibilité.<br/>
	 * @param indisponibleDebutTime l'heure d'indisponibilité
	 */
	public void setIndisponibleDebutTime(Time indisponibleDebutTime) {
		this.indisponibleDebutTime = indisponibleDebutTime;
	}
	
	/**
	 * Récupère l'heure de début de la période hors service.<br/>
	 * @return l'heure de début de la période hors service
	 */
	public Time getHorsServiceDebutTime() {

		return this.horsServiceDebutTime;
	}

	/**
	 * définit le jour et l'heure du début de la période hors service de la ressource.<br/>
	 * @param dateHorsServiceDebutString la date de début de la période hors service (au format dd/mm/yyyy)
	 * @param heureInt l'heure de début de la période hors service
	 * @param minuteInt la minute de début de la période hors service
	 */
	public void setHorsServiceDebutTime(String dateHorsServiceDebutString,
			int heureInt, int minuteInt) {
		
		 String[] dateStrArray = dateHorsServiceDebutString.split("/");
		 this.horsServiceDebutTime = new Time();
		 this.getHorsServiceDebutTime().set(Integer.parseInt(dateStrArray[2]),Integer.parseInt(dateStrArray[1])-1,Integer.parseInt(dateStrArray[0]));
		 this.getHorsServiceDebutTime().setHours(heureInt);
		 this.getHorsServiceDebutTime().setMinutes(minuteInt);
		
	}

	
	/**
	 * Renvoie <code>true</code> si l'heure donnée précède l'heure de début du calendrier tout en étant dans la même heure
	 * @param time l'heure en question
	 * @return	<code>true</code> si l'heure donnée précède l'heure de début du calendrier dans la même heure
	 */
	public Boolean isDansIntervalleDebutHeure(Time time) {
		
		// True only when the time is earlier than the calendar start but in the same hour: with a
		// start of 08:30, 08:15 gives true and 07:50 gives false. debutTime must be set first.
		if (time.isBefore(this.debutTime) && this.debutTime.getHours() == time.getHours() ) {
			return true;
		}
		return false;
	}	
}
