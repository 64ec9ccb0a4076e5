package org.valnorex.socle.fmk.ria.ihm.workbench.view.components;

import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;

/**
 * Barre d'outils sans bouton propre : seulement les sélecteurs de perspective.
 */
public class DefaultApplicationToolBar extends ApplicationToolBar {

    /**
     * Only passes the mediator up; this class puts nothing on the bar itself.
     */
    public DefaultApplicationToolBar(ActivitySwitcherToolbarMediator mediator) {
        super(mediator);
    }
}
