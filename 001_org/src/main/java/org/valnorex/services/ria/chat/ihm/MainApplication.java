package org.valnorex.services.ria.chat.ihm;

import com.extjs.gxt.ui.client.GXT;
import com.google.gwt.core.client.EntryPoint;

import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Point d'entrée principal de l'application utilisateur.
 * <p/>
 * Chaque application côté utilisateur doit implémenter cette classe. L'objectif
 * de cette classe est de se charger d'initialiser les composants du framework.
 * L'ensemble des autres classes de l'application doivent encapsulées dans une
 * classe
 * <code>Perspective</code>.
 */
public class MainApplication implements EntryPoint {

	/**
	 * Fonction principale, point d'entrée de l'application
	 * 
	 * @see com.google.gwt.core.client.EntryPoint#onModuleLoad()
	 */
	public void onModuleLoad() {

		Log.debug("Lancement de l'application");

		String loadingId = "loading";
		// Hides the loading panel whose element id is "loading" before the application starts.
		GXT.hideLoadingPanel(loadingId);

		ApplicationFacade applicationFacade = new ApplicationFacade();

		// Startup registers the modules and then sends the startup command.
		applicationFacade.startup();

	}
}
