/*
 * Prepares the shared application toolbar for the pilotage module. It looks up the toolbar
 * mediator, calls setAucuneIcone on its view, then shows the UPDATE_USER_BOUTON button with its
 * listeners stripped. A mediator must already be registered under "ApplicationToolbarMediator"
 * with a ToolBar view, or the casts and calls fail.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.controller;

import com.extjs.gxt.ui.client.widget.button.Button;

import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Lance la barre de bouton.
 * <p/>
 * <pre>
 */
public class LaunchToolBarPilotageCommand extends SimpleCommand {

    /**
     * Controle de l'execution
     */
    @Override
    public void execute(INotification notification) {

        // Accès à la barre d'outils
        ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator
                = (ActivitySwitcherToolbarMediator) getFacade().retrieveMediator("ApplicationToolbarMediator");
        ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator.getView();
        applicationToolBar.setAucuneIcone();
        Button itemSave = (Button) applicationToolBar.getItemByItemId("UPDATE_USER_BOUTON");
        // Drops every handler attached earlier, so clicking the button does nothing until other
        // code adds a listener.
        itemSave.removeAllListeners();
        itemSave.setVisible(true);
        itemSave.show();
    }

}
