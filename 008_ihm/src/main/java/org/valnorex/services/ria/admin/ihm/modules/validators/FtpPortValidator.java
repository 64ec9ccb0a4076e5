/*
 * Checks that a port field holds a number below 65536. It reads the field's own value rather than
 * the value argument, trims it and removes inner spaces, so "80 80" is checked as 8080.
 */
package org.valnorex.services.ria.admin.ihm.modules.validators;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;

/**
 * Validateur de port FTP
 * <p/>
 * <pre>
 */
public class FtpPortValidator implements Validator
{

    /**
     * Les constantes
     */
    private static final ConstantesServices CONSTANTES
            = ConstantesProvider.getConstantes();


    @Override
    public String validate(Field<?> field, final String value)
    {
        TextField<String> portField = (TextField<String>) field;

        String chiffreStr = portField.getValue().trim();

        // Enleve les espaces en trop
        chiffreStr = chiffreStr.replace(" ", "");

        // Numérique
        if (chiffreStr.matches("^[0-9][0-9]*$")){
            int chiffre;
            try {
                // A digit string too long for an int, such as 99999999999, throws here and gets
                // the same too-large message as 70000.
                chiffre = Integer.parseInt(chiffreStr);
            } catch (NumberFormatException e) {
                // Nombre trop grand pour un int
                return CONSTANTES.portTropGrand();
            }

            // Only an upper bound is checked and the pattern allows leading zeros, so "0" and
            // "0080" both pass.
            if (chiffre < 65536){
                return null;
            }
            else{
                return CONSTANTES.portTropGrand();
            }
        }

        return null;

    }

}
