package org.valnorex.socle.fmk.ria.ihm.form.field;

import java.util.ArrayList;
import java.util.List;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.DomEvent;
import com.extjs.gxt.ui.client.widget.CheckBoxListView;
import com.google.gwt.user.client.Element;

/**
 * Liste déroulante à choix multiples : la liste affichée a une case à cocher par élément, un clic sur un élément
 * le coche ou le décoche, le champ affiche les libellés des éléments cochés.
 *
 * @param <D> type des éléments
 */
public class SuperBoxSelect<D extends ModelData> extends ComboBox<D> {

    public SuperBoxSelect() {
        setView(new Cases<D>());
    }

    @Override
    public CheckBoxListView<D> getView() {
        return (CheckBoxListView<D>) super.getView();
    }

    /** @return les éléments cochés */
    @Override
    public List<D> getSelection() {
        return ((Cases<D>) getView()).coches();
    }

    @Override
    protected void initList() {
        setTemplate("<tpl for=\".\"><div class=\"x-combo-list-item\"><input class=\"x-view-item-checkbox\" type=\"checkbox\" /> {"
                + getDisplayField() + "}</div></tpl>");
        super.initList();
    }

    /** Un clic sur un élément le coche ou le décoche (sur la case elle-même, le navigateur l'a déjà fait). */
    @Override
    protected void onViewClick(DomEvent de, boolean focus) {
        Element item = getView().findElement(de.getTarget());
        if (item != null && !"INPUT".equalsIgnoreCase(de.getTarget().getTagName())) {
            D element = getStore().getAt(getView().indexOf(item));
            getView().setChecked(element, !getSelection().contains(element));
        }
        afficherCoches();
    }

    /** Pas de sélection unique imposée à la sortie du champ : il affiche les éléments cochés. */
    @Override
    protected void doForce() {
    }

    @Override
    public void collapse() {
        super.collapse();
        afficherCoches();
    }

    /** Le champ est valide si un élément au moins est coché, ou s'il peut rester vide. */
    @Override
    protected boolean validateValue(String value) {
        if (!getAllowBlank() && getSelection().isEmpty()) {
            markInvalid(getMessages().getBlankText());
            return false;
        }
        return true;
    }

    private void afficherCoches() {
        StringBuilder libelles = new StringBuilder();
        for (D element : getSelection()) {
            libelles.append(libelles.length() == 0 ? "" : ", ").append((Object) element.get(getDisplayField()));
        }
        if (rendered) {
            setRawValue(libelles.toString());
        }
    }

    /** Liste à cases à cocher qui rend les éléments cochés, y compris avant son premier affichage. */
    private static class Cases<M extends ModelData> extends CheckBoxListView<M> {

        List<M> coches() {
            if (isRendered()) {
                return getChecked();
            }
            return checkedPreRender == null ? new ArrayList<M>() : new ArrayList<M>(checkedPreRender);
        }
    }
}
