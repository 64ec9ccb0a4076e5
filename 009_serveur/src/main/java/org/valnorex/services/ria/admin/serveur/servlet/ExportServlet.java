/*
 * Serves an HTTP POST that exports the people of one establishment as a downloadable CSV or XML
 * file. doPost reads the request parameters into filters (profile, active state, class or filière,
 * account origin, activation-code date) and a layout flag taken from the id parameter, then
 * dispatches on the profile code to one builder method. The CSV builders return a list of rows
 * whose first row is the header; the XML builders append one EMPRUNTEURS element per person to a
 * shared FICHES_XML root. Every builder reads from business services and a label Properties object
 * held in static fields, which the setters must fill before the first request is handled.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.serveur.ConstantesRiaServeur;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.ExportBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.ExportEleveDto;
import org.valnorex.socle.api.annuaire.dto.ExportEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.ExportParentDto;
import org.valnorex.socle.api.annuaire.dto.ExportParentEleveDto;
import org.valnorex.socle.api.annuaire.dto.ExportPersEducDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.annuaire.util.ProfilUtils;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Each request builds its output in local variables only; the state shared between requests is the
 * set of static collaborator and label fields written by the setters.
 */
public class ExportServlet
    extends HttpServlet
{

  private static final long serialVersionUID = -3527074918317398677L;

  /**
   * Instance du LOGGER
   */
  private static final Logger LOGGER = Logger.getLogger(ExportServlet.class);

  /**
   * Instance de la classe technique de gestion des exports
   */
  private static ExportBusiness exportBusiness;

  /**
   * instance de la classe technique de gestion des {@link EtablissementBusiness}
   */
  private static EtablissementBusiness etablissementBusiness;

  /**
   * instance de la classe technique de gestion des {@link AutreBusiness}
   */
  private static AutreBusiness autreBusiness;

  /**
   * instance de la classe technique de gestion des {@link EleveBusiness}
   */
  private static EleveBusiness eleveBusiness;

  /**
   * instance de la classe technique de gestion des {@link PersRelationBusiness}
   */
  private static PersRelationBusiness persRelationBusiness;

  /**
   * instance de la classe technique de gestion des {@link PersonneBusiness}
   */
  private static PersonneBusiness personneBusiness;

  /**
   * instance de la classe technique de gestion des {@link PersEducNatBusiness}
   */
  private static PersEducNatBusiness persEducNatBusiness;

  /**
   * Liste des clefs et de leur valeurs utilisées pour les libellés de l'export
   */
  private static Properties fichierMessageProperties;

  /**
   * Permet de charger le fichier properties de l'application
   */
  private static ConfigAppli configAppli;


  /**
   * @param configAppli
   */
  public void setConfigAppli(ConfigAppli configAppli)
  {
    // The setter writes a static field from an instance method, so the value is shared by every
    // instance of this servlet and by every concurrent request. It is read only when a parents CSV
    // export looks up MINIMUM_HEADER_ELEVE_EXPORT_PARENT.
    ExportServlet.configAppli = configAppli;
  }

  /**
   * @param fichierMessageInterneProperties
   */
  public void setFichierMessageProperties(Properties fichierMessageInterneProperties)
  {
    // Every header cell, status label and yes/no label in the exports is looked up here by key. A
    // key missing from these properties makes getProperty return null, and that null is what gets
    // added to the row.
    fichierMessageProperties = fichierMessageInterneProperties;
  }

  @Override
  protected void doPost(HttpServletRequest request,
                        HttpServletResponse response) throws ServletException,
                                                             IOException
  {
    // Declared outside the try so the finally block can close it whichever branch obtained it; it
    // stays null when an exception occurs before getWriter is called.
    PrintWriter out = null;
    try
    {
      /**
       * Récupération des paramètres de la requête
       */
      String profilId = request.getParameter("profil");
      // etat selects the active/inactive filter, FILIERE and CLASSE carry identifier strings for
      // the class filter, and CLASSE_STR is used in this method only to suffix the download file
      // name.
      String statusId = request.getParameter("etat");
      String filiereId = request.getParameter("FILIERE");
      String etablissementId = request.getParameter("etablissement");
      String classeId = request.getParameter("CLASSE");
      String classeLabelStr = request.getParameter("CLASSE_STR");
      /**
       * on initialise la date à 0
       */
      Date dateCodeActivationDate = new Date(0);
      // The epoch Date(0) is the fallback kept whenever CODE_ACTIVATION_FIELD is absent, empty or
      // unparseable, and it is what the parents exports then receive; the string form is only used
      // in the error log.
      String dateCodeActivationStr =  dateCodeActivationDate.toString();
      if (request.getParameter("CODE_ACTIVATION_FIELD") != null)
      {
        dateCodeActivationStr = request.getParameter("CODE_ACTIVATION_FIELD");
        // The pattern is dd/MM/yyyy. SimpleDateFormat is lenient by default, so a day or month out
        // of range rolls over into the next field rather than failing, and only text that cannot
        // be read as a date at all reaches the ParseException branch.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        if (!dateCodeActivationStr.equals(""))
        {
          try
          {
            dateCodeActivationDate = simpleDateFormat.parse(dateCodeActivationStr);
          } catch (ParseException e)
          {
            // A parse failure is logged and the epoch fallback is kept, so the request goes on
            // instead of failing.
            LOGGER.error("La date \"" + dateCodeActivationStr + "\" n'a pas été parsé correctement" + e.getMessage());
          }
        }
      }

      // A missing or non-numeric etablissement parameter makes this constructor throw
      // NumberFormatException, which the outer catch logs and rethrows as ServletException before
      // any output is written.
      Long etablissementIdLong = new Long(etablissementId);
      String type = "";

      // Pattern for the file-name timestamp: year, month and day, an underscore, then hh (the
      // 12-hour clock hour), minutes and seconds, with no AM/PM marker.
      DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_hhmmss");
      // définition du format que prendra la fichier lors d'un téléchargement
      response.setContentType("application/octet-stream");
      // déclaration des différents types de partenaires
      boolean paraschoolBln = false;
      boolean gibiiBln = false;
      boolean sacocheBln = false;
      boolean gepiBln = false;
      boolean esidocBln = false;
      boolean bcdiBln = false;
      boolean exportGeneriqueBln = false;

      // At most one flag becomes true, since each compares the same id value with a different
      // literal. Without an id parameter all stay false, which selects the default CSV layout of
      // each builder.
      if (request.getParameter("id") != null)
      {
        paraschoolBln = request.getParameter("id").equals("prsc");
        gibiiBln = request.getParameter("id").equals("gibii");
        sacocheBln = request.getParameter("id").equals("sacoche");
        gepiBln = request.getParameter("id").equals("gepi");
        esidocBln = request.getParameter("id").equals("esidoc");
        bcdiBln = request.getParameter("id").equals("bcdi");
        exportGeneriqueBln = request.getParameter("id").equals("id_service_sso_generique");
      }


      /**
       * filtrage par compte manuel / annuaire fédérateur
       */
      Boolean compteManuelBln = null;
      if (request.getParameter("COMPTE_MANUEL_FIELD") != null)
      {
        // new Boolean(String) yields true only for the text true in any letter case; any other
        // present value yields false, and an absent parameter leaves the filter null.
        compteManuelBln = new Boolean(request.getParameter("COMPTE_MANUEL_FIELD"));
      }

      Boolean annuaireFederateurBln = null;
      if (request.getParameter("ANNUAIRE_FEDERATEUR_FIELD") != null)
      {
        annuaireFederateurBln = new Boolean(request.getParameter("ANNUAIRE_FEDERATEUR_FIELD"));
      }
      Boolean compteAffBln = null;
      // compteAffBln is derived from the two checkboxes: manuel true with fédérateur false gives
      // false, manuel false with fédérateur true gives true, and both true, both false or either
      // one missing leave it null. The result is passed to the business calls as is.
      if (compteManuelBln != null && annuaireFederateurBln != null)
      {
        if (compteManuelBln == true && annuaireFederateurBln == false)
        {
          compteAffBln = false;
        }
        if (compteManuelBln == false && annuaireFederateurBln == true)
        {
          compteAffBln = true;
        }
      }

      /**
       * filtrage par status - actif / inactif
       */
      Boolean statusBln = null;
      // Only the exact values actif and inactif set the filter, to true and false respectively;
      // any other value, like an empty or missing one, leaves statusBln null.
      if (statusId != null && statusId.length() > 0)
      {
        if (statusId.equals("actif"))
        {
          statusBln = new Boolean(true);
        } else if (statusId.equals("inactif"))
        {
          statusBln = new Boolean(false);
        }
      }
      /**
       * Récupération du profil de l'utilisateur avec le code du profil
       */
      String profilStr = "";
      // The display label of the requested profile is found by comparing each profile id, as text,
      // with the profil parameter. The loop does not stop at a match, so if several ids matched
      // the last one would win; with no match profilStr stays empty.
      List<ProfilDto> profilList = MethodeCommune.getListeProfil();
      for (ProfilDto profilDto : profilList)
      {
        if (profilDto.getId().toString().equals(profilId))
        {
          profilStr = profilDto.getLabel();
        }
      }

      // Because of the (!bcdiBln && !esidocBln) term this branch runs for every request whose id
      // is neither esidoc nor bcdi, including requests with no id at all; the other flags in the
      // condition do not change which branch is taken.
      if (paraschoolBln || gibiiBln || sacocheBln || gepiBln || (!bcdiBln && !esidocBln) || exportGeneriqueBln)
      {
        // Starts empty, so a profil value matching none of the cases below produces a file with no
        // rows at all, not even a header.
        List<List<String>> listIdentifiant = new ArrayList<List<String>>();

        /**
         * On passe sur un test de type pour exporter les listes
         * comportant les profils d'élève, d'enseignant, de personnel,
         * de parent d'élève et des autres utilisateurs
         */
        if (profilId.equals("supprimer"))
        {
          // The literal supprimer is checked before the profile codes and selects the
          // deleted-accounts list. A missing profil parameter leaves profilId null, so the
          // comparison above throws NullPointerException, which the outer catch turns into a
          // ServletException.
          type = fichierMessageProperties.getProperty("SUPPRESSION");
          listIdentifiant = getListeExportSupprimer(etablissementIdLong);
        } else if (profilId.equals(ProfilEnum.PROFIL_PERSONNEL.getProfilStr()))
        {
          // Every builder receives the establishment id and, except for the deleted-accounts list,
          // the status filter; each receives only the layout flags it distinguishes, so a flag not
          // passed falls through to that builder's default layout.
          type = fichierMessageProperties.getProperty("type_pers_educ");
          listIdentifiant = getListeExportPersEduc(etablissementIdLong, statusBln, profilStr, paraschoolBln, gibiiBln,
                                                   sacocheBln, gepiBln, compteAffBln, exportGeneriqueBln);
        } else if (profilId.equals(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr()))
        {
          type = fichierMessageProperties.getProperty("type_enseignant");
          listIdentifiant = getListeExportEnseignant(etablissementIdLong, classeLabelStr, classeId, filiereId,
                                                     profilStr, statusBln, paraschoolBln, gibiiBln, sacocheBln, gepiBln,
                                                     compteAffBln, exportGeneriqueBln);
        } else if (profilId.equals(ProfilEnum.PROFIL_PARENT.getProfilStr()))
        {
          type = fichierMessageProperties.getProperty("type_parent");
          // Only the parents export takes the activation-code date. It receives no paraschoolBln
          // or gibiiBln flag, so requests with those ids get the full default parent layout.
          listIdentifiant = getListeExportParent(classeId, etablissementIdLong, filiereId, profilStr, statusBln,
                                                 gepiBln, sacocheBln, compteAffBln, etablissementId,
                                                 dateCodeActivationDate, exportGeneriqueBln);
        } else if (profilId.equals(ProfilEnum.PROFIL_ELEVE.getProfilStr()))
        {
          type = fichierMessageProperties.getProperty("type_eleve");
          listIdentifiant = getListeExportEleve(classeId, etablissementIdLong, filiereId, profilStr, statusBln,
                                                paraschoolBln, gibiiBln, sacocheBln, gepiBln, compteAffBln,
                                                exportGeneriqueBln);
        } else if (profilId.equals(ProfilEnum.PROFIL_INVITE.getProfilStr()))
        {
          type = fichierMessageProperties.getProperty("type_invite");
          // The autre export receives no class, filière or account-origin filter; its status
          // filter is applied in memory by the builder.
          listIdentifiant = getListeExportAutre(etablissementIdLong, statusBln, profilStr, gibiiBln);
        }

        // pour le cas ou l'on souhaite uniquemment
        // une classe (elève, enseignant,...)
        if (classeLabelStr != null && classeLabelStr.length() > 0)
        {
          // The class label extends the type for the file name only. For example a type Eleves
          // with label 6 B becomes Eleves_6 B, and after the space removal below Eleves_6B.
          type += "_" + classeLabelStr;
        }

        // Spaces are stripped from the type, and the name is built as liste_, type, timestamp and
        // establishment id, e.g. liste_Eleves_6B_<stamp>_42.csv. If no profile matched, type is
        // empty and the name becomes liste__<stamp>_42.csv.
        String filename = "liste_" + type.replaceAll(" ", "") + "_" + dateFormat.format(new Date()) + "_"+etablissementId+".csv";

        // attachment prompts the client to save the body under the computed name instead of
        // displaying it.
        response.setHeader("Content-Disposition", "attachment; filename=" + filename);

        // No character encoding is set before getWriter on this branch, so the writer uses the
        // response's default encoding, unlike the XML branch, which sets UTF-8 first.
        out = response.getWriter();

        // Rows are written in list order, so the header each builder puts first comes out as the
        // first line. Each row ends with a single line feed, and this loop adds nothing between
        // cells: whatever gestionElementCSV returns for each cell is written as is.
        for (List<String> list : listIdentifiant)
        {
          for (String element : list)
          {
            String elementToCsv = MethodeCommune.gestionElementCSV(element);
            out.write(elementToCsv);
          }
          //On crée la ligne su CSV
          out.write("\n");
        }
        out.flush();
        // Closing here and again in finally is harmless, since closing an already closed
        // PrintWriter has no further effect.
        out.close();

      } else if (esidocBln || bcdiBln)
      {
        // on définit aussi le XML en écriture
        Element baliseFichesXml = new Element("FICHES_XML");

        // Reached only when id is esidoc or bcdi; both ids produce the same XML output.
        XMLOutputter xmloutputter = new XMLOutputter();

        // The FICHES_XML root is attached to the document before any builder runs, and each
        // builder appends its EMPRUNTEURS elements directly to that root.
        Document documentCourant = new Document();
        // on ajoute la balise parent au document
        documentCourant.addContent(baliseFichesXml);

        /**
         * On passe sur un test de type pour exporter les listes
         * comportant les profils d'élève, d'enseignant, de personnel,
         * de parent d'élève et des autres utilisateurs
         */
        if (profilId.equals("supprimer"))
        {
          // For supprimer only the type is set and no builder runs, so the downloaded file holds
          // just the empty FICHES_XML root.
          type = fichierMessageProperties.getProperty("SUPPRESSION");
        } else if (profilId.equals(ProfilEnum.PROFIL_PERSONNEL.getProfilStr()))
        {
          type = fichierMessageProperties.getProperty("type_pers_educ");
          // The XML builders receive only the establishment, the account-origin filter and, for
          // parents, the activation date; the status, class and filière filters read above are not
          // applied on this branch.
          fichierXmlPersonnelNonEnseignant(etablissementIdLong, baliseFichesXml, compteAffBln);
        } else if (profilId.equals(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr()))
        {
          type = fichierMessageProperties.getProperty("type_enseignant");
          fichierXmlEnseignant(etablissementIdLong, baliseFichesXml, compteAffBln);
        } else if (profilId.equals(ProfilEnum.PROFIL_PARENT.getProfilStr()))
        {
          type = fichierMessageProperties.getProperty("type_parent");
          fichierXmlParents(etablissementIdLong, baliseFichesXml, compteAffBln, dateCodeActivationDate);
        } else if (profilId.equals(ProfilEnum.PROFIL_ELEVE.getProfilStr()))
        {
          type = fichierMessageProperties.getProperty("type_eleve");
          fichierXmlEleve(etablissementIdLong, baliseFichesXml, compteAffBln);
        } else if (profilId.equals(ProfilEnum.PROFIL_INVITE.getProfilStr()))
        {
          type = fichierMessageProperties.getProperty("type_invite");
          // The autre builder receives no account-origin filter either.
          fichierXmlAutre(etablissementIdLong, baliseFichesXml);
        }

        String filename = "liste_" + type.replaceAll(" ", "") + "_" + dateFormat.format(new Date()) + "_" + etablissementId + ".xml";

        response.setHeader("Content-Disposition", "attachment; filename=" + filename);


        // This must precede getWriter, because a response writer's encoding is fixed when the
        // writer is obtained; setting it afterwards would have no effect.
        response.setCharacterEncoding("UTF-8");

        out = response.getWriter();
        /* on écrit le fichier XML */
        xmloutputter.output(documentCourant, out);

        out.flush();
        out.close();
      }

    } catch (Exception e)
    {
      // Any failure, such as a bad etablissement number, a missing profil parameter or an I/O
      // error while writing, is logged by its message and rethrown wrapped in ServletException.
      LOGGER.error(e.getMessage());
      throw new ServletException(e);
    } finally
    {
      // Runs on success and failure alike, so the writer is closed even when an exception
      // interrupted the writing.
      if (out != null)
      {
        out.close();
      }
    }
  }

  /**
   * Permet la gestion des personnes supprimées de l'établissement
   *
   * @param etablissementIdLong
   * @return
   */
  private List<List<String>> getListeExportSupprimer(Long etablissementIdLong)
  {
    // The first row is the header NOM, PRENOM, MAIL, LOGIN, and each deleted person adds one row
    // in the same column order: usage name, first name, email and alias.
    List<List<String>> listIdentifiant = new ArrayList<List<String>>();

    List<String> liste = new ArrayList<String>();

    liste.add(fichierMessageProperties.getProperty("NOM"));
    liste.add(fichierMessageProperties.getProperty("PRENOM"));
    liste.add(fichierMessageProperties.getProperty("MAIL"));
    liste.add(fichierMessageProperties.getProperty("LOGIN"));

    listIdentifiant.add(liste);

    // Initialised to an empty list so that when the service throws, the loop below adds nothing
    // and the result is the header alone.
    List<PersonneDto> listPersonnes = new ArrayList<PersonneDto>();
    try
    {
      listPersonnes = personneBusiness.getPersonnesSupprimeesParEtablissement(
        etablissementIdLong);
    } catch (ServiceTechniqueException e1)
    {
      // Both service exceptions are handled the same way: logged with the establishment id,
      // without the exception message, and the export continues with no data rows.
      LOGGER.error("La liste des personnne a supprimes " + etablissementIdLong.toString() +
                     " n'a pas \ufffdt\ufffd r\ufffdcup\ufffdr\ufffde "
      );
    } catch (ServiceFonctionnelleException e1)
    {
      LOGGER.error("La liste des personnne a supprimes " + etablissementIdLong.toString() +
                     " n'a pas \ufffdt\ufffd r\ufffdcup\ufffdr\ufffde "
      );
    }
    for (PersonneDto personneDto : listPersonnes)
    {
      // A fresh list per person is needed because each row is stored by reference in
      // listIdentifiant; reusing the header list would change rows already added.
      liste = new ArrayList<String>();
      liste.add(personneDto.getNomUsage());
      liste.add(personneDto.getPrenom());
      liste.add(personneDto.getEmail());
      liste.add(personneDto.getAlias());

      listIdentifiant.add(liste);
    }
    return listIdentifiant;
  }

  /**
   * Permet de récupérer les classe en fonction de l'établissement et la filière
   *
   * @param etablissementIdLong
   * @param filiereLong
   * @return
   */
  private List<Long> recupereListeClasseParFiliere(Long etablissementIdLong, Long filiereLong)
  {
    // Turns a filière into the ids of its classes in the establishment, in the order the service
    // returns them. The result is used as the class filter of the parents, students and teachers
    // CSV exports.
    List<Long> listClasseId = new ArrayList<Long>();

    List<ClasseDto> listClasseFromFiliere = null;
    try
    {
      listClasseFromFiliere = etablissementBusiness.getClasseListParFiliere(etablissementIdLong, filiereLong);
    } catch (ServiceTechniqueException e)
    {
      // Both service exceptions are logged with the filière id, the establishment id and the
      // exception message.
      LOGGER.error(
        "Impossible de récupérer les classes par FiliereId " +
          filiereLong + " et l'établissement " + etablissementIdLong +
          " " + e.getMessage());
    } catch (ServiceFonctionnelleException e)
    {
      LOGGER.error(
        "Impossible de récupérer les classes par FiliereId " +
          filiereLong + " et l'établissement " + etablissementIdLong +
          " " + e.getMessage());
    }

    for (ClasseDto classeDto : listClasseFromFiliere)
    {
      // A filière that has no class yields an empty list, which the callers then pass as the class
      // filter instead of null.
      listClasseId.add(classeDto.getClasseId());
    }
    return listClasseId;
  }

  /**
   * Permet de récupérer la liste des parents en fonction des parametres d'entrée
   *
   * @param classeId
   * @param etablissementIdLong
   * @param filiereId
   * @param profilStr
   * @param statusBln
   * @param gepiBln
   * @param compteAffBln
   * @param sacocheBln
   * @return
   */
  private List<List<String>> getListeExportParent(String classeId,
                                                  Long etablissementIdLong,
                                                  String filiereId,
                                                  String profilStr,
                                                  Boolean statusBln,
                                                  boolean gepiBln,
                                                  boolean sacocheBln,
                                                  Boolean compteAffBln,
                                                  String etablissementId,
                                                  Date codeActivationDate,
                                                  boolean exportGeneriqueBln)
  {

    /*
     * Permet la récupération dans le fichier de parametrage du nombre de champs
     * minimun à mettre sur la sortie CSV pour les elèves dans le fichier export
     * parents
     */
    int minHeaderEleveForExportParent = 15;
    // The default parent header reserves at least this many child column groups: 15 unless the
    // configuration key holds another value. The value is parsed with Integer.valueOf, so a
    // non-numeric setting throws NumberFormatException, which reaches doPost's catch.
    String minHeaderEleveForExportParentStr = configAppli.getProprieteStr(
      "MINIMUM_HEADER_ELEVE_EXPORT_PARENT");
    if (minHeaderEleveForExportParentStr != null && !minHeaderEleveForExportParentStr
      .equals(""))
    {
      // récupération du parametrage pour l'export des parents
      minHeaderEleveForExportParent = Integer.valueOf(
        minHeaderEleveForExportParentStr);
    }

    // A class id takes priority over a filière id; with neither, classeList stays null and that
    // null is passed to exportParentDto as the class argument.
    List<Long> classeList = null;

    /**
     * On sait si la classe ou la filière n'ont pas été choisit
     */
    if (classeId != null && classeId.length() > 0)
    {
      classeList = new ArrayList<Long>();
      classeList.add(new Long(classeId));
    } else if (filiereId != null && filiereId.length() > 0)
    {
      classeList = recupereListeClasseParFiliere(etablissementIdLong, new Long(filiereId));
    }

    // Tracks the largest number of children of any single parent, counted only in the default
    // layout; it sizes the repeated child groups of the header.
    int nombreMaxFils = 0;

    List<List<String>> listeFinalTmp = new ArrayList<List<String>>();

    List<ExportParentDto> parentsExportList = null;
    try
    {
      parentsExportList = exportBusiness.exportParentDto(etablissementIdLong, classeList, statusBln,
                                                         compteAffBln, codeActivationDate);
    } catch (ServiceFonctionnelleException e)
    {
      // Both service exceptions are logged with their message.
      LOGGER.error("La liste des parents n'a pas pu être récupéré "
                     + e.getMessage());
    } catch (ServiceTechniqueException e)
    {
      LOGGER.error("La liste des parents n'a pas pu être récupéré "
                     + e.getMessage());
    }
    for (ExportParentDto exportParentDto : parentsExportList)
    {
      List<String> personneDonneesListe = new ArrayList<String>();

      // Only one layout applies per parent. The flags are exclusive because each came from a
      // different id value, so testing them in a different order here than in the header code
      // below gives the same pairing.
      if (gepiBln)
      {
        personneDonneesListe.add(exportParentDto.getPersonneId()
                                                .toString());
        personneDonneesListe.add(exportParentDto.getNom());
        personneDonneesListe.add(exportParentDto.getPrenom());

      } else if (exportGeneriqueBln)
      {
        // The generic layout adds a fourth cell joining the ids of the parent's children, e.g.
        // children with ids 12 and 34 give 12, 34.
        personneDonneesListe.add(exportParentDto.getPersonneId().toString());
        personneDonneesListe.add(exportParentDto.getNom());
        personneDonneesListe.add(exportParentDto.getPrenom());
        personneDonneesListe.add(getStringListeEleve(exportParentDto.getEleveList()));
      } else if (sacocheBln)
      {
        // An empty cell is written under the SCONET_ID header column in this layout.
        personneDonneesListe.add(exportParentDto.getPersonneId()
                                                .toString());
        personneDonneesListe.add(profilStr);
        personneDonneesListe.add("");
        personneDonneesListe.add(exportParentDto.getNom());
        personneDonneesListe.add(exportParentDto.getPrenom());

      } else
      {
        // utilisation du profil
        personneDonneesListe.add(profilStr);

        // gestion de l'état du parent
        if (exportParentDto.isCompteInitialise())
        {
          // The état cell is derived from isCompteInitialise: the ACTIF label when the account is
          // initialised, the INACTIF label otherwise.
          personneDonneesListe.add(fichierMessageProperties
                                     .getProperty("ACTIF"));
        } else
        {
          personneDonneesListe.add(fichierMessageProperties
                                     .getProperty("INACTIF"));
        }

        // nom / prénom du parent
        personneDonneesListe.add(exportParentDto.getNom());
        personneDonneesListe.add(exportParentDto.getPrenom());

        // adresse / postal / ville
        personneDonneesListe.add(exportParentDto.getAdressePersonnelle());
        personneDonneesListe.add(exportParentDto.getCodePostal());
        personneDonneesListe.add(exportParentDto.getVille());

        // mail
        personneDonneesListe.add(exportParentDto.getEmail());
        // login
        if (exportParentDto.isCompteInitialise())
        {
          // The login is exported only for initialised accounts; otherwise the LOGIN column is
          // left empty.
          personneDonneesListe.add(exportParentDto.getAlias());
        } else
        {
          personneDonneesListe.add("");
        }

        // recupération des noms prénoms et classe des élèves
        int nombreMaxFilsTmp = 0;

        // Each child adds three cells (classes, full name, activation code) followed by five cells
        // per non-blank relation string, so the header's eight cells per child line up exactly
        // when a child has one non-blank relation string.
        List<ExportParentEleveDto> listEleve = exportParentDto
          .getEleveList();
        for (ExportParentEleveDto exportParentEleveDto : listEleve)
        {
          // nombreMaxFilsTmp counts this parent's children and is compared with the running
          // maximum after each child, so after all parents nombreMaxFils holds the largest child
          // count of any parent.
          nombreMaxFilsTmp++;

          String classe = "";

          List<String> classeStrList = exportParentEleveDto
            .getClasse();
          if (null != classeStrList)
          {
            for (String classeStr : classeStrList)
            {
              // Each class is followed by a space, so classes 3A and Latin give the cell 3A Latin
              // with a trailing space; a null class list gives an empty cell.
              classe += classeStr + " ";
            }
          }

          personneDonneesListe.add(classe);
          personneDonneesListe.add(exportParentEleveDto.getNom()
                                     + " "
                                     + exportParentEleveDto.getPrenom());
          // The activation code is prefixed by a fixed French label; a null code is printed as the
          // text null by the string concatenation.
          personneDonneesListe.add("Code d'activation : " + exportParentEleveDto.getCodeActivation());

          /** Ajout des mots pour la relation */
          List<String> relationStrList = exportParentEleveDto
            .getRelation();
          if (null != relationStrList)
          {
            for (String relationStr : relationStrList)
            {

              // Null or blank relation strings are skipped entirely and add no cells.
              if ((null != relationStr) && (!relationStr.trim()
                                                        .isEmpty()))
              {
                if (relationStr.contains("$"))
                {
                  // The $ is escaped because split takes a regular expression. The parts are read
                  // by position 0 to 4, so at least five parts are needed; split drops trailing
                  // empty strings, so a string ending in empty fields yields fewer parts and the
                  // index access below throws.
                  final String[] relationStrArr = relationStr
                    .split("\\$");

                  // Part 2 indexes ConstantesRiaServeur.RESPONSABL_LEGAL to choose a label key, an
                  // empty part standing for index 0. A non-numeric value throws
                  // NumberFormatException and a number beyond the array throws
                  // ArrayIndexOutOfBoundsException.
                  Integer responsableLegal = (relationStrArr[2] != null && !"".equals(relationStrArr[2]))
                                             ? Integer.valueOf(
                    relationStrArr[2]) : 0;

                  // Cells are added in header order NIVEAU_RESPONSABILITE, TYPE_RESPONSABILITE,
                  // financier, paiement, contact; the first two each end with a space. Example:
                  // a_b$1$2$0$1 gives the label for RESPONSABL_LEGAL[2] uppercased, A B, then OUI
                  // from part 1, OUI from part 4 and NON from part 3.
                  personneDonneesListe.add(fichierMessageProperties
                                             .getProperty(
                                               ConstantesRiaServeur.RESPONSABL_LEGAL[responsableLegal])
                                             .toUpperCase() + " ");

                  personneDonneesListe.add(relationStrArr[0].replaceAll(
                    "_", " ").toUpperCase() + " ");

                  // Parts 1, 4 and 3 feed the financier, paiement and contact columns in that
                  // order; only the exact text 1 gives the uppercased oui label, anything else
                  // gives non.
                  personneDonneesListe.add("1" .equals(
                    relationStrArr[1]) ? fichierMessageProperties.getProperty(
                    "oui").toUpperCase() : fichierMessageProperties
                                           .getProperty("non")
                                           .toUpperCase());

                  personneDonneesListe.add("1" .equals(
                    relationStrArr[4]) ? fichierMessageProperties.getProperty(
                    "oui").toUpperCase() : fichierMessageProperties
                                           .getProperty("non")
                                           .toUpperCase());

                  personneDonneesListe
                    .add( "1".equals(relationStrArr[3])
                    ? fichierMessageProperties.getProperty("oui").toUpperCase()
                    : fichierMessageProperties.getProperty("non").toUpperCase());

                } else
                {
                  // A relation without $ keeps its own text, uppercased with underscores turned
                  // into spaces, and fills the other four relation columns with a dash so the
                  // group is still five cells wide.
                  personneDonneesListe.add(relationStr.toUpperCase()
                                                      .replaceAll(
                                                        "_", " "));
                  personneDonneesListe.add("-");
                  personneDonneesListe.add("-");
                  personneDonneesListe.add("-");
                  personneDonneesListe.add("-");
                }
              }
            }
          }
          // On teste pour trouver le nombre d'enfant max
          // de l'établissement
          if (nombreMaxFils < nombreMaxFilsTmp)
          {
            // Updated inside the child loop, so a parent with no children never changes the
            // maximum.
            nombreMaxFils = nombreMaxFilsTmp;
          }
        }
      }
      /**
       * Ajout de la ligne du parent à la liste
       */
      listeFinalTmp.add(personneDonneesListe);
    }

    /**
     * Création du header du fichier
     */
    List<String> headerTitleListe = new ArrayList<String>();
    // Each header layout mirrors the row layout of the same flag above; the default layout is the
    // only one whose width depends on the data.
    if (gepiBln)
    {
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("IDENTIFIANT"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PRENOM"));
    } else if (sacocheBln)
    {
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("IDENTIFIANT"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PROFIL"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("SCONET_ID"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PRENOM"));
    } else if (exportGeneriqueBln)
    {
      headerTitleListe.add(fichierMessageProperties.getProperty("IDENTIFIANT"));
      headerTitleListe.add(fichierMessageProperties.getProperty("NOM"));
      headerTitleListe.add(fichierMessageProperties.getProperty("PRENOM"));
      headerTitleListe.add(fichierMessageProperties.getProperty("RELATION_ELEVE"));
    }  else
    {
      // gestion du profil
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PROFIL"));
      // gestion de l'état du parent
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("ETAT"));
      // nom / prénom du parent
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PRENOM"));
      // adresse / postal / ville
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("ADRESSE"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("CP"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("VILLE"));
      // mail
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("MAIL"));
      // login
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("LOGIN"));
      // récupération des noms prénoms du nombre maximal d'enfants
      if (nombreMaxFils < minHeaderEleveForExportParent)
      {
        // Example: with a largest family of 2 children and the default minimum of 15, the header
        // gets 15 groups of 8 cells, 9 + 120 = 129 cells in all. Data rows are not padded, so
        // shorter rows simply end earlier.
        nombreMaxFils = minHeaderEleveForExportParent;
      }

      for (int i = 0; i < nombreMaxFils; i++)
      {
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("CLASSE_ELEVE"));
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("NOM_ELEVE"));
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("IDENTIFIANT_ELEVE"));
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("NIVEAU_RESPONSABILITE"));
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("TYPE_RESPONSABILITE"));
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("financier"));
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("paiement"));
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("contact"));
      }
    }

    List<List<String>> listFinal = new ArrayList<List<String>>();
    // The header goes first so that doPost writes it as the first line of the file.
    listFinal.add(headerTitleListe);
    listFinal.addAll(listeFinalTmp);

    return listFinal;
  }

  /**
   * Permet de récupérer la liste des élève en fonction des parametres d'entrée
   *
   * @param classeId
   * @param etablissementIdLong
   * @param filiereId
   * @param profilStr
   * @param statusBln
   * @param gibiiBln
   * @param paraschoolBln
   * @param sacocheBln
   * @param gepiBln
   * @param compteAffBln
   * @return
   */
  private List<List<String>> getListeExportEleve(String classeId,
                                                 Long etablissementIdLong,
                                                 String filiereId,
                                                 String profilStr,
                                                 Boolean statusBln,
                                                 boolean paraschoolBln,
                                                 boolean gibiiBln,
                                                 boolean sacocheBln,
                                                 boolean gepiBln,
                                                 Boolean compteAffBln,
                                                 boolean exportGeneriqueBln)
  {
    // Collects the data rows; the header is built afterwards and put in front of them.
    List<List<String>> listIdentifiant = new ArrayList<List<String>>();

    List<Long> classeList = null;

    /**
     * On sait si la classe ou la filière n'ont pas été choisit
     */
    if (classeId != null && classeId.length() > 0)
    {
      // As for parents, a class id takes priority over a filière id, and with neither the class
      // filter stays null.
      classeList = new ArrayList<Long>();
      classeList.add(new Long(classeId));
    } else if (filiereId != null && filiereId.length() > 0)
    {
      classeList = new ArrayList<Long>();
      // The empty list created above is replaced at once by the result of the filière lookup.
      classeList = recupereListeClasseParFiliere(etablissementIdLong, new Long(filiereId));
    }

    List<ExportEleveDto> elevesList = null;
    try
    {
      elevesList = exportBusiness.exportEleveDto(etablissementIdLong, classeList, statusBln,
                                                 compteAffBln);
    } catch (ServiceFonctionnelleException e)
    {
      // Both service exceptions are logged with their message.
      LOGGER.error("La liste des élèves n'a pas pu être récupéré "
                     + e.getMessage());
    } catch (ServiceTechniqueException e)
    {
      LOGGER.error("La liste des élèves n'a pas pu être récupéré "
                     + e.getMessage());
    }

    /**
     * Récupération du nombre maximal d'élément pour chaque colonne
     */
    int maxClasse = 0;
    // The maxima are taken over all students before any row is built, because every row is padded
    // to them so its cells line up under the repeated header columns. Every list getter used here
    // must return a non-null list.
    int maxFiliere = 0;
    int maxMef = 0;
    int maxGrEnseignement = 0;
    for (ExportEleveDto eleveDto : elevesList)
    {
      List<String> listeClasse = eleveDto.getClasseList();
      // For example, students with 2, 1 and 3 classes give maxClasse 3, and the student with 1
      // class later gets two empty cells after its class.
      if (maxClasse < listeClasse.size())
      {
        maxClasse = listeClasse.size();
      }

      List<String> listeGroupEnseignement = eleveDto.getGroupEnseignementList();
      if (maxGrEnseignement < listeGroupEnseignement.size())
      {
        maxGrEnseignement = listeGroupEnseignement.size();
      }

      List<String> listeFiliere = eleveDto.getFiliereList();
      if (maxFiliere < listeFiliere.size())
      {
        maxFiliere = listeFiliere.size();
      }

      List<String> listeMef = eleveDto.getMefList();
      if (maxMef < listeMef.size())
      {
        maxMef = listeMef.size();
      }
    }

    List<String> listeClasse;
    List<String> listeGrEnseignement;
    // Récupération des informations complémentaires pour chaque remplissage de la colonne du fichier CSV
    for (ExportEleveDto eleveDto : elevesList)
    {
      listeClasse = eleveDto.getClasseList();
      listeGrEnseignement = eleveDto.getGroupEnseignementList();

      List<String> donneesElevesList = new ArrayList<String>();

      // The header built below uses the same columns, in the same order, for each flag chosen
      // here.
      if (gibiiBln)
      {
        // The id cell carries an ID : prefix in this layout, e.g. ID : 42; classes and then
        // teaching groups follow, each run padded to its own maximum.
        donneesElevesList.add(
          "ID : " + eleveDto.getPersonneId().toString());
        donneesElevesList.add(eleveDto.getPrenom());
        donneesElevesList.add(eleveDto.getNom());
        donneesElevesList.add(profilStr);

        int compteur = 0;
        compteur = 0;
        for (String classeStr : listeClasse)
        {
          compteur++;
          donneesElevesList.add(classeStr);
        }
        // Padding starts at this student's count so the row always ends with exactly maxClasse
        // class cells, e.g. 1 class with maxClasse 3 adds two empty cells.
        for (int i = compteur; i < maxClasse; i++)
        {
          donneesElevesList.add("");
        }

        compteur = 0;
        for (String grEnseignementStr : listeGrEnseignement)
        {
          compteur++;
          donneesElevesList.add(grEnseignementStr);
        }
        for (int i = compteur; i < maxGrEnseignement; i++)
        {
          donneesElevesList.add("");
        }
      } else if (exportGeneriqueBln)
      {
        // Classes and teaching groups are joined into one cell each with construireStringFromList,
        // so this layout needs no padding.
        donneesElevesList.add(eleveDto.getPersonneId().toString());
        donneesElevesList.add(eleveDto.getIdSconet());
        donneesElevesList.add(eleveDto.getNom());
        donneesElevesList.add(eleveDto.getPrenom());
        donneesElevesList.add(construireStringFromList(eleveDto.getClasseList()));
        donneesElevesList.add(construireStringFromList(eleveDto.getGroupEnseignementList()));

      } else if (paraschoolBln)
      {
        donneesElevesList.add(profilStr);
        donneesElevesList.add(eleveDto.getNom());
        donneesElevesList.add(eleveDto.getPrenom());
        int compteur = 0;
        for (String classeStr : listeClasse)
        {
          compteur++;
          donneesElevesList.add(classeStr);
        }
        for (int i = compteur; i < maxClasse; i++)
        {
          donneesElevesList.add("");
        }
        // The id comes last here, after the padded class cells, matching the IDENTIFIANT header
        // placed after the CLASSE columns.
        donneesElevesList.add(eleveDto.getPersonneId().toString());
      } else if (sacocheBln)
      {
        donneesElevesList.add(eleveDto.getPersonneId().toString());
        donneesElevesList.add(profilStr);
        // A null identifier is written as an empty cell in this layout.
        if (eleveDto.getIdSconet() != null)
        {
          donneesElevesList.add(eleveDto.getIdSconet().toString());
        } else
        {
          donneesElevesList.add("");
        }
        donneesElevesList.add(eleveDto.getNom());
        donneesElevesList.add(eleveDto.getPrenom());
      } else if (gepiBln)
      {
        donneesElevesList.add(eleveDto.getPersonneId().toString());
        donneesElevesList.add(eleveDto.getNom());
        donneesElevesList.add(eleveDto.getPrenom());
      } else
      {

        donneesElevesList.add(profilStr);

        // gestion de l'état de l'élève
        if (eleveDto.isCompteInitialise())
        {
          donneesElevesList
            .add(fichierMessageProperties.getProperty("ACTIF"));
        } else
        {
          donneesElevesList
            .add(fichierMessageProperties.getProperty("INACTIF"));
        }

        // gestion du sexe
        donneesElevesList.add(eleveDto.getSexe());

        // gestion de l'identifiant
        donneesElevesList.add(eleveDto.getPersonneId().toString());

        // gestion de l'identifiant Sconet
        if (eleveDto.getIdSconet() != null)
        {
          donneesElevesList.add(eleveDto.getIdSconet().toString());
        } else
        {
          donneesElevesList.add("");
        }

        // gestion de l'indentité
        donneesElevesList.add(eleveDto.getNom());
        donneesElevesList.add(eleveDto.getPrenom());

        donneesElevesList.add(eleveDto.getEmail());

        donneesElevesList.add(eleveDto.getAlias());

        // The stored password is exported only while the account is not initialised; once it is,
        // the MIS_A_JOUR label takes its place.
        String motDePasse = eleveDto.getMotPasse();
        if (!eleveDto.isCompteInitialise())
        {
          donneesElevesList.add(motDePasse);
        } else
        {
          donneesElevesList.add(fichierMessageProperties
                                  .getProperty("MIS_A_JOUR"));
        }

        // recupération de la filière si elle existe
        int compteur = 0;
        // In the default layout the fixed cells are followed by filières, then MEFs, then classes,
        // each run padded to its maximum, matching the NIVEAU, MEF and CLASSE header runs.
        List<String> listeFiliere = eleveDto.getFiliereList();
        for (String filiereStr : listeFiliere)
        {
          compteur++;
          donneesElevesList.add(filiereStr);
        }
        for (int i = compteur; i < maxFiliere; i++)
        {
          donneesElevesList.add("");
        }

        // recupération du mef si elle existe
        compteur = 0;
        List<String> listeMef = eleveDto.getMefList();
        for (String mefStr : listeMef)
        {
          compteur++;
          donneesElevesList.add(mefStr);
        }
        for (int i = compteur; i < maxMef; i++)
        {
          donneesElevesList.add("");
        }

        // recupération de la classe si elle existe
        compteur = 0;
        for (String classeStr : listeClasse)
        {
          compteur++;
          donneesElevesList.add(classeStr);
        }
        for (int i = compteur; i < maxClasse; i++)
        {
          donneesElevesList.add("");
        }
      }
      listIdentifiant.add(donneesElevesList);
    }

    List<List<String>> listFinal = new ArrayList<List<String>>();
    // The header is built from the same maxima used to pad the rows, so both have the same width
    // for a given flag.
    List<String> headerTitleList = new ArrayList<String>();

    if (gibiiBln)
    {
      headerTitleList.add(fichierMessageProperties
                            .getProperty("IDENTIFIANT"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("PRENOM"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("NOM"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("PROFIL"));
      // CLASSE is repeated maxClasse times and GROUPE_ENSEIGNEMENT maxGrEnseignement times, so
      // maxima of 3 and 2 give 4 + 3 + 2 = 9 header cells.
      for (int i = 0; i < maxClasse; i++)
      {
        headerTitleList.add(fichierMessageProperties
                              .getProperty("CLASSE"));
      }
      for (int i = 0; i < maxGrEnseignement; i++)
      {
        headerTitleList.add(fichierMessageProperties
                              .getProperty("GROUPE_ENSEIGNEMENT"));
      }
    } else if (paraschoolBln)
    {
      headerTitleList.add(fichierMessageProperties
                            .getProperty("PROFIL"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("NOM"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("PRENOM"));
      for (int i = 0; i < maxClasse; i++)
      {
        headerTitleList.add(fichierMessageProperties
                              .getProperty("CLASSE"));
      }
      headerTitleList.add(fichierMessageProperties
                            .getProperty("IDENTIFIANT"));
    } else if (sacocheBln)
    {
      headerTitleList.add(fichierMessageProperties
                            .getProperty("IDENTIFIANT"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("PROFIL"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("SCONET_ID"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("NOM"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("PRENOM"));
    } else if (gepiBln)
    {
      headerTitleList.add(fichierMessageProperties
                            .getProperty("IDENTIFIANT"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("NOM"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("PRENOM"));
    } else if (exportGeneriqueBln)
    {
      headerTitleList.add(fichierMessageProperties
                            .getProperty("IDENTIFIANT"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("SCONET_ID"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("NOM"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("PRENOM"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("CLASSE"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("GROUPE_ENSEIGNEMENT"));
    } else
    {
      // Ten fixed labels, matching the ten fixed cells of each default row.
      headerTitleList.add(fichierMessageProperties
                            .getProperty("PROFIL"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("ETAT"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("SEXE"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("IDENTIFIANT"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("SCONET_ID"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("NOM"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("PRENOM"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("MAIL"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("LOGIN"));
      headerTitleList.add(fichierMessageProperties
                            .getProperty("MOT_PASSE"));
      // The repeated runs follow the fixed labels, e.g. maxima 1, 2 and 1 for filière, MEF and
      // class give 10 + 4 = 14 header cells.
      for (int i = 0; i < maxFiliere; i++)
      {
        headerTitleList.add(fichierMessageProperties
                              .getProperty("NIVEAU"));
      }
      for (int i = 0; i < maxMef; i++)
      {
        headerTitleList.add(fichierMessageProperties
                              .getProperty("MEF"));
      }
      for (int i = 0; i < maxClasse; i++)
      {
        headerTitleList.add(fichierMessageProperties
                              .getProperty("CLASSE"));
      }
    }
    // An empty student list still yields the header row, with no repeated columns since every
    // maximum stays 0.
    listFinal.add(headerTitleList);
    listFinal.addAll(listIdentifiant);
    return listFinal;
  }

  /**
   * Permet de récupérer la liste des enseignant en fonction des parametres d'entrée
   *
   * @param etablissementIdLong
   * @param classeLabelStr
   * @param classeId
   * @param filiereId
   * @param profilStr
   * @param statusBln
   * @param gibiiBln
   * @param paraschoolBln
   * @param sacocheBln
   * @param gepiBln
   * @param compteAffBln
   * @return
   */
  private List<List<String>> getListeExportEnseignant(Long etablissementIdLong,
                                                      String classeLabelStr,
                                                      String classeId,
                                                      String filiereId,
                                                      String profilStr,
                                                      Boolean statusBln,
                                                      boolean paraschoolBln,
                                                      boolean gibiiBln,
                                                      boolean sacocheBln,
                                                      boolean gepiBln,
                                                      Boolean compteAffBln,
                                                      boolean exportGeneriqueBln)
  {
    // Collects the data rows; the header is built afterwards and put in front of them.
    List<List<String>> listIdentifiant = new ArrayList<List<String>>();

    List<ExportEnseignantDto> personneList = null;

    List<Long> classeList = null;

    /**
     * On sait si la classe ou la filière n'ont pas été choisit
     */
    if (classeId != null && classeId.length() > 0)
    {
      // As for students, a class id takes priority over a filière id, and with neither the class
      // filter stays null.
      classeList = new ArrayList<Long>();
      classeList.add(new Long(classeId));
    } else if (filiereId != null && filiereId.length() > 0)
    {
      classeList = new ArrayList<Long>();
      classeList = recupereListeClasseParFiliere(etablissementIdLong, new Long(filiereId));
    }

    try
    {
      personneList = exportBusiness.exportEnseignantDto(etablissementIdLong, classeList, statusBln,
                                                        compteAffBln);
    } catch (ServiceFonctionnelleException e)
    {
      // Both service exceptions are logged with their message.
      LOGGER.error("La liste des personnes n'a pas pu être récupéré "
                     + e.getMessage());
    } catch (ServiceTechniqueException e)
    {
      LOGGER.error("La liste des personnes n'a pas pu être récupéré "
                     + e.getMessage());
    }

    // Parcours de la liste pour supprimer les doublons au niveau des classes et des filières
    for (ExportEnseignantDto enseignantDto : personneList)
    {
      // Duplicates are removed from each teacher's class and filière lists, keeping the first
      // occurrence and its order, e.g. 3A, 4B, 3A becomes 3A, 4B. The cleaned lists are stored
      // back on the DTO, so the maxima and rows below see distinct values only; teaching groups
      // are not deduplicated.
      List<String> cleanList = enseignantDto.getClasseList();
      List<String> newList = new ArrayList<String>();

      for (String clean : cleanList)
      {
        // ok becomes false once clean is found in newList; the inner loop keeps scanning after a
        // match, which does not change the result.
        boolean ok = true;
        for (String string : newList)
        {
          if (clean.equals(string))
          {
            ok = false;
          }
        }
        if (ok)
        {
          newList.add(clean);
        }
      }
      enseignantDto.setClasseList(newList);

      cleanList = enseignantDto.getFiliereList();
      newList = new ArrayList<String>();

      for (String clean : cleanList)
      {
        boolean ok = true;
        for (String string : newList)
        {
          if (clean.equals(string))
          {
            ok = false;
          }
        }
        if (ok)
        {
          newList.add(clean);
        }
      }
      enseignantDto.setFiliereList(newList);
    }

    // Scan de la liste pour trouver le nombre maximum de classes par enseignant
    int maxClasse = 0;
    // Computed after deduplication, so a teacher listed twice for one class counts that class
    // once.
    for (ExportEnseignantDto enseignantDto : personneList)
    {
      if (maxClasse < enseignantDto.getClasseList().size())
      {
        maxClasse = enseignantDto.getClasseList().size();
      }
    }

    int maxGrEnseignement = 0;
    for (ExportEnseignantDto enseignantDto : personneList)
    {
      if (maxGrEnseignement < enseignantDto.getGroupEnseignementList().size())
      {
        maxGrEnseignement = enseignantDto.getGroupEnseignementList().size();
      }
    }

    // Scan de la liste pour trouver le nombre maximum de filières par enseignant
    int maxFiliere = 0;
    for (ExportEnseignantDto enseignantDto : personneList)
    {
      if (maxFiliere < enseignantDto.getFiliereList().size())
      {
        maxFiliere = enseignantDto.getFiliereList().size();
      }
    }

    for (ExportEnseignantDto enseignantDto : personneList)
    {
      List<String> personneDonneeListe = new ArrayList<String>();

      // Among the partner layouts only this one pads class and teaching-group columns; the
      // paraschoolBln layout below has no class columns, unlike the student export.
      if (gibiiBln)
      {
        personneDonneeListe.add(
          "ID : " + enseignantDto.getPersonneId().toString());
        personneDonneeListe.add(enseignantDto.getPrenom());
        personneDonneeListe.add(enseignantDto.getNom());
        personneDonneeListe.add(profilStr);

        int compteur = 0;
        List<String> listeClasse = enseignantDto.getClasseList();
        for (String classe : listeClasse)
        {
          compteur++;
          personneDonneeListe.add(classe);
        }
        for (int i = compteur; i < maxClasse; i++)
        {
          personneDonneeListe.add("");
        }

        compteur = 0;
        List<String> listeGrEnseignement = enseignantDto.getGroupEnseignementList();
        for (String grEnseignement : listeGrEnseignement)
        {
          compteur++;
          personneDonneeListe.add(grEnseignement);
        }
        for (int i = compteur; i < maxGrEnseignement; i++)
        {
          personneDonneeListe.add("");
        }

      } else if (paraschoolBln)
      {
        personneDonneeListe.add(profilStr);
        personneDonneeListe.add(enseignantDto.getNom());
        personneDonneeListe.add(enseignantDto.getPrenom());
        personneDonneeListe.add(enseignantDto.getPersonneId()
                                             .toString());
      } else if (sacocheBln)
      {
        personneDonneeListe.add(enseignantDto.getPersonneId().toString());
        personneDonneeListe.add(profilStr);
        // An empty cell is written under the SCONET_ID header column.
        personneDonneeListe.add("");
        personneDonneeListe.add(enseignantDto.getNom());
        personneDonneeListe.add(enseignantDto.getPrenom());
      } else if (gepiBln)
      {
        personneDonneeListe.add(enseignantDto.getPersonneId().toString());
        personneDonneeListe.add(enseignantDto.getNom());
        personneDonneeListe.add(enseignantDto.getPrenom());
      } else if (exportGeneriqueBln)
      {
        personneDonneeListe.add(enseignantDto.getPersonneId().toString());
        personneDonneeListe.add(enseignantDto.getNom());
        personneDonneeListe.add(enseignantDto.getPrenom());
        // The classes are joined into one cell, e.g. 3A, 4B.
        personneDonneeListe.add(construireStringFromList(enseignantDto.getClasseList()));
      } else
      {
        // gestion du profil
        personneDonneeListe.add(profilStr);

        // gestion de l'état du personnel
        if (enseignantDto.isCompteInitialise())
        {
          personneDonneeListe
            .add(fichierMessageProperties.getProperty("ACTIF"));
        } else
        {
          personneDonneeListe
            .add(fichierMessageProperties.getProperty("INACTIF"));
        }
        // gestion de l'indentité
        personneDonneeListe.add(enseignantDto.getNom());
        personneDonneeListe.add(enseignantDto.getPrenom());

        // Gestion du mail
        personneDonneeListe.add(enseignantDto.getEmail());

        // Gestion de l'alias
        personneDonneeListe.add(enseignantDto.getAlias());

        // gestion du mot de passe
        String motDePasse = enseignantDto.getMotPasse();
        if (!enseignantDto.isCompteInitialise())
        {
          personneDonneeListe.add(motDePasse);
        } else
        {
          personneDonneeListe.add(fichierMessageProperties
                                    .getProperty("MIS_A_JOUR"));
        }

        // Filières then classes, each padded to its maximum; the teacher default layout has no MEF
        // or sexe column.
        List<String> listeFiliere = enseignantDto.getFiliereList();
        int compteur = 0;
        for (String filiereStr : listeFiliere)
        {
          compteur++;
          personneDonneeListe.add(filiereStr);
        }
        for (int i = compteur; i < maxFiliere; i++)
        {
          personneDonneeListe.add("");
        }
        // gestion de la classe
        compteur = 0;
        List<String> listeClasse = enseignantDto.getClasseList();
        for (String classe : listeClasse)
        {
          compteur++;
          personneDonneeListe.add(classe);
        }
        for (int i = compteur; i < maxClasse; i++)
        {
          personneDonneeListe.add("");
        }
      }
      listIdentifiant.add(personneDonneeListe);
    }

    List<List<String>> listFinal = new ArrayList<List<String>>();
    List<String> headerTitleListe = new ArrayList<String>();

    if (gibiiBln)
    {
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("IDENTIFIANT"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PRENOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PROFIL"));
      for (int i = 0; i < maxClasse; i++)
      {
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("CLASSE"));
      }
      for (int i = 0; i < maxGrEnseignement; i++)
      {
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("GROUPE_ENSEIGNEMENT"));
      }
    } else if (paraschoolBln)
    {
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PROFIL"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PRENOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("IDENTIFIANT"));
    } else if (sacocheBln)
    {
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("IDENTIFIANT"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PROFIL"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("SCONET_ID"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PRENOM"));
    } else if (gepiBln)
    {
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("IDENTIFIANT"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PRENOM"));
    } else if (exportGeneriqueBln)
    {
        headerTitleListe.add(fichierMessageProperties.getProperty("IDENTIFIANT"));
        headerTitleListe.add(fichierMessageProperties.getProperty("NOM"));
        headerTitleListe.add(fichierMessageProperties.getProperty("PRENOM"));
        headerTitleListe.add(fichierMessageProperties.getProperty("CLASSE"));
    } else
    {
      // Seven fixed labels, then NIVEAU and CLASSE repeated by maxFiliere and maxClasse, e.g. 7 +
      // 2 + 3 = 12 header cells.
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PROFIL"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("ETAT"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("PRENOM"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("MAIL"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("LOGIN"));
      headerTitleListe.add(fichierMessageProperties
                             .getProperty("MOT_PASSE"));
      for (int i = 0; i < maxFiliere; i++)
      {
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("NIVEAU"));
      }
      for (int i = 0; i < maxClasse; i++)
      {
        headerTitleListe.add(fichierMessageProperties
                               .getProperty("CLASSE"));
      }
    }
    listFinal.add(headerTitleListe);
    listFinal.addAll(listIdentifiant);
    return listFinal;
  }

  /**
   * Permet de récupérer la liste des personnels en fonction des parametres d'entrée
   *
   * @param etablissementIdLong
   * @param statusBln
   * @param profilStr
   * @param gibiiBln
   * @param paraschoolBln
   * @param sacocheBln
   * @param gepiBln
   * @param compteAffBln
   * @return
   */
  private List<List<String>> getListeExportPersEduc(Long etablissementIdLong,
                                                    Boolean statusBln,
                                                    String profilStr,
                                                    boolean paraschoolBln,
                                                    boolean gibiiBln,
                                                    boolean sacocheBln,
                                                    boolean gepiBln,
                                                    Boolean compteAffBln,
                                                    boolean exportGeneriqueBln)
  {
    List<List<String>> listIdentifiant = new ArrayList<List<String>>();

    List<ExportPersEducDto> personneList = null;
    try
    {
      // Unlike the other profiles, this export takes no class filter; only the status and
      // account-origin filters are passed.
      personneList = exportBusiness.exportPersEducDto(etablissementIdLong, statusBln, compteAffBln);
    } catch (ServiceFonctionnelleException e)
    {
      // Both service exceptions are logged with their message.
      LOGGER.error("La liste des personnes n'a pas pu être récupéré "
                     + e.getMessage());
    } catch (ServiceTechniqueException e)
    {
      LOGGER.error("La liste des personnes n'a pas pu être récupéré "
                     + e.getMessage());
    }

    // compteurFonction is the largest number of functions of any person; the default layout pads
    // every row to it and repeats the FONCTION header that many times. For example counts of 1 and
    // 3 give 3 FONCTION columns and two empty cells for the first person.
    int compteurFonction = 0;
    for (ExportPersEducDto persEducNatDto : personneList)
    {
      if (compteurFonction < persEducNatDto.getFonctionList().size())
      {
        compteurFonction = persEducNatDto.getFonctionList().size();
      }
    }

    for (ExportPersEducDto exportPersEducDto : personneList)
    {
      List<String> donneesPersonneliste = new ArrayList<String>();

      if (gibiiBln)
      {
        donneesPersonneliste.add(
          "ID : " + exportPersEducDto.getPersonneId().toString());
        donneesPersonneliste.add(exportPersEducDto.getPrenom());
        donneesPersonneliste.add(exportPersEducDto.getNom());
        donneesPersonneliste.add(profilStr);
      } else if (paraschoolBln)
      {
        donneesPersonneliste.add(profilStr);
        donneesPersonneliste.add(exportPersEducDto.getNom());
        donneesPersonneliste.add(exportPersEducDto.getPrenom());
        donneesPersonneliste.add(exportPersEducDto.getPersonneId()
                                                  .toString());
      } else if (sacocheBln)
      {
        donneesPersonneliste.add(exportPersEducDto.getPersonneId().toString());
        donneesPersonneliste.add(profilStr);
        // An empty cell is written under the SCONET_ID header column.
        donneesPersonneliste.add("");
        donneesPersonneliste.add(exportPersEducDto.getNom());
        donneesPersonneliste.add(exportPersEducDto.getPrenom());
      } else if (gepiBln)
      {
        donneesPersonneliste.add(exportPersEducDto.getPersonneId().toString());
        donneesPersonneliste.add(exportPersEducDto.getNom());
        donneesPersonneliste.add(exportPersEducDto.getPrenom());
      } else if (exportGeneriqueBln)
      {
        // The generic layout has the same three columns as the gepiBln one, which is why their
        // headers share a branch below.
        donneesPersonneliste.add(exportPersEducDto.getPersonneId().toString());
        donneesPersonneliste.add(exportPersEducDto.getNom());
        donneesPersonneliste.add(exportPersEducDto.getPrenom());

      } else
      {
        // gestion du profil
        donneesPersonneliste.add(profilStr);

        // gestion de l'état du personnel
        if (exportPersEducDto.isCompteInitialise())
        {
          donneesPersonneliste.add(fichierMessageProperties
                                     .getProperty("ACTIF"));
        } else
        {
          donneesPersonneliste.add(fichierMessageProperties
                                     .getProperty("INACTIF"));
        }
        // gestion de l'indentité
        donneesPersonneliste.add(exportPersEducDto.getNom());
        donneesPersonneliste.add(exportPersEducDto.getPrenom());

        // Gestion du mail
        donneesPersonneliste.add(exportPersEducDto.getEmail());
        // Gestion du login
        donneesPersonneliste.add(exportPersEducDto.getAlias());

        // gestion du mot de passe
        String motDePasse = exportPersEducDto.getMotPasse();
        if (!exportPersEducDto.isCompteInitialise())
        {
          donneesPersonneliste.add(motDePasse);
        } else
        {
          donneesPersonneliste.add(fichierMessageProperties
                                     .getProperty("MIS_A_JOUR"));
        }

        List<String> fonctionDtoList = exportPersEducDto
          .getFonctionList();
        int i = 0;
        for (String fonction : fonctionDtoList)
        {
          donneesPersonneliste.add(fonction);
          i++;
        }
        for (int j = i; j < compteurFonction; j++)
        {
          donneesPersonneliste.add("");
        }
      }
      listIdentifiant.add(donneesPersonneliste);
    }

    List<List<String>> listFinal = new ArrayList<List<String>>();
    List<String> headerTitleliste = new ArrayList<String>();

    if (gibiiBln)
    {
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("IDENTIFIANT"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("PRENOM"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("PROFIL"));
    } else if (paraschoolBln)
    {
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("PROFIL"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("PRENOM"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("IDENTIFIANT"));
    } else if (sacocheBln)
    {
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("IDENTIFIANT"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("PROFIL"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("SCONET_ID"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("PRENOM"));
    } else if (exportGeneriqueBln || gepiBln)
    {
      // One header serves both exportGeneriqueBln and gepiBln, whose rows hold the same three
      // cells.
      headerTitleliste.add(fichierMessageProperties.getProperty("IDENTIFIANT"));
      headerTitleliste.add(fichierMessageProperties.getProperty("NOM"));
      headerTitleliste.add(fichierMessageProperties.getProperty("PRENOM"));
    } else
    {
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("PROFIL"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("ETAT"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("NOM"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("PRENOM"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("MAIL"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("LOGIN"));
      headerTitleliste.add(fichierMessageProperties
                             .getProperty("MOT_PASSE"));
      for (int i = 0; i < compteurFonction; i++)
      {
        headerTitleliste.add(fichierMessageProperties
                               .getProperty("FONCTION"));
      }
    }
    listFinal.add(headerTitleliste);
    listFinal.addAll(listIdentifiant);
    return listFinal;
  }

  /**
   * Permet de récupérer la liste des"autres" en fonction des parametres d'entrée
   *
   * @param etablissementIdLong
   * @param statusBln
   * @param profilStr
   * @param gibiiBln
   * @return
   */
  private List<List<String>> getListeExportAutre(Long etablissementIdLong,
                                                 Boolean statusBln,
                                                 String profilStr,
                                                 boolean gibiiBln)
  {

    List<List<String>> listIdentifiant = new ArrayList<List<String>>();

    List<AutreDto> personneAutreList = null;
    try
    {
      // Every autre of the establishment is requested; status filtering happens below in memory,
      // and the account-origin filter is not applied to this profile.
      personneAutreList = autreBusiness.getAutreDtoListParEtablissement(etablissementIdLong);
    } catch (ServiceTechniqueException e)
    {
      LOGGER.error(
        "La liste des personnes \"autres\" n'a pas pu être récupéré " +
          e.getMessage());
    } catch (ServiceFonctionnelleException e)
    {
      LOGGER.error(
        "La liste des personnes \"autres\" n'a pas pu être récupéré " +
          e.getMessage());
    }
    for (AutreDto autreDto : personneAutreList)
    {
      // pour la gestion des utilisateurs actifs ou inactifs
      if ((statusBln == null) || (statusBln != null && statusBln && autreDto
        .isCompteInitialise()) || (statusBln != null && !statusBln && !autreDto
                                                                        .isCompteInitialise()))
      {
        // A person is kept when statusBln is null (no filter), when it is true and the account is
        // initialised, or when it is false and the account is not. The header is added regardless,
        // so a filter matching nobody gives a header-only file.
        List<String> liste = new ArrayList<String>();
        if (!gibiiBln)
        {
          // gestion du profil
          liste.add(profilStr);

          // gestion de l'état de l'autre
          if (autreDto.isCompteInitialise())
          {
            liste.add(fichierMessageProperties.getProperty("ACTIF"));
          } else
          {
            liste.add(fichierMessageProperties
                        .getProperty("INACTIF"));
          }

          // gestion de l'indentité
          liste.add(autreDto.getNomUsage());
          liste.add(autreDto.getPrenom());
          liste.add(autreDto.getEmail());
          liste.add(autreDto.getAlias());
          String motDePasse = autreDto.getMotPasse();
          if (!autreDto.isCompteInitialise())
          {
            liste.add(motDePasse);
          } else
          {
            liste.add(fichierMessageProperties
                        .getProperty("MIS_A_JOUR"));
          }

          // The title is written under the FONCTION header column.
          liste.add(autreDto.getTitre());

        } else
        {
          // This layout holds the prefixed id, first name, usage name and profile label, in the
          // order of its header below.
          liste.add(
            "ID : " + autreDto.getPersonneId().toString());
          liste.add(autreDto.getPrenom());
          liste.add(autreDto.getNomUsage());
          liste.add(profilStr);
        }
        listIdentifiant.add(liste);
      }
    }
    List<List<String>> listFinal = new ArrayList<List<String>>();
    List<String> liste = new ArrayList<String>();
    // The header mirrors the row layout: eight labels by default, four when gibiiBln is set.
    if (!gibiiBln)
    {
      liste.add(fichierMessageProperties.getProperty("PROFIL"));
      liste.add(fichierMessageProperties.getProperty("ETAT"));
      liste.add(fichierMessageProperties.getProperty("NOM"));
      liste.add(fichierMessageProperties.getProperty("PRENOM"));
      liste.add(fichierMessageProperties.getProperty("MAIL"));
      liste.add(fichierMessageProperties.getProperty("LOGIN"));
      liste.add(fichierMessageProperties.getProperty("MOT_PASSE"));
      liste.add(fichierMessageProperties.getProperty("FONCTION"));
    } else
    {
      liste.add(fichierMessageProperties
                  .getProperty("IDENTIFIANT"));
      liste.add(fichierMessageProperties.getProperty("PRENOM"));
      liste.add(fichierMessageProperties.getProperty("NOM"));
      liste.add(fichierMessageProperties.getProperty("PROFIL"));

    }
    listFinal.add(liste);
    listFinal.addAll(listIdentifiant);
    return listFinal;
  }

  /**
   * Permet la gestion du fichier XML des parents
   *
   * @param etablissementId
   * @param racine
   * @param compteAffBln
   * @param dateCodeActivationDate
   */
  private void fichierXmlParents(Long etablissementId,
                                 Element racine,
                                 Boolean compteAffBln,
                                 Date dateCodeActivationDate)
  {
    List<ExportParentDto> parentsList = null;
    try
    {
      // Class and status arguments are null, so all parents of the establishment are requested,
      // subject only to the account-origin filter and the activation date.
      parentsList = exportBusiness.exportParentDto(etablissementId, null, null,
                                                   compteAffBln, dateCodeActivationDate);
    } catch (ServiceFonctionnelleException e)
    {
      // Both service exceptions are logged with their message.
      LOGGER.error("La liste des parents n'a pas pu être récupéré "
                     + e.getMessage());
    } catch (ServiceTechniqueException e)
    {
      LOGGER.error("La liste des parents n'a pas pu être récupéré "
                     + e.getMessage());
    }
    Iterator<ExportParentDto> iterator = parentsList.iterator();
    while (iterator.hasNext())
    {
      ExportParentDto exportParentDto = iterator.next();

      // création de l'entête de la ligne XML
      Element emprunteurs = new Element("EMPRUNTEURS");
      // gestion de l'indentité
      Element emprunteur = new Element("EMPRUNTEUR_M");
      // Each parent becomes one EMPRUNTEURS element whose children are created here and attached
      // below in a fixed order: name, type, mail, statut, password, compte, identity, birth date.
      emprunteur.addContent(exportParentDto.getNom() + " "
                              + exportParentDto.getPrenom());

      // gestion du type d'emprunteur
      Element typeEmprunteur = new Element("TYPE_EMPRUNTEUR_M");
      // Type, password and compte hold the same fixed literals for every person in every XML
      // export.
      typeEmprunteur.addContent("Usager");

      // Gestion du mail
      Element mail = new Element("MEL_M");
      mail.addContent(exportParentDto.getEmail());

      // gestion du profil
      Element statut = new Element("STATUT_M_M");
      // The statut text is the parent profile label resolved by ProfilUtils from the enum's label
      // key, identical for every parent.
      statut.addContent(ProfilUtils
                          .getProfilLibelleByCleLibelle(ProfilEnum.PROFIL_PARENT
                                                          .getClefLibelleStr()));

      // gestion du mot de passe
      Element motDePasse = new Element("MOT_DE_PASSE_M");
      motDePasse.addContent("ENT");

      // gestion du compte
      Element compte = new Element("COMPTE_M");
      compte.addContent("oui");

      Element identiteEnt = new Element("IDENTITE_ENT_M");
      identiteEnt.addContent(exportParentDto.getPersonneId()
                                            .toString());

      Element dateNaissance = new Element("DATE_NAISSANCE_M");
      // A formatter created per person means no SimpleDateFormat instance is shared between
      // requests. The date element is always added, and left empty when there is no birth date.
      DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
      if (exportParentDto.getDateNaissance() != null)
      {
        dateNaissance.addContent(dateFormat
                                   .format(exportParentDto
                                             .getDateNaissance()));
      }

      // On ajoute chaque element dans le document XML
      emprunteurs.addContent(emprunteur);
      // The order of these addContent calls is the order of the children in the output file.
      emprunteurs.addContent(typeEmprunteur);
      emprunteurs.addContent(mail);
      emprunteurs.addContent(statut);
      emprunteurs.addContent(motDePasse);
      emprunteurs.addContent(compte);
      emprunteurs.addContent(identiteEnt);
      emprunteurs.addContent(dateNaissance);
      racine.addContent(emprunteurs); // On ajoute l'élement à la racine du
      // XML
    }
  }

  /**
   * Permet la gestion du fichier XML des eleves
   *
   * @param etablissementId
   * @param racine
   * @param compteAffBln
   */
  private void fichierXmlEleve(Long etablissementId, Element racine, Boolean compteAffBln)
  {
    List<ExportEleveDto> eleveList = null;
    try
    {
      // Class and status arguments are null, so every student of the establishment is exported,
      // subject only to the account-origin filter.
      eleveList = exportBusiness.exportEleveDto(etablissementId, null, null, compteAffBln);
    } catch (ServiceFonctionnelleException e)
    {
      // Both service exceptions are logged with their message.
      LOGGER.error("La liste des élèves n'a pas pu être récupéré "
                     + e.getMessage());
    } catch (ServiceTechniqueException e)
    {
      LOGGER.error("La liste des élèves n'a pas pu être récupéré "
                     + e.getMessage());
    }
    Iterator<ExportEleveDto> iterator = eleveList.iterator();
    while (iterator.hasNext())
    {
      ExportEleveDto exportEleveDto = iterator.next();

      // Création de l'entête de la ligne XML
      Element emprunteurs = new Element("EMPRUNTEURS");
      // gestion de l'indentité
      Element emprunteur = new Element("EMPRUNTEUR_M");
      emprunteur.addContent(exportEleveDto.getNom() + " "
                              + exportEleveDto.getPrenom());

      // gestion du type d'emprunteur
      Element typeEmprunteur = new Element("TYPE_EMPRUNTEUR_M");
      typeEmprunteur.addContent("Usager");

      // gestion du mail
      Element mail = new Element("MEL_M");
      mail.addContent(exportEleveDto.getEmail());

      // gestion du profil
      Element statut = new Element("STATUT_M_M");
      statut.addContent(ProfilUtils
                          .getProfilLibelleByCleLibelle(ProfilEnum.PROFIL_ELEVE
                                                          .getClefLibelleStr()));

      // gestion de la classe
      Element classe = new Element("CLASSE_M");
      // Only the first class is exported; a student with no class gets an empty CLASSE_M element,
      // and the class list itself must not be null.
      if (!exportEleveDto.getClasseList().isEmpty())
      {
        classe.addContent(exportEleveDto.getClasseList().get(0));
      }

      // gestion du remplissage du mots de passe
      Element motDePasse = new Element("MOT_DE_PASSE_M");
      motDePasse.addContent("ENT");

      // gestion du compte
      Element compte = new Element("COMPTE_M");
      compte.addContent("oui");

      Element identiteEnt = new Element("IDENTITE_ENT_M");
      identiteEnt.addContent(exportEleveDto.getPersonneId()
                                           .toString());

      Element dateNaissance = new Element("DATE_NAISSANCE_M");
      DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
      if (exportEleveDto.getDateNaissance() != null)
      {
        dateNaissance.addContent(dateFormat
                                   .format(exportEleveDto
                                             .getDateNaissance()));
      }

      // On ajoute les éléments dans le document XML
      emprunteurs.addContent(emprunteur);
      emprunteurs.addContent(typeEmprunteur);
      emprunteurs.addContent(mail);
      emprunteurs.addContent(statut);
      // Student elements carry a CLASSE_M child between statut and password, which the parent,
      // teacher and staff elements do not have.
      emprunteurs.addContent(classe);
      emprunteurs.addContent(motDePasse);
      emprunteurs.addContent(compte);
      emprunteurs.addContent(identiteEnt);
      emprunteurs.addContent(dateNaissance);
      racine.addContent(emprunteurs); // On ajoute l'élement à la racine du
      // XML

    }
  }

  /**
   * Permet la gestion du fichier XML des enseignants
   *
   * @param etablissementId
   * @param racine
   * @param compteAffBln
   */
  private void fichierXmlEnseignant(Long etablissementId,
                                    Element racine,
                                    Boolean compteAffBln)
  {
    List<ExportEnseignantDto> enseignantsList = null;
    try
    {
      // Class and status arguments are null, so every teacher of the establishment is exported,
      // subject only to the account-origin filter.
      enseignantsList = exportBusiness.exportEnseignantDto(etablissementId, null, null,
                                                           compteAffBln);
    } catch (ServiceFonctionnelleException e)
    {
      // Both service exceptions are logged with their message.
      LOGGER.error("La liste des enseignants n'a pas pu être récupéré "
                     + e.getMessage());
    } catch (ServiceTechniqueException e)
    {
      LOGGER.error("La liste des enseignants n'a pas pu être récupéré "
                     + e.getMessage());
    }
    Iterator<ExportEnseignantDto> iterator = enseignantsList.iterator();
    while (iterator.hasNext())
    {
      ExportEnseignantDto exportEnseignantDto = iterator
        .next();

      // On crée l'entête de la ligne du document XML
      Element emprunteurs = new Element("EMPRUNTEURS");
      // Gestion de l'indentité
      Element emprunteur = new Element("EMPRUNTEUR_M");
      // Same EMPRUNTEURS layout as for parents, with the teacher profile label as statut.
      emprunteur.addContent(exportEnseignantDto.getNom() + " "
                              + exportEnseignantDto.getPrenom());

      // On gère le type d' emprunteur
      Element typeEmprunteur = new Element("TYPE_EMPRUNTEUR_M");
      typeEmprunteur.addContent("Usager");

      // On gère le mail
      Element mail = new Element("MEL_M");
      mail.addContent(exportEnseignantDto.getEmail());

      // On gère le profil
      Element statut = new Element("STATUT_M_M");
      statut.addContent(ProfilUtils
                          .getProfilLibelleByCleLibelle(ProfilEnum.PROFIL_ENSEIGNANT
                                                          .getClefLibelleStr()));

      // On gère le remplissage du mot de passe
      Element motDePasse = new Element("MOT_DE_PASSE_M");
      motDePasse.addContent("ENT");

      // On gère le compte (dans ce cas c'est un compte oui)
      Element compte = new Element("COMPTE_M");
      compte.addContent("oui");

      Element identiteEnt = new Element("IDENTITE_ENT_M");
      identiteEnt.addContent(exportEnseignantDto.getPersonneId()
                                                .toString());

      Element dateNaissance = new Element("DATE_NAISSANCE_M");
      DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
      if (exportEnseignantDto.getDateNaissance() != null)
      {
        dateNaissance.addContent(dateFormat
                                   .format(exportEnseignantDto
                                             .getDateNaissance()));
      }

      // On ajoute chaques élements dans le document XML
      emprunteurs.addContent(emprunteur);
      // The order of these addContent calls is the order of the children in the output file.
      emprunteurs.addContent(typeEmprunteur);
      emprunteurs.addContent(mail);
      emprunteurs.addContent(statut);
      emprunteurs.addContent(motDePasse);
      emprunteurs.addContent(compte);
      emprunteurs.addContent(identiteEnt);
      emprunteurs.addContent(dateNaissance);
      racine.addContent(emprunteurs);
    }
  }

  /**
   * Permet la gestion du fichier XML des personnels non-enseignants
   *
   * @param etablissementId
   * @param racine
   * @param compteAffBln
   */
  private void fichierXmlPersonnelNonEnseignant(Long etablissementId,
                                                Element racine,
                                                Boolean compteAffBln)
  {
    List<ExportPersEducDto> personnelEducList = null;
    try
    {
      // The status argument is null, so every staff member of the establishment is exported,
      // subject only to the account-origin filter.
      personnelEducList = exportBusiness.exportPersEducDto(etablissementId, null, compteAffBln);
    } catch (ServiceFonctionnelleException e)
    {
      // Both service exceptions are logged with their message.
      LOGGER.error(
        "La liste des personnels d'éducation n'a pas pu être récupéré "
          + e.getMessage());
    } catch (ServiceTechniqueException e)
    {
      LOGGER.error(
        "La liste des personnels d'éducation n'a pas pu être récupéré "
          + e.getMessage());
    }
    Iterator<ExportPersEducDto> iterator = personnelEducList.iterator();
    while (iterator.hasNext())
    {
      ExportPersEducDto exportPersEducDto = iterator
        .next();
      // création de l'entête de la ligne XML
      Element emprunteurs = new Element("EMPRUNTEURS");
      // gestion de l'indentité..
      Element emprunteur = new Element("EMPRUNTEUR_M");
      // Same EMPRUNTEURS layout as for parents and teachers, with the staff profile label as
      // statut.
      emprunteur.addContent(exportPersEducDto.getNom() + " "
                              + exportPersEducDto.getPrenom());

      // gestion du type d'emprunteur
      Element typeEmprunteur = new Element("TYPE_EMPRUNTEUR_M");
      typeEmprunteur.addContent("Usager");

      // gestion du mail
      Element mail = new Element("MEL_M");
      mail.addContent(exportPersEducDto.getEmail());

      // Gestion du profil
      Element statut = new Element("STATUT_M_M");
      statut.addContent(ProfilUtils
                          .getProfilLibelleByCleLibelle(ProfilEnum.PROFIL_PERSONNEL
                                                          .getClefLibelleStr()));

      // gestion du mot de passe
      Element motDePasse = new Element("MOT_DE_PASSE_M");
      motDePasse.addContent("ENT");

      // gestion du compte
      Element compte = new Element("COMPTE_M");
      compte.addContent("oui");

      Element identiteEnt = new Element("IDENTITE_ENT_M");
      identiteEnt.addContent(exportPersEducDto.getPersonneId()
                                              .toString());

      Element dateNaissance = new Element("DATE_NAISSANCE_M");
      DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
      if (exportPersEducDto.getDateNaissance() != null)
      {
        dateNaissance.addContent(dateFormat
                                   .format(exportPersEducDto
                                             .getDateNaissance()));
      }

      // on ajoute chaques éléments au document XML
      emprunteurs.addContent(emprunteur);
      emprunteurs.addContent(typeEmprunteur);
      emprunteurs.addContent(mail);
      emprunteurs.addContent(statut);
      emprunteurs.addContent(motDePasse);
      emprunteurs.addContent(compte);
      emprunteurs.addContent(identiteEnt);
      emprunteurs.addContent(dateNaissance);
      racine.addContent(emprunteurs); // On ajoute l'élement à la racine du
      // XML
    }
  }

  /**
   * Permet la gestion du fichier XML des "autres"
   *
   * @param etablissementId
   * @param racine
   */
  private void fichierXmlAutre(Long etablissementId, Element racine)
  {
    List<AutreDto> autreList = null;
    try
    {
      // This profile has no account-origin filter, so every autre of the establishment is
      // exported.
      autreList = autreBusiness.getAutreDtoListParEtablissement(etablissementId);
    } catch (ServiceTechniqueException e)
    {
      // Both service exceptions are logged with the establishment id and their message.
      LOGGER.error(
        "La liste des personne \"autre\" n'a pas pu être récupéré sur l'établissement " +
          etablissementId + " " + e.getMessage());
    } catch (ServiceFonctionnelleException e)
    {
      LOGGER.error(
        "La liste des personne \"autre\" n'a pas pu être récupéré sur l'établissement " +
          etablissementId + " " + e.getMessage());
    }
    Iterator<AutreDto> iterator = autreList.iterator();
    while (iterator.hasNext())
    {
      AutreDto autreDto = iterator.next();
      // création de l'entête de la ligne XML
      Element emprunteurs = new Element("EMPRUNTEURS");
      // gestion de l'indentité
      Element emprunteur = new Element("EMPRUNTEUR_M");
      // The name comes ready formatted from getNomPrenomFormates instead of being built from nom
      // and prénom as in the other XML exports.
      emprunteur.addContent(autreDto.getNomPrenomFormates());

      // gestion du type d'emprunteur
      Element typeEmprunteur = new Element("TYPE_EMPRUNTEUR_M");
      typeEmprunteur.addContent("Usager");

      // gestion du mail
      Element mail = new Element("MEL_M");
      mail.addContent(autreDto.getEmail());

      // gestion du profil
      Element statut = new Element("STATUT_M_M");
      statut.addContent(ProfilUtils
                          .getProfilLibelleByCleLibelle(ProfilEnum.PROFIL_INVITE
                                                          .getClefLibelleStr()));

      // gestion de la classe
      Element classe = new Element("CLASSE_M");
      // CLASSE_M is always present but empty for this profile, keeping the same child layout as
      // the student elements.
      classe.addContent("");

      // gestion du mot de passe
      Element motDePasse = new Element("MOT_DE_PASSE_M");
      motDePasse.addContent("ENT");

      // gestion du compte
      Element compte = new Element("COMPTE_M");
      compte.addContent("oui");

      Element identiteEnt = new Element("IDENTITE_ENT_M");
      identiteEnt.addContent(autreDto.getPersonneId().toString());

      Element dateNaissance = new Element("DATE_NAISSANCE_M");
      DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
      if (autreDto.getDateNaissance() != null)
      {
        dateNaissance.addContent(dateFormat
                                   .format(autreDto.getDateNaissance()));
      }

      /*
       * on ajoute les éléments au document XML dans l'ordre
       */
      emprunteurs.addContent(emprunteur);
      // The order of these addContent calls is the order of the children in the output file.
      emprunteurs.addContent(typeEmprunteur);
      emprunteurs.addContent(mail);
      emprunteurs.addContent(statut);
      emprunteurs.addContent(classe);
      emprunteurs.addContent(motDePasse);
      emprunteurs.addContent(compte);
      emprunteurs.addContent(identiteEnt);
      emprunteurs.addContent(dateNaissance);
      racine.addContent(emprunteurs); // On ajoute l'élement à la racine du
      // XML
    }

  }

  /**
   * Le setter de la classe d'accés aux {@link EtablissementBusiness}
   *
   * @param etablissementBusiness la classe d'accés aux {@link EtablissementBusiness}.
   */

  public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness)
  {
    // Static field written from an instance, shared by all requests; read by
    // recupereListeClasseParFiliere to resolve a filière into classes.
    ExportServlet.etablissementBusiness = etablissementBusiness;
  }

  /**
   * Le setter de la classe d'accés aux {@link AutreBusiness}
   *
   * @param autreBusiness la classe d'accés aux {@link AutreBusiness}.
   */
  public void setAutreBusiness(AutreBusiness autreBusiness)
  {
    // Static field shared by all requests; read by the autre exports, both CSV and XML.
    ExportServlet.autreBusiness = autreBusiness;
  }

  /**
   * Le setter de la classe d'accés aux {@link ExportBusiness}
   *
   * @param exportBusiness la classe d'accés aux {@link ExportBusiness}.
   */
  public void setExportBusiness(ExportBusiness exportBusiness)
  {
    // Static field shared by all requests; read by the student, teacher, staff and parent exports,
    // both CSV and XML.
    ExportServlet.exportBusiness = exportBusiness;
  }

  /**
   * Le setter de la classe d'accés aux {@link EleveBusiness}
   *
   * @param eleveBusiness la classe d'accés aux {@link EleveBusiness}.
   */

  public void setEleveBusiness(EleveBusiness eleveBusiness)
  {
    ExportServlet.eleveBusiness = eleveBusiness;
  }

  /**
   * Le setter de la classe d'accés aux {@link PersRelationBusiness}
   *
   * @param persRelationBusiness la classe d'accés aux {@link PersRelationBusiness}.
   */

  public void setPersRelationBusiness(PersRelationBusiness persRelationBusiness)
  {
    ExportServlet.persRelationBusiness = persRelationBusiness;
  }

  /**
   * Le setter de la classe d'accés aux {@link PersEducNatBusiness}
   *
   * @param persEducNatBusiness la classe d'accés aux {@link PersEducNatBusiness}.
   */

  public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness)
  {
    ExportServlet.persEducNatBusiness = persEducNatBusiness;
  }

  /**
   * Le setter de la classe d'accés aux {@link PersonneBusiness}
   *
   * @param personneBusiness la classe d'accés aux {@link PersonneBusiness}.
   */
  public void setPersonneBusiness(PersonneBusiness personneBusiness)
  {
    // Static field shared by all requests; read only by the deleted-accounts export.
    ExportServlet.personneBusiness = personneBusiness;
  }

  /**
   * Permet de transformer une liste d'éléments en une chaîne de caractères concatènant les éléments sous la
   * forme "elem1, elem2, elem3"
   *
   * @param listeDElements - la liste à concatèner
   * @return la chaine de caractères résultant de la concatènation des éléments de la liste
   */
  private String construireStringFromList(final List<String> listeDElements)
  {
    // Each element is appended with a trailing comma and space, then the last two characters are
    // cut, so 3A and 4B give 3A, 4B. The cut happens only when the text is longer than two
    // characters: an empty list gives an empty string, and a list holding one empty string stays a
    // lone comma and space.
    final int TAILLE_SUPPLEMENTAIRE = 2; // Taille liée au ", " entre chaque élément

    StringBuilder elementsConcatenes = new StringBuilder();
    for (String unElement : listeDElements)
    {
      // A null element is appended as the text null by the string concatenation.
      elementsConcatenes.append(unElement + ", ");
    }
    if (elementsConcatenes.length() > TAILLE_SUPPLEMENTAIRE)
    {
      elementsConcatenes.setLength(
        elementsConcatenes.length() - TAILLE_SUPPLEMENTAIRE);
    }
    return elementsConcatenes.toString();
  }

  /**
   * Permet de récupérer une chaîne de caractères (de la forme "1, 2, 3") pour les identifiants des élèves liés
   * à un parent.
   * @param eleveList - la liste des élèves relié à un parent
   * @return la chaîne de caractères (de la forme "1, 2, 3") pour les identifiants des élèves liés à un parent
   */
  private String getStringListeEleve(final List<ExportParentEleveDto> eleveList)
  {
    final int TAILLE_SUPPLEMENTAIRE = 2; // Taille liée au ", " entre chaque élément

    // The same join is applied to the children's person ids, e.g. ids 12 and 34 give 12, 34; a
    // parent without children gives an empty cell.
    StringBuilder listeIdEleve = new StringBuilder();
    for (ExportParentEleveDto eleve : eleveList)
    {
      listeIdEleve.append(eleve.getPersonneId() + ", ");
    }
    if (listeIdEleve.length() > TAILLE_SUPPLEMENTAIRE)
    {
      listeIdEleve.setLength(listeIdEleve.length() - TAILLE_SUPPLEMENTAIRE);
    }
    return listeIdEleve.toString();
  }
}
