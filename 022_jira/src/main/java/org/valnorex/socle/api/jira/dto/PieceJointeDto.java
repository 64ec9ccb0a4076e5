/*
 * Bean describing one attachment of a tracker issue: its metadata plus the local File where its
 * content was fetched. The tests read the content through getFile and delete that file afterwards,
 * so the caller of the business object owns the local copy.
 */
package org.valnorex.socle.api.jira.dto;

import java.io.File;
import java.util.Calendar;

import org.valnorex.socle.api.jira.dto.reference.Dto;

/**
 * Pièce jointe d'une demande JIRA, avec le fichier récupéré.
 */
public class PieceJointeDto extends Dto {

    private static final long serialVersionUID = 1L;

    /**
     * identifiant de la pièce jointe
     */
    private String id;

    /**
     * login de l'auteur
     */
    private String author;

    /**
     * date d'ajout
     */
    private Calendar created;

    /**
     * nom du fichier
     */
    private String filename;

    /**
     * taille en octets
     */
    private Long filesize;

    /**
     * type MIME
     */
    private String mimetype;

    /**
     * fichier local récupéré depuis JIRA
     */
    private File file;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns the stored Calendar itself, not a copy.
     */
    public Calendar getCreated() {
        return created;
    }

    public void setCreated(Calendar created) {
        this.created = created;
    }

    /**
     * The tests expect the name exactly as sent, spaces included.
     */
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * A Long wrapper, so a missing size stays null and unboxing it into a long would throw
     * NullPointerException.
     */
    public Long getFilesize() {
        return filesize;
    }

    public void setFilesize(Long filesize) {
        this.filesize = filesize;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
