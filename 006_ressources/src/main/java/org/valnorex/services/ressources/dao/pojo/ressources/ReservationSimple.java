package org.valnorex.services.ressources.dao.pojo.ressources;

/**
 *
 * Représente une réservation simple dans l'application
 * (sans circuit de validation).
 *
 *
 */
public class ReservationSimple extends Reservation {

  private static final long serialVersionUID = 8128744852011158242L;

  /**
   * Starts empty rather than null, so a reservation with no refusal reason still yields a usable
   * string.
   */
  private String refusStr = new String();

  /**
   * @return Motif de refus de la réservation
   */
  public String getRefusStr() {
    return refusStr;
  }

  /**
   * @param refusStr Motif de refus de la réservation
   */
  public void setRefusStr(String refusStr) {
    this.refusStr = refusStr;
  }
}
