package org.valnorex.services.ria.admin.ihm;

import org.valnorex.services.ria.admin.ihm.modules.admin.AdminPerspectiveManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.DemandesPerspectiveManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.GestionAdminPerspectiveManager;
import org.valnorex.services.ria.admin.ihm.modules.groupe.GrpPerspectiveManager;
import org.valnorex.services.ria.admin.ihm.modules.login.LoginModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.AnnuairePerspectiveManager;
import org.valnorex.services.ria.admin.ihm.modules.workbench.WorkbenchModuleManager;
import org.valnorex.socle.fmk.ria.ihm.modules.error.TechnicalErrorModuleManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.BaseFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.IModule;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Façade applicative de gestion.
 * Cette classe est le cœur du MVC applicatif. Elle référence les différents sous-éléments M, V et C
 * des modules applicatifs puis les enregistre auprès des classes de base du MVC.
 *
 */
public class ApplicationFacade
        extends BaseFacade
{

    /**
     * Enregistre les modules composant l'application.
     *
     */
    public void registerModules() {
        Log.debug("Registering modules...");

        // Each manager receives this facade so it can reach the shared MVC infrastructure; the
        // list is handed over in one call, so adding a module means adding an entry here.
        this.getModuleRegistry().register( new IModule[] {
                new LoginModuleManager(this),
                new TechnicalErrorModuleManager(this),
                new WorkbenchModuleManager(this),
                // fonctionnalités admin
                new AdminPerspectiveManager(this),
                new DemandesPerspectiveManager(this),
                new GestionAdminPerspectiveManager(this),
                new GrpPerspectiveManager(this),
                new AnnuairePerspectiveManager(this),

        });

        Log.debug("Modules successfully registered!");
    }

    /**
     * Précise à la classe de base que le module de login doit être lancé à
     * l'initialisation du MVC.
     */
    public void sendStartupCommand() {
        // The login module's activity is the first one launched; no payload or type is sent with
        // the notification.
        this.sendNotification(LoginModuleManager.LAUNCH_ACTIVITY, null, null);
    }

}
