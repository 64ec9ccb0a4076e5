/*
 * Builds a multipart POST form laid out in three table columns: a file chooser, a hidden field
 * holding the id from EtablissementView.getEtablisementDto(), and an info icon. When the Submit
 * event delivers the server reply, the listener unescapes and upper-cases the returned HTML. It
 * then reads an added count and a total framed by repeated tags and counts error blocks. Finally
 * it passes the added count, the error count and the remainder to the MsgBoxAutresImport given to
 * the constructor.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.core.client.GWT;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;

/**
 * Formulaire d'upload de fichier
 *
 */
public class AutresImportUploadForm extends BaseForm {


    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
    private FileUploadField fileUploadField;

    public AutresImportUploadForm(final MsgBoxAutresImport messageBoxAutresImport) {

        setEncoding(FormPanel.Encoding.MULTIPART);
        setMethod(FormPanel.Method.POST);
        // The server must answer at UploadAutres.uplAutre under the module base URL.
        setAction(GWT.getModuleBaseURL() + "UploadAutres" + "." + "uplAutre");
        setFooter(false);
        setHeaderVisible(false);
        setBodyBorder(false);
        setBorders(false);
        setPadding(0);

        // layout avec 3 colonnes
        TableLayout layout = new TableLayout(3);
        layout.setCellSpacing(5);
        setLayout(layout);

        fileUploadField = new FileUploadField();
        // uploadFile is the multipart part name the server receives for the chosen file.
        fileUploadField.setName("uploadFile");
        fileUploadField.setItemId("uploadFile");
        fileUploadField.getMessages().setBrowseText(CONSTANTES.messageBoxImportBoutonImporter());
        add(fileUploadField);

        HiddenField<String> identifiantField = new HiddenField<String>();
        identifiantField.setItemId("etablissement");
        identifiantField.setId("etablissement");
        identifiantField.setName("etablissement");
        // The id is read once, when the form is built.
        identifiantField.setValue(EtablissementView.getEtablisementDto().getId());
        add(identifiantField);

        IconButton info = new IconButton("app-icon-info");

        info.setToolTip(CONSTANTES.messageBoxImportToolTip());
        add(info);

        addListener(Events.Submit, new Listener<FormEvent>() {

            public void handleEvent(FormEvent be) {
                String resultatStr = be.getResultHtml();

                // The reply can arrive HTML-escaped, so &lt; and &gt; are turned back into
                // brackets before searching, and upper-casing makes the tag searches
                // case-insensitive.
                resultatStr = resultatStr.replaceAll("&lt;","<");
                resultatStr = resultatStr.replaceAll("&gt;",">");
                resultatStr = resultatStr.toUpperCase();

                // The number lies between the first and last occurrence of the same opening tag;
                // for example, <OK>12<OK> gives 12. A single tag or no tag leaves 0, and
                // non-numeric text between the tags makes parseInt throw NumberFormatException.
                String okDbt = "<"+"OK".toUpperCase()+">";
                int positiondbt = resultatStr.indexOf(okDbt);
                int positionFin = resultatStr.lastIndexOf(okDbt);
                int compteAjouter = 0;
                if (positiondbt >= 0 && positiondbt < positionFin){
                    compteAjouter = Integer.parseInt(resultatStr.substring(positiondbt + okDbt.length(), positionFin));
                }

                // The same first-to-last scheme reads the <VALEUR> number as the total.
                okDbt = "<"+"valeur".toUpperCase()+">";
                positiondbt = resultatStr.indexOf(okDbt);
                positionFin = resultatStr.lastIndexOf(okDbt);
                int total = 0;
                if (positiondbt >= 0 && positiondbt < positionFin){
                    total = Integer.parseInt(resultatStr.substring(positiondbt + okDbt.length(), positionFin));
                }


                String erreurDbt = "<"+"ERREUR".toUpperCase()+">";
                String erreurFin = "</"+"ERREUR".toUpperCase()+">";
                // Each pass cuts the string just after the next <ERREUR> and counts it only if a
                // </ERREUR> follows at index above 0. For example, <ERREUR>A</ERREUR><ERREUR>B
                // gives 1, and an empty block, with index 0, is not counted.
                int positionErreur = resultatStr.indexOf(erreurDbt);
                int nbErreur = 0;
                if (positionErreur >= 0 ){
                    do {
                        positionErreur = resultatStr.indexOf(erreurDbt);
                        if (positionErreur >= 0 ){
                            resultatStr = resultatStr.substring(positionErreur+erreurDbt.length(), resultatStr.length());

                            if (resultatStr.indexOf(erreurFin) > 0){
                                nbErreur++;
                            }
                        }

                    } while (positionErreur >= 0 );
                }

                // The third value is what the total leaves after errors and additions: total 20, 3
                // errors and 12 added give 5. It goes negative if the reply's numbers disagree.
                messageBoxAutresImport.finBilan(compteAjouter,nbErreur,total-(nbErreur+compteAjouter),true);
            }
        });


    }

    @Override
    public void show() {

        super.show();
    }

    @Override
    public void submit() {
        super.submit();
    }

    public FileUploadField getFileUploadField() {
        return fileUploadField;
    }
}
