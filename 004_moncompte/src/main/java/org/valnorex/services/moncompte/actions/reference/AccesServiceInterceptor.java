/*
 * Ties the shared access-service interceptor to the Mon compte application by returning its
 * application identifier. All interception logic is inherited from the parent class.
 */
package org.valnorex.services.moncompte.actions.reference;

import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

public class AccesServiceInterceptor
    extends
      org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor {

  private static final long serialVersionUID = -4765079974983536974L;
  private final static Logger LOGGER = Logger
                                  .getLogger(AccesServiceInterceptor.class);

  /**
   * obtenir le nom de l'appli du projet.
   */
  @Override
  protected NomAppliEnum getNomAppliEnum() {
    return NomAppliEnum.WEB_MONCOMPTE;
  }

}
