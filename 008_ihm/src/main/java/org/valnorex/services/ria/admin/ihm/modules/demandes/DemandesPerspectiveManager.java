/*
 * Defines the demandes perspective. It registers four sub-modules in the facade's module registry:
 * lister, rechercher, visualiser and the demandes toolbar. It also supplies the command that shows
 * the perspective, an icon name, and a label taken from ConstantesProvider.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.demandes.controller.DemandeShowPerspectiveCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.RechercherModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar.ToolBarDemandesModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.IModule;
import org.valnorex.socle.fmk.ria.ihm.perspective.AbstractPerspectiveManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;

public class DemandesPerspectiveManager
    extends AbstractPerspectiveManager {

  public DemandesPerspectiveManager(IFacade facade) {
    super(facade);
  }

  @Override
  public void registerSubModules() {
    // All four modules are built on the same facade and registered in a single array call.
    getFacade().
        getModuleRegistry().
        register(new IModule[]{
            new ListerModuleManager(getFacade()),
            new RechercherModuleManager(getFacade()),
            new VisualiserModuleManager(getFacade()),
            new ToolBarDemandesModuleManager(getFacade())
        });
  }

  @Override
  public AbstractShowPerspectiveCommand createShowPerspectiveCommand() {
    // A new command object is created on every call.
    return new DemandeShowPerspectiveCommand();
  }

  @Override
  public String getPerspectiveIcon() {
    return "app-icon-demandes";
  }

  @Override
  public String getPerspectiveLabel() {
    // The label is read from ConstantesProvider each time it is requested, not stored in a field.
    return ConstantesProvider.getConstantes().demandes();
  }
}
