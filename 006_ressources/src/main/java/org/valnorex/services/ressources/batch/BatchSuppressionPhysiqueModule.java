/*
 * Runs the physical-deletion batch for the resource reservation module. main sets the carrier
 * context from the first argument, stamps a run timestamp, and then calls suppressionPhysique from
 * the parent class. Of the overridden hooks, only supprimeLiensPersonne does work. For one person,
 * it appends their reservations to a per-run CSV audit file and deletes those reservations. It
 * then closes the validation circuit on each resource type and resource where the person is last
 * validator, and clears that validator right. The shared static run timestamp must be set before
 * suppressionPhysique runs, because it names the CSV file.
 */
package org.valnorex.services.ressources.batch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dto.ressources.ReservationSimpleDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;
import org.supercsv.cellprocessor.FmtDate;
import org.supercsv.cellprocessor.constraint.NotNull;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapWriter;
import org.supercsv.io.ICsvMapWriter;
import org.supercsv.prefs.CsvPreference;

public class BatchSuppressionPhysiqueModule extends org.valnorex.socle.api.webdroits.batch.BatchSuppressionPhysiqueModule {

	public static final Logger LOGGER = Logger.getLogger(BatchSuppressionPhysiqueModule.class);
	/**
	 * Run timestamp shared by every person processed in one run; main assigns it before any
	 * deletion, so each call of supprimeLiensPersonne writes to the same CSV file.
	 */
	private static String dateBatchSuppression;
	/**
	 * Day, month, year, hour, minute and second with no separators, giving a 14-digit stamp that
	 * fits in a file name.
	 */
	private static final SimpleDateFormat formater = new SimpleDateFormat("ddMMyyyyHHmmss");

	public static void main(String[] args) throws Exception {
		try {

			/**
			 * On se met dans le contexte du porteur pour les propriétés
			 */
			String codePorteur = args[0];
			// The carrier code selects which configuration, such as the CSV path, is read later;
			// an empty code is only logged and the run goes on without a carrier set.
			if (codePorteur != null && !codePorteur.isEmpty()) {
				PorteurContextHolder.setPorteur(codePorteur);
			} else {
        LOGGER.error("Le porteur doit etre passe en parametre du programme");
      }

			BatchSuppressionPhysiqueModule batchSuppressionPhysiqueModule = new BatchSuppressionPhysiqueModule();
			// Set once, after the carrier and before suppressionPhysique, so all CSV rows of this
			// run land in one file.
			dateBatchSuppression = formater.format(Calendar.getInstance().getTime());
			LOGGER.info("DEBUT : Suppression Physique pour le module Reservation de Materiel, Gestion des ressources.");
			batchSuppressionPhysiqueModule.suppressionPhysique();
			LOGGER.info("FIN : Suppression Physique pour le module Reservation de Materiel, Gestion des ressources.");
		}
		catch (Exception e) {
			// Logged with its stack trace, then rethrown so main ends with the same failure.
			LOGGER.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Hook with no work for this module; the other empty overrides below are the same.
	 */
	@Override
	protected void supprimeEntite(Long entiteIdLg) {
		//Rien à faire pour ce module
	}

	@Override
	protected void denormaliserAuteurContribution(Long personneIdLg) {
		//Rien à faire pour ce module
	}

	/**
	 * Processeurs de cellules CSV
	 */
	private static CellProcessor[] getProcessors() {
		// One processor per header column, in the same order: the first formats a Date as
		// day/month/year, and the other three reject a null value, so a reservation whose resource
		// label is null makes write throw.
		final CellProcessor[] processors = new CellProcessor[]{
				new FmtDate("dd/MM/yyyy"),
				new NotNull(),
				new NotNull(),
				new NotNull()
		};
		return processors;
	}

	/**
	 * en-têtes CSV
	 */
	private static final String[] header = new String[]{
			"Date de suppression",
			"Type de contenu",
			"ID du contenu",
			"Libelle du contenu"
	};

	/**
	 * Lance la suppression effective des liens de la personne avec :
	 * - les réservations
	 * - les droits sur les ressources et types de ressources
	 *
	 * @param personneIdLg personne à supprimer
	 * @throws ServiceFonctionnelleException,ServiceTechniqueException
	 */

	@Override
	protected void supprimeLiensPersonne(Long personneIdLg) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// Any exception in the steps below reaches the catch at the end, which logs it with the
		// person id and does not rethrow it.
		try {

			LOGGER.info("DEBUT : Suppression Physique pour la personne personneIdLg : " + personneIdLg);

			//Récupération du chemin d'enregistrement en lien avec le porteur
			ConfigAppli configAppli = (ConfigAppli) springContext.getBean("configAppli");
			// File name is the configured prefix, a fixed name and the run stamp joined directly,
			// so the configured prefix must end with a path separator to act as a directory.
			String csvSuppressionPhysique =
					configAppli.getProprieteStr("CHEMIN_CSV_SUPPRESSION_PHYSIQUE_RESERVATIONS")
							+ "suppressionPhysiqueReservationMateriel_" + dateBatchSuppression + ".csv";

			/**
			 * Suppression des réservations de la personne
			 */
			ReservationBusiness reservationBusiness = (ReservationBusiness) springContext.getBean("reservationBusiness");
			// Fetched before the CSV is written and before deletion, so the audit rows describe
			// the reservations about to be removed.
			List<ReservationSimpleDto> vListReservationSimpleDtos = reservationBusiness.getReservationDtoByAuteurId(personneIdLg);


			ICsvMapWriter mapWriter = null;

			try {
				// A file left by an earlier person in the same run is opened in append mode and
				// gets no second header; a new file is created and gets the header first.
				boolean csvExist = new File(csvSuppressionPhysique).exists();
				if (csvExist) {
					// UTF-8 writer with the semicolon-separated Excel preference for northern
					// Europe, used for both branches.
					mapWriter = new CsvMapWriter(new OutputStreamWriter(
							new FileOutputStream(csvSuppressionPhysique, true), "UTF-8"),
							CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);
				}
				else {
					mapWriter = new CsvMapWriter(new OutputStreamWriter(
							new FileOutputStream(csvSuppressionPhysique), "UTF-8"),
							CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);
				}

				final CellProcessor[] processors = getProcessors();

				if (!csvExist) {
					mapWriter.writeHeader(header);
				}
				for (ReservationSimpleDto reservationSimpleDto : vListReservationSimpleDtos) {
					final Map<String, Object> userToDelete = new HashMap<String, Object>();
					// Deletion time is taken per row rather than from the run stamp, and FmtDate
					// keeps only its date part.
					userToDelete.put(header[0], Calendar.getInstance().getTime());
					userToDelete.put(header[1], "Réservation");
					userToDelete.put(header[2], Long.toString(reservationSimpleDto.getIdLng()));
					userToDelete.put(header[3], reservationSimpleDto.getRessource().getLibelleStr());
					mapWriter.write(userToDelete, header, processors);
				}
			}
			finally {
				if (mapWriter != null) {
					// Closing in finally flushes the rows and releases the file even when a write
					// throws.
					mapWriter.close();
				}
			}

			// Reached only after the CSV was written and closed without error; a failure while
			// writing skips this deletion and every step after it.
			reservationBusiness.supprimerReservationParAuteurId(personneIdLg);

			/**
			 * suppression des droits sur les ressources / types de ressources
			 */
			RessourcesBusiness ressourcesBusiness = (RessourcesBusiness) springContext.getBean("ressourcesBusiness");
			DroitsBusiness droitsBusiness = (DroitsBusiness) springContext.getBean("droitsBusiness");

			// For each resource type whose last validator is this person, validation is switched
			// off and saved first, then the right is cleared by passing a null user for that type
			// id.
			List<TypeRessourcesDto> typeRessourcesDtoList = ressourcesBusiness.getTypeRessourcesByDernierValidateurId(personneIdLg);
			for (TypeRessourcesDto typeRessourcesDto : typeRessourcesDtoList) {
				LOGGER.debug("Suppression du validateur "
						+ personneIdLg + " sur le type de ressource " +
						typeRessourcesDto.getLibelleStr() + "(" + typeRessourcesDto.getIdLng() + ")");
				// On passe le type a non validant
				typeRessourcesDto.setIsValidationBln(false);
				LOGGER.debug("Fermeture du circuit de validation sur la ressource " +
						typeRessourcesDto.getLibelleStr() + "(" + typeRessourcesDto.getIdLng() + ")");
				ressourcesBusiness.modifierTypeRessource(typeRessourcesDto);
				// On supprimer le dernier validateur en mettant le droit a null
				droitsBusiness.modifierDroitsUtilisateurPourTypeId(null, typeRessourcesDto.getIdLng());
			}
			// Same sequence for individual resources whose last validator is this person.
			List<RessourceDto> ressourcesDtoList = ressourcesBusiness.getRessourcesByDernierValidateurId(personneIdLg);
			for (RessourceDto ressourceDto : ressourcesDtoList) {
				LOGGER.debug("Suppression du validateur "
						+ personneIdLg + " sur la ressource " +
						ressourceDto.getLibelleStr() + "(" + ressourceDto.getIdLng() + ")");
				// On passe la ressource a non validant
				ressourceDto.setValidationBln(false);
				LOGGER.debug("Fermeture du circuit de validation sur la ressource " +
						ressourceDto.getLibelleStr() + "(" + ressourceDto.getIdLng() + ")");
				ressourcesBusiness.modifierRessource(ressourceDto);
				// On supprimer le dernier validateur en mettant le droit a null
				droitsBusiness.modifierDroitsUtilisateurPourRessourceId(null, ressourceDto.getIdLng());
			}
			LOGGER.info("FIN : Suppression Physique pour la personne personneIdLg : " + personneIdLg);
		}
		catch (Exception e) {
			// Failure is logged with the person id and stack trace, and not rethrown.
			LOGGER.error("ERROR : Suppression Physique pour la personne personneIdLg : " + personneIdLg, e);
		}
	}


	/**
	 * @return préfixe d'indexation du service
	 */
	@Override
	protected String getPrefixeIndexation() {
		return null;
	}

	/**
	 * @return NomAppli du service
	 */
	@Override
	protected NomAppliEnum getNomAppliEnum() {
		return NomAppliEnum.WEB_GESTION_RESSOURCES;
	}

	@Override
	protected void denormaliserAuteurMajEntite(Long personneIdLg) {
		//Rien à faire pour ce module
	}

	@Override
	protected void remplacerCreateurEntite(Long nouveauPersonneIdLg, Long entiteId) {
		//Rien à faire pour ce module
	}
}
