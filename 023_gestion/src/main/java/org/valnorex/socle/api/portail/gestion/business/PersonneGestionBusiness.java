package org.valnorex.socle.api.portail.gestion.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.AdministrateurDto;
import org.valnorex.socle.api.annuaire.dto.AdministrateurRechercheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Service that merges directory administrators with school portal administrators built from person
 * records. Implementations declare both checked service exceptions, so callers must handle
 * functional and technical failures separately.
 */
public interface PersonneGestionBusiness {

    /**
     * Retourne la liste des administrateurs correspondant aux critères de recherche
     *
     * @param administrateurRechercheDto critères de recherche
     * @param administrateurInt          profil administrateur
     * @param codePorteurStr             code du porteur
     * @return une liste d'administrateur
     */
    public List<AdministrateurDto> getAdministrateurDtoList(
            AdministrateurRechercheDto administrateurRechercheDto,
            Integer administrateurInt,
            String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

}
