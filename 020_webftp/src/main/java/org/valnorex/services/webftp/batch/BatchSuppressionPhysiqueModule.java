/*
 * Command-line batch for the WEB_FTP application. main takes the porteur code from the first
 * argument and runs the inherited suppressionPhysique on a new instance. This subclass supplies a
 * per-person step that deletes the person's stored FTP connection data through the
 * parametrageFtpBusiness bean. Its entity, author and creator hooks are empty.
 */
package org.valnorex.services.webftp.batch;

import org.valnorex.services.webftp.business.ParametrageFtpBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

public class BatchSuppressionPhysiqueModule extends org.valnorex.socle.api.webdroits.batch.BatchSuppressionPhysiqueModule {

    public static final Logger LOGGER = Logger.getLogger(BatchSuppressionPhysiqueModule.class);

    public static void main(String args[]) throws Exception {
        try {
            // The porteur code is the first argument. With no arguments this line throws, and the
            // catch below logs and rethrows the exception.
            String codePorteur = args[0];
            // A null or empty code only logs an error; the run then continues without a porteur
            // being set.
            if (codePorteur == null || codePorteur.isEmpty()) {
                LOGGER.error("Le porteur doit etre passe en parametre du programme");
            } else {
                PorteurContextHolder.setPorteur(codePorteur);
            }
            LOGGER.info(" - Debut suppression physique dans FTP");
            BatchSuppressionPhysiqueModule batchSuppressionPhysiqueModule = new BatchSuppressionPhysiqueModule();
            // Runs the inherited suppressionPhysique on a fresh instance, after the porteur
            // context has been set above.
            batchSuppressionPhysiqueModule.suppressionPhysique();
            LOGGER.info(" - Fin suppression physique dans FTP");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            // Rethrown after logging, so main ends with the exception rather than returning
            // normally.
            throw e;
        }
    }

    protected void supprimeLiensPersonne(Long personneIdLg)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {
            LOGGER.info("Suppression des liens pour la personne uid=" + personneIdLg);
            // The business bean is looked up by name from the inherited springContext on every
            // call.
            ParametrageFtpBusiness ftpBusiness = (ParametrageFtpBusiness) springContext.getBean("parametrageFtpBusiness");
            ftpBusiness.supprimerInfosConnexionUtiliParUtiliId(personneIdLg);
            LOGGER.info("OK pour la suppression des liens de la personne uid=" + personneIdLg);
        } catch (Throwable t) {
            LOGGER.error("ERREUR lors de la suppression des liens pour la personne uid=" + personneIdLg, t);
        }
    }

    @Override
    protected void supprimeEntite(Long entiteIdLg) {

    }

    @Override
    protected void denormaliserAuteurContribution(Long personneIdLg) {

    }

    @Override
    protected String getPrefixeIndexation() {
        return null;
    }

    /**
     * Gives the same WEB_FTP value as the webftp access interceptor.
     */
    @Override
    protected NomAppliEnum getNomAppliEnum() {
        return NomAppliEnum.WEB_FTP;
    }

    @Override
    protected void denormaliserAuteurMajEntite(Long personneIdLg) {
    }

    @Override
    protected void remplacerCreateurEntite(Long nouveauPersonneIdLg, Long entiteId) {
    }
}
