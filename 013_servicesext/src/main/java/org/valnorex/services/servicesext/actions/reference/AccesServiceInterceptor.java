package org.valnorex.services.servicesext.actions.reference;

import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Binds the shared access interceptor to this application; only the application name it reads
 * filters for is overridden.
 */
public class AccesServiceInterceptor extends org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor {

  private static final long serialVersionUID = -4765079974983536974L;

  private static final Logger LOGGER = Logger.getLogger(AccesServiceInterceptor.class);

  /**
   * Nom de l'application Valnorex pour laquelle on va lire les filtres
   * d'accès/interdiction
   */
  protected NomAppliEnum getNomAppliEnum() {
    return NomAppliEnum.WEB_SERVICESEXT;
  }

}
