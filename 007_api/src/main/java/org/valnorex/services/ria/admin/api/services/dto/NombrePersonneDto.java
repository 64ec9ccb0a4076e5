package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;

/*
 * nombre et reparition des personnes
 */

public class NombrePersonneDto implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -1594925698884293151L;

	/**
	 * Every count is a boxed Integer starting at 0, so a fresh object reports zero rather than
	 * null.
	 */
	private Integer nombresEleves = 0;

	private Integer nombresParents = 0;
	
	private Integer nombresAutres = 0;

	private Integer nombresEnseignants = 0;

	private Integer nombresClasses = 0;
	/** nombrePersonnesEduc */
	private Integer nombrePersonnesEduc = 0;

	/**
	 * @return the nombrePersonnesEduc
	 */
	public Integer getNombrePersonnesEduc() {
		return nombrePersonnesEduc;
	}

	/**
	 * @param nombrePersonnesEduc
	 *            the nombrePersonnesEduc to set
	 */
	public void setNombrePersonnesEduc(Integer nombrePersonnesEduc) {
		// Setters accept null, which replaces the 0. A caller that unboxes the getter result then
		// gets NullPointerException.
		this.nombrePersonnesEduc = nombrePersonnesEduc;
	}

	/** nombrePersonnesSupprimee */
	private Integer nombrePersonnesSupprimees = 0;

	
	/**
	 * @return the nombrePersonnesSupprimees
	 */
	public Integer getNombrePersonnesSupprimees() {
		return nombrePersonnesSupprimees;
	}

	/**
	 * @param nombrePersonnesSupprimees
	 *            the nombrePersonnesSupprimees to set
	 */
	public void setNombrePersonnesSupprimees(Integer nombrePersonnesSupprimees) {
		// nombrePersonnesSupprimees is a separate counter. Nothing here subtracts it from the
		// other counts.
		this.nombrePersonnesSupprimees = nombrePersonnesSupprimees;
	}

	/** nombreUtilisateurActif */
	private Integer nombreUtilisateurActif = 0;

	
	/**
	 * @return the nombresEleves
	 */
	public Integer getNombresEleves() {
		// No total or consistency check is computed here. The counts are independent, and negative
		// values are accepted.
		return nombresEleves;
	}

	/**
	 * @param nombresEleves
	 *            the nombresEleves to set
	 */
	public void setNombresEleves(Integer nombresEleves) {
		this.nombresEleves = nombresEleves;
	}

	/**
	 * @return the nombresParents
	 */
	public Integer getNombresParents() {
		return nombresParents;
	}

	/**
	 * @param nombresParents
	 *            the nombresParents to set
	 */
	public void setNombresParents(Integer nombresParents) {
		this.nombresParents = nombresParents;
	}

	/**
	 * @return the nombresAutres
	 */
	public Integer getNombresAutres() {
		return nombresAutres;
	}

	/**
	 * @param nombresAutres
	 *            the nombresAutres to set
	 */
	public void setNombresAutres(Integer nombresAutres) {
		this.nombresAutres = nombresAutres;
	}

	/**
	 * @return the nombresEnseignants
	 */
	public Integer getNombresEnseignants() {
		return nombresEnseignants;
	}

	/**
	 * @param nombresEnseignants
	 *            the nombresEnseignants to set
	 */
	public void setNombresEnseignants(Integer nombresEnseignants) {
		this.nombresEnseignants = nombresEnseignants;
	}

	/**
	 * @return the nombresClasses
	 */
	public Integer getNombresClasses() {
		return nombresClasses;
	}

	/**
	 * @param nombresClasses
	 *            the nombresClasses to set
	 */
	public void setNombresClasses(Integer nombresClasses) {
		this.nombresClasses = nombresClasses;
	}

	/**
	 * @return the nombreUtilisateurActif
	 */
	public Integer getNombreUtilisateurActif() {
		return nombreUtilisateurActif;
	}

	/**
	 * @param nombreUtilisateurActif
	 *            the nombreUtilisateurActif to set
	 */
	public void setNombreUtilisateurActif(Integer nombreUtilisateurActif) {
		this.nombreUtilisateurActif = nombreUtilisateurActif;
	}

}
