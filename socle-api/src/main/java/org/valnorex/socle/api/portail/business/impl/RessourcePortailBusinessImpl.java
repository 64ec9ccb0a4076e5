package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.RessourceSSODto;
import org.valnorex.socle.api.portail.business.RessourcePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Ressources externes du portail (par type, avec leurs abonnements) et liens SSO des établissements.
 */
public class RessourcePortailBusinessImpl extends PortailBusiness implements RessourcePortailBusiness {

    /**
     * Ressources d'un type, propres au porteur ou communes, avec tous leurs abonnements.
     */
    public List<RessourceDto> getRessourcePortailDtoList(String typeRessourceStr, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null porteur code is dropped from the criteria, so that key is not sent.
        return liste("getRessourceList", criteres("type", typeRessourceStr, "codePorteur", codePorteurStr));
    }

    public List<RessourceSSODto> getRessourceSSODtoListParEtablissement(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // This uses the same query as the active-only version below, without the actif key.
        return liste("getRessourceSSOList", criteres("etablissementId", etablissementId));
    }

    public List<RessourceSSODto> getRessourceSSOActifDtoListParEtablissement(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The only difference from the method above is actif set to true.
        return liste("getRessourceSSOList", criteres("etablissementId", etablissementId, "actif", Boolean.TRUE));
    }

    /**
     * Ressources d'un type auxquelles l'un des établissements est abonné, avec les abonnements de ces
     * établissements seulement.
     */
    public List<RessourceDto> getRessourceAccessiblePortailDtoList(String typeRessourceStr, List<Long> etablissementIdList,
            String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The abonnesSeuls flag asks the shared getRessourceList query to keep only the listed
        // establishments' subscriptions. A null etablissementIdList is dropped from the map.
        return liste("getRessourceList", criteres("type", typeRessourceStr, "codePorteur", codePorteurStr,
                "etablissementIdList", etablissementIdList, "abonnesSeuls", Boolean.TRUE));
    }
}
