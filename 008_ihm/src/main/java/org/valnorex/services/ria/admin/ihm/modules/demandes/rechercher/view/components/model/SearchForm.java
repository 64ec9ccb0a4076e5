/*
 * Mutable holder for search criteria: an establishment model, an etat id, a type id and two
 * reception dates. All of them are read and written through plain getters and setters that do no
 * checks.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.model;

import java.util.Date;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class SearchForm {
    private String etatId;
    private String typeId;
    private EtablissementBaseModel etablissement;
    private Date receptionDu;
    private Date receptionAu;

    /**
     * Sets only the establishment and the two ids, storing nulls as given. receptionDu and
     * receptionAu stay null until their setters are called, so any reader must handle a missing
     * date.
     */
    public SearchForm(EtablissementBaseModel lyceeBaseModel,String etatId,String typeId){
        this.etablissement=lyceeBaseModel;
        this.etatId=etatId;
        this.typeId=typeId;
    }
    
    public String getEtatId() {
        return etatId;
    }

    public void setEtatId(String etatId) {
        this.etatId = etatId;
    }
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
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
