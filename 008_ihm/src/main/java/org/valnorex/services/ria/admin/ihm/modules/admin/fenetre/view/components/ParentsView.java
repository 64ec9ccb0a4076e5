/*
 * Runs the parent-account tab of the admin window. It holds a search combo that loads the parents
 * of the current establishment over RPC, an identity field set, a form of contact details with a
 * public-page radio and five communication-right checkboxes, and a grid of linked pupils. Choosing
 * a parent in the combo fetches the full record. bind then keeps a snapshot in parentsDataTmp,
 * fills the widgets, asks for the linked pupils and binds the sibling tabs. sauvegarder reads the
 * widgets back, validates them, runs a duplicate check when needed and saves through
 * AnnuaireProxy, while isDirty compares the widgets with the snapshot. Most widgets and flags are
 * static and shared by every instance, and getContent must run before bind, show or any mode
 * switch, because it creates the combo and the field sets those methods use.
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
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.dto.ParentsResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.PersonneDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.IdentiteFieldSet;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.utils.CustomMessageBox;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBoxGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabPanel;
import org.valnorex.socle.fmk.ria.ihm.validator.EmailValidator;
import org.valnorex.socle.fmk.ria.ihm.validator.NombreValidator;
import org.valnorex.socle.fmk.ria.ihm.validator.TelephoneValidator;

/**
 * A Vue2View tab with three modes: add (ajoutBln true, combo hidden), consultation (combo shown,
 * identity read-only) and modification (identity editable unless the account is flagged
 * compteAAF). Static state outlives any single instance, so a second instance would share and
 * overwrite the same widgets, snapshot and flags.
 */
public class ParentsView extends Vue2View
{

    /**
     * Applied with setId to the pupil-grid field set, so it is a page-wide DOM id.
     */
    private static final String ID_FIELDSET_RESPONSABLE = "ID_FIELDSET_RESPONSABLE";

    /**
     * Item id given to the contact-details field set when getContent adds it to the panel.
     */
    private static final String ID_FIELDSET_INFO_COMPLEMENTAIRE = "ID_FIELDSET_INFO_COMPLEMENTAIRE";

    /**
     * Given to the pupil grid with setId only. addResponsableGrid finds the grid with
     * getItemByItemId, which works because GXT's getItemId falls back to the component id when no
     * item id is set.
     */
    private static final String ID_GRID_ELEVE = "ID_GRID_ELEVE";

    /**
     * Created by creerResponsableForm during getContent; it stays null until then, so
     * setElevesParent, addResponsableGrid and the mode switches need getContent to have run first.
     */
    private static FieldSet fieldSetResponsable = null;

    /**
     * Created by createInfoCompletemntaireForm during getContent. bind, sauvegarder and isDirty
     * look up its fields by item id, so before getContent those calls have no field set to work
     * on.
     */
    private static FieldSet fieldSetComplementaire = null;

    /**
     * The record last passed to bind, after bind has altered it. sauvegarder reads its "id" and
     * compteAAF to choose between the AAF and manual update paths. The initial empty instance has
     * no id, so a save that is not in add mode does nothing until a parent has been bound.
     */
    private static ParentsData parentsData = new ParentsData();

    /**
     * Baseline for isDirty and source of the communication rights that save callbacks copy back.
     * bind rebuilds it as a field-by-field copy. Before sending a record, the add and
     * manual-update paths replace it with that record; the AAF path updates only its contact
     * fields.
     */
    private static ParentsData parentsDataTmp = new ParentsData();

    /**
     * This initial instance is replaced in getContent by a new IdentiteFieldSet built on the
     * parentsData current at that moment. Only the replacement is placed in the panel.
     */
    private static IdentiteFieldSet fieldSetIdentite = new IdentiteFieldSet(parentsData);

    /**
     * FormBinding over the BaseForm that wraps the panel, created in getContent. bind pushes a
     * record into every named field through it.
     */
    private FormBinding bindings;

    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * Static, so every getContent call configures and adds this same widget again. Its name "mail"
     * makes the form binding fill it from the record's mail property.
     */
    private static final TextField<String> MAIL_FIELD = new TextField<String>();

    /**
     * Static address field named "adresse"; it is read directly in sauvegarder and isDirty rather
     * than looked up by item id.
     */
    private static final TextField<String> ADRESSE_FIELD = new TextField<String>();

    /**
     * Created in getContent. bind clears it, show reloads its store, and the mode switches hide or
     * show it.
     */
    private static ComboBox<ParentsData> combo;

    /**
     * Class.toString yields "class " followed by the fully qualified name, and that string is used
     * as this tab's item id inside the parent TabPanel.
     */
    public static final String ID_VUE = ParentsView.class.toString();

    /**
     * Set to true only by mettreEnModeAjout, and reset to false by mettreEnModeConsultation and by
     * the success callbacks of add or manual saves. It picks the add branch of sauvegarder and
     * hides the delete button in show.
     */
    private static boolean ajoutBln = false;

    /**
     * Written only by mettreEnModeModificationPourCompteAAFouManuel, where null becomes true. When
     * true, the identity fields stay read-only and the delete button is hidden.
     */
    private static boolean compteAAF = true;

    /**
     * Shown only in add mode; mettreEnModeConsultation and the AAF-or-manual modification mode
     * hide it again.
     */
    private static Label labelInfoCreationManuelle = new Label(
            CONSTANTES.infoCreationManuelle());

    private AnnuaireProxy annuaireProxy = new AnnuaireProxy();

    /**
     * Loads a parent record into all widgets of this tab and the sibling tabs. The order of steps
     * matters. The combo is cleared. A snapshot is copied into a new parentsDataTmp and sets the
     * rights checkboxes. The passed object is then altered and bound. Account status, password
     * button and public-page radio follow, then the pupil request and the sibling tab binds. The
     * caller's object is modified in place and kept as parentsData.
     */
    public void bind(ParentsData parentData)
    {

        // Clears the previous search text, selection and validation marks so the combo does not
        // show the parent that was chosen before.
        combo.reset();
        combo.clearSelections();
        combo.clearInvalid();
        combo.clearState();
        combo.repaint();

        // A fresh object on every call keeps the snapshot separate from the passed record, which
        // is changed below. Because the snapshot keeps the original values, isDirty can detect
        // edits.
        parentsDataTmp = new ParentsData();

        parentsDataTmp.setMail(parentData.getMail());
        parentsDataTmp.setLogin(parentData.getLogin());
        parentsDataTmp.setNom(parentData.getNom());
        parentsDataTmp.setPrenom(parentData.getPrenom());
        parentsDataTmp.setAlias(parentData.getAlias());
        parentsDataTmp.setDateNaissance(parentData.getDateNaissance());
        parentsDataTmp.setTelephone1(parentData.getTelephone1());
        parentsDataTmp.setTelephone2(parentData.getTelephone2());
        parentsDataTmp.setTelephone3(parentData.getTelephone3());
        parentsDataTmp.setAdresse(parentData.getAdresse());

        parentsDataTmp.setCompteAAF(parentData.getCompteAAF());
        parentsDataTmp.set("id", parentData.get("id"));

        // All five rights are copied because the checkbox loop below reads them from the snapshot,
        // and save callbacks later copy them back onto the server's reply.
        parentsDataTmp.setDroitEleve(parentData.isDroitEleve());
        parentsDataTmp.setDroitEnseignant(parentData.isDroitEnseignant());
        parentsDataTmp.setDroitPersonnel(parentData.isDroitPersonnel());
        parentsDataTmp.setDroitParent(parentData.isDroitParent());
        parentsDataTmp.setDroitInvite(parentData.isDroitInvite());

        // Matches each checkbox by the item id set in createInfoCompletemntaireForm (droitEleve
        // ... droitInvite). Fields that are not CheckBox instances, or whose item id matches none
        // of the five, keep their current value.
        CheckBoxGroup comDroitCheckBoxGroup = (CheckBoxGroup) fieldSetComplementaire
                .getItemByItemId("comDroitCheckBoxGroupId");

        for (Field<?> checkBoxIt : comDroitCheckBoxGroup.getAll())
        {
            if (checkBoxIt instanceof CheckBox)
            {
                CheckBox chk = (CheckBox) checkBoxIt;
                if ("droitEleve".equals(checkBoxIt.getItemId()))
                {
                    chk.setValue(parentsDataTmp.isDroitEleve());
                }
                else if ("droitEnseignant".equals(checkBoxIt.getItemId()))
                {
                    chk.setValue(parentsDataTmp.isDroitEnseignant());
                }
                else if ("droitPersonnel".equals(checkBoxIt.getItemId()))
                {
                    chk.setValue(parentsDataTmp.isDroitPersonnel());
                }
                if ("droitParent".equals(checkBoxIt.getItemId()))
                {
                    chk.setValue(parentsDataTmp.isDroitParent());
                }
                else if ("droitInvite".equals(checkBoxIt.getItemId()))
                {
                    chk.setValue(parentsDataTmp.isDroitInvite());
                }
            }
        }

        // Appends a trailing space to login, first name and last name before binding, so "DUPONT"
        // is shown as "DUPONT ", and the empty strings of the mode switches become " ". The
        // snapshot keeps the untouched values, and isDirty trims both sides so this space never
        // counts as an edit.
        parentData.setLogin(parentData.getLogin() + " ");
        parentData.set("prenom", parentData.getPrenom() + " ");
        parentData.setNom(parentData.getNom() + " ");
        parentData.setCompteAAF(parentData.getCompteAAF());
        parentData.set("id", parentData.get("id"));

        // Binding runs after the snapshot is complete, so only the altered parentData reaches the
        // form fields.
        bindings.bind(parentData);
        // This is set after bindings.bind, so the form binding never sees this key; only
        // the identity field set's setData receives it.
        parentData.set("TYPE_PERSONNE_FIELD", 2);
        fieldSetIdentite.setData(parentData);

        fieldSetIdentite.setImageOkInvisible();

        // Account status stored as a string. Null is treated below as an account without status
        // and forces the "inactif" radio.
        String valueRadio = (String) parentData.get("statutCompte");

        // From here on sauvegarder sees this altered object, including the trailing spaces, as the
        // current parent.
        parentsData = parentData;

        // The button is first hidden with (false, false). The later calls with (true, false) show
        // it again when the status is "actif" or when "mot_de_passe" is true. Either condition
        // alone is enough.
        fieldSetIdentite.rendreBoutonMdpEntScolarite(false, false);
        // A known status is passed to the identity field set; a missing one selects "inactif" in
        // the STATUT_COMPTE_IDENTIFIE radio group instead.
        if (valueRadio != null)
        {
            fieldSetIdentite.setStatutCompte(valueRadio);
            if (valueRadio.equals("actif"))
            {
                fieldSetIdentite.rendreBoutonMdpEntScolarite(true, false);
            }

        }
        else
        {
            ((RadioGroup) fieldSetIdentite
                    .getItemByItemId("STATUT_COMPTE_IDENTIFIE")).setValeurRadio(
                    true, "inactif");
            fieldSetIdentite.rendreBoutonMdpEntScolarite(false, false);
        }

        // Change mot de passe
        Boolean value = (Boolean) parentData.get("mot_de_passe");
        // A null or false mot_de_passe leaves the button state decided by the status above.
        if (value != null && value == true)
        {
            fieldSetIdentite.rendreBoutonMdpEntScolarite(true, false);
        }
        // fin changement mdp

        // Affichage page publiée
        Boolean editeur = (Boolean) parentData.get("PAGE_PUBLIQUE_FIELD");
        // A record without PAGE_PUBLIQUE_FIELD leaves the radio group as it was, so it keeps
        // whatever the previously bound parent or the "inactif" default had selected.
        if (editeur != null)
        {
            if (editeur)
            {
                ((RadioGroup) fieldSetComplementaire
                        .getItemByItemId("PAGE_PUBLIQUE_FIELD"))
                        .setValeurRadio(true, "actif");
            }
            else
            {
                ((RadioGroup) fieldSetComplementaire
                        .getItemByItemId("PAGE_PUBLIQUE_FIELD"))
                        .setValeurRadio(true, "inactif");
            }
        }
        // fin page publié

        if ((String) parentData.get("id") != null)
        {
            // Only records with an id ask for their linked pupils, scoped to the current
            // establishment. The blank records bound by the mode switches carry no id, so no
            // request goes out for them.
            annuaireProxy.getElevesParent((String) parentData.get("id"),
                    EtablissementView.getEtablisementDto().getId());
        }

        // remplir les groupes
        if (getParent() != null
                && ((TabPanel) getParent())
                        .getItemByItemId(ParentsGroupesInfoView.ID_VUE) != null)
        {

            ((ParentsGroupesInfoView) ((TabPanel) getParent())
                    .getItemByItemId(ParentsGroupesInfoView.ID_VUE))
                    .bind(parentData);
            ((ParentsComplementaireInfoView) ((TabPanel) getParent())
                    .getItemByItemId(ParentsComplementaireInfoView.ID_VUE))
                    .bind(parentData);
        }
    }

    public void remplirChamps(ParentsData parentsData)
    {
        // Same as bind, including the in-place changes to the passed record.
        bind(parentsData);
    }

    @Override
    public void show()
    {
        // Base display first, then the combo store is reloaded with a config holding the current
        // establishment id under "etablissement" and the combo's getValueField() under "nom".
        super.show();
        BasePagingLoadConfig loadConfig = new BasePagingLoadConfig();
        loadConfig.set("etablissement", (String) EtablissementView
                .getEtablisementDto().get("id"));
        loadConfig.set("nom", combo.getValueField());
        combo.getStore().getLoader().load(loadConfig);

        super.boutonEnregistrerConfig();

        // getSize is only meaningful once the view has rendered, so the width is adjusted here
        // only after afterRender has set renderBln. A 1000-pixel-wide view gives a 970-pixel
        // combo.
        if (renderBln)
        {
            combo.setWidth(getSize().width - 30);
        }

        // The delete button is shown only outside add mode and only for accounts that are not
        // compteAAF. For example, ajoutBln false with compteAAF false shows it, while compteAAF
        // true hides it.
        fieldSetIdentite.afficherBoutonSupprimer(!ajoutBln && !compteAAF);

    }

    /**
     * Set once by afterRender and never reset, so show only resizes the combo on later displays.
     */
    private boolean renderBln = false;

    protected void afterRender()
    {
        super.afterRender();
        // First sizing of the combo on render, using the same 30-pixel margin as show.
        combo.setWidth(getSize().width - 30);
        renderBln = true;
    }

    /**
     * Builds the whole tab: title, item id and mediator, the search combo with its RPC loader, the
     * three field sets, and the form binding. The panel is returned after it has been added to the
     * BaseForm, which exists only to give FormBinding a form to scan. Each call replaces the
     * static widgets with new ones.
     */
    public Component getContent()
    {
        setText(CONSTANTES.tabIdentiteTitre());
        setItemId(ID_VUE);
        setMediator(new Vue2Mediator());
        mediator.setView(this);
        BaseForm form = new BaseForm();

        ContentPanel panel = new ContentPanel();
        panel.setLayout(new FlowLayout());
        panel.setHeaderVisible(false);
        panel.setBorders(false);
        panel.setBodyBorder(false);
        panel.setScrollMode(Style.Scroll.AUTO);
        panel.setWidth("100%");

        RpcProxy<List<ParentsData>> proxy = new RpcProxy<List<ParentsData>>()
        {

            @Override
            protected void load(Object loadConfig,
                    AsyncCallback<List<ParentsData>> callback)
            {

                // Only configs carrying a "query" key are sent. GXT's ComboBox adds that key when
                // the user types at least minChars characters. The typed text is copied to "nom",
                // next to the current establishment id, before getParentsEtablissement is called.
                // A config without "query" sends nothing and never calls the callback.
                if (loadConfig != null
                        && ((BasePagingLoadConfig) loadConfig).getProperties()
                                .containsKey("query"))
                {
                    ((BasePagingLoadConfig) loadConfig).set("etablissement",
                            EtablissementView.getEtablisementDto().getId());
                    ((BasePagingLoadConfig) loadConfig).set("nom",
                            ((BasePagingLoadConfig) loadConfig)
                                    .getProperties().get("query").toString());

                    annuaireProxy
                            .getParentsEtablissement(
                                    (BasePagingLoadConfig) loadConfig, callback);

                    // Disabling right after sending is enough, because a GWT RPC reply is always
                    // delivered later on the same single thread. The loader listener below enables
                    // the combo again.
                    if (combo != null)
                    {
                        combo.disable();
                    }

                }
            }
        };

        ListLoader loader = new BaseListLoader(proxy);

        // Overriding handleEvent itself means this runs for each loader event type rather than one
        // alone. The combo is therefore enabled and focused again when results arrive and also
        // when the load fails.
        loader.addLoadListener(new LoadListener()
        {
            @Override
            public void handleEvent(LoadEvent e)
            {
                if (combo != null)
                {
                    combo.enable();
                    combo.focus();
                }
            }
        });

        panel.add(labelInfoCreationManuelle);

        // Displays each ParentsData through its "text" property. The store is fed by the loader
        // above. With minChars 2, typing "Du" starts a search and "D" does not, and the trigger
        // button is hidden, so searching only happens by typing.
        combo = new ComboBox<ParentsData>();
        combo.setEmptyText(CONSTANTES.parentsViewTitreCombo());
        combo.setDisplayField("text");
        combo.setWidth("100%");

        combo.setStore(new ListStore(loader));

        combo.setLoadingText("");
        combo.setHideTrigger(true);
        combo.setMinChars(2);

        combo
                .addSelectionChangedListener(new SelectionChangedListener<ParentsData>()
                {

                    @Override
                    public void selectionChanged(
                            SelectionChangedEvent<ParentsData> se)
                    {
                        // An empty selection sends no request. Only the first selected entry is
                        // used, and its id together with the current establishment id fetches the
                        // complete record.
                        if (!se.getSelection().isEmpty())
                        {
                            AsyncCallback<ParentsData> calbak = new AsyncCallback<ParentsData>()
                            {
                                public void onSuccess(ParentsData arg0)

                                {
                                    // bind replaces parentsData with arg0, so the next call reads
                                    // the fetched record's compteAAF and switches to editable or
                                    // read-only identity accordingly.
                                    bind(arg0);
                                    mettreEnModeModificationPourCompteAAFouManuel(parentsData
                                            .getCompteAAF());
                                }

                                public void onFailure(Throwable arg0)
                                {

                                }
                            };

                            annuaireProxy
                                    .getParentParPersonneIdParEtablissement(se
                                            .getSelection().get(0).getId(),
                                            EtablissementView
                                                    .getEtablisementDto()
                                                    .getId(), calbak);

                        }
                    }
                });

        // Clicking the combo gives it focus, as the load listener also does after each search.
        combo.addListener(Events.OnClick, new Listener<BaseEvent>()
        {

            @Override
            public void handleEvent(BaseEvent be)
            {
                combo.focus();

            }
        });

        panel.add(combo);

        // A new identity field set on the current parentsData replaces the static one created at
        // class load; only this one is placed in the panel.
        fieldSetIdentite = new IdentiteFieldSet(parentsData);
        fieldSetIdentite.setHeading(CONSTANTES.parentsViewTitre());
        panel.add(fieldSetIdentite);

        // Panel order from top to bottom: info label, combo, identity, contact details, linked
        // pupils.
        fieldSetComplementaire = createInfoCompletemntaireForm();
        fieldSetComplementaire.setItemId(ID_FIELDSET_INFO_COMPLEMENTAIRE);
        panel.add(fieldSetComplementaire);

        fieldSetResponsable = creerResponsableForm();
        panel.add(fieldSetResponsable);

        form.add(panel);

        // Created after every field has been added, because auto-binding (the true argument)
        // collects the form's named fields when it is built. Fields such as mail, adresse, commune
        // and codePostal are then filled by property name.
        bindings = new FormBinding(form, true);

        fieldSetIdentite.setRetourSupprimer(ParentsView.class.getName());

        return panel;
    }

    /**
     * Replaces the pupil grid's rows with the given list. Each "qualite" value is first rewritten
     * in place: exactly "true" becomes the active label, and any other text, such as "false" or
     * "TRUE", becomes the inactive label. The grid is taken as item 0 of the pupil field set, the
     * only child creerResponsableForm adds.
     */
    public void setElevesParent(List<ParentsResponsableDto> resultatList)
    {
        for (ParentsResponsableDto parentsResponsableDto : resultatList)
        {

            if (parentsResponsableDto.get("qualite").equals("true"))
            {
                parentsResponsableDto.set("qualite", CONSTANTES
                        .serviceInfoViewServiceActif());
            }
            else
            {
                parentsResponsableDto.set("qualite", CONSTANTES
                        .serviceInfoViewServiceInactif());
            }

        }

        ListStore<ParentsResponsableDto> listStore = ((Grid<ParentsResponsableDto>) fieldSetResponsable
                .getItem(0)).getStore();
        listStore.removeAll();
        listStore.add(resultatList);
    }

    /**
     * Builds the field set that holds the read-only pupil grid. The column ids name the
     * ParentsResponsableDto properties shown in each cell. "name" stretches to fill the remaining
     * width, and the fixed widths are 280, 200, 140 and 180 pixels inside a 940 by 200 grid. The
     * field set is stored in the static field as well as returned.
     */
    private FieldSet creerResponsableForm()
    {

        fieldSetResponsable = new FieldSet();
        fieldSetResponsable.setId(ID_FIELDSET_RESPONSABLE);
        fieldSetResponsable.setHeading(CONSTANTES.parentsViewTitreEleves());
        fieldSetResponsable.setCollapsible(false);
        fieldSetResponsable.setLayout(new RowLayout());

        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
        ColumnConfig column = new ColumnConfig();
        column.setId("name");
        column.setHeader(CONSTANTES.elevesInfoViewTitreResponsableNom());
        column.setWidth(280);
        configs.add(column);

        column = new ColumnConfig();
        column.setId("etablissement");
        column.setHeader(CONSTANTES.parentsViewTitreEtablissement());
        column.setWidth(200);
        configs.add(column);

        column = new ColumnConfig();
        column.setId("alias");
        column.setHeader(CONSTANTES.parentsViewTitreLogin());
        column.setWidth(140);
        configs.add(column);

        column = new ColumnConfig();
        column.setId("qualite");
        column.setHeader(CONSTANTES.etatLien());
        column.setWidth(180);
        configs.add(column);

        // Empty store here; setElevesParent and addResponsableGrid fill it later through the grid.
        ListStore<ParentsResponsableDto> dataStore = new ListStore<ParentsResponsableDto>();

        ColumnModel cm = new ColumnModel(configs);
        Grid<ParentsResponsableDto> grid = new Grid<ParentsResponsableDto>(
                dataStore, cm);
        grid.setAutoExpandColumn("name");
        grid.setBorders(true);
        grid.setId(ID_GRID_ELEVE);
        grid.setSize(940, 200);

        fieldSetResponsable.add(grid);

        return fieldSetResponsable;
    }

    /**
     * Onglet secondaire : information complementaire
     */
    private FieldSet createInfoCompletemntaireForm()
    {

        // Six-column table in which each row must add up to six cells. Mail: label + 5. Phones:
        // three label/field pairs. Address: label + 5. Commune: label + 3, then postcode label +
        // field. Public page: label + 5. Rights: a title spanning 6, then an empty cell + 5 for
        // the checkboxes.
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

        TextField<String> field = new TextField<String>();

        fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreMail()));

        // The static mail field is reconfigured on each getContent call. Blank is refused, and the
        // 100-character limit is given both to the field and to EmailValidator.
        MAIL_FIELD.setName("mail");
        MAIL_FIELD.setId("mail");
        MAIL_FIELD.setWidth("420");
        MAIL_FIELD.setAllowBlank(false);

        MAIL_FIELD.setMaxLength(100);
        MAIL_FIELD.setValidator(new EmailValidator(CONSTANTES
                .emailValidatorNonValide(), 100));
        fieldSet.add(MAIL_FIELD, tableData1);

        fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreTel1()));

        // Each phone field uses the same string as binding name and id. sauvegarder and isDirty
        // find it with getItemByItemId through the id fallback. Phones may stay blank; only
        // TelephoneValidator applies to a value that is entered.
        field = new TextField<String>();
        field.setName("telephone_personnel");
        field.setId("telephone_personnel");
        field.setValidator(new TelephoneValidator(CONSTANTES
                .telephoneValidatorNonValide()));
        field.setWidth(180);
        fieldSet.add(field);
        fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreTel2()));
        field = new TextField<String>();
        field.setName("telephone_portable");
        field.setId("telephone_portable");
        field.setValidator(new TelephoneValidator(CONSTANTES
                .telephoneValidatorNonValide()));
        field.setWidth(180);
        // tableData2 here has colspan 1, so the three label/field pairs fill exactly one six-cell
        // row.
        fieldSet.add(field, tableData2);
        fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreTel3()));
        field = new TextField<String>();
        field.setName("telephone_professionnel");
        field.setId("telephone_professionnel");
        field.setValidator(new TelephoneValidator(CONSTANTES
                .telephoneValidatorNonValide()));
        field.setWidth(180);
        fieldSet.add(field, tableData2);

        fieldSet.add(new Label(CONSTANTES.elevesInfoViewAdresse()));
        ADRESSE_FIELD.setName("adresse");
        ADRESSE_FIELD.setId("adresse");
        ADRESSE_FIELD.setWidth(860);
        ADRESSE_FIELD.setAllowBlank(false);
        fieldSet.add(ADRESSE_FIELD, tableData1);
        // tableData2 is rebuilt with colspan 3 for the commune so that commune (1 + 3) and
        // postcode (1 + 1) share one six-cell row.
        tableData2 = new TableData();
        tableData2.setColspan(3);
        tableData2.setPadding(1);
        fieldSet.add(new Label(CONSTANTES.autresInfoViewTitreCommune()));
        field = new TextField<String>();
        field.setName("commune");
        field.setId("commune");
        field.setAllowBlank(false);
        field.setWidth(420);
        field.setMaxLength(50);
        // The length message is assembled from two constants around the limit, for example
        // maxTailleDebut + "50" + " " + maxTailleFin.
        field.getMessages().setMaxLengthText(
                CONSTANTES.maxTailleDebut() + field.getMaxLength()
                        + " " + CONSTANTES.maxTailleFin());
        fieldSet.add(field, tableData2);
        tableData2 = new TableData();
        tableData2.setPadding(1);
        fieldSet.add(new Label(CONSTANTES.autresInfoViewTitreCodePostal()));
        field = new TextField<String>();
        field.setName("codePostal");
        field.setId("codePostal");
        field.setAllowBlank(false);
        field.setWidth(180);
        // At most 5 characters and digits only through NombreValidator, so "75001" passes and
        // "750011" fails on length. sauvegarder also checks isValid on this field, so both rules
        // block a save.
        field.setMaxLength(5);
        field.getMessages().setMaxLengthText(
                CONSTANTES.maxTailleDebut() + field.getMaxLength()
                        + " " + CONSTANTES.maxTailleFin());
        field.setValidator(new NombreValidator(CONSTANTES
                .nombreValidatorNonValide()));
        fieldSet.add(field, tableData2);

        // pour le fait que la page soit publié

        Radio radio1 = new Radio();
        radio1.setBoxLabel(CONSTANTES.oui());
        // The radio names and item ids "actif" and "inactif" are the keys bind passes to
        // setValeurRadio and sauvegarder passes to getValeurRadio. The "inactif" radio starts
        // selected.
        radio1.setName("actif");
        radio1.setItemId("actif");

        Radio radio2 = new Radio();
        radio2.setBoxLabel(CONSTANTES.non());
        radio2.setName("inactif");
        radio2.setItemId("inactif");
        radio2.setValue(true);

        fieldSet.add(new Label(CONSTANTES.droitPagePublique()));

        RadioGroup group = new RadioGroup("");
        // bind and sauvegarder both find this group by item id; sauvegarder sends its "actif"
        // state as editeurBln.
        group.setItemId("PAGE_PUBLIQUE_FIELD");

        group.add(radio1);
        group.add(radio2);

        fieldSet.add(group, tableData1);

        // The checkbox names (comEleve, ...) are not read anywhere in this class; bind and
        // sauvegarder match on the item ids set below, and the "Autre" box carries droitInvite.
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

        // Creation du CheckBoxGroup pour les droits de communication
        CheckBoxGroup comDroitCheckBoxGroup = new CheckBoxGroup();
        // bind and sauvegarder look this group up by this item id in the contact-details field
        // set.
        comDroitCheckBoxGroup.setItemId("comDroitCheckBoxGroupId");
        comDroitCheckBoxGroup.add((Field<?>) chkEleve);
        comDroitCheckBoxGroup.add((Field<?>) chkEnseignant);
        comDroitCheckBoxGroup.add((Field<?>) chkPersonnel);
        comDroitCheckBoxGroup.add((Field<?>) chkParent);
        comDroitCheckBoxGroup.add((Field<?>) chkAutre);

        // Affichage de reglesCommuciationLabel+CHECKBOXS
        TableData tableData = new TableData();
        tableData.setColspan(6);
        tableData.setPadding(1);
        fieldSet.add(new Label(CONSTANTES.reglesCommuciationLabel()), tableData);

        // The empty label takes the first cell so the checkbox group, spanning 5, lines up under
        // the fields of the rows above.
        fieldSet.add(new Label(), tableData2);
        fieldSet.add(comDroitCheckBoxGroup, tableData1);

        return fieldSet;
    }

    /**
     * Saves from one of three paths: add mode, update of an existing AAF account, or update of an
     * existing manual account. async.onSuccess(null) runs only when validation fails, the user
     * cancels a duplicate warning, the duplicate check fails, or the AAF path stops. Successful
     * saves call boutonEnregistrerConfig instead. Outside add mode with no bound id, nothing runs
     * and async is never called.
     */
    public void sauvegarder(final AsyncCallback<Object> async)
    {

        // Detection droit de communication

        CheckBoxGroup comDroitCheckBoxGroup = (CheckBoxGroup) fieldSetComplementaire
                .getItemByItemId("comDroitCheckBoxGroupId");

        boolean eleveAllowed = false;
        boolean profAllowed = false;
        boolean personnelAllowed = false;
        boolean parentAllowed = false;
        boolean inviteAllowed = false;
        // Only ticked boxes raise a flag. Unticked or unknown item ids leave the matching right
        // false, so the five flags always describe the complete checkbox state.
        for (CheckBox checkBoxIt : comDroitCheckBoxGroup.getValues())
        {
            if (checkBoxIt.getValue())
            {
                if ("droitEleve".equals(checkBoxIt.getItemId()))
                {
                    eleveAllowed = true;
                }
                else if ("droitEnseignant".equals(checkBoxIt.getItemId()))
                {
                    profAllowed = true;
                }
                else if ("droitPersonnel".equals(checkBoxIt.getItemId()))
                {
                    personnelAllowed = true;
                }
                if ("droitParent".equals(checkBoxIt.getItemId()))
                {
                    parentAllowed = true;
                }
                else if ("droitInvite".equals(checkBoxIt.getItemId()))
                {
                    inviteAllowed = true;
                }
            }
        }

        if (ajoutBln)
        {
            // si ajout manuelle : tout est editable

            // identifiants
            String mailStr = (MAIL_FIELD.getValue());
            String adresse = (ADRESSE_FIELD.getValue());
            String telephone1Str = (((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("telephone_personnel")).getValue());
            String telephone2Str = (((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("telephone_portable")).getValue());
            String telephone3Str = (((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("telephone_professionnel")).getValue());

            boolean actifBln = ((RadioGroup) fieldSetIdentite
                    .getItemByItemId("STATUT_COMPTE_IDENTIFIE"))
                    .getValeurRadio("actif");
            boolean editeurBln = ((RadioGroup) fieldSetComplementaire
                    .getItemByItemId("PAGE_PUBLIQUE_FIELD"))
                    .getValeurRadio("actif");

            String nom = fieldSetIdentite.getFieldNom().getValue();
            String prenom = fieldSetIdentite.getFieldPrenom().getValue();
            Date dateDeNaissance = fieldSetIdentite.getDateField().getValue();
            String commune = (((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("commune")).getValue());
            String codePostal = (((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("codePostal")).getValue());

            ParentsData parentsData = new ParentsData();

            boolean valid = true;
            String message = "";
            // Each failed check appends its message plus "<br>", so a missing commune and an
            // invalid postcode produce a two-line alert listing both problems.
            String retourChariot = "<br>";

            if (!fieldSetIdentite.getFieldNom().isValid())
            {
                valid = false;
                message += CONSTANTES.AjoutUserAlertNom() + retourChariot;
            }
            if (!fieldSetIdentite.getFieldPrenom().isValid())
            {
                valid = false;
                message += CONSTANTES.AjoutUserAlertPrenom() + retourChariot;
            }
            if (!fieldSetIdentite.getDateField().isValid())
            {
                valid = false;
                message += CONSTANTES.AjoutUserAlertDateDeNaissance()
                        + retourChariot;
            }
            // Commune and address are checked on their trimmed text, so a value of only spaces is
            // refused here as well.
            if (commune == null || "".equals(commune.trim()))
            {
                valid = false;
                message += CONSTANTES.AjoutUserAlertCommune() + retourChariot;
            }
            if (adresse == null || "".equals(adresse.trim()))
            {
                valid = false;
                message += CONSTANTES.AjoutUserAlertAdresse() + retourChariot;
            }
            // The postcode must be non-blank and must also pass the field's own rules (length 5,
            // digits only).
            if (codePostal == null || "".equals(codePostal.trim())
                    || !((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("codePostal")).isValid())
            {
                valid = false;
                message += CONSTANTES.AjoutUserAlertCodePostal()
                        + retourChariot;
            }
            if (!MAIL_FIELD.isValid())
            {
                valid = false;
                message += CONSTANTES.emailValidatorNonValide()
                        + retourChariot;
            }

            if (!((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("telephone_personnel")).isValid())
            {
                valid = false;
                message += CONSTANTES.AjoutUserAlertTelephone1()
                        + retourChariot;
            }

            if (!((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("telephone_portable")).isValid())
            {
                valid = false;
                message += CONSTANTES.AjoutUserAlertTelephone2()
                        + retourChariot;
            }
            if (!((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("telephone_professionnel")).isValid())
            {
                valid = false;
                message += CONSTANTES.AjoutUserAlertTelephone3()
                        + retourChariot;
            }

            if (valid)
            {
                // Captured for the anonymous callbacks, where this would refer to the callback
                // object.
                final Vue2View vue = this;

                // This local parentsData shadows the static field of the same name, so the record
                // being added never replaces the bound parent; only parentsDataTmp receives it.
                parentsData.setCompteAAF(false);
                parentsData.setTelephone1(telephone1Str);
                parentsData.setTelephone2(telephone2Str);
                parentsData.setTelephone3(telephone3Str);

                parentsData.setMail(mailStr);
                // Names are normalised the same way in the record and in the duplicate query: "
                // dupont " becomes "DUPONT" and "Marie" becomes "marie".
                parentsData.setNom(nom.trim().toUpperCase());
                parentsData.setPrenom(prenom.trim().toLowerCase());
                parentsData.setDateNaissance(dateDeNaissance);
                parentsData.setEtablissementData(EtablissementView
                        .getEtablisementDto());

                parentsData.setCommune(commune);
                parentsData.setAdresse(adresse);
                parentsData.setCodePostal(codePostal);

                // Set before any callback runs. The save callbacks send this object and copy its
                // rights back onto the server's reply, which bind then reads.
                parentsDataTmp = parentsData;

                // Droit communication
                parentsData.setDroitEleve(eleveAllowed);
                parentsData.setDroitEnseignant(profAllowed);
                parentsData.setDroitPersonnel(personnelAllowed);
                parentsData.setDroitParent(parentAllowed);
                parentsData.setDroitInvite(inviteAllowed);

                final PersonneDto personneDto = new PersonneDto();

                personneDto.setNomUsage(nom.trim().toUpperCase());
                personneDto.setPrenom(prenom.trim().toLowerCase());
                personneDto.setDateNaissance(dateDeNaissance);
                personneDto.setEtablissementData(EtablissementView
                        .getEtablisementDto());

                // The duplicate query uses the normalised name, first name, birth date and current
                // establishment. An empty result saves at once; otherwise the user confirms first.
                annuaireProxy.getPersonneDtoDoublonList(personneDto,
                        new AsyncCallback<List<PersonneDto>>()
                        {

                            @Override
                            public void onSuccess(List<PersonneDto> result)
                            {
                                if (!result.isEmpty())
                                {
                                    String message = "";
                                    for (final PersonneDto personneDto : result)
                                    {
                                        // Each duplicate is listed as name, first name, birth date
                                        // and establishment. The date comes from the Date getters:
                                        // day of month, month counted from 0 plus 1, and year
                                        // since 1900 plus 1900, so 5 March 1980 is shown as
                                        // "5/3/1980".
                                        message += CONSTANTES
                                                .AjoutUserAlertDoublon()
                                                + personneDto.getNomUsage()
                                                + " "
                                                + personneDto.getPrenom()
                                                + " "
                                                + personneDto
                                                        .getDateNaissance()
                                                        .getDate()
                                                + "/"
                                                + (personneDto
                                                        .getDateNaissance()
                                                        .getMonth() + 1)
                                                + "/"
                                                + (personneDto
                                                        .getDateNaissance()
                                                        .getYear() + 1900)
                                                + " "
                                                + personneDto
                                                        .getEtablissementData()
                                                        .getName() + "<br>";
                                    }

                                    CustomMessageBox.confirm("", message,
                                            new Listener<MessageBoxEvent>()
                                            {
                                                public void handleEvent(
                                                        MessageBoxEvent be)
                                                {
                                                    // Only the button whose item id is "yes" (the
                                                    // continuer label) goes on with the save; any other
                                                    // button ends with async.onSuccess(null).
                                                    if (be.getButtonClicked()
                                                            .getItemId()
                                                            .equals("yes"))
                                                    {
                                                        // By the time this runs, the mail and phone keys set
                                                        // after the duplicate request have already been
                                                        // written onto parentsDataTmp, so they are part of
                                                        // what is saved.
                                                        annuaireProxy
                                                                .sauvegarderParent(
                                                                        parentsDataTmp,
                                                                        actifBln,
                                                                        editeurBln,
                                                                        vue,
                                                                        new AsyncCallback<ParentsData>()
                                                                        {
                                                                            public void onSuccess(
                                                                                    ParentsData arg0)
                                                                            {

                                                                                // After a successful add, add mode ends, the rights
                                                                                // from parentsDataTmp are put on the reply because
                                                                                // bind rebuilds the checkboxes from it, and the view
                                                                                // switches to manual (non-AAF) modification mode.
                                                                                ajoutBln = false;
                                                                                arg0.setDroitEleve(parentsDataTmp
                                                                                        .isDroitEleve());
                                                                                arg0.setDroitEnseignant(parentsDataTmp
                                                                                        .isDroitEnseignant());
                                                                                arg0.setDroitPersonnel(parentsDataTmp
                                                                                        .isDroitPersonnel());
                                                                                arg0.setDroitParent(parentsDataTmp
                                                                                        .isDroitParent());
                                                                                arg0.setDroitInvite(parentsDataTmp
                                                                                        .isDroitInvite());

                                                                                bind(arg0);
                                                                                mettreEnModeModificationPourCompteAAFouManuel(false);
                                                                                MessageBox
                                                                                        .info(
                                                                                                "",
                                                                                                CONSTANTES
                                                                                                        .AjoutUserInfoParent(),
                                                                                                null);
                                                                                boutonEnregistrerConfig();

                                                                            }

                                                                            public void onFailure(
                                                                                    Throwable arg0)
                                                                            {

                                                                            }
                                                                        });
                                                    }
                                                    else
                                                    {
                                                        async.onSuccess(null);
                                                    }
                                                }

                                            }, CONSTANTES.continuer(),
                                            CONSTANTES.annuler());

                                }
                                else
                                {
                                    // No duplicates found, so the record is saved without asking;
                                    // success is handled exactly as in the confirmed branch.
                                    annuaireProxy
                                            .sauvegarderParent(
                                                    parentsDataTmp, actifBln,
                                                    editeurBln, vue,
                                                    new AsyncCallback<ParentsData>()
                                                    {
                                                        public void onSuccess(
                                                                ParentsData arg0)
                                                        {
                                                            ajoutBln = false;

                                                            arg0.setDroitEleve(parentsDataTmp
                                                                    .isDroitEleve());
                                                            arg0.setDroitEnseignant(parentsDataTmp
                                                                    .isDroitEnseignant());
                                                            arg0.setDroitPersonnel(parentsDataTmp
                                                                    .isDroitPersonnel());
                                                            arg0.setDroitParent(parentsDataTmp
                                                                    .isDroitParent());
                                                            arg0.setDroitInvite(parentsDataTmp
                                                                    .isDroitInvite());

                                                            bind(arg0);
                                                            mettreEnModeModificationPourCompteAAFouManuel(false);
                                                            MessageBox
                                                                    .info(
                                                                            "",
                                                                            CONSTANTES
                                                                                    .AjoutUserInfoParent(),
                                                                            null);
                                                            boutonEnregistrerConfig();
                                                        }

                                                        public void onFailure(
                                                                Throwable arg0)
                                                        {

                                                        }
                                                    });

                                }
                            }

                            @Override
                            public void onFailure(Throwable arg0)
                            {
                                // When the duplicate check itself fails, a generic alert is shown
                                // and async is completed with null without saving.
                                String message = "erreur";
                                MessageBox.alert("", message, null);

                                async.onSuccess(null);

                            }
                        });
                // These lines run right after the duplicate request is sent and before any of its
                // callbacks, so the saved object and the isDirty baseline both carry the entered
                // contact values.
                parentsDataTmp.set("mail", mailStr);
                parentsDataTmp.set("telephone_personnel", telephone1Str);
                parentsDataTmp.set("telephone_portable", telephone2Str);
            }
            else
            {
                // Invalid input: every collected message appears in one alert and async is
                // completed with null.
                MessageBox.alert("", message, null);
                async.onSuccess(null);
            }

        }
        else
        { // modification d'un parent existant

            // The update paths require the bound parent to have a non-null, non-empty id.
            if (parentsData.get("id") != null
                    && (!"".equals(parentsData.get("id"))))
            // remplissage si le parent vient d'etre selectionné
            {

                // A null compteAAF fails this test, so such a record takes the manual branch
                // below.
                if (Boolean.TRUE.equals(parentsData.getCompteAAF()))
                {

                    // composant de l'onglet Complementaire

                    final TextField<String> codePostalField = (TextField<String>) fieldSetComplementaire
                            .getItemByItemId("codePostal");
                    final TextField<String> villeField = (TextField<String>) fieldSetComplementaire
                            .getItemByItemId("commune");

                    // identifiants
                    final String nom = fieldSetIdentite.getFieldNom()
                            .getValue();
                    final String prenom = fieldSetIdentite.getFieldPrenom()
                            .getValue();
                    final Date dateDeNaissance = fieldSetIdentite
                            .getDateField().getValue();
                    final String mailStr = (MAIL_FIELD.getValue());
                    final String ville = villeField.getValue();
                    final String adresse = (ADRESSE_FIELD.getValue());
                    final String codePostal = codePostalField.getValue();

                    final String telephone1Str = (((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("telephone_personnel")).getValue());
                    final String telephone2Str = (((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("telephone_portable")).getValue());
                    final String telephone3Str = (((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("telephone_professionnel"))
                            .getValue());

                    boolean actifBln = ((RadioGroup) fieldSetIdentite
                            .getItemByItemId("STATUT_COMPTE_IDENTIFIE"))
                            .getValeurRadio("actif");

                    boolean editeurBln = ((RadioGroup) fieldSetComplementaire
                            .getItemByItemId("PAGE_PUBLIQUE_FIELD"))
                            .getValeurRadio("actif");

                    // The AAF path validates only postcode, commune, address, personal and mobile
                    // phones and mail; names, birth date and the professional phone are not
                    // checked. If any check fails, async gets null with no message.
                    if (codePostalField.isValid() && villeField.isValid()
                            && ADRESSE_FIELD.isValid()
                            && ((TextField<String>) fieldSetComplementaire
                                    .getItemByItemId("telephone_personnel"))
                                    .isValid()
                            && ((TextField<String>) fieldSetComplementaire
                                    .getItemByItemId("telephone_portable"))
                                    .isValid()
                            && MAIL_FIELD.isValid())
                    {

                        String alias = ((TextField<String>) fieldSetIdentite
                                .getItemByItemId("alias")).getValue();
                        if (alias != null)
                        {
                            // All spaces are removed from the alias and the result is written back
                            // into the field, so "jean dupont" becomes "jeandupont". An alias that
                            // is null or empty after stripping saves nothing and completes async
                            // with null.
                            alias = alias.replaceAll(" ", "");

                            if (alias.length() > 0)
                            {
                                ((TextField<String>) fieldSetIdentite
                                        .getItemByItemId("alias"))
                                        .setValue(alias);

                                // Carries the bound parent's id and AAF flag. Unlike the add and
                                // manual paths, no establishment is set on it and no duplicate
                                // check is made.
                                ParentsData parentPourSauvegarder = new ParentsData();
                                parentPourSauvegarder
                                        .setNom(nom.trim().toUpperCase());
                                parentPourSauvegarder
                                        .setPrenom(prenom.trim().toLowerCase());
                                parentPourSauvegarder
                                        .setDateNaissance(dateDeNaissance);
                                parentPourSauvegarder.set("id", parentsData
                                        .get("id"));
                                parentPourSauvegarder.setAlias(alias);
                                parentPourSauvegarder.setMail(mailStr);

                                parentPourSauvegarder.setCompteAAF(parentsData
                                        .getCompteAAF());
                                parentPourSauvegarder
                                        .setTelephone1(telephone1Str);
                                parentPourSauvegarder
                                        .setTelephone2(telephone2Str);
                                parentPourSauvegarder
                                        .setTelephone3(telephone3Str);

                                parentPourSauvegarder.setCodePostal(codePostal);
                                parentPourSauvegarder.setCommune(ville);
                                parentPourSauvegarder.setAdresse(adresse);

                                // Droit communication
                                parentPourSauvegarder
                                        .setDroitEleve(eleveAllowed);
                                parentPourSauvegarder
                                        .setDroitEnseignant(profAllowed);
                                parentPourSauvegarder
                                        .setDroitPersonnel(personnelAllowed);
                                parentPourSauvegarder
                                        .setDroitParent(parentAllowed);
                                parentPourSauvegarder
                                        .setDroitInvite(inviteAllowed);

                                // On success only the save button is reconfigured; the view is not
                                // rebound and ajoutBln is left as it is.
                                annuaireProxy.sauvegarderParent(
                                        parentPourSauvegarder, actifBln,
                                        editeurBln, this,
                                        new AsyncCallback<ParentsData>()
                                        {
                                            public void onSuccess(
                                                    ParentsData arg0)
                                            {
                                                boutonEnregistrerConfig();
                                            }

                                            public void onFailure(
                                                    Throwable arg0)
                                            {

                                            }
                                        });
                                // These are updated as soon as the save is sent, so isDirty stops
                                // reporting the contact fields even before the server answers.
                                parentsDataTmp.setMail(mailStr);
                                parentsDataTmp.setTelephone1(telephone1Str);
                                parentsDataTmp.setTelephone2(telephone2Str);
                                parentsDataTmp.setTelephone3(telephone3Str);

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
                    // CAS O MODE MANUELLE

                    String aliasStr = getFieldSetIdentite().getAlias()
                            .getValue();

                    // Same field reads as in add mode plus the alias, which is sent unchanged
                    // here, without removing spaces.
                    String mailStr = (MAIL_FIELD.getValue());
                    String adresse = (ADRESSE_FIELD.getValue());
                    String telephone1Str = (((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("telephone_personnel"))
                            .getValue());
                    String telephone2Str = (((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("telephone_portable")).getValue());
                    String telephone3Str = (((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("telephone_professionnel"))
                            .getValue());

                    boolean actifBln = ((RadioGroup) fieldSetIdentite
                            .getItemByItemId("STATUT_COMPTE_IDENTIFIE"))
                            .getValeurRadio("actif");
                    boolean editeurBln = ((RadioGroup) fieldSetComplementaire
                            .getItemByItemId("PAGE_PUBLIQUE_FIELD"))
                            .getValeurRadio("actif");

                    String nom = fieldSetIdentite.getFieldNom().getValue();
                    String prenom = fieldSetIdentite.getFieldPrenom().getValue();
                    Date dateDeNaissance = fieldSetIdentite.getDateField()
                            .getValue();
                    String commune = (((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("commune")).getValue());
                    String codePostal = (((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("codePostal")).getValue());

                    final ParentsData parentDataPourSauvegarder = new ParentsData();

                    boolean valid = true;
                    String message = "";
                    String retourChariot = "<br>";
                    // Same checks and messages as the add path, so both paths accept or refuse
                    // input the same way.
                    if (!fieldSetIdentite.getFieldNom().isValid())
                    {
                        valid = false;
                        message += CONSTANTES.AjoutUserAlertNom()
                                + retourChariot;
                    }
                    if (!fieldSetIdentite.getFieldPrenom().isValid())
                    {
                        valid = false;
                        message += CONSTANTES.AjoutUserAlertPrenom()
                                + retourChariot;
                    }
                    if (!fieldSetIdentite.getDateField().isValid())
                    {
                        valid = false;
                        message += CONSTANTES.AjoutUserAlertDateDeNaissance()
                                + retourChariot;
                    }
                    if (commune == null || "".equals(commune.trim()))
                    {
                        valid = false;
                        message += CONSTANTES.AjoutUserAlertCommune()
                                + retourChariot;
                    }
                    if (adresse == null || "".equals(adresse.trim()))
                    {
                        valid = false;
                        message += CONSTANTES.AjoutUserAlertAdresse()
                                + retourChariot;
                    }
                    if (codePostal == null || "".equals(codePostal.trim())
                            || !((TextField<String>) fieldSetComplementaire
                                    .getItemByItemId("codePostal")).isValid())
                    {
                        valid = false;
                        message += CONSTANTES.AjoutUserAlertCodePostal()
                                + retourChariot;
                    }
                    if (!MAIL_FIELD.isValid())
                    {
                        valid = false;
                        message += CONSTANTES.emailValidatorNonValide()
                                + retourChariot;
                    }

                    if (!((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("telephone_personnel")).isValid())
                    {
                        valid = false;
                        message += CONSTANTES.AjoutUserAlertTelephone1()
                                + retourChariot;
                    }

                    if (!((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("telephone_portable")).isValid())
                    {
                        valid = false;
                        message += CONSTANTES.AjoutUserAlertTelephone2()
                                + retourChariot;
                    }
                    if (!((TextField<String>) fieldSetComplementaire
                            .getItemByItemId("telephone_professionnel"))
                            .isValid())
                    {
                        valid = false;
                        message += CONSTANTES.AjoutUserAlertTelephone3()
                                + retourChariot;
                    }

                    if (valid)
                    {
                        final Vue2View vue = this;
                        // Keeps the existing id and marks the account as non-AAF.
                        parentDataPourSauvegarder.set("id", parentsData
                                .get("id"));
                        parentDataPourSauvegarder.setCompteAAF(false);
                        parentDataPourSauvegarder.setTelephone1(telephone1Str);
                        parentDataPourSauvegarder.setTelephone2(telephone2Str);
                        parentDataPourSauvegarder.setTelephone3(telephone3Str);
                        parentDataPourSauvegarder.setMail(mailStr);
                        parentDataPourSauvegarder.setAlias(aliasStr);
                        parentDataPourSauvegarder.setNom(nom.trim()
                                .toUpperCase());
                        parentDataPourSauvegarder.setPrenom(prenom.trim()
                                .toLowerCase());
                        parentDataPourSauvegarder.setDateNaissance(dateDeNaissance);
                        parentDataPourSauvegarder.setEtablissementData(EtablissementView
                                .getEtablisementDto());

                        parentDataPourSauvegarder.setCommune(commune);
                        parentDataPourSauvegarder.setAdresse(adresse);
                        parentDataPourSauvegarder.setCodePostal(codePostal);

                        // Holds the snapshot taken by bind before parentsDataTmp is replaced just
                        // below; it is compared with the entered identity to decide whether a
                        // duplicate check is needed.
                        final ParentsData parentOriginalData = parentsDataTmp;

                        // Droit communication

                        parentDataPourSauvegarder.setDroitEleve(eleveAllowed);
                        parentDataPourSauvegarder
                                .setDroitEnseignant(profAllowed);
                        parentDataPourSauvegarder
                                .setDroitPersonnel(personnelAllowed);
                        parentDataPourSauvegarder.setDroitParent(parentAllowed);
                        parentDataPourSauvegarder.setDroitInvite(inviteAllowed);

                        parentsDataTmp = parentDataPourSauvegarder;

                        final PersonneDto personneDto = new PersonneDto();

                        personneDto.setNomUsage(nom.trim().toUpperCase());
                        personneDto.setPrenom(prenom.trim().toLowerCase());
                        // The string id is parsed to a number, for example "1234" to 1234L, so the
                        // id must contain digits only.
                        personneDto.setPersonneId(new Long((String) parentsData
                                .get("id")));
                        personneDto.setDateNaissance(dateDeNaissance);
                        personneDto.setEtablissementData(EtablissementView
                                .getEtablisementDto());

                        // Unchanged identity skips the duplicate check. Both sides get the same
                        // trim and case rules, so an original "Dupont " and a typed "dupont" both
                        // become "DUPONT". Dates must be equal to the millisecond.
                        if (personneDto.getNomUsage().equals(
                                parentOriginalData.getNom().trim()
                                        .toUpperCase())
                                && personneDto.getPrenom().equals(
                                        parentOriginalData.getPrenom().trim()
                                                .toLowerCase())
                                && personneDto.getDateNaissance().equals(
                                        parentOriginalData.getDateNaissance()))
                        {
                            // Direct save. Success leaves add mode, restores the rights from
                            // parentsDataTmp onto the reply, rebinds and stays in manual
                            // modification mode.
                            annuaireProxy.sauvegarderParent(parentsDataTmp,
                                    actifBln, editeurBln, vue,
                                    new AsyncCallback<ParentsData>()
                                    {
                                        public void onSuccess(
                                                ParentsData parentData)
                                        {
                                            ajoutBln = false;

                                            parentData
                                                    .setDroitEleve(parentsDataTmp
                                                            .isDroitEleve());
                                            parentData
                                                    .setDroitEnseignant(parentsDataTmp
                                                            .isDroitEnseignant());
                                            parentData
                                                    .setDroitPersonnel(parentsDataTmp
                                                            .isDroitPersonnel());
                                            parentData
                                                    .setDroitParent(parentsDataTmp
                                                            .isDroitParent());
                                            parentData
                                                    .setDroitInvite(parentsDataTmp
                                                            .isDroitInvite());

                                            bind(parentData);
                                            mettreEnModeModificationPourCompteAAFouManuel(false);
                                            boutonEnregistrerConfig();

                                        }

                                        public void onFailure(Throwable arg0)
                                        {

                                        }
                                    });
                        }
                        else
                        {
                            // Identity changed, so duplicates are looked for first; the flow then
                            // mirrors the add path: confirmation when duplicates exist, direct
                            // save otherwise.
                            annuaireProxy
                                    .getPersonneDtoDoublonList(
                                            personneDto,
                                            new AsyncCallback<List<PersonneDto>>()
                                            {

                                                public void onSuccess(
                                                        List<PersonneDto> result)
                                                {
                                                    if (!result.isEmpty())
                                                    {
                                                        String message = "";
                                                        for (final PersonneDto personneDto : result)
                                                        {
                                                            message += CONSTANTES
                                                                    .AjoutUserAlertDoublon()
                                                                    + personneDto
                                                                            .getNomUsage()
                                                                    + " "
                                                                    + personneDto
                                                                            .getPrenom()
                                                                    + " "
                                                                    + personneDto
                                                                            .getDateNaissance()
                                                                            .getDate()
                                                                    + "/"
                                                                    + (personneDto
                                                                            .getDateNaissance()
                                                                            .getMonth() + 1)
                                                                    + "/"
                                                                    + (personneDto
                                                                            .getDateNaissance()
                                                                            .getYear() + 1900)
                                                                    + " "
                                                                    + personneDto
                                                                            .getEtablissementData()
                                                                            .getName()
                                                                    + "<br>";

                                                        }

                                                        CustomMessageBox
                                                                .confirm(
                                                                        "",
                                                                        message,
                                                                        new Listener<MessageBoxEvent>()
                                                                        {
                                                                            public void handleEvent(
                                                                                    MessageBoxEvent be)
                                                                            {
                                                                                // Only the "yes" button saves; any other button
                                                                                // completes async with null.
                                                                                if (be
                                                                                        .getButtonClicked()
                                                                                        .getItemId()
                                                                                        .equals(
                                                                                                "yes"))
                                                                                {
                                                                                    annuaireProxy
                                                                                            .sauvegarderParent(
                                                                                                    parentsDataTmp,
                                                                                                    actifBln,
                                                                                                    editeurBln,
                                                                                                    vue,
                                                                                                    new AsyncCallback<ParentsData>()
                                                                                                    {
                                                                                                        public void onSuccess(
                                                                                                                ParentsData parentData)
                                                                                                        {
                                                                                                            ajoutBln = false;

                                                                                                            parentData
                                                                                                                    .setDroitEleve(parentsDataTmp
                                                                                                                            .isDroitEleve());
                                                                                                            parentData
                                                                                                                    .setDroitEnseignant(parentsDataTmp
                                                                                                                            .isDroitEnseignant());
                                                                                                            parentData
                                                                                                                    .setDroitPersonnel(parentsDataTmp
                                                                                                                            .isDroitPersonnel());
                                                                                                            parentData
                                                                                                                    .setDroitParent(parentsDataTmp
                                                                                                                            .isDroitParent());
                                                                                                            parentData
                                                                                                                    .setDroitInvite(parentsDataTmp
                                                                                                                            .isDroitInvite());

                                                                                                            bind(parentData);
                                                                                                            mettreEnModeModificationPourCompteAAFouManuel(false);
                                                                                                            boutonEnregistrerConfig();
                                                                                                        }

                                                                                                        public void onFailure(
                                                                                                                Throwable arg0)
                                                                                                        {

                                                                                                        }
                                                                                                    });
                                                                                }
                                                                                else
                                                                                {
                                                                                    async
                                                                                            .onSuccess(null);
                                                                                }
                                                                            }

                                                                        },
                                                                        CONSTANTES
                                                                                .continuer(),
                                                                        CONSTANTES
                                                                                .annuler());

                                                    }
                                                    else
                                                    {

                                                        // No duplicates: save directly, with the same
                                                        // success handling as the confirmed save above.
                                                        annuaireProxy
                                                                .sauvegarderParent(
                                                                        parentsDataTmp,
                                                                        actifBln,
                                                                        editeurBln,
                                                                        vue,
                                                                        new AsyncCallback<ParentsData>()
                                                                        {
                                                                            public void onSuccess(
                                                                                    ParentsData parentData)
                                                                            {
                                                                                ajoutBln = false;

                                                                                parentData
                                                                                        .setDroitEleve(parentsDataTmp
                                                                                                .isDroitEleve());
                                                                                parentData
                                                                                        .setDroitEnseignant(parentsDataTmp
                                                                                                .isDroitEnseignant());
                                                                                parentData
                                                                                        .setDroitPersonnel(parentsDataTmp
                                                                                                .isDroitPersonnel());
                                                                                parentData
                                                                                        .setDroitParent(parentsDataTmp
                                                                                                .isDroitParent());
                                                                                parentData
                                                                                        .setDroitInvite(parentsDataTmp
                                                                                                .isDroitInvite());

                                                                                bind(parentData);
                                                                                mettreEnModeModificationPourCompteAAFouManuel(false);
                                                                                boutonEnregistrerConfig();

                                                                            }

                                                                            public void onFailure(
                                                                                    Throwable arg0)
                                                                            {

                                                                            }
                                                                        });
                                                    }
                                                }

                                                public void onFailure(
                                                        Throwable arg0)
                                                {
                                                    // A failed duplicate check shows an alert and
                                                    // completes async with null; nothing is saved.
                                                    String message = "lol";
                                                    MessageBox.alert("",
                                                            message, null);

                                                    async.onSuccess(null);

                                                }
                                            });
                        }
                        // Runs before any callback, so both the saved record and the isDirty
                        // baseline carry these contact values.
                        parentsDataTmp.set("mail", mailStr);
                        parentsDataTmp.set("telephone_personnel", telephone1Str);
                        parentsDataTmp.set("telephone_portable", telephone2Str);
                    }
                    else
                    {
                        // Validation failed: the combined messages are shown and async is
                        // completed with null.
                        MessageBox.alert("", message, null);
                        async.onSuccess(null);

                    }
                }
            }
        }

    }

    /**
     * Reports whether the widgets differ from the parentsDataTmp snapshot and returns true at the
     * first difference found. Null is treated as "" on both sides. Names and alias are trimmed on
     * both sides, while mail, address and phones are compared exactly. Any exception gives false:
     * before getContent, for example, the null contact field set throws while its phone fields are
     * being read.
     */
    public boolean isDirty()
    {
        try
        {
            // Trimming offsets the trailing space bind appends to the name, so a displayed "DUPONT
            // " still matches a stored "DUPONT".
            String nomStr = fieldSetIdentite.getFieldNom().getValue() == null ? ""
                    : fieldSetIdentite.getFieldNom().getValue()
                            .trim();

            String prenomStr = fieldSetIdentite.getFieldPrenom()
                    .getValue() == null ? ""
                    : fieldSetIdentite.getFieldPrenom().getValue()
                            .trim();

            String aliasStr = fieldSetIdentite.getAlias().getValue() == null ? ""
                    : fieldSetIdentite.getAlias().getValue().trim();

            Date dateNaissance = fieldSetIdentite.getDateField()
                    .getValue() == null ? null
                    : fieldSetIdentite.getDateField().getValue();

            String mailStr = (MAIL_FIELD.getValue() == null ? ""
                    : (MAIL_FIELD.getValue()));
            String adresseStr = (ADRESSE_FIELD.getValue() == null ? ""
                    : (ADRESSE_FIELD.getValue()));

            String telephone1Str = (((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("telephone_personnel"))
                    .getValue());
            String telephone2Str = (((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("telephone_portable")).getValue());
            String telephone3Str = (((TextField<String>) fieldSetComplementaire
                    .getItemByItemId("telephone_professionnel"))
                    .getValue());
            telephone1Str = telephone1Str == null ? ""
                    : telephone1Str;
            telephone2Str = telephone2Str == null ? ""
                    : telephone2Str;
            telephone3Str = telephone3Str == null ? ""
                    : telephone3Str;

            String nomData = parentsDataTmp.get("nom") == null ? ""
                    : parentsDataTmp.get("nom").toString().trim();

            String prenomData = parentsDataTmp.get("prenom") == null ? ""
                    : parentsDataTmp.get("prenom").toString().trim();

            String aliasData = parentsDataTmp.get("alias") == null ? ""
                    : parentsDataTmp.get("alias").toString().trim();

            Date dateNaissanceData = (Date) parentsDataTmp
                    .get("dateNaissance");

            // Concatenating with "" turns any non-null stored value into text so it can be
            // compared with the field's string.
            String mailData = (parentsDataTmp.get("mail") != null ? ""
                    + parentsDataTmp.get("mail") : "");
            String adresseData = (parentsDataTmp.get("adresse") != null ? ""
                    + parentsDataTmp.get("adresse")
                    : "");
            String tel1Data = (parentsDataTmp
                    .get("telephone_personnel") != null ? ""
                    + parentsDataTmp.get("telephone_personnel") : "");
            String tel2Data = (parentsDataTmp
                    .get("telephone_portable") != null ? ""
                    + parentsDataTmp.get("telephone_portable") : "");
            String tel3Data = (parentsDataTmp
                    .get("telephone_professionnel") != null ? ""
                    + parentsDataTmp.get("telephone_professionnel") : "");

            if (!mailData.equals(mailStr))
            {
                return true;
            }
            if (!tel1Data.equals(telephone1Str))
            {
                return true;
            }
            if (!tel2Data.equals(telephone2Str))
            {
                return true;
            }
            if (!tel3Data.equals(telephone3Str))
            {
                return true;
            }
            if (!aliasStr.equals(aliasData))
            {
                return true;
            }

            // Dates differ when only one of them is null, or when their text in
            // IdentiteFieldSet.dtFormat differs. Two dates that format to the same text count as
            // equal, and two nulls count as unchanged.
            if ((dateNaissance == null && dateNaissanceData != null)
                    || (dateNaissance != null && dateNaissanceData == null)
                    || (dateNaissance != null && dateNaissanceData != null
                            && !IdentiteFieldSet.dtFormat.format(dateNaissance).equals(
                                    IdentiteFieldSet.dtFormat
                                            .format(dateNaissanceData))))
            {
                return true;
            }
            if (!nomStr.equals(nomData))
            {
                return true;
            }
            if (!prenomStr.equals(prenomData))
            {
                return true;
            }
            if (!adresseStr.equals(adresseData)) { return true; }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }

    }

    public void mettreEnModeModification()
    {
        // Enables all three field sets (the identity radio group stays disabled) and makes the
        // identity fields editable, whatever the account type.
        enablePanel(true);
        getFieldSetIdentite().setIdentiteFielSetModification(true);
    }

    public static IdentiteFieldSet getFieldSetIdentite()
    {
        return fieldSetIdentite;
    }

    /**
     * Appends one row to the pupil grid. Unlike setElevesParent, it leaves the row's "qualite"
     * value as given and does not clear the existing rows.
     */
    public static void addResponsableGrid(
            ParentsResponsableDto parentsResponsableDto)
    {
        ((Grid<ParentsResponsableDto>) fieldSetResponsable
                .getItemByItemId(ID_GRID_ELEVE)).getStore().add(
                parentsResponsableDto);
    }

    public void mettreEnModeAjout()
    {
        // Enters add mode: the search combo is hidden and the manual-creation hint shown. A blank
        // record with compteAAF false and the current establishment's name under "rattachement" is
        // bound; it has no id, so no pupils are requested. Alias, login label, pupil grid and
        // delete button are hidden and the groups grid emptied. This needs the parent TabPanel to
        // contain the groups tab, which is not checked here.
        ajoutBln = true;
        combo.hide();
        labelInfoCreationManuelle.setVisible(true);
        ParentsData parentsData = new ParentsData();
        parentsData.setNom("");
        parentsData.set("prenom", "");
        parentsData.setLogin("");
        parentsData.setCompteAAF(false);
        parentsData.set("rattachement", EtablissementView
                .getEtablisementDto().getName());
        bind(parentsData);
        getFieldSetIdentite().setIdentiteFielSetModification(true);

        getFieldSetIdentite().getAlias().hide();
        getFieldSetIdentite().getLabelLogin().setVisible(false);
        fieldSetResponsable.hide();

        getFieldSetIdentite().afficherBoutonSupprimer(false);

        ((ParentsGroupesInfoView) ((TabPanel) getParent())
                .getItemByItemId(ParentsGroupesInfoView.ID_VUE))
                .setDonneesGrid(new ArrayList<>());
    }

    public void mettreEnModeConsultation()
    {
        // Back to consultation: the combo and hint swap again, and a blank record without
        // "rattachement" is bound with identity read-only. Alias, login label and pupil grid are
        // shown again, the delete button is hidden, and the groups grid is emptied. As in add
        // mode, the groups tab must exist in the parent TabPanel.
        ajoutBln = false;
        combo.show();
        labelInfoCreationManuelle.setVisible(false);
        ParentsData parentsData = new ParentsData();
        parentsData.setNom("");
        parentsData.set("prenom", "");
        parentsData.setLogin("");
        parentsData.remove("rattachement");
        bind(parentsData);
        getFieldSetIdentite().setIdentiteFielSetModification(false);

        getFieldSetIdentite().getAlias().show();
        getFieldSetIdentite().getLabelLogin().setVisible(true);

        getFieldSetIdentite().afficherBoutonSupprimer(false);

        ((ParentsGroupesInfoView) ((TabPanel) getParent())
                .getItemByItemId(ParentsGroupesInfoView.ID_VUE))
                .setDonneesGrid(new ArrayList<>());

        fieldSetResponsable.show();

    }

    public void mettreEnModeModificationPourCompteAAFouManuel(Boolean pCompteAAF)
    {
        enablePanel(true);

        // A null flag is treated as an AAF account, which makes the identity read-only and hides
        // the delete button.
        if (pCompteAAF == null)
        {
            compteAAF = true;
            compteAAF = true;
        }
        else
        {
            compteAAF = pCompteAAF;
        }

        combo.show();
        labelInfoCreationManuelle.setVisible(false);
        getFieldSetIdentite().getAlias().show();
        getFieldSetIdentite().getLabelLogin().setVisible(true);
        fieldSetResponsable.show();
        // The identity becomes editable only for accounts that are not AAF, so pCompteAAF false
        // gives editable fields plus the delete button, and true gives neither.
        getFieldSetIdentite().setIdentiteFielSetModification(!compteAAF);

        // The status radios, account label, alias, password button and suspend button are made
        // visible whatever the account type.
        getFieldSetIdentite().getGroupRadio().setVisible(true);
        getFieldSetIdentite().getLabelCompte().setVisible(true);
        getFieldSetIdentite().afficherBoutonSupprimer(!compteAAF);
        getFieldSetIdentite().getAlias().setEnabled(true);
        getFieldSetIdentite().getNouveauMotDeButton().setVisible(true);
        getFieldSetIdentite().getBoutonSuspendu().setVisible(true);

    }

    /**
     * Enables or disables the identity, contact-details and pupil field sets together.
     */
    public void enablePanel(boolean enabled)
    {
        fieldSetIdentite.setEnabled(enabled);
        // The identity radio group is disabled after its field set, so it ends disabled whatever
        // value enabled has.
        fieldSetIdentite.getGroupRadio().setEnabled(false);

        fieldSetComplementaire.setEnabled(enabled);
        fieldSetResponsable.setEnabled(enabled);
    }

}
