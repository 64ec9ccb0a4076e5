/*
 * Contract for obtaining the notes port: its address, a stub at that address or at a given URL,
 * and an initialisation step that loads the address.
 */
package org.valnorex.services.viescolaire.service.libellule.axis;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface Ws_notesService extends Service {
    public String getWs_notesPortAddress();

    public Ws_notesPortType getWs_notesPort() throws ServiceException;

    public Ws_notesPortType getWs_notesPort(URL portAddress) throws ServiceException;

    public void initialisationService();

}
