package org.valnorex.socle.api.admin.utils;

/**
 * Services du portail activables par établissement, avec leur identifiant en base.
 */
public enum ServiceEnum {

	/* Communication */
	SERVICE_ACTUALITE(6L),
	SERVICE_FORUM(8L),
	SERVICE_MESSAGERIE(9L),
	SERVICE_CHAT(21L),
	SERVICE_BLOG(23L),
	SERVICE_CARNET_ADRESSES(28L),
	SERVICE_WEBCONFERENCE(41L),
	SERVICE_CREATION_WEB(46L),
	SERVICE_MSGACCUEIL(47L),

	/* Pédagogie */
	SERVICE_ESPACE_TRAVAIL(1L),
	SERVICE_CAHIER_DE_TEXTES(25L),
	SERVICE_TD_BASE(26L),
	SERVICE_FTP(42L),
	SERVICE_WEBCLASSEUR(53L),

	/* Vie scolaire */
	SERVICE_AGENDA(4L),
	SERVICE_SCOLARITE(39L),
	/**
	 * Shares id 49 with the next constant, so a search over values() by id finds two matches, with
	 * SERVICE_NOTES_ABSENCES first.
	 */
	SERVICE_NOTES_ABSENCES(49L),
	/** Accueil notes et absences : même service que SERVICE_NOTES_ABSENCES. */
	SERVICE_ACCUEIL_NOTES_ABSENCES(49L),
	SERVICE_ABSENCES(50L),
	SERVICE_NOTES(51L),
	/** Cahier de textes externe. */
	SERVICE_CDT_EXTERNE(54L),

	/* Autres services */
	SERVICE_SIGNET(3L),
	SERVICE_RESERVATION_MATERIEL(18L),
	SERVICE_LOGOS(34L),
	SERVICE_STATISTIQUES(37L),
	SERVICE_ORIENTATION(38L),
	SERVICE_VISIONNEURS(40L),
	SERVICE_CATALOGUE(44L),
	SERVICE_BREVES_DU_NET(45L),
	SERVICE_OUTILS_REGION(52L);

	/** Id du service. */
	private final Long serviceId;

	/**
	 * Ids are neither consecutive nor in declaration order, since the groups interleave, so store
	 * getServiceId() and never ordinal().
	 */
	private ServiceEnum(Long serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * @return l'identifiant du service
	 */
	public Long getServiceId() {
		return serviceId;
	}
}
