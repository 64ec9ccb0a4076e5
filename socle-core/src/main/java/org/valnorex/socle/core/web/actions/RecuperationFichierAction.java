/*
 * Resolves the cheminStr request parameter to a file through FichiersBusiness and streams it
 * inline to the HTTP response with ExportUtils. Both setters must run before execute.
 */
package org.valnorex.socle.core.web.actions;

import java.io.File;

import org.apache.struts2.ServletActionContext;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.utils.ExportUtils;

/**
 * Envoie au navigateur un fichier déposé, désigné par son chemin chiffré (paramètre cheminStr,
 * URL produite par FichiersBusiness.getUrlFichier).
 */
public class RecuperationFichierAction extends Action {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(RecuperationFichierAction.class);

    private FichiersBusiness fichiersBusiness;

    private String cheminStr;

    @Override
    public String execute() {
        try {
            File fichier = fichiersBusiness.getFichier(cheminStr);
            // The browser is offered the name decoded from the file's name on disk; true means
            // inline display rather than download.
            ExportUtils.ouvrirFichier(fichier, fichiersBusiness.decodeNomFichier(fichier.getName()),
                    ServletActionContext.getResponse(), true);
            // NONE because the body is already written, so no result page renders.
            return NONE;
        } catch (Exception e) {
            // Any lookup or streaming failure becomes an action error with result ERROR.
            LOGGER.info(e.getMessage());
            addActionError(e.getMessage());
            return ERROR;
        }
    }

    public void setCheminStr(String cheminStr) {
        this.cheminStr = cheminStr;
    }

    public void setFichiersBusiness(FichiersBusiness fichiersBusiness) {
        this.fichiersBusiness = fichiersBusiness;
    }
}
