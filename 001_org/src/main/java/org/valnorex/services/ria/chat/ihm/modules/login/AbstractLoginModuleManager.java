/*
 * Wires the login module into the facade. init registers a LoginProxy built by the subclass, a
 * ConfigProxy, and two commands tied to notification names. The names are built by IdGenerator
 * from this class and a key. Subclasses only choose the concrete proxy and the technical-error
 * command.
 */
package org.valnorex.services.ria.chat.ihm.modules.login;

import org.valnorex.services.ria.chat.ihm.model.ConfigProxy;
import org.valnorex.services.ria.chat.ihm.model.LoginProxy;
import org.valnorex.services.ria.chat.ihm.modules.login.controller.ProcessLoginCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.ICommand;

/**
 * Module de gestion de l'authentification de l'utilisateur.
 */
public abstract class AbstractLoginModuleManager extends AbstractModule {

  /**
   * Mapped in init to ProcessLoginCommand.
   */
  public static final String PROCESS_LOGIN_PASSWORD = IdGenerator.getId(
      AbstractLoginModuleManager.class,"PROCESS_LOGIN_PASSWORD"
  );

  public static final String AUTH_FAILED = IdGenerator.getId(
      AbstractLoginModuleManager.class,"LoginModule_AUTH_FAILED"
  );

  public static final String AUTH_SUCCEED = IdGenerator.getId(
      AbstractLoginModuleManager.class,"LoginModule_AUTH_SUCCEED"
  );

  public static final String SERVICE_INACCESSIBLE = IdGenerator.getId(
      AbstractLoginModuleManager.class,"SERVICE_INACCESSIBLE"
  );

  /**
   * Mapped in init to the command returned by createErrorHandlerCommand.
   */
  public static final String TECHNICAL_ERROR = IdGenerator.getId(
      AbstractLoginModuleManager.class,"TECHNICAL_ERROR"
  );

  public AbstractLoginModuleManager(IFacade facade) {
    super(facade);
  }

  /**
   * Proxies are registered before the commands. Each proxy is named after its class's full name.
   */
  public void init() {
    Log.debug("Begin Init LoginModuleManager");

    // Proxy de l'authentification
    LoginProxy loginProxy = createLoginProxy(LoginProxy.class.getName());
    getFacade().registerProxy(loginProxy);

    // Conteneur de la configuration de l'application
    getFacade().registerProxy(new ConfigProxy(ConfigProxy.class.getName()));

    // Commande déclenchant la vérification de l'username/password dans la vue Login
    getFacade().registerCommand(
        PROCESS_LOGIN_PASSWORD,
        new ProcessLoginCommand()
    );

    // Commande de récupération de l'erreur technique
    getFacade().registerCommand(
        TECHNICAL_ERROR,
        createErrorHandlerCommand()
    );

    Log.debug("End Init LoginModuleManager");
  }

  /**
   * Called once per init call, with LoginProxy's class name as the name.
   */
  public abstract LoginProxy createLoginProxy(String name);

  /**
   * Called once per init call; the result handles TECHNICAL_ERROR.
   */
  public abstract ICommand createErrorHandlerCommand();
}
