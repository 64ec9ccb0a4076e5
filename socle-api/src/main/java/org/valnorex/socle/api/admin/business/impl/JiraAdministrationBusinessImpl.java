package org.valnorex.socle.api.admin.business.impl;

import java.util.HashMap;
import java.util.Map;

import org.valnorex.socle.api.admin.business.JiraAdministrationBusiness;
import org.valnorex.socle.api.admin.dto.UserJiraDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Support JIRA : projet et groupe JIRA du porteur, établissements où le support est ouvert,
 * service JIRA d'un service du portail, compte JIRA des personnes.
 */
public class JiraAdministrationBusinessImpl extends DemandesBusiness implements JiraAdministrationBusiness {

	/** @return le compte JIRA de la personne (mot de passe chiffré), null si elle n'en a pas */
	public UserJiraDto getUserParIdentifiant(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// The stored password is returned still encrypted, exactly as
		// ajouterLoginJiraParIdentifiant wrote it.
		return objet("getJiraUtilisateur", personneId);
	}

	public String getGroupJiraParPorteur(String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// Returns null when the porteur has no JIRA group.
		return objet("getJiraGroupeParPorteur", codePorteur);
	}

	/** @return le projet JIRA du porteur de l'établissement, null si le support n'y est pas ouvert */
	public String getIdentifiantProjetJiraParEtab(Long etabId) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// Only establishments opened by activerServiceParEtab have a project here.
		return objet("getJiraProjetParEtab", etabId);
	}

	public String getIdentifiantProjetJiraParPorteur(String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return objet("getJiraProjetParPorteur", codePorteur);
	}

	/** Enregistre (ou remplace) le compte JIRA de la personne. */
	public void ajouterLoginJiraParIdentifiant(Long userId, String login, String passwordCrypte)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		Map<String, Object> parametres = new HashMap<String, Object>();
		parametres.put("personneId", userId);
		parametres.put("login", login);
		parametres.put("motDePasse", passwordCrypte);
		// The password is stored as given, so callers must encrypt it before this call.
		maj("ajouterJiraUtilisateur", parametres);
	}

	public String getIdentifiantServiceJiraParIdentifiantService(Long serviceId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// A null service id returns null without running the query.
		return serviceId == null ? null : this.<String>objet("getJiraServiceParService", serviceId);
	}

	/** Ouvre le support JIRA dans l'établissement si son porteur a un projet JIRA. */
	public void activerServiceParEtab(Long etabLong, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// When the porteur has no JIRA project, nothing is written and no error is raised, so the
		// caller cannot tell the two outcomes apart.
		if (getIdentifiantProjetJiraParPorteur(codePorteur) != null) {
			maj("activerJiraEtab", etabLong);
		}
	}

	public void desactiverServiceParEtab(Long etabLong, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		maj("desactiverJiraEtab", etabLong);
	}
}
