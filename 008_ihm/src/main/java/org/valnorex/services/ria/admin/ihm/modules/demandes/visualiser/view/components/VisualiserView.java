/*
 * Tab that displays one request in a read-only DemandeForm and binds its data from model objects.
 * getContent must run first, since it creates the form and the binding that every other method
 * uses. Callers then fill it piece by piece: setId sets the number and title, bind the main
 * fields, bindDescription the contact details, bindDemandeur the previous profile id and
 * setListEtablissement the establishment list. A "jira" flag on the models disables the editable
 * fields, and closing the tab sends a LAUNCH_ACTIVITY notification through the mediator.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.TextField;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.demandes.view.model.IdLabelModel;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.VisualiserMediator;
import org.valnorex.socle.fmk.ria.ihm.form.FormState;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBoxGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

public class VisualiserView extends ManagedBaseTabView<VisualiserMediator> {

    /**
     * Static: one flag shared by every VisualiserView instance.
     */
    private static boolean dirty = false;

    private DemandeForm form;

    private FormBinding formBinding;

    /**
     * Writes the id as text into the form's request id field and appends it to the title, so id 42
     * gives the numero label followed by 42. A null id throws NullPointerException. The component
     * id is then fixed to "visualiser", which the close listener later sends.
     */
    public void setId(Integer id) {
        form.getDemandeId().setValue(id.toString());
        setText(ConstantesProvider.getConstantes().demandeNumero() + id);
        setId("visualiser");
    }

    @SuppressWarnings("unchecked")
    @Override
    public Component getContent() {

        ContentPanel contentPanel = new ContentPanel();
        contentPanel.setScrollMode(Style.Scroll.AUTO);
        form = new DemandeForm(false);

        setText(ConstantesProvider.getConstantes().demandeNumero());
        setClosable(true);

        // Leaves the close uncancelled and notifies the mediator with this view's component id.
        addListener(Events.BeforeClose, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                be.setCancelled(false);
                ((VisualiserMediator) mediator).sendNotification(
                        VisualiserModuleManager.LAUNCH_ACTIVITY, getId(), null);
            }
        });

        form.setHeaderVisible(false);
        form.setFrame(false);

        form.setScrollMode(Style.Scroll.AUTO);

        form.setMode(FormState.READ);

        formBinding = new FormBinding(form, true);

        // Binds each checkbox of the form's check group to the model property that has the
        // checkbox's name.
        List<Field<?>> listcheckbox = form.getCheckGroup().getAll();

        for (Field f : listcheckbox) {
            CheckBox checkBox = (CheckBox) f;
            formBinding.addFieldBinding(new FieldBinding(checkBox,
                    checkBox.getName()));
        }

        form.setChangeEtatFied(false);

        contentPanel.add(form);
        return contentPanel;
    }

    @Override
    public boolean isValid() {
        return form.isValid();
    }

    /**
     * The model must hold a non-null Boolean under "jira", or unboxing throws. When it is true,
     * the requester, profile and establishment combos are disabled; when false, they are enabled.
     */
    public void bind(final ModelData beanModel) {
        form.setSelectBln(false);
        boolean jira = (Boolean) beanModel.get("jira");

        form.getComboDemandeur().setEnabled(!jira);
        form.getComboProfil().setEnabled(!jira);
        form.getComboEtablissement().setEnabled(!jira);

        formBinding.bind(beanModel);
    }

    /**
     * Copies the two phone numbers and the mail into the fields with matching item ids and enables
     * those fields only when "jira" is false; one variable is reused for all three.
     */
    public void bindDescription(final ModelData beanModel) {
        boolean jira = (Boolean) beanModel.get("jira");
        @SuppressWarnings("unchecked")
        TextField<String> fieldTelephone = (TextField<String>) form
                .getInfosComplementaires().getItemByItemId(
                        "telephone_personnel");
        fieldTelephone.setValue((String) beanModel.get("telephone_personnel"));
        fieldTelephone.setEnabled(!jira);

        fieldTelephone = (TextField<String>) form.getInfosComplementaires()
                .getItemByItemId("telephone_portable");
        fieldTelephone.setValue((String) beanModel.get("telephone_portable"));
        fieldTelephone.setEnabled(!jira);

        fieldTelephone = (TextField<String>) form.getInfosComplementaires()
                .getItemByItemId("mail");
        fieldTelephone.setValue((String) beanModel.get("mail"));
        fieldTelephone.setEnabled(!jira);

        CheckBoxGroup contact = (CheckBoxGroup) form.getInfosComplementaires()
                .getItemByItemId("contactGroup");

        List<Field<?>> listCheckBox = contact.getAll();

        // A checkbox is set only when the model holds a non-null value under its item id, so a
        // missing value keeps its current state. Every checkbox, matched or not, is enabled or
        // disabled by the jira flag.
        for (Field<?> f : listCheckBox) {
            CheckBox checkBox = (CheckBox) f;
            if (beanModel.get("contactMail") != null
                    && checkBox.getItemId().equals("contactMail")) {
                checkBox.setValue((Boolean) beanModel.get("contactMail"));
            }
            if (beanModel.get("contactTelephone") != null
                    && checkBox.getItemId().equals("contactTelephone")) {
                checkBox.setValue((Boolean) beanModel.get("contactTelephone"));
            }

            checkBox.setEnabled(!jira);
        }

    }

    public void bindDemandeur(final ModelData beanModel) {
        // The model's "profil" must be a non-null ProfilDto; its id is recorded as the form's
        // previous profile id.
        form.setProfilIdAncien(((ProfilDto) beanModel.get("profil")).getId());
    }

    /**
     * Returns a new combo with no store or settings applied.
     */
    protected ComboBox<IdLabelModel> createModeCombo() {
        ComboBox<IdLabelModel> combo = new ComboBox<IdLabelModel>();
        return combo;
    }

    public void setListEtablissement(
            List<EtablissementBaseModel> listEtablissement) {
        form.setListEtablissement(listEtablissement);
    }

    public DemandeForm getForm() {
        return form;
    }

    public void setForm(DemandeForm form) {
        this.form = form;
    }

    public boolean isDirty() {
        return dirty;
    }

    public static void setDirty(boolean dirty) {
        VisualiserView.dirty = dirty;
    }
}
