package org.valnorex.services.ressources.dto.planning;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.utils.Day;

/**
 * Représente le créneau du calendrier (intersection d'une tranche horaire et d'un jour de la semaine).
 * 
 */
public class CreneauDto extends Dto {

    private static final long serialVersionUID = 4831310699466723198L;

    private Day jourDay;

    /**
     * Defaults to one band; CalendrierDto.insererCreneau overwrites it with the number of bands
     * the latest object covers, which can be 0 when the duration is shorter than one interval.
     */
    private int nbreTrancheHoraireInt = 1;

    /**
     * Set to true on slots covered by an object that starts in an earlier band of the same day.
     */
    private Boolean isMergedBln = false;

    /**
     * More than one object can share a slot; merged slots also hold the object that started in an
     * earlier band.
     */
    private List<Object> objectList;

    private Boolean isIndisponibleBln;

    private Boolean isHorsServiceBln;
    
    /**
     * constructeur
     * 
     * @param jourDay le jour du créneau horaire
     */
    public CreneauDto(Day jourDay) {

        super();
        // The flags start at false rather than null so that the Boolean getters can be unboxed
        // without a NullPointerException.
        this.isIndisponibleBln = false;
        this.isHorsServiceBln = false;
        this.objectList = new ArrayList<Object>();
        this.setJourDay(jourDay);
    }

    /**
     * Renvoie le jour du créneau horaire.
     * 
     * @return le jour du créneau horaire
     */
    public Day getJourDay() {

        return this.jourDay;
    }

    /**
     * Définit le jour du créneau horaire.
     * 
     * @param jourDay le jour du créneau horaire
     */
    public void setJourDay(Day jourDay) {

        this.jourDay = jourDay;
    }

    /**
     * Renvoie le nombre de tranches horaires sur lesquelles cette réservations ou ce cours est affiché.
     * 
     * @return le nombre de tranches horaires sur lesquelles cette réservations ou ce cours est affiché.
     */
    public int getNbreTrancheHoraireInt() {

        return this.nbreTrancheHoraireInt;
    }

    /**
     * Définit le nombre de tranches horaires sur lesquelles cette réservations ou ce cours est affiché.
     * 
     * @param nbreTrancheHoraireInt le nombre de tranches horaires sur lesquelles cette réservations ou ce cours est affiché.
     */
    public void setNbreTrancheHoraireInt(int nbreTrancheHoraireInt) {

        this.nbreTrancheHoraireInt = nbreTrancheHoraireInt;
    }

    /**
     * Liste des réservations ou des coursqui se joue sur ce créneau de la semaine.
     * 
     * @param objectList liste des réservations ou des cours qui se joue sur ce créneau de la semaine
     */
    public void setObjectList(List<Object> objectList) {

        this.objectList = objectList;
    }

    /**
     * Renvoie la liste des réservations ou des coursqui se joue sur ce créneau de la semaine.
     * 
     * @return la liste des réservations ou des cours qui se joue sur ce créneau de la semaine
     */
    public List<Object> getObjectList() {

        return this.objectList;
    }

    /**
     * Définit si la réservation se joue sur une tranche horaire précedemment affichée.
     * 
     * @param isMergedBln précise si la réservation se joue sur une tranche horaire précedemment affichée
     */
    public void setIsMergedBln(Boolean isMergedBln) {

        this.isMergedBln = isMergedBln;
    }

    /**
     * Renvoie <code>true</code> si la réservation se joue sur une tranche horaire précedemment affichée.
     * 
     * @return <code>true</code> si la réservation se joue sur une tranche horaire précedemment affichée
     */
    public Boolean getIsMergedBln() {

        return this.isMergedBln;
    }

    /**
     * Définit si le créneau horaire est indisponible entérieurement à l'affectation de la ressource. Au moment de la réservation de la ressource, il y a existence
     * d'une réservation ou d'un cours lors de la réservation.
     * 
     * @param isIndisponibleBln définit si le créneau horaire est indisponible
     */
    public void setIsIndisponibleBln(Boolean isIndisponibleBln) {

        this.isIndisponibleBln = isIndisponibleBln;
    }

    /**
     * Renvoie <code>true</code> si le créneau horaire est indisponible entérieurement à l'affectation de la ressource.
     * 
     * @return <code>true</code> si le créneau horaire est indisponible
     */
    public Boolean getIsIndisponibleBln() {

        return this.isIndisponibleBln;
    }

    /**
     * Définit si le créneau horaire est hors service.
     * 
     * @param isHorsServiceBln définit si le créneau horaire est hors service
     */
    public void setIsHorsServiceBln(Boolean isHorsServiceBln) {

        this.isHorsServiceBln = isHorsServiceBln;
    }

    /**
     * Renvoie <code>true</code> si le créneau horaire est hors service.
     * 
     * @return <code>true</code> si le créneau horaire est hors service
     */
    public Boolean getIsHorsServiceBln() {

        return this.isHorsServiceBln;
    }
}
