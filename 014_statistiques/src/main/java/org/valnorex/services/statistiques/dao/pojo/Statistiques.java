/*
 * Result row filled by the statistics statements: valeur carries the measured number, and the
 * other fields hold whichever grouping column a given query returns. The fields change only
 * through their setters, so any column a query does not map stays null.
 */
package org.valnorex.services.statistiques.dao.pojo;

import java.util.Date;

import org.valnorex.services.statistiques.dao.reference.Pojo;

public class Statistiques
        extends
        Pojo {

    private static final long serialVersionUID = -5702779021013927922L;
    private Date mois = null;
    private Long idEtablissement = null;
    private String profil = null;
    private String service = null;
    private Long valeur;
    /**
     * Typed as Object, so a statement may map a key of any type, and callers must cast it.
     */
    private Object cle;

    public Long getValeur() {
        return valeur;
    }

    public void setValeur(Long valeur) {
        this.valeur = valeur;
    }

    public Object getCle() {
        return cle;
    }

    public void setCle(Object cle) {
        this.cle = cle;
    }

    public Date getMois() {
        return mois;
    }

    public void setMois(Date mois) {
        this.mois = mois;
    }

    public Long getIdEtablissement() {
        return idEtablissement;
    }

    public void setIdEtablissement(Long idEtablissement) {
        this.idEtablissement = idEtablissement;
    }

    public String getProfil() {
        return profil;
    }

    public void setProfil(String profil) {
        this.profil = profil;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }


}
