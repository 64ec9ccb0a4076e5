package org.valnorex.socle.fmk.ria.ihm.form.field;

/**
 * Champ que le formulaire peut passer en lecture seule.
 */
public interface ReadOnlyAble {

    void setReadOnly(boolean readOnly);
}
