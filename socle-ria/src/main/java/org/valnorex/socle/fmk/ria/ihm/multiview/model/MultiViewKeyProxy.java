package org.valnorex.socle.fmk.ria.ihm.multiview.model;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Proxy qui garde les clés des vues ouvertes (une vue par clé), dans l'ordre d'ouverture.
 *
 * @param <K> type de la clé
 */
public class MultiViewKeyProxy<K> extends BaseProxy {

    private final List<K> cles = new ArrayList<K>();

    public MultiViewKeyProxy() {
        super();
    }

    public MultiViewKeyProxy(String name) {
        super(name);
    }

    /** Ajoute une clé si elle n'y est pas déjà. */
    public void add(K key) {
        // Keys are compared with equals. A duplicate keeps its first position.
        if (!cles.contains(key)) {
            cles.add(key);
        }
    }

    /** @return une copie des clés ouvertes */
    public List<K> getAll() {
        // This returns a copy, so callers cannot change the open keys through it.
        return new ArrayList<K>(cles);
    }

    public void remove(K key) {
        // Removing an absent key does nothing.
        cles.remove(key);
    }

    public void clear() {
        cles.clear();
    }
}
