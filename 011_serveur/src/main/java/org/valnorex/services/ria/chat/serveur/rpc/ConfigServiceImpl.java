/*
 * Returns the application's configuration Properties as a plain String map over GWT RPC, with
 * configAppli injected through its setter.
 */
package org.valnorex.services.ria.chat.serveur.rpc;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.valnorex.services.ria.chat.api.services.ConfigService;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@GwtRpcEndPoint
public class ConfigServiceImpl implements ConfigService {

  final Logger LOGGER = LoggerFactory.getLogger(ConfigServiceImpl.class);

  private ConfigAppli configAppli = null;

  /**
   * Retourne les propriétés de configuration de l'application.
   *
   * @return les propriétés de configuration
   * @throws Exception exception
   */
  @GwtRpcSecured

  public Map<String, String> getConfigProperties() throws Exception {
    try {
      Properties properties = configAppli.getProprietes(null);
      Map<String, String> mapConfigRetour = new HashMap<String, String>();
      for (Object clefStr : properties.keySet()) {
        // Each key and value is cast to String, so a non-String entry raises ClassCastException.
        mapConfigRetour.put((String) clefStr, (String) properties.get(clefStr));
      }
      return mapConfigRetour;
    } catch (Exception e) {
      // Unlike the other services in this package, the exception is logged and rethrown as it is,
      // without wrapping.
      LOGGER.error(e.getMessage(), e);
      throw e;
    }
  }

  /**
   * Setter.
   *
   * @param configAppli configAppli
   */
  public void setConfigAppli(final ConfigAppli configAppli) {
    this.configAppli = configAppli;
  }
}
