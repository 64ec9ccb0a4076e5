/*
 * Declares the planning operations. They fetch an establishment's calendar, build per-day and
 * per-type calendar views for a resource type and a user, and create a calendar for a resource
 * type. They also lay the existing reservations of one resource, filtered by a state String, over
 * a calendar. The view builders start from a planning id and a Day. The reservation-overlay
 * methods take a calendar DTO already in hand and return a calendar DTO of the same type.
 */
package org.valnorex.services.ressources.business.ressources;

import org.valnorex.services.ressources.dto.planning.CalendrierDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessource.CalendrierTypeRessourceDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessourceParJour.CalendrierJourDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.utils.Day;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface PlanningBusiness
{

    CalendrierDto getCalendrier(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes the same arguments as getCalendrierTypeBean but returns the per-day CalendrierJourDto
     * instead of a CalendrierTypeRessourceDto.
     */
    CalendrierJourDto getCalendrierJourBean(
            Long idPlanning,
            Day date,
            TypeRessourcesDto typeRessourceDto,
            UtilisateurDto utilisateurDto) throws ServiceFonctionnelleException, ServiceTechniqueException;


    /**
     * Returns void, so a caller learns of a failed creation only through the two declared
     * exceptions.
     */
    void create(CalendrierDto calendrierDto, TypeRessourcesDto typeRessourcesDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException;


    /**
     * On renvoit un calendrier pour une ressources permettant de connaitre les reservations déjà existantes
     * dans le planning pour une ressource
     *
     * @param calendrierDto le planning associé à la ressource
     * @param ressourceDto  la ressource en question
     * @param etat          l'état des reservations
     * @return le calendrier
     * @throws ServiceFonctionnelleException
     */
    CalendrierDto getReservationParCalendrier(CalendrierDto calendrierDto, RessourceDto ressourceDto, String etat)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Type-level view built from a planning id and a Day; its result is the input expected by
     * getReservationParCalendrierType.
     */
    CalendrierTypeRessourceDto getCalendrierTypeBean(Long idPlanning, Day date,
                                                     TypeRessourcesDto typeRessourceDto,
                                                     UtilisateurDto utilisateurDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Type-level counterpart of getReservationParCalendrier: it takes and returns a
     * CalendrierTypeRessourceDto, with the reservation state again given as a String.
     */
    CalendrierTypeRessourceDto getReservationParCalendrierType(CalendrierTypeRessourceDto calendrierTypeRessourceDto,
                                                               RessourceDto ressourceDto,
                                                               String etat)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

}
