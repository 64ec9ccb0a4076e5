/*
 * Reads the reference lists of the assistance requests from a single query, selected by a nature
 * criterion: ETAT, TYPE, CRITICITE, SEVERITE or SERVICE. The methods differ only in the nature
 * they pass. Only the services list also passes the porteur code, so it is the only list filtered
 * by porteur. Every row comes back as a ProfilDto.
 */
package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.ReferentielBusiness;
import org.valnorex.socle.api.admin.dto.ProfilDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Listes des demandes d'assistance (table referentiel_demande) : états, types, criticités, sévérités, services.
 */
public class ReferentielBusinessImpl extends PortailBusiness implements ReferentielBusiness {

    public List<ProfilDto> getEtatDemandeList() throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The criteria map holds the single pair nature = ETAT.
        return liste("getReferentielDemandeList", criteres("nature", "ETAT"));
    }

    public List<ProfilDto> getTypeDemandeList() throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getReferentielDemandeList", criteres("nature", "TYPE"));
    }

    public List<ProfilDto> getCriticiteDemandeList() throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getReferentielDemandeList", criteres("nature", "CRITICITE"));
    }

    public List<ProfilDto> getSeveriteDemandeList() throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getReferentielDemandeList", criteres("nature", "SEVERITE"));
    }

    public List<ProfilDto> getServiceDemandeList(String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The porteur code is added next to the SERVICE nature and is passed as it is, even when
        // it is null.
        return liste("getReferentielDemandeList", criteres("nature", "SERVICE", "codePorteur", codePorteur));
    }
}
