package org.valnorex.socle.fmk.ria.ihm.form;

/**
 * État d'un formulaire : création, lecture seule, modification.
 */
public enum FormState {
    /**
     * In BaseForm.setMode, only READ makes fields read-only.
     */
    CREATE, READ, WRITE
}
