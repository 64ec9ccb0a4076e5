/*
 * Builds an administrator edit form as one four-column field set of labelled inputs and loads its
 * profile, academy and porteur choices through proxy calls started while the form is built. bind
 * receives an administrator model, stores it for the new-password button, hands it to the view's
 * mediator, sets read-only mode and the account-state radios from it, and finally calls
 * setOriginalValue. setOriginalValue gives the text fields, academy and profile the bound values
 * as their baseline, which isDirty later compares against. Choosing a profile switches the second
 * cell between the academy combo and the porteur multi-select, and activerComboAcademie then
 * enables the academy combo only for profiles 5 and 6. The static loginField lets infoLoginDispo
 * mark the login invalid with a list of proposed logins until the user edits it.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminBeanModel;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar.ToolBarDemandesModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.model.RechercherProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.model.VisualiserAdminProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.VisualiserAdminMediator;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.form.field.Radio;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.SuperBoxSelect;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.validator.EmailValidator;
import org.valnorex.socle.fmk.ria.ihm.validator.TelephoneValidator;

/**
 * This class adds one child, the field set built by init, and several methods look fields up by
 * item id inside it.
 */
public class VisualiserAdminForm extends BaseForm
{

    /**
     * Two-cell panel holding the academy combo and the porteur multi-select; the profile listener
     * shows one and hides the other.
     */
    private ContentPanel                                  panelComboAcademieOuCorrespond;

    private ConstantesServices                            constantes = ConstantesProvider.getConstantes();

    /**
     * Profile choice; its selected id decides which of comboAcademie or comboPorteur is visible
     * and required, and whether comboAcademie is enabled.
     */
    private ComboBox<ProfilAdminBeanModel>                comboProfil;

    /**
     * Academy choice, enabled and required only when every selected profile has id 5 or 6;
     * otherwise it is reset, disabled and optional.
     */
    private ComboBox<AcademieData>                        comboAcademie;

    /**
     * Multi-select of porteur profiles, visible and required only for profile id 3; its store is
     * filled by an asynchronous call and refilled by setSelectionCorrespondantDeploiement.
     */
    private SuperBoxSelect<ProfilDto>                     comboPorteur;

    /**
     * Loader behind the profile store; getComboxProfil starts it once and nothing else in this
     * class reloads it.
     */
    private ListLoader<ListLoadResult<ProfilAdminBeanModel>> loaderProfil;

    /**
     * Source of the mediator used by bind; only the two-argument constructor assigns it.
     */
    private VisualiserAdminView                           visualiserAdminView;

    /**
     * Holds the model last bound to this form.
     */
    private ModelData                                     data;

    /**
     * Confirmation icon next to the password button, hidden until a password request returns true.
     */
    private Image                                         imageOk    = new Image(
                                                                             "images/icons/ok.png");

    /**
     * Label in front of the academy/porteur panel; its text follows the visible chooser and keeps
     * the required marker " *".
     */
    private LabelField                                    libelleAcademie;

    /**
     * Disabled account-state group whose two radios are set only by bind.
     */
    private RadioGroup                                    radioGroup;

    /**
     * Static, so it is shared by every instance: each form built replaces it, and infoLoginDispo
     * acts on the login field of the form built last.
     */
    private static TextField<String>                      loginField;

    /**
     * Unlike bind, this leaves the fields, the mediator and the radios untouched; only the model
     * read by the password button changes.
     */
    public void setNouvelAdministrateurDonnees()
    {
        // Gives this form's data a fresh empty model so the password button sees no id or mail.
        data = new AdminBeanModel();
    }

    /**
     * init must run first because activerComboAcademie reads comboProfil and comboAcademie, which
     * init creates; with nothing selected yet the academy combo starts disabled.
     */
    public VisualiserAdminForm(boolean isCreation,
            VisualiserAdminView visualiserAdminView)
    {
        init();
        this.visualiserAdminView = visualiserAdminView;

        activerComboAcademie();
    }

    /**
     * Builds the same form but leaves visualiserAdminView unset.
     */
    public VisualiserAdminForm(boolean isCreation)
    {
        init();

        activerComboAcademie();

    }

    /**
     * Active la combo Academie si tous les profils selectionnes ont l'id 5 ou
     * 6, la desactive sinon.
     */
    private void activerComboAcademie()
    {
        // Starts true so the loop only has to look for a profile outside 5 and 6; a null or empty
        // selection ends false. Example: ids "5","6" keep it true and enable the combo; "5","2"
        // stop at "2" and disable it.
        boolean isSelectedProfil = true;
        List<? extends ModelData> listProfil = comboProfil.getSelection();
        if (listProfil != null && listProfil.size() > 0)
        {
            // Ids are cast to String and parsed to int, so each selected model must carry a
            // numeric string under "id".
            for (ModelData modelData : listProfil)
            {
                // on desactive si un profil est different de 5 et de 6
                if (Integer.parseInt((String)modelData.get("id")) != 6 && Integer.parseInt((String)modelData.get("id")) != 5)
                {
                    isSelectedProfil = false;
                    break;
                }
            }
        }
        else
        {
            isSelectedProfil = false;
        }
        if (isSelectedProfil)
        {
            comboAcademie.enable();
            comboAcademie.setAllowBlank(false);
        }
        else
        {
            comboAcademie.setAllowBlank(true);
            // Resetting here means an academy chosen earlier does not survive a switch to a
            // profile other than 5 or 6.
            comboAcademie.reset();
            comboAcademie.disable();
        }
    }


    /**
     * Shows the given login suggestions as a validation error on the shared login field, and
     * clears that error once the user changes the field.
     */
    public static void infoLoginDispo(List<String> loginDispo)
    {
        // Each suggestion is followed by one space, e.g. ["abcd", "abcd1"] gives "abcd abcd1 "; an
        // empty list adds nothing after the message.
        String loginTmp = "";
        for (String loginDispoStr : loginDispo)
        {
            loginTmp += loginDispoStr + " ";
        }
        // Copied to a final local because the anonymous validator below captures it.
        final String login = loginTmp;

        // This validator ignores the value and always returns the message, so the field stays
        // invalid whatever it contains.
        loginField.setValidator(new Validator()
        {
            @Override
            public String validate(Field<?> field, String value)
            {
                return ConstantesProvider.getConstantes().loginDisponible()+ login;
            }

        });
        // validate shows the message at once and focus takes the user to the field.
        loginField.validate();
        loginField.focus();

        // On the first change the always-failing validator is swapped for one returning null,
        // which clears the error; the listener stays registered, so later changes just install
        // another accepting validator.
        loginField.addListener(Events.Change, new Listener<BaseEvent>()
        {
           public void handleEvent(BaseEvent be)
           {
               loginField.setValidator(new Validator()
               {
                   @Override
                   public String validate(Field<?> field, String value)
                   {
                       return null;
                   }
               });
               loginField.validate();
               loginField.focus();
           }
        });
    }

    /**
     * Refetches the whole porteur list, then checks the entries whose ids match the given
     * profiles; matching is by id because the store now holds the fetched objects, not the ones in
     * select.
     */
    public void setSelectionCorrespondantDeploiement(final List<ProfilDto> select)
    {
        VisualiserAdminProxy admin = new VisualiserAdminProxy();
        admin.getListPorteur(new AsyncCallback<List<ProfilDto>>()
        {
            // On failure the store and its checks are left as they were.
            @Override
            public void onFailure(Throwable caught)
            {
            }

            @Override
            public void onSuccess(List<ProfilDto> result)
            {
                // Replaces rather than appends, so repeated calls leave one copy of each porteur.
                comboPorteur.getStore().removeAll();
                comboPorteur.getStore().add(result);
                List<ProfilDto> list = comboPorteur.getStore().getModels(); // pas comboPorteur.getSelection(); pour le checked
                // One pass over the store per requested profile; a requested id missing from the
                // fetched list is skipped without notice.
                for ( ProfilDto profilDto : select )
                 {
                      for ( ProfilDto profilDtoCombo : list )
                      {
                              if( profilDtoCombo.getId().equals( profilDto.getId() ) )
                              {
                                  comboPorteur.getView().setChecked(profilDtoCombo, true);
                              }
                      }
                 }
                comboPorteur.collapse();
            }
        });
    }
    /**
     * Returns what the box reports as selected, as opposed to the store contents that
     * setSelectionCorrespondantDeploiement scans.
     */
    public List<ProfilDto> getSelectionCorrespondantDeploiement()
    {
        return comboPorteur.getSelection();
    }

    /**
     * Method du 'bouton' Generer nouveau mots de passe.
     * 
     * @return La ligne du bouton
     */
    private HorizontalPanel getButtonMotDePasse()
    {
        // Hidden each time the panel is built, so the icon appears only after a successful
        // request.
        imageOk.setVisible(false);
        Button boutonMdp = new Button(constantes.nouveauMotPasse());
        boutonMdp.addSelectionListener(new SelectionListener<ButtonEvent>()
        {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
                VisualiserAdminProxy proxy = new VisualiserAdminProxy();
                // data must have been set by bind or setNouvelAdministrateurDonnees before a
                // click; when id or mail is missing the click does nothing and the icon keeps its
                // state.
                if (data.get("id") != null && data.get("mail") != null)
                {
                    proxy.genereNouveauMotDePasse((String)data.get("id"), (String)data.get("mail"), new AsyncCallback<Boolean>()
                    {
                        @Override
                        public void onFailure(Throwable caught)
                        {
                        }

                        @Override
                        public void onSuccess(Boolean result)
                        {
                            // A false result hides the icon again; a failure leaves it as it was.
                            imageOk.setVisible(result);
                        }
                    });
                }
            }
        });

        HorizontalPanel panel = new HorizontalPanel();
        // Two cells: the button, then the icon aligned to the bottom with 5 px padding.
        panel.setLayout(new TableLayout(2));
        panel.add(boutonMdp);
        TableData tableData = new TableData();
        tableData.setVerticalAlign(Style.VerticalAlignment.BOTTOM);
        tableData.setPadding(5);
        panel.add(imageOk, tableData);

        return panel;
    }

    /**
     * TextField nom. Obligatoire
     * 
     * @return le TextField
     */
    private TextField<String> getTextFieldNom()
    {
        // The item id is what setOriginalValue and isDirty use to find this field inside the field
        // set.
        TextField<String> field = new TextField<String>();
        field.setName("nom");
        field.setItemId("nom");
        field.setWidth(200);
        field.setAllowBlank(false);
        return field;
    }

    /**
     * TextField prenom. Obligatoire
     * 
     * @return le TextField
     */
    private TextField<String> getTextFieldPrenom()
    {
        TextField<String> field = new TextField<String>();
        field.setName("prenom");
        field.setItemId("prenom");
        field.setWidth(200);
        field.setAllowBlank(false);
        return field;
    }

    /**
     * TextField Login. Obligatoire
     * 
     * @return le TextField
     */
    private TextField<String> getTextFieldLogin()
    {
        // Assigns the static field, so infoLoginDispo later works on this instance's field; the
        // login needs at least 4 characters.
        loginField = new TextField<String>();
        loginField.setName("alias");
        loginField.setItemId("alias");
        loginField.setWidth(200);
        loginField.setAllowBlank(false);
        loginField.setMinLength(4);
        return loginField;
    }

    /**
     * TextField MAil. Obligatoire
     * 
     * @return le TextField
     */
    private TextField<String> getTextFieldMail()
    {
        TextField<String> field = new TextField<String>();
        field = new TextField<String>();
        field.setName("mail");
        field.setItemId("mail");
        field.setWidth(420);
        // Required, at most 100 characters, and EmailValidator receives the same 100 limit along
        // with its error message.
        field.setAllowBlank(false);
        field.setMaxLength(100);
        field.setValidator(new EmailValidator(ConstantesProvider
                .getConstantes().emailValidatorNonValide(), 100));
        return field;
    }

    /**
     * TextField Telephone1. Facultative
     * 
     * @return le TextField
     */
    private TextField<String> getTextFieldTelephone1()
    {
        // Hidden telephone field: its name is telephonePersonnel, while its item id and the model
        // key read in setOriginalValue are telephone_personnel.
        TextField<String> field = new TextField<String>();
        field.setName("telephonePersonnel");
        field.setItemId("telephone_personnel");
        field.setWidth(200);
        field.setValidator(new TelephoneValidator(ConstantesProvider
                .getConstantes().telephoneValidatorNonValide()));
        // At most 17 characters; TelephoneValidator reports its message for values it rejects.
        field.setMaxLength(17);
        field.setVisible(false);
        return field;
    }

    /**
     * TextField Telephone2. Facultative
     * 
     * @return le TextField
     */
    private TextField<String> getTextFieldTelephone2()
    {
        // Hidden like the first telephone; name telephonePortable, item id and model key
        // telephone_portable.
        TextField<String> field = new TextField<String>();
        field.setName("telephonePortable");
        field.setItemId("telephone_portable");
        field.setWidth(200);
        field.setValidator(new TelephoneValidator(ConstantesProvider
                .getConstantes().telephoneValidatorNonValide()));
        field.setMaxLength(17);
        field.setVisible(false);
        return field;
    }

    /**
     * ComboBox Profile. Obligatoire
     * 
     * @return le ComboBox
     */
    private ComboBox<ProfilAdminBeanModel> getComboxProfil()
    {
        // Each load of the store is delegated to RechercherProxy, which fills the callback with
        // the profile list.
        RpcProxy<List<ProfilAdminBeanModel>> proxyProfil = new RpcProxy<List<ProfilAdminBeanModel>>()
        {
            @Override
            protected void load(Object loadConfig,
                    AsyncCallback<List<ProfilAdminBeanModel>> callback)
            {
                RechercherProxy rechercherProxy = new RechercherProxy();
                rechercherProxy.getListProfilAdministrateur(callback, true, true);
            }
        };
        loaderProfil = new BaseListLoader<ListLoadResult<ProfilAdminBeanModel>>(
                proxyProfil);
        ListStore<ProfilAdminBeanModel> profilStore = new ListStore<ProfilAdminBeanModel>(
                loaderProfil);
        // Starts loading when the combo is built; the combo then reads from the store this loader
        // fills.
        loaderProfil.load(null);
        comboProfil = new ComboBox<ProfilAdminBeanModel>();

        comboProfil.setDisplayField("name");
        comboProfil.setStore(profilStore, true);
        comboProfil.setWidth(300);
        comboProfil.setName("profil");
        comboProfil.setItemId("profil");
        comboProfil.setAllowBlank(false);
        comboProfil
                .addSelectionChangedListener(new SelectionChangedListener<ProfilAdminBeanModel>()
                {
                    @Override
                    public void selectionChanged(
                            SelectionChangedEvent<ProfilAdminBeanModel> se)
                    {
                        // Ids are compared as strings here; "3" selects porteur mode: academy
                        // hidden and optional, porteur shown and required, and the label takes the
                        // porteur title.
                        if (comboProfil.getValue().get("id").toString()
                                .equals("3"))
                        {
                            comboAcademie.setVisible(false);
                            comboPorteur.setVisible(true);
                            comboPorteur.setAllowBlank(false);
                            comboAcademie.setAllowBlank(true);
                            libelleAcademie.setValue(constantes
                                    .lyceeInfoViewTitrePorteur()
                                    + " *");
                        }
                        else
                        {
                            // Any other profile restores academy mode and the academy title.
                            comboAcademie.setVisible(true);
                            comboPorteur.setVisible(false);
                            comboPorteur.setAllowBlank(true);
                            comboAcademie.setAllowBlank(false);
                            libelleAcademie.setValue(constantes
                                    .lyceeInfoViewTitreAcademie()
                                    + " *");
                        }
                        // Runs last so its verdict wins: for a profile other than 5 or 6 it makes
                        // the academy combo optional again, resets and disables it, overriding
                        // setAllowBlank(false) just above. Example: profile "1" leaves the combo
                        // visible but disabled.
                        activerComboAcademie();

                    }
                });

        return comboProfil;
    }

    /**
     * RadioGroup du groupe. Obligatoire
     * 
     * @return le radioGroup
     */
    private RadioGroup getRadioGroupEtat()
    {
        // The group is named statutCompte; the two radios' item ids, actif and inactif, are what
        // bind sets through setValeurRadio.
        radioGroup = new RadioGroup("statutCompte");
        Radio radioActif = new Radio();
        radioActif.setItemId("actif");
        radioActif.setId("actif");
        radioActif.setName("actif");
        radioActif.setBoxLabel(ConstantesProvider.getConstantes()
                .serviceInfoViewServiceActif());
        radioGroup.add(radioActif);
        Radio radioSupprimer = new Radio();
        radioSupprimer.setItemId("inactif");
        radioSupprimer.setId("inactif");
        radioSupprimer.setName("inactif");
        radioSupprimer.setBoxLabel(ConstantesProvider.getConstantes()
                .supprimer());
        radioGroup.add(radioSupprimer);
        // Disabled, so the user cannot pick a state here; bind is the only code in this class that
        // sets it.
        radioGroup.setEnabled(false);

        return radioGroup;
    }

    /**
     * ComboBox Academie ou Correspondant de deployement. Obligatoire
     * 
     * @return ContentPanel du ComboBox Academie ou CoorespondantDeployement
     */
    private ContentPanel getPanelComboAcademieOuCorrespond()
    {
        // Academies come through RechercherProxy, and as with profiles the load starts at once.
        RpcProxy<List<AcademieData>> proxyAcademie = new RpcProxy<List<AcademieData>>()
        {
            @Override
            protected void load(Object loadConfig,
                    AsyncCallback<List<AcademieData>> callback)
            {
                RechercherProxy rechercherProxy = new RechercherProxy();
                rechercherProxy.getListAcademies(true, callback);
            }
        };
        BaseListLoader<ListLoadResult<AcademieData>> loaderAcademie = new BaseListLoader<ListLoadResult<AcademieData>>(
                proxyAcademie);
        ListStore<AcademieData> academieStore = new ListStore<AcademieData>(
                loaderAcademie);
        loaderAcademie.load(null);

        // Borderless, headerless two-column panel so both choosers share one cell of the field
        // set, with one of them shown at a time.
        panelComboAcademieOuCorrespond = new ContentPanel();
        panelComboAcademieOuCorrespond.setLayout(new TableLayout(2));
        panelComboAcademieOuCorrespond.setBodyBorder(false);
        panelComboAcademieOuCorrespond.setBorders(false);
        panelComboAcademieOuCorrespond.setHeaderVisible(false);

        comboAcademie = new ComboBox<AcademieData>();
        comboAcademie.setDisplayField("nom");
        comboAcademie.setStore(academieStore);
        comboAcademie.setWidth(150);
        comboAcademie.setName("academie");
        comboAcademie.setItemId("academie");
        panelComboAcademieOuCorrespond.add(comboAcademie);

        // Correspondant de deploiement.
        VisualiserAdminProxy admin = new VisualiserAdminProxy();
        // The callback reads comboPorteur when it runs, so it needs the assignment a few lines
        // below to have happened by then; it appends without clearing, unlike
        // setSelectionCorrespondantDeploiement.
        admin.getListPorteur(new AsyncCallback<List<ProfilDto>>()
        {
            @Override
            public void onFailure(Throwable caught)
            {
            }

            @Override
            public void onSuccess(List<ProfilDto> result)
            {
                comboPorteur.getStore().add(result);
            }
        });
        ListStore<ProfilDto> porteurStore = new ListStore<ProfilDto>();
        comboPorteur = new SuperBoxSelect<ProfilDto>();
        comboPorteur.setStore(porteurStore);
        comboPorteur.setDisplayField("name");
        // Hidden until profile 3 is chosen.
        comboPorteur.setVisible(false);
        comboPorteur.setWidth(150);
        // Limits entries to items present in the store.
        comboPorteur.setForceSelection(true);
        panelComboAcademieOuCorrespond.add(comboPorteur);

        return panelComboAcademieOuCorrespond;
    }

    /**
     * Initalisation.
     */
    private void init()
    {
        // No margins around the single field set.
        FlowLayout flMain = new FlowLayout();
        flMain.setMargins(new Margins(0));
        setLayout(flMain);
        setHeaderVisible(false);

        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeading(constantes.creerAdminIdentite());
        // Four columns: each row is label, field, label, field, with wider items spanning several
        // cells.
        TableLayout tableLayout = new TableLayout(4);
        tableLayout.setCellPadding(10);
        fieldSet.setLayout(tableLayout);

        // The " *" suffix marks required fields; the matching inputs set allowBlank(false).
        fieldSet.add(new LabelField(constantes.demandeFormLabelNom() + " *"));
        fieldSet.add(getTextFieldNom());
        fieldSet.add(new LabelField(constantes.demandeFormLabelPrenom() + " *"));
        fieldSet.add(getTextFieldPrenom());
        // Row two: profile, then the academy label and its two-chooser panel.
        fieldSet.add(new LabelField(constantes.demandeFormLabelProfil() + " *"));
        fieldSet.add(getComboxProfil());

        libelleAcademie = new LabelField(
                constantes.lyceeInfoViewTitreAcademie() + " *");
        fieldSet.add(libelleAcademie);
        fieldSet.add(getPanelComboAcademieOuCorrespond());
        fieldSet.add(new LabelField(constantes.elevesInfoViewTitreLogin()
                + " *"));
        fieldSet.add(getTextFieldLogin());
        // Login row: the password button panel takes the two remaining cells.
        TableData tableData = new TableData();
        tableData.setColspan(2);
        fieldSet.add(getButtonMotDePasse(), tableData);
        // A new TableData keeps the button's colspan of 2 unchanged; the mail field spans the last
        // three cells.
        tableData = new TableData();
        tableData.setColspan(3);
        fieldSet.add(new LabelField(constantes.elevesInfoViewTitreMail() + " *"));
        fieldSet.add(getTextFieldMail(), tableData);
        LabelField label = new LabelField(constantes.elevesInfoViewTitreTel1());
        label.setVisible(false);
        fieldSet.add(label);
        fieldSet.add(getTextFieldTelephone1());
        label = new LabelField(constantes.elevesInfoViewTitreTel2());
        label.setVisible(false);
        fieldSet.add(label);
        fieldSet.add(getTextFieldTelephone2());
        // Last row: account-state label and the disabled radio group.
        label = new LabelField(ConstantesProvider.getConstantes().etat());
        fieldSet.add(label);
        fieldSet.add(getRadioGroupEtat());

        // Added as the form's child; setOriginalValue and isDirty fetch it back with getItem(0).
        add(fieldSet);

    }

    /**
     * Needs an AdminBeanModel, since it is cast, and a form built with a view. Steps: remember the
     * model, pass it to the mediator, set read-only mode, restore porteurs, set radios and notify,
     * then load the field values.
     */
    @Override
    public void bind(ModelData modelData)
    {
        data = modelData;
        ((VisualiserAdminMediator) visualiserAdminView.getMediator())
                .setModel((AdminBeanModel) modelData);
        ProfilAdminBeanModel profilAdminData = (ProfilAdminBeanModel) modelData
                .get("profil");
        // The else belongs to the inner if: profile id "7" makes the form read-only, any other id
        // editable, and a null profile skips both here.
        if (profilAdminData != null)
            if (profilAdminData.get("id").equals("7"))
                this.setReadOnly(true);
            else
                this.setReadOnly(false);

        // A porteur list in the model triggers a fresh fetch, and the checks are applied when that
        // call returns.
        if (modelData.get("porteur") != null)
        {
            List<ProfilDto> list = (List<ProfilDto>)modelData.get("porteur");
            setSelectionCorrespondantDeploiement(list);
        }
        // A missing inactif flag counts as active. Example: null becomes false, so actif is
        // checked and inactif is not.
        Boolean dateSuppressionBln = (Boolean)modelData.get("inactif");
        if( dateSuppressionBln == null )
        {
            dateSuppressionBln = false;
        }
        radioGroup.setValeurRadio(dateSuppressionBln, "inactif");
        // The same flag is then sent with MODIFIER_ACTIVER_SUPPRIMER_ACTIVITY through the
        // mediator, so other parts receive the account state.
        radioGroup.setValeurRadio(!dateSuppressionBln, "actif");
        ((VisualiserAdminMediator) visualiserAdminView.getMediator())
                .sendNotification(
                        ToolBarDemandesModuleManager.MODIFIER_ACTIVER_SUPPRIMER_ACTIVITY,
                        dateSuppressionBln,
                        null);

        // A model without a profile ends up editable; otherwise the profile check above decides.
        if (profilAdminData == null)
        {
            this.setReadOnly(false);
        }

        // Runs last so the fields show the bound values and take them as their baseline.
        setOriginalValue(modelData);
    }

    /**
     * Sets original and current value together for each field, so right after the call none of
     * them differs from its baseline.
     */
    public void setOriginalValue(ModelData modelData)
    {
        // The field set must be item 0 and each text field must be found by its item id; the casts
        // assume the types built in init.
        FieldSet fieldSet = (FieldSet) this.getItem(0);
        TextField<String> textField = (TextField<String>) fieldSet
                .getItemByItemId("nom");
        textField.setOriginalValue((String)modelData.get("nom"));
        textField.setValue((String)modelData.get("nom"));
        textField = (TextField<String>) fieldSet.getItemByItemId("prenom");
        textField.setOriginalValue((String)modelData.get("prenom"));
        textField.setValue((String)modelData.get("prenom"));
        textField = (TextField<String>) fieldSet.getItemByItemId("alias");
        textField.setOriginalValue((String)modelData.get("alias"));
        textField.setValue((String)modelData.get("alias"));
        textField = (TextField<String>) fieldSet.getItemByItemId("mail");
        textField.setOriginalValue((String)modelData.get("mail"));
        textField.setValue((String)modelData.get("mail"));
        textField = (TextField<String>) fieldSet
                .getItemByItemId("telephone_personnel");
        // Telephone values are read under the underscore keys, the same strings as the item ids.
        textField.setOriginalValue((String)modelData.get("telephone_personnel"));
        textField.setValue((String)modelData.get("telephone_personnel"));
        textField = (TextField<String>) fieldSet
                .getItemByItemId("telephone_portable");
        textField.setOriginalValue((String)modelData.get("telephone_portable"));
        textField.setValue((String)modelData.get("telephone_portable"));
        // Only a value of exactly class AcademieData is used; null or any other class, a subclass
        // included, falls back to an empty AcademieData.
        if( modelData.get("academie") != null
                && modelData.get("academie").getClass().equals(AcademieData.class) )
        {
            comboAcademie.setOriginalValue((AcademieData)modelData.get("academie"));
            comboAcademie.setValue((AcademieData)modelData.get("academie"));
        }
        else
        {
            comboAcademie.setOriginalValue( new AcademieData() );
            comboAcademie.setValue( new AcademieData() );
        }

        // The profile is copied as is, so a model without one sets the combo to null.
        comboProfil
                .setOriginalValue((ProfilAdminBeanModel) modelData
                        .get("profil"));
        comboProfil.setValue((ProfilAdminBeanModel) modelData.get("profil"));
    }

    /**
     * Returns true at the first changed field in form order, and false when none has changed.
     */
    public boolean isDirty()
    {

        FieldSet fieldSet = (FieldSet) this.getItem(0);
        TextField<String> textField = (TextField<String>) fieldSet
                .getItemByItemId("nom");
        if (textField.isDirty())
        {
            return true;
        }
        textField = (TextField<String>) fieldSet.getItemByItemId("prenom");
        if (textField.isDirty())
        {
            return true;
        }
        textField = (TextField<String>) fieldSet.getItemByItemId("alias");
        if (textField.isDirty())
        {
            return true;
        }
        textField = (TextField<String>) fieldSet.getItemByItemId("mail");
        if (textField.isDirty())
        {
            return true;
        }
        textField = (TextField<String>) fieldSet
                .getItemByItemId("telephone_personnel");
        // Here a change counts only if a value remains: an original "0102" changed to null is not
        // reported.
        if (textField.isDirty() && textField.getValue() != null)
        {
            return true;
        }
        textField = (TextField<String>) fieldSet
                .getItemByItemId("telephone_portable");
        if (textField.isDirty())
        {
            return true;
        }

        // For profile "3" the porteur selection is compared, for any other profile the academie;
        // the hidden combo is ignored. Without a profile value the academie branch is used.
        if (comboProfil.getValue() != null
                && comboProfil.getValue().get("id").toString().equals("3"))
        {
            /* profil correspondant de deployement */
            if (comboProfil.isDirty())
            {
                return true;
            }
            if (comboPorteur.isDirty())
            {
                return true;
            }
        }
        else
        {
            if (comboAcademie.isDirty())
            {
                return true;
            }
            if (comboProfil.isDirty())
            {
                return true;
            }
        }

        return false;
    }

}
