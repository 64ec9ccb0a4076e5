/*
 * Person record for the "other" (guest) category, which adds a single String field naming its
 * local administrator.
 */
package org.valnorex.socle.api.annuaire.dto;

/**
 * Personne « autre » (invité) de l'annuaire.
 */
public class AutreDto extends PersonneDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String administrateurLocal;

    public String getAdministrateurLocal() {
        return administrateurLocal;
    }

    public void setAdministrateurLocal(String administrateurLocal) {
        this.administrateurLocal = administrateurLocal;
    }

}
