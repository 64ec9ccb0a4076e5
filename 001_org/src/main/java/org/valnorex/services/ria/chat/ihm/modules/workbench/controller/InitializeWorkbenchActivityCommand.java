/*
 * Registers the ActivitySelectorProxy and the workbench and toolbar mediators with the facade. The
 * launch and selector-change commands later retrieve these, so this must run before them; module
 * init sends INIT_ACTIVITY for it.
 */
package org.valnorex.services.ria.chat.ihm.modules.workbench.controller;

import org.valnorex.services.ria.chat.ihm.modules.workbench.view.WorkbenchMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitializeWorkbenchActivityCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
        getFacade().registerProxy(new ActivitySelectorProxy());
        getFacade().registerMediator(new WorkbenchMediator());
        getFacade().registerMediator(new ActivitySwitcherToolbarMediator());

    }

}
