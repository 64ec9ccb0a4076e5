package org.valnorex.socle.api.annuaire.dto;

/**
 * Ligne d'export d'un compte dont le mot de passe est exporté (élève, enseignant, personnel).
 */
public abstract class ExportCompteMotPasseDto extends ExportCompteDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * Held and returned exactly as set. This class applies no encoding or masking to the value.
     */
    private String motPasse;

    public String getMotPasse() {
        return motPasse;
    }

    public void setMotPasse(String motPasse) {
        this.motPasse = motPasse;
    }

}
