package org.valnorex.socle.fmk.ria.ihm.mvc.facade;

import org.valnorex.socle.fmk.ria.ihm.mvc.module.ModuleRegistry;

/**
 * Façade applicative : la façade PureMVC et le registre des modules.
 */
public interface IFacade extends org.puremvc.java.multicore.interfaces.IFacade {

    /**
     * @return le registre des modules de l'application
     */
    ModuleRegistry getModuleRegistry();
}
