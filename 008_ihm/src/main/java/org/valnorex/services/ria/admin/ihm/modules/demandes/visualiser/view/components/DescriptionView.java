/*
 * Builds the "Description" tab of a request screen: a form wrapping a DescriptionDemandeForm and
 * posting it as multipart to the module's UploadServlet.upl. bind() pushes a request model into
 * the fields through a FormBinding and sets the reception-mode radio group by hand. When the
 * model's "jira" flag is true, bind() disables every editing field. The setters forward reference
 * lists to the inner form, so the combos must be filled through them. getContent() creates the
 * inner form, so every other method except nomFichierStr() needs it to have run first. The dirty
 * flag is static and shared by all instances.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.MoyenReceptionDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.DescriptionMediator;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.FormState;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

public class DescriptionView extends ManagedBaseTabView<DescriptionMediator> {

    private FormBinding formBinding;

    private DescriptionDemandeForm descriptionDemandeForm;

    private BaseForm form;



    @Override
    public Component getContent() {
        ContentPanel panel = new ContentPanel();

        panel.setWidth("100%");
        panel.setHeight("100%");

        // Created anew on each getContent() call; later calls replace the form that every other
        // method of this view delegates to.
        descriptionDemandeForm = new DescriptionDemandeForm();

        setId("description");
        setText("Description");

        // Multipart encoding with POST is what a file upload needs, and the action is resolved
        // against the GWT module base URL, so submit() sends the chosen file there.
        form = new BaseForm();
        form.setEncoding(FormPanel.Encoding.MULTIPART);
        form.setMethod(FormPanel.Method.POST);
        form.setAction(GWT.getModuleBaseURL() + "UploadServlet.upl");

        descriptionDemandeForm.setChangeEtatFied(false);
        form.add((Widget) descriptionDemandeForm);

        FlowLayout fl = new FlowLayout();
        fl.setMargins(new Margins(0));
        form.setMode(FormState.CREATE);
        form.setLayout(fl);
        form.setScrollMode(Style.Scroll.AUTO);
        form.setHeaderVisible(false);
        form.setFrame(false);

        // Auto-binding (second argument true) links every named field to the model property of the
        // same name; the radio group's binding is then removed so bind() can set it from the
        // nested moyenReceptionDemande id instead.
        formBinding = new FormBinding(form, true);
        formBinding.removeFieldBinding(formBinding.getBinding((Field) descriptionDemandeForm.getGroup()));

        panel.add(form);

        panel.setScrollMode(Style.Scroll.AUTO);
        return panel;



    }

    /**
     * Posts the multipart form, including any selected file, to the upload servlet set as the
     * action in getContent().
     */
    public void submit() {
        form.submit();
    }

    /**
     * Returns null before getContent() has built the inner form, instead of failing.
     */
    public String nomFichierStr() {
        if (descriptionDemandeForm != null) {
            return descriptionDemandeForm.nomFichierStr();
        }
        return null;
    }

    public String getMoyenReceptionDemande() {

        // Reads the value of the selected radio in the reception-mode group, which bind() sets
        // from the moyenReceptionDemande id.
        return descriptionDemandeForm.getGroup().getValeurRadioSelected();
    }

    @Override
    public void show() {
        super.show();
        // Refreshes the type combo each time the tab becomes visible.
        descriptionDemandeForm.comboBoxType();
    }

    // gestion donnees
    public void bind(final ModelData demandeResultat) {
        // Unbinding first detaches the previously bound model, so edits stop flowing into it
        // before the new one is attached.
        formBinding.unbind();
        formBinding.bind(demandeResultat);

        // The model must carry a non-null Boolean under "jira"; a null would throw when unboxed in
        // !jira below.
        Boolean jira = (Boolean) demandeResultat.get("jira");

        // With jira true every field gets setEnabled(false), making the description read-only;
        // with false they are re-enabled.
        descriptionDemandeForm.getComboBoxType().setEnabled(!jira);
        descriptionDemandeForm.getCriticiteCombo().setEnabled(!jira);
        descriptionDemandeForm.getCriticiteCombo().setEnabled(!jira);
        descriptionDemandeForm.getDateField().setEnabled(!jira);
        descriptionDemandeForm.getGroup().setEnabled(!jira);
        descriptionDemandeForm.getChampTime().setEnabled(!jira);
        descriptionDemandeForm.getServiceCombo().setEnabled(!jira);
        descriptionDemandeForm.getSeveriteCombo().setEnabled(!jira);
        descriptionDemandeForm.getFieldArea().setEnabled(!jira);
        descriptionDemandeForm.getFieldResume().setEnabled(!jira);

        // The id is turned into a String by concatenating "", so an id of 2 selects the radio
        // valued "2"; moyenReceptionDemande must not be null.
        descriptionDemandeForm
                        .getGroup()
                        .setValeurRadio(true,
                                        ((MoyenReceptionDemande) demandeResultat.get("moyenReceptionDemande")).get("id") + "");

        // Passes the request id as text so uploads from this form are tied to that request.
        descriptionDemandeForm.setIdDemandePourUpload(demandeResultat.get("id").toString());

    }

    /**
     * The setters from here on only forward lists and values to the inner form, which owns the
     * combos and the file link.
     */
    public void setCriticite(List<CriticiteDemande> listCriticites) {
        descriptionDemandeForm.setCriticite(listCriticites);
    }

    public void setUrlFichier(String cheminFichierStr, String nomFichierStr) {

        descriptionDemandeForm.setUrlFichier(cheminFichierStr, nomFichierStr);
    }

    public void setSeverite(List<SeveriteDemande> listSeverite) {
        descriptionDemandeForm.setSeverite(listSeverite);
    }

    public void setTypeDemande(List<TypeDemande> listType) {
        descriptionDemandeForm.setTypeDemande(listType);
    }

    public void setListService(List<ServiceDemande> listService) {
        descriptionDemandeForm.setListService(listService);
    }

    public void comboBoxType() {
        descriptionDemandeForm.comboBoxType();
    }

    /**
     * Static, so one flag serves every DescriptionView; setDirty is static so code without an
     * instance can set it.
     */
    private static boolean dirty = false;

    public boolean isDirty() {
        return dirty;
    }

    public static void setDirty(boolean aDirty) {
        dirty = aDirty;
    }

    public DescriptionDemandeForm getDescriptionDemandeForm() {
        return descriptionDemandeForm;
    }



}
