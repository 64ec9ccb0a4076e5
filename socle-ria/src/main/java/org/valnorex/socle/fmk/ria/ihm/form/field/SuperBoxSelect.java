package org.valnorex.socle.fmk.ria.ihm.form.field;

import java.util.ArrayList;
import java.util.List;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.DomEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.StoreListener;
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
        // The view is set here, before initList builds the list, so the list uses Cases.
        setView(new Cases<D>());
    }

    /**
     * The cast holds only while the view set in the constructor is not replaced.
     */
    @Override
    public CheckBoxListView<D> getView() {
        return (CheckBoxListView<D>) super.getView();
    }

    /** @return les éléments cochés */
    @Override
    public List<D> getSelection() {
        // The selection is the checked items, returned as a copy, not the combo's highlighted
        // item.
        return getView().getChecked();
    }

    @Override
    protected void initList() {
        // The checkbox's onclick returns false, so the browser never toggles it on its own. Its
        // state comes only from onViewClick through the view.
        setTemplate("<tpl for=\".\"><div class=\"x-combo-list-item\"><input class=\"x-view-item-checkbox\" type=\"checkbox\" onclick=\"return false\" /> {"
                + getDisplayField() + "}</div></tpl>");
        super.initList();
    }

    /** Un clic sur un élément, ou sur sa case, le coche ou le décoche. */
    @Override
    protected void onViewClick(DomEvent de, boolean focus) {
        // A click outside any item changes nothing but still rewrites the field text.
        Element item = getView().findElement(de.getTarget());
        if (item != null) {
            D element = getStore().getAt(getView().indexOf(item));
            getView().setChecked(element, !getSelection().contains(element));
        }
        afficherCoches();
    }

    /** Pas de sélection unique imposée à la sortie du champ : il affiche les éléments cochés. */
    @Override
    protected void doForce() {
    }

    /**
     * Collapsing ends with the checked labels in the field text, whatever the parent put there.
     */
    @Override
    public void collapse() {
        super.collapse();
        afficherCoches();
    }

    /** Le champ est valide si un élément au moins est coché, ou s'il peut rester vide. */
    @Override
    protected boolean validateValue(String value) {
        // The typed text is ignored; only the checked items decide validity.
        if (!getAllowBlank() && getSelection().isEmpty()) {
            markInvalid(getMessages().getBlankText());
            return false;
        }
        return true;
    }

    private void afficherCoches() {
        StringBuilder libelles = new StringBuilder();
        for (D element : getSelection()) {
            // The cast selects append(Object) for the generic get. Two checked items A and B give
            // "A, B"; a missing label shows as "null".
            libelles.append(libelles.length() == 0 ? "" : ", ").append((Object) element.get(getDisplayField()));
        }
        // Before rendering, only the checked list is kept; the text is written at the next
        // collapse or click.
        if (rendered) {
            setRawValue(libelles.toString());
        }
    }

    /**
     * Liste à cases à cocher qui garde les éléments cochés, avant son premier affichage comme après : chaque
     * affichage de la liste les recoche ; le magasin vidé ou remplacé, ils sont oubliés.
     */
    private static class Cases<M extends ModelData> extends CheckBoxListView<M> {

        /**
         * This list is the source of truth for checked items; the rendered checkboxes follow it.
         */
        private final List<M> coches = new ArrayList<M>();

        private final StoreListener<M> oublierCoches = new StoreListener<M>() {
            @Override
            public void storeClear(StoreEvent<M> se) {
                coches.clear();
            }
        };

        @Override
        public List<M> getChecked() {
            return new ArrayList<M>(coches);
        }

        @Override
        public void setChecked(M m, boolean checked) {
            // Removing first prevents duplicates. A re-checked item moves to the end.
            coches.remove(m);
            if (checked) {
                coches.add(m);
            }
            // An unrendered view has no checkboxes to update; refresh applies the list later.
            if (isRendered()) {
                super.setChecked(m, checked);
            }
        }

        @Override
        public void setStore(ListStore<M> store) {
            // The listener leaves the old store. Checks are kept only when the same store is set
            // again.
            if (getStore() != null) {
                getStore().removeStoreListener(oublierCoches);
                if (getStore() != store) {
                    coches.clear();
                }
            }
            super.setStore(store);
            if (store != null) {
                store.addStoreListener(oublierCoches);
            }
        }

        @Override
        public void refresh() {
            super.refresh();
            // Refresh redraws every box unchecked, so this re-checks them. It calls super so
            // coches is not modified while being iterated.
            for (M m : coches) {
                super.setChecked(m, true);
            }
        }
    }
}
