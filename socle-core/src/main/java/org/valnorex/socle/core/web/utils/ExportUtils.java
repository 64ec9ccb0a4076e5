package org.valnorex.socle.core.web.utils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.servlet.http.HttpServletResponse;

/**
 * Envoi d'un fichier au navigateur.
 */
public final class ExportUtils {

    private ExportUtils() {
    }

    /**
     * @param fichier fichier à envoyer
     * @param nomFichierStr nom proposé au navigateur
     * @param response réponse HTTP
     * @param ouvrirBln vrai pour l'ouvrir dans le navigateur, faux pour le télécharger
     */
    public static void ouvrirFichier(File fichier, String nomFichierStr, HttpServletResponse response,
                                     boolean ouvrirBln) throws IOException {
        String typeStr = Files.probeContentType(fichier.toPath());
        // Falls back to a generic binary type when the platform cannot detect one.
        response.setContentType(typeStr != null ? typeStr : "application/octet-stream");
        response.setHeader("Content-Disposition", (ouvrirBln ? "inline" : "attachment")
                + "; filename*=UTF-8''" + URLEncoder.encode(nomFichierStr, "UTF-8").replace("+", "%20"));
        response.setContentLength((int) fichier.length());
        Files.copy(fichier.toPath(), response.getOutputStream());
        response.getOutputStream().flush();
    }
}
