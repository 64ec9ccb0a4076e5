/*
 * Carries an id, a second id, a name, a compteStr and a mdpStr, all as Strings, plus a list of
 * EtabLibelluleDto. Together with EtabLibelluleDto and NoeudEnseignantDto it forms a three-level
 * tree: this object holds Etab entries, each Etab holds Noeud entries, and each Noeud holds a
 * Classe and periods. Every field is null until it is set.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import java.util.List;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class EnseignantLibelluleDto extends Dto {

    private static final long serialVersionUID = -7102008891278538534L;

    private String idStr;

    private String idEntStr;

    private String nomPrenomStr;

    private String compteStr;

    private String mdpStr;

    /**
     * Unlike the lists in EtabLibelluleDto and NoeudEnseignantDto, this one has no initializer, so
     * it is null until setEtabDtoList runs and callers must check before iterating or adding.
     */
    private List<EtabLibelluleDto> etabDtoList;

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getIdEntStr() {
        return idEntStr;
    }

    public void setIdEntStr(String idEntStr) {
        this.idEntStr = idEntStr;
    }

    public String getNomPrenomStr() {
        return nomPrenomStr;
    }

    public void setNomPrenomStr(String nomPrenomStr) {
        this.nomPrenomStr = nomPrenomStr;
    }

    public String getCompteStr() {
        return compteStr;
    }

    public void setCompteStr(String compteStr) {
        this.compteStr = compteStr;
    }

    public String getMdpStr() {
        return mdpStr;
    }

    public void setMdpStr(String mdpStr) {
        this.mdpStr = mdpStr;
    }

    /**
     * Returns the stored reference, or null when none was set.
     */
    public List<EtabLibelluleDto> getEtabDtoList() {
        return etabDtoList;
    }

    public void setEtabDtoList(List<EtabLibelluleDto> etabDtoList) {
        this.etabDtoList = etabDtoList;
    }
}
