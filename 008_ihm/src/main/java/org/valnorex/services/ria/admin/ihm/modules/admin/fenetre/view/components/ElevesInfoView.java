/*
 * Builds and runs the identity tab of a pupil in an administration screen: a search combo looks up
 * pupils of the current establishment, and picking one fetches the full record, sets the editing
 * mode from its compteAAF flag and binds it into this tab and into the sibling groups and
 * complementary tabs. The form stacks an identity field set, a complementary field set (uid,
 * class, mail, phones, public-page radio, communication-rights checkboxes) and a grid of
 * responsible persons with add and remove buttons. Most widgets and the current pupil are held in
 * static fields, so getContent must run before bind, show, the mode switches or the grid helpers.
 * sauvegarder validates the form and saves through AnnuaireProxy along a create path, a compteAAF
 * path or a manual-account path, while isDirty compares the fields with the eleveDataTmp snapshot
 * taken at bind or save time.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.RowEditorEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.RowEditor;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.LienPersonneEleveData;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.dto.EleveResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.PersonneDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.IdentiteFieldSet;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxRechercheParentPourEleve;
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
 * Onglet d'identité d'un élève
 */
public class ElevesInfoView extends Vue2View {

    /**
     * Item id of this tab inside its parent TabPanel, set in getContent; it is built from the
     * class's toString, so it differs from the ElevesGroupesInfoView and
     * ElevesComplementaireInfoView ids used to find the sibling tabs.
     */
    public static final String ID_VUE = ElevesInfoView.class.toString();

    /**
     * Id given to the responsible-persons grid; the static add, remove and clear helpers and
     * setEleveResponsableDansData look the grid up inside fieldSetResponsable with this value.
     */
    private static final String ID_GRID_PARENTS = "ID_GRID_PARENTS";

    /**
     * Created at the end of getContent over the whole form; bind pushes each model property into
     * the form field whose name matches it. Being static, it is shared by every instance of this
     * view.
     */
    private static FormBinding bindings;
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
    /**
     * Search combo, null until getContent runs; the RPC proxy and the load listener test it for
     * null because they can fire around its creation.
     */
    private static ComboBox<EleveData> combo;

    /**
     * Pupil currently shown. Its "id" decides in sauvegarder whether an update path runs, and its
     * compteAAF flag picks between the compteAAF and the manual-account update.
     */
    private static EleveData eleveData = new EleveData();

    /**
     * Snapshot of the values as last loaded or submitted. isDirty compares the form against it,
     * the update path compares the original name and birth date against it, and the save callbacks
     * read the rights flags back from it.
     */
    private static EleveData eleveDataTmp = new EleveData();

    /**
     * Static mail field configured in createInfoComplementaireForm and read directly by
     * sauvegarder and isDirty instead of being looked up by item id.
     */
    private static final TextField<String> MAIL_FIELD = new TextField<String>();

    private static final String ID_FIELDSET_RESPONSABLE = "ID_FIELDSET_RESPONSABLE";
    private static final String ID_BOUTTON_RESPONSABLE = "ID_BOUTTON_RESPONSABLE";
    private static final String ID_BOUTTON_ENLEVER_RESPONSABLE = "ID_BOUTTON_ENLEVER_RESPONSABLE";
    /**
     * Responsible-persons field set, null until creerResponsableForm runs; its first item is the
     * grid and it also holds the two add and remove buttons.
     */
    private static FieldSet fieldSetResponsable = null;
    private static FieldSet fieldSetComplementaire = null;
    /**
     * Built at class load around the initial empty pupil and replaced by a fresh instance in
     * getContent, so any reference taken before getContent points to the discarded one.
     */
    private static IdentiteFieldSet fieldSetIdentite = new IdentiteFieldSet(eleveData);
    private static Label labelFieldUid = null;
    /**
     * Hint shown only in add mode; every other mode switch hides it.
     */
    private static Label labelInfoCreationManuelle = new Label(CONSTANTES.infoCreationManuelle());

    /**
     * Per-instance RPC facade used for searching, loading a pupil, loading parents, duplicate
     * checks and saving.
     */
    private AnnuaireProxy annuaireProxy = new AnnuaireProxy();

    /**
     * Establishment passed unchanged to every sauvegarderEleve call; it stays null unless
     * setRattachedToEtab has been called.
     */
    private Long rattachedToEtab;

    public void setRattachedToEtab(Long etabId) {
        rattachedToEtab = etabId;
    }

    /**
     * Dialog opened by the add-responsable button; it is created once at class load and reused.
     */
    private static MsgBoxRechercheParentPourEleve msgBoxRechercheParentPourEleve = new MsgBoxRechercheParentPourEleve();


    /**
     * True only between mettreEnModeAjout and a successful save or another mode switch; it routes
     * sauvegarder to the create path and keeps the delete button hidden in show.
     */
    private static boolean ajoutBln = false;

    /**
     * Current account's compteAAF flag, with null counted as true. While it is true the identity
     * fields are read-only, row edits are cancelled, the qualite column shows plain text and the
     * responsable buttons are hidden.
     */
    private static boolean compteAAF = true;

    /**
     * Remplit le {@link FormBinding} de la vue avec les valeurs du modele
     * @param eleve l'élève à binder
     */
    public void bind(EleveData eleve) {

        // Clears any previous query, selection and error marker so the search combo starts blank
        // for the newly bound pupil.
        combo.reset();
        combo.clearSelections();
        combo.clearInvalid();
        combo.clearState();
        combo.repaint();

        // Snapshot copied before the trailing spaces below are appended, so isDirty and the
        // identity comparison in sauvegarder see the untouched values; contact fields and the five
        // rights flags are copied, scolarité data is not.
        eleveDataTmp = new EleveData();
        eleveDataTmp.setNom(eleve.getNom());
        eleveDataTmp.setPrenom(eleve.getPrenom());
        eleveDataTmp.setAlias(eleve.getAlias());
        eleveDataTmp.setDateNaissance(eleve.getDateNaissance());
        eleveDataTmp.setMail(eleve.getMail());
        eleveDataTmp.setTelephone1(eleve.getTelephone1());
        eleveDataTmp.setTelephone2(eleve.getTelephone2());
        eleveDataTmp.setCompteAAF(eleve.getCompteAAF());

        eleveDataTmp.setDroitEleve(eleve.isDroitEleve());
        eleveDataTmp.setDroitEnseignant(eleve.isDroitEnseignant());
        eleveDataTmp.setDroitPersonnel(eleve.isDroitPersonnel());
        eleveDataTmp.setDroitParent(eleve.isDroitParent());
        eleveDataTmp.setDroitInvite(eleve.isDroitInvite());

        // The rights checkboxes are found by item id inside the complementary field set; each item
        // id maps to one EleveData flag, for example "droitParent" to isDroitParent. The second if
        // chain is separate, but since the ids are distinct each box is set exactly once.
        @SuppressWarnings("unchecked")
        CheckBoxGroup comDroitCheckBoxGroup = ((CheckBoxGroup) fieldSetComplementaire.getItemByItemId("comDroitCheckBoxGroupId"));
        for (Field<?> checkBoxIt : comDroitCheckBoxGroup.getAll()) {
            if (checkBoxIt instanceof CheckBox) {
                CheckBox chk = (CheckBox) checkBoxIt;

                if ("droitEleve".equals(checkBoxIt.getItemId())) {
                    chk.setValue(eleve.isDroitEleve());
                } else if ("droitEnseignant".equals(checkBoxIt.getItemId())) {
                    chk.setValue(eleve.isDroitEnseignant());
                } else if ("droitPersonnel".equals(checkBoxIt.getItemId())) {
                    chk.setValue(eleve.isDroitPersonnel());
                }
                if ("droitParent".equals(checkBoxIt.getItemId())){
                    chk.setValue(eleve.isDroitParent());
                } else if ("droitInvite".equals(checkBoxIt.getItemId())) {
                    chk.setValue(eleve.isDroitInvite());
                }
            }

        }

        // A space is appended to alias (only when it is not blank), first name, name and
        // rattachement before binding; this changes the caller's object. isDirty trims both sides,
        // so the extra space does not register as a change.
        if ((eleve.getAlias() != null) && (!"".equals(eleve.getAlias().trim()))) {
            eleve.setAlias(eleve.getAlias() + " ");
        }
        eleve.setPrenom(eleve.getPrenom() + " ");
        eleve.setNom(eleve.getNom() + " ");
        eleve.setRattachement(eleve.getRattachement() + " ");

        // Copies each model property into the form field with the same name, for example "mail"
        // into MAIL_FIELD and "id" into the read-only uid field.
        bindings.bind(eleve);

        // Set after binding, so it is not pushed into a form field but travels with the model
        // handed to the identity field set on the next line.
        eleve.set("TYPE_PERSONNE_FIELD", 1);

        fieldSetIdentite.setData(eleve);
        fieldSetIdentite.setImageOkInvisible();

        // The password/account button is first reset with (false, false) and then switched on with
        // (true, false) only when statutCompte is exactly "actif"; a missing status forces the
        // "inactif" radio.
        String valueRadio = eleve.get("statutCompte");

        fieldSetIdentite.rendreBoutonMdpEntScolarite(false, false);

        if (valueRadio != null) {
            fieldSetIdentite.setStatutCompte(valueRadio);
            if (valueRadio.equals("actif")) {
                fieldSetIdentite.rendreBoutonMdpEntScolarite(true, false);
            }
        } else {
            ((RadioGroup) fieldSetIdentite.getItemByItemId("STATUT_COMPTE_IDENTIFIE")).setValeurRadio(true, "inactif");
            fieldSetIdentite.rendreBoutonMdpEntScolarite(false, false);
        }

        // PAGE_PUBLIQUE_FIELD is read as a Boolean: true selects "actif", false selects "inactif",
        // and null leaves the radio group as it was.
        Boolean editeur = eleve.get("PAGE_PUBLIQUE_FIELD");

        if (editeur != null) {
            if (editeur) {
                ((RadioGroup) fieldSetComplementaire.getItemByItemId("PAGE_PUBLIQUE_FIELD")).setValeurRadio(true, "actif");
            } else {
                ((RadioGroup) fieldSetComplementaire.getItemByItemId("PAGE_PUBLIQUE_FIELD")).setValeurRadio(true, "inactif");
            }
        }

        // Parents are requested only for a pupil that has an id, so the blank models bound by the
        // mode switches trigger no call; the id must be a String because of the cast.
        if (eleve.get("id") != null) {
            annuaireProxy.getParentsEleve((String) eleve.get("id"));
        }

        // Stored last, so sauvegarder works on the model that was just bound, including the spaces
        // added above.
        eleveData = eleve;
    }

    /**
     * Switches the edit mode from the account's compteAAF flag before binding, so compteAAF and
     * the enabled state are already set when the grid and fields are filled.
     */
    public void remplirChamps(EleveData eleveData) {

        mettreEnModeModificationPourCompteAAFouManuel(eleveData.getCompteAAF());
        setEleveDataAutresOnglets(eleveData);
    }

    /**
     * Binds this tab first and then, when the parent TabPanel contains the groups tab, binds the
     * groups and complementary tabs too; the complementary tab is assumed present whenever the
     * groups tab is.
     */
    private void setEleveDataAutresOnglets(EleveData eleveData) {
        bind(eleveData);
        if (
            ((this.getParent() != null)
                && (((TabPanel) this.getParent()).getItemByItemId(ElevesGroupesInfoView.ID_VUE)
            != null))
            ) {
            ((ElevesGroupesInfoView) ((TabPanel) this.getParent()).getItemByItemId(ElevesGroupesInfoView.ID_VUE)).bind(
                eleveData);
            ((ElevesComplementaireInfoView) ((TabPanel) this.getParent()).getItemByItemId(
                ElevesComplementaireInfoView.ID_VUE)).bind(eleveData);
        }
    }

    @Override
    public void show() {
        super.show();
        BasePagingLoadConfig loadConfig = new BasePagingLoadConfig();
        loadConfig.set("etablissement", EtablissementView.getEtablisementDto()
                                                         .getId());
        loadConfig.set("nom", combo.getValueField());

        combo.getStore().getLoader().load(loadConfig);

        super.boutonEnregistrerConfig();

        // getSize is only used once afterRender has run; for a tab 830 pixels wide the combo gets
        // 800, leaving a 30-pixel margin.
        if (renderBln) {
            combo.setWidth((getSize().width - 30));
        }

        // The delete button appears only for an existing account whose compteAAF flag is false.
        fieldSetIdentite.afficherBoutonSupprimer(!ajoutBln && !compteAAF);
    }

    /**
     * Set by afterRender so show only resizes the combo once the tab has real dimensions.
     */
    private boolean renderBln = false;

    @Override
    protected void afterRender() {
        super.afterRender();
        // First sizing of the combo, using the same 30-pixel margin as show.
        combo.setWidth((getSize().width - 30));
        renderBln = true;
    }

    @Override
    public Component getContent() {

        // The parent TabPanel and the sibling tabs locate this view through this item id.
        setItemId(ID_VUE);

        // Calls the server only for configs carrying a "query" key, which the combo adds once at
        // least two characters are typed. The query text is copied into "nom", the establishment
        // id is added, and the combo is disabled until the load listener re-enables it.
        RpcProxy<List<EleveData>> proxy = new RpcProxy<List<EleveData>>() {
            @Override
            protected void load(Object loadConfig, AsyncCallback<List<EleveData>> callback) {

                if ((loadConfig != null) && (((BasePagingLoadConfig) loadConfig).getProperties().containsKey("query"))) {
                    ((BasePagingLoadConfig) loadConfig).set("etablissement", EtablissementView
                            .getEtablisementDto().getId());
                    ((BasePagingLoadConfig) loadConfig).set("nom",
                            ((BasePagingLoadConfig) loadConfig).getProperties().get("query").toString());
                    annuaireProxy.getElevesEtablissementRecherche((BasePagingLoadConfig) loadConfig, callback);

                    if (combo != null) {
                        combo.disable();
                    }
                }

            }
        };

        // Raw BaseListLoader over the proxy; the combo store below is fed from it.
        ListLoader<BasePagingLoadConfig> loader = new BaseListLoader(proxy);

        // Re-enables and refocuses the combo after loader events, undoing the disable done in the
        // proxy so the user can keep typing.
        loader.addLoadListener(new LoadListener() {

            public void handleEvent(LoadEvent e) {
                if (combo != null) {
                    combo.enable();
                    combo.focus();
                }
            }
        });

        ListStore<EleveData> store = new ListStore<EleveData>(loader);
        // A null config makes the proxy skip the server call, so this first load fetches nothing.
        loader.load(null);

        this.setText(CONSTANTES.tabIdentiteTitre());

        BaseForm form = new BaseForm();

        ContentPanel panel = new ContentPanel();
        panel.setScrollMode(Style.Scroll.AUTO);
        panel.setLayout(new FlowLayout());
        panel.setHeaderVisible(false);
        panel.setBorders(false);
        panel.setBodyBorder(false);
        panel.setWidth("100%");

        FieldSet container = new FieldSet();
        container.setHeading(CONSTANTES.elevesInfoViewTitre());
        container.setCollapsible(false);
        // The manual-creation hint sits above the search combo; its visibility is toggled by the
        // mode switches.
        panel.add(labelInfoCreationManuelle);

        combo = new ComboBox<EleveData>();
        combo.setLoadingText("");
        combo.setEmptyText(CONSTANTES.elevesInfoViewTitreCombo());
        combo.setDisplayField("text");
        combo.setWidth("100%");
        // Searching starts after two typed characters; the trigger is hidden so the combo acts as
        // a type-ahead field.
        combo.setMinChars(2);
        combo.addListener(Events.OnClick, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                combo.focus();
            }

        });
        combo.setStore(store);
        combo.setHideTrigger(true);

        // Selecting a suggestion fetches the full pupil by establishment id and pupil id. On
        // success the snapshot is rebuilt, the edit mode is set from compteAAF, and every tab is
        // bound; bind then rebuilds the snapshot again, this time with the rights flags.
        combo.addSelectionChangedListener(new SelectionChangedListener<EleveData>() {

            public void selectionChanged(SelectionChangedEvent<EleveData> se) {
                if (!se.getSelection().isEmpty()) {

                    AsyncCallback<EleveData> calbak = new AsyncCallback<EleveData>() {
                        public void onSuccess(EleveData arg0) {

                            eleveData = arg0;

                            eleveDataTmp = new EleveData();
                            eleveDataTmp.setNom(eleveData.getNom());
                            eleveDataTmp.setPrenom(eleveData.getPrenom());
                            eleveDataTmp.setAlias(eleveData.getAlias());
                            eleveDataTmp.setDateNaissance(eleveData.getDateNaissance());
                            eleveDataTmp.setMail(eleveData.getMail());
                            eleveDataTmp.setTelephone1(eleveData.getTelephone1());
                            eleveDataTmp.setTelephone2(eleveData.getTelephone2());
                            eleveDataTmp.setCompteAAF(eleveData.getCompteAAF());

                            mettreEnModeModificationPourCompteAAFouManuel(eleveData.getCompteAAF());

                            setEleveDataAutresOnglets(eleveData);

                        }

                        public void onFailure(Throwable arg0) {
                        }
                    };

                    annuaireProxy.getElevesEtablissementParID(
                            EtablissementView.getEtablisementDto().getId(),
                            se.getSelection().get(0).getId(), calbak);

                }
            }

        });

        panel.add(combo);

        // Replaces the static identity field set with one built around the current pupil;
        // setRetourSupprimer is handed this class's name.
        fieldSetIdentite = new IdentiteFieldSet(eleveData);
        getFieldSetIdentite().setRetourSupprimer(ElevesInfoView.class.getName());

        panel.add(fieldSetIdentite);

        fieldSetComplementaire = createInfoComplementaireForm();
        panel.add(fieldSetComplementaire);

        fieldSetResponsable = creerResponsableForm();
        panel.add(fieldSetResponsable);

        form.add(panel);
        // The binding covers the form wrapping the panel, yet the panel itself is what gets
        // returned and shown.
        bindings = new FormBinding(form, true);

        return panel;
    }

    @SuppressWarnings("unchecked")
    public void setParentsEleve(List<EleveResponsableDto> resultats) {

        // Server "qualite" values are turned into display labels: exactly "true" becomes the
        // active label, and any other value, including "false", becomes the inactive label.
        // setEleveResponsableDansData turns these labels back into a boolean.
        String actifString = CONSTANTES.serviceInfoViewServiceActif();
        String inactifString = CONSTANTES.serviceInfoViewServiceInactif();

        for (EleveResponsableDto eleveResponsableDto : resultats) {
            if (eleveResponsableDto.get("qualite").equals("true")) {
                eleveResponsableDto.set("qualite", actifString);
            } else {
                eleveResponsableDto.set("qualite", inactifString);
            }
        }

        // The grid is the first item of the responsable field set, as added in
        // creerResponsableForm; its rows are replaced, not merged.
        Grid<EleveResponsableDto> grid = (Grid<EleveResponsableDto>) fieldSetResponsable.getItem(0);

        grid.getStore().removeAll();
        grid.getStore().add(resultats);
    }

    private FieldSet creerResponsableForm() {

        // Builds the grid with columns name, alias, responsableLegal and qualite, followed by the
        // add and remove buttons; the static field is assigned here and also by the caller.
        fieldSetResponsable = new FieldSet();
        fieldSetResponsable.setId(ID_FIELDSET_RESPONSABLE);
        fieldSetResponsable.setHeading(CONSTANTES.elevesInfoViewTitreResponsable());
        fieldSetResponsable.setCollapsible(false);
        fieldSetResponsable.setLayout(new FlowLayout());

        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

        ColumnConfig column = new ColumnConfig();
        column.setId("name");
        column.setHeader(CONSTANTES.elevesInfoViewTitreResponsableNom());
        column.setWidth(200);
        configs.add(column);

        column = new ColumnConfig();
        column.setId("alias");
        column.setHeader(CONSTANTES.elevesInfoViewTitreResponsableLogin());
        column.setWidth(200);
        configs.add(column);

        final ComboBox<EleveData> comboLienParentEleve = new ComboBox<EleveData>();
        comboLienParentEleve.setEditable(false);
        comboLienParentEleve.setForceSelection(true);
        comboLienParentEleve.setTriggerAction(com.extjs.gxt.ui.client.widget.form.ComboBox.TriggerAction.ALL);

        // The three responsible-legal choices have ids "0", "1" and "2", stored at store indexes
        // 0, 1 and 2; the editor and the renderer rely on index equal to id, so adding or
        // reordering entries would break the lookup.
        final ListStore<EleveData> relationEleveList = new ListStore<EleveData>();
        EleveData baseModel = new EleveData();
        baseModel.set("id", "0");
        baseModel.set("prenom", CONSTANTES.responsableLegalDesc0());
        relationEleveList.add(baseModel);

        baseModel = new EleveData();
        baseModel.set("id", "1");
        baseModel.set("prenom", CONSTANTES.responsableLegalDesc1());
        relationEleveList.add(baseModel);

        baseModel = new EleveData();
        baseModel.set("id", "2");
        baseModel.set("prenom", CONSTANTES.responsableLegalDesc2());
        relationEleveList.add(baseModel);

        comboLienParentEleve.setStore(relationEleveList);
        comboLienParentEleve.setFieldLabel("id");
        comboLienParentEleve.setDisplayField("prenom");

        // The row holds the code as a string, while the combo edits a model: preProcessValue turns
        // "2" into getAt(2), postProcessValue turns the chosen model back into its "id", and an
        // empty or null code maps to null.
        CellEditor comboEditor = new CellEditor(comboLienParentEleve) {
            @Override
            public Object preProcessValue(Object value) {
                if ((value == null) || ("".equals(value))) {
                    return null;
                }
                return relationEleveList.getAt(Integer.valueOf(value.toString()));

            }

            @Override
            public Object postProcessValue(Object value) {

                if (value == null) {
                    return value;
                }
                return ((BaseModel) value).get("id");
            }
        };

        ColumnConfig comboColumnConfig = new ColumnConfig();
        comboColumnConfig.setId("responsableLegal");
        comboColumnConfig.setHeader(CONSTANTES.elevesInfoViewTitreResponsableLegal());
        comboColumnConfig.setWidth(200);
        comboColumnConfig.setEditor(comboEditor);

        // Shows the label of the stored code, for example "1" renders the second entry's prenom; a
        // missing or empty code renders nothing.
        comboColumnConfig.setRenderer(new GridCellRenderer<ModelData>() {

            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                                 ListStore<ModelData> store, Grid<ModelData> grid) {

                EleveResponsableDto baseModel = (EleveResponsableDto) model;

                if ((baseModel == null)
                        || (baseModel.get("responsableLegal") == null)
                        || (("".equals(baseModel.get("responsableLegal"))))) {
                    return null;
                }

                return relationEleveList.getAt(Integer.valueOf(baseModel.get("responsableLegal")
                                                                                      .toString())).getPrenom();

            }
        });
        configs.add(comboColumnConfig);

        column = new ColumnConfig();
        column.setId("qualite");
        column.setHeader(CONSTANTES.etatLien());
        column.setWidth(200);
        column.setRenderer(new GridCellRenderer<EleveResponsableDto>() {

            @Override
            public Object render(final EleveResponsableDto model, String property, ColumnData config, int rowIndex,
                                 int colIndex, ListStore<EleveResponsableDto> store, Grid<EleveResponsableDto> grid) {

                // For compteAAF accounts the label is plain text; otherwise a delete icon is added
                // that removes the row from the grid store only, and the removal reaches the
                // server only with the next save.
                if (compteAAF) {
                    return model.get(property).toString();
                }

                HorizontalPanel horizontalpanel = new HorizontalPanel();

                IconButton supprimerIconButton = null;

                supprimerIconButton = new IconButton("app-delete");
                supprimerIconButton.setId("supprimer");
                supprimerIconButton.setBorders(false);
                supprimerIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
                    @Override
                    public void componentSelected(IconButtonEvent ce) {
                        removeResponsableGrid(model);
                    }
                });


                horizontalpanel.add(new Label(model.get(property).toString()));
                horizontalpanel.add(supprimerIconButton);

                return horizontalpanel;
            }
        });
        configs.add(column);

        ListStore<EleveResponsableDto> dataStore = new ListStore<EleveResponsableDto>();

        ColumnModel cm = new ColumnModel(configs);

        // Row editing applies only to the responsableLegal column, since it is the only column
        // with an editor.
        final RowEditor<EleveResponsableDto> rowEditor = new RowEditor<EleveResponsableDto>();

        Grid<EleveResponsableDto> grid = new Grid<EleveResponsableDto>(dataStore, cm);
        grid.setAutoExpandColumn("name");
        grid.setBorders(true);
        grid.setSize(800, 150);
        grid.setId(ID_GRID_PARENTS);

        grid.addPlugin(rowEditor);

        // Cancels every row edit while compteAAF is true; the flag is read at edit time, so a
        // later mode switch takes effect on the next edit.
        rowEditor.addListener(Events.BeforeEdit, new Listener<RowEditorEvent>() {
            public void handleEvent(RowEditorEvent be) {
                be.setCancelled(compteAAF);
            }
        });

        fieldSetResponsable.add(grid);

        // Opens the parent-search dialog; adding the chosen person to the grid is left to that
        // dialog through addResponsableGrid.
        Button boutonRattacherResponsable = new Button();
        boutonRattacherResponsable.setWidth("100px");
        boutonRattacherResponsable.setText(CONSTANTES.EleveBoutonAjoutResponsable());
        boutonRattacherResponsable.setItemId(ID_BOUTTON_RESPONSABLE);
        boutonRattacherResponsable.addSelectionListener(getBoutonRattacherResponsable());
        fieldSetResponsable.add(boutonRattacherResponsable);

        // Empties the whole grid in one step; as with the delete icon, nothing changes on the
        // server until a save.
        Button boutonRattacherEnleverResponsable = new Button();
        boutonRattacherEnleverResponsable.setWidth("100px");
        boutonRattacherEnleverResponsable.setText(CONSTANTES.EleveBoutonEnleverResponsable());
        boutonRattacherEnleverResponsable.setItemId(ID_BOUTTON_ENLEVER_RESPONSABLE);
        boutonRattacherEnleverResponsable.addSelectionListener(getBoutonRattacherEnleverResponsable());
        fieldSetResponsable.add(boutonRattacherEnleverResponsable);

        return fieldSetResponsable;
    }

    private SelectionListener<ButtonEvent> getBoutonRattacherResponsable() {
        return new SelectionListener<ButtonEvent>() {

            public void componentSelected(ButtonEvent ce) {
                msgBoxRechercheParentPourEleve.show();
            }
        };
    }

    private SelectionListener<ButtonEvent> getBoutonRattacherEnleverResponsable() {
        return new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                viderResponsableGrid();
            }
        };
    }


    private FieldSet createInfoComplementaireForm() {
        FieldSet fieldSet = new FieldSet();

        fieldSet.setHeading(CONSTANTES.elevesInfoViewTitreInfoComplementaire());
        fieldSet.setCollapsible(false);
        // Four-column table: labels use tableDataPremierCol (one cell) and most fields use
        // tableData (three cells), so each label and field pair fills one row. The two phones use
        // one cell each, so label, field, label, field share a single row.
        fieldSet.setLayout(new TableLayout(4));

        TableData tableData = new TableData();
        tableData.setColspan(3);
        tableData.setPadding(1);

        TableData tableDataPremierCol = new TableData();
        tableDataPremierCol.setPadding(1);

        // The uid field is named "id" so FormBinding fills it from the model's "id"; it is
        // disabled and read-only, and enablePanel keeps it disabled.
        TextField<String> field = new TextField<String>();

        final String ID_FIELD = "id";
        labelFieldUid = new Label(CONSTANTES.uid());
        fieldSet.add(labelFieldUid, tableDataPremierCol);

        field.setItemId(ID_FIELD);
        field.setId(ID_FIELD);
        field.setName(ID_FIELD);
        field.setWidth(140);
        field.disable();
        field.setReadOnly(true);
        fieldSet.add(field, tableData);

        field = new TextField<String>();

        Label labelField = new Label(CONSTANTES.elevesInfoViewTitreMef());
        fieldSet.add(labelField, tableDataPremierCol);

        // The class field is bound from the model's "CLASSE" property and is kept disabled by
        // enablePanel.
        final String CLASSE_ID_FIELD = "CLASSE";
        field.setItemId(CLASSE_ID_FIELD);
        field.setId(CLASSE_ID_FIELD);
        field.setName(CLASSE_ID_FIELD);
        field.setWidth(280);
        field.disable();
        field.setReadOnly(true);
        fieldSet.add(field, tableData);

        labelField = new Label(CONSTANTES.elevesInfoViewTitreMail());
        fieldSet.add(labelField, tableDataPremierCol);

        // Mail is required, limited to 100 characters and checked by EmailValidator with the same
        // 100 limit; its isValid result blocks the compteAAF save path.
        final String MAIL_ID_FIELD = "mail";
        MAIL_FIELD.setItemId(MAIL_ID_FIELD);
        MAIL_FIELD.setName(MAIL_ID_FIELD);
        MAIL_FIELD.setId(MAIL_ID_FIELD);
        MAIL_FIELD.setWidth(420);
        MAIL_FIELD.setAllowBlank(false);
        MAIL_FIELD.setMaxLength(100);
        MAIL_FIELD.setValidator(new EmailValidator(CONSTANTES.emailValidatorNonValide(), 100));
        fieldSet.add(MAIL_FIELD, tableData);

        labelField = new Label(CONSTANTES.elevesInfoViewTitreTel1());
        field = new TextField<String>();
        fieldSet.add(labelField, tableDataPremierCol);

        // These ids double as binding names and as the keys sauvegarder writes into eleveDataTmp
        // and isDirty reads back.
        final String TEL1_ID_FIELD = "telephone_personnel";
        final String TEL2_ID_FIELD = "telephone_portable";
        field.setItemId(TEL1_ID_FIELD);
        field.setId(TEL1_ID_FIELD);
        field.setName(TEL1_ID_FIELD);
        field.setValidator(new TelephoneValidator(CONSTANTES.telephoneValidatorNonValide()));
        // Both phone fields allow up to 17 characters and are checked by TelephoneValidator;
        // either failing blocks every save path.
        field.setMaxLength(17);
        field.setWidth(180);
        fieldSet.add(field, tableDataPremierCol);

        labelField = new Label(CONSTANTES.elevesInfoViewTitreTel2());
        fieldSet.add(labelField, tableDataPremierCol);

        field = new TextField<String>();
        field.setItemId(TEL2_ID_FIELD);
        field.setId(TEL2_ID_FIELD);
        field.setName(TEL2_ID_FIELD);
        field.setMaxLength(17);
        field.setValidator(new TelephoneValidator(CONSTANTES.telephoneValidatorNonValide()));
        field.setWidth(180);
        fieldSet.add(field, tableDataPremierCol);

        // Radio item ids "actif" and "inactif" are what bind sets and sauvegarder reads through
        // getValeurRadio("actif"); "inactif" is checked by default.
        Radio radio1 = new Radio();
        radio1.setBoxLabel(CONSTANTES.oui());
        radio1.setName("actif");
        radio1.setItemId("actif");

        Radio radio2 = new Radio();
        radio2.setBoxLabel(CONSTANTES.non());
        radio2.setName("inactif");
        radio2.setItemId("inactif");
        radio2.setValue(true);

        // Added without TableData, so the label takes the next single cell, leaving three cells
        // for the radio group.
        fieldSet.add(new Label(CONSTANTES.droitPagePublique()));

        RadioGroup group = new RadioGroup("");
        group.setItemId("PAGE_PUBLIQUE_FIELD");
        group.add(radio1);
        group.add(radio2);

        tableData = new TableData();
        tableData.setColspan(3);
        tableData.setPadding(1);
        fieldSet.add(group, tableData);

        // The box names are comX, but bind and sauvegarder match the boxes only by the droitX item
        // ids set below.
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

        final CheckBoxGroup comDroitCheckBoxGroup = new CheckBoxGroup();
        comDroitCheckBoxGroup.setItemId("comDroitCheckBoxGroupId");

        comDroitCheckBoxGroup.add(chkEleve);
        comDroitCheckBoxGroup.add(chkEnseignant);
        comDroitCheckBoxGroup.add(chkPersonnel);
        comDroitCheckBoxGroup.add(chkParent);
        comDroitCheckBoxGroup.add(chkAutre);

        // The caption spans all four columns; the empty label fills the first cell of the next row
        // so the checkbox group lines up under the field column.
        tableData = new TableData();
        tableData.setColspan(4);
        tableData.setPadding(1);
        fieldSet.add(new Label(CONSTANTES.reglesCommuciationLabel()), tableData);
        fieldSet.add(new Label(""), tableDataPremierCol);
        fieldSet.add(comDroitCheckBoxGroup);

        return fieldSet;
    }

    @Override
    public void sauvegarder(final AsyncCallback<Object> async) {

        @SuppressWarnings("unchecked")
        CheckBoxGroup comDroitCheckBoxGroup = ((CheckBoxGroup) fieldSetComplementaire.getItemByItemId("comDroitCheckBoxGroupId"));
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
                if ("droitParent".equals(checkBoxIt.getItemId())){
                    parentAllowed = true;
                } else if ("droitInvite".equals(checkBoxIt.getItemId())) {
                    inviteAllowed = true;
                }
            }
        }


        // Create path: reads the form, lets the complementary tab fill class, MEF and filière
        // data, adds the responsable links from the grid, and validates before any server call. It
        // needs the complementary tab inside the parent TabPanel.
        if (ajoutBln) {
            final String mailStr = MAIL_FIELD.getValue();
            String telephone1Str = ((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_personnel")).getValue();
            String telephone2Str = ((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_portable")).getValue();

            boolean actifBln = ((RadioGroup) fieldSetIdentite.getItemByItemId("STATUT_COMPTE_IDENTIFIE")).getValeurRadio(
                    "actif");
            boolean editeurBln = ((RadioGroup) fieldSetComplementaire.getItemByItemId("PAGE_PUBLIQUE_FIELD")).getValeurRadio(
                    "actif");

            String nom = fieldSetIdentite.getFieldNom().getValue();
            String prenom = fieldSetIdentite.getFieldPrenom().getValue();
            Date dateDeNaissance = fieldSetIdentite.getDateField()
                                                          .getValue();

            EleveData eleveDataPourLaSauvegarde = new EleveData();

            eleveDataPourLaSauvegarde = ((ElevesComplementaireInfoView) ((TabPanel) getParent()).getItemByItemId(
                ElevesComplementaireInfoView.ID_VUE))
                    .setDonnneesScolarite(eleveDataPourLaSauvegarde);

            eleveDataPourLaSauvegarde = setEleveResponsableDansData(eleveDataPourLaSauvegarde);

            // -- validation de saisie ---------------------------
            boolean valid = true;
            // Errors accumulate with "<br>" separators, so one alert lists them all; an invalid
            // name plus an empty class list gives AjoutUserAlertNom<br>AjoutUserAlertClass<br>.
            final String message = "";
            String retourChariot = "<br>";
            String msg = message;
            if (!fieldSetIdentite.getFieldNom().isValid()) {
                valid = false;
                msg = msg + CONSTANTES.AjoutUserAlertNom() + retourChariot;
            }
            if (!fieldSetIdentite.getFieldPrenom().isValid()) {
                valid = false;
                msg = msg + CONSTANTES.AjoutUserAlertPrenom() + retourChariot;
            }
            if (!fieldSetIdentite.getDateField().isValid()) {
                valid = false;
                msg = msg + CONSTANTES.AjoutUserAlertDateDeNaissance() + retourChariot;
            }
            if (!((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_personnel")).isValid()) {
                valid = false;
                msg = msg + CONSTANTES.AjoutUserAlertTelephone1() + retourChariot;
            }
            if (!((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_portable")).isValid()) {
                valid = false;
                msg = msg + CONSTANTES.AjoutUserAlertTelephone2() + retourChariot;
            }
            if (eleveDataPourLaSauvegarde.getRelClasseEleveDataList().isEmpty()) {
                valid = false;
                msg = msg + CONSTANTES.AjoutUserAlertClass() + retourChariot;
            }
            if (eleveDataPourLaSauvegarde.getMefData().getMefId() == null) {
                valid = false;
                msg = msg + CONSTANTES.AjoutUserAlertMef() + retourChariot;
            }
            if (eleveDataPourLaSauvegarde.getFiliereData().getId() == null) {
                valid = false;
                msg = msg + CONSTANTES.AjoutUserAlertFiliere() + retourChariot;
            }

            if (valid) {
                final Vue2View vue = this;
                // A created pupil is always marked compteAAF false; the name is stored upper-case
                // and the first name lower-case, so " dupont " becomes "DUPONT" and "Marie"
                // becomes "marie".
                eleveDataPourLaSauvegarde.setCompteAAF(false);
                eleveDataPourLaSauvegarde.setTelephone1(telephone1Str);
                eleveDataPourLaSauvegarde.setTelephone2(telephone2Str);
                eleveDataPourLaSauvegarde.setMail(mailStr);
                eleveDataPourLaSauvegarde.setNom(nom.trim()
                                                    .toUpperCase());
                eleveDataPourLaSauvegarde.setPrenom(prenom.trim()
                                                          .toLowerCase());
                eleveDataPourLaSauvegarde.setDateNaissance(dateDeNaissance);
                eleveDataPourLaSauvegarde.setEtablissementData(EtablissementView.getEtablisementDto());
                // From here eleveDataTmp is the object being saved, so the save callbacks copy the
                // rights back from it onto the returned pupil.
                eleveDataTmp = eleveDataPourLaSauvegarde;

                eleveDataPourLaSauvegarde.setDroitEleve(eleveAllowed);
                eleveDataPourLaSauvegarde.setDroitEnseignant(profAllowed);
                eleveDataPourLaSauvegarde.setDroitPersonnel(personnelAllowed);
                eleveDataPourLaSauvegarde.setDroitParent(parentAllowed);
                eleveDataPourLaSauvegarde.setDroitInvite(inviteAllowed);

                // -- recherche de doublon du compte à créer -----------------------------------------
                PersonneDto personneDto = new PersonneDto();
                // Duplicate search uses the same normalised name, first name, birth date and
                // establishment as the record to be saved.
                personneDto.setNomUsage(nom.trim()
                                           .toUpperCase());
                personneDto.setPrenom(prenom.trim()
                                            .toLowerCase());
                personneDto.setDateNaissance(dateDeNaissance);
                personneDto.setEtablissementData(EtablissementView.getEtablisementDto());

                // Refuses more than one responsible with code 1 before any server call; the save
                // callback is answered with null so the caller is released.
                if (!verifierSaisiResponsables(eleveDataTmp)) {
                    MessageBox.alert("", CONSTANTES.errorResposnableSaisiIncorrect(), null);
                    async.onSuccess(null);
                    return;
                }

                // For each duplicate found, one line is built with the birth date as
                // day/month/year from the Date getters: getMonth is zero-based and getYear counts
                // from 1900, so 5, 2 and 110 give "5/3/2010". The user confirms with "yes" to save
                // anyway; any other button answers null.
                AsyncCallback<List<PersonneDto>> callback = new AsyncCallback<List<PersonneDto>>() {
                    public void onSuccess(List<PersonneDto> result) {

                        if (!result.isEmpty()) {
                            String message = "";
                            for (PersonneDto personneDto : result) {
                                message += CONSTANTES.AjoutUserAlertDoublon() + personneDto.getNomUsage() + " "
                                                        + personneDto.getPrenom() + " "
                                                        + personneDto.getDateNaissance()
                                                                     .getDate()
                                                        + "/"
                                                        + (personneDto.getDateNaissance()
                                                                      .getMonth() + 1)
                                                        + "/"
                                                        + (personneDto.getDateNaissance()
                                                                      .getYear() + 1900)
                                                        + " " + personneDto.getEtablissementData()
                                                                           .getName() + "<br>";
                            }
                            CustomMessageBox.confirm("", message, new Listener<MessageBoxEvent>() {
                                public void handleEvent(MessageBoxEvent be) {
                                    if (be.getButtonClicked()
                                          .getItemId()
                                          .equals("yes")) {
                                        annuaireProxy.sauvegarderEleve(eleveDataTmp, actifBln, editeurBln,
                                                rattachedToEtab,
                                                vue, new AsyncCallback<EleveData>() {

                                                    // On success the add flag drops, the rights chosen
                                                    // in the form are put on the returned pupil, and the
                                                    // tab switches to manual-account editing before
                                                    // every tab is rebound with the saved data; the
                                                    // outer save callback is not called here.
                                                    public void onSuccess(EleveData eleve) {
                                                        ajoutBln = false;
                                                        eleve.setDroitEleve(eleveDataTmp.isDroitEleve());
                                                        eleve.setDroitEnseignant(eleveDataTmp.isDroitEnseignant());
                                                        eleve.setDroitPersonnel(eleveDataTmp.isDroitPersonnel());
                                                        eleve.setDroitParent(eleveDataTmp.isDroitParent());
                                                        eleve.setDroitInvite(eleveDataTmp.isDroitInvite());
                                                        mettreEnModeModificationPourCompteAAFouManuel(false);
                                                        setEleveDataAutresOnglets(eleve);
                                                        ElevesInfoView.super.boutonEnregistrerConfig();
                                                    }

                                                    public void onFailure(Throwable arg0) {
                                                    }
                                                });

                                    } else {
                                        async.onSuccess(null);
                                    }
                                }
                            }, CONSTANTES.continuer(), CONSTANTES.annuler()); // ----------- FIN MESSAGEBOX AVEC BOUTONS
                        }
                        else {
                            // Checked again inside the callback, answering null and skipping the
                            // save when it fails.
                            if (!verifierSaisiResponsables(eleveDataTmp)) {
                                MessageBox.alert("", CONSTANTES.errorResposnableSaisiIncorrect(), null);
                                async.onSuccess(null);
                                return;
                            }
                            annuaireProxy.sauvegarderEleve(eleveDataTmp, actifBln, editeurBln, rattachedToEtab, vue,
                                    // SAUVEGARDE IDENTITE
                                    new AsyncCallback<EleveData>() {
                                        public void onSuccess(EleveData eleve) {
                                            ajoutBln = false;

                                            eleve.setDroitEleve(eleveDataTmp.isDroitEleve());
                                            eleve.setDroitEnseignant(eleveDataTmp.isDroitEnseignant());
                                            eleve.setDroitPersonnel(eleveDataTmp.isDroitPersonnel());
                                            eleve.setDroitParent(eleveDataTmp.isDroitParent());
                                            eleve.setDroitInvite(eleveDataTmp.isDroitInvite());

                                            mettreEnModeModificationPourCompteAAFouManuel(false);
                                            setEleveDataAutresOnglets(eleve);

                                            ElevesInfoView.super.boutonEnregistrerConfig();
                                        }

                                        public void onFailure(Throwable arg0) {
                                        }
                                    });
                        }
                    }

                    public void onFailure(Throwable arg0) {
                        // A failed duplicate search shows a generic alert and releases the caller
                        // with null; no save is attempted.
                        String message = "erreur";
                        MessageBox.alert("", message, null);
                        async.onSuccess(null);
                    }
                };

                // The duplicate search is asynchronous, so the lines below run before its callback
                // and the contact values are already in eleveDataTmp under the keys isDirty reads.
                annuaireProxy.getPersonneDtoDoublonList(personneDto, callback);

                eleveDataTmp.set("mail", mailStr);
                eleveDataTmp.set("telephone_personnel", telephone1Str);
                eleveDataTmp.set("telephone_portable", telephone2Str);

            } else {
                MessageBox.alert("", msg, null);
                async.onSuccess(null);
            }
        }else {
            // Update paths run only for a pupil with a non-empty id; with no id and no add mode,
            // no branch runs and async is not called.
            if ((eleveData.get("id") != null) && (!"".equals(eleveData.get("id")))) {
                // True when compteAAF is true or null, matching how
                // mettreEnModeModificationPourCompteAAFouManuel counts null as true.
                if (!Boolean.FALSE.equals(eleveData.getCompteAAF())) {
                    final String mailStr = MAIL_FIELD.getValue();
                    final String telephone1Str = ((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_personnel")).getValue();
                    final String telephone2Str = ((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_portable")).getValue();

                    boolean actifBln = ((RadioGroup) fieldSetIdentite.getItemByItemId("STATUT_COMPTE_IDENTIFIE")).getValeurRadio(
                            "actif");

                    boolean editeurBln = ((RadioGroup) fieldSetComplementaire.getItemByItemId("PAGE_PUBLIQUE_FIELD")).getValeurRadio(
                            "actif");

                    String nom = fieldSetIdentite.getFieldNom().getValue();
                    String prenom = fieldSetIdentite.getFieldPrenom().getValue();
                    Date dateDeNaissance = fieldSetIdentite.getDateField()
                                                                  .getValue();

                    // Only the two phones and the mail are checked here; if any is invalid the
                    // caller gets null without an alert.
                    if (
                        (((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_personnel")).isValid())
                            && (((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_portable")).isValid())
                            && (MAIL_FIELD.isValid())
                        ) {

                        // Every space is removed from the alias and written back to the field, so
                        // "jean dupont" becomes "jeandupont"; a null alias or one made only of
                        // spaces ends with null and no save.
                        String alias = ((TextField<String>) fieldSetIdentite.getItemByItemId(
                                "alias")).getValue();


                        if (alias != null) {

                            alias = alias.replaceAll(" ", "");
                            if (alias.length() > 0) {

                                ((TextField<String>) fieldSetIdentite.getItemByItemId("alias")).setValue(alias);

                                // Built from scratch with no scolarité data, carrying the id and
                                // compteAAF flag of the current pupil, the edited contact fields,
                                // the alias, the rights and the responsable links.
                                EleveData eleveDataPourLaSauvegarde = new EleveData();

                                eleveDataPourLaSauvegarde.setNom(nom.trim()
                                                                    .toUpperCase());
                                eleveDataPourLaSauvegarde.setPrenom(prenom.trim()
                                                                          .toLowerCase());
                                eleveDataPourLaSauvegarde.setDateNaissance(dateDeNaissance);
                                eleveDataPourLaSauvegarde.setCompteAAF(eleveData.getCompteAAF());
                                eleveDataPourLaSauvegarde.setAlias(alias);
                                eleveDataPourLaSauvegarde.setTelephone1(telephone1Str);
                                eleveDataPourLaSauvegarde.setTelephone2(telephone2Str);
                                eleveDataPourLaSauvegarde.setMail(mailStr);
                                eleveDataPourLaSauvegarde.set("id", eleveData.get("id"));
                                eleveDataPourLaSauvegarde.setDroitEleve(eleveAllowed);
                                eleveDataPourLaSauvegarde.setDroitEnseignant(profAllowed);
                                eleveDataPourLaSauvegarde.setDroitPersonnel(personnelAllowed);
                                eleveDataPourLaSauvegarde.setDroitParent(parentAllowed);
                                eleveDataPourLaSauvegarde.setDroitInvite(inviteAllowed);
                                eleveDataPourLaSauvegarde = setEleveResponsableDansData(eleveDataPourLaSauvegarde);

                                if (!verifierSaisiResponsables(eleveDataPourLaSauvegarde)) {
                                    MessageBox.alert("", CONSTANTES.errorResposnableSaisiIncorrect(), null);
                                    async.onSuccess(null);
                                    return;
                                }

                                // Only this path forwards the saved pupil or the failure to the
                                // caller's callback; the create and manual paths refresh the tabs
                                // themselves instead.
                                annuaireProxy.sauvegarderEleve(eleveDataPourLaSauvegarde, actifBln, editeurBln,
                                        rattachedToEtab, this,
                                        new AsyncCallback<EleveData>() {
                                            public void onSuccess(EleveData arg0) {
                                                async.onSuccess(arg0);

                                                ElevesInfoView.super.boutonEnregistrerConfig();
                                            }

                                            public void onFailure(Throwable arg0) {
                                                async.onFailure(arg0);
                                            }
                                        });

                                // eleveDataTmp is not the object being saved here; updating its
                                // contact keys makes isDirty treat the submitted mail and phones
                                // as saved.
                                eleveDataTmp.set("mail", mailStr);
                                eleveDataTmp.set("telephone_personnel", telephone1Str);
                                eleveDataTmp.set("telephone_portable", telephone2Str);
                            } else {
                                async.onSuccess(null);
                            }
                        } else {
                            async.onSuccess(null);
                        }
                    } else {
                        async.onSuccess(null);
                    }
                } else {
                    // Manual-account update: same validation as the create path, but the alias is
                    // only trimmed, the existing id is kept, and the duplicate search is skipped
                    // when the identity is unchanged.
                    final String mailStr = MAIL_FIELD.getValue();
                    final String telephone1Str = ((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_personnel")).getValue();
                    final String telephone2Str = ((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_portable")).getValue();
                    boolean actifBln = ((RadioGroup) fieldSetIdentite.getItemByItemId("STATUT_COMPTE_IDENTIFIE")).getValeurRadio(
                            "actif");
                    boolean editeurBln = ((RadioGroup) fieldSetComplementaire.getItemByItemId("PAGE_PUBLIQUE_FIELD")).getValeurRadio(
                            "actif");
                    String alias = fieldSetIdentite.getAlias()
                                                            .getValue();
                    String nom = fieldSetIdentite.getFieldNom().getValue();
                    String prenom = fieldSetIdentite.getFieldPrenom().getValue();
                    Date dateDeNaissance = fieldSetIdentite.getDateField()
                                                                  .getValue();

                    EleveData eleveDataPourLaSauvegarde = new EleveData();

                    eleveDataPourLaSauvegarde = ((ElevesComplementaireInfoView) ((TabPanel) getParent())
                            .getItemByItemId(ElevesComplementaireInfoView.ID_VUE)).setDonnneesScolarite(
                            eleveDataPourLaSauvegarde);

                    eleveDataPourLaSauvegarde = setEleveResponsableDansData(eleveDataPourLaSauvegarde);

                    // -- validation de saisie ---------------------------
                    boolean valid = true;
                    final String message = "";
                    String retourChariot = "<br>";
                    String msg = message;
                    if (!fieldSetIdentite.getFieldNom().isValid()) {
                        valid = false;
                        msg = msg + CONSTANTES.AjoutUserAlertNom() + retourChariot;
                    }
                    if (!fieldSetIdentite.getFieldPrenom().isValid()) {
                        valid = false;
                        msg = msg + CONSTANTES.AjoutUserAlertPrenom() + retourChariot;
                    }
                    if (!fieldSetIdentite.getDateField().isValid()) {
                        valid = false;
                        msg = msg + CONSTANTES.AjoutUserAlertDateDeNaissance() + retourChariot;
                    }
                    if (!((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_personnel")).isValid()) {
                        valid = false;
                        msg = msg + CONSTANTES.AjoutUserAlertTelephone1() + retourChariot;
                    }
                    if (!((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_portable")).isValid()) {
                        valid = false;
                        msg = msg + CONSTANTES.AjoutUserAlertTelephone2() + retourChariot;
                    }
                    if (eleveDataPourLaSauvegarde.getRelClasseEleveDataList().isEmpty()) {
                        valid = false;
                        msg = msg + CONSTANTES.AjoutUserAlertClass() + retourChariot;
                    }
                    if (eleveDataPourLaSauvegarde.getMefData().getMefId() == null) {
                        valid = false;
                        msg = msg + CONSTANTES.AjoutUserAlertMef() + retourChariot;
                    }
                    if (eleveDataPourLaSauvegarde.getFiliereData().getId() == null) {
                        valid = false;
                        msg = msg + CONSTANTES.AjoutUserAlertFiliere() + retourChariot;
                    }

                    if (valid) {
                        final Vue2View vue = this;
                        // Alias is trimmed here rather than stripped of inner spaces as in the
                        // compteAAF path; a null alias stays null.
                        eleveDataPourLaSauvegarde.setAlias((alias == null) ? null : alias.trim());
                        eleveDataPourLaSauvegarde.setCompteAAF(false);
                        eleveDataPourLaSauvegarde.setTelephone1(telephone1Str);
                        eleveDataPourLaSauvegarde.setTelephone2(telephone2Str);
                        eleveDataPourLaSauvegarde.setMail(mailStr);
                        eleveDataPourLaSauvegarde.setNom(nom.trim()
                                                            .toUpperCase());
                        eleveDataPourLaSauvegarde.setPrenom(prenom.trim()
                                                                  .toLowerCase());
                        eleveDataPourLaSauvegarde.setDateNaissance(dateDeNaissance);
                        eleveDataPourLaSauvegarde.set("id", eleveData.get("id"));
                        eleveDataPourLaSauvegarde.setEtablissementData(EtablissementView.getEtablisementDto());

                        // Keeps the snapshot from bind so the identity comparison below uses the
                        // values as loaded, before eleveDataTmp is pointed at the new data.
                        final EleveData eleveOriginalData = eleveDataTmp;
                        eleveDataTmp = eleveDataPourLaSauvegarde;

                        eleveDataPourLaSauvegarde.setDroitEleve(eleveAllowed);
                        eleveDataPourLaSauvegarde.setDroitEnseignant(profAllowed);
                        eleveDataPourLaSauvegarde.setDroitPersonnel(personnelAllowed);
                        eleveDataPourLaSauvegarde.setDroitParent(parentAllowed);
                        eleveDataPourLaSauvegarde.setDroitInvite(inviteAllowed);

                        // -- recherche de doublon du compte modifié -----------------------------------------
                        PersonneDto personneDto = new PersonneDto();
                        // Carries the pupil's own id with the duplicate query; the id string is
                        // parsed with new Long, so a non-numeric id throws NumberFormatException.
                        personneDto.setNomUsage(nom.trim()
                                                   .toUpperCase());
                        personneDto.setPrenom(prenom.trim()
                                                    .toLowerCase());
                        personneDto.setDateNaissance(dateDeNaissance);
                        personneDto.setEtablissementData(EtablissementView.getEtablisementDto());
                        personneDto.setPersonneId(new Long((String) eleveData.get("id")));

                        // Both sides are normalised the same way, so an original name "Dupont" and
                        // a typed "dupont " both give "DUPONT" and count as unchanged; birth dates
                        // must be equal Date values. Only when name, first name and date all match
                        // is the duplicate search skipped.
                        if (
                            (personneDto.getNomUsage()
                                        .equals(eleveOriginalData.getNom()
                                                                 .trim()
                                                                 .toUpperCase()))
                                && (personneDto.getPrenom()
                                               .equals(eleveOriginalData.getPrenom()
                                                                        .trim()
                                                                        .toLowerCase()))
                                && (personneDto.getDateNaissance()
                                               .equals(eleveOriginalData.getDateNaissance()))
                            ) {
                            // Same single-code-1 rule as the other paths, checked before saving
                            // directly.
                            if (!verifierSaisiResponsables(eleveDataTmp)) {
                                MessageBox.alert("", CONSTANTES.errorResposnableSaisiIncorrect(), null);
                                async.onSuccess(null);
                                return;
                            }

                            // SAUVEGARDE IDENTITE
                            annuaireProxy.sauvegarderEleve(eleveDataTmp, actifBln, editeurBln, rattachedToEtab, vue,
                                    new AsyncCallback<EleveData>() {
                                        public void onSuccess(EleveData eleve) {
                                            ajoutBln = false;
                                            eleve.setDroitEleve(eleveDataTmp.isDroitEleve());
                                            eleve.setDroitEnseignant(eleveDataTmp.isDroitEnseignant());
                                            eleve.setDroitPersonnel(eleveDataTmp.isDroitPersonnel());
                                            eleve.setDroitParent(eleveDataTmp.isDroitParent());
                                            eleve.setDroitInvite(eleveDataTmp.isDroitInvite());
                                            mettreEnModeModificationPourCompteAAFouManuel(false);
                                            setEleveDataAutresOnglets(eleve);
                                            ElevesInfoView.super.boutonEnregistrerConfig();
                                        }

                                        public void onFailure(Throwable arg0) {
                                        }
                                    });
                        } else {
                            // Checked before the duplicate search so an invalid responsable set
                            // never reaches the server.
                            if (!verifierSaisiResponsables(eleveDataTmp)) {
                                MessageBox.alert("", CONSTANTES.errorResposnableSaisiIncorrect(), null);
                                async.onSuccess(null);
                                return;
                            }

                            // Same duplicate handling as the create path: list the duplicates,
                            // save on "yes", and answer null otherwise or when the search fails.
                            AsyncCallback<List<PersonneDto>> callback = new AsyncCallback<List<PersonneDto>>() {
                                public void onSuccess(List<PersonneDto> result) {

                                    if (!result.isEmpty()) {
                                        String message = "";
                                        for (PersonneDto personneDto : result) {
                                            message += CONSTANTES.AjoutUserAlertDoublon() + personneDto.getNomUsage() + " "
                                                                    + personneDto.getPrenom() + " "
                                                                    + personneDto.getDateNaissance()
                                                                                 .getDate()
                                                                    + "/"
                                                                    + (personneDto.getDateNaissance()
                                                                                  .getMonth() + 1)
                                                                    + "/"
                                                                    + (personneDto.getDateNaissance()
                                                                                  .getYear() + 1900)
                                                                    + " " + personneDto.getEtablissementData()
                                                                                       .getName() + "<br>";
                                        }
                                        CustomMessageBox.confirm("", message, new Listener<MessageBoxEvent>() {
                                            public void handleEvent(MessageBoxEvent be) {
                                                if (be.getButtonClicked()
                                                      .getItemId()
                                                      .equals("yes")) {
                                                    annuaireProxy.sauvegarderEleve(eleveDataTmp, actifBln, editeurBln,
                                                            rattachedToEtab, vue, new AsyncCallback<EleveData>() {
                                                                public void onSuccess(
                                                                        EleveData eleve) {
                                                                    ajoutBln = false;
                                                                    eleve.setDroitEleve(eleveDataTmp.isDroitEleve());
                                                                    eleve.setDroitEnseignant(eleveDataTmp.isDroitEnseignant());
                                                                    eleve.setDroitPersonnel(eleveDataTmp.isDroitPersonnel());
                                                                    eleve.setDroitParent(eleveDataTmp.isDroitParent());
                                                                    eleve.setDroitInvite(eleveDataTmp.isDroitInvite());
                                                                    mettreEnModeModificationPourCompteAAFouManuel(false);
                                                                    setEleveDataAutresOnglets(eleve);

                                                                    ElevesInfoView.super.boutonEnregistrerConfig();
                                                                }

                                                                public void onFailure(Throwable arg0) {
                                                                }
                                                            });

                                                } else {
                                                    async.onSuccess(null);
                                                }
                                            }
                                        }, CONSTANTES.continuer(), CONSTANTES.annuler()); // ----------- FIN MESSAGEBOX
                                                                                          // AVEC BOUTONS
                                    } else {
                                        annuaireProxy.sauvegarderEleve(eleveDataTmp, actifBln, editeurBln,
                                                rattachedToEtab, vue,
                                                new AsyncCallback<EleveData>() {

                                                    public void onSuccess(EleveData eleve) {
                                                        ajoutBln = false;
                                                        eleve.setDroitEleve(eleveDataTmp.isDroitEleve());
                                                        eleve.setDroitEnseignant(eleveDataTmp.isDroitEnseignant());
                                                        eleve.setDroitPersonnel(eleveDataTmp.isDroitPersonnel());
                                                        eleve.setDroitParent(eleveDataTmp.isDroitParent());
                                                        eleve.setDroitInvite(eleveDataTmp.isDroitInvite());
                                                        mettreEnModeModificationPourCompteAAFouManuel(false);
                                                        setEleveDataAutresOnglets(eleve);

                                                        ElevesInfoView.super.boutonEnregistrerConfig();
                                                    }

                                                    public void onFailure(Throwable arg0) {
                                                    }
                                                });

                                    }
                                }

                                public void onFailure(Throwable arg0) {
                                    String message = "erreur";
                                    MessageBox.alert("", message, null);
                                    async.onSuccess(null);
                                }
                            };
                            annuaireProxy.getPersonneDtoDoublonList(personneDto, callback);
                        }

                        // Runs before the asynchronous callback fires, keeping the contact keys
                        // read by isDirty in step with the submitted values.
                        eleveDataTmp.set("mail", mailStr);
                        eleveDataTmp.set("telephone_personnel", telephone1Str);
                        eleveDataTmp.set("telephone_portable", telephone2Str);

                    } else {
                        MessageBox.alert("", msg, null);
                        async.onSuccess(null);
                    }
                }
            }
        }
	}
	
	/**
	 * Counts links whose responsableLegal is 1 and fails on the second one: codes [1, 2, 1] return
	 * false, codes [0, 1, 2] return true, and an empty list returns true. A null code never equals
	 * 1.
	 */
	private boolean verifierSaisiResponsables(EleveData eleveData) {
		Integer responsableLegal1 = Integer.valueOf("1");
		int nbResponsableLegal1 = 0;
        List<LienPersonneEleveData> lienPersonneEleveDataList = eleveData.getLienPersonneEleveDataList();
        for (LienPersonneEleveData lienPersonneEleveDataIt : lienPersonneEleveDataList) {
        	if (responsableLegal1.equals(lienPersonneEleveDataIt.getResponsableLegal())) {
        		nbResponsableLegal1++;
        		if (nbResponsableLegal1 > 1) {
        			return false;
        		}
        	}
        }
        return true;
    }

    @Override
    public boolean isDirty() {


        // Compares the form with eleveDataTmp in this order: mail, phone 1, phone 2, alias, birth
        // date, name, first name; the first difference returns true.
        try {

            // Nulls become "" and name, first name and alias are trimmed on both sides, so the
            // space bind appends never counts as a change.
            String nomStr = (fieldSetIdentite.getFieldNom().getValue() == null) ? "" : fieldSetIdentite
                    .getFieldNom().getValue().trim();

            String prenomStr = (fieldSetIdentite.getFieldPrenom().getValue() == null) ? "" : fieldSetIdentite
                    .getFieldPrenom().getValue().trim();

            String aliasStr = (fieldSetIdentite.getAlias().getValue() == null) ? "" : fieldSetIdentite
                    .getAlias().getValue().trim();
            Date dateNaissance = (fieldSetIdentite.getDateField().getValue() == null) ? null : fieldSetIdentite
                    .getDateField().getValue();

            // Mail and phones are compared untrimmed, so a trailing space typed there counts as a
            // change.
            String mailStr = (MAIL_FIELD.getValue() == null) ? "" : MAIL_FIELD.getValue();

            String telephone1Str = ((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_personnel")).getValue();
            telephone1Str = (telephone1Str == null) ? "" : telephone1Str;

            String telephone2Str = ((TextField<String>) fieldSetComplementaire.getItemByItemId("telephone_portable")).getValue();
            telephone2Str = (telephone2Str == null) ? "" : telephone2Str;

            String nomData = (eleveDataTmp.get("nom") == null) ? "" : eleveDataTmp.get("nom").toString().trim();

            String prenomData = (eleveDataTmp.get("prenom") == null) ? "" : eleveDataTmp.get("prenom").toString().trim();

            String aliasData = (eleveDataTmp.get("alias") == null) ? "" : eleveDataTmp.get("alias").toString().trim();

            Date dateNaissanceData = (Date) eleveDataTmp.get("dateNaissance");

            // Concatenating with "" turns a non-String stored value into text before comparing.
            String mailData = (eleveDataTmp.get("mail") == null) ? "" : "" + eleveDataTmp.get("mail");

            String tel1Data = (eleveDataTmp.get("telephone_personnel") == null) ? "" : "" + eleveDataTmp
                    .get("telephone_personnel");

            String tel2Data = (eleveDataTmp.get("telephone_portable") == null) ? "" : "" + eleveDataTmp
                    .get("telephone_portable");


            if (!mailData.equals(mailStr)) {

                return true;
            }
            if (!tel1Data.equals(telephone1Str)) {

                return true;
            }
            if (!tel2Data.equals(telephone2Str)) {

                return true;
            }
            if (!aliasStr.equals(aliasData)) {

                return true;
            }
            // Les dates ne sont formatées que si elles sont toutes deux renseignées
            if (((dateNaissance == null) && (dateNaissanceData != null)) || ((dateNaissance != null) && (dateNaissanceData == null)) || ((dateNaissance != null) && !IdentiteFieldSet.dtFormat.format(
                    dateNaissance).equals(IdentiteFieldSet.dtFormat.format(dateNaissanceData)))) {

                // Dates are compared by their text in IdentiteFieldSet.dtFormat, so two dates that
                // format alike count as equal.
                return true;
            }
            if (!nomStr.equals(nomData)) {

                return true;
            }
            if (!prenomStr.equals(prenomData)) {

                return true;
            }
        } catch (Exception e) {
            // Any exception, for example when the fields are not built yet, is treated as "not
            // dirty".
            return false;
        }


        return false;
    }

    /**
     * Enables the panel, leaves add mode, hides the search combo and binds a blank pupil to every
     * tab, then marks the complementary tab and the identity field set as modifiable.
     */
    public void mettreEnModeModification() {
        enablePanel(true);

        ajoutBln = false;
        combo.hide();

        labelInfoCreationManuelle.setVisible(false);

        EleveData eleveData = new EleveData();
        eleveData.setNom("");
        eleveData.set("prenom",
                "");

        eleveData.setLogin("");
        eleveData.remove("rattachement");
        setEleveDataAutresOnglets(eleveData);

        fieldSetResponsable.getItemByItemId(ID_FIELDSET_RESPONSABLE);

        // Static flag on the complementary tab, so it applies to every instance of that view.
        ElevesComplementaireInfoView.setModificationBln(true);
        getFieldSetIdentite().setIdentiteFielSetModification(true);

    }

    /**
     * Returns the instance built in getContent once that has run; before that it is the one
     * created at class load.
     */
    public static IdentiteFieldSet getFieldSetIdentite() {
        return fieldSetIdentite;
    }

    /**
     * ajoutBln is set before bind so show and sauvegarder already see add mode. A blank pupil with
     * compteAAF false is bound, the alias, login and uid are hidden, the responsable buttons are
     * shown and the grid is cleared.
     */
    public void mettreEnModeAjout() {

        ajoutBln = true;
        combo.hide();

        labelInfoCreationManuelle.setVisible(true);

        EleveData eleveData = new EleveData();
        eleveData.setNom("");
        eleveData.setCompteAAF(false);
        eleveData.set("prenom",
                "");
        eleveData.setLogin("");
        eleveData.remove("rattachement");

        // Only this tab is bound here; the complementary tab gets the same blank pupil through its
        // own mettreEnModeAjout below, and the groups grid is emptied.
        bind(eleveData);

        fieldSetResponsable.getItemByItemId(ID_FIELDSET_RESPONSABLE);

        getFieldSetIdentite().setIdentiteFielSetModification(true);
        getFieldSetIdentite().getAlias().hide();
        getFieldSetIdentite().getLabelLogin().setVisible(false);


        labelFieldUid.setVisible(false);

        fieldSetResponsable.getItemByItemId(ID_BOUTTON_RESPONSABLE).show();
        fieldSetResponsable.getItemByItemId(ID_BOUTTON_ENLEVER_RESPONSABLE).show();

        fieldSetComplementaire.getItemByItemId("id").hide();

        viderResponsableGrid();

        // Nothing exists to delete yet, so the delete button stays hidden.
        getFieldSetIdentite().afficherBoutonSupprimer(false);

        ((ElevesComplementaireInfoView) ((TabPanel) getParent()).getItemByItemId(ElevesComplementaireInfoView.ID_VUE))
                .mettreEnModeAjout(eleveData);

        ((ElevesGroupesInfoView) ((TabPanel) getParent()).getItemByItemId(ElevesGroupesInfoView.ID_VUE)).setDonneesGrid(
                new ArrayList<>());

    }


    /**
     * Active le panel et adapte les champs modifiables selon que le compte provient de l'AAF ou a été créé manuellement
     * @param pCompteAAF true si le compte provient de l'AAF, null est traité comme true
     */
    public void mettreEnModeModificationPourCompteAAFouManuel(Boolean pCompteAAF) {
        // The panel is re-enabled first, so the field states set below are not undone by it.
        enablePanel(true);

        if (pCompteAAF == null) {
            compteAAF = true;
            compteAAF = true;
        } else {
            compteAAF = pCompteAAF.booleanValue();
        }

        // Shows the search combo again after add or modification mode hid it.
        combo.show();

        labelInfoCreationManuelle.setVisible(false);

        getFieldSetIdentite().getAlias().show();
        getFieldSetIdentite().getLabelLogin().setVisible(true);

        labelFieldUid.setVisible(true);
        fieldSetComplementaire.getItemByItemId("id").show();

        // Identity fields, responsable buttons and the delete button are offered only for manual
        // accounts, that is when compteAAF is false.
        getFieldSetIdentite().setIdentiteFielSetModification(!compteAAF);
        getFieldSetIdentite().getGroupRadio().setVisible(true);
        getFieldSetIdentite().getLabelCompte().setVisible(true);

        fieldSetResponsable.getItemByItemId(ID_BOUTTON_RESPONSABLE).setVisible(!compteAAF);
        fieldSetResponsable.getItemByItemId(ID_BOUTTON_ENLEVER_RESPONSABLE).setVisible(!compteAAF);
        getFieldSetIdentite().getAlias().setEnabled(true);

        // The password and suspend buttons are shown for both account kinds.
        getFieldSetIdentite().getNouveauMotDeButton().setVisible(true);
        getFieldSetIdentite().getBoutonSuspendu().setVisible(true);

        //Gestion affiche du bouton supprimer :
        getFieldSetIdentite().afficherBoutonSupprimer(!compteAAF);
    }

    /**
     * Read-only mode: leaves add mode, shows the combo, binds a blank pupil flagged compteAAF
     * true, hides editing controls, switches the complementary tab to consultation and clears both
     * grids.
     */
    public void mettreEnModeConsultation() {
        ajoutBln = false;
        // The field is cleared even though the blank model carries compteAAF true, so rows put in
        // the grid afterwards render with delete icons and accept row edits.
        compteAAF = false;

        combo.show();

        labelInfoCreationManuelle.setVisible(false);

        EleveData eleveData = new EleveData();
        eleveData.setNom("");
        eleveData.set("prenom",
                "");
        eleveData.setLogin("");
        eleveData.setCompteAAF(true);

        eleveData.remove("rattachement");

        bind(eleveData);

        fieldSetResponsable.getItemByItemId(ID_FIELDSET_RESPONSABLE);

        getFieldSetIdentite().setIdentiteFielSetModification(false);
        getFieldSetIdentite().afficherBoutonSupprimer(false);
        getFieldSetIdentite().getAlias().show();
        getFieldSetIdentite().getLabelLogin().setVisible(true);
        fieldSetResponsable.getItemByItemId(ID_BOUTTON_RESPONSABLE).hide();
        fieldSetResponsable.getItemByItemId(ID_BOUTTON_ENLEVER_RESPONSABLE).hide();
        labelFieldUid.setVisible(true);
        fieldSetComplementaire.getItemByItemId("id").show();

        ((ElevesComplementaireInfoView) ((TabPanel) getParent()).getItemByItemId(ElevesComplementaireInfoView.ID_VUE))
                .mettreEnModeConsultation(eleveData);

        ((ElevesGroupesInfoView) ((TabPanel) getParent()).getItemByItemId(ElevesGroupesInfoView.ID_VUE)).setDonneesGrid(
                new ArrayList<>());

        viderResponsableGrid();
    }




    /**
     * Adds a row to the grid store only; it reaches the server when sauvegarder turns the rows
     * into links. The responsable field set must already exist.
     */
    public static void addResponsableGrid(EleveResponsableDto eleveResponsableDto) {

        ((Grid<EleveResponsableDto>) fieldSetResponsable.getItemByItemId(ID_GRID_PARENTS)).getStore()
                                                                                           .add(eleveResponsableDto);
    }

    /**
     * Removes the given row from the grid store; used by the delete icon of the qualite column.
     */
    public static void removeResponsableGrid(EleveResponsableDto eleveResponsableDto) {

        ((Grid<EleveResponsableDto>) fieldSetResponsable.getItemByItemId(ID_GRID_PARENTS)).getStore()
                                                                                           .remove(eleveResponsableDto);
    }

    /**
     * Clears every row from the grid store; used by the remove button and the add and consultation
     * modes.
     */
    public static void viderResponsableGrid() {

        ((Grid<EleveResponsableDto>) fieldSetResponsable.getItemByItemId(ID_GRID_PARENTS)).getStore()
                                                                                           .removeAll();
    }


    /**
     * Turns each grid row into a link: parent id from "PARENT_ID", relation validated unless
     * qualite equals the inactive label, responsableLegal parsed from its code, and CODE_RELATION
     * as text. A row with qualite set to the inactive label and code "1" gives relationValidee
     * false and responsableLegal 1.
     */
    public EleveData setEleveResponsableDansData(EleveData eleveData) {

        List<LienPersonneEleveData> lienPersonneEleveDataList = new ArrayList<LienPersonneEleveData>();

        List<EleveResponsableDto> eleveResponsableDtoList = ((Grid<EleveResponsableDto>) fieldSetResponsable.getItemByItemId(
            ID_GRID_PARENTS)).getStore()
                             .getModels();

        for (EleveResponsableDto eleveResponsableDto : eleveResponsableDtoList) {
            LienPersonneEleveData lienPersonneEleveData = new LienPersonneEleveData();

            ParentsData parentsData = new ParentsData();
            parentsData.setId((String) eleveResponsableDto.get("PARENT_ID"));

            // Every link refers back to the data being saved, and the list replaces any links
            // already on it; the same object is returned.
            lienPersonneEleveData.setEleveData(eleveData);
            lienPersonneEleveData.setPersRelationData(parentsData);
            lienPersonneEleveData.setRelationValidee(
                    !CONSTANTES.serviceInfoViewServiceInactif().equals(eleveResponsableDto.get("qualite")));
            lienPersonneEleveData.setResponsableLegal(Integer.valueOf(
                    eleveResponsableDto.get("responsableLegal")
                                       .toString()));
            lienPersonneEleveData.setCodeRelation(eleveResponsableDto.get("CODE_RELATION")
                                                                     .toString());

            lienPersonneEleveDataList.add(lienPersonneEleveData);
        }

        eleveData.setLienPersonneEleveDataList(lienPersonneEleveDataList);

        return eleveData;
    }

    /**
     * Désactive ou Active tous les composants du Panel ElevesInfosView
     * @param enabled true = active, false = inactive
     */
    public void enablePanel(boolean enabled) {
        // After the field set is enabled, the account-status radios are always disabled again; the
        // uid and CLASSE fields below are disabled the same way, so they stay read-only whatever
        // the flag.
        fieldSetIdentite.setEnabled(enabled);
        fieldSetIdentite.getGroupRadio().setEnabled(false);

        fieldSetComplementaire.setEnabled(enabled);
        fieldSetComplementaire.getItemByItemId("id").setEnabled(false);
        fieldSetComplementaire.getItemByItemId("CLASSE").setEnabled(false);

        // The responsable grid and its buttons follow the flag; the row editor still obeys
        // compteAAF separately.
        fieldSetResponsable.setEnabled(enabled);
    }

}
