/*
 * Mutable holder for a user's numeric id, type code, carrier code and group ids. All four are read
 * and replaced only through plain accessors, with no validation.
 */
package org.valnorex.socle.core.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilisateur connecté au portail : identifiant, type (profil), porteur et groupes.
 */
public class UtilisateurDto extends Dto {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String typeStr;
    private String codePorteurStr;
    /**
     * Starts as an empty list, so callers can add ids without a null check. The getter hands out
     * this same list, so changes made through it change this object. The setter replaces the list,
     * and after a null is set, later reads return null.
     */
    private List<Long> groupeIdList = new ArrayList<Long>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getCodePorteurStr() {
        return codePorteurStr;
    }

    public void setCodePorteurStr(String codePorteurStr) {
        this.codePorteurStr = codePorteurStr;
    }

    public List<Long> getGroupeIdList() {
        return groupeIdList;
    }

    public void setGroupeIdList(List<Long> groupeIdList) {
        this.groupeIdList = groupeIdList;
    }
}
