/*
 * Declares read by id, list, delete, update and insert of stored AdlMessage records, each able to
 * fail with a technical or functional DAO exception.
 */
package org.valnorex.services.webservices.dao.adl;

import java.util.List;

import org.valnorex.services.webservices.dao.pojo.adl.AdlMessage;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface AdlMessageDao
{
  AdlMessage getAdlMessageById(Long messageId)
      throws DaoTechniqueException, DaoFonctionnelleException;
  List<AdlMessage> getAdlMessageList()
      throws DaoTechniqueException, DaoFonctionnelleException;
  /**
   * Takes a primitive id, unlike the lookup, so null cannot be passed for deletion.
   */
  void suppAdlMessageById(long messageId)
      throws DaoTechniqueException, DaoFonctionnelleException;
  void majAdlMessage(AdlMessage adlMessage)
      throws DaoTechniqueException, DaoFonctionnelleException;
  void ajoutAdlMessage(AdlMessage adlMessage)
      throws DaoTechniqueException, DaoFonctionnelleException;
}
