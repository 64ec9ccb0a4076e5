/*
 * Holds demande search criteria as named entries in the GXT BaseModel property map: establishment,
 * state and type ids, a reception date range, paging offset and length, and a sort field with its
 * direction. Each getter and its setter use the same string key, so renaming the key on only one
 * side breaks the pair.
 */
package org.valnorex.services.ria.admin.api.dto.demande;

import com.extjs.gxt.ui.client.data.BaseModel;
import java.util.Date;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

/**
 * Critères de recherche des demandes, avec pagination et tri.
 */
public class DemandeSearchCriteria extends BaseModel {

    private static final long serialVersionUID = 1L;

    public EtablissementBaseModel getEtablissement() {
        return get("etablissement");
    }

    public void setEtablissement(EtablissementBaseModel etablissement) {
        set("etablissement", etablissement);
    }

    public String getIdEtat() {
        return get("idEtat");
    }

    public void setIdEtat(String idEtat) {
        set("idEtat", idEtat);
    }

    public String getIdType() {
        return get("idType");
    }

    public void setIdType(String idType) {
        set("idType", idType);
    }

    public Date getReceptionDu() {
        return get("receptionDu");
    }

    public void setReceptionDu(Date receptionDu) {
        set("receptionDu", receptionDu);
    }

    public Date getReceptionAu() {
        return get("receptionAu");
    }

    public void setReceptionAu(Date receptionAu) {
        set("receptionAu", receptionAu);
    }

    /**
     * An unset offset reads as 0 instead of failing when a null Integer is unboxed; after
     * setOffset(20) it reads 20.
     */
    public int getOffset() {
        Integer v = get("offset");
        return v == null ? 0 : v;
    }

    public void setOffset(int offset) {
        set("offset", offset);
    }

    /**
     * Length gets the same default as offset: it reads 0 until set.
     */
    public int getLength() {
        Integer v = get("length");
        return v == null ? 0 : v;
    }

    public void setLength(int length) {
        set("length", length);
    }

    public String getSortField() {
        return get("sortField");
    }

    public void setSortField(String sortField) {
        set("sortField", sortField);
    }

    /**
     * Returns true only when the stored value is Boolean.TRUE; an unset key, a stored null or
     * FALSE all give false.
     */
    public boolean isSortAsc() {
        return Boolean.TRUE.equals(get("sortAsc"));
    }

    public void setSortAsc(Boolean sortAsc) {
        set("sortAsc", sortAsc);
    }
}
