/*
 * Wires the journal module into the facade: init() binds two notification names to the commands
 * that set up and show the journal, then sends the setup notification at once.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.journal;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.controller.InitVue3Command;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.controller.LaunchVue3Command;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class JournalModuleManager extends AbstractModule {

    public JournalModuleManager(IFacade facade) {
        super(facade);
    }

    /**
     * Notes de lancement
     */
    public static final String INIT_ACTIVITY = IdGenerator.getId(JournalModuleManager.class, "INIT_ACTIVITY"); //$NON-NLS-1$

    public static final String LAUNCH_ACTIVITY = IdGenerator.getId(JournalModuleManager.class, "LAUNCH_ACTIVITY"); //$NON-NLS-1$

    public void init() {

        // Both commands are bound before the send below, or no command would handle INIT_ACTIVITY.
        // LAUNCH_ACTIVITY is only bound here, so the journal appears only when something else
        // sends it.
        getFacade().registerCommand(INIT_ACTIVITY,
            new InitVue3Command());
        getFacade().registerCommand(LAUNCH_ACTIVITY,
            new LaunchVue3Command());

        getFacade().sendNotification(INIT_ACTIVITY, null, null);

    }

}
