/*
 * Contract for creating, reading, updating and deleting AdlMessage records, which
 * AdlMessageDaoImpl carries out as one iBATIS statement per call. Reads take an id or return the
 * whole list, and writes take the full message object.
 */
package org.valnorex.services.incident.dao.adl;

import java.util.List;

import org.valnorex.services.incident.dao.pojo.adl.AdlMessage;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface AdlMessageDao {

  public AdlMessage getAdlMessageById(Long messageId)
          throws DaoTechniqueException, DaoFonctionnelleException;

  /**
   * Takes a primitive long, unlike the Long of getAdlMessageById, so a null id cannot be passed
   * for deletion.
   */
  public void suppAdlMessageById(long messageId) throws DaoTechniqueException,
                                                        DaoFonctionnelleException;

  public List<AdlMessage> getAdlMessageList() throws DaoTechniqueException,
                                                     DaoFonctionnelleException;

  public void majAdlMessage(AdlMessage msg) throws DaoTechniqueException,
                                                   DaoFonctionnelleException;

  public void ajoutAdlMessage(AdlMessage msg) throws DaoTechniqueException,
                                                     DaoFonctionnelleException;

}
