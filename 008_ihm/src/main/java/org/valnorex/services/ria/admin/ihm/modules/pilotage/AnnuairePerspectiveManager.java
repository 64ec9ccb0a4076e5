/*
 * Defines the deployment-steering perspective. It registers four sub-modules (tree, centre view,
 * journal and toolbar) with the facade's module registry, supplies the command that shows the
 * perspective, and gives the icon style name and the localized title used to present it. That
 * command later sends each of those modules' launch notifications.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.ArbreAnnuaireEntManager;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.controller.AnnuaireShowPerspectiveCommand;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.VueAnnuaireEntManager;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.JournalModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.ToolBarAnnuaireModuleManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.IModule;
import org.valnorex.socle.fmk.ria.ihm.perspective.AbstractPerspectiveManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;

/**
 * Perspective de pilotage du deploiement.
 */
public class AnnuairePerspectiveManager extends AbstractPerspectiveManager {

  public AnnuairePerspectiveManager(IFacade facade) {
    super(facade);
  }

  /**
   * All four modules are built on this perspective's facade, so their commands and notifications
   * go through the same facade that the show command uses.
   */
  public void registerSubModules() {
    getFacade().getModuleRegistry().register(new IModule[]{
            new ArbreAnnuaireEntManager(getFacade()),
            new VueAnnuaireEntManager(getFacade()),
            new JournalModuleManager(getFacade()),
            new ToolBarAnnuaireModuleManager(getFacade())
    }
    );
  }

  /**
   * A new command is returned on each call. It switches this perspective on or off when a
   * perspective-change notification arrives.
   */
  public AbstractShowPerspectiveCommand createShowPerspectiveCommand() {
    return new AnnuaireShowPerspectiveCommand();
  }

  public String getPerspectiveIcon() {
    return "app-icon-eleve-groupe";
  }

  /**
   * The label comes from the same constant as the tree tab's title, so the perspective and its
   * tree share one title.
   */
  public String getPerspectiveLabel() {
    return ConstantesProvider.getConstantes().deploiementTitrePilotage();
  }

}
