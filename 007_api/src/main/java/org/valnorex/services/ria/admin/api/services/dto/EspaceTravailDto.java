/*
 * Carries, as a serializable bean, an id, an establishment id and a pair of int values, one Taille
 * and one Seuil, for each of five categories: eleve, enseignant, personnel, parent and autres.
 * Each getter returns its field as stored, and each setter stores its argument unchanged, with no
 * check between a Taille and its Seuil.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;

public class EspaceTravailDto implements Serializable {
	
 
  /**
   * The trailing lowercase l makes this literal a long. The value must stay the same so that
   * serialized copies written earlier still read back into this class.
   */
  private final static long serialVersionUID = 1343882064812819177l;

  /**
   * Both ids are primitive ints, so an id that was never set reads 0 and cannot be told apart from
   * an id of 0.
   */
  private int etablissementId;
  private int idInt;
  
  /**
   * Sizes are plain ints with no range check, so negative values are stored as given, and any
   * value left unset reads 0.
   */
  private int eleveTaille;
  private int enseignantTaille;
  private int personnelTaille;
  private int parentTaille;
  private int autresTaille;
  
  /**
   * Thresholds are kept separately from the sizes above. Nothing in this class compares a size
   * with its threshold.
   */
  private int eleveSeuil;
  private int enseignantSeuil;
  private int personnelSeuil;
  private int parentSeuil;
  private int autresSeuil;
  
  public EspaceTravailDto(){
    
  }

  public int getIdInt() {
    return idInt;
  }
  public int getEtablissementId() {
		return etablissementId;
	}

	public void setEtablissementId(int etablissementId) {
		this.etablissementId = etablissementId;
	}

  public void setIdInt(int idInt) {
    this.idInt = idInt;
  }
  public int getEleveTaille() {
    return eleveTaille;
  }

  public void setEleveTaille(int eleveTaille) {
    this.eleveTaille = eleveTaille;
  }

  public int getEnseignantTaille() {
    return enseignantTaille;
  }

  public void setEnseignantTaille(int enseignantTaille) {
    this.enseignantTaille = enseignantTaille;
  }

  public int getPersonnelTaille() {
    return personnelTaille;
  }

  public void setPersonnelTaille(int personnelTaille) {
    this.personnelTaille = personnelTaille;
  }

  public int getParentTaille() {
    return parentTaille;
  }

  public void setParentTaille(int parentTaille) {
    this.parentTaille = parentTaille;
  }

  public int getAutresTaille() {
    return autresTaille;
  }

  public void setAutresTaille(int autresTaille) {
    this.autresTaille = autresTaille;
  }

  public int getEleveSeuil() {
    return eleveSeuil;
  }

  public void setEleveSeuil(int eleveSeuil) {
    this.eleveSeuil = eleveSeuil;
  }

  public int getEnseignantSeuil() {
    return enseignantSeuil;
  }

  public void setEnseignantSeuil(int enseignantSeuil) {
    this.enseignantSeuil = enseignantSeuil;
  }

  public int getPersonnelSeuil() {
    return personnelSeuil;
  }

  public void setPersonnelSeuil(int personnelSeuil) {
    this.personnelSeuil = personnelSeuil;
  }

  public int getParentSeuil() {
    return parentSeuil;
  }

  public void setParentSeuil(int parentSeuil) {
    this.parentSeuil = parentSeuil;
  }

  public int getAutresSeuil() {
    return autresSeuil;
  }

  public void setAutresSeuil(int autresSeuil) {
    this.autresSeuil = autresSeuil;
  }

}
