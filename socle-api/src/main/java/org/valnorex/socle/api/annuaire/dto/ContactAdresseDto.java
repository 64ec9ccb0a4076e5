/*
 * Postal address of a contact, split into free-text parts: street, extra line, main address, PO
 * box, commune, region and country. Every field is a String that is null until set, with no
 * formatting or validation. ContactFicheDto holds two of these, one for home and one for work.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Adresse d'un contact.
 */
public class ContactAdresseDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String adressePlus;

    public String getAdressePlus() {
        return adressePlus;
    }

    public void setAdressePlus(String adressePlus) {
        this.adressePlus = adressePlus;
    }

    /**
     * adressePrincipale and rue are separate fields, and nothing here keeps them consistent with
     * each other.
     */
    private String adressePrincipale;

    public String getAdressePrincipale() {
        return adressePrincipale;
    }

    public void setAdressePrincipale(String adressePrincipale) {
        this.adressePrincipale = adressePrincipale;
    }

    private String boitePostale;

    public String getBoitePostale() {
        return boitePostale;
    }

    public void setBoitePostale(String boitePostale) {
        this.boitePostale = boitePostale;
    }

    /**
     * The commune is plain text here, not the numeric id used by CommuneDto.
     */
    private String commune;

    public String getCommune() {
        return commune;
    }

    public void setCommune(String commune) {
        this.commune = commune;
    }

    private String pays;

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    private String rue;

    public String getRue() {
        return rue;
    }

    public void setRue(String rue) {
        this.rue = rue;
    }

}
