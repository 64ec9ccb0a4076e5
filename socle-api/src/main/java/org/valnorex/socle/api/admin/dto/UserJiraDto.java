/*
 * Holds a login and password pair for an external account as a serializable bean. Both strings are
 * stored and returned unchanged and stay null until set.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO UserJiraDto.
 */
public class UserJiraDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** login */
	private String login;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	/** mot de passe */
	private String motDePasse;

	public String getMotDePasse() {
		return motDePasse;
	}

	public void setMotDePasse(String motDePasse) {
		this.motDePasse = motDePasse;
	}
}
