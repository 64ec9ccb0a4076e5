package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Proxy de la classe Vue2Proxy
 * 
 */
public class Vue2Proxy extends BaseProxy {

  /** nom du Proxy */
  public final static String NAME = Vue2Proxy.class.getName();
  
  /**
   * The proxy registers under its own fully qualified class name, so each instance shares that one
   * name.
   */
  public Vue2Proxy() {
    super(NAME);
  }
}
