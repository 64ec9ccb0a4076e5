/*
 * Declares the two operations on an AdlDto, reading one by identifier and updating one. Either may
 * fail with a technical or a functional service exception.
 */
package org.valnorex.services.riaftp.modele.adl;

import org.valnorex.services.riaftp.modele.dto.AdlDto;
import org.valnorex.services.riaftp.modele.reference.IBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface AdlBusiness extends IBusiness
{
  AdlDto getAdlDto(Long exempleId)
          throws ServiceTechniqueException, ServiceFonctionnelleException;

  void majAdlDto(AdlDto adlDto)
          throws ServiceTechniqueException, ServiceFonctionnelleException;
}
