package org.valnorex.socle.fmk.ria.ihm.perspective.controller;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande d'affichage d'une perspective ; reçoit un ChangeActivitySelectorMessage.
 * Les sous-classes activent ou désactivent leur perspective.
 */
public abstract class AbstractShowPerspectiveCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
    }

    protected abstract void onActivatePerspective();

    protected abstract void onDesactivatePerspective();
}
