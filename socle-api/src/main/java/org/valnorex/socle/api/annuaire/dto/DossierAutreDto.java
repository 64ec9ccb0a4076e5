package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Dossier regroupant des personnes « autres ».
 */
public class DossierAutreDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long etablissementId;

    public Long getEtablissementId() {
        return etablissementId;
    }

    public void setEtablissementId(Long etablissementId) {
        this.etablissementId = etablissementId;
    }

    private String nomDossier;

    public String getNomDossier() {
        return nomDossier;
    }

    public void setNomDossier(String nomDossier) {
        this.nomDossier = nomDossier;
    }

}
