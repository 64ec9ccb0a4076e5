/*
 * Handles the toolbar module's launch activity: it finds the application toolbar through the
 * mediator registered as "ApplicationToolbarMediator", switches that toolbar to the
 * carrier-management view and makes the update-user button visible.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.toolbar.controller;

import com.extjs.gxt.ui.client.widget.button.Button;

import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchToolBarGestionPorteurCommand extends SimpleCommand {
    @Override
    public void execute(INotification notification) {


        ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator =
                (ActivitySwitcherToolbarMediator) getFacade().retrieveMediator("ApplicationToolbarMediator");

        ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator.getView();

        applicationToolBar.setVueGestionPorteur();

        Button itemSave = (Button) applicationToolBar.getItemByItemId("UPDATE_USER_BOUTON");

        // Drops every listener already on the button, so after this command it has no handlers
        // until other code adds some.
        itemSave.removeAllListeners();
        itemSave.setVisible(true);
        itemSave.show();
    }
}
