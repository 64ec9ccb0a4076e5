/*
 * Shows and edits one AutresData record within the current establishment. A search combo loads
 * matching records from the server, and picking one, or passing a record to bind or
 * ajouterAutresData, fills three areas: an identity fieldset, a complementary fieldset of contact,
 * rights and folder-move controls, and a grid of linked establishments. bind pushes the record
 * into the widgets through a FormBinding and keeps a property copy in autreDataOriginal, which
 * isDirty compares with autreDataTmp. sauvegarder builds a fresh AutresData from the form, checks
 * on the server that the person is not already in the target folder, then calls AutreProxy with
 * the added and removed establishment id lists. Many widgets and both id lists are static, so
 * every instance shares them and the static refresh methods act on the ones created last.
 * getContent must run before bind, show or sauvegarder, because it creates the fieldsets, combo
 * and bindings they use.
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
import com.extjs.gxt.ui.client.widget.layout.AbsoluteData;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;
import org.valnorex.services.ria.admin.api.services.data.EtabData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AutreProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.IdentiteFieldSet;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.utils.StringUtilsENT;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBoxGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabPanel;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.validator.EmailValidator;
import org.valnorex.socle.fmk.ria.ihm.validator.NombreValidator;
import org.valnorex.socle.fmk.ria.ihm.validator.TelephoneValidator;

/**
 * Tab view whose widgets are built by getContent. Instance fields hold the bound record, its
 * snapshot and the mail and telephone fields. The widgets that the static refresh methods reach
 * are kept in static fields.
 */
public class AutresInfoView extends Vue2View
{

    /**
     * getContent replaces this instance with a new IdentiteFieldSet; until getContent runs, this
     * first instance is what getIdentite returns.
     */
    private static IdentiteFieldSet    fieldSetIdentite                   = new IdentiteFieldSet(true, null);
    /**
     * Both stay null until getContent builds them, and bind, sauvegarder and enablePanel
     * dereference them without a null check.
     */
    private static FieldSet            fieldSetEtablissement              = null;
    private static FieldSet            fieldSetComplementaire             = null;

    /**
     * Created in getContent over the whole form; bind and the combo selection listener push a
     * record into its named fields through it.
     */
    private FormBinding                bindings;

    private final static ConstantesServices CONSTANTES                    = ConstantesProvider.getConstantes();

    private final static String        ITEM_RADIO_EDITEUR                 = "ITEM_RADIO_EDITEUR";

    private TextField<String>          mailField;
    private TextField<String>          tel1Field;
    private TextField<String>          tel2Field;
    private TextField<String>          tel3Field;

    private final static String        ITEM_ETABLISSEMENT_GRID            = "ITEM_ETABLISSEMENT_GRID";

    private final static String        ITEM_IDENTITE                      = "ITEM_IDENTITE";
    private final static String        ITEM_COMPLEMENTAIRE                = "ITEM_COMPLEMENTAIRE";
    private final static String        ITEM_ETABLISSEMENT                 = "ITEM_ETABLISSEMENT";

    private final static String        ITEM_COMBO_AUTRE                   = "ITEM_COMBO_AUTRE";

    /**
     * Record currently shown. bind stores the object it receives, or a new empty one for null, and
     * isDirty reads it as the current values.
     */
    private AutresData                 autreDataTmp;
    /**
     * Property-by-property copy of autreDataTmp taken at the end of bind. An id equal to
     * NEW_ID_AUTRE marks a record that isDirty always reports as changed.
     */
    private AutresData                 autreDataOriginal;

    /**
     * Establishment ids linked or unlinked since the last bind. bind replaces both with empty
     * lists, ajouterAutresData adds the current establishment to the first, and sauvegarder passes
     * both to the save call.
     */
    private static List<String>        etablissementListAjouter           = new ArrayList<String>();
    private static List<String>        etablissementListSupprimer         = new ArrayList<String>();

    private final static String        ITEM_SOUS_PANEL                    = "ITEM_SOUS_PANEL";
    private final static String        ITEM_SOUS_FORM                     = "ITEM_SOUS_FORM";

    private final static String        ITEM_RADIO_ADMIN                   = "ITEM_RADIO_ADMIN";
    private final static String        ITEM_RADIO_DOSSIER                 = "ITEM_RADIO_DOSSIER";

    private final static String        ITEM_DOSSIER_COMBO                 = "ITEM_DOSSIER_COMBO";

    private static ComboBox<AutresData> combo;
    /**
     * Folder selector for moving the person. bind swaps in a fresh ListStore, refreshDossierCombo
     * puts back dossierStore, and creerStoreCombo fills whichever store the combo holds when its
     * callback runs.
     */
    private static ComboBox<BaseIdLabelDto> dossierCombo                   = new ComboBox<BaseIdLabelDto>();
    private static ListStore<BaseIdLabelDto> dossierStore                   = new ListStore<BaseIdLabelDto>();

    private Label                      labelAdminCreateur;
    private static TextField<String>   champsAdminCreateur;
    private static Label            conserverDansDossierLabel=new Label(CONSTANTES.conserverDansDossier());
    /**
     * show enables this only when a current folder exists; when it is disabled, sauvegarder sends
     * true in place of the actif radio value.
     */
    private static RadioGroup          groupAjoutDossier;

    /**
     * Last list of people fetched for the target folder during sauvegarder, used to detect that
     * the person is already in it.
     */
    private List<AutresData> listAutreDansDossier =new ArrayList<AutresData>();

    /**
     * Sentinel that ajouterAutresData writes into the snapshot id for a record without id, so
     * isDirty returns true and the new record can be saved even when unchanged.
     */
    private final static String        NEW_ID_AUTRE                       = "-1";

    /**
     * Transforme le login en code autorisé
     * @param login le login
     * @return le code
     */
    private String traitementLogin(String login){
         // The argument must be non-null; bind only ever passes prenom + "." + nom.
         login = login.trim();
        login=login.replaceAll(" ","");
        login=login.replaceAll("'","");
        login=login.toLowerCase();
        // A separator survives only when it occurs exactly once and not at either end; otherwise
        // every occurrence is removed. Example: "marie.anne.dupont" has two dots and becomes
        // "marieannedupont", "jean.dupont" keeps its dot, and ".jean" becomes "jean".
        if (login.indexOf(".")==0 || login.indexOf(".") == (login.length()-1)|| login.indexOf(".")!=login.lastIndexOf(".")){
        login=login.replaceAll("\\.","");
        }
        // Same rule for hyphens: "jean-luc" keeps its single hyphen, while "jean--luc" becomes
        // "jeanluc".
        if (login.indexOf("-")==0 || login.indexOf("-") == (login.length()-1)|| login.indexOf("-")!=login.lastIndexOf("-")){
        login=login.replaceAll("\\-","");
        }
        if (login.indexOf("_")==0 || login.indexOf("_") == (login.length()-1)|| login.indexOf("_")!=login.lastIndexOf("_")){
        login=login.replaceAll("\\_","");
        }
        // StringUtilsENT.supprimeAccent runs before the whitelist on the next line, which drops
        // every character other than a to z, digits, dot, hyphen and underscore.
        login= StringUtilsENT.supprimeAccent(login);
        login= login.replaceAll("[^a-z0-9.\\-_]","");
        // The result is capped at 73 characters; an 80-character input keeps its first 73.
        if(login.length()>73){
            login=login.substring(0,73);
        }
        return login;
    };

    /**
     * Loads a record into the whole view and changes it in place (alias, names,
     * TYPE_PERSONNE_FIELD). It resets the mail field and the establishment change lists, sets the
     * rights checkboxes and radio groups, and starts the server calls for the admin creator,
     * establishments and folders. It then binds the form and snapshots the record for isDirty.
     */
    public void bind(AutresData autreData)
    {
        // mailField does not allow blank, so an empty mail is reset and its invalid mark cleared;
        // a blank record then opens without a validation error.
        if (mailField.getValue() == null || mailField.getValue().length() <= 0)
        {
            mailField.reset();
            mailField.recalculate();
            mailField.clearInvalid();
        }
        // Fresh lists for each record, so establishment changes made for a previously shown record
        // are not sent with this one.
        etablissementListAjouter = new ArrayList<String>();
        etablissementListSupprimer = new ArrayList<String>();
        // A null record, as a null combo selection gives, is replaced by an empty AutresData so
        // the rest of bind can read it.
        if (autreData == null)
        {
            autreData = new AutresData();
        }
        autreDataTmp = autreData;

         // on initialise les cases a cocher des droits de communications
          CheckBoxGroup comDroitCheckBoxGroup =
                  (CheckBoxGroup) fieldSetComplementaire.getItemByItemId("comDroitCheckBoxGroupId");
          // Each checkbox is matched on its item id (droitEleve, droitEnseignant, droitPersonnel,
          // droitParent, droitInvite) and takes the matching boolean from the record; group
          // members that are not CheckBox instances are skipped.
          for (Field<?> checkBoxIt : comDroitCheckBoxGroup.getAll())
          {
              if (checkBoxIt instanceof CheckBox)
              {
            CheckBox chk = (CheckBox) checkBoxIt;
            if ("droitEleve".equals(checkBoxIt.getItemId()))
            {
                chk.setValue(autreDataTmp.isDroitEleve());
            }
            else if ("droitEnseignant".equals(checkBoxIt.getItemId()))
            {
                chk.setValue(autreDataTmp.isDroitEnseignant());
            }
            else if ("droitPersonnel".equals(checkBoxIt.getItemId()))
            {
                chk.setValue(autreDataTmp.isDroitPersonnel());
            }
            if ("droitParent".equals(checkBoxIt.getItemId()))
            {
                chk.setValue(autreDataTmp.isDroitParent());
            }
            else if ("droitInvite".equals(checkBoxIt.getItemId()))
            {
                chk.setValue(autreDataTmp.isDroitInvite());
            }
              }
          }       //Fin init case a cocher

        // An existing alias is kept. Otherwise, when first and last names are both non-empty, an
        // alias is derived as prenom.nom through traitementLogin: "Jean" and "Dupont" give
        // "jean.dupont".
        if(autreData.getAliasStr()!=null && autreData.getAliasStr().length()>0) {
        	autreData.setAliasStr(autreData.getAliasStr());
        }else if(autreData.getPrenomStr()!=null && autreData.getPrenomStr().length()>0 && autreData.getNomStr()!=null && autreData.getNomStr().length()>0){
				autreData.setAliasStr(this.traitementLogin(autreData.getPrenomStr().toLowerCase()+"."+autreData.getNomStr().toLowerCase()));
        }
        // Runs after the alias is derived. A null name becomes "" and a non-null one gets a
        // trailing space, so "Dupont" is bound as "Dupont "; the snapshot taken at the end of bind
        // includes this change.
        autreData.setPrenomStr(autreData.getPrenomStr()==null ?  "" : autreData.getPrenomStr() +  " ");
        autreData.setNomStr(autreData.getNomStr()==null ? "" : autreData.getNomStr() + " ");

        // The data is marked with TYPE_PERSONNE_FIELD 1 before being handed to IdentiteFieldSet.
        // The identity data is then set to 5, which is the value the identity buttons are
        // initialised from.
        autreData.set("TYPE_PERSONNE_FIELD", 1);
		fieldSetIdentite.setData(autreData);
		fieldSetIdentite.getData().set("TYPE_PERSONNE_FIELD", 5); // Initialisation pour les boutons

		fieldSetIdentite.setImageOkInvisible();

        // The password button is first turned off and only turned on again when statutCompte is
        // "actif"; the delete button is hidden for records whose getCompteAAF is TRUE.
        String valueRadio = (String) autreData.get("statutCompte");
        fieldSetIdentite.rendreBoutonMdpEntScolarite(false, false);
        fieldSetIdentite.afficherBoutonSupprimer(!Boolean.TRUE.equals(autreData.getCompteAAF()));
        if (valueRadio != null)
        {
            fieldSetIdentite.setStatutCompte(valueRadio);
		   fieldSetIdentite.getData().set("statutCompte", valueRadio);
            if (valueRadio.equals("actif"))
            {
                fieldSetIdentite.rendreBoutonMdpEntScolarite(true, false);
            }
        }

        // Administrateur local
        Boolean admin = autreData.isAdminLocal();
        // A null admin flag is treated as false.
        if (admin == null)
        {
            admin = Boolean.FALSE;
        }
        // For a local admin, the server is asked which user granted the right, for this person and
        // the current establishment. The answer fills the read-only adminResp field, and a failure
        // blanks it.
        if (admin)
        {
            ((RadioGroup) fieldSetComplementaire.getItemByItemId(ITEM_RADIO_ADMIN)).setValeurRadio(true, "actif");
            AnnuaireProxy annuaireProxy = new AnnuaireProxy();
            annuaireProxy.getAdminCreateur(autreData.getId(), EtablissementView.getEtablisementDto().getId(), new AsyncCallback<String>()
                                           {
                                               public void onFailure(Throwable caught)
                                               {
                                                   champsAdminCreateur.setValue("");
                                               }

                                               public void onSuccess(String result)
                                               {
                                                   champsAdminCreateur.setValue(result);
                                               }
                                           }
            );
        }
        else
        {
            ((RadioGroup) fieldSetComplementaire.getItemByItemId(ITEM_RADIO_ADMIN)).setValeurRadio(true, "inactif");
            champsAdminCreateur.setValue("");
        }

        // Droit page publique
        Boolean editeur = (Boolean) autreData.get("PAGE_PUBLIQUE_FIELD");
        // A missing PAGE_PUBLIQUE_FIELD is shown like false, with the inactif radio selected.
        if (editeur != null)
        {
            if (editeur)
            {
                ((RadioGroup) fieldSetComplementaire.getItemByItemId(ITEM_RADIO_EDITEUR)).setValeurRadio(true, "actif");
            }
            else
            {
                ((RadioGroup) fieldSetComplementaire.getItemByItemId(ITEM_RADIO_EDITEUR)).setValeurRadio(true, "inactif");
            }
        }
        else
        {
            ((RadioGroup) fieldSetComplementaire.getItemByItemId(ITEM_RADIO_EDITEUR)).setValeurRadio(true, "inactif");
        }


        AutreProxy proxy = new AutreProxy();
        // With a non-empty id, the grid is replaced by the server's establishment list when it
        // arrives; a failure is only logged and leaves the grid as it was.
        if (autreData.getId() != null && autreData.getId().length() > 0)
        {
            // cas d'un utilisateur existant.
            proxy.getEtablissementListParIdAutre(autreData.getId(), new AsyncCallback<List<EtabData>>()
            {

                public void onFailure(Throwable caught)
                {
                    Log.error("Erreur", caught);
                }

                public void onSuccess(List<EtabData> result)
                {
                    ajouterEtablissement(result, true);
                }
            }
            );
        }
         else if (autreData.getNomStr() == null || autreData.getNomStr().length()<=0){
            // cas d'un nouvel utilisateur.
            ajouterEtablissement(new ArrayList<EtabData>(), true);
        }

        // The parent is cast to TabPanel; when that panel holds the groups tab, that tab receives
        // the same record.
        if (this.getParent() != null && ((TabPanel) this.getParent()).getItemByItemId(AutresGroupesInfoView.ID_VUE) != null)
        {
            ((AutresGroupesInfoView) ((TabPanel) this.getParent()).getItemByItemId(AutresGroupesInfoView.ID_VUE)).bind(autreData);
        }

        // The folder combo gets an empty store until creerStoreCombo refills it asynchronously, so
        // the previous record's entries do not stay listed meanwhile.
        dossierCombo.setStore(new ListStore<BaseIdLabelDto>());
        proxy.loadDossierCombox(EtablissementView.getEtablisementDto().getId());

        // The search combo is fully cleared, so the previous search text and selection do not stay
        // visible.
        combo.reset();
        combo.clearSelections();
        combo.clearInvalid();
        combo.clearState();
        combo.repaint();
        creerStoreCombo();

        try
        {
            // Binding comes after all changes to autreData, and the snapshot right after it, so
            // isDirty starts with no differences. Only the property map is copied; the value
            // objects themselves are shared.
            bindings.bind(autreData);
            autreDataOriginal = new AutresData();
            Collection<String> properties = autreData.getPropertyNames();
            for (String propertyIt : properties)
            {
                autreDataOriginal.set(propertyIt, autreData.get(propertyIt));
            }
        }
        catch (Exception e)
        {
            // If binding throws, the error is logged and autreDataOriginal keeps the snapshot of
            // the previous record.
            Log.error(e.getMessage(), new Throwable(), e.getMessage());
        }
    }

    /**
     * Reloads the search combo's items for the current folder and establishment, replacing the
     * store contents in the callback. Does nothing before getContent has created the combo; a
     * failure is ignored and the old items stay.
     */
    public static void refreshCombo(){
                if(combo != null)
                {
                    // Filters left by typed searches are cleared first, so every reloaded item is
                    // visible.
                    combo.getStore().clearFilters();

                    AutreProxy autreProxy = new AutreProxy();

                    autreProxy.getAutresDataParEtablissement(EtablissementView.getDossierAutreData().getDossierId(),
                            EtablissementView.getEtablisementDto().getId(),
                            new AsyncCallback<List<AutresData>>()
                                {
                                    public void onFailure(Throwable caught){}

                                    public void onSuccess(List<AutresData> result){
                                        combo.getStore().removeAll();
                                        combo.getStore().add(result);
                                    }
                                });
                }
    }

    /**
     * Fills the folder combo from a list the caller already fetched: first an entry with null id
     * and the aucunDossier label, then one entry per folder, and selects the entry matching the
     * current folder. Example: folders 12 and 15 with current folder 15 give [aucun, 12, 15] with
     * 15 selected; with no current folder nothing is selected.
     */
    public static void refreshDossierCombo(List<DossierAutreData> list){

        // Switches the combo back to the shared dossierStore, which bind may have replaced with a
        // fresh store.
        if(dossierCombo.getStore() != null)
            dossierCombo.setStore(dossierStore);


        List<BaseIdLabelDto> baseIdLabelDtoList = new ArrayList<BaseIdLabelDto>();
        BaseIdLabelDto baseIdLabelDto =new BaseIdLabelDto();
        baseIdLabelDto.setId(null);
        baseIdLabelDto.setLabel(CONSTANTES.aucunDossier());
        baseIdLabelDtoList.add(baseIdLabelDto);
        BaseIdLabelDto leBon = null;
        for (DossierAutreData dossierAutre : list)
        {
            baseIdLabelDto = new BaseIdLabelDto();
            baseIdLabelDto.setId(dossierAutre.getDossierId().toString());
            baseIdLabelDto.setLabel(dossierAutre.getNomDossier());
            baseIdLabelDtoList.add(baseIdLabelDto);

            // Ids are compared as trimmed strings; if several folders share the id, the last one
            // is selected.
            if(EtablissementView.getDossierAutreData().getDossierId()!=null
                    && dossierAutre.getDossierId().toString().trim().equals(EtablissementView.getDossierAutreData().getDossierId().toString().trim()))
                leBon = baseIdLabelDto;

        }
                // The store is refilled in place rather than replaced, so the combo already
                // holding it sees the new items.
                dossierStore.clearFilters();
                dossierStore.removeAll();
                dossierStore.add(baseIdLabelDtoList);
                if(leBon!=null)
                {
                    dossierCombo.setValue(leBon);
                }

                dossierCombo.show();
    }

    /**
     * Delegates entirely to bind.
     */
    public void rafraichirAutresData(AutresData autreData){
        bind(autreData);
    }

    /**
     * Prepares the view to add a person to the current establishment. It clears the search combo,
     * binds the record and preselects the current folder, then appends the current establishment
     * to the grid and to etablissementListAjouter and enables the fieldsets for editing.
     */
    public void ajouterAutresData(AutresData autresData){
        // Reaches the search combo through the layout built in getContent: this view's first item
        // is taken as the BaseForm, whose first item is the ContentPanel holding ITEM_COMBO_AUTRE.
        ComboBox<AutresData> combo=(ComboBox<AutresData>)((ContentPanel)((BaseForm)this.getItem(0)).getItem(0)).getItemByItemId(ITEM_COMBO_AUTRE);
        combo.setValue(null);
        boolean dirty=false;
        // Decided before bind, because bind replaces autreDataOriginal with a snapshot that
        // carries the record's own id.
        if(autresData.getId() == null || "".equals(autresData.getId())){
            dirty=true;
        }
        bind(autresData);
        // For a record without id, the snapshot id becomes "-1", which makes isDirty return true
        // at once.
        if(dirty){
            autreDataOriginal.setId(NEW_ID_AUTRE);
        }

        Long dossierId = EtablissementView.getDossierAutreData().getDossierId();

        if(dossierId!=null)
        {
            // Selects the store entry whose id, parsed with Long.valueOf, equals the current
            // folder id, stopping at the first match.
            for(BaseIdLabelDto baseIdLabelDtoIt : dossierCombo.getStore().getModels())
                {
                 if(Long.valueOf(baseIdLabelDtoIt.getId()).longValue()==dossierId.longValue())
                     {
                         dossierCombo.setValue( baseIdLabelDtoIt);
                         break;
                     }
                }
        }


        AnnuaireProxy annuaireProxy = new AnnuaireProxy();
        // The current establishment is fetched and merged into the grid without removing rows. Its
        // id is overwritten with the id from EtablissementView first, so the duplicate check uses
        // that id.
        annuaireProxy.getEtablissement(EtablissementView.getEtablisementDto().getId(), new AsyncCallback<EtabData>()
                {
                    public void onFailure(Throwable caught)
                    {
                        Log.error(CONSTANTES.erreurAnnuaire());
                    }

                    public void onSuccess(EtabData result)
                    {
                        result.setId(EtablissementView.getEtablisementDto().getId());
                         ajouterEtablissement(Arrays.asList(new EtabData[]
                        { result }), false);
                    }
                }
        );
        // Recorded at once, whether or not the fetch above succeeds, so the save call receives the
        // establishment in either case.
        etablissementListAjouter.add(EtablissementView.getEtablisementDto().getId());
        enablePanel(true);
		fieldSetIdentite.setIdentiteFielSetModification(true);
    }

    /**
     * Updates the establishment grid. With removeAll, the rows become exactly the given list;
     * otherwise each given establishment is appended unless a row with the same id is already
     * there. Example: rows A, B and input A, C leave A, B, C, and a repeated C in the input is
     * added once because each check sees rows added just before.
     */
    private void ajouterEtablissement(List<EtabData> result, boolean removeAll)
    {
        // The grid was given this name with setId in creationFieldSetEtablissement and is looked
        // up here through getItemByItemId.
        Grid<EtabData> grid = (Grid<EtabData>) fieldSetEtablissement.getItemByItemId(ITEM_ETABLISSEMENT_GRID);
        ListStore<EtabData> listStore = grid.getStore();
        if (removeAll)
        {
            listStore.removeAll();
            listStore.add(result);
        }
        else
        {
            for (EtabData etab : result)
            {
                int nombreListe = listStore.getCount();
                boolean absentBln = true;
                for (int index = 0; index < nombreListe; index++)
                {
                    // Ids are compared with equals, so every row must have a non-null id.
                    if ((listStore.getAt(index)).getId().equals(etab.getId()))
                    {
                        absentBln = false;
                    }
                }
                if (absentBln)
                {
                    listStore.add(etab);
                }

            }
        }
    }

    /**
     * Runs each time the tab is shown. It reloads folder data, enables the folder radio group only
     * when a current folder exists, reloads the search combo and resizes it once rendered. It also
     * refreshes the folder combo and recomputes the delete button.
     */
    @Override
    public void show()
    {
        super.show();

        boolean dossierBln = EtablissementView.getDossierAutreData().getDossierId()!=null;
        new AutreProxy().loadDossierCombox(EtablissementView.getEtablisementDto().getId());
        groupAjoutDossier.setEnabled(dossierBln);
            // The config carries the establishment id and, under nom, the combo's value field
            // name; it is handed to the loader that getContent built around its RpcProxy.
            BasePagingLoadConfig loadConfig = new BasePagingLoadConfig();
            loadConfig.set("etablissement", EtablissementView.getEtablisementDto().getId());
            loadConfig.set("nom", combo.getValueField());
		    combo.getStore().getLoader().load(loadConfig);
        boutonEnregistrerConfig();
        // renderBln is set by afterRender, so the width is applied here only after the view has
        // been rendered at least once.
        if (renderBln)
        {
            combo.setWidth(this.getSize().width - 30);
        }
        creerStoreCombo();
        // The delete button shows when the name field is disabled, or when a record with non-empty
        // id is loaded, the name field is enabled and getCompteAAF is not TRUE. A record with no
        // id and an enabled name field hides it.
        fieldSetIdentite.afficherBoutonSupprimer(!fieldSetIdentite.getFieldNom().isEnabled() ||
                                                 (autreDataTmp!=null && autreDataTmp.getId()!=null && autreDataTmp.getId().length()>0 &&
                                                  fieldSetIdentite.getFieldNom().isEnabled() && !Boolean.TRUE.equals(autreDataTmp.getCompteAAF())));
    }

    /**
     * Fetches the folders of the current establishment and, on success, rebuilds the folder
     * combo's current store: the aucunDossier entry with null id first, then one entry per folder,
     * selecting the one matching the current folder id. A failure leaves the store unchanged. The
     * establishment id string must parse as a Long.
     */
    private void creerStoreCombo()
    {
        AutreProxy autreProxy = new AutreProxy();
        autreProxy.getDossierAutreDataParEtablissementId(new Long(EtablissementView.getEtablisementDto().getId()),
                    new AsyncCallback<List<DossierAutreData>>()
                    {
                        public void onFailure(Throwable caught)
                        {
                        }

                        public void onSuccess(List<DossierAutreData> result)
                        {
                            List<BaseIdLabelDto> baseIdLabelDtoList = new ArrayList<BaseIdLabelDto>();
                            BaseIdLabelDto baseIdLabelDto =new BaseIdLabelDto();
                            baseIdLabelDto.setId(null);
                            baseIdLabelDto.setLabel(CONSTANTES.aucunDossier());
                            baseIdLabelDtoList.add(baseIdLabelDto);
                            BaseIdLabelDto leBon = null;
                            for (DossierAutreData dossierAutreData : result)
                            {
                                baseIdLabelDto = new BaseIdLabelDto();
                                baseIdLabelDto.setId(dossierAutreData.getDossierId().toString());
                                baseIdLabelDto.setLabel(dossierAutreData.getNomDossier());
                                if(EtablissementView.getDossierAutreData().getDossierId()!=null
                                        && dossierAutreData.getDossierId().toString().trim().equals(EtablissementView.getDossierAutreData().getDossierId().toString().trim()))
                                    leBon = baseIdLabelDto;
                                baseIdLabelDtoList.add(baseIdLabelDto);

                            }
                            // Writes into whatever store the combo holds when the callback runs:
                            // the fresh ListStore set by bind, or dossierStore after
                            // refreshDossierCombo.
                            dossierCombo.getStore().removeAll();
                            dossierCombo.getStore().add(baseIdLabelDtoList);

                            if(leBon!=null)
                            {
                                dossierCombo.setValue( leBon);
                            }
                        }
                    });
    }


    /**
     * Set once afterRender has run; show uses it to resize the combo only after rendering.
     */
    private boolean renderBln =false;
    @Override
    protected void afterRender()
    {
        super.afterRender();
        // Leaves a 30-pixel margin: a 700-pixel-wide view gives a 670-pixel combo.
        combo.setWidth(this.getSize().width - 30);
        renderBln = true;
    }

    /**
     * Builds a new AutresData from the form rather than reusing autreDataTmp, saves it through
     * AutreProxy and reports to async. It fails at once on an empty or invalid mail or an invalid
     * copied field. It ends in success without saving when the alias is missing or is empty once
     * spaces are removed. Otherwise it checks the target folder before calling the save.
     */
    @Override
    public void sauvegarder(AsyncCallback<Object> async)
    {
        CheckBoxGroup comDroitCheckBoxGroup = (CheckBoxGroup) fieldSetComplementaire
                .getItemByItemId("comDroitCheckBoxGroupId");

        boolean eleveAllowed = false;
        boolean profAllowed = false;
        boolean personnelAllowed = false;
        boolean parentAllowed = false;
        boolean inviteAllowed = false;
        // Every rights flag starts false and only checked boxes set theirs, by item id, so an
        // unchecked or unknown box grants nothing.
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

        AutresData autreData = new AutresData();
        // Mail is required: an empty or invalid mail fails the save before any other field is
        // read.
        if (mailField.getValue() != null
                && mailField.getValue().length() > 0
                && mailField.validate())
        {
            if (autreDataTmp != null)
            {
                // The id is copied only when non-empty, so a new person is sent with a null id.
                if (autreDataTmp.getId() != null && autreDataTmp.getId().length() > 0)
                {
                    autreData.setId(autreDataTmp.getId());
                }
                BaseForm formPanel = (BaseForm) getItemByItemId(ITEM_SOUS_FORM);
                List<Field<?>> listField = formPanel.getFields();
                boolean editeurBln = false;
                boolean adminLocal = false;
                Long dossierIdDeplace;
                // The selected folder becomes the move target. The aucunDossier entry has a null
                // id, so choosing it, or choosing nothing, gives a null target; otherwise new Long
                // parses the entry's string id.
                if (dossierCombo != null && dossierCombo.getValue() != null &&
                        dossierCombo.getValue().getId()!=null )
                {
                    dossierIdDeplace = new Long(dossierCombo.getValue().getId());
                }
                else
                {
                    dossierIdDeplace = null;
                }
                // Empty fields, radio groups and the read-only adminResp field are not copied by
                // name; the two radio groups are read into editeurBln and adminLocal instead.
                // Every other non-empty field must be valid, and its trimmed string value is
                // stored under the field's name.
                for (Field field : listField)
                {
                    if ((field.getValue() == null
                            || field.getValue().toString().length() <= 0)
                            || ((field.getClass().equals(RadioGroup.class))
                            || "adminResp".equals(field.getName())))
                    {
                        if (field.getClass().equals(RadioGroup.class) && field.getItemId().equals(ITEM_RADIO_EDITEUR))
                        {
                            editeurBln = ((RadioGroup) field).getValeurRadio("actif");
                        }
                        else if (field.getClass().equals(RadioGroup.class) && field.getItemId().equals(ITEM_RADIO_ADMIN))
                        {
                            adminLocal = ((RadioGroup) field).getValeurRadio("actif");}
                    }
                    else
                    {
                        if (!field.isValid())
                        {
                            // An invalid field stops the save with a null cause; fields after it
                            // are not examined.
                            async.onFailure(null);
                            return;
                        }
                        else if (field.getName() != null)
                        {
                            autreData.set(field.getName(), field.getValue().toString().trim());
                        }
                    }
                }

                // The alias comes from the values copied out of the form; spaces are removed
                // before it is checked for emptiness.
                String alias = autreData.getAliasStr();

                if (alias != null)
                {
                    alias = alias.replaceAll(" ", "");
                    if (alias.length() > 0)
                    {
                        autreData.setAliasStr(alias);
                        // The birth date comes from autreDataTmp, not from the form; the admin and
                        // page publique values come from the radio groups read in the loop, and
                        // the rights from the checkboxes.
                        autreData.setDateNaissance(autreDataTmp.getDateNaissance());
                        autreData.set("PAGE_PUBLIQUE_FIELD", editeurBln);
                        autreData.setAdminLocal(adminLocal);
                        autreData.setDroitEleve(eleveAllowed);
                        autreData.setDroitEnseignant(profAllowed);
                        autreData.setDroitPersonnel(personnelAllowed);
                        autreData.setDroitParent(parentAllowed);
                        autreData.setDroitInvite(inviteAllowed);
                        final AutreProxy proxy = new AutreProxy();


                        // Kept for the inner callback, where this refers to the callback object.
                        final AutresInfoView thisAutresInfoView = this;

                        // Verification que l'utilisateur n'est pas deja dans le dossier cible avant la sauvegarde
                        proxy.getAutreListParDossierAutre(dossierIdDeplace==null?null:dossierIdDeplace.toString(), new AsyncCallback<List<AutresData>>(){
                                                                                                            public void onFailure(Throwable caught){
                                                                                                                Log.error("getAutreListParDossierAutre Failure",new Throwable(), "getAutreListParDossierAutre Failure");
                                                                                                                async.onFailure(caught);
                                                                                                            }
                                                                                                            public void onSuccess(List<AutresData> result){
                                                                                                                listAutreDansDossier=result;
                                                                                                                 boolean alreadyExists = false;
                                                                                                              // A match on id shows an alert with name, first
                                                                                                              // name, alias, birth date and folder put into
                                                                                                              // placeholders {0} to {4}, refreshes the save button
                                                                                                              // and skips the save; async is not called then. For
                                                                                                              // a new person the id is null, so no entry matches.
                                                                                                              for(AutresData autresDataDansDossier : listAutreDansDossier)
                                                                                                                if(autresDataDansDossier.getId().equals(autreData.getId()))
                                                                                                                {

                                                                                                                    alreadyExists = true;
                                                                                                                    MessageBox.alert(" ", CONSTANTES.utilisateurExisteDejaAlert().replace("{0}",autreData.getNomStr()).replace("{1}",autreData.getPrenomStr()).replace("{2}",autreData.getAliasStr()).replace("{3}",autreData.getDateNaissance()==null ? "" : autreData.getDateNaissance().toString()).replace("{4}",dossierCombo.getValue()==null ? "" : dossierCombo.getValue().toString()),null);
                                                                                                                    boutonEnregistrerConfig();
                                                                                                                    break;
                                                                                                                }
                                                                                                                // The last flag is true when the folder radio group
                                                                                                                // is disabled, otherwise whether its actif radio is
                                                                                                                // selected; the current folder id is sent next to
                                                                                                                // the target folder id.
                                                                                                                if(!alreadyExists)
                                                                                                                proxy.sauvegarderAutresData(autreData,
                                                                                                                        etablissementListAjouter, etablissementListSupprimer,
                                                                                                                        thisAutresInfoView,dossierIdDeplace,
                                                                                                                        EtablissementView.getDossierAutreData().getDossierId(),
                                                                                                                        !groupAjoutDossier.isEnabled() ? true : groupAjoutDossier.getValeurRadio("actif"),
                                                                                                                        async);
                                                                                                            }
                        });

                    }
                    else{
                        // An alias that is empty after removing spaces ends in success with
                        // nothing saved.
                        async.onSuccess(null);
                    }
                }
                else
                {
                    // Also success without saving when the form gave no alias at all.
                    async.onSuccess(null);
                }
            }
        }
        else
        {
            // Focus moves to the mail field before the save fails with a null cause.
            mailField.focus();
            async.onFailure(null);
        }
    }

    /**
     * Builds the tab: a BaseForm holding a ContentPanel with the search combo on top, then the
     * identity, complementary and establishment fieldsets, and a FormBinding over the form. It
     * also assigns the static combo and the three static fieldsets, so a second call makes them
     * point to the newest widgets.
     */
    @Override
    public Component getContent()
    {
        setText(CONSTANTES.tabIdentiteTitre());
        BaseForm form = new BaseForm();
        form.setItemId(ITEM_SOUS_FORM);
        form.setScrollMode(Style.Scroll.AUTO);

            ContentPanel panel =new ContentPanel();
        panel.setWidth("100%");
        panel.setItemId(ITEM_SOUS_PANEL);
        panel.setLayout(new FlowLayout());
        panel.setHeaderVisible(false);
        panel.setBorders(false);
        panel.setBodyBorder(false);

        RpcProxy<List<AutresData>> proxy = new RpcProxy<List<AutresData>>()
        {

            @Override
            protected void load(Object loadConfig,
                                AsyncCallback<List<AutresData>> callback)
            {
                // Chargement uniquement lorsqu'une saisie est presente
                if (loadConfig != null && ((BasePagingLoadConfig) loadConfig).getProperties().containsKey("query"))
                {
                    ((BasePagingLoadConfig) loadConfig).set("etablissement", EtablissementView.getEtablisementDto().getId());
                (( BasePagingLoadConfig)loadConfig).set("idDossier",EtablissementView.getDossierAutreData().getDossierId());
                    (( BasePagingLoadConfig)loadConfig).set("nom",( (BasePagingLoadConfig)loadConfig).getProperties().get("query").toString());
                    AutreProxy service = new AutreProxy();
                    service.getAutresDataParEtablissement((BasePagingLoadConfig) loadConfig, callback);
                    // The combo is disabled while the request runs; the load listener below
                    // enables and focuses it again.
                    if (combo != null)
                    {
                        combo.disable();
                    }
                }
            }
        };

        ListLoader<BasePagingLoadConfig> loader = new BaseListLoader(proxy);

        loader.addLoadListener(new LoadListener()
        {
            public void handleEvent(LoadEvent e)
            {
                // After a load completes, the combo disabled by the proxy is enabled and focused
                // again.
                if (combo != null)
                {
                    combo.enable();
                    combo.focus();
                }
            }
        });

        ListStore<AutresData> store = new ListStore<AutresData>(loader);
        // This first load passes a null config, which the proxy ignores.
        loader.load(null);

        combo = new ComboBox<AutresData>();
        combo.setEmptyText(CONSTANTES.autreEducInfoViewTitreCombo());
        combo.setLoadingText("");
        combo.setDisplayField("text");
        combo.setWidth("100%");
        // A query starts after two typed characters.
        combo.setMinChars(2);
        combo.setStore(store);
        // With no trigger arrow, items only appear through typed searches.
        combo.setHideTrigger(true);
        combo.setItemId(ITEM_COMBO_AUTRE);
        combo.addSelectionChangedListener(new SelectionChangedListener<AutresData>()
        {
            @Override
            public void selectionChanged(SelectionChangedEvent<AutresData> se)
            {
                // A selection fills the view with that person. The identity fieldset becomes
                // editable unless getCompteAAF is TRUE, the alias, password and suspend controls
                // show only for a non-null pick, and bind loads the record.
                if (!se.getSelection().isEmpty())
                {
                    AutresData tmpAutreData = se.getSelection().get(0);
                    enablePanel(true);
                    if (tmpAutreData == null)
                    {
                        fieldSetIdentite.setIdentiteFielSetModification(false);
                        fieldSetIdentite.afficherBoutonSupprimer(false);
                    }
                    else
                    {
                        fieldSetIdentite.setIdentiteFielSetModification(!Boolean.TRUE.equals(tmpAutreData.getCompteAAF()));
                        fieldSetIdentite.afficherBoutonSupprimer(!Boolean.TRUE.equals(tmpAutreData.getCompteAAF()));
                    }
                    fieldSetIdentite.getAlias().setEnabled(tmpAutreData != null);
                    fieldSetIdentite.getNouveauMotDeButton().setVisible(tmpAutreData != null);
                    fieldSetIdentite.getBoutonSuspendu().setVisible(tmpAutreData != null);
                    fieldSetIdentite.getGroupRadio().setVisible(true);
                    bind(tmpAutreData);
                    bindings.bind(tmpAutreData);	// utilise pr refresh
                }
            }
        }
        );

        combo.addListener(Events.OnClick, new Listener<BaseEvent>()
        {
            public void handleEvent(BaseEvent be)
            {
                combo.focus();
            }
        });

        panel.add(combo, new AbsoluteData(0, 0));

        // Replaces the instance from the static initializer; getIdentite and every later use go
        // through this one.
        fieldSetIdentite = new IdentiteFieldSet(true, null);
        fieldSetIdentite.setRetourSupprimer(AutresInfoView.class.getName()); // Association du fieldSetIdentite a cette vue
        fieldSetIdentite.setHeading(CONSTANTES.autresInfoViewTitre());
        fieldSetIdentite.setItemId(ITEM_IDENTITE);
        panel.add(fieldSetIdentite);

        fieldSetComplementaire = createInfoComplementaireForm();
        fieldSetComplementaire.setItemId(ITEM_COMPLEMENTAIRE);
        panel.add(fieldSetComplementaire);

        fieldSetEtablissement = creationFieldSetEtablissement();
        fieldSetEtablissement.setItemId(ITEM_ETABLISSEMENT);
        panel.add(fieldSetEtablissement);

        form.add(panel);

        // Created last so the form already contains every named field; the true flag makes
        // FormBinding bind the fields to model properties by name.
        bindings = new FormBinding(form, true);

        return form;
    }

    /**
     * Establishment grid with nom, commune and academie columns; nom stretches to fill the
     * 640-pixel width. Its store starts empty and is filled through ajouterEtablissement.
     */
    private FieldSet creationFieldSetEtablissement()
    {
        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeading(CONSTANTES.autreFieldSetEtablissements());

        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

        ColumnConfig column = new ColumnConfig();
        column.setId("nom");
        column.setHeader(CONSTANTES.lyceeInfoViewTitreNom());
        column.setWidth(280);
        configs.add(column);

        column = new ColumnConfig();
        column.setId("commune");
        column.setHeader(CONSTANTES.lyceeInfoViewTitreCommune());
        column.setWidth(180);
        configs.add(column);

        column = new ColumnConfig();
        column.setId("academie");
        column.setHeader(CONSTANTES.lyceeInfoViewTitreAcademie());
        column.setWidth(200);
        configs.add(column);

        ListStore<EtabData> dataStore = new ListStore<EtabData>();
        ColumnModel cm = new ColumnModel(configs);
        Grid<EtabData> grid = new Grid<EtabData>(dataStore, cm);
        grid.setAutoExpandColumn("nom");
        grid.setBorders(true);
        // Registered with setId rather than setItemId; ajouterEtablissement looks it up by this
        // name.
        grid.setId(ITEM_ETABLISSEMENT_GRID);
        grid.setSize(640, 200);
        fieldSet.add(grid);
        return fieldSet;

    }

    /**
     * Builds the complementary fieldset on a 6-column table. It assigns mailField, the three
     * telephone fields, champsAdminCreateur and groupAjoutDossier, and configures the static
     * dossierCombo. Field names are the property keys FormBinding and sauvegarder use; item ids
     * identify the radio groups and checkboxes for bind and sauvegarder.
     */
    private FieldSet createInfoComplementaireForm()
    {
        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeading(CONSTANTES.elevesInfoViewTitreInfoComplementaire());
        fieldSet.setCollapsible(false);

        TableLayout tableLayout = new TableLayout(6);
        tableLayout.setWidth("100%");
        fieldSet.setLayout(tableLayout);

        // tableData1 spans 5 columns, so a 1-column label plus a tableData1 field fill one row;
        // tableData3 spans 3 columns.
        TableData tableData1 = new TableData();
        tableData1.setColspan(5);
        tableData1.setPadding(1);
        TableData tableData2 = new TableData();
        tableData2.setPadding(1);
        TableData tableData3 = new TableData();
        tableData3.setPadding(1);
        tableData3.setColspan(3);

        fieldSet.add(new Label(CONSTANTES.autresInfoViewTitreAdresse()), tableData2);
        TextField<String> textField = new TextField<String>();
        textField.setWidth("100%");
        textField.setName("adresse");
        fieldSet.add(textField, tableData1);

        // A 6-column row: postcode label 1, postcode 1, commune label 1, commune field 3.
        fieldSet.add(new Label(CONSTANTES.autresInfoViewTitreCodePostal()), tableData2);
        textField = new TextField<String>();
        textField.setWidth(50);
        textField.setMaxLength(5);
        textField.getMessages().setMaxLengthText(CONSTANTES.maxTailleDebut() + textField.getMaxLength() + " " + CONSTANTES.maxTailleFin());
        // At most 5 characters, checked by NombreValidator.
        textField.setValidator(new NombreValidator(CONSTANTES.nombreValidatorNonValide()));
        textField.setName("codePostal");
        fieldSet.add(textField, tableData2);

        TableData tableDataTmp = new TableData();
        tableDataTmp.setPadding(1);
        tableDataTmp.setColspan(1);
        tableDataTmp.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
        fieldSet.add(new Label(CONSTANTES.autresInfoViewTitreCommune()), tableDataTmp);
        textField = new TextField<String>();
        textField.setMaxLength(50);
        textField.getMessages().setMaxLengthText(CONSTANTES.maxTailleDebut() + textField.getMaxLength() + " " + CONSTANTES.maxTailleFin());
        textField.setName("commune");
        textField.setWidth("100%");
        fieldSet.add(textField, tableData3);

        fieldSet.add(new Label(CONSTANTES.autresInfoViewTitreTitre()), tableData2);
        textField = new TextField<String>();
        textField.setFieldLabel(CONSTANTES.autresInfoViewTitreTitre());
        textField.setName("titre");
        textField.setWidth("100%");
        fieldSet.add(textField, tableData1);

        fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreMail()), tableData2);
        mailField = new TextField<String>();
        mailField.setFieldLabel(CONSTANTES.elevesInfoViewTitreMail());
        mailField.setName("mail");
        // Blank mail is invalid here, and sauvegarder also refuses an empty mail.
        mailField.setAllowBlank(false);
        mailField.setWidth(280);
        mailField.setMaxLength(100);
        mailField.setValidator(new EmailValidator(CONSTANTES.emailValidatorNonValide(), 100));
        fieldSet.add(mailField, tableData1);

        // Three label and field pairs of one column each fill one 6-column row.
        fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreTel1()), tableData2);
        tel1Field = new TextField<String>();
        tel1Field.setName("telephone_personnel");
        tel1Field.setWidth(180);
        tel1Field.setMaxLength(17);
        tel1Field.setValidator(new TelephoneValidator(CONSTANTES.telephoneValidatorNonValide()));
        fieldSet.add(tel1Field, tableData2);

        fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreTel2()), tableData2);
        tel2Field = new TextField<String>();
        tel2Field.setName("telephone_portable");
        tel2Field.setWidth(180);
        tel2Field.setMaxLength(17);
        tel2Field.setValidator(new TelephoneValidator(CONSTANTES.telephoneValidatorNonValide()));
        fieldSet.add(tel2Field, tableData2);

        fieldSet.add(new Label(CONSTANTES.elevesInfoViewTitreTel3()), tableData2);
        tel3Field = new TextField<String>();
        tel3Field.setName("telephone_professionnel");
        tel3Field.setWidth(180);
        tel3Field.setMaxLength(17);
        tel3Field.setValidator(new TelephoneValidator(CONSTANTES.telephoneValidatorNonValide()));
        fieldSet.add(tel3Field, tableData2);

        // administrateur local
        Radio radio1 = new Radio();
        // In each yes/no group, the radios carry item ids actif and inactif, which setValeurRadio
        // and getValeurRadio use in bind and sauvegarder; inactif starts selected.
        radio1.setBoxLabel(CONSTANTES.oui());
        radio1.setName("actif");
        radio1.setItemId("actif");
        Radio radio2 = new Radio();
        radio2.setBoxLabel(CONSTANTES.non());
        radio2.setName("inactif");
        radio2.setItemId("inactif");
        radio2.setValue(true);
        // A 6-column row: the admin label and group take one column each by default, then the
        // creator label one and champsAdminCreateur three.
        fieldSet.add(new Label(CONSTANTES.profsInfoViewAdminLocal()));
        RadioGroup group = new RadioGroup(ITEM_RADIO_ADMIN);
        group.setName(ITEM_RADIO_ADMIN);
        group.setItemId(ITEM_RADIO_ADMIN);
        group.add(radio1);
        group.add(radio2);
        fieldSet.add(group);
        TableData tableData = new TableData();
        tableData.setColspan(5);
        tableData.setPadding(1);
        champsAdminCreateur = new TextField();
        labelAdminCreateur = new Label(CONSTANTES.adminLocalAutorisePar());
        // Display only: bind fills it from the server and sauvegarder skips it by name.
        champsAdminCreateur.setEnabled(false);
        champsAdminCreateur.setWidth(300);
        champsAdminCreateur.setName("adminResp");
        fieldSet.add(labelAdminCreateur);
        TableData tableData4 = new TableData();
        tableData4.setColspan(3);
        tableData4.setPadding(1);
        fieldSet.add(champsAdminCreateur, tableData4);

        // Droit page publique
        radio1 = new Radio();
        radio1.setBoxLabel(CONSTANTES.oui());
        radio1.setName("actif");
        radio1.setItemId("actif");
        radio2 = new Radio();
        radio2.setBoxLabel(CONSTANTES.non());
        radio2.setName("inactif");
        radio2.setItemId("inactif");
        radio2.setValue(true);
        // A 6-column row: label 1 plus group 5.
        fieldSet.add(new Label(CONSTANTES.droitPagePublique()));
        group = new RadioGroup(ITEM_RADIO_EDITEUR);
        group.setName(ITEM_RADIO_EDITEUR);
        group.setItemId(ITEM_RADIO_EDITEUR);
        group.add(radio1);
        group.add(radio2);
        tableData = new TableData();
        tableData.setColspan(5);
        tableData.setPadding(1);
        fieldSet.add(group, tableData);

        dossierCombo.setWidth("150");
        dossierCombo.setStore(dossierStore);
        dossierCombo.setId(ITEM_DOSSIER_COMBO);
        dossierCombo.setName(ITEM_DOSSIER_COMBO);
        dossierCombo.setDisplayField("name");
        // Not editable, so only store entries can be chosen.
        dossierCombo.setEditable(false);
        dossierCombo.setEmptyText(CONSTANTES.transfertDroitsGestionSelectionner());

        //Transfert Dossier

        Radio radioDossier1 = new Radio();
        radioDossier1.setBoxLabel(CONSTANTES.oui());
        radioDossier1.setName("actif");
        radioDossier1.setItemId("actif");
        // Oui starts selected and both radios start disabled; show enables the group only when a
        // current folder exists.
        radioDossier1.setValue(true);
        radioDossier1.setEnabled(false);
        Radio radioDossier2 = new Radio();
        radioDossier2.setBoxLabel(CONSTANTES.non());
        radioDossier2.setName("inactif");
        radioDossier2.setItemId("inactif");
        radioDossier2.setEnabled(false);

        groupAjoutDossier = new RadioGroup(ITEM_RADIO_DOSSIER);
        groupAjoutDossier.setFieldLabel(CONSTANTES.conserverDansDossier());
        groupAjoutDossier.setName(ITEM_RADIO_DOSSIER);
        groupAjoutDossier.setItemId(ITEM_RADIO_DOSSIER);
        groupAjoutDossier.add(radioDossier1);
        groupAjoutDossier.add(radioDossier2);

        Label deplacerDansDossier = new Label(CONSTANTES.deplacerDansDossier());

        // A 6-column row: move label 1, folder combo 1, keep label 1, radio group 3.
        fieldSet.add(deplacerDansDossier);
        
        fieldSet.add(dossierCombo, tableData2);
        fieldSet.add(conserverDansDossierLabel);
        fieldSet.add(groupAjoutDossier, tableData3);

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

        // bind and sauvegarder match these item ids, not the com names.
        chkEleve.setItemId("droitEleve");
        chkEnseignant.setItemId("droitEnseignant");
        chkPersonnel.setItemId("droitPersonnel");
        chkParent.setItemId("droitParent");
        chkAutre.setItemId("droitInvite");

        CheckBoxGroup comDroitCheckBoxGroup = new CheckBoxGroup();
        comDroitCheckBoxGroup.setItemId("comDroitCheckBoxGroupId");

        comDroitCheckBoxGroup.add(chkEleve); // on peut pas declarer une variable CheckBox car on ajoute des champs Field a la liste...
        comDroitCheckBoxGroup.add(chkEnseignant);
        comDroitCheckBoxGroup.add(chkPersonnel);
        comDroitCheckBoxGroup.add(chkParent);
        comDroitCheckBoxGroup.add(chkAutre);

        tableData = new TableData();
        // The heading spans all 6 columns; an empty 1-column cell then indents the checkbox group
        // across the remaining 5.
        tableData.setColspan(6);
        tableData.setPadding(1);
        fieldSet.add(new Label(CONSTANTES.reglesCommuciationLabel()), tableData); // Titre de la communication
        fieldSet.add(new Label(""), tableData2);
        fieldSet.add(comDroitCheckBoxGroup, tableData1);

        return fieldSet;

    }

    /**
     * Returns the shared static identity fieldset, the one built by the latest getContent.
     */
    public IdentiteFieldSet getIdentite()
    {
        return fieldSetIdentite;
    }

    /**
     * Methode permettant de savoir si l'enregistrement peut s'effectuer.
     *
     * @return boolean
     */
    @Override
    public boolean isDirty()
    {
        try
        {
            // Missing records are replaced by empty ones, so with nothing bound there is no
            // difference and false is returned.
            if (autreDataOriginal == null)
            {
                autreDataOriginal = new AutresData();
            }
            if (autreDataTmp == null)
            {
                autreDataTmp = new AutresData();
            }

            if (NEW_ID_AUTRE.equals(autreDataOriginal.getId()))
            {
                return true;
            }

            // Only properties of autreDataTmp are checked, so a property present only in the
            // snapshot is not seen. Values are compared with equals in both directions, which also
            // catches one side being null.
            Collection<String> properties = autreDataTmp.getPropertyNames();
            for (String propertyIt : properties)
            {
                Object actualValue = autreDataTmp.get(propertyIt);
                Object oldValue = autreDataOriginal.get(propertyIt);

                // Birth dates count as changed only when both are set and their
                // IdentiteFieldSet.dtFormat texts differ; if either is null, the date is not
                // compared.
                if ("dateNaissance".equals(propertyIt))
                {
                    if (actualValue != null && oldValue != null)
                    {
                        if (!IdentiteFieldSet.dtFormat.format(autreDataTmp.getDateNaissance()).equals(IdentiteFieldSet.dtFormat.format(autreDataOriginal.getDateNaissance())))
                        {
                            return true;
                        }
                    }
                }
                else if ((actualValue != null && !actualValue.equals(oldValue)) ||
                         (oldValue != null && !oldValue.equals(actualValue)))
                {
                    return true;
                }
            }
            return false;
        }
        catch (Exception e)
        {
            // Any exception is printed and treated as no change.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Enables or disables the identity and complementary fieldsets together; the identity radio
     * group is disabled in both cases.
     */
    public void enablePanel(boolean enabled)
    {
        fieldSetIdentite.setEnabled(enabled);
        fieldSetIdentite.getGroupRadio().setEnabled(false);
        fieldSetComplementaire.setEnabled(enabled);
    }




}
