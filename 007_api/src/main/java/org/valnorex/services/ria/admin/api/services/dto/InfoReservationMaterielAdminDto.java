/*
 * Holds, as a serializable bean, a start and end time, an establishment id and a midday slot with
 * its own start and end times and a visibility flag.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;
import java.util.Date;

public class InfoReservationMaterielAdminDto implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 7463917672006833685L;

	/**
	 * Times are java.util.Date references, stored and returned as given, with no check that
	 * heureDebut comes before heureFin.
	 */
	private Date heureDebut;
	private Date heureFin;
	private Long etablissementId;
	
	/**
	 * This is a primitive boolean, so it reads false until set. The midday times are kept whatever
	 * value it holds.
	 */
	private boolean creneauMidiVisible;
	
	private Date heureMidiDebut;
	private Date heureMidiFin;

	
	public Date getHeureDebut() {
		return heureDebut;
	}
	public void setHeureDebut(Date heureDebut) {
		this.heureDebut = heureDebut;
	}
	public Date getHeureFin() {
		return heureFin;
	}
	public void setHeureFin(Date heureFin) {
		this.heureFin = heureFin;
	}
	
	public Long getEtablissementId() {
		return etablissementId;
	}
	public void setEtablissementId(Long etablissementId) {
		this.etablissementId = etablissementId;
	}
	
	public boolean isCreneauMidiVisible() {
		return creneauMidiVisible;
	}
	public void setCreneauMidiVisible(boolean creneauMidiVisible) {
		this.creneauMidiVisible = creneauMidiVisible;
	}
	public Date getHeureMidiDebut() {
		return heureMidiDebut;
	}
	public void setHeureMidiDebut(Date heureMidiDebut) {
		this.heureMidiDebut = heureMidiDebut;
	}
	public Date getHeureMidiFin() {
		return heureMidiFin;
	}
	public void setHeureMidiFin(Date heureMidiFin) {
		this.heureMidiFin = heureMidiFin;
	}

}
