package org.valnorex.socle.fmk.ria.ihm.workbench.view;

import org.puremvc.java.multicore.patterns.mediator.Mediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabPanel;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.components.WorkbenchView;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabItem;

/**
 * Médiateur du plan de travail (enregistré sous son nom complet) : place les onglets des
 * modules dans les panneaux ouest, centre et sud.
 */
public class WorkbenchMediator extends Mediator {

    private Object mediatorDemandeSelect;

    /**
     * Not reset by closeAllTabs, unlike mediatorDemandeSelect.
     */
    private String tabpItemOuvert;

    public WorkbenchMediator() {
        super(WorkbenchMediator.class.getName(), null);
    }

    public WorkbenchView getView() {
        return (WorkbenchView) getViewComponent();
    }

    public void setView(WorkbenchView view) {
        setViewComponent(view);
    }

    /** Construit le plan de travail (la vue s'attache à la page). */
    public void create() {
        // getView is null until setView, so this method and every panel method here throw
        // NullPointerException before it.
        getView().create();
    }

    /** Ferme tous les onglets des trois panneaux ; le médiateur de l'onglet sud choisi est oublié avec eux. */
    public void closeAllTabs() {
        getView().getWest().removeAll();
        getView().getCenter().removeAll();
        getView().getSouth().removeAll();
        mediatorDemandeSelect = null;
    }

    public void setCenterPanel(TabItem item) {
        // Existing tabs stay. The item is added if missing, then selected.
        ajouter(getView().getCenter(), item, false);
    }

    public void setCenterPanelExclusif(TabItem item) {
        ajouter(getView().getCenter(), item, true);
    }

    public void setCenterPanelSelection(TabItem item) {
        selectionner(getView().getCenter(), item);
    }

    public void setCenterPanelHeader(String titre) {
        getView().getCenterPanel().setHeading(titre);
    }

    public void setSouthPanel(TabItem item) {
        ajouter(getView().getSouth(), item, false);
    }

    public void setSouthPanelExclusif(TabItem item) {
        ajouter(getView().getSouth(), item, true);
    }

    public void setSouthPanelSelection(TabItem item) {
        selectionner(getView().getSouth(), item);
    }

    public void setSouthPanelHeader(String titre) {
        getView().getSouthPanel().setHeading(titre);
    }

    public void setWestPanel(TabItem item) {
        ajouter(getView().getWest(), item, false);
    }

    public void setWestPanelHeader(String titre) {
        getView().getWestPanel().setHeading(titre);
    }

    public void setLoadingMaskSouth(boolean masque) {
        masquer(getView().getSouthPanel(), masque);
    }

    public void setLoadingMaskWest(boolean masque) {
        masquer(getView().getWestPanel(), masque);
    }

    public Object getMediatorDemandeSelect() {
        return mediatorDemandeSelect;
    }

    public void setMediatorDemandeSelect(Object mediator) {
        this.mediatorDemandeSelect = mediator;
    }

    public String getTabpItemOuvert() {
        return tabpItemOuvert;
    }

    public void setTabpItemOuvert(String item) {
        this.tabpItemOuvert = item;
    }

    /** Ajoute l'onglet s'il n'y est pas (après avoir tout retiré si exclusif) et le sélectionne. */
    private static void ajouter(TabPanel panel, TabItem item, boolean exclusif) {
        if (exclusif) {
            // Copied to an array first, so removing tabs does not disturb the iteration over the
            // live item list.
            for (TabItem autre : panel.getItems().toArray(new TabItem[0])) {
                // The item itself is kept, so a tab that is already present stays in place and is
                // selected rather than removed and re-added.
                if (autre != item) {
                    panel.remove(autre);
                }
            }
        }
        selectionner(panel, item);
    }

    private static void selectionner(TabPanel panel, TabItem item) {
        // Content is built before the tab is added, so it enters the panel already filled.
        if (item instanceof ManagedBaseTabView) {
            ((ManagedBaseTabView<?>) item).creerContenu();
        }
        // A tab already in the panel is only selected, never added twice.
        if (panel.indexOf(item) < 0) {
            panel.add(item);
        }
        panel.setSelection(item);
        // ce que la vue a reçu depuis son dernier affichage (champs ajoutés au retour du serveur) est disposé
        item.layout();
    }

    private static void masquer(ContentPanel panel, boolean masque) {
        if (masque) {
            panel.mask("Chargement...");
        } else {
            panel.unmask();
        }
    }
}
