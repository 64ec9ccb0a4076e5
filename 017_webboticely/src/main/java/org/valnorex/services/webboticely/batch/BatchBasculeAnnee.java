package org.valnorex.services.webboticely.batch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.valnorex.services.webboticely.utils.SpringFactory;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Yearly rollover batch for one porteur: purges last year's history, then archives each entity's
 * current groups under the current year.
 */
public class BatchBasculeAnnee {

	public static final Logger LOGGER = Logger.getLogger(BatchBasculeAnnee.class);
	private static DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;

	/**
	 * @param args En entrée
	 * @throws Exception en cas d'erreur
	 */
	public static void main(String[] args) throws Exception {

		try {
			LOGGER.info("DEBUT BatchBasculeAnnee.main()");

			// The porteur code is required; it sets the context that every later business call
			// runs in.
			if (args == null || args.length < 1) {
				throw new Exception("Veuillez indiquer le code du porteur \ufffd traiter en param\ufffdtre du batch");
			}

			String codePorteurStr = null;
			List<Long> entitesIdListATraiter = new ArrayList<Long>();

			//	Récupération du code porteur passé en paramètre du batch
			codePorteurStr = args[0];

			PorteurContextHolder.setPorteur(codePorteurStr);

			droitsEtPermissionsBusiness = (DroitsEtPermissionsBusiness) SpringFactory.getInstance().getClassPathXmlApplicationContext().getBean("droitsEtPermissionsBusiness");
			

			//	Récupération de l'année en cours
			java.util.Calendar cal = Calendar.getInstance();
			int anneeEnCours = cal.get(Calendar.YEAR);
			
			//	Suppression des groupes historisés pour l'année -1 an
			droitsEtPermissionsBusiness.supprimerHistoGroupeParAnnee(anneeEnCours -1);
			
			
			//	récupération des entitesIds pour le codeporteur indiqué
			entitesIdListATraiter = droitsEtPermissionsBusiness.getEntiteIdListParPorteur(codePorteurStr);

			//	HISTORISATION DES ANCIENS GROUPES DU PORTEUR
			if (entitesIdListATraiter != null) {
				for (Long entiteIdATraiter : entitesIdListATraiter)	{
					droitsEtPermissionsBusiness.historiserGroupesEntite(entiteIdATraiter, null, anneeEnCours);
				}
			}

			LOGGER.info("FIN BatchBasculeAnnee.main()");

		} catch (Exception e) {
			// Rethrown after logging so the batch exits in error.
			LOGGER.error(e.getMessage());
			throw e;
		}
	}
}
