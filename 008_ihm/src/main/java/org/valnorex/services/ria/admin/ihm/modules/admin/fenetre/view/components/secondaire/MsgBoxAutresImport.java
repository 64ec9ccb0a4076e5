/*
 * Builds an import dialog with an upload form, a result label and OK/Cancel buttons, and shows an
 * import summary once the upload has been processed. A hidden field acts as a flag that is set
 * when a file is chosen. OK with the flag set submits the form and opens a wait box, while OK
 * without it closes both boxes. finBilan ends the cycle by writing the summary, re-enabling OK and
 * closing the wait box.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.ui.Widget;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AutreProxy;

public class MsgBoxAutresImport extends MessageBox
{
    /** hiddenField */
    private HiddenField<String> hiddenField = new HiddenField<String>();

    /**
     * Wait box opened after a submit and closed by finBilan or by a later OK with no pending file;
     * null until the first submit.
     */
    private MessageBox messageBox;
    /* item id du formulaire */
    private static final String ITEM_ID_UPLOAD = "ITEM_ID_UPLOAD";


    private LabelField resultatLabelField = new LabelField();


    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * JSNI call that returns the browser's user agent in lower case, used to choose between a
     * fixed and an automatic dialog width.
     */
    public static native String getUserAgent()/*-{
		return navigator.userAgent.toLowerCase();
    }-*/;

   public MsgBoxAutresImport()
   {
        // gestion du MessageBox
       setTitle(CONSTANTES.messageBoxImportTitre());
       setClosable(true);
       setButtons("okcancel");

       Dialog complex = getDialog();
       complex.setButtons("okcancel");
       complex.setIconStyle("icon-app-side");

       // indexOf must be above 0, so "ie" at the very start of the string does not count; matching
       // browsers get a fixed 420 px width.
       if (getUserAgent().indexOf("ie") > 0)
         complex.setWidth(420);
       else
         complex.setAutoWidth(true);

       complex.setHeight(200);
       // Button clicks hide the dialog, which is why the OK callback calls show() again before
       // submitting.
       complex.setHideOnButtonClick(true);

      //fenetre
      FieldSet fieldSet = new FieldSet();
      fieldSet.setBorders(false);
      final TableLayout tableLayout = new TableLayout(2);
      tableLayout.setCellSpacing(10);
      tableLayout.setCellHorizontalAlign(Style.HorizontalAlignment.LEFT);
      tableLayout.setCellVerticalAlign(Style.VerticalAlignment.TOP);
      fieldSet.setLayout(tableLayout);

      // The form is built with a reference to this box; ITEM_ID_UPLOAD names it within the field
      // set.
      final AutresImportUploadForm autresImportUploadForm = new AutresImportUploadForm(this);
      autresImportUploadForm.setItemId(ITEM_ID_UPLOAD);


      fieldSet.add(new LabelField(CONSTANTES.messageBoxImportLabel()));
      fieldSet.add(autresImportUploadForm);

      // Choosing a file raises the flag; without it, OK would only close the box.
      autresImportUploadForm.getFileUploadField().addListener(Events.OnChange,new Listener<BaseEvent>() {
          public void handleEvent(BaseEvent be) {
              hiddenField.setValue("ajout");
          }
      });



      resultatLabelField.setWidth(300);
      resultatLabelField.setHeight(100);
      resultatLabelField.setValue("");
      TableData tableData = new TableData();
      // Spanning both columns of the two-column table puts the result label on its own row below
      // the prompt and the form.
      tableData.setColspan(2);

      fieldSet.add(resultatLabelField, tableData);


       complex.add(fieldSet);

       Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {
            public void handleEvent(MessageBoxEvent mbe) {
                if (mbe.getButtonClicked() != null
                        && mbe.getButtonClicked().getItemId().equals(Dialog.OK)) {
                    MessageBox mb = mbe.getMessageBox();

                    if (hiddenField.getValue() != null) {
                        mb.show();
                        // OK stays disabled while the upload runs, and finBilan is what enables it
                        // again.
                        mb.getDialog().getButtonById(Dialog.OK).disable();
                        autresImportUploadForm.submit();
                        hiddenField.setValue(null);
                        messageBox = MessageBox.wait(CONSTANTES.messageBoxImportAttenteTitre(),CONSTANTES.messageBoxImportAttenteLibelle(),null);
                    }
                    else {
                        mb.close();
                        if (messageBox != null)
                            messageBox.close();
                    }


                }

            }
        };

        addCallback(listerMsgBox);

         /* hidden */
         complex.add(hiddenField);


      }

      /**
     *  compilation final
     * @param compteValide
     * @param erreurCompte
     * @param doublon
     * @param erreur
     */
    public void finBilan(int compteValide,int erreurCompte,int doublon,boolean erreur)
     {
         String messageFinalStr = "";

         messageFinalStr = CONSTANTES.messageBoxImportFinOk();

         // Example: compteValide 5, erreurCompte 2 and doublon 1 put "5/8" in place of {0}.
         messageFinalStr = messageFinalStr.replace("{0}","" + compteValide + "/" + (compteValide + erreurCompte + doublon));

         // Called on every summary, before the messages are built, whatever the counts are.
         AutreProxy autreProxy = new AutreProxy();
         autreProxy.ajouterAutre();

         /**
         * traitement des erreurs
         */
        String messageErreur = "";
        if(erreurCompte > 0) {
            // One error uses the singular message and two or more use the plural; with the example
            // above, "2" replaces {0} in the plural form. Each extra message goes on a new HTML
            // line after the count.
            if(erreurCompte <= 1)
                messageErreur = CONSTANTES.messageBoxImportFinErreur();
            else
                messageErreur = CONSTANTES.messageBoxImportFinErreurPluriel();

            messageErreur = messageErreur.replace("{0}","" + erreurCompte);
            messageFinalStr = messageFinalStr + "<br/>" + messageErreur;
        }

        /**
         * traitement des doublons
         */
        String messageDoublon = "";
        if(doublon > 0) {
            if(doublon <= 1)
                messageDoublon = CONSTANTES.messageBoxImportFinDoublons();
            else
                messageDoublon = CONSTANTES.messageBoxImportFinDoublonsPluriel();

            messageDoublon = messageDoublon.replace("{0}","" + doublon);
            messageFinalStr = messageFinalStr + "<br/>" + messageDoublon;
        }

        // True only when erreurCompte is 0 and compteValide + doublon is 0, meaning nothing was
        // counted at all; in that case the not-a-CSV message replaces the summary.
        if(erreurCompte == compteValide + erreurCompte + doublon && erreurCompte == 0)
            resultatLabelField.setValue(CONSTANTES.importAutreFichierNonCsv());
        else
            resultatLabelField.setValue(messageFinalStr);

        // Re-enables the OK button disabled at submit, then drops the wait box if one is open.
        this.getDialog().getButtonById(Dialog.OK).enable();

        if (messageBox != null)
          messageBox.close();


    }
}
