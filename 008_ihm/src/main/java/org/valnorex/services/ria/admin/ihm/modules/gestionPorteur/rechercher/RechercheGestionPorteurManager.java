/*
 * Sets up the porteur search module. init binds the INIT_ACTIVITY and LAUNCH_ACTIVITY ids to their
 * commands, then fires INIT_ACTIVITY so that the search mediator is registered in the facade
 * before any launch asks for it.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher;

import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.controller.InitRechercheGestionPorteurCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.controller.LaunchRechercheGestionPorteurCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class RechercheGestionPorteurManager extends AbstractModule {


    public static final String INIT_ACTIVITY = IdGenerator.getId(RechercheGestionPorteurManager.class, "INIT_ACTIVITY");

    public static final String LAUNCH_ACTIVITY = IdGenerator.getId(RechercheGestionPorteurManager.class, "LAUNCH_ACTIVITY");

    public RechercheGestionPorteurManager(IFacade facade) {
        super(facade);
    }

    /**
     * Initialise le {@link org.valnorex.socle.fmk.ria.ihm.mvc.module.IModule}.
     */
    public void init() {
        registerCommand(INIT_ACTIVITY, new InitRechercheGestionPorteurCommand());
        registerCommand(LAUNCH_ACTIVITY, new LaunchRechercheGestionPorteurCommand());
        // This is sent only after both registrations, so the INIT command is already bound when
        // the notification is dispatched. The mediator that this command registers is the one the
        // LAUNCH command later retrieves by class name.
        sendNotification(INIT_ACTIVITY);
    }

}
