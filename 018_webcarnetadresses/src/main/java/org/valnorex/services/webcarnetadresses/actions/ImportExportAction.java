/*
 * Struts action that imports an uploaded vCard file into the connected user's contacts and exports
 * selected contacts as a zip download. Import checks the uploaded file name's extension, then
 * passes the file, user id and porteur code to ImportExportBusiness; the returned string picks the
 * next view. Export turns the string ids in contactList into the Long array, resets the servlet
 * response, sets download headers, and lets the business layer write straight into the response
 * stream.
 */
package org.valnorex.services.webcarnetadresses.actions;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.valnorex.services.webcarnetadresses.actions.reference.Action;
import org.valnorex.services.webcarnetadresses.business.ImportExportBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

/**
 * Action d'import et d'export des fiches
 */
@SuppressWarnings("squid:MaximumInheritanceDepth")
public class
ImportExportAction
        extends Action {

    private static final long serialVersionUID = -7681313955844311645L;
    private static final Logger LOGGER = Logger
            .getLogger(ImportExportAction.class);

    private File fichierImport;

    private ImportExportBusiness importExportBusiness;

    private Long[] contactFicheExport;

    private String fichierImportFileName;

    private List<String> contactList;

    public String importerFichier() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode importerFichier."); //$NON-NLS-1$
        }
        try {
            // The extension runs from the last dot, so "carnet.VCF" gives ".VCF" and passes the
            // case-insensitive check. A name with no dot makes substring(-1) throw, and a null
            // name throws too; both land in the generic catch and return "input" with no action
            // error.
            String extension = fichierImportFileName.substring(fichierImportFileName.lastIndexOf("."));
            if (! extension.equalsIgnoreCase(".vcf")) {
                addActionError(getText("message.erreur.type.fichier"));
                // Clearing the file sends the next test to its else branch, so a wrong type adds a
                // second error ("empty import") and the method still returns "success".
                fichierImport = null;
            }

            // Import runs only when the requested treatment is "importContact" and a file is still
            // present.
            if ("importContact".equals(getChoixTraitementStr()) && fichierImport != null) {
                importExportBusiness.importerFiches(fichierImport,
                        UtilisateurUtils.getUtilisateurConnecteId(),
                        UtilisateurUtils.getCodePorteurConnecte());
                addActionMessage(getText("carnet-adresses.import.contact"));
            } else {
                addActionError(getText("carnet-adresses.import.contact.vide"));
            }
        } catch (ServiceTechniqueException ste) {
            LOGGER.info(ste.getMessage());
            addActionError(ste.getMessage());
            // Technical failures go to "error", functional ones to "input" with their message, and
            // anything else is logged and returns "input" with no message.
            return "error";
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "input";
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode importerFichier."); //$NON-NLS-1$
            }
        }
        return "success";
    }

    public void exporterFichier() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode exporterFichier."); //$NON-NLS-1$
        }
        try {

            // When contactList is null or empty, contactFicheExport keeps whatever its setter last
            // stored, possibly null. For example ["12","40"] becomes {12L, 40L}; a non-numeric id
            // throws NumberFormatException, which is logged and nothing is exported.
            if (contactList != null && contactList.size() > 0) {
                contactFicheExport = new Long[contactList.size()];
                for (int i = 0; i < contactList.size(); i++) {
                    contactFicheExport[i] = Long.parseLong(contactList.get(i));
                }

            }

            HttpServletResponse response = ServletActionContext.getResponse();
            // Resetting clears any buffered content and headers, so the zip headers and bytes are
            // the only output; it has to happen before the stream is written.
            response.reset();

            OutputStream responseOutPutStream = response.getOutputStream();
            response.setContentType("application/octet-stream");
            response.setHeader("Content-Disposition",
                    "attachment; filename=\"vcard-fiches-contact.zip\"");

            // The business layer writes the zip entries into the response stream, which is flushed
            // and closed here afterwards.
            importExportBusiness.exporterFiches(responseOutPutStream, contactFicheExport);

            responseOutPutStream.flush();
            responseOutPutStream.close();
            response.flushBuffer();
        } catch (ServiceTechniqueException ste) {
            // Export returns nothing, so every failure is only logged, and the functional message
            // is added as an action error.
            LOGGER.error(ste.getMessage());
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode exporterFichier."); //$NON-NLS-1$
            }
        }
    }

    /**
     * Méthode d'accès en lecture à la propriété fichierImport
     * @return la propriété fichierImport
     */
    public File getFichierImport() {
        return fichierImport;
    }

    /**
     * Méthode d'accès en écriture à la propriété fichierImport
     * @param fichierImport la propriété fichierImport à modifier
     */
    public void setFichierImport(File fichierImport) {
        this.fichierImport = fichierImport;
    }

    /**
     * Setter sur le bean importExportBusiness
     * @param importExportBusiness
     */
    public void setImportExportBusiness(
            ImportExportBusiness importExportBusiness) {
        this.importExportBusiness = importExportBusiness;
    }

    public Long[] getContactFicheExport() {
        return contactFicheExport;
    }

    public void setContactFicheExport(Long[] contactFicheExport) {
        this.contactFicheExport = contactFicheExport;
    }

    public String getFichierImportFileName() {
        return fichierImportFileName;
    }

    public void setFichierImportFileName(String fichierImportFileName) {
        this.fichierImportFileName = fichierImportFileName;
    }
}
