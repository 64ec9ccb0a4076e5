/*
 * Describes one resource as a node of a GXT tree model: a code, a label, a URL, a codePorteurStr
 * value, several boolean flags and an optional list of AbonnementData. Every value is a plain Java
 * field with its own accessor, and none is put in the BaseTreeModel property map. The tree's
 * parent and children are handled by BaseTreeModel apart from these fields. The booleans default
 * to false and the strings and the list to null, so a new instance has every flag off and no
 * AbonnementData list until it is filled.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

import java.io.Serializable;
import java.util.List;

public class RessourceData extends BaseTreeModel implements Serializable
{
    private static final long      serialVersionUID      = 7988479021928016670L;
    /**
     * The Bln suffix marks a boolean field, read through an is accessor. The Str suffix marks a
     * String, read through a get accessor of the same name.
     */
    private boolean                urlModifiableBln;
    private boolean                viaCasBln;
    private boolean                accesProfilBln;
    private boolean                viaXmlBln;
    private String                 libelleStr;
    private String                 codeStr;
    private boolean                selectionneBln;
    private boolean                visibleBln;
    private String                 codePorteurStr;

    private String                 urlStr;
    /**
     * The explicit false matches Java's default for a boolean field, so a new instance and one
     * built without this initialiser behave the same.
     */
    private boolean                comptesExportablesBln = false;
    /**
     * Not initialised, so getAbonnementDataList returns null until a list is set. Callers must
     * check for null before iterating.
     */
    private List<AbonnementData>   abonnementDataList;

    public boolean isUrlModifiableBln()
    {
        return urlModifiableBln;
    }

    public void setUrlModifiableBln(boolean urlModifiableBln)
    {
        this.urlModifiableBln = urlModifiableBln;
    }

    public boolean isViaCasBln()
    {
        return viaCasBln;
    }

    public void setViaCasBln(boolean viaCasBln)
    {
        this.viaCasBln = viaCasBln;
    }

    public boolean isAccesProfilBln()
    {
        return accesProfilBln;
    }

    public void setAccesProfilBln(boolean accesProfilBln)
    {
        this.accesProfilBln = accesProfilBln;
    }

    public boolean isViaXmlBln()
    {
        return viaXmlBln;
    }

    public void setViaXmlBln(boolean viaXmlBln)
    {
        this.viaXmlBln = viaXmlBln;
    }

    public String getLibelleStr()
    {
        return libelleStr;
    }

    public void setLibelleStr(String libelleStr)
    {
        this.libelleStr = libelleStr;
    }

    public String getCodeStr()
    {
        return codeStr;
    }

    public void setCodeStr(String codeStr)
    {
        this.codeStr = codeStr;
    }

    public boolean isSelectionneBln()
    {
        return selectionneBln;
    }

    public void setSelectionneBln(boolean selectionneBln)
    {
        this.selectionneBln = selectionneBln;
    }

    public boolean isVisibleBln()
    {
        return visibleBln;
    }

    public void setVisibleBln(boolean visibleBln)
    {
        this.visibleBln = visibleBln;
    }

    public String getCodePorteurStr()
    {
        return codePorteurStr;
    }

    public void setCodePorteurStr(String codePorteurStr)
    {
        this.codePorteurStr = codePorteurStr;
    }

    public List<AbonnementData> getAbonnementDataList()
    {
        // Returns the stored list itself, so changes made through the result affect this resource
        // directly.
        return abonnementDataList;
    }
    
    public void setAbonnementDataList(List<AbonnementData> abonnementDataList)
    {
        this.abonnementDataList = abonnementDataList;
    }

    public void setComptesExportablesBln(boolean comptesExportablesBln)
    {
        this.comptesExportablesBln = comptesExportablesBln;
    }

    public boolean isComptesExportablesBln()
    {
        return comptesExportablesBln;
    }

    public String getUrlStr()
    {
        return urlStr;
    }

    public void setUrlStr(String urlStr)
    {
        this.urlStr = urlStr;
    }
}
