/*
 * Builds the administration perspective on the framework's AbstractPerspectiveManager. It
 * registers its sub-modules with the facade's module registry, supplies the command that displays
 * the perspective, and gives the icon style and localised label used to present it.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.EtablissementModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.admin.controller.Demo2SwitchPerspectiveCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.Vue2ModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.admin.journal.JournalModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.ToolBarModuleManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.IModule;
import org.valnorex.socle.fmk.ria.ihm.perspective.AbstractPerspectiveManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;

/**
 * ----------------------------------------------------------------------
 * <code>AdminPerspectiveManager</code> permet de créer la perpective administration
 * -
 * --------------------------------------------------------------------
 */

public class AdminPerspectiveManager  extends AbstractPerspectiveManager
{
    public AdminPerspectiveManager (IFacade aRootFacade) {
        super (aRootFacade);
    }


    /**
     * Registers four sub-modules in one array. Each receives the same facade, so they share its
     * command, proxy and mediator registrations.
     */
    @Override
    public void registerSubModules ()
    {
        // Modules associés
        getFacade().getModuleRegistry().register(new IModule[]{
                new EtablissementModuleManager(getFacade()),
                new Vue2ModuleManager(getFacade()),
                new JournalModuleManager(getFacade()),
                new ToolBarModuleManager(getFacade())
        });
    }

    @Override
    public AbstractShowPerspectiveCommand createShowPerspectiveCommand ()
    {
        // A new command object is created on each call rather than cached.
        return new Demo2SwitchPerspectiveCommand();
    }

    @Override
    public String getPerspectiveIcon ()
    {
        return "app-icon-admin";
    }

    @Override
    public String getPerspectiveLabel ()
    {
        // The label comes from the ConstantesProvider constants rather than a literal, so it
        // follows the application's localised texts.
        return ConstantesProvider.getConstantes().administration();
    }
}
