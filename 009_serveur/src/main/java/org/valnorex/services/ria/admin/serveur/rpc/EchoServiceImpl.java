/*
 * Returns the received message unchanged and logs it at debug level, as a round-trip check of the
 * secured GWT RPC channel.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import org.valnorex.services.ria.admin.api.services.EchoService;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@GwtRpcEndPoint
public class EchoServiceImpl implements EchoService {
  private final Logger logger = LoggerFactory.getLogger(EchoServiceImpl.class);

  
  /**
   * The annotation lists ROLE_ADMIN and ROLE_USER as the roles for this endpoint.
   */
  @GwtRpcSecured({"ROLE_ADMIN","ROLE_USER"})
  public String echo(String message) {
    logger.debug("Echo : "+message);
    return message;
  }
  
  

}
