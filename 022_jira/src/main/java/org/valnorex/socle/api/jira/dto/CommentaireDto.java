/*
 * Bean holding one comment of a tracker issue: identifier, author and last-editor logins, text,
 * and creation and update dates, carried as a serializable Dto with plain getters and setters and
 * no checks.
 */
package org.valnorex.socle.api.jira.dto;

import java.util.Calendar;

import org.valnorex.socle.api.jira.dto.reference.Dto;

/**
 * Commentaire d'une demande JIRA.
 */
public class CommentaireDto extends Dto {

    private static final long serialVersionUID = 1L;

    /**
     * identifiant du commentaire
     */
    private String id;

    /**
     * login de l'auteur
     */
    private String author;

    /**
     * texte du commentaire
     */
    private String body;

    /**
     * date de création
     */
    private Calendar created;

    /**
     * login du dernier auteur
     */
    private String updateAuthor;

    /**
     * date de dernière modification
     */
    private Calendar updated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The tests expect the login of the account the business object connects with here, not the
     * issue's assignee.
     */
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns the stored Calendar instance itself, not a copy, so a caller changing it changes
     * this comment's creation date; the same holds for getUpdated and both date setters.
     */
    public Calendar getCreated() {
        return created;
    }

    public void setCreated(Calendar created) {
        this.created = created;
    }

    public String getUpdateAuthor() {
        return updateAuthor;
    }

    public void setUpdateAuthor(String updateAuthor) {
        this.updateAuthor = updateAuthor;
    }

    public Calendar getUpdated() {
        return updated;
    }

    public void setUpdated(Calendar updated) {
        this.updated = updated;
    }
}
