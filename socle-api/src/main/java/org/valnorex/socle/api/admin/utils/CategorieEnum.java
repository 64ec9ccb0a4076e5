package org.valnorex.socle.api.admin.utils;

/**
 * Catégories de services du portail, avec leur identifiant en base.
 */
public enum CategorieEnum {

	/**
	 * Ids are not consecutive and differ from ordinal(), so persist and compare getCategorieId(),
	 * not the ordinal.
	 */
	CATEGORIE_COMMUNICATION(1L),
	CATEGORIE_PEDAGOGIE(3L),
	CATEGORIE_VIE_SCOLAIRE(4L),
	CATEGORIE_RESSOURCES(5L),
	CATEGORIE_SERVICES_TRANSVERSES(6L);

	/** Id de la catégorie. */
	private final Long categorieId;

	private CategorieEnum(Long categorieId) {
		this.categorieId = categorieId;
	}

	/**
	 * @return l'identifiant de la catégorie
	 */
	public Long getCategorieId() {
		return categorieId;
	}
}
