/*
 * Registers, when the module is initialised, a command for the technical-error notification. The
 * command logs the error, then shows it in an alert box titled "Erreur". An ErrorCause body
 * supplies the message, cause and code; any other body is turned into text with String.valueOf, so
 * a null body shows "null".
 */
package org.valnorex.socle.fmk.ria.ihm.modules.error;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

import com.extjs.gxt.ui.client.widget.MessageBox;

/**
 * Module des erreurs techniques : journalise l'erreur et l'affiche dans une boîte de message.
 */
public class TechnicalErrorModuleManager extends AbstractModule {

    /** Notification d'erreur technique ; corps : un {@link ErrorCause}. */
    public static final String LAUNCH_ACTIVITY = "TechErr_LAUNCH_ACTIVITY";

    public TechnicalErrorModuleManager(IFacade facade) {
        super(facade);
    }

    @Override
    public void init() {
        // The command is only bound to the facade once init runs, so an error notification sent
        // before that finds no handler.
        registerCommand(LAUNCH_ACTIVITY, new SimpleCommand() {
            @Override
            public void execute(INotification notification) {
                Object corps = notification.getBody();
                String message = String.valueOf(corps);
                Throwable cause = null;
                if (corps instanceof ErrorCause) {
                    ErrorCause erreur = (ErrorCause) corps;
                    message = erreur.getMessage();
                    cause = erreur.getCause();
                    // The code goes in as the log origin, giving a line such as "ERROR [code]
                    // message".
                    Log.error(message, cause, erreur.getCode());
                } else {
                    Log.error(message);
                }
                MessageBox.alert("Erreur", message, null);
            }
        });
    }
}
