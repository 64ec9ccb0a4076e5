/*
 * Builds a borderless multipart POST form that sends a chosen file to an upload URL under the GWT
 * module base, together with two hidden fields. Those fields hold the current establishment's
 * porteur code and id. When the Submit event fires, the HTML of the server's response is passed to
 * the owning MsgBoxImportNumeroMobile through afterSubmit. The hidden values are read once, when
 * the form is built.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.TextBox;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;

/**
 * Formulaire d'envoi du fichier d'import des numéros de mobile
 */
public class ImportMobileUploadForm
        extends BaseForm {

    /**
     * Constantes
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider
            .getConstantes();

    /**
     * Kept in a field so the owning dialog can reach it through getFileUploadField.
     */
    private FileUploadField fileUploadField;

    /**
     * Constructeur
     */

    public ImportMobileUploadForm(
            final MsgBoxImportNumeroMobile messageBoxNumeroMobile) {

        // Multipart encoding with POST is what lets the browser include the file's content in the
        // request.
        setEncoding(FormPanel.Encoding.MULTIPART);
        setMethod(FormPanel.Method.POST);

        // The action is relative to the GWT module base URL, so it follows wherever the module is
        // served from.
        setAction(GWT.getModuleBaseURL() + "UploadFileImportNumeroMobile.uplMobile");

        setFooter(false);
        setHeaderVisible(false);
        setBodyBorder(false);
        setBorders(false);
        setPadding(0);

        TableLayout layout = new TableLayout(3);
        layout.setCellSpacing(5);
        setLayout(layout);

        // Input type File
        fileUploadField = new FileUploadField();
        // The field's name is the part name under which the file is posted.
        fileUploadField.setName("uploadFile");
        fileUploadField.setItemId("uploadFile");
        fileUploadField.getMessages().setBrowseText(
                CONSTANTES.messageBoxImportBoutonImporter());
        add(fileUploadField);

        IconButton info = new IconButton("app-icon-info");
        info.setToolTip(CONSTANTES.messageBoxImportNumeroMobileToolTip());
        add(info);

        // Champ hidden qui permet de recuperer le code Porteur de
        // l'etablissement
        TextBox hiddenFieldCodePorteur = new TextBox();
        hiddenFieldCodePorteur.setName("hiddenCodePorteur");
        // The value is copied when the form is built, so a later change of establishment is not
        // reflected in it.
        hiddenFieldCodePorteur.setValue(EtablissementView
                .getEtablisementDto().getPorteur());
        // Hidden, but still an input inside the form, so its name and value are posted with the
        // file.
        hiddenFieldCodePorteur.setVisible(false);
        add(hiddenFieldCodePorteur);

        // Champ hidden qui permet de recuperer l'id de l'etablissement
        TextBox hiddenFieldIDEtab = new TextBox();
        hiddenFieldIDEtab.setName("hiddenFieldIDEtab");
        hiddenFieldIDEtab.setValue(EtablissementView
                .getEtablisementDto().getId());
        hiddenFieldIDEtab.setVisible(false);
        add(hiddenFieldIDEtab);

        // récupération de la réponse et transfert dans
        // la boite de dialogue d'affichage des informations d'upload
        addListener(Events.Submit, new Listener<FormEvent>() {
            public void handleEvent(FormEvent be) {
                // getResultHtml returns the body of the upload response as HTML text; it is handed
                // over without any parsing here.
                String resultatStr = be.getResultHtml();

                /*
                 * appel du traitement post upload
                 *  situé dans la boite de dialogue
                 */
                messageBoxNumeroMobile.afterSubmit(resultatStr);

            }
        });

    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Surcharge de la méthode submit
     */
    @Override
    public void submit() {
        super.submit();
    }

    public FileUploadField getFileUploadField() {
        return fileUploadField;
    }
}
