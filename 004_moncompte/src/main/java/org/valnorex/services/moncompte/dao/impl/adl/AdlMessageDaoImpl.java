/*
 * Implements AdlMessageDao with one iBATIS call per method on the sqlMapClient inherited from
 * IbatisDaoImpl. Each call passes either the message id or the whole AdlMessage as the statement
 * parameter. All five methods share one pattern: log a debug line, run the call, and wrap any
 * exception in a logged DaoTechniqueException that keeps the original as cause. Because every
 * exception is caught, callers never receive DaoFonctionnelleException from this class despite the
 * declared throws. Spring registers it as the repository bean adlMessageDao.
 */
package org.valnorex.services.moncompte.dao.impl.adl;

import java.util.List;

import org.valnorex.services.moncompte.dao.adl.AdlMessageDao;
import org.valnorex.services.moncompte.dao.pojo.adl.AdlMessage;
import org.valnorex.services.moncompte.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.springframework.stereotype.Repository;

/**
 * Implémentation de l'accès aux messages des ADL.
 */
@Repository("adlMessageDao")
public class AdlMessageDaoImpl  extends IbatisDaoImpl implements AdlMessageDao {

    /**
     * One static logger is shared by all instances, so every log line is attributed to this class.
     */
    private static final Logger LOGGER = Logger.getLogger(AdlMessageDaoImpl.class);

    @Override
    public AdlMessage getAdlMessageById(Long messageId) 
        throws DaoTechniqueException, DaoFonctionnelleException {
      try {
        LOGGER.debug("Entr\uFFFDe dans la m\uFFFDthode");
        
        // The Long id is passed as the statement parameter, and the single returned object is cast
        // to AdlMessage inside the try. A mismatched result type is therefore also reported as
        // DaoTechniqueException.
        return (AdlMessage) sqlMapClient.queryForObject("adlMessage.getAdlMessageList", messageId);
      } 
      catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
      }
    }

    @Override
    public void ajoutAdlMessage(AdlMessage adlMessage) 
      throws DaoTechniqueException, DaoFonctionnelleException {
      
        // Logged before the try, unlike getAdlMessageById, so this line runs outside the exception
        // wrapping.
        LOGGER.debug("Entr\uFFFDe dans la m\uFFFDthode");

        try {
          // Any value returned by insert is discarded. The whole AdlMessage is the parameter, so
          // the caller must fill its fields before calling.
          sqlMapClient.insert("adlMessage.insertAdlMessage", adlMessage);
        } 
        catch (Exception e) {
              LOGGER.error(e.getMessage(), e);
              throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    @Override
    public void suppAdlMessageById(long messageId) 
      throws DaoTechniqueException, DaoFonctionnelleException {
      LOGGER.debug("Entr\uFFFDe dans la m\uFFFDthode");

      try {
        // The primitive long is autoboxed for the statement. The affected-row count from delete is
        // ignored, so deleting an id that matches nothing completes without error.
        sqlMapClient.delete("adlMessage.deleteAdlMessage", messageId);
      } 
      catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
      }      
    }

    
    @Override
    public List<AdlMessage> getAdlMessageList() 
      throws DaoTechniqueException, DaoFonctionnelleException {
      LOGGER.debug("Entr\uFFFDe dans la m\uFFFDthode");

      try {
        // Runs with no parameter. The raw List from queryForList is returned as List of AdlMessage
        // through an unchecked conversion, so element types are not verified here.
        return sqlMapClient.queryForList("adlMessage.getAdlMessageList");
      } 
      catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
      }
    }

    
    @Override
    public void majAdlMessage(AdlMessage adlMessage) 
      throws DaoTechniqueException, DaoFonctionnelleException {
      LOGGER.debug("Entr\uFFFDe dans la m\uFFFDthode");

      try {
        // As with delete, the updated-row count is discarded, so updating a message that no longer
        // exists goes unreported to the caller.
        sqlMapClient.update("adlMessage.updateAdlMessage", adlMessage);
      } 
      catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
      }
    }
}
