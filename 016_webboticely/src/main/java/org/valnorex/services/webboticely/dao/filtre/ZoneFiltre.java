/*
 * Mutable bean for zone criteria: parent zone and modele ids, a content type code, a level, a
 * creator id and two archive author strings. Each is null until set and is stored unchanged.
 * Values are exposed as JavaBean properties through getters, so each getter name is the key a SQL
 * map would use.
 */
package org.valnorex.services.webboticely.dao.filtre;

public class ZoneFiltre {

    /**
     * Long wrappers are used throughout so any id or level can stay null instead of defaulting to
     * zero.
     */
    private Long zoneParentIdLg;
    private Long modeleIdLg;
    /**
     * Stored and returned as given; no format check is applied to the code string.
     */
    private String typeContenuCodeStr;
    private Long niveauLg;
    private Long createurIdLg;

    private String auteurCreationArchiveStr;

    private String auteurModificationArchiveStr;

    public Long getZoneParentIdLg() {
        return zoneParentIdLg;
    }

    public void setZoneParentIdLg(Long zoneParentIdLg) {
        this.zoneParentIdLg = zoneParentIdLg;
    }

    public Long getModeleIdLg() {
        return modeleIdLg;
    }

    public void setModeleIdLg(Long modeleIdLg) {
        this.modeleIdLg = modeleIdLg;
    }

    public String getTypeContenuCodeStr() {
        return typeContenuCodeStr;
    }

    public void setTypeContenuCodeStr(String typeContenuCodeStr) {
        this.typeContenuCodeStr = typeContenuCodeStr;
    }

    public Long getNiveauLg() {
        return niveauLg;
    }

    public void setNiveauLg(Long niveauLg) {
        this.niveauLg = niveauLg;
    }

    public Long getCreateurIdLg() {
        return createurIdLg;
    }

    public void setCreateurIdLg(Long createurIdLg) {
        this.createurIdLg = createurIdLg;
    }

    public void setAuteurCreationArchiveStr(String auteurCreationArchiveStr) {
        this.auteurCreationArchiveStr = auteurCreationArchiveStr;
    }

    public String getAuteurModificationArchiveStr() {
        return auteurModificationArchiveStr;
    }

    public void setAuteurModificationArchiveStr(String auteurModificationArchiveStr) {
        this.auteurModificationArchiveStr = auteurModificationArchiveStr;
    }
}
