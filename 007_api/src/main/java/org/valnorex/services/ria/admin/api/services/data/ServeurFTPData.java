/*
 * Holds the address, port, connection type and establishment identifier of an FTP server. Equality
 * and hashing rest on serveurId alone, so two instances with the same non-null serveurId count as
 * one in sets and maps, whatever their other fields hold.
 */
package org.valnorex.services.ria.admin.api.services.data;

import java.io.Serializable;

public class ServeurFTPData implements Serializable
{
    private static final long serialVersionUID = 1391242415367406802L;
    private Long serveurId;
    private String urlFtpStr;
    /**
     * The port is kept as text and is not parsed anywhere in this class.
     */
    private String portFtpStr;
    private String typeConnexionFtpStr;
    private String etablissementId;

    public String getUrlFtpStr()
    {
        return urlFtpStr;
    }

    public void setUrlFtpStr(String urlFtpStr)
    {
        this.urlFtpStr = urlFtpStr;
    }

    public String getPortFtpStr()
    {
        return portFtpStr;
    }

    public void setPortFtpStr(String portFtpStr)
    {
        this.portFtpStr = portFtpStr;
    }

    public String getTypeConnexionFtpStr()
    {
        return typeConnexionFtpStr;
    }

    public void setTypeConnexionFtpStr(String typeConnexionFtpStr)
    {
        this.typeConnexionFtpStr = typeConnexionFtpStr;
    }

    public Long getServeurId()
    {
        return serveurId;
    }

    public void setServeurId(Long serveurId)
    {
        this.serveurId = serveurId;
    }

    public String getEtablissementId()
    {
        return etablissementId;
    }

    public void setEtablissementId(String etablissementId)
    {
        this.etablissementId = etablissementId;
    }

    @Override
    public boolean equals(Object o)
    {
        // Also rejects a null argument, since instanceof is false for null.
        if(!(o instanceof ServeurFTPData))
            return false;
        ServeurFTPData serveurFtp = (ServeurFTPData)o;
        // An instance without a serveurId is equal only to itself.
        if(serveurId == null)
            return this == o;
        return serveurId.equals(serveurFtp.serveurId);
    }

    @Override
    public int hashCode()
    {
        // Falls back to the identity hash when serveurId is null, matching equals. For a serveurId
        // of 5, Long.hashCode gives 5. Setting serveurId after the object is in a hash set changes
        // its hash, so it must be set before insertion.
        return serveurId == null ? super.hashCode() : serveurId.hashCode();
    }
}
