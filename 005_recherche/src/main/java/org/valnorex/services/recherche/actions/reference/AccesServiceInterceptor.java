/*
 * Specializes the shared access-service interceptor for this application: its one override returns
 * NomAppliEnum.WEB_RECHERCHE from the getNomAppliEnum hook the inherited interceptor exposes.
 */
package org.valnorex.services.recherche.actions.reference;

import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

public class AccesServiceInterceptor extends org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor {

  private static final long serialVersionUID = -4765079974983536974L;

  private static final Logger LOGGER =
          Logger.getLogger(AccesServiceInterceptor.class);

  protected NomAppliEnum getNomAppliEnum() {
    return NomAppliEnum.WEB_RECHERCHE;
  }

}
