/*
 * Sets up the module that shows school groups. init maps two notification ids to their commands
 * and then sends the init one at once, so the group proxy and mediator get registered before any
 * launch can run.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt;

import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.controller.InitRechercheGrpScolariteCommand;
import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.controller.LaunchRechercheGrpScolariteCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class VueGrpEntManager extends AbstractModule
{

    /**
     * Both ids come from IdGenerator, keyed on this class and a fixed suffix, which keeps them
     * distinct from other modules' notifications.
     */
    public final static String INIT_ACTIVITY = IdGenerator.getId(
            VueGrpEntManager.class,
            "INIT_ACTIVITY");

    /**
     * Notification pour lancer la recherche de groupes de scolarité
     * d'un administrateur.
     */
    public final static String LAUNCH_ACTIVITY = IdGenerator.getId(
            VueGrpEntManager.class,
            "LAUNCH_ACTIVITY");

    public VueGrpEntManager(IFacade facade)
    {
        super(facade);
    }

    public void init()
    {
        // on enregistrer les commandes associees aux notifications
        registerCommand(INIT_ACTIVITY, new InitRechercheGrpScolariteCommand());
        registerCommand(LAUNCH_ACTIVITY,
                        new LaunchRechercheGrpScolariteCommand());

        // This is sent only after both commands are registered, because a notification with no
        // command mapped yet would run nothing.
        sendNotification(INIT_ACTIVITY);
    }
}
