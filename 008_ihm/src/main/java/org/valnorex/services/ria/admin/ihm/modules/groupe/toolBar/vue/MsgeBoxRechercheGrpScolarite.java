/*
 * Builds a search dialog in which the user finds users or groups by keyword, optionally narrowed
 * by a project and an establishment, checks rows in a result grid and sends them to a group
 * through ToolBarGrpProxy on OK. The constructor assembles the dialog from getRecherchePanel,
 * which holds the criteria, and getGrid, which holds the results. At load time the grid's RpcProxy
 * reads the criteria back by looking widgets up through their item ids, so those ids tie the two
 * parts together. The establishment given to the constructor is kept in etablissementIdentifiant
 * and decides whether the project and establishment combos are built, which establishment the
 * search uses and which add method OK calls. A search is started by the Search button or the Enter
 * key, and each calls load(null) on the grid's loader.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.vue;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.model.ToolBarGrpProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Uses the inner Dialog of the MessageBox as the container for all widgets; each lookup in the
 * listeners goes through getDialog().
 */
public class MsgeBoxRechercheGrpScolarite extends MessageBox
{


    /**
     * Supplies every label, title and message text used by the widgets below.
     */
    private final static ConstantesServices CONSTANTES = ConstantesProvider
        .getConstantes();

    /**
     * Item ids set on the widgets and used again in getItemByItemId lookups inside listeners and
     * the grid proxy; changing one value without the other breaks those lookups, which then return
     * nothing to cast.
     */
    private final static String ITEM_PANEL = "ITEM_PANEL";
    private final static String ITEM_CHAMPS_RECHERCHE = "ITEM_CHAMPS_RECHERCHE";
    private final static String ITEM_GRID = "ITEM_GRID";
    private final static String ITEM_PANEL_RECHERCHE = "ITEM_PANEL_RECHERCHE";
    private final static String ITEM_COMBO_ETABLISSEMENT = "ITEM_COMBO_ETABLISSEMENT";
    private final static String ITEM_COMBO_PORTEUR = "ITEM_COMBO_PORTEUR";
    private final static String ITEM_RADIO_GROUP = "ITEM_RADIO_GROUP";
    /**
     * Item ids of the two radios; the grid proxy compares the selected radio's id with GROUPE to
     * choose between the group search and the user search.
     */
    private final static String UTILISATEUR = "UTILISATEUR";
    private final static String GROUPE = "GROUPE";

    /**
     * Held per instance, so each dialog decides which establishment its own OK handler and grid
     * loader use.
     */
    private String etablissementIdentifiant = "";

    /**
     * Passes a null establishment and groupeLocal false, so the project and establishment combos
     * are built and OK adds the selection to ENT groups.
     */
    public MsgeBoxRechercheGrpScolarite() {
        this(null,false);
    }



    /**
     * JSNI call into the host page; the lower-casing lets the constructor test for "ie" without
     * caring about case.
     */
    public  static native String getUserAgent() /*-{ return $wnd.navigator.userAgent.toLowerCase(); }-*/;


    public MsgeBoxRechercheGrpScolarite(String etablissementId, final boolean groupeLocal)
    {
        etablissementIdentifiant = etablissementId;
        setTitle(CONSTANTES.rechercheGroupeScolariteUtilisateurTitreMessageBox());
        setClosable(true);
        setButtons(INFO);
        Dialog complex = getDialog();
        complex.setIconStyle("icon-app-side");
        // Uses a fixed width of 750 when "ie" is found, otherwise auto width; because the test is
        // indexOf > 0, a match at position 0 of the string does not count.
        if (MsgeBoxRechercheGrpScolarite.getUserAgent().indexOf("ie") > 0) {
            complex.setWidth(750);
        }
        else {
            complex.setAutoWidth(true);
        }

        // These heights go with the grid sizes in getGrid: 450 with a 250-high grid when an id is
        // given, 470 with a 280-high grid otherwise, so both differ by 20.
        if (etablissementId != null && etablissementId.length() > 0) {
            complex.setHeight(450);
        }
        else {
            complex.setHeight(470);
        }
        complex.setHideOnButtonClick(true);
        // A single-column table stacks the search panel above the grid in the order they are added
        // below.
        complex.setLayout(new TableLayout(1));
        complex.setItemId(ITEM_PANEL);

        // The grid is built first because the search panel's radio listeners and buttons hold a
        // reference to it.
        final Grid<FolderTreeModel> grid = getGrid(etablissementId, groupeLocal);

        TableData tableData = new TableData();
        tableData.setPadding(5);

        complex.add(getRecherchePanel(grid,etablissementId));
        // The grid must be in the dialog under ITEM_GRID, and the panel under
        // ITEM_PANEL_RECHERCHE, before any load runs, since the grid proxy finds them only through
        // these ids.
        complex.add(grid,tableData);


        Button annuler = new Button(CONSTANTES.annuler());
        Button ok = new Button(CONSTANTES.ok());

        // OK takes the rows checked through the CheckBoxSelectionModel; an empty selection is
        // still passed to the proxy method.
        ok.addListener(Events.OnClick, new Listener<BaseEvent>()
        {
            public void handleEvent(BaseEvent be)
            {
                List<FolderTreeModel> listSelect = grid.getSelectionModel().getSelectedItems();
                ToolBarGrpProxy proxyScolarite = new ToolBarGrpProxy();
                // This reads the field set from the constructor argument. An empty string
                // therefore takes the else branch, while only null means the ENT target.
                if (etablissementIdentifiant == null) {
                    proxyScolarite.ajouterListGroupeScolariteVersGroupeEnt(listSelect);
                }
                else {
                    if (groupeLocal) {
                        proxyScolarite.ajouterListGroupeScolariteVersGroupeLocaux(listSelect);
                    }
                    else {
                        proxyScolarite.ajouterListGroupeScolariteVersGroupeEtendus(listSelect);
                    }
                }

                // The box closes right after the proxy method is called; no outcome of that call
                // is handled here.
                MsgeBoxRechercheGrpScolarite.this.close();
            }
        });
        annuler.addListener(Events.OnClick, new Listener<BaseEvent>()
        {
            public void handleEvent(BaseEvent be)
            {
                MsgeBoxRechercheGrpScolarite.this.close();
            }
        });
        // Cancel is added before OK, so it comes first in the button bar.
        complex.getButtonBar().add(annuler);
        complex.getButtonBar().add(ok);

    }

    /**
     * Replaces lowercase accented Latin letters with plain letters, one replaceAll per character,
     * before the keyword is sent; uppercase accented letters are left as they are. Example:
     * "élève" becomes "eleve". Input must not be null, which the grid proxy ensures by turning a
     * null keyword into "".
     */
    private String enleveAccents(String texte)
    {
        texte = texte.replaceAll("à", "a");
        texte = texte.replaceAll("á", "a");
        texte = texte.replaceAll("â", "a");
        texte = texte.replaceAll("ã", "a");
        texte = texte.replaceAll("ä", "a");
        texte = texte.replaceAll("å", "a");
        texte = texte.replaceAll("æ", "a");

        texte = texte.replaceAll("ç", "c");

        texte = texte.replaceAll("è", "e");
        texte = texte.replaceAll("é", "e");
        texte = texte.replaceAll("ê", "e");
        texte = texte.replaceAll("ë", "e");

        texte = texte.replaceAll("ì", "i");
        texte = texte.replaceAll("í", "i");
        texte = texte.replaceAll("î", "i");
        texte = texte.replaceAll("ï", "i");
        texte = texte.replaceAll("ð", "o");
        texte = texte.replaceAll("ñ", "o");
        texte = texte.replaceAll("ò", "o");
        texte = texte.replaceAll("ó", "o");
        texte = texte.replaceAll("ô", "o");
        texte = texte.replaceAll("õ", "o");
        texte = texte.replaceAll("ö", "o");
        texte = texte.replaceAll("ù", "u");
        texte = texte.replaceAll("ú", "u");
        texte = texte.replaceAll("û", "u");
        texte = texte.replaceAll("ü", "u");
        texte = texte.replaceAll("ý", "y");
        texte = texte.replaceAll("ÿ", "y");

        return texte;
    }

    /**
     * Builds the user/group choice; each radio, on focus or click, retitles grid column 1 so the
     * result header matches the kind of search.
     */
    public RadioGroup getRadioGroupRecherche(final Grid<FolderTreeModel> grid)
    {
        Radio radioUtilisateur = new Radio();
        radioUtilisateur.setItemId(UTILISATEUR);
        radioUtilisateur.setBoxLabel(CONSTANTES.rechercheGroupeScolariteUtilisateurUtilisateur());
        radioUtilisateur.addListener(Events.Focus, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                // Column 1 is the name column because column 0 is the checkbox column added first
                // in getGrid.
                grid.getView().getHeader().setHeader(1,CONSTANTES.rechercheGroupeScolariteUtilisateurUtilisateur());
            }
        });
        radioUtilisateur.addListener(Events.OnClick, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                grid.getView().getHeader().setHeader(1,CONSTANTES.rechercheGroupeScolariteUtilisateurUtilisateur());
            }
        });

        Radio radioGroupe = new Radio();
        radioGroupe.setItemId(GROUPE);
        radioGroupe.setBoxLabel(CONSTANTES.rechercheGroupeScolariteUtilisateurGroupe());
        radioGroupe.addListener(Events.Focus, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                grid.getView().getHeader().setHeader(1,CONSTANTES.rechercheGroupeScolariteUtilisateurGroupe());
            }
        });
        radioGroupe.addListener(Events.OnClick, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                grid.getView().getHeader().setHeader(1,CONSTANTES.rechercheGroupeScolariteUtilisateurGroupe());
            }
        });

        RadioGroup radioGroup = new RadioGroup();
        radioGroup.setItemId(ITEM_RADIO_GROUP);
        radioGroup.add(radioUtilisateur);
        radioGroup.add(radioGroupe);
        // User search is selected by default, matching the initial header of the name column.
        radioGroup.setValue(radioUtilisateur);

        return radioGroup;
    }

    /**
     * Lays out the criteria as label/field pairs and wires the Search and Reset actions to the
     * given grid.
     */
    private ContentPanel getRecherchePanel(final Grid<FolderTreeModel> grid, String etablissementId)
    {
        final ContentPanel recherchePanel = new ContentPanel();
        recherchePanel.setHeaderVisible(false);
        recherchePanel.setBorders(false);
        recherchePanel.setItemId(ITEM_PANEL_RECHERCHE);

        // Two columns put each label in the left cell and its field in the right cell of the same
        // row.
        recherchePanel.setLayout(new TableLayout(2));
        recherchePanel.add(new LabelField(CONSTANTES.rechercheGroupeScolariteUtilisateurRechercherDans()));
        recherchePanel.add(getRadioGroupRecherche(grid));

        // The combos exist only when no establishment is given; any code that fetches them by item
        // id must allow for them being absent.
        if (etablissementId == null) {
            recherchePanel.add(new LabelField(CONSTANTES.rechercheGroupeScolariteUtilisateurDans()));

            RpcProxy<List<ProfilDto>> proxyPorteur = new RpcProxy<List<ProfilDto>>()
            {
                @Override
                protected void load(Object loadConfig,
                                    AsyncCallback<List<ProfilDto>> callback)
                {
                    // With a null load config the callback is never called, so the combo gets no
                    // data for that request.
                    if (loadConfig != null) {

                        // The "query" property carries the text typed in the combo, sent as the
                        // project name filter.
                        String nomPorteur =
                            (String) ((BasePagingLoadConfig) loadConfig)
                                .getProperties().get("query");

                        ToolBarGrpProxy proxy = new ToolBarGrpProxy();
                        proxy.getListPorteurDto(nomPorteur,callback);                       
                    }
                }
            };

            BaseListLoader<ListLoadResult<ProfilDto>> loaderPorteur =
                new BaseListLoader<ListLoadResult<ProfilDto>>(proxyPorteur);

            ListStore<ProfilDto> porteurStore =
                new ListStore<ProfilDto>(loaderPorteur);

            final ComboBox<ProfilDto> comboPorteur = new ComboBox<ProfilDto>();
            comboPorteur.setDisplayField("name");
            comboPorteur.setFieldLabel(CONSTANTES.projet());
            comboPorteur.setItemId(ITEM_COMBO_PORTEUR);
            comboPorteur.setAllowBlank(true);
            // Queries start only after two characters are typed, and the hidden trigger leaves no
            // drop-down button, so the list is reached only by typing.
            comboPorteur.setMinChars(2);
            comboPorteur.setHideTrigger(true);
            comboPorteur.setLoadingText("");
            comboPorteur.setEmptyText(CONSTANTES.tousLesProjets());
            comboPorteur.setWidth(608);
            comboPorteur.setStore(porteurStore);

            recherchePanel.add(comboPorteur);

            // An empty label fills the left cell so the establishment combo sits in the right
            // column, under the project combo.
            recherchePanel.add(new LabelField(""));


            RpcProxy<List<EtablissementBaseModel>> proxyEtablissement =
                new RpcProxy<List<EtablissementBaseModel>>()
                {
                    @Override
                    protected void load(
                        Object loadConfig, AsyncCallback<List<EtablissementBaseModel>> callback)
                    {
                        if (loadConfig != null) {
                            if (((BasePagingLoadConfig) loadConfig)
                                .getProperties().get("query") != null) {

                                String etablissementNom =
                                    ((BasePagingLoadConfig) loadConfig)
                                        .getProperties().get("query").toString();

                                // The chosen project narrows the establishment search; with no
                                // project chosen, null is sent and establishments are not filtered
                                // by project.
                                String codePorteur = null;
                                if(comboPorteur.getValue() != null){
                                    codePorteur = comboPorteur.getValue().getId();
                                }
                                ToolBarGrpProxy proxy = new ToolBarGrpProxy();
                                proxy.getEtablissements(codePorteur,etablissementNom.toString(),callback);
                            }
                        }
                    }
                };

            BaseListLoader<ListLoadResult<EtablissementBaseModel>> loaderEtablissement =
                new BaseListLoader<ListLoadResult<EtablissementBaseModel>>(proxyEtablissement);

            ListStore<EtablissementBaseModel> etablissementStore =
                new ListStore<EtablissementBaseModel>(loaderEtablissement);

            final ComboBox<EtablissementBaseModel> comboEtablissement =
                new ComboBox<EtablissementBaseModel>();

            comboEtablissement.setDisplayField("text");
            comboEtablissement.setFieldLabel(CONSTANTES.rechercherViewEtablissement());
            comboEtablissement.setItemId(ITEM_COMBO_ETABLISSEMENT);
            comboEtablissement.setAllowBlank(true);
            comboEtablissement.setMinChars(2);
            comboEtablissement.setHideTrigger(true);
            comboEtablissement.setLoadingText("");
            comboEtablissement.setEmptyText(CONSTANTES.rechercheGroupeScolariteUtilisateurTousEtablissements());
            comboEtablissement.setWidth(608);
            comboEtablissement.setStore(etablissementStore);

            recherchePanel.add(comboEtablissement);

        }
        // Enter in the keyword field does the same as the Search button: re-show the box and
        // reload the grid.
        KeyListener keyListener = new KeyListener() {
        @Override
        public void componentKeyUp(ComponentEvent event)
        {
            if (event.getKeyCode() == KeyCodes.KEY_ENTER) {
                MsgeBoxRechercheGrpScolarite.this.show();
                // The grid proxy reads its criteria from the widgets, so the null load config
                // carries nothing and is ignored.
                grid.getStore().getLoader().load(null);
            }
        }
    };
        recherchePanel.add(new LabelField(CONSTANTES.motClef()));
        final TextField<String> champsRecherche = new TextField<String>();
        champsRecherche.setItemId(ITEM_CHAMPS_RECHERCHE);
        champsRecherche.setWidth(605);
        champsRecherche.addKeyListener(keyListener);
        recherchePanel.add(champsRecherche);

        // Reset clears the keyword and, when the combo exists, puts an empty
        // EtablissementBaseModel in it; the project combo and the radio choice keep their values.
        final Button boutonAnnuler = new Button(CONSTANTES.reinitialiser());
        boutonAnnuler.addListener(Events.OnClick, new Listener<BaseEvent>()
        {

            public void handleEvent(BaseEvent be)
            {
                champsRecherche.setValue("");
                ComboBox<EtablissementBaseModel> comboEtab;
                comboEtab = (ComboBox<EtablissementBaseModel>) ((ContentPanel)
                    (getDialog().getItemByItemId(ITEM_PANEL_RECHERCHE)))
                    .getItemByItemId(ITEM_COMBO_ETABLISSEMENT);

                // The establishment combo is built only when etablissementId is null; in the other
                // case the lookup finds no combo, so it is not touched.
                if (etablissementId == null) {
                    comboEtab.setValue(new EtablissementBaseModel());
                }
            }
        });
        boutonAnnuler.setStyleName("button-link");

        final Button boutonRecherche = new Button(CONSTANTES.rechercherViewTitre());
        boutonRecherche.addListener(Events.OnClick, new Listener<BaseEvent>()
        {
            public void handleEvent(BaseEvent be)
            {
                MsgeBoxRechercheGrpScolarite.this.show();
                grid.getStore().getLoader().load(null);
            }
        });
        
        // The number 100 is only written into this label; nothing in this class limits the size of
        // the result list.
        String messageStr = CONSTANTES.rechercherLimiteResultats().replace(
          "{0}", Integer.toString(100));
        LabelField labelField = new LabelField("<i>" + messageStr + "</i>");
        TableData tableDataLibelleLimite = new TableData();
        tableDataLibelleLimite.setHorizontalAlign(Style.HorizontalAlignment.LEFT);
        recherchePanel.add(labelField, tableDataLibelleLimite);
        
        
        // A nested two-column panel keeps Reset and Search side by side in one cell of the outer
        // table.
        ContentPanel panelBouton = new ContentPanel();
        panelBouton.setLayout(new TableLayout(2));
        panelBouton.setBodyBorder(false);
        panelBouton.setHeaderVisible(false);
        panelBouton.add(boutonAnnuler);
        panelBouton.add(boutonRecherche);

        TableData data = new TableData();
        data.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);

        recherchePanel.add(panelBouton, data);

        return recherchePanel;
    }

    /**
     * Builds the checkbox result grid and its remote loader; the grid's size depends on whether an
     * establishment id was given.
     */
    private Grid<FolderTreeModel> getGrid(String etablissementId, final boolean groupeLocal)
    {
        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
        // The same model supplies column 0, is added as a plugin and serves as the selection
        // model, so checked rows are what OK reads.
        CheckBoxSelectionModel<FolderTreeModel> sm = new CheckBoxSelectionModel<FolderTreeModel>();
        configs.add(sm.getColumn());
        // The header text set here is the user label; the radio listeners later rewrite it for
        // group searches.
        configs.add(new ColumnConfig("name", CONSTANTES.rechercheGroupeScolariteUtilisateurUtilisateur(), 300));
        configs.add(new ColumnConfig("etablissementName", CONSTANTES.rechercheGroupeScolariteUtilisateurNomEtablissement(), 200));
        configs.add(new ColumnConfig("porteur", CONSTANTES.projet(), 100));

        RpcProxy<List<? extends FolderTreeModel>> rpcProxy =
        new RpcProxy<List<? extends FolderTreeModel>>()
        {
            @Override
            protected void load(final Object loadConfig,
                                final AsyncCallback<List<? extends FolderTreeModel>> callback)
            {
               
                // Widgets are found again on every load rather than captured, so a load must only
                // run once the dialog holds the search panel.
                final TextField<String> champsRecherche = (TextField<String>) ((ContentPanel)
                    (getDialog().getItemByItemId(ITEM_PANEL_RECHERCHE)))
                    .getItemByItemId(ITEM_CHAMPS_RECHERCHE);

                final Grid<FolderTreeModel> grid =
                    (Grid<FolderTreeModel>) (getDialog().getItemByItemId(ITEM_GRID));

                final ComboBox<EtablissementBaseModel> comboEtab = (ComboBox<EtablissementBaseModel>) ((ContentPanel)
                    (getDialog().getItemByItemId(ITEM_PANEL_RECHERCHE)))
                    .getItemByItemId(ITEM_COMBO_ETABLISSEMENT);

                ComboBox<ProfilDto> comboPorteur = (ComboBox<ProfilDto>) ((ContentPanel)
                    (getDialog().getItemByItemId(ITEM_PANEL_RECHERCHE)))
                    .getItemByItemId(ITEM_COMBO_PORTEUR);

                RadioGroup radio =(RadioGroup) ((ContentPanel)
                    (getDialog().getItemByItemId(ITEM_PANEL_RECHERCHE)))
                    .getItemByItemId(ITEM_RADIO_GROUP);

                // If no radio is selected, the user radio is set, so the search below falls back
                // to a user search.
                if(radio.getValue()==null){
                    List<Field<?>> listRadio = radio.getAll();
                    for (Field<?> radioTmp : listRadio) {
                        if(radioTmp.getItemId().equals(UTILISATEUR)){
                            ((Radio)radioTmp).setValue(true);
                        }
                    }
                }

                // A null keyword becomes "", which keeps enleveAccents from failing and sends an
                // empty keyword.
                String texte = champsRecherche.getValue();
                if (texte == null) {
                    texte = "";
                }

                String etablissementId = null;
                String porteur = null;

                // An establishment given to the constructor overrides the combos, which are read
                // only when it is null. Example: given "A1", the search uses "A1" and porteur
                // stays null; given null with an establishment picked in the combo, that
                // establishment's id and the chosen project's id are used.
                if (etablissementIdentifiant != null) {
                    etablissementId = etablissementIdentifiant;
                }
                else {
                    EtablissementBaseModel etabBaseModel =
                        comboEtab.getValue();
                    if (etabBaseModel != null) {
                        etablissementId = etabBaseModel.getId();
                    }
                    if(comboPorteur != null && comboPorteur.getValue() != null){
                        porteur= comboPorteur.getValue().getId();
                    }
                }

                new AsyncCallback<List<FolderTreeModel>>()
                {
                    public void onSuccess(List<FolderTreeModel> result)
                    {
                        grid.getStore().removeAll();
                        grid.getStore().add(result);
                        DeferredCommand.addCommand(new Command()
                        {
                            public void execute()
                            {
                                champsRecherche.focus();
                                champsRecherche.setValue(
                                    champsRecherche.getValue());
                            }
                        });

                    }
                    public void onFailure(Throwable caught)
                    {
                        Log.error("erreur", caught);
                    }
                };

                // Accents are stripped after the null check, so the server receives the
                // plain-letter form of the keyword.
                texte = enleveAccents(texte);

                ToolBarGrpProxy proxyScolarite = new ToolBarGrpProxy();
                // Only a selected radio whose item id is GROUPE gives a group search; any other
                // state gives a user search, and both receive the loader's callback so the result
                // fills the store.
                if(radio.getValue() != null && radio.getValue().getItemId().equals(GROUPE)) {
                    proxyScolarite.getRechercheGroupe(texte,etablissementId,porteur,groupeLocal,callback);
                }
                else {
                    proxyScolarite.getRechercheUtilisateur(texte,etablissementId,porteur,groupeLocal,callback);
                }
            }
        };


        // The loader feeds the grid's store, so each call to load on it runs the proxy above and
        // replaces the grid rows with the result.
        BaseListLoader<ListLoadResult<FolderTreeModel>> listLoader =
            new BaseListLoader<ListLoadResult<FolderTreeModel>>(rpcProxy);

        ListStore<FolderTreeModel> store =
            new ListStore<FolderTreeModel>(listLoader);

        ColumnModel cm = new ColumnModel(configs);

        Grid<FolderTreeModel> grid = new Grid<FolderTreeModel>(store, cm);

        grid.setItemId(ITEM_GRID);

        // An empty or null id gives the taller 280 size, in step with the dialog height chosen in
        // the constructor.
        if (etablissementId != null && etablissementId.length() > 0) {
            grid.setSize(690, 250);
        }
        else {
            grid.setSize(690, 280);
        }

        // Registering the model as a plugin lets its header and row checkboxes react to clicks.
        grid.addPlugin(sm);
        grid.setSelectionModel(sm);
        grid.setLoadMask(true);
        // The name column takes the width left over by the other columns.
        grid.setAutoExpandColumn("name");
        // This text is shown when a search returns no rows.
        grid.getView().setEmptyText(CONSTANTES.aucunResultat());

        return grid;
    }

    /**
     * Only delegates to MessageBox; the Search button and Enter key call it before each load.
     */
    @Override
    public void show()
    {
        super.show();
    }
}
