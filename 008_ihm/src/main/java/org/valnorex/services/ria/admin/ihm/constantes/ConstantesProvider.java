package org.valnorex.services.ria.admin.ihm.constantes;

import com.google.gwt.core.client.GWT;

/**
 * Class donnant accès au provider de constantes pour les couches view et controller
 *
 */
final public class ConstantesProvider {

    /**
     * Proxy  d'acces aux constantes
     */
    private static ConstantesServices constantes = GWT.create(ConstantesServices.class);

    /**
     * Retourne le {@link org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices}
     *
     * @return le proxy d'accès aux données provider de constantes
     */
    public static ConstantesServices getConstantes() {

        // The instance is created once by GWT.create when the class is initialised, so every
        // caller shares the same proxy.
        return constantes;
    }

    /**
     * Constructeur privé
     */
    private ConstantesProvider() {
    }

}
