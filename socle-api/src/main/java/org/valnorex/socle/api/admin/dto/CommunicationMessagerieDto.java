/*
 * Holds one establishment's messaging settings as plain int fields. These cover the restricted,
 * extended and blocked modes, how long messages are kept, and access for parents, students,
 * teachers and education staff. Every field defaults to 0 when not set.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO CommunicationMessagerieDto.
 */
public class CommunicationMessagerieDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;


	/** établissement */
	private int idInt;

	/**
	 * The establishment id is an int here, while other DTOs in this package hold establishment ids
	 * as Long.
	 */
	public int getIdInt() {
		return idInt;
	}

	public void setIdInt(int idInt) {
		this.idInt = idInt;
	}

	/** messagerie restreinte */
	private int restreint;

	/**
	 * restreint, etendu and bloque are separate ints. Nothing in this class stops several of them
	 * being non-zero at once.
	 */
	public int getRestreint() {
		return restreint;
	}

	public void setRestreint(int restreint) {
		this.restreint = restreint;
	}

	/** messagerie étendue */
	private int etendu;

	public int getEtendu() {
		return etendu;
	}

	public void setEtendu(int etendu) {
		this.etendu = etendu;
	}

	/** messagerie bloquée */
	private int bloque;

	public int getBloque() {
		return bloque;
	}

	public void setBloque(int bloque) {
		this.bloque = bloque;
	}

	/** durée de conservation des messages */
	private int dureeConvInt;

	/**
	 * The class fixes no unit or range for the duration. Any int, including 0 or a negative value,
	 * is stored as given.
	 */
	public int getDureeConvInt() {
		return dureeConvInt;
	}

	public void setDureeConvInt(int dureeConvInt) {
		this.dureeConvInt = dureeConvInt;
	}

	/** accès des parents */
	private int accesParentsInt;

	/**
	 * The four access fields are ints with no range check, and they read 0 when never set.
	 */
	public int getAccesParentsInt() {
		return accesParentsInt;
	}

	public void setAccesParentsInt(int accesParentsInt) {
		this.accesParentsInt = accesParentsInt;
	}

	/** accès des élèves */
	private int accesElevesInt;

	public int getAccesElevesInt() {
		return accesElevesInt;
	}

	public void setAccesElevesInt(int accesElevesInt) {
		this.accesElevesInt = accesElevesInt;
	}

	/** accès des enseignants */
	private int accesEnseignantsInt;

	public int getAccesEnseignantsInt() {
		return accesEnseignantsInt;
	}

	public void setAccesEnseignantsInt(int accesEnseignantsInt) {
		this.accesEnseignantsInt = accesEnseignantsInt;
	}

	/** accès des personnels */
	private int accesPersonnelsEducInt;

	public int getAccesPersonnelsEducInt() {
		return accesPersonnelsEducInt;
	}

	public void setAccesPersonnelsEducInt(int accesPersonnelsEducInt) {
		this.accesPersonnelsEducInt = accesPersonnelsEducInt;
	}
}
