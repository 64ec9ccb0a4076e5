/*
 * Holds one configured news feed as a GXT BaseModel: identifiers, title, URL, visible article
 * count, order and two flags, kept in the property map under their own names.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Flux d'actualités configuré pour un établissement.
 */
public class ConfigFluxData extends BaseModel {

    private static final long serialVersionUID = 1L;

    public Long getConfigFluxId() {
        return get("configFluxId");
    }

    public void setConfigFluxId(Long configFluxId) {
        set("configFluxId", configFluxId);
    }

    public Long getEtablissementId() {
        return get("etablissementId");
    }

    public void setEtablissementId(Long etablissementId) {
        set("etablissementId", etablissementId);
    }

    public String getTitreStr() {
        return get("titreStr");
    }

    public void setTitreStr(String titreStr) {
        set("titreStr", titreStr);
    }

    public String getUrlStr() {
        return get("urlStr");
    }

    public void setUrlStr(String urlStr) {
        set("urlStr", urlStr);
    }

    /**
     * Unlike the order, the article count is returned boxed and may be null.
     */
    public Integer getNbArticleVisibleInt() {
        return get("nbArticleVisibleInt");
    }

    public void setNbArticleVisibleInt(Integer nbArticleVisibleInt) {
        set("nbArticleVisibleInt", nbArticleVisibleInt);
    }

    /** @return l'ordre du flux, 0 s'il n'est pas encore numéroté */
    public int getOrdreInt() {
        // The boxed value is read first, so an unset order returns 0 instead of throwing on
        // unboxing. setOrdreInt autoboxes its int, so once set through it the key holds an
        // Integer.
        Integer ordre = get("ordreInt");
        return ordre == null ? 0 : ordre;
    }

    public void setOrdreInt(int ordreInt) {
        set("ordreInt", ordreInt);
    }

    /**
     * Both flags read false when unset or null.
     */
    public boolean isTitrePersoBln() {
        return Boolean.TRUE.equals(get("titrePersoBln"));
    }

    public void setTitrePersoBln(Boolean titrePersoBln) {
        set("titrePersoBln", titrePersoBln);
    }

    public boolean isVisibleBln() {
        return Boolean.TRUE.equals(get("visibleBln"));
    }

    public void setVisibleBln(Boolean visibleBln) {
        set("visibleBln", visibleBln);
    }
}
