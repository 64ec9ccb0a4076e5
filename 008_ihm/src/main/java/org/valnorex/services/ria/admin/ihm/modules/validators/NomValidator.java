/*
 * Rejects empty or blank names with the missing-field message, and strings refused by
 * StringUtilsENT.chaineValid with the incorrect-field message; anything else passes. The class is
 * a lazily created singleton, so callers of getInstance share one stateless instance.
 */
package org.valnorex.services.ria.admin.ihm.modules.validators;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.utils.StringUtilsENT;

/**
 * Validateur de nom
 * <p/>
 * <pre>
 *
 */
public class NomValidator implements Validator {


    private static final ConstantesServices CONSTANTES
            = ConstantesProvider.getConstantes();

    @SuppressWarnings("unchecked")
    public String validate(Field<?> field, String value) {

        // This test comes before chaineValid, so blank input such as "   " gets the missing-field
        // message and never the incorrect-field one.
        if (value == null || value.trim().equals("")) {
            //Champs obligatoire
            return CONSTANTES.messageErreurChampsManquant();
        }

        // Validation de la chaine de caracteres
        if (!StringUtilsENT.chaineValid(value)) {
            return CONSTANTES.ChampIncorrect();
        }

        return null;

    }


    /**
     * Constructeur
     */
    private NomValidator() {
    }

    // Singleton
    private static Validator trimValidator = null;

    /**
     * @return l'instance unique du validateur
     */
    public static Validator getInstance() {
        // Created on the first call and reused afterwards; the private constructor makes this the
        // only way to obtain one.
        if (trimValidator == null) {
            trimValidator = new NomValidator();
        }
        return trimValidator;
    }

}
