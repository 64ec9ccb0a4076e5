package org.valnorex.socle.fmk.ria.ihm.form.field;

/**
 * Champ que le formulaire peut masquer ou montrer.
 */
public interface HideAble {

    /**
     * GXT components already provide show() and hide(), so implementing fields need no code.
     */
    void show();

    void hide();
}
