/*
 * Transfer object holding the same six properties, with the same types, as the Statistiques pojo,
 * so a result row can be copied to it property by property. Each field defaults to null, and the
 * setters accept any value, null included.
 */
package org.valnorex.services.statistiques.dto;

import java.util.Date;

import org.valnorex.services.statistiques.dto.reference.Dto;

public class StatistiquesDto extends Dto {

    private static final long serialVersionUID = 657069924977247774L;
    /**
     * Typed as Object like the pojo's cle, so whatever key the query produced passes through
     * unchanged.
     */
    private Object cle = null;
    private Date mois = null;
    private Long idEtablissement = null;
    private String profil = null;
    private String service = null;
    private Long valeur;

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
