/*
 * Links a class to a pupil, carrying the relation id, the establishment and a list of MefData, all
 * as plain fields rather than model properties.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class RelClasseEleveData extends BaseModel {

    private static final long serialVersionUID = -7352584213498908290L;

    private Long relId;
    /**
     * classeData, eleveData and etablissementData are each created empty per instance, so their
     * getters are non-null until a setter passes null.
     */
    private ClasseData classeData = new ClasseData();
    private EleveData eleveData = new EleveData();
    private EtablissementBaseModel etablissementData =
      new EtablissementBaseModel();
    /**
     * Besides relId, the only field that starts null; callers must check it before iterating.
     */
    private List<MefData> lstMefData;

    public Long getRelId() {
        return relId;
    }

    public void setRelId(Long relId) {
        this.relId = relId;
    }

    public ClasseData getClasseData() {
        return classeData;
    }

    public void setClasseData(ClasseData classeData) {
        this.classeData = classeData;
    }

    public EleveData getEleveData() {
        return eleveData;
    }

    public void setEleveData(EleveData eleveData) {
        this.eleveData = eleveData;
    }

    public EtablissementBaseModel getEtablissementData()
    {
        return etablissementData;
    }

    public void setEtablissementData(
      EtablissementBaseModel etablissementData)
    {
        this.etablissementData = etablissementData;
    }

    public List<MefData> getLstMefData()
    {
        return lstMefData;
    }

    public void setLstMefData(List<MefData> lstMefData)
    {
        // Keeps the caller's list reference without copying, so later caller edits show up here.
        this.lstMefData = lstMefData;
    }
}
