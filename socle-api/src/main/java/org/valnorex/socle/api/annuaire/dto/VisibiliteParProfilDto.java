/*
 * Adds to the person and profile data five personal-data visibility codes, one per viewer profile.
 * The subclass VisibiliteMonComptePersoDto adds nothing and is the concrete type passed to
 * AutrePortailBusiness.majVisibiliteInfosPersonnelles.
 */
package org.valnorex.socle.api.annuaire.dto;

/**
 * Personne et visibilité de ses données personnelles pour chaque profil : élèves, enseignants, invités,
 * personnels non enseignants et parents.
 */
public abstract class VisibiliteParProfilDto extends PersonneProfilsDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * Each code is a primitive int, so it starts at 0 and can never be null, and an unset code
     * cannot be told apart from a stored 0. The type matches the int codeVisibilite taken by
     * AnnuaireUtilPortailBusiness.isDonneePersonnelleVisible and setVisibiliteDonnneePersonnelle,
     * the latter returning a new int code.
     */
    private int persoDataVisibleEleve;

    public int getPersoDataVisibleEleve() {
        return persoDataVisibleEleve;
    }

    public void setPersoDataVisibleEleve(int persoDataVisibleEleve) {
        this.persoDataVisibleEleve = persoDataVisibleEleve;
    }

    private int persoDataVisibleEnseignant;

    public int getPersoDataVisibleEnseignant() {
        return persoDataVisibleEnseignant;
    }

    public void setPersoDataVisibleEnseignant(int persoDataVisibleEnseignant) {
        this.persoDataVisibleEnseignant = persoDataVisibleEnseignant;
    }

    private int persoDataVisibleInvite;

    public int getPersoDataVisibleInvite() {
        return persoDataVisibleInvite;
    }

    public void setPersoDataVisibleInvite(int persoDataVisibleInvite) {
        this.persoDataVisibleInvite = persoDataVisibleInvite;
    }

    private int persoDataVisibleNonEnseign;

    public int getPersoDataVisibleNonEnseign() {
        return persoDataVisibleNonEnseign;
    }

    public void setPersoDataVisibleNonEnseign(int persoDataVisibleNonEnseign) {
        this.persoDataVisibleNonEnseign = persoDataVisibleNonEnseign;
    }

    /**
     * Fifth code, set and read like the four above; no setter checks the value range, so any int
     * is accepted.
     */
    private int persoDataVisiblePersreleleve;

    public int getPersoDataVisiblePersreleleve() {
        return persoDataVisiblePersreleleve;
    }

    public void setPersoDataVisiblePersreleleve(int persoDataVisiblePersreleleve) {
        this.persoDataVisiblePersreleleve = persoDataVisiblePersreleleve;
    }

}
