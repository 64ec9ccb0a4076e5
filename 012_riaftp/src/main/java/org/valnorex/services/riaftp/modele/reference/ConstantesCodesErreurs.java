package org.valnorex.services.riaftp.modele.reference;

/**
 * Constantes des codes d'erreurs renvoyés par le service
 */
public final class ConstantesCodesErreurs {

    /**
     * Only holds static constants and is never instantiated.
     */
    private ConstantesCodesErreurs() {
    }

    /* Business */
    public static final String CODE_ERREUR_ADL_DEJA_PRESENT = "ADL_DEJA_PRESENT";

}
