package org.valnorex.services.riaftp.modele.dto;

/**
 * DTO de l'exemple Adl : un nom.
 */
public class AdlDto extends Dto {

    /**
     * Fixed so serialized forms stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String nom;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }
}
