/*
 * Declares data access for reservations: reads by id, author, resource, periodicite, calendar
 * window or establishment list, Long-returning getNombre variants, inserts, state and visibility
 * updates, and deletes. Element types differ between similar-looking reads (ReservationSimple,
 * ReservationPeriodique or Reservation), so check the declared type. Every method declares both
 * DaoTechniqueException and DaoFonctionnelleException.
 */
package org.valnorex.services.ressources.dao.ressources;

import java.util.List;

import org.valnorex.services.ressources.dao.pojo.ressources.Reservation;
import org.valnorex.services.ressources.dao.pojo.ressources.ReservationPeriodique;
import org.valnorex.services.ressources.dao.pojo.ressources.ReservationSimple;
import org.valnorex.services.ressources.dao.pojo.ressources.Ressource;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface ReservationsDao {

    ReservationSimple getReservationById(Long reservationId)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<ReservationSimple> getReservationByAuteurId(Long auteurId)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Keyed by a periodicite id, the same key type that getReservationsListByIdPeriodique and
     * getReservationsVisiblesListByIdPeriodique take to return ReservationSimple lists.
     */
    ReservationPeriodique getReservationPeriodiqueById(Long periodiciteId)
            throws DaoTechniqueException, DaoFonctionnelleException;


    List<ReservationSimple> getReservationsListByIdPeriodique(Long periodiciteId)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<ReservationSimple> getReservationsVisiblesListByIdPeriodique(
            Long periodiciteId) throws DaoTechniqueException,
            DaoFonctionnelleException;

    /**
     * The int nombre is primitive, so a value must always be supplied; the establishment filter is
     * a list.
     */
    List<Reservation> getMesDernieresReservationsList(Long auteurId,
            List<Long> etablissementIds, int nombre)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Adds a boxed Boolean traitee that may be null, unlike the primitive boolean flag taken by
     * other methods here.
     */
    List<Reservation> getMesDernieresDemandesATraiterList(Long auteurId,
            List<Long> etablissementIds, Boolean traitee, int nombre)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<Reservation> getReservationsListByRessource(Long ressourceId)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Takes the same (auteurId, etablissementIds) pair as getMesReservations, which returns the
     * ReservationSimple list.
     */
    Long getNombreMesReservations(Long auteurId, List<Long> etablissementIds)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<ReservationSimple> getMesReservations(Long auteurId,
            List<Long> etablissementIds) throws DaoTechniqueException,
            DaoFonctionnelleException;

    /**
     * Shares its parameters with getMesReservationsPeriodiques, which returns Reservation elements
     * rather than ReservationPeriodique.
     */
    Long getNombreMesReservationsPeriodiques(Long auteurId,
            List<Long> etablissementIds) throws DaoTechniqueException,
            DaoFonctionnelleException;

    List<Reservation> getMesReservationsPeriodiques(Long auteurId,
            List<Long> etablissementIds) throws DaoTechniqueException,
            DaoFonctionnelleException;

    /**
     * Its parameter is named performedUser rather than auteurId, with a primitive boolean and no
     * establishment list.
     */
    Long getNombreDetailsReservationPeriodique(Long performedUser, boolean flag)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<ReservationSimple> getMesDemandesATraiter(Long auteurId)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<Reservation> getMesDemandesATraiterPeriodiques(Long auteurId)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<ReservationSimple> getDemandesATraiterParEtablissement(Long auteurId,
            List<Long> etablissementIds, Boolean traitee)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<Reservation> getDemandesATraiterPeriodiquesParEtablissement(
            Long auteurId, List<Long> etablissementIds, Boolean traitee)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Orders its arguments (auteurId, traitee, etablissementIds), unlike
     * getDemandesATraiterParEtablissement's (auteurId, etablissementIds, traitee); the types
     * differ, so a mixed-up order fails to compile rather than passing silently.
     */
    Long getNombreDemandesATraiter(Long auteurId, Boolean traitee,
            List<Long> etablissementIds) throws DaoTechniqueException,
            DaoFonctionnelleException;

    Long getNombreDemandesATraiterPeriodiques(Long auteurId, Boolean traitee,
            List<Long> etablissementIds) throws DaoTechniqueException,
            DaoFonctionnelleException;

    /**
     * Takes a single Long etablissementId rather than a list, with traitee last, unlike
     * getNombreDemandesATraiter.
     */
    Long getNombreDemandesATraiterParEtablissement(Long auteurId,
            Long etablissementId, Boolean traitee)
            throws DaoTechniqueException, DaoFonctionnelleException;

    Long getNombreDemandesATraiterPeriodiquesParEtablissement(Long auteurId,
            Long etablissementId, Boolean traitee)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * No author parameter: only the establishment list is passed here and to the three related
     * Toutes methods below.
     */
    List<ReservationSimple> getToutesDemandesATraiter(
            List<Long> etablissementIds) throws DaoTechniqueException,
            DaoFonctionnelleException;

    List<Reservation> getToutesDemandesATraiterPeriodiques(
            List<Long> etablissementIds) throws DaoTechniqueException,
            DaoFonctionnelleException;

    Long getNombreToutesDemandesATraiter(List<Long> etablissementIds)
            throws DaoTechniqueException, DaoFonctionnelleException;

    Long getNombreToutesDemandesATraiterPeriodiques(
            List<Long> etablissementIds) throws DaoTechniqueException,
            DaoFonctionnelleException;

    /**
     * Takes only the establishment list, while getReservationsVisibles adds an author id and a
     * boxed Boolean visible that may be null.
     */
    List<ReservationSimple> getReservations(List<Long> etablissementIds)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<ReservationSimple> getReservationsVisibles(Long auteurId,
            List<Long> etablissementIds, Boolean visible)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<Reservation> getReservationsPeriodiques(List<Long> etablissementIds)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Unlike getReservationsPeriodiques, which returns Reservation, this declares
     * ReservationPeriodique elements.
     */
    List<ReservationPeriodique> getReservationsVisiblesPeriodiques(Long auteurId,
            List<Long> etablissementIds, Boolean visible)
            throws DaoTechniqueException, DaoFonctionnelleException;


    Long getNombreReservations(List<Long> etablissementIds)
            throws DaoTechniqueException, DaoFonctionnelleException;

    Long getNombreReservationsVisiblesPeriodiques(Long auteurId,
            List<Long> etablissementIds, Boolean visible)
            throws DaoTechniqueException, DaoFonctionnelleException;

    Long getNombreReservationsVisibles(Long auteurId,
            List<Long> etablissementIds, Boolean visible)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Takes an author id, unlike getReservationsPeriodiques, which takes only the establishment
     * list, so the two are not parameter-matched.
     */
    Long getNombreReservationsPeriodiques(Long auteurId,
            List<Long> etablissementIds) throws DaoTechniqueException,
            DaoFonctionnelleException;

    /**
     * debut and fin are plain Strings, so the interface fixes no date type or format; resource,
     * type and establishment ids are boxed Longs.
     */
    List<Reservation> getReservationParCalendrier(String debut, String fin,
            Long idRessource, Long idType, Long etablissementId)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Two separate no-argument Long reads, one per reservation kind; the inserts below take only a
     * Reservation, so a value from here reaches an insert only through that object.
     */
    Long getNextValReservation() throws DaoTechniqueException,
            DaoFonctionnelleException;

    Long getNextValPeriodicite() throws DaoTechniqueException,
            DaoFonctionnelleException;


    /**
     * Both inserts declare Reservation as the parameter, not ReservationSimple or
     * ReservationPeriodique, so the method name alone selects the insert path.
     */
    void insertReservationSimple(Reservation reservation)
            throws DaoFonctionnelleException, DaoTechniqueException;

    void insertReservationPeriodique(Reservation reservation)
            throws DaoFonctionnelleException, DaoTechniqueException;

    List<ReservationSimple>getReservExistantesSurMemeTranche(Reservation reservation)
    	throws DaoFonctionnelleException, DaoTechniqueException;
    
    void deleteReservationSimple(Long reservationId)
            throws DaoFonctionnelleException, DaoTechniqueException;

    void supprimerReservationParAuteurId(Long auteurId)
            throws DaoFonctionnelleException, DaoTechniqueException;

    void deleteReservationPeriodique(Long reservationId)
            throws DaoFonctionnelleException, DaoTechniqueException;

    void deleteReservationParRessource(Long ressourceId)
            throws DaoFonctionnelleException, DaoTechniqueException;

    void deleteReservationParTypeRessource(Long typeRessource)
            throws DaoFonctionnelleException, DaoTechniqueException;

    void deleteReservationParRessourceHS(Ressource ressource)
            throws DaoFonctionnelleException, DaoTechniqueException;

    void updateReservationSimple(ReservationSimple reservation)
            throws DaoFonctionnelleException, DaoTechniqueException;

    /**
     * Shares updateReservationSimple's exact signature, so the method name, not the argument type,
     * picks which one runs.
     */
    void modifierReservationSimple(ReservationSimple r)
            throws DaoFonctionnelleException, DaoTechniqueException;

    /**
     * Periodic state changes take a whole ReservationPeriodique, while the pas-visible updates
     * below take only an id.
     */
    void updateEtatReservationPeriodique(ReservationPeriodique r)
            throws DaoFonctionnelleException, DaoTechniqueException;

    void updateReservationPasVisible(Long reservationId)
            throws DaoFonctionnelleException, DaoTechniqueException;

    void updateReservationPeriodiquePasVisible(Long periodiciteId)
            throws DaoFonctionnelleException, DaoTechniqueException;

    void updateReservationDemandeTraiteLu(Long reservationId)
            throws DaoFonctionnelleException, DaoTechniqueException;

    /**
     * These three take a primitive boolean flag, so null cannot be passed, unlike the Boolean
     * traitee parameters elsewhere.
     */
    Long getNombreMesDemandesEnCoursPeriodiquesParListeEtablissement(
            Long auteurId, List<Long> etablissementIds, boolean flag)
            throws DaoFonctionnelleException, DaoTechniqueException;

    Long getNombreMesDemandesTraiteNonLuPeriodiquesParListeEtablissement(
            Long auteurId, List<Long> etablissementIds, boolean flag)
            throws DaoFonctionnelleException, DaoTechniqueException;

    Long getNombreMesDemandesTraiteNonLuParListeEtablissement(Long auteurId,
            List<Long> etablissementIds, boolean flag)
            throws DaoFonctionnelleException, DaoTechniqueException;

    /**
     * Keyed by a periodicite id like getReservationsListByIdPeriodique, whereas
     * deleteReservationPeriodique takes a parameter named reservationId.
     */
    void supprimerToutesReservSimplesParIdPeriodicite(Long periodiciteId)
            throws DaoFonctionnelleException, DaoTechniqueException;

    Long getNombreReservationsAccept(Long ressourceId)
            throws DaoFonctionnelleException, DaoTechniqueException;

    Long getNombreReservationsRefus(Long ressourceId)
            throws DaoFonctionnelleException, DaoTechniqueException;

    Long getNombreReservationsAttente(Long ressourceId)
            throws DaoFonctionnelleException, DaoTechniqueException;

}
