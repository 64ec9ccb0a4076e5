/*
 * Holds the criteria for a rights search in the portal as a mutable, serializable bean. The
 * criteria are a keyword, selected establishment ids, a group type, target profiles, filière and
 * fonction codes, a result cap, the user id, the requester's role and a porteur code. It only
 * stores what its setters receive and applies no validation or defaulting beyond Java field
 * defaults.
 */
package org.valnorex.socle.api.portail.dto;

import java.util.List;

import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.dto.reference.Dto;

/**
 * DTO CriteresPortailRechercheDroitDto.
 */
public class CriteresPortailRechercheDroitDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** mot clef */
	private String motClef;

	public String getMotClef() {
		return motClef;
	}

	public void setMotClef(String motClef) {
		this.motClef = motClef;
	}

	/** etablissement id list */
	private List<Long> etablissementIdList;

	/**
	 * Returns the same list reference that was set, so changes made by the caller show up in this
	 * DTO; null until the setter is called.
	 */
	public List<Long> getEtablissementIdList() {
		return etablissementIdList;
	}

	public void setEtablissementIdList(List<Long> etablissementIdList) {
		this.etablissementIdList = etablissementIdList;
	}

	/** etablissement selectionne */
	private boolean etablissementSelectionne;

	/**
	 * Primitive flag, false until set.
	 */
	public boolean isEtablissementSelectionne() {
		return etablissementSelectionne;
	}

	public void setEtablissementSelectionne(boolean etablissementSelectionne) {
		this.etablissementSelectionne = etablissementSelectionne;
	}

	/** type de groupe recherche */
	private String typeDeGroupeRecherche;

	public String getTypeDeGroupeRecherche() {
		return typeDeGroupeRecherche;
	}

	public void setTypeDeGroupeRecherche(String typeDeGroupeRecherche) {
		this.typeDeGroupeRecherche = typeDeGroupeRecherche;
	}

	/** profil enum cible list */
	private List<ProfilEnum> profilEnumCibleList;

	/**
	 * Holds ProfilEnum values rather than strings, so only profiles defined by that enum can be
	 * targeted.
	 */
	public List<ProfilEnum> getProfilEnumCibleList() {
		return profilEnumCibleList;
	}

	public void setProfilEnumCibleList(List<ProfilEnum> profilEnumCibleList) {
		this.profilEnumCibleList = profilEnumCibleList;
	}

	/** filiere list */
	private List<String> filiereList;

	public List<String> getFiliereList() {
		return filiereList;
	}

	public void setFiliereList(List<String> filiereList) {
		this.filiereList = filiereList;
	}

	/** fonction list */
	private List<String> fonctionList;

	public List<String> getFonctionList() {
		return fonctionList;
	}

	public void setFonctionList(List<String> fonctionList) {
		this.fonctionList = fonctionList;
	}

	/** nb resultat limite */
	private long nbResultatLimite;

	/**
	 * Primitive long, so an unset limit reads as 0; no range or sign check is made here.
	 */
	public long getNbResultatLimite() {
		return nbResultatLimite;
	}

	public void setNbResultatLimite(long nbResultatLimite) {
		this.nbResultatLimite = nbResultatLimite;
	}

	/** utilisateur id */
	private long utilisateurId;

	/**
	 * Primitive long: an unset user id reads as 0 and cannot be told apart from an explicit 0.
	 */
	public long getUtilisateurId() {
		return utilisateurId;
	}

	public void setUtilisateurId(long utilisateurId) {
		this.utilisateurId = utilisateurId;
	}

	/** role personne demandeur */
	private String rolePersonneDemandeur;

	public String getRolePersonneDemandeur() {
		return rolePersonneDemandeur;
	}

	public void setRolePersonneDemandeur(String rolePersonneDemandeur) {
		this.rolePersonneDemandeur = rolePersonneDemandeur;
	}

	/** code porteur projet str */
	private String codePorteurProjetStr;

	/**
	 * Kept as a raw string; no parsing or format check is done.
	 */
	public String getCodePorteurProjetStr() {
		return codePorteurProjetStr;
	}

	public void setCodePorteurProjetStr(String codePorteurProjetStr) {
		this.codePorteurProjetStr = codePorteurProjetStr;
	}
}
