/*
 * Listens for GXT tree events; handleEvent has an empty body, so every event it receives is
 * ignored.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.menuItem;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.TreeEvent;

public class CollapseListener implements Listener<TreeEvent>{

    @Override
    public void handleEvent(TreeEvent be) {
    }
}
