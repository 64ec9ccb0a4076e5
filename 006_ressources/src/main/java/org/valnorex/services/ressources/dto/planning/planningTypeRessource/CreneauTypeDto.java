package org.valnorex.services.ressources.dto.planning.planningTypeRessource;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.utils.Day;

/**
 * One day in a resource's row in the resource-type calendar, split into sub-slots that take the
 * bookings.
 */
public class CreneauTypeDto extends Dto {

	private static final long serialVersionUID = 1L;
	
	private Day jourDay;
	
	/**
	 * The sub-slots of this day; CalendrierTypeRessourceDto.insererCreneau fills them according to
	 * their start and end times.
	 */
	private List<SousCreneauDto> sousCreneauBeanList;
	
	public CreneauTypeDto(Day jourDay) {
		
		sousCreneauBeanList = new ArrayList<SousCreneauDto>();
		
		this.setJourDay(jourDay);
	}
	
	/**
	 * Récupère le jour du créneau.<br/>
	 * 
	 * @return le jour du créneau
	 */
	public Day getJourDay() {
		
		return this.jourDay;
	}


	/**
	 * Définition du jour du créneau.<br/>
	 * 
	 * @param jourDay le jour du créneau
	 */
	public void setJourDay(Day jourDay) {
		
		this.jourDay = jourDay;
	}

	public List<SousCreneauDto> getSousCreneauBeanList() {
		return sousCreneauBeanList;
	}

	public void setSousCreneauBeanList(List<SousCreneauDto> sousCreneauBeanList) {
		this.sousCreneauBeanList = sousCreneauBeanList;
	}

}
