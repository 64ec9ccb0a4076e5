package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

/**
 * Service GWT-RPC synchrone de test : renvoie le message reçu.
 */
public interface EchoService extends RemoteService {

    /**
     * Any async twin must keep this name and add an AsyncCallback<String> as the last parameter.
     */
    String echo(String message);
}
