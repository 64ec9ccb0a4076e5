/*
 * Ties one MefData to a PersonnesProfsData within an establishment given as an
 * EtablissementBaseModel, with relId naming the link. It holds a single MefData, while
 * RelClasseMatiereEnseignantData keeps a list of them. The values are plain fields behind
 * accessors, not BaseModel properties.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class RelMefEtablissementEnseignantData extends BaseModel
{
    private static final long  serialVersionUID   = -7695145273189772045L;
    private Long               relId              ;
    /**
     * The three object fields start as empty instances, so their getters return non-null until a
     * setter is passed null. relId starts null.
     */
    private MefData            mefData            = new MefData();
    private EtablissementBaseModel etablissementData  = new EtablissementBaseModel();
    private PersonnesProfsData persEducNatData  = new PersonnesProfsData();

    public Long getRelId()
    {
        return relId;
    }

    public void setRelId(Long relId)
    {
        this.relId = relId;
    }

    public MefData getMefData()
    {
        return mefData;
    }

    public void setMefData(MefData mefData)
    {
        this.mefData = mefData;
    }

    public EtablissementBaseModel getEtablissementData()
    {
        return etablissementData;
    }

    public void setEtablissementData(EtablissementBaseModel etablissementData)
    {
        this.etablissementData = etablissementData;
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
