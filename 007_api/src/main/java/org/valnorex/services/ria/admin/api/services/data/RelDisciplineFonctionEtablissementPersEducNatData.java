/*
 * Ties a PersonnesProfsData to a FonctionData and a DisciplineData within one establishment, with
 * relId naming the link. It has the same shape as the EleveData variant, but the establishment is
 * an EtablissementBaseModel. All values are ordinary fields behind plain getters and setters, and
 * none is stored in the BaseModel property map.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class RelDisciplineFonctionEtablissementPersEducNatData extends BaseModel
{
    private static final long serialVersionUID = 7084380099079936555L;
    /**
     * relId is the only field without an initial value, so it reads null until setRelId is called.
     * The object fields start as empty instances.
     */
    private Long              relId;
    private EtablissementBaseModel etablissementData = new EtablissementBaseModel();
    private FonctionData      fonctionData      = new FonctionData();
    private DisciplineData    disciplineData    = new DisciplineData();
    private PersonnesProfsData persEducNatData  = new PersonnesProfsData();

    public Long getRelId()
    {
        return relId;
    }

    public void setRelId(Long relId)
    {
        this.relId = relId;
    }

    public EtablissementBaseModel getEtablissementData()
    {
        return etablissementData;
    }

    public void setEtablissementData(EtablissementBaseModel etablissementData)
    {
        this.etablissementData = etablissementData;
    }

    public FonctionData getFonctionData()
    {
        return fonctionData;
    }

    public void setFonctionData(FonctionData fonctionData)
    {
        this.fonctionData = fonctionData;
    }

    public DisciplineData getDisciplineData()
    {
        return disciplineData;
    }

    public void setDisciplineData(DisciplineData disciplineData)
    {
        this.disciplineData = disciplineData;
    }

    public PersonnesProfsData getPersEducNatData()
    {
        return persEducNatData;
    }

    public void setPersEducNatData(PersonnesProfsData persEducNatData)
    {
        this.persEducNatData = persEducNatData;
    }

}
