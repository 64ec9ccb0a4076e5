/*
 * Stand-in for the Jira SOAP client's service locator. Instead of an Axis stub sending SOAP over
 * HTTP, it hands back the in-memory Jira stand-in (JiraServeurMemoire) bound to the address given:
 * one server per host and port, started on first use, whose HTTP listener serves attachments.
 */
package org.valnorex.socle.wsjiraclient;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Fournit le port du service SOAP de Jira.
 */
public class JiraSoapServiceServiceLocator {

    /**
     * Sans effet : le serveur de remplacement garde ses jetons tant qu'il tourne.
     */
    public void setMaintainSession(boolean maintainSession) {
    }

    /**
     * @param portAddress adresse du service SOAP (http://hote:port/rpc/soap/jirasoapservice-v2)
     * @return le port du service
     * @throws ServiceException si le serveur ne peut pas démarrer à cette adresse
     */
    public JiraSoapService getJirasoapserviceV2(URL portAddress) throws ServiceException {
        try {
            return JiraServeurMemoire.demarrer(portAddress);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
