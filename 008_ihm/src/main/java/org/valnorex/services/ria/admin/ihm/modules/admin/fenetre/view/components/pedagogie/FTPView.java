/*
 * Builds and drives an administration form that sets up one or two FTP servers for the current
 * establishment, and which user profiles may use the service. getContent creates the widgets and
 * stores most of them in static fields, so it must run before show. show loads the saved setup
 * asynchronously through GestionProxy and copies it into those widgets. It also sets each widget's
 * original value, so isDirty reports only later user edits. sauvegarder validates the form and
 * rebuilds an FTPGestionnaireData from the widgets, reusing the ServeurFTPData objects kept from
 * the last load. It sends the result with majFTPData and calls show again on success. Radio
 * listeners keep the protocol prefix next to each URL in step with the chosen connection type, and
 * show or hide the second server's block.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.FTPGestionnaireData;
import org.valnorex.services.ria.admin.api.services.data.ServeurFTPData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.GestionProxy;
import org.valnorex.services.ria.admin.ihm.modules.validators.FtpPortValidator;
import org.valnorex.services.ria.admin.ihm.modules.validators.FtpValidator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;

/**
 * Vue pour la configuration de FTP
 * 
 */
public class FTPView extends Vue2View {
  
  /** id **/
  private String id;

  /** liste de serveurs ftp **/
  private List<ServeurFTPData> serveurFTPList = new ArrayList<ServeurFTPData>();

  /** url **/
  private static LayoutContainer layoutUrl;

  /** urlTextField **/
  private static TextField<String> urlTextField;

  /** portTextField **/
  private static TextField<String> portTextField;

  /** typeConnexionRadio **/
  private static RadioGroup typeConnexionRadio;

  /** ftpRadioButton **/
  private static Radio ftpRadioButton;

  /** ftpsRadioButton **/
  private static Radio ftpsRadioButton;

  /** ftpesRadioButton **/
  private static Radio ftpesRadioButton;

  /** deuxServeursButton **/
  private static Radio deuxServeursButton;

  /** unSeulServeurButton **/
  private static Radio unSeulServeurButton;

  /** titreServeurBis **/
  private static LabelField titreServeurBis;

  /** layoutUrlBis **/
  private static LayoutContainer layoutUrlBis;
  
  /** layoutPortBis **/
  private static LayoutContainer layoutPortBis;
  
  /** layoutTypeConnexionBis **/
  private static LayoutContainer layoutTypeConnexionBis;

  /** urlTextFieldBis **/
  private static TextField<String> urlTextFieldBis;

  /** portTextFieldBis **/
  private static TextField<String> portTextFieldBis;

  /** typeConnexionRadioBis **/
  private static RadioGroup typeConnexionRadioBis;

  /** ftpRadioButtonBis **/
  private static Radio ftpRadioButtonBis;

  /** ftpsRadioButtonBis **/
  private static Radio ftpsRadioButtonBis;

  /** ftpesRadioButtonBis **/
  private static Radio ftpesRadioButtonBis;

  /** ITEM_LAYOUT_URL **/
  private static final String ITEM_LAYOUT_URL = "ITEM_LAYOUT_URL";

  /** ITEM_LAYOUT_PORT **/
  private static final String ITEM_LAYOUT_PORT = "ITEM_LAYOUT_PORT";

  /** ITEM_URL_CHAMP **/
  private static final String ITEM_URL_CHAMPS = "ITEM_URL_CHAMP";

  /** ITEM_PORT_CHAMP **/
  private static final String ITEM_PORT_CHAMPS = "ITEM_PORT_CHAMP";

  /** ITEM_LAYOUT_RADIO **/
  private static final String ITEM_LAYOUT_RADIO = "ITEM_LAYOUT_RADIO";

  /** ITEM_TYPE_CONNEXION_RADIO **/
  private static final String ITEM_TYPE_CONNEXION_RADIO = "ITEM_TYPE_CONNEXION_RADIO";

  /** ITEM_MULTI_SERVEUR_RADIO **/
  private static final String ITEM_MULTI_SERVEUR_RADIO = "ITEM_MULTI_SERVEUR_RADIO";

  /** ITEM_LAYOUT_URL_BIS **/
  private static final String ITEM_LAYOUT_URL_BIS = "ITEM_LAYOUT_URL_BIS";

  /** ITEM_LAYOUT_PORT_BIS **/
  private static final String ITEM_LAYOUT_PORT_BIS = "ITEM_LAYOUT_PORT_BIS";

  /** ITEM_LAYOUT_RADIO_BIS **/
  private static final String ITEM_LAYOUT_RADIO_BIS = "ITEM_LAYOUT_RADIO_BIS";

  /** ITEM_TYPE_CONNEXION_BIS_RADIO **/
  private static final String ITEM_TYPE_CONNEXION_BIS_RADIO = "ITEM_TYPE_CONNEXION_BIS_RADIO";

  /** ITEM_FIELDSET_CONFIG **/
  private static final String ITEM_FIELDSET_CONFIG = "ITEM_FIELDSET_CONFIG";

  /** ITEM_FIELDSET_ACCES **/
  private static final String ITEM_FIELDSET_ACCES = "ITEM_FIELDSET_ACCES";

  /** cases à cocher des accès par profil **/
  private CheckBox eleveCheckBoxAcces, enseignantCheckBoxAcces,
      parentCheckBoxAcces, personnelCheckBoxAcces, autreCheckBoxAcces;

  /** les constantes **/
  private static ConstantesServices constantes = ConstantesProvider
      .getConstantes();

  /**
   * {@inheritDoc}
   * 
   * @see org.valnorex.services.ria.admin
   *      .ihm.modules.workbench.view.Vue2View#show ()
   */
  public void show() {
    // The same call is made by sauvegarder whenever it refuses to save, and here it runs before
    // the data request is even sent.
    boutonEnregistrerConfig();
    GestionProxy proxy = new GestionProxy();
    // The establishment comes from the static getter on EtablissementView. Its id is a String
    // here, while sauvegarder parses the same id into a Long for the gestionnaire record.
    String etabId = EtablissementView.getEtablisementDto().getId();
    // The widgets are filled only when the reply arrives, so until then they keep whatever values
    // they already hold. Because the widgets are static, getContent must already have created them
    // or the callback dereferences null fields.
    proxy.getFTPData(etabId, new AsyncCallback<FTPGestionnaireData>() {
      
      @Override
      public void onFailure(Throwable caught) {
      }

      @Override
      public void onSuccess(FTPGestionnaireData result) {
        // Kept so that sauvegarder can send the same gestionnaire id back and update this record.
        id = result.getId();
        if ((result.getServeurFtpList() == null) || result.getServeurFtpList().isEmpty()) {
          // aucun serveur ftp configuré : valeurs par défaut
          serveurFTPList = new ArrayList<ServeurFTPData>();
          // Each widget gets both its value and its original value. isDirty compares the two, so a
          // form that has just been loaded reports no change.
          urlTextField.setValue("");
          portTextField.setValue("");
          urlTextField.setOriginalValue("");
          portTextField.setOriginalValue("");
          ftpRadioButton.setValue(true);
          ftpRadioButton.setOriginalValue(true);
          ((LabelField) layoutUrl.getItem(1)).setValue("ftp://");
          ((LabelField) layoutUrl.getItem(1)).setOriginalValue("ftp://");
        } else {
          // The loaded list is kept so that sauvegarder can update these same ServeurFTPData
          // objects. Any properties they carry that the form does not edit are sent back
          // untouched.
          serveurFTPList = result.getServeurFtpList();
          ServeurFTPData serveurFtp = result.getServeurFtpList().get(0);
          // Only a non-null, non-empty URL is copied into the field. The port is copied as is,
          // even when null.
          if (serveurFtp.getUrlFtpStr() != null
              && serveurFtp.getUrlFtpStr().length() != 0) {
            urlTextField.setValue(serveurFtp.getUrlFtpStr());
            urlTextField.setOriginalValue(serveurFtp.getUrlFtpStr());
          }
          portTextField.setValue(serveurFtp.getPortFtpStr());
          portTextField.setOriginalValue(serveurFtp.getPortFtpStr());
          // The type string is matched case-insensitively against FTP, FTPS and FTPES, and the
          // prefix label at index 1 of layoutUrl follows it. If the string matches none of these,
          // no radio and no prefix is changed.
          if ("FTP".equalsIgnoreCase(serveurFtp.getTypeConnexionFtpStr())) {
            ftpRadioButton.setValue(true);
            ((LabelField) layoutUrl.getItem(1)).setValue("ftp://");
            ftpRadioButton.setOriginalValue(true);
            ((LabelField) layoutUrl.getItem(1)).setOriginalValue("ftp://");
            // The other two radios get their current state recorded as original, so the freshly
            // loaded choice does not count as dirty.
            ftpsRadioButton.setOriginalValue(ftpsRadioButton.getValue());
            ftpesRadioButton.setOriginalValue(ftpesRadioButton.getValue());
          } else if ("FTPS".equalsIgnoreCase(serveurFtp.getTypeConnexionFtpStr())) {
            ftpsRadioButton.setValue(true);
            ((LabelField) layoutUrl.getItem(1)).setValue("ftps://");
            ftpsRadioButton.setOriginalValue(true);
            ((LabelField) layoutUrl.getItem(1)).setOriginalValue("ftps://");
            ftpRadioButton.setOriginalValue(ftpRadioButton.getValue());
            ftpesRadioButton.setOriginalValue(ftpesRadioButton.getValue());
          } else if ("FTPES".equalsIgnoreCase(serveurFtp.getTypeConnexionFtpStr())) {
            ftpesRadioButton.setValue(true);
            ((LabelField) layoutUrl.getItem(1)).setValue("ftpes://");
            ftpesRadioButton.setOriginalValue(true);
            ((LabelField) layoutUrl.getItem(1)).setOriginalValue("ftpes://");
            ftpRadioButton.setOriginalValue(ftpRadioButton.getValue());
            ftpsRadioButton.setOriginalValue(ftpsRadioButton.getValue());
          }
          // The second server's widgets are filled only when the list has exactly two entries,
          // taking the entry at index 1.
          if(result.getServeurFtpList().size() == 2) { // 2 serveurs
            ServeurFTPData serveurFtpBis = result.getServeurFtpList().get(1);
            if (serveurFtpBis.getUrlFtpStr() != null
                && serveurFtpBis.getUrlFtpStr().length() != 0) {
              urlTextFieldBis.setValue(serveurFtpBis.getUrlFtpStr());
              urlTextFieldBis.setOriginalValue(serveurFtpBis.getUrlFtpStr());
            }
            portTextFieldBis.setValue(serveurFtpBis.getPortFtpStr());
            portTextFieldBis.setOriginalValue(serveurFtpBis.getPortFtpStr());
            if ("FTP".equalsIgnoreCase(serveurFtpBis.getTypeConnexionFtpStr())) {
              ftpRadioButtonBis.setValue(true);
              ((LabelField) layoutUrlBis.getItem(1)).setValue("ftp://");
              ftpRadioButtonBis.setOriginalValue(true);
              ((LabelField) layoutUrlBis.getItem(1)).setOriginalValue("ftp://");
              ftpsRadioButtonBis.setOriginalValue(ftpsRadioButtonBis.getValue());
              ftpesRadioButtonBis.setOriginalValue(ftpesRadioButtonBis.getValue());
            } else if ("FTPS".equalsIgnoreCase(serveurFtpBis.getTypeConnexionFtpStr())) {
              ftpsRadioButtonBis.setValue(true);
              ((LabelField) layoutUrlBis.getItem(1)).setValue("ftps://");
              ftpsRadioButtonBis.setOriginalValue(true);
              ((LabelField) layoutUrlBis.getItem(1)).setOriginalValue("ftps://");
              ftpRadioButtonBis.setOriginalValue(ftpRadioButtonBis.getValue());
              ftpesRadioButtonBis.setOriginalValue(ftpesRadioButtonBis.getValue());
            } else if ("FTPES".equalsIgnoreCase(serveurFtpBis.getTypeConnexionFtpStr())) {
              ftpesRadioButtonBis.setValue(true);
              ((LabelField) layoutUrlBis.getItem(1)).setValue("ftpes://");
              ftpesRadioButtonBis.setOriginalValue(true);
              ((LabelField) layoutUrlBis.getItem(1)).setOriginalValue("ftpes://");
              ftpRadioButtonBis.setOriginalValue(ftpRadioButtonBis.getValue());
              ftpsRadioButtonBis.setOriginalValue(ftpsRadioButtonBis.getValue());
            }            
          }// fin du deuxiemeserveur         
        }//fin du if (result.getServeurFtpList().isEmpty())
        // The server-count radio follows the list size. For example, a list of two entries selects
        // deuxServeursButton, while a null, empty or one-entry list selects unSeulServeurButton.
        if (result.getServeurFtpList() != null && result.getServeurFtpList().size() >= 2) {
          deuxServeursButton.setValue(true);
          deuxServeursButton.setOriginalValue(true);
        } else {
          // With a single server, the second server's widgets are reset to an empty URL and port
          // with FTP selected. Their original values are reset too, so stale input from an earlier
          // load can neither be saved nor flagged as dirty.
          unSeulServeurButton.setValue(true);
          unSeulServeurButton.setOriginalValue(true);
          // réinitialisation et masquage du second serveur
          urlTextFieldBis.setValue("");
          portTextFieldBis.setValue("");
          ftpRadioButtonBis.setValue(true);
          ((LabelField) layoutUrlBis.getItem(1)).setValue("ftp://");          
          urlTextFieldBis.setOriginalValue("");
          portTextFieldBis.setOriginalValue("");
          ftpRadioButtonBis.setOriginalValue(true);
          ((LabelField) layoutUrlBis.getItem(1)).setOriginalValue("ftp://");
          // The whole second-server block is hidden: title, URL row, port row and connection-type
          // radios. toogleDeuxiemeServeur shows it again when the user picks two servers.
          titreServeurBis.hide();
          layoutUrlBis.hide();
          layoutPortBis.hide();
          layoutTypeConnexionBis.hide();
        }
        // url et port obligatoires dès que l'un des deux est renseigné
        if( (urlTextField.getValue() !=  null && !"".equals(urlTextField.getValue())) ||
            (portTextField.getValue() !=  null && !"".equals(portTextField.getValue()))) {
          // URL and port are required together. Once either holds text, both become mandatory, and
          // when both are empty, both may stay blank. The blur listeners and sauvegarder apply the
          // same rule.
          urlTextField.setAllowBlank(false);
          portTextField.setAllowBlank(false);         
        } else {
          urlTextField.setAllowBlank(true);
          portTextField.setAllowBlank(true);
        }
        // Validating right after load marks the fields at once. For example, a saved URL with an
        // empty port shows the port as invalid.
        urlTextField.validate();
        portTextField.validate();
        // The access checkboxes are instance fields created by getFieldSetAcces, filled from the
        // five boolean flags of the reply.
        eleveCheckBoxAcces.setValue(result.isEleveAccesBln());
        enseignantCheckBoxAcces.setValue(result.isEnseignantAccesBln());
        personnelCheckBoxAcces.setValue(result.isPersonnelAccesBln());
        parentCheckBoxAcces.setValue(result.isParentAccesBln());
        autreCheckBoxAcces.setValue(result.isAutreAccesBln());
        
        // Each checkbox's original value is set to the loaded flag as well, so only a later click
        // makes isDirty return true.
        eleveCheckBoxAcces.setOriginalValue(result.isEleveAccesBln());
        enseignantCheckBoxAcces.setOriginalValue(result.isEnseignantAccesBln());
        personnelCheckBoxAcces.setOriginalValue(result.isPersonnelAccesBln());
        parentCheckBoxAcces.setOriginalValue(result.isParentAccesBln());
        autreCheckBoxAcces.setOriginalValue(result.isAutreAccesBln());
      }
    });
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.valnorex.services.ria.admin
   *      .ihm.modules.workbench.view.Vue2View#isDirty()
   */
  public boolean isDirty() {
    // Returns false only when every first-server field, every access checkbox and
    // unSeulServeurButton are clean. Because && binds tighter than ||, the second-server fields
    // are checked only when unSeulServeurButton is not selected. For example, an edited second
    // port while one server is selected still yields false.
    if (!eleveCheckBoxAcces.isDirty() && !enseignantCheckBoxAcces.isDirty()
         && !personnelCheckBoxAcces.isDirty() && !parentCheckBoxAcces.isDirty()
         && !autreCheckBoxAcces.isDirty()  
         && !urlTextField.isDirty() && !portTextField.isDirty()
         && !ftpRadioButton.isDirty() && !ftpsRadioButton.isDirty()
         && !ftpesRadioButton.isDirty() && !unSeulServeurButton.isDirty()
         // le second serveur n'est pris en compte que s'il est sélectionné
         && (unSeulServeurButton.getValue()
             || !urlTextFieldBis.isDirty() && !portTextFieldBis.isDirty()
             && !ftpRadioButtonBis.isDirty() && !ftpsRadioButtonBis.isDirty()
             && !ftpesRadioButtonBis.isDirty())) {
      // Nothing the user can save has changed since the last load.
      return false;
    }
    return true;
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.valnorex.services.ria.admin
   *      .ihm.modules.workbench.view.Vue2View#sauvegarder()
   */
  public void sauvegarder(final AsyncCallback<Object> async) {
    // First gate: the first URL and port must pass isValid. When two servers are chosen, the
    // second URL and port must also pass validate, which also marks them on screen. Because ||
    // short-circuits, a one-server form never validates the hidden fields.
    if (urlTextField.isValid() && portTextField.isValid() // url + port 1 valid
        && (unSeulServeurButton.getValue() // second serveur validé seulement s'il est sélectionné
            || (urlTextFieldBis.validate() && portTextFieldBis.validate()))) {
      // Held in a final local so the anonymous callback below can reach the view.
      final Vue2View vue = (Vue2View) this;
      GestionProxy proxy = new GestionProxy();

      // The outgoing record is built fresh, while the server entries inside it reuse the objects
      // kept from show where they exist.
      FTPGestionnaireData ftpData = new FTPGestionnaireData();
      List<ServeurFTPData> nouvelleListeServeurFTP = new ArrayList<ServeurFTPData>();
      ftpData.setId(id);
      // new Long parses the establishment id string and throws NumberFormatException if it is not
      // numeric.
      ftpData.setEtablissementId(new Long(EtablissementView.getEtablisementDto().getId()));
      ftpData.setServiceId(VueServiceEnum.SERVICE_FTP.getServiceId());
      ftpData.setAutreAccesBln(autreCheckBoxAcces.getValue());
      ftpData.setEleveAccesBln(eleveCheckBoxAcces.getValue());
      ftpData.setEnseignantAccesBln(enseignantCheckBoxAcces.getValue());
      ftpData.setPersonnelAccesBln(personnelCheckBoxAcces.getValue());
      ftpData.setParentAccesBln(parentCheckBoxAcces.getValue());
      ServeurFTPData serveurFtp;
      // The first server reuses the loaded entry at index 0 when there is one, otherwise a new
      // ServeurFTPData is created.
      if(serveurFTPList.size() == 0) {
        serveurFtp = new ServeurFTPData();        
      } else {
        serveurFtp = serveurFTPList.get(0);
      }
      // url et port obligatoires dès que l'un des deux est renseigné
      if( (urlTextField.getValue() !=  null && !"".equals(urlTextField.getValue())) ||
          (portTextField.getValue() !=  null && !"".equals(portTextField.getValue()))) {
        // The URL-and-port rule is applied again here, since the user may have edited a field
        // without leaving it, so no blur listener has run.
        urlTextField.setAllowBlank(false);
        portTextField.setAllowBlank(false);         
      } else {
        // When both fields are empty, the stored URL and port of the first server are cleared
        // before the values are read from the widgets.
        serveurFtp.setUrlFtpStr("");
        serveurFtp.setPortFtpStr("");
        urlTextField.setAllowBlank(true);
        portTextField.setAllowBlank(true);
      }
      // The fields are validated again under the updated allowBlank setting. On failure the method
      // returns without calling async in either direction.
      if(!urlTextField.validate() || !portTextField.validate()) {
        // saisie invalide : pas d'enregistrement
        boutonEnregistrerConfig();
        return;
      }
      // ServeurFTPData takes the establishment id as the raw String, unlike the Long set on the
      // gestionnaire record.
      serveurFtp.setEtablissementId(EtablissementView.getEtablisementDto().getId());
      // The stored type comes from the radio group, and show later compares it with FTP, FTPS and
      // FTPES.
      serveurFtp.setTypeConnexionFtpStr(typeConnexionRadio.getValeurRadioSelected()); 
      serveurFtp.setUrlFtpStr(urlTextField.getValue());
      serveurFtp.setPortFtpStr(portTextField.getValue());
      // The first server always goes at index 0, matching the order show reads back.
      nouvelleListeServeurFTP.add(serveurFtp);
      
      // The second server is sent only when two servers are chosen. Otherwise the new list holds
      // one entry, so a previously saved second server is left out of the update.
      if(deuxServeursButton.getValue()) { // l'utilisateur veut plus qu'un seul serveur ftp 
        ServeurFTPData serveurFtpBis;
        // The loaded entry at index 1 is reused only when the previous list had at least two
        // entries, otherwise a new entry is created.
        if(serveurFTPList.size() <= 1) {
          serveurFtpBis = new ServeurFTPData();        
        } else {
          serveurFtpBis = serveurFTPList.get(1);
        } 
        serveurFtpBis.setEtablissementId(EtablissementView.getEtablisementDto().getId());
        serveurFtpBis.setTypeConnexionFtpStr(typeConnexionRadioBis.getValeurRadioSelected());
        serveurFtpBis.setUrlFtpStr(urlTextFieldBis.getValue());
        serveurFtpBis.setPortFtpStr(portTextFieldBis.getValue());  
        nouvelleListeServeurFTP.add(serveurFtpBis);
      }
      ftpData.setServeurFtpList(nouvelleListeServeurFTP);      
      // The view itself is passed to majFTPData alongside the data and the callback.
      proxy.majFTPData(ftpData, vue, new AsyncCallback<Object>() {
        public void onFailure(Throwable caught) {
          // Failures go straight to the caller's callback, and the form keeps its current values.
          async.onFailure(caught);
        }

        public void onSuccess(Object result) {
          // On success the status is set to OK, and show reloads the saved data and resets every
          // original value, so isDirty returns false. Only then is the caller told.
          vue.setStatusOk();
          vue.show();
          async.onSuccess(result);
        }
      });
    } else {
      // The first validity gate failed, so nothing is sent and async is not called.
      boutonEnregistrerConfig();
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.valnorex.services.ria.admin
   *      .ihm.modules.workbench.view.Vue2View#getContent()
   */
  public Component getContent() {
    // This local shadows the static constantes field, and both hold the provider's constants.
    ConstantesServices constantes = ConstantesProvider
        .getConstantes();
    // Sets the view title shown by the workbench.
    setText(constantes.webFTPTitre());
    ContentPanel panel = new ContentPanel();
    // FitLayout with automatic scrolling lets the two field sets scroll when they exceed the
    // panel.
    panel.setLayout(new FitLayout());
    panel.setWidth("100%");
    panel.setScrollMode(Style.Scroll.AUTO);
    // A single-column TableLayout stacks every row of the configuration vertically.
    FieldSet fieldSetConfig = new FieldSet();
    fieldSetConfig.setItemId(ITEM_FIELDSET_CONFIG);
    TableLayout layout = new TableLayout(1);
    fieldSetConfig.setLayout(layout);
    fieldSetConfig.setHeading(constantes.gestionFTPConfiguration());
    fieldSetConfig.setAutoWidth(true);
    fieldSetConfig.setAutoHeight(true);
    // titre de l'url du serveur
    LabelField titreServeur = new LabelField(constantes.gestionFTPTitreServeur());
    // The bold underline is applied both as the label style and as element style attributes.
    titreServeur.setLabelStyle("font-weight:bold; text-decoration:underline;");
    titreServeur.setStyleAttribute("font-weight", "bold");
    titreServeur.setStyleAttribute("text-decoration", "underline");
    fieldSetConfig.add(titreServeur);
    // url du serveur
    layoutUrl = new LayoutContainer(new TableLayout(3));
    ((TableLayout) layoutUrl.getLayout()).setCellSpacing(10);
    // The item id is assigned to the URL row. Its items are ordered as caption, protocol prefix
    // and text field, and the other methods read the prefix with getItem(1), so inserting anything
    // before it breaks their LabelField cast.
    layoutUrl.setItemId(ITEM_LAYOUT_URL);    
    layoutUrl.add(new LabelField(constantes.gestionFTPurl()));
    layoutUrl.add(new LabelField("ftp://")); // préfixe du protocole, mis à jour au clic sur les radio boutons
    urlTextField = new TextField<String>();
    urlTextField.setItemId(ITEM_URL_CHAMPS);
    urlTextField.setWidth(560);
    // The validator is attached and run immediately, before any value or allowBlank rule is set.
    urlTextField.setValidator(new FtpValidator());
    urlTextField.validate();
    // On blur, both fields are recomputed as required or optional under the shared URL-and-port
    // rule. Both are revalidated, so the other field's mark updates too.
    urlTextField.addListener(Events.OnBlur, new Listener<BaseEvent>() {
      public void handleEvent(BaseEvent be) {
        // url et port obligatoires dès que l'un des deux est renseigné
        if( (urlTextField.getValue() !=  null && !"".equals(urlTextField.getValue())) ||
            (portTextField.getValue() !=  null && !"".equals(portTextField.getValue()))) {
          urlTextField.setAllowBlank(false);
          portTextField.setAllowBlank(false);
          urlTextField.validate();
          portTextField.validate();         
        } else {
          urlTextField.setAllowBlank(true);
          portTextField.setAllowBlank(true);
          urlTextField.validate();
          portTextField.validate();
        }        
      }
    });    
    layoutUrl.add(urlTextField);
    // application du layout au fieldSet    
    fieldSetConfig.add(layoutUrl);    
    // champs du port ftp
    LayoutContainer layoutContainerPort = new LayoutContainer(new TableLayout(2));
    ((TableLayout) layoutContainerPort.getLayout()).setCellSpacing(10);
    layoutContainerPort.setItemId(ITEM_LAYOUT_PORT);
    layoutContainerPort.add(new LabelField(constantes.gestionFTPPort()));
    // The first server's port field is created here.
    portTextField = new TextField<String>();
    portTextField.setItemId(ITEM_PORT_CHAMPS);
    portTextField.setWidth(50);
    // Digits only, at most five characters. For example, "21" passes the regex, "2a" fails it, and
    // "123456" exceeds the maximum length before FtpPortValidator is consulted.
    portTextField.setRegex("^[0-9][0-9]*$");    
    portTextField.setMaxLength(5);
    portTextField.setValidator(new FtpPortValidator());
    // The max-length message is assembled from two constants around the limit, so it reads with 5
    // in the middle.
    portTextField.getMessages().setMaxLengthText(constantes.maxTailleDebut()
        +portTextField.getMaxLength()+" "+constantes.maxTailleFin());
        
    // Same rule as the URL blur listener, so leaving either field keeps both marks consistent.
    portTextField.addListener(Events.OnBlur, new Listener<BaseEvent>() {
      public void handleEvent(BaseEvent be) {
        // url et port obligatoires dès que l'un des deux est renseigné
        if( (urlTextField.getValue() !=  null && !"".equals(urlTextField.getValue())) ||
            (portTextField.getValue() !=  null && !"".equals(portTextField.getValue()))) {
          urlTextField.setAllowBlank(false);
          portTextField.setAllowBlank(false);
          urlTextField.validate();
          portTextField.validate();         
        } else {
          urlTextField.setAllowBlank(true);
          portTextField.setAllowBlank(true);
          urlTextField.validate();
          portTextField.validate();
        }        
      }
    });    
    layoutContainerPort.add(portTextField);
    fieldSetConfig.add(layoutContainerPort);
    // Radio button du type de connexion
    // --- radio ftp ---
    ftpRadioButton = new Radio();
    ftpRadioButton.setBoxLabel(constantes.gestionFTPConnexionNormal());
    // Each radio's name is also the type string that show matches.
    ftpRadioButton.setName("FTP");
    ftpRadioButton.setItemId("FTP");
    // FTP is selected by default and recorded as original, so a new form is not dirty.
    ftpRadioButton.setValue(true); // par défaut ...
    ftpRadioButton.setOriginalValue(true);
    // Any change in selection refreshes the protocol prefix through handleTypeConnexionRadio.
    ftpRadioButton.addListener(Events.Change, new Listener<FieldEvent>() {
      public void handleEvent(FieldEvent be) {
        handleTypeConnexionRadio();
      };
    });
    // --- radio ftps ---
    ftpsRadioButton = new Radio();
    ftpsRadioButton.setBoxLabel(constantes.gestionFTPConnexionSecurise());
    ftpsRadioButton.setName("FTPS");
    ftpsRadioButton.setItemId("FTPS");
    ftpsRadioButton.addListener(Events.Change, new Listener<FieldEvent>() {
      public void handleEvent(FieldEvent be) {
        handleTypeConnexionRadio();
      };
    });
    // --- radio ftpes ---
    ftpesRadioButton = new Radio();
    ftpesRadioButton.setBoxLabel(constantes.gestionFTPConnexionExplicite());
    ftpesRadioButton.setName("FTPES");
    ftpesRadioButton.setItemId("FTPES");
    ftpesRadioButton.addListener(Events.Change, new Listener<FieldEvent>() {
      public void handleEvent(FieldEvent be) {
        handleTypeConnexionRadio();
      };
    });    
    // groupe de radio boutons
    typeConnexionRadio = new RadioGroup(ITEM_TYPE_CONNEXION_RADIO);
    // The group holds the three connection types, and sauvegarder reads the selected type from it.
    typeConnexionRadio.add(ftpRadioButton);
    typeConnexionRadio.add(ftpsRadioButton);
    typeConnexionRadio.add(ftpesRadioButton);
    // inclusion dans un layout container    
    LayoutContainer layoutContainerRadio = new LayoutContainer(new TableLayout(3));
    ((TableLayout) layoutContainerRadio.getLayout()).setCellSpacing(10);
    // The radio row is given its item id.
    layoutContainerRadio.setItemId(ITEM_LAYOUT_RADIO);
    layoutContainerRadio.add(typeConnexionRadio);
    // rajout au fieldSet
    fieldSetConfig.add(layoutContainerRadio);
    // choix entre un ou deux serveurs ftp
    deuxServeursButton = new Radio();
    // Both server-count radios call toogleDeuxiemeServeur on change. That method decides what to
    // show purely from unSeulServeurButton.
    deuxServeursButton.setBoxLabel(constantes.gestionFTPAutreServeur());
    deuxServeursButton.addListener(Events.Change, new Listener<FieldEvent>() {
      public void handleEvent(FieldEvent be) {
        toogleDeuxiemeServeur();
      };
    });
    // un seul serveur    
    unSeulServeurButton = new Radio();
    // Neither count radio is selected here, and show selects one after loading.
    unSeulServeurButton.setBoxLabel(constantes.gestionFTPUnSeulServeur());
    unSeulServeurButton.addListener(Events.Change, new Listener<FieldEvent>() {
      public void handleEvent(FieldEvent be) {
        toogleDeuxiemeServeur();
      };
    });
    // groupe de radio boutons
    RadioGroup groupMultiServeur = new RadioGroup(ITEM_MULTI_SERVEUR_RADIO);  
    // The group pairs the two count radios, so only one of them can be selected.
    groupMultiServeur.setName(ITEM_MULTI_SERVEUR_RADIO);
    groupMultiServeur.setItemId(ITEM_MULTI_SERVEUR_RADIO);   
    groupMultiServeur.add(deuxServeursButton);
    groupMultiServeur.add(unSeulServeurButton);
    // layout du choix du nombre de serveurs
    TableLayout layoutMultiServeur = new  TableLayout(2);
    // Two-column table with spacing for the server-count choice.
    layoutMultiServeur.setCellSpacing(10);
    LayoutContainer layoutContainerMultiServeur = new LayoutContainer(layoutMultiServeur);
    layoutContainerMultiServeur.add(groupMultiServeur);
    fieldSetConfig.add(layoutContainerMultiServeur);
    // construction and structure du deuxieme serveur
    getContentServerBis(fieldSetConfig);
    // configuration de l'accès au service
    panel.add(fieldSetConfig);
    // The access field set is built after the configuration one and creates the five checkboxes
    // that show and sauvegarder use.
    panel.add(getFieldSetAcces());
    // The scroll mode is set again after the children are added, with the same value as before.
    panel.setScrollMode(Style.Scroll.AUTO);
    return panel;
  }
    
  /**
   * gère la partie Serveur bis
   * 
   * @param fieldSetConfig
   */
  private void getContentServerBis(FieldSet fieldSetConfig) {
    // titre de l'url du deuxieme serveur
    titreServeurBis = new LabelField(constantes.gestionFTPTitreServeur());
    // The second server's title uses the same caption and styling as the first.
    titreServeurBis.setLabelStyle("font-weight:bold; text-decoration:underline;");
    titreServeurBis.setStyleAttribute("font-weight", "bold");
    titreServeurBis.setStyleAttribute("text-decoration", "underline");
    fieldSetConfig.add(titreServeurBis);     
    
    // url du serveur
    layoutUrlBis = new LayoutContainer(new TableLayout(3));
    ((TableLayout) layoutUrlBis.getLayout()).setCellSpacing(10);
    // Same three-item order as the first URL row, so getItem(1) is again the protocol prefix.
    layoutUrlBis.setItemId(ITEM_LAYOUT_URL_BIS);
    layoutUrlBis.add(new LabelField(constantes.gestionFTPurl()));
    layoutUrlBis.add(new LabelField("ftp://"));
    urlTextFieldBis = new TextField<String>();
    urlTextFieldBis.setWidth(560);
    urlTextFieldBis.setValidator(new FtpValidator());
    urlTextFieldBis.validate();
    // The second URL is mandatory from the start. Unlike the first server, no blur rule relaxes
    // it, and it is checked only when two servers are chosen.
    urlTextFieldBis.setAllowBlank(false);    
    layoutUrlBis.add(urlTextFieldBis);    
    // application du layout au fieldSet  
    fieldSetConfig.add(layoutUrlBis);    
    // port du second serveur
    layoutPortBis = new LayoutContainer(new TableLayout(2));
    ((TableLayout) layoutPortBis.getLayout()).setCellSpacing(10);
    layoutPortBis.setItemId(ITEM_LAYOUT_PORT_BIS);
    layoutPortBis.add(new LabelField(constantes.gestionFTPPort()));
    portTextFieldBis = new TextField<String>();
    portTextFieldBis.setWidth(50);
    // Same digit-only, five-character constraint and port validator as the first port.
    portTextFieldBis.setRegex("^[0-9][0-9]*$");
    portTextFieldBis.setMaxLength(5);
    portTextFieldBis.setValidator(new FtpPortValidator());
    portTextFieldBis.getMessages().setMaxLengthText(constantes.maxTailleDebut()
      +portTextFieldBis.getMaxLength()+" "+constantes.maxTailleFin());
    // The second port is mandatory as well, and sauvegarder checks it only when two servers are
    // chosen.
    portTextFieldBis.setAllowBlank(false);
    layoutPortBis.add(portTextFieldBis);
    // rajout au fieldSet
    fieldSetConfig.add(layoutPortBis);
    
    
    // Radio button du type de connexion bis
    // --- radio ftp ---
    ftpRadioButtonBis = new Radio();
    // These radios reuse the first server's labels and names but belong to their own group, so the
    // two selections are independent.
    ftpRadioButtonBis.setBoxLabel(constantes.gestionFTPConnexionNormal());
    ftpRadioButtonBis.setName("FTP");
    ftpRadioButtonBis.setItemId("FTP");
    // FTP is the default for the second server and recorded as original, like the first.
    ftpRadioButtonBis.setValue(true); // par défaut
    ftpRadioButtonBis.setOriginalValue(true);
    ftpRadioButtonBis.addListener(Events.Change, new Listener<FieldEvent>() {
      public void handleEvent(FieldEvent be) {
        handleTypeConnexionRadioBis();
      };
    });
    // --- radio ftps ---
    ftpsRadioButtonBis = new Radio();
    ftpsRadioButtonBis.setBoxLabel(constantes.gestionFTPConnexionSecurise());
    ftpsRadioButtonBis.setName("FTPS");
    ftpsRadioButtonBis.setItemId("FTPSBis");
    ftpsRadioButtonBis.addListener(Events.Change, new Listener<FieldEvent>() {
      public void handleEvent(FieldEvent be) {
        handleTypeConnexionRadioBis();
      };
    });
    // --- radio ftpes ---
    ftpesRadioButtonBis = new Radio();
    ftpesRadioButtonBis.setBoxLabel(constantes.gestionFTPConnexionExplicite());
    ftpesRadioButtonBis.setName("FTPES");
    ftpesRadioButtonBis.setItemId("FTPES");
    ftpesRadioButtonBis.addListener(Events.Change, new Listener<FieldEvent>() {
      public void handleEvent(FieldEvent be) {
        handleTypeConnexionRadioBis();
      };
    });
    // groupe de radio boutons
    typeConnexionRadioBis = new RadioGroup(ITEM_TYPE_CONNEXION_BIS_RADIO);
    // sauvegarder reads the second server's type from this group.
    typeConnexionRadioBis.add(ftpRadioButtonBis);
    typeConnexionRadioBis.add(ftpsRadioButtonBis);
    typeConnexionRadioBis.add(ftpesRadioButtonBis);
    
    // inclusion dans un layout container
    TableLayout layoutRadioBis = new TableLayout(3);
    layoutRadioBis.setCellSpacing(10);
    // Kept in a static field so show and toogleDeuxiemeServeur can hide or show the radio row.
    layoutTypeConnexionBis = new LayoutContainer(layoutRadioBis);
    layoutTypeConnexionBis.setItemId(ITEM_LAYOUT_RADIO_BIS);   
    layoutTypeConnexionBis.add(typeConnexionRadioBis);
    // application du layout au fieldSet    
    fieldSetConfig.add(layoutTypeConnexionBis);    
  }  
  
  /**
   * field set (catlog des droits sur le service)
   * 
   * @return le field set des accès par profil
   */
  private FieldSet getFieldSetAcces() {
    // The access field set is identified with setId rather than an item id.
    FieldSet fieldSetAcces = new FieldSet();
    fieldSetAcces.setId(ITEM_FIELDSET_ACCES);
    fieldSetAcces.setHeading(constantes.gestionFTPHabilitation());
    fieldSetAcces.setCollapsible(false);
    // Ten columns hold five caption and checkbox pairs, so all five profiles sit on a single row.
    TableLayout layoutAcces = new TableLayout(10);
    layoutAcces.setCellSpacing(10);
    fieldSetAcces.setLayout(layoutAcces);
    fieldSetAcces.add(new LabelField(constantes.grrViewTitreEleve()));
    eleveCheckBoxAcces = new CheckBox();
    fieldSetAcces.add(eleveCheckBoxAcces);
    // The non-breaking space entities add horizontal space before each caption after the first.
    fieldSetAcces.add(new LabelField(
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
          + constantes.grrViewTitreEnseignant()));
    enseignantCheckBoxAcces = new CheckBox();
    fieldSetAcces.add(enseignantCheckBoxAcces);
    fieldSetAcces.add(new LabelField(
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
          + constantes.grrViewTitrePersonnel()));
    personnelCheckBoxAcces = new CheckBox();
    fieldSetAcces.add(personnelCheckBoxAcces);
    fieldSetAcces.add(new LabelField(
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + constantes.grrViewTitreParent()));
    parentCheckBoxAcces = new CheckBox();
    fieldSetAcces.add(parentCheckBoxAcces);
    fieldSetAcces.add(new LabelField(
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + constantes.grrViewTitreAutre()));
    autreCheckBoxAcces = new CheckBox();
    fieldSetAcces.add(autreCheckBoxAcces);
    return fieldSetAcces;
  }
  
  /**
   * va toucher dyn et en temps reel a la protocole en fonction du click du radio
   * 
   */
  private void handleTypeConnexionRadio() {
    // The prefix follows the first selected radio in the order FTP, FTPS, FTPES. If none is
    // selected, the label keeps its current text. The original value is updated with the value, so
    // the label never differs from its own original.
    if (ftpRadioButton.getValue()) { // ftp
      ((LabelField) layoutUrl.getItem(1)).setValue("ftp://");
      ((LabelField) layoutUrl.getItem(1)).setOriginalValue("ftp://");
    } else if (ftpsRadioButton.getValue()) { //ftps      
      ((LabelField) layoutUrl.getItem(1)).setValue("ftps://");
      ((LabelField) layoutUrl.getItem(1)).setOriginalValue("ftps://");
    } else if (ftpesRadioButton.getValue()) { // ftpes      
      ((LabelField) layoutUrl.getItem(1)).setValue("ftpes://");
      ((LabelField) layoutUrl.getItem(1)).setOriginalValue("ftpes://");
    }
  }
  
  /**
   * idem à handleTypeConnexionRadio mais pour le deuxieme serveur bis
   * 
   */
  private void handleTypeConnexionRadioBis() {
    // Same logic applied to the second server's radios and its prefix at index 1 of layoutUrlBis.
    if (ftpRadioButtonBis.getValue()) { // ftp
      ((LabelField) layoutUrlBis.getItem(1)).setValue("ftp://");
      ((LabelField) layoutUrlBis.getItem(1)).setOriginalValue("ftp://");
    } else if (ftpsRadioButtonBis.getValue()) { //ftps      
      ((LabelField) layoutUrlBis.getItem(1)).setValue("ftps://");
      ((LabelField) layoutUrlBis.getItem(1)).setOriginalValue("ftps://");
    } else if (ftpesRadioButtonBis.getValue()) { // ftpes      
      ((LabelField) layoutUrlBis.getItem(1)).setValue("ftpes://");
      ((LabelField) layoutUrlBis.getItem(1)).setOriginalValue("ftpes://");
    }
  }
  
  /**
   * valide l'affichage ou non de l'url et port du deuxieme serveur ftp
   * 
   */
  private void toogleDeuxiemeServeur() {
    // Only unSeulServeurButton's state is checked. When it is not selected, the second block is
    // shown, including while neither count radio is set.
    if (unSeulServeurButton.getValue()) {
      // cacher le second serveur
      titreServeurBis.hide();
      // The hidden fields keep their values, and isDirty and sauvegarder skip them while one
      // server is selected.
      layoutUrlBis.hide();
      layoutPortBis.hide();
      layoutTypeConnexionBis.hide();
    } else {
      // réinitialisation de la validation avant affichage
      urlTextFieldBis.setAllowBlank(true);
      portTextFieldBis.setAllowBlank(true);
      // Validating with blanks allowed first clears any invalid marks left from earlier, before
      // the block becomes visible.
      urlTextFieldBis.validate();
      portTextFieldBis.validate();
      // afficher le second serveur
      titreServeurBis.show();
      layoutUrlBis.show();
      layoutPortBis.show();
      layoutTypeConnexionBis.show();
      // Once visible, both fields are required again and revalidated, so empty fields are flagged
      // as soon as the block appears.
      urlTextFieldBis.setAllowBlank(false);
      portTextFieldBis.setAllowBlank(false);
      urlTextFieldBis.validate();
      portTextFieldBis.validate();
    }
  }

  /**
   * Ouverture de la fenetre du serveur FTP
   * 
   * @param adresseFTP : l'adresse
   */
  private static native void windowOpen(String adresseFTP) /*-{
      var adresseFTPStr = '' + adresseFTP;
      if (adresseFTPStr.length != 0) {
        if (adresseFTPStr.indexOf('ftps://') == -1) {
          adresseFTPStr = 'ftp://'
              + adresseFTPStr.substring(adresseFTPStr.indexOf('://') + 3);
        }
        window.open(adresseFTPStr, '_top', 'target');
      }
    }-*/;

}
