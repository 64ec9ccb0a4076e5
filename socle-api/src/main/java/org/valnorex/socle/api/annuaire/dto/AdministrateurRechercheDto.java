/*
 * Criteria for searching administrators by login, academy, profile and a list of carrier codes.
 * Each field is an object type and stays null until set.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Critères de recherche des administrateurs.
 */
public class AdministrateurRechercheDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String login;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * An Integer, like academieId in AdministrateurDto, but unlike the Long academieId in
     * CriteresRechercheAnnuaireDto.
     */
    private Integer academieId;

    public Integer getAcademieId() {
        return academieId;
    }

    public void setAcademieId(Integer academieId) {
        this.academieId = academieId;
    }

    /**
     * A Long, whereas AdministrateurDto exposes its profile id as a String through getProfil.
     */
    private Long profilId;

    public Long getProfilId() {
        return profilId;
    }

    public void setProfilId(Long profilId) {
        this.profilId = profilId;
    }

    /**
     * Holds several codes as a list, with the same type as codesPorteurs in AdministrateurDto.
     */
    private List<String> codePorteur;

    public List<String> getCodePorteur() {
        return codePorteur;
    }

    public void setCodePorteur(List<String> codePorteur) {
        this.codePorteur = codePorteur;
    }

}
