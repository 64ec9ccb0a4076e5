package org.valnorex.services.webboticely.business;

import java.util.List;

import org.valnorex.services.webboticely.dto.TypeContenuDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Méthodes métier liées aux TypeContenu
 */

public interface TypeContenuBusiness {

    /**
     * Obtient la liste de tous les types de contenu
     *
     * @return la liste de tous les types de contenu
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    public List<TypeContenuDto> getTypeContenuDtoList()
		throws ServiceTechniqueException,
		ServiceFonctionnelleException;


}
