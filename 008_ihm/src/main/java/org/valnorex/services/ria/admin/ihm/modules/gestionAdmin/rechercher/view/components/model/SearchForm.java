/*
 * Plain holder for the criteria of a request list search: state id, type id, establishment and a
 * reception date range. The constructor sets only the first three; both dates start null and are
 * set separately, and no field is checked, so any value may be null.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.view.components.model;

import java.util.Date;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

/**
 * Modèle du formulaire de recherche d'une liste de demandes.
 *
 */
public class SearchForm {

    private Integer etatId;

    private Integer typeId;

    private EtablissementBaseModel etablissement;

    /**
     * Start of the reception range; nothing here checks it against the end date.
     */
    private Date receptionDu;

    private Date receptionAu;

    /**
     * The lyceeBaseModel argument is stored as the establishment.
     */
    public SearchForm(
        EtablissementBaseModel lyceeBaseModel,
        Integer etatId,
        Integer typeId) {

        this.etablissement = lyceeBaseModel;
        this.etatId = etatId;
        this.typeId = typeId;
    }

    public Integer getEtatId() {
        return etatId;
    }

    public void setEtatId(Integer etatId) {
        this.etatId = etatId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public EtablissementBaseModel getEtablissement() {
        return etablissement;
    }

    public void setEtablissement(EtablissementBaseModel etablissement) {
        this.etablissement = etablissement;
    }

    public Date getReceptionDu() {
        return receptionDu;
    }

    public void setReceptionDu(Date receptionDu) {
        this.receptionDu = receptionDu;
    }

    public Date getReceptionAu() {
        return receptionAu;
    }

    public void setReceptionAu(Date receptionAu) {
        this.receptionAu = receptionAu;
    }
}
