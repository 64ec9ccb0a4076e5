/*
 * Lets an administrator set messaging access for four user categories and a conversation duration.
 * setCommunicationMessagerieDto copies a loaded DTO into the static DTO that all instances share,
 * then puts one entry per category into the from, to or middle list of a three-list field
 * according to its level. sauvegarder reads the three lists back and writes a level code per
 * category into that same DTO. It then parses the duration and hands the DTO to
 * CommunicationMsgProxy. getContent builds only a centred label panel, and isDirty always returns
 * false.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.CommunicationAccesPersDto;
import org.valnorex.services.ria.admin.api.services.dto.CommunicationMessagerieDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.CommunicationMsgProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.TrialListField;
import org.valnorex.socle.fmk.ria.ihm.validator.NombreValidator;

/**
 * Messagerie view
 *
 */
public class CommunicationMessagerieView extends Vue2View {

    /**
     * chaines de comparaison
     */

    private String enseignantStr = "enseignant";
    /**
     * sauvegarder recognises entries by comparing their type property with these strings, and
     * setCommunicationMessagerieDto passes the same strings when it builds entries; an entry whose
     * type matches none of them changes nothing on save.
     */
    private String eleveStr = "eleve";
    private String persPedaStr = "persPeda";
    private String parentsStr = "parent";

    /**
     * Static, so every instance of the view reads and writes this one object; the id and any level
     * not rewritten by sauvegarder keep whatever the last setCommunicationMessagerieDto call left.
     */
    private final static CommunicationMessagerieDto COMMUNICATION_MESSAGERIE_DTO = new CommunicationMessagerieDto();

    /**
     * Level codes stored in the acces*Int fields: the middle list maps to 1, the to list to 2 and
     * the from list to 3. On load, any other value, 0 included, also lands in the from list.
     */
    private final static int RESTREINT = 1;
    private final static int ETENDU = 2;
    private final static int BLOQUE = 3;

    /**
     * Item ids passed to getItemByItemId; they must equal the ids of the fieldsets and fields
     * inside the panel at index 0, or the lookups find nothing.
     */
    private final static String FIELDSET_PROFIL = "field_set_profil";
    private final static String FIELDSET_PARAM = "field_set_param";
    private final static String DUAL_LIST_FIELD_MESSAGERIE = "dual_list_field_messagerie";
    private final static String DUREE_TEXT = "duree_text";

    private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * called when this view is shown
     */
    @Override
    public void show() {
        // Showing the view only calls the inherited boutonEnregistrerConfig; the lists and the
        // duration are not reloaded here.
        boutonEnregistrerConfig();

    }

    /**
     * save action
     *
     * @param async
     */
    @Override
    @SuppressWarnings("all")
    public void sauvegarder(AsyncCallback<Object> async) {

        // Expects the content panel to hold the profile fieldset at index 0; getContent here
        // builds only a label panel, and then there is nothing to save.
        ContentPanel content = (ContentPanel) getItem(0);
        FieldSet fieldSet = (FieldSet) content.getItemByItemId(FIELDSET_PROFIL);
        if (fieldSet == null) {
            // Completing with null lets the caller go on as after a successful save, with no call
            // to the server.
            async.onSuccess(null);
            return;
        }
        // Cast without a check: the dual-list item of the profile fieldset must be a
        // TrialListField that exposes from, to and middle lists.
        TrialListField<CommunicationAccesPersDto> lists =
                (TrialListField<CommunicationAccesPersDto>) fieldSet.getItemByItemId(DUAL_LIST_FIELD_MESSAGERIE);
        ListField<CommunicationAccesPersDto> listsFrom;
        ListField<CommunicationAccesPersDto> listsTo;
        ListField<CommunicationAccesPersDto> listsMiddle;
        List<CommunicationAccesPersDto> listModel;

        listsFrom = lists.getFromList();

        listModel = listsFrom.getStore().getModels();

        // The lists are read in the order from, to, middle, and each match overwrites the code. If
        // a category sits in two lists, the later loop wins; for example, teachers in both from
        // and middle end as 1.
        for (Iterator i = listModel.iterator(); i.hasNext();) {
            CommunicationAccesPersDto commAccesPersDto = (CommunicationAccesPersDto) i.next();
            // A category found in no list keeps the code already in the shared DTO from the last
            // load.
            if (commAccesPersDto.get("type").equals(enseignantStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesEnseignantsInt(BLOQUE);
            } else if (commAccesPersDto.get("type").equals(eleveStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesElevesInt(BLOQUE);
            } else if (commAccesPersDto.get("type").equals(persPedaStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesPersonnelsEducInt(BLOQUE);
            } else if (commAccesPersDto.get("type").equals(parentsStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesParentsInt(BLOQUE);
            }
        }

        // Entries in the to list get code 2.
        listsTo = lists.getToList();

        listModel = listsTo.getStore().getModels();

        for (Iterator i = listModel.iterator(); i.hasNext();) {
            CommunicationAccesPersDto commAccesPersDto = (CommunicationAccesPersDto) i.next();
            if (commAccesPersDto.get("type").equals(enseignantStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesEnseignantsInt(ETENDU);
            } else if (commAccesPersDto.get("type").equals(eleveStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesElevesInt(ETENDU);
            } else if (commAccesPersDto.get("type").equals(persPedaStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesPersonnelsEducInt(ETENDU);
            } else if (commAccesPersDto.get("type").equals(parentsStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesParentsInt(ETENDU);
            }
        }
        // Entries in the middle list get code 1; this is the last loop, so it overrides the two
        // before it.
        listsMiddle = lists.getMiddleList();

        listModel = listsMiddle.getStore().getModels();

        for (Iterator i = listModel.iterator(); i.hasNext();) {
            CommunicationAccesPersDto commAccesPersDto = (CommunicationAccesPersDto) i.next();
            if (commAccesPersDto.get("type").equals(enseignantStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesEnseignantsInt(RESTREINT);
            } else if (commAccesPersDto.get("type").equals(eleveStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesElevesInt(RESTREINT);
            } else if (commAccesPersDto.get("type").equals(persPedaStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesPersonnelsEducInt(RESTREINT);
            } else if (commAccesPersDto.get("type").equals(parentsStr)) {
                COMMUNICATION_MESSAGERIE_DTO.setAccesParentsInt(RESTREINT);
            }
        }

        // The duration is read as text from the parameter fieldset. Integer.parseInt accepts only
        // an optional sign followed by decimal digits, so "30" gives 30, while an empty or
        // non-numeric value throws NumberFormatException before anything is sent.
        fieldSet = (FieldSet) content.getItemByItemId(FIELDSET_PARAM);
        TextField<String> text = (TextField<String>) fieldSet.getItemByItemId(DUREE_TEXT);
        COMMUNICATION_MESSAGERIE_DTO.setDureeConvInt(Integer.parseInt(text.getValue()));

        if (COMMUNICATION_MESSAGERIE_DTO != null) {
            //Save the record
            CommunicationMsgProxy proxy = new CommunicationMsgProxy();
            // The proxy receives the DTO, this view and the caller's callback; async is not called
            // in this method on this path, so completion is left to the proxy.
            proxy.sauvegardeCommunicationMessagerieDto(COMMUNICATION_MESSAGERIE_DTO,
                    this, async);
        }
    }

    /**
     * set the selected jdo
     *
     * @param dto CommunicationMessagerieDto
     */
    public void setCommunicationMessagerieDto(CommunicationMessagerieDto dto) {

        // The DTO fields are copied before the widgets are touched, so a later save sends this id,
        // and these levels for any category that is missing from the lists.
        COMMUNICATION_MESSAGERIE_DTO.setIdInt(dto.getIdInt());

        COMMUNICATION_MESSAGERIE_DTO.setAccesElevesInt(dto.getAccesElevesInt());
        COMMUNICATION_MESSAGERIE_DTO.setAccesEnseignantsInt(dto.getAccesEnseignantsInt());
        COMMUNICATION_MESSAGERIE_DTO.setAccesParentsInt(dto.getAccesParentsInt());
        COMMUNICATION_MESSAGERIE_DTO.setAccesPersonnelsEducInt(dto.getAccesPersonnelsEducInt());

        COMMUNICATION_MESSAGERIE_DTO.setDureeConvInt(dto.getDureeConvInt());

        // Needs the profile fieldset, its dual list and the parameter fieldset to exist in the
        // panel at index 0.
        ContentPanel content = (ContentPanel) getItem(0);
        FieldSet fieldSet = (FieldSet) content.getItemByItemId(FIELDSET_PROFIL);
        TrialListField<CommunicationAccesPersDto> lists =
                (TrialListField<CommunicationAccesPersDto>) fieldSet.getItemByItemId(DUAL_LIST_FIELD_MESSAGERIE);

        // One bucket per level; each of the four categories goes into exactly one bucket, chosen
        // by its level code.
        List<CommunicationAccesPersDto> listeBloque = new ArrayList<CommunicationAccesPersDto>();
        List<CommunicationAccesPersDto> listeRestreint = new ArrayList<CommunicationAccesPersDto>();
        List<CommunicationAccesPersDto> listeEtendu = new ArrayList<CommunicationAccesPersDto>();

        // Worked case: students 1, teachers 2, parents 3 and staff 0 put students in the middle
        // list, teachers in the to list, and parents and staff in the from list.
        if (dto.getAccesElevesInt() == RESTREINT) {
            listeRestreint.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewEleves(), eleveStr));
        } else if (dto.getAccesElevesInt() == ETENDU) {
            listeEtendu.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewEleves(), eleveStr));
        } else {
            listeBloque.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewEleves(), eleveStr));
        }
        if (dto.getAccesEnseignantsInt() == RESTREINT) {
            listeRestreint.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewEnseignants(), enseignantStr));
        } else if (dto.getAccesEnseignantsInt() == ETENDU) {
            listeEtendu.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewEnseignants(), enseignantStr));
        } else {
            listeBloque.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewEnseignants(), enseignantStr));
        }
        if (dto.getAccesParentsInt() == RESTREINT) {
            listeRestreint.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewParents(), parentsStr));
        } else if (dto.getAccesParentsInt() == ETENDU) {
            listeEtendu.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewParents(), parentsStr));
        } else {
            listeBloque.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewParents(), parentsStr));
        }
        if (dto.getAccesPersonnelsEducInt() == RESTREINT) {
            listeRestreint.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewPersPed(), persPedaStr));
        } else if (dto.getAccesPersonnelsEducInt() == ETENDU) {
            listeEtendu.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewPersPed(), persPedaStr));
        } else {
            listeBloque.add(new CommunicationAccesPersDto(
                    CONSTANTES.messagerieViewPersPed(), persPedaStr));
        }

        // Each store is cleared before its bucket is added, so repeated loads do not stack
        // entries. From takes the 3 bucket, to the 2 bucket and middle the 1 bucket, matching the
        // codes sauvegarder writes back.
        ListField<CommunicationAccesPersDto> from =
                (ListField<CommunicationAccesPersDto>) lists.getFromList();
        from.getStore().removeAll();
        from.getStore().add(listeBloque);

        ListField<CommunicationAccesPersDto> to =
                (ListField<CommunicationAccesPersDto>) lists.getToList();
        to.getStore().removeAll();
        to.getStore().add(listeEtendu);

        ListField<CommunicationAccesPersDto> to2 =
                (ListField<CommunicationAccesPersDto>) lists.getMiddleList();
        to2.getStore().removeAll();
        to2.getStore().add(listeRestreint);


        fieldSet = (FieldSet) content.getItemByItemId(FIELDSET_PARAM);
        TextField<Integer> text = (TextField<Integer>) fieldSet.getItemByItemId(DUREE_TEXT);
        // Shows the stored duration and sets a NombreValidator carrying the invalid-number
        // message; each load sets the validator again.
        text.setValue(dto.getDureeConvInt());
        text.setValidator(new NombreValidator(CONSTANTES.nombreValidatorNonValide()));
    }

    /**
     * called when the view is loading
     */
    @Override
    public Component getContent() {

        // The panel uses CenterLayout and holds a single label with the aucunParametres text, so
        // none of the item ids used by the other methods exist in it.
        ContentPanel panel = new ContentPanel();
        panel.setLayout(new CenterLayout());
        panel.add(new LabelField(ConstantesProvider.getConstantes()
                .aucunParametres()));
        // getItem(0) is the label just added, so the libelleCenter style goes on that label.
        panel.getItem(0).setStyleName("libelleCenter");

        // The view title comes from messagerieViewTitre and is set each time content is built.
        setText(CONSTANTES.messagerieViewTitre());

        return panel;
    }

    /**
     * return true when the user has changed
     *
     * @return
     */
    @Override
    public boolean isDirty() {
        // Returns false unconditionally, so no edit in this view is ever reported as unsaved.
        return false;
    }
}
