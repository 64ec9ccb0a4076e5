/*
 * Contract for web-conference permission checks: whether a user may create sessions, whether they
 * may read or write a session identified by id, and whether a named service is active for a list
 * of establishments. Each check answers a boolean and may raise technical or functional service
 * exceptions.
 */
package org.valnorex.services.webconf.business;

import java.util.List;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;

public interface DroitsWebconfBusiness
{

  boolean isAutoriseCreation(UtilisateurDto utilisateurDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

  boolean isAutoriseLecture(Long sessionId, UtilisateurDto utilisateurDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

  boolean isAutoriseEcriture(Long sessionId, UtilisateurDto utilisateurDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

  boolean isServiceActifPourEtablissementList(List<Long> etablissementIdList, String nomService) throws ServiceTechniqueException, ServiceFonctionnelleException;
}
