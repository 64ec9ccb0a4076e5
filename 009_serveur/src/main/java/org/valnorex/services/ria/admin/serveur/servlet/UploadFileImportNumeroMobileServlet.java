package org.valnorex.services.ria.admin.serveur.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.socle.api.admin.business.JournalBusiness;
import org.valnorex.socle.api.admin.dto.JournalDto;
import org.valnorex.socle.api.admin.dto.TypeJournalDto;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.dao.ldap.pojo.Eleve;
import org.valnorex.socle.api.annuaire.dao.ldap.pojo.Etablissement;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.ParentImportMobileDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.ValidatorUtils;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.springframework.util.FileCopyUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Servlet whose collaborators are static fields filled by setter injection, while per-upload state
 * lives in instance fields; that split is why doPost serializes uploads on the instance.
 */
public class UploadFileImportNumeroMobileServlet extends HttpServlet {

    /**
     * Static, so a value injected through any instance of this class is seen by every instance,
     * including the one the container uses to serve requests; all of these must be set before the
     * first request.
     */
    private static EtablissementBusiness etablissementBusiness;
    private static PersRelationBusiness persRelationBusiness;
    private static EleveBusiness eleveBusiness;
    private static JournalBusiness journalBusiness;
    /**
     * Message texts and labels for the CSV report, the log warnings and the journal entry;
     * getProperty returns null for a missing key, and that null would then be printed or passed to
     * String.format.
     */
    private static Properties fichierMessageProperties;

    /**
     * Outcome of the current upload, sent back as the response body: 0 success, 1 zip read error,
     * 2 corrupt XML, 3 not exactly one PARAMETRES element, 4 establishment lookup failure, 6 LDIF
     * file not creatable, 7 UAI mismatch.
     */
    private int codeErreur = 0;

    /**
     * Messages from this servlet appear under UploadEtabServlet's logger name.
     */
    private static final Logger LOGGER = Logger.getLogger(UploadEtabServlet.class);
    private static ConfigAppli configAppli;
    /**
     * Filled from the hiddenCodePorteur form field and inserted, escaped, as an ou component of
     * every LDIF dn.
     */
    String codePorteur;
    /**
     * Filled from hiddenFieldIDEtab; getEtablissementDao uses it to fetch the establishment whose
     * UAI the file must match.
     */
    long idEtab;

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest
     * , javax.servlet.http.HttpServletResponse)
     */
    protected void doPost(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException,
            IOException {
        // Any exception in either branch, including a NumberFormatException from a non-numeric id
        // or a multipart parse failure, is wrapped in a ServletException at the end.
        try {

            // A non-empty journalIdStr selects the report download; an absent or empty one selects
            // the upload.
            String journalIdStr = req.getParameter("journalIdStr");
            if (journalIdStr != null && !"".equals(journalIdStr)) {

                // Recuperation du fichier csv
                String pathUploadFile = configAppli.getProprieteStr("PATH_UPLOAD_CSV_FILE");
                // Same folder and CSV_<id>.csv naming that searchParentsId uses when saving the
                // report, so journal id 15 serves CSV_15.csv.
                File file = new File(pathUploadFile, "CSV_" + journalIdStr + ".csv");

                // L'identifiant de journal doit etre numerique (pas de chemin dans le nom)
                if (journalIdStr.matches("\\d+") && file.exists()) {
                    // Reached only for a numeric id whose report exists; otherwise nothing is
                    // written and the response has no body.
                    resp.setContentType("application/octet-stream");
                    // The client always receives the file under the name CSV_impMobileParent.csv,
                    // whatever the journal id.
                    resp.setHeader("Content-Disposition", "attachment; filename=CSV_impMobileParent.csv");

                    OutputStream out = resp.getOutputStream();
                    FileInputStream in = new FileInputStream(file);

                    // copy from in to out
                    byte[] buffer = new byte[4096];
                    int length;
                    // read returns -1 at end of file, which ends the loop; the 4096-byte buffer
                    // keeps memory use fixed whatever the report size.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                    in.close();
                    out.flush();
                    out.close();
                }
            }
            else {
              synchronized (this) {
                // codeErreur is an instance field shared by every request on this servlet, so it
                // is reset before each upload. Uploads run one at a time on this instance so they
                // cannot overwrite each other's code, nor codePorteur and idEtab.
                codeErreur = 0;
                // on place la reponse dans le content-type
                resp.setContentType("text/html");
                // DiskFileItemFactory keeps small parts in memory and spills larger ones to
                // temporary files; UTF-8 header encoding keeps non-ASCII field and file names
                // intact.
                FileItemFactory factory = new DiskFileItemFactory();
                ServletFileUpload upload = new ServletFileUpload(factory);
                upload.setHeaderEncoding("UTF-8");

                // The whole body is parsed before any item is examined, so the order of the file
                // and hidden fields in the form does not matter.
                List<FileItem> items = upload.parseRequest(req);

                // Process the uploaded items
                Iterator<FileItem> it = items.iterator();
                FileItem item = null;
                InputStream isFile = null;

                while (it.hasNext()) {
                    item = it.next();
                    // If several file parts are sent, the stream of the last one is kept.
                    if (!item.isFormField()) {
                        // Process form file field (input type="file").
                        isFile = item.getInputStream();
                    }
                    else {
                        // Process regular form field (input type="text|radio|checkbox|etc",
                        // select, etc).
                        if (item.getFieldName().equals("hiddenCodePorteur")) {
                            codePorteur = item.getString();
                        }
                        else if (item.getFieldName().equals("hiddenFieldIDEtab")) {
                            // Long.parseLong rejects a non-numeric value with a
                            // NumberFormatException, which fails the whole request.
                            idEtab = Long.parseLong(item.getString());
                        }
                    }
                }

                // Runs after the loop so that codePorteur and idEtab are set before the
                // establishment lookup and the LDIF writing read them.
                exportFichierLdif(isFile);

                // The body holds only the numeric code, for instance 7 when the file's UAJ differs
                // from the establishment's UAI.
                resp.getOutputStream().print(Integer.toString(codeErreur));

              }
            }
        }
        catch (Exception ex) {
            throw new ServletException(ex);
        }
    }

    /**
     * Recuperation du fichier d'import et lancement du traitement
     * 
     * @param isFile
     * @throws Exception
     */
    public void exportFichierLdif(InputStream isFile) throws Exception {
        // convert the uploaded file to a parsable document
        Document doc = zipToDocument(isFile);

        // Each step below logs and returns null when it fails, and the chain stops at the first
        // null, so an unreadable archive, a malformed file or an unknown establishment produces no
        // LDIF, no CSV and no journal entry.
        if (doc == null) {
            return;
        }

        Element racine = doc.getDocumentElement();

        // recuperation UAJ XML
        String xmlUAIEtab = getXMLEtabUAI(racine);

        if (xmlUAIEtab == null) {
            return;
        }
        //
        // Recuperation etablissement
        //
        EtablissementDto etab = getEtablissementDao();

        if (etab == null) {
            return;
        }

        // On verifie que l'UAI de l'etablissement correspond a l'UAJ du fichier XML
        String ldapUAIEtab = etab.getUai();

        // The UAJ read from PARAMETRES must equal the UAI of the establishment chosen in the form,
        // compared exactly and case-sensitively; on a mismatch code 7 is set before any file is
        // created.
        if (!ldapUAIEtab.equals(xmlUAIEtab)) {
            LOGGER.error("L’établissement ne correspond pas, l’import des numéros est annulé - UAI XML: " + xmlUAIEtab
                    + " | UAI Etab: " + ldapUAIEtab);
            codeErreur = 7;
            return;
        }
        // Creation du fichier LDIF
        PrintWriter outTxt = getLdifFile(xmlUAIEtab);

        // The LDIF file is opened before parents are resolved, so an unwritable folder (code 6)
        // stops the import before any directory lookup or journal entry.
        if (outTxt == null) {
            return;
        }

        // Ajout des parents dans la map
        Map<Long, ParentImportMobileDto> mapParents = addParentsInMap(racine);

        // Must run before the loop below: it stores each parent's directory id in the map, and
        // ajoutLigneLDIF writes only parents that have such an id.
        searchParentsId(xmlUAIEtab, racine, etab, mapParents);

        // HashMap iteration order, so LDIF entries do not follow the order of the XML file.
        for (Long key : mapParents.keySet()) {
            // Ajout de la ligne au fichier txt
            ajoutLigneLDIF(outTxt, mapParents.get(key), codePorteur);

        }

        // fermeture du flux
        outTxt.close();
    }

    /**
     * Links each parent to one pupil, resolves the parent's directory account through that pupil,
     * writes one CSV row per parent and records a journal entry with the counts. It mutates
     * mapParents in place (enfantIdScope and parentIdLDAP), and exportFichierLdif relies on those
     * values afterwards.
     */
    private void searchParentsId(String xmlUAIEtab, Element racine, EtablissementDto etab,
            Map<Long, ParentImportMobileDto> mapParents) throws Exception {
        // Recuperation EtablissementDn
        Etablissement etablissement = new Etablissement();

        try {
            // If the establishment id cannot be set, the method returns before any lookup, so no
            // report, no journal entry and no directory id is produced here.
            etablissement.setEtablissementId(etab.getEtablissementId());
        }
        catch (DaoTechniqueException e) {
            LOGGER.error("Erreur connexion LDAP - " + e.toString());
            return;
        }

        // Recherche tous les elements parents
        String tagResponsable = "RESPONSABLE_ELEVE";
        // getElementsByTagName matches at any depth under the root, not only direct children.
        NodeList listeResponsable = racine.getElementsByTagName(tagResponsable);

        int nbResponsable = listeResponsable.getLength();
        Element contentElementResponsable = null;

        int nbParentTraite = 0;
        int nbParentUpdate = 0;
        int nbParentWithChild = 0;

        // Tableau pour récupération les elevesID
        Set<Long> listEleveScopeId = new HashSet<Long>();

        for (int i = 0; i < nbResponsable; i++) {

            contentElementResponsable = (Element) listeResponsable.item(i);

            // Get PERSONNE_ID (parent)
            String parentIdStr = MethodeCommune.getChildElementContent(contentElementResponsable, "PERSONNE_ID");
            // Eleve ID SCOPE
            String eleveScopeIdStr = null;

            // A non-numeric PERSONNE_ID makes Long.valueOf throw and aborts the whole upload; a
            // RESPONSABLE_ELEVE whose parent has no PERSONNE entry is skipped.
            ParentImportMobileDto p = mapParents.get(Long.valueOf(parentIdStr));

            // Only the first RESPONSABLE_ELEVE for a parent sets the pupil: a parent listed with
            // pupils 501 then 502 keeps 501, and 502 is fetched only if another parent names it
            // first.
            if (p != null && p.getEnfantIdScope() == null) {
                // Get ELEVE_ID (eleve)
                eleveScopeIdStr = MethodeCommune.getChildElementContent(contentElementResponsable, "ELEVE_ID");
                // Ajout de l'enfant1
                mapParents.get(Long.valueOf(parentIdStr)).setEnfantIdScope(Long.valueOf(eleveScopeIdStr));

                // A set, so each pupil id is requested only once in the batch call below.
                listEleveScopeId.add(Long.valueOf(eleveScopeIdStr));
            }
        }
        // Recuperation eleve
        Map<Long, Eleve> eleves = null;

        try {
            // One call loads every needed pupil of this establishment, keyed by the same pupil ids
            // that enfantIdScope holds.
            eleves = eleveBusiness.getListEleveParEtabIdSconet(etab.getEtablissementId(), listEleveScopeId);
        }
        catch (ServiceTechniqueException e) {
            LOGGER.error("Erreur - " + e.toString());
        }
        catch (ServiceFonctionnelleException e) {
            LOGGER.error("Erreur - " + e.toString());
        }

        // Creation du fichier CSV
        String pathUploadFile = configAppli.getProprieteStr("PATH_UPLOAD_CSV_FILE");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        // createTempFile uses the suffix as given, so the name ends in csv without a dot; the file
        // is only copied to its final name once the journal id is known.
        File csvTmpFile = File.createTempFile("csvFile", "csv");
        PrintWriter csvWriter = new PrintWriter(csvTmpFile);

        // Recherche dans le LDAP les parents sur l'EtablissementDn
        for (Long parentId : mapParents.keySet()) {

            // Reset for each parent, so a failed row leaves birth date, login and mail empty.
            String mail = "";
            String login = "";
            String dateNaissanceStr = "";

            nbParentTraite++;

            ParentImportMobileDto parentImport = mapParents.get(parentId);
            Long enfantScopeId = parentImport.getEnfantIdScope();
            String echec = "";

            // Checks run in order and the first failure decides the message: blank last name,
            // first name or mobile; then an invalid phone format; then whether the linked pupil
            // was found; only then the account lookup.
            if (parentImport.getNom() == null || "".equals(parentImport.getNom().trim())
                    || parentImport.getPrenom() == null || "".equals(parentImport.getPrenom().trim())
                    || parentImport.getMobile() == null || "".equals(parentImport.getMobile().trim())) {

                echec = fichierMessageProperties.getProperty("ECHEC_IMP_MOB_CHAMP_VIDE");
                // Info dans les LOGS
                LOGGER.warn(echec);

            }
            else if (!ValidatorUtils.isPhoneValid(parentImport.getMobile())) {

                echec = fichierMessageProperties.getProperty("ECHEC_IMP_MOB_ERREUR_FORMAT");
                // Info dans les LOGS
                LOGGER.warn(echec);
            }
            else if (eleves.get(enfantScopeId) != null) {
                // A parent whose pupil was not returned by the batch call falls through to the
                // final branch instead.
                nbParentWithChild++;
                // Recuperation eleve dans la map
                Eleve eleve = eleves.get(enfantScopeId);

                // recuperation parents
                Long parentUIDLDAP = persRelationBusiness.getParentIdByEleveStructRattachId(etablissement.getDn()
                        .toString(), eleve, parentImport.getNom(), parentImport.getPrenom());

                // The account is searched by establishment DN, pupil and the parent's last and
                // first names; the result is stored in the map even when null or 0, and
                // ajoutLigneLDIF reads it later.
                mapParents.get(parentId).setParentIdLDAP(parentUIDLDAP);

                // Both null and 0 mean that no matching account was found.
                if (parentUIDLDAP != null && !parentUIDLDAP.equals(0L)) {

                    PersRelationDto parentDto = persRelationBusiness.getPersRelationDto(parentUIDLDAP);

                    if (parentDto.getDateNaissance() != null) {
                        // Birth date, alias and email come from the directory record, not from the
                        // import file.
                        dateNaissanceStr = dateFormat.format(parentDto.getDateNaissance());
                    }
                    if (parentDto.getAlias() != null) {
                        login = parentDto.getAlias();
                    }
                    if (parentDto.getEmail() != null) {
                        mail = parentDto.getEmail();
                    }

                    // Counted as updated here, although the mobile only reaches the directory
                    // through the LDIF file written afterwards.
                    nbParentUpdate++;
                }
                else {
                    echec = fichierMessageProperties.getProperty("ECHEC_IMP_MOB_COMPTE_INEXISTANT");
                    // Info dans les LOGS
                    LOGGER.warn(echec);
                }

            }
            else {
                // The message template receives the pupil id and then the parent id, e.g. 501 and
                // 12.
                echec = String.format(fichierMessageProperties.getProperty("ECHEC_IMP_MOB_COMPTE_REL_ELEVE_INEXISTANT"),
                        enfantScopeId, parentId);

                LOGGER.warn(echec);
            }

            // Génération du fichier CSV
            String lineCSV = fichierMessageProperties.getProperty("type_parent") + ";" + parentImport.getNom() + ";"
                    + parentImport.getPrenom() + ";" + dateNaissanceStr + ";" + login + ";" + mail + ";"
                    + parentImport.getMobile() + ";"
                    + ("".equals(echec) ? fichierMessageProperties.getProperty("MIS_A_JOUR") : fichierMessageProperties
                            .getProperty("ECHEC")) + ";" + echec;
            // Row layout is type label; last name; first name; birth date; login; mail; mobile;
            // status; message, where status is MIS_A_JOUR when echec is empty and ECHEC otherwise,
            // e.g. type;NOM;PRENOM;;;;0612345678;ECHEC;<message> for a parent without an account.
            csvWriter.println(lineCSV);

        }

        // Fermeture flux CSV
        csvWriter.close();

        // Ajout d'une nouvelle entree journal
        TypeJournalDto typeJournalImportParDto = new TypeJournalDto();
        typeJournalImportParDto.setTypeJournalId(Long.valueOf("3"));

        JournalDto journalDto = new JournalDto();
        journalDto.setJournalDate(new Date());
        // The description template receives the updated count, then the failed count: with 10
        // parents processed and 7 updated it gets 7 and 3.
        journalDto.setJournalResumeStr(fichierMessageProperties.getProperty("RESUME_IMP_MOB_PAR"));

        journalDto.setJournalDescriptionStr(String.format(
                fichierMessageProperties.getProperty("DESCRIPTION_IMP_MOB_PAR"), nbParentUpdate, (nbParentTraite - nbParentUpdate)));
        journalDto.setTypeJournalDto(typeJournalImportParDto);

        // The report's final name uses the journal id read back after this call, which is the id
        // doPost's download branch expects; the temporary copy is only removed when the JVM exits.
        journalBusiness.addJournal(journalDto);

        // Generation du nom du fichier CSV final
        File csvEndFile = new File(pathUploadFile, "CSV_" + journalDto.getJournalId() + ".csv");

        // Copie du fichier temporaire dans le dossier final
        FileCopyUtils.copy(csvTmpFile, csvEndFile);

        // Suppression du fichier temporaire CSV
        csvTmpFile.deleteOnExit();

        LOGGER.info("Parent traites - " + nbParentTraite);
        // Counts parents whose pupil was found, whether or not an account then matched.
        LOGGER.info("Parent with Link Child - " + nbParentWithChild);
        LOGGER.info("Parent update - ok - " + nbParentUpdate);
    }

    /**
     * Methode permettant d'ajouter les parents du fichier d'import dans une map
     * 
     * @param racine
     * @return
     */
    private Map<Long, ParentImportMobileDto> addParentsInMap(Element racine) {
        // Reads every PERSONNE element anywhere in the document.
        String tagPersonne = "PERSONNE";
        NodeList listePersonne = racine.getElementsByTagName(tagPersonne);
        int nbPersonne = listePersonne.getLength();
        Element contentElement = null;
        // Map des parents du fichier d'import
        Map<Long, ParentImportMobileDto> mapParents = new HashMap<Long, ParentImportMobileDto>();
        ParentImportMobileDto parent = null;
        // Recherche dans le fichier d'import de tous les parents
        for (int i = 0; i < nbPersonne; i++) {
            contentElement = (Element) listePersonne.item(i);

            parent = new ParentImportMobileDto();

            String smsXML = MethodeCommune.getChildElementContent(contentElement, "ACCEPTE_SMS");
            String mobileXML = MethodeCommune.getChildElementContent(contentElement, "TEL_PORTABLE");
            String nomXML = MethodeCommune.getChildElementContent(contentElement, "NOM");
            String prenomXML = MethodeCommune.getChildElementContent(contentElement, "PRENOM");
            // PERSONNE_ID is an attribute here, whereas RESPONSABLE_ELEVE carries it as a child
            // element; DOM getAttribute returns an empty string when the attribute is absent.
            String personneIDXML = contentElement.getAttribute("PERSONNE_ID");
            parent.setInformations(nomXML, prenomXML, mobileXML, smsXML, personneIDXML);

            // On a duplicate id the first PERSONNE is kept and later ones are dropped, e.g. two
            // entries with id 12 leave the first entry's mobile in the map.
            if (mapParents.get(parent.getParentIdENT()) == null) {
                mapParents.put(parent.getParentIdENT(), parent);
            }
        }// END parents

        return mapParents;
    }

    /**
     * Creation du fichier LDIF
     * 
     * @param xmlUAIEtab
     * @return out
     */
    public PrintWriter getLdifFile(String xmlUAIEtab) {
        // creation fichier LDIF
        String pathUploadFile = configAppli.getProprieteStr("PATH_UPLOAD_LDIF_FILE");
        Date dateNow = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String dat = dateFormat.format(dateNow);
        // The folder setting is concatenated directly, so it must end with a path separator; the
        // name carries the UAI and a timestamp to the second.
        String pathToUpload = pathUploadFile + "LDIF_" + xmlUAIEtab + "_" + dat + ".ldif";

        PrintWriter outTxt = null;

        try {
            // A PrintWriter on a File creates or truncates it; a missing folder or missing write
            // permission raises FileNotFoundException, which becomes code 6 and a null return.
            outTxt = new PrintWriter(new File(pathToUpload));
        }
        catch (FileNotFoundException e) {
            LOGGER.error("Erreur - Impossible de creer le fichier (verifier les droits sur le dossier) - "
                    + pathToUpload);
            codeErreur = 6;
        }

        return outTxt;
    }

    /**
     * Recuperation de l'etablissement dans le LDAP
     * 
     * @return
     */
    public EtablissementDto getEtablissementDao() {
        EtablissementDto etab = null;
        try {
            // Reads the idEtab set by doPost; either service exception is logged, sets code 4 and
            // leaves the result null.
            etab = etablissementBusiness.getEtablissementDto(idEtab);
        }
        catch (ServiceTechniqueException e1) {
            LOGGER.error("Erreur - Connexion LDAP");
            codeErreur = 4;
        }
        catch (ServiceFonctionnelleException e1) {
            LOGGER.error("Erreur - Connexion LDAP");
            codeErreur = 4;
        }

        return etab;
    }

    /**
     * Recuperation de l'etablissement dans le fichier d'import (balise UAJ)
     * 
     * @param racine
     * @return
     */
    public String getXMLEtabUAI(Element racine) {
        String tagParam = "PARAMETRES";
        String XMLEtab = null;
        NodeList listeParam = racine.getElementsByTagName(tagParam);
        // Exactly one PARAMETRES element is accepted, and UAJ is read from its child; zero or
        // several give code 3 and null.
        if (listeParam.getLength() == 1) {
            Element contentElement;
            contentElement = (Element) listeParam.item(0);
            XMLEtab = MethodeCommune.getChildElementContent(contentElement, "UAJ");
        }
        else {
            LOGGER.error("Erreur - Mauvaise structure fichier XML");
            codeErreur = 3;
        }
        return XMLEtab;
    }

    /**
     * Methode permettant de recuperer le document XML d'un fichier ZIP
     * 
     * @param isFile
     * @return
     */
    public Document zipToDocument(InputStream isFile) {
        // Only the first entry is read: after getNextEntry the ZipInputStream delivers that
        // entry's bytes and reports end of stream at its end, so the parser never sees later
        // entries.
        ZipInputStream zipInputStream = new ZipInputStream(isFile);
        ZipEntry ze = null;
        try {
            ze = zipInputStream.getNextEntry();
        }
        catch (IOException e1) {
            LOGGER.error("Erreur - Fichier ZIP vide");
            // Code 1 is set but the method does not return, so parsing is still attempted on the
            // same stream.
            codeErreur = 1;
        }

        InputStream in = zipInputStream;

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        // Desactivation des entites externes du fichier importe
        try {
            // Turning off external general and parameter entities and external DTD loading,
            // together with XInclude and entity expansion below, keeps the parser from fetching
            // files or URLs named inside the uploaded XML.
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (ParserConfigurationException e) {
            // An unsupported feature skips the remaining setFeature calls in this block and is
            // only logged.
            LOGGER.error(" Error: Parse Configuration Exception - " + e.getMessage());
        }
        docFactory.setXIncludeAware(false);
        docFactory.setExpandEntityReferences(false);
        DocumentBuilder docBuilder = null;
        Document doc = null;
        try {
            docBuilder = docFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {
            LOGGER.error(" Error: Parse Configuration Exception - " + e.getMessage());
        }

        try {
            // An archive with no entry yields an empty stream, so the parse fails with a
            // SAXException and code 2.
            doc = docBuilder.parse(in);
        }
        catch (SAXException e) {
            LOGGER.error("Erreur - Fichier XML corrompu");
            codeErreur = 2;
        }
        catch (IOException e) {
        }
        return doc;
    }

    /**
     * Methode permettant d'ajouter une ligne dans le fichier LDIF
     * 
     * @param outTxt
     * @param parentExport
     * @param codePorteur
     */
    private void ajoutLigneLDIF(PrintWriter outTxt, ParentImportMobileDto parentExport, String codePorteur) {

        // Relies on the parentIdLDAP set in searchParentsId; parents without a resolved account
        // (null or 0) produce no entry.
        Long personneID = parentExport.getParentIdLDAP();
        // isAcceptSMS becomes the literal TRUE or FALSE written to ENTAuxPersonAcceptSMS.
        String smsLDIF = (parentExport.isAcceptSMS()) ? "TRUE" : "FALSE";
        String mobileLDIF = parentExport.getMobile();
        //On ajoute la ligne si on a remplit le mobileLDIF
        if (mobileLDIF != "" && personneID != null && !personneID.equals(0L)) {
            // Construction première ligne
            StringBuffer ligneLDIFCo = new StringBuffer();
            // For id 42 and codePorteur AB the entry reads: dn: uid=42, ou=personnes, ou=AB,
            // dc=ent,dc=fr / changetype: modify / replace: mobile / mobile: <number> / - /
            // replace: ENTAuxPersonAcceptSMS / ENTAuxPersonAcceptSMS: TRUE / -, followed by a
            // blank line.
            ligneLDIFCo.append("dn: uid=");
            ligneLDIFCo.append(personneID);
            ligneLDIFCo.append(", ou=personnes, ou=");
            // Only the codePorteur value is escaped; personneID is numeric, and a null codePorteur
            // is appended to the StringBuffer as the text null.
            ligneLDIFCo.append(escapeDnValue(codePorteur));
            ligneLDIFCo.append(", dc=ent,dc=fr");
            // ajout ligne
            outTxt.println(ligneLDIFCo.toString());
            outTxt.println("changetype: modify");
            // ajout lignes mobile et SMS
            ajoutLigneLDIFReplaceAttribute(outTxt, "mobile", mobileLDIF);
            ajoutLigneLDIFReplaceAttribute(outTxt, "ENTAuxPersonAcceptSMS", smsLDIF);
            // The blank line separates this entry from the next one in the LDIF file.
            outTxt.println("");
        }

    }

    /**
     * Echappement d'une valeur d'attribut de DN (RFC 4514)
     * 
     * @param value
     * @return valeur echappee
     */
    private static String escapeDnValue(final String value) {
        // null is passed through unchanged rather than escaped.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // These characters are prefixed with a backslash, e.g. a,b becomes a\,b.
            if (c == ',' || c == '+' || c == '"' || c == '\\' || c == '<' || c == '>' || c == ';' || c == '=') {
                sb.append('\\').append(c);
            }
            else if (c < 0x20 || c == 0x7F) {
                // Control characters become a backslash plus two uppercase hex digits, e.g. a tab
                // (0x09) becomes \09.
                sb.append('\\').append(String.format("%02X", (int) c));
            }
            else if ((i == 0 && (c == ' ' || c == '#')) || (i == value.length() - 1 && c == ' ')) {
                // A space or # in first position and a space in last position are escaped, while
                // the same characters elsewhere pass unchanged, e.g. " x " becomes "\ x\ ".
                sb.append('\\').append(c);
            }
            else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Ajout d'une ligne pour un attribut dans le fichier LDIF
     * 
     * @param outputFile
     * @param attributToReplace
     * @param newValue
     */
    private void ajoutLigneLDIFReplaceAttribute(final PrintWriter outputFile, final String attributToReplace,
            final String newValue) {
        // Writes the three lines of one LDIF replace operation, replace: attr, then attr: value,
        // then the - terminator, with the value written as given.
        StringBuffer entete = new StringBuffer();
        entete.append("replace: ");
        entete.append(attributToReplace);
        outputFile.println(entete.toString());
        StringBuffer newValueBuffer = new StringBuffer();
        newValueBuffer.append(attributToReplace);
        newValueBuffer.append(": ");
        newValueBuffer.append(newValue);
        outputFile.println(newValueBuffer.toString());
        outputFile.println("-");
    }

    /**
     * Setter Injection
     * 
     * @param etablissementBusiness the etablissementBusiness to set
     */
    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        // Assigns the static field, so injection through any instance applies to all of them.
        UploadFileImportNumeroMobileServlet.etablissementBusiness = etablissementBusiness;
    }

    /**
     * Setter injection
     * 
     * @param configAppli
     */
    public void setConfigAppli(ConfigAppli configAppli) {
        // Provides PATH_UPLOAD_CSV_FILE, shared by the report writer and the download branch, and
        // PATH_UPLOAD_LDIF_FILE.
        UploadFileImportNumeroMobileServlet.configAppli = configAppli;
    }

    /**
     * Setter injection
     * 
     * @param persRelationBusiness
     */
    public void setPersRelationBusiness(PersRelationBusiness persRelationBusiness) {
        UploadFileImportNumeroMobileServlet.persRelationBusiness = persRelationBusiness;
    }

    /**
     * Setter injection
     * 
     * @param eleveBusiness
     */
    public void setEleveBusiness(EleveBusiness eleveBusiness) {
        UploadFileImportNumeroMobileServlet.eleveBusiness = eleveBusiness;
    }

    /**
     * Setter injection
     */
    public void setJournalBusiness(JournalBusiness journalBusiness) {
        UploadFileImportNumeroMobileServlet.journalBusiness = journalBusiness;
    }

    /**
     * Setter injection
     */
    public void setFichierMessageProperties(Properties fichierMessageInterneProperties) {
        // Supplies the keys read by searchParentsId: the ECHEC_IMP_MOB_* messages, type_parent,
        // MIS_A_JOUR, ECHEC, RESUME_IMP_MOB_PAR and DESCRIPTION_IMP_MOB_PAR.
        fichierMessageProperties = fichierMessageInterneProperties;
    }

}
