/*
 * Manages an establishment's public page through the portal business helpers: its editors, the
 * page row and its displayed services. Editors are added, removed and counted with a criteria map
 * keyed by etablissementId and personneId. Services are stored as separate rows keyed by the
 * establishment id. Every update deletes all of them and reinserts the DTO's list, so the list in
 * the DTO replaces what is stored. Creation inserts the page and then runs the full update, and
 * deletion removes the service rows before the page row.
 */
package org.valnorex.socle.api.admin.business.impl;

import java.util.List;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.admin.dto.GestionPagePubliqueDto;
import org.valnorex.socle.api.admin.dto.RelPagePubliqueServiceDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Page publique des établissements : éditeurs, adresse, présentation et services affichés.
 */
public class PagePubliqueBusinessImpl extends PortailBusiness implements PagePubliqueBusiness {

    /**
     * The first parameter is the person; it is stored under personneId, with the establishment id
     * as the second key.
     */
    public void supprimerPersonnePagePublique(Long idAutre, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("annuaire.deleteEditeurPagePublique", criteres("etablissementId", etablissementId, "personneId", idAutre));
    }

    public void ajouterPersonnePagePublique(Long idAutre, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("annuaire.insertEditeurPagePublique", criteres("etablissementId", etablissementId, "personneId", idAutre));
    }

    /**
     * @return la page publique de l'établissement et ses services, null s'il n'en a pas
     */
    public GestionPagePubliqueDto getGestionPagePubliqueEtablissement(Long etablissement) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The service list is queried only when the page exists, so a missing page costs a single
        // query and returns null.
        GestionPagePubliqueDto gestionPagePubliqueDto = objet("servicesGetPagePublique", etablissement);
        if (gestionPagePubliqueDto != null) {
            gestionPagePubliqueDto.setRelPagePubliqueServiceDtoList(
                    this.<RelPagePubliqueServiceDto>liste("servicesGetPagePubliqueServiceList", etablissement));
        }
        return gestionPagePubliqueDto;
    }

    /**
     * @return les éditeurs de la page publique de l'établissement
     */
    public List<Long> getListePersonnePagePubliqueParEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("servicesGetEditeurPagePubliqueList", etablissementId);
    }

    public boolean isPersonneEditeurPagePubliqueParEtablissement(Long etablissementId, Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The person is an editor when the count for the (establishment, person) pair is above
        // zero.
        return compter("annuaire.countEditeurPagePublique", criteres("etablissementId", etablissementId, "personneId", personneId)) > 0;
    }

    /**
     * @return vrai si les établissements du porteur ont leur site public
     */
    public Boolean isEcolyceePorteur(String porteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // True as soon as one row matches the porteur code; a count of 0 gives false.
        return compter("servicesCountPorteurSitePublic", porteurStr) > 0;
    }

    /**
     * Retire la page publique de l'établissement (et ses services).
     */
    public void supprimeGestionPagePubliqueEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The service rows of the establishment go first, then the page row.
        maj("servicesDeletePagePubliqueServices", etablissementId);
        maj("servicesDeletePagePublique", etablissementId);
    }

    /**
     * Enregistre l'adresse, la charte, l'organisation et les services affichés de la page publique.
     */
    public void majGestionPagePubliqueEtablissement(GestionPagePubliqueDto gestionPagePubliqueDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The page columns are written first; the service rows are then rebuilt from the DTO.
        maj("servicesUpdatePagePublique", gestionPagePubliqueDto);
        // Removes every stored service of the establishment. With a null or empty list in the DTO,
        // the page ends up with no services.
        maj("servicesDeletePagePubliqueServices", gestionPagePubliqueDto.getEtablissementId());
        List<RelPagePubliqueServiceDto> serviceList = gestionPagePubliqueDto.getRelPagePubliqueServiceDtoList();
        // The null check in the loop condition makes a null list run zero times. For example, a
        // list of two services gives one delete and two inserts.
        for (int i = 0; serviceList != null && i < serviceList.size(); i++) {
            maj("servicesInsertPagePubliqueService", criteres("etablissementId", gestionPagePubliqueDto.getEtablissementId(),
                    "serviceId", serviceList.get(i).getServiceId()));
        }
    }

    /**
     * Crée la page publique de l'établissement (rien si elle existe déjà).
     */
    public void ajouteGestionPagePubliqueEtablissement(GestionPagePubliqueDto gestionPagePubliqueDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Inserts the page row, then reuses the update, so the page columns and the services are
        // written the same way as on a later save.
        maj("servicesInsertPagePublique", gestionPagePubliqueDto);
        majGestionPagePubliqueEtablissement(gestionPagePubliqueDto);
    }
}
