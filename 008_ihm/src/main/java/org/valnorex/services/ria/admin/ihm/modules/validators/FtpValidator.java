/*
 * Checks the text of a URL field, read from the field itself and not from the value argument. A
 * null field, null text or empty text returns the URL error message. Otherwise a value passes when
 * its last dot lies after the first character and it is at most 300 characters long. For example,
 * "ftp.host" passes, while ".host" and "host" fail. Any 301-character value with such a dot gets
 * the too-long message.
 */
package org.valnorex.services.ria.admin.ihm.modules.validators;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;

/**
 * Validateur d'url
 * <p/>
 * <pre>
 */
public class FtpValidator implements Validator {


    private static final ConstantesServices CONSTANTES
            = ConstantesProvider.getConstantes();

    @SuppressWarnings("unchecked")
    public String validate(Field<?> field, String value) {

        // The cast comes before the null check below; a null field passes the cast and is caught
        // there.
        TextField<String> urlField = (TextField<String>) field;
        // Validation du format de l'url
        if (urlField == null) {
            return CONSTANTES.urlErreur();
        }
        if (urlField.getValue() == null) {
            return CONSTANTES.urlErreur();
        }

        // Vérification que l'URL n'est pas vide
        if (urlField.getValue().length() == 0) {
            return CONSTANTES.urlErreur();
        }

        if (urlField.getValue().lastIndexOf(".") > 0) {
            if (urlField.getValue().lastIndexOf(".") <= 0 || urlField.getValue().lastIndexOf(".") <= urlField.getValue().length() - 1) {
                // Vérification de la longueur de l'URL
                if (urlField.getValue().length() > 300) {
                    return CONSTANTES.urlTropLongue();
                } else {
                    return null;
                }
            } else {
                return CONSTANTES.urlErreur();
            }
        } else {
            return CONSTANTES.urlErreur();
        }

    }

}
