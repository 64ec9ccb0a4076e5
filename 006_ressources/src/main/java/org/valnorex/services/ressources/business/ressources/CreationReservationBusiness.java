/*
 * Declares how reservations are recorded, with one path for periodic reservations and one for
 * non-periodic ones, plus a boolean check run on a single reservation. Both recording methods take
 * the reservation as two ReservationDto values, the acting UtilisateurDto and a state id as a
 * String. Both return a String-keyed map, so callers read the outcome by key rather than through a
 * typed result.
 */
package org.valnorex.services.ressources.business.ressources;

import java.util.Map;

import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface CreationReservationBusiness
{

    /**
     * Traite l'ajout d'une réservation périodique
     *
     * @param reservationPeriodique périodicité de la réservation
     * @param reservationDetail     détail de la réservation
     * @param utilisateurDto
     * @return
     */
    Map<String, Object> enregistrerReservationPeriodique(ReservationDto reservationPeriodique, ReservationDto reservationDetail,
                                                UtilisateurDto utilisateurDto,
                                                String etatId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The result is a primitive boolean, so it can never be null, and only the technical exception
     * is declared here.
     */
    boolean isReservationAvantDateLimite(ReservationDto reservationDto) throws ServiceTechniqueException;

    /**
     * Unlike the periodic variant, this one also receives the RessourceDto on its own, beside the
     * reservation pair.
     */
    Map<String, Object> enregistrerReservationNonPeriodique(ReservationDto reservationDto,
                                                   ReservationDto reservationDetailDto,
                                                   RessourceDto ressourceDto,
                                                   UtilisateurDto utilisateurDto,
                                                   String etatId) throws ServiceTechniqueException, ServiceFonctionnelleException;
}
