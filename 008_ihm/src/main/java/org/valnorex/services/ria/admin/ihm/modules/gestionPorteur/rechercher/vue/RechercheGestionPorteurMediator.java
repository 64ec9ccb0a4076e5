/*
 * Mediator for the search view. It turns a completed search form into a CATEGORIE_CHANGED
 * notification for any listener.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue;

import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view.RessourcePorteurView;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue.components.PorteurCategorieForm;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

/**
 * Mediator de la vue {@link org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue.RechercheGestionPorteurView}.
 */
public class RechercheGestionPorteurMediator extends TabViewMediator<RechercheGestionPorteurView> {

    /**
     * This is a plain literal rather than an IdGenerator id, so listeners must match this exact
     * string.
     */
    public final static String CATEGORIE_CHANGED = "CATEGORIE_CHANGED";
    private static RessourcePorteurView gestionPorteurView;


    /**
     * {@inheritDoc}
     */
    @Override
    public void setView(RechercheGestionPorteurView view) {
        super.setView(view);

    }

    public void lancerRecherche(PorteurCategorieForm porteurCategorieForm) {
        // The form travels as the notification body, with a null type.
        sendNotification(CATEGORIE_CHANGED, porteurCategorieForm, null);

    }
}
