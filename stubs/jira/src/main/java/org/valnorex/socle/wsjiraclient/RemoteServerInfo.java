/*
 * Stand-in for the Jira SOAP client's RemoteServerInfo (what the Jira server says about itself).
 */
package org.valnorex.socle.wsjiraclient;

/**
 * Informations sur le serveur Jira.
 */
public class RemoteServerInfo {

    private String baseUrl;

    public RemoteServerInfo(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
