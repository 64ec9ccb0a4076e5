/*
 * Mediator for the search tab, tied to RechercherView through its tab-view base class; it adds
 * only a notification name.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.view;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.view.components.RechercherView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

/**
 * Mediator du formulaire de recherche.
 *
 */
public class RechercherMediator extends TabViewMediator<RechercherView> {

    /**
     * Prefixing with the class name keeps this notification name distinct from names built the
     * same way in other classes.
     */
    public static final String FORM_SEARCH_CHANGED =
        RechercherMediator.class.getName() + "_FORM_SEARCH_CHANGED";

    public RechercherMediator() {
        super();
    }
}
