package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Enfant d'un parent dans l'export des parents.
 */
public class ExportParentEleveDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private List<String> classe;

    public List<String> getClasse() {
        return classe;
    }

    public void setClasse(List<String> classe) {
        this.classe = classe;
    }

    private String codeActivation;

    public String getCodeActivation() {
        return codeActivation;
    }

    public void setCodeActivation(String codeActivation) {
        this.codeActivation = codeActivation;
    }

    private String nom;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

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

    private List<String> relation;

    public List<String> getRelation() {
        return relation;
    }

    public void setRelation(List<String> relation) {
        this.relation = relation;
    }

}
