package org.valnorex.socle.fmk.ria.ihm.form.field;

/**
 * Champ Radio de l'application, masquable et en lecture seule à la demande.
 */
public class Radio extends com.extjs.gxt.ui.client.widget.form.Radio implements HideAble, ReadOnlyAble {
}
