/*
 * Describes the project carrier behind a portal instance as a serializable bean: a code, name,
 * domain, project email and access URL. Each is a String stored and returned unchanged with no
 * format check. domaine and urlAccesEnt are separate fields and nothing derives one from the
 * other, so each must be set on its own.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Porteur du projet (instance du portail).
 */
public class PorteurDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String domaine;

    public String getDomaine() {
        return domaine;
    }

    public void setDomaine(String domaine) {
        this.domaine = domaine;
    }

    private String emailProjet;

    public String getEmailProjet() {
        return emailProjet;
    }

    public void setEmailProjet(String emailProjet) {
        this.emailProjet = emailProjet;
    }

    private String nom;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    private String urlAccesEnt;

    public String getUrlAccesEnt() {
        return urlAccesEnt;
    }

    public void setUrlAccesEnt(String urlAccesEnt) {
        this.urlAccesEnt = urlAccesEnt;
    }

}
