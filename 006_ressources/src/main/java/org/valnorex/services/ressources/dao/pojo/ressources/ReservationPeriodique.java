package org.valnorex.services.ressources.dao.pojo.ressources;

/**
 * Réservation périodique : en-tête commun aux réservations
 * d'une même périodicité.
 */
public class ReservationPeriodique extends Reservation {

  private static final long serialVersionUID = 1L;
}
