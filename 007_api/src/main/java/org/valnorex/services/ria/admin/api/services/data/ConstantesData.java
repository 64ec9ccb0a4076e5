/*
 * Holds the Long identifiers of the five graphic charters and of the public page's two-column
 * layouts. The private constructor keeps the class from being instantiated.
 */
package org.valnorex.services.ria.admin.api.services.data;

/**
 * Identifiants des chartes graphiques et des organisations de la page publique.
 */
public final class ConstantesData {

    /**
     * Charter ids run from 1 to 5, and the layout ids below reuse 1 and 2, so an id only has
     * meaning next to its kind.
     */
    public static final Long CHARTE_GRAPHIQUE_BLEU = 1L;
    public static final Long CHARTE_GRAPHIQUE_CIEL = 2L;
    public static final Long CHARTE_GRAPHIQUE_GLOBE_BLEU = 3L;
    public static final Long CHARTE_GRAPHIQUE_GLOBE_MAUVE = 4L;
    public static final Long CHARTE_GRAPHIQUE_GLOBE_TAUPE = 5L;

    public static final Long ORGANISATION_DEUX_COLONNE_40_60 = 1L;
    public static final Long ORGANISATION_DEUX_COLONNE_60_40 = 2L;

    private ConstantesData() {
    }
}
