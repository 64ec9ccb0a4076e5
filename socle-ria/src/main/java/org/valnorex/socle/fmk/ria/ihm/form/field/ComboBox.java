package org.valnorex.socle.fmk.ria.ihm.form.field;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;

/**
 * Liste déroulante de l'application : sélection vide permise à la demande, magasin
 * remplaçable avec ou sans retour à la valeur vide.
 *
 * @param <D> type des éléments
 */
public class ComboBox<D extends ModelData> extends com.extjs.gxt.ui.client.widget.form.ComboBox<D>
        implements HideAble, ReadOnlyAble {

    private boolean allowEmptySelection;

    public ComboBox() {
        // With ALL, the trigger always shows every item, not only those matching the typed text.
        setTriggerAction(TriggerAction.ALL);
    }

    public boolean isAllowEmptySelection() {
        return allowEmptySelection;
    }

    /** Permet de revenir à une sélection vide (champ non obligatoire). */
    public void setAllowEmptySelection(boolean allow) {
        this.allowEmptySelection = allow;
        // Allowing empty makes the field optional and stops forcing the text to match an item.
        // Disallowing it does the reverse.
        setAllowBlank(allow);
        setForceSelection(!allow);
    }

    /** Remplace le magasin ; si effacer, la valeur courante est remise à vide. */
    public void setStore(ListStore<D> store, boolean effacer) {
        this.store = store;
        if (isRendered()) {
            getView().setStore(store);
        }
        if (effacer) {
            // Clearing resets the current value even if it exists in the new store.
            clear();
        }
    }
}
