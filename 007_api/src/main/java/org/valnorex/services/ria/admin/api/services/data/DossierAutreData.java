/*
 * Carries one folder of "other" persons, with its id, its establishment's id, its name and a
 * count, all stored in the BaseModel property map under the keys used by each accessor pair.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Dossier de personnes « autres » d'un établissement.
 */
public class DossierAutreData extends BaseModel {

    private static final long serialVersionUID = 1L;

    public Long getDossierId() {
        return get("dossierId");
    }

    public void setDossierId(Long dossierId) {
        set("dossierId", dossierId);
    }

    public Long getEtablissementId() {
        return get("etablissementId");
    }

    public void setEtablissementId(Long etablissementId) {
        set("etablissementId", etablissementId);
    }

    public String getNomDossier() {
        return get("nomDossier");
    }

    public void setNomDossier(String nomDossier) {
        set("nomDossier", nomDossier);
    }

    /**
     * The count is a boxed Integer that is null until it is set, so callers must check it before
     * unboxing.
     */
    public Integer getNombreAutre() {
        return get("nombreAutre");
    }

    public void setNombreAutre(Integer nombreAutre) {
        set("nombreAutre", nombreAutre);
    }
}
