package org.valnorex.services.webftp.dto.adl;

import org.valnorex.socle.core.dto.Dto;

/**
 * DTO d'exemple : un nom.
 */
public class AdlDto extends Dto {

  private static final long serialVersionUID = 1L;

  /**
   * Same property as Adl.nom. Null until set.
   */
  private String nom;

  public String getNom() {
    return nom;
  }

  public void setNom(String nom) {
    this.nom = nom;
  }
}
