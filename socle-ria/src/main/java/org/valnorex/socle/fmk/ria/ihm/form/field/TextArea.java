package org.valnorex.socle.fmk.ria.ihm.form.field;

/**
 * Champ TextArea de l'application, masquable et en lecture seule à la demande.
 */
public class TextArea extends com.extjs.gxt.ui.client.widget.form.TextArea implements HideAble, ReadOnlyAble {
}
