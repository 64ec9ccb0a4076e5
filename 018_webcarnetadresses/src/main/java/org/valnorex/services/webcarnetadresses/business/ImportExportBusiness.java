package org.valnorex.services.webcarnetadresses.business;

import java.io.File;
import java.io.OutputStream;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier d'import et d'export de fiches de contact au format vCard.
 */
public interface ImportExportBusiness {

    /** Importe les fiches d'un fichier vCard. */
    void importerFiches(File pFichierVCard, Long createurIdLg, String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /** Écrit dans le flux un zip des fiches, une vCard par fiche. */
    void exporterFiches(OutputStream outPutStream, Long[] contactFicheIds)
            throws ServiceTechniqueException, ServiceFonctionnelleException;
}
