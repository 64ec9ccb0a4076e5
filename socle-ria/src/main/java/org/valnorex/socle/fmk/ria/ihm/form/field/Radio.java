package org.valnorex.socle.fmk.ria.ihm.form.field;

/**
 * Champ Radio de l'application, masquable et en lecture seule à la demande.
 */
public class Radio extends com.extjs.gxt.ui.client.widget.form.Radio implements HideAble, ReadOnlyAble {

    /** Avant le rendu, la valeur d'origine donnée est aussi la valeur de départ du bouton (le rendu la reprend). */
    @Override
    public void setOriginalValue(Boolean originalValue) {
        super.setOriginalValue(originalValue);
        // Once rendered, the current value is left alone, so a new original value does not undo
        // the user's choice.
        if (!rendered) {
            setValue(originalValue);
        }
    }
}
