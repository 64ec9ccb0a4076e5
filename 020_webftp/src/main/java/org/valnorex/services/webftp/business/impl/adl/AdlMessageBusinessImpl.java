/*
 * Service-layer create, read, update and delete for ADL messages: each public method converts
 * between AdlMessageDto and the AdlMessage entity with the injected adapter, calls one
 * AdlMessageDao operation, and wraps failures in the same way. Functional DAO errors become
 * ServiceFonctionnelleException carrying the error code and are logged at info. Technical DAO
 * errors and any other exception become ServiceTechniqueException with the cause kept and are
 * logged at error. Only creation sets a field itself, the creation timestamp. The DAO and adapter
 * must be injected through the setters before any call.
 */
package org.valnorex.services.webftp.business.impl.adl;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.valnorex.services.webftp.business.adl.AdlMessageBusiness;
import org.valnorex.services.webftp.business.reference.Business;
import org.valnorex.services.webftp.dao.adl.AdlMessageDao;
import org.valnorex.services.webftp.dao.pojo.adl.AdlMessage;
import org.valnorex.services.webftp.dto.adl.AdlMessageDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

public class AdlMessageBusinessImpl extends Business implements
      AdlMessageBusiness {

   private final static Logger LOGGER =
         Logger.getLogger(AdlMessageBusinessImpl.class);

   private AdlMessageDao adlMessageDao;

   private Adapter adapter;

   public void ajoutAdlMessageDto(AdlMessageDto adlMessageDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException {

      try {

         // The DTO is mapped first so that the timestamp set below replaces any creation date the
         // mapping copied across.
         AdlMessage adlMessage =
               (AdlMessage) (adapter.map(adlMessageDto, AdlMessage.class));

         // The current server time in milliseconds since the epoch is wrapped as a
         // java.sql.Timestamp, so the stored creation date is the moment of the insert call.
         Timestamp ajd = new Timestamp((new Date()).getTime());
         adlMessage.setDateCreat(ajd);
         adlMessageDao.ajoutAdlMessage(adlMessage);

      } catch (DaoFonctionnelleException dfe) {
         LOGGER.info(dfe.getMessage());
         throw new ServiceFonctionnelleException(dfe.getErrorCode(),
               dfe.getMessage());
      } catch (DaoTechniqueException dte) {
         LOGGER.error(dte.getMessage());
         throw new ServiceTechniqueException(dte.getMessage(), dte);
      } catch (Exception e) {
         LOGGER.error(e.getMessage(), e);
         throw new ServiceTechniqueException(e.getMessage(), e);
      }

   }

   /**
    * The id is a primitive long, so a null id cannot reach the DAO here, unlike
    * getAdlMessageDtoById, which passes a Long on as it is.
    */
   public void suppAdlMessageDtoById(long messageId)
         throws ServiceTechniqueException, ServiceFonctionnelleException {

      try {
         adlMessageDao.suppAdlMessageById(messageId);

      } catch (DaoFonctionnelleException dfe) {
         // Functional errors keep the DAO error code but not the original exception as cause.
         LOGGER.info(dfe.getMessage());
         throw new ServiceFonctionnelleException(dfe.getErrorCode(),
               dfe.getMessage());
      } catch (DaoTechniqueException dte) {
         LOGGER.error(dte.getMessage());
         throw new ServiceTechniqueException(dte.getMessage(), dte);
      } catch (Exception e) {
         LOGGER.error(e.getMessage(), e);
         throw new ServiceTechniqueException(e.getMessage(), e);
      }

   }

   public List<AdlMessageDto> getAdlMessagesDtoList()
         throws ServiceTechniqueException, ServiceFonctionnelleException {

      try {
         // All messages the DAO returns are converted in one adapter call; no filtering or paging
         // happens in this layer.
         List<AdlMessage> listAdlMessage = adlMessageDao.getAdlMessageList();

         return adapter.mapToList(listAdlMessage, AdlMessageDto.class);

      } catch (DaoFonctionnelleException dfe) {
         LOGGER.info(dfe.getMessage());
         throw new ServiceFonctionnelleException(dfe.getErrorCode(),
               dfe.getMessage());
      } catch (DaoTechniqueException dte) {
         LOGGER.error(dte.getMessage());
         throw new ServiceTechniqueException(dte.getMessage(), dte);
      } catch (Exception e) {
         LOGGER.error(e.getMessage(), e);
         throw new ServiceTechniqueException(e.getMessage(), e);
      }
   }

   public AdlMessageDto getAdlMessageDtoById(Long messageId)
         throws ServiceTechniqueException, ServiceFonctionnelleException {
      try {

         // The Long id is passed on unchecked, so what a null or unknown id yields is up to the
         // DAO and the adapter.
         AdlMessage adlMessage = adlMessageDao.getAdlMessageById(messageId);
         AdlMessageDto adlMessageDto =
               (AdlMessageDto) (adapter.map(adlMessage, AdlMessageDto.class));

         return adlMessageDto;

      } catch (DaoFonctionnelleException dfe) {
         LOGGER.info(dfe.getMessage());
         throw new ServiceFonctionnelleException(dfe.getErrorCode(),
               dfe.getMessage());
      } catch (DaoTechniqueException dte) {
         LOGGER.error(dte.getMessage());
         throw new ServiceTechniqueException(dte.getMessage(), dte);
      } catch (Exception e) {
         LOGGER.error(e.getMessage(), e);
         throw new ServiceTechniqueException(e.getMessage(), e);
      }
   }

   public void majAdlMessageDto(AdlMessageDto adlMessageDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException {
      try {
         // Unlike creation, no date is set here: the entity holds exactly what the adapter mapped
         // from the DTO, so the DTO must already carry every field the update needs.
         AdlMessage adlMessage =
               (AdlMessage) (adapter.map(adlMessageDto, AdlMessage.class));

         adlMessageDao.majAdlMessage(adlMessage);

      } catch (DaoFonctionnelleException dfe) {
         LOGGER.info(dfe.getMessage());
         throw new ServiceFonctionnelleException(dfe.getErrorCode(),
               dfe.getMessage());
      } catch (DaoTechniqueException dte) {
         LOGGER.error(dte.getMessage());
         throw new ServiceTechniqueException(dte.getMessage(), dte);
      } catch (Exception e) {
         // Anything else, including a NullPointerException from an unset collaborator, is reported
         // as a technical error with its cause kept.
         LOGGER.error(e.getMessage(), e);
         throw new ServiceTechniqueException(e.getMessage(), e);
      }
   }

   /**
    * Every public method dereferences this field, so it must be injected before the first call.
    */
   public void setAdlMessageDao(AdlMessageDao adlMessageDao) {
      this.adlMessageDao = adlMessageDao;
   }

   public void setAdapter(Adapter adapter) {
      this.adapter = adapter;
   }

}
