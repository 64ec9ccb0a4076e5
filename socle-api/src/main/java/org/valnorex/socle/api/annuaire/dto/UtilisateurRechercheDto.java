/*
 * Flat result row of a user search: user id, school id, usage name, first name and the per-school
 * profiles. All are independent fields with no checks between them.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Utilisateur trouvé par une recherche.
 */
public class UtilisateurRechercheDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long etablissementId;

    public Long getEtablissementId() {
        return etablissementId;
    }

    public void setEtablissementId(Long etablissementId) {
        this.etablissementId = etablissementId;
    }

    /**
     * ApiAnnuaireUtils.orderBy sorts a list of these by property name through a getter found by
     * reflection. orderBy(list, "nomUsage", 0) calls getNomUsage, puts null names first and sorts
     * ascending, and any non-zero order reverses that. Renaming a getter makes such a call throw
     * IllegalArgumentException.
     */
    private String nomUsage;

    public String getNomUsage() {
        return nomUsage;
    }

    public void setNomUsage(String nomUsage) {
        this.nomUsage = nomUsage;
    }

    private String prenom;

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    private Long utilisateurId;

    public Long getUtilisateurId() {
        return utilisateurId;
    }

    public void setUtilisateurId(Long utilisateurId) {
        this.utilisateurId = utilisateurId;
    }

    /** profils de l'utilisateur par établissement */
    private java.util.List<RelPersonneProfilDto> relPersonneProfilDtoList;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public java.util.List<RelPersonneProfilDto> getRelPersonneProfilDtoList() {
        return relPersonneProfilDtoList;
    }

    public void setRelPersonneProfilDtoList(java.util.List<RelPersonneProfilDto> relPersonneProfilDtoList) {
        this.relPersonneProfilDtoList = relPersonneProfilDtoList;
    }

}
