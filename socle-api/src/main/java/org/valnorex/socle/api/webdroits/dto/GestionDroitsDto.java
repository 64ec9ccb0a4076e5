/*
 * Holds the single write flag filled by getGestionDroitsDto, which is false for a public page or
 * when no user id is given.
 */
package org.valnorex.socle.api.webdroits.dto;

import org.valnorex.socle.api.webdroits.dto.reference.Dto;

/**
 * DTO GestionDroitsDto.
 */
public class GestionDroitsDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** l'utilisateur peut modifier l'entité */
	private boolean autoriseEcriture;

	public boolean isAutoriseEcriture() {
		return autoriseEcriture;
	}

	public void setAutoriseEcriture(boolean autoriseEcriture) {
		this.autoriseEcriture = autoriseEcriture;
	}
}
