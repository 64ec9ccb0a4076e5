/*
 * Mutable holder pairing a numeric identifier with a file name through plain getters and setters;
 * both fields start null and neither setter checks its argument.
 */
package org.valnorex.socle.core.dto;

/**
 * Fichier déposé : identifiant de la donnée propriétaire et nom du fichier.
 */
public class InfosFichierDto extends Dto {

    private static final long serialVersionUID = 1L;

    private Long idDonnee;
    private String nomFichierStr;

    public Long getIdDonnee() {
        return idDonnee;
    }

    public void setIdDonnee(Long idDonnee) {
        this.idDonnee = idDonnee;
    }

    public String getNomFichierStr() {
        return nomFichierStr;
    }

    public void setNomFichierStr(String nomFichierStr) {
        this.nomFichierStr = nomFichierStr;
    }
}
