/*
 * One child inside a parent export row. It extends ExportPersonneDto rather than ExportCompteDto,
 * so a child entry has an id and names but no alias, email or account state, and adds class
 * labels, an activation code and relation labels.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

/**
 * Enfant d'un parent dans l'export des parents.
 */
public class ExportParentEleveDto extends ExportPersonneDto {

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

    /**
     * A list rather than a single string, so a child can carry several relation labels to the
     * parent; it is stored by reference and may be null.
     */
    private List<String> relation;

    public List<String> getRelation() {
        return relation;
    }

    public void setRelation(List<String> relation) {
        this.relation = relation;
    }

}
