package org.valnorex.socle.fmk.ria.ihm.form.field;

/**
 * Champ TimeField de l'application, masquable et en lecture seule à la demande.
 */
public class TimeField extends com.extjs.gxt.ui.client.widget.form.TimeField implements HideAble, ReadOnlyAble {
}
