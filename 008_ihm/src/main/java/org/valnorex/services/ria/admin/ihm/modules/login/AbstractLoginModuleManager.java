package org.valnorex.services.ria.admin.ihm.modules.login;

import org.valnorex.services.ria.admin.ihm.modules.login.controller.LaunchLoginCommand;
import org.valnorex.services.ria.admin.ihm.modules.login.controller.ProcessLoginCommand;
import org.valnorex.services.ria.admin.ihm.modules.login.model.LoginProxy;
import org.valnorex.services.ria.admin.ihm.modules.login.view.LoginScreenMediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.ICommand;

/**
 * Ce module gère l'écran de page d'accueil
 */
public abstract class AbstractLoginModuleManager extends AbstractModule {
    /**
     * Affiche la page d'accueil
     */
    public final static String LAUNCH_ACTIVITY = IdGenerator
            .getId(AbstractLoginModuleManager.class, "LAUNCH_ACTIVITY");

    /**
     * Authentifie un utilisateur avec son mot de passe.
     * Appelle le LoginProxy et notifie l'issue avec un
     * AUTH_SUCCEED ou AUTH_FAILED.
     */
    public final static String PROCESS_LOGIN_PASSWORD = IdGenerator
            .getId(AbstractLoginModuleManager.class, "PROCESS_LOGIN_PASSWORD");

    /**
     * Sent by ProcessLoginCommand when the service answers false; LoginScreenMediator then resets
     * the password field and shows the failure message.
     */
    public final static String AUTH_FAILED = IdGenerator
            .getId(AbstractLoginModuleManager.class, "LoginModule_AUTH_FAILED");

    /**
     * Sent by ProcessLoginCommand when the service answers true, only after the user details have
     * been fetched by the proxy.
     */
    public final static String AUTH_SUCCEED = IdGenerator
            .getId(AbstractLoginModuleManager.class, "LoginModule_AUTH_SUCCEED");
    
    /**
     * When this notification arrives, LoginScreenMediator hides the login dialog; nothing in this
     * module sends it.
     */
    public final static String PROCESS_ADMIN_PRET = IdGenerator
    		.getId(AbstractLoginModuleManager.class, "LoginModule_PROCESS_ADMIN_PRET");

    /**
     * Its body is the failure message; the command registered here reads it with toString, so the
     * body must not be null.
     */
    public static final String TECHNICAL_ERROR = IdGenerator
            .getId(AbstractLoginModuleManager.class, "TECHNICAL_ERROR");

    public AbstractLoginModuleManager(IFacade facade) {
        super(facade);
    }

    /**
     * Initialiser le module de page d'accueil.
     *
     * Enregistre le proxy pour l'authentification de l'utilisateur,
     * un médiator qui intercepte les notifications importantes,
     * et quelques commandes.
     */
    public void init() {
        Log.debug("Begin Init LoginModuleManager");

        // The proxy is registered under LoginProxy's class name because ProcessLoginCommand
        // retrieves it by that same key.
        getFacade().registerProxy(
                createLoginProxy(LoginProxy.class.getName()));
        // The mediator must be registered before LAUNCH_ACTIVITY is sent, since LaunchLoginCommand
        // looks it up and calls it without a null check.
        getFacade().registerMediator(new LoginScreenMediator());

        getFacade().registerCommand(LAUNCH_ACTIVITY,
                new LaunchLoginCommand());
        getFacade().registerCommand(PROCESS_LOGIN_PASSWORD,
                new ProcessLoginCommand());
        getFacade().registerCommand(TECHNICAL_ERROR,
                createErrorHandlerCommand());

        Log.debug("End Init LoginModuleManager");
    }

    /**
     * The given name is the registry key; an implementation must pass it to the proxy unchanged or
     * retrieval by class name fails.
     */
    public abstract LoginProxy createLoginProxy(String proxyName);
    
    /**
     * The returned command is bound to TECHNICAL_ERROR and receives the failure message as the
     * notification body.
     */
    public abstract ICommand createErrorHandlerCommand();
}
