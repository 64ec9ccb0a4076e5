/*
 * Stores an id, the add, update, deletion and physical-deletion dates, an academie id, a table
 * name and two Boolean flags as keyed properties of a GXT BaseModel. Each getter casts the value
 * under its key, and each setter writes under that same key. The keys mix styles, such as
 * "dateAjout" and "DATE_MAJ_FIELD".
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.io.Serializable;
import java.util.Date;

public class SuiviAlimentationData extends BaseModel  implements Serializable{

	private static final long serialVersionUID = 6044258682184414983L;
		
	public String getDataIdLg() {
		return (String)get("id");
	}
	public void setDataIdLg(String data_id_lg) {
		set("id", data_id_lg);
	} 

	public Date getDateAjout() {
		return (Date) get("dateAjout");
	}
	public void setDateAjout(Date date_ajout) {
		set("dateAjout",date_ajout);
	} 

	public Date getDateModif() {
		// The update date is stored under "DATE_MAJ_FIELD", so code that reads the property map
		// directly must use this exact string.
		return (Date) get("DATE_MAJ_FIELD");
	}
	public void setDateModif(Date date_modif) {
		set("DATE_MAJ_FIELD",date_modif);
	} 

	public Date getDateSupp() {
		return (Date) get("dateSuppression");
	}
	public void setDateSupp(Date date_supp) {
		set("dateSuppression",date_supp);
	}

	public String getAcademieDtoId() {
		return (String)get("ACADEMIE_ID_FIELD");
	}
	/**
	 * Writes the same key that getAcademieDtoId reads, even though the names differ.
	 */
	public void setAcademieDto(String academie_dto_id) {
		set("ACADEMIE_ID_FIELD",academie_dto_id);
	}
	
	public Boolean isSynchroEffectueeBln() {
		// Returns the Boolean object, which is null when never set, so unboxing it straight into a
		// boolean throws NullPointerException.
		return (Boolean)get("SYNCHRO");
	}
	public void setSynchroEffectueeBln(Boolean synchro_effectuee_bln) {
		set("SYNCHRO",synchro_effectuee_bln);
	}
	public String getDataTableStr() {
		return (String)get("DATA_TABLE");
	}
	public void setDataTable(String   data_table_str) {
		set("DATA_TABLE",data_table_str );
	}
	   public Date getDateSuppressionPhysique() {
	        return (Date) get("dateSuppressionPhysique");
	    }
	    public void setDateSuppressionPhysique(Date dateSuppressionPhysique) {
	        set("dateSuppressionPhysique",dateSuppressionPhysique);
	    }
	    public Boolean isPrevuDeSupprimerPhysiquement() {
	        return (Boolean) get("prevuSuprPhysique");
	    }
	    public void setPrevuDeSupprimerPhysiquement(Boolean prevuDeSupprimerPhysiquement) {
	        set("prevuSuprPhysique",prevuDeSupprimerPhysiquement);
	    }
}
