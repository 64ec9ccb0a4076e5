/*
 * Carries one partnership between a requesting and a target establishment for display in GXT tree
 * or grid widgets. Each value lives in a plain field that the getters return, and most setters
 * also copy it into the inherited property map under a string key, which is what GXT widgets read
 * by name. The state, creator and modifier ids are kept only in their fields and never reach that
 * map. A value written straight into the map with set() is not seen by the getters, so the field
 * and the map match only when the typed setters are used.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

import java.io.Serializable;
import java.util.Date;

/**
 * Dto d'affichage des partenariats.
 * 
 */
public class PartenariatDto extends BaseTreeModel implements Serializable {

    private static final long serialVersionUID = 7563199371883206276L;

    /** Encapsulateur de la clé primaire du partenariat */
    private Long partenariatId;

    /** Etablissement demandeur */
    private Long demandeurEtabId;

    /** Libellé de l'établissement demandeur */
    private String nomDemandeurEtabStr;

    /** Libellé de la commune de la ville de l'établissement */
    private String communeDemandeurEtabStr;

    /** Etablissement destinataire */
    private Long cibleEtabId;

    /** Libellé de la commune de la ville de l'établissement destinataire */
    private String communeCibleEtabStr;

    /** Libellé de l'établissement destinataire */
    private String nomCibleEtabStr;

    /** Etat du partenariat */
    private Long etatPartenariat;

    /** Identifiant du créateur */
    private Long createurId;

    /** Date de création */
    private Date creationDate;

    /** Identifiant du modificateur */
    private Long modificateurId;

    /** Date de modification */
    private Date modificationDate;

    public Long getPartenariatId() {
        return partenariatId;
    }

    /**
     * Writes the field and the map entry in the same call, so both hold the same id. A later
     * direct set("partenariatId", x) would change only the map.
     */
    public void setPartenariatId(Long partenariatId) {
        this.partenariatId = partenariatId;
        set("partenariatId", partenariatId);
    }

    public Long getDemandeurEtabId() {
        return demandeurEtabId;
    }

    public void setDemandeurEtabId(Long demandeurEtabId) {
        this.demandeurEtabId = demandeurEtabId;
        set("demandeurEtabId", demandeurEtabId);
    }

    public Long getCibleEtabId() {
        return cibleEtabId;
    }

    public void setCibleEtabId(Long cibleEtabId) {
        this.cibleEtabId = cibleEtabId;
        set("cibleEtabId", cibleEtabId);
    }

    public Long getEtatPartenariat() {
        return etatPartenariat;
    }

    /**
     * Writes only the field. A widget bound to the property name etatPartenariat finds no value in
     * the map.
     */
    public void setEtatPartenariat(Long etatPartenariat) {
        this.etatPartenariat = etatPartenariat;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
        set("creationDate", creationDate);
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
        set("modificationDate", modificationDate);
    }

    public void setCommuneCibleEtabStr(String communeCibleEtabStr) {
        this.communeCibleEtabStr = communeCibleEtabStr;
        set("communeCibleEtabStr", communeCibleEtabStr);
    }

    public String getNomCibleEtabStr() {
        return nomCibleEtabStr;
    }

    public void setNomCibleEtabStr(String nomCibleEtabStr) {
        this.nomCibleEtabStr = nomCibleEtabStr;
        set("nomCibleEtabStr", nomCibleEtabStr);
    }

    public String getCommuneCibleEtabStr() {
        return communeCibleEtabStr;
    }

    public String getNomDemandeurEtabStr() {
        return nomDemandeurEtabStr;
    }

    /**
     * The map key here is demandeurEtabStr, not the field name nomDemandeurEtabStr, so a column or
     * template reading this name must use demandeurEtabStr.
     */
    public void setNomDemandeurEtabStr(String nomDemandeurEtabStr) {
        this.nomDemandeurEtabStr = nomDemandeurEtabStr;
        set("demandeurEtabStr", nomDemandeurEtabStr);
    }

    public String getCommuneDemandeurEtabStr() {
        return communeDemandeurEtabStr;
    }

    public void setCommuneDemandeurEtabStr(String communeDemandeurEtabStr) {
        this.communeDemandeurEtabStr = communeDemandeurEtabStr;
        set("communeDemandeurEtabStr", communeDemandeurEtabStr);
    }

    public Long getCreateurId() {
        return createurId;
    }

    /**
     * Like the modifier id below, this value is kept only in the field and does not appear among
     * the model's properties.
     */
    public void setCreateurId(Long createurId) {
        this.createurId = createurId;
    }

    public Long getModificateurId() {
        return modificateurId;
    }

    public void setModificateurId(Long modificateurId) {
        this.modificateurId = modificateurId;
    }

}
