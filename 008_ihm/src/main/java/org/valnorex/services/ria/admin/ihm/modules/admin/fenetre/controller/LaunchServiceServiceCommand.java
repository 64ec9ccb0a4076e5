/*
 * Plugs a RessourceNumerique view and the RessourceMediator class name into the
 * AbstractVueLauncherCommand base class.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService.RessourceNumerique;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.RessourceMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchServiceServiceCommand
  extends AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View>
{

  @Override
  protected Vue2View createView()
  {
    return new RessourceNumerique();
  }

  @Override
  protected String getMediatorName()
  {
    // The fully qualified class name is the lookup key, so it has to match the name the mediator
    // is registered under.
    return RessourceMediator.class.getName();
  }
}
