/*
 * Activation code that links a parent id to a pupil id, with a flag telling whether the link is
 * validated. Nothing here ties the code to either id.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Code d'activation liant un parent à un élève.
 */
public class CodeActivationParentDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * Stored exactly as given, with no trimming or format check.
     */
    private String codeActivation;

    public String getCodeActivation() {
        return codeActivation;
    }

    public void setCodeActivation(String codeActivation) {
        this.codeActivation = codeActivation;
    }

    private Long eleveId;

    public Long getEleveId() {
        return eleveId;
    }

    public void setEleveId(Long eleveId) {
        this.eleveId = eleveId;
    }

    private Long parentId;

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * A primitive boolean, so a new instance reads false (not validated) and never null.
     */
    private boolean relationValidee;

    public boolean isRelationValidee() {
        return relationValidee;
    }

    public void setRelationValidee(boolean relationValidee) {
        this.relationValidee = relationValidee;
    }

}
