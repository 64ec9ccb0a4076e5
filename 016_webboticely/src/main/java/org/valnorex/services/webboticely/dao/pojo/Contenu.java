/*
 * Holds one content row as iBatis maps it: links to its page, zone and content type as whole
 * objects, plus the content text, order, publication flag, version and archived creator name. The
 * id, dates and authors come from PojoSuivi. Every property is a plain getter and setter pair with
 * no checks, so nulls pass through unchanged.
 */
package org.valnorex.services.webboticely.dao.pojo;

/**
 * Contenu placé dans une zone d'une page.
 * Propriétés nommées comme celles du DTO, pour la copie par l'adaptateur.
 */
public class Contenu extends PojoSuivi {

    private static final long serialVersionUID = 1L;

    /**
     * Related rows are held as objects, not ids, so reading the page id means calling
     * getPageDto().getIdLg() and allowing for a null link.
     */
    private Page pageDto;
    private Zone zoneDto;
    private TypeContenu typeContenuDto;
    private String contenuStr;
    /**
     * Wrapper types keep an unset column as null instead of turning it into 0 or false.
     */
    private Long ordreLg;
    private Boolean publieBln;
    private Long versionLg;
    private String auteurCreationArchiveStr;

    public Page getPageDto() {
        return pageDto;
    }

    public void setPageDto(Page pageDto) {
        this.pageDto = pageDto;
    }

    public Zone getZoneDto() {
        return zoneDto;
    }

    public void setZoneDto(Zone zoneDto) {
        this.zoneDto = zoneDto;
    }

    public TypeContenu getTypeContenuDto() {
        return typeContenuDto;
    }

    public void setTypeContenuDto(TypeContenu typeContenuDto) {
        this.typeContenuDto = typeContenuDto;
    }

    public String getContenuStr() {
        return contenuStr;
    }

    public void setContenuStr(String contenuStr) {
        this.contenuStr = contenuStr;
    }

    public Long getOrdreLg() {
        return ordreLg;
    }

    public void setOrdreLg(Long ordreLg) {
        this.ordreLg = ordreLg;
    }

    public Boolean getPublieBln() {
        return publieBln;
    }

    public void setPublieBln(Boolean publieBln) {
        this.publieBln = publieBln;
    }

    public Long getVersionLg() {
        return versionLg;
    }

    public void setVersionLg(Long versionLg) {
        this.versionLg = versionLg;
    }

    public String getAuteurCreationArchiveStr() {
        return auteurCreationArchiveStr;
    }

    public void setAuteurCreationArchiveStr(String auteurCreationArchiveStr) {
        this.auteurCreationArchiveStr = auteurCreationArchiveStr;
    }
}
