/*
 * Spring repository registered as "adlMessageDao" that runs each AdlMessageDao operation as one
 * statement of the "adlMessage" SQL map through the inherited sqlMapClient. The methods share only
 * that client and the logger. Each one catches any exception, logs it with its stack trace and
 * rethrows it wrapped in DaoTechniqueException, so DaoFonctionnelleException is declared but never
 * raised here.
 */
package org.valnorex.services.incident.dao.impl.adl;

import java.util.List;

import org.valnorex.services.incident.dao.adl.AdlMessageDao;
import org.valnorex.services.incident.dao.pojo.adl.AdlMessage;
import org.valnorex.services.incident.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.springframework.stereotype.Repository;

@Repository("adlMessageDao")
public class AdlMessageDaoImpl extends IbatisDaoImpl implements AdlMessageDao {

  private static final Logger LOGGER = Logger.getLogger(AdlMessageDaoImpl.class);

  public org.valnorex.services.incident.dao.pojo.adl.AdlMessage getAdlMessageById(
          Long messageId) throws DaoTechniqueException,
                                 DaoFonctionnelleException {
    try {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
      // Passes messageId as the parameter of the "adlMessage.getAdlMessageList" statement and
      // casts the single object returned to AdlMessage.
      return (AdlMessage) sqlMapClient.queryForObject("adlMessage.getAdlMessageList",
                                                      messageId);
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }

  }

  public void ajoutAdlMessage(AdlMessage msg) throws DaoTechniqueException,
                                                     DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
    try {
      // The whole message object is the parameter, so the mapped insert reads the properties it
      // names through the getters of AdlMessage.
      sqlMapClient.insert("adlMessage.insertAdlMessage",
                          msg);
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void suppAdlMessageById(long messageId) throws DaoTechniqueException,
                                                        DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
    try {
      // The primitive id is boxed to a Long so that it can serve as the parameter of the delete
      // statement.
      sqlMapClient.delete("adlMessage.deleteAdlMessage",
                          messageId);
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public java.util.List<AdlMessage> getAdlMessageList()
          throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
    try {
      // Runs the statement with no parameter and returns the list from queryForList directly as
      // List<AdlMessage>.
      return sqlMapClient.queryForList("adlMessage.getAdlMessageList");
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void majAdlMessage(AdlMessage msg) throws DaoTechniqueException,
                                                   DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
    try {
      // Uses the same parameter pattern as the insert: the update statement takes its values from
      // the getters of the message.
      sqlMapClient.update("adlMessage.updateAdlMessage",
                          msg);
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }

  }
}
