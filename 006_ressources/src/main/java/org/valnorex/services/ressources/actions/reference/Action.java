/*
 * Base action for the resource screens. It holds the rights profile of a user, which subclasses
 * load through setUtilisateur, and answers whether the connected user is a manager, a validator or
 * simply authorised.
 */
package org.valnorex.services.ressources.actions.reference;

import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

/**
 * Classe de base des actions supportant la lecture dans conversation de l'utilisateur connecté
 */
public class Action extends org.valnorex.socle.core.web.actions.Action {

	private static final long serialVersionUID = -7704873637562351732L;

	private UtilisateurDto utilisateur = new UtilisateurDto();

    /**
     * Each check first compares the connected user's id with the id in the held profile, so a
     * profile that belongs to someone else, or the empty default one, grants nothing. Only after
     * that is the manager flag read.
     */
    public boolean isUtilisateurConnecteGestionnaire() throws Exception {
        if (!UtilisateurUtils.getUtilisateurConnecteId().equals(getUtilisateur()
            .getIdLg())) {
            return false;
        }
        if (getUtilisateur().getGestionnaireBln()){
            return true;
        }
        return false;
    }

    public boolean isUtilisateurConnecteValideur() throws Exception{
        if (!UtilisateurUtils.getUtilisateurConnecteId().equals(getUtilisateur()
            .getIdLg())) {
            return false;
        }
        if (getUtilisateur().getValideurBln()){
            return true;
        }
        return false;
    }

    public boolean isUtilisateurConnecteAutorise() throws Exception {
        if (!UtilisateurUtils.getUtilisateurConnecteId().equals(getUtilisateur()
            .getIdLg())) {
            return false;
        }
        return true;
    }

	public void setUtilisateur(UtilisateurDto utilisateur) {
		this.utilisateur = utilisateur;
	}

	public UtilisateurDto getUtilisateur() {
		return utilisateur;
	}

	@Override
	public org.valnorex.socle.core.dto.UtilisateurDto getUtilisateurDtoConnecte()
																   throws Exception {
		return UtilisateurUtils.getUtilisateurDtoConnecte();
	}
}
