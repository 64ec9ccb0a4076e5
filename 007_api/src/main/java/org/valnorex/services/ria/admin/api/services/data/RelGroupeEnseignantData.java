/*
 * Ties a GroupeData to a PersonnesProfsData within an establishment given as an
 * EtablissementBaseModel, with relId naming the link. RelGroupeEleveData uses
 * EtablissementTreeModel instead, so the two group links do not share an establishment type. The
 * values are plain fields, not BaseModel properties.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class RelGroupeEnseignantData extends BaseModel
{
    private static final long  serialVersionUID = -4538508776115976955L;
    private Long               relId;
    /**
     * The object fields are created up front, so getters return non-null unless a setter was given
     * null.
     */
    private GroupeData         groupeData       = new GroupeData();
    private PersonnesProfsData persEducNatData  = new PersonnesProfsData();
    private EtablissementBaseModel etablissementData = new EtablissementBaseModel();

    public Long getRelId()
    {
        return relId;
    }

    public void setRelId(Long relId)
    {
        this.relId = relId;
    }

    public GroupeData getGroupeData()
    {
        return groupeData;
    }

    public void setGroupeData(GroupeData groupeData)
    {
        this.groupeData = groupeData;
    }

    public PersonnesProfsData getPersEducNatData()
    {
        return persEducNatData;
    }

    public void setPersEducNatData(PersonnesProfsData persEducNatData)
    {
        this.persEducNatData = persEducNatData;
    }

    public EtablissementBaseModel getEtablissementData()
    {
        return etablissementData;
    }

    public void setEtablissementData(EtablissementBaseModel etablissementData)
    {
        this.etablissementData = etablissementData;
    }

}
