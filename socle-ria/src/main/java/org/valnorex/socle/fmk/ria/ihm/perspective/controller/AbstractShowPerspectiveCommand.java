package org.valnorex.socle.fmk.ria.ihm.perspective.controller;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;

/**
 * Commande d'affichage d'une perspective ; reçoit un ChangeActivitySelectorMessage.
 * Les sous-classes activent ou désactivent leur perspective.
 */
public abstract class AbstractShowPerspectiveCommand extends SimpleCommand {

    /** La perspective choisie, sauf si elle l'était déjà, part d'un plan de travail sans les onglets de la précédente. */
    @Override
    public void execute(INotification notification) {
        ChangeActivitySelectorMessage message = (ChangeActivitySelectorMessage) notification.getBody();
        // The same message reaches both the perspective left and the one chosen. Only the chosen
        // one clears the tabs, and not on the first switch, when the previous one is null.
        if (notification.getName().equals(message.getNewPerspective()) && message.getPreviousPerspective() != null
                && !message.getPreviousPerspective().equals(message.getNewPerspective())) {
            ((WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName())).closeAllTabs();
        }
    }

    protected abstract void onActivatePerspective();

    protected abstract void onDesactivatePerspective();
}
