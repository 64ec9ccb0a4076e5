package org.valnorex.socle.fmk.ria.ihm.workbench.view;

import org.puremvc.java.multicore.patterns.mediator.Mediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.BaseWorkbenchModuleManager;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy.ActivitySelector;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.components.ApplicationToolBar;

/**
 * Médiateur de la barre d'outils de l'application (enregistré sous "ApplicationToolbarMediator").
 */
public class ActivitySwitcherToolbarMediator extends Mediator {

    /**
     * A fixed name, not the class name; the commands retrieve this mediator through this constant.
     */
    public static final String NAME = "ApplicationToolbarMediator";

    public ActivitySwitcherToolbarMediator() {
        super(NAME, null);
    }

    public ApplicationToolBar getView() {
        return (ApplicationToolBar) getViewComponent();
    }

    /**
     * Rattache la barre d'outils et y ajoute, à la suite de ses boutons, un sélecteur par
     * perspective connue.
     */
    public void setView(ApplicationToolBar toolBar) {
        setViewComponent(toolBar);
        ActivitySelectorProxy proxy =
                (ActivitySelectorProxy) getFacade().retrieveProxy(ActivitySelectorProxy.class.getName());
        // Without the selector proxy, the toolbar is attached with no selectors.
        if (proxy != null) {
            for (ActivitySelector selecteur : proxy.getSelecteurs()) {
                toolBar.addActivitySelector(selecteur);
            }
        }
    }

    /**
     * Demande la bascule vers la perspective d'identifiant donné, après avoir montré dans la barre
     * d'outils les boutons de cette perspective (par son titre) si elle n'est pas déjà la courante.
     */
    public void newActivitySelected(String perspectiveId) {
        ActivitySelectorProxy proxy =
                (ActivitySelectorProxy) getFacade().retrieveProxy(ActivitySelectorProxy.class.getName());
        // chargerVue runs only for a real change. The notification is sent in every case, a null
        // id included, and the command ignores null or repeated ids.
        if (getView() != null && proxy != null && perspectiveId != null
                && !perspectiveId.equals(proxy.getCurrentSelectorId())) {
            for (ActivitySelector selecteur : proxy.getSelecteurs()) {
                // Matches on id but passes the label, which is also the itemId of the button.
                if (selecteur.getId().equals(perspectiveId)) {
                    getView().chargerVue(selecteur.getLabel());
                }
            }
        }
        sendNotification(BaseWorkbenchModuleManager.CHANGE_ACTIVITY_SELECTOR, perspectiveId, null);
    }
}
