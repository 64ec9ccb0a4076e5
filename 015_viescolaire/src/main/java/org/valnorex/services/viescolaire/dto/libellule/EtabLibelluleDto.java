/*
 * Carries an rneStr and a label, and is the middle level of the EnseignantLibelluleDto tree. Its
 * list of NoeudEnseignantDto holds the entries under this Etab. FiltreEnseignantDto also uses it
 * on its own, as a single selected value.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class EtabLibelluleDto extends Dto {

    private static final long serialVersionUID = -7102008891278538534L;

    private String rneStr;

    private String libelleStr;

    /**
     * Starts empty and non-null, so callers may add entries straight through the getter; a setter
     * call with null is the only way to make it null.
     */
    private List<NoeudEnseignantDto> noeudEnseignantDtoList = new ArrayList<NoeudEnseignantDto>();

    public String getRneStr() {
        return rneStr;
    }

    public void setRneStr(String rneStr) {
        this.rneStr = rneStr;
    }

    public String getLibelleStr() {
        return libelleStr;
    }

    public void setLibelleStr(String libelleStr) {
        this.libelleStr = libelleStr;
    }

    public List<NoeudEnseignantDto> getNoeudEnseignantDtoList() {
        return noeudEnseignantDtoList;
    }

    public void setNoeudEnseignantDtoList(List<NoeudEnseignantDto> noeudEnseignantDtoList) {
        this.noeudEnseignantDtoList = noeudEnseignantDtoList;
    }
}
