package org.valnorex.services.ria.admin.ihm.modules.validators;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;

/**
 * Validateur d'url
 * <p/>
 * <pre>
 */
public class UrlFacultatifValidator implements Validator {


    private static final ConstantesServices CONSTANTES
            = ConstantesProvider.getConstantes();

    @SuppressWarnings("unchecked")
    public String validate(Field<?> field, String value) {

        // Validation du format de l'url
        if (value == null || value.length() == 0){
            // Empty or null input returns an empty string, not the null returned at the end for a
            // valid URL.
            return "";
        }
        else if (value.equals("http://") || value.equals("https://")){
            return CONSTANTES.urlErreur();
        }
        else if (!value.startsWith("http://") && !value.startsWith("https://")){
            return CONSTANTES.urlErreur();
        }
        else if ((value.lastIndexOf(".") <= 0)
                || (value.lastIndexOf(".") >= value.length() - 1)){
            return CONSTANTES.urlErreur();
        }
        else {

            // Vérification de la longueur de l'URL
            if (value.length() > 300) {
                return CONSTANTES.urlTropLongue();
            } else {
                return null;
            }
        }

    }


}
