/*
 * Rewires two buttons of the application toolbar each time the command runs: the toolbar comes
 * from the mediator registered as "ApplicationToolbarMediator", and each button is found by its
 * item id. The save button, when clicked, checks the south tab panel of the workbench and sends
 * SAVE_ACTIVITY only when that panel reports itself valid. The new-request button gets its label
 * set and a select listener with an empty body.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;

import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabPanel;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class AddEchangeCommand extends SimpleCommand {

    public void execute(INotification notification) {

        // The mediator is looked up by a fixed name rather than a class name, so it must already
        // be registered under exactly "ApplicationToolbarMediator"; its view is cast to the
        // module's ToolBar.
        ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator = (ActivitySwitcherToolbarMediator) getFacade().retrieveMediator("ApplicationToolbarMediator");
        ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator.getView();

        /*
         * Bouton enregistrer demande
         */
        Button itemSave = (Button) applicationToolBar.getItemByItemId("SAVE_DEMANDE_BOUTON");
        // Every listener is dropped before one is added, so running this command again leaves a
        // single select handler and a click sends SAVE_ACTIVITY once rather than once per run.
        itemSave.removeAllListeners();
        itemSave.addListener(Events.Select, new SelectionListener<ComponentEvent>() {
            @Override
            public void componentSelected(ComponentEvent ce) {

                // The workbench mediator and its south panel are resolved at click time, not when
                // the listener is attached, so validity is checked against the tabs open at the
                // moment of the click.
                WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
                TabPanel tabPanelSouth = workbenchMediator.getView().getSouth();
                if (tabPanelSouth.isValid()) {
                    getFacade().sendNotification(VisualiserModuleManager.SAVE_ACTIVITY, null, null);
                } else {
                    Log.debug("TabNon valide1");
                }
            }
        });

        /*
         * Bouton new demande
         */
        Button itemNew = (Button) applicationToolBar.getItemByItemId("NEW_DEMANDE_BOUTON");
        itemNew.setText("Nouvelle demande");
        // The same reset as for the save button: any handler attached earlier is removed and
        // replaced by this one.
        itemNew.removeAllListeners();
        itemNew.addListener(Events.Select, new SelectionListener<ComponentEvent>() {
            @Override
            public void componentSelected(ComponentEvent ce) {
            }
        });
    }
}
