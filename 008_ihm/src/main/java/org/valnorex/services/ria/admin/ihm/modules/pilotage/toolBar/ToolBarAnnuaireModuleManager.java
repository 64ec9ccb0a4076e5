/*
 * Wires the pilotage toolbar module into the facade by the same steps as the journal module.
 * init() binds INIT_ACTIVITY and LAUNCH_ACTIVITY to the toolbar init and launch commands, then
 * sends INIT_ACTIVITY at once. Only the init command runs here; the launch command waits for
 * another sender.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.controller.InitToolBarPilotageCommand;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.controller.LaunchToolBarPilotageCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class ToolBarAnnuaireModuleManager extends AbstractModule {

    public ToolBarAnnuaireModuleManager(IFacade facade) {
        super(facade);
    }

    /**
     * Notes de lancement
     */
    public static final String INIT_ACTIVITY = IdGenerator.getId(ToolBarAnnuaireModuleManager.class,"INIT_ACTIVITY"); //$NON-NLS-1$

    public static final String LAUNCH_ACTIVITY = IdGenerator.getId(ToolBarAnnuaireModuleManager.class,"LAUNCH_ACTIVITY"); //$NON-NLS-1$

    public void init() {

        // Registration must come before the send below, since otherwise no command would be bound
        // when INIT_ACTIVITY goes out.
        getFacade().registerCommand(INIT_ACTIVITY,
            new InitToolBarPilotageCommand());
        getFacade().registerCommand(LAUNCH_ACTIVITY,
            new LaunchToolBarPilotageCommand());

        getFacade().sendNotification(INIT_ACTIVITY, null, null);

    }

}
