/*
 * Builds an admin panel for the currently selected établissement. It shows counts of active
 * accounts, lets the user filter users by profil, niveau, classe, account state and
 * activation-code date, and exports the matching users by POSTing a form to ExportServlet.exp.
 * getContent builds a single static BaseForm holding several field sets and named hidden fields,
 * and the export button copies the current selections into those hidden fields before submitting.
 * show and getContent both call AnnuaireProxy.getUtilisateurActif and pass the result to
 * setDonnees, which writes the counts into read-only number fields. Widgets are found again by
 * item-id paths that start at PANEL_ID, so getContent must have run before show, setDonnees,
 * profilPersonnel or profilSuppression. Two further buttons start password renewal and, for CD or
 * central-admin sessions, a reset of the établissement's users, each behind a yes/no confirmation.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.UtilisateurData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view.components.ListerView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBox;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBoxGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.DateField;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Panneau affichant des informations utilisateurs et permettant leur export
 * au format csv
 */
public class UserInfoView extends Vue2View {

    /**
     * Localised labels and messages, assigned at the start of getContent; every builder method and
     * every button or RPC callback that reads it therefore depends on getContent having run first.
     */
    private ConstantesServices constantes;

   /** identifiant du panneau  */
    private static final String PANEL_ID = "panel_id";

    /** identifiant du field-set principal   */
    private static final String ITEM_ID = "item_id";
    /** identifiant du field-set des informations sur le nombre de comptes actif */
    private static final String ITEM_ID1 = "item_id1";

    /** identifiant de 2nd field-set   */
    private static final String FIELD_SET_ID = "FIELD_SET_ID";

    /** identifiants des combos  */
    private static final String COMBO_PROFIL_ID = "COMBO_PROFIL_ID";
    /**
     * Item ids of the four filter combos; show, profilPersonnel and profilSuppression find each
     * combo by its id under the FIELD_SET_ID field set, so these ids must stay in step with the
     * setItemId calls in getFieldSetIdentifiantUtilisateur.
     */
    private static final String COMBO_FILIERE_ID = "COMBO_FILIERE_ID";
    private static final String COMBO_CLASSE_ID = "COMBO_CLASSE_ID";
    private static final String COMBO_COMPTE_ID = "COMBO_COMPTE_ID";

    /** identifiant du champ date activation */
    private static final String ITEM_DATE_CODE_ACTIVATION ="DATE_CODE_ACTIVATION";

    /*
    Formulaire d'utilisation globale
    */
    private static final BaseForm FORM = new BaseForm();

    /**
     * Set les données dans le formulaire
     *
     * @param data l'utilisateur actif
     */
    public void setDonnees(UtilisateurData data) {

        // The lookup path PANEL_ID, then ITEM_ID, then ITEM_ID1 mirrors how
        // getFieldSetNombresCompteActifs nests its inner field set inside the outer one, which
        // getContent adds to FORM; changing that nesting means changing this path.
        ContentPanel contentPanel = (ContentPanel) getItemByItemId(PANEL_ID);
        FieldSet fieldSet1 = (FieldSet) contentPanel.getItemByItemId(ITEM_ID);

        // Each item id used here (ELEVE, PROF, PERS, PARENT, AUTRE) matches one NumberField
        // created in getFieldSetNombresCompteActifs, and each takes the value of the matching
        // UtilisateurData getter.
        FieldSet fieldSet = (FieldSet) fieldSet1.getItemByItemId(ITEM_ID1);
        ((NumberField) fieldSet.getItemByItemId("ELEVE")).setValue(data.getEleve());
        ((NumberField) fieldSet.getItemByItemId("PROF")).setValue(data.getEnseignant());
        ((NumberField) fieldSet.getItemByItemId("PERS")).setValue(data.getPersonnel());
        ((NumberField) fieldSet.getItemByItemId("PARENT")).setValue(data.getParents());
        ((NumberField) fieldSet.getItemByItemId("AUTRE")).setValue(data.getAutre());
    }

    /**
     * Refreshes the panel each time it is shown. It resets the établissement hidden field, reloads
     * the active-account counts, clears any combo selection left from a previous visit and reloads
     * the niveau list for the current établissement.
     */
    @Override
    public void show() {

        // A single try covers every step, so an exception at one step skips all the steps after it
        // and is only logged; the établissement hidden field is written here from getId(),
        // overwriting the getIdInt() value set in getContent.
        try {
            ((HiddenField) ((FormPanel) getItemByItemId(PANEL_ID))
                    .getItemByItemId("etablissement"))
                    .setValue(EtablissementView.getEtablisementDto().getId());

            // A new proxy is created for each call; the counts arrive asynchronously, so
            // setDonnees runs only after show has returned.
            AnnuaireProxy annuaireProxy = new AnnuaireProxy();
            annuaireProxy.getUtilisateurActif(
                    EtablissementView.getEtablisementDto().getId(),
                    new AsyncCallback<UtilisateurData>() {
                        // On failure the counts already on screen stay unchanged and only a log
                        // line is written; the user sees no message.
                        public void onFailure(Throwable caught) {
                            Log.error("erreur getUtilisateurActif " + caught.getMessage());
                        }

                        public void onSuccess(UtilisateurData result) {
                            setDonnees(result);
                        }
                    });


            // Finds the filter field set so that every opening of the panel starts from an empty
            // filter.
            FieldSet fieldSet = (FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID);

            // The profil combo is reset first; combTmp is then reused for the account-state,
            // niveau and classe combos in turn.
            ComboBox<ProfilDto> combTmp = (ComboBox<ProfilDto>) fieldSet.getItemByItemId(COMBO_PROFIL_ID);
            // Déselectionne les comboBox s'il y a bien un FieldSet.
            if ( (getItemByItemId(PANEL_ID) != null) && (((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID)) != null) && ((ComboBox<ProfilDto>) ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_FILIERE_ID)) != null) {

                // A selection is replaced by an empty ProfilDto rather than by null, and only when
                // the combo holds a value; an exception from setValue is swallowed so the combos
                // after it are still reset.
                if (combTmp.getValue() != null) {
                    try {
                        combTmp.setValue(new ProfilDto());
                    } catch (Exception e) {
                        Log.debug("");
                    }
                }

                // The account-state combo is reset in the same way, so a previous état choice does
                // not carry over into the next export.
                combTmp = (ComboBox<ProfilDto>) fieldSet.getItemByItemId(COMBO_COMPTE_ID);
                if (combTmp.getValue() != null) {
                    try {
                        combTmp.setValue(new ProfilDto());
                    } catch (Exception e) {
                        Log.debug("");
                    }
                }

                // Niveau is cleared before classe, because the classe list is loaded using the
                // niveau id currently selected.
                combTmp = (ComboBox<ProfilDto>) fieldSet.getItemByItemId(COMBO_FILIERE_ID);
                if (combTmp.getValue() != null) {
                    try {
                        combTmp.setValue(new ProfilDto());
                    } catch (Exception e) {
                        Log.debug("");
                    }
                }

                // Classe is cleared last, after the niveau combo it depends on.
                combTmp = (ComboBox<ProfilDto>) fieldSet.getItemByItemId(COMBO_CLASSE_ID);
                if (combTmp.getValue() != null) {
                    try {
                        combTmp.setValue(new ProfilDto());
                    } catch (Exception e) {
                        Log.debug("");
                    }
                }

                // Reloads the niveau list with a non-null config; the niveau proxy ignores a null
                // config, so passing a new BasePagingLoadConfig is what triggers the RPC, and the
                // proxy adds the current établissement id to it.
                combTmp = (ComboBox<ProfilDto>) fieldSet.getItemByItemId(COMBO_FILIERE_ID);
                combTmp.getStore().getLoader().load(new BasePagingLoadConfig());
            }
        }   catch (Exception ex) {
                    // Every failure in the refresh ends here and is logged with its message;
                    // nothing is shown to the user.
                    Log.error("user info show error : " + ex.getMessage() + "\n" + ex.getStackTrace());
            }
    }
    /**
     * Formulaire formulaire principal
     */
    @Override
    public Component getContent() {

        // Recuperation des constantes.
        constantes = ConstantesProvider.getConstantes();

        // Titre du form.
        setText(constantes.userInfoViewTitre());

        // FORM is static, so all instances of this view share and configure the same form; its
        // item id PANEL_ID is the root from which show, setDonnees, profilPersonnel and
        // profilSuppression search for their widgets.
        FORM.setItemId(PANEL_ID);
        // Export is a plain browser form POST to ExportServlet.exp under the GWT module base URL;
        // the named hidden fields added below carry the export parameters.
        FORM.setMethod(FormPanel.Method.POST);
        FORM.setAction(GWT.getModuleBaseURL() + "ExportServlet.exp");
        FORM.setScrollMode(Style.Scroll.AUTO);
        FORM.setWidth("100%");

        // Loads the active-account counts while the form is being built; GWT callbacks are
        // asynchronous, so setDonnees cannot run before this method returns and the number fields
        // have been added.
        final AnnuaireProxy annuaireProxy = new AnnuaireProxy();
        try {
            // The id is read here through the generic "id" property cast to String, whereas show
            // uses getId(); both are passed to the same service call.
            annuaireProxy.getUtilisateurActif((String) EtablissementView.getEtablisementDto().get("id"),
                    new AsyncCallback<UtilisateurData>() {
                        public void onFailure(Throwable caught) {
                            Log.error("erreur getUtilisateurActif " + caught.getMessage());
                        }

                        public void onSuccess(UtilisateurData result) {
                                setDonnees(result);
                            }
            });
        } catch (Exception e) {
            // Catches only synchronous failures, such as a failure reading the établissement DTO;
            // RPC errors go to onFailure instead.
            Log.error("erreur getUtilisateurActif " + e.getMessage());
        }


        // Recuperation des constantes.
        constantes = ConstantesProvider.getConstantes();
        FORM.setItemId(PANEL_ID);

        // The order of these add calls is the display order: counts first, then filter and export,
        // password renewal, and finally the optional user reset.
        FORM.add(getFieldSetNombresCompteActifs());

        FORM.add(getFieldSetIdentifiantUtilisateur());

        // Déclenche le renouvellement des mots de passe.
        FORM.add(getFieldSetRenouvellementMdp());

        // The user-reset field set is added only when AnnuaireProxy reports a CD or central-admin
        // session; for any other user the reset button is never built.
        if ( annuaireProxy.isUserConnectedAsCD() || annuaireProxy.isUserConnectedAsCentralAdmin()  ) {
            // Réinitialisation des utilisateurs de l'établissement.
            FORM.add(getFieldSetReinitialisationUtilisateurs());
        }

        // Hidden fields carry the export parameters. Each name is the POST parameter name and each
        // item id is how the export listener finds the field to fill in. Only etablissement gets a
        // value here; the others are written when the export button is pressed.
        HiddenField<String> field = null;
        HiddenField<Boolean> fieldbln = null;

        field = new HiddenField<String>();
        field.setName("etablissement");
        field.setItemId("etablissement");
        // The établissement id is written from getIdInt here; show later overwrites it with getId
        // each time the panel is displayed.
        field.setValue(EtablissementView.getEtablisementDto().getIdInt());
        FORM.add(field);

        // profil receives the selected profil id and profilStr its label; both are written on
        // every accepted export.
        field = new HiddenField<String>();
        field.setName("profil");
        field.setItemId("profil");
        FORM.add(field);

        field = new HiddenField<String>();
        field.setName("profilStr");
        field.setItemId("profilStr");
        FORM.add(field);

        // FILIERE, CLASSE and CLASSE_STR are written only in the branch of the export listener
        // that requires all four filter combos to hold a value.
        field = new HiddenField<String>();
        field.setName("FILIERE");
        field.setItemId("FILIERE");
        FORM.add(field);

        // etat receives the account-state id and ETAT_STR_FIELD its label, and only when an état
        // is chosen.
        field = new HiddenField<String>();
        field.setName("etat");
        field.setItemId("etat");
        FORM.add(field);

        field = new HiddenField<String>();
        field.setName("ETAT_STR_FIELD");
        field.setItemId("ETAT_STR_FIELD");
        FORM.add(field);

        field = new HiddenField<String>();
        field.setName("CLASSE");
        field.setItemId("CLASSE");
        FORM.add(field);

        field = new HiddenField<String>();
        field.setName("CLASSE_STR");
        field.setItemId("CLASSE_STR");
        FORM.add(field);

        field = new HiddenField<String>();
        field.setName("CLASSE_STR");
        field.setItemId("CLASSE_STR");
        FORM.add(field);

        // At export, CODE_ACTIVATION_FIELD receives the Date's toString text and the field named
        // dd/MM/yyyy receives the same date formatted as day/month/year; with no date picked, the
        // first holds the current time and the second an empty string.
        field = new HiddenField<String>();
        field.setName("CODE_ACTIVATION_FIELD");
        field.setItemId("CODE_ACTIVATION_FIELD");
        FORM.add(field);

        field = new HiddenField<String>();
        field.setName("dd/MM/yyyy");
        field.setItemId("dd/MM/yyyy");
        FORM.add(field);

        // The two Boolean hidden fields receive the compte-manuel and annuaire-fédérateur checkbox
        // values at export time.
        fieldbln = new HiddenField<Boolean>();
        fieldbln.setName("COMPTE_MANUEL_FIELD");
        fieldbln.setItemId("COMPTE_MANUEL_FIELD");
        FORM.add(fieldbln);

        fieldbln = new HiddenField<Boolean>();
        fieldbln.setName("ANNUAIRE_FEDERATEUR_FIELD");
        fieldbln.setItemId("ANNUAIRE_FEDERATEUR_FIELD");
        FORM.add(fieldbln);


        return FORM;
    }

    /**
     * Construit le fieldset de renouvellement des mots de passe.
     * @return "fieldset" pour panneau récapitulatif.
     */
    private FieldSet getFieldSetRenouvellementMdp() {

        // A single-column table keeps the button on its own row; the heading is the same title
        // that the confirmation box uses.
        final FieldSet fieldSet = new FieldSet();
        final TableLayout table = new TableLayout(1);
        table.setCellSpacing(10);
        fieldSet.setLayout(table);
        fieldSet.setHeading(constantes.userInfoViewTitreMotPasse());


        // Bouton de renouvellement
        Button lancerRenouvellement = new Button(constantes.userInfoViewTitreMotPasseRenouvellement());

        // Two-step flow: a confirm box first, then, on yes, a wait box that stays open until the
        // renewal RPC answers.
        lancerRenouvellement.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                MessageBox mb =
                        MessageBox.confirm(constantes.userInfoViewTitreMotPasse(), constantes.userInfoViewTitreMotPasseConfirmation(),
                        new Listener<MessageBoxEvent>() {

                            public void handleEvent(MessageBoxEvent be) {

                                // Only the button whose item id is "yes" continues; any other
                                // button leaves everything unchanged.
                                if (be.getButtonClicked().getItemId().equals("yes")) {

                                    // The wait box reuses the import waiting label; because both
                                    // callbacks close it, it closes whether the RPC succeeds or
                                    // fails.
                                    final MessageBox wait = MessageBox.wait(constantes.patientez(),
                                            constantes.messageBoxImportAttenteLibelle(), "");
                                    wait.show();

                                    AnnuaireProxy annuaireProxy = new AnnuaireProxy();

                                    // lancer le reel renouvellement des mots de passe
                                    annuaireProxy.renouvellementMotPasse(new AsyncCallback<Object>() {

                                        // Failure only closes the wait box, with no message or
                                        // log, and on success the result is ignored; the user gets
                                        // no feedback either way.
                                        public void onFailure(Throwable caught) {
                                            wait.close();
                                        }

                                        public void onSuccess(Object result) {
                                            wait.close();
                                        }
                                    });

                                }
                            }
                        });
                // The confirm box is created with its listener attached and only then shown; all
                // further work happens inside that listener.
                mb.show();

            }
        });
        fieldSet.add(lancerRenouvellement);
        return fieldSet;
    }

    /**
     * Construit le fieldset de la réinitialisation des utilisateurs
     *
     * @return "fieldset" pour panneau récapitulatif.
     */
    private FieldSet getFieldSetReinitialisationUtilisateurs() {

        // A two-column table puts the reset button and the help icon side by side.
        final FieldSet fieldSet = new FieldSet();
        final TableLayout table = new TableLayout(2);
        table.setCellSpacing(10);
        fieldSet.setLayout(table);
        fieldSet.setHeading(constantes.userInfoViewTitreReinitUsers());

        // Bouton de réinitialisation
        Button lancerReinitialisation = new Button(constantes.userInfoViewTitreReinitUsersButton());

        // Follows the same confirm, wait and RPC sequence as password renewal, but both outcomes
        // end in a centred dialog with a single ok button.
        lancerReinitialisation.addSelectionListener(new SelectionListener<
                ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                MessageBox mb = MessageBox.confirm(
                        constantes.userInfoViewTitreReinitUsers(),
                        constantes.userInfoViewTitreReinitUsersConfirmation(),
                        new Listener<MessageBoxEvent>() {

                            public void handleEvent(MessageBoxEvent be) {

                                if (be.getButtonClicked().getItemId().equals(
                                        "yes")) {

                                    final MessageBox wait = MessageBox.wait(
                                            constantes.patientez(),
                                            constantes.
                                            messageBoxReinitUsersAttenteLibelle(
                                                    ), "");
                                    wait.show();

                                    AnnuaireProxy annuaireProxy =
                                            new AnnuaireProxy();

                                    // lancer le reel réinitialisation des utilisateurs
                                    annuaireProxy.reinitialiserUtilisateurs(new AsyncCallback<Object>() {

                                        public void onFailure(Throwable caught) {

                                            // The wait box is closed before the dialog is built,
                                            // so the two boxes are never on screen at the same
                                            // time.
                                            wait.close();

                                            // The Throwable is logged with a fixed text before the
                                            // user sees the localised error message.
                                            Log.error(
                                                    "Erreur lors de la reinitialisation des utilisateurs",
                                                    caught);

                                            Dialog simple = new Dialog();
                                            simple.setHeading("");
                                            simple.setButtons("ok");
                                            simple.setButtonAlign(
                                                    Style.HorizontalAlignment.CENTER);
                                            simple.setBodyStyle(
                                                    "text-align:center;padding:5px;");
                                            simple.addText(constantes.messageErreurReinitUsers());
                                            simple.setScrollMode(Style.Scroll.AUTO);

                                            // The dialog hides itself when ok is pressed; no other
                                            // handler is attached to it.
                                            simple.setHideOnButtonClick(true);

                                            // ListerView.messageBoxWait(false) is called in both
                                            // outcomes, just before the dialog is shown.
                                            ListerView.messageBoxWait(false);
                                            simple.show();
                                        }

                                        public void onSuccess(Object result) {
                                            wait.close();

                                            // Afficher une boite de dialogue
                                            Dialog simple = new Dialog();
                                            simple.setHeading("");
                                            simple.setButtons("ok");
                                            simple.setButtonAlign(
                                                    Style.HorizontalAlignment.CENTER);
                                            simple.setBodyStyle(
                                                    "text-align:center;padding:5px;");

                                            // The success text contains a {0} placeholder that is
                                            // replaced by result.toString(); for example, a result
                                            // of 42 turns "… {0} users …" into "… 42 users …".
                                            String messageSucces =
                                                    constantes.messageSuccesReinitUsers();
                                            messageSucces = messageSucces.replace(
                                                    "{0}", "" + result.toString());
                                            simple.addText(messageSucces);
                                            simple.setScrollMode(Style.Scroll.AUTO);

                                            simple.setHideOnButtonClick(true);

                                            ListerView.messageBoxWait(false);
                                            simple.show();
                                        }
                                    });
                                }
                            }
                        });
                mb.show();

            }
        });
        fieldSet.add(lancerReinitialisation);

        // Icone d'information
		IconButton info = new IconButton("app-icon-info");
		// The icon only carries a help tooltip and has no click handler.
		info.setToolTip(constantes.userInfoViewTitreReinitUsersAide());
		fieldSet.add(info);
        return fieldSet;
    }
    /**
     * fieldset réprésentant l'identifiant utilisateur
     * @return FieldSet
     */
    private FieldSet getFieldSetIdentifiantUtilisateur() {
        // Builds the filter and export field set; its item id FIELD_SET_ID is how show,
        // profilPersonnel and profilSuppression reach the combos inside it.
        final FieldSet fieldSet = new FieldSet();
        fieldSet.setItemId(FIELD_SET_ID);
        fieldSet.setHeading(constantes.userInfoViewTitreFieldSet());

        // Three columns: each row has a label in column one and a combo spanning the other two
        // through tableColspan2; the date row uses three cells for its label, date field and info
        // icon.
        final TableLayout table = new TableLayout(3);
        table.setCellSpacing(10);
        fieldSet.setLayout(table);

        TableData tableColspan2 = new TableData();
        tableColspan2.setColspan(2);

        fieldSet.add(new LabelField(constantes.demandeFormLabelProfil()));
        final ComboBox<ProfilDto> comboProfil = new ComboBox<ProfilDto>();
        comboProfil.setItemId(COMBO_PROFIL_ID);

        // Each combo gets its own RpcProxy, BaseListLoader and ListStore; the proxy makes the RPC
        // only when the loader passes a non-null config.
        RpcProxy<List<ProfilDto>> proxyProfil = new RpcProxy<List<ProfilDto>>() {

            protected void load(final Object loadConfig,
                    final AsyncCallback<List<ProfilDto>> callback) {
                // Null configs are ignored, so loaderProfil.load(null) below sends no request; a
                // request is made only when the loader is given a non-null config.
                if (loadConfig != null) {
                    AnnuaireProxy annuaireProxy = new AnnuaireProxy();
                    annuaireProxy.getTypePersonne((BasePagingLoadConfig) loadConfig,
                            callback);
                }
            }
        };
        final ListLoader<BasePagingLoadConfig> loaderProfil =
                new BaseListLoader(proxyProfil);
        ListStore<ProfilDto> storeProfil = new ListStore<ProfilDto>(loaderProfil);

        // Passing null makes the proxy above do nothing, so no profil request is sent at this
        // point.
        loaderProfil.load(null);

        comboProfil.setLoadingText("");
        comboProfil.setDisplayField("name");
        comboProfil.setEmptyText(constantes.selectionner());
        comboProfil.setStore(storeProfil);
        comboProfil.setAllowBlank(true);
        comboProfil.setForceSelection(false);
        comboProfil.setWidth(200);
        comboProfil.setTypeAhead(true);
        // The profil choice drives the other combos: "supprimer" calls profilSuppression, invité
        // or personnel calls profilPersonnel(true) to disable niveau and classe, and any other
        // profil calls profilPersonnel(false); a second listener added further down toggles the
        // date field.
        comboProfil.addSelectionChangedListener(new SelectionChangedListener<ProfilDto>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<ProfilDto> se) {

                if (se.getSelectedItem().getId().equals("supprimer")) {
                    // Suppression du profil.
                    profilSuppression();
                }

                // Si c'est des profils invité ou personnel, on désactive un certains nombre de combox.
                else if ((se.getSelectedItem().getId().equals(AnnuaireProxy.getProfilInvite())) ||
                    (se.getSelectedItem().getId().equals(AnnuaireProxy.getProfilPersonnel()))) {
                    // Profil invité ou personnel : filière et classe désactivées
                    profilPersonnel(true);
                } else {
                        profilPersonnel(false);
                    }
            }
        });

        // The combo spans columns two and three, next to its label in column one.
        fieldSet.add(comboProfil, tableColspan2);

        fieldSet.add(new LabelField(constantes.niveau()));
        final ComboBox<ProfilDto> comboFiliere = new ComboBox<ProfilDto>();
        final ComboBox<ProfilDto> comboClasse = new ComboBox<ProfilDto>();

        // Filiere.
        comboFiliere.setItemId(COMBO_FILIERE_ID);

        // The niveau request is sent with the current établissement id added to the config under
        // the key "etablissement".
        RpcProxy<List<ProfilDto>> proxyFiliere = new RpcProxy<List<ProfilDto>>() {

            protected void load(final Object loadConfig,
                    final AsyncCallback<List<ProfilDto>> callback) {
                if (loadConfig != null) {

                    try {

                        ((BasePagingLoadConfig)
                                loadConfig).set("etablissement",
                                EtablissementView.getEtablisementDto().
                                getIdInt());

                        AnnuaireProxy annuaireProxy = new AnnuaireProxy();
                        annuaireProxy.getNiveauList((BasePagingLoadConfig)
                                loadConfig,
                                callback);
                    } catch (Exception e) {
                        Log.error("filiere " + e.getMessage());
                    }
                }
            }
        };
        ListLoader<BasePagingLoadConfig> loaderFiliere =
                new BaseListLoader(proxyFiliere);
        ListStore<ProfilDto> storeFiliere = new ListStore<ProfilDto>(
                loaderFiliere);
        // As with profil, a null config loads nothing here; show reloads this list later with a
        // real config.
        loaderFiliere.load(null);

        comboFiliere.setLoadingText("");
        comboFiliere.setDisplayField("name");
        comboFiliere.setStore(storeFiliere);
        comboFiliere.setAllowBlank(true);
        comboFiliere.setForceSelection(false);
        comboFiliere.setTypeAhead(true);
        comboFiliere.setEmptyText(constantes.selectionner());
        comboFiliere.setWidth(200);

        // Picking a niveau first clears classe. If the niveau label is non-empty, classe is
        // enabled, given a one-space placeholder and reloaded with a new config; if the label is
        // empty or null, classe is only cleared.
        comboFiliere.addSelectionChangedListener(new SelectionChangedListener<ProfilDto>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<ProfilDto> se) {
                comboClasse.setValue(new ProfilDto());
                if (se.getSelectedItem() != null) {
                    String label = se.getSelectedItem().getLabel();
                    if (label != null && label.length() > 0) {
                       comboClasse.enable();

                        ProfilDto profilDto = new ProfilDto();
                        profilDto.setLabel(" ");
                        comboClasse.setValue(profilDto);

                       comboClasse.getStore().getLoader().load(
                       new BasePagingLoadConfig());
                    }
                }
            }
        });
        fieldSet.add(comboFiliere, tableColspan2);

        // Classe.
        fieldSet.add(new LabelField(constantes.classeLibelle()));

        comboClasse.setItemId(COMBO_CLASSE_ID);
        // The classe proxy reads comboFiliere when it loads, so the list reflects whichever niveau
        // is selected at that moment.
        RpcProxy<List<ProfilDto>> proxyClasse = new RpcProxy<List<ProfilDto>>() {

            protected void load(final Object loadConfig,
                    final AsyncCallback<List<ProfilDto>> callback) {
                if (loadConfig != null) {

                    try {

                        ((BasePagingLoadConfig)
                                loadConfig).set("etablissement",
                                EtablissementView.getEtablisementDto().
                                getIdInt());

                        // The classe request carries the établissement id and, when a niveau is
                        // selected, that niveau's id under the key FILIERE; this is why classe is
                        // reloaded after each niveau change.
                        if (comboFiliere != null && comboFiliere.getValue() != null) {
                            ((BasePagingLoadConfig)
                                loadConfig).set("FILIERE", comboFiliere.getValue().get("id"));
                        }

                        AnnuaireProxy annuaireProxy = new AnnuaireProxy();
                        annuaireProxy.getClasseList((BasePagingLoadConfig)
                                loadConfig,
                                callback);
                    } catch (Exception e) {
                        Log.error("user info view " + e.getMessage());
                    }
                }
            }
        };
        ListLoader<BasePagingLoadConfig> loaderClasse =
                new BaseListLoader(proxyClasse);
        ListStore<ProfilDto> storeClasse = new ListStore<ProfilDto>(
                loaderClasse);
        // A null config loads nothing here; the niveau listener triggers the real classe load.
        loaderClasse.load(null);

        comboClasse.setLoadingText("");
        comboClasse.setDisplayField("name");
        comboClasse.setStore(storeClasse);
        comboClasse.setAllowBlank(true);

        comboClasse.setForceSelection(false);
        comboClasse.setTypeAhead(true);
        comboClasse.setEmptyText(constantes.selectionner());
        comboClasse.setWidth(200);
        // Classe starts disabled and is enabled only by the niveau listener, after a niveau with a
        // non-empty label is chosen.
        comboClasse.disable();

        fieldSet.add(comboClasse, tableColspan2);

        // Etat des comptes.
        fieldSet.add(new LabelField(constantes.etatDuCompte()));
        final ComboBox<ProfilDto> comboEtatCompte = new ComboBox<ProfilDto>();
        comboEtatCompte.setItemId(COMBO_COMPTE_ID);

        // The account-state request needs no établissement id; the config is passed on unchanged.
        RpcProxy<List<ProfilDto>> proxyCompte = new RpcProxy<List<ProfilDto>>() {

            protected void load(final Object loadConfig,
                    final AsyncCallback<List<ProfilDto>> callback) {
                if (loadConfig != null) {

                    try {
                        AnnuaireProxy annuaireProxy = new AnnuaireProxy();
                        annuaireProxy.getEtatCompteList((BasePagingLoadConfig)
                                loadConfig,
                                callback);
                    } catch (Exception e) {
                        Log.error(e.getMessage());
                    }
                }
            }
        };
        ListLoader<BasePagingLoadConfig> loaderCompte =
                new BaseListLoader(proxyCompte);
        ListStore<ProfilDto> storeCompte = new ListStore<ProfilDto>(
                loaderCompte);
        loaderCompte.load(null);

        comboEtatCompte.setLoadingText("");
        comboEtatCompte.setDisplayField("name");
        comboEtatCompte.setStore(storeCompte);
        comboEtatCompte.setAllowBlank(true);
        comboEtatCompte.setForceSelection(false);
        comboEtatCompte.setTypeAhead(true);
        comboEtatCompte.setEmptyText(constantes.selectionner());
        comboEtatCompte.setWidth(200);

        fieldSet.add(comboEtatCompte, tableColspan2);

        //  Ajout du champ de sélection de date de code d'activation
        final DateField dateField = new DateField();
        fieldSet.add(new LabelField(constantes.dateRegenerationCode()));

        // The export listener reads this field through the captured dateField variable, not by its
        // item id.
        dateField.setItemId("CODE_ACTIVATION_FIELD");
        dateField.setData("class", dateField.getClass());
        dateField.setWidth("100%");

        //  Formate la date au format JJ/MM/yyyy
        DateTimeFormat dtFormat = DateTimeFormat.getFormat("dd/MM/yyyy");
        // Display and parsing use day/month/year, the same pattern the export listener uses to
        // format the chosen date.
        dateField.getPropertyEditor().setFormat(dtFormat);

        // Disabled by default; only the profil listener below enables it, and only for the
        // PERSONNE_REL_ELEVE profil.
        dateField.disable();
        fieldSet.add(dateField);

        // icone d'informations.
        IconButton info = new IconButton("app-icon-info");
        info.setToolTip(constantes.iconInfoDateCodeActivation());
        fieldSet.add(info);

        // A second listener on the profil combo; both listeners fire on each selection, and this
        // one only enables or disables the date field.
        comboProfil.addSelectionChangedListener(new SelectionChangedListener<ProfilDto>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<ProfilDto> se) {
                if (se.getSelectedItem().getId().equals("PERSONNE_REL_ELEVE")) {
                    dateField.enable();
                } else {
                    dateField.disable();
                }
            }
        });


        // A full-width row spanning all three columns holds the two checkboxes, whose values are
        // copied as Booleans into hidden fields at export.
        TableData tableData2 = new TableData();
        tableData2.setColspan(3);

        // ajout des CheckBox
        CheckBoxGroup federateurOuManuel = new CheckBoxGroup();
        final CheckBox checkBoxAnnuaireFederateur = new CheckBox();
        checkBoxAnnuaireFederateur.setBoxLabel(constantes.userInfoViewAnnuaireFederateur());
        checkBoxAnnuaireFederateur.setHideLabel(false);
        final CheckBox checkBoxCompteManuel = new CheckBox();
        checkBoxCompteManuel.setBoxLabel(constantes.userInfoViewCompteManuel());
        checkBoxCompteManuel.setLabelStyle("text-align:left");

        federateurOuManuel.add(checkBoxAnnuaireFederateur);
        federateurOuManuel.add(checkBoxCompteManuel);
        fieldSet.add(federateurOuManuel, tableData2);

        // A full-width, right-aligned row for the export button.
        TableData tableData = new TableData();
        tableData.setColspan(3);
        tableData.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);

        Button boutonExport = new Button(constantes.exportFormatCsv());

        boutonExport.addSelectionListener(new SelectionListener<ButtonEvent>() {

            // Reads the four combo values, formats the optional date and checks that the
            // combination is complete. If it is, ids and labels are copied into the hidden fields
            // and FORM is submitted; otherwise an error alert is shown.
            public void componentSelected(ButtonEvent ce) {
                try {
                    ProfilDto etatProfil = comboEtatCompte.getValue();
                    ProfilDto classeProfil = comboClasse.getValue();
                    ProfilDto profil = comboProfil.getValue();
                    ProfilDto filiere = comboFiliere.getValue();

                    // conversion de la date en chaine.
                    String codeActivationDateStr = new String();
                    // Defaults used when no date is picked: empty text and the current date, both
                    // still copied into the hidden fields.
                    Date codeActivationDate = new Date();
                    if (dateField.getValue() != null) {
                        codeActivationDate = dateField.getValue();
                        DateTimeFormat dtFormat = DateTimeFormat.getFormat("dd/MM/yyyy");
                        codeActivationDateStr  = dtFormat.format(codeActivationDate);
                    }

                    // Modification des champs du formulaire à envoyer
                    if (((etatProfil != null && classeProfil != null && profil != null && filiere != null) &&
                            (dateField.validate()) || (dateField.validate() && etatProfil!=null && profil != null 
                            && ((profil.getId().equals(AnnuaireProxy.getProfilInvite()))
                            ||(profil.getId().equals(AnnuaireProxy.getProfilPersonnel())) ))
                            )
                            ||
                            ((dateField.validate() && profil != null && profil.getId().equals("supprimer"))))
                        {

                        // Reached in three cases, each requiring the date field to validate. In
                        // the first, all four combos hold a value. In the second, état and profil
                        // are chosen and the profil is invité or personnel. In the third, the
                        // profil is "supprimer". For example, personnel plus an état submits
                        // without niveau or classe, while any other profil without a classe gets
                        // the alert.
                        if (FORM.getItemByItemId("profil")!= null) {
                            ((HiddenField) FORM.getItemByItemId("profil")).setValue((String) profil.get("id"));
                            ((HiddenField) FORM.getItemByItemId("profilStr")).setValue(profil.getLabel());
                        }

                        // État is copied only when one is chosen, because the "supprimer" case can
                        // submit without it.
                        if (FORM.getItemByItemId("etat")!= null && etatProfil!=null) {
                            ((HiddenField) FORM.getItemByItemId("etat")).setValue((String) etatProfil.get("id"));
                            ((HiddenField) FORM.getItemByItemId("ETAT_STR_FIELD")).setValue(etatProfil.getLabel());
                        }

                        // Niveau and classe ids and the classe label reach the form only when all
                        // four selections exist.
                        if (etatProfil != null && classeProfil != null && profil != null && filiere!=null
                                && (profil.getId() != AnnuaireProxy.getProfilInvite() ||(profil.getId() != AnnuaireProxy.getProfilPersonnel()))) {
                            if (FORM.getItemByItemId("FILIERE")!= null) {
                                ((HiddenField) FORM.getItemByItemId("FILIERE")).setValue((String) filiere.get("id"));
                            }

                            if (FORM.getItemByItemId("CLASSE")!= null) {
                                ((HiddenField) FORM.getItemByItemId("CLASSE")).setValue((String) classeProfil.get("id"));
                            }

                            if (FORM.getItemByItemId("CLASSE_STR")!= null) {
                                ((HiddenField) FORM.getItemByItemId("CLASSE_STR")).setValue( classeProfil.getLabel());
                            }
                        }

                        // Both forms of the date are written on every accepted export, whether or
                        // not a date was picked.
                        if (FORM.getItemByItemId("CODE_ACTIVATION_FIELD")!= null) {
                            ((HiddenField) FORM.getItemByItemId("CODE_ACTIVATION_FIELD")).setValue(""+codeActivationDate);
                            ((HiddenField) FORM.getItemByItemId("dd/MM/yyyy")).setValue(codeActivationDateStr);
                        }

                        if (FORM.getItemByItemId("COMPTE_MANUEL_FIELD")!= null) {
                            ((HiddenField) FORM.getItemByItemId("COMPTE_MANUEL_FIELD")).setValue((Boolean) checkBoxCompteManuel.getValue());
                        }

                        if (FORM.getItemByItemId("ANNUAIRE_FEDERATEUR_FIELD") != null) {
                            ((HiddenField) FORM.getItemByItemId("ANNUAIRE_FEDERATEUR_FIELD")).setValue((Boolean) checkBoxAnnuaireFederateur.getValue());
                        }

                        // The export result is handled by the browser's form POST; no callback in
                        // this view follows the submit.
                        FORM.submit();
                    } else {
                        // Shown whenever none of the three accepted combinations holds.
                        MessageBox.alert(constantes.erreur(), constantes.erreurUserInfoView(), null);
                    }

                } catch (Exception e) {
                    // Any exception while collecting values or submitting is only logged, and the
                    // user sees nothing.
                    Log.error(e.getMessage());
                }

            }
        });

        fieldSet.add(boutonExport, tableData);

        return fieldSet;
    }

    /**
     * Construction du field-set contenant les informations sur le nombre de comptes actifs
     * @return le field-set des nombres de comptes actifs
     */
    FieldSet getFieldSetNombresCompteActifs() {

        // The outer field set holds the heading and an italic note; the inner, borderless one
        // holds the five label and number pairs.
        final FieldSet fieldSet = new FieldSet();
        final FieldSet fieldSet1 = new FieldSet();

        fieldSet.setItemId(ITEM_ID);
        fieldSet1.setItemId(ITEM_ID1);

        fieldSet.setHeading(constantes.userInfoViewTitreFieldSetNb());

        // Ten columns, five counts times a label plus a field, so all the counts fit on a single
        // row.
        final TableLayout table = new TableLayout(10);
        TableData tableData1 = new TableData();
        table.setCellSpacing(10);
        fieldSet1.setLayout(table);

        // Nb Comptes Élèves
        NumberField eleveField = new NumberField();
        eleveField.setItemId("ELEVE");

        fieldSet1.add(new LabelField(constantes.eleve()), tableData1);
        eleveField.setWidth(70);
        eleveField.setFormat(NumberFormat.getDecimalFormat());
        // Read-only and disabled, so the user cannot edit these values; only setDonnees writes
        // them.
        eleveField.setReadOnly(true);
        eleveField.disable();
        fieldSet1.add(eleveField, tableData1);

        // Nb Comptes Enseignants
        NumberField enseignantField = new NumberField();
        enseignantField.setItemId("PROF");
        fieldSet1.add(new LabelField(constantes.enseignant()), tableData1);
        enseignantField.setWidth(70);
        enseignantField.setFormat(NumberFormat.getDecimalFormat());
        enseignantField.setReadOnly(true);
        enseignantField.disable();
        fieldSet1.add(enseignantField, tableData1);

        // Nb Comptes du Personnel
        NumberField personnelField = new NumberField();
        personnelField.setItemId("PERS");
        fieldSet1.add(new LabelField(constantes.etablissementViewPersonnels()), tableData1);
        personnelField.setWidth(70);
        personnelField.setFormat(NumberFormat.getDecimalFormat());
        personnelField.setReadOnly(true);
        personnelField.disable();
        fieldSet1.add(personnelField, tableData1);

        // Nb Comptes Parents
        NumberField parentField = new NumberField();
        parentField.setItemId("PARENT");
        fieldSet1.add(new LabelField(constantes.parent()), tableData1);
        parentField.setWidth(70);
        parentField.setFormat(NumberFormat.getDecimalFormat());
        parentField.setReadOnly(true);
        parentField.disable();
        fieldSet1.add(parentField, tableData1);

        // Nb Autres comptes
        NumberField autreField = new NumberField();
        autreField.setItemId("AUTRE");
        fieldSet1.add(new LabelField(constantes.autre()), tableData1);
        autreField.setWidth(70);
        autreField.setFormat(NumberFormat.getDecimalFormat());
        autreField.setReadOnly(true);
        autreField.disable();
        fieldSet1.add(autreField, tableData1);

        // Borders are turned off so the inner set blends into the outer one, which shows the
        // heading.
        fieldSet1.setBorders(false);
        fieldSet.add(fieldSet1);

        LabelField infoLabelField = new LabelField(constantes.userInfoViewInfoNombreCompteActif());
        //  label en italique
        fieldSet.add(infoLabelField);
        // The italic style is applied to the label after it is added and affects only this note.
        infoLabelField.setStyleAttribute("font-style", "italic");

        return fieldSet;
    }

    /**
     * Désactive les combox filière et classe pour les profils personnel ou invité,
     * sinon active la filière
     * @param actifBln true si profil personnel ou invité est sélectionné 
     */
    public void profilPersonnel(boolean actifBln) {

        // Désactive la comboBox pour les profils personnel ou invité
        if (actifBln) {
            // Personnel ou invite on desactive filiere et classe
            ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_FILIERE_ID).disable();
            ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_CLASSE_ID).disable();
        } else {
            // Sinon, activation de la filière, la classe reste désactivée
            ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_FILIERE_ID).enable();
            ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_CLASSE_ID).disable();
        }

        // Reinitialisation des combo.
        ((ComboBox<ProfilDto>) ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID))
                                            .getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_FILIERE_ID)).setValue(new ProfilDto());
        ((ComboBox<ProfilDto>) ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID))
                                            .getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_CLASSE_ID)).setValue(new ProfilDto());
        ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_COMPTE_ID).enable();
        
    }

    
    /**
    * Gére la suppression des profils dans un établissement.
    */
    public void profilSuppression() {

        ((FieldSet)((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_COMPTE_ID).disable();

        ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_FILIERE_ID).disable();
        ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID)).getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_CLASSE_ID).disable();

        // Reinitialisation des combo.
        ((ComboBox<ProfilDto>) ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID))
                                .getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_FILIERE_ID)).setValue(new ProfilDto());
        ((ComboBox<ProfilDto>) ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID))
                                .getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_CLASSE_ID)).setValue(new ProfilDto());
        ((ComboBox<ProfilDto>) ((FieldSet) ((ContentPanel) getItemByItemId(PANEL_ID))
                                .getItemByItemId(FIELD_SET_ID)).getItemByItemId(COMBO_COMPTE_ID)).setValue(new ProfilDto());
                    }
    }
