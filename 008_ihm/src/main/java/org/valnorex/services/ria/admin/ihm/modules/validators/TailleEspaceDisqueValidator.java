/*
 * Checks the size and threshold fields of a workspace form, choosing the rule from the field's
 * item id. Size fields (ITEM_ID_TABLE_*) must not exceed a maximum read as text from the constants
 * and parsed as an int. Threshold fields (ITEM_ID_SEUIL_*) must not exceed the size field of the
 * same category, found by item id in the same parent FieldSet. The five categories eleve,
 * enseignant, autre, parent and personnel follow the same pair of rules.
 */
package org.valnorex.services.ria.admin.ihm.modules.validators;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.Validator;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;

/**
 * Validateur de validation numerique
 * <p/>
 * <pre>
 *
 */
public class TailleEspaceDisqueValidator implements Validator {

    private static final ConstantesServices CONSTANTES
            = ConstantesProvider.getConstantes();


    @SuppressWarnings("rawtypes")
    public String validate(Field<?> field, String value) {

        NumberField numField = (NumberField) field;
        // The field's parent must be a FieldSet or this cast throws; only the threshold branches
        // use it, to look up their sibling size field.
        FieldSet paramFieldSet = (FieldSet) numField.getParent();

        //Validation: [eleve table] <= taille max eleve
        if (numField.getItemId().equals("ITEM_ID_TABLE_ELEVE")) {

            // The maximum constant must parse as an integer, and decimals in the field are
            // truncated first: with a maximum of 500, a value of 500.7 passes and 501 fails.
            if (numField.getValue().intValue() > Integer.parseInt(CONSTANTES.epasceTravailViewTailleEleveMax())) {
                // The {0} placeholder in the size message is filled with the same maximum text
                // that was compared, so the user sees the limit that was applied.
                return CONSTANTES.espaceTravailViewErreurTaille().replace("{0}",CONSTANTES.epasceTravailViewTailleEleveMax());
            }

            //Validation: [eleve seuil] <= [eleve table]
        } else if (numField.getItemId().equals("ITEM_ID_SEUIL_ELEVE")) {

            // The sibling must exist in the same FieldSet with exactly this item id; otherwise
            // numTable is null and the next line throws.
            NumberField numTable = (NumberField) paramFieldSet.getItemByItemId("ITEM_ID_TABLE_ELEVE");

            // A null threshold value throws on intValue and an empty table skips the check; decimals
            // are truncated first, so a 10.9 threshold is checked as 10.
            if (numTable.getValue() != null && numField.getValue().intValue() > numTable.getValue().intValue()) {
                return CONSTANTES.espaceTravailViewErreurSeuil();
            }

            //Validation: [enseignant table] <= taille max enseignant
        } else if (numField.getItemId().equals("ITEM_ID_TABLE_ENSEIGNANT")) {

            // Same rule as the eleve size, using the enseignant maximum.
            if (numField.getValue().intValue() > Integer.parseInt(CONSTANTES.epasceTravailViewTailleEnseignantMax())) {
                return CONSTANTES.espaceTravailViewErreurTaille().replace("{0}",CONSTANTES.epasceTravailViewTailleEnseignantMax());
            }

            //Validation: [enseignant seuil] <= [enseignant table]
        } else if (numField.getItemId().equals("ITEM_ID_SEUIL_ENSEIGNANT")) {

            NumberField numTable = (NumberField) paramFieldSet.getItemByItemId("ITEM_ID_TABLE_ENSEIGNANT");

            // A threshold of 40 with a size of 30 returns the threshold message; equal values
            // pass.
            if (numTable.getValue() != null && numField.getValue().intValue() > numTable.getValue().intValue()) {
                return CONSTANTES.espaceTravailViewErreurSeuil();
            }


            //Validation: [autre table] <= taille max autre
        } else if (numField.getItemId().equals("ITEM_ID_TABLE_AUTRE")) {
            // Same rule again with the autre maximum; each category keeps its own limit in both
            // the comparison and the message.
            if (numField.getValue().intValue() > Integer.parseInt(CONSTANTES.epasceTravailViewTailleAutreMax())) {
                return CONSTANTES.espaceTravailViewErreurTaille().replace("{0}",CONSTANTES.epasceTravailViewTailleAutreMax());
            }

            //Validation: [autre seuil] <= [autre table]
        } else if (numField.getItemId().equals("ITEM_ID_SEUIL_AUTRE")) {

            NumberField numTable = (NumberField) paramFieldSet.getItemByItemId("ITEM_ID_TABLE_AUTRE");

            if (numTable.getValue() != null && numField.getValue().intValue() > numTable.getValue().intValue()) {
                return CONSTANTES.espaceTravailViewErreurSeuil();
            }


            //Validation: [parent table] <= taille max parent
        } else if (numField.getItemId().equals("ITEM_ID_TABLE_PARENT")){
            if( numField.getValue().intValue() > Integer.parseInt(CONSTANTES.epasceTravailViewTailleParentMax()) ){
                return CONSTANTES.espaceTravailViewErreurTaille().replace("{0}",CONSTANTES.epasceTravailViewTailleParentMax());
            }

        //Validation: [parent seuil] <= [parent table]
        }else if( numField.getItemId().equals("ITEM_ID_SEUIL_PARENT")){

            NumberField numTable = (NumberField) paramFieldSet.getItemByItemId("ITEM_ID_TABLE_PARENT");

            if( numTable.getValue() != null && numField.getValue().intValue() > numTable.getValue().intValue()){
                return CONSTANTES.espaceTravailViewErreurSeuil();
            }
            //Validation: [personnel table] <= taille max personnel
        }else if( numField.getItemId().equals("ITEM_ID_TABLE_PERSONNEL")){
            if( numField.getValue().intValue() > Integer.parseInt(CONSTANTES.epasceTravailViewTaillePersonnelMax()) ){
                return CONSTANTES.espaceTravailViewErreurTaille().replace("{0}",CONSTANTES.epasceTravailViewTaillePersonnelMax());
            }
            //Validation: [personnel seuil] <= [personnel table]
        }else if( numField.getItemId().equals("ITEM_ID_SEUIL_PERSONNEL")){

            NumberField numTable = (NumberField) paramFieldSet.getItemByItemId("ITEM_ID_TABLE_PERSONNEL");

            if( numTable.getValue() != null && numField.getValue().intValue() > numTable.getValue().intValue()){
                return CONSTANTES.espaceTravailViewErreurSeuil();
            }
        }

        // Reached on success and for any item id not listed above, so an unknown id is never
        // rejected.
        return null;

    }

}
