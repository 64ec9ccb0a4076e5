package org.valnorex.socle.core.web.actions;

import org.valnorex.socle.core.dto.UtilisateurDto;

import com.opensymphony.xwork2.ActionSupport;

/**
 * Classe de base des actions Struts des applications : traitement choisi dans la page, page de
 * provenance, utilisateur connecté.
 */
public class Action extends ActionSupport {

    private static final long serialVersionUID = 1L;

    /** traitement choisi par le bouton de la page */
    private String choixTraitementStr;

    /** page (ou service) d'où vient l'utilisateur */
    private String provenanceStr;

    public String getChoixTraitementStr() {
        return choixTraitementStr;
    }

    public void setChoixTraitementStr(String choixTraitementStr) {
        this.choixTraitementStr = choixTraitementStr;
    }

    public String getProvenanceStr() {
        return provenanceStr;
    }

    public void setProvenanceStr(String provenanceStr) {
        this.provenanceStr = provenanceStr;
    }

    /**
     * @return l'utilisateur connecté
     */
    public UtilisateurDto getUtilisateurDtoConnecte() throws Exception {
        // Read from the current request and session on every call, never stored on the action. For
        // a visitor, the id and type are null.
        return UtilisateurUtils.getUtilisateurDtoConnecte();
    }
}
