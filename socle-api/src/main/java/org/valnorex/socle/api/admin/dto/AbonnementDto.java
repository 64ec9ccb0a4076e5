/*
 * Describes an establishment's subscription to a resource: the subscription address, establishment
 * id, label and codeRneStr, resource code, access key, a map of suffixes per profile, and the
 * subscribed profiles. These sit on top of the per-profile access flags inherited from
 * AccesParProfilDto. Profiles are added one at a time through addProfil, while every other field
 * has a plain setter.
 */
package org.valnorex.socle.api.admin.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DTO AbonnementDto.
 */
public class AbonnementDto extends AccesParProfilDto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** url abonnement str */
	private String urlAbonnementStr;

	public String getUrlAbonnementStr() {
		return urlAbonnementStr;
	}

	public void setUrlAbonnementStr(String urlAbonnementStr) {
		this.urlAbonnementStr = urlAbonnementStr;
	}

	/** id etablissement lg */
	private Long idEtablissementLg;

	public Long getIdEtablissementLg() {
		return idEtablissementLg;
	}

	public void setIdEtablissementLg(Long idEtablissementLg) {
		this.idEtablissementLg = idEtablissementLg;
	}

	/** code ressource str */
	private String codeRessourceStr;

	public String getCodeRessourceStr() {
		return codeRessourceStr;
	}

	public void setCodeRessourceStr(String codeRessourceStr) {
		this.codeRessourceStr = codeRessourceStr;
	}

	/** code rne str */
	private String codeRneStr;

	public String getCodeRneStr() {
		return codeRneStr;
	}

	public void setCodeRneStr(String codeRneStr) {
		this.codeRneStr = codeRneStr;
	}

	/** suffixe profil map */
	private Map<String,String> suffixeProfilMap;

	/**
	 * The map is null until set, and the getter returns the stored map itself, not a copy.
	 */
	public Map<String,String> getSuffixeProfilMap() {
		return suffixeProfilMap;
	}

	public void setSuffixeProfilMap(Map<String,String> suffixeProfilMap) {
		this.suffixeProfilMap = suffixeProfilMap;
	}

	/** libelle etablissement str */
	private String libelleEtablissementStr;

	public String getLibelleEtablissementStr() {
		return libelleEtablissementStr;
	}

	public void setLibelleEtablissementStr(String libelleEtablissementStr) {
		this.libelleEtablissementStr = libelleEtablissementStr;
	}

	/** profils abonnés */
	private List<String> profilStrList = new ArrayList<String>();

	/**
	 * Ajoute un profil à l'abonnement.
	 *
	 * @param profilStr profil
	 */
	public void addProfil(String profilStr) {
		// Profiles are appended in call order with no duplicate check. Adding "ELEVE" twice lists
		// it twice.
		profilStrList.add(profilStr);
	}

	/**
	 * This list has no setter, so it is always the list created with the object and never null.
	 * Callers get the live list, and adding to it changes this DTO just as addProfil does.
	 */
	public List<String> getProfilStrList() {
		return profilStrList;
	}

	/** clé d'accès de l'établissement au service */
	private String cleAccesWsStr;

	public String getCleAccesWsStr() {
		return cleAccesWsStr;
	}

	public void setCleAccesWsStr(String cleAccesWsStr) {
		this.cleAccesWsStr = cleAccesWsStr;
	}
}
