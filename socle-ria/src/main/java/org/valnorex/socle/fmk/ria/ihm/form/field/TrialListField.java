/*
 * Lays out three list fields side by side, origin then intermediate then destination, with a
 * spacing of 5 between them. Callers fill and read each list through its getter; the panel itself
 * moves no element between the lists.
 */
package org.valnorex.socle.fmk.ria.ihm.form.field;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.form.ListField;

/**
 * Trois listes côte à côte (origine, intermédiaire, destination) pour répartir des éléments.
 *
 * @param <D> type des éléments
 */
public class TrialListField<D extends ModelData> extends HorizontalPanel {

    private final ListField<D> fromList = new ListField<D>();
    private final ListField<D> middleList = new ListField<D>();
    private final ListField<D> toList = new ListField<D>();

    /**
     * The order of the add calls fixes the on-screen order, from left to right.
     */
    public TrialListField() {
        setSpacing(5);
        add(fromList);
        add(middleList);
        add(toList);
    }

    public ListField<D> getFromList() {
        return fromList;
    }

    public ListField<D> getMiddleList() {
        return middleList;
    }

    public ListField<D> getToList() {
        return toList;
    }
}
