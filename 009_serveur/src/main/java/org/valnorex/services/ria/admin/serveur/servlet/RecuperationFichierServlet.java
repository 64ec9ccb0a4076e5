/*
 * Sends a stored file to the client. It reads the path in the cheminStr parameter, resolves it
 * through FichiersBusiness, and streams the file with ExportUtils under its decoded name. GET and
 * POST run the same steps. A missing or empty cheminStr writes nothing, and errors are only
 * logged.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.utils.ExportUtils;

public class RecuperationFichierServlet extends HttpServlet {

  private static final long serialVersionUID = -8841378218040537259L;
  /**
   * This field is static and set through setFichiersBusiness, so every instance uses the value
   * from the last call.
   */
  private static FichiersBusiness fichiersBusiness;
  private static final Logger LOGGER = Logger.getLogger(RecuperationFichierServlet.class);

  @Override
  protected void doPost(HttpServletRequest request,
                        HttpServletResponse response)
          throws ServletException, IOException {
    String cheminStr = request.getParameter("cheminStr");
    try {
      // A null or zero-length path skips all work, and the response stays empty.
      if (cheminStr != null && cheminStr.length() > 0) {
        File fichier = fichiersBusiness.getFichier(cheminStr);
          // The download name comes from decodeNomFichier applied to the stored file name, not
          // from the requested path.
          ExportUtils.ouvrirFichier(fichier,
                  fichiersBusiness.decodeNomFichier(fichier.getName()),
                  response, false);
      }
    }catch (ServiceTechniqueException e) {
      // All three catches log only the message, so the client gets whatever was written before the
      // failure, possibly nothing.
      LOGGER.error(e.getMessage());
    } catch (ServiceFonctionnelleException e) {
      LOGGER.error(e.getMessage());
    } catch (Exception e) {
      LOGGER.error(e.getMessage());
    }

  }

  @Override
  protected void doGet(HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException {

  // Same steps as doPost, so a GET with the same cheminStr returns the same file.
  String cheminStr = request.getParameter("cheminStr");
  try {
      if (cheminStr != null && cheminStr.length() > 0) {
          File fichier = fichiersBusiness.getFichier(cheminStr);
          ExportUtils.ouvrirFichier(fichier,
                  fichiersBusiness.decodeNomFichier(fichier.getName()),
                  response, false);
      }
        }catch (ServiceTechniqueException e) {
          LOGGER.error(e.getMessage());
      } catch (ServiceFonctionnelleException e) {
          LOGGER.error(e.getMessage());
      } catch (Exception e) {
          LOGGER.error(e.getMessage());
      }
  }


  public void setFichiersBusiness(FichiersBusiness fichiersBusiness) {
    RecuperationFichierServlet.fichiersBusiness = fichiersBusiness;
  }
}
