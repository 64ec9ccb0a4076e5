package org.valnorex.socle.fmk.ria.ihm.validator;

import com.extjs.gxt.ui.client.widget.form.Validator;

/**
 * Validateur de champ qui porte son message d'erreur.
 */
public abstract class AbstractValidator implements Validator {

    private final String messageErreur;

    public AbstractValidator(String messageErreur) {
        this.messageErreur = messageErreur;
    }

    public String getMessageErreur() {
        return messageErreur;
    }

    /** @return null si la valeur est valide, le message d'erreur sinon */
    protected String resultat(boolean valide) {
        // GXT treats a null result as valid and shows a non-null string as the error on the field.
        return valide ? null : messageErreur;
    }
}
