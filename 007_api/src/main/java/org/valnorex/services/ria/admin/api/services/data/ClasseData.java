/*
 * Holds a class of an establishment as a GXT BaseModel with a Long identifier and a String code,
 * both null until set.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Classe d'un établissement.
 */
public class ClasseData extends BaseModel {

    private static final long serialVersionUID = 1L;

    public Long getClasseId() {
        return get("classeId");
    }

    public void setClasseId(Long classeId) {
        set("classeId", classeId);
    }

    public String getCode() {
        return get("code");
    }

    public void setCode(String code) {
        set("code", code);
    }
}
