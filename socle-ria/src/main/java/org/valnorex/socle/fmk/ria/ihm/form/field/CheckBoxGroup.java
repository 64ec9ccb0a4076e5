package org.valnorex.socle.fmk.ria.ihm.form.field;

/**
 * Groupe de cases à cocher de l'application.
 */
public class CheckBoxGroup extends com.extjs.gxt.ui.client.widget.form.CheckBoxGroup implements HideAble, ReadOnlyAble {
}
