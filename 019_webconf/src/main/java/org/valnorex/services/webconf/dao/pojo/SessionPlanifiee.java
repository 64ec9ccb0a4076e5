package org.valnorex.services.webconf.dao.pojo;

import java.util.Date;

import org.valnorex.services.webconf.dao.reference.Pojo;
import org.valnorex.socle.api.annuaire.dao.pojo.Personne;

/**
 * POJO pour la session planifiée
 */
public class SessionPlanifiee extends Pojo
{
    /**
     * Fixed serialization id; change it only when the serialized form must stop being compatible
     * with earlier instances.
     */
    private static final long serialVersionUID = -6988145184293299447L;

    /**
     * Stays null until set by the caller or filled from a database row.
     */
    private Long sessionId       = null;

    /**
     * The creator is held as a full Personne rather than an id, so the query has to populate it
     * for getPersonneCreateur to return anything.
     */
    private Personne personneCreateur = null;
    /**
     * No ordering between debutDate and finDate is enforced here; both may be null.
     */
    private Date  debutDate      = null;
    private Date  finDate        = null;
    private String sessionNameStr = null;

    /**
     * @return sessionId
     */
    public Long getSessionId() {
        return sessionId;
    }

    /**
     * Fixer la valeur sessionId
     * @param sessionId valeur à fixer
     */
    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Fixer la valeur debutDate
     * @param debutDate valeur à fixer
     */
    public void setDebutDate(Date debutDate) {
        this.debutDate = debutDate;
    }

    /**
     * @return debutDate
     */
    public Date getDebutDate() {
        return debutDate;
    }

    /**
     * Fixer la valeur finDate
     * @param finDate valeur à fixer
     */
    public void setFinDate(Date finDate) {
        this.finDate = finDate;
    }

    /**
     * @return finDate
     */
    public Date getFinDate() {
        return finDate;
    }

    /**
     * Fixer la valeur sessionNameStr
     * @param sessionNameStr valeur à fixer
     */
    public void setSessionNameStr(String sessionNameStr) {
        this.sessionNameStr = sessionNameStr;
    }

    /**
     * @return sessionNameStr
     */
    public String getSessionNameStr() {
        return sessionNameStr;
    }

    /**
     * @return personneCreateur
     */
    public Personne getPersonneCreateur() {
        return personneCreateur;
    }

    /**
     * Fixer la valeur personneCreateur
     * @param personneCreateur valeur à fixer
     */
    public void setPersonneCreateur(Personne personneCreateur) {
        this.personneCreateur = personneCreateur;
    }
}
