/*
 * Holds one page row: its parent page, site and model as objects, plus the title, level, menu
 * order, published flag and archived creator name, on top of the id, dates and authors of
 * PojoSuivi. It is a plain bean that iBatis fills and reads, and nothing here enforces a range for
 * the level or order.
 */
package org.valnorex.services.webboticely.dao.pojo;

/**
 * Page d'un site, rangée sous une page parente (niveau 0 ou 1) et construite sur un modèle.
 * Propriétés nommées comme celles du DTO, pour la copie par l'adaptateur.
 */
public class Page extends PojoSuivi {

    private static final long serialVersionUID = 1L;

    /**
     * The parent link is typed as Page. Whether the parent's own parent is loaded depends on the
     * mapping, so callers cannot assume getParentDto().getParentDto() is filled.
     */
    private Page parentDto;
    private Site siteDto;
    private Modele modeleDto;
    private String titreStr;
    private Long niveauLg;
    private Long ordreLg;
    /**
     * The property is spelled publieeBln here but publieBln in Contenu. iBatis maps by property
     * name, so each spelling must match its own SQL map.
     */
    private Boolean publieeBln;
    private String auteurCreationArchiveStr;

    public Page getParentDto() {
        return parentDto;
    }

    public void setParentDto(Page parentDto) {
        this.parentDto = parentDto;
    }

    public Site getSiteDto() {
        return siteDto;
    }

    public void setSiteDto(Site siteDto) {
        this.siteDto = siteDto;
    }

    public Modele getModeleDto() {
        return modeleDto;
    }

    public void setModeleDto(Modele modeleDto) {
        this.modeleDto = modeleDto;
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

    public Long getOrdreLg() {
        return ordreLg;
    }

    public void setOrdreLg(Long ordreLg) {
        this.ordreLg = ordreLg;
    }

    public Boolean getPublieeBln() {
        return publieeBln;
    }

    public void setPublieeBln(Boolean publieeBln) {
        this.publieeBln = publieeBln;
    }

    public String getAuteurCreationArchiveStr() {
        return auteurCreationArchiveStr;
    }

    public void setAuteurCreationArchiveStr(String auteurCreationArchiveStr) {
        this.auteurCreationArchiveStr = auteurCreationArchiveStr;
    }
}
