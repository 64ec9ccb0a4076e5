/*
 * Command-line batch that runs the shared physical-deletion process for this application and
 * supplies its application-specific hooks. main sets the porteur context from the first argument,
 * opens a timestamped CSV log, then runs the inherited suppressionPhysique, which calls back the
 * overridden hooks; supprimeEntite deletes a site and appends one CSV row for it. The writer and
 * timestamp are static so the hooks, running on the instance, reach the writer that main opened,
 * which means main must open it before suppressionPhysique runs. The other hooks delegate to site,
 * content and page business beans taken from the inherited springContext and log failures instead
 * of propagating them.
 */
package org.valnorex.services.webboticely.batch;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.valnorex.services.webboticely.business.ContenuBusiness;
import org.valnorex.services.webboticely.business.PageBusiness;
import org.valnorex.services.webboticely.business.SiteBusiness;
import org.valnorex.services.webboticely.dto.SiteDto;
import org.valnorex.socle.api.annuaire.util.CsvUtil;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;
import org.supercsv.cellprocessor.FmtDate;
import org.supercsv.cellprocessor.constraint.NotNull;
import org.supercsv.cellprocessor.ift.CellProcessor;

/**
 * Batch de suppression physique de l'application <i>Web Boticely</i>.
 */
public class BatchSuppressionPhysiqueModule extends  org.valnorex.socle.api.webdroits.batch.BatchSuppressionPhysiqueModule {

  public static final Logger LOGGER = Logger.getLogger(BatchSuppressionPhysiqueModule.class);

  /**
   * Shared CSV writer, null until main creates it and used by supprimeEntite for each deleted
   * site.
   */
  private static CsvUtil csvUtil;

  private static String dateBatchSuppression;

  /**
   * Produces a 14-digit stamp of day, month, year, hour, minute and second, used only in the CSV
   * file name.
   */
  private static final SimpleDateFormat formater = new SimpleDateFormat("ddMMyyyyHHmmss");

  /**
   * @param args Paramètres passés au programme.
   * @throws Exception En cas d'erreur.
   */
  public static void main(String[] args) throws Exception {

    try {
      LOGGER.info(" - Debut suppression physique dans Boticely");

      // The first program argument is the porteur code.
      String codePorteur = args[0];

      // Vérification du code porteur
      if (codePorteur == null || codePorteur.isEmpty()) {
        LOGGER.error("Le porteur doit etre passe en parametre du programme");
        return;
      }
      // Set before any bean is used so that porteur-dependent business calls run in this porteur's
      // context.
      PorteurContextHolder.setPorteur(codePorteur);

      BatchSuppressionPhysiqueModule batchSuppressionPhysiqueModule = new BatchSuppressionPhysiqueModule();

      // The instance is built first because springContext is an inherited instance field; its
      // configAppli bean supplies the output directory.
      ConfigAppli configAppli = (ConfigAppli) batchSuppressionPhysiqueModule.springContext.getBean("configAppli");

      dateBatchSuppression = formater.format(java.util.Calendar.getInstance().getTime());

      // The file name is appended with no separator, so the property must end with one for the
      // file to land inside that directory, giving a name such as suppressionPhysiqueBoticely_
      // followed by the 14-digit stamp and .csv.
      String nomCompletFichierCsv = configAppli.getProprieteStr("CHEMIN_CSV_SUPPRESSION_PHYSIQUE_BOTICELY") + "suppressionPhysiqueBoticely_" + dateBatchSuppression +".csv";


      // Columns and processors pair by position: the deletion date is written as dd/MM/yyyy and
      // the other three columns must not be null, which is why a missing site title is replaced by
      // an empty string before writing.
      csvUtil = new CsvUtil(nomCompletFichierCsv, new String[] { "Date de suppression", "Type de contenu", "ID du contenu", "Libelle du contenu"}, new CellProcessor[] {new FmtDate("dd/MM/yyyy"), new NotNull(), new NotNull(), new NotNull()});

      csvUtil.writeHeader();

      // Inherited driver that decides what to delete and calls the hooks below; supprimeEntite
      // writes its rows through csvUtil while this call runs.
      batchSuppressionPhysiqueModule.suppressionPhysique();

      // Reached only when suppressionPhysique returns normally; any exception skips it, is logged
      // with its stack trace and rethrown to the caller.
      csvUtil.closeWriter();
      LOGGER.info(" - Fin suppression physique dans Boticely");
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw e;
    }
  }

  @Override
  protected void supprimeEntite(Long entiteIdLg) {
    try {
      SiteBusiness siteBusiness = (SiteBusiness) springContext.getBean("siteBusiness");
      Map<String, Object> websiteToSave = new HashMap<String, Object>();
      websiteToSave.put(csvUtil.getHeader()[0], java.util.Calendar.getInstance().getTime());
      websiteToSave.put(csvUtil.getHeader()[1], "Site Web");
      websiteToSave.put(csvUtil.getHeader()[2], entiteIdLg);

      SiteDto site = siteBusiness.getSiteDto(entiteIdLg);
      String titreSite = site.getTitreStr();
      if(titreSite == null){
        titreSite = "";
      }
      websiteToSave.put(csvUtil.getHeader()[3], titreSite);

      siteBusiness.supprimerSite(entiteIdLg, "/web-boticely", "");
      // A failure to write the row is logged and does not undo the site deletion, which has
      // already happened.
      try {
        csvUtil.write(websiteToSave);
      } catch (IOException e) {
        csvUtil.closeWriter();
        LOGGER.error("Erreur lors de l'écriture du site " + entiteIdLg, e);
      }
    } catch (ServiceFonctionnelleException stEx) {
      LOGGER.error("Erreur fonctionnelle lors de la suppression d'une entité", stEx);
    } catch (ServiceTechniqueException stEx) {
      LOGGER.error("Erreur technique lors de la suppression d'une entité", stEx);
    }
  }

  @Override
  protected void supprimeLiensPersonne(Long personneIdLg) throws ServiceFonctionnelleException, ServiceTechniqueException {
    try {
      LOGGER.info("Suppression des liens pour la personne uid="+personneIdLg);
      super.supprimeLiensPersonne(personneIdLg);
      LOGGER.info("OK pour la suppression des liens de la personne uid="+personneIdLg);
    }catch(Throwable t){
      LOGGER.error("ERREUR lors de la suppression des liens pour la personne uid="+personneIdLg,t);
    }

  }

  @Override
  protected void remplacerCreateurEntite(Long nouveauCreateurIdLg, Long siteIdLg) {
    try {
      SiteBusiness siteBusiness = (SiteBusiness) springContext.getBean("siteBusiness");
      siteBusiness.remplacerCreateurSite(nouveauCreateurIdLg, siteIdLg);
    } catch (ServiceFonctionnelleException stEx) {
      LOGGER.error("Erreur fonctionnelle lors de la suppression d'une entité", stEx);
    } catch (ServiceTechniqueException stEx) {
      LOGGER.error("Erreur technique lors de la suppression d'une entité", stEx);
    }
  }

  @Override
  protected void denormaliserAuteurMajEntite(Long personneIdLg) {
    try {
      SiteBusiness siteBusiness = (SiteBusiness) springContext.getBean("siteBusiness");
      siteBusiness.denormaliserAuteurSite(personneIdLg);
    } catch (ServiceFonctionnelleException stEx) {
      LOGGER.error("Erreur fonctionnelle lors de la suppression d'une entité", stEx);
    } catch (ServiceTechniqueException stEx) {
      LOGGER.error("Erreur technique lors de la suppression d'une entité", stEx);
    }
  }

  @Override
  protected void denormaliserAuteurContribution(Long personneIdLg) {
    // Content contributions are processed before page contributions, so an exception from the
    // content call skips the page call for that person.
    try {
      ContenuBusiness contenuBusiness = (ContenuBusiness) springContext.getBean("contenuBusiness");
      contenuBusiness.denormaliserAuteurContributionContenu(personneIdLg);
      PageBusiness pageBusiness = (PageBusiness) springContext.getBean("pageBusiness");
      pageBusiness.denormaliserAuteurContributionPage(personneIdLg);
    } catch (ServiceFonctionnelleException stEx) {
      LOGGER.error("Erreur fonctionnelle lors de la suppression d'une entité", stEx);
    } catch (ServiceTechniqueException stEx) {
      LOGGER.error("Erreur technique lors de la suppression d'une entité", stEx);
    }
  }

  @Override
  protected String getPrefixeIndexation() {
    return null;
  }

  @Override
  protected NomAppliEnum getNomAppliEnum() {
    return NomAppliEnum.WEB_BOTICELY;
  }
}
