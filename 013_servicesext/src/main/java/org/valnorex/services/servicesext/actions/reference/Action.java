/*
 * Base class for this application's actions, built on the core web Action. Each instance gets a
 * logger named after its concrete subclass. It holds a ConfigAppli that stays null until
 * setConfigAppli is called, so subclasses must not read it before injection.
 */
package org.valnorex.services.servicesext.actions.reference;

import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Classe mère des actions de l'application.
 */
public abstract class Action extends org.valnorex.socle.core.web.actions.Action {

  // ~ Variables
  // ----------------------------------------------------------------------------------

  private static final long serialVersionUID = -1618927909471992892L;

  /**
   * getClass() runs at construction, so the logger carries the subclass name, not Action.
   */
  protected final Logger logger = Logger.getLogger(getClass());

  protected ConfigAppli configAppli;

  // ~ Constructeurs
  // ------------------------------------------------------------------------------

  public Action() {}

  // ~ Méthodes
  // ----------------------------------------------------------------------

  /**
   * Permet d'injecter l'instance de ConfigAppli
   * @param configAppli
   */
  public void setConfigAppli(ConfigAppli configAppli) {
    this.configAppli = configAppli;
  }
}
