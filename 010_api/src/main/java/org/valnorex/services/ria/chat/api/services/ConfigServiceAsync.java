/*
 * Asynchronous form of the configuration RPC; the property map arrives through the callback.
 */
package org.valnorex.services.ria.chat.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Map;

public interface ConfigServiceAsync
{
    void getConfigProperties(AsyncCallback<Map<String, String>> mapAsyncCallback);
}
