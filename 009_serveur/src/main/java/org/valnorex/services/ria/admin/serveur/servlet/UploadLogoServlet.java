/*
 * Handles a multipart POST uploading a logo: it reads an optional "id" field, writes the image
 * part to a temporary file, checks the file size against the TAILLE_UPLOAD_LOGO configuration
 * property and the format through FichiersBusiness, stores it, computes its URL and replies with
 * id, name, URL and dimensions. The per-request values idLogo, nomFichierStr and urlStr are static
 * fields written by upload and read by processRequestOk and processRequestKo. doPost therefore
 * locks on the class so only one upload runs at a time across all instances. Collaborators and
 * configuration are static fields filled by the setters before use.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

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
import org.valnorex.socle.api.admin.business.LogoBusiness;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Servlet chargee de l'upload d'un logo.
 * 
 */
public class UploadLogoServlet extends HttpServlet {

	private static final long serialVersionUID = 8966201015543319329L;

	private static final Logger LOGGER = Logger.getLogger(UploadLogoServlet.class);

	private static FichiersBusiness fichiersBusiness;
	
	private static LogoBusiness logoBusiness;
	
	
	/**
	 * Holds the current request's logo id; cleared at the start and end of upload and read by both
	 * reply methods.
	 */
	private static String idLogo = null;

	/**
	 * nom du fichier du logo
	 */
	private static String nomFichierStr = "";

	/**
	 * url du fichier du logo
	 */
	private static String urlStr = "";	
	
	
	/**
	 * Supplies the TAILLE_UPLOAD_LOGO size limit read in upload.
	 */
	private static ConfigAppli configAppli;
	
	
	/**
	 * Permet l'upload du logo
	 */
	private void upload(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Cleared so an id left by a previous request cannot be reused.
		idLogo = null;
		// Created before parsing, so it exists even when no image part is sent and stays empty in
		// that case.
		File uploadedFile = File.createTempFile("tempFile", "uplLogo");
        try {
        	FileItemFactory factory = new DiskFileItemFactory();
        	ServletFileUpload upload = new ServletFileUpload(factory);
    		//UTF-8 pour accents
        	upload.setHeaderEncoding("UTF-8");

    		List<FileItem> items = null;
    		items = upload.parseRequest(request);
    		Iterator<FileItem> it = items.iterator();
    		while (it.hasNext()) {
    			FileItem item = it.next();
    			// Form fields and non-image parts go here; "id" is kept only when its value is
    			// non-empty.
    			if (item.isFormField() || !item.getContentType().toLowerCase().startsWith("image")) {
    				// c'est le cas si on modifie le logo, 
    				// le champ obtenu correspond à l'id du logo
    				if (item!=null && 
    						item.getFieldName().equals("id")) {
    					if (item.getString()!=null && 
    							item.getString().length()>0) {
    						idLogo = item.getString();
    					}
    				}
    			} else {
    				// No extension check happens here; the format is checked later with
    				// isImageFormatSupportee.
    				nomFichierStr = item.getName();
                	// Keeps the text after the last slash or backslash, e.g. "dir/logo.gif" gives
                	// "logo.gif".
                	nomFichierStr = nomFichierStr.substring(
                			Math.max(nomFichierStr.lastIndexOf("/"),nomFichierStr.lastIndexOf("\\"))+1);
                	// on ecrit le contenu dans le fichier temporaire
                	if (nomFichierStr.length()>0) {
                		item.write(uploadedFile);
                	}
    			}
    		}
    		
    		// A missing or empty id is replaced by the next logo id from logoBusiness.
    		if (idLogo == null || idLogo.length()<=0) {
    			idLogo = logoBusiness.getLogoIdSuivant().toString(); 			
    		}
    		if (uploadedFile!=null && idLogo!=null) {
    			// The size must be strictly below the configured limit; with a limit of 100000, a
    			// 99999-byte file passes and a 100000-byte file fails. A non-numeric property
    			// makes Integer.valueOf throw, which the catch below logs.
    			if (uploadedFile.length()<Integer.valueOf(configAppli.getProprieteStr("TAILLE_UPLOAD_LOGO")) && 
    					nomFichierStr != null && nomFichierStr.length()>0 &&
    						fichiersBusiness.isImageFormatSupportee(uploadedFile)) {
    			
    				// recupération de la dimension de l'image
    				BufferedImage bufferedImage = ImageIO.read(uploadedFile);
    				// Dimensions are read for the reply only; the image is stored as uploaded,
    				// without resizing.
    				int height = bufferedImage.getHeight();
    				int width = bufferedImage.getWidth(); 
    				fichiersBusiness.uploadFichier(new Long(idLogo), nomFichierStr, uploadedFile);
    				// Calcul de l'url du fichier logo
    				urlStr = fichiersBusiness.getUrlFichier(new Long(idLogo), nomFichierStr);
    				processRequestOk(request, response, height, width);
    			}else{
    				// The KO reply still carries idLogo, which may be a freshly allocated id.
    				processRequestKo(request, response);
    			}
    		}

    	    // Cleared after the reply so the next request starts without an id.
    	    idLogo = null;
        }
        catch (FileUploadException ex) {
        	LOGGER.error(ex.getMessage());
        }
        catch (Exception ex) {
        	LOGGER.error(ex.getMessage());
        }
        // deleteOnExit defers removal until the JVM stops; this line is reached whether or not an
        // exception was caught, since neither catch rethrows.
        uploadedFile.deleteOnExit();
    }

	/**
     * Envoi le message d'acquittement OK au client
	 */
	private void processRequestOk(HttpServletRequest request, HttpServletResponse response, int height, int width) throws ServletException, IOException {
        // Reply format: the servlet name, then <id>, <nom> and <url> elements escaped by echapper,
        // followed by <LARGEUR> and <HAUTEUR>.
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        try {
	        StringBuilder strBld = new StringBuilder();
	        strBld.append("UploadLogoServlet");
		        // id du logo
		        strBld.append("<");strBld.append("id");strBld.append(">");
		        // Si on n'a pas de valeur précisé(fichier) on retourne null dans le flux XML
		        strBld.append(echapper(idLogo));
		        strBld.append("</");strBld.append("id");strBld.append(">");
		        // nom du fichier
		        strBld.append("<");strBld.append("nom");strBld.append(">");
		        // Si on n'a pas de valeur précisé(fichier) on retourne null dans le flux XML
		        strBld.append(echapper(nomFichierStr));
		        strBld.append("</");strBld.append("nom");strBld.append(">");
		        // url du fichier
		        strBld.append("<");strBld.append("url");strBld.append(">");
		        strBld.append(echapper(urlStr));
		        strBld.append("</");strBld.append("url");strBld.append(">");
		        // dimension du logo
		        strBld.append("<");strBld.append("LARGEUR");strBld.append(">");
		        // Width and height are plain integers, so they are appended without escaping.
		        strBld.append(width);
		        strBld.append("</");strBld.append("LARGEUR");strBld.append(">");
		        strBld.append("<");strBld.append("HAUTEUR");strBld.append(">");
		        strBld.append(height);
		        strBld.append("</");strBld.append("HAUTEUR");strBld.append(">");
		        out.write(strBld.toString());
        }
        finally {
        	out.close();
        }
	}
	
	/**
     * Envoi le message d'acquittement KO au client
     * 
     */
    private void processRequestKo(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
    	
        // A rejected upload also answers with status 200; the client tells it apart by the single
        // <id> element.
        response.setStatus(HttpServletResponse.SC_OK);
        PrintWriter out = response.getWriter();
        try {
            StringBuilder strBld = new StringBuilder();
            strBld.append("UploadLogoServlet");
            // id du logo
            strBld.append("<");strBld.append("id");strBld.append(">");
            strBld.append(echapper(idLogo));
            strBld.append("</");strBld.append("id");strBld.append(">");
            out.write(strBld.toString());
        }
        finally {
            out.close();
        }
    }

	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// The lock is the class object, shared by every instance, which keeps the static
		// per-request fields from being overwritten by a concurrent upload.
		synchronized (UploadLogoServlet.class) {
			upload(request,response);
		}
	}

	/**
	 * Same escaping as in the reply of the SSO logo servlet: five characters become entities and
	 * null returns null.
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
		// Writes the shared static field, so every instance sees the injected value.
		UploadLogoServlet.fichiersBusiness = fichiersBusiness;
	}
	
	public void setLogoBusiness(LogoBusiness logoBusiness) {
		UploadLogoServlet.logoBusiness = logoBusiness;
	}
	
	public void setConfigAppli(ConfigAppli configAppli) {
		UploadLogoServlet.configAppli = configAppli;
	}
	
}
