/*
 * Abstract base for this module's business classes, giving each subclass a logger named after its
 * runtime class.
 */
package org.valnorex.services.servicesext.business.reference;

import org.valnorex.socle.core.utils.log.Logger;

public abstract class Business extends org.valnorex.socle.core.business.Business {

  protected final Logger logger = Logger.getLogger(this.getClass());

  public Business() {
  }
}
