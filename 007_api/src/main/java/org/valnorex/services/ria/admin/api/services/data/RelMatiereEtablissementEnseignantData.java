/*
 * Ties one MatiereData to a PersonnesProfsData within an establishment given as an
 * EtablissementBaseModel, with relId naming the link. It holds a single subject, whereas
 * RelClasseMatiereEnseignantData also adds a class, role flags and lists. The values are plain
 * fields behind accessors, not BaseModel properties.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class RelMatiereEtablissementEnseignantData extends BaseModel
{
    private static final long  serialVersionUID = -7849722486814073602L;
    private Long               relId;
    /**
     * The object fields start filled with empty instances. Setters store the given reference as
     * is, so a null argument makes the matching getter return null.
     */
    private EtablissementBaseModel etablissementData = new EtablissementBaseModel();
    private MatiereData        matiereData      = new MatiereData();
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

    public MatiereData getMatiereData()
    {
        return matiereData;
    }

    public void setMatiereData(MatiereData matiereData)
    {
        this.matiereData = matiereData;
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
