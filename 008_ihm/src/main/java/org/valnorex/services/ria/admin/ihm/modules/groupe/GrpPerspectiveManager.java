/*
 * Defines the group perspective: it registers three sub-modules (admin group management, the group
 * view and the group toolbar) with the facade's module registry, supplies the command that reacts
 * to perspective switches, and gives the icon style and translated label for the perspective.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.groupe.controller.GrpShowPerspectiveCommand;
import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.GestionGrpAdminManager;
import org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.ToolBarGrpModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.VueGrpEntManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.IModule;
import org.valnorex.socle.fmk.ria.ihm.perspective.AbstractPerspectiveManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;

public class GrpPerspectiveManager extends AbstractPerspectiveManager {

    public GrpPerspectiveManager(IFacade facade) {
        super(facade);
    }

    @Override
    public void registerSubModules() {
        // All three modules go into the registry in a single call, in the order written in this
        // array.
        getFacade().getModuleRegistry().register(new IModule[]{
                new GestionGrpAdminManager(getFacade()),
                new VueGrpEntManager(getFacade()),
                new ToolBarGrpModuleManager(getFacade())
        }
        );

    }

    @Override
    public AbstractShowPerspectiveCommand createShowPerspectiveCommand() {
        return new GrpShowPerspectiveCommand();
    }

    @Override
    public String getPerspectiveIcon() {
        return "app-icon-eleve-groupe";
    }

    @Override
    public String getPerspectiveLabel() {
        // The label is fetched from the constants provider on each call rather than stored.
        return ConstantesProvider.getConstantes().groupesViewTitre();
    }

}
