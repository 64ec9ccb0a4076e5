/*
 * Export row for a parent. It extends ExportCompteDto directly rather than the password variant,
 * so parent rows carry no motPasse. It adds a personal address, a postal code and a city, and
 * nests one ExportParentEleveDto per child.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

/**
 * Ligne d'export d'un parent.
 */
public class ExportParentDto extends ExportCompteDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String adressePersonnelle;

    public String getAdressePersonnelle() {
        return adressePersonnelle;
    }

    public void setAdressePersonnelle(String adressePersonnelle) {
        this.adressePersonnelle = adressePersonnelle;
    }

    private String codePostal;

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    /**
     * Stored by reference and may be null or empty. Each child entry carries its own class and
     * relation lists, so one parent row nests per-child detail instead of flattening it.
     */
    private List<ExportParentEleveDto> eleveList;

    public List<ExportParentEleveDto> getEleveList() {
        return eleveList;
    }

    public void setEleveList(List<ExportParentEleveDto> eleveList) {
        this.eleveList = eleveList;
    }

    private String ville;

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

}
