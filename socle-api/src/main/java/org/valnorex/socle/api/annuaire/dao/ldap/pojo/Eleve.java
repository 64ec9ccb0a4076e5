package org.valnorex.socle.api.annuaire.dao.ldap.pojo;

/**
 * Elève lu dans l'annuaire (import des numéros mobiles des parents).
 */
public class Eleve extends org.valnorex.socle.core.dao.pojo.Pojo {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;


    /**
     * The pupil's person id. It has no check, so it stays null until set.
     */
    private Long personneId;

    public Long getPersonneId() {
        return personneId;
    }

    public void setPersonneId(Long personneId) {
        this.personneId = personneId;
    }
}
