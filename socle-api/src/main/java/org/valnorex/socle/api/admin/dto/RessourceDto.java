/*
 * Describes one resource: its code, label, URLs, the list of AbonnementDto attached to it, and
 * several access flags.
 */
package org.valnorex.socle.api.admin.dto;

import java.util.List;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO RessourceDto.
 */
public class RessourceDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** code porteur str */
	private String codePorteurStr;

	public String getCodePorteurStr() {
		return codePorteurStr;
	}

	public void setCodePorteurStr(String codePorteurStr) {
		this.codePorteurStr = codePorteurStr;
	}

	/** libelle str */
	private String libelleStr;

	public String getLibelleStr() {
		return libelleStr;
	}

	public void setLibelleStr(String libelleStr) {
		this.libelleStr = libelleStr;
	}

	/** code str */
	private String codeStr;

	public String getCodeStr() {
		return codeStr;
	}

	public void setCodeStr(String codeStr) {
		this.codeStr = codeStr;
	}

	/** url str */
	private String urlStr;

	public String getUrlStr() {
		return urlStr;
	}

	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}

	/** abonnement dto list */
	private List<AbonnementDto> abonnementDtoList;

	/**
	 * The list is stored and returned by reference and is null until set.
	 */
	public List<AbonnementDto> getAbonnementDtoList() {
		return abonnementDtoList;
	}

	public void setAbonnementDtoList(List<AbonnementDto> abonnementDtoList) {
		this.abonnementDtoList = abonnementDtoList;
	}

	/** url porteur str */
	private String urlPorteurStr;

	/**
	 * urlStr, urlPorteurStr and urlXmlStr are three independent strings; none is derived from
	 * another.
	 */
	public String getUrlPorteurStr() {
		return urlPorteurStr;
	}

	public void setUrlPorteurStr(String urlPorteurStr) {
		this.urlPorteurStr = urlPorteurStr;
	}

	/** via etablissement bln */
	private boolean viaEtablissementBln;

	/**
	 * Every flag in this class is a primitive boolean that defaults to false, so a new resource
	 * has all of them off.
	 */
	public boolean isViaEtablissementBln() {
		return viaEtablissementBln;
	}

	public void setViaEtablissementBln(boolean viaEtablissementBln) {
		this.viaEtablissementBln = viaEtablissementBln;
	}

	/** url xml str */
	private String urlXmlStr;

	public String getUrlXmlStr() {
		return urlXmlStr;
	}

	public void setUrlXmlStr(String urlXmlStr) {
		this.urlXmlStr = urlXmlStr;
	}

	/** via cas bln */
	private boolean viaCasBln;

	public boolean isViaCasBln() {
		return viaCasBln;
	}

	public void setViaCasBln(boolean viaCasBln) {
		this.viaCasBln = viaCasBln;
	}

	/** url modifiable bln */
	private boolean urlModifiableBln;

	/**
	 * This flag is only stored: setUrlStr works whether it is true or false.
	 */
	public boolean isUrlModifiableBln() {
		return urlModifiableBln;
	}

	public void setUrlModifiableBln(boolean urlModifiableBln) {
		this.urlModifiableBln = urlModifiableBln;
	}

	/** acces profil bln */
	private boolean accesProfilBln;

	public boolean isAccesProfilBln() {
		return accesProfilBln;
	}

	public void setAccesProfilBln(boolean accesProfilBln) {
		this.accesProfilBln = accesProfilBln;
	}

	/** comptes exportables bln */
	private boolean comptesExportablesBln;

	/**
	 * comptesExportablesBln is read through isComptesExportablesBln, following the "is" prefix
	 * used for primitive booleans.
	 */
	public boolean isComptesExportablesBln() {
		return comptesExportablesBln;
	}

	public void setComptesExportablesBln(boolean comptesExportablesBln) {
		this.comptesExportablesBln = comptesExportablesBln;
	}
}
