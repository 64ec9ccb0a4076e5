/*
 * Command-line entry point that runs the inherited physical-deletion batch for the Mon compte
 * module, under the porteur given as first argument. The entity, contribution and indexing hooks
 * are empty or return null. The only module-specific cleanup is deleting a person's stored photo
 * file in supprimeLiensPersonne.
 */
package org.valnorex.services.moncompte.batch;

import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Suppression physiques des modèles en attente de suppression dans le module
 * mon compte.
 */
public class BatchSuppressionPhysiqueModule
    extends
      org.valnorex.socle.api.webdroits.batch.BatchSuppressionPhysiqueModule {

  public static final Logger LOGGER = Logger
                                        .getLogger(BatchSuppressionPhysiqueModule.class);

  public static void main(String[] args) throws Exception {

    try {

      LOGGER.info(" - Debut suppression physique dans Mon compte");

      // args[0] is read without a length check, so starting with no argument throws
      // ArrayIndexOutOfBoundsException, which the catch below logs and rethrows.
      String codePorteur = args[0];
      if (codePorteur != null && !codePorteur.isEmpty()) {
        PorteurContextHolder.setPorteur(codePorteur);
      } else {
        // A missing or empty porteur is only logged, and execution still goes on to run the batch.
        LOGGER.error("Le porteur doit etre passe en parametre du programme");
      }

      // lancer le batch du module
      BatchSuppressionPhysiqueModule batchSuppressionPhysiqueModule = new BatchSuppressionPhysiqueModule();
      batchSuppressionPhysiqueModule.suppressionPhysique();

      LOGGER.info(" - Fin suppression physique dans Mon compte");

    } catch (Exception e) {
      // Each failure is logged with its stack trace and then rethrown, so main ends with the
      // exception.
      LOGGER.error(e.getMessage(), e);
      throw e;
    }
  }

  /**
   * Null pour ne pas faire d'indexation
   */
  @Override
  protected String getPrefixeIndexation() {
    return null;
  }
  
  /**
   * Nom court de l'appli
   */
  @Override
  protected NomAppliEnum getNomAppliEnum() {
    return NomAppliEnum.WEB_MONCOMPTE;
  }

  @Override
  protected void supprimeEntite(Long entiteIdLg) {
    // Pas d'entite ici
  }
  
  @Override
  protected void denormaliserAuteurContribution(Long personneIdLg) {
    // Pas de contribution ici
  }
  
  @Override
  protected void denormaliserAuteurMajEntite(Long personneIdLg) {
    // Pas d'entite ici
    
  }
  
  @Override
  protected void remplacerCreateurEntite(Long nouveauPersonneIdLg, Long entiteId) {
    // Pas d'entite ici
  }
  
  @Override
  protected void supprimeLiensPersonne(Long personneIdLg)
      throws ServiceFonctionnelleException,
        ServiceTechniqueException {

    LOGGER.info("Suppression des liens pour la personne uid="
                + personneIdLg);
    // Any Throwable is caught and logged, so a failed photo deletion never interrupts the batch.
    // The closing success message is logged even after an error.
    try {
      // Both beans are looked up from the inherited springContext on every call instead of being
      // injected.
      FichiersBusiness fichiersBusiness = (FichiersBusiness)springContext.getBean("fichiersBusiness");
      PersonneBusiness personneBusinness = (PersonneBusiness)springContext.getBean("personneBusiness");
      // The second argument is passed as null. A null person or a null or empty photo name leaves
      // nothing to delete.
      PersonneDto personneDto = personneBusinness.getPersonneDto(personneIdLg, null);
      if (personneDto != null) {
        if (personneDto.getPhoto()!= null && !personneDto.getPhoto().isEmpty()) {
          fichiersBusiness.supprimeFichier(personneIdLg, personneDto.getPhoto());
        }
      }
    } catch (Throwable t) {
      LOGGER.error("ERREUR lors de la suppression des liens pour la personne uid="
                   + personneIdLg, t);
    }
    LOGGER.info("OK pour la suppression des liens de la personne uid="
                + personneIdLg);

  }
}
