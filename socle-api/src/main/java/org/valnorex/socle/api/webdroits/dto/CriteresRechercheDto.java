/*
 * Carries the user and group search form. criteresPortail reads the establishment list, the
 * keyword, the group type, and the profile, niveau and fonction choices with their fallback target
 * lists, and turns them into portal criteria. The other fields are plain holders whose accessors
 * do no checks.
 */
package org.valnorex.socle.api.webdroits.dto;

import java.util.List;

import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.webdroits.dto.reference.Dto;

/**
 * DTO CriteresRechercheDto.
 */
public class CriteresRechercheDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** etablissement id lst */
	private List<Long> etablissementIdLst;

	/**
	 * A null or empty list reaches the portal search as null.
	 */
	public List<Long> getEtablissementIdLst() {
		return etablissementIdLst;
	}

	public void setEtablissementIdLst(List<Long> etablissementIdLst) {
		this.etablissementIdLst = etablissementIdLst;
	}

	/** tous bln */
	private Boolean tousBln;

	public Boolean getTousBln() {
		return tousBln;
	}

	public void setTousBln(Boolean tousBln) {
		this.tousBln = tousBln;
	}

	/** fonctions cibles str lst */
	private List<String> fonctionsCiblesStrLst;

	/**
	 * Used as the function list only when fonctionStr is null, empty or FONCTION_TOUS.
	 */
	public List<String> getFonctionsCiblesStrLst() {
		return fonctionsCiblesStrLst;
	}

	public void setFonctionsCiblesStrLst(List<String> fonctionsCiblesStrLst) {
		this.fonctionsCiblesStrLst = fonctionsCiblesStrLst;
	}

	/** profil enum cibles lst */
	private List<ProfilEnum> profilEnumCiblesLst;

	/**
	 * Used as the profile list only when profilStr is null, empty or TOUS.
	 */
	public List<ProfilEnum> getProfilEnumCiblesLst() {
		return profilEnumCiblesLst;
	}

	public void setProfilEnumCiblesLst(List<ProfilEnum> profilEnumCiblesLst) {
		this.profilEnumCiblesLst = profilEnumCiblesLst;
	}

	/** type de groupe str */
	private String typeDeGroupeStr;

	/**
	 * Passed unchanged to the portal search as its group type.
	 */
	public String getTypeDeGroupeStr() {
		return typeDeGroupeStr;
	}

	public void setTypeDeGroupeStr(String typeDeGroupeStr) {
		this.typeDeGroupeStr = typeDeGroupeStr;
	}

	/** etendue recherche str (par défaut, tous les établissements) */
	private String etendueRechercheStr = "ENSEMBLE_DES_ETABS";

	public String getEtendueRechercheStr() {
		return etendueRechercheStr;
	}

	public void setEtendueRechercheStr(String etendueRechercheStr) {
		this.etendueRechercheStr = etendueRechercheStr;
	}

	/** etablissement selectionne */
	private Boolean etablissementSelectionne;

	public Boolean getEtablissementSelectionne() {
		return etablissementSelectionne;
	}

	public void setEtablissementSelectionne(Boolean etablissementSelectionne) {
		this.etablissementSelectionne = etablissementSelectionne;
	}

	/** profil str */
	private String profilStr;

	/**
	 * Any value other than null, empty or TOUS becomes the only searched profile, so it must be a
	 * string that ProfilEnum.getProfilEnumByProfilStr resolves.
	 */
	public String getProfilStr() {
		return profilStr;
	}

	public void setProfilStr(String profilStr) {
		this.profilStr = profilStr;
	}

	/** critere mots cles carnet str */
	private String critereMotsClesCarnetStr;

	/**
	 * Sent to the portal search as its keyword.
	 */
	public String getCritereMotsClesCarnetStr() {
		return critereMotsClesCarnetStr;
	}

	public void setCritereMotsClesCarnetStr(String critereMotsClesCarnetStr) {
		this.critereMotsClesCarnetStr = critereMotsClesCarnetStr;
	}

	/** etendue recherche contacts str */
	private String etendueRechercheContactsStr;

	public String getEtendueRechercheContactsStr() {
		return etendueRechercheContactsStr;
	}

	public void setEtendueRechercheContactsStr(String etendueRechercheContactsStr) {
		this.etendueRechercheContactsStr = etendueRechercheContactsStr;
	}

	/** type recherche str */
	private String typeRechercheStr;

	public String getTypeRechercheStr() {
		return typeRechercheStr;
	}

	public void setTypeRechercheStr(String typeRechercheStr) {
		this.typeRechercheStr = typeRechercheStr;
	}

	/** fonction str */
	private String fonctionStr;

	public String getFonctionStr() {
		return fonctionStr;
	}

	public void setFonctionStr(String fonctionStr) {
		this.fonctionStr = fonctionStr;
	}

	/** niveau str */
	private String niveauStr;

	/**
	 * A specific value becomes a one-element filiere list; NIVEAU_TOUS, empty or null leaves the
	 * filiere list unset.
	 */
	public String getNiveauStr() {
		return niveauStr;
	}

	public void setNiveauStr(String niveauStr) {
		this.niveauStr = niveauStr;
	}
}
