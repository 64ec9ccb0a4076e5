/*
 * Stand-in for the Jira SOAP client's port interface (jirasoapservice-v2): the operations the
 * portal calls, each taking the token returned by login.
 */
package org.valnorex.socle.wsjiraclient;

import java.rmi.Remote;

/**
 * Opérations du service SOAP de Jira.
 */
public interface JiraSoapService extends Remote {

    /**
     * Only these operations are declared; Jira's own SOAP port also has many others, such as
     * project and version queries.
     */
    String login(String username, String password) throws java.rmi.RemoteException;

    boolean logout(String token) throws java.rmi.RemoteException;

    RemoteServerInfo getServerInfo(String token) throws java.rmi.RemoteException;

    RemoteUser getUser(String token, String username) throws java.rmi.RemoteException;

    RemoteUser createUser(String token, String username, String password, String fullName, String email)
            throws java.rmi.RemoteException;

    RemoteGroup getGroup(String token, String groupName) throws java.rmi.RemoteException;

    void addUserToGroup(String token, RemoteGroup group, RemoteUser user) throws java.rmi.RemoteException;

    RemoteIssue createIssue(String token, RemoteIssue issue) throws java.rmi.RemoteException;

    RemoteIssue getIssue(String token, String issueKey) throws java.rmi.RemoteException;

    RemoteIssue updateIssue(String token, String issueKey, RemoteFieldValue[] fieldValues) throws java.rmi.RemoteException;

    RemoteIssue[] getIssuesFromJqlSearch(String token, String jql, int maxResults) throws java.rmi.RemoteException;

    void addComment(String token, String issueKey, RemoteComment comment) throws java.rmi.RemoteException;

    RemoteComment[] getComments(String token, String issueKey) throws java.rmi.RemoteException;

    boolean addAttachmentsToIssue(String token, String issueKey, String[] fileNames, byte[][] attachments)
            throws java.rmi.RemoteException;

    boolean addBase64EncodedAttachmentsToIssue(String token, String issueKey, String[] fileNames,
                                               String[] base64EncodedAttachments) throws java.rmi.RemoteException;

    RemoteAttachment[] getAttachmentsFromIssue(String token, String issueKey) throws java.rmi.RemoteException;

    RemoteNamedObject[] getAvailableActions(String token, String issueKey) throws java.rmi.RemoteException;

    RemoteIssue progressWorkflowAction(String token, String issueKey, String actionId, RemoteFieldValue[] fieldValues)
            throws java.rmi.RemoteException;
}
