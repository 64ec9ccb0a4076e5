/*
 * Portal administrator record that adds an academy, a list of carrier codes, free text and a
 * nested profile object to the person data. getProfil reads that nested object to give the console
 * a String form of the profile id.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

/**
 * Administrateur du portail (compte d'administration et son profil).
 */
public class AdministrateurDto extends PersonneDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Integer academieId;

    public Integer getAcademieId() {
        return academieId;
    }

    public void setAcademieId(Integer academieId) {
        this.academieId = academieId;
    }

    /** Identifiant du profil administrateur ("1", "3"...), lu par la console. */
    public String getProfil() {
        // Returns null when no profile object is set or its id is null, and otherwise the id's
        // toString, so an id of 3 gives "3".
        return profilAdministrateurDto == null || profilAdministrateurDto.getProfilAdministrateurId() == null
                ? null : profilAdministrateurDto.getProfilAdministrateurId().toString();
    }

    /**
     * Holds the list reference passed to the setter and is null until set.
     */
    private List<String> codesPorteurs;

    public List<String> getCodesPorteurs() {
        return codesPorteurs;
    }

    public void setCodesPorteurs(List<String> codesPorteurs) {
        this.codesPorteurs = codesPorteurs;
    }

    private String information;

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    /**
     * Source read by getProfil, so replacing or clearing this object changes what getProfil
     * returns.
     */
    private ProfilAdministrateurDto profilAdministrateurDto;

    public ProfilAdministrateurDto getProfilAdministrateurDto() {
        return profilAdministrateurDto;
    }

    public void setProfilAdministrateurDto(ProfilAdministrateurDto profilAdministrateurDto) {
        this.profilAdministrateurDto = profilAdministrateurDto;
    }

}
