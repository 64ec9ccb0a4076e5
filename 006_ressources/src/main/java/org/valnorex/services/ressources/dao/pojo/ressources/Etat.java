package org.valnorex.services.ressources.dao.pojo.ressources;

import org.valnorex.services.ressources.dao.reference.Pojo;
import org.valnorex.services.ressources.utils.ConstantesRessources;

/**
 * Réferentiel des états possible d'une réservation
 */
public class Etat extends Pojo{

  private static final long serialVersionUID = -6847364595692167174L;

  /**
   * Id de l'état
   */
  private Long idLng;

  /**
   * Libellé de l'état
   */
  private String libelleStr = new String();

  /**
   * Retourne si l'état est "demande"
   *
   * @return true si l'état est "demande", false sinon
   */
  public Boolean isDemande() {
    // The state is decided by the id alone; the label is not consulted. All four tests below
    // follow the same rule, so a freshly built Etat with no id set matches none of them.
    return this.idLng == ConstantesRessources.ETAT_DEMANDE;
  }

  /**
   * Retourne si l'état est "accepté"
   *
   * @return true si l'état est "accepté", false sinon
   */
  public Boolean isAccepte() {
    return this.idLng == ConstantesRessources.ETAT_ACCEPTE;
  }

  /**
   * Retourne si l'état est "refusé"
   *
   * @return true si l'état est "refusé", false sinon
   */
  public Boolean isRefuse() {
    return this.idLng == ConstantesRessources.ETAT_REFUSE;
  }

  /**
   * Retourne si l'état est "annulé"
   *
   * @return true si l'état est "annulé", false sinon
   */
  public Boolean isAnnule() {
    return this.idLng == ConstantesRessources.ETAT_ANNULE;
  }

  /**
   * @return Get Id de l'état
   */
  public Long getIdLng() {
    return idLng;
  }

  /**
   * @param idLng Set Id de l'état
   */
  public void setIdLng(Long idLng) {
    this.idLng = idLng;
  }

  /**
   * @return Get Libellé de l'état
   */
  public String getLibelleStr() {
    return libelleStr;
  }

  /**
   * @param libelleStr Set Libellé de l'état
   */
  public void setLibelleStr(String libelleStr) {
    this.libelleStr = libelleStr;
  }

}
