/*
 * Holds nine int settings in a GXT BaseModel, keyed "id", "duree", "restreint", "etendu",
 * "bloque", "parent", "eleve", "enseignant" and "personnel". Setters autobox each int to Integer,
 * and getters cast back and unbox.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.io.Serializable;

public class CommunicationMessagerieDto extends BaseModel  implements Serializable{

	private static final long serialVersionUID = -4844019502789864858L;
	
	public int getRestreint() {
		// Unboxing means that reading a key never set throws NullPointerException, so each setter
		// must run before its getter; this holds for every getter here.
		return (Integer)get("restreint");
	}
	 
	public void setRestreint(int idInt) {
		set("restreint", idInt); 
	}
	
	public int getEtendu() {
		return (Integer)get("etendu");
	}
	 
	public void setEtendu(int dureeConvInt) {
		set("etendu",dureeConvInt); 
	}
	
	public int getBloque() {
		return (Integer)get("bloque");
	}
	 
	public void setBloque(int accesParentsInt) {
		set("bloque", accesParentsInt); 
	}
	
	
	
	public int getIdInt() {
		// A String stored under "id" through a direct set call makes this cast throw
		// ClassCastException, so store the id as an int.
		return (Integer)get("id");
	}
	 
	public void setIdInt(int idInt) {
		set("id", idInt); 
	}
	
	public int getDureeConvInt() {
		return (Integer)get("duree");
	}
	 
	public void setDureeConvInt(int dureeConvInt) {
		set("duree",dureeConvInt); 
	}
	
	public int getAccesParentsInt() {
		return (Integer)get("parent");
	}
	 
	public void setAccesParentsInt(int accesParentsInt) {
		set("parent", accesParentsInt); 
	}
	
	
	
	
	public int getAccesElevesInt() {
		return (Integer)get("eleve");
	}
	 
	public void setAccesElevesInt(int accesElevesInt) {
		set("eleve", accesElevesInt); 
	}
	
	
	
	
	public int getAccesEnseignantsInt() {
		return (Integer)get("enseignant");
	}
	 
	public void setAccesEnseignantsInt(int accesEnseignantsInt) {
		set("enseignant", accesEnseignantsInt); 
	}
	

	
	
	public int getAccesPersonnelsEducInt() {
		return (Integer)get("personnel");
	}
	 
	public void setAccesPersonnelsEducInt(int  accesPersonnelsEducInt) {
		set("personnel",  accesPersonnelsEducInt); 
	}
}
