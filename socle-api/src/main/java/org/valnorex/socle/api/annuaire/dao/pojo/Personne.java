package org.valnorex.socle.api.annuaire.dao.pojo;

/**
 * Personne de l'annuaire telle que lue par les requêtes des modules (créateur, invité…).
 */
public class Personne extends org.valnorex.socle.core.dao.pojo.Pojo {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /** identifiant de la personne */
    private Long personneId;

    public Long getPersonneId() {
        return personneId;
    }

    /**
     * There is no check here, so null is accepted and kept as is.
     */
    public void setPersonneId(Long personneId) {
        this.personneId = personneId;
    }
}
