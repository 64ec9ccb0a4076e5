/*
 * Declares single read, listing, delete, update and insert for AdlMessage. The read takes a Long
 * id but the delete takes a primitive long, so only the read accepts null.
 */
package org.valnorex.services.moncompte.dao.adl;

import java.util.List;

import org.valnorex.services.moncompte.dao.pojo.adl.AdlMessage;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Interface pour l'affichage de message des ADL.
 */
public interface AdlMessageDao {

  AdlMessage getAdlMessageById(Long idMessage) 
      throws DaoTechniqueException, DaoFonctionnelleException;

  List<AdlMessage> getAdlMessageList() 
      throws DaoTechniqueException, DaoFonctionnelleException;

  void suppAdlMessageById(long messageId) 
    throws DaoTechniqueException, DaoFonctionnelleException;

  void majAdlMessage(AdlMessage adlMessage) 
    throws DaoTechniqueException, DaoFonctionnelleException;

  void ajoutAdlMessage(AdlMessage adlMessage) 
    throws DaoTechniqueException, DaoFonctionnelleException;


}
