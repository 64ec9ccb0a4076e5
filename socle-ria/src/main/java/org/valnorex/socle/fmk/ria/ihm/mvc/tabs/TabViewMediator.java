package org.valnorex.socle.fmk.ria.ihm.mvc.tabs;

import org.puremvc.java.multicore.patterns.mediator.Mediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.BaseFacade;

/**
 * Médiateur d'un onglet ; nommé d'après sa classe par défaut.
 *
 * @param <V> la vue gérée
 */
public class TabViewMediator<V> extends Mediator {

    public TabViewMediator() {
        this(null);
    }

    public TabViewMediator(String name) {
        super(name, null);
        // Without a name, the mediator is registered under its full class name, as BaseProxy does.
        if (name == null) {
            this.mediatorName = getClass().getName();
        }
        initializeNotifier(BaseFacade.NAME);
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) getViewComponent();
    }

    /** Rattache la vue ; une vue d'onglet reçoit ce médiateur puis construit son contenu, que les commandes
     *  remplissent (bind, listes) avant de l'afficher. */
    public void setView(V view) {
        // The view component is set before creerContenu, so getContent can already reach this
        // mediator and its view.
        setViewComponent(view);
        if (view instanceof ManagedBaseTabView) {
            ((ManagedBaseTabView<?>) view).setMediator(this);
            ((ManagedBaseTabView<?>) view).creerContenu();
        }
    }
}
