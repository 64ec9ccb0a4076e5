package org.valnorex.socle.fmk.ria.ihm.validator;

import com.extjs.gxt.ui.client.widget.form.Field;

/**
 * Validateur d'horaire HH:mm:ss, tel que les formulaires le lisent, de 00:00:00 à 23:59:59 ; vide accepté.
 */
public class HoraireValidator extends AbstractValidator {

    public HoraireValidator(String messageErreur) {
        super(messageErreur);
    }

    public String validate(Field<?> field, String value) {
        // 9:05:00 and 09:05:00 pass, 24:00:00 fails; the value is not trimmed, so spaces alone
        // fail.
        return resultat(value == null || value.length() == 0
                || value.matches("^([01]?[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]$"));
    }
}
