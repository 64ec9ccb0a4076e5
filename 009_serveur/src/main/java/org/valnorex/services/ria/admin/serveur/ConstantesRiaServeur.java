package org.valnorex.services.ria.admin.serveur;

/**
 * Constantes du serveur de la console d'administration.
 */
public final class ConstantesRiaServeur {

    /**
     * Clefs des libellés d'export du niveau de responsabilité légale d'un parent,
     * indexées par ce niveau (0 : non responsable, 1 : responsable légal 1, 2 : responsable légal 2).
     */
    public static final String[] RESPONSABL_LEGAL = {"RESPONSABLE_LEGAL_0", "RESPONSABLE_LEGAL_1", "RESPONSABLE_LEGAL_2" };

    /**
     * Holds only constants and is never instantiated.
     */
    private ConstantesRiaServeur() {
    }
}
