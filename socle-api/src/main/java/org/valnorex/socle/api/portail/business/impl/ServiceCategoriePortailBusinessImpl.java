/*
 * Checks which services are open in establishments: one method lists the active services of a
 * single establishment given as text, the other counts active services over a list of
 * establishments and reports whether any exists.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.portail.business.ServiceCategoriePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services ouverts dans les établissements.
 */
public class ServiceCategoriePortailBusinessImpl extends PortailBusiness implements ServiceCategoriePortailBusiness {

    public List<ServiceAutreDto> getListServiceActifParEtablissement(String idEtablissmentEleveString, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The establishment id arrives as a string and is trimmed then parsed, so " 12 " works,
        // while null throws NullPointerException and non-numeric text NumberFormatException.
        return liste("getServiceActifList", Long.valueOf(idEtablissmentEleveString.trim()));
    }

    /**
     * @return vrai si le service est ouvert dans l'un des établissements
     */
    public boolean isServiceActifPourEtablissementList(Long serviceId, List<Long> etablissementIdList, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null establishment list is dropped by criteres, so the count then carries only the
        // service id.
        return compter("countServiceActifListe", criteres("serviceId", serviceId, "etablissementIdList", etablissementIdList)) > 0;
    }
}
