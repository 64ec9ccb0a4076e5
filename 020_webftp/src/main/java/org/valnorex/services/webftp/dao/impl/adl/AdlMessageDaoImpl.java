package org.valnorex.services.webftp.dao.impl.adl;

import java.util.List;

import org.valnorex.services.webftp.dao.adl.AdlMessageDao;
import org.valnorex.services.webftp.dao.pojo.adl.AdlMessage;
import org.valnorex.services.webftp.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Messages de l'exemple Adl : lecture, liste, ajout, modification, suppression (requêtes adlMessage.*).
 */
public class AdlMessageDaoImpl
 extends IbatisDaoImpl implements AdlMessageDao
{
  /**
   * One logger for the class. Each method logs its entry at debug level and logs any failure at
   * error level before wrapping it.
   */
  private static final Logger LOGGER = Logger.getLogger(AdlMessageDaoImpl.class);
  /**
   * Loads one message by id with the query adlMessage.getAdlMessage. Any exception is logged and
   * rethrown as DaoTechniqueException with the same message and cause. That includes a failure of
   * the cast.
   */
  public AdlMessage getAdlMessageById(Long messageId)
      throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
      return (AdlMessage) sqlMapClient.queryForObject("adlMessage.getAdlMessage",messageId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(),e);
      throw new DaoTechniqueException(e.getMessage(),e);
    }
  }

  public void ajoutAdlMessage(AdlMessage adlMessage)
      throws DaoTechniqueException,
      DaoFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
    try
    {
      sqlMapClient.insert("adlMessage.insertAdlMessage",adlMessage);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(),e);
      throw new DaoTechniqueException(e.getMessage(),e);
    }
  }

  /**
   * The id is a primitive long and is boxed for the delete, so a null id cannot reach the query
   * from here.
   */
  public void suppAdlMessageById(long messageId)
      throws DaoTechniqueException,
      DaoFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
    try
    {
      sqlMapClient.delete("adlMessage.deleteAdlMessage",messageId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(),e);
      throw new DaoTechniqueException(e.getMessage(),e);
    }
  }

  /**
   * The list from adlMessage.getAdlMessageList is returned as is. If the mapping yields another
   * element type, the error shows only when a caller reads an element, not here.
   */
  public List<AdlMessage> getAdlMessageList()
      throws DaoTechniqueException,
      DaoFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
    try
    {
      return sqlMapClient.queryForList("adlMessage.getAdlMessageList");
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(),e);
      throw new DaoTechniqueException(e.getMessage(),e);
    }
  }

  /**
   * The wrapping is the same as in the other methods. DaoTechniqueException is the only Exception
   * that leaves this method.
   */
  public void majAdlMessage(AdlMessage adlMessage)
      throws DaoTechniqueException, DaoFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
    try
    {
      sqlMapClient.update("adlMessage.updateAdlMessage",adlMessage);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(),e);
      throw new DaoTechniqueException(e.getMessage(),e);
    }
  }
}
