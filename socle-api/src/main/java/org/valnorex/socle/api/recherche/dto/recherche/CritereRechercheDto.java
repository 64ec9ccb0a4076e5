/*
 * Mutable, serializable bean carrying the terms, the author name parts and the target group ids of
 * a content search, with plain accessors.
 */
package org.valnorex.socle.api.recherche.dto.recherche;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.socle.core.dto.Dto;

/**
 * Critères d'une recherche dans l'index du portail : termes, auteur et espaces (groupes) visés,
 * le groupe 0 désignant tous les espaces.
 */
public class CritereRechercheDto extends Dto {

    private static final long serialVersionUID = 1L;

    /**
     * Raw term string; recherche splits it on whitespace.
     */
    private String termesARechercherStr;
    private String auteurNomStr;
    private String auteurPrenomStr;
    /**
     * Starts as an empty list, so the getter returns non-null unless the setter is given null.
     * recherche treats null, empty and any list containing 0 alike, as no group restriction.
     */
    private List<Long> groupeIdList = new ArrayList<Long>();

    public String getTermesARechercherStr() {
        return termesARechercherStr;
    }

    public void setTermesARechercherStr(String termesARechercherStr) {
        this.termesARechercherStr = termesARechercherStr;
    }

    public String getAuteurNomStr() {
        return auteurNomStr;
    }

    public void setAuteurNomStr(String auteurNomStr) {
        this.auteurNomStr = auteurNomStr;
    }

    public String getAuteurPrenomStr() {
        return auteurPrenomStr;
    }

    public void setAuteurPrenomStr(String auteurPrenomStr) {
        this.auteurPrenomStr = auteurPrenomStr;
    }

    public List<Long> getGroupeIdList() {
        return groupeIdList;
    }

    public void setGroupeIdList(List<Long> groupeIdList) {
        this.groupeIdList = groupeIdList;
    }
}
