package org.valnorex.services.incident.dao.pojo.adl;

import org.valnorex.services.incident.dao.reference.Pojo;

/**
 * Objet persistant de l'exemple Adl : un identifiant et un nom.
 */
public class Adl extends Pojo {

  /**
   * A fixed value keeps serialized Adl objects compatible when the class changes.
   */
  private static final long serialVersionUID = 1L;

  private Long id;

  private String nom;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getNom() {
    return nom;
  }

  public void setNom(String nom) {
    this.nom = nom;
  }
}
