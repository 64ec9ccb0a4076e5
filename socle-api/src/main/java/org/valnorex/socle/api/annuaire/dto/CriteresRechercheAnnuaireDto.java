/*
 * Criteria for searching the directory: academy, commune, school, class and discipline ids, a
 * carrier code, and name, first name and profile text. Every field is an object type left null
 * until set. Unlike AdministrateurRechercheDto, the carrier code is a single String and the
 * academy id is a Long.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Critères de recherche dans l'annuaire.
 */
public class CriteresRechercheAnnuaireDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long academieId;

    public Long getAcademieId() {
        return academieId;
    }

    public void setAcademieId(Long academieId) {
        this.academieId = academieId;
    }

    private Long classeId;

    public Long getClasseId() {
        return classeId;
    }

    public void setClasseId(Long classeId) {
        this.classeId = classeId;
    }

    private String codePorteur;

    public String getCodePorteur() {
        return codePorteur;
    }

    public void setCodePorteur(String codePorteur) {
        this.codePorteur = codePorteur;
    }

    private Long communeId;

    public Long getCommuneId() {
        return communeId;
    }

    public void setCommuneId(Long communeId) {
        this.communeId = communeId;
    }

    private Long disciplineId;

    public Long getDisciplineId() {
        return disciplineId;
    }

    public void setDisciplineId(Long disciplineId) {
        this.disciplineId = disciplineId;
    }

    /**
     * A plain Long; unlike the setter of the Etablissement pojo, this one accepts null and derives
     * no dn.
     */
    private Long etablissementId;

    public Long getEtablissementId() {
        return etablissementId;
    }

    public void setEtablissementId(Long etablissementId) {
        this.etablissementId = etablissementId;
    }

    /**
     * The name and first name are kept as given, with no trimming or case change.
     */
    private String nomStr;

    public String getNomStr() {
        return nomStr;
    }

    public void setNomStr(String nomStr) {
        this.nomStr = nomStr;
    }

    private String prenomStr;

    public String getPrenomStr() {
        return prenomStr;
    }

    public void setPrenomStr(String prenomStr) {
        this.prenomStr = prenomStr;
    }

    /**
     * Free text; nothing here checks it against known profiles.
     */
    private String profilStr;

    public String getProfilStr() {
        return profilStr;
    }

    public void setProfilStr(String profilStr) {
        this.profilStr = profilStr;
    }

}
