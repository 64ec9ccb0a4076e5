/*
 * Parameter bean that ModeleDaoImpl.getModeleList passes to the modele.getModeleList statement,
 * where iBATIS reads its three values through the getters. Each value is null until its setter is
 * called.
 */
package org.valnorex.services.webboticely.dao.filtre;

public class ModeleFiltre {

    /**
     * Held as a Long so the value can stay null instead of defaulting to zero.
     */
    private Long createurIdLg;

    private String auteurCreationArchiveStr;

    private String auteurModificationArchiveStr;

    public Long getCreateurIdLg() {
        return createurIdLg;
    }

    public void setCreateurIdLg(Long createurIdLg) {
        this.createurIdLg = createurIdLg;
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
