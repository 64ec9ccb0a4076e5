package org.valnorex.socle.fmk.ria.ihm.workbench.controller;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;

/**
 * Enregistre le proxy des sélecteurs, le médiateur du plan de travail (sous son nom complet)
 * et celui de la barre d'outils ("ApplicationToolbarMediator").
 */
public class InitializeWorkbenchActivityCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
        // The selector proxy comes first; the add and remove selector commands retrieve it and
        // call it without a null check.
        getFacade().registerProxy(new ActivitySelectorProxy());
        getFacade().registerMediator(new WorkbenchMediator());
        getFacade().registerMediator(new ActivitySwitcherToolbarMediator());
    }
}
