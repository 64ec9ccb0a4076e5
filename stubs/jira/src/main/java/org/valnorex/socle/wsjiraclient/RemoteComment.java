/*
 * Stand-in for the Jira SOAP client's RemoteComment (a comment on an issue). The visibility levels
 * (group, role) are accepted and not kept: every comment is public in the stand-in.
 */
package org.valnorex.socle.wsjiraclient;

import java.util.Calendar;

/**
 * Commentaire d'une demande Jira.
 */
public class RemoteComment {

    private String author;

    private String body;

    private Calendar created;

    private String id;

    private String updateAuthor;

    private Calendar updated;

    public RemoteComment(String author, String body, Calendar created, String groupLevel, String id, String roleLevel,
                         String updateAuthor, Calendar updated) {
        this.author = author;
        this.body = body;
        this.created = created;
        this.id = id;
        this.updateAuthor = updateAuthor;
        this.updated = updated;
    }

    public String getAuthor() {
        return author;
    }

    public String getBody() {
        return body;
    }

    public Calendar getCreated() {
        return created;
    }

    public String getId() {
        return id;
    }

    public String getUpdateAuthor() {
        return updateAuthor;
    }

    public Calendar getUpdated() {
        return updated;
    }
}
