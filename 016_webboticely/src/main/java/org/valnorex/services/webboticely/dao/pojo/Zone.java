/*
 * Holds one zone of a model: its parent zone, its model and the content type it accepts as
 * objects, plus title, level, size, spacing, alignment, order, orientation and archived creator
 * name. The tracking properties come from PojoSuivi. It is a plain bean in which no value is
 * checked or derived, so units and ranges depend only on the code that fills it.
 */
package org.valnorex.services.webboticely.dao.pojo;

/**
 * Zone d'un modèle de page, recevant des contenus d'un type donné.
 * Propriétés nommées comme celles du DTO, pour la copie par l'adaptateur.
 */
public class Zone extends PojoSuivi {

    private static final long serialVersionUID = 1L;

    /**
     * The parent link is typed as Zone, as in Page.parentDto, so zones can nest; whether the
     * parent's own fields are loaded depends on the mapping.
     */
    private Zone parentDto;
    private Modele modeleDto;
    private TypeContenu typeContenuDto;
    private String titreStr;
    private Long niveauLg;
    /**
     * The dimensions and spacing are Long with no unit or range fixed here, and null means unset,
     * not zero.
     */
    private Long hauteurLg;
    private Long largeurLg;
    private Long marginLg;
    private Long paddingLg;
    /**
     * The alignment is a free string that is not checked against any list here.
     */
    private String alignementStr;
    private Long ordreLg;
    /**
     * The value can be null, true or false, so null must be handled before unboxing.
     */
    private Boolean verticaleBln;
    private String auteurCreationArchiveStr;

    public Zone getParentDto() {
        return parentDto;
    }

    public void setParentDto(Zone parentDto) {
        this.parentDto = parentDto;
    }

    public Modele getModeleDto() {
        return modeleDto;
    }

    public void setModeleDto(Modele modeleDto) {
        this.modeleDto = modeleDto;
    }

    public TypeContenu getTypeContenuDto() {
        return typeContenuDto;
    }

    public void setTypeContenuDto(TypeContenu typeContenuDto) {
        this.typeContenuDto = typeContenuDto;
    }

    public String getTitreStr() {
        return titreStr;
    }

    public void setTitreStr(String titreStr) {
        this.titreStr = titreStr;
    }

    public Long getNiveauLg() {
        return niveauLg;
    }

    public void setNiveauLg(Long niveauLg) {
        this.niveauLg = niveauLg;
    }

    public Long getHauteurLg() {
        return hauteurLg;
    }

    public void setHauteurLg(Long hauteurLg) {
        this.hauteurLg = hauteurLg;
    }

    public Long getLargeurLg() {
        return largeurLg;
    }

    public void setLargeurLg(Long largeurLg) {
        this.largeurLg = largeurLg;
    }

    public Long getMarginLg() {
        return marginLg;
    }

    public void setMarginLg(Long marginLg) {
        this.marginLg = marginLg;
    }

    public Long getPaddingLg() {
        return paddingLg;
    }

    public void setPaddingLg(Long paddingLg) {
        this.paddingLg = paddingLg;
    }

    public String getAlignementStr() {
        return alignementStr;
    }

    public void setAlignementStr(String alignementStr) {
        this.alignementStr = alignementStr;
    }

    public Long getOrdreLg() {
        return ordreLg;
    }

    public void setOrdreLg(Long ordreLg) {
        this.ordreLg = ordreLg;
    }

    public Boolean getVerticaleBln() {
        return verticaleBln;
    }

    public void setVerticaleBln(Boolean verticaleBln) {
        this.verticaleBln = verticaleBln;
    }

    public String getAuteurCreationArchiveStr() {
        return auteurCreationArchiveStr;
    }

    public void setAuteurCreationArchiveStr(String auteurCreationArchiveStr) {
        this.auteurCreationArchiveStr = auteurCreationArchiveStr;
    }
}
