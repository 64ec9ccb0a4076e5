package org.valnorex.socle.fmk.ria.ihm.form.field;

/**
 * Champ texte de l'application, masquable et en lecture seule à la demande.
 *
 * @param <D> type de la valeur
 */
public class TextField<D> extends com.extjs.gxt.ui.client.widget.form.TextField<D> implements HideAble, ReadOnlyAble {
}
