/*
 * GWT RPC service that returns configuration properties as a map of string keys to string values.
 */
package org.valnorex.services.ria.chat.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.Map;

public interface ConfigService extends RemoteService
{
    public Map<String, String> getConfigProperties()
            throws Exception;


}
