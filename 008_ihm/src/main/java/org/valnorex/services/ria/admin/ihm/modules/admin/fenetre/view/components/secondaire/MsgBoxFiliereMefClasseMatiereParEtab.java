/*
 * A modal dialog that links chosen classes to chosen matieres for the establishment held by
 * EtablissementView. Showing it asks the server for the filieres and the matieres; picking a
 * filiere loads its MEFs, and picking a MEF loads its classes into the grid. Each step fills a
 * shared ListStore through a setter that clears the stores further down the chain and then closes
 * and reopens the box. The OK button or a double-click on a class checks the form, fetches the
 * MEFs of the chosen classes and sends the creation request with the profile type given at
 * construction.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.CheckBoxListView;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.MatiereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.api.services.data.RelClasseMatiereEnseignantData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class MsgBoxFiliereMefClasseMatiereParEtab extends MessageBox
{
    /**
     * CONSTANTES de l'application
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
    /**
     * ID du composant
     */
    private String gridId = "GRID_ID";
    /**
     * la ComboFiliere
     */
    private ComboBox<FiliereData> cmbFilieres = new ComboBox<FiliereData>();
    /**
     * la ComboMef
     */
    private ComboBox<MefData> cmbMef = new ComboBox<MefData>();
    /**
     * le grid des classes.
     */
    private Grid<ClasseData> gridClasses = null;
    /**
     * le CheckBoxListView des matieres
     */
    private CheckBoxListView<MatiereData> chkListMatieres = new CheckBoxListView<MatiereData>();
    /**
     * Le stores utilisees :
     */
    private ListStore<FiliereData> filieresStore = new ListStore<FiliereData>();
    /**
     * Filled by setStoreMefData after a filiere is picked, and emptied whenever the filiere list
     * is reloaded.
     */
    private ListStore<MefData> mefStore = new ListStore<MefData>();
    /**
     * Backs gridClasses; its row count decides whether the form may be sent with no class
     * selected.
     */
    private ListStore<ClasseData> classesStore = new ListStore<ClasseData>();
    /**
     * Backs the matiere checkbox list; emptied at each show before the new list arrives.
     */
    private ListStore<MatiereData> matiereStore = new ListStore<MatiereData>();
    /**
     * Le service
     */
    private AnnuaireProxy annuaireProxy = new AnnuaireProxy();
    /**
     * Le type Profil
     */
    private String typeProfil;
    /**
     * la relation classe / matiere / enseignant en cours de creation
     */
    private RelClasseMatiereEnseignantData relClasseMatiereEnseignantData;

    /**
     * Builds the whole dialog once; typeProfil is kept and passed to the creation call when the
     * form is sent.
     */
    public MsgBoxFiliereMefClasseMatiereParEtab(String typeProfil)
    {
        this.typeProfil = typeProfil;

        this.setTitle(CONSTANTES.MsgBoxTitreAjoutClasse());
        setClosable(true);
        // The inner dialog of the MessageBox is reused, so its default content and listeners are
        // removed first; otherwise the stock MessageBox button handling would also run on OK.
        Dialog complex = getDialog();
        complex.removeAll();
        complex.removeAllListeners();//eviter les doublons d'action !!!
        // Two columns: components are added in pairs, so each add call must be matched to keep the
        // left column (filiere, MEF, classes) and the right column (blanks, matieres) aligned.
        TableLayout layout = new TableLayout(2);
        layout.setCellSpacing(10);
        complex.setLayout(layout);
        // Only an OK button is kept, and its label is changed to the add label.
        complex.setButtons(Dialog.OK);
        complex.getButtonById(Dialog.OK)
                .setText(CONSTANTES.MsgBoxBouttonAjouter());
        this.setButtons(Dialog.OK);
        complex.setIconStyle("icon-app-side");

        // The user agent is lowercased, so this matches any agent containing "ie" after its first
        // character; such browsers get a fixed 530 pixel width and all others size to their
        // content.
        if (getUserAgent().indexOf("ie") > 0)
        {
            complex.setWidth(530);// minWidth
        }
        else
        {
            complex.setAutoWidth(true);// for FireFox, Chrome, safari, opera
        }

        /**
         * Un Listener pour valider la creation
         */
        complex.getButtonById(Dialog.OK).removeAllListeners();
        // Listeners were cleared just above, so this is the only action bound to OK.
        complex.getButtonById(Dialog.OK).addSelectionListener(
                new SelectionListener<ButtonEvent>()
                {
                    public void componentSelected(ButtonEvent ce)
                    {
                        retrieveFiliereMefClasse();
                    }
                });
        // The components must be built before they are added below; gridClasses stays null until
        // createGridClasses runs.
        createComboFiliere();
        createComboMef();
        createChkListMatiere();
        createGridClasses();

        // Rows in order: filiere label, filiere combo, MEF label, MEF combo, the class and matiere
        // headings, then the class grid beside the matiere list; blank labels fill the right-hand
        // cells.
        complex.add(new LabelField(CONSTANTES.filiere()));
        complex.add(new LabelField());
        complex.add(cmbFilieres);
        complex.add(new LabelField());
        complex.add(new LabelField(CONSTANTES.mef()));
        complex.add(new LabelField());
        complex.add(cmbMef);
        complex.add(new LabelField());
        complex.add(new LabelField(CONSTANTES.classeLibelle()));
        complex.add(new LabelField(CONSTANTES.matiere()));
        complex.add(gridClasses);
        complex.add(chkListMatieres);
        // This selector must match the CSS class of the input in the template below, or clicks on
        // the boxes would not change the checked list.
        chkListMatieres.setCheckBoxSelector(".matiereCheckedId");
        // Cell spacing is 0 on IE and 3 elsewhere.
        String spacing = GXT.isIE ? "0" : "3";

        // Each matiere renders as a checkbox followed by its display property, which
        // createChkListMatiere has already set to libelle.
        chkListMatieres
                .setTemplate(XTemplate
                        .create("<tpl for=\".\"><div class='x-view-item x-view-item-check'><table cellspacing='"
                                + spacing
                                + "' cellpadding=0>" +
                                "<tr><td><input class=\"matiereCheckedId\" type=\"checkbox\" /></td>"
                                + "<td>{" + chkListMatieres.getDisplayProperty()
                                + "}</td></tr>"
                                + "</table></div></tpl>"));
    }

    /**
     * Validates the form, then sends the creation request and closes the box at once; the MEF
     * lookup and the creation call run after closing; a failed MEF lookup is logged and reported
     * in an alert.
     */
    private void retrieveFiliereMefClasse()
    {
        // Any exception while reading the form or starting the call is logged and turned into an
        // ErrorCause with the services error category.
        try
        {
            // Accepted when either the class grid holds exactly one row, or a filiere, a MEF and
            // at least one class are selected; in both cases at least one matiere must be checked.
            // With a single row and nothing selected, that row is sent as the class list.
            if (((gridClasses.getStore().getCount() == 1)
                    || ((cmbFilieres.getValue() != null)
                    && (!cmbFilieres.getValue().equals(""))
                    && (cmbMef.getValue() != null)
                    && (!cmbMef.getValue().equals(""))
                    && ((gridClasses.getSelectionModel().getSelectedItems() != null)
                    && (!gridClasses.getSelectionModel()
                    .getSelectedItems().isEmpty()))))
                    && !this.chkListMatieres.getChecked().isEmpty())

            {
                // Preparation de l'objet relClasseMatiereEnseignantData.
                relClasseMatiereEnseignantData = new RelClasseMatiereEnseignantData();
                // In the single-row case the filiere combo may be empty, so the value stored here
                // can be null.
                relClasseMatiereEnseignantData
                        .setFiliereData(cmbFilieres.getValue());
                // If no class is selected, every model in the store is sent; the condition above
                // lets that happen only when the store holds exactly one row.
                relClasseMatiereEnseignantData
                        .setClassesData(gridClasses.getSelectionModel()
                                .getSelectedItems().isEmpty()
                                ? gridClasses.getStore().getModels()
                                : gridClasses.getSelectionModel().getSelectedItems());
                relClasseMatiereEnseignantData
                        .setMatieresData(chkListMatieres.getChecked());
                // Only the class ids are sent for the MEF lookup, e.g. selected classes with ids
                // 12 and 15 give [12, 15].
                List<Long> lstClasseId = new ArrayList<Long>();
                for (ClasseData classeData : relClasseMatiereEnseignantData
                        .getClassesData())
                {
                    lstClasseId.add(classeData.getClasseId());
                }
                // Recuperation des mefs de la relation et creation de la
                // relation relClasseMatiereEnseignantData
                Log.debug("recuperations des mefs de la relation ");
                // The MEFs are taken from the server for the chosen classes, not from the MEF
                // combo, so the single-row case works without a MEF selected; the creation call is
                // made only after this lookup succeeds.
                annuaireProxy.getListeMefsDtoParEtablissementParFiliereParClasse(
                        EtablissementView.getEtablisementDto().getId(),
                        lstClasseId, new AsyncCallback<List<MefData>>()
                {
                    public void onSuccess(List<MefData> mefsData)
                    {
                        // The callback reads the relClasseMatiereEnseignantData field as it stands
                        // when the reply arrives.
                        relClasseMatiereEnseignantData.setMefData(mefsData);
                        annuaireProxy
                                .ajouterFiliereMefMatiereClasse(typeProfil,
                                        relClasseMatiereEnseignantData);
                    }

                    public void onFailure(Throwable caught)
                    {
                        Log.error("Erreur chargement des mefs", caught);
                        MessageBox.alert(CONSTANTES.MsgBoxBouttonAjouter(),
                                CONSTANTES.erreur(), null);
                    }
                });
                // The box closes right after the lookup is started, before either server call has
                // answered.
                this.close();
            }
            else
            {
                // On a refused form a modal warning is shown and the dialog stays open with its
                // selections.
                MessageBox messageBox = new MessageBox();
                messageBox.setIcon(MessageBox.WARNING);
                messageBox.setTitle(CONSTANTES.MsgBoxBouttonAjouter());
                messageBox
                .setMessage(CONSTANTES
                        .AjoutUserAlertFiliereMefClasseMatieres());
                messageBox.setModal(true);
                messageBox.show();
            }
        }
        catch (Exception e)
        {
            Log.error(e.getMessage());
            // The ErrorCause is built only for its side effect; the instance is not kept.
            new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
        }
    }

    /**
     * creer la combo des filieres.
     */
    private void createComboFiliere()
    {
        // The filiere combo shows libelle, keeps id as its value, and only allows picking from the
        // list.
        cmbFilieres.setLoadingText("");
        cmbFilieres.setDisplayField("libelle");
        cmbFilieres.setValueField("id");
        cmbFilieres.setEmptyText(CONSTANTES.selectionner());
        cmbFilieres.setAllowBlank(true);
        cmbFilieres.setForceSelection(true);
        cmbFilieres.setEditable(false);
        cmbFilieres.setWidth(200);
        cmbFilieres.setTypeAhead(true);
        cmbFilieres.setStore(filieresStore);
        cmbFilieres
                .addSelectionChangedListener(new SelectionChangedListener<FiliereData>()
                {

                    @Override
                    public void selectionChanged(
                            SelectionChangedEvent<FiliereData> se)
                    {
                        // Events with no selected item or a filiere without id are ignored, so no
                        // MEF request is made then.
                        if ((se.getSelectedItem() != null)
                                && (cmbFilieres.getValue().getId() != null))
                        {
                            // The filiere id is sent as a string; on success the MEF store is
                            // replaced, and on failure nothing changes, so the MEF combo keeps its
                            // previous list.
                            annuaireProxy
                                    .getMefDtoParEtablissementParFiliere(
                                            EtablissementView
                                                    .getEtablisementDto()
                                                    .getId(), cmbFilieres
                                            .getValue().getId().toString(),
                                            new AsyncCallback<List<MefData>>()
                                            {
                                                public void onSuccess(
                                                        List<MefData> mefsData)
                                                {
                                                    setStoreMefData(mefsData);
                                                }

                                                public void onFailure(
                                                        Throwable caught)
                                                {
                                                    ;
                                                }
                                            });
                        }
                    }
                });

    }

    /**
     * creer la combo des mefs
     */
    private void createComboMef()
    {
        // Same settings as the filiere combo, but the value field is mefId.
        cmbMef.setLoadingText("");
        cmbMef.setDisplayField("libelle");
        cmbMef.setValueField("mefId");
        cmbMef.setEmptyText(CONSTANTES.selectionner());
        cmbMef.setAllowBlank(true);
        cmbMef.setForceSelection(true);
        cmbMef.setEditable(false);
        cmbMef.setWidth(200);
        cmbMef.setTypeAhead(true);
        cmbMef.setStore(mefStore);
        cmbMef
                .addSelectionChangedListener(new SelectionChangedListener<MefData>()
                {

                    @Override
                    public void selectionChanged(SelectionChangedEvent<MefData> se)
                    {
                        // The request also reads the filiere combo, so a filiere must be chosen
                        // first; this holds because the MEF store is filled only after a filiere
                        // is picked.
                        if ((se.getSelectedItem() != null)
                                && (cmbMef.getValue().getMefId() != null))
                        {
                            // On success the grid rows are replaced; on failure the grid keeps its
                            // previous rows.
                            annuaireProxy
                                    .getClasseDtoParEtablissementParFiliereParMef(
                                            EtablissementView
                                                    .getEtablisementDto()
                                                    .getId(), cmbFilieres
                                            .getValue().getId().toString(),
                                            cmbMef.getValue().getMefId()
                                                    .toString(),
                                            new AsyncCallback<List<ClasseData>>()
                                            {
                                                public void onSuccess(
                                                        List<ClasseData> classesData)
                                                {
                                                    setStoreClasseData(classesData);
                                                }

                                                public void onFailure(
                                                        Throwable caught)
                                                {
                                                    ;
                                                }
                                            });
                        }
                    }
                });
    }

    /**
     * creer le grid des classes.
     */
    private void createGridClasses()
    {
        // A single column shows the class code at width 220, with headers hidden.
        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

        // création des colonnes de la grille
        configs.add(new ColumnConfig("code", CONSTANTES.classeLibelle(), 220));
        ColumnModel cm = new ColumnModel(configs);

        gridClasses = new Grid<ClasseData>(classesStore, cm);

        gridClasses.setHideHeaders(true);
        gridClasses.setHeight(230);
        gridClasses.setWidth(240);
        gridClasses.setItemId(gridId);

        // OK is enabled only while at least one class row is selected, and disabled again when the
        // selection becomes empty.
        gridClasses.addListener(Events.SelectionChange,
                new Listener<ComponentEvent>()
                {
                    public void handleEvent(ComponentEvent be)
                    {
                        Grid classeGrid = ((Grid) be.getComponent());

                        getDialog()
                                .getButtonById(Dialog.OK)
                                .setEnabled(
                                        (classeGrid != null)
                                                && (((classeGrid
                                                        .getSelectionModel()
                                                        .getSelectedItems() != null) && (!(classeGrid
                                                        .getSelectionModel()
                                                        .getSelectedItems()
                                                        .isEmpty())))));

                    }
                });

        // A double-click on a class runs the same check and send path as the OK button.
        gridClasses.addListener(Events.OnDoubleClick,
                new Listener<ComponentEvent>()
                {

                    @Override
                    public void handleEvent(ComponentEvent be)
                    {
                        retrieveFiliereMefClasse();
                    }
                });

        // Several classes can be selected so that they all get the same matieres in one request.
        gridClasses.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);

    }

    /**
     * JSNI method returning the browser user agent in lower case, used only for the width choice
     * in the constructor.
     */
    public static native String getUserAgent()/*-{
        return navigator.userAgent.toLowerCase();
    }-*/;

    /**
     * l'affichage de la MessageBox
     */
    @Override
    public void show()
    {
        // super.show is not called here: the box appears when the filiere reply reaches
        // setStoreFiliereData, so if that request fails the dialog is not displayed.
        try
        {
            // Clearing first keeps matieres from the previous opening off the list while the new
            // request runs.
            matiereStore.removeAll();
            annuaireProxy.getFiliereListParEtablissement(EtablissementView
                    .getEtablisementDto().getId(),
                    new AsyncCallback<List<FiliereData>>()
                    {
                        public void onSuccess(List<FiliereData> filieresData)
                        {
                            setStoreFiliereData(filieresData);
                        }

                        public void onFailure(Throwable caught)
                        {
                            ;
                        }
                    });
            // The matiere request runs in parallel with the filiere request, and either reply may
            // arrive first.
            annuaireProxy.getMatiereListParEtablissement(
                    EtablissementView.getEtablisementDto().getId(),
                    new AsyncCallback<List<MatiereData>>()
                    {
                        public void onSuccess(List<MatiereData> matieresData)
                        {
                            // Cleared again on reply so the store holds exactly the returned list.
                            matiereStore.removeAll();
                            matiereStore.add(matieresData);
                        }

                        public void onFailure(Throwable caught)
                        {
                            ;
                        }
                    });

        }
        catch (Exception e)
        {
            Log.error(e.getMessage());
            new ErrorCause("Error", CONSTANTES.erreur(), e);
        }
    }

    /**
     * creer le checkboxList de matieres.
     */
    private void createChkListMatiere()
    {
        // libelle is the property the checkbox template prints for each matiere.
        chkListMatieres.setLoadingText("");
        chkListMatieres.setDisplayProperty("libelle");
        chkListMatieres.setWidth(240);
        chkListMatieres.setHeight(230);
        chkListMatieres.setStore(matiereStore);
    }

    /**
     * A new filiere list empties both combos, the MEF store and the class grid, so no MEF or class
     * from an earlier choice remains; closing and reopening redisplays the box with the new
     * content.
     */
    public void setStoreFiliereData(List<FiliereData> filiereDataList)
    {
        this.filieresStore.removeAll();
        this.filieresStore.add(filiereDataList);
        cmbFilieres.setValue(null);
        cmbMef.setValue(null);
        mefStore.removeAll();
        classesStore.removeAll();
        super.close();
        super.show();
    }

    /**
     * Only the MEF value is reset; the class grid keeps the rows of the previous MEF until a new
     * MEF is picked.
     */
    public void setStoreMefData(List<MefData> mefDataList)
    {
        this.mefStore.removeAll();
        this.mefStore.add(mefDataList);
        cmbMef.setValue(null);
        super.close();
        super.show();
    }

    /**
     * Replaces the grid rows with the classes of the chosen MEF and reopens the box to show them.
     */
    public void setStoreClasseData(List<ClasseData> classeDataList)
    {
        this.classesStore.removeAll();
        this.classesStore.add(classeDataList);
        super.close();
        super.show();
    }
}
