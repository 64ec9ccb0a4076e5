/*
 * Links a discipline category to a teacher through a relation id, holding both sides as plain
 * fields outside the BaseModel property map.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

public class RelCatDisciplineEnseignantData extends BaseModel {

    private static final long serialVersionUID = 983362313211782890L;

    /**
     * Null until set, since it is a Long object rather than a primitive.
     */
    private Long relId;
    /**
     * Both linked objects are created empty with each instance, so their getters return non-null
     * until a setter passes null; the PersonnesProfsData default also builds its own establishment
     * model.
     */
    private CategorieDisciplineData categorieDisciplineData =
      new CategorieDisciplineData();
    private PersonnesProfsData persEducNatData =
      new PersonnesProfsData();

    public Long getRelId() {
        return relId;
    }

    public void setRelId(Long relId) {
        this.relId = relId;
    }

    public CategorieDisciplineData getCategorieDisciplineData() {
        return categorieDisciplineData;
    }

    public void setCategorieDisciplineData(CategorieDisciplineData categorieDisciplineData) {
        this.categorieDisciplineData = categorieDisciplineData;
    }

    public PersonnesProfsData getPersEducNatData() {
        return persEducNatData;
    }

    public void setPersEducNatData(PersonnesProfsData persEducNatData) {
        this.persEducNatData = persEducNatData;
    }
}
