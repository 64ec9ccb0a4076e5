/*
 * Provides the identity tab for a school staff member: a search combo, three field sets (identity,
 * contact and rights, job) and the save and dirty-check logic behind them. getContent builds the
 * combo, the field sets and a FormBinding. It must run before show, bind or the mode switches,
 * since they all use the static combo and field sets it assigns. Picking a person in the combo
 * fetches the full record by person and establishment id, sets the edit mode from its AAF flag,
 * then binds it here and in the groups and complementary tabs of the parent TabPanel. sauvegarder
 * reads the fields back, validates them, may run a duplicate search, calls sauvegarderPersonnel
 * and rebinds the returned record. State lives mostly in static fields: personneData holds the
 * bound record, personneDataTmp the snapshot isDirty compares against, and ajoutBln and compteAAF
 * the current mode.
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
import com.google.gwt.user.client.ui.Widget;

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
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.validator.EmailValidator;
import org.valnorex.socle.fmk.ria.ihm.validator.TelephoneValidator;

/**
 * A Vue2View tab that overrides show, afterRender, getContent, sauvegarder and isDirty; most of
 * its widgets and records are static, so they are shared by every instance of the class.
 */
public class PersEducInfoView extends Vue2View {

  /**
   * Class.toString() gives "class " plus the fully qualified name; getContent uses it as the tab's
   * item id, the key for this tab in its TabPanel.
   */
  public static final String ID_VUE = PersEducInfoView.class.toString();
  /**
   * One static text field for the mail address: createInfoComplementaireForm configures it and
   * adds it, while sauvegarder and isDirty read it directly rather than looking it up by item id.
   */
  private static final TextField<String> MAIL_FIELD = new TextField<String>();
  /**
   * Created in getContent with auto-binding on, so bind can push a PersonnesProfsData into every
   * field whose name matches a model property; null until getContent has run.
   */
  private FormBinding bindings;
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
  /**
   * Assigned in getContent; show, bind and the mode methods dereference it without a null check.
   */
  private static ComboBox<PersonnesProfsData> combo;
  /**
   * The record last passed to bind, after bind has padded its strings. sauvegarder reads its "id"
   * to tell an existing person from none, and its compteAAF to choose between the AAF and manual
   * branches.
   */
  private static PersonnesProfsData personneData = new PersonnesProfsData();
  /**
   * Snapshot of the values bind received, taken before they are padded; isDirty compares the form
   * against it. In the add and manual branches sauvegarder replaces it with the record being
   * saved, and the save callbacks read the communication rights back from it.
   */
  private static PersonnesProfsData personneDataTmp = new PersonnesProfsData();
  /**
   * Replaced by a fresh instance in getContent; this first instance only exists until then.
   */
  private static IdentiteFieldSet fieldSetIdentite = new IdentiteFieldSet(true, personneData, true);
  /**
   * Job field set from creerFieldSetFonction; bind fills its "poste" item and enablePanel keeps
   * "poste" and "MATIERES_ENSEIGNEES" disabled.
   */
  private static FieldSet fieldSetResponsable;
  /**
   * Contact and rights field set from createInfoComplementaireForm; looked up by item id
   * ("telephone_*", "adminResp", "PAGE_PUBLIQUE_FIELD", "comDroitCheckBoxGroupId", "rattachement")
   * throughout.
   */
  private static FieldSet fieldSetComplementaire = null;
  private Label labelAdminCreateur;
  /**
   * Read-only display filled by bind: the getAdminCreateur result when the person is a local
   * admin, empty otherwise.
   */
  private static TextField<String> champsAdminCreateur;
  /**
   * True between mettreEnModeAjout and either mettreEnModeConsultation or a successful save;
   * selects the creation branch of sauvegarder and hides the delete button in show.
   */
  private static boolean ajoutBln = false;
  /**
   * Starts true and stays true when a record's flag is null; while true the identity field set is
   * read-only and its delete button hidden.
   */
  private static boolean compteAAF = true;
  private AnnuaireProxy annuaireProxy = new AnnuaireProxy();
  /**
   * Built once from the constants; shown only in add mode and hidden by the consultation and
   * edit-mode methods.
   */
  private static Label labelInfoCreationManuelle = new Label(
          CONSTANTES.infoCreationManuelle());
  /**
   * Forwarded unchanged as an argument to each sauvegarderPersonnel call; null unless
   * setRattachedToEtab was called first.
   */
  private Long rattachedToEtab;

  public void setRattachedToEtab(Long etabId) {
    this.rattachedToEtab = etabId;
  }

  /**
   * Each time the tab is shown, reloads the combo's loader, refreshes the save button through the
   * parent class, resizes the combo once rendered and updates the delete button.
   */
  @Override
  public void show() {
    Log.debug("entree show");
    super.show();

    // The config carries the current establishment id and the combo's value-field name under
    // "nom".
    BasePagingLoadConfig loadConfig = new BasePagingLoadConfig();
    loadConfig.set("etablissement",
            EtablissementView.getEtablisementDto().getId());
    loadConfig.set("nom", combo.getValueField());
    combo.getStore().getLoader().load(loadConfig);
    super.boutonEnregistrerConfig();

    // getSize is only meaningful after rendering; before the first render afterRender applies the
    // width instead. A 600-pixel view gives a 570-pixel combo.
    if (renderBln) {
      combo.setWidth(getSize().width - 30);
    }
    // The delete button shows only for an existing manual account: add mode or an AAF account
    // hides it.
    fieldSetIdentite.afficherBoutonSupprimer(!ajoutBln && !compteAAF);
    Log.debug("sortie show");
  }

  /**
   * Set once by afterRender and never reset, so later calls to show resize the combo themselves.
   */
  private boolean renderBln = false;

  @Override
  protected void afterRender() {
    super.afterRender();
    // Same 30-pixel margin as in show, applied the first time the view is laid out.
    combo.setWidth(getSize().width - 30);
    renderBln = true;
  }

  /**
   * Loads a person into this tab. It clears the combo, copies the original values into the
   * personneDataTmp snapshot and ticks the communication checkboxes. It then pads the display
   * strings, binds the form and sets the identity, status, admin-local, public-page and job
   * fields. It mutates the record passed in and keeps it as personneData.
   */
  public void bind(PersonnesProfsData personneProfs) {

    // Clearing value, selection, error and state puts the combo back to its empty text, so the
    // search box does not keep the previous person's name.
    combo.reset();
    combo.clearSelections();
    combo.clearInvalid();
    combo.clearState();
    combo.repaint();

    // A new object, not the record passed in, so the snapshot keeps the unpadded values after the
    // trailing spaces are added below.
    personneDataTmp = new PersonnesProfsData();

    personneDataTmp.setLogin(personneProfs.getLogin());
    personneDataTmp.setNom(personneProfs.getNom());
    personneDataTmp.setPrenom(personneProfs.getPrenom());
    personneDataTmp.setAlias(personneProfs.getAlias());
    personneDataTmp.setDateNaissanceStr(personneProfs.getDateNaissanceStr());
    personneDataTmp.setMail(personneProfs.getMail());
    personneDataTmp.setTelephone1(personneProfs.getTelephone1());
    personneDataTmp.setTelephone2(personneProfs.getTelephone2());
    personneDataTmp.setTelephone3(personneProfs.getTelephone3());
    personneDataTmp.setAdminLocal(personneProfs.getAdminLocal());
    personneDataTmp.setCompteAAF(personneProfs.getCompteAAF());
    personneDataTmp.setDroitEleve(personneProfs.isDroitEleve());
    personneDataTmp.setDroitEnseignant(personneProfs.isDroitEnseignant());
    personneDataTmp.setDroitPersonnel(personneProfs.isDroitPersonnel());
    personneDataTmp.setDroitParent(personneProfs.isDroitParent());
    personneDataTmp.setDroitInvite(personneProfs.isDroitInvite());


    // The group built in createInfoComplementaireForm; each checkbox's item id names the droit
    // flag it mirrors, and ids matching none of the five are left untouched.
    CheckBoxGroup comDroitCheckBoxGroup = (CheckBoxGroup) fieldSetComplementaire.getItemByItemId("comDroitCheckBoxGroupId");
    for (Field<?> checkBoxIt : comDroitCheckBoxGroup.getAll()) {
      if (checkBoxIt instanceof CheckBox) {
        CheckBox chk = (CheckBox) checkBoxIt;

        // The first chain covers eleve, enseignant and personnel and the second covers parent and
        // invite; an item id matches at most one branch, so each box gets exactly one value.
        if ("droitEleve".equals(checkBoxIt.getItemId())) {
          chk.setValue(personneDataTmp.isDroitEleve());
        } else if ("droitEnseignant".equals(checkBoxIt.getItemId())) {
          chk.setValue( personneDataTmp.isDroitEnseignant());
        } else if ("droitPersonnel".equals(checkBoxIt.getItemId())) {
          chk.setValue( personneDataTmp.isDroitPersonnel());
        }
        // Together the two chains set all five boxes: "droitInvite" is the item id of the box
        // labelled as the other category.
        if ("droitParent".equals(checkBoxIt.getItemId())) {
          chk.setValue( personneDataTmp.isDroitParent());
        } else if ("droitInvite".equals(checkBoxIt.getItemId())) {
          chk.setValue( personneDataTmp.isDroitInvite());
        }

      }
    }

    // A space is appended to a non-blank alias and to nom, prenom and rattachement before binding;
    // isDirty trims both sides, so the padding is never counted as a change.
    if (personneProfs.getAlias() != null
            && !"".equals(personneProfs.getAlias().trim())) {
      personneProfs.setAlias(personneProfs.getAlias() + " ");
    }
    personneProfs.setLogin(personneProfs.getLogin());
    personneProfs.setNom(personneProfs.getNom() + " ");
    personneProfs.setPrenom(personneProfs.getPrenom() + " ");
    personneProfs.setCompteAAF(personneProfs.getCompteAAF());

    // A null rattachement becomes "", so the read-only field shows a single space.
    String etabRattachement = personneProfs.getRattachement() != null
            ? personneProfs.getRattachement() : "";
    personneProfs.setRattachement(etabRattachement + " ");

    // Auto-binding fills fields by name, such as "mail", "telephone_personnel", "rattachement" and
    // "MATIERES_ENSEIGNEES", from the padded record.
    bindings.bind(personneProfs);
    personneProfs.set("TYPE_PERSONNE_FIELD", 4);
    fieldSetIdentite.setData(personneProfs);
    fieldSetIdentite.setImageOkInvisible();

    // With SCOLARITE null neither the password button nor the account status is touched. Otherwise
    // the button call is made with false first and again with true only when statutCompte is
    // "actif". For example, "suspendu" leaves the false call in place.
    Boolean scolarite = (Boolean) personneProfs.get("SCOLARITE");
    // From here on personneData is this padded record; sauvegarder reads its "id" and compteAAF.
    personneData = personneProfs;
    String valueRadio = (String) personneProfs.get("statutCompte");

    if (scolarite != null) {
      fieldSetIdentite.rendreBoutonMdpEntScolarite(false, scolarite);
      if (valueRadio != null) {
        fieldSetIdentite.setStatutCompte(valueRadio);
        if (valueRadio.equals("actif")) {
          fieldSetIdentite.rendreBoutonMdpEntScolarite(true, scolarite);
        }
      }
    }

    // Comparing through toString accepts the flag stored either as a Boolean or as the string
    // "true"; any other value, or none, selects "non".
    if (personneData.get("adminLocal") != null
            && Boolean.TRUE.toString().equals(personneData.get("adminLocal")
                    .toString())) {
      RadioGroup radioGroup = (RadioGroup) fieldSetComplementaire.getItemByItemId(
              "adminResp");
      radioGroup.setValeurRadio(Boolean.TRUE, "oui");
      // The creator's name arrives asynchronously: success shows it and failure empties the field,
      // leaving the radio already set to "oui".
      annuaireProxy.getAdminCreateur(personneProfs.getId(),
              EtablissementView.getEtablisementDto().getId(),
              new AsyncCallback<String>() {

                @Override
                public void onFailure(Throwable erreur) {
                  champsAdminCreateur.setValue("");

                }

                @Override
                public void onSuccess(String result) {
                  champsAdminCreateur.setValue(result);

                }
              }
      );
    } else {
      RadioGroup radioGroup = (RadioGroup) fieldSetComplementaire.getItemByItemId(
              "adminResp");
      // Not a local admin: "non" is selected and the creator field emptied at once, without a
      // server call.
      radioGroup.setValeurRadio(Boolean.TRUE, "non");
      champsAdminCreateur.setValue("");
    }

    // A null PAGE_PUBLIQUE_FIELD leaves the radio as it was; TRUE selects "actif" and FALSE
    // "inactif".
    Boolean editeur = (Boolean) personneData.get("PAGE_PUBLIQUE_FIELD");
    if (editeur != null) {
      if (editeur) {
        ((RadioGroup) fieldSetComplementaire.getItemByItemId(
                "PAGE_PUBLIQUE_FIELD"))
                .setValeurRadio(Boolean.TRUE, "actif");
      } else {
        ((RadioGroup) fieldSetComplementaire.getItemByItemId(
                "PAGE_PUBLIQUE_FIELD"))
                .setValeurRadio(Boolean.TRUE, "inactif");
      }

    }
    // The snapshot's flag is true only for Boolean.TRUE, so null counts as false.
    personneDataTmp.setPagePubliqueBln(Boolean.TRUE.equals(editeur));

    ((TextField) fieldSetResponsable.getItemByItemId("poste")).setValue(
            (String) personneProfs.get("poste"));

  }

  /**
   * Applies the edit mode for the record's AAF flag first, so enabling and read-only states are
   * set before the values are bound here and in the sibling tabs.
   */
  public void remplirChamps(PersonnesProfsData personnesProfsData) {
    mettreEnModeModificationPourCompteAAFouManuel(personnesProfsData.getCompteAAF());
    setPersonneDataAutresOnglets(personnesProfsData);    
  }
  
  /**
   * Binds this tab, then the groups and complementary tabs when the parent TabPanel holds the
   * groups tab; the complementary tab is fetched with no null check of its own, so it is expected
   * whenever the groups tab exists.
   */
  private void setPersonneDataAutresOnglets(PersonnesProfsData personneProfs) {
    bind(personneProfs);
    //on met à jour les autres onglets si le panel existe
    if (getParent() != null && ((TabPanel) getParent()).getItemByItemId(
            PersEducGroupesInfoView.ID_VUE) != null) {
      ((PersEducGroupesInfoView) ((TabPanel) getParent()).getItemByItemId(
              PersEducGroupesInfoView.ID_VUE)).bind(personneProfs);
      ((PersEducComplementaireInfoView) ((TabPanel) getParent()).getItemByItemId(
              PersEducComplementaireInfoView.ID_VUE)).bind(personneProfs);
    }
  }

  /**
   * Builds the whole tab: title and item id, the search combo with its RPC loader, the three field
   * sets and the FormBinding; it returns the scrolling panel and assigns the static widgets other
   * methods rely on.
   */
  @Override
  public Component getContent() {
    setText(CONSTANTES.tabIdentiteTitre());
    setItemId(ID_VUE);

    // This form wraps the panel only so FormBinding can find its named fields; the panel itself is
    // returned.
    BaseForm form = new BaseForm();

    ContentPanel panel = new ContentPanel();

    panel.setLayout(new FlowLayout());
    panel.setHeaderVisible(false);
    panel.setBorders(false);
    panel.setBodyBorder(false);
    panel.setScrollMode(Style.Scroll.AUTO);
    panel.setWidth("100%");

    //creation de la comboBox
    RpcProxy<List<PersonnesProfsData>> proxy = new RpcProxy<List<PersonnesProfsData>>() {
      // The proxy calls the server only when the config holds a "query" entry, which is the
      // combo's typed text. That text is copied to "nom" alongside the establishment id, so typing
      // "du" searches with nom "du" in the current establishment.
      @Override
      protected void load(Object loadConfig,
              AsyncCallback<List<PersonnesProfsData>> callback) {
        // A config without "query", including a null one, returns without a call and without
        // invoking the callback.
        if (loadConfig != null && ((BasePagingLoadConfig) loadConfig).getProperties().
                containsKey("query")) {
          ((BasePagingLoadConfig) loadConfig).set("etablissement",
                  EtablissementView.getEtablisementDto().getId());
          ((BasePagingLoadConfig) loadConfig).set("nom",
                  ((BasePagingLoadConfig) loadConfig).getProperties().get("query").
                  toString());
          annuaireProxy.getPersonnelsEtablissement(
                  (BasePagingLoadConfig) loadConfig, callback);

          // The proxy is built before combo is assigned, hence the null check; the combo is
          // disabled while the request runs and re-enabled by the load listener.
          if (combo != null) {
            combo.disable();
            combo.focus();
          }
        }
      }
    };
    // The raw BaseListLoader feeds the store that the combo reads its suggestions from.
    ListLoader<BasePagingLoadConfig> loader = new BaseListLoader(
            proxy);
    // Overriding handleEvent itself means this runs for each loader event the listener receives,
    // re-enabling and refocusing the combo the proxy disabled.
    loader.addLoadListener(new LoadListener() {
      @Override
      public void handleEvent(LoadEvent e) {
        if (combo != null) {
          combo.enable();
          combo.focus();
        }
      }
    });

    // The store is tied to the loader, so each completed search replaces the combo's list.
    ListStore<PersonnesProfsData> store = new ListStore<PersonnesProfsData>(
            loader);
    loader.load(null);
    panel.add(labelInfoCreationManuelle);

    // A trigger-less search box: matches use the "text" property, no loading text is shown, and a
    // search starts once two characters are typed.
    combo = new ComboBox<PersonnesProfsData>();
    combo.setEmptyText(CONSTANTES.persEducInfoViewTitreCombo());
    combo.setDisplayField("text");
    combo.setWidth("100%");
    combo.setStore(store);
    combo.setHideTrigger(true);
    combo.setLoadingText("");
    combo.setMinChars(2);

    // When a row is picked, the complete record is fetched by its id and the current establishment
    // id; on success the edit mode follows its AAF flag and it is bound here and in the sibling
    // tabs. The failure handler does nothing, so the form keeps its previous content.
    combo.addSelectionChangedListener(new SelectionChangedListener<PersonnesProfsData>() {
      @Override
      public void selectionChanged(SelectionChangedEvent<PersonnesProfsData> se) {

        if (!se.getSelection().isEmpty()) {
          AsyncCallback<PersonnesProfsData> calbak = new AsyncCallback<PersonnesProfsData>() {
            @Override
            public void onSuccess(PersonnesProfsData personne) {
              mettreEnModeModificationPourCompteAAFouManuel(personne.getCompteAAF());
              setPersonneDataAutresOnglets(personne);
            }

            @Override
            public void onFailure(Throwable erreur) {
            }
          };
          annuaireProxy.getPersEducEtablissementParPersonneID(
                  se.getSelection().get(0).getId(),
                  EtablissementView.getEtablisementDto().getId(), calbak);
        }

      }
    });
    // A click gives the combo focus so typing can start at once.
    combo.addListener(Events.OnClick, new Listener<BaseEvent>() {
      @Override
      public void handleEvent(BaseEvent be) {
        combo.focus();
      }
    });
    panel.add(combo);

    // Rebuilt with the current personneData; setRetourSupprimer hands it this class name.
    fieldSetIdentite = new IdentiteFieldSet(true, personneData, true);
    fieldSetIdentite.setHeading(CONSTANTES.persEducInfoViewTitre());
    fieldSetIdentite.setRetourSupprimer(PersEducInfoView.class.getName());
    panel.add(fieldSetIdentite);

    // Both field sets are added before the FormBinding is created, since auto-binding collects the
    // form's named fields when it is constructed; fields added later would not be bound.
    fieldSetComplementaire = createInfoComplementaireForm();
    panel.add(fieldSetComplementaire);

    fieldSetResponsable = creerFieldSetFonction();
    panel.add(fieldSetResponsable);
    form.add(panel);
    bindings = new FormBinding(form, true);

    return panel;
  }

  /**
   * Lays out contact and rights fields in a six-column table. tableData2 takes one cell and
   * tableData1 spans five, so a label plus a wide field fills one row. The three phone rows place
   * three label/field pairs of one cell each, which also makes six.
   */
  private FieldSet createInfoComplementaireForm() {

    FieldSet fieldSet = new FieldSet();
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

    fieldSet.add(new Label(CONSTANTES.parentsViewTitreRattachement()),
            tableData2);
    // Disabled and read-only; its value comes from binding "rattachement", or directly in add
    // mode.
    TextField<String> textField = new TextField<String>();
    textField.setName("rattachement");
    textField.setId("rattachement");
    textField.setWidth(560);
    textField.setReadOnly(true);
    textField.disable();
    fieldSet.add(textField, tableData1);

    fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreMail()), tableData2);
    // The mail field is required, limited to 100 characters and checked by EmailValidator with the
    // same 100 limit.
    MAIL_FIELD.setName("mail");
    MAIL_FIELD.setId("mail");
    MAIL_FIELD.setWidth(420);
    MAIL_FIELD.setAllowBlank(false);
    MAIL_FIELD.setMaxLength(100);
    MAIL_FIELD.setValidator(new EmailValidator(CONSTANTES.emailValidatorNonValide(),
            100));
    fieldSet.add(MAIL_FIELD, tableData1);


    // The personal and mobile numbers use TelephoneValidator; their names match the model keys
    // isDirty reads.
    fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreTel1()), tableData2);
    textField = new TextField<String>();
    textField.setName("telephone_personnel");
    textField.setId("telephone_personnel");
    textField.setValidator(new TelephoneValidator(
            CONSTANTES.telephoneValidatorNonValide()));
    textField.setWidth(180);
    fieldSet.add(textField, tableData2);

    fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreTel2()), tableData2);
    textField = new TextField<String>();
    textField.setName("telephone_portable");
    textField.setId("telephone_portable");
    textField.setValidator(
            new TelephoneValidator(CONSTANTES.telephoneValidatorNonValide()));
    textField.setWidth(180);
    fieldSet.add(textField, tableData2);

    fieldSet.add(
            new Label(CONSTANTES.personneInfoViewTitrePosteInterne()), tableData2);
    textField = new TextField<String>();
    textField.setName("telephone_professionnel");
    textField.setId("telephone_professionnel");
    // Only the professional number accepts an internal extension, through
    // TelephoneOuPosteInterneValidator.
    textField.setValidator(new TelephoneOuPosteInterneValidator(
            CONSTANTES.telephoneValidatorNonValide()));
    textField.setWidth(180);
    fieldSet.add(textField, tableData2);

    // Admin-local choice: "oui" or "non", with "non" preselected; sauvegarder and isDirty read it
    // as getValeurRadio("oui") on the "adminResp" group.
    Radio radio1 = new Radio();
    radio1.setBoxLabel(CONSTANTES.oui());
    radio1.setName("oui");
    radio1.setItemId("oui");
    Radio radio2 = new Radio();
    radio2.setBoxLabel(CONSTANTES.non());
    radio2.setName("non");
    radio2.setItemId("non");
    radio2.setValue(true);

    fieldSet.add(new Label(CONSTANTES.profsInfoViewAdminLocal()),
            tableData2);
    RadioGroup group = new RadioGroup("adminLocal");
    group.setName("adminResp");
    group.setItemId("adminResp");
    group.add(radio1);
    group.add(radio2);
    labelAdminCreateur = new Label(CONSTANTES.adminLocalAutorisePar());
    champsAdminCreateur = new TextField<String>();
    champsAdminCreateur.setEnabled(false);
    champsAdminCreateur.setWidth(300);
    // The creator field spans three cells, so the radio group, its label and this field fill one
    // six-cell row.
    TableData tableData4 = new TableData();
    tableData4.setColspan(3);
    tableData4.setPadding(1);
    fieldSet.add(group);
    fieldSet.add(labelAdminCreateur);
    fieldSet.add(champsAdminCreateur, tableData4);

    // Public-page choice: "actif" or "inactif", with "inactif" preselected; the group's item id
    // matches the model key bind reads.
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
    fieldSet.add(group, tableData1);


    // Five communication-rights checkboxes; their names start with "com" while their item ids
    // match the droit flags that bind and sauvegarder use.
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

   
    // The group's item id is how bind and sauvegarder find it inside fieldSetComplementaire.
    CheckBoxGroup comDroitCheckBoxGroup = new CheckBoxGroup();
    comDroitCheckBoxGroup.setItemId("comDroitCheckBoxGroupId");
    comDroitCheckBoxGroup.add(chkEleve);
    comDroitCheckBoxGroup.add(chkEnseignant);
    comDroitCheckBoxGroup.add(chkPersonnel);
    comDroitCheckBoxGroup.add(chkParent);
    comDroitCheckBoxGroup.add(chkAutre);

    // A colspan of 6 gives the rules label a full row; below it an empty one-cell label plus the
    // five-cell group line the boxes up with the fields above.
    TableData tableData = new TableData();
    tableData.setColspan(6);
    tableData.setPadding(1);
    
    /**
     * Libellé
     */
     fieldSet.add(new Label(CONSTANTES.reglesCommuciationLabel()), tableData);
    
     fieldSet.add(new Label(), tableData2);
     fieldSet.add(comDroitCheckBoxGroup, tableData1);

    return fieldSet;
  }

  /**
   * Job field set in a two-column table: label, then a disabled read-only field for "poste" and
   * for "MATIERES_ENSEIGNEES"; both are filled by binding, and "poste" is also set directly in
   * bind through its item id.
   */
  private FieldSet creerFieldSetFonction() {
    FieldSet fieldSet = new FieldSet();
    fieldSet.setHeading(CONSTANTES.lyceeInfoViewTitreFonction());
    fieldSet.setCollapsible(false);

    TableLayout tableLayout = new TableLayout(2);
    tableLayout.setWidth("100%");

    fieldSet.setLayout(tableLayout);
    tableLayout.setCellPadding(5);

    fieldSet.add(new Label(CONSTANTES.persEducInfoViewPoste()));

    TextField<String> textField = new TextField<String>();
    textField.setName("poste");
    textField.setId("poste");
    textField.setItemId("poste");
    textField.setWidth(560);
    textField.setReadOnly(true);
    textField.disable();
    fieldSet.add(textField);

    fieldSet.add(new Label(CONSTANTES.profsInfoViewDiscipline()));

    textField = new TextField<String>();
    textField.setName("MATIERES_ENSEIGNEES");
    textField.setId("MATIERES_ENSEIGNEES");
    textField.setWidth(560);
    textField.setReadOnly(true);
    textField.disable();
    fieldSet.add(textField);

    return fieldSet;
  }

  /**
   * Saves through one of three branches. Add mode validates and runs a duplicate search. An
   * existing record whose compteAAF is not FALSE saves only contact, alias and flags. Any other
   * existing record validates fully and runs a duplicate search when identity changed. Each branch
   * reports back through async, with null when nothing was saved.
   */
  @Override
  public void sauvegarder(final AsyncCallback<Object> async) {

    Log.debug("entree PersEducInfoView.sauvegarder");
    
    
    /*
     * Recuperation des droits de communication coches
     */
    CheckBoxGroup comDroitCheckBoxGroup = (CheckBoxGroup) fieldSetComplementaire.getItemByItemId("comDroitCheckBoxGroupId");
    // Each flag turns true only if a checked box carries its item id; unchecked boxes leave it
    // false.
    boolean eleveAllowed = false;
    boolean profAllowed = false;
    boolean personnelAllowed = false;
    boolean parentAllowed = false;
    boolean inviteAllowed = false;
    
    for (CheckBox checkBoxIt : comDroitCheckBoxGroup.getValues()) {   
      if (checkBoxIt.getValue()) {
        if ("droitEleve".equals(checkBoxIt.getItemId())) {
          eleveAllowed = true;
        } else if ("droitEnseignant".equals(checkBoxIt.getItemId())) {
          profAllowed = true;
        } else if ("droitPersonnel".equals(checkBoxIt.getItemId())) {
          personnelAllowed = true;
        }
        if ("droitParent".equals(checkBoxIt.getItemId())) {
          parentAllowed = true;
        } else if ("droitInvite".equals(checkBoxIt.getItemId())) {
          inviteAllowed = true;
        }
      }
    }
      
    /*
     * En mode ajout
     */
    if (this.ajoutBln) {
      // Add mode: values are read into finals because the nested callbacks use them.
      final String mailStr = MAIL_FIELD.getValue();
      final String telephone1Str = (String) ((TextField) fieldSetComplementaire.
              getItemByItemId(
                      "telephone_personnel")).getValue();
      final String telephone2Str = (String) ((TextField) fieldSetComplementaire.
              getItemByItemId(
                      "telephone_portable")).getValue();
      final String telephone3Str = (String) ((TextField) fieldSetComplementaire.
              getItemByItemId(
                      "telephone_professionnel")).getValue();

      // Account status comes from the identity field set's "STATUT_COMPTE_IDENTIFIE" radio group,
      // true when "actif" is selected.
      final boolean actifBln = ((RadioGroup) fieldSetIdentite.getItemByItemId(
              "STATUT_COMPTE_IDENTIFIE")).
              getValeurRadio("actif");
      final boolean editeurBln = ((RadioGroup) fieldSetComplementaire.
              getItemByItemId(
                      "PAGE_PUBLIQUE_FIELD")).
              getValeurRadio("actif");
      String nom = fieldSetIdentite.getFieldNom().getValue();
      String prenom = fieldSetIdentite.getFieldPrenom().getValue();
      Date dateDeNaissance = fieldSetIdentite.getDateField().getValue();
      final boolean adminLocal = ((RadioGroup) fieldSetComplementaire.
              getItemByItemId(
                      "adminResp")).
              getValeurRadio("oui");
      PersonnesProfsData personneProfsData = new PersonnesProfsData();
      // The complementary tab fills the new record with its own data, including the function and
      // discipline list checked below; a parent TabPanel holding that tab is required.
      personneProfsData = ((PersEducComplementaireInfoView) ((TabPanel) getParent()).
              getItemByItemId(PersEducComplementaireInfoView.ID_VUE)).
              setDonnneesScolarite(personneProfsData);

      // Every failed check adds its message and a "<br>", so an invalid nom and an invalid mail
      // give a two-line alert.
      boolean valid = true;
      String message = "";
      String retourChariot = "<br>";
      if (!fieldSetIdentite.getFieldNom().isValid()) {
        valid = false;
        message += CONSTANTES.AjoutUserAlertNom() + retourChariot;
      }
      if (!fieldSetIdentite.getFieldPrenom().isValid()) {
        valid = false;
        message += CONSTANTES.AjoutUserAlertPrenom() + retourChariot;
      }
      if (!fieldSetIdentite.getDateField().isValid()) {
        valid = false;

        message += CONSTANTES.AjoutUserAlertDateDeNaissance() + retourChariot;
      }
      if (!((TextField) fieldSetComplementaire.getItemByItemId(
              "telephone_personnel")).
              isValid()) {
        valid = false;

        message += CONSTANTES.AjoutUserAlertTelephone1() + retourChariot;
      }
      if (!((TextField) fieldSetComplementaire.getItemByItemId(
              "telephone_portable")).
              isValid()) {
        valid = false;

        message += CONSTANTES.AjoutUserAlertTelephone2() + retourChariot;
      }
      if (!((TextField) fieldSetComplementaire.getItemByItemId(
              "telephone_professionnel")).
              isValid()) {
        valid = false;

        message += CONSTANTES.AjoutUserAlertTelephone3() + retourChariot;
      }
      if (!MAIL_FIELD.isValid()) {
        valid = false;

        message += CONSTANTES.emailValidatorNonValide() + retourChariot;
      }
      // An empty function and discipline list adds both the function and the discipline messages.
      if (personneProfsData.getRelDisciplineFonctionEtablissementPersEducNatDataList().
              isEmpty()) {
        valid = false;

        message += CONSTANTES.AjoutUserAlertFonction() + retourChariot;
        message += CONSTANTES.AjoutUserAlertDiscipline() + retourChariot;
      }


      if (valid) {

        /**
         * TOUT ESTE OK AMIGO
         */
        final Vue2View vue = this;
        // Created records are marked non-AAF; nom is trimmed and uppercased, prenom trimmed and
        // lowercased, so " Le Roy " becomes "LE ROY".
        personneProfsData.setCompteAAF(false);
        personneProfsData.setTelephone1(telephone1Str);
        personneProfsData.setTelephone2(telephone2Str);
        personneProfsData.setTelephone3(telephone3Str);
        personneProfsData.setMail(mailStr);
        personneProfsData.setNom(nom.trim().toUpperCase());
        personneProfsData.setPrenom(prenom.trim().toLowerCase());
        personneProfsData.setDateNaissanceStr(dateDeNaissance);
        personneProfsData.setEtablissementData(EtablissementView.
                getEtablisementDto());
        
        // personneDataTmp is replaced before the duplicate search, and the rights set next go on
        // the same object, so every save callback sends and reads these values.
        personneDataTmp = personneProfsData;
        
        personneProfsData.setDroitEleve(eleveAllowed);
        personneProfsData.setDroitEnseignant(profAllowed);
        personneProfsData.setDroitPersonnel(personnelAllowed);
        personneProfsData.setDroitParent(parentAllowed);
        personneProfsData.setDroitInvite(inviteAllowed);
        
        
        // The search key holds the same normalized identity and the current establishment.
        PersonneDto personneDto = new PersonneDto();
        personneDto.setNomUsage(nom.trim().toUpperCase());
        personneDto.setPrenom(prenom.trim().toLowerCase());
        personneDto.setDateNaissance(dateDeNaissance);
        personneDto.setEtablissementData(EtablissementView.
                getEtablisementDto());
        // With an empty result the record is saved at once. Otherwise a confirmation lists each
        // match with its date rebuilt from Date's getters: getDate 7, getMonth 2 and getYear 85
        // print 7/3/1985.
        annuaireProxy.getPersonneDtoDoublonList(personneDto, new AsyncCallback<List<PersonneDto>>() {

          @Override
          public void onSuccess(List<PersonneDto> result) {

            if (!result.isEmpty()) {
              String message = "";
              for (PersonneDto personneDto : result) {
                message += CONSTANTES.AjoutUserAlertDoublon() + personneDto.
                        getNomUsage()
                        + " " + personneDto.getPrenom() + " " + personneDto.
                        getDateNaissance().getDate() + "/"
                        + (personneDto.getDateNaissance().getMonth() + 1) + "/"
                        + (personneDto.getDateNaissance().getYear() + 1900) + " "
                        + personneDto.getEtablissementData().getName() + "<br>";

              }
              CustomMessageBox.confirm("", message, new Listener<MessageBoxEvent>() {

                @Override
                public void handleEvent(MessageBoxEvent be) {
                  // Only the "yes" button saves; any other choice completes the caller with null.
                  if (be.getButtonClicked().getItemId().equals("yes")) {

                    Log.debug(
                            "avant PersEducInfoView.sauvegarder 5");
                    annuaireProxy.sauvegarderPersonnel(personneDataTmp,
                            actifBln, adminLocal,
                            editeurBln,
                            rattachedToEtab, vue,
                            new AsyncCallback<PersonnesProfsData>() {

                              @Override
                              public void onSuccess(
                                      PersonnesProfsData personnesProfsData) {
                                // After a save the returned record gets the rights that were sent,
                                // add mode ends, the tab switches to manual editing and all tabs
                                // are rebound before the caller is told.
                                ajoutBln = false;
                                personnesProfsData.setDroitEleve(personneDataTmp.isDroitEleve());
                                personnesProfsData.setDroitEnseignant(personneDataTmp.isDroitEnseignant());
                                personnesProfsData.setDroitPersonnel(personneDataTmp.isDroitPersonnel());
                                personnesProfsData.setDroitParent(personneDataTmp.isDroitParent());
                                personnesProfsData.setDroitInvite(personneDataTmp.isDroitInvite());
         
                                mettreEnModeModificationPourCompteAAFouManuel(false);
                                setPersonneDataAutresOnglets(personnesProfsData);
                                boutonEnregistrerConfig();
                                async.onSuccess(personnesProfsData);
                              }

                              @Override
                              public void onFailure(Throwable erreur) {
                                async.onFailure(erreur);
                              }
                            });
                  } else {
                    async.onSuccess(null);
                  }
                }
              }, CONSTANTES.continuer(), CONSTANTES.annuler());
            } else {
              Log.debug(
                      "avant PersEducInfoView.sauvegarder 6");
              // No duplicate found: the same save and the same follow-up as after confirmation.
              annuaireProxy.sauvegarderPersonnel(personneDataTmp,
                      actifBln, adminLocal,
                      editeurBln,
                      rattachedToEtab, vue,
                      new AsyncCallback<PersonnesProfsData>() {

                        @Override
                        public void onSuccess(
                                PersonnesProfsData personnesProfsData) {
                          ajoutBln = false;
                        personnesProfsData.setDroitEleve(personneDataTmp.isDroitEleve());
                        personnesProfsData.setDroitEnseignant(personneDataTmp.isDroitEnseignant());
                        personnesProfsData.setDroitPersonnel(personneDataTmp.isDroitPersonnel());
                        personnesProfsData.setDroitParent(personneDataTmp.isDroitParent());
                        personnesProfsData.setDroitInvite(personneDataTmp.isDroitInvite());         
                          mettreEnModeModificationPourCompteAAFouManuel(false);
                          setPersonneDataAutresOnglets(personnesProfsData);
                          boutonEnregistrerConfig();
                          async.onSuccess(personnesProfsData);
                        }

                        @Override
                        public void onFailure(Throwable erreur) {
                          async.onFailure(erreur);
                        }
                      });
            }
          }

          // A failed duplicate search shows an alert and completes the caller with null, without
          // saving.
          @Override
          public void onFailure(Throwable erreur) {
            String message = "lol";
            MessageBox.alert("", message, null);
            async.onSuccess(null);
          }
        });
        // These keys are the ones isDirty reads for mail and the first two phones.
        personneDataTmp.set("mail",
                mailStr);
        personneDataTmp.set(
                "telephone_personnel",
                telephone1Str);
        personneDataTmp.set(
                "telephone_portable",
                telephone2Str);
      } else {
        // Validation failed: the accumulated messages are shown and the caller gets null.
        MessageBox.alert("", message, null);
        async.onSuccess(null);
      }
    } else if (personneData.get("id") != null
            && !"".equals(personneData.get("id"))) {
      /*
       * Personne existante
       */
      if (!Boolean.FALSE.equals(personneData.getCompteAAF())) {
        // Existing account with compteAAF true or null: nom, prenom and date are taken from the
        // form, but only contact data, alias and the admin and public-page choices are checked and
        // sent.
        final String mailStr = MAIL_FIELD.getValue();
        String nom = fieldSetIdentite.getFieldNom().getValue();
        String prenom = fieldSetIdentite.getFieldPrenom().getValue();
        Date dateDeNaissance = fieldSetIdentite.getDateField().getValue();

        String telephone1Str = (String) ((TextField) fieldSetComplementaire.
                getItemByItemId(
                        "telephone_personnel")).getValue();
        String telephone2Str = (String) ((TextField) fieldSetComplementaire.
                getItemByItemId(
                        "telephone_portable")).getValue();
        String telephone3Str = (String) ((TextField) fieldSetComplementaire.
                getItemByItemId(
                        "telephone_professionnel")).getValue();


        boolean actifBln = ((RadioGroup) fieldSetIdentite.getItemByItemId(
                "STATUT_COMPTE_IDENTIFIE")).
                getValeurRadio("actif");
        boolean adminLocal = ((RadioGroup) fieldSetComplementaire.
                getItemByItemId(
                        "adminResp")).
                getValeurRadio("oui");
        // The admin-local choice is written to personneData right away, before validation.
        personneData.set("adminLocal", adminLocal);
        boolean editeurBln = ((RadioGroup) fieldSetComplementaire.
                getItemByItemId(
                        "PAGE_PUBLIQUE_FIELD")).
                getValeurRadio("actif");

        // If any phone field or the mail is invalid, the caller gets null and no alert is shown.
        if (((TextField) fieldSetComplementaire.getItemByItemId(
                "telephone_personnel")).
                isValid()
                && ((TextField) fieldSetComplementaire.getItemByItemId(
                        "telephone_portable")).
                isValid()
                && ((TextField) fieldSetComplementaire.getItemByItemId(
                        "telephone_portable")).
                isValid()
                && ((TextField) fieldSetComplementaire.getItemByItemId(
                        "telephone_professionnel")).
                isValid()
                && MAIL_FIELD.isValid()) {

          // Spaces are removed from the alias, so "j doe" becomes "jdoe"; a null alias, or one
          // made only of spaces, saves nothing and gives null.
          String alias = (String) ((TextField) fieldSetIdentite.getItemByItemId(
                  "alias")).
                  getValue();
          if (alias != null) {
            alias = alias.
                    replaceAll(" ", "");
            if (alias.length() > 0) {
              ((TextField) fieldSetIdentite.getItemByItemId(
                      "alias")).
                      setValue(alias);
              // A new record is built rather than changing personneData, carrying the existing id
              // and compteAAF set to true.
              final PersonnesProfsData personneDataASauvegarder = new PersonnesProfsData();
              personneDataASauvegarder.setNom(nom.trim().toUpperCase());
              personneDataASauvegarder.setPrenom(prenom.trim().toLowerCase());
              personneDataASauvegarder.setDateNaissanceStr(dateDeNaissance);
              personneDataASauvegarder.setId(personneData.getId());
              personneDataASauvegarder.setTelephone1(telephone1Str);
              personneDataASauvegarder.setTelephone2(telephone2Str);
              personneDataASauvegarder.setTelephone3(telephone3Str);
              personneDataASauvegarder.setCompteAAF(true);
              personneDataASauvegarder.setAlias(alias);
              personneDataASauvegarder.setMail(mailStr);
              personneDataASauvegarder.setEtablissementData(
                      EtablissementView.
                      getEtablisementDto());
              personneDataASauvegarder.set("adminLocal",
                      adminLocal);
              personneDataASauvegarder.set(
                      "PAGE_PUBLIQUE_FIELD", editeurBln);
              // adminLocal is stored both as a Boolean under "adminLocal" and as the string "true"
              // or "false" through its setter.
              personneDataASauvegarder.setAdminLocal(adminLocal+"");              
              personneDataASauvegarder.setDroitEleve(eleveAllowed);
              personneDataASauvegarder.setDroitEnseignant(profAllowed);
              personneDataASauvegarder.setDroitPersonnel(personnelAllowed);
              personneDataASauvegarder.setDroitParent(parentAllowed);
              personneDataASauvegarder.setDroitInvite(inviteAllowed);
              
              
              
              Log.debug(
                      "avant PersEducInfoView.sauvegarder 1");
              // As in the other branches, a server failure here is passed on to the caller.
              annuaireProxy.sauvegarderPersonnel(
                      personneDataASauvegarder, actifBln, adminLocal,
                      editeurBln, rattachedToEtab, this,
                      new AsyncCallback<PersonnesProfsData>() {

                        // This branch leaves personneDataTmp as it was, so the rights are copied
                        // back from the record that was sent.
                        @Override
                        public void onSuccess(
                                PersonnesProfsData personnesProfsData) {
                          ajoutBln = false;
                          mettreEnModeModificationPourCompteAAFouManuel(true);
                        personnesProfsData.setDroitEleve(personneDataASauvegarder.isDroitEleve());
                        personnesProfsData.setDroitEnseignant(personneDataASauvegarder.isDroitEnseignant());
                        personnesProfsData.setDroitPersonnel(personneDataASauvegarder.isDroitPersonnel());
                        personnesProfsData.setDroitParent(personneDataASauvegarder.isDroitParent());
                        personnesProfsData.setDroitInvite(personneDataASauvegarder.isDroitInvite());         
                          setPersonneDataAutresOnglets(personnesProfsData);
                          boutonEnregistrerConfig();
                          async.onSuccess(personnesProfsData);
                        }

                        @Override
                        public void onFailure(Throwable erreur) {
                          async.onFailure(erreur);

                        }
                      });
            } else {
              // Empty alias after stripping.
              async.onSuccess(null);
            }
          } else {
            // Null alias.
            async.onSuccess(null);
          }
        } else {
          // A phone or mail field is invalid.
          async.onSuccess(null);
        }
      } else {
        /*
         * Compte non AAF
         */
        String aliasStr = this.getFieldSetIdentite().getAlias().
                getValue();

        // Manual account: the alias is sent as typed, with no space stripping.
        final String mailStr = MAIL_FIELD.getValue();
        String telephone1Str = (String) ((TextField) fieldSetComplementaire.
                getItemByItemId(
                        "telephone_personnel")).getValue();
        String telephone2Str = (String) ((TextField) fieldSetComplementaire.
                getItemByItemId(
                        "telephone_portable")).getValue();
        String telephone3Str = (String) ((TextField) fieldSetComplementaire.
                getItemByItemId(
                        "telephone_professionnel")).getValue();
        final boolean actifBln = ((RadioGroup) fieldSetIdentite.getItemByItemId(
                "STATUT_COMPTE_IDENTIFIE")).
                getValeurRadio("actif");
        final boolean editeurBln = ((RadioGroup) fieldSetComplementaire.
                getItemByItemId(
                        "PAGE_PUBLIQUE_FIELD")).
                getValeurRadio("actif");
        String nom = fieldSetIdentite.getFieldNom().getValue();
        String prenom = fieldSetIdentite.getFieldPrenom().getValue();
        Date dateDeNaissance = fieldSetIdentite.getDateField().getValue();
        // The birth date's hour is set to 12 before the record and the duplicate search use it.
        if (dateDeNaissance != null) {
          dateDeNaissance.setHours(12);
        }
        final boolean adminLocal = ((RadioGroup) fieldSetComplementaire.
                getItemByItemId(
                        "adminResp")).
                getValeurRadio("oui");
        // As in add mode, the complementary tab fills the record, including the function and
        // discipline list validated below.
        PersonnesProfsData personnelDataPourSauvegarder = new PersonnesProfsData();
        personnelDataPourSauvegarder = ((PersEducComplementaireInfoView) ((TabPanel) getParent()).
                getItemByItemId(PersEducComplementaireInfoView.ID_VUE)).
                setDonnneesScolarite(personnelDataPourSauvegarder);

        boolean valid = true;
        String message = "";
        String retourChariot = "<br>";
        if (!fieldSetIdentite.getFieldNom().isValid()) {
          valid = false;
          message += CONSTANTES.AjoutUserAlertNom() + retourChariot;
        }
        if (!fieldSetIdentite.getFieldPrenom().isValid()) {
          valid = false;
          message += CONSTANTES.AjoutUserAlertPrenom() + retourChariot;
        }
        if (!fieldSetIdentite.getDateField().isValid()) {
          valid = false;

          message +=
                  CONSTANTES.AjoutUserAlertDateDeNaissance() + retourChariot;
        }
        if (!((TextField) fieldSetComplementaire.getItemByItemId(
                "telephone_personnel")).
                isValid()) {
          valid = false;

          message += CONSTANTES.AjoutUserAlertTelephone1() + retourChariot;
        }
        if (!((TextField) fieldSetComplementaire.getItemByItemId(
                "telephone_portable")).
                isValid()) {
          valid = false;

          message += CONSTANTES.AjoutUserAlertTelephone2() + retourChariot;
        }
        if (!((TextField) fieldSetComplementaire.getItemByItemId(
                "telephone_professionnel")).
                isValid()) {
          valid = false;

          message += CONSTANTES.AjoutUserAlertTelephone3() + retourChariot;
        }
        if (!MAIL_FIELD.isValid()) {
          valid = false;

          message += CONSTANTES.emailValidatorNonValide() + retourChariot;
        }
        if (personnelDataPourSauvegarder.getRelDisciplineFonctionEtablissementPersEducNatDataList().
                isEmpty()) {
          valid = false;

          message += CONSTANTES.AjoutUserAlertFonction() + retourChariot;
          message += CONSTANTES.AjoutUserAlertDiscipline() + retourChariot;
        }
        // The manual branch also fails when the complementary tab reports that its loading failed,
        // adding the directory error message.
        if (((PersEducComplementaireInfoView) ((TabPanel) getParent()).
                getItemByItemId(PersEducComplementaireInfoView.ID_VUE)).isChargementEnEchec()) {
          valid = false;
          message += CONSTANTES.erreurAnnuaire() + retourChariot;
        }



        if (valid) {

          /**
           * TOUT ESTE OK AMIGO
           */
          final Vue2View vue = this;
          // Copying the bound id keeps the save aimed at the existing person.
          personnelDataPourSauvegarder.set("id",
                  personneData.get("id"));
          personnelDataPourSauvegarder.setCompteAAF(false);
          personnelDataPourSauvegarder.setTelephone1(telephone1Str);
          personnelDataPourSauvegarder.setTelephone2(telephone2Str);
          personnelDataPourSauvegarder.setTelephone3(telephone3Str);
          personnelDataPourSauvegarder.setMail(mailStr);
          personnelDataPourSauvegarder.setAlias(aliasStr);
          personnelDataPourSauvegarder.setNom(nom.trim().toUpperCase());
          personnelDataPourSauvegarder.setPrenom(prenom.trim().toLowerCase());
          personnelDataPourSauvegarder.setDateNaissanceStr(dateDeNaissance);
          personnelDataPourSauvegarder.setEtablissementData(
                  EtablissementView.
                  getEtablisementDto());
          // The snapshot from bind is kept before personneDataTmp is replaced; it holds the
          // original identity used to skip the duplicate search.
          PersonnesProfsData persOriginalData = personneDataTmp;
          
          personneDataTmp = personnelDataPourSauvegarder;
          
          personnelDataPourSauvegarder.setDroitEleve(eleveAllowed);
          personnelDataPourSauvegarder.setDroitEnseignant(profAllowed);
          personnelDataPourSauvegarder.setDroitPersonnel(personnelAllowed);
          personnelDataPourSauvegarder.setDroitParent(parentAllowed);
          personnelDataPourSauvegarder.setDroitInvite(inviteAllowed);
  

          PersonneDto personneDto = new PersonneDto();
          personneDto.setNomUsage(nom.trim().toUpperCase());
          personneDto.setPrenom(prenom.trim().toLowerCase());
          personneDto.setDateNaissance(dateDeNaissance);
          personneDto.setEtablissementData(EtablissementView.
                  getEtablisementDto());
          // The id is cast from the String stored under "id"; a non-numeric value makes new Long
          // throw NumberFormatException.
          personneDto.setPersonneId(new Long(
                  (String) personneData.get("id")));
          // Both sides are normalized alike, so " durand " matches a stored "DURAND"; the search
          // is skipped only when nom, prenom and the date all match the snapshot.
          if (personneDto.getNomUsage().equals(persOriginalData.getNom().
                  trim().toUpperCase())
                  && personneDto.getPrenom().equals(persOriginalData.
                  getPrenom().trim().toLowerCase())
                  && personneDto.getDateNaissance().equals(persOriginalData.
                  getDateNaissanceStr())) {
            /**
             * pas de changement pas besoin de vérifier les doublons
             */
            Log.debug(
                    "avant PersEducInfoView.sauvegarder 4");
            // Identity unchanged: saved directly, followed by the same rebind and callback as the
            // other manual saves.
            annuaireProxy.sauvegarderPersonnel(personneDataTmp,
                    actifBln, adminLocal, editeurBln,
                    rattachedToEtab, vue,
                    new AsyncCallback<PersonnesProfsData>() {

                      @Override
                      public void onSuccess(
                              PersonnesProfsData personnesProfsData) {
                        ajoutBln = false;
                                                      personnesProfsData.setDroitEleve(personneDataTmp.isDroitEleve());
                personnesProfsData.setDroitEnseignant(personneDataTmp.isDroitEnseignant());
                personnesProfsData.setDroitPersonnel(personneDataTmp.isDroitPersonnel());
                personnesProfsData.setDroitParent(personneDataTmp.isDroitParent());
                personnesProfsData.setDroitInvite(personneDataTmp.isDroitInvite());         
                        mettreEnModeModificationPourCompteAAFouManuel(false);
                        setPersonneDataAutresOnglets(personnesProfsData);
                        boutonEnregistrerConfig();
                        async.onSuccess(personnesProfsData);
                      }

                      @Override
                      public void onFailure(Throwable erreur) {
                        async.onFailure(erreur);
                      }
                    });
          } else {
            // Identity changed: the same duplicate search and confirmation as in add mode, but the
            // record keeps its existing id.
            annuaireProxy.getPersonneDtoDoublonList(personneDto, new AsyncCallback<List<PersonneDto>>() {

              @Override
              public void onSuccess(List<PersonneDto> result) {

                if (!result.isEmpty()) {
                  String message = "";
                  for (PersonneDto personneDto : result) {
                    message += CONSTANTES.AjoutUserAlertDoublon() + personneDto.
                            getNomUsage()
                            + " " + personneDto.getPrenom() + " " + personneDto.
                            getDateNaissance().getDate() + "/"
                            + (personneDto.getDateNaissance().getMonth() + 1) + "/"
                            + (personneDto.getDateNaissance().getYear() + 1900)
                            + " "
                            + personneDto.getEtablissementData().getName() + "<br>";

                  }
                  Log.debug(
                          "avant PersEducInfoView.sauvegarder 2");
                  // Confirming with "yes" saves; any other button completes the caller with null.
                  CustomMessageBox.confirm("", message, new Listener<MessageBoxEvent>() {

                    @Override
                    public void handleEvent(MessageBoxEvent be) {
                      if (be.getButtonClicked().getItemId().equals("yes")) {
                        annuaireProxy.sauvegarderPersonnel(
                        		personneDataTmp,
                                actifBln, adminLocal,
                                editeurBln,
                                rattachedToEtab, vue,
                                new AsyncCallback<PersonnesProfsData>() {

                                  @Override
                                  public void onSuccess(
                                          PersonnesProfsData personnesProfsData) {
                                    ajoutBln = false;
                                                                  personnesProfsData.setDroitEleve(personneDataTmp.isDroitEleve());
                personnesProfsData.setDroitEnseignant(personneDataTmp.isDroitEnseignant());
                personnesProfsData.setDroitPersonnel(personneDataTmp.isDroitPersonnel());
                personnesProfsData.setDroitParent(personneDataTmp.isDroitParent());
                personnesProfsData.setDroitInvite(personneDataTmp.isDroitInvite());         
                                    mettreEnModeModificationPourCompteAAFouManuel(false);
                                    setPersonneDataAutresOnglets(
                                            personnesProfsData);
                                    boutonEnregistrerConfig();
                                    async.onSuccess(personnesProfsData);
                                  }

                                  @Override
                                  public void onFailure(Throwable erreur) {
                                    async.onFailure(erreur);
                                  }
                                });
                      } else {
                        async.onSuccess(null);
                      }
                    }
                  }, CONSTANTES.continuer(), CONSTANTES.annuler());
                } else {
                  Log.debug(
                          "avant PersEducInfoView.sauvegarder 3");
                  annuaireProxy.sauvegarderPersonnel(personneDataTmp,
                          actifBln, adminLocal,
                          editeurBln,
                          rattachedToEtab, vue,
                          new AsyncCallback<PersonnesProfsData>() {

                            @Override
                            public void onSuccess(
                                    PersonnesProfsData personnesProfsData) {
                              ajoutBln = false;
                                                            personnesProfsData.setDroitEleve(personneDataTmp.isDroitEleve());
                personnesProfsData.setDroitEnseignant(personneDataTmp.isDroitEnseignant());
                personnesProfsData.setDroitPersonnel(personneDataTmp.isDroitPersonnel());
                personnesProfsData.setDroitParent(personneDataTmp.isDroitParent());
                personnesProfsData.setDroitInvite(personneDataTmp.isDroitInvite());         
                              mettreEnModeModificationPourCompteAAFouManuel(false);
                              setPersonneDataAutresOnglets(personnesProfsData);
                              boutonEnregistrerConfig();
                              async.onSuccess(personnesProfsData);
                            }

                            @Override
                            public void onFailure(Throwable erreur) {
                              async.onFailure(erreur);
                            }
                          });
                }
              }

              // A failed duplicate search shows an alert and completes the caller with null,
              // without saving.
              @Override
              public void onFailure(Throwable erreur) {
                String message = "lol";
                MessageBox.alert("", message, null);
                async.onSuccess(null);
              }
            });
          }
        } else {
          // Validation failed: the accumulated messages are shown and the caller gets null.
          MessageBox.alert("", message, null);
          async.onSuccess(null);
        }
      }
    } else {
      // Not in add mode and with no bound id, nothing is saved; only the save button configuration
      // is refreshed.
      boutonEnregistrerConfig();
    }
    Log.debug("sortie PersEducInfoView.sauvegarder");
  }

  /**
   * Compares the current field values with the personneDataTmp snapshot and returns true at the
   * first difference. The admin-local and public-page radios are checked first, then mail, the
   * three phones, alias, birth date, nom and prenom. Any exception during the comparison yields
   * false.
   */
  @Override
  public boolean isDirty() {
    try {
      // Null field values become ""; nom, prenom and alias are trimmed, mail and phones are not.
      String nomStr = fieldSetIdentite.getFieldNom().getValue() == null
              ? "" : fieldSetIdentite.getFieldNom().getValue().trim();
      String prenomStr = fieldSetIdentite.getFieldPrenom().getValue() == null
              ? "" : fieldSetIdentite.getFieldPrenom().getValue().trim();
      String aliasStr = fieldSetIdentite.getAlias().getValue() == null
              ? "" : fieldSetIdentite.getAlias().getValue().trim();

      Date dateNaissance = fieldSetIdentite.getDateField().getValue() == null
              ? null : fieldSetIdentite.getDateField().getValue();

      // The mail field's value is kept untrimmed, so a trailing space counts as a change.
      String mailStr = MAIL_FIELD.getValue() == null
              ? "" : MAIL_FIELD.getValue();
      String telephone1Str = (String) ((TextField) fieldSetComplementaire.
              getItemByItemId(
                      "telephone_personnel")).getValue();
      String telephone2Str = (String) ((TextField) fieldSetComplementaire.
              getItemByItemId(
                      "telephone_portable")).getValue();
      String telephone3Str = (String) ((TextField) fieldSetComplementaire.
              getItemByItemId(
                      "telephone_professionnel")).getValue();

      // Phone nulls become "" so they compare equal to a missing snapshot key.
      telephone1Str = telephone1Str == null ? "" : telephone1Str;
      telephone2Str = telephone2Str == null ? "" : telephone2Str;
      telephone3Str = telephone3Str == null ? "" : telephone3Str;

      /*
       * Comparaison des choix admin local et page publique
       */
      if (fieldSetComplementaire.getItemByItemId(
              "adminResp") != null) {
        // This comparison runs only when the snapshot has an "adminLocal" value. new
        // Boolean(String) is true only for "true" in any case, so "TRUE" against "oui" is
        // unchanged.
        boolean adminLocal = ((RadioGroup) fieldSetComplementaire.
                getItemByItemId(
                        "adminResp")).
                getValeurRadio("oui");
        if (this.personneDataTmp.get(
                "adminLocal") != null) {
          if (adminLocal != (new Boolean(this.personneDataTmp.get(
                  "adminLocal").
                  toString())).booleanValue()) {
            return true;
          }
        }
      }

      if (fieldSetComplementaire.getItemByItemId(
              "PAGE_PUBLIQUE_FIELD") != null) {
        // Same rule for the public-page radio: skipped when the snapshot has no
        // PAGE_PUBLIQUE_FIELD value.
        boolean editeurBln = ((RadioGroup) fieldSetComplementaire.
                getItemByItemId(
                        "PAGE_PUBLIQUE_FIELD")).
                getValeurRadio("actif");
        if (this.personneDataTmp.get(
                "PAGE_PUBLIQUE_FIELD") != null) {
          if (editeurBln != (new Boolean(this.personneDataTmp.get(
                  "PAGE_PUBLIQUE_FIELD").
                  toString())).booleanValue()) {
            return true;
          }
        }
      }


      // Snapshot strings are trimmed, which cancels the space bind appends to the displayed
      // values.
      String nomData = this.personneDataTmp.get("nom") == null
              ? "" : this.personneDataTmp.get("nom").toString().trim();
      String prenomData = this.personneDataTmp.get("prenom") == null
              ? "" : this.personneDataTmp.get("prenom").toString().trim();
      String aliasData = this.personneDataTmp.get("alias") == null
              ? "" : this.personneDataTmp.get("alias").toString().trim();

      // A value under "dateNaissance" that is not a Date throws ClassCastException, which the
      // catch turns into false.
      Date dateNaissanceData = (Date) this.personneDataTmp.get("dateNaissance");
      // Concatenating with "" turns the stored value into its string form for comparison.
      String mailData = this.personneDataTmp.get("mail")
              != null ? "" + this.personneDataTmp.get("mail")
              : "";
      String tel1Data = this.personneDataTmp.get(
              "telephone_personnel") != null
              ? ""
              + this.personneDataTmp.get(
                      "telephone_personnel") : "";
      String tel2Data = this.personneDataTmp.get(
              "telephone_portable") != null
              ? ""
              + this.personneDataTmp.get(
                      "telephone_portable") : "";
      String tel3Data = this.personneDataTmp.get(
              "telephone_professionnel") != null
              ? ""
              + this.personneDataTmp.get(
                      "telephone_professionnel") : "";

      // Dates count as equal when both are null or when their dtFormat strings match, so any part
      // of a Date the format omits never marks the form as changed.
      if (!mailData.equals(mailStr)) {
        return true;
      } else if (!tel1Data.equals(telephone1Str)) {
        return true;
      } else if (!tel2Data.equals(telephone2Str)) {
        return true;
      } else if (!tel3Data.equals(telephone3Str)) {
        return true;
      } else if (!aliasStr.equals(aliasData)) {
        return true;
      } else if ((dateNaissance == null && dateNaissanceData != null)
              || (dateNaissance != null && dateNaissanceData == null)
              || (dateNaissance != null && !IdentiteFieldSet.dtFormat.format(dateNaissance).
              equals(IdentiteFieldSet.dtFormat.format(dateNaissanceData)))) {
        return true;
      } else if (!nomStr.equals(nomData)) {
        return true;
      } else if (!prenomStr.equals(prenomData)) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      // A failure such as a missing item or a bad cast reports the form as unchanged.
      return false;
    }

  }

  /**
   * Enables the field sets through enablePanel and makes the identity fields editable.
   */
  public void mettreEnModeModification() {
    //rendre visible les differents formulaire
    enablePanel(true);
    this.getFieldSetIdentite().setIdentiteFielSetModification(true);
  }

  /**
   * Static because the identity field set is a static shared field.
   */
  public static IdentiteFieldSet getFieldSetIdentite() {
    return fieldSetIdentite;
  }

  /**
   * Switches to creating a person: sets ajoutBln, hides the combo and shows the manual-creation
   * notice. It binds an empty record whose rattachement is the current establishment's name, then
   * hides the alias, login, password panel and job field set. The complementary tab gets the same
   * record and the groups grid is emptied, so the parent TabPanel must hold both tabs.
   */
  public void mettreEnModeAjout() {
    this.ajoutBln = true;
    combo.hide();
    labelInfoCreationManuelle.setVisible(true);

    //je lance tous mes setter à vide
    PersonnesProfsData personnesProfsData = new PersonnesProfsData();
    // An empty record with only these keys set; bind pads nom and prenom to a single space.
    personnesProfsData.setNom("");
    personnesProfsData.set("prenom", "");
    personnesProfsData.setLogin("");
    // Binding pads this name with a trailing space; the field is then given the plain name below.
    personnesProfsData.set("rattachement",
            EtablissementView.getEtablisementDto().getName());
    bind(personnesProfsData);
    //rendre visible les differents formulaire

    getFieldSetIdentite().setIdentiteFielSetModification(true);
    getFieldSetIdentite().getAlias().hide();
    getFieldSetIdentite().getLabelLogin().setVisible(false);
    getFieldSetIdentite().getPanelNouveauMotDeButtonScolarite().hide();
    // Setting the original value before the value leaves the rattachement field matching its
    // original, so it does not read as edited.
    this.fieldSetResponsable.hide();
    ((PersEducComplementaireInfoView) ((TabPanel) getParent()).
            getItemByItemId(PersEducComplementaireInfoView.ID_VUE)).
            mettreEnModeAjout(
                    personnesProfsData);

    ((PersEducGroupesInfoView) ((TabPanel) getParent()).
            getItemByItemId(PersEducGroupesInfoView.ID_VUE)).setDonneesGrid(
            new ArrayList<>());


    ((TextField) fieldSetComplementaire.getItemByItemId(
            "rattachement")).setOriginalValue(
            EtablissementView.getEtablisementDto().
            getName());

    ((TextField) fieldSetComplementaire.getItemByItemId(
            "rattachement")).
            setValue(
                    EtablissementView.getEtablisementDto().getName());
    // The admin-creator label and field are hidden since a new person has no creator to show.
    labelAdminCreateur.setVisible(false);
    champsAdminCreateur.setVisible(false);
  }

  /**
   * Returns to search mode: clears ajoutBln, shows the combo, hides the notice and binds an empty
   * record with the public page off. It makes the identity fields read-only and hides the delete
   * button, then resets the complementary tab and empties the groups grid.
   */
  public void mettreEnModeConsultation() {
    ajoutBln = false;
    combo.show();
    labelInfoCreationManuelle.setVisible(false);
    //je lance tous mes setter à vide
    PersonnesProfsData personnesProfsData = new PersonnesProfsData();
    // Removing "rattachement" makes bind pad "" to a single space rather than keep the
    // establishment name from add mode.
    personnesProfsData.setNom("");
    personnesProfsData.set("prenom", "");
    personnesProfsData.setLogin("");
    personnesProfsData.setPagePubliqueBln(false);
    personnesProfsData.remove("rattachement");

    bind(personnesProfsData);
    //rendre visible les differents formulaire
    this.fieldSetIdentite.setIdentiteFielSetModification(false);
    // Delete stays hidden until an account is chosen and the edit mode is set again.
    this.fieldSetIdentite.afficherBoutonSupprimer(false);
    this.fieldSetIdentite.getAlias().show();
    this.fieldSetIdentite.getLabelLogin().setVisible(true);
    this.fieldSetIdentite.getPanelNouveauMotDeButtonScolarite().show();


    this.fieldSetResponsable.show();
    ((PersEducComplementaireInfoView) ((TabPanel) getParent()).
            getItemByItemId(PersEducComplementaireInfoView.ID_VUE)).
            mettreEnModeConsultation(
                    personnesProfsData);

    ((PersEducGroupesInfoView) ((TabPanel) getParent()).
            getItemByItemId(PersEducGroupesInfoView.ID_VUE)).setDonneesGrid(
            new ArrayList<>());
    // Restores the admin-creator widgets hidden by mettreEnModeAjout.
    labelAdminCreateur.setVisible(true);
    champsAdminCreateur.setVisible(true);
  }

  /**
   * Edit mode for a picked or saved account. It enables the panel and records the AAF flag, with
   * null counting as AAF. It shows the search and identity widgets, makes the identity editable
   * and shows the delete button only for a manual account.
   */
  public void mettreEnModeModificationPourCompteAAFouManuel(
          Boolean pCompteAAF) {

    enablePanel(true);
    if (pCompteAAF == null) {
      this.compteAAF = true;
      compteAAF = true;

    } else {
      this.compteAAF = pCompteAAF;
    }
    // Undoes what add mode hid: combo, alias, login, password panel, job field set and
    // admin-creator widgets.
    combo.show();
    labelInfoCreationManuelle.setVisible(false);
    this.getFieldSetIdentite().getAlias().show();
    this.getFieldSetIdentite().getLabelLogin().setVisible(true);
    this.getFieldSetIdentite().getPanelNouveauMotDeButtonScolarite().show();
    this.fieldSetResponsable.show();
    // An AAF account, or a null flag, gives a read-only identity with no delete button; false
    // gives an editable identity with delete.
    getFieldSetIdentite().setIdentiteFielSetModification(!compteAAF);
    getFieldSetIdentite().getGroupRadio().setVisible(true);
    getFieldSetIdentite().getLabelCompte().setVisible(true);
    getFieldSetIdentite().afficherBoutonSupprimer(
            !compteAAF);
    this.getFieldSetIdentite().getAlias().setEnabled(true);
    getFieldSetIdentite().getNouveauMotDeButton().setVisible(true);
    getFieldSetIdentite().getBoutonSuspendu().setVisible(true);
    labelAdminCreateur.setVisible(true);
    champsAdminCreateur.setVisible(true);
  }

  /**
   * Methode utilise pour gerer l'activation des champs de l'onglet
   * @param enabled : valeur d'activation
   */
  public void enablePanel(boolean enabled) {
    // Whatever the argument, the account-status radios, rattachement, admin creator, poste and
    // MATIERES_ENSEIGNEES stay disabled, because they are only filled from the bound record;
    // enablePanel(true) enables everything else.
    this.fieldSetIdentite.setEnabled(enabled);
    this.fieldSetIdentite.getGroupRadio().setEnabled(false);
    this.fieldSetComplementaire.setEnabled(enabled);
    this.fieldSetComplementaire.getItemByItemId("rattachement").setEnabled(false);
    this.champsAdminCreateur.setEnabled(false);
    this.fieldSetResponsable.setEnabled(enabled);
    this.fieldSetResponsable.getItemByItemId("poste").setEnabled(false);
    this.fieldSetResponsable.getItemByItemId("MATIERES_ENSEIGNEES").setEnabled(false);
  }
}
