/*
 * Registers the group toolbar module's init and launch commands on the facade, then sends the init
 * notification so the init command runs during module setup. Nothing here sends LAUNCH_ACTIVITY.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar;

import org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.controller.InitToolBarGrpCommand;
import org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.controller.LaunchToolBarGrpCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class ToolBarGrpModuleManager extends AbstractModule {

    /*
    * -------------------------------------------------------------------------
    * CONSTRUCTOR
    * -------------------------------------------------------------------------
    */
    public ToolBarGrpModuleManager(IFacade facade) {
        super(facade);
    }

    /**
     * Notification names built by IdGenerator from this class and a key; the same strings register
     * the commands and send the notifications.
     */
    public static final String INIT_ACTIVITY = IdGenerator.getId(ToolBarGrpModuleManager.class, "INIT_ACTIVITY");
    public static final String LAUNCH_ACTIVITY = IdGenerator.getId(ToolBarGrpModuleManager.class, "LAUNCH_ACTIVITY");

    @Override
    public void init() {
        getFacade().registerCommand(INIT_ACTIVITY, new InitToolBarGrpCommand());
        getFacade().registerCommand(LAUNCH_ACTIVITY, new LaunchToolBarGrpCommand());
        // Sent after both registrations so INIT_ACTIVITY is already mapped to its command when the
        // notification goes out.
        getFacade().sendNotification(INIT_ACTIVITY, null, null);
    }

}
