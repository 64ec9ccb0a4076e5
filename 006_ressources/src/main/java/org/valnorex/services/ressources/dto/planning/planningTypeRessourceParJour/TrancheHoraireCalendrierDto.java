/*
 * Describes one time slot of a day's planning: its start and end Time, one reservation entry per
 * resource, three flags and a count, plus display strings built from the two times. The formatting
 * follows the same rules as SousCreneauDto. Every formatting method needs both times set, or it
 * ends in a NullPointerException.
 */
package org.valnorex.services.ressources.dto.planning.planningTypeRessourceParJour;

import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.utils.Time;

public class TrancheHoraireCalendrierDto extends Dto
{
	private static final long serialVersionUID = 1L;
	private Time debutTime;
	private Time finTime;
	/**
	 * The constructor leaves this null, so it must be set before
	 * CalendrierJourDto.mettreReservation walks this slot.
	 */
	private List<RessourceReservationCalendrierDto> ressourceReservationCalendrierBeanList;
	private Boolean isIndisponibleBln;
	private Boolean isHorsServiceBln;
	private Boolean isHorsPlageBln;

	private int nombreH;

	public TrancheHoraireCalendrierDto ()
	{
		ressourceReservationCalendrierBeanList = null;
		isIndisponibleBln = false;
		isHorsServiceBln = false;
		isHorsPlageBln = false;
	}

	public Time getDebutTime()
	{
		return debutTime;
	}

	public void setDebutTime ( Time debutTimeP )
	{
		this.debutTime = debutTimeP;
	}


	public Time getFinTime()
	{
		return finTime;
	}

	public void setFinTime ( Time finTimeP )
	{
		this.finTime = finTimeP;
	}

	/**
	 * Gives two-digit hours and minutes at both ends, so 9:00 to 9:30 gives "09h00 - 09h30".
	 */
	public String getTrancheHoraire()
	{
		StringBuffer string = new StringBuffer();

		if(this.getDebutTime().getHours()<10)
			string.append('0');
		string.append(this.getDebutTime().getHours());
		string.append("h");
		if(this.getDebutTime().getMinutes()<10)
			string.append('0');
		string.append(this.getDebutTime().getMinutes());


		string.append(" - ");

		if(this.getFinTime().getHours()<10)
			string.append('0');
		string.append(this.getFinTime().getHours());
		string.append("h");
		if(this.getFinTime().getMinutes()<10)
			string.append('0');
		string.append(this.getFinTime().getMinutes());

		return string.toString();
	}

	/**
	 * Snaps each end to a half hour. The start goes down, so 9:40 gives "09h30". The end goes up,
	 * and minutes past 30 carry into the next hour.
	 */
	public String getTrancheHoraireParTrente()
	{
		StringBuffer string = new StringBuffer();

		if(this.getDebutTime().getHours()<10)
			string.append('0');
		string.append(this.getDebutTime().getHours());
		string.append("h");
		if(this.getDebutTime().getMinutes()<30)
			string.append("00");
		else
			string.append("30");


		string.append(" - ");
		// No leading zero is added for ends between 9:31 and 9:59, since they print as 10, giving
		// "10h00".
		if(this.getFinTime().getHours()<10 && !(this.getFinTime().getHours()==9 && this.getFinTime().getMinutes()>30))
			string.append('0');
		if(this.getFinTime().getMinutes()>30)
			string.append(this.getFinTime().getHours()+1);
		else
			string.append(this.getFinTime().getHours());
		string.append("h");
		// An end minute of 0 keeps "00", a minute from 1 to 30 gives "30", and a minute above 30
		// gives "00" after the hour carried above. So 11:20 gives "11h30".
		if(this.getFinTime().getMinutes()>30 || this.getFinTime().getMinutes()==0)
			string.append("00");
		else
			string.append("30");


		return string.toString();
	}

	/**
	 * Gives the start only, colon separated: 9:05 gives "09:05".
	 */
	public String getDebutTrancheHoraire()
	{
		StringBuffer string = new StringBuffer();

		if(this.getDebutTime().getHours()<10)
			string.append('0');
		string.append(this.getDebutTime().getHours());
		string.append(":");
		if(this.getDebutTime().getMinutes()<10)
			string.append('0');
		string.append(this.getDebutTime().getMinutes());

		return string.toString();
	}

	/**
	 * Gives the start hour only and drops the minutes: 9:40 gives "09h".
	 */
	public String getHeureDebut()
	{
		StringBuffer string = new StringBuffer();

		if(this.getDebutTime().getHours()<10)
			string.append('0');
		string.append(this.getDebutTime().getHours());
		string.append("h");

		return string.toString();
	}

// GETTEUR - SETTEUR //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void setRessourceReservationCalendrierBeanList(List<RessourceReservationCalendrierDto> ressourceReservationCalendrierBeanListP)
	{
		this.ressourceReservationCalendrierBeanList = ressourceReservationCalendrierBeanListP;
	}
	public List<RessourceReservationCalendrierDto> getRessourceReservationCalendrierBeanList()
	{
		return ressourceReservationCalendrierBeanList;
	}

	public int getNombreH ()
	{
		return nombreH;
	}

	public void setNombreH ( int nombreHP )
	{
		this.nombreH = nombreHP;
	}

	/**
	 * The three flag setters take Boolean, so null can be stored and returned by the getters, even
	 * though the constructor sets each flag to false.
	 */
	public void setIsIndisponibleBln(Boolean isIndisponibleBlnP)
	{
		this.isIndisponibleBln = isIndisponibleBlnP;
	}

	public Boolean getIsIndisponibleBln()
	{
		return isIndisponibleBln;
	}

	public void setIsHorsServiceBln(Boolean isHorsServiceBlnP)
	{
		this.isHorsServiceBln = isHorsServiceBlnP;
	}

	public Boolean getIsHorsServiceBln()
	{
		return isHorsServiceBln;
	}

	public void setIsHorsPlageBln(Boolean isHorsPlageBlnP)
	{
		this.isHorsPlageBln = isHorsPlageBlnP;
	}

	public Boolean getIsHorsPlageBln()
	{
		return isHorsPlageBln;
	}
}
