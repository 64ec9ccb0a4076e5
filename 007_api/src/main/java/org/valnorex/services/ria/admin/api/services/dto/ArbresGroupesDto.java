/*
 * Represents one node of a group tree: an id, a label, a description, an establishment id, a
 * string map and a list of child nodes of the same type. Serializing the root therefore carries
 * the whole subtree with it. The class also defines public string constants.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArbresGroupesDto implements Serializable{
	

	private static final long serialVersionUID = -4639575668070687891L;
	
	public static final String  FILIERE = "FILIERE"; 
	public static final String  ID_PERE = "ID_PERE"; 
	public static final String  CLASSE = "CLASSE"; 
	/**
	 * Some values differ from their names: GROUPE_AUTRES is "AUTRE" and GROUPE_PARENTS is
	 * "PARENTS", so compare against the constant, not against its name.
	 */
	public static final String  GROUPE_AUTRES = "AUTRE"; 
	public static final String  MEF = "MEF";
	public static final String  TYPE = "TYPE"; 
	public static final String  PERSONNE = "PERSONNE"; 
	public static final String  GROUPE_PARENTS = "PARENTS"; 
	public static final String  GROUPE_PERSONNELS = "PERSONNELS"; 
	public static final String  GROUPE_ENSEIGNANTS = "ENSEIGNANTS"; 
	public static final String  GROUPE_ELEVES = "ELEVES";	
	public static final String  GROUPE = "GROUPE"; 
	public static final String  RACINE = "RACINE"; 
	public static final String  FONCTION = "FONCTION"; 
	public static final String  DISCIPLINE = "DISCIPLINE";   
	public static final String GROUPE_ENSEIGNEMENT_ELEVE = "GROUPE_ENSEIGNEMENT_ELEVE";
	public static final String GROUPE_ENSEIGNEMENT_PARENT = "GROUPE_ENSEIGNEMENT_PARENT";
	public static final String GROUPE_ENSEIGNEMENT_ENSEIGNANT = "GROUPE_ENSEIGNEMENT_ENSEIGNANT";
	public static final String GROUPE_RECHERCHE = "GROUPE_RECHERCHE";
	public static final String GROUPE_PRINCIPAUX = "GROUPE_PRINCIPAUX";
		
	private String idString;
	private String libelleStr;
	private String description;
	/**
	 * Starts empty, so a new node has zero children and getFilsListe returns a list rather than
	 * null unless setFilsListe(null) was called. The getter hands back the live list, so adding to
	 * it adds children.
	 */
	private List<ArbresGroupesDto> filsListe = new ArrayList<ArbresGroupesDto>();
	private String    etablissementId;
    /**
     * A HashMap accepts a null key and null values, and a later put with the same key replaces the
     * earlier value.
     */
    private Map<String, String> map = new HashMap<String, String>();
	
	
	public String getIdString() {
		return idString;
	}
	/**
	 * Stores the id as given, with no parsing or format check.
	 */
	public void setIdString(String idInt) {
		this.idString = idInt;
	}
	public List<ArbresGroupesDto> getFilsListe() {
		return filsListe;
	}
	public void setFilsListe(List<ArbresGroupesDto> filsListe) {
		this.filsListe = filsListe;
	}
	public Map<String, String> getMap() {
		return map;
	}
	public void setMap(Map<String, String> map) {
		this.map = map;
	}
	public String getLibelleStr() {
		return libelleStr;
	}
	public void setLibelleStr(String libelleStr) {
		this.libelleStr = libelleStr;
	}
	public String getEtablissementId() {
		return etablissementId;
	}
	public void setEtablissementId(String etablissementId) {
		this.etablissementId = etablissementId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
