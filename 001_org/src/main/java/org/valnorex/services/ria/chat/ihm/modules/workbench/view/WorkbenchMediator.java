/*
 * Hides the south and east panels and the center and west headers before building the view, then
 * applies west-region layout data and center tab settings to the built view, on top of the
 * framework workbench mediator it extends.
 */
package org.valnorex.services.ria.chat.ihm.modules.workbench.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;

public class WorkbenchMediator extends
        org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator
{
    public WorkbenchMediator()
    {
        super();
        // Uses the runtime class's full name, so a subclass registers under its own name rather
        // than this one.
        mediatorName = getClass().getName();
    }

    @Override
    public void create()
    {
        getView().setPanelCentreTabPosition(false);
        getView().setPanelCenterHeaderVisible(false);
        getView().setPanelWestTabPosition(false);
        getView().setPanelWestHeaderVisible(false);
        getView().setPanelSouthVisible(false);
        getView().setPanelEstVisible(false);
        getView().create();

        // The west region starts 350 pixels wide and can be dragged and collapsed but not floated;
        // Margins(5, 10, 5, 5) gives top, right, bottom and left.
        BorderLayoutData westData = new BorderLayoutData(
                Style.LayoutRegion.WEST, 350);
        westData.setSplit(true);
        westData.setCollapsible(true);
        westData.setFloatable(false);
        westData.setMargins(new Margins(5, 10, 5, 5));
        getView().setWestBorderLayout(westData);

        getView().getCenter().setAutoWidth(true);
        getView().getCenter().setTabScroll(true);
        getView().getCenter().setAnimScroll(false);
        getView().getCenter().setMinTabWidth(115);
        getView().getCenter().setResizeTabs(true);
        getView().getCenter().setSize(600, 250);

    }
}
