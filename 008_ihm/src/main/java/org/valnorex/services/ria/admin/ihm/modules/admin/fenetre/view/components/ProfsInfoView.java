/*
 * Builds and drives the identity tab of a teacher record in a GXT client. It has a search combo
 * over the teachers of the current establishment, an identity field set, a complementary field set
 * (attachment, mail, phones, local admin, public page, communication rights) and a read-only
 * function field set. Choosing a teacher fetches the full record, sets the button mode from its
 * AAF flag and binds the record here and in the sibling groups and complementary tabs of the
 * parent TabPanel. The widgets and the shown record live in static fields shared by every
 * instance, so getContent must run before bind, show or sauvegarder. profsDataTmp keeps the loaded
 * values that isDirty compares against, and ajoutBln picks the creation or modification path of
 * sauvegarder.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.dto.PersonneDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.IdentiteFieldSet;
import org.valnorex.services.ria.admin.ihm.modules.validators.TelephoneOuPosteInterneValidator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.utils.CustomMessageBox;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBoxGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabPanel;
import org.valnorex.socle.fmk.ria.ihm.validator.EmailValidator;
import org.valnorex.socle.fmk.ria.ihm.validator.TelephoneValidator;

/**
 * Vue contenant la fenêtre des informations du prof.
 */
@SuppressWarnings("deprecation")
public class ProfsInfoView extends Vue2View {

  /**
   * DOM id given to the function field set through setId rather than setItemId.
   */
  private static final String ID_FIELDSET_ENSEIGNEMENT = "ID_FIELDSET_ENSEIGNEMENT";
  /**
   * Set by creerEnseignantForm and shown below the complementary block. enablePanel looks up its
   * poste and MATIERES_ENSEIGNEES fields, and the creation mode hides it.
   */
  private static FieldSet fieldSetResponsable = null;

  /**
   * Built by creerInfoCompletentaireForm. bind, sauvegarder and isDirty reach most fields through
   * it by item id, so the item ids set when it is built must match the strings used in those
   * methods.
   */
  private static FieldSet fieldSetComplementaire = null;
  /**
   * One mail field shared by all instances. Each run of creerInfoCompletentaireForm configures it
   * again. sauvegarder and isDirty read it directly instead of looking it up by item id.
   */
  private static final TextField<String> MAIL_FIELD = new TextField<String>();
  /**
   * Created at the end of getContent over the whole form with automatic binding. bind uses it to
   * push a record into the fields whose names match the record's keys, such as mail or
   * rattachement.
   */
  private FormBinding bindings;
  /**
   * Message constants that supply every label, heading and alert text in this view.
   */
  private static final ConstantesServices CONSTANTES =
    ConstantesProvider.getConstantes();

  /**
   * combo de sélection du prof
   */
  private static ComboBox<PersonnesProfsData> combo;

  /**
   * Record currently shown. bind replaces it with the object it receives, trailing spaces
   * included. sauvegarder reads its id and AAF flag and writes adminLocal on it.
   */
  private static PersonnesProfsData profsData = new PersonnesProfsData();
  /**
   * Snapshot that isDirty compares the form against. bind fills it field by field before the shown
   * record is altered. sauvegarder replaces it with the record being saved, so the save callbacks
   * read that record when they run.
   */
  private static PersonnesProfsData profsDataTmp = new PersonnesProfsData();

  /**
   * Initial identity field set built around the empty initial record. getContent replaces it with
   * a fresh instance, and getFieldSetIdentite returns whichever one is current.
   */
  private static IdentiteFieldSet fieldSetIdentite = new IdentiteFieldSet(
    true,
    profsData,
    true);

  /**
   * Identifiant de la vue
   */
  public static final String ID_VUE = ProfsInfoView.class.toString();
  /**
   * Label placed before champsAdminCreateur. The creation mode hides it, and the consultation and
   * modification modes show it again.
   */
  private Label labelAdminCreateur;
  /**
   * Shows the name returned by getAdminCreateur. enablePanel always keeps it disabled, and bind
   * clears it when the person is not a local admin or when the call fails.
   */
  private static TextField<String> champsAdminCreateur;

  /**
   * True from mettreEnModeAjout until a successful save or mettreEnModeConsultation. It makes
   * sauvegarder take the creation path and makes show hide the delete button.
   */
  private static boolean ajoutBln = false;
  /**
   * Last AAF flag given to mettreEnModeModificationPourCompteAAFouManuel, with null counted as
   * true. While it is true, show keeps the delete button hidden.
   */
  private static boolean compteAAF = true;

  /**
   * Notice visible only in creation mode; the other two modes hide it.
   */
  private static Label labelInfoCreationManuelle = new Label(
    CONSTANTES.infoCreationManuelle());

  /**
   * Establishment id passed unchanged to every sauvegarderEnseignant call; it stays null unless
   * setRattachedToEtab is called.
   */
  private Long rattachedToEtab;
  public void setRattachedToEtab(Long etabId) {
    rattachedToEtab = etabId;
  }
  /**
   * Service métier
   */
  private AnnuaireProxy annuaireProxy = new AnnuaireProxy();

  /**
   * bind la personneProfs au combo, au FieldSetIdentite, au FieldSetComplementaire et FieldSetResponsable
   *
   * @param personneProfs
   */
  public void bind(PersonnesProfsData personneProfs)
  {
    // The combo is cleared first, so an earlier search text, selection or error mark does not stay
    // above the newly bound record.
    combo.reset();
    combo.clearSelections();
    combo.clearInvalid();
    combo.clearState();
    combo.repaint();

    // The snapshot is a new object filled before the spaces are added to the caller's record
    // further down, so isDirty compares against unpadded values. adminLocal is stored as text, so
    // a null becomes the string "null", which isDirty later reads as false.
    profsDataTmp = new PersonnesProfsData();
    profsDataTmp.setNom(personneProfs.getNom());
    profsDataTmp.setPrenom(personneProfs.getPrenom());
    profsDataTmp.setAlias(personneProfs.getAlias());
    profsDataTmp.setDateNaissanceStr(personneProfs.getDateNaissanceStr());
    profsDataTmp.setMail(personneProfs.getMail());
    profsDataTmp.setTelephone1(personneProfs.getTelephone1());
    profsDataTmp.setTelephone2(personneProfs.getTelephone2());
    profsDataTmp.setTelephone3(personneProfs.getTelephone3());
    profsDataTmp.setAdminLocal("" + personneProfs.getAdminLocal());
    profsDataTmp.setCompteAAF(personneProfs.getCompteAAF());
    profsDataTmp.setDroitEleve(personneProfs.isDroitEleve());
    profsDataTmp.setDroitEnseignant(personneProfs.isDroitEnseignant());
    profsDataTmp.setDroitPersonnel(personneProfs.isDroitPersonnel());
    profsDataTmp.setDroitParent(personneProfs.isDroitParent());
    profsDataTmp.setDroitInvite(personneProfs.isDroitInvite());

    // Rights are restored by matching each box's item id, as set in creerInfoCompletentaireForm,
    // against the rights copied into the snapshot. For example, the box with item id droitInvite
    // gets isDroitInvite. Non-checkbox members of the group are skipped.
    CheckBoxGroup comDroitCheckBoxGroup = (CheckBoxGroup)fieldSetComplementaire.getItemByItemId("comDroitCheckBoxGroupId");
    for(Field<?> checkBoxIt : comDroitCheckBoxGroup.getAll()){
      if(checkBoxIt instanceof CheckBox){
        CheckBox chk = (CheckBox)checkBoxIt;
        if("droitEleve".equals(checkBoxIt.getItemId())){
          chk.setValue(profsDataTmp.isDroitEleve());
        }
        else if("droitEnseignant".equals(checkBoxIt.getItemId())){
          chk.setValue(profsDataTmp.isDroitEnseignant());
        }
        else if("droitPersonnel".equals(checkBoxIt.getItemId())){
          chk.setValue(profsDataTmp.isDroitPersonnel());
        }
        if("droitParent".equals(checkBoxIt.getItemId())){
          chk.setValue(profsDataTmp.isDroitParent());
        }
        else if("droitInvite".equals(checkBoxIt.getItemId())){
          chk.setValue(profsDataTmp.isDroitInvite());
        }
      }
    }

    // A trailing space is appended to prenom, nom and rattachement, and to alias only when the
    // alias is not blank. This changes the caller's object. isDirty trims both sides, so these
    // spaces never count as an edit.
    if ((personneProfs.getAlias() != null) &&
        !("".equals(personneProfs.getAlias().trim())))
    {
      personneProfs.setAlias(personneProfs.getAlias() + " ");
    }
    personneProfs.setPrenom(personneProfs.getPrenom() + " ");
    personneProfs.setNom(personneProfs.getNom() + " ");
    personneProfs.setRattachement(personneProfs.getRattachement() + " ");

    // Binding happens after the padding, so the fields show the padded values; a null nom becomes
    // the text "null " here.
    bindings.bind(personneProfs);
    // The marker is set after binding, on the same object that the identity field set receives
    // next.
    personneProfs.set(
      "TYPE_PERSONNE_FIELD",
      3);
    // The identity field set of this view receives the same object.
    fieldSetIdentite.setData(personneProfs);
    fieldSetIdentite.setImageOkInvisible();

    // From here on, profsData is the caller's padded object. sauvegarder reads its id and AAF flag
    // and writes adminLocal on it.
    profsData = personneProfs;

    // The scolarite password button first gets false as its first argument. It gets true again
    // only when statutCompte is "actif". Any other non-null status is only passed to
    // setStatutCompte.
    String valueRadio = (String)personneProfs.get(
      "statutCompte");

    fieldSetIdentite.rendreBoutonMdpEntScolarite(false, true);
    if ((valueRadio != null) && (valueRadio != null))
    {
      fieldSetIdentite.setStatutCompte(valueRadio);
      if (valueRadio.equals("actif"))
      {
        fieldSetIdentite.rendreBoutonMdpEntScolarite(true, true);
      }
    }

    // Etablissement de la valeur dans AdminLocal
    if ((profsData.get("adminLocal") != null) &&
        profsData.get("adminLocal").toString().equals(new Boolean(true).toString()))
    {
      // Local admin counts as set only when the value's text form is "true", so both a Boolean
      // true and the string "true" select "oui". Anything else, null or "null" included, selects
      // "non" and clears the creator field.
      RadioGroup radioGroup = (RadioGroup)fieldSetComplementaire.getItemByItemId(
        "adminResp");
      radioGroup.setValeurRadio(true, "oui");
      
      // The creator is fetched for this person and the current establishment. The answer arrives
      // after bind has returned. On failure the field is emptied instead of keeping the previous
      // person's value.
      annuaireProxy.getAdminCreateur(
                personneProfs.getId(),
                EtablissementView.getEtablisementDto().getId(),
        new AsyncCallback<String>()
        {
          public void onFailure(Throwable caught)
          {
            champsAdminCreateur.setValue("");
          }

          public void onSuccess(String result)
          {
            champsAdminCreateur.setValue(result);
          }
        });
    }
    else
    {
      RadioGroup radioGroup = (RadioGroup)fieldSetComplementaire.getItemByItemId(
          "adminResp");
      radioGroup.setValeurRadio(true, "non");
      champsAdminCreateur.setValue("");
      
    }

    // Etablissement de la valeur dans pagePublique
    Boolean editeur = (Boolean)profsData.get(
      "PAGE_PUBLIQUE_FIELD");
    // When the record has no PAGE_PUBLIQUE_FIELD value, this method leaves the public page radio
    // group as it is.
    if (editeur != null)
    {
      if (editeur.booleanValue())
      {
        ((RadioGroup)fieldSetComplementaire.getItemByItemId(
          "PAGE_PUBLIQUE_FIELD")).setValeurRadio(
          true,
          "actif");
      }
      else
      {
        ((RadioGroup)fieldSetComplementaire.getItemByItemId(
          "PAGE_PUBLIQUE_FIELD")).setValeurRadio(
          true,
          "inactif");
      }
    }
  }

  /**
   * Exécute les écoutes lancées depuis le contrôleur et renseigne les champs
   * à l'aide des modèles
   *
   * @param personnesProfsData
   */
  public void remplirChamps(PersonnesProfsData personnesProfsData)
  {
    // A missing AAF flag is written back as true on the caller's record. Because bind then makes
    // this object profsData, sauvegarder later takes the AAF path for it too.
    if (personnesProfsData.getCompteAAF() == null)
    {
      personnesProfsData.setCompteAAF(true);
    }

    /* Controle les boutons : Retour, enregistrer, annuler, suppression selon le role et le mode de création */
    mettreEnModeModificationPourCompteAAFouManuel(personnesProfsData.getCompteAAF());

    // Binds the record here and in the sibling tabs, after the button mode has been set.
    setPersonneProfsDataAutresOnglets(personnesProfsData);
  }

  /**
   * Charge les tabs des autres onglets
   * @param personneProfs
   */
  private void setPersonneProfsDataAutresOnglets(
    PersonnesProfsData personneProfs)
  {
    // This tab is bound first. The siblings are bound only when a parent exists and holds the
    // groups tab. The complementary tab is then fetched and cast without a null check, so both
    // tabs must be present together.
    bind(personneProfs);
    if ((getParent() != null) &&
        (((TabPanel)getParent()).getItemByItemId(ProfsGroupesInfoView.ID_VUE) != null))
    {
      ((ProfsGroupesInfoView)((TabPanel)getParent()).getItemByItemId(
        ProfsGroupesInfoView.ID_VUE)).bind(personneProfs);

      ((ProfsComplementaireInfoView)((TabPanel)getParent()).getItemByItemId(
        ProfsComplementaireInfoView.ID_VUE)).bind(personneProfs);
    }
  }

  /**
   * show
   */
  @Override
  public void show()
  {
    // After the view is shown, the combo's store is reloaded for the current establishment and the
    // save button is configured again.
    super.show();

    // The config has no "query" key, so the proxy built in getContent makes no server call for it.
    // The "nom" entry gets the combo's value field setting, not the text the user typed.
    BasePagingLoadConfig loadConfig = new BasePagingLoadConfig();
    loadConfig.set("etablissement", EtablissementView.getEtablisementDto().getId());
    loadConfig.set("nom", combo.getValueField());

    combo.getStore().getLoader().load(loadConfig);
    
    boutonEnregistrerConfig();

    // renderBln is set by afterRender. Before the first render the combo keeps the 100% width from
    // getContent; after it, the combo is sized 30 pixels narrower than the view.
    if (renderBln)
    {
      combo.setWidth(getSize().width - 30);
    }

    // The delete button appears only for an existing manual account, that is, outside creation
    // mode and with compteAAF false.
    fieldSetIdentite.afficherBoutonSupprimer(!ajoutBln && !compteAAF);
  }

  /**
   * Becomes true in afterRender and is never reset, so show resizes the combo on every later call.
   */
  private boolean renderBln = false;

  /**
   * Item id of the complementary field set.
   */
  private static final String COMPLEMENTAIRE = "COMPLEMENTAIRE";

  /**
   * afterRender
   */
  @Override
  protected void afterRender()
  {
    super.afterRender();
    // The view's size is read once rendering is done, and the combo is made 30 pixels narrower
    // than the view so it fits inside the panel.
    combo.setWidth(getSize().width - 30);
    renderBln = true;
  }

  /**
   * getContent
   */
  @Override
  public Component getContent()
  {
    // The item id ID_VUE is the class's toString. It lets a parent TabPanel find this tab by item
    // id, the way this class finds its sibling tabs.
    setText(CONSTANTES.tabIdentiteTitre());
    setItemId(ID_VUE);

    // The form wraps the panel so that the FormBinding created at the end covers every field
    // inside it. The panel is what getContent returns.
    final BaseForm form = new BaseForm();
    ContentPanel panel = new ContentPanel();
    panel.setLayout(new FlowLayout());
    panel.setHeaderVisible(false);
    panel.setBorders(false);
    panel.setBodyBorder(false);
    panel.setScrollMode(Style.Scroll.AUTO);
    panel.setItemId("BaseForm");
    panel.setWidth("100%");

    // The proxy calls the server only when the config carries a "query" key, which the combo's
    // typed search supplies once two characters are entered. It overwrites etablissement with the
    // current establishment and nom with the typed text, so typing "do" sends nom "do". It then
    // disables the combo until the loader reports back. A null config or one without a query gives
    // no call and no callback.
    RpcProxy<List<PersonnesProfsData>> proxy = new RpcProxy<List<PersonnesProfsData>>() {
                  @SuppressWarnings({ "rawtypes", "unchecked" })
                  @Override
                  protected void load(
                      Object loadConfig,
                      AsyncCallback<List<PersonnesProfsData>> callback){  
                  if(loadConfig != null && ((BasePagingLoadConfig)loadConfig).getProperties().containsKey("query")){
                      ((BasePagingLoadConfig)loadConfig).set("etablissement", EtablissementView.getEtablisementDto().getId());
                      ((BasePagingLoadConfig)loadConfig).set("nom", ((BasePagingLoadConfig)loadConfig).getProperties().get("query").toString());
                                                        
                      annuaireProxy.getEnseignantsEtablissement((BasePagingLoadConfig)loadConfig,callback);
                                  
                      if(combo != null){
                          combo.disable();
                      }
                  }
                  }
              };
    
      // The listener overrides handleEvent, so it reacts to every event the loader fires. The
      // combo is therefore enabled and focused again after any load outcome.
      ListLoader<BasePagingLoadConfig> loader = new BaseListLoader(proxy);
      loader.addLoadListener(new LoadListener(){
          public void handleEvent(LoadEvent e) {
            if(combo != null){
              combo.enable(); 
              combo.focus();
            }
          }
        });
    // The store is fed by the loader, so results from the proxy end up as the combo's choices.
    ListStore<PersonnesProfsData> store = new ListStore<PersonnesProfsData>(loader);

    // With a null config, the proxy's null check makes this first load send nothing.
    loader.load(null);

    panel.add(labelInfoCreationManuelle);

    // The combo shows each result's "text" property. It has no trigger button and no loading text,
    // and it queries once two characters are typed.
    combo = new ComboBox<PersonnesProfsData>();
    combo.setEmptyText(CONSTANTES.profsInfoViewTitreCombo());
    combo.setDisplayField("text");
    combo.setStore(store);
    combo.setWidth("100%");
    combo.setLoadingText("");
    combo.setHideTrigger(true);
    combo.setMinChars(2);

    // A selection fetches the full record by person id and establishment. On success the button
    // mode is set from the record's AAF flag; a null flag counts as true there. The record is then
    // bound here and in the sibling tabs. A failure leaves the form as it was.
    combo.addSelectionChangedListener(new SelectionChangedListener<PersonnesProfsData>() {
      @Override
      public void selectionChanged(SelectionChangedEvent<PersonnesProfsData> se) {
        if(!se.getSelection().isEmpty()){
          AsyncCallback<PersonnesProfsData> calbak = new AsyncCallback<PersonnesProfsData>() {
            public void onSuccess(PersonnesProfsData result) {
              PersonnesProfsData personnesProfsData = (PersonnesProfsData)result;
              
              /* Controle les boutons : Retour, enregistrer, annuler selon le role et le mode de création */
              mettreEnModeModificationPourCompteAAFouManuel(personnesProfsData.getCompteAAF());
    
              setPersonneProfsDataAutresOnglets(personnesProfsData);
            }
            public void onFailure(Throwable caught) {}
          }; 
          
          annuaireProxy.getPersEducEtablissementParPersonneID(se.getSelection().get(0).getId(), EtablissementView.getEtablisementDto().getId(),calbak);
        } 
      }
    });
    
    // Clicking the combo gives it focus, so typing can start right away.
    combo.addListener(Events.OnClick, new Listener<BaseEvent>() {
        public void handleEvent(BaseEvent be) {
          combo.focus();
        }
    });
    
    panel.add(combo);

    // This replaces the statically created identity field set, so getFieldSetIdentite returns the
    // new one from here on. The delete return target is this class's name.
    fieldSetIdentite = new IdentiteFieldSet(true, profsData, true);
    fieldSetIdentite.setHeading(CONSTANTES.profsInfoViewTitre());
    
    fieldSetIdentite.setRetourSupprimer(ProfsInfoView.class.getName());

    panel.add(fieldSetIdentite);



    // The order of these additions gives the display order: complementary information first, then
    // the function block.
    fieldSetComplementaire = creerInfoCompletentaireForm();
    panel.add(fieldSetComplementaire);

    fieldSetResponsable = creerEnseignantForm();
    panel.add(fieldSetResponsable);

    form.add(panel);
    // The binding is created only after every field set has been added, so automatic binding
    // covers all of their fields.
    bindings = new FormBinding(form, true);


    return panel;
  }

  /**
   * créer le fieldset complémentaire
   *
   * @return
   */
  private FieldSet creerInfoCompletentaireForm()
  {
   // The six-column table gives each row six cells. A label takes one cell and a wide field five,
   // as in the mail row. The phone row is three labels and three fields. The admin row is a label,
   // the group, the creator label and a three-cell field.
   final FieldSet fieldSet = new FieldSet();
    fieldSet.setItemId(
      COMPLEMENTAIRE);
    fieldSet.setHeading(CONSTANTES.elevesInfoViewTitreInfoComplementaire());
    fieldSet.setCollapsible(false);

    TableLayout tableLayout = new TableLayout(6);
    tableLayout.setWidth("100%");
    fieldSet.setLayout(tableLayout);


    TableData tableData1 = new TableData();
    tableData1.setColspan(5);
    tableData1.setPadding(1);

    TableData tableData2 = new TableData();
    tableData2.setPadding(1);

    TableData tableData3 = new TableData();
    tableData3.setColspan(2);
    tableData3.setPadding(1);

    Label label = new Label(CONSTANTES.parentsViewTitreRattachement());
    fieldSet.add(label, tableData2);

    // The attachment field is shown but never editable; enablePanel disables it again each time
    // the panel is enabled.
    TextField<String> textField = new TextField<String>();
    textField.setName("rattachement");
    textField.setItemId("rattachement");

    textField.setWidth(560);
    textField.disable();
    textField.setReadOnly(true);
    fieldSet.add(textField, tableData1);

    label = new Label(CONSTANTES.elevesInfoViewTitreMail());
    fieldSet.add(label, tableData2);
    // The mail is required and at most 100 characters long, and the same limit of 100 is given to
    // the validator. sauvegarder and isDirty read it under the key mail.
    MAIL_FIELD.setName("mail");
    MAIL_FIELD.setItemId("mail");
    MAIL_FIELD.setWidth(420);
    MAIL_FIELD.setAllowBlank(false);
    MAIL_FIELD.setMaxLength(100);
    MAIL_FIELD.setValidator(
      new EmailValidator(CONSTANTES.emailValidatorNonValide(), 100));
    fieldSet.add(MAIL_FIELD, tableData1);

    label = new Label(CONSTANTES.elevesInfoViewTitreTel1());
    fieldSet.add(label, tableData2);

    // The item ids telephone_personnel, telephone_portable and telephone_professionnel are the
    // lookups used by sauvegarder and isDirty. They are also the snapshot keys that isDirty
    // compares.
    textField = new TextField<String>();
    textField.setName("telephone_personnel");
    textField.setItemId("telephone_personnel");
    textField.setValidator(
      new TelephoneValidator(CONSTANTES.telephoneValidatorNonValide()));
    textField.setWidth(180);
    fieldSet.add(textField, tableData2);

    label = new Label(CONSTANTES.elevesInfoViewTitreTel2());
    fieldSet.add(label, tableData2);

    textField = new TextField<String>();
    textField.setName("telephone_portable");
    textField.setItemId("telephone_portable");

    textField.setValidator(
      new TelephoneValidator(CONSTANTES.telephoneValidatorNonValide()));
    textField.setWidth(180);
    fieldSet.add(textField, tableData2);

    label = new Label(CONSTANTES.personneInfoViewTitrePosteInterne());
    fieldSet.add(label);

    textField = new TextField<String>();
    textField.setName("telephone_professionnel");
    // The third phone uses TelephoneOuPosteInterneValidator, while the first two use
    // TelephoneValidator.
    textField.setValidator(new TelephoneOuPosteInterneValidator(CONSTANTES.telephoneValidatorNonValide()));
    textField.setItemId("telephone_professionnel");
    textField.setWidth(180);
    fieldSet.add(textField, tableData2);

    // ADMIN LOCAL **************
    Radio radio1 = new Radio();

    radio1.setBoxLabel(CONSTANTES.oui());
    radio1.setName("oui");
    radio1.setItemId("oui");

    Radio radio2 = new Radio();
    radio2.setBoxLabel(CONSTANTES.non());
    radio2.setName("non");
    radio2.setItemId("non");
    radio2.setValue(true);

    RadioGroup group = new RadioGroup("adminiLocal");
    label = new Label(CONSTANTES.profsInfoViewAdminLocal());
    fieldSet.add(label, tableData2);
    group.setName("adminResp");
    group.setItemId("adminResp");
    group.add(radio1);
    group.add(radio2);
    
//    Création du label qui va être ou non d'inactif 
    labelAdminCreateur = new Label(CONSTANTES.adminLocalAutorisePar());
    
//    Ajout du champs qui va être ou non d'inactif 
    champsAdminCreateur = new TextField<String>();
    // The creator field is display only; enablePanel keeps it disabled.
    champsAdminCreateur.setEnabled(false);
    champsAdminCreateur.setWidth(300);
    // A span of three closes the admin row: label, group and creator label take one cell each, and
    // 3 more cells make 6.
    TableData tableData4 = new TableData();
    tableData4.setColspan(3);
    tableData4.setPadding(1);

    fieldSet.add(group);
    fieldSet.add(labelAdminCreateur);
    fieldSet.add(champsAdminCreateur, tableData4);
    
    // Page publique yes ou no *************
    radio1 = new Radio();

    radio1.setBoxLabel(CONSTANTES.oui());
    radio1.setName("actif");
    radio1.setItemId("actif");

    radio2 = new Radio();
    radio2.setBoxLabel(CONSTANTES.non());
    radio2.setName("inactif");
    radio2.setItemId("inactif");
    radio2.setValue(true);

    fieldSet.add(new Label(CONSTANTES.droitPagePublique()));
    group = new RadioGroup("");

    group.setItemId("PAGE_PUBLIQUE_FIELD");

    group.add(radio1);
    group.add(radio2);

    TableData tableData = new TableData();
    tableData.setColspan(5);
    tableData.setPadding(1);
    fieldSet.add(group, tableData);

    // Commnauté : accès **************
    CheckBox chkEleve = new CheckBox();
    chkEleve.setBoxLabel(CONSTANTES.grrViewTitreEleve());
    chkEleve.setName("comEleve");
    
    CheckBox chkEnseignant = new CheckBox();
    chkEnseignant.setBoxLabel(CONSTANTES.grrViewTitreEnseignant());
    chkEnseignant.setName("comEnseignant");
    
    CheckBox chkPersonnel = new CheckBox();
    chkPersonnel.setBoxLabel(CONSTANTES.grrViewTitrePersonnel());
    chkPersonnel.setName("comPersonnel");
    
    CheckBox chkParent = new CheckBox();
    chkParent.setBoxLabel(CONSTANTES.grrViewTitreParent());
    chkParent.setName("comParent");
    
    CheckBox chkAutre = new CheckBox();
    chkAutre.setBoxLabel(CONSTANTES.grrViewTitreAutre());
    chkAutre.setName("comAutre");
    
    chkEleve.setItemId("droitEleve");
    chkEnseignant.setItemId("droitEnseignant");
    chkPersonnel.setItemId("droitPersonnel");
    chkParent.setItemId("droitParent");
    chkAutre.setItemId("droitInvite");
    
    // bind and sauvegarder fetch this group by its item id.
    CheckBoxGroup comDroitCheckBoxGroup = new CheckBoxGroup();
    comDroitCheckBoxGroup.setItemId("comDroitCheckBoxGroupId");
    comDroitCheckBoxGroup.add(chkEleve);
    comDroitCheckBoxGroup.add(chkEnseignant);
    comDroitCheckBoxGroup.add(chkPersonnel);
    comDroitCheckBoxGroup.add(chkParent);
    comDroitCheckBoxGroup.add(chkAutre);
    
    // The rules title spans all six columns. An empty one-cell label then shifts the checkbox
    // group into the five field columns.
    tableData = new TableData();
    tableData.setColspan(6);
    tableData.setPadding(1);
    
    fieldSet.add(new Label(CONSTANTES.reglesCommuciationLabel()),tableData);
    
    
    tableData = new TableData();
    tableData.setColspan(5);
    tableData.setPadding(1);
    
    fieldSet.add(new Label(""),tableData2);
    fieldSet.add(comDroitCheckBoxGroup,tableData);

    return fieldSet;
  }

  /**
   * créer le fieldSet enseignant
   *
   * @return
   */
  private FieldSet creerEnseignantForm()
  {

    // A two-column table of label and field for poste and the taught subjects. Both fields are
    // disabled and read-only, and their ids are the strings enablePanel looks up.
    fieldSetResponsable = new FieldSet();
    fieldSetResponsable.setId(ID_FIELDSET_ENSEIGNEMENT);
    fieldSetResponsable.setHeading(CONSTANTES.lyceeInfoViewTitreFonction());
    fieldSetResponsable.setCollapsible(false);

    TableLayout tableLayout = new TableLayout(2);
    tableLayout.setWidth("100%");
    tableLayout.setCellPadding(5);
    fieldSetResponsable.setLayout(tableLayout);

    fieldSetResponsable.add(new Label(CONSTANTES.persEducInfoViewPoste()));

    final TextField<String> elementTextField = new TextField<String>();
    elementTextField.setName("poste");
    elementTextField.setId("poste");

    elementTextField.setWidth(560);
    elementTextField.disable();
    elementTextField.setReadOnly(true);
    fieldSetResponsable.add(elementTextField);

    fieldSetResponsable.add(
      new Label(CONSTANTES.profsInfoViewDiscipline()));

    final TextField<String> elementTextField2 = new TextField<String>();
    elementTextField2.setName(
      "MATIERES_ENSEIGNEES");

    elementTextField2.setId(
      "MATIERES_ENSEIGNEES");

    elementTextField2.setWidth(560);
    elementTextField2.disable();
    elementTextField2.setReadOnly(true);
    fieldSetResponsable.add(elementTextField2);

    return fieldSetResponsable;
  }

  /**
   * sauvegarder
   * @param async
   */
  @Override
  public void sauvegarder(final AsyncCallback<Object> async)
  {
    // The rights are read once for both paths: every checked box whose item id is known sets its
    // flag, and any unmatched or unchecked box leaves its flag false.
    CheckBoxGroup comDroitCheckBoxGroup = (CheckBoxGroup)fieldSetComplementaire.getItemByItemId("comDroitCheckBoxGroupId");
    // Droits de communication
    boolean eleveAllowed=false;
    boolean profAllowed=false;
    boolean personnelAllowed=false;
    boolean parentAllowed=false;
    boolean inviteAllowed=false;
    for(CheckBox checkBoxIt : comDroitCheckBoxGroup.getValues()){
      
      
      if(checkBoxIt.getValue()){
        if("droitEleve".equals(checkBoxIt.getItemId())){
          eleveAllowed = true;
        }
        else if("droitEnseignant".equals(checkBoxIt.getItemId())){
          profAllowed = true;
        }
        else if("droitPersonnel".equals(checkBoxIt.getItemId())){
          personnelAllowed = true;
        }
        if("droitParent".equals(checkBoxIt.getItemId())){
          parentAllowed = true;
        }
        else if("droitInvite".equals(checkBoxIt.getItemId())){
          inviteAllowed = true;
        }
      }
    }

    // Ajout
    if (ajoutBln)
    {
      // Creation path. Contact values are read directly from the fields, and the three radio flags
      // are read for passing to sauvegarderEnseignant as separate arguments.
      String mailStr = (String)MAIL_FIELD.getValue();
      String telephone1Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
        "telephone_personnel")).getValue();
      String telephone2Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
        "telephone_portable")).getValue();
      String telephone3Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
        "telephone_professionnel")).getValue();

      // The account status group sits in the identity field set; "actif" being checked gives
      // actifBln.
      boolean actifBln = ((RadioGroup)fieldSetIdentite.getItemByItemId(
        "STATUT_COMPTE_IDENTIFIE")).getValeurRadio(
        "actif");
      boolean editeurBln = ((RadioGroup)fieldSetComplementaire.getItemByItemId(
        "PAGE_PUBLIQUE_FIELD")).getValeurRadio(
        "actif");
      String nom = (String)fieldSetIdentite.getFieldNom().getValue();
      String prenom = (String)fieldSetIdentite.getFieldPrenom().getValue();
      Date dateDeNaissance = (Date)fieldSetIdentite.getDateField().getValue();
      boolean adminLocal = ((RadioGroup)fieldSetComplementaire.getItemByItemId(
        "adminResp")).getValeurRadio("oui");

      // The record starts from what the complementary tab fills in through setDonnneesScolarite,
      // including the function list checked below. The parent must be the TabPanel that holds that
      // tab.
      PersonnesProfsData profSDataPourSauvegarder = new PersonnesProfsData();
      profSDataPourSauvegarder = ((ProfsComplementaireInfoView)((TabPanel)getParent()).getItemByItemId(
        ProfsComplementaireInfoView.ID_VUE)).setDonnneesScolarite(
        profSDataPourSauvegarder);
      
      // Every check runs, so the alert lists all problems at once, each ending with <br>. An
      // invalid first name plus an invalid mail gives two lines, and an empty function list adds
      // both the function and the discipline alerts.
      boolean valid = true;
      String message = "";
      String retourChariot = "<br>";
      
      if (!fieldSetIdentite.getFieldNom().isValid())
      {
        valid = false;
        message += CONSTANTES.AjoutUserAlertNom()+"<br>";
      }
      if (!fieldSetIdentite.getFieldPrenom().isValid())
      {
        valid = false;
        message += CONSTANTES.AjoutUserAlertPrenom()+"<br>";
      }
      if (!fieldSetIdentite.getDateField().isValid())
      {
        valid = false;
        message += CONSTANTES.AjoutUserAlertDateDeNaissance()+"<br>";
      }
      if (!((TextField<?>)fieldSetComplementaire.getItemByItemId(
        "telephone_personnel")).isValid())
      {
        valid = false;
        message += CONSTANTES.AjoutUserAlertTelephone1()  + "<br>";
      }
      if (!((TextField<?>)fieldSetComplementaire.getItemByItemId(
        "telephone_portable")).isValid())
      {
        valid = false;
        message += CONSTANTES.AjoutUserAlertTelephone2() + "<br>";
      }
      if (!((TextField<?>)fieldSetComplementaire.getItemByItemId(
        "telephone_professionnel")).isValid())
      {
        valid = false;
        message += CONSTANTES.AjoutUserAlertTelephone3() + "<br>";
      }
      if (!MAIL_FIELD.isValid())
      {
        valid = false;
        message += CONSTANTES.emailValidatorNonValide() + "<br>";
      }
      if (profSDataPourSauvegarder.getRelDisciplineFonctionEtablissementPersEducNatDataList().isEmpty())
      {
        valid = false;
        message += CONSTANTES.AjoutUserAlertFonction() + "<br>";
        message += CONSTANTES.AjoutUserAlertDiscipline() + "<br>";
      }
      
      if (valid){
        final Vue2View vue = this;
  
        // The account is marked manual. The name is trimmed and upper-cased and the first name
        // trimmed and lower-cased, so " Doe " and " Jane " are saved as "DOE" and "jane".
        profSDataPourSauvegarder.setCompteAAF(false);
        profSDataPourSauvegarder.setTelephone1(telephone1Str);
        profSDataPourSauvegarder.setTelephone2(telephone2Str);
        profSDataPourSauvegarder.setTelephone3(telephone3Str);
        profSDataPourSauvegarder.setMail(mailStr);
        profSDataPourSauvegarder.setNom(nom.trim().toUpperCase());
        profSDataPourSauvegarder.setPrenom(prenom.trim().toLowerCase());
        profSDataPourSauvegarder.setDateNaissanceStr(dateDeNaissance);
        profSDataPourSauvegarder.setEtablissementData(EtablissementView.getEtablisementDto());
        
        profSDataPourSauvegarder.setDroitEleve(eleveAllowed);
        profSDataPourSauvegarder.setDroitEnseignant(profAllowed);
        profSDataPourSauvegarder.setDroitPersonnel(personnelAllowed);
        profSDataPourSauvegarder.setDroitParent(parentAllowed);
        profSDataPourSauvegarder.setDroitInvite(inviteAllowed);
  
        // The snapshot is replaced before any asynchronous call. The duplicate callbacks save
        // whatever profsDataTmp holds when they run, and they copy the rights back from it.
        profsDataTmp = profSDataPourSauvegarder;
  
        // Teste si il n'y a pas de doublons
        PersonneDto personneDto = new PersonneDto();
        personneDto.setNomUsage(nom.trim().toUpperCase());
        personneDto.setPrenom(prenom.trim().toLowerCase());
        personneDto.setDateNaissance(dateDeNaissance);
        personneDto.setEtablissementData(EtablissementView.getEtablisementDto());
        
        // The save happens only in this callback: either directly when no duplicate is found, or
        // after the user confirms with "yes". Failures of the save itself are passed on to the caller.
        annuaireProxy.getPersonneDtoDoublonList(personneDto, new AsyncCallback <
            List<PersonneDto>>()
        {
          // Each duplicate becomes one confirmation line. The date comes from Date getters whose
          // month is zero-based and whose year counts from 1900, so a birth in March 2001 prints
          // as day/3/2001.
          public void onSuccess(List<PersonneDto> result)
          {
            if(!result.isEmpty()){
              String message = "";
              for(PersonneDto personneDto : result){
                message += CONSTANTES.AjoutUserAlertDoublon() + personneDto.getNomUsage() + " " + personneDto.getPrenom() + " " + personneDto.getDateNaissance().getDate() + "/" + (personneDto.getDateNaissance().getMonth()+1) + "/" + (personneDto.getDateNaissance().getYear()+1900) + " " + personneDto.getEtablissementData().getName() + "<br>";            
              }
              CustomMessageBox.confirm(
                  "",
                  message,
                  new Listener<MessageBoxEvent>()
                  {
                    public void handleEvent(MessageBoxEvent be)
                    {
                      // Only the button whose item id is "yes" leads to the save; any other button
                      // hands null to async.onSuccess and nothing is sent.
                      if (be.getButtonClicked().getItemId().equals("yes"))
                      {
  
                        annuaireProxy.sauvegarderEnseignant(
                            profsDataTmp,
                            actifBln,
                            adminLocal,
                            editeurBln,
                            rattachedToEtab,
                            vue,
                            new AsyncCallback<PersonnesProfsData>()
                            {
                              public void onFailure(Throwable caught)
                              {
                                async.onFailure(caught);
                              }
  
                              public void onSuccess(
                                PersonnesProfsData personnesProfsData)
                              {
                                // After the save, creation mode ends and the returned record gets
                                // the rights kept in the snapshot. The view then switches to
                                // manual modification mode, binds the record everywhere and
                                // configures the save button again.
                                ajoutBln = false;
  
                                personnesProfsData.setDroitEleve(profsDataTmp.isDroitEleve());
                                personnesProfsData.setDroitEnseignant(profsDataTmp.isDroitEnseignant());
                                personnesProfsData.setDroitPersonnel(profsDataTmp.isDroitPersonnel());
                                personnesProfsData.setDroitParent(profsDataTmp.isDroitParent());
                                personnesProfsData.setDroitInvite(profsDataTmp.isDroitInvite());
  
                                mettreEnModeModificationPourCompteAAFouManuel(false);
  
                                setPersonneProfsDataAutresOnglets(
                                  personnesProfsData);
                                
                                boutonEnregistrerConfig();
                              }
                            });
                      }
                      else
                      {
                        async.onSuccess(null);
                      }
                    }
                  },
                  CONSTANTES.continuer(),
                  CONSTANTES.annuler());
            }else{
  
            // No duplicate was found, so the save runs directly with the same arguments and the
            // same follow-up as after a confirmed duplicate.
            annuaireProxy.sauvegarderEnseignant(
                profsDataTmp,
                actifBln,
                adminLocal,
                editeurBln,
                rattachedToEtab,
                vue,
                new AsyncCallback<PersonnesProfsData>()
                {
                  public void onFailure(Throwable caught)
                  {
                    async.onFailure(caught);
                  }
  
                  public void onSuccess(
                    PersonnesProfsData personnesProfsData)
                  {
                    ajoutBln = false;
  
                    personnesProfsData.setDroitEleve(profsDataTmp.isDroitEleve());
                    personnesProfsData.setDroitEnseignant(profsDataTmp.isDroitEnseignant());
                    personnesProfsData.setDroitPersonnel(profsDataTmp.isDroitPersonnel());
                    personnesProfsData.setDroitParent(profsDataTmp.isDroitParent());
                    personnesProfsData.setDroitInvite(profsDataTmp.isDroitInvite());
  
                    mettreEnModeModificationPourCompteAAFouManuel(false);
  
                    setPersonneProfsDataAutresOnglets(
                      personnesProfsData);
                    
                    boutonEnregistrerConfig();
                  }
                });
            }
          }
          
          public void onFailure(Throwable caught)
          {
            // A failed duplicate check saves nothing and hands null to async.onSuccess.
            async.onSuccess(null);
          }
        });
  
        // These keys are written before any callback of the duplicate check can run, because RPC
        // callbacks run only after this method returns. Both the saved record and the isDirty
        // snapshot therefore carry them.
        profsDataTmp.set("mail", mailStr);
        profsDataTmp.set(
          "telephone_personnel",
          telephone1Str);
        profsDataTmp.set(
          "telephone_portable",
          telephone2Str);
      }else{
        // Invalid input shows the collected alert and reports null to the caller; nothing is sent
        // to the server.
        MessageBox.alert("", message, null);
        async.onSuccess(null);
      }
    }
    else
    {
      // A record without an id is not saved; only the save button configuration is refreshed.
      if ((profsData.get("id") == null) || "".equals(profsData.get("id")))
      {
        boutonEnregistrerConfig();
      }
      else
      {
        // AAF path, taken for true or missing flags. Only the phones and the mail are validated,
        // and the identity values read from the fields are sent as they are, after normalization.
        if (!Boolean.FALSE.equals(profsData.getCompteAAF()))
        {
          String mailStr = (String)MAIL_FIELD.getValue();
          String telephone1Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_personnel")).getValue();
          String telephone2Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_portable")).getValue();
          String telephone3Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_professionnel")).getValue();

          boolean actifBln = ((RadioGroup)fieldSetIdentite.getItemByItemId(
            "STATUT_COMPTE_IDENTIFIE")).getValeurRadio(
            "actif");
          boolean adminLocal = ((RadioGroup)fieldSetComplementaire.getItemByItemId(
            "adminResp")).getValeurRadio("oui");
          String nom = (String)fieldSetIdentite.getFieldNom().getValue();
          String prenom = (String)fieldSetIdentite.getFieldPrenom().getValue();
          Date dateDeNaissance = (Date)fieldSetIdentite.getDateField().getValue();
          // adminLocal is written on the shown record before validation, so it changes even when
          // the save is later skipped.
          profsData.set("adminLocal", adminLocal);
          boolean editeurBln = ((RadioGroup)fieldSetComplementaire.getItemByItemId(
            "PAGE_PUBLIQUE_FIELD")).getValeurRadio(
            "actif");
          
// Mise en place de la validation : ne valide que si les téléphones et le mail sont valides
          if (((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_personnel")).isValid()
              && ((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_portable")).isValid()
            && ((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_professionnel")).isValid() && MAIL_FIELD.isValid())
          {
    // Récupération de l'alias et remplacement des espaces par rien du tout
            String alias = (String)((TextField<?>)fieldSetIdentite.getItemByItemId(
            "alias")).getValue();


            // The alias loses every space before it is checked, so "j doe" becomes "jdoe" and is
            // written back to the field. A null alias, or one made only of spaces, saves nothing
            // and reports null.
            if (alias != null)
            {
              alias = alias.replaceAll(" ", "");

              if (alias.length() > 0)
              {
                ((TextField<String>)fieldSetIdentite.getItemByItemId(
                  "alias")).setValue(alias);

                // A new record carries the shown record's id and AAF flag, the edited contact data
                // and the rights.
                PersonnesProfsData profSDataPourSauvegarder = new PersonnesProfsData();

                profSDataPourSauvegarder.setNom(nom.trim().toUpperCase());
                profSDataPourSauvegarder.setPrenom(prenom.trim().toLowerCase());
                profSDataPourSauvegarder.setDateNaissanceStr(dateDeNaissance);
                profSDataPourSauvegarder.setAlias(alias);
                profSDataPourSauvegarder.setMail(mailStr);
                profSDataPourSauvegarder.setCompteAAF(profsData.getCompteAAF());

                profSDataPourSauvegarder.setTelephone1(telephone1Str);
                profSDataPourSauvegarder.setTelephone2(telephone2Str);
                profSDataPourSauvegarder.setTelephone3(telephone3Str);
                profSDataPourSauvegarder.set("id", profsData.get("id"));

                profSDataPourSauvegarder.setDroitEleve(eleveAllowed);
                profSDataPourSauvegarder.setDroitEnseignant(profAllowed);
                profSDataPourSauvegarder.setDroitPersonnel(personnelAllowed);
                profSDataPourSauvegarder.setDroitParent(parentAllowed);
                profSDataPourSauvegarder.setDroitInvite(inviteAllowed);

                // On success the caller gets the saved person and the button configuration is
                // refreshed; the form is not rebound on this path.
                annuaireProxy.sauvegarderEnseignant(
                  profSDataPourSauvegarder,
                  actifBln,
                  adminLocal,
                  editeurBln,
                  rattachedToEtab,
                  this,
                  new AsyncCallback<PersonnesProfsData>()
                  {
                    public void onSuccess(PersonnesProfsData personne)
                    {
                      async.onSuccess(personne);
                      boutonEnregistrerConfig();
                    }

                    public void onFailure(Throwable caught)
                    {
                      async.onFailure(caught);
                    }
                  });

                // The snapshot is updated as soon as the call is started, not when it succeeds, so
                // isDirty stops reporting these fields right away.
                profsDataTmp.setAlias(alias);
                profsDataTmp.setMail(mailStr);
                profsDataTmp.setTelephone1(telephone1Str);
                profsDataTmp.setTelephone2(telephone2Str);
                profsDataTmp.setTelephone3(telephone3Str);
                profsDataTmp.setAdminLocal(adminLocal + "");
              }
              else
              {
                async.onSuccess(null);
              }
            }
            else
            {
              async.onSuccess(null);
            }
          }
          else
          {
            async.onSuccess(null);
          }
        }
        else
        {
          // Manual-account path. It uses the same checks as creation, plus a check on whether the
          // complementary tab failed to load, and the identity fields are fully editable.
          String aliasStr = (String)getFieldSetIdentite().getAlias().getValue();

          String mailStr = (String)MAIL_FIELD.getValue();
          String telephone1Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_personnel")).getValue();
          String telephone2Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_portable")).getValue();
          String telephone3Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_professionnel")).getValue();

          boolean actifBln = ((RadioGroup)fieldSetIdentite.getItemByItemId(
            "STATUT_COMPTE_IDENTIFIE")).getValeurRadio(
            "actif");
          boolean editeurBln = ((RadioGroup)fieldSetComplementaire.getItemByItemId(
            "PAGE_PUBLIQUE_FIELD")).getValeurRadio(
            "actif");
          String nom = (String)fieldSetIdentite.getFieldNom().getValue();
          String prenom = (String)fieldSetIdentite.getFieldPrenom().getValue();
          Date dateDeNaissance = (Date)fieldSetIdentite.getDateField().getValue();
          // The birth date is moved to noon before it is sent. A date at midnight can then shift
          // by a few hours for time zone conversion and still fall on the same calendar day. This
          // mutates the Date held by the field itself. An empty date is left to the validation below.
          if (dateDeNaissance != null) {
            dateDeNaissance.setHours(12);
          }

          boolean adminLocal = ((RadioGroup)fieldSetComplementaire.getItemByItemId(
            "adminResp")).getValeurRadio("oui");

          // As in creation, the complementary tab fills the record and its function list before
          // validation.
          PersonnesProfsData profSDataPourSauvegarder = new PersonnesProfsData();

          profSDataPourSauvegarder = ((ProfsComplementaireInfoView)((TabPanel)getParent()).getItemByItemId(
            ProfsComplementaireInfoView.ID_VUE)).setDonnneesScolarite(
            profSDataPourSauvegarder);

          boolean valid = true;
          String message = "";
          String retourChariot = "<br>";
          
          if (!fieldSetIdentite.getFieldNom().isValid())
          {
            valid = false;
            message += CONSTANTES.AjoutUserAlertNom()+"<br>";
          }
          if (!fieldSetIdentite.getFieldPrenom().isValid())
          {
            valid = false;
            message += CONSTANTES.AjoutUserAlertPrenom()+"<br>";
          }
          if (!fieldSetIdentite.getDateField().isValid())
          {
            valid = false;
            message += CONSTANTES.AjoutUserAlertDateDeNaissance()+"<br>";
          }
          if (!((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_personnel")).isValid())
          {
            valid = false;
            message += CONSTANTES.AjoutUserAlertTelephone1()  + "<br>";
          }
          if (!((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_portable")).isValid())
          {
            valid = false;
            message += CONSTANTES.AjoutUserAlertTelephone2() + "<br>";
          }
          if (!((TextField<?>)fieldSetComplementaire.getItemByItemId(
            "telephone_professionnel")).isValid())
          {
            valid = false;
            message += CONSTANTES.AjoutUserAlertTelephone3() + "<br>";
          }
          if (!MAIL_FIELD.isValid())
          {
            valid = false;
            message += CONSTANTES.emailValidatorNonValide() + "<br>";
          }
          if (profSDataPourSauvegarder.getRelDisciplineFonctionEtablissementPersEducNatDataList().isEmpty())
          {
            valid = false;
            message += CONSTANTES.AjoutUserAlertFonction() + "<br>";
            message += CONSTANTES.AjoutUserAlertDiscipline() + "<br>";
          }
          // When the complementary tab reports a load failure, a directory error line is added and
          // the save is blocked.
          if (((ProfsComplementaireInfoView)((TabPanel)getParent()).getItemByItemId(
            ProfsComplementaireInfoView.ID_VUE)).isChargementEnEchec())
          {
            valid = false;
            message += CONSTANTES.erreurAnnuaire() + "<br>";
          }
          
          if (valid){
            final Vue2View vue = this;
    
            // The existing id is kept so that the server updates this person; the account stays
            // manual.
            profSDataPourSauvegarder.set("id", profsData.get("id"));
    
            profSDataPourSauvegarder.setCompteAAF(false);
    
            profSDataPourSauvegarder.setTelephone1(telephone1Str);
            profSDataPourSauvegarder.setTelephone2(telephone2Str);
            profSDataPourSauvegarder.setTelephone3(telephone3Str);
            profSDataPourSauvegarder.setMail(mailStr);
            profSDataPourSauvegarder.setAlias(aliasStr);
            profSDataPourSauvegarder.setNom(nom.trim().toUpperCase());
            profSDataPourSauvegarder.setPrenom(prenom.trim().toLowerCase());
            profSDataPourSauvegarder.setDateNaissanceStr(dateDeNaissance);
            profSDataPourSauvegarder.setEtablissementData(EtablissementView.getEtablisementDto());
    
    
            // Teste si il n'y a pas de doublons
            
            final PersonnesProfsData persOriginalData = profsDataTmp;
            profsDataTmp = profSDataPourSauvegarder;
            
            profSDataPourSauvegarder.setDroitEleve(eleveAllowed);
            profSDataPourSauvegarder.setDroitEnseignant(profAllowed);
            profSDataPourSauvegarder.setDroitPersonnel(personnelAllowed);
            profSDataPourSauvegarder.setDroitParent(parentAllowed);
            profSDataPourSauvegarder.setDroitInvite(inviteAllowed);
    
            PersonneDto personneDto = new PersonneDto();
            personneDto.setNomUsage(nom.trim().toUpperCase());
            personneDto.setPrenom(prenom.trim().toLowerCase());
            personneDto.setDateNaissance(dateDeNaissance);
            personneDto.setEtablissementData(EtablissementView.getEtablisementDto());
            // The id on the shown record must be a string of digits, which is parsed into the
            // person id of the duplicate probe.
            personneDto.setPersonneId(new Long((String)profsData.get("id")));
            
            // Identité inchangée : pas de recherche de doublons
            if((personneDto.getNomUsage().equals(persOriginalData.getNom().trim().toUpperCase())) && (personneDto.getPrenom().equals(persOriginalData.getPrenom().trim().toLowerCase())) && (personneDto.getDateNaissance().equals(persOriginalData.getDateNaissanceStr()))){
              
              // Reached when the normalized name, the first name and the birth date all equal the
              // previous snapshot; Date.equals compares down to the millisecond. Editing only a
              // phone, for example, skips the duplicate search.
              annuaireProxy.sauvegarderEnseignant(
                  profsDataTmp,
                  actifBln,
                  adminLocal,
                  editeurBln,
                  rattachedToEtab,
                  vue,
                  new AsyncCallback<PersonnesProfsData>()
                  {
              
                    public void onFailure(Throwable caught)
                    {
                      async.onFailure(caught);
                    }
              
                    public void onSuccess(
                      PersonnesProfsData personnesProfsData)
                    {
                      ajoutBln = false;
              
                      personnesProfsData.setDroitEleve(profsDataTmp.isDroitEleve());
                      personnesProfsData.setDroitEnseignant(profsDataTmp.isDroitEnseignant());
                      personnesProfsData.setDroitPersonnel(profsDataTmp.isDroitPersonnel());
                      personnesProfsData.setDroitParent(profsDataTmp.isDroitParent());
                      personnesProfsData.setDroitInvite(profsDataTmp.isDroitInvite());
                      
                      mettreEnModeModificationPourCompteAAFouManuel(false);
              
                      setPersonneProfsDataAutresOnglets(
                        personnesProfsData);
                      
                      boutonEnregistrerConfig();
                    }
                  });            
            }else{
              // on vérifie si la personne existe pas déjèa. on refait le test
              annuaireProxy.getPersonneDtoDoublonList(personneDto, new AsyncCallback <
                  List<PersonneDto>>()
                  {
                    public void onSuccess(List<PersonneDto> result)
                    {
                      // Same confirmation flow as in creation, but the probe carries this person's
                      // id.
                      if(!result.isEmpty()){
                        String message = "";
                        for(PersonneDto personneDto : result){
                          message += CONSTANTES.AjoutUserAlertDoublon() + personneDto.getNomUsage() + " " + personneDto.getPrenom() + " " + personneDto.getDateNaissance().getDate() + "/" + (personneDto.getDateNaissance().getMonth()+1) + "/" + (personneDto.getDateNaissance().getYear()+1900) + " " + personneDto.getEtablissementData().getName() + "<br>";            
                        }
                        CustomMessageBox.confirm(
                            "",
                            message,
                            new Listener<MessageBoxEvent>()
                            {
                              public void handleEvent(MessageBoxEvent be)
                              {
                                if (be.getButtonClicked().getItemId().equals("yes"))
                                {
            
                                  annuaireProxy.sauvegarderEnseignant(
                                      profsDataTmp,
                                      actifBln,
                                      adminLocal,
                                      editeurBln,
                                      rattachedToEtab,
                                      vue,
                                      new AsyncCallback<PersonnesProfsData>()
                                      {
            
                                        public void onFailure(Throwable caught)
                                        {
                                          async.onFailure(caught);
                                        }
            
                                        public void onSuccess(
                                          PersonnesProfsData personnesProfsData)
                                        {
                                          ajoutBln = false;
            
                                          personnesProfsData.setDroitEleve(profsDataTmp.isDroitEleve());
                                          personnesProfsData.setDroitEnseignant(profsDataTmp.isDroitEnseignant());
                                          personnesProfsData.setDroitPersonnel(profsDataTmp.isDroitPersonnel());
                                          personnesProfsData.setDroitParent(profsDataTmp.isDroitParent());
                                          personnesProfsData.setDroitInvite(profsDataTmp.isDroitInvite());
                                          
                                          mettreEnModeModificationPourCompteAAFouManuel(false);
            
                                          setPersonneProfsDataAutresOnglets(
                                            personnesProfsData);
                                          
                                          boutonEnregistrerConfig();
                                        }
                                      });
                                }
                                else
                                {
                                  async.onSuccess(null);
                                }
                              }
                            },
                            CONSTANTES.continuer(),
                            CONSTANTES.annuler());
                      }else{
            
                        // No duplicate was found, so the save runs directly with the same
                        // follow-up as after a confirmation.
                        annuaireProxy.sauvegarderEnseignant(
                            profsDataTmp,
                            actifBln,
                            adminLocal,
                            editeurBln,
                            rattachedToEtab,
                            vue,
                            new AsyncCallback<PersonnesProfsData>()
                            {
            
                              public void onFailure(Throwable caught)
                              {
                                async.onFailure(caught);
                              }
            
                              public void onSuccess(
                                PersonnesProfsData personnesProfsData)
                              {
                                ajoutBln = false;
            
                                personnesProfsData.setDroitEleve(profsDataTmp.isDroitEleve());
                                personnesProfsData.setDroitEnseignant(profsDataTmp.isDroitEnseignant());
                                personnesProfsData.setDroitPersonnel(profsDataTmp.isDroitPersonnel());
                                personnesProfsData.setDroitParent(profsDataTmp.isDroitParent());
                                personnesProfsData.setDroitInvite(profsDataTmp.isDroitInvite());
            
                                mettreEnModeModificationPourCompteAAFouManuel(false);
            
                                setPersonneProfsDataAutresOnglets(
                                  personnesProfsData);
                                
                                boutonEnregistrerConfig();
                              }
                            });
                        }
                    }
                    
                    // A failed duplicate check shows an alert, saves nothing and hands null to
                    // async.onSuccess.
                    public void onFailure(Throwable caught)
                    {
                      String message = "lol";
                      MessageBox.alert("", message, null);
                      async.onSuccess(null);
                    }
                  });
            }
  
            // As in creation, these keys land on the record to save before any callback runs.
            profsDataTmp.set("mail", mailStr);
            profsDataTmp.set(
              "telephone_personnel",
              telephone1Str);
            profsDataTmp.set(
              "telephone_portable",
              telephone2Str);
          }else{
            // Invalid input shows the collected alert and reports null to the caller without any
            // server call.
            MessageBox.alert("", message, null);
            async.onSuccess(null);
          }
        }
      }
    }
  }

  /**
   * isDirty
   */
  @Override
  public boolean isDirty()
  {
    // The form is compared with the snapshot in a fixed order: local admin, public page, mail, the
    // three phones, alias, birth date, name and first name. The first difference returns true. Any
    // exception, for example before getContent has built the field sets, counts as no change.
    try {
    // Controle dans les cellules éditables
      String nomStr = fieldSetIdentite.getFieldNom().getValue() == null ? "" : ((String)fieldSetIdentite.getFieldNom().getValue()).trim();
      String prenomStr = fieldSetIdentite.getFieldPrenom().getValue() == null ? "" : ((String)fieldSetIdentite.getFieldPrenom().getValue()).trim();
      String aliasStr = fieldSetIdentite.getAlias().getValue() == null ? "" : ((String)fieldSetIdentite.getAlias().getValue()).trim();
      Date dateNaissance = fieldSetIdentite.getDateField().getValue() == null ? null : (Date)fieldSetIdentite.getDateField().getValue();
      // Null field values become empty strings, or null for the date, before they are compared.
      String mailStr = MAIL_FIELD.getValue() == null ? "" : (String)MAIL_FIELD.getValue();
      String telephone1Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
          "telephone_personnel")).getValue();
      String telephone2Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
          "telephone_portable")).getValue();
      String telephone3Str = (String)((TextField<?>)fieldSetComplementaire.getItemByItemId(
          "telephone_professionnel")).getValue();
     
      // Empty phone fields count as "", so they match a snapshot that has no phone.
      telephone1Str = telephone1Str == null ? "" : telephone1Str;
      telephone2Str = telephone2Str == null ? "" : telephone2Str;
      telephone3Str = telephone3Str == null ? "" : telephone3Str;

      // Controle de la valeur dans adminLocal
      if(fieldSetComplementaire.getItemByItemId(
              "adminResp") != null){
        boolean adminLocal = ((RadioGroup)fieldSetComplementaire.getItemByItemId(
            "adminResp")).getValeurRadio("oui");
        // The snapshot text is parsed with new Boolean, which yields true only for "true" in any
        // case. The "null" that bind can store therefore reads as false and matches the default
        // "non". When the key is missing, nothing is compared.
        if ((profsDataTmp.get("adminLocal") != null) &&
        (adminLocal != new Boolean(profsDataTmp.get("adminLocal").toString()).booleanValue()))
        {
          return true;
        }
      }
      
      // Controle de la valeur dans pagePublique
      if(fieldSetComplementaire.getItemByItemId(
            "PAGE_PUBLIQUE_FIELD") != null){
        boolean editeurBln = ((RadioGroup)fieldSetComplementaire.getItemByItemId(
            "PAGE_PUBLIQUE_FIELD")).getValeurRadio(
            "actif");
        // When the snapshot has no public page value, the radio choice is not compared.
        if(profsDataTmp.get("PAGE_PUBLIQUE_FIELD") != null){
          if(new Boolean(
              profsDataTmp.get("PAGE_PUBLIQUE_FIELD").toString()).booleanValue() != editeurBln){
            return true;
          }
        }
      }
      // Sinon on controle les autres valeurs
      String nomData = profsDataTmp.get("nom") == null ? "" : profsDataTmp.get("nom").toString().trim();
      String prenomData = profsDataTmp.get("prenom") == null ? "" : profsDataTmp.get("prenom").toString().trim();
      String aliasData = profsDataTmp.get("alias") == null ? "" : profsDataTmp.get("alias").toString().trim();
      // The snapshot date is read from the key dateNaissance and compared further down.
      Date dateNaissanceData = (Date)profsDataTmp.get("dateNaissance"); 
      // Snapshot values are turned into text, with missing keys as "", so they compare with the
      // field strings.
      String mailData = (profsDataTmp.get("mail") != null) ? (""+profsDataTmp.get("mail")) : "";
      String tel1Data = (profsDataTmp.get("telephone_personnel") != null) ? (""+profsDataTmp.get("telephone_personnel")) : "";
      String tel2Data = (profsDataTmp.get("telephone_portable") != null) ? (""+profsDataTmp.get("telephone_portable")) : "";
      String tel3Data = (profsDataTmp.get("telephone_professionnel") != null) ? (""+profsDataTmp.get("telephone_professionnel")) : "";
     
      if(!mailData.equals(mailStr)){
        return true;
      }
      
      if(!tel1Data.equals(telephone1Str)){
        return true;
      }
      
      if(!tel2Data.equals(telephone2Str)){
        return true;
      }
      
      if(!tel3Data.equals(telephone3Str)){
        return true;
      }
      
      // Both alias values are trimmed before they are compared.
      if(!aliasStr.equals(aliasData)){
        return true;
      }
      // A date counts as changed when only one side is null, or when the formatted values differ.
      // Two null dates are not formatted and count as unchanged.
      if(((dateNaissance == null) && (dateNaissanceData != null)) || 
              ((dateNaissance != null) && (dateNaissanceData == null)) ||
              (dateNaissance != null && !IdentiteFieldSet.dtFormat.format(dateNaissance).equals(IdentiteFieldSet.dtFormat.format(dateNaissanceData)))){
        return true;
      }
      // Both sides are trimmed, so "DOE " in the field after bind's padding still equals "DOE" in
      // the snapshot.
      if(!nomStr.equals(nomData)){
        return true;
      }
      if(!prenomStr.equals(prenomData)){
        return true;
      }
      
      
      return false;
    } catch (Exception e) {
      // Any exception during the comparison means the form is reported as unchanged.
      return false;
    }
  }

  /**
   * Makes the identity fields editable whatever the AAF flag is, after enabling the panels with
   * their fixed read-only parts.
   */
  public void mettreEnModeModification()
  {
    enablePanel(true);
    ((IdentiteFieldSet)fieldSetIdentite).setIdentiteFielSetModification(true);
  }
  
  /**
   * Static access to the current identity field set: the initial one until getContent replaces it.
   */
  public static IdentiteFieldSet getFieldSetIdentite()
  {
    return fieldSetIdentite;
  }

  /**
   * Creation mode. It hides the combo, shows the manual-creation notice, binds a blank manual
   * record with the establishment name as attachment, hides the alias, login, password panel and
   * function block, puts the sibling tabs in creation mode and empties the groups grid. It needs
   * the parent TabPanel with both sibling tabs.
   */
  public void mettreEnModeAjout()
  {
    ajoutBln = true;
    combo.hide();

    labelInfoCreationManuelle.setVisible(true);

    PersonnesProfsData personnesProfsData = new PersonnesProfsData();
    personnesProfsData.setNom("");
    personnesProfsData.set("prenom", "");
    personnesProfsData.setLogin("");
    personnesProfsData.setCompteAAF(false);
    personnesProfsData.set(
      "rattachement",
      EtablissementView.getEtablisementDto().getName());
    // bind pads rattachement with a trailing space; the original value and value set just after
    // replace it with the plain establishment name.
    bind(personnesProfsData);

    ((IdentiteFieldSet)fieldSetIdentite).setIdentiteFielSetModification(true);
    ((IdentiteFieldSet)fieldSetIdentite).getAlias().hide();
    ((IdentiteFieldSet)fieldSetIdentite).getLabelLogin().setVisible(false);
    ((IdentiteFieldSet)fieldSetIdentite).getPanelNouveauMotDeButtonScolarite().hide();
    // The function block is hidden in creation mode; the consultation and modification modes show
    // it again.
    fieldSetResponsable.hide();
    ((ProfsComplementaireInfoView)((TabPanel)getParent()).getItemByItemId(
        ProfsComplementaireInfoView.ID_VUE)).mettreEnModeAjout(personnesProfsData);
    ((ProfsGroupesInfoView)((TabPanel)getParent()).getItemByItemId(
    ProfsGroupesInfoView.ID_VUE)).setDonneesGrid(new ArrayList<>());
    
    ((TextField<String>)fieldSetComplementaire.getItemByItemId("rattachement")).setOriginalValue(EtablissementView.getEtablisementDto().getName());
    ((TextField<String>)fieldSetComplementaire.getItemByItemId("rattachement")).setValue(EtablissementView.getEtablisementDto().getName());;

    // The creator label and field are hidden while creating, and the other two modes show them
    // again.
    labelAdminCreateur.setVisible(false);
    champsAdminCreateur.setVisible(false);
  }

  /**
   * Leaves creation mode. A blank record is bound to clear the form, the identity becomes
   * read-only with no delete button, the parts hidden for creation are shown again and the sibling
   * tabs return to consultation with an empty groups grid.
   */
  public void mettreEnModeConsultation()
  {
    ajoutBln = false;

    combo.show();

    labelInfoCreationManuelle.setVisible(false);

    PersonnesProfsData personnesProfsData = new PersonnesProfsData();
    personnesProfsData.setNom("");
    personnesProfsData.set("prenom", "");
    personnesProfsData.setLogin("");
    personnesProfsData.set("rattachement", "");
    bind(personnesProfsData);

    fieldSetIdentite.setIdentiteFielSetModification(false);
    fieldSetIdentite.afficherBoutonSupprimer(false);

    fieldSetIdentite.getAlias().show();
    fieldSetIdentite.getLabelLogin().setVisible(true);
    fieldSetIdentite.getPanelNouveauMotDeButtonScolarite().show();

    fieldSetResponsable.show();
    ((ProfsComplementaireInfoView)((TabPanel)getParent()).getItemByItemId(
        ProfsComplementaireInfoView.ID_VUE)).mettreEnModeConsultation(personnesProfsData);
    ((ProfsGroupesInfoView)((TabPanel)getParent()).getItemByItemId(
        ProfsGroupesInfoView.ID_VUE)).setDonneesGrid(new ArrayList<>());
    
    labelAdminCreateur.setVisible(true);
    champsAdminCreateur.setVisible(true);
  }

  /**
   * Called with the fetched record's flag after a selection, from remplirChamps, and with false
   * after each successful save that rebinds the form. It shows the combo and the parts that
   * creation mode hid.
   */
  public void mettreEnModeModificationPourCompteAAFouManuel(Boolean pCompteAAF)
  {
    enablePanel(true);
    if (pCompteAAF == null)
    {
      compteAAF = true;
      compteAAF = true;
    }
    else
    {
      // A null flag leaves compteAAF true; otherwise compteAAF takes the flag's value, so identity
      // edits and the delete button are offered only for manual accounts.
      compteAAF = pCompteAAF.booleanValue() ? true : false;
    }

    combo.show();

    labelInfoCreationManuelle.setVisible(false);

    ((IdentiteFieldSet)fieldSetIdentite).getAlias().show();
    ((IdentiteFieldSet)fieldSetIdentite).getLabelLogin().setVisible(true);
    ((IdentiteFieldSet)fieldSetIdentite).getPanelNouveauMotDeButtonScolarite().show();

    fieldSetResponsable.show();
    ((IdentiteFieldSet)fieldSetIdentite).setIdentiteFielSetModification(!compteAAF);

    ((IdentiteFieldSet)fieldSetIdentite).getGroupRadio().setVisible(true);
    ((IdentiteFieldSet)fieldSetIdentite).getLabelCompte().setVisible(true);
    
    ((IdentiteFieldSet)fieldSetIdentite).afficherBoutonSupprimer(!compteAAF);
    ((IdentiteFieldSet)fieldSetIdentite).getAlias().setEnabled(true);
    ((IdentiteFieldSet)fieldSetIdentite).getNouveauMotDeButton().setVisible(true);
    ((IdentiteFieldSet)fieldSetIdentite).getBoutonSuspendu().setVisible(true); 
    
    labelAdminCreateur.setVisible(true);
    champsAdminCreateur.setVisible(true);
  }
  
  /**
   * Enables or disables the three field sets, then forces some fields disabled whatever the
   * argument: account status radio, attachment, creator, post and subjects. The single disables
   * come after the field set calls, so they take effect last.
   */
  public void enablePanel(boolean enabled)
  {
    fieldSetIdentite.setEnabled(enabled);
    fieldSetIdentite.getGroupRadio().setEnabled(false);
    fieldSetComplementaire.setEnabled(enabled);
    fieldSetComplementaire.getItemByItemId("rattachement").setEnabled(false);
    fieldSetResponsable.setEnabled(enabled);
    champsAdminCreateur.setEnabled(false);
    fieldSetResponsable.getItemByItemId("poste").setEnabled(false);
    fieldSetResponsable.getItemByItemId("MATIERES_ENSEIGNEES").setEnabled(false);
  }


}
