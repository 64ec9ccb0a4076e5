/*
 * Reads, adds and updates a person's accreditations on an external service within one
 * establishment. Each method passes a named statement and its parameters to the liste or maj
 * helpers inherited from PortailBusiness.
 */
package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.ServiceExterneAccreditationBusiness;
import org.valnorex.socle.api.admin.dto.ServiceExterneAccreditationDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Identifiants d'une personne sur un service externe, par établissement.
 */
public class ServiceExterneAccreditationBusinessImpl extends PortailBusiness implements ServiceExterneAccreditationBusiness {

    public List<ServiceExterneAccreditationDto> getSEAParCodePersonneEtab(String codeStr, Long userIdLg, Long etablissementIdLg)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The three filters are passed to criteres as alternating key and value arguments, keyed
        // code, personneId and etablissementId.
        return liste("getServiceExterneAccreditationList", criteres("code", codeStr, "personneId", userIdLg,
                "etablissementId", etablissementIdLg));
    }

    /**
     * Adding and modifying differ only in the statement name, insert or update. The whole DTO is
     * the parameter in both cases.
     */
    public void ajouterServiceExterneAccreditation(ServiceExterneAccreditationDto serviceExterneAccreditationDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("insertServiceExterneAccreditation", serviceExterneAccreditationDto);
    }

    public void modifierServiceExterneAccreditation(ServiceExterneAccreditationDto serviceExterneAccreditationDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("updateServiceExterneAccreditation", serviceExterneAccreditationDto);
    }
}
