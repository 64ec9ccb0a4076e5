package org.valnorex.socle.api.admin.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO AbonnementDto.
 */
public class AbonnementDto extends Dto {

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

	/** autre acces bln */
	private boolean autreAccesBln;

	public boolean isAutreAccesBln() {
		return autreAccesBln;
	}

	public void setAutreAccesBln(boolean autreAccesBln) {
		this.autreAccesBln = autreAccesBln;
	}

	/** parent acces bln */
	private boolean parentAccesBln;

	public boolean isParentAccesBln() {
		return parentAccesBln;
	}

	public void setParentAccesBln(boolean parentAccesBln) {
		this.parentAccesBln = parentAccesBln;
	}

	/** enseignant acces bln */
	private boolean enseignantAccesBln;

	public boolean isEnseignantAccesBln() {
		return enseignantAccesBln;
	}

	public void setEnseignantAccesBln(boolean enseignantAccesBln) {
		this.enseignantAccesBln = enseignantAccesBln;
	}

	/** eleve acces bln */
	private boolean eleveAccesBln;

	public boolean isEleveAccesBln() {
		return eleveAccesBln;
	}

	public void setEleveAccesBln(boolean eleveAccesBln) {
		this.eleveAccesBln = eleveAccesBln;
	}

	/** personnel acces bln */
	private boolean personnelAccesBln;

	public boolean isPersonnelAccesBln() {
		return personnelAccesBln;
	}

	public void setPersonnelAccesBln(boolean personnelAccesBln) {
		this.personnelAccesBln = personnelAccesBln;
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
		profilStrList.add(profilStr);
	}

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
