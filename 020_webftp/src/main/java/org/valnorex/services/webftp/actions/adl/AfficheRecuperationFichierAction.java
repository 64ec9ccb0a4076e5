/*
 * Shows links to two fixed files stored under id 1 and handles an upload. execute asks
 * FichiersBusiness for both URLs and puts a value into the "testConv" conversation. uploadFichier
 * runs in that conversation, reads the value back, stores the bound file under a fixed name and
 * then removes it through supprimeFichier. Both methods map exceptions the same way: functional
 * gives INPUT with an action error, anything else is logged and gives ERROR.
 */
package org.valnorex.services.webftp.actions.adl;

import com.opensymphony.xwork2.validator.annotations.Validation;

import java.io.File;

import org.valnorex.services.webftp.actions.reference.Action;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.RecuperationFichierAction;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@Validation
@ConversationSupport(value = "index")
public class AfficheRecuperationFichierAction
        extends Action {

    private static final Logger LOGGER = Logger.getLogger(RecuperationFichierAction.class);
    private FichiersBusiness fichiersBusiness;
    private String urlStr = "";
    private String urlAutreStr = "";
    /**
     * Filled by request binding when a file is sent; it stays null if none is sent.
     */
    private File fichier = null;

    public String execute() {
        try {
            // Both lookups use id 1 and fixed file names, so the result does not depend on request
            // input.
            urlStr = fichiersBusiness.getUrlFichier(new Long(1), "IMG_0527.jpg");
            urlAutreStr = fichiersBusiness.getUrlFichier(new Long(1), "38.jpg");
            // uploadFichier reads this entry back, so execute has to run first in the same
            // conversation.
            ConversationManager.put("testConv", "testobj", "coucou");
            return SUCCESS;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            this.addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * Overrides the class-level "index" conversation for this method only, so that it can see the
     * entry stored by execute.
     */
    @ConversationSupport(value = "testConv")
    public String uploadFichier() {
        try {
            String coucou = (String) ConversationManager.get("testConv", "testobj");
            // The same fixed name is used for the upload and the delete that follows, so each call
            // overwrites or removes that single stored file.
            fichiersBusiness.uploadFichier(new Long(1), "monupload.jpg", this.fichier);
            fichiersBusiness.supprimeFichier(new Long(1), "monupload.jpg");
            return SUCCESS;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            this.addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public void setFichiersBusiness(FichiersBusiness fichiersBusiness) {
        this.fichiersBusiness = fichiersBusiness;
    }

    public File getFichier() {
        return fichier;
    }

    public void setFichier(File fichier) {
        this.fichier = fichier;
    }

    public String getUrlAutreStr() {
        return urlAutreStr;
    }

    public void setUrlAutreStr(String urlAutreStr) {
        this.urlAutreStr = urlAutreStr;
    }

}
