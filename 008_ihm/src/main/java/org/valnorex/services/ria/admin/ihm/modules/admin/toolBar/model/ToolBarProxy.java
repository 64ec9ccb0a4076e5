package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model;

import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Proxy associé à la ToolBar
 */
public class ToolBarProxy extends BaseProxy {
    /**
     * Nom du proxy
     */
    public static final String NAME = ToolBarProxy.class.getName();

    /**
     * Constructeur du proxy
     */
    public ToolBarProxy() {
        // The class name is used as the registration key, so it can be looked up by
        // ToolBarProxy.NAME.
        super(NAME);
    }
}
