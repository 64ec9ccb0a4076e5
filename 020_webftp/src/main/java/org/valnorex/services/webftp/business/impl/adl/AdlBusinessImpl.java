/*
 * Loads one Adl record through the injected DAO and converts it to an AdlDto with the injected
 * adapter, turning each kind of DAO exception into the matching service exception. Both
 * collaborators arrive by setter and must be set before getAdlDto runs.
 */
package org.valnorex.services.webftp.business.impl.adl;

import org.valnorex.services.webftp.business.adl.AdlBusiness;
import org.valnorex.services.webftp.business.reference.Business;
import org.valnorex.services.webftp.dao.adl.AdlDao;
import org.valnorex.services.webftp.dao.pojo.adl.Adl;
import org.valnorex.services.webftp.dto.adl.AdlDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

public class AdlBusinessImpl extends Business implements AdlBusiness {

   private final static Logger LOGGER =
         Logger.getLogger(AdlBusinessImpl.class);

   private AdlDao adlDao;

   private Adapter adapter;

   public AdlDto getAdlDto(Long exempleId)
         throws ServiceTechniqueException, ServiceFonctionnelleException {

      try {
         // The id goes to the DAO as it is, with no null check in this layer.
         Adl adl = adlDao.getAdl(exempleId);

         return (AdlDto) (adapter.map(adl, AdlDto.class));

      } catch (DaoFonctionnelleException dfe) {
         // A functional DAO error is logged at info and rethrown with its error code and message,
         // but without the original exception as cause.
         LOGGER.info(dfe.getMessage());
         throw new ServiceFonctionnelleException(dfe.getErrorCode(),
               dfe.getMessage());
      } catch (DaoTechniqueException dte) {
         LOGGER.error(dte.getMessage());
         throw new ServiceTechniqueException(dte.getMessage(), dte);
      } catch (Exception e) {
         // This catch takes anything else, such as a NullPointerException when a setter was never
         // called or a ClassCastException from the cast, and reports it as technical; it must stay
         // last so the two DAO-specific catches still apply.
         LOGGER.error(e.getMessage(), e);
         throw new ServiceTechniqueException(e.getMessage(), e);
      }
   }

   public void setAdlDao(AdlDao adlDao) {
      this.adlDao = adlDao;
   }

   public void setAdapter(Adapter adapter) {
      this.adapter = adapter;
   }
}
