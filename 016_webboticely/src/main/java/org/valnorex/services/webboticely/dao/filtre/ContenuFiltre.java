/*
 * Mutable parameter bean that ContenuDaoImpl passes to the contenu.getContenuList and
 * contenu.getContenuParOrdre statements, where iBATIS reads each value through its getter as a
 * JavaBean property. Every field starts null, and each setter stores its argument exactly as
 * given, with no check or copy. Because the statements resolve properties by getter name, renaming
 * a getter changes the property name the SQL map must use.
 */
package org.valnorex.services.webboticely.dao.filtre;

public class ContenuFiltre {

    /**
     * Boxed types let each criterion stay null, which primitives such as long could not do, since
     * a primitive would default to zero.
     */
    private Long pageIdLg;
    private Long zoneIdLg;
    private Long ordreLg;
    private String typeContenuCodeStr;
    private String contenuStr;
    private Boolean publieBln;
    private Long versionLg;
    private Long createurLg;
    private Long modificateurLg;

    /**
     * The archive author strings are plain holders like the other fields, and nothing here links
     * them to createurLg or modificateurLg.
     */
    private String auteurCreationArchiveStr;

    private String auteurModificationArchiveStr;

    public Long getPageIdLg() {
        return pageIdLg;
    }

    public void setPageIdLg(Long pageIdLg) {
        this.pageIdLg = pageIdLg;
    }

    public Long getZoneIdLg() {
        return zoneIdLg;
    }

    public void setZoneIdLg(Long zoneIdLg) {
        this.zoneIdLg = zoneIdLg;
    }

    public String getTypeContenuCodeStr() {
        return typeContenuCodeStr;
    }

    public void setTypeContenuCodeStr(String typeContenuCodeStr) {
        this.typeContenuCodeStr = typeContenuCodeStr;
    }

    public String getContenuStr() {
        return contenuStr;
    }

    public void setContenuStr(String contenuStr) {
        this.contenuStr = contenuStr;
    }


    /**
     * The Boolean wrapper allows three values: null, TRUE and FALSE.
     */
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

    public Long getOrdreLg() {
        return ordreLg;
    }

    public void setOrdreLg(Long ordreLg) {
        this.ordreLg = ordreLg;
    }

    public Long getCreateurLg() {
        return createurLg;
    }

    public void setCreateurLg(Long createurLg) {
        this.createurLg = createurLg;
    }

    public Long getModificateurLg() {
        return modificateurLg;
    }

    public void setModificateurLg(Long modificateurLg) {
        this.modificateurLg = modificateurLg;
    }

    public String getAuteurCreationArchiveStr() {
        return auteurCreationArchiveStr;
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
