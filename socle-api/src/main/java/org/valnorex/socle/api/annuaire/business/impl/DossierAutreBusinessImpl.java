/*
 * Manages guest folders and their members by sending fixed annuaire statements to the inherited
 * maj and liste helpers, with a DTO, a bare id or a criteria map built by criteres. A single link
 * is added or removed by folder id and person id. Detaching a list of guests instead keys each
 * delete by person id and establishment id. The list removals loop and issue one maj call per
 * element.
 */
package org.valnorex.socle.api.annuaire.business.impl;

import java.util.List;
import org.valnorex.socle.api.annuaire.business.DossierAutreBusiness;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.DossierAutreDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Dossiers d'invités d'un établissement.
 */
public class DossierAutreBusinessImpl extends PortailBusiness implements DossierAutreBusiness {

    public void ajouterRelationDossierAutreAutre(Long dossierAutreId, Long autreId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("annuaire.insertRelDossierAutre", criteres("dossierId", dossierAutreId, "personneId", autreId));
    }

    public void creerDossierAutreDto(DossierAutreDto dossierAutreDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("annuaire.insertDossierAutre", dossierAutreDto);
    }

    public List<AutreDto> getAutreDtoListParDossierAutre(Long dossierAutreId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Only the folder id is sent, with no profile criteria, unlike the guest searches that add
        // criteresProfils.
        return liste("annuaire.getAutreList", criteres("dossierId", dossierAutreId));
    }

    public List<DossierAutreDto> getDossierAutreDtoListAvecNombre(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("annuaire.getDossierAutreList", etablissementId);
    }

    public List<DossierAutreDto> getDossierAutreDtoListParEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Same statement and argument as getDossierAutreDtoListAvecNombre, so both methods run the
        // same query.
        return liste("annuaire.getDossierAutreList", etablissementId);
    }

    public void modifierNomDossierAutreDto(DossierAutreDto dossierAutreDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("annuaire.majNomDossierAutre", dossierAutreDto);
    }

    public void supprimerDossierAutre(List<Long> dossierAutreIdList) throws ServiceFonctionnelleException, ServiceTechniqueException {
        for (Long dossierAutreId : dossierAutreIdList) {
            // One delete per id, in list order, each its own maj call; an empty list does nothing
            // and a null list throws.
            maj("annuaire.deleteDossierAutre", dossierAutreId);
        }
    }

    public void supprimerRelationDossierAutreAutre(Long dossierAutreId, Long autreId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("annuaire.deleteRelDossierAutre", criteres("dossierId", dossierAutreId, "personneId", autreId));
    }

    public void supprimerRelationDossierAutreAutreList(List<Long> autreIdList, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        for (Long autreId : autreIdList) {
            // Each guest is unlinked by person and establishment with no folder id, one maj call
            // per guest.
            maj("annuaire.deleteRelDossierAutre", criteres("personneId", autreId, "etablissementId", etablissementId));
        }
    }
}
