/*
 * Ties an EleveData to a FonctionData and a DisciplineData within an establishment held as an
 * EtablissementTreeModel, with relId naming the link. Most sibling link classes use
 * EtablissementBaseModel, but this one uses the tree model type, so setEtablissementData must be
 * given that type. Values sit in plain fields, not in the BaseModel property map.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import org.valnorex.services.ria.admin.api.dto.arbre.EtablissementTreeModel;

public class RelDisciplineFonctionEtablissementEleveData extends BaseModel
{
    private Long relId;

    /**
     * Each object field starts as an empty instance, so getters return non-null unless a setter
     * was given null.
     */
    private EtablissementTreeModel etablissementData = new EtablissementTreeModel();
    private FonctionData           fonctionData      = new FonctionData();
    private DisciplineData         disciplineData    = new DisciplineData();
    private EleveData              eleveData         = new EleveData();

    public Long getRelId()
    {
        return relId;
    }

    public void setRelId(Long relId)
    {
        this.relId = relId;
    }

    public EtablissementTreeModel getEtablissementData()
    {
        return etablissementData;
    }

    public void setEtablissementData(EtablissementTreeModel etablissementData)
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

    public EleveData getEleveData()
    {
        return eleveData;
    }

    public void setEleveData(EleveData eleveData)
    {
        this.eleveData = eleveData;
    }

}
