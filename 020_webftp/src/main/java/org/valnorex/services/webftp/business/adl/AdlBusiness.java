/*
 * Read-only service contract that returns one AdlDto for an id, declaring technical and functional
 * service exceptions.
 */
package org.valnorex.services.webftp.business.adl;

import org.valnorex.services.webftp.dto.adl.AdlDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface AdlBusiness {
    public AdlDto getAdlDto(Long adlId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;
}
