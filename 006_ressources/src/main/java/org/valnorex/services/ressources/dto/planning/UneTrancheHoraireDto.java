package org.valnorex.services.ressources.dto.planning;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.utils.Time;

/**
 * Représente une tranche horaire dans le calendrier. Cette tranche est composée de l'heure de début et de l'heure de d'arrêt.
 * 
 */
public class UneTrancheHoraireDto extends Dto {

    private static final long serialVersionUID = -3787109717857649874L;

    /**
     * CalendrierDto.insererCreneau compares this start time exactly against the object's start
     * time to find the matching band.
     */
    private Time horaireTime;

    private Time horaireFinTime;

    /**
     * Holds one slot per displayed day; CalendrierDto.insererCreneau assumes the index of a given
     * day is the same in every band.
     */
    private List<CreneauDto> creneauBeanList = new ArrayList<CreneauDto>();

    private int nombreH;

    /**
     * constructeur
     * 
     * @param horaireTime l'heure de début de la tranche horaire
     */
    public UneTrancheHoraireDto(Time horaireTime) {

        this.setHoraireTime(horaireTime);

    }

    /**
     * Renvoie l'horaire de début de la tranche horaire.
     * 
     * @return l'horaire de début de la tranche horaire
     */
    public Time getHoraireTime() {

        return this.horaireTime;
    }

    /**
     * Définit l'horaire de début de la tranche horaire.
     * 
     * @param horaireTime l'horaire de début de la tranche horaire
     */
    public void setHoraireTime(Time horaireTime) {

        this.horaireTime = horaireTime;

    }

    /**
     * Renvoie l'horaire d'arrêt de la tranche horaire.
     * 
     * @return l'horaire d'arrêt de la tranche horaire
     */
    public Time getHoraireFinTime() {

        return this.horaireFinTime;
    }

    /**
     * Définit l'horaire d'arrêt de la tranche horaire.
     * 
     * @param horaireFinTime l'horaire d'arrêt de la tranche horaire
     */
    public void setHoraireFinTime(Time horaireFinTime) {

        this.horaireFinTime = horaireFinTime;

    }

    /**
     * Renvoie la liste des créneaux composant cette tranche horaire.
     * 
     * @return la liste des créneaux composant cette tranche horaire
     */
    public List<CreneauDto> getCreneauBeanList() {

        return this.creneauBeanList;
    }

    /**
     * Définit la liste des créneaux composant cette tranche horaire.
     * 
     * @param creneauBeanList la liste des créneaux composant cette tranche horaire
     */
    public void setCreneauBeanList(List<CreneauDto> creneauBeanList) {

        this.creneauBeanList = creneauBeanList;

    }

    /**
     * Renvoie l'affichage de la tranche horaire (dans le format 'hhhmm - hhhmm').
     * 
     * @return l'affichage de la tranche horaire (dans le format 'hhhmm - hhhmm')
     */
    public String getTrancheHoraire() {

        // Each part is padded to two digits: 8:05 to 9:30 gives "08h05 - 09h30". The end time must
        // be set before this is called, otherwise it throws NullPointerException.
        StringBuffer string = new StringBuffer();

        if (this.getHoraireTime().getHours() < 10) {
            string.append('0');
        }
        string.append(this.getHoraireTime().getHours());
        string.append("h");
        
        if (this.getHoraireTime().getMinutes() < 10) {
            string.append('0');
        }
        string.append(this.getHoraireTime().getMinutes());
        
        string.append(" - ");
        
        if (this.getHoraireFinTime().getHours() < 10) {
            string.append('0');
        }
        string.append(this.getHoraireFinTime().getHours());
        
        string.append("h");
        
        if (this.getHoraireFinTime().getMinutes() < 10) {
            string.append('0');
        }
        string.append(this.getHoraireFinTime().getMinutes());

        return string.toString();
    }

    /**
     * Renvoie l'affichage de l'horaire de début de la tranche horaire (dans le format 'hh:mm').
     * 
     * @return l'affichage de l'horaire de début (dans le format 'hh:mm')
     */
    public String getDebutTrancheHoraire() {

        // Same padding, with a colon separator: 8:05 gives "08:05".
        StringBuffer string = new StringBuffer();

        if (this.getHoraireTime().getHours() < 10) {
            string.append('0');
        }
        string.append(this.getHoraireTime().getHours());
        string.append(":");
        if (this.getHoraireTime().getMinutes() < 10) {
            string.append('0');
        }
        string.append(this.getHoraireTime().getMinutes());

        return string.toString();
    }

    /**
     * Renvoie le nombre d'heures entre l'horaire de début et d'arrêt de la tranche horaire.
     * 
     * @return le nombre d'heures entre l'horaire de début et d'arrêt de la tranche horaire
     */
    public int getNombreH() {
    	return nombreH;
    }

    /**
     * Définit le nombre d'heures entre l'horaire de début et d'arrêt de la tranche horaire.
     * 
     * @param nombreH le nombre d'heures entre l'horaire de début et d'arrêt de la tranche horaire
     */
    public void setNombreH(int nombreH) {
    	this.nombreH = nombreH;
    }
}
