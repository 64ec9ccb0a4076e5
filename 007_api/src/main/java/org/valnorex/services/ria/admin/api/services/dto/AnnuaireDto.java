/*
 * Holds a profile name under "profil", an int under "id" and one boolean flag per profile key
 * ("ELEVE", "PROF", "PARENT", "PERS", "AUTRE") in a GXT tree model.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

public class AnnuaireDto extends BaseTreeModel {

	
	
	
	
	public AnnuaireDto(String nomStr, int personne,boolean eleve,boolean prof,boolean parent,boolean pers,boolean autre) {
	     set("profil", nomStr);
	     set("id", personne);
	     set("ELEVE", eleve);
	     set("PROF", prof);
	     set("PARENT", parent);
	     set("PERS", pers);
	     set("AUTRE", autre);
	}
	public AnnuaireDto() {
	
	}
	

	 /**
	  * These int codes run from 0 to 4 and are separate from the string keys the constructor sets.
	  */
	 public final static int ELEVE = 0;
	 public final static int ENSEIGNANT = 1;
	 public final static int PERSONNEL_EDUCATIF = 2;
	 public final static int PARENT = 3;
	 public final static int AUTRE = 4;
 
	 public static final long serialVersionUID = 1711580608529414593L;

}
