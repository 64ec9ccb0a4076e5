/*
 * Holds five Integer values in a GXT tree model, one under each profile key "ELEVE", "PROF",
 * "PERS", "PARENT" and "AUTRE"; the annuaire and chat DTOs of this package use the same key
 * strings.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

import java.io.Serializable;

public class UtilisateurData extends BaseTreeModel implements Serializable {

	private static final long serialVersionUID = -643365422086533994L;

	public UtilisateurData() {
	}

	/**
	 * The enseignant value goes to "PROF" and the personnel value to "PERS".
	 */
	public UtilisateurData(Integer eleve,Integer enseignant,Integer personnel,Integer parent,Integer autre) {
		set("ELEVE", eleve);
		set("PROF", enseignant);
		set("PERS", personnel);
		set("PARENT", parent);
		set("AUTRE", autre);
	}

	public Integer getEleve() {
		// Returns null, not 0, for an unset value, and unboxing that throws NullPointerException.
		return (Integer) get("ELEVE");
	}
	public void setEleve(Integer eleve) {
		set("ELEVE", eleve);
	} 

	public Integer getEnseignant() {
		return (Integer)get("PROF");
	}
	public void setEnseignant(Integer enseignant) {
		set("PROF", enseignant);
	}

	public Integer getPersonnel() {
		return (Integer)get("PERS");
	}
	public void setPersonnel(Integer personnel) {
		set("PERS", personnel);
	}

	public Integer getParents() {
		return (Integer)get("PARENT");
	}
	public void setParents(Integer parent) {
		set("PARENT", parent);
	}	
	
	public Integer getAutre() {
		return (Integer)get("AUTRE");
	}

	public void setAutre(Integer autre) {
		set("AUTRE", autre);
	}
}
