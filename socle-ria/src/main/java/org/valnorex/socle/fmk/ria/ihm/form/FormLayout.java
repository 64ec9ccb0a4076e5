package org.valnorex.socle.fmk.ria.ihm.form;

/**
 * Disposition de formulaire de l'application : libellés de 120 pixels.
 */
public class FormLayout extends com.extjs.gxt.ui.client.widget.layout.FormLayout {

    public FormLayout() {
        // This is set in the constructor, so a form can still change the width afterwards.
        setLabelWidth(120);
    }
}
