/*
 * Pairs a student identifier with that student's parent activation code as two independent
 * nullable properties; nothing here checks that the code belongs to the student, so whoever fills
 * the bean keeps them consistent.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Elève et son code d'activation parent.
 */
public class EleveAvecCodeActivationDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long eleveId;

    public Long getEleveId() {
        return eleveId;
    }

    public void setEleveId(Long eleveId) {
        this.eleveId = eleveId;
    }

    private String codeActivation;

    public String getCodeActivation() {
        return codeActivation;
    }

    public void setCodeActivation(String codeActivation) {
        this.codeActivation = codeActivation;
    }

}
