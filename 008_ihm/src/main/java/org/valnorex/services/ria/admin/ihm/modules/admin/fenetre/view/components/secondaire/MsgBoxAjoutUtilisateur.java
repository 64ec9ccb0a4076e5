/*
 * Builds a modal dialog for adding a user to the current establishment, either by picking an
 * existing person from a searchable grid or by typing in a new person's name, first name, email
 * and birth date. The constructor builds both sections once and hides the dialog again. Each
 * show() then refills the grid through lanceRecherche and reloads the folder list through
 * creerListStore, both by asynchronous AutreProxy calls. Both add paths end in a confirmation box,
 * may write the chosen folder into the shared DossierAutreData held by EtablissementView, and then
 * send the person through ajouterAutresDataView.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.KeyNavListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AutreProxy;
import org.valnorex.socle.fmk.ria.ihm.form.field.DateField;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.validator.EmailValidator;

/**
 * Extends MessageBox only to reuse its Dialog, which the constructor fills with custom fieldsets
 * instead of the usual message text.
 */
public class MsgBoxAjoutUtilisateur extends MessageBox {

    /**
     * Supplies every localized label, message and column title used below.
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
    /**
     * Item ids let show() and the add handlers find components later with getItemByItemId, so
     * renaming an id without its lookup makes the lookup return null and the next call fail.
     */
    private static final String RECHERCHE_FIELDSET = "RECHERCHE_FIELDSET";
    private static final String AJOUTER_FIELDSET = "AJOUTER_FIELDSET";
    private static final String ITEM_ID_DATALIST = "ITEM_ID_DATALIST";
    private static final String ITEM_NOM = "NOM";
    private static final String ITEM_PRENOM = "PRENOM";
    private static final String ITEM_MAIL = "ITEM_MAIL";
    private static final String ITEM_DATE_NAISSANCE = "DATE_NAISSANCE";

    private static final String PANEL_PREMIER = "PANEL_PREMIER";

    private static final String TEXT_FIELD_RECHERCHE = "TEXT_FIELD_RECHERCHE";

    /**
     * Folder picker for the existing-user path, displayed beside the search grid.
     */
    @SuppressWarnings("unchecked")
    private ComboBox<BaseIdLabelDto> dossierCombo1 = new ComboBox();

    /**
     * Folder picker for the new-user path; it shares dossierStore with dossierCombo1, so both
     * always list the same folders.
     */
    @SuppressWarnings("unchecked")
    private ComboBox<BaseIdLabelDto> dossierCombo2 = new ComboBox();

    /**
     * Holds a "no folder" entry with a null id, followed by one entry per folder of the current
     * establishment; creerListStore rebuilds it on each show().
     */
    @SuppressWarnings("unchecked")
    private ListStore<BaseIdLabelDto> dossierStore = new ListStore();

    /**
     * Follows the path RECHERCHE_FIELDSET, then PANEL_PREMIER, then ITEM_ID_DATALIST to reach the
     * grid built in the constructor, starts an unfiltered search and a folder reload, and then
     * displays the dialog while both responses are still pending.
     */
    @Override
    public void show()
    {
        FieldSet fieldSet = (FieldSet) getDialog().getItemByItemId(RECHERCHE_FIELDSET);
        ContentPanel panel = (ContentPanel) fieldSet.getItemByItemId(PANEL_PREMIER);
        @SuppressWarnings("unchecked")
        Grid<AutresData> grid = (Grid) panel.getItemByItemId(ITEM_ID_DATALIST);

        // The empty string is the same value the key listeners send when the search field holds no
        // value.
        lanceRecherche("", grid);

        creerListStore();
        super.show();
    }

    /**
     * Asks the server for people matching nomStr and fills the grid with the reply. Every
     * keystroke makes its own call, so the grid ends up showing whichever response arrives last.
     */
    private void lanceRecherche(String nomStr, final Grid<AutresData> grid)
    {
        final AutreProxy proxy = new AutreProxy();
        proxy.getAutresDataParNom(nomStr, new AsyncCallback<List<AutresData>>() {

            // On failure the grid keeps its previous rows; the error is logged and passed to
            // ErrorCause.
            public void onFailure(Throwable cause) {
                Log.error("ERREUR", cause);
                new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), cause);
            }

            public void onSuccess(final List<AutresData> result) {

                // Met les données dans le grid
                grid.getStore().removeAll();

                // Fills the "rattachement" column from the Boolean flag. A null flag counts as not
                // attached, so only Boolean.TRUE gets the autreRattache label.
                for (AutresData data : result) {
                    if (data.isRattacher() != null && data.isRattacher()) {
                        data.set("rattachement", CONSTANTES.autreRattache());
                    } else {
                        data.set("rattachement", CONSTANTES.autreNonRattache());
                    }
                }
                grid.getStore().add(result);
                // Rows come back in server order; sorting on "nom" presents them alphabetically by
                // last name.
                grid.getStore().sort("nom", Style.SortDir.ASC);
            }
        });
    }

    /**
     * The store is cleared at once but refilled only when the reply arrives, so the combos may
     * show an empty list for a short time.
     */
    private void creerListStore()
    {
        dossierStore.removeAll();

        AutreProxy autreProxy = new AutreProxy();
        // The establishment id comes from EtablissementView's current establishment and is
        // converted to a Long for the call.
        autreProxy.getDossierAutreDataParEtablissementId(new Long(EtablissementView.getEtablisementDto().getId()),
                new AsyncCallback<List<DossierAutreData>>() {

                    public void onFailure(Throwable caught) {

                    }

                    public void onSuccess(List<DossierAutreData> result) {
                        // This entry always comes first. Choosing it, or choosing nothing, leads
                        // the add handlers to set the folder id to null.
                        BaseIdLabelDto baseIdLabelDto = new BaseIdLabelDto();
                        baseIdLabelDto.setId(null);
                        baseIdLabelDto.setLabel(CONSTANTES.aucunDossier());
                        dossierStore.add(baseIdLabelDto);

                        for (DossierAutreData dossier : result) {
                            baseIdLabelDto = new BaseIdLabelDto();
                            // Ids are stored as strings in BaseIdLabelDto; the add handlers turn
                            // them back with new Long, for example "42" becomes 42L.
                            baseIdLabelDto.setId(dossier.getDossierId().toString());
                            baseIdLabelDto.setLabel(dossier.getNomDossier());

                            dossierStore.add(baseIdLabelDto);
                        }

                    }
                });

    }

    /**
     * Builds two fieldsets in the dialog: one to search and pick an existing person, and one to
     * enter a new person. It ends by showing and closing the box once.
     */
    @SuppressWarnings({"unchecked"})
    public MsgBoxAjoutUtilisateur() {

        setTitle(CONSTANTES.ajouterUtilisateur());
        setClosable(true);
        // Cancel is the only dialog button. The add actions use their own Button widgets inside
        // the fieldsets.
        setButtons(Dialog.CANCEL);

        final Dialog dialog = getDialog();
        dialog.setButtons(Dialog.CANCEL);
        dialog.setIconStyle("icon-app-side");
        dialog.setWidth(700);
        dialog.setHeight(570);
        dialog.setHideOnButtonClick(true);

        // A two-column table holds the search panel and the add button side by side; the folder
        // row wraps onto the next row.
        FieldSet fieldSet = new FieldSet();
        fieldSet.setItemId(RECHERCHE_FIELDSET);
        fieldSet.setHeading(CONSTANTES.autreUtilisateurRecherche());
        fieldSet.setLayout(new TableLayout(2));

        final ContentPanel panel = new ContentPanel();
        panel.setLayout(new TableLayout(1));
        panel.setWidth("500");
        panel.setHeaderVisible(false);
        panel.setFooter(false);
        panel.setItemId(PANEL_PREMIER);

        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

        // The id column is hidden but kept in the column model.
        ColumnConfig columnConfig = new ColumnConfig("id", "", 40);
        columnConfig.setHidden(true);
        configs.add(columnConfig);

        columnConfig = new ColumnConfig("nom", CONSTANTES.elevesInfoViewTitreNom(), 90);
        configs.add(columnConfig);

        columnConfig = new ColumnConfig("prenom", CONSTANTES.elevesInfoViewTitrePrenom(), 90);
        configs.add(columnConfig);

        columnConfig = new ColumnConfig("alias", CONSTANTES.elevesInfoViewTitreLogin(), 120);
        configs.add(columnConfig);

        columnConfig = new ColumnConfig("dateNaissance", CONSTANTES.elevesInfoViewTitreDateNaissance(), 100);
        // Birth dates in the grid use the same dd/MM/yyyy pattern as the date input below.
        columnConfig.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/yyyy"));
        configs.add(columnConfig);

        // This untitled column shows the label that lanceRecherche writes into each row.
        columnConfig = new ColumnConfig("rattachement", "", 70);
        configs.add(columnConfig);

        final ColumnModel cm = new ColumnModel(configs);

        ListStore<AutresData> listStore = new ListStore<AutresData>();

        final Grid<AutresData> grid = new Grid<AutresData>(listStore, cm);

        final TextField<String> textField = new TextField<String>();
        textField.setHideLabel(true);
        textField.setItemId(TEXT_FIELD_RECHERCHE);
        textField.setWidth("500");
        // Each key release searches again on the upper-cased text, so "dup" is sent as "DUP"; a
        // field with no value sends an empty search.
        textField.addKeyListener(new KeyListener() {
            @Override
            public void componentKeyUp(ComponentEvent event)
            {
                if (textField.getValue() != null) {
                    lanceRecherche(textField.getValue().toUpperCase(), grid);
                } else {
                    lanceRecherche("", grid);
                }

            }
        });
        // Permet de capter le backspace etc. .
        textField.addListener(KeyboardEvents.BackSpace, new KeyNavListener() {
            // Runs the same search as the key-up listener for the backspace key.
            @Override
            public void onUp(ComponentEvent ce) {
                if (textField.getValue() != null) {
                    lanceRecherche(textField.getValue().toUpperCase(), grid);
                } else {
                    lanceRecherche("", grid);
                }
            }
        });
        panel.add(textField);

        grid.setItemId(ITEM_ID_DATALIST);
        grid.setWidth("500");
        grid.setHeight(160);
        panel.add(grid);

        TableData tableData = new TableData();
        tableData.setWidth("500");
        fieldSet.add(panel, tableData);

        dossierCombo1.setWidth("350");
        dossierCombo1.setDisplayField("name");
        dossierCombo1.setEditable(false);
        dossierCombo1.setEmptyText(CONSTANTES.transfertDroitsGestionSelectionner());
        dossierCombo1.setStore(dossierStore);

        Button okBouton = new Button(CONSTANTES.ajouter());
        // Adds the person selected in the grid. If no row is selected, the click does nothing.
        okBouton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
                final AutresData autreData = (AutresData) grid.getSelectionModel().getSelectedItem();
                if (autreData != null) {
                    MessageBox msg = null;
                    // Attached people get a different confirmation text. Only this branch writes
                    // the folder choice from dossierCombo1 into the shared DossierAutreData before
                    // the add call.
                    if (autreData.isRattacher() != null && autreData.isRattacher()) {
                        msg = MessageBox.confirm(
                                CONSTANTES.messageBoxConfirmationTitle(),
                                CONSTANTES.autreMessageConfirmationAjouterAutreRattache(),
                                new Listener<MessageBoxEvent>() {
                                    public void handleEvent(MessageBoxEvent be) {
                                        if (be.getButtonClicked().getItemId().equals(Dialog.YES)) {
                                            AutreProxy proxy = new AutreProxy();

                                            // No selection or the "no folder" entry gives a null
                                            // folder id; any other entry has its string id parsed
                                            // to a Long.
                                            if (dossierCombo1.getValue() != null && dossierCombo1.getValue().getId() != null) {
                                                EtablissementView.getDossierAutreData().setDossierId(new Long(
                                                        dossierCombo1.getValue().getId()));
                                            } else {
                                                EtablissementView.getDossierAutreData().setDossierId(null);
                                            }

                                            // The add request is sent, and the dialog closes right
                                            // away without waiting for the result.
                                            proxy.ajouterAutresDataView(autreData);
                                            close();
                                        }
                                    }
                                });
                    } else {
                        // Unattached people are added without touching the shared folder id.
                        msg = MessageBox.confirm(
                                CONSTANTES.messageBoxConfirmationTitle(),
                                CONSTANTES.autreMessageConfirmationAjouterAutre(),
                                new Listener<MessageBoxEvent>() {
                                    public void handleEvent(MessageBoxEvent be) {
                                        if (be.getButtonClicked().getItemId().equals(Dialog.YES)) {
                                            AutreProxy proxy = new AutreProxy();
                                            proxy.ajouterAutresDataView(autreData);
                                            close();
                                        }
                                    }
                                });
                    }
                    // msg is assigned in both branches, so it is never null here.
                    msg.show();
                }
            }
        });

        tableData = new TableData();
        tableData.setHorizontalAlign(Style.HorizontalAlignment.CENTER);
        tableData.setVerticalAlign(Style.VerticalAlignment.TOP);
        tableData.setWidth("200");
        fieldSet.add(okBouton, tableData);

        tableData = new TableData();
        tableData.setHorizontalAlign(Style.HorizontalAlignment.LEFT);
        tableData.setVerticalAlign(Style.VerticalAlignment.TOP);
        tableData.setWidth("500");
        // A label followed by dossierCombo1 forms the folder row of the search section.
        HorizontalPanel panelAjoutDossier = new HorizontalPanel();
        panelAjoutDossier.setWidth("500");

        LabelField labelField;
        labelField = new LabelField(CONSTANTES.ajouterAuDossier());
        panelAjoutDossier.add(labelField);
        panelAjoutDossier.add(dossierCombo1);
        fieldSet.add(panelAjoutDossier, tableData);

        dialog.add((Widget) fieldSet);

        // This label sits between the two fieldsets, above the manual entry section.
        labelField = new LabelField(CONSTANTES.infoCreationManuelle());
        dialog.add((Widget) labelField);

        // The fieldSet variable is reused for the second section; the first one has already been
        // added to the dialog.
        fieldSet = new FieldSet();
        fieldSet.setItemId(AJOUTER_FIELDSET);
        fieldSet.setHeading(CONSTANTES.autreUtilisateurAjoutUtilisateur());
        fieldSet.setLayout(new TableLayout(2));

        final ContentPanel panel2 = new ContentPanel();
        // Two columns with 10 pixel spacing: each label is followed by its input on the same row.
        TableLayout layout = new TableLayout(2);
        layout.setCellSpacing(10);
        panel2.setLayout(layout);
        panel2.setWidth("500");
        panel2.setBodyStyle("backgroundColor: transparent;");
        panel2.setHeaderVisible(false);
        panel2.setBodyBorder(false);
        panel2.setFooter(false);

        labelField = new LabelField(CONSTANTES.elevesInfoViewTitreNom());
        panel2.add(labelField);
        TextField<String> textField2 = new TextField<String>();
        textField2.setItemId(ITEM_NOM);
        textField2.setHideLabel(true);
        // Rejects text made only of spaces, so "   " shows messageErreurChampsManquant; an empty
        // field is caught by setAllowBlank(false).
        textField2.setValidator(new Validator() {
            public String validate(Field<?> field, String value)
            {
                if (value != null && value.trim().length() <= 0) {
                    return CONSTANTES.messageErreurChampsManquant();
                }
                return null;
            }
        });
        textField2.setAllowBlank(false);
        textField2.setWidth("350");
        panel2.add(textField2);

        labelField = new LabelField(CONSTANTES.elevesInfoViewTitrePrenom());
        panel2.add(labelField);
        textField2 = new TextField<String>();
        textField2.setItemId(ITEM_PRENOM);
        textField2.setHideLabel(true);
        textField2.setAllowBlank(false);
        textField2.setWidth("100%");

        textField2.setValidator(new Validator() {
            public String validate(Field<?> field, String value)
            {
                if (value != null && value.trim().length() <= 0) {
                    return CONSTANTES.messageErreurChampsManquant();
                }
                return null;
            }
        });

        panel2.add(textField2);

        labelField = new LabelField(CONSTANTES.elevesInfoViewTitreMail());
        panel2.add(labelField);
        textField2 = new TextField<String>();
        textField2.setItemId(ITEM_MAIL);
        textField2.setHideLabel(true);
        // The length cap of 100 matches the limit given to EmailValidator.
        textField2.setMaxLength(100);
        textField2.setValidator(new EmailValidator(CONSTANTES.emailValidatorNonValide(), 100));
        textField2.setAllowBlank(false);
        textField2.setWidth("100%");
        panel2.add(textField2);

        labelField = new LabelField(CONSTANTES.elevesInfoViewTitreDateNaissance());
        panel2.add(labelField);

        DateField dateField = new DateField();
        dateField.setItemId(ITEM_DATE_NAISSANCE);
        dateField.setHideLabel(true);
        dateField.setWidth("100%");

        // The dd/MM/yyyy format is what lets the add handler split the raw text on "/" and read
        // the year as the third part.
        DateTimeFormat dtFormat = DateTimeFormat.getFormat("dd/MM/yyyy");
        dateField.getPropertyEditor().setFormat(dtFormat);

        dateField.setAllowBlank(false);
        panel2.add(dateField);

        fieldSet.add((Widget) panel2);

        okBouton = new Button(CONSTANTES.ajouter());
        // Checks the manual entry, then asks for confirmation before creating the person.
        okBouton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
                // Fields are found again by item id inside panel2; the cast through Object is
                // needed because getItemByItemId returns a component type.
                final TextField<String> nomField = (TextField<String>) (Object) panel2.getItemByItemId(ITEM_NOM);
                final TextField<String> mailField = (TextField<String>) (Object) panel2.getItemByItemId(ITEM_MAIL);
                final TextField<String> prenomField = (TextField<String>) (Object) panel2.getItemByItemId(ITEM_PRENOM);
                final DateField dateNaissanceField = (DateField) (Object) panel2.getItemByItemId(ITEM_DATE_NAISSANCE);

                // Any null value, or a name or first name that is blank once trimmed, stops the
                // add. The focus calls run in order and end on the name field, so that is where
                // the cursor lands.
                if (nomField.getValue() == null || prenomField.getValue() == null || dateNaissanceField.getValue() == null || mailField.getValue() == null
                        || nomField.getValue().trim().length() == 0 || prenomField.getValue().trim().length() == 0) {
                    nomField.focus();
                    prenomField.focus();
                    dateNaissanceField.focus();
                    mailField.focus();
                    nomField.focus();
                } else {
                    Date dateField = (Date) dateNaissanceField.getValue();
                    Date now = new Date();

                    // Compares day, month and year one by one, so a birth date of today is refused
                    // as well as any later date; yesterday passes.
                    if ((dateField.getDate() == now.getDate() && dateField.getMonth() == now.getMonth() && dateField.getYear() == now.getYear()) || dateField.after(now)) {
                        MessageBox.alert(
                                CONSTANTES.erreur(),
                                CONSTANTES.dateTropGrande(),
                                null);

                    } else {
                        // The check works on the typed text and not on the parsed date:
                        // "01/02/199" splits into three parts with year 199, which is below 1000
                        // and is refused as an incorrect date.
                        String[] dateStr = dateNaissanceField.getRawValue().split("/");

                        if (dateStr.length == 3 && Integer.parseInt(dateStr[2]) < 1000) {
                            MessageBox.alert(
                                    CONSTANTES.erreur(),
                                    CONSTANTES.dateIncorrecte(),
                                    null);
                        } else {
                            MessageBox msg = MessageBox.confirm(
                                    CONSTANTES.messageBoxConfirmationTitle(),
                                    CONSTANTES.autreMessageConfirmationAjouterNouvel(),
                                    new Listener<MessageBoxEvent>() {
                                        public void handleEvent(MessageBoxEvent be) {
                                            if (be.getButtonClicked().getItemId().equals(Dialog.YES)) {
                                                // Same folder rule as the existing-user path, read
                                                // this time from dossierCombo2.
                                                if (dossierCombo2.getValue() != null && dossierCombo2.getValue().getId() != null) {
                                                    EtablissementView.getDossierAutreData().setDossierId(new Long(
                                                            dossierCombo2.getValue().getId()));
                                                } else {
                                                    EtablissementView.getDossierAutreData().setDossierId(null);
                                                }
                                                // Called only after YES; the field values are read
                                                // again inside ajouterNouvelAutre.
                                                ajouterNouvelAutre(panel2);
                                            }
                                        }
                                    });
                            msg.show();
                        }
                    }
                }
            }
        });

        // Added after the date field, so the folder label and dossierCombo2 form the last row of
        // panel2.
        labelField = new LabelField(CONSTANTES.ajouterAuDossier());
        panel2.add(labelField);

        dossierCombo2.setWidth("350");
        dossierCombo2.setDisplayField("name");
        dossierCombo2.setEditable(false);
        dossierCombo2.setEmptyText(CONSTANTES.transfertDroitsGestionSelectionner());
        dossierCombo2.setStore(dossierStore);
        panel2.add(dossierCombo2);

        tableData = new TableData();
        tableData.setHorizontalAlign(Style.HorizontalAlignment.CENTER);
        tableData.setVerticalAlign(Style.VerticalAlignment.TOP);
        tableData.setWidth("350");
        fieldSet.add(okBouton, tableData);

        dialog.add((Widget) fieldSet);

        // Keeps the box at least 600 pixels wide even though the dialog asks for 700.
        setMinWidth(600);
        // Calls MessageBox.show directly, not the overridden show(), so no search or folder load
        // runs during construction. The close() that follows hides the box until a caller uses
        // show().
        super.show();

        close();
    }

    /**
     * Reads the four inputs, trims the text values and sends a new AutresData with an empty login,
     * then closes the dialog. The button handler has already checked that these fields are not
     * null, so trim() is not called on a null value.
     */
    @SuppressWarnings("unchecked")
    private void ajouterNouvelAutre(ContentPanel panel)
    {
        final TextField<String> nomField = (TextField<String>) (Object) panel.getItemByItemId(ITEM_NOM);
        final TextField<String> mailField = (TextField<String>) (Object) panel.getItemByItemId(ITEM_MAIL);
        final TextField<String> prenomField = (TextField<String>) (Object) panel.getItemByItemId(ITEM_PRENOM);
        final DateField dateNaissanceField = (DateField) (Object) panel.getItemByItemId(ITEM_DATE_NAISSANCE);

        String nom = nomField.getValue().trim();
        String prenom = prenomField.getValue().trim();
        String mail = mailField.getValue().trim();
        Date dateNaissance = (Date) dateNaissanceField.getValue();

        // The mail value was only checked for null before this point; a mail made only of spaces
        // trims to "", fails this test, and the dialog stays open with nothing sent.
        if (nom != null && nom.length() > 0 && prenom != null && prenom.length() > 0 && dateNaissance != null && mail != null && mail.length() > 0) {
            AutresData autresData = new AutresData();
            autresData.setDateNaissance(dateNaissance);
            autresData.setNomStr(nom);
            autresData.setEmailStr(mail);
            // New people are created with an empty login string.
            autresData.setLoginStr("");
            autresData.setPrenomStr(prenom);

            AutreProxy proxy = new AutreProxy();
            proxy.ajouterAutresDataView(autresData);
            close();
        }
    }
}
