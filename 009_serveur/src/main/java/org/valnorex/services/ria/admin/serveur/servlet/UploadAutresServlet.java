/*
 * Imports people records from an uploaded semicolon-separated CSV file into one establishment.
 * doPost reads the multipart request, copies the .csv file part to a temporary file and takes the
 * establishment id from the "etablissement" form field, then passes each row to insertAutre.
 * insertAutre skips people already present, creates the record under a unique login, emails a
 * generated password through genererNouveauMotDePassePersonne and links the record to the
 * establishment, undoing the creation if a later step fails. The outcome is written by
 * processRequestOk or processRequestKo as a plain-text body with tag-like markers, always with
 * HTTP status 200. The collaborators are static fields set through the setters, so every servlet
 * instance shares them and they must be injected before the first request.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.core.utils.EmailMotPasseUtils;
import org.valnorex.socle.core.utils.log.Logger;

public class UploadAutresServlet extends HttpServlet {

    private static final long serialVersionUID = -3894731362323628826L;

    /**
     * Static, so a value set through any instance's setter is seen by all instances.
     */
    private static AutreBusiness autreBusiness;

    private static PersonneBusiness personneBusiness;

    private static EtablissementBusiness etablissementBusiness;

    private static EmailMotPasseUtils emailMotDePasseUtils;

    private final static Logger LOGGER = Logger
            .getLogger(UploadAutresServlet.class);

    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // liste holds the first column of each rejected row, compte the number of records created,
        // and nombreTotalCompte the number of rows counted as processed.
        List<String> liste = new ArrayList<String>();
        int compte = 0;
        int nombreTotalCompte = 0;
        // The temporary file is created before parsing starts; deleteOnExit only schedules its
        // removal for when the JVM stops.
        File uploadedFile = File.createTempFile("tempFile", "uplAutres");
        boolean fichierOk = false;
        try {
            FileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload upload = new ServletFileUpload(factory);
            upload.setHeaderEncoding("UTF-8");
            List<FileItem> items = null;
            items = upload.parseRequest(request);
            Iterator<FileItem> it = items.iterator();
            // Stays empty when the form has no "etablissement" field; new Long("") in insertAutre
            // then throws for every row.
            String etablissementId = "";
            while (it.hasNext()) {
                FileItem item = it.next();
                if (!item.isFormField()) {
                    String nomFichierStr = item.getName();
                    // Keeps only the text after the last slash or backslash, so a client path such
                    // as "C:\dir\a.csv" becomes "a.csv".
                    nomFichierStr = nomFichierStr.substring(Math.max(
                            nomFichierStr.lastIndexOf("/"),
                            nomFichierStr.lastIndexOf("\\")) + 1);
                    // The name only has to contain ".csv" somewhere, so "a.csv.txt" also passes;
                    // every qualifying part is written to the same temporary file.
                    if (nomFichierStr.length() > 0 && nomFichierStr.contains(".csv") && item.getSize() > 0) {
                        item.write(uploadedFile);
                        fichierOk = true;
                    }
                } else if (item != null) {
                    // Form fields may come before or after the file, because rows are read only
                    // after the whole loop.
                    if (item.getFieldName().equals("etablissement")
                            && item.getString() != null
                            && item.getString().length() > 0) {
                        etablissementId = item.getString();
                    }
                }
            }
            if(fichierOk) {
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        new FileInputStream(uploadedFile), "UTF-8"));
                try {
                String ligne = "";
                // The first line is handled on its own: fewer than 4 fields ends the request at
                // once with a Ko response and zero counts.
                ligne = br.readLine();
                String[] split = null;
                try {
                    split = ligne.split(";");
                    if(split.length < 4 ) {
                        uploadedFile.deleteOnExit();
                        processRequestKo(request, response, liste, 0, 0);
                        return;
                    }
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    // Any exception in this block, such as a header row whose fifth column is not
                    // a dd/MM/yyyy date or a null line from an empty file, is only logged, so that
                    // line is neither counted nor listed as rejected.
                    dateFormat.parse(split[4]);
                    // A result of 0 (duplicate) adds nothing to compte but is still counted in the
                    // total; a negative result lists the row by its first column.
                    int compteTmp = insertAutre(split, etablissementId);
                    if (compteTmp >= 0)
                        compte += compteTmp;
                    else
                        liste.add(split[0]);
                    nombreTotalCompte++;
                } catch (Exception e) {
                    LOGGER.error(e.getMessage());
                }

                while ((ligne = br.readLine()) != null) {
                    nombreTotalCompte++;
                    split = ligne.split(";");
                    // Short rows are counted and rejected without calling insertAutre; a blank
                    // line splits to one empty field, so an empty name is listed.
                    if(split.length < 5 ) {
                        liste.add(split[0]);
                    }
                    else {
                    try {
                            int compteTmp = insertAutre(split, etablissementId);
                            if (compteTmp >= 0)
                                compte += compteTmp;
                            else
                                liste.add(split[0]);
                        } catch (Exception e) {
                            // Errors thrown by insertAutre, such as an unparsable date or a
                            // failing business call, reject the row instead of stopping the
                            // import.
                            liste.add(split[0]);
                        }
                    }
                }
                // A single rejected row is enough to send the Ko response, which still carries the
                // created and total counts.
                if (liste != null && liste.size() > 0) {
                    processRequestKo(request, response, liste, compte,
                            nombreTotalCompte);
                } else {
                    processRequestOk(request, response, compte, nombreTotalCompte);
                }
                } finally {
                    br.close();
                }
            } else {
                // No usable .csv part was found: the reply is one empty ERREUR marker, still with
                // status 200.
                response.setStatus(HttpServletResponse.SC_OK);
                PrintWriter out = response.getWriter();
                try {
                    StringBuilder strBld = new StringBuilder();
                    strBld.append("UploadAutresServlet\n");
                    strBld.append("<");
                    strBld.append("ERREUR");
                    strBld.append(">");
                    strBld.append("</");
                    strBld.append("ERREUR");
                    strBld.append(">");
                    out.write(strBld.toString());
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            // Failures while parsing the multipart request or reading the file send a Ko response
            // with the counts reached so far.
            processRequestKo(request, response, liste, compte,
                    nombreTotalCompte);
        }
        uploadedFile.deleteOnExit();
    }

    /**
     * insert l'autre et retourne 1 si tout ce passe bien, 0 si c'est un doublon
     * et -1 si c'est une erreur
     */
    private int insertAutre(String[] split, String etablissementId)
            throws Exception {
        // Columns are 0 name, 1 first name, 2 title, 3 email, 4 birth date as dd/MM/yyyy, then
        // optional 5 address, 6 postal code, 7 city, 8 personal phone, 9 mobile phone and 10 work
        // phone.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date dateNaissance = dateFormat.parse(split[4]);
        // The porteur code is reached through the establishment and restricts the search for
        // existing records.
        String codePorteur = etablissementBusiness.getEtablissementDto(
                new Long(etablissementId)).getPorteurDto().getCode();
        List<AutreDto> autreLoginList = autreBusiness
                .getAutreDtoListParPersonneParEtablissement(split[0], split[1],
                        dateNaissance, codePorteur);
        // A match on the same birth date plus name and first name, compared without regard to
        // case, counts as a duplicate and nothing is created.
        for (AutreDto autreLogin : autreLoginList) {
            if (autreLogin != null
                    && autreLogin.getDateNaissance().equals(dateNaissance)
                    && autreLogin.getPrenom().toLowerCase()
                            .equals(split[1].toLowerCase())
                    && autreLogin.getNomUsage().toLowerCase()
                            .equals(split[0].toLowerCase())) {
                return 0;
            }
        }
        AutreDto autreDto = new AutreDto();
        // The login is the first name, a dot and the name, in lower case: "Dupont;Jean" gives
        // "jean.dupont"; the first candidate from getLoginUnique replaces it when one is returned.
        String login = split[1] + "." + split[0];
        login = login.toLowerCase();
        List<String> listeLoginDispo = personneBusiness.getLoginUnique(login,
                split[1], split[0], null);
        if (listeLoginDispo != null && listeLoginDispo.size() > 0) {
            autreDto.setLogin(listeLoginDispo.get(0));
        } else {
            autreDto.setLogin(login);
        }
        autreDto.setAlias(autreDto.getLogin());
        autreDto.setEmail(split[3]);
        // Only the first letter of the first name is upper-cased and the rest is kept as given; an
        // empty first name throws here and the row is rejected.
        String prenom = split[1].substring(0, 1).toUpperCase()
                + split[1].substring(1);
        autreDto.setDateNaissance(dateNaissance);
        // The stored name is fully upper-cased, while the duplicate check above compares it
        // without regard to case.
        autreDto.setNomUsage(split[0].toUpperCase());
        autreDto.setPrenom(prenom);
        if (split.length > 5)
            autreDto.setAdressePersonnelle(split[5]);
        if (split.length > 6)
            autreDto.setCodePostalPersonnelle(split[6]);
        if (split.length > 7)
            autreDto.setVillePersonnelle(split[7]);
        if (split.length > 8)
            autreDto.setTelephonePersonnel(split[8]);
        // Each optional field is set only when its column exists, so a row of 9 fields sets the
        // personal phone but neither the mobile nor the work phone.
        if (split.length > 10)
            autreDto.setTelephoneProfessionnel(split[10]);
        if (split.length > 9)
            autreDto.setTelephonePortable(split[9]);
        autreDto.setTitre(split[2]);
        // The record exists from this point; if the password step or the link fails, both the link
        // and the record are removed and -1 is returned.
        String idAutre = autreBusiness.ajouterAutreDto(autreDto).toString();
        try {
            genererNouveauMotDePassePersonne(idAutre, split[3], etablissementId);
            autreBusiness.ajouterRelationEtablissementAutre(new Long(
                    etablissementId), new Long(idAutre));
            return 1;
        } catch (Exception e) {
            autreBusiness.supprimerRelationEtablissementAutre(new Long(
                    etablissementId), new Long(idAutre));
            autreBusiness.supprimerAutreDto(new Long(idAutre));
            return -1;
        }
    }

    /**
     * Does nothing when the email is null or empty, so such a record is created and linked without
     * a password.
     */
    private void genererNouveauMotDePassePersonne(String personneId,
            String emailStr, String etablissementId) throws Exception {
        if ((emailStr != null) && (!emailStr.isEmpty())) {
            // The porteur supplies the sender address, display name and access URL used in the
            // email.
            PorteurDto porteurDto = etablissementBusiness.getPorteurDto(etablissementBusiness.getEtablissementDto(new Long(etablissementId)).getPorteurDto().getCode());
            String motDePasseStr = personneBusiness.genereMotDePassePrincipal();
            PersonneDto personne = personneBusiness.getPersonneDto(new Long(personneId), porteurDto.getCode());
            // The login is read back from the stored person, so the email carries the login
            // actually saved rather than the one computed by the caller.
            emailMotDePasseUtils.envoyerMail(emailStr, porteurDto.getEmailProjet(), porteurDto.getNom(), personne.getLogin(), motDePasseStr, porteurDto.getUrlAccesEnt());
            AutreDto pers = autreBusiness.getAutreDtoParId(new Long(personneId));
            // The generated password is stored on the record after the email is sent, with the
            // reset flag cleared.
            pers.setMotPasseReinitialise(false);
            pers.setMotPasse(motDePasseStr);
            autreBusiness.majAutreDto(pers);
        }
    }

    /**
     * Body format, for 3 records created out of 4 rows: "UploadAutresServlet", a newline, then
     * "<OK>3<OK><valeur>4<valeur>"; the closing markers repeat the opening ones.
     */
    private void processRequestOk(HttpServletRequest request,
            HttpServletResponse response, int compteAjouter, int total)
            throws ServletException, IOException {
        response.setStatus(HttpServletResponse.SC_OK);
        PrintWriter out = response.getWriter();
        try {
            StringBuilder strBld = new StringBuilder();
            strBld.append("UploadAutresServlet\n");
            strBld.append("<");
            strBld.append("OK");
            strBld.append(">");
            strBld.append(compteAjouter);
            strBld.append("<");
            strBld.append("OK");
            strBld.append(">");
            strBld.append("<");
            strBld.append("valeur");
            strBld.append(">");
            strBld.append(total);
            strBld.append("<");
            strBld.append("valeur");
            strBld.append(">");
            out.write(strBld.toString());
        } finally {
            out.close();
        }
    }

    /**
     * Writes one "<ERREUR>name</ERREUR>" per rejected row, followed by the same count markers as
     * processRequestOk.
     */
    private void processRequestKo(HttpServletRequest request,
            HttpServletResponse response, List<String> messageErreur,
            int compteAjouter, int total) throws ServletException, IOException {
        response.setStatus(HttpServletResponse.SC_OK);
        PrintWriter out = response.getWriter();
        try {
            StringBuilder strBld = new StringBuilder();
            strBld.append("UploadAutresServlet\n");
            for (String erreur : messageErreur) {
                strBld.append("<");
                strBld.append("ERREUR");
                strBld.append(">");
                strBld.append(erreur);
                strBld.append("</");
                strBld.append("ERREUR");
                strBld.append(">");
            }
            strBld.append("<");
            strBld.append("OK");
            strBld.append(">");
            strBld.append(compteAjouter);
            strBld.append("<");
            strBld.append("OK");
            strBld.append(">");
            strBld.append("<");
            strBld.append("valeur");
            strBld.append(">");
            strBld.append(total);
            strBld.append("<");
            strBld.append("valeur");
            strBld.append(">");
            out.write(strBld.toString());
        } finally {
            out.close();
        }
    }

    /**
     * Writes the shared static field, so injecting through any one instance affects every
     * instance.
     */
    public void setAutreBusiness(AutreBusiness autreBusiness) {
        UploadAutresServlet.autreBusiness = autreBusiness;
    }

    public void setPersonneBusiness(PersonneBusiness personneBusiness) {
        UploadAutresServlet.personneBusiness = personneBusiness;
    }

    public void setEtablissementBusiness(
            EtablissementBusiness etablissementBusiness) {
        UploadAutresServlet.etablissementBusiness = etablissementBusiness;
    }

    public void setEmailMotDePasseUtils(
            EmailMotPasseUtils emailMotDePasseUtils) {
        UploadAutresServlet.emailMotDePasseUtils = emailMotDePasseUtils;
    }

}
