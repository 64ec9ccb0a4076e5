package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Profil d'un administrateur.
 */
public class ProfilAdministrateurDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String libelle;

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    /**
     * getClefInt returns this same value, so both names always give the same id.
     */
    private Long profilAdministrateurId;

    public Long getProfilAdministrateurId() {
        return profilAdministrateurId;
    }

    public void setProfilAdministrateurId(Long profilAdministrateurId) {
        this.profilAdministrateurId = profilAdministrateurId;
    }

    /** Libellé, sous le nom que lit la console d'administration. */
    public String getProfilAdminStr() {
        // Same value as getLibelle; it reads null when no label is set.
        return libelle;
    }

    /** Identifiant du profil, sous le nom que lit la console d'administration. */
    public Long getClefInt() {
        return profilAdministrateurId;
    }

    /**
     * Vrai si le profil porte ce libellé.
     */
    public boolean isProfilType(String libelleProfil) {
        // Exact, case-sensitive match: "Admin" does not match "admin". A null label never matches,
        // not even a null argument.
        return libelle != null && libelle.equals(libelleProfil);
    }

}
