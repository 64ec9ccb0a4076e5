package org.valnorex.socle.fmk.ria.ihm.workbench;

import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

/**
 * Module du plan de travail : notifications communes (sélecteurs de perspective, lancement).
 * La sous-classe enregistre les commandes.
 */
public abstract class BaseWorkbenchModuleManager extends AbstractModule {

    /**
     * Built as full class name plus "_" plus suffix, e.g.
     * "org.valnorex.socle.fmk.ria.ihm.workbench.BaseWorkbenchModuleManager_INIT_ACTIVITY". The
     * body of CHANGE_ACTIVITY_SELECTOR is a bare id, not a ChangeActivitySelectorMessage.
     */
    public static final String INIT_ACTIVITY = IdGenerator.getId(BaseWorkbenchModuleManager.class, "INIT_ACTIVITY");

    public static final String LAUNCH_ACTIVITY = IdGenerator.getId(BaseWorkbenchModuleManager.class, "LAUNCH_ACTIVITY");

    /** Ajoute un sélecteur de perspective ; corps : ActivitySelector. */
    public static final String ADD_ACTIVITY_SELECTOR_CONTRIB =
            IdGenerator.getId(BaseWorkbenchModuleManager.class, "ADD_ACTIVITY_SELECTOR_CONTRIB");

    /** Retire un sélecteur ; corps : l'identifiant de bascule. */
    public static final String REMOVE_ACTIVITY_SELECTOR_CONTRIB =
            IdGenerator.getId(BaseWorkbenchModuleManager.class, "REMOVE_ACTIVITY_SELECTOR_CONTRIB");

    /** Change de perspective ; corps : l'identifiant de bascule choisi. */
    public static final String CHANGE_ACTIVITY_SELECTOR =
            IdGenerator.getId(BaseWorkbenchModuleManager.class, "CHANGE_ACTIVITY_SELECTOR");

    public BaseWorkbenchModuleManager(IFacade facade) {
        super(facade);
    }
}
