package org.valnorex.services.ria.admin.ihm.modules.login.view;

import org.valnorex.services.ria.admin.ihm.modules.login.AbstractLoginModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.login.view.components.LoginDialog;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Ce médiator gére l'affichage et les interactions de l'écran de login
 */
public class LoginScreenMediator extends Mediator {
    /**
     * Nom pour désigner le médiator.
     */
    public static final String NAME = "LoginScreenMediator";

    /**
     * Cet attribut contient le composant GXT utilisé pour
     * l'interaction utilisateur.
     */
    private LoginDialog loginFormUi = null;

    public LoginScreenMediator() {
        super(LoginScreenMediator.NAME, null);
    }

    public String[] listNotificationInterests() {
        return new String[]{
                AbstractLoginModuleManager.LAUNCH_ACTIVITY,
                AbstractLoginModuleManager.AUTH_SUCCEED,
                AbstractLoginModuleManager.AUTH_FAILED,
                AbstractLoginModuleManager.PROCESS_ADMIN_PRET
        };
    }

    /**
     * Affiche le formulaire de connexion à l'utilisateur.
     */
    public void showView() {
        // The dialog is built lazily on the first display and reused afterwards, so field contents
        // survive hide and show.
        if (loginFormUi == null) {
            loginFormUi = new LoginDialog(this);
        }
        loginFormUi.show();
    }

    public void handleNotification(INotification note) {
        // Assumes showView has already run; a failure notification before the dialog exists would
        // throw on a null dialog.
        if (note.getName().equals(AbstractLoginModuleManager.AUTH_FAILED)) {
            loginFormUi.loginFailed();
        } else if (note.getName().equals(AbstractLoginModuleManager.PROCESS_ADMIN_PRET)) {
            loginFormUi.hide();
        }
    }
    
    public void authenticate(String login, String password) {
		// Authentification du public
		String[] formParams = {login, password};
		// The array order of login then password is what ProcessLoginCommand expects.
		sendNotification(AbstractLoginModuleManager.PROCESS_LOGIN_PASSWORD, formParams, null);
	}

}
