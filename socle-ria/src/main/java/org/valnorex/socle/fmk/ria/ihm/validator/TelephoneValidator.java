package org.valnorex.socle.fmk.ria.ihm.validator;

import com.extjs.gxt.ui.client.widget.form.Field;

/**
 * Validateur de numéro de téléphone : 10 à 17 chiffres, espaces, points et tirets ignorés,
 * un "+" permis en tête ; vide accepté.
 */
public class TelephoneValidator extends AbstractValidator {

    public TelephoneValidator(String messageErreur) {
        super(messageErreur);
    }

    public String validate(Field<?> field, String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        // Example: "+33 1.23-45-67-89" becomes "33123456789", 11 digits, so valid. A "+" anywhere
        // but first fails.
        String chiffres = value.replaceAll("[ .\\-]", "");
        if (chiffres.startsWith("+")) {
            chiffres = chiffres.substring(1);
        }
        return resultat(chiffres.matches("^[0-9]{10,17}$"));
    }
}
