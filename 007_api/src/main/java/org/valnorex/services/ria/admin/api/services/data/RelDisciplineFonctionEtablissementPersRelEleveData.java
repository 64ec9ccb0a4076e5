/*
 * Ties a ParentsData, kept as persRelationData, to a FonctionData and a DisciplineData within one
 * establishment, with relId naming the link. It has the same structure as the PersEducNat variant
 * with the person type swapped. Code that handles both must therefore use the two getter names,
 * getPersRelationData and getPersEducNatData.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class RelDisciplineFonctionEtablissementPersRelEleveData extends BaseModel
{
    private static final long  serialVersionUID = -5184805977180935721L;
    private Long               relId;
    /**
     * The object fields start as fresh empty instances, so a new object can be filled through its
     * getters without null checks. Only relId starts null.
     */
    private EtablissementBaseModel etablissementData = new EtablissementBaseModel();

    private FonctionData       fonctionData     = new FonctionData();
    private DisciplineData     disciplineData   = new DisciplineData();
    private ParentsData        persRelationData = new ParentsData();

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

    public ParentsData getPersRelationData()
    {
        return persRelationData;
    }

    public void setPersRelationData(ParentsData persRelationData)
    {
        this.persRelationData = persRelationData;
    }

}
