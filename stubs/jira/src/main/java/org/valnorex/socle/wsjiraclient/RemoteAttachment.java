/*
 * Stand-in for the Jira SOAP client's RemoteAttachment (metadata of a file attached to an issue).
 */
package org.valnorex.socle.wsjiraclient;

import java.util.Calendar;

/**
 * Description d'une pièce jointe d'une demande Jira.
 */
public class RemoteAttachment {

    private String id;

    private String author;

    private Calendar created;

    private String filename;

    private Long filesize;

    private String mimetype;

    public RemoteAttachment(String id, String author, Calendar created, String filename, Long filesize, String mimetype) {
        this.id = id;
        this.author = author;
        this.created = created;
        this.filename = filename;
        this.filesize = filesize;
        this.mimetype = mimetype;
    }

    public String getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public Calendar getCreated() {
        return created;
    }

    public String getFilename() {
        return filename;
    }

    public Long getFilesize() {
        return filesize;
    }

    public String getMimetype() {
        return mimetype;
    }
}
