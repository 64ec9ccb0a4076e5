/*
 * Hidden form that posts a file and an id as multipart data to the UploadServlet.upl path under
 * the GWT module base URL. The constructor builds both fields; setIdUpload fills the hidden id
 * before submit, and getIdUpload reads it back.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components;

import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.google.gwt.core.client.GWT;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;

public class UploadingForm extends FormPanel
{

    public UploadingForm()
    {
        hide();
        setFooter(false);
        setHeaderVisible(false);
        setEncoding(FormPanel.Encoding.MULTIPART);
        setMethod(FormPanel.Method.POST);
        // Multipart encoding with POST lets the browser send file content; the file travels under
        // the name uploadFile and the id under the name id.
        setAction(GWT.getModuleBaseURL() + "UploadServlet.upl");

        ConstantesServices constantes = ConstantesProvider.getConstantes();

        FileUploadField fileUploadField = new FileUploadField();
        fileUploadField.setName("uploadFile");
        fileUploadField.setItemId("uploadFile");
        fileUploadField.setFieldLabel(constantes.descriptionDemandeLabelAjoutFichier());

        fileUploadField.getMessages().setBrowseText(constantes.joindre());

        HiddenField<String> idField = new HiddenField<String>();
        idField.setItemId("id");
        idField.setName("id");
        idField.setId("id");

        add(idField);
        add(fileUploadField);
    }

    @Override
    public void submit()
    {
        super.submit();
    }

    /**
     * Finds the hidden field by the item id "id" given in the constructor; the cast relies on that
     * field being the one carrying this item id.
     */
    public void setIdUpload(String id)
    {
        HiddenField<String> hidden = (HiddenField) getItemByItemId("id");
        hidden.setValue(id);
    }

    public String getIdUpload()
    {
        HiddenField<String> hidden = (HiddenField) getItemByItemId("id");
        return hidden.getValue();
    }

}
