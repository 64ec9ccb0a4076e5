/*
 * Keeps the known perspective selectors keyed by their id, in insertion order, together with the
 * id of the current perspective. The toolbar mediator reads the selectors to build its buttons,
 * and compares the current id to skip reloading the view of the perspective already shown.
 */
package org.valnorex.socle.fmk.ria.ihm.workbench.proxy;

import java.util.LinkedHashMap;
import java.util.Map;

import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Sélecteurs de perspective connus, dans l'ordre d'ajout, et perspective courante.
 */
public class ActivitySelectorProxy extends BaseProxy {

    /**
     * LinkedHashMap keeps first-insertion order, and the test expects it as [A, B]. Adding an id
     * again replaces the selector but keeps its original place.
     */
    private final Map<String, ActivitySelector> selecteurs = new LinkedHashMap<String, ActivitySelector>();

    /**
     * Null until setCurrentSelectorId is called.
     */
    private String perspectiveCourante;

    public void add(ActivitySelector selecteur) {
        selecteurs.put(selecteur.getId(), selecteur);
    }

    public void remove(String id) {
        selecteurs.remove(id);
    }

    /**
     * Returns a live view of the map values, so removing a selector while iterating over it throws
     * ConcurrentModificationException.
     */
    public Iterable<ActivitySelector> getSelecteurs() {
        return selecteurs.values();
    }

    public String getCurrentSelectorId() {
        return perspectiveCourante;
    }

    public void setCurrentSelectorId(String perspective) {
        this.perspectiveCourante = perspective;
    }

    /**
     * Un sélecteur : identifiant de bascule, libellé et style d'icône.
     */
    public static class ActivitySelector {
        private final String id;
        private final String label;
        private final String icon;

        public ActivitySelector(String id, String label, String icon) {
            this.id = id;
            this.label = label;
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getIcon() {
            return icon;
        }
    }
}
