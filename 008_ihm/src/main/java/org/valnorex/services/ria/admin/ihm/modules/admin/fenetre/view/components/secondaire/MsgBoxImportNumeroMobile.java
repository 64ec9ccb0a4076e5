package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;

/**
 * Dialog for uploading the zip of responsible persons' numbers; the form posts the file and the
 * server result comes back through afterSubmit.
 */
public class MsgBoxImportNumeroMobile extends MessageBox
{
  
  private MessageBox messageBox;
  
  /**
   * Id du champs du formulaire permettant d'uploader un fichier.
   */
  private final static String ITEM_ID_UPLOAD = "ITEM_ID_UPLOAD";
  
  /**
   * The only file name accepted, compared without case, either alone or as the last part of a
   * Windows path after a backslash.
   */
  private final static String NAME_ZIP_FILE =
    "ExportXML_ResponsablesAvecAdresses.zip";
  
  /**
   * Set true once the server answers code 0; after that OK no longer submits again.
   */
  private boolean resultat;
  
  private LabelField resultatLabelField = new LabelField();
  
  
  private static final ConstantesServices CONSTANTES = ConstantesProvider
    .getConstantes();
  
  private final Dialog complex;
  
  final FieldSet fieldSet;
  
  
  public static native String getUserAgent() /*-{
                              return navigator.userAgent;
                          }-*/;
  
  
  /**
   * Fenêtre d'import d'un fichier ZIP contenant les numéros des responsables
   *
   */
  public MsgBoxImportNumeroMobile()
  {
    setTitle(CONSTANTES.messageBoxImportNumerosMobiles());
    setClosable(true);
    setButtons("okcancel");
    
    
    //On récupére la boite de dialogue pour la mettre en forme
    complex = getDialog();
    complex.setButtons("okcancel");
    complex.setIconStyle("icon-app-side");
    
    //Taille de la boite de dialogue
    if (getUserAgent().indexOf("ie") > 0) {
      complex.setWidth(420);
    }
    else {
      complex.setAutoWidth(true);
    }
    complex.setHeight(200);
    
    //La fenêtre se ferme au clic sur un bouton
    complex.setHideOnButtonClick(true);
    
    resultat = false;
    
    
    //Le fieldSet permet de grouper, me semble t'il, certains composants en leur donnant un titre.
    //Dans notre cas, c'est juste pour que notre composant d'upload apparaisse un peu plus petit,
    //et plus joli je trouve.
    fieldSet = new FieldSet();
    fieldSet.setBorders(false);
    //On définit un TableLayout à deux colonnes
    final TableLayout tableLayout = new TableLayout(2);
    tableLayout.setCellSpacing(10);
    tableLayout.setCellHorizontalAlign(Style.HorizontalAlignment.LEFT);
    tableLayout.setCellVerticalAlign(Style.VerticalAlignment.TOP);
    fieldSet.setLayout(tableLayout);
    
    //Le composant d'import, précédé d'un label pour savoir un peu de quoi il s'agit ....
    final ImportMobileUploadForm importMobileUploadForm = new ImportMobileUploadForm
      (this);
    importMobileUploadForm.setItemId(ITEM_ID_UPLOAD);
    fieldSet.add(new LabelField(CONSTANTES.messageBoxImportMobileLabel()));
    //On n'oublie pas d'ajouter notre composant au conteneur !
    fieldSet.add(importMobileUploadForm);
    
    resultatLabelField.setWidth(300);
    resultatLabelField.setHeight(100);
    resultatLabelField.setValue("");
    
    final TableData tableData = new TableData();
    tableData.setColspan(2);
    fieldSet.add(resultatLabelField, tableData);
    
    complex.add(fieldSet);
    
    //En dernier, il faut affecter un listener sur le bouton "OK" (uniquement) du message box,
    //qui permet de savoir si l'utilisateur a appuyé sur le bouton et si l'on peut lancer l'envoi du formulaire.
    final Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {
      public void handleEvent(MessageBoxEvent mbe)
      {
        //On vérifie que le bouton est bien celui que l'on souhaite et que l'import n'a pas déjà réussi
        if ((mbe.getButtonClicked() != null) && mbe.getButtonClicked().getItemId().equals("ok")) {
          if (!resultat) {
            String filename = importMobileUploadForm.getFileUploadField().getValue();
            
            final MessageBox mb = mbe.getMessageBox();
            // Vérification du nom du fichier pour s'assurer
            // que ce soit bien le zip attendu
            filename = (filename == null) ? "" : filename.toLowerCase();
            // filename is already lower case, so endsWith works against the lower-cased constant;
            // a path using "/" as separator is rejected.
            if (filename.equalsIgnoreCase(NAME_ZIP_FILE)
                || filename.endsWith("\\" + NAME_ZIP_FILE.toLowerCase())) {
              // Affichage de la boite d'attente
              mb.show();
              importMobileUploadForm.submit();
              // The wait box is kept so afterSubmit can close it; afterSubmit requires a submit
              // from this branch to have run first.
              messageBox = MessageBox.wait(CONSTANTES
                .messageBoxImportAttenteTitre(), CONSTANTES
                .messageBoxImportAttenteLibelle(), null);
            }
            else {
              resultatLabelField.setValue(CONSTANTES
                .messageFileErrorImportMobile());
              mb.show();
            }
          }
        }
      }
    };
    addCallback(listerMsgBox);
  }
  
  
  // Après l'upload, on informe l'utilisateur que l'import a réussi
  // ou si ça s'est mal passé.
  public void afterSubmit(String response)
  {
    // Fermeture de la boite d'attente
    messageBox.close();
    
    // The response must be a plain integer; any other text throws NumberFormatException before the
    // label is updated and after the wait box closes.
    int codeResponse = Integer.parseInt(response);
    
    if (codeResponse == 0) {
      resultat = true;
    }
    
    String msgResponse = response;
    
    // Each server code 0 to 7 maps to its own message; any other number gets the generic text.
    switch (codeResponse) {
      case 0:
        msgResponse = CONSTANTES.msgReponseUploadOK();
        break;
      
      case 1:
        msgResponse = CONSTANTES.msgReponseZipVide();
        break;
      
      case 2:
        msgResponse = CONSTANTES.msgReponseXMLCorrompuK();
        break;
      
      case 3:
        msgResponse = CONSTANTES.msgReponseErreurStructureXML();
        break;
      
      case 4:
        msgResponse = CONSTANTES.msgReponseErreurBDD();
        break;
      
      case 5:
        msgResponse = CONSTANTES.msgReponseNoEtab();
        break;
      
      case 6:
        msgResponse = CONSTANTES.msgReponseNoCreateFile();
        break;
      
      case 7:
        msgResponse = CONSTANTES.msgReponseNoSameUAI();
        break;
      
      default:
        msgResponse = "Erreur dans l'import du fichier LDIF";
        break;
    }
    
    resultatLabelField.setValue(msgResponse);
  }
}
