/*
 * Abstract root of the export rows, holding a person's id, surname and first name. Every export
 * DTO in this package descends from it, either through ExportCompteDto or directly, as
 * ExportParentEleveDto does.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Personne citée dans un export : identifiant, nom et prénom.
 */
public abstract class ExportPersonneDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String nom;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    /**
     * Boxed Long, so a row whose person id was never set reads back null rather than zero.
     */
    private Long personneId;

    public Long getPersonneId() {
        return personneId;
    }

    public void setPersonneId(Long personneId) {
        this.personneId = personneId;
    }

    private String prenom;

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

}
