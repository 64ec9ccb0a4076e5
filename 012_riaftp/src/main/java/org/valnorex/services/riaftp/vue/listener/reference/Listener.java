package org.valnorex.services.riaftp.vue.listener.reference;

import org.valnorex.services.riaftp.vue.composant.reference.Vue;

/**
 * Classe de base des listeners : la vue dont ils traitent les évènements.
 */
public abstract class Listener {

  /**
   * Set once by the constructor; subclasses read it.
   */
  protected Vue vue;

  public Listener(Vue vue) {
    this.vue = vue;
  }
}
