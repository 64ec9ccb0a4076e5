package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;

/**
 * Template Data du grid des structure
 * 
 * 
 */
public class EtablissementBaseModel extends BaseIdLabelDto implements
		Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -2652140971342905323L;

	/**
	 * Constructeur
	 */
	public EtablissementBaseModel() {
	}

	/**
	 * Constructeur
	 * 
	 * @param nomStr
	 *            nom de l'établissement
	 * @param adresseStr
	 *            Adresse de l'établissement
	 * @param communeStr
	 *            Commune de l'établissement
	 * @param idInt
	 *            id de l'établissement
	 * @param codePorteur
	 *            code du porteur
	 */
	public EtablissementBaseModel(String nomStr, String adresseStr,
			String communeStr, String idInt, String codePorteur) {
		set("name", nomStr);
		set("adresse", adresseStr);
		set("commune", communeStr);
		set("id", idInt);
		set("text", nomStr + " - " + adresseStr);
		set("porteur", codePorteur);
	}

	/**
	 * Maéthode qui set un nom à l'établissement
	 * 
	 * @param nomStr
	 *            nom de l'établissement
	 */
	public void setName(String nomStr) {
		set("name", nomStr);
	}

	/**
	 * Maéthode qui recupere le nom de l'établissement
	 * 
	 * @return nom de l'établissement
	 */
	public String getName() {
		// Values live in the model map under string keys. Each getter casts, so a non-String
		// stored under the same key throws ClassCastException, and an unset key reads null.
		return (String) get("name");
	}


	/**
	 * Maéthode qui set un adresse
	 * 
	 * @param nomStr
	 *            adresse de l'établissement
	 */
	public void setAdresseStr(String nomStr) {
		set("adresse", nomStr);
	}

	/**
	 * Maéthode qui recupaire l'adresse
	 * 
	 * @return adresse de l'établissement
	 */
	public String getAdresseStr() {
		// The "text" entry is built only by the five-argument constructor, as name + " - " +
		// adresse. For example, "Lycee A" and "1 rue B" give "Lycee A - 1 rue B". setName and
		// setAdresseStr do not refresh it.
		return (String) get("adresse");
	}

	/**
	 * Maéthode qui recupaire l'id de l'établissement
	 * 
	 * @return id établissement
	 */
	public String getIdInt() {
		// Despite the name, the id is kept as a String under the key "id".
		return (String) get("id");
	}

	/**
	 * Maéthode qui set un id d'établissement
	 * 
	 * @param idLong
	 *            id établissement
	 */
	public void setIdInt(String idLong) {
		set("id", idLong);
	}

	/**
	 * @return porteur
	 */
	public String getPorteur() {
		return (String) get("porteur");
	}

	/**
	 * @param porteurStr
	 *            porteur
	 */
	public void setPorteur(String porteurStr) {
		set("porteur", porteurStr);
	}

	/**
	 * @return virtuelAcademieId
	 */
	public String getVirtuelAcademie() {
		// virtuel_academie and virtuel_collectivite are never set by the constructor, so they read
		// null until their setters run.
		return (String) get("virtuel_academie");
	}

	/**
	 * @param academieIdStr
	 *            virtuelAcademieId
	 */
	public void setVirtuelAcademie(String academieIdStr) {
		set("virtuel_academie", academieIdStr);
	}

	/**
	 * @return virtuelCollectivite
	 */
	public String getVirtuelCollectivite() {
		return (String) get("virtuel_collectivite");
	}

	/**
	 * @param porteurStr
	 *            virtuelCollectivite
	 */
	public void setVirtuelCollectivite(String porteurStr) {
		set("virtuel_collectivite", porteurStr);
	}
}
