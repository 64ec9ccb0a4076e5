/*
 * Persistent sample object carrying one name string, with the rest of its state and behaviour
 * inherited from Pojo.
 */
package org.valnorex.services.webservices.dao.pojo.adl;

import org.valnorex.services.webservices.dao.reference.Pojo;

/**
 * Objet persistant d'exemple : un nom.
 */
public class Adl extends Pojo {

    private static final long serialVersionUID = 1L;

    private String nom;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }
}
