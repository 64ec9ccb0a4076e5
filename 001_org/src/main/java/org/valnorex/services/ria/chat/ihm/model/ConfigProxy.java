/*
 * Fetches the configuration properties map from the remote config service, loads it through
 * ConfigUtil.loadProperties, then reports true to the caller's callback or passes the failure
 * through unchanged. The service comes from the ServiceFactory singleton at construction and can
 * be replaced with the setter before loading.
 */
package org.valnorex.services.ria.chat.ihm.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Map;

import org.valnorex.services.ria.chat.api.services.ConfigServiceAsync;
import org.valnorex.services.ria.chat.ihm.services.ServiceFactory;
import org.valnorex.services.ria.chat.ihm.utils.ConfigUtil;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class ConfigProxy extends BaseProxy
{
	private ConfigServiceAsync configService = null;

	public ConfigProxy(String name)
	{
		super(name);
		configService = ServiceFactory.getInstance().getConfigService();
	}

	public void loadConfigProperties(
			final AsyncCallback<Boolean> emitterCallBack)
	{
		Log.debug("About to call config service");
		configService.getConfigProperties(new AsyncCallback<Map<String, String>>()
		{

			public void onFailure(Throwable caught)
			{
				Log.error("Error : configServiceAsync.getConfigProperties");
				emitterCallBack.onFailure(caught);
			}

			public void onSuccess(Map<String, String> result)
			{
				// Properties are stored before the caller hears of success, so code run from
				// emitterCallBack can already read them.
				ConfigUtil.loadProperties(result);

				emitterCallBack.onSuccess(true);
			}
		});

	}

	public void setConfigServiceAsync(ConfigServiceAsync configServiceAsync)
	{
		this.configService = configServiceAsync;
	}

}
