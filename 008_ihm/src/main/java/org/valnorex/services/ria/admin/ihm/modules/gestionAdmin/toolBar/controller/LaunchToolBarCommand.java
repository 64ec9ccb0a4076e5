/*
 * Reconfigures three buttons of the shared application toolbar for admin management. The toolbar
 * is reached through the mediator registered as "ApplicationToolbarMediator", and each button is
 * found by item id. Each button's old select listeners are replaced: save and new send
 * notifications handled by the visualiser module, and delete calls supprimerAdmin on the admin
 * list view held in the workbench centre panel.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar.controller;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.view.components.ListerAdminView;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabPanel;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande d'affichage/mise à jour de la barre d'outils
 */
public class LaunchToolBarCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {
    // The mediator must be registered under this name and be an ActivitySwitcherToolbarMediator,
    // or the getView call below fails.
    ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator =
            (ActivitySwitcherToolbarMediator)
                    getFacade().retrieveMediator("ApplicationToolbarMediator");
    ToolBar applicationToolBar = (ToolBar)
            activitySwitcherToolbarMediator.getView();

    Button itemSave = (Button) applicationToolBar
            .getItemByItemId("SAVE_DEMANDE_BOUTON");
    // Clearing first removes every listener the button had, including any added by other code.
    // Repeated runs then do not stack listeners, so one click sends one notification.
    itemSave.removeAllListeners();
    itemSave.addListener(Events.Select,
            new SelectionListener<ComponentEvent>() {
              @Override
              public void componentSelected(ComponentEvent ce) {
                getFacade().sendNotification(
                        VisualiserModuleManager.SAVE_ACTIVITY,
                        null, null);
              }
            });

    Button itemNew = (Button) applicationToolBar
            .getItemByItemId("NEW_DEMANDE_BOUTON");
    // The label is reset on every run and overrides whatever text the button carried before.
    itemNew.setText(ConstantesProvider.getConstantes().nouvelAdmin());
    itemNew.removeAllListeners();
    itemNew.addListener(Events.Select,
            new SelectionListener<ComponentEvent>() {
              @Override
              public void componentSelected(ComponentEvent ce) {
                getFacade().sendNotification(
                        VisualiserModuleManager.LAUNCH_ACTIVITY_NEW,
                        null, null);
              }
            });

    Button itemDelete = (Button) applicationToolBar
            .getItemByItemId("DELETE_USER_BOUTON");
    itemDelete.setText(ConstantesProvider.getConstantes().supprimer());
    itemDelete.setIconStyle("app-icon-delete");
    // The button is made visible but left disabled, so clicks do nothing until other code enables
    // it.
    itemDelete.show();
    itemDelete.disable();
    itemDelete.removeAllListeners();
    itemDelete.addListener(Events.Select,
            new SelectionListener<ComponentEvent>() {
              @Override
              public void componentSelected(ComponentEvent ce) {
                // The workbench mediator is looked up at click time rather than when the listener
                // is built, so the panel present at that moment is used.
                WorkbenchMediator workbenchMediator = (WorkbenchMediator)
                        (getFacade()
                                .retrieveMediator(WorkbenchMediator.class
                                        .getName()));
                // The centre panel must hold a ListerAdminView under ListerAdminView.ITEM_ID. If
                // it does not, the cast or the supprimerAdmin call below fails.
                TabPanel tabPanelWest =
                        workbenchMediator.getView()
                                .getCenter();
                // supprimer l'admin
                ((ListerAdminView) tabPanelWest
                        .getItemByItemId(ListerAdminView.ITEM_ID))
                        .supprimerAdmin();
              }
            });
  }
}
