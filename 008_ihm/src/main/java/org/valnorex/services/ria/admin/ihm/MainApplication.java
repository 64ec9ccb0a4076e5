package org.valnorex.services.ria.admin.ihm;

import com.extjs.gxt.ui.client.GXT;
import com.google.gwt.core.client.EntryPoint;

import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * <p>Implémentation du point de départ de l'application.</p>
 */
public class MainApplication
        implements EntryPoint {

    /**
     * Méthode appelée au lancement de l'application
     */
    public void onModuleLoad() {

        Log.debug("Lancement de l'application");

        // on masque le panneau de chargement
        String loadingId = "loading";
        // The id must match the loading element in the host page, otherwise the panel is not found
        // and stays on screen.
        GXT.hideLoadingPanel(loadingId);

        // on instancie la façade applicative
        ApplicationFacade applicationFacade = new ApplicationFacade();
        // Startup runs only after the loading panel is hidden, so the panel is gone before any
        // module view is built.
        applicationFacade.startup();


    }

}
