/*
 * Builds the client-side form used to view, edit or create a support request. It has a requester
 * block with three chained combo boxes (etablissement, profil, person) and a contact block whose
 * phone, mail and contact check boxes are filled from the chosen person. In creation mode it also
 * holds an embedded DescriptionDemandeForm and a JIRA check box, and is posted as a multipart
 * upload. The etablissement and person combos query remote services as the user types, and the
 * person search runs only once an etablissement and a profil are chosen. Choosing an etablissement
 * asks the server whether the JIRA block is shown, edits mark the enclosing view dirty through
 * VisualiserView.setDirty, and setMode switches fields between read-only and editable.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.data.BaseListLoadConfig;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.AnnuaireEtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.validators.TelephoneOuPosteInterneValidator;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.FormState;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBox;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBoxGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.form.field.DateField;
import org.valnorex.socle.fmk.ria.ihm.form.field.HideAble;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.ReadOnlyAble;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.form.field.TimeField;
import org.valnorex.socle.fmk.ria.ihm.validator.EmailValidator;
import org.valnorex.socle.fmk.ria.ihm.validator.TelephoneValidator;

public class DemandeForm extends BaseForm
{
  /**
   * Created only by supportJira, so it stays null unless the form was built in creation mode.
   */
  private CheckBox checkBoxJira;
  private TextField<String> demandeId;

  private TextField<String> email;
  private DateField date;
  private TimeField time;
  private CheckBoxGroup checkGroup;
  private RadioGroup radioGroup;
  private FieldSet infosDemandeur;
  private FieldSet infosComplementaires;
  private DescriptionDemandeForm descriptionDemande;
  /**
   * Resolved once per form; every label and validator message below comes from it.
   */
  private ConstantesServices constantes = ConstantesProvider.getConstantes();

  /**
   * Kept as a field so setListEtablissement can replace the etablissement choices directly, next
   * to the typed search that loads through the same store.
   */
  private ListStore<EtablissementBaseModel> etablissementStore;
  private ComboBox<EtablissementBaseModel> comboEtablissement;
  private ComboBox<PersonnesProfsData> comboDemandeur;
  private ComboBox<ProfilDto> comboProfil;
  public TextField<String> getDemandeId()
  {
    return demandeId;
  }

  public TextField<String> getEmail()
  {
    return email;
  }

  public DateField getDate()
  {
    return date;
  }

  public TimeField getTime()
  {
    return time;
  }

  public CheckBoxGroup getCheckGroup()
  {
    return checkGroup;
  }

  public RadioGroup getRadioGroup()
  {
    return radioGroup;
  }

  /**
   * Filled only through registerField; setFieldsReadOnly and setFieldsHidden act on these lists
   * alone, so a field that was not registered keeps its state when the mode changes.
   */
  List<HideAble> hideFields = new ArrayList<HideAble>();
  List<ReadOnlyAble> roFields = new ArrayList<ReadOnlyAble>();
  /**
   * Copies a selected person's properties into the six contact fields; it is created in
   * creerInformationsComplementairesForm, so that method must run before any person is selected.
   */
  private FormBinding bindingsDemandeur;
  /**
   * Static, so one flag is shared by every DemandeForm instance; when false, the next person
   * selection change is ignored and the flag goes back to true.
   */
  private static boolean selectBln=true;

  /**
   * An object implementing both interfaces is added to both lists; one implementing neither is
   * ignored.
   */
  protected void registerField(Object o)
  {
    if (o instanceof HideAble)
    {
      hideFields.add((HideAble) o);
    }
    if (o instanceof ReadOnlyAble)
    {
      roFields.add((ReadOnlyAble) o);
    }
  }

  /**
   * Applies the flag to each registered field in insertion order; with no registered fields this
   * does nothing.
   */
  protected void setFieldsReadOnly(boolean readOnly)
  {
    for (ReadOnlyAble ro : roFields)
    {
      ro.setReadOnly(readOnly);
    }
  }

  protected void setFieldsHidden(boolean hidden)
  {
    for (HideAble hi : hideFields)
    {
      if (hidden)
      {
        hi.show();
      }
      else{
        hi.hide();
      }
    }
  }

  /**
   * With isCreation false the form holds only the requester and contact blocks; with true it also
   * holds the description form and the JIRA block and posts a multipart upload to
   * UploadServlet.upl under the module base URL.
   */
  public DemandeForm(boolean isCreation)
  {
    // init() must run first, because the JIRA check box listener looks up the "mail" field inside
    // infosComplementaires.
    init();
    if(isCreation)
    {
      setEncoding(Encoding.MULTIPART);
      setMethod(Method.POST);
      setAction(GWT.getModuleBaseURL() + "UploadServlet.upl");
      descriptionDemande = new DescriptionDemandeForm();
      add(descriptionDemande);

      // descriptionDemande is assigned just above because the check box listener built here
      // dereferences it. jira is static, so building a second creation form replaces the block
      // that callbacks of earlier forms point at.
      jira = supportJira();
      add(jira);
      DemandeWindowInstanceProxy proxy = new DemandeWindowInstanceProxy();
      // No etablissement id is passed for the initial visibility; on failure the callback does
      // nothing, so the block keeps its default visibility until an etablissement is selected.
      proxy.jiraDispoParEtablissement(null, new AsyncCallback<Boolean>()
      {
        public void onFailure(Throwable caught)
        {

        }

        public void onSuccess(Boolean result)
        {
          jira.setVisible(result);

        }
      });
    }
    // Enables the person combo only when both the etablissement and profil selections already
    // carry an id.
    activerComboDemandeur();
  }
  /**
   * Static field shared by all instances; it stays null until a creation-mode form is built, which
   * is why the etablissement Select callback checks it.
   */
  private static  FieldSet jira;
  /**
   * Création d'une fenetre field contenant un checkBox afin d'ouvrir une demande JIRA
   * @return
   */
  private FieldSet supportJira()
  {

    // Two-column table: the check box spans two rows in the first column, and the two labels stack
    // in the second column, one per row.
    FieldSet jiraFieldSet = new FieldSet();
    jiraFieldSet.setHeading(constantes.jiraTitreSupport());
    TableLayout tableLayout = new TableLayout(2);
    jiraFieldSet.setLayout(tableLayout);

    //Création du checkbox Jira
      checkBoxJira = new CheckBox();
    checkBoxJira.setName("jira");
    checkBoxJira.setItemId("jira");
    checkBoxJira.setId("jira");
    checkBoxJira.setStyleAttribute("padding-right", "15px");
    checkBoxJira.addListener(Events.Change, new Listener<BaseEvent>()
    {
      public void handleEvent(BaseEvent be)
      {
        // Ticking the box makes both the description text area and the contact mail mandatory;
        // unticking makes them optional again. The mail field is found by its item id "mail", set
        // in creerInformationsComplementairesForm.
        descriptionDemande.getFieldArea().setAllowBlank(!checkBoxJira.getValue());
        TextField<String> fieldMail = (TextField<String>) infosComplementaires.getItemByItemId("mail");
        fieldMail.setAllowBlank(!checkBoxJira.getValue());
      }
    });
    TableData tableData = new TableData();
    tableData.setRowspan(2);
    tableData.setVerticalAlign(Style.VerticalAlignment.TOP);
    jiraFieldSet.add(checkBoxJira, tableData);

    jiraFieldSet.add(new LabelField(constantes.jiraTitreCheckBoxRemonter()));

    LabelField labelField = new LabelField(constantes.jiraTitreRemonterItalique());
    labelField.setStyleAttribute("font-style","italic");
    jiraFieldSet.add(labelField);
    return jiraFieldSet;
  }

  /**
   * Returns null when the form has no description part, which is the case outside creation mode
   * unless one was set with setDescriptionDemande.
   */
  public String nomFichierStr()
  {
    if(descriptionDemande != null)
    {
      return descriptionDemande.nomFichierStr();
    }
    return null;
  }

  /**
   * Does nothing when there is no description part.
   */
  public void setIdDemandePourUpload(String id)
  {
    if(descriptionDemande != null)
    {
      descriptionDemande.setIdDemandePourUpload(id);
    }
  }

  public void init()
  {
    // setMode shows, hides and locks this field depending on the state.
    demandeId = new TextField<String>();
    demandeId.setFieldLabel("id");
    FlowLayout fl = new FlowLayout();
    // Zero margins so the stacked fieldsets sit flush in the form.
    fl.setMargins(new Margins(0));
    setLayout(fl);
    infosDemandeur = creerInformationsDemandeurForm();
    add(infosDemandeur);
    infosComplementaires = creerInformationsComplementairesForm();
    add(infosComplementaires);
  }

  private FieldSet creerInformationsDemandeurForm()
  {
    // The service is called only when the loader passes a config whose "query" property is set;
    // otherwise the callback is never invoked and the store keeps its content.
    RpcProxy<List<EtablissementBaseModel>> proxyEtablissement = new RpcProxy<List<EtablissementBaseModel>>()
  {
    @Override
    protected void load(Object loadConfig,
                        AsyncCallback<List<EtablissementBaseModel>> callback)
    {
      if (loadConfig != null)
      {
        if( ((BasePagingLoadConfig)loadConfig).getProperties().get("query")!= null)
        {
          AnnuaireEtablissementProxy proxy = new AnnuaireEtablissementProxy();
          proxy.getEtablissements(((BasePagingLoadConfig)loadConfig).getProperties().get("query").toString(),callback);
        }

      }

    }
  };

  // loader
  ListLoader<BasePagingLoadConfig> loaderEtablissement = new BaseListLoader(proxyEtablissement);
  // store
  etablissementStore = new ListStore(loaderEtablissement);

    FieldSet fieldSet = new FieldSet();
    // Four columns: the first row holds the etablissement label and combo and the profil label and
    // combo, and the person label with its combo spanning three cells fills the second row.
    TableLayout tableLayout = new TableLayout(4);
    tableLayout.setCellPadding(5);
    fieldSet.setLayout(tableLayout);

    fieldSet.setHeading(constantes.demandeFormFieldsetInformationsDemandeur());

    comboEtablissement = new ComboBox<EtablissementBaseModel>();
    comboEtablissement.setDisplayField("text");
    // No trigger arrow and a two-character minimum make this a type-to-search field: typing "Ly"
    // sends the query "Ly", while a single character sends nothing.
    comboEtablissement.setHideTrigger(true);
    comboEtablissement.setLoadingText("");
    comboEtablissement.setWidth(300);
    comboEtablissement.setMinChars(2);

    fieldSet.add(new LabelField(constantes.demandeFormLabelEtablissement()+" *"));
    comboEtablissement.setAllowBlank(false);
    comboEtablissement.setStore(etablissementStore,true);
    comboEtablissement.setName("etablissementBaseModel");
    comboEtablissement.addListener(Events.OnChange, new Listener<BaseEvent>()
    {
      public void handleEvent(BaseEvent be)
      {
        VisualiserView.setDirty(true);
      }
    });

   comboEtablissement.addListener(Events.Select,new Listener<BaseEvent>() {
       public void handleEvent(BaseEvent be) {
           // Reads "id" and "name" from the selected model. The id goes to the description form
           // when one exists, and the name is stored through a static setter of
           // DescriptionDemandeForm, so it is held at class level.
           if (comboEtablissement != null && comboEtablissement.getValue() != null)
           {
            if (descriptionDemande != null)
            {
              descriptionDemande.setEtablissementId((String) comboEtablissement.getValue().get("id"));
            }
            DescriptionDemandeForm.setEtablissementNom((String) comboEtablissement.getValue().get("name"));

            DemandeWindowInstanceProxy proxy = new DemandeWindowInstanceProxy();
            // The server decides per etablissement whether the JIRA block is shown; a failure
            // leaves the current visibility. jira is null-checked because it exists only after a
            // creation-mode form was built.
            proxy.afficheBoutonSupportDemande((String) comboEtablissement.getValue().get("id"),new AsyncCallback<Boolean>()
            {
              public void onFailure(Throwable caught)
              {
              }
              public void onSuccess(Boolean result)
              {
                if(jira!=null)
                {
                    jira.setVisible(result);
                }

              }
            });
           }
       }
    });
    fieldSet.add(comboEtablissement);

    RpcProxy<List<ProfilDto>> proxyProfil = new RpcProxy<List<ProfilDto>>()
    {
      @Override
      protected void load(Object loadConfig,
                          AsyncCallback<List<ProfilDto>> callback)
      {
        // Loads profils only when the loader supplies a config, which is forwarded unchanged to
        // getListeProfil.
        if (loadConfig != null)
        {
          DemandeWindowInstanceProxy demandeproxy =
                            new DemandeWindowInstanceProxy();

          demandeproxy.getListeProfil((BasePagingLoadConfig)loadConfig,callback);
        }
      }
    };
    ListLoader<BasePagingLoadConfig> loaderProfil = new BaseListLoader(proxyProfil);
    ListStore<ProfilDto> storeProfil = new ListStore<ProfilDto>(loaderProfil);
    // chargement initial de la liste des profils
    loaderProfil.load(null);

    comboProfil = new ComboBox<ProfilDto>();
    fieldSet.add(new LabelField(constantes.demandeFormLabelProfil()+" *"));
    comboProfil.setLoadingText("");      
    comboProfil.setDisplayField("name");
    comboProfil.setName("profil");
    comboProfil.setStore(storeProfil);
    comboProfil.setAllowBlank(false);
    // Not editable and forced to a listed entry, so the user can only pick one of the loaded
    // profils, not type a value.
    comboProfil.setForceSelection(true);
    comboProfil.setEditable(false);
    comboProfil.setTypeAhead(true);

            comboProfil.addListener(Events.OnChange, new Listener<BaseEvent>()
            {
              public void handleEvent(BaseEvent be)
              {
                VisualiserView.setDirty(true);
              }
            });
    fieldSet.add(comboProfil);


    // The proxy reads the three combo fields when a load runs, not when it is built, so it sees
    // comboDemandeur as assigned below or as later replaced through setComboDemandeur.
    RpcProxy<List<PersonnesProfsData>> proxy = new RpcProxy<List<PersonnesProfsData>>()
    {
      @Override
      protected void load(Object loadConfig,
                          AsyncCallback<List<PersonnesProfsData>> callback)
      {
        // The search runs only once an etablissement and a profil are chosen and at least two
        // characters are typed. Otherwise the callback is never called and no request is sent. The
        // query sends the typed name, the etablissement id and the profil id.
        if ((loadConfig != null)
                &&(comboEtablissement!= null)
                && (comboEtablissement.getValue()!= null)
                && (comboProfil.getValue()!= null)
                && comboDemandeur.getRawValue().length()>=2)
        {
          ((BaseListLoadConfig)loadConfig).set("nom",comboDemandeur.getRawValue());
          ((BaseListLoadConfig)loadConfig).set("etablissement",comboEtablissement.getValue().get("id"));
          ((BaseListLoadConfig)loadConfig).set("profil",comboProfil.getValue().getId());
          AnnuaireProxy service = new AnnuaireProxy();
          service.getPersonneEtablissementProfil((BaseListLoadConfig)loadConfig,callback);
        }
      }

    };
    ListLoader<BasePagingLoadConfig> loader = new BaseListLoader(proxy);
    ListStore<PersonnesProfsData> store = new ListStore<PersonnesProfsData>(loader);

    comboDemandeur = new ComboBox<PersonnesProfsData>();
    comboDemandeur.setDisplayField("nom");
    fieldSet.add(new LabelField(constantes.demandeFormLabelNom()+" *"));
    comboDemandeur.setWidth(200);
    comboDemandeur.setStore(store);
    comboDemandeur.setAllowBlank(false);
    comboDemandeur.setHideTrigger(true);
    comboDemandeur.setId("nom");
    comboDemandeur.setName("demandeur");
    comboDemandeur.setLoadingText("");
    comboDemandeur.setWidth(300);
    comboDemandeur.setMinChars(2);    
    comboDemandeur.addListener(Events.OnClick, new Listener<BaseEvent>()
    {
      public void handleEvent(BaseEvent be)
      {
          comboDemandeur.focus();
      }
    });
    // The first selected person is bound, which fills the mail, phone and contact check box fields
    // from its properties of the same names; an empty selection unbinds them. When selectBln is
    // false the change is skipped once and the flag is reset, so a change made after
    // setSelectBln(false) leaves the contact fields as they are.
    comboDemandeur.addSelectionChangedListener(new SelectionChangedListener<PersonnesProfsData>()
    {
      public void selectionChanged(SelectionChangedEvent<PersonnesProfsData> se)
      {
        if(selectBln){

          if (se.getSelection().size() > 0)
          {
            bindingsDemandeur.bind(se.getSelection().get(0));
          }
          else
          {
            bindingsDemandeur.unbind();
          }
          VisualiserView.setDirty(true);
       }else{
          selectBln=true;
        }
     }
    });

    TableData tableData = new TableData();
    // Three cells, so the label plus this combo fill the four-column row.
    tableData.setColspan(3);
    fieldSet.add(comboDemandeur, tableData);

    // Acts only when the new profil id differs from profilIdAncien. It then fires Change on the
    // person combo and reloads the person loader, so the suggestions follow the new profil. When
    // the id is equal nothing happens, including the dirty flag.
    comboProfil.addListener(Events.Change, new Listener<FieldEvent>()
    {
      public void handleEvent(FieldEvent be)
      {       
    	  if (!profilIdAncien.equals(((ProfilDto) be.getValue()).getId())) // En changeant de valeur de profil
          {
            comboDemandeur.fireEvent(Events.Change);
            loader.load();
            VisualiserView.setDirty(true);
       }
      }
    });

    return fieldSet;
  }

  /**
   * Holds the profil id that a profil change of this form is compared against. Callers keep it
   * current through setProfilIdAncien.
   */
  private String profilIdAncien = "";
public String getProfilIdAncien() {
	return profilIdAncien;
}

public void setProfilIdAncien(String profilIdAncien) {
	this.profilIdAncien = profilIdAncien;
}

  private FieldSet creerInformationsComplementairesForm()
  {
    FieldSet fieldSet = new FieldSet();
    // Six columns: row one holds the three phone label/field pairs, row two the mail label and the
    // mail field spanning five cells, and row three the contact label spanning two cells and the
    // check box group spanning three, followed by the hidden id.
    TableLayout tableLayout = new TableLayout(6);
    tableLayout.setCellPadding(6);
    fieldSet.setLayout(tableLayout);

    fieldSet.setHeading(constantes.demandeFormFieldsetInformationsComplementaires());

    TextField<String> fieldTel1 = new TextField<String>();
    fieldSet.add(new LabelField(constantes.demandeFormLabelTel1()));
    // The name and item id match the property name used by bindingsDemandeur, so a selected
    // person's "telephone_personnel" value lands here.
    fieldTel1.setName("telephone_personnel");
    fieldTel1.setItemId("telephone_personnel");
    fieldTel1.setValidator(new TelephoneValidator(constantes.telephoneValidatorNonValide()));
    fieldTel1.setMaxLength(17);
    // Dirty is flagged on key release, so typing marks the view dirty before the field loses
    // focus.
    fieldTel1.addListener(Events.OnKeyUp, new Listener<BaseEvent>()
    {
      public void handleEvent(BaseEvent be)
      {
        VisualiserView.setDirty(true);
      }
    });
    fieldSet.add(fieldTel1);


    TextField<String> fieldTel2 = new TextField<String>();
    fieldSet.add(new LabelField(constantes.demandeFormLabelTel2()));
    fieldTel2.setName("telephone_portable");
    fieldTel2.setItemId("telephone_portable");
    // The first and third phone fields use TelephoneValidator, while this one, telephone_portable,
    // uses TelephoneOuPosteInterneValidator; all three cap input at 17 characters.
    fieldTel2.setValidator(new TelephoneOuPosteInterneValidator(constantes.telephoneValidatorNonValide()));
    fieldTel2.setMaxLength(17);
    fieldTel2.addListener(Events.OnKeyUp, new Listener<BaseEvent>()
    {
      public void handleEvent(BaseEvent be)
      {
        VisualiserView.setDirty(true);
      }
    });
    fieldSet.add(fieldTel2);

    TextField<String> fieldTel3 = new TextField<String>();
    fieldSet.add(new LabelField(constantes.demandeFormLabelTel3()));
    fieldTel3.setName("telephone_professionnel");
    fieldTel3.setItemId("telephone_professionnel");
    fieldTel3.setValidator(new TelephoneValidator(constantes.telephoneValidatorNonValide()));
    fieldTel3.setMaxLength(17);
    fieldTel3.addListener(Events.OnKeyUp, new Listener<BaseEvent>()
    {
      public void handleEvent(BaseEvent be)
      {
        VisualiserView.setDirty(true);
      }
    });
    fieldSet.add(fieldTel3);

    TableData tableData = new TableData();
    tableData.setColspan(5);

    TextField<String> fieldMail = new TextField<String>();
    fieldSet.add(new LabelField(constantes.descriptionDemandeLabelMail()));
    fieldMail.setName("mail");
    // Item id "mail" is what the JIRA check box listener looks up to toggle whether this field is
    // required.
    fieldMail.setItemId("mail");
    fieldMail.setWidth("220");
    fieldMail.setMaxLength(100);
    // The 100 given to the validator matches the field's max length.
    fieldMail.setValidator(new EmailValidator(constantes.emailValidatorNonValide(),100));
    fieldMail.addListener(Events.OnKeyUp, new Listener<BaseEvent>()
    {
      public void handleEvent(BaseEvent be)
      {
        VisualiserView.setDirty(true);
      }
    });
    fieldSet.add(fieldMail, tableData);

    CheckBox contactMailChkBox = new CheckBox();
    contactMailChkBox.setBoxLabel(constantes.demandeFormLabelMail());
    contactMailChkBox.setName("contactMail");
    contactMailChkBox.setItemId("contactMail");

    CheckBox check2 = new CheckBox();
    check2.setBoxLabel(constantes.demandeFormLabelTel());
    check2.setName("contactTelephone");
    check2.setItemId("contactTelephone");
    // On toggle it re-fires KeyPress on the same field before flagging the view dirty; the mail
    // check box has no such listener.
    check2.addListener(Events.Change, new Listener<FieldEvent>()
    {
      public void handleEvent(FieldEvent be)
      {
        be.getField().fireEvent(Events.KeyPress);
        VisualiserView.setDirty(true);
      }
    });

    tableData = new TableData();
    tableData.setColspan(2);
    checkGroup = new CheckBoxGroup();
    
    LabelField lf = new LabelField(constantes.demandeFormLabelAcontact());
    fieldSet.add(lf, tableData);

    checkGroup.add(contactMailChkBox);
    checkGroup.add(check2);
    checkGroup.setName("contactGroup");
    checkGroup.setItemId("contactGroup");
    tableData = new TableData();
    tableData.setColspan(3);
    fieldSet.add(checkGroup, tableData);

    // Disabled and hidden, so the user cannot edit it.
    HiddenField<String> id = new HiddenField<String>();
    id.setFieldLabel(constantes.demandeFormLabelTel1());
    id.setName("id");
    id.disable();
    id.setVisible(false);
    fieldSet.add(id);

    // The binding wraps a new FormPanel that is not added to this form and is created with
    // auto-binding off, so only the six field bindings added below apply. Each links a field to
    // the model property carrying the field's own name.
    bindingsDemandeur = new FormBinding(new FormPanel(), false);
    bindingsDemandeur.addFieldBinding(new FieldBinding(fieldMail,
            fieldMail.getName()));
    bindingsDemandeur.addFieldBinding(new FieldBinding(fieldTel1,
            fieldTel1.getName()));
    bindingsDemandeur.addFieldBinding(new FieldBinding(fieldTel2,
            fieldTel2.getName()));
    bindingsDemandeur.addFieldBinding(new FieldBinding(fieldTel3,
            fieldTel3.getName()));
    bindingsDemandeur.addFieldBinding(new FieldBinding(check2,
            check2.getName()));
    bindingsDemandeur.addFieldBinding(new FieldBinding(contactMailChkBox,
            contactMailChkBox.getName()));
    return fieldSet;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setMode(FormState state)
  {
    // READ shows the id and locks registered fields; WRITE shows the id read-only with registered
    // fields editable; CREATE hides the id; any other state changes nothing.
    switch (state)

    {
      case READ:
        demandeId.show();
        setFieldsReadOnly(true);
        break;
      case WRITE:
        demandeId.setReadOnly(true);
        demandeId.show();
        setFieldsReadOnly(false);
        break;
      case CREATE:
        setFieldsReadOnly(false);
        demandeId.setReadOnly(true);
        demandeId.hide();
        break;
      default:
        break;
    }
  }

    /**
     * Remplir liste de criticite et changement de criticite
     * @param listCriticites
     */
    public void setCriticite(List<CriticiteDemande> listCriticites) {
        // descriptionDemande is built only in creation mode or supplied through
        // setDescriptionDemande; these delegating setters assume it exists.
        descriptionDemande.setCriticite(listCriticites);
    }

    /**
     * Remplir liste de severite et changement de severite
     * @param listSeverite
     */
    public void setSeverite(List<SeveriteDemande> listSeverite) {
        descriptionDemande.setSeverite(listSeverite);
    }

    public void setTypeDemande(List<TypeDemande> listTypeDemande) {
        descriptionDemande.setTypeDemande(listTypeDemande);
    }

  public void setListEtablissement(List<EtablissementBaseModel> listEtablissement) {
    // Sorts the caller's list in place by label, so labels "Brest" and "Angers" end up as "Angers"
    // then "Brest" both in the store and in the list passed in. A null label makes the comparison
    // throw.
    Collections.sort(listEtablissement, new Comparator<EtablissementBaseModel>()
    {
      public int compare(EtablissementBaseModel e1, EtablissementBaseModel e2)
      {
        return e1.getLabel().compareTo(e2.getLabel());
      }
    });
    // Replaces the store content wholesale, bypassing the typed-search proxy.
    etablissementStore.removeAll();
    etablissementStore.add(listEtablissement);
  }

  public void setListService(List<ServiceDemande> listService) {
        descriptionDemande.setListService(listService);
    }

    public DescriptionDemandeForm getDescriptionDemande() {
        return descriptionDemande;
    }

    public void setDescriptionDemande(DescriptionDemandeForm descriptionDemande) {
        this.descriptionDemande = descriptionDemande;
    }

  /**
   * Only swaps the reference; the group already added to the contact fieldset stays on screen.
   */
  public void setCheckGroup(CheckBoxGroup checkGroup)
  {
    this.checkGroup = checkGroup;
  }

  /**
   * Forwards the flag to the description form when present. False also removes every listener from
   * the etablissement combo, and setting true again does not restore them. The combo is then made
   * read-only and non-editable for false, editable for true.
   */
  public void setChangeEtatFied(boolean changeEtatFied)
  {
    if (descriptionDemande != null)
      descriptionDemande.setChangeEtatFied(changeEtatFied);

    if(changeEtatFied == false ){
      comboEtablissement.removeAllListeners();   
    }
    comboEtablissement.setReadOnly(!changeEtatFied);
    comboEtablissement.setEditable(changeEtatFied);
  }

  private void activerComboDemandeur()
  {
    // Both flags start true and are cleared when a selection is empty or any selected model lacks
    // "id".
    boolean isSelectedEtablissement =true;
    boolean isSelectedProfil =true;

     // Teste si comboEtablissement contient une valeur id
     List<? extends ModelData> listEtablissement = comboEtablissement.getSelection();        
     if (listEtablissement != null && listEtablissement.size()>0){
       for (ModelData modelData : listEtablissement) {
         if (modelData.get("id") ==null){
           isSelectedEtablissement = false;
           break;
        }
     }
     }else{
       isSelectedEtablissement = false;
    }

     // Teste si comboProfil contient une valeur id
     List<? extends ModelData> listProfil = comboProfil.getSelection();
    if (listProfil != null && listProfil.size()>0){
        for (ModelData modelData : listProfil) {
          if (modelData.get("id") ==null){
            isSelectedProfil=false;
            break;
        }
    }
     }else{
      isSelectedProfil=false;
   }

     // Only enables; nothing here disables the person combo when a selection is missing.
     if(isSelectedEtablissement && isSelectedProfil) {
       comboDemandeur.enable();
    }


  }

  /**
   * Accessors bindingsDemandeur
   *
   * @return Returns bindingsDemandeur
   */
  public FormBinding getBindingsDemandeur()
  {
    return bindingsDemandeur;
  }

  /**
   * Mutators bindingsDemandeur
   *
   * @param bindingsDemandeur bindings
   */
  public void setBindingsDemandeur(FormBinding bindingsDemandeur)
  {
    // The selection listener reads this field when an event fires, so a replacement binding
    // receives later selections.
    this.bindingsDemandeur = bindingsDemandeur;
  }

  /**
   * Accessors comboDemandeur
   *
   * @return Returns comboDemandeur
   */
  public ComboBox<PersonnesProfsData> getComboDemandeur()
  {
    return comboDemandeur;
  }

  /**
   * Mutators comboDemandeur
   *
   * @param comboDemandeur combo
   */
  public void setComboDemandeur(ComboBox<PersonnesProfsData> comboDemandeur)
  {
    // The person proxy reads this field when it runs, so replacing it changes what the search
    // reads. The listeners and store stay on the combo they were registered on.
    this.comboDemandeur = comboDemandeur;
  }

  /**
   * Accessors comboEtablissement
   *
   * @return Returns comboEtablissement
   */
  public ComboBox<EtablissementBaseModel> getComboEtablissement()
  {
    return comboEtablissement;
  }

  /**
   * Mutators comboEtablissement
   *
   * @param comboEtablissement combo
   */
  public void setComboEtablissement(ComboBox<EtablissementBaseModel>
          comboEtablissement)
  {
    // The Select listener and the person proxy read this field when they run, so a replacement
    // combo is what they consult afterwards.
    this.comboEtablissement = comboEtablissement;
  }

  /**
   * Accessors comboProfil
   *
   * @return Returns comboProfil
   */
  public ComboBox<ProfilDto> getComboProfil()
  {
    return comboProfil;
  }

  /**
   * Mutators comboProfil
   *
   * @param comboProfil combo
   */
  public void setComboProfil(ComboBox<ProfilDto> comboProfil)
  {
    // The person proxy reads the selected profil through this field.
    this.comboProfil = comboProfil;
  }

  public FieldSet getInfosComplementaires()
  {
    return infosComplementaires;
  }

  /**
   * Writes the static flag, so it affects every DemandeForm instance.
   */
  public void setSelectBln(boolean selectBln)
  {
    DemandeForm.selectBln = selectBln;
  }
}
