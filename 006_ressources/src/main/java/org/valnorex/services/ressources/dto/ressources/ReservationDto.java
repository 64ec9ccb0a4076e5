/*
 * Carries one reservation request: the requester, the reserved resource, the request, start and
 * end dates, a reason, periodicity data, a state and a read flag, plus text fields for date parts
 * entered separately. The two deprecated getters build an "H"-prefixed hour label from the stored
 * hour text. When that text is empty they fall back to the start or end date and cache the derived
 * hour back into the field. Equality and hash code use only the reservation id.
 */
package org.valnorex.services.ressources.dto.ressources;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.valnorex.services.ressources.dto.reference.Dto;

/**
 * Classe décrivant une demande de réservation simple
 */
public class ReservationDto extends Dto {

    /** Serial Version UID*/
    private static final long serialVersionUID = 1404415450558998232L;

    private Long         idUserLng;
    private String       utilisateurNomStr;
    private Long         idLng;
    private Date         dateDemande;
    private Date         dateDebut;
    private Date         dateFin;
    /**
     * ressource here and etat below start as new empty objects, so getRessource and getEtat return
     * an object before any setter runs, unless a setter is given null.
     */
    private RessourceDto ressource = new RessourceDto();
    private String       motifStr = "";
    private Date         datePeriodicite;
    private Long         periodiciteIdLng;
    private String       jourDebutStr;
    private String       jourFinStr;

    /**
     * These date-part texts start as empty strings, not null, unlike jourDebutStr and jourFinStr,
     * which start as null.
     */
    private String       moisDebStr = "";
    private String       anneeDebStr = "";
    private String       minuteDebStr = "";
    private String       moisFinStr = "";
    private String       anneeFinStr = "";
    private String       minuteFinStr = "";

    /**
     * An empty value makes getHeureDebHStr or getHeureFinHStr derive the hour from dateDebut or
     * dateFin. Null is not treated as empty and makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String       heureDebStr = "";
    private String       heureFinStr = "";
    private EtatDto      etat = new EtatDto();
    /**
     * Defaults to false; a setter given null makes isDemandeTraiteLuBln return null.
     */
    private Boolean      demandeTraiteLuBln = false;

    private Integer      typePeriodicite;

    public Date getDateDebut() {
        return dateDebut;
    }


    public void setDateDebut(Date dateDebut) {
        this.dateDebut = dateDebut;
    }


    public Date getDateFin() {
        return dateFin;
    }


    public void setDateFin(Date dateFin) {
        this.dateFin = dateFin;
    }

    public Date getDatePeriodicite() {
        return datePeriodicite;
    }


    public void setDatePeriodicite(Date datePeriodicite) {
        this.datePeriodicite = datePeriodicite;
    }


    public String getMotifStr() {
        return motifStr;
    }


    public void setMotifStr(String motifStr) {
        this.motifStr = motifStr;
    }


    public RessourceDto getRessource() {
        return ressource;
    }


    public void setRessource(RessourceDto ressource) {
        this.ressource = ressource;
    }


    public Long getIdUserLng() {
        return idUserLng;
    }


    public void setIdUserLng(Long idUserLng) {
        this.idUserLng = idUserLng;
    }


    public String getUtilisateurNomStr() {
        return utilisateurNomStr;
    }


    public void setUtilisateurNomStr(String utilisateurNomStr) {
        this.utilisateurNomStr = utilisateurNomStr;
    }


    public Long getIdLng() {
        return idLng;
    }


    public void setIdLng(Long idLng) {
        this.idLng = idLng;
    }

    public String getJourDebutStr() {
        return jourDebutStr;
    }


    public void setJourDebutStr(String jourDebutStr) {
        this.jourDebutStr = jourDebutStr;
    }


    public String getJourFinStr() {
        return jourFinStr;
    }


    public void setJourFinStr(String jourFinStr) {
        this.jourFinStr = jourFinStr;
    }


    public Long getPeriodiciteIdLng() {
        return periodiciteIdLng;
    }


    public void setPeriodiciteIdLng(Long periodiciteIdLng) {
        this.periodiciteIdLng = periodiciteIdLng;
    }


    public String getMoisDebStr() {
        return moisDebStr;
    }


    public void setMoisDebStr(String moisDebStr) {
        this.moisDebStr = moisDebStr;
    }


    public String getAnneeDebStr() {
        return anneeDebStr;
    }


    public void setAnneeDebStr(String anneeDebStr) {
        this.anneeDebStr = anneeDebStr;
    }


    public String getMinuteDebStr() {
        return minuteDebStr;
    }


    public void setMinuteDebStr(String minuteDebStr) {
        this.minuteDebStr = minuteDebStr;
    }


    public String getMoisFinStr() {
        return moisFinStr;
    }


    public void setMoisFinStr(String moisFinStr) {
        this.moisFinStr = moisFinStr;
    }


    public String getAnneeFinStr() {
        return anneeFinStr;
    }


    public void setAnneeFinStr(String anneeFinStr) {
        this.anneeFinStr = anneeFinStr;
    }


    public String getMinuteFinStr() {
        return minuteFinStr;
    }


    public void setMinuteFinStr(String minuteFinStr) {
        this.minuteFinStr = minuteFinStr;
    }


    public String getHeureDebStr() {
        return heureDebStr;
    }


    public void setHeureDebStr(String heureDebStr) {
        this.heureDebStr = heureDebStr;
    }


    public String getHeureFinStr() {
        return heureFinStr;
    }


    public void setHeureFinStr(String heureFinStr) {
        this.heureFinStr = heureFinStr;
    }


    public EtatDto getEtat() {
        return etat;
    }


    public void setEtat(EtatDto etatDto) {
        this.etat = etatDto;
    }


    public Date getDateDemande() {
        return dateDemande;
    }


    public void setDateDemande(Date dateDemande) {
        this.dateDemande = dateDemande;
    }


    public Boolean isDemandeTraiteLuBln() {
        return demandeTraiteLuBln;
    }


    public void setDemandeTraiteLuBln(Boolean demandeTraiteLuBln) {
        this.demandeTraiteLuBln = demandeTraiteLuBln;
    }

    @Deprecated
    public String getHeureFinHStr() {

        StringBuffer heureFinHStrBuf = new StringBuffer();
        heureFinHStrBuf.append("H");
        // With no end-hour text, reads the hour of day (0 to 23) from dateFin in the default time
        // zone and stores it in heureFinStr, so later calls and getHeureFinStr see it. dateFin
        // must be non-null here.
        if ("".equals(heureFinStr)) {
            Calendar     calendar  = new GregorianCalendar();
            calendar.setTime(dateFin);
            heureFinStr = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        }

        // Adds one to the stored hour: an end hour of 14 gives 15, and 23 gives 24, with no wrap
        // to 0.
        int nombreHeure = Integer.parseInt(heureFinStr) + 1;

        // Pads single digits to two places. Hour 7 becomes 8 and yields "H08"; hour 9 becomes 10
        // and yields "H10".
        if (nombreHeure < 10) {

            heureFinHStrBuf.append("0");

        }

        heureFinHStrBuf.append(nombreHeure);

        return heureFinHStrBuf.toString();

    }

    @Deprecated
    public String getHeureDebHStr() {

        StringBuffer heureDebHStrBuf = new StringBuffer();
        heureDebHStrBuf.append("H");
        // Same derivation as the end-hour getter, but from dateDebut, with the result cached into
        // heureDebStr.
        if ("".equals(heureDebStr)) {
            Calendar calendar  = new GregorianCalendar();
            calendar.setTime(dateDebut);
            heureDebStr = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        }

        // The start label is also shifted by one: a start at 8 gives "H09".
        int nombreHeure = Integer.parseInt(heureDebStr) + 1;

        if (nombreHeure < 10) {

            heureDebHStrBuf.append("0");

        }
        heureDebHStrBuf.append(nombreHeure);

        return heureDebHStrBuf.toString();

    }

    public Integer getTypePeriodicite() {
        return typePeriodicite;
    }


    public void setTypePeriodicite(Integer typePeriodicite) {
        this.typePeriodicite = typePeriodicite;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Subclass instances such as ReservationSimpleDto and ReservationPeriodiqueDto pass this
        // test, so a simple and a periodic reservation with the same id are equal.
        if (obj instanceof ReservationDto) {
            // Equality depends only on the id. A reservation without an id is equal only to
            // itself.
            return getIdLng() != null && getIdLng().equals(((ReservationDto) obj).getIdLng());
        }
        return false;
    }


    @Override
    public int hashCode() {
        // The hash depends only on the id, and a null id gives 0.
        return idLng == null ? 0 : idLng.hashCode();
    }

}
