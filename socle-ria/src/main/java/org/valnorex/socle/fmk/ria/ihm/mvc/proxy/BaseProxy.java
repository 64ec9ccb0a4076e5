package org.valnorex.socle.fmk.ria.ihm.mvc.proxy;

import org.puremvc.java.multicore.patterns.proxy.Proxy;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.BaseFacade;

/**
 * Proxy de base, rattaché dès sa création au noyau de l'application : il peut notifier
 * même sans être enregistré dans la façade.
 */
public class BaseProxy extends Proxy {

    private final String nom;

    /** Proxy nommé d'après sa classe. */
    public BaseProxy() {
        this(null);
    }

    public BaseProxy(String proxyName) {
        super(proxyName);
        // A null name falls back to the full class name, and getProxyName returns this field, so
        // retrieveProxy(X.class.getName()) finds a proxy built with the default name.
        this.nom = proxyName == null ? getClass().getName() : proxyName;
        initializeNotifier(BaseFacade.NAME);
    }

    @Override
    public String getProxyName() {
        return nom;
    }
}
