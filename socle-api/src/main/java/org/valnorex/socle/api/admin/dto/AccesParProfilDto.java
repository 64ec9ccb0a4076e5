package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * Droits d'accès à un service par profil : élève, enseignant, parent, personnel et autre.
 */
public abstract class AccesParProfilDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** eleve acces bln */
	private boolean eleveAccesBln;

	/**
	 * Shared by AbonnementDto and AccesGestionServiceDto. The five profile flags are primitive
	 * booleans, so a fresh instance grants no access to any profile until each one is set.
	 */
	public boolean isEleveAccesBln() {
		return eleveAccesBln;
	}

	public void setEleveAccesBln(boolean eleveAccesBln) {
		this.eleveAccesBln = eleveAccesBln;
	}

	/** enseignant acces bln */
	private boolean enseignantAccesBln;

	public boolean isEnseignantAccesBln() {
		return enseignantAccesBln;
	}

	public void setEnseignantAccesBln(boolean enseignantAccesBln) {
		this.enseignantAccesBln = enseignantAccesBln;
	}

	/** parent acces bln */
	private boolean parentAccesBln;

	public boolean isParentAccesBln() {
		return parentAccesBln;
	}

	public void setParentAccesBln(boolean parentAccesBln) {
		this.parentAccesBln = parentAccesBln;
	}

	/** personnel acces bln */
	private boolean personnelAccesBln;

	public boolean isPersonnelAccesBln() {
		return personnelAccesBln;
	}

	public void setPersonnelAccesBln(boolean personnelAccesBln) {
		this.personnelAccesBln = personnelAccesBln;
	}

	/** autre acces bln */
	private boolean autreAccesBln;

	public boolean isAutreAccesBln() {
		return autreAccesBln;
	}

	public void setAutreAccesBln(boolean autreAccesBln) {
		this.autreAccesBln = autreAccesBln;
	}
}
