/*
 * Extends the per-profile access flags with management flags for five profiles and validator flags
 * for teachers and staff. It also holds a count of visible feeds, the establishment and service
 * being configured, and the function labels of the staff who manage the service.
 */
package org.valnorex.socle.api.admin.dto;

import java.util.List;

/**
 * DTO AccesGestionServiceDto.
 */
public class AccesGestionServiceDto extends AccesParProfilDto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** autre gestion bln */
	private boolean autreGestionBln;

	/**
	 * The flags are primitive booleans that default to false. A DTO filled without these setters
	 * gives no management right to any profile.
	 */
	public boolean isAutreGestionBln() {
		return autreGestionBln;
	}

	public void setAutreGestionBln(boolean autreGestionBln) {
		this.autreGestionBln = autreGestionBln;
	}

	/** eleve gestion bln */
	private boolean eleveGestionBln;

	public boolean isEleveGestionBln() {
		return eleveGestionBln;
	}

	public void setEleveGestionBln(boolean eleveGestionBln) {
		this.eleveGestionBln = eleveGestionBln;
	}

	/** parent gestion bln */
	private boolean parentGestionBln;

	public boolean isParentGestionBln() {
		return parentGestionBln;
	}

	public void setParentGestionBln(boolean parentGestionBln) {
		this.parentGestionBln = parentGestionBln;
	}

	/** enseignant gestion bln */
	private boolean enseignantGestionBln;

	public boolean isEnseignantGestionBln() {
		return enseignantGestionBln;
	}

	public void setEnseignantGestionBln(boolean enseignantGestionBln) {
		this.enseignantGestionBln = enseignantGestionBln;
	}

	/** personnel gestion bln */
	private boolean personnelGestionBln;

	public boolean isPersonnelGestionBln() {
		return personnelGestionBln;
	}

	public void setPersonnelGestionBln(boolean personnelGestionBln) {
		this.personnelGestionBln = personnelGestionBln;
	}

	/** enseignant validateur bln */
	private boolean enseignantValidateurBln;

	/**
	 * Validator flags exist only for teachers and staff. No students, parents or other profiles
	 * have one.
	 */
	public boolean isEnseignantValidateurBln() {
		return enseignantValidateurBln;
	}

	public void setEnseignantValidateurBln(boolean enseignantValidateurBln) {
		this.enseignantValidateurBln = enseignantValidateurBln;
	}

	/** personnel validateur bln */
	private boolean personnelValidateurBln;

	public boolean isPersonnelValidateurBln() {
		return personnelValidateurBln;
	}

	public void setPersonnelValidateurBln(boolean personnelValidateurBln) {
		this.personnelValidateurBln = personnelValidateurBln;
	}

	/** nb flux visible */
	private Long nbFluxVisible;

	/**
	 * Unlike the boolean flags, nbFluxVisible is a Long and stays null until set.
	 */
	public Long getNbFluxVisible() {
		return nbFluxVisible;
	}

	public void setNbFluxVisible(Long nbFluxVisible) {
		this.nbFluxVisible = nbFluxVisible;
	}

	/** établissement et service paramétrés */
	private Long etablissementId;

	/**
	 * Together with etablissementId, this field names which service's settings in which
	 * establishment the DTO carries. Both start null.
	 */
	private Long serviceId;

	public Long getEtablissementId() {
		return etablissementId;
	}

	public void setEtablissementId(Long etablissementId) {
		this.etablissementId = etablissementId;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	/** fonctions (libellés courts) des personnels gestionnaires */
	private List<String> fonctionLibelleList;

	/**
	 * Null until set. The getter returns the stored list itself, not a copy.
	 */
	public List<String> getFonctionLibelleList() {
		return fonctionLibelleList;
	}

	public void setFonctionLibelleList(List<String> fonctionLibelleList) {
		this.fonctionLibelleList = fonctionLibelleList;
	}
}
