/*
 * Specialises the shared access-service interceptor for the web services module by overriding two
 * hooks: the application enum hook yields null, and interception forwards each call down the
 * invocation chain.
 */
package org.valnorex.services.webservices.actions.reference;

import com.opensymphony.xwork2.ActionInvocation;

import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

public class AccesServiceInterceptor
 extends org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor
{
  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -4765079974983536974L;

  /**
   * Logger
   */
  private static final Logger LOGGER = Logger.getLogger(AccesServiceInterceptor.class);

  @Override
  protected NomAppliEnum getNomAppliEnum()
  {
    return null;
  }

  /**
   * Laisse passer l'appel sans contrôle d'accès.
   */
  @Override
  public String intercept(ActionInvocation actionInvocation)
      throws Exception
  {
    // Returns the result code of the rest of the chain unchanged.
    return actionInvocation.invoke();
  }
}
