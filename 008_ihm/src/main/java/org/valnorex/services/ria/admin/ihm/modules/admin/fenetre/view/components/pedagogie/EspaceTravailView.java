/*
 * Displays only a title and a centred label with the aucunParametres text, while keeping per-role
 * storage numbers in static state shared by all instances. That state is a static FieldSet with
 * one NumberField per item id, kept apart from the panel getContent returns, plus a static
 * EspaceTravailDto. setEspaceTravailDto copies the DTO's Taille and Seuil values into those fields
 * and keeps the DTO. sauvegarder copies each valid field back into that same DTO and hands it to
 * BureauNumeriqueProxy.majEspaceStockage. sauvegarder needs setEspaceTravailDto to have been
 * called first with a non-null DTO, because it writes straight into espaceTravailDto.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.dto.EspaceTravailDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.BureauNumeriqueProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * Vue du composant "Espace de travail et fichiers"
 *
 */
public class EspaceTravailView extends Vue2View {

    /**
     * Les constantes du module
     */
    private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * These are the item ids of the ten fields, a TABLE id and a SEUIL id per role.
     * setEspaceTravailDto maps each TABLE id to the role's Taille value and each SEUIL id to its
     * Seuil value.
     */
    public static final String ITEM_ID_TABLE_ELEVE = "ITEM_ID_TABLE_ELEVE";
    public static final String ITEM_ID_SEUIL_ELEVE = "ITEM_ID_SEUIL_ELEVE";
    public static final String ITEM_ID_TABLE_ENSEIGNANT = "ITEM_ID_TABLE_ENSEIGNANT";
    public static final String ITEM_ID_SEUIL_ENSEIGNANT = "ITEM_ID_SEUIL_ENSEIGNANT";
    public static final String ITEM_ID_TABLE_PERSONNEL = "ITEM_ID_TABLE_PERSONNEL";
    public static final String ITEM_ID_SEUIL_PERSONNEL = "ITEM_ID_SEUIL_PERSONNEL";
    public static final String ITEM_ID_TABLE_PARENT = "ITEM_ID_TABLE_PARENT";
    public static final String ITEM_ID_SEUIL_PARENT = "ITEM_ID_SEUIL_PARENT";
    public static final String ITEM_ID_TABLE_AUTRE = "ITEM_ID_TABLE_AUTRE";
    public static final String ITEM_ID_SEUIL_AUTRE = "ITEM_ID_SEUIL_AUTRE";

    /**
     * Static and shared by every instance. It holds one number field per item id, added once when
     * the class is loaded.
     */
    private static FieldSet paramFieldSet = new FieldSet();

    static {
        // Runs once when the class loads. Each id appears once in the array, so getItemByItemId
        // finds exactly one field for it and the later casts to NumberField hold.
        for (String itemId : new String[] {ITEM_ID_TABLE_ELEVE, ITEM_ID_SEUIL_ELEVE, ITEM_ID_TABLE_ENSEIGNANT,
                ITEM_ID_SEUIL_ENSEIGNANT, ITEM_ID_TABLE_PERSONNEL, ITEM_ID_SEUIL_PERSONNEL, ITEM_ID_TABLE_PARENT,
                ITEM_ID_SEUIL_PARENT, ITEM_ID_TABLE_AUTRE, ITEM_ID_SEUIL_AUTRE}) {
            NumberField champ = new NumberField();
            champ.setItemId(itemId);
            paramFieldSet.add(champ);
        }
    }

    /**
     * Static, so every instance shares it. It is replaced only by a non-null argument to
     * setEspaceTravailDto and is mutated in place by sauvegarder.
     */
    private static EspaceTravailDto espaceTravailDto ; // celui du serveur

    /**
     * {@inheritDoc}
     */
    public Component getContent(){

        // on affiche une page vierge "Aucun paramètre"

        setText(CONSTANTES.espaceTravailViewTitre());
        // conteneur commun a tous les services
        ContentPanel conteneurPrincipalParam = new ContentPanel();
        conteneurPrincipalParam.setLayout(new CenterLayout());

        LabelField labelField = new LabelField(ConstantesProvider.getConstantes().aucunParametres()) ;
        conteneurPrincipalParam.add(labelField);
        // Item 0 is the label just added, so the libelleCenter style applies to it.
        conteneurPrincipalParam.getItem(0).setStyleName("libelleCenter");

        return conteneurPrincipalParam;
    }


    /**
     * Méthode qui renseigne les champs de la vue avec le DTO reçu
     * @param dto
     */
    public void setEspaceTravailDto(EspaceTravailDto dto){
        // A null DTO is ignored, leaving both the fields and the stored DTO as they were.
        if(dto!=null){
            // The reference is kept rather than copied, so sauvegarder later writes into the very
            // object the caller passed in.
            espaceTravailDto = dto ;
            ((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_ELEVE)).setValue(dto.getEleveTaille());
            ((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_ELEVE)).setValue(dto.getEleveSeuil());
            ((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_ENSEIGNANT)).setValue(dto.getEnseignantTaille());
            ((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_ENSEIGNANT)).setValue(dto.getEnseignantSeuil());
            ((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_AUTRE)).setValue(dto.getAutresTaille());
            ((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_AUTRE)).setValue(dto.getAutresSeuil());
            ((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_PERSONNEL)).setValue(dto.getPersonnelTaille());
            ((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_PERSONNEL)).setValue(dto.getPersonnelSeuil());
            ((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_PARENT)).setValue(dto.getParentTaille());
            ((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_PARENT)).setValue(dto.getParentSeuil());
        }
    }


    @Override
    public void sauvegarder(final AsyncCallback<Object> async) {

        // Each value is copied only when its field is valid, so an invalid entry leaves the DTO's
        // previous value in place. intValue drops any fraction, so a field holding 12.7 stores 12.
        if(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_AUTRE)).isValid()){
            espaceTravailDto.setAutresSeuil(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_AUTRE)).getValue().intValue());
        }

        if(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_ELEVE)).isValid()){
            espaceTravailDto.setEleveSeuil(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_ELEVE)).getValue().intValue());
        }

        if(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_ENSEIGNANT)).isValid()){
            espaceTravailDto.setEnseignantSeuil(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_ENSEIGNANT)).getValue().intValue());
        }

        if(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_PERSONNEL)).isValid()){
            espaceTravailDto.setPersonnelSeuil(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_PERSONNEL)).getValue().intValue());
        }

        if(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_PARENT)).isValid()){
            espaceTravailDto.setParentSeuil(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_SEUIL_PARENT)).getValue().intValue());
        }

        if(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_AUTRE)).isValid()){
            espaceTravailDto.setAutresTaille(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_AUTRE)).getValue().intValue());
        }

        if(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_ELEVE)).isValid()){
            espaceTravailDto.setEleveTaille(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_ELEVE)).getValue().intValue());
        }

        if(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_ENSEIGNANT)).isValid()){
            espaceTravailDto.setEnseignantTaille(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_ENSEIGNANT)).getValue().intValue());
        }

        if(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_PERSONNEL)).isValid()){
            espaceTravailDto.setPersonnelTaille(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_PERSONNEL)).getValue().intValue());
        }

        if(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_PARENT)).isValid()){
            espaceTravailDto.setParentTaille(((NumberField)paramFieldSet.getItemByItemId(ITEM_ID_TABLE_PARENT)).getValue().intValue());
        }

        // mise à jour espaceStockage
        BureauNumeriqueProxy bnp = new BureauNumeriqueProxy();
        // Passes the updated shared DTO, this view and the caller's callback to the proxy;
        // sauvegarder itself never calls async directly.
        bnp.majEspaceStockage(espaceTravailDto,this,async);
    }

}
