/*
 * Checks an address against a pattern and an optional maximum length. It returns null when the
 * address is valid and the stored message otherwise; null or empty input fails.
 */
package org.valnorex.socle.fmk.ria.ihm.validator;

import com.extjs.gxt.ui.client.widget.form.Field;

/**
 * Validateur d'adresse électronique (obligatoire), de longueur maximale facultative.
 */
public class EmailValidator extends AbstractValidator {

    private static final String MOTIF = "^[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    private final int longueurMax;

    public EmailValidator(String messageErreur) {
        // Any negative limit, such as this -1, turns the length check off.
        this(messageErreur, -1);
    }

    public EmailValidator(String messageErreur, int longueurMax) {
        super(messageErreur);
        this.longueurMax = longueurMax;
    }

    public String validate(Field<?> field, String value) {
        return resultat(estValide(value));
    }

    protected boolean estValide(String value) {
        return value != null && value.trim().matches(MOTIF)
                && (longueurMax < 0 || value.trim().length() <= longueurMax);
    }
}
