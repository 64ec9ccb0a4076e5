/*
 * Toolbar module for carrier management: on init it binds an initialisation command and a launch
 * command to this module's two activity ids on the shared facade, then fires the init activity at
 * once. The launch activity is only bound here and must be sent by other code.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.toolbar;

import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.toolbar.controller.InitToolBarGestionPorteurCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.toolbar.controller.LaunchToolBarGestionPorteurCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class ToolBarGestionPorteurModuleManager extends AbstractModule {




    public ToolBarGestionPorteurModuleManager(IFacade facade) {
        super(facade);
    }

        /**
     * Identifiant de l'activité d'initialisation du module.
     */
    public static final String INIT_ACTIVITY = IdGenerator.getId(ToolBarGestionPorteurModuleManager.class, "INIT_ACTIVITY");

    /**
     * Identifiant de l'activité de lancement du module.
     */
    public static final String LAUNCH_ACTIVITY = IdGenerator.getId(ToolBarGestionPorteurModuleManager.class, "LAUNCH_ACTIVITY");

    @Override
    public void init() {
        getFacade().registerCommand(INIT_ACTIVITY, new InitToolBarGestionPorteurCommand());
        getFacade().registerCommand(LAUNCH_ACTIVITY, new LaunchToolBarGestionPorteurCommand());
        // Sent after both registrations, so the init command is already bound when this
        // notification goes out.
        getFacade().sendNotification(INIT_ACTIVITY, null, null);
    }


}
