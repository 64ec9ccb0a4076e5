/*
 * Builds the workbench screen when a login succeeds or a launch is requested. It takes the
 * workbench mediator, the toolbar mediator and the login proxy from the facade and gives each
 * mediator a new view. It then trims activity selectors from the toolbar by the user's role
 * string, creates the workbench, switches the toolbar to its administration layout and selects the
 * admin perspective. The mediators and proxy must already be registered under these names; PureMVC
 * returns null for an unknown name and the calls on it fail.
 */
package org.valnorex.services.ria.admin.ihm.modules.workbench.controller;

import com.allen_sauer.gwt.log.client.Log;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.login.model.LoginProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.components.WorkbenchView;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchWorkbenchCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {

    WorkbenchMediator workBenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(
            WorkbenchMediator.class.getName());
    ActivitySwitcherToolbarMediator toolBarMediator = (ActivitySwitcherToolbarMediator) getFacade().retrieveMediator(
            "ApplicationToolbarMediator");
    ToolBar toolBar = new ToolBar(toolBarMediator);

    WorkbenchView workbenchView = new WorkbenchView(workBenchMediator);
    workBenchMediator.setView(workbenchView);
    toolBarMediator.setView(toolBar);

    LoginProxy loginProxy = (LoginProxy) getFacade().retrieveProxy(
            LoginProxy.class.getName());


    Log.debug(" role : " + loginProxy.getConnectedUserRoles());
    // Roles null, "7" or "8" take the else branch and lose both the admin-management and group
    // selectors. Any other value keeps admin management, and keeps the group selector only for "1"
    // or "3". Example: "2" loses the group selector and "3" keeps it.
    if ((loginProxy.getConnectedUserRoles() != null) && !loginProxy.getConnectedUserRoles().equalsIgnoreCase(
            "7") && !loginProxy.getConnectedUserRoles().equalsIgnoreCase("8"))
    {
      if (loginProxy.getConnectedUserRoles() == null || !loginProxy.getConnectedUserRoles().equalsIgnoreCase("1")
              && !loginProxy.getConnectedUserRoles().equalsIgnoreCase("3"))
      {
        toolBar.removeActivitySelector("org.valnorex.services.ria.admin.ihm.modules.groupe.GrpPerspectiveManager_SWITCH");
      }
    }
    else
    {
      toolBar.removeActivitySelector("org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.GestionAdminPerspectiveManager_SWITCH");
      toolBar.removeActivitySelector("org.valnorex.services.ria.admin.ihm.modules.groupe.GrpPerspectiveManager_SWITCH");
    }

    // Only role "1" keeps the directory selector; null or any other value, including "3", removes
    // it.
    if (loginProxy.getConnectedUserRoles() == null
        || !loginProxy.getConnectedUserRoles().equalsIgnoreCase("1"))
    {
      toolBar.removeActivitySelector("org.valnorex.services.ria.admin.ihm.modules.pilotage.AnnuairePerspectiveManager_SWITCH");
    }
    workbenchView.setApplicationToolBar(toolBar);
    workbenchView.setPanelEstVisible(false);
    workbenchView.setPanelCenterHeaderVisible(false);
    workBenchMediator.create();
    toolBar.setVueAdministration();
    // The item is looked up with the localized administration label as its id and must be a
    // ToggleButton or the cast fails; toggling presses it to match the layout set just above.
    ToggleButton buttonByText = (ToggleButton) toolBar.getItemByItemId(ConstantesProvider.getConstantes().administration());
    buttonByText.toggle();

    toolBarMediator.newActivitySelected("org.valnorex.services.ria.admin.ihm.modules.admin.AdminPerspectiveManager_SWITCH");
  }
}
