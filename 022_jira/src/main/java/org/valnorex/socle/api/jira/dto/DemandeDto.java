/*
 * Bean mirroring a tracker issue: identifiers, text fields, people by login, three dates and the
 * attachment names, with plain getters and setters and no validation or defaults. Every field
 * starts null until the business object fills it when it returns an issue; the tests read key,
 * status, assignee, priority and attachmentNames from it.
 */
package org.valnorex.socle.api.jira.dto;

import java.util.Calendar;

import org.valnorex.socle.api.jira.dto.reference.Dto;

/**
 * Demande JIRA (mêmes noms de propriétés que la demande du service JIRA, pour l'adapter).
 */
public class DemandeDto extends Dto {

    private static final long serialVersionUID = 1L;

    /**
     * identifiant technique de la demande
     */
    private String id;

    /**
     * clé de la demande (PROJET-n)
     */
    private String key;

    /**
     * clé du projet
     */
    private String project;

    /**
     * type de demande
     */
    private String type;

    /**
     * priorité
     */
    private String priority;

    /**
     * statut
     */
    private String status;

    /**
     * résolution
     */
    private String resolution;

    /**
     * résumé
     */
    private String summary;

    /**
     * descriptif
     */
    private String description;

    /**
     * login du rapporteur
     */
    private String reporter;

    /**
     * login de la personne assignée
     */
    private String assignee;

    /**
     * environnement
     */
    private String environment;

    /**
     * date de création
     */
    private Calendar created;

    /**
     * date de dernière modification
     */
    private Calendar updated;

    /**
     * date d'échéance
     */
    private Calendar duedate;

    /**
     * noms des pièces jointes
     */
    private String[] attachmentNames;

    /**
     * id is the technical identifier and key the project-prefixed one; the tests address every
     * later call by the key, whose prefix is the project key, for example ENT- for project ENT.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Priority and status are codes held as strings, not labels; the tests expect status 1 for a
     * new issue, 5 after the resolve action, and priority 5 at creation.
     */
    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public Calendar getCreated() {
        return created;
    }

    public void setCreated(Calendar created) {
        this.created = created;
    }

    public Calendar getUpdated() {
        return updated;
    }

    public void setUpdated(Calendar updated) {
        this.updated = updated;
    }

    /**
     * The three Calendar getters return the stored instance, so changes made by a caller reach
     * this object.
     */
    public Calendar getDuedate() {
        return duedate;
    }

    public void setDuedate(Calendar duedate) {
        this.duedate = duedate;
    }

    /**
     * The array is returned and stored by reference, so editing it alters this object; the tests
     * expect one name per attachment in the order added, for example two entries after one file at
     * creation and one added later.
     */
    public String[] getAttachmentNames() {
        return attachmentNames;
    }

    public void setAttachmentNames(String[] attachmentNames) {
        this.attachmentNames = attachmentNames;
    }
}
