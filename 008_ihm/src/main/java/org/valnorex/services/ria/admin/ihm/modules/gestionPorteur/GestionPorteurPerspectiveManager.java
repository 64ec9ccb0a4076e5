/*
 * Perspective manager for the porteur management area. registerSubModules registers the search,
 * window and toolbar modules with the facade's module registry in one call.
 * createShowPerspectiveCommand supplies the command that launches those modules when the
 * perspective is shown. The label comes from the localized constants, and the icon is the fixed
 * style name app-icon-service.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.controller.GestionPorteurShowPerspectiveCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.VueGestionPorteurManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.RechercheGestionPorteurManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.toolbar.ToolBarGestionPorteurModuleManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.IModule;
import org.valnorex.socle.fmk.ria.ihm.perspective.AbstractPerspectiveManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;

public class GestionPorteurPerspectiveManager extends AbstractPerspectiveManager {

	public GestionPorteurPerspectiveManager(IFacade facade) {
		super(facade);
	}

	@Override
	public void registerSubModules() {
		// All three modules are built with this manager's facade and registered together as one
		// array.
		getFacade().getModuleRegistry().register(
				new IModule[] { new RechercheGestionPorteurManager(getFacade()),
						new VueGestionPorteurManager(getFacade()),
						new ToolBarGestionPorteurModuleManager(getFacade()) });
	}

	@Override
	public AbstractShowPerspectiveCommand createShowPerspectiveCommand() {
		return new GestionPorteurShowPerspectiveCommand();
	}

	@Override
	public String getPerspectiveIcon() {
		return "app-icon-service";
	}

	@Override
	public String getPerspectiveLabel() {
		return ConstantesProvider.getConstantes().gestionPorteur();
	}

}
