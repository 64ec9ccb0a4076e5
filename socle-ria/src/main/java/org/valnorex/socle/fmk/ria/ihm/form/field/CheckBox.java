package org.valnorex.socle.fmk.ria.ihm.form.field;

/**
 * Champ CheckBox de l'application, masquable et en lecture seule à la demande.
 */
public class CheckBox extends com.extjs.gxt.ui.client.widget.form.CheckBox implements HideAble, ReadOnlyAble {
}
