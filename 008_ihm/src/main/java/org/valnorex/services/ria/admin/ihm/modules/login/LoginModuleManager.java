package org.valnorex.services.ria.admin.ihm.modules.login;

import org.valnorex.services.ria.admin.ihm.modules.login.controller.ErrorHandlerCommand;
import org.valnorex.services.ria.admin.ihm.modules.login.model.LoginProxy;
import org.valnorex.services.ria.admin.ihm.modules.login.model.LoginProxyImpl;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.puremvc.java.multicore.interfaces.ICommand;

/**
 * Ce module gère l'écran de page d'accueil
 */
public class LoginModuleManager extends AbstractLoginModuleManager{

    public LoginModuleManager(IFacade facade) {
        super(facade);
    }

    @Override
    public LoginProxy createLoginProxy(String proxyName) {
        // Keeps the name given by the base class, so the proxy stays reachable under LoginProxy's
        // class name.
        return new LoginProxyImpl(proxyName);
    }

    @Override
    public ICommand createErrorHandlerCommand() {
        // Unlike AbstractErrorHandlerCommand, this class passes the notification's text on to its
        // execute(String).
        return new ErrorHandlerCommand();
    }

}
