/*
 * Bean pairing an identifier with a display name, used for the workflow actions offered on an
 * issue.
 */
package org.valnorex.socle.api.jira.dto;

import org.valnorex.socle.api.jira.dto.reference.Dto;

/**
 * Objet JIRA nommé (action du flux de travail...).
 */
public class NamedObjectDto extends Dto {

    private static final long serialVersionUID = 1L;

    /**
     * identifiant
     */
    private String id;

    /**
     * libellé
     */
    private String name;

    /**
     * The tests match this id against ActionRef ids, not the name.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
