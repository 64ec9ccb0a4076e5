package org.valnorex.socle.fmk.ria.ihm.workbench.view.components;

import java.util.HashMap;
import java.util.Map;

import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy.ActivitySelector;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

/**
 * Barre d'outils de l'application. Elle n'ajoute rien avant les éléments de la sous-classe ;
 * les sélecteurs de perspective (boutons bascule dont l'itemId est le libellé) viennent à la suite.
 */
public class ApplicationToolBar extends ToolBar {

    private static final String GROUPE = "perspectives";

    private final ActivitySwitcherToolbarMediator mediator;

    private final Map<String, ToggleButton> selecteurs = new HashMap<String, ToggleButton>();

    public ApplicationToolBar(ActivitySwitcherToolbarMediator mediator) {
        this.mediator = mediator;
    }

    public ActivitySwitcherToolbarMediator getMediator() {
        return mediator;
    }

    /** Ajoute le bouton d'une perspective. */
    public void addActivitySelector(final ActivitySelector selecteur) {
        // Keyed by switch id, so stored selectors replayed by setView and a later add command
        // never make duplicate buttons.
        if (selecteurs.containsKey(selecteur.getId())) {
            return;
        }
        ToggleButton bouton = new ToggleButton(selecteur.getLabel());
        // The itemId is the label, the same string chargerVue receives, so subclasses can find a
        // perspective button by it.
        bouton.setItemId(selecteur.getLabel());
        bouton.setIconStyle(selecteur.getIcon());
        // One shared toggle group, and a pressed button cannot be released by clicking it, so at
        // most one perspective shows pressed.
        bouton.setToggleGroup(GROUPE);
        bouton.setAllowDepress(false);
        bouton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // The click goes through the mediator, which calls chargerVue for a real change
                // and sends the change notification.
                mediator.newActivitySelected(selecteur.getId());
            }
        });
        selecteurs.put(selecteur.getId(), bouton);
        add(bouton);
    }

    /**
     * Affiche les boutons propres à la perspective de titre donné ; appelée à chaque bascule de
     * perspective, elle ne fait rien ici et les sous-classes la redéfinissent.
     */
    public void chargerVue(String vue) {
    }

    /** Retire le bouton de la perspective d'identifiant donné (nom complet + "_SWITCH"). */
    public void removeActivitySelector(String perspectiveId) {
        // An unknown id is ignored.
        ToggleButton bouton = selecteurs.remove(perspectiveId);
        if (bouton != null) {
            remove(bouton);
        }
    }
}
