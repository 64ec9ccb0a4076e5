package org.valnorex.socle.fmk.ria.ihm.mvc.facade;

import org.puremvc.java.multicore.patterns.facade.Facade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.ModuleRegistry;

/**
 * Façade de base d'une application : un seul noyau PureMVC, nommé {@link #NAME}.
 * L'application enregistre ses modules puis envoie sa notification de démarrage.
 */
public abstract class BaseFacade extends Facade implements IFacade {

    /** Clé du noyau PureMVC de l'application. */
    public static final String NAME = "application";

    private final ModuleRegistry moduleRegistry = new ModuleRegistry();

    public BaseFacade() {
        // Every subclass uses this same key, so an application has a single PureMVC core.
        super(NAME);
    }

    public ModuleRegistry getModuleRegistry() {
        return moduleRegistry;
    }

    /**
     * Démarre l'application : enregistrement des modules puis commande de démarrage.
     */
    public void startup() {
        // Modules are registered first, so their commands exist when the startup notification is
        // sent.
        registerModules();
        sendStartupCommand();
    }

    /** Enregistre les modules de l'application. */
    public abstract void registerModules();

    /** Envoie la notification qui lance le premier module. */
    public abstract void sendStartupCommand();
}
