package org.valnorex.socle.fmk.ria.ihm.perspective;

import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.BaseWorkbenchModuleManager;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy.ActivitySelector;

/**
 * Perspective : un groupe de sous-modules affiché par un sélecteur de la barre d'outils.
 * La commande d'affichage est enregistrée sous {@link #getSwitchId()} (nom complet + "_SWITCH").
 */
public abstract class AbstractPerspectiveManager extends AbstractModule {

    /** Suffixe de l'identifiant de bascule d'une perspective. */
    public static final String SWITCH = "_SWITCH";

    public AbstractPerspectiveManager(IFacade facade) {
        super(facade);
    }

    /** @return l'identifiant de bascule : nom complet de la classe + "_SWITCH" */
    public String getSwitchId() {
        // This string is both the selector id and the notification name that
        // ChangeActivitySelectorCommand sends, so the command must be registered under it.
        return getClass().getName() + SWITCH;
    }

    /**
     * Enregistre les sous-modules, la commande d'affichage, puis ajoute le sélecteur.
     */
    @Override
    public void init() {
        // Sub-modules and the switch command are registered before the selector is announced, so
        // the command exists before any toolbar button can send its id.
        registerSubModules();
        registerCommand(getSwitchId(), createShowPerspectiveCommand());
        sendNotification(BaseWorkbenchModuleManager.ADD_ACTIVITY_SELECTOR_CONTRIB,
                new ActivitySelector(getSwitchId(), getPerspectiveLabel(), getPerspectiveIcon()), null);
    }

    public abstract void registerSubModules();

    public abstract AbstractShowPerspectiveCommand createShowPerspectiveCommand();

    /** @return le style CSS de l'icône du sélecteur */
    public abstract String getPerspectiveIcon();

    /** @return le libellé du sélecteur (aussi son itemId) */
    public abstract String getPerspectiveLabel();
}
