package org.valnorex.socle.api.webdroits.batch;

import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Batch de suppression physique d'un module : supprime les entités du module en attente de
 * suppression, puis purge les liens des personnes en attente de suppression physique. Chaque
 * module fournit les traitements propres à ses données en redéfinissant les méthodes abstraites.
 */
public abstract class BatchSuppressionPhysiqueModule {

	private static final Logger LOGGER = Logger.getLogger(BatchSuppressionPhysiqueModule.class);

	/** Fichiers du contexte Spring du batch. */
	private static final String[] FICHIERS_CONTEXTE = {
			"classpath*:spring/applicationContext_fmk-core-ent.xml",
			"classpath*:spring/applicationContext_api-portail.xml",
			"classpath*:spring/applicationContext_api-web-droits.xml",
			"classpath*:spring/applicationContext_batch*.xml" };

	/** Contexte Spring du batch. */
	protected ApplicationContext springContext;

	/**
	 * Construit le contexte Spring du batch.
	 */
	public BatchSuppressionPhysiqueModule() {
		// Each instance builds its own Spring context from these files. classpath* loads every
		// matching file on the classpath, and the batch* pattern picks up each module's batch
		// configuration.
		springContext = new ClassPathXmlApplicationContext(FICHIERS_CONTEXTE);
	}

	/**
	 * Lance la suppression physique pour le module.
	 *
	 * @throws ServiceFonctionnelleException erreur fonctionnelle
	 * @throws ServiceTechniqueException erreur technique
	 */
	public void suppressionPhysique() throws ServiceFonctionnelleException, ServiceTechniqueException {
		DroitsEtPermissionsBusiness droitsEtPermissionsBusiness =
				(DroitsEtPermissionsBusiness) springContext.getBean("droitsEtPermissionsBusiness");
		NomAppliEnum nomAppliEnum = getNomAppliEnum();

		// Entités du module en attente de suppression
		for (Long entiteIdLg : droitsEtPermissionsBusiness.getEntiteIdListEnAttenteSuppression(nomAppliEnum)) {
			LOGGER.info("Suppression de l'entite " + entiteIdLg);
			// The module deletes its own data for the entity before the rights rows on it are
			// removed.
			supprimeEntite(entiteIdLg);
			droitsEtPermissionsBusiness.supprimeDroitSurEntite(entiteIdLg);
		}

		// Personnes en attente de suppression physique
		List<Long> personneIdList = droitsEtPermissionsBusiness.getPersonneIdListEnAttenteSuppression();
		// Order matters for each person. The new creator is chosen among the other users who still
		// hold write rights, so the person's rights are deleted only at the end.
		for (Long personneIdLg : personneIdList) {
			LOGGER.info("Suppression physique de la personne " + personneIdLg);
			// This call already moves the creator flag in the rights table. Entities with no other
			// writer are absent from the map and keep their creator.
			Map<Long, Long> nouveauCreateurParEntite =
					droitsEtPermissionsBusiness.getNouveauCreateurParEntite(nomAppliEnum, personneIdLg);
			for (Map.Entry<Long, Long> entree : nouveauCreateurParEntite.entrySet()) {
				// The map value is the new creator and the key is the entity, matching the
				// parameter order of remplacerCreateurEntite.
				remplacerCreateurEntite(entree.getValue(), entree.getKey());
			}
			denormaliserAuteurContribution(personneIdLg);
			denormaliserAuteurMajEntite(personneIdLg);
			supprimeLiensPersonne(personneIdLg);
		}
	}

	/**
	 * Supprime les liens de la personne avec le module : par défaut, ses droits sur les entités du module.
	 *
	 * @param personneIdLg personne à supprimer
	 * @throws ServiceFonctionnelleException erreur fonctionnelle
	 * @throws ServiceTechniqueException erreur technique
	 */
	protected void supprimeLiensPersonne(Long personneIdLg)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// A subclass that overrides this without calling it leaves the person's rights on the
		// module's entities in place.
		DroitsEtPermissionsBusiness droitsEtPermissionsBusiness =
				(DroitsEtPermissionsBusiness) springContext.getBean("droitsEtPermissionsBusiness");
		droitsEtPermissionsBusiness.supprimeDroitsPersonne(getNomAppliEnum(), personneIdLg);
	}

	/**
	 * Supprime une entité du module.
	 *
	 * @param entiteIdLg entité à supprimer
	 */
	protected abstract void supprimeEntite(Long entiteIdLg);

	/**
	 * Dénormalise l'auteur des contributions de la personne supprimée.
	 *
	 * @param personneIdLg personne supprimée
	 */
	protected abstract void denormaliserAuteurContribution(Long personneIdLg);

	/**
	 * Dénormalise l'auteur des mises à jour d'entités de la personne supprimée.
	 *
	 * @param personneIdLg personne supprimée
	 */
	protected abstract void denormaliserAuteurMajEntite(Long personneIdLg);

	/**
	 * Remplace le créateur d'une entité.
	 *
	 * @param nouveauPersonneIdLg nouveau créateur
	 * @param entiteId entité
	 */
	protected abstract void remplacerCreateurEntite(Long nouveauPersonneIdLg, Long entiteId);

	/**
	 * @return préfixe d'indexation du service (null : pas d'indexation)
	 */
	protected abstract String getPrefixeIndexation();

	/**
	 * @return nom court de l'application du module
	 */
	protected abstract NomAppliEnum getNomAppliEnum();
}
