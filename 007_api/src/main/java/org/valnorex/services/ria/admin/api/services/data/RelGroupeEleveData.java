/*
 * Ties a GroupeData to an EleveData inside an establishment given as an EtablissementTreeModel,
 * with relId naming the link. The values are plain Java fields with matching accessors, kept apart
 * from the BaseModel property map.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import org.valnorex.services.ria.admin.api.dto.arbre.EtablissementTreeModel;

public class RelGroupeEleveData extends BaseModel
{
    private static final long  serialVersionUID = 3925128833866944225L;
    private Long               relId;
    /**
     * Each of the three object fields starts as a new empty instance, so getGroupeData,
     * getEleveData and getEtablissementData return non-null until a setter is handed null.
     */
    private GroupeData         groupeData       = new GroupeData();
    private EleveData          eleveData        = new EleveData();
    private EtablissementTreeModel etablissementData = new EtablissementTreeModel();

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

    public EleveData getEleveData()
    {
        return eleveData;
    }

    public void setEleveData(EleveData eleveData)
    {
        this.eleveData = eleveData;
    }

    public EtablissementTreeModel getEtablissementData()
    {
        return etablissementData;
    }

    public void setEtablissementData(EtablissementTreeModel etablissementData)
    {
        this.etablissementData = etablissementData;
    }
}
