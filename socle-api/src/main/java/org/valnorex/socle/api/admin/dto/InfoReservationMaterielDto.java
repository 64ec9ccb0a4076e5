/*
 * Holds the booking hours of one establishment: a start and end hour, an optional midday slot with
 * its own start and end, and a flag saying whether that slot is shown.
 */
package org.valnorex.socle.api.admin.dto;

import java.util.Date;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO InfoReservationMaterielDto.
 */
public class InfoReservationMaterielDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** heure debut */
	private Date heureDebut;

	/**
	 * Hours are whole Date values; no check that heureDebut precedes heureFin is made here.
	 */
	public Date getHeureDebut() {
		return heureDebut;
	}

	public void setHeureDebut(Date heureDebut) {
		this.heureDebut = heureDebut;
	}

	/** heure fin */
	private Date heureFin;

	public Date getHeureFin() {
		return heureFin;
	}

	public void setHeureFin(Date heureFin) {
		this.heureFin = heureFin;
	}

	/** creneau midi visible */
	private boolean creneauMidiVisible;

	/**
	 * The flag and the midday hours are independent: setting the flag false leaves heureMidiDebut
	 * and heureMidiFin as they were.
	 */
	public boolean isCreneauMidiVisible() {
		return creneauMidiVisible;
	}

	public void setCreneauMidiVisible(boolean creneauMidiVisible) {
		this.creneauMidiVisible = creneauMidiVisible;
	}

	/** heure midi debut */
	private Date heureMidiDebut;

	public Date getHeureMidiDebut() {
		return heureMidiDebut;
	}

	public void setHeureMidiDebut(Date heureMidiDebut) {
		this.heureMidiDebut = heureMidiDebut;
	}

	/** heure midi fin */
	private Date heureMidiFin;

	public Date getHeureMidiFin() {
		return heureMidiFin;
	}

	public void setHeureMidiFin(Date heureMidiFin) {
		this.heureMidiFin = heureMidiFin;
	}

	/** établissement */
	private Long etablissementId;

	public Long getEtablissementId() {
		return etablissementId;
	}

	public void setEtablissementId(Long etablissementId) {
		this.etablissementId = etablissementId;
	}
}
