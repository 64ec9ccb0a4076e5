/*
 * Holds one SSO resource linked to an establishment by id and name: identifiers, display texts, a
 * logo string, contact text, a convention date and an active flag. Most values live in plain Java
 * fields. The two URL-parameter flags are instead kept in the BaseModelData property map under the
 * keys urlParamUAI and urlParamProfil. Only those two are visible to code that reads the model by
 * property name. Setters store references as given, and every field starts null.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModelData;

import java.util.Date;

public class RessourceSSOData extends BaseModelData
{
    private static final long serialVersionUID = -7372720276033208350L;

    private Long ressourceId;
    private Long etablissementId;
    private String etablissementNomStr;
    private String nomStr;
    private String urlStr;
    private String descriptionStr;
    private String logoStr;
    private String informationContactStr;
    private Date conventionDate;
    /**
     * This is a Boolean rather than a boolean, so the flag has three states and getActifBln
     * returns null until a value is set.
     */
    private Boolean actifBln;

    public String getNomStr()
    {
        return nomStr;
    }

    public void setNomStr(String nomStr)
    {
        this.nomStr = nomStr;
    }

    public String getUrlStr()
    {
        return urlStr;
    }

    public void setUrlStr(String urlStr)
    {
        this.urlStr = urlStr;
    }

    public String getDescriptionStr()
    {
        return descriptionStr;
    }

    public void setDescriptionStr(String descriptionStr)
    {
        this.descriptionStr = descriptionStr;
    }

    public String getLogoStr()
    {
        return logoStr;
    }

    public void setLogoStr(String logoStr)
    {
        this.logoStr = logoStr;
    }

    public String getInformationContactStr()
    {
        return informationContactStr;
    }

    public void setInformationContactStr(String informationContactStr)
    {
        this.informationContactStr = informationContactStr;
    }

    public void setConventionDate(Date conventionDate)
    {
        this.conventionDate = conventionDate;
    }

    public Date getConventionDate()
    {
        return conventionDate;
    }

    public void setActifBln(Boolean actifBln)
    {
        this.actifBln = actifBln;
    }

    public Boolean getActifBln()
    {
        return actifBln;
    }

    public void setEtablissementId(Long etablissementId)
    {
        this.etablissementId = etablissementId;
    }

    public Long getEtablissementId()
    {
        return etablissementId;
    }

    public void setRessourceId(Long ressourceId)
    {
        this.ressourceId = ressourceId;
    }

    public Long getRessourceId()
    {
        return ressourceId;
    }

    public void setEtablissementNomStr(String etablissementNomStr)
    {
        this.etablissementNomStr = etablissementNomStr;
    }

    public String getEtablissementNomStr()
    {
        return etablissementNomStr;
    }

    public Boolean getUrlParamUAIBln()
    {
        // Reads the flag from the property map. The generic get result is cast to Boolean on
        // return, so any other type stored under urlParamUAI would fail here with a
        // ClassCastException.
        return get("urlParamUAI");
    }

    public void setUrlParamUAIBln(Boolean urlParamUAIBln)
    {
        set("urlParamUAI", urlParamUAIBln);
    }

    public Boolean getUrlParamProfilBln()
    {
        // Uses the same key-based storage as the UAI flag, under the key urlParamProfil.
        return get("urlParamProfil");
    }

    public void setUrlParamProfilBln(Boolean urlParamProfilBln)
    {
        set("urlParamProfil", urlParamProfilBln);
    }
}
