package org.valnorex.services.ria.admin.ihm.modules.validators;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.TextField;

import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.validator.AbstractValidator;

/**
 * Validateur de telephone ou poste interne.
 * <p/>
 * <pre>
 */
public class TelephoneOuPosteInterneValidator extends
        AbstractValidator {
    /**
     * Constructeur
     */
    public TelephoneOuPosteInterneValidator(String messageErreur) {
        super(messageErreur);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public String validate(Field<?> field, String valeur) {
        // Reads the field value, not the valeur argument; a null field value throws before
        // validation.
        TextField<String> telField = (TextField<String>) field;
        String chiffreStr = telField.getValue().trim();

        // Enleve les espaces en trop
        chiffreStr = chiffreStr.replace(" ", "");

        // Le signe plus n'est autorise qu'en premiere position
        if (chiffreStr.indexOf("+") >= 0) {
            if (!chiffreStr.startsWith("+")) {
                return getMessageErreur();
            }
            // suppression du plus
            chiffreStr = chiffreStr.substring(1);
            // pas d'autre signe plus autorise
            if (chiffreStr.indexOf("+") >= 0) {
                return getMessageErreur();
            }

            // There is no "+" left at this point, so this replace has nothing to remove.
            chiffreStr = chiffreStr.replace("+", "");
        }

        // validation limite basse et limite haute

        try {

            // Interne
            if (!Double.isNaN(Double.parseDouble(chiffreStr))
                    && (chiffreStr.length() <= 4)
                    && (chiffreStr.length() >= 2)) {
                // Chiffre valilde
                return null;
            } else if (!Double.isNaN(Double.parseDouble(chiffreStr))
                    && (chiffreStr.length() <= 17)
                    && (chiffreStr.length() >= 10)) {
                // Chiffre valilde
                return null;
            }
        } catch (Exception e) {
            // A parse failure, for example on letters, is only logged, and control falls through
            // to the error message.
            Log.error(e.getMessage());
        }
        return getMessageErreur();
    }

}
