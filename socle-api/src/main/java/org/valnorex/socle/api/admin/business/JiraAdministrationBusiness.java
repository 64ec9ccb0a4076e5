package org.valnorex.socle.api.admin.business;

import org.valnorex.socle.api.admin.dto.UserJiraDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier JiraAdministrationBusiness.
 */
public interface JiraAdministrationBusiness {

	/** Retourne user par identifiant. */
	org.valnorex.socle.api.admin.dto.UserJiraDto getUserParIdentifiant(Long personneId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne group jira par porteur. */
	String getGroupJiraParPorteur(String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne identifiant projet jira par etab. */
	String getIdentifiantProjetJiraParEtab(Long etabId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne identifiant projet jira par porteur. */
	String getIdentifiantProjetJiraParPorteur(String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajouter login jira par identifiant. */
	void ajouterLoginJiraParIdentifiant(Long userId, String login, String passwordCrypte)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne identifiant service jira par identifiant service. */
	String getIdentifiantServiceJiraParIdentifiantService(Long serviceId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Activer service par etab. */
	void activerServiceParEtab(Long etabLong, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Desactiver service par etab. */
	void desactiverServiceParEtab(Long etabLong, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
