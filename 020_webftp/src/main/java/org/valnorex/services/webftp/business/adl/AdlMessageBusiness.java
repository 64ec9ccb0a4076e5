/*
 * Service contract for AdlMessageDto records: fetch one by id, list all, add, update and delete by
 * id. Each operation declares both the technical and the functional service exception.
 */
package org.valnorex.services.webftp.business.adl;

import java.util.List;

import org.valnorex.services.webftp.dto.adl.AdlMessageDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface AdlMessageBusiness {
    AdlMessageDto getAdlMessageDtoById(Long id)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Takes a primitive long, so unlike getAdlMessageDtoById it can never receive a null id.
     */
    void suppAdlMessageDtoById(long id)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    void majAdlMessageDto(AdlMessageDto adlMessageDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    void ajoutAdlMessageDto(AdlMessageDto adlMessageDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<AdlMessageDto> getAdlMessagesDtoList()
            throws ServiceTechniqueException, ServiceFonctionnelleException;

}
