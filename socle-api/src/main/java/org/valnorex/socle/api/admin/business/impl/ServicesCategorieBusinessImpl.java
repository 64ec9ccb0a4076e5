package org.valnorex.socle.api.admin.business.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.admin.business.ServicesCategorieBusiness;
import org.valnorex.socle.api.admin.dto.CategorieDto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.admin.dto.ServiceDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services de l'ENT ouverts par établissement. Les services sont
 * rangés par catégorie, proposés par porteur (obligatoires ou facultatifs).
 */
public class ServicesCategorieBusinessImpl extends PortailBusiness implements ServicesCategorieBusiness {

    /**
     * @return vrai si le service est ouvert dans l'établissement
     */
    public boolean isServiceActifParEtablissement(Long serviceId, Long idEtablissementLg, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Counts only the service and establishment pair.
        return compter("countServiceActif", criteres("serviceId", serviceId, "etablissementId", idEtablissementLg)) > 0;
    }

    /**
     * Ouvre (état "actif") ou ferme (état "inactif") chaque service donné dans l'établissement ; un service donné sans état
     * garde celui qu'il a.
     */
    public void updateServicesEtablissement(String etablissementId, List<ServiceDto> servicesList)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A non-numeric establishment id throws NumberFormatException before anything is written.
        Long etablissementLg = Long.valueOf(etablissementId);
        for (ServiceDto serviceDto : servicesList) {
            // A null state is skipped, so that service keeps its current row.
            if (serviceDto.getEtat() == null) {
                continue;
            }
            Map<String, Object> criteres = criteres("serviceId", Long.valueOf(serviceDto.getServiceId()),
                    "etablissementId", etablissementLg, "actif", "actif".equalsIgnoreCase(serviceDto.getEtat()));
            // Delete then insert replaces the row, so saving the same state twice leaves one row.
            maj("deleteServiceEtablissement", criteres);
            maj("insertServiceEtablissement", criteres);
        }
    }

    /**
     * @return les catégories des services proposés par le porteur
     */
    public List<CategorieDto> getCategorieDtoList(String porteurStr) throws ServiceTechniqueException {
        return categories(criteres("codePorteur", porteurStr));
    }

    /**
     * @return toutes les catégories et tous leurs services
     */
    public List<CategorieDto> getCategorieDtoCompleteList(String codePorteurConnecte) throws ServiceTechniqueException {
        return categories(criteres());
    }

    public void supprimerRelServicePorteur(String codePorteur) throws ServiceTechniqueException {
        maj("deleteServicePorteur", criteres("codePorteur", codePorteur));
    }

    public void ajouterRelServicePorteur(String codePorteur, Long serviceId) throws ServiceTechniqueException {
        maj("insertServicePorteur", criteres("codePorteur", codePorteur, "serviceId", serviceId));
    }

    /**
     * @return les services ouverts dans l'établissement
     */
    public List<ServiceAutreDto> getListServiceActifParEtablissement(String etablissementId, String codePorteur)
            throws ServiceTechniqueException {
        List<ServiceAutreDto> serviceList = new ArrayList<ServiceAutreDto>();
        for (CategorieDto categorieDto : getCategorieDtoListActifParEtablissement(etablissementId, codePorteur)) {
            // Services are flattened in category order, then in query row order.
            serviceList.addAll(categorieDto.getListeService());
        }
        return serviceList;
    }

    /**
     * @return vrai si le porteur propose le service
     */
    public boolean isServicePresentParPorteurParService(String codePorteur, String serviceIdStr) throws ServiceTechniqueException {
        // The service id must be numeric text, otherwise NumberFormatException is thrown.
        return compter("countServicePorteur", criteres("codePorteur", codePorteur, "serviceId", Long.valueOf(serviceIdStr))) > 0;
    }

    /**
     * Ouvre dans l'établissement les services obligatoires proposés par le porteur.
     */
    public void activerServicesObligatoiresEtablissement(String etablissementStr, String codePorteur)
            throws ServiceTechniqueException {
        Map<String, Object> criteres = criteres("codePorteur", codePorteur, "etablissementId", Long.valueOf(etablissementStr));
        // Deleting first lets this run again without duplicating the mandatory services.
        maj("deleteServicesObligatoiresEtablissement", criteres);
        maj("insertServicesObligatoiresEtablissement", criteres);
    }

    /**
     * @return les catégories des services facultatifs proposés par le porteur
     */
    public List<CategorieDto> getCategorieDtoServiceFacultatifList(String codePorteur) throws ServiceTechniqueException {
        return categories(criteres("codePorteur", codePorteur, "facultatif", Boolean.TRUE));
    }

    /**
     * @return les catégories des services ouverts dans l'établissement
     */
    public List<CategorieDto> getCategorieDtoListActifParEtablissement(String etablissementId, String codePorteur)
            throws ServiceTechniqueException {
        return categories(criteres("codePorteur", codePorteur, "etablissementId", Long.valueOf(etablissementId)));
    }

    public List<CategorieDto> getCategorieDtoListActifParEtablissementEtParCategorie(Long categorieId, String etablissementId,
            String codePorteur) throws ServiceTechniqueException {
        return categories(criteres("codePorteur", codePorteur, "etablissementId", Long.valueOf(etablissementId),
                "categorieId", categorieId));
    }

    /**
     * @return les catégories (par identifiant) et leurs services retenus par les critères
     */
    private List<CategorieDto> categories(Map<String, Object> criteres) throws ServiceTechniqueException {
        List<CategorieDto> categorieList = new ArrayList<CategorieDto>();
        CategorieDto categorieDto = null;
        // Rows must come grouped by category. For example, (1,a),(1,b),(2,c) gives two categories,
        // but (1,a),(2,c),(1,b) gives category 1 twice.
        for (Map<String, Object> ligne : this.<Map<String, Object>>liste("getServiceCategorieList", criteres)) {
            // A null categorieId or serviceId throws NullPointerException on intValue.
            int categorieId = ((Number) ligne.get("categorieId")).intValue();
            if (categorieDto == null || categorieDto.getIdInt() != categorieId) {
                categorieDto = new CategorieDto();
                categorieDto.setIdInt(categorieId);
                categorieDto.setLibelleStr((String) ligne.get("categorieLibelle"));
                categorieDto.setListeService(new ArrayList<ServiceAutreDto>());
                categorieList.add(categorieDto);
            }
            ServiceAutreDto serviceDto = new ServiceAutreDto();
            serviceDto.setIdInt(((Number) ligne.get("serviceId")).intValue());
            serviceDto.setLibelleStr((String) ligne.get("serviceLibelle"));
            categorieDto.getListeService().add(serviceDto);
        }
        return categorieList;
    }

    /**
     * @return vrai si le porteur ouvre les groupes étendus (entre établissements)
     */
    public boolean isGroupeEtenduActiveParPorteur(String codePorteur) throws ServiceTechniqueException {
        // Any matching row for the porteur counts as enabled.
        return compter("countPorteurGroupeEtendu", codePorteur) > 0;
    }
}
