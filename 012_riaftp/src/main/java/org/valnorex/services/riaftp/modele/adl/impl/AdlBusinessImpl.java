/*
 * Implements AdlBusiness with fixed example behaviour. The read builds a new AdlDto named
 * "Exemple", and the update only checks the name. Functional errors are logged at info and
 * rethrown as they are, and any other exception is logged with its stack trace and wrapped in a
 * ServiceTechniqueException.
 */
package org.valnorex.services.riaftp.modele.adl.impl;

import org.valnorex.services.riaftp.modele.adl.AdlBusiness;
import org.valnorex.services.riaftp.modele.dto.AdlDto;
import org.valnorex.services.riaftp.modele.reference.Business;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class AdlBusinessImpl extends Business implements AdlBusiness {

    private static final Logger LOGGER = Logger.getLogger(AdlBusinessImpl.class);

    @Override
    public AdlDto getAdlDto(Long exempleId) throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        try
        {
            AdlDto adlDto = new AdlDto();
            adlDto.setNom("Exemple");
            return adlDto;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @Override
    public void majAdlDto(AdlDto adlDto) throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        try
        {
            LOGGER.debug("maj adl");
            // A null DTO or null name throws NullPointerException here, which the generic catch
            // wraps as a technical error. The name "erreur" yields the functional code
            // ADL_DEJA_PRESENT.
            if (adlDto.getNom().equals("erreur"))
                throw  new ServiceFonctionnelleException("ADL_DEJA_PRESENT", "log erreur fonctionnelle exemple");
        }
        catch (ServiceFonctionnelleException e)
        {
            // This clause comes before the generic catch so the functional exception escapes
            // unwrapped.
            LOGGER.info(e.getMessage());
            throw e;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

}
