/*
 * Declares the business operations on folders of "autre" persons. These cover creation, renaming,
 * listing by establishment with or without counts, listing members, bulk deletion, and adding or
 * removing folder-person links. Every method declares both ServiceFonctionnelleException and
 * ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.DossierAutreDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des dossiers de personnes « autres ».
 */
public interface DossierAutreBusiness {

    /**
     * Folder id comes first, then the person id, the same order as
     * supprimerRelationDossierAutreAutre.
     */
    void ajouterRelationDossierAutreAutre(Long dossierAutreId, Long autreId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void creerDossierAutreDto(DossierAutreDto dossierAutreDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<AutreDto> getAutreDtoListParDossierAutre(Long dossierAutreId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<DossierAutreDto> getDossierAutreDtoListAvecNombre(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<DossierAutreDto> getDossierAutreDtoListParEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void modifierNomDossierAutreDto(DossierAutreDto dossierAutreDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes a list of folder ids, so one call acts on many folders. An empty list is passed
     * through as is.
     */
    void supprimerDossierAutre(List<Long> dossierAutreIdList) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void supprimerRelationDossierAutreAutre(Long dossierAutreId, Long autreId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Removes links for a list of person ids, scoped by an establishment id instead of a folder
     * id.
     */
    void supprimerRelationDossierAutreAutreList(List<Long> autreIdList, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
