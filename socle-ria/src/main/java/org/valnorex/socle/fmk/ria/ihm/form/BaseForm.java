package org.valnorex.socle.fmk.ria.ihm.form;

import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.FormPanel;

/**
 * Formulaire de base : lie ses champs (par leur nom) à un modèle, et change d'état.
 */
public class BaseForm extends FormPanel {

    private FormBinding binding;

    /**
     * The default READ is not applied to the fields until setMode is called.
     */
    private FormState mode = FormState.READ;

    public BaseForm() {
        setHeaderVisible(false);
        setBodyBorder(false);
        setBorders(false);
    }

    /** Lie les champs au modèle ; un modèle null défait la liaison. */
    public void bind(ModelData model) {
        // The binding is created on the first bind and then reused.
        if (binding == null) {
            // With true, fields are bound to model properties through their names.
            binding = new FormBinding(this, true);
        }
        if (model == null) {
            binding.unbind();
        } else {
            binding.bind(model);
        }
    }

    public FormState getMode() {
        return mode;
    }

    /** Change d'état ; en lecture seule les champs ne sont pas modifiables. */
    public void setMode(FormState state) {
        this.mode = state;
        // Only READ makes fields read-only; CREATE and WRITE both leave them editable.
        setReadOnly(state == FormState.READ);
    }
}
