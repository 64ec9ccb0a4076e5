package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.ServicesCategorieBusiness;
import org.valnorex.socle.api.admin.dto.CategorieDto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.admin.dto.ServiceDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services de l'ENT ouverts par établissement. Les autres méthodes ne sont pas encore disponibles.
 */
public class ServicesCategorieBusinessImpl extends PortailBusiness implements ServicesCategorieBusiness {

    /**
     * @return vrai si le service est ouvert dans l'établissement
     */
    public boolean isServiceActifParEtablissement(Long serviceId, Long idEtablissementLg, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return compter("countServiceActif", criteres("serviceId", serviceId, "etablissementId", idEtablissementLg)) > 0;
    }

    public void updateServicesEtablissement(String etablissementId, List<ServiceDto> servicesList) {
        throw new UnsupportedOperationException("updateServicesEtablissement");
    }

    public List<CategorieDto> getCategorieDtoList(String porteurStr) {
        throw new UnsupportedOperationException("getCategorieDtoList");
    }

    public List<CategorieDto> getCategorieDtoCompleteList(String codePorteurConnecte) {
        throw new UnsupportedOperationException("getCategorieDtoCompleteList");
    }

    public void supprimerRelServicePorteur(String codePorteur) {
        throw new UnsupportedOperationException("supprimerRelServicePorteur");
    }

    public void ajouterRelServicePorteur(String codePorteur, Long serviceId) {
        throw new UnsupportedOperationException("ajouterRelServicePorteur");
    }

    public List<ServiceAutreDto> getListServiceActifParEtablissement(String etablissementId, String codePorteur) {
        throw new UnsupportedOperationException("getListServiceActifParEtablissement");
    }

    public boolean isServicePresentParPorteurParService(String codePorteur, String serviceIdStr) {
        throw new UnsupportedOperationException("isServicePresentParPorteurParService");
    }

    public void activerServicesObligatoiresEtablissement(String etablissementStr, String codePorteur) {
        throw new UnsupportedOperationException("activerServicesObligatoiresEtablissement");
    }

    public List<CategorieDto> getCategorieDtoServiceFacultatifList(String codePorteur) {
        throw new UnsupportedOperationException("getCategorieDtoServiceFacultatifList");
    }

    public List<CategorieDto> getCategorieDtoListActifParEtablissement(String etablissementId, String codePorteur) {
        throw new UnsupportedOperationException("getCategorieDtoListActifParEtablissement");
    }

    public List<CategorieDto> getCategorieDtoListActifParEtablissementEtParCategorie(Long categorieId, String etablissementId,
            String codePorteur) {
        throw new UnsupportedOperationException("getCategorieDtoListActifParEtablissementEtParCategorie");
    }

    public boolean isGroupeEtenduActiveParPorteur(String codePorteur) {
        throw new UnsupportedOperationException("isGroupeEtenduActiveParPorteur");
    }
}
