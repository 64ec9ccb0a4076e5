/*
 * Stand-in for the Jira SOAP client's RemoteIssue (an issue as the Jira server sends and takes it).
 * Versions, components and votes are accepted by the constructor and not kept by the stand-in.
 */
package org.valnorex.socle.wsjiraclient;

import java.util.Calendar;

/**
 * Demande Jira.
 */
public class RemoteIssue {

    private String id;

    private String assignee;

    private String[] attachmentNames;

    private Calendar created;

    private RemoteCustomFieldValue[] customFieldValues;

    private String description;

    private Calendar duedate;

    private String environment;

    private String key;

    private String priority;

    private String project;

    private String reporter;

    private String resolution;

    private String status;

    private String summary;

    private String type;

    private Calendar updated;

    /**
     * Unlike the client's Axis-generated RemoteIssue, which also has a no-argument constructor, a
     * setter for every field and its own equals and hashCode, this stub has only this constructor,
     * no setter for duedate, environment, project or type, and the identity equality of Object.
     */
    public RemoteIssue(String id, Object[] affectsVersions, String assignee, String[] attachmentNames, Object[] components,
                       Calendar created, RemoteCustomFieldValue[] customFieldValues, String description, Calendar duedate,
                       String environment, Object[] fixVersions, String key, String priority, String project,
                       String reporter, String resolution, String status, String summary, String type,
                       Calendar updated, Long votes) {
        this.id = id;
        this.assignee = assignee;
        this.attachmentNames = attachmentNames;
        this.created = created;
        this.customFieldValues = customFieldValues;
        this.description = description;
        this.duedate = duedate;
        this.environment = environment;
        this.key = key;
        this.priority = priority;
        this.project = project;
        this.reporter = reporter;
        this.resolution = resolution;
        this.status = status;
        this.summary = summary;
        this.type = type;
        this.updated = updated;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getAssignee() { return assignee; }

    public void setAssignee(String assignee) { this.assignee = assignee; }

    public String[] getAttachmentNames() { return attachmentNames; }

    public void setAttachmentNames(String[] attachmentNames) { this.attachmentNames = attachmentNames; }

    public Calendar getCreated() { return created; }

    public void setCreated(Calendar created) { this.created = created; }

    public RemoteCustomFieldValue[] getCustomFieldValues() { return customFieldValues; }

    public void setCustomFieldValues(RemoteCustomFieldValue[] customFieldValues) { this.customFieldValues = customFieldValues; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public Calendar getDuedate() { return duedate; }

    public String getEnvironment() { return environment; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getPriority() { return priority; }

    public void setPriority(String priority) { this.priority = priority; }

    public String getProject() { return project; }

    public String getReporter() { return reporter; }

    public void setReporter(String reporter) { this.reporter = reporter; }

    public String getResolution() { return resolution; }

    public void setResolution(String resolution) { this.resolution = resolution; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getSummary() { return summary; }

    public void setSummary(String summary) { this.summary = summary; }

    public String getType() { return type; }

    public Calendar getUpdated() { return updated; }

    public void setUpdated(Calendar updated) { this.updated = updated; }
}
