/*
 * Proxy that holds no data of its own and is registered under its fully qualified class name, so
 * the facade can retrieve it by NAME.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar.model;

import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * ToolBar admin
 *
 */
public class ToolBarGestionAdminProxy extends BaseProxy {

  // constantes
  public static final String NAME = ToolBarGestionAdminProxy.class.getName();

  // constructeur
  public ToolBarGestionAdminProxy() {
    super(NAME);
  }
}
