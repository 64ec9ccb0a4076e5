/*
 * Accepts a multipart POST that carries an optional "id" field and an image part, shrinks the
 * image to fit within 800 px width and 120 px height, stores it through FichiersBusiness under the
 * "CHEMIN_FICHIERS_RELATIF_APPLI_LOGOS_SSO" key and answers with a short tag-based text. doPost
 * hands over to upload, which parses every part, writes the accepted image to a temporary file,
 * resizes it if needed, then calls processRequestOk or processRequestKo. echapper escapes the
 * values placed in the reply. The two business collaborators are static fields filled by the
 * setters, so they are shared by every instance and must be injected before the first request.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.valnorex.socle.api.admin.business.RessourceBusiness;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Servlet chargee de l'upload d'un logo de ressource SSO. Le dimensionnement est de :
 * 
 *  - hauteur maxi : 120 px
 *  - Largeur maxi : 800 px
 * 
 */
public class UploadLogoRessourceSSOServlet extends HttpServlet {

	private static final long serialVersionUID = 2595659407028551976L;

	private static final Logger LOGGER = Logger.getLogger(UploadLogoRessourceSSOServlet.class);

	/**
	 * Static, so injecting it through setFichiersBusiness on any one instance serves every
	 * instance of this servlet.
	 */
	private static FichiersBusiness fichiersBusiness;
	
	private static RessourceBusiness ressourceBusiness;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Only POST is handled; other methods fall back to HttpServlet's default handling.
		upload(request,response);
	}

    /**
     * Permet l'upload du logo
     */
    private void upload(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        // Any exception, including a parsing failure, is only logged by the catch blocks below; in
        // that case neither reply method is reached.
        try {

            File uploadedFile = null;
            String ressourceId = null;
            // Stays empty unless an image part is met.
            String nomFichierStr = "";

            FileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload upload = new ServletFileUpload(factory);
            upload.setHeaderEncoding("UTF-8");

            List<FileItem> items = null;
            // parseRequest reads the whole multipart body; DiskFileItemFactory keeps small parts
            // in memory and spills larger ones to disk.
            items = upload.parseRequest(request);
            Iterator<FileItem> it = items.iterator();
            while (it.hasNext()) {
                FileItem item = it.next();
                // Form fields and non-image parts both land here; only the one named "id" is kept,
                // and a later "id" part overwrites an earlier one.
                if (item.isFormField() || !item.getContentType().toLowerCase().startsWith("image")) {
                    if ("id".equals(item.getFieldName())) {
                        ressourceId = item.getString();
                    }
                }
                else {
                    // Assigned before the extension test, so an image part with a rejected
                    // extension still changes the name while uploadedFile is left untouched.
                    nomFichierStr = item.getName();
                    String nomFichierStrLower = item.getName().toLowerCase();
                    // The test runs on a lowercase copy, so "Logo.PNG" passes as well as
                    // "logo.png".
                    if (nomFichierStrLower.endsWith(".jpg") || nomFichierStrLower.endsWith(".jpeg") ||
                        nomFichierStrLower.endsWith(".gif") || nomFichierStrLower.endsWith(".bmp") ||
                        nomFichierStrLower.endsWith(".png")) {

                        // Keeps the text after the last slash or backslash, e.g. "C:\img\logo.png"
                        // gives "logo.png"; with no separator both lastIndexOf calls return -1, +1
                        // gives 0 and the whole name is kept.
                        nomFichierStr = nomFichierStr.substring(
                                Math.max(nomFichierStr.lastIndexOf("/"), nomFichierStr.lastIndexOf("\\")) + 1);
                        // A name ending in a separator becomes empty here and the part is skipped.
                        if (nomFichierStr.length() > 0) {
                            // A new temporary file is created for each accepted image part;
                            // uploadedFile ends up referencing the last one.
                            uploadedFile = File.createTempFile("tempFile", "uplLogoRessourceSSO");
                            item.write(uploadedFile);
                            BufferedImage bufferedImage = ImageIO.read(uploadedFile);
                            int width = bufferedImage.getWidth();
                            int height = bufferedImage.getHeight();
                            boolean redimensionnement = false;
                            // Example: a 1600x300 image gives ratio 0.5 and becomes 800x150.
                            if (width > 800) {
                                // on redimensionne a 800 en largeur max
                                float ratio = (float)800 / (float)width;
                                int targetWidth = 800;
                                // floor rounds the scaled height down, e.g. 301 * 0.5 = 150.5
                                // gives 150.
                                int targetHeight = (int)Math.floor((float)height * ratio);
                                // TYPE_INT_ARGB keeps the alpha channel, which the PNG written
                                // below can store.
                                BufferedImage tmp = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_ARGB);
                                Graphics2D g2 = tmp.createGraphics();
                                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                                g2.drawImage(bufferedImage, 0, 0, targetWidth, targetHeight, null);
                                g2.dispose();
                                bufferedImage = tmp;
                                redimensionnement = true;
                            }
                            // Dimensions are read again because the width step may have replaced
                            // the image; continuing the example, 800x150 gives ratio 0.8 and
                            // becomes 640x120.
                            width = bufferedImage.getWidth();
                            height = bufferedImage.getHeight();
                            if (height > 120) {
                                // on redimensionne a 120 en hauteur max
                                float ratio = (float)120 / (float)height;
                                int targetHeight = 120;
                                int targetWidth = (int)Math.floor((float)width * ratio);
                                BufferedImage tmp = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_ARGB);
                                Graphics2D g2 = tmp.createGraphics();
                                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                                g2.drawImage(bufferedImage, 0, 0, targetWidth, targetHeight, null);
                                g2.dispose();
                                bufferedImage = tmp;
                                redimensionnement = true;
                            }
                            // Without resizing, the original bytes and the original file name are
                            // kept as uploaded.
                            if (redimensionnement) {
                                // on réécrit le fichier
                                ImageIO.write(bufferedImage, "PNG", uploadedFile);
                                // on renomme le nom de fichier pour terminer par .png
                                nomFichierStr = nomFichierStr.substring(0, nomFichierStr.lastIndexOf(".")) + ".png";
                            }
                        }
                    }
                }
            }

            // Non-null only when an image part with an accepted extension and a non-empty name was
            // written.
            if (uploadedFile != null) {
                if (ressourceId == null) {
                    // With no "id" field a new SSO resource id is taken from the business layer,
                    // and that id is the one returned to the client.
                    ressourceId = ressourceBusiness.getNextRessourceSSOId().toString();
                }
                // on persiste ce fichier temporaire via la technique des fichiers
                // (ce fichier est stocké dans une arborescence spécifique)
                fichiersBusiness.uploadFichier(new Long(ressourceId),
                        nomFichierStr, uploadedFile,
                        "CHEMIN_FICHIERS_RELATIF_APPLI_LOGOS_SSO");
                processRequestOk(request, response, ressourceId, nomFichierStr);
            }
            else {
                processRequestKo(request, response);
            }
            // The temporary file is removed once the stored copy exists and the reply has been
            // written.
            if (uploadedFile != null) {
                uploadedFile.delete();
            }
        }
        catch (FileUploadException ex) {
            LOGGER.error(ex.getMessage());
        }
        catch (Exception ex) {
            LOGGER.error(ex.getMessage());
        }
    }

    /**
     * Envoie le message d'acquittement OK au client
     */
    private void processRequestOk(HttpServletRequest request,
                                  HttpServletResponse response,
                                  String ressourceId, String nomFichierStr)
                                    throws ServletException, IOException {

        // Reply format: the servlet name, then <nom> and <id> elements whose values are escaped.
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        try {
            StringBuilder strBld = new StringBuilder();
            strBld.append("UploadLogoRessourceSSOServlet");
            // nom du fichier
            strBld.append("<");strBld.append("nom");strBld.append(">");
            strBld.append(echapper(nomFichierStr));
            strBld.append("</");strBld.append("nom");strBld.append(">");
            // id de la ressource SSO
            strBld.append("<");strBld.append("id");strBld.append(">");
            strBld.append(echapper(ressourceId));
            strBld.append("</");strBld.append("id");strBld.append(">");
            out.write(strBld.toString());
        }
        finally {
            out.close();
        }
    }

    /**
     * Envoi le message d'acquittement en erreur au client
     */
    private void processRequestKo(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

        // Failure is also sent with status 200; the client tells it apart by the empty <nom/>
        // element and the absence of <id>.
        response.setStatus(HttpServletResponse.SC_OK);
        PrintWriter out = response.getWriter();
        try {
            StringBuilder strBld = new StringBuilder();
            strBld.append("UploadLogoRessourceSSOServlet");
            // nom du fichier vide
            strBld.append("<");strBld.append("nom");strBld.append("/>");
            out.write(strBld.toString());
        }
        finally {
            out.close();
        }
    }

    /**
     * Replaces the five characters special in markup with entities, e.g. "a&b" gives "a&amp;b";
     * null returns null, which StringBuilder.append writes as the text "null".
     */
    private static String echapper(String valeur) {
        if (valeur == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(valeur.length());
        for (int i = 0; i < valeur.length(); i++) {
            char c = valeur.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void setFichiersBusiness(FichiersBusiness fichiersBusiness) {
		// Writes the shared static field, not an instance field.
		UploadLogoRessourceSSOServlet.fichiersBusiness = fichiersBusiness;
	}
	
	public void setRessourceBusiness(RessourceBusiness ressourceBusiness) {
		UploadLogoRessourceSSOServlet.ressourceBusiness = ressourceBusiness;
	}

}
