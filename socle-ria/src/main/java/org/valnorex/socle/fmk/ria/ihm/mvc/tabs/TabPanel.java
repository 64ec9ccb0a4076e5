package org.valnorex.socle.fmk.ria.ihm.mvc.tabs;

import com.extjs.gxt.ui.client.widget.TabItem;

/**
 * Panneau d'onglets qui sait dire si ses onglets gérés sont valides.
 */
public class TabPanel extends com.extjs.gxt.ui.client.widget.TabPanel {

    /**
     * Stops at the first invalid managed tab, so fields in later tabs are not marked; plain tab
     * items count as valid.
     */
    public boolean isValid() {
        for (TabItem item : getItems()) {
            if (item instanceof ManagedBaseTabView && !((ManagedBaseTabView<?>) item).isValid()) {
                return false;
            }
        }
        return true;
    }
}
