/*
 * Tracks one establishment's rollout: its name and RNE as plain strings, the porteur as a code
 * string, and three dates for last update, validation and going live. The fields are independent
 * and nullable, and nothing orders the dates.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.Date;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Etablissement suivi dans le déploiement du portail.
 */
public class EtablissementDeployeDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * A bare code string, not the PorteurDto that EtablissementDto holds, so no porteur details
     * travel with this record.
     */
    private String codePorteur;

    public String getCodePorteur() {
        return codePorteur;
    }

    public void setCodePorteur(String codePorteur) {
        this.codePorteur = codePorteur;
    }

    private Date dateMaj;

    public Date getDateMaj() {
        return dateMaj;
    }

    public void setDateMaj(Date dateMaj) {
        this.dateMaj = dateMaj;
    }

    /**
     * Like the other two dates, a mutable Date shared with whoever set or read it; nothing checks
     * that validation comes before going live.
     */
    private Date dateMiseProduction;

    public Date getDateMiseProduction() {
        return dateMiseProduction;
    }

    public void setDateMiseProduction(Date dateMiseProduction) {
        this.dateMiseProduction = dateMiseProduction;
    }

    private Date dateValidation;

    public Date getDateValidation() {
        return dateValidation;
    }

    public void setDateValidation(Date dateValidation) {
        this.dateValidation = dateValidation;
    }

    private String etablissementNom;

    public String getEtablissementNom() {
        return etablissementNom;
    }

    public void setEtablissementNom(String etablissementNom) {
        this.etablissementNom = etablissementNom;
    }

    private String etablissementRne;

    public String getEtablissementRne() {
        return etablissementRne;
    }

    public void setEtablissementRne(String etablissementRne) {
        this.etablissementRne = etablissementRne;
    }

}
