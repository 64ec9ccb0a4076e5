package org.valnorex.socle.api.annuaire.util;

/**
 * Tables de référence de l'annuaire suivies par l'alimentation.
 */
public enum TypeReferenceEnum {

    /**
     * Reordering these constants changes their ordinal() and compareTo order.
     */
    REF_ELEVE,
    REF_PERSRELATION,
    REF_PERSEDUCNAT,
    REF_AUTRE;
}
