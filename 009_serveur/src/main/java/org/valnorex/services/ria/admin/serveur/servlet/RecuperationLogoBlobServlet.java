/*
 * Serves a stored logo's bytes for both GET and POST. The request parameter identifiant is
 * decrypted with CryptageUtils, parsed as a Long and looked up through the statically held
 * LogoBusiness. The DTO's blob is then written to the response as application/octet-stream.
 * Failures are logged and not propagated to the container.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

import java.io.BufferedOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.valnorex.socle.api.admin.business.LogoBusiness;
import org.valnorex.socle.api.admin.dto.LogoDto;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.log.Logger;

public class RecuperationLogoBlobServlet extends HttpServlet {

    private static final long serialVersionUID = -8841378218040537259L;

    private static final Logger LOGGER = Logger
            .getLogger(RecuperationLogoBlobServlet.class);

    /**
     * Static, so the instance given to setLogoBusiness is shared by every instance of this
     * servlet; if it is unset, the lookup throws NullPointerException, which the outer catch logs.
     */
    private static LogoBusiness logoBusiness;

    public void setLogoBusiness(LogoBusiness logoBusiness) {
        RecuperationLogoBlobServlet.logoBusiness = logoBusiness;
    }

    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        recuperationFichierBlob(request, response);
    }

    private void recuperationFichierBlob(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        String identifiant = request.getParameter("identifiant");
        identifiant = CryptageUtils.decrypte(identifiant);
        try {
            // new Long throws NumberFormatException when the decrypted text is not a decimal
            // number, and that also ends in the outer catch.
            LogoDto logoDto = logoBusiness
                    .getLogoDtoParIdentifiant(new Long(identifiant));
            response.setContentType("application/octet-stream");
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(response.getOutputStream());
                out.write(logoDto.getFichierBlob());
            } catch (IOException ioe) {
                LOGGER.error("Probleme lors de l'ecriture du fichier dans la reponse");
                throw ioe;
            } finally {
                try {
                    if (out != null) {
                        out.flush();
                    }
                } catch (IOException ioe) {
                    LOGGER.error("Probleme lors de la fermeture des flux");
                    throw ioe;
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
    }

    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        recuperationFichierBlob(request, response);
    }

}
