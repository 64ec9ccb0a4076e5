package org.valnorex.socle.fmk.ria.ihm.workbench.view.components;

import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabPanel;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;

import com.extjs.gxt.ui.client.Style.LayoutRegion;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ComponentHelper;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabPanel.TabPosition;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * Plan de travail : une fenêtre pleine page en BorderLayout, barre d'outils au nord, panneaux
 * d'onglets à l'ouest, au centre, au sud et à l'est.
 */
public class WorkbenchView {

    private final WorkbenchMediator mediator;

    private final Viewport viewport = new Viewport();

    /**
     * The north panel is the only one without a header, because it holds just the toolbar set as
     * its top component.
     */
    private final ContentPanel northPanel = panneau(false);
    private final ContentPanel westPanel = panneau(true);
    private final ContentPanel centerPanel = panneau(true);
    private final ContentPanel southPanel = panneau(true);
    private final ContentPanel eastPanel = panneau(true);

    private final TabPanel west = new TabPanel();
    private final TabPanel center = new TabPanel();
    private final TabPanel south = new TabPanel();
    private final TabPanel east = new TabPanel();

    /**
     * These two flags are read only by create(). After create(), their setters only change
     * visibility; they never add or remove the region.
     */
    private boolean panelEstVisible = true;

    private boolean panelSudVisible = true;

    public WorkbenchView(WorkbenchMediator mediator) {
        this.mediator = mediator;
        westPanel.add(west);
        centerPanel.add(center);
        southPanel.add(south);
        eastPanel.add(east);
        // All four tab panels scroll their tab strip, with animation, once the tabs no longer fit.
        for (TabPanel p : new TabPanel[] {west, center, south, east}) {
            p.setTabScroll(true);
            p.setAnimScroll(true);
        }
    }

    private static ContentPanel panneau(boolean entete) {
        ContentPanel p = new ContentPanel(new FitLayout());
        p.setHeaderVisible(entete);
        return p;
    }

    public WorkbenchMediator getMediator() {
        return mediator;
    }

    /** Place la barre d'outils de l'application au nord. */
    public void setApplicationToolBar(ToolBar toolBar) {
        northPanel.setTopComponent(toolBar);
    }

    public void setPanelEstVisible(boolean visible) {
        this.panelEstVisible = visible;
        eastPanel.setVisible(visible);
    }

    public void setPanelCenterHeaderVisible(boolean visible) {
        centerPanel.setHeaderVisible(visible);
    }

    public void setPanelWestHeaderVisible(boolean visible) {
        westPanel.setHeaderVisible(visible);
    }

    /** Sud absent du plan de travail si faux (à régler avant create()). */
    public void setPanelSouthVisible(boolean visible) {
        this.panelSudVisible = visible;
        southPanel.setVisible(visible);
    }

    /** Onglets du centre en bas si vrai, en haut sinon (avant create()). */
    public void setPanelCentreTabPosition(boolean enBas) {
        center.setTabPosition(enBas ? TabPosition.BOTTOM : TabPosition.TOP);
    }

    /** Onglets de l'ouest en bas si vrai, en haut sinon (avant create()). */
    public void setPanelWestTabPosition(boolean enBas) {
        west.setTabPosition(enBas ? TabPosition.BOTTOM : TabPosition.TOP);
    }

    /** Remplace la place du panneau ouest (taille, séparateur, marges) et remet la page en page. */
    public void setWestBorderLayout(BorderLayoutData data) {
        // Call this after create(). create() adds westPanel with its own layout data, which
        // replaces anything set here earlier.
        ComponentHelper.setLayoutData(westPanel, data);
        // Relayout only once the viewport is rendered. Before that, the first layout picks the new
        // data up anyway.
        if (viewport.isRendered()) {
            viewport.layout(true);
        }
    }

    /** Assemble le BorderLayout et l'attache à la page ; appelé une fois par le médiateur. */
    public void create() {
        viewport.setLayout(new BorderLayout());
        // The north region is 30 px high, with a 5 px gap below it. Margins are given in the order
        // top, right, bottom, left.
        BorderLayoutData nord = new BorderLayoutData(LayoutRegion.NORTH, 30);
        nord.setMargins(new Margins(0, 0, 5, 0));
        // The west region is 280 px wide, resizable by its splitter and collapsible. It has no top
        // margin because the north region already leaves 5 px below.
        BorderLayoutData ouest = new BorderLayoutData(LayoutRegion.WEST, 280);
        ouest.setSplit(true);
        ouest.setCollapsible(true);
        ouest.setMargins(new Margins(0, 5, 5, 5));
        BorderLayoutData centre = new BorderLayoutData(LayoutRegion.CENTER);
        // The center has no left margin because the west's 5 px right margin already separates
        // them. Its 5 px right margin is the only gap toward the east region, which has no
        // margins.
        centre.setMargins(new Margins(0, 5, 5, 0));
        BorderLayoutData sud = new BorderLayoutData(LayoutRegion.SOUTH, 150);
        sud.setSplit(true);
        sud.setCollapsible(true);
        sud.setMargins(new Margins(0, 5, 5, 5));
        viewport.add(northPanel, nord);
        viewport.add(westPanel, ouest);
        viewport.add(centerPanel, centre);
        // If the flag was false here, the south panel is never part of the layout. Calling
        // setPanelSouthVisible(true) later will not bring it back.
        if (panelSudVisible) {
            viewport.add(southPanel, sud);
        }
        if (panelEstVisible) {
            BorderLayoutData est = new BorderLayoutData(LayoutRegion.EAST, 200);
            est.setSplit(true);
            est.setCollapsible(true);
            viewport.add(eastPanel, est);
        }
        // Attaching the viewport to the page is what renders it. Every layout option above must be
        // set before this line.
        RootPanel.get().add(viewport);
        // les tailles données aux panneaux juste après create() sont ensuite ajustées à la page
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
            public void execute() {
                viewport.layout(true);
            }
        });
    }

    public Viewport getViewport() {
        return viewport;
    }

    public TabPanel getWest() {
        return west;
    }

    public TabPanel getCenter() {
        return center;
    }

    public TabPanel getSouth() {
        return south;
    }

    public TabPanel getEast() {
        return east;
    }

    public ContentPanel getWestPanel() {
        return westPanel;
    }

    public ContentPanel getCenterPanel() {
        return centerPanel;
    }

    public ContentPanel getSouthPanel() {
        return southPanel;
    }
}
