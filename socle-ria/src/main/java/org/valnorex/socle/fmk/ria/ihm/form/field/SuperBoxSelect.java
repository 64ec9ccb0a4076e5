package org.valnorex.socle.fmk.ria.ihm.form.field;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.CheckBoxListView;

/**
 * Liste déroulante à choix multiples : la liste affichée a une case à cocher par élément.
 *
 * @param <D> type des éléments
 */
public class SuperBoxSelect<D extends ModelData> extends ComboBox<D> {

    public SuperBoxSelect() {
        setView(new CheckBoxListView<D>());
    }

    @Override
    public CheckBoxListView<D> getView() {
        return (CheckBoxListView<D>) super.getView();
    }
}
