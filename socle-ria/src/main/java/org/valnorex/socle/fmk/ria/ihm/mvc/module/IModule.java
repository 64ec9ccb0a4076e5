package org.valnorex.socle.fmk.ria.ihm.mvc.module;

/**
 * Module applicatif : enregistre ses proxies, médiateurs et commandes.
 */
public interface IModule {

    /** Initialise le module. */
    void init();
}
