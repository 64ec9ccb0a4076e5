package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.FichierDeploiementBusiness;
import org.valnorex.socle.api.admin.dto.FichierDeploiementDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Fichiers d'alimentation du déploiement (pilotage, ressoumission) : un fichier qui n'est plus marqué chargé est
 * repris par l'alimentation.
 */
public class FichierDeploiementBusinessImpl extends PortailBusiness implements FichierDeploiementBusiness {

    /** Page (offset, limit) des fichiers, de l'établissement (RNE) s'il est donné. */
    public List<FichierDeploiementDto> getFichierDeploiementDto(int offset, int limit, String etablissement)
            throws ServiceTechniqueException {
        // offset and limit are passed unchanged. The establishment filter goes through vide before
        // the query.
        return liste("getFichierDeploiementList", criteres("offset", offset, "limit", limit, "etablissement", vide(etablissement)));
    }

    public int nombreFichierDeploiement() throws ServiceTechniqueException {
        // The count gets no criteria, so it ignores the establishment filter of the page query. It
        // is narrowed to int.
        return (int) compter("countFichierDeploiement", null);
    }

    /** Enregistre l'état chargé du fichier. */
    public void majFichierDeploiementDto(FichierDeploiementDto fichierDeploiementDto) throws ServiceTechniqueException {
        // Clearing the loaded state here makes the file available to the alimentation again.
        maj("updateFichierDeploiement", fichierDeploiementDto);
    }
}
