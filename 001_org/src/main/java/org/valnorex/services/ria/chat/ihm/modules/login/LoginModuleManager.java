/*
 * Makes the login module concrete by supplying a plain LoginProxy with the given name and an
 * ErrorHandlerCommand. All registration happens in AbstractLoginModuleManager.init.
 */
package org.valnorex.services.ria.chat.ihm.modules.login;

import org.valnorex.services.ria.chat.ihm.model.LoginProxy;
import org.valnorex.services.ria.chat.ihm.modules.login.controller.ErrorHandlerCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.puremvc.java.multicore.interfaces.ICommand;

public  class LoginModuleManager extends AbstractLoginModuleManager {

  public LoginModuleManager(IFacade facade) {
    super(facade);
  }

  @Override
  public  LoginProxy createLoginProxy(String name) {
    return new LoginProxy(name);
  }

  @Override
  public ICommand createErrorHandlerCommand() {
    return new ErrorHandlerCommand();
  }
}
