/*
 * Validates a combo box of times against a reference combo box given at construction. The check
 * passes only when the reference time is strictly before the checked one; otherwise the stored
 * message is returned. The method taking a String is the Validator override: it ignores its string
 * and reads the checked field's selected item instead. Equal times fail, so a reference of 08:00
 * and a checked value of 08:00 give the message.
 */
package org.valnorex.services.ria.admin.ihm.modules.validators;

import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

import org.valnorex.services.ria.admin.api.services.data.HoraireData;

/**
 * Validateur d'horaire : l'horaire doit être postérieur à celui de la liste de référence.
 */
public class HoraireValidator implements Validator
{
    /**
     * Message returned for every failed check; it can be replaced later through setMessageErreur.
     */
    private String messageErreur;

    private ComboBox<HoraireData> comboBoxHoraireData;


    public HoraireValidator(ComboBox<HoraireData> comboBox, String messageErreur)
    {
        this.comboBoxHoraireData = comboBox;
        this.messageErreur = messageErreur;
    }


    /**
     * Compares the reference selection with the value argument directly; the field argument is not
     * used.
     */
    public String validate(Field<HoraireData> field, HoraireData value)
    {
        String retour = null;

        HoraireData horaireData = new HoraireData();
        horaireData = this.comboBoxHoraireData.getValue();

        if (!horaireData.getHeure().before(value.getHeure()))
        {
            retour = getMessageErreur();
        }

        return retour;
    }

    @Override
    public String validate(Field<?> field, String value) {

        String retour = null;
        ComboBox<HoraireData> fieldHoraire = (ComboBox<HoraireData>) field;

        HoraireData horaireDataDebut = new HoraireData();
        HoraireData horaireDataFin = new HoraireData();

        horaireDataDebut = this.comboBoxHoraireData.getValue();
        horaireDataFin = fieldHoraire.getValue();

        // An empty reference selection fails the check instead of passing.
        if (horaireDataDebut == null || !horaireDataDebut.getHeure().before(horaireDataFin.getHeure()))
        {
            retour = getMessageErreur();
        }

        return retour;
    }

    public String getMessageErreur()
    {
        return messageErreur;
    }

    public void setMessageErreur(String messageErreur)
    {
        this.messageErreur = messageErreur;
    }

    public ComboBox<HoraireData> getComboBoxHoraireData()
    {
        return comboBoxHoraireData;
    }

    public void setComboBoxHoraireData(ComboBox<HoraireData> comboBoxHoraireData)
    {
        this.comboBoxHoraireData = comboBoxHoraireData;
    }
}
