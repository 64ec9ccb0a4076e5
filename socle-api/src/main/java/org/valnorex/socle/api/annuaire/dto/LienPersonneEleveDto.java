/*
 * Carries one link between a related person and a pupil as a serializable bean. It holds the
 * PersRelationDto on the other side of the link, two Integer values (codeRelation and
 * responsableLegal), a type string and a validation flag. Every field is set and read through
 * plain accessors with no checks, so any value given is kept, including null for the boxed fields.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Lien entre une personne et un élève.
 */
public class LienPersonneEleveDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /** type de relation : autorité parentale */
    public static final String AUTORITE_PARENTALE = "AUTORITE_PARENTALE";

    /** type de relation : parent */
    public static final String PARENT = "PARENT";

    private Integer codeRelation;

    public Integer getCodeRelation() {
        return codeRelation;
    }

    public void setCodeRelation(Integer codeRelation) {
        this.codeRelation = codeRelation;
    }

    private PersRelationDto persRelationDto;

    public PersRelationDto getPersRelationDto() {
        return persRelationDto;
    }

    public void setPersRelationDto(PersRelationDto persRelationDto) {
        this.persRelationDto = persRelationDto;
    }

    private Integer responsableLegal;

    public Integer getResponsableLegal() {
        return responsableLegal;
    }

    public void setResponsableLegal(Integer responsableLegal) {
        this.responsableLegal = responsableLegal;
    }

    /**
     * Nothing ties this field to AUTORITE_PARENTALE or PARENT, and the setter accepts any string,
     * so callers comparing it against those constants should use equals on the constant, since the
     * field may be null.
     */
    private String typeRelation;

    public String getTypeRelation() {
        return typeRelation;
    }

    public void setTypeRelation(String typeRelation) {
        this.typeRelation = typeRelation;
    }

    /**
     * Primitive flag, so a new instance reads false until it is set.
     */
    private boolean relationValidee;

    public boolean isRelationValidee() {
        return relationValidee;
    }

    public void setRelationValidee(boolean relationValidee) {
        this.relationValidee = relationValidee;
    }

}
