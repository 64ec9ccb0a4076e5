package org.valnorex.socle.fmk.ria.ihm.form.field;

/**
 * Champ DateField de l'application, masquable et en lecture seule à la demande.
 */
public class DateField extends com.extjs.gxt.ui.client.widget.form.DateField implements HideAble, ReadOnlyAble {
}
