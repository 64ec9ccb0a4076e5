/*
 * Declares the reservation operations in two parallel families. Simple reservations are exposed as
 * ReservationSimpleDto; periodic ones as ReservationDto or ReservationPeriodiqueDto. Each family
 * has removal, hiding without removal, list queries and matching count queries that return a Long.
 * These are filtered by user, author, owner, resource or a list of establishment ids. Further
 * members cover validation, the list of states, the next reservation id, marking processed
 * requests as read and finding reservations on the same time slot.
 */
package org.valnorex.services.ressources.business.ressources;

import java.util.List;

import org.valnorex.services.ressources.dto.ressources.EtatDto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.ReservationPeriodiqueDto;
import org.valnorex.services.ressources.dto.ressources.ReservationSimpleDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface ReservationBusiness
{


    /**
     * supprime la reservation donnée
     *
     * @param reservationId
     */
    void supprimerReservation(Long reservationId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * supprime les réservations pour l'auteur donné
     *
     * @param auteurId
     */
    void supprimerReservationParAuteurId(Long auteurId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Takes only an id and returns void; supprimerReservation above is the removing counterpart
     * with the same argument.
     */
    void rendreNonVisibleReservation(Long reservationId) throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * Periodic counterpart of rendreNonVisibleReservation, taking the periodic reservation's id.
     */
    void rendreNonVisibleReservationPeriodique(Long reservationId) throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * Unlike rendreNonVisibleReservationPeriodique, this variant on the details returns a Long;
     * the signature does not say what that Long counts or identifies.
     */
    Long rendreNonVisibleDetailsReservationPeriodique(Long reservationId) throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * Periodic removal by id, returning void like supprimerReservation.
     */
    void supprimerReservationPeriodique(Long reservationId) throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * Details counterpart of supprimerReservationPeriodique. Like
     * rendreNonVisibleDetailsReservationPeriodique it returns a Long, and the signature does not
     * say what it holds.
     */
    Long supprimerDetailsReservationPeriodique(Long reservationId) throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * supprime la reservation de la ressource rendue indisponible
     *
     * @param ressourceDtoHS
     */
    void supprimerReservationParRessourceHS(RessourceDto ressourceDtoHS)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Validation /invalidation d'une reservation
     *
     * @param reservationDtoModifiee
     * @param enCoursTraitement       si true passage de la reservation à "en cours de traitement ( pour traitement par un autre validateur"
     */
    void validerReservation(ReservationSimpleDto reservationDtoModifiee, String enCoursTraitement)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Single lookup returning the simple DTO; the periodic lookups below return
     * ReservationPeriodiqueDto instead.
     */
    ReservationSimpleDto getReservationDtoById(Long reservationId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Visibility arrives as a primitive boolean and the state filter as a String.
     * getReservationVisiblePeriodiqueById below drops the boolean and keeps the state filter.
     */
    ReservationPeriodiqueDto getReservationPeriodiqueById(Long reservationId, boolean visible, String optionEtat)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    ReservationPeriodiqueDto getReservationVisiblePeriodiqueById(Long reservationId, String optionEtat)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Returns ReservationDto filtered by a state option String, while getReservationDtoByAuteurId
     * below returns ReservationSimpleDto and takes no state filter.
     */
    List<ReservationDto> getReservationsDtoListByRessource(Long ressourceId, String optionEtat)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<ReservationSimpleDto> getReservationDtoByAuteurId(Long auteurId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;


    List<EtatDto> getListeEtats() throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Count paired with getMesReservationsDtoList, taking the same user id and establishment-id
     * list.
     */
    Long getNombreMesReservations(Long utilisateurId, List<Long> etablissementIds)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<ReservationSimpleDto> getMesReservationsDtoList(Long utilisateurId, List<Long> etablissementIds)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Periodic count paired with getMesReservationsPeriodiquesDtoList, with the same two
     * arguments.
     */
    Long getNombreMesReservationsPeriodiques(Long utilisateurId, List<Long> etablissementIds)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<ReservationDto> getMesReservationsPeriodiquesDtoList(Long utilisateurId, List<Long> etablissementIds)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Visibility is a primitive boolean here, whereas the to-process list queries below take it as
     * a String beside a Boolean voir flag.
     */
    Long getNombreDetailsReservationPeriodique(Long reservationPeriodiqueId,boolean visible)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Réservations en attentes traités par lui avec en attente de nouvelle action
     *
     * @param proprietaireId
     * @param etablissementIds
     * @return
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    List<ReservationSimpleDto> getMesDemandesATraiterDtoList(Long proprietaireId, List<Long> etablissementIds, Boolean voir, String visible)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Réservations en attentes traités par lui avec en attente de nouvelle action
     *
     * @param proprietaireId
     * @param etablissementIds
     * @return
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    List<ReservationDto> getMesDemandesATraiterPeriodiquesDtoList(Long proprietaireId, List<Long> etablissementIds, Boolean voir, String visible)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * This overload takes a single establishment id. The other getNombreDemandesATraiter further
     * down takes a List<Long> and a Boolean, so the second argument's type selects which one runs.
     * A literal null in that position does not compile, because the call is ambiguous.
     */
    Long getNombreDemandesATraiter(Long utilisateurId, Long etablissementId, Boolean vu)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Periodic count for the same user, but over a list of establishment ids instead of the single
     * id taken by the overload above.
     */
    Long getNombreDemandesATraiterPeriodiques(Long utilisateurId, List<Long> etablissementIds, Boolean vu)
            throws ServiceTechniqueException, ServiceFonctionnelleException;


    /**
     * The toutes queries take no user id, only establishment ids plus, for lists, a visibility
     * String.
     */
    List<ReservationSimpleDto> getToutesDemandesATraiterDtoList(List<Long> etablissementIds, String visible)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Periodic counterpart of getToutesDemandesATraiterDtoList, returning ReservationDto with the
     * same arguments.
     */
    List<ReservationDto> getToutesDemandesATraiterPeriodiquesDtoList(List<Long> etablissementIds, String visible)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The toutes counts take only the establishment list, with no visibility argument as on the
     * matching list queries.
     */
    Long getNombreToutesDemandesATraiter(List<Long> etablissementIds)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Periodic count paired with getToutesDemandesATraiterPeriodiquesDtoList.
     */
    Long getNombreToutesDemandesATraiterPeriodiques(List<Long> etablissementIds)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Récupère les réservations du gestionnaire
     *
     * @param etablissementIds
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    List<ReservationSimpleDto> getReservations(List<Long> etablissementIds, String visible)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Récupère les réservations visibles de l'utilisateur
     *
     * @param utilisateurId
     * @param etablissementIds
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    List<ReservationSimpleDto> getReservationsVisibles(Long utilisateurId, List<Long> etablissementIds, Boolean enAttente,
                                                  String visible)
            throws ServiceTechniqueException, ServiceFonctionnelleException;


    /**
     * Periodic version of getReservations, with the same arguments but returning ReservationDto.
     */
    List<ReservationDto> getReservationsPeriodiques(List<Long> etablissementIds, String visible)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Récupère les réservations visibles de l'utilisateur
     *
     * @param utilisateurId
     * @param etablissementIds
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    List<ReservationPeriodiqueDto> getReservationsVisiblesPeriodiques(Long utilisateurId, List<Long> etablissementIds, Boolean enAttente,
                                                                  String visible)
            throws ServiceTechniqueException, ServiceFonctionnelleException;


    /**
     * Récupère le nombre total de réservations du gestionnaire
     *
     * @param etablissementIds
     * @return
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    Long getNombreReservations(List<Long> etablissementIds)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Unlike getNombreReservations, this periodic count also takes a user id, so the two cannot be
     * called the same way.
     */
    Long getNombreReservationsPeriodiques(Long utilisateurId, List<Long> etablissementIds)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Récupère le nombre total de réservations visibles de l'utilisateur
     *
     * @param utilisateurId
     * @param etablissementIds
     * @return
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    Long getNombreReservationsVisibles(Long utilisateurId, List<Long> etablissementIds, Boolean enAttente)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Periodic count paired with getReservationsVisiblesPeriodiques; it takes the same user,
     * establishment and enAttente arguments, without the visibility String.
     */
    Long getNombreReservationsVisiblesPeriodiques(Long utilisateurId, List<Long> etablissementIds, Boolean enAttente)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Récupère le prochain id de réservation
     *
     * @return
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    Long getNextValReservation() throws ServiceFonctionnelleException, ServiceTechniqueException;


    /**
     * Accepts only a list of simple reservations together with the owner id; there is no variant
     * here taking periodic DTOs.
     */
    void updateDemandeTraiteLu(Long proprietaireId, List<ReservationSimpleDto> reservations)
            throws ServiceFonctionnelleException, ServiceTechniqueException;


    /**
     * The three state values are plain ints matched by position, so a swap among them compiles
     * without warning. The comment text travels as a separate String.
     */
    void updateEtatPeriodique(Long reservationId, int visible, int nonVisible, int etatAttenteTraitement,
                              String commentaire)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * modeValidation is a primitive boolean, so every caller must pick a mode; there is no null
     * default.
     */
    Long getNombreMesDemandesTraiteNonLuParListeEtablissement(Long utilisateurId, List<Long> etablissementIds,
                                                              boolean modeValidation)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Periodic counterpart of the previous count, with the same three arguments.
     */
    Long getNombreMesDemandesTraitePeriodiqueNonLuParListeEtablissement(Long utilisateurId, List<Long> etablissementIds,
                                                                        boolean modeValidation)
            throws ServiceTechniqueException, ServiceFonctionnelleException;


    /**
     * Periodic in-progress count, taking the same arguments as the two not-read counts above.
     */
    Long getNombreMesDemandesEnCoursPeriodiqueParListeEtablissement(Long utilisateurId, List<Long> etablissementIds,
                                                                    boolean modeValidation)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Overload of the single-establishment getNombreDemandesATraiter above. Here a Boolean chooses
     * whether periodic requests are included, and it may be null since it is boxed.
     */
    Long getNombreDemandesATraiter(Long utilisateurId, List<Long> etablissementIds, Boolean inclurePeriodiques)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Récupère les réservations existantes (états en attente et à valider uniquement) sur la même tranche
     * pour une même ressource.
     * @param reservationDto
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    List<ReservationDto> getReservExistantesSurMemeTranche(ReservationDto reservationDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException;
}
