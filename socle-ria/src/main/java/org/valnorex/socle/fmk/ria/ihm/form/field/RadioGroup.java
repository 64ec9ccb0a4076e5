package org.valnorex.socle.fmk.ria.ihm.form.field;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Radio;

/**
 * Groupe de boutons radio dont chaque bouton est repéré par son itemId (à défaut son nom).
 */
public class RadioGroup extends com.extjs.gxt.ui.client.widget.form.RadioGroup implements HideAble, ReadOnlyAble {

    public RadioGroup() {
        super();
    }

    public RadioGroup(String name) {
        super(name);
        setItemId(name);
    }

    private static String cle(Field<?> f) {
        String id = f.getItemId();
        return id != null && !id.equals(f.getId()) ? id : f.getName();
    }

    /** @return vrai si le bouton de clé donnée est coché */
    public boolean getValeurRadio(String cleRadio) {
        for (Field<?> f : getAll()) {
            if (cleRadio.equals(cle(f))) {
                return Boolean.TRUE.equals(((Radio) f).getValue());
            }
        }
        return false;
    }

    /** Coche (ou décoche) le bouton de clé donnée. */
    public void setValeurRadio(boolean valeur, String cleRadio) {
        for (Field<?> f : getAll()) {
            if (cleRadio.equals(cle(f))) {
                ((Radio) f).setValue(valeur);
            }
        }
    }

    /** @return vrai si l'un des boutons n'a plus sa valeur d'origine (chacun garde la sienne) */
    @Override
    public boolean isDirty() {
        for (Field<?> f : getAll()) {
            if (f.isDirty()) {
                return true;
            }
        }
        return false;
    }

    /** @return la clé du bouton coché, ou null */
    public String getValeurRadioSelected() {
        Radio r = getValue();
        return r == null ? null : cle(r);
    }
}
