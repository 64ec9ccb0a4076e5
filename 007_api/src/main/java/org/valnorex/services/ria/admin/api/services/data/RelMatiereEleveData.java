/*
 * Ties a MatiereData to an EleveData, with relId naming the link. Unlike every other link class
 * here, it carries no establishment.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

public class RelMatiereEleveData extends BaseModel
{
    private static final long serialVersionUID = -2880695176295314929L;
    private Long              relId;
    /**
     * Both objects start as empty instances, so their getters return non-null until a setter is
     * handed null. Only relId starts null.
     */
    private MatiereData       matiereData      = new MatiereData();
    private EleveData         eleveData        = new EleveData();

    public Long getRelId()
    {
        return relId;
    }

    public void setRelId(Long relId)
    {
        this.relId = relId;
    }

    public MatiereData getMatiereData()
    {
        return matiereData;
    }

    public void setMatiereData(MatiereData matiereData)
    {
        this.matiereData = matiereData;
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
