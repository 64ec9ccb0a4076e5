package org.valnorex.socle.fmk.ria.ihm.validator;

import com.extjs.gxt.ui.client.widget.form.Field;

/**
 * Validateur de nombre entier positif (chiffres seulement) ; vide accepté.
 */
public class NombreValidator extends AbstractValidator {

    public NombreValidator(String messageErreur) {
        super(messageErreur);
    }

    public String validate(Field<?> field, String value) {
        // The star also accepts empty and whitespace-only input after trim; no sign or separator
        // passes.
        return resultat(value == null || value.trim().matches("^[0-9]*$"));
    }
}
