/*
 * Email check that accepts null, empty or blank input, and otherwise applies the parent's pattern
 * and length limit.
 */
package org.valnorex.socle.fmk.ria.ihm.validator;

import com.extjs.gxt.ui.client.widget.form.Field;

/**
 * Validateur d'adresse électronique facultative : vide accepté.
 */
public class EmailFacultatifValidator extends EmailValidator {

    public EmailFacultatifValidator(String messageErreur) {
        super(messageErreur);
    }

    @Override
    public String validate(Field<?> field, String value) {
        return resultat(value == null || value.trim().length() == 0 || estValide(value));
    }
}
