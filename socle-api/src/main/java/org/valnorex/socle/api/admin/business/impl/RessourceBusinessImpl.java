package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.RessourceBusiness;
import org.valnorex.socle.api.admin.dto.AbonnementDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.RessourceSSODto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Ressources externes, abonnements des établissements et liens SSO. Les autres méthodes ne sont pas
 * encore disponibles.
 */
public class RessourceBusinessImpl extends PortailBusiness implements RessourceBusiness {

    public List<RessourceDto> getRessourceDtoList(String typeRessourceStr, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getRessourceList", criteres("type", typeRessourceStr, "codePorteur", codePorteurStr));
    }

    public List<RessourceSSODto> getRessourceSSODtoListParEtablissement(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getRessourceSSOList", criteres("etablissementId", etablissementId));
    }

    /**
     * @return la ressource du code, avec tous ses abonnements ; null si le code est inconnu
     */
    public RessourceDto getRessourceDtoParCodeRessource(String codeRessourceStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return codeRessourceStr == null ? null : (RessourceDto) objet("getRessourceList", criteres("code", codeRessourceStr));
    }

    /**
     * Ressources d'un type auxquelles l'un des établissements est abonné (abonnements de ces établissements).
     */
    public List<RessourceDto> getRessourceDtoAccessibleList(String typeRessourceStr, List<Long> etablissementIdList,
            String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getRessourceList", criteres("type", typeRessourceStr, "codePorteur", codePorteurStr,
                "etablissementIdList", etablissementIdList, "abonnesSeuls", Boolean.TRUE));
    }

    /**
     * @param codeRessourceStr code de la ressource Libellule
     * @return la clé d'accès de l'établissement au service, null s'il n'est pas abonné
     */
    public String getClefEtablissementLibellule(Long etabIdLg, String codeRessourceStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return objet("getCleAbonnement", criteres("code", codeRessourceStr, "etablissementId", etabIdLg));
    }

    public void sauvegarderAbonements(String typeRessourceStr, Long etablissementId, List<RessourceDto> ressourceVSList) {
        throw new UnsupportedOperationException("sauvegarderAbonements");
    }

    public AbonnementDto getAbonnementDto(Long etablissementId, String code) {
        throw new UnsupportedOperationException("getAbonnementDto");
    }

    public List<RessourceSSODto> getRessourceSSODtoListParEtablissementList(List<Long> etablissementIdList) {
        throw new UnsupportedOperationException("getRessourceSSODtoListParEtablissementList");
    }

    public void supprimerRessourceSSOParId(Long ressourceId) {
        throw new UnsupportedOperationException("supprimerRessourceSSOParId");
    }

    public void modifierRessourceSSO(RessourceSSODto ressourceSSODto) {
        throw new UnsupportedOperationException("modifierRessourceSSO");
    }

    public void ajouterRessourceSSODto(RessourceSSODto ressourceSSODto) {
        throw new UnsupportedOperationException("ajouterRessourceSSODto");
    }

    public void ajouterAbonnement(AbonnementDto abonnement) {
        throw new UnsupportedOperationException("ajouterAbonnement");
    }

    public void majAbonnement(AbonnementDto abonnement) {
        throw new UnsupportedOperationException("majAbonnement");
    }

    public List<String> getProfilsExportablesParRessource(String codeRessourceStr) {
        throw new UnsupportedOperationException("getProfilsExportablesParRessource");
    }

    public String getNextRessourceSSOId() {
        throw new UnsupportedOperationException("getNextRessourceSSOId");
    }
}
