/*
 * Handles the launch notification by adjusting the shared application toolbar. It looks the
 * toolbar up through the mediator named ApplicationToolbarMediator, clears its icons and shows the
 * UPDATE_USER_BOUTON item.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.controller;

import com.extjs.gxt.ui.client.widget.button.Button;

import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchToolBarGrpCommand extends SimpleCommand {

    public void execute(INotification notification) {
        ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator =
                (ActivitySwitcherToolbarMediator) getFacade().retrieveMediator("ApplicationToolbarMediator");
        ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator.getView();
        applicationToolBar.setAucuneIcone();
        Button itemSave = (Button) applicationToolBar.getItemByItemId("UPDATE_USER_BOUTON");
        // Drops every handler already on the button, so clicking it runs nothing until a listener
        // is added again.
        itemSave.removeAllListeners();
        itemSave.setVisible(true);
        itemSave.show();
    }
}
