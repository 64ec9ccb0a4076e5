/*
 * Struts action that chooses an establishment for the connected user, shows how many people are
 * connected there, and streams four JFreeChart PNG charts straight into the servlet response.
 * afficherStatistiquesInit selects the first establishment returned for the user and counts the
 * connected people. afficherStatistiquesFin refreshes the name and the count for whatever
 * currentEtablissementId holds when it runs. Three chart methods read that same field; the
 * palmares chart covers every establishment of the porter. Each chart method fetches
 * StatistiquesBusiness results, fills a dataset, styles the plot, writes the image and returns
 * null, so no view follows the bytes; failures map to INPUT or ERROR.
 */
package org.valnorex.services.statistiques.actions.statistiques;

import com.opensymphony.xwork2.validator.annotations.Validation;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Month;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.valnorex.services.statistiques.actions.reference.Action;
import org.valnorex.services.statistiques.business.StatistiquesBusiness;
import org.valnorex.services.statistiques.dto.StatistiquesDto;
import org.valnorex.services.statistiques.utils.ConstantesStatistiques;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * Action de la page généraliste statistiques
 * 
 */
@Validation
@ConversationSupport(value = { "index" })
public class StatistiquesAction
    extends
      Action {
  
  private static final long serialVersionUID = 202083275952025228L;
  private static final Logger LOGGER = Logger
      .getLogger(StatistiquesAction.class);

  /* Attributs **************************************************************/
  // Etablissements de l'utilisateur connecte
  private List<EtablissementDto> listEtablissement = new ArrayList<EtablissementDto>();
  
  // Etablissement sur lequel sont faites les recherches
  private Long currentEtablissementId;
  
  // Nom de l'etablissement sur lequel sont faites les recherches
  private String currentNomEtab;
  
  // Nombre d'utilisateurs connectes a l'ENT sur l'etablissement courant
  private int nbUtilisateursConnectes;

  // Business service statistiques
  private StatistiquesBusiness statistiquesBusiness;
  // Used only to list the establishments the connected user has rights on, in
  // afficherStatistiquesInit; injected through its setter like the other business services.
  private DroitGroupePortailBusiness droitGroupePortailBusiness;
  // Loads the connected person so afficherStatistiquesInit can test invitee and parent profiles.
  private PersonnePortailBusiness personnePortailBusiness;
  // Resolves establishment names and communes for afficherStatistiquesFin and the palmares chart.
  private EtablissementPortailBusiness etablissementPortailBusiness;


  /* Methodes publiques **************************************************************/
  /**
   * Initialisation de la page : choix de l'etablissement courant et
   * calcul du nombre d'utilisateurs connectes
   */
  public String afficherStatistiquesInit() {
    try {
      // The person is only dereferenced when the list holds more than one establishment, because
      // the size check short-circuits first; a null person in that case raises an exception that
      // ends in ERROR.
      PersonneDto personneDto = personnePortailBusiness.getPersonneDto(
          UtilisateurUtils.getUtilisateurConnecteId(),
          UtilisateurUtils.getCodePorteurConnecte());
      // On récupère les établissements
      listEtablissement = droitGroupePortailBusiness
          .getEtablissementDtoListParUtilisateurId(
              UtilisateurUtils.getUtilisateurConnecteId(),
              UtilisateurUtils.getUtilisateurConnecteType(),
              UtilisateurUtils.getCodePorteurConnecte());

      // No establishment means INPUT with no action error added, and currentEtablissementId keeps
      // whatever value it had.
      if ((listEtablissement == null) || (listEtablissement.size() == 0)) {
        return INPUT;
      } else if ((listEtablissement.size() == 1)
          || personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_INVITE)
          || personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT)
          || "CD".equals(UtilisateurUtils.getUtilisateurConnecteType())) {
        // For a single establishment, an invitee or parent profile, or the connected-user type
        // "CD", the first establishment of the returned list becomes current.
        currentEtablissementId = listEtablissement.get(0).getEtablissementId();
        currentNomEtab = listEtablissement.get(0).getNomCourant();
      } else if (listEtablissement.size() != 0) {
        // Every other user with several establishments also starts on the first one. The size test
        // always holds here, because the empty case has already returned.
        currentEtablissementId = listEtablissement.get(0).getEtablissementId();
        currentNomEtab = listEtablissement.get(0).getNomCourant();
      }

      // The count is taken for the establishment just selected, so it must come after the
      // selection above.
      setNbUtilisateursConnectes(statistiquesBusiness
          .getNombrePersonnesConnectees(
              UtilisateurUtils.getCodePorteurConnecte(),
              currentEtablissementId));
    } catch (ServiceFonctionnelleException sfe) {
      // A functional error is logged at info level and surfaced to the page as an action error;
      // the method returns INPUT.
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    } catch (ServiceTechniqueException ste) {
      // A technical error is logged without its stack trace and gives ERROR with no message for
      // the user.
      LOGGER.error(ste.getMessage());
      return ERROR;
    } catch (Exception e) {
      // Any other failure, such as a null person or establishment, is logged with its stack trace.
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
    return SUCCESS;
  }
  
  
  /**
   * Mise a jour du nom et du nombre d'utilisateurs connectes pour
   * l'etablissement selectionne
   */
 public String afficherStatistiquesFin() {
   try {
     // Relies on currentEtablissementId having been set before the call. Every exception,
     // including functional ones, ends in ERROR without an action error, unlike the init method.
     currentNomEtab = etablissementPortailBusiness
         .getEtablissementDto(currentEtablissementId).getNomCourant();

     // The count is recomputed for the new establishment, so the name and the count stay
     // consistent.
     setNbUtilisateursConnectes(statistiquesBusiness
         .getNombrePersonnesConnectees(
             UtilisateurUtils.getCodePorteurConnecte(),
             currentEtablissementId));
   } catch (Exception e) {
     LOGGER.error(e.getMessage(), e);
     return ERROR;
   }
   return SUCCESS;
 }

  /**
   * Generation du graphe de fréquentation de l'établissement sélectionné
   * @return
   */
  public String genererGrapheFrequentation() {
    try {
      // The PNG goes directly into the response body rather than through a Struts result, which is
      // why a successful call returns null.
      OutputStream out = new BufferedOutputStream(ServletActionContext
          .getResponse().getOutputStream());
      // Recuperation de la liste de frequentation
      List<StatistiquesDto> listFrequentation = statistiquesBusiness
          .calculerFrequentationEtablissementParMois(UtilisateurUtils
              .getCodePorteurConnecte(), currentEtablissementId, new Date());
      // Recuperation de la liste de stats concernant les moyennes et le valeurs relevees par mois
      List<StatistiquesDto> listMoyenne = statistiquesBusiness
          .calculerFrequentationEtablissementParMois(UtilisateurUtils
              .getCodePorteurConnecte(), new Long(0), new Date());

      // Each DTO becomes one bar. The row key is the localized series label and the column key is
      // the Month of getMois, so two DTOs falling in the same month and year leave only the later
      // value.
      DefaultCategoryDataset frequentationDataSet = new DefaultCategoryDataset();
      for (StatistiquesDto frequentation : listFrequentation) {
        frequentationDataSet.setValue(frequentation.getValeur(),
            getText("libelle.courbe.frequentation"), new Month(frequentation
                .getMois()));
      }

      // A separate row key gives the averages their own legend entry. Their months join the same
      // category axis as the bars when the plot merges the datasets.
      DefaultCategoryDataset moyenneDataSet = new DefaultCategoryDataset();
      for (StatistiquesDto moyenne : listMoyenne) {
        moyenneDataSet.setValue(moyenne.getValeur(), getText("libelle.courbe.moyenne"), new Month(
            moyenne.getMois()));
      }

    // Creation de la courbe montrant les moyennes
      CategoryItemRenderer ligneRenderer = new LineAndShapeRenderer();
      ligneRenderer.setSeriesOutlinePaint(1, ConstantesStatistiques.COULEUR_BLEU_VALNOREX);


      // Dataset 0 holds the visits. The flags enable the legend and disable tooltips and URLs, as
      // the output is a static image.
      JFreeChart frequentationGraphe = ChartFactory.createBarChart(
          getText("titre.graphe.presentation"),
          getText("libelle.axe.vide"), getText("libelle.axey.frequentation"), frequentationDataSet,
          PlotOrientation.VERTICAL, true, false, false);

      // createBarChart always builds a CategoryPlot whose renderer 0 is a BarRenderer, so both
      // casts hold.
      CategoryPlot plot = (CategoryPlot) frequentationGraphe.getPlot();
      // Modification de la methode de graphisme des barres
      ((BarRenderer) plot.getRenderer(0)).setBarPainter(
          new StandardBarPainter());
      // plot.getRenderer() is renderer 0, the bar renderer configured just above; it draws series
      // 0 outlines in red.
      plot.getRenderer().setSeriesOutlinePaint(0,
          ConstantesStatistiques.COULEUR_ROUGE_VALNOREX);

     // The averages are added as dataset 1 with the line renderer. No second range axis is mapped,
     // so they share the bars' scale.
     plot.setDataset(1, moyenneDataSet);
     plot.setRenderer(1, ligneRenderer);
      // FORWARD draws dataset 0 before dataset 1, so the average line is painted over the bars
      // instead of being hidden behind them.
      plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
      // Modification de la position des labels
      plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
      // White background and outline with black horizontal gridlines; the same styling recurs in
      // every chart below.
      plot.setBackgroundPaint(Color.white);
      plot.setRangeGridlinePaint(Color.black);
      plot.setOutlinePaint(Color.white);
      // Modification de la legende
      LegendTitle legende = frequentationGraphe.getLegend();
      // A border of zero on all four sides removes the legend frame.
      legende.setFrame(new BlockBorder(0, 0, 0, 0));
      // Margins are given as top, left, bottom, right: 5, 10, 10 and 1 pixels.
      legende.setMargin(5, 10, 10, 1);
      legende.setItemFont(ConstantesStatistiques.POLICE_LEGENDE);
      legende.setItemLabelPadding(new RectangleInsets(5, 5, 5, 1));

      // Modification du titre
      TextTitle titre = frequentationGraphe.getTitle();
      titre.setFont(ConstantesStatistiques.POLICE_TITRE);
      titre.setMargin(10, 1, 10, 1);
      titre.setPaint(ConstantesStatistiques.COULEUR_TITRE_BLEU);

      // Rendered at 480 by 400 pixels, the size shared by the bar charts.
      ChartUtilities.writeChartAsPNG(out, frequentationGraphe,
          480,
          400);
      // The stream is buffered, so without this flush the tail of the PNG could stay unsent.
      out.flush();

    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ERROR;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
    // A null result tells Struts that the response is complete, so no page is rendered after the
    // image.
    return null;
  }


  /**
   * Generation du graphe utilisateur de l'établissement sélectionné
   * @return
   */
  public String genererGrapheUtilisateur() {
    try {
      OutputStream out = new BufferedOutputStream(ServletActionContext.getResponse().getOutputStream());
      // Connected users per profile for the current establishment, up to now.
      List<StatistiquesDto> listeUtilisateurs = statistiquesBusiness
          .calculerUtilisateursParProfil(UtilisateurUtils.getCodePorteurConnecte(), currentEtablissementId,
              new Date());

      // Profile codes are matched case-insensitively and mapped to localized section labels.
      // Unmatched profiles are dropped, and a repeated profile replaces the earlier value under
      // the same key.
      DefaultPieDataset utilisateursDataSet = new DefaultPieDataset();
      for (StatistiquesDto utilisateurStat : listeUtilisateurs) {
         if ("ELEVE"
            .equalsIgnoreCase(utilisateurStat.getProfil())) {
           utilisateursDataSet.setValue(getText("label.eleves"), utilisateurStat.getValeur());
         }
         if ("ENSEIGNANT"
            .equalsIgnoreCase(utilisateurStat.getProfil())) {
           utilisateursDataSet.setValue(getText("label.enseignants"), utilisateurStat.getValeur());
         }
         if ("PERSONNE_REL_ELEVE"
            .equalsIgnoreCase(utilisateurStat.getProfil())) {
           utilisateursDataSet.setValue(getText("label.parents"), utilisateurStat.getValeur());
         } 
         if ("PERSONNEL_NON_ENSEIGNANT"
            .equalsIgnoreCase(utilisateurStat.getProfil())) {
           utilisateursDataSet.setValue(getText("label.personnels"), utilisateurStat.getValeur());
         }
       
        if ("INVITE".equalsIgnoreCase(utilisateurStat
            .getProfil())) {
          utilisateursDataSet.setValue(getText("label.autres"), utilisateurStat.getValeur());
        }
      }
      // The 3D pie chart's plot extends PiePlot, so the cast below holds.
      JFreeChart utilisateurGraphe = ChartFactory.createPieChart3D(getText("titre.graphe.utilisateurs"),
          utilisateursDataSet, true, false, false
         );

      PiePlot plot = (PiePlot) utilisateurGraphe.getPlot();
      // Only the pupils section gets a fixed colour; the other sections use the default palette.
      plot.setSectionPaint(getText("label.eleves"),
          ConstantesStatistiques.COULEUR_BLEU_VALNOREX);

      plot.setCircular(true);
      plot.setBackgroundPaint(Color.white);
      plot.setOutlinePaint(Color.white);
      // {2} is the section percentage and {1} its value. For example, 30 pupils out of 120 users
      // is labelled "25% (30)".
      plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{2} ({1})"));
      // Shown instead of a pie when no profile matched, for example for an establishment with no
      // recognized profiles.
      plot.setNoDataMessage(getText("message.noData"));

      // Modification de la legende
      LegendTitle legende = utilisateurGraphe.getLegend();
      legende.setFrame(new BlockBorder(0, 0, 0, 0));
      legende.setMargin(5, 10, 10, 1);
      legende.setItemFont(ConstantesStatistiques.POLICE_LEGENDE);
      legende.setItemLabelPadding(new RectangleInsets(5, 5, 5, 1));


      // Modification du titre
      TextTitle titre = utilisateurGraphe.getTitle();
      titre.setFont(ConstantesStatistiques.POLICE_TITRE);
      titre.setMargin(10, 1, 10, 1);
      titre.setPaint(ConstantesStatistiques.COULEUR_TITRE_BLEU);

      // The pie is rendered square, at 400 by 400, so the circular plot is not squeezed.
      ChartUtilities.writeChartAsPNG(out, utilisateurGraphe,
          400,
          400);
      out.flush();

    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ERROR;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
    return null;
  }


  /**
   * Generation du graphe palmares de frequentation par etablissement
   * @return
   */
  public String genererGrapheEtablissements() {
    try {
      OutputStream out = new BufferedOutputStream(ServletActionContext.getResponse().getOutputStream());
      // Ranks visits across the porter's establishments and does not read currentEtablissementId.
      List<StatistiquesDto> listePalmares = statistiquesBusiness.calculerPalmaresVisitesParEtablissement(
          UtilisateurUtils.getCodePorteurConnecte(), new Date());

      DefaultCategoryDataset palmaresDataSet = new DefaultCategoryDataset();
      for (StatistiquesDto palmares : listePalmares) {
        // Each entry triggers two establishment lookups plus a commune lookup to get the town
        // name.
        String villeEtab = etablissementPortailBusiness.getCommuneDtoParId(
            etablissementPortailBusiness
            .getEtablissementDto(palmares.getIdEtablissement())
            .getCommuneDto().getId()).getLibelle();
        // The series key is the name, a newline and then the town. Two entries with an identical
        // name and town collapse into one bar holding the later value.
        String nomEtab = etablissementPortailBusiness.getEtablissementDto(
            palmares.getIdEtablissement()).getNomCourant() + "\n";
        nomEtab = nomEtab.concat(villeEtab);
          // A single empty column key puts every establishment in one category as its own series.
          // Each one therefore gets a distinct colour and a legend entry, rather than an axis
          // label.
          palmaresDataSet.setValue(palmares.getValeur(), nomEtab, "");
        }
        JFreeChart palmaresGraphe = ChartFactory.createBarChart3D(
            getText("titre.graphe.palmares"), getText("libelle.axe.vide"), getText("libelle.axey.palmares"),
            palmaresDataSet, PlotOrientation.HORIZONTAL, true, false, false);

        // Modification de l'apparence du graphe
        CategoryPlot plot = palmaresGraphe.getCategoryPlot();
        // Ten fixed colours cover series 0 to 9. From the eleventh establishment on, the renderer
        // falls back to its default colours.
        CategoryItemRenderer renderer = plot.getRenderer();
        // Redefinition de la palette de couleurs adaptees au graphe
        renderer.setSeriesPaint(0, ConstantesStatistiques.COULEUR_ROUGE_VALNOREX);
        renderer.setSeriesPaint(1, ConstantesStatistiques.COULEUR_BLEU_VALNOREX);
        renderer.setSeriesPaint(2, ConstantesStatistiques.COULEUR_VERT_KAKI);
        renderer.setSeriesPaint(3, ConstantesStatistiques.COULEUR_ORANGE);
        renderer.setSeriesPaint(4, ConstantesStatistiques.COULEUR_JAUNE);
        renderer.setSeriesPaint(5, ConstantesStatistiques.COULEUR_BLEU_CLAIR);
        renderer.setSeriesPaint(6, ConstantesStatistiques.COULEUR_ROSE_FONCE);
        renderer.setSeriesPaint(7, ConstantesStatistiques.COULEUR_GRIS);
        renderer.setSeriesPaint(8, ConstantesStatistiques.COULEUR_ROSE);
        renderer.setSeriesPaint(9, ConstantesStatistiques.COULEUR_VERT_PALE);
        plot.setBackgroundPaint(Color.white);
        // With the horizontal orientation, this puts the value axis along the bottom.
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
        plot.setRangeGridlinePaint(Color.BLACK);
        plot.setOutlinePaint(Color.white);
        // Modification de la police des legendes de l'axe des valeurs
        plot.getRangeAxis().setLabelFont(ConstantesStatistiques.POLICE_LIBELLE_AXE_PALMARES);

        // Modification de la position de la legende et de la police d'affichage
        LegendTitle legende = palmaresGraphe.getLegend();
        // The legend carries the establishment names, so it sits on the left and is left-aligned;
        // a bottom margin of 55 lifts it above the lower edge.
        legende.setPosition(RectangleEdge.LEFT);
        legende.setFrame(new BlockBorder(0, 0, 0, 0));
        legende.setMargin(1, 15, 55, 1);
        legende.setItemFont(ConstantesStatistiques.POLICE_LEGENDE);
        legende.setHorizontalAlignment(HorizontalAlignment.LEFT);
        legende.setItemLabelPadding(new RectangleInsets(4, 10, 0, 1));

        // Modification du titre
        TextTitle titre = palmaresGraphe.getTitle();
        titre.setFont(ConstantesStatistiques.POLICE_TITRE);
        titre.setMargin(10, 1, 10, 1);
        titre.setPaint(ConstantesStatistiques.COULEUR_TITRE_BLEU);

        ChartUtilities.writeChartAsPNG(out, palmaresGraphe,
            480, 400);
        out.flush();

      } catch (ServiceFonctionnelleException sfe) {
        LOGGER.info(sfe.getMessage());
        addActionError(sfe.getMessage());
        return INPUT;
      } catch (ServiceTechniqueException ste) {
        LOGGER.error(ste.getMessage());
        return ERROR;
      } catch (Exception e) {
        LOGGER.error(e.getMessage(), e);
        return ERROR;
      }
      return null;
    }

  /**
   * Generation du graphe de comportement vis-a-vis des services proposes par
   * l'ENT pour l'etablissement choisi
   * 
   * @return
   */
  public String genererGrapheServices() {
    try {
      OutputStream out = new BufferedOutputStream(ServletActionContext
          .getResponse().getOutputStream());
      // Service usage for the current establishment. Unlike the other queries, it takes no
      // reference date.
      List<StatistiquesDto> listeServices = statistiquesBusiness
          .calculerUtilisationServices(UtilisateurUtils
              .getCodePorteurConnecte(), currentEtablissementId);

      // Recognized service codes map to localized series in one empty category, as in the palmares
      // chart. Unknown codes are dropped, and a repeated code keeps the later value.
      DefaultCategoryDataset servicesDataSet = new DefaultCategoryDataset();
      for (StatistiquesDto serviceStat : listeServices) {
        if ("CDT".equalsIgnoreCase(serviceStat.getService())) {
          servicesDataSet.setValue(serviceStat.getValeur(),
              getText("label.cdt"), "");
        }

        if ("EMAIL".equalsIgnoreCase(serviceStat.getService())) {
          servicesDataSet.setValue(serviceStat.getValeur(),
              getText("label.messagerie"), "");
        }

        if ("ACTUALITES".equalsIgnoreCase(serviceStat.getService())) {
          servicesDataSet.setValue(serviceStat.getValeur(),
              getText("label.actualites"), "");
        }

        if ("BILLETS".equalsIgnoreCase(serviceStat.getService())) {
          servicesDataSet.setValue(serviceStat.getValeur(),
              getText("label.billets"), "");
        }
        if ("MESSAGES".equalsIgnoreCase(serviceStat.getService())) {
          servicesDataSet.setValue(serviceStat.getValeur(),
              getText("label.messages"), "");
        }
      }
      JFreeChart servicesGraphe = ChartFactory.createBarChart3D(
          getText("titre.graphe.services"), getText("libelle.axe.vide"),
          getText("libelle.axe.vide"), servicesDataSet,
          PlotOrientation.VERTICAL, true, false, false);

      // Modification de l'apparence du graphe
      CategoryPlot plot = servicesGraphe.getCategoryPlot();
      CategoryItemRenderer renderer = plot.getRenderer();
      // Redefinition de la palette de couleurs adaptees au graphe
      renderer.setSeriesPaint(0, ConstantesStatistiques.COULEUR_ROUGE_VALNOREX);
      renderer.setSeriesPaint(1, ConstantesStatistiques.COULEUR_BLEU_VALNOREX);
      renderer.setSeriesPaint(2, ConstantesStatistiques.COULEUR_VERT_KAKI);
      plot.setBackgroundPaint(Color.white);
      plot.setRangeGridlinePaint(Color.black);
      plot.setOutlinePaint(Color.white);
      // Whole-number tick units keep the value axis from showing fractional steps for what are
      // counts.
      plot.getRangeAxis().setStandardTickUnits(
          NumberAxis.createIntegerTickUnits());

      // Modification de la position de la legende
      LegendTitle legende = servicesGraphe.getLegend();
      // The legend on the right names the services, since the single category has an empty label.
      legende.setPosition(RectangleEdge.RIGHT);
      legende.setFrame(new BlockBorder(0, 0, 0, 0));

      // Modification du titre
      TextTitle titre = servicesGraphe.getTitle();
      titre.setFont(ConstantesStatistiques.POLICE_TITRE);
      titre.setMargin(10, 1, 10, 1);
      titre.setPaint(ConstantesStatistiques.COULEUR_TITRE_BLEU);

      ChartUtilities.writeChartAsPNG(out, servicesGraphe,
          480, 400);
      out.flush();

    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ERROR;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
    return null;
  }
  
  
  public StatistiquesBusiness getStatistiquesBusiness() {
    return statistiquesBusiness;
  }
  
  public void setStatistiquesBusiness(StatistiquesBusiness statistiquesBusiness) {
    this.statistiquesBusiness = statistiquesBusiness;
  }

  public List<EtablissementDto> getListEtablissement() {
    return listEtablissement;
  }

  public void setListEtablissement(List<EtablissementDto> listEtablissement) {
    this.listEtablissement = listEtablissement;
  }

  public DroitGroupePortailBusiness getDroitGroupePortailBusiness() {
    return droitGroupePortailBusiness;
  }

  public void setDroitGroupePortailBusiness(
      DroitGroupePortailBusiness droitGroupePortailBusiness) {
    this.droitGroupePortailBusiness = droitGroupePortailBusiness;
  }

  public Long getCurrentEtablissementId() {
    return currentEtablissementId;
  }

  // Public setter through which an establishment chosen outside the action reaches
  // afficherStatistiquesFin and the chart methods.
  public void setCurrentEtablissementId(Long currentEtablissementId) {
    this.currentEtablissementId = currentEtablissementId;
  }

  public PersonnePortailBusiness getPersonnePortailBusiness() {
    return personnePortailBusiness;
  }

  public void setPersonnePortailBusiness(
      PersonnePortailBusiness personnePortailBusiness) {
    this.personnePortailBusiness = personnePortailBusiness;
  }

  public String getCurrentNomEtab() {
    return currentNomEtab;
  }

  public void setCurrentNomEtab(String currentNomEtab) {
    this.currentNomEtab = currentNomEtab;
  }

  public EtablissementPortailBusiness getEtablissementPortailBusiness() {
    return etablissementPortailBusiness;
  }

  public void setEtablissementPortailBusiness(
      EtablissementPortailBusiness etablissementPortailBusiness) {
    this.etablissementPortailBusiness = etablissementPortailBusiness;
  }


  // Filled by both page methods with the result of getNombrePersonnesConnectees.
  public void setNbUtilisateursConnectes(int nbUtilisateursConnectes) {
    this.nbUtilisateursConnectes = nbUtilisateursConnectes;
  }


  public int getNbUtilisateursConnectes() {
    return nbUtilisateursConnectes;
  }

}
