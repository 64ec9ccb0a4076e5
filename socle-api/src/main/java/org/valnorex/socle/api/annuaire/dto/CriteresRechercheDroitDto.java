package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Critères de recherche des groupes pour les droits.
 */
public class CriteresRechercheDroitDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * The list is kept as given. Null and empty are both possible and are not told apart here.
     */
    private List<Long> etablissementIdList;

    public List<Long> getEtablissementIdList() {
        return etablissementIdList;
    }

    public void setEtablissementIdList(List<Long> etablissementIdList) {
        this.etablissementIdList = etablissementIdList;
    }

}
