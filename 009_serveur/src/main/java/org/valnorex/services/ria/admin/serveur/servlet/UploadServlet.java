/*
 * Accepts a multipart POST, keeps the "id" form field and a non-empty file part, writes the file
 * to a temporary file, and passes it with its base name to fichiersBusiness under that id. The
 * body is always the bare word OK or KO; any exception is logged and yields KO. fichiersBusiness
 * is static, so setFichiersBusiness must run before any post, and every instance shares it.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Servlet de dépôt de la pièce jointe d'une demande : champ "id" (demande) et fichier "uploadFile",
 * rangé sous l'identifiant de la demande. Répond OK ou KO.
 */
public class UploadServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(UploadServlet.class);

    private static FichiersBusiness fichiersBusiness;

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Starts at KO so that an exception or missing input reports failure.
        String retour = "KO";
        try {
            ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
            upload.setHeaderEncoding("UTF-8");
            @SuppressWarnings("unchecked")
            List<FileItem> items = upload.parseRequest(request);
            String id = null;
            FileItem fichierItem = null;
            // When a field repeats, the last one wins; empty file parts are skipped, so a post
            // whose only file is empty answers KO.
            for (FileItem item : items) {
                if (item.isFormField() && "id".equals(item.getFieldName())) {
                    id = item.getString("UTF-8");
                } else if (!item.isFormField() && item.getSize() > 0) {
                    fichierItem = item;
                }
            }
            if (id != null && fichierItem != null) {
                File fichier = File.createTempFile("demande", ".pj");
                fichierItem.write(fichier);
                // getName drops any client path, e.g. "C:\docs\a.pdf" becomes "a.pdf"; a
                // non-numeric id throws NumberFormatException, caught below as KO.
                fichiersBusiness.uploadFichier(Long.valueOf(id.trim()), FilenameUtils.getName(fichierItem.getName()), fichier);
                fichier.delete();
                retour = "OK";
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        // Written outside the try, so a reply is sent even after an exception.
        response.setContentType("text/html;charset=UTF-8");
        response.getWriter().write(retour);
    }

    public void setFichiersBusiness(FichiersBusiness fichiersBusiness) {
        UploadServlet.fichiersBusiness = fichiersBusiness;
    }
}
