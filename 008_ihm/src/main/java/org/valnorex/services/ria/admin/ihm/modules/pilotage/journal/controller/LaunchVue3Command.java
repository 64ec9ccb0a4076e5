/*
 * Shows the journal in the workbench's south panel when LAUNCH_ACTIVITY fires. It looks up the
 * journal and workbench mediators by class name. It reuses the view the journal mediator holds, or
 * creates and attaches one on the first launch. It then sets the panel content and header title,
 * and nudges the sizes so the layout is redone.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.controller;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.view.JournalMediator;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.view.components.JournalView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchVue3Command extends SimpleCommand {

    public void execute(INotification notification) {

        // Assumes InitVue3Command has already run; otherwise no mediator is found under this name
        // and getView() below throws NullPointerException.
        JournalMediator journalMediator = (JournalMediator)
            getFacade().retrieveMediator(
                JournalMediator.class.getName());

        WorkbenchMediator workbenchMediator = (WorkbenchMediator)
                getFacade().retrieveMediator(WorkbenchMediator.class.getName());

        JournalView journalView = null;
        journalView = (JournalView) journalMediator.getView();

        // The view is created lazily, so repeated launches keep the same view and grid instead of
        // building new ones.
        if (journalView == null) {
            journalView = new JournalView();
            journalMediator.setView(journalView);
        }

        // Affiche la vue
        workbenchMediator.setSouthPanel(journalView);
        workbenchMediator.setSouthPanelHeader(ConstantesProvider.getConstantes().vue3ViewTitre());

                //Force le recalclul du layout
        workbenchMediator.getView().getViewport().setHeight(workbenchMediator.getView().getViewport().getHeight() - 20);
        workbenchMediator.getView().getViewport().setHeight(workbenchMediator.getView().getViewport().getHeight() + 20);

        workbenchMediator.getView().getSouthPanel().setHeight(workbenchMediator.getView().getSouthPanel().getHeight() - 20);
        workbenchMediator.getView().getSouthPanel().setHeight(workbenchMediator.getView().getSouthPanel().getHeight() + 20);

    }

}
