/*
 * Imports deployed establishments from an uploaded multipart request. upload parses all parts with
 * commons-fileupload and collects the RNE codes already known to the static EtablissementBusiness.
 * It then reads each part as UTF-8 lines of semicolon-separated fields and adds every line whose
 * first field is not among those codes. processRequestOk writes tag-delimited counts. On any
 * exception, processRequestKo writes a KO marker instead, also with status 200.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDeployeDto;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Servlet de gestion de l'upload des etablissements.
 */
public class UploadEtabServlet extends HttpServlet {

    private static final long serialVersionUID = 8966201015543319329L;

    private static final Logger LOGGER = Logger.getLogger(UploadEtabServlet.class);

    /**
     * Static, so the value given to setEtablissementBusiness is shared by every instance of this
     * servlet.
     */
    private static EtablissementBusiness etablissementBusiness;

    private void upload(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // One temporary file per request, which each uploaded part is written to in turn before
        // its content is read as a string.
        File uploadedFile = File.createTempFile("tempFile", "uplEtab");
        try {
            FileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload upload = new ServletFileUpload(factory);
            upload.setHeaderEncoding("UTF-8");
            List<FileItem> items = null;
            items = upload.parseRequest(request);
            Iterator<FileItem> it = items.iterator();
            List<String> codeRneList = new ArrayList<String>();
            // Called with null; the RNE codes of the returned establishments fill codeRneList. The
            // list is not extended as lines are added, so the filter only compares against codes
            // present before this upload.
            List<EtablissementDeployeDto> etablissementDeployeDejaPresentDtos = etablissementBusiness.getEtablissementDeployeDtoList(null);
            for (Iterator<EtablissementDeployeDto> iterator = etablissementDeployeDejaPresentDtos.iterator(); iterator.hasNext();) {
                EtablissementDeployeDto etablissementDeployeDto = iterator.next();
                codeRneList.add(etablissementDeployeDto.getEtablissementRne());
            }
            // Count taken before any additions; the response adds the number of additions to it to
            // report a total.
            int nombreEtablissements = codeRneList.size();
            int ajoutEtablissements = 0;
            while (it.hasNext()) {
                FileItem item = it.next();
                item.write(uploadedFile);
                // Every part is decoded as UTF-8 text, whether it is a file or a plain form field.
                String contenu = item.getString("UTF-8");
                // Splitting on \n and then stripping \r from each line lets both LF and CRLF files
                // parse the same way.
                String[] lines = contenu.split("\n");
                String[] etab = null;
                // One DTO per part is reused for every added line; its three fields are
                // overwritten before each ajoutEtablissementDeployeDto call.
                EtablissementDeployeDto etablissementDeployeDto = new EtablissementDeployeDto();
                for (int i = 0; i < lines.length; i++) {
                    etab = lines[i].replaceAll("\r", "").split(";");
                    // A line needs at least four fields, and field 1 is ignored. For example,
                    // "R1;x;Nom;P1" gives RNE R1, name Nom and porteur P1, while "R1;x;Nom" is
                    // skipped.
                    if ((etab.length > 3) && (!codeRneList.contains(etab[0]))) {
                        etablissementDeployeDto.setEtablissementRne(etab[0]);
                        etablissementDeployeDto.setEtablissementNom(etab[2]);
                        etablissementDeployeDto.setCodePorteur(etab[3]);
                        etablissementBusiness.ajoutEtablissementDeployeDto(etablissementDeployeDto);
                        ajoutEtablissements++;
                    }
                }
            }
            // Reached only when no part raised an exception; a failure midway leaves earlier
            // additions in place and answers KO.
            processRequestOk(request, response, nombreEtablissements, ajoutEtablissements);
        } catch (FileUploadException e) {
            LOGGER.error(e.getMessage());
            processRequestKo(request, response);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            processRequestKo(request, response);
        }
    }

    private void processRequestOk(HttpServletRequest request,
            HttpServletResponse response, int nombreEtabl, int nombreAjout) throws ServletException, IOException {
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        try {
            StringBuilder strBld = new StringBuilder();
            // The body is a prefix followed by two tags, e.g.
            // UploadEtablissementServlet<IDENTIFIANT_NOMBRE_ETAB>13</IDENTIFIANT_NOMBRE_ETAB><AJOUT_NOMBRE_ETAB>3</AJOUT_NOMBRE_ETAB>.
            strBld.append("UploadEtablissementServlet");
            strBld.append("<");
            strBld.append("IDENTIFIANT_NOMBRE_ETAB");
            strBld.append(">");
            // The total is the existing count plus the additions: with 10 existing and 3 added,
            // this writes 13.
            strBld.append(nombreEtabl+nombreAjout);
            strBld.append("</");
            strBld.append("IDENTIFIANT_NOMBRE_ETAB");
            strBld.append(">");
            strBld.append("<");
            strBld.append("AJOUT_NOMBRE_ETAB");
            strBld.append(">");
            strBld.append(nombreAjout);
            strBld.append("</");
            strBld.append("AJOUT_NOMBRE_ETAB");
            strBld.append(">");
            out.write(strBld.toString());
        } finally {
            // Closing the writer in finally ends the response body even if building the string
            // fails.
            out.close();
        }
    }

    private void processRequestKo(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // Failure also returns 200, so callers must detect the KO marker in the body; unlike the
        // success path, no content type is set.
        response.setStatus(HttpServletResponse.SC_OK);
        PrintWriter out = response.getWriter();
        try {
            StringBuilder strBld = new StringBuilder();
            strBld.append("UploadEtablissementServlet");
            strBld.append("<");
            strBld.append("id");
            strBld.append(">");
            strBld.append("KO");
            strBld.append("</");
            strBld.append("id");
            strBld.append(">");
            out.write(strBld.toString());
        } finally {
            out.close();
        }
    }

    @Override
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        upload(request, response);
    }

    public EtablissementBusiness getEtablissementBusiness() {
        return etablissementBusiness;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        UploadEtabServlet.etablissementBusiness = etablissementBusiness;
    }
}
