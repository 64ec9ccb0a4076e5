/*
 * Builds a GXT settings panel where the vie scolaire software of the current establishment is
 * chosen and configured, then saved back through proxies. getContent lays out hidden, empty field
 * sets. ajouterLogiciel fills them from a resource list: resources coded "cdt" get their own
 * yes/no radio block, "inactif" is skipped, and every other code becomes a radio in one shared
 * external group. On the first call it builds these widgets and on later calls it only updates
 * them. The two lanceProxy methods load a resource's subscription into the checkboxes and text
 * fields, sauvegarder reads those widgets back into RessourceData and AbonnementData lists, and
 * show reloads the list. Most widgets are static, so every instance shares them, and getContent
 * must run before ajouterLogiciel, which uses the field sets it creates.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire;

import com.allen_sauer.gwt.log.client.Log;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AbonnementData;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.CahierDeTextesProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.VieScolaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.validators.UrlValidator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;

/**
 * Cette classe permet d'afficher le composant graphique pour le cahier de textes externe.
 */
public class CahierTextesExtView extends Vue2View {

    /**
     * Static, so one instance of each field set lives for the whole application; getContent
     * re-adds these two to each new panel, while the others below are recreated on each getContent
     * call.
     */
    private static FieldSet fieldSetLogicielsInternes = new FieldSet();
    private static FieldSet fieldSetLogicielsExternes = new FieldSet();
    private static FieldSet fieldSetAccesCdtInterne;
    private static FieldSet fieldSetAccesProfils;
    private static FieldSet fieldSetUrl;
    private static FieldSet fieldSetConfig;
    private static FieldSet fieldSetCleAcces;
    /**
     * Holds one row container per "cdt" resource; it is created once, guarded by the null check in
     * getContent, and sauvegarder later walks its items to find the internal choices.
     */
    private static LayoutContainer containerCDT_Oui_Non;
    /**
     * Shared label source used for headings, titles and radio labels throughout the view.
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * Item ids used with getItemByItemId to find containers again; the checkbox container ids are
     * looked up in lanceProxyInfoComplementaire to force the "autre" and "personnel" rows visible.
     */
    private static final String ITEM_ID_FIELD_SET = "ITEM_ID_FIELD_SET";
    private static final String ITEM_ID_FIELD_SET_EXTERNE = "ITEM_ID_FIELD_SET_EXTERNE";
    private static final String ITEM_CONTAINER_ELIOT = "ITEM_CONTAINER_ELIOT";
    private static final String ITEM_ID_FIELD_SET_ACCES = "ITEM_ID_FIELD_SET_ACCES";
    private static final String ITEM_CONTAINER_CHECKBOX_ELEVE = "ITEM_CONTAINER_CHECKBOX_ELEVE";
    private static final String ITEM_CONTAINER_CHECKBOX_PARENT = "ITEM_CONTAINER_CHECKBOX_PARENT";
    private static final String ITEM_CONTAINER_CHECKBOX_PROF = "ITEM_CONTAINER_CHECKBOX_PROF";
    private static final String ITEM_CONTAINER_CHECKBOX_PERSONNEL = "ITEM_CONTAINER_CHECKBOX_PERSONNEL";
    private static final String ITEM_CONTAINER_CHECKBOX_AUTRE = "ITEM_CONTAINER_CHECKBOX_AUTRE";
    private static final String ITEM_ID_RADIO_GROUPE = "ITEM_ID_RADIO_GROUPE";
    /**
     * Access checkboxes for the external software, shared by the profile field set, both loading
     * callbacks and sauvegarder; being static, their checked state survives a rebuild of the view.
     */
    private static CheckBox eleveCheckBoxAcces = new CheckBox();
    private static CheckBox enseignantCheckBoxAcces = new CheckBox();
    private static CheckBox parentCheckBoxAcces = new CheckBox();
    private static CheckBox personnelCheckBoxAcces = new CheckBox();
    private static CheckBox autreCheckBoxAcces = new CheckBox();

    private static final String CDTINTERNE = "_CDTINTERNE"; /* Sert à différencier les propriétés du CDT interne des CDT Externes. */

    /**
     * Access checkboxes for the internal "cdt" resource, filled only when the resource code is
     * "cdt" and read back in sauvegarder with "autre" forced to false.
     */
    private static CheckBox eleveCheckBoxAccesCdtInterne = new CheckBox();
    private static CheckBox enseignantCheckBoxAccesCdtInterne = new CheckBox();
    private static CheckBox personnelCheckBoxAccesCdtInterne = new CheckBox();
    private static CheckBox parentCheckBoxAccesCdtInterne = new CheckBox();

    /**
     * Instance fields, reassigned each time getContent calls the builder methods, so they always
     * point to the text fields in the most recent panel.
     */
    private TextField<String> urlTextField;
    private TextField<String> cleAccesTextField;
    /**
     * Stays null until the first ajouterLogiciel call; its nullness decides whether that method
     * builds the radios or updates existing ones, and sauvegarder does nothing while it is null.
     */
    private static RadioGroup radioGroupe;
    /**
     * Kept as a field so it can be put back on urlTextField after the "cdt_vsfr" case removes it.
     */
    private Validator urlValidator = new UrlValidator();


    /**
     * Builds the panel with every section hidden; ajouterLogiciel later decides which ones to
     * show. Static field sets are reconfigured rather than recreated, and the config sub-sections
     * are rebuilt on each call.
     */
    @Override
    public Component getContent() {
        Log.debug("getContent !");
        this.setText(ConstantesProvider.getConstantes().cahierTexteViewTitre());

        // AUTOY is set here but overwritten by AUTO just before the panel is returned, so AUTO is
        // the mode that applies.
        ContentPanel panel = new ContentPanel();
        panel.setScrollMode(Style.Scroll.AUTOY);

        fieldSetLogicielsInternes.setHeading(CONSTANTES.selectionLogicielVieScolaireInterne());
        fieldSetLogicielsInternes.setTitle(CONSTANTES.selectionLogicielVieScolaireInterne());
        fieldSetLogicielsInternes.setCollapsible(false);
        fieldSetLogicielsInternes.setItemId(ITEM_ID_FIELD_SET);
        fieldSetLogicielsInternes.setVisible(false);

        // The container is created and added only once, so calling getContent again does not put a
        // second yes/no container into the shared internal field set.
        if (containerCDT_Oui_Non == null) {
            containerCDT_Oui_Non = new LayoutContainer(new TableLayout(1));
            containerCDT_Oui_Non.setItemId(ITEM_CONTAINER_ELIOT);

            fieldSetLogicielsInternes.add((Widget) containerCDT_Oui_Non);
        }
        panel.add(fieldSetLogicielsInternes);

        // Recreated on each call and assigned to the static field, so the radio listeners built in
        // ajouterLogiciel act on whichever instance the latest panel holds.
        fieldSetAccesCdtInterne = fieldSetComplementaireAccesCdtInterne();
        fieldSetAccesCdtInterne.setVisible(false);
        panel.add(fieldSetAccesCdtInterne);

        fieldSetLogicielsExternes.setHeading(CONSTANTES.selectionLogicielVieScolaireExterne());
        fieldSetLogicielsExternes.setTitle(CONSTANTES.selectionLogicielVieScolaireExterne());
        fieldSetLogicielsExternes.setCollapsible(false);
        fieldSetLogicielsExternes.setItemId(ITEM_ID_FIELD_SET_EXTERNE);
        fieldSetLogicielsExternes.setVisible(false);
        panel.add(fieldSetLogicielsExternes);

        /* Champs communs à tous les logiciels externes */
        fieldSetConfig = new FieldSet();

        // The profile, URL and key sections are nested inside fieldSetConfig and each is hidden;
        // lanceProxyInfoComplementaire toggles them one by one and sauvegarder uses their
        // visibility to decide what to send.
        fieldSetAccesProfils = fieldSetComplementaireAccesProfil();
        fieldSetAccesProfils.setVisible(false);
        fieldSetConfig.add((Widget) fieldSetAccesProfils);

        fieldSetUrl = fieldSetComplementaireUrl();
        fieldSetUrl.setVisible(false);
        fieldSetConfig.add((Widget) fieldSetUrl);

        fieldSetCleAcces = fieldSetComplementaireCleAcces();
        fieldSetCleAcces.setVisible(false);
        fieldSetConfig.add((Widget) fieldSetCleAcces);
        fieldSetConfig.setVisible(false);
        panel.add(fieldSetConfig);

        panel.setScrollMode(Style.Scroll.AUTO);

        return panel;
    }


    /**
     * Builds a two-column row with a label and a 540-pixel URL field; the field starts with
     * urlValidator, which lanceProxyInfoComplementaire may remove or restore.
     */
    private FieldSet fieldSetComplementaireUrl() {

        FieldSet fieldSet = new FieldSet();

        fieldSet.setHeading(CONSTANTES.classesInfoViewURL());
        fieldSet.setTitle(CONSTANTES.classesInfoViewURL());
        fieldSet.setLayout(new TableLayout(2));

        fieldSet.add((Widget) new LabelField(CONSTANTES.classesInfoViewURL()));
        urlTextField = new TextField<String>();
        urlTextField.setWidth(540);
        urlTextField.setValidator(urlValidator);
        fieldSet.add(urlTextField);

        return fieldSet;
    }

    /**
     * Builds a label and a 250-pixel text field for the access key; no validator is set, so
     * sauvegarder checks for an empty value itself.
     */
    private FieldSet fieldSetComplementaireCleAcces() {

        FieldSet fieldSet = new FieldSet();

        fieldSet.setHeading(CONSTANTES.classesInfoViewCleAcces());
        fieldSet.setTitle(CONSTANTES.classesInfoViewCleAcces());
        fieldSet.setLayout(new TableLayout(2));

        fieldSet.add((Widget) new LabelField(CONSTANTES.classesInfoViewCleAcces()));
        cleAccesTextField = new TextField<String>();
        cleAccesTextField.setWidth(250);

        fieldSet.add(cleAccesTextField);

        return fieldSet;
    }

    /**
     * Lays out the five external access profiles on one row, since the TableLayout has five
     * columns. Each profile is a two-column container holding a label and its static checkbox.
     */
    private FieldSet fieldSetComplementaireAccesProfil() {

        FieldSet fieldSet = new FieldSet();

        fieldSet.setHeading(CONSTANTES.accesProfil());
        fieldSet.setTitle(CONSTANTES.accesProfil());
        fieldSet.setCollapsible(false);
        fieldSet.setItemId(ITEM_ID_FIELD_SET_ACCES);
        fieldSet.setLayout(new TableLayout(5));

        //Par défaut on crée une ligne et deux colonnes par élément
        TableLayout layoutEleve = new TableLayout(2);
        layoutEleve.setCellSpacing(10);
        LayoutContainer containerEleve = new LayoutContainer(layoutEleve);
        containerEleve.setItemId(ITEM_CONTAINER_CHECKBOX_ELEVE);
        containerEleve.add(new LabelField(CONSTANTES.grrViewTitreEleve()));
        containerEleve.add(eleveCheckBoxAcces);
        fieldSet.add((Widget) containerEleve);

        TableLayout layoutProf = new TableLayout(2);
        layoutProf.setCellSpacing(10);
        LayoutContainer containerProf = new LayoutContainer(layoutProf);
        containerProf.setItemId(ITEM_CONTAINER_CHECKBOX_PROF);
        // The non-breaking-space prefix indents every label after the first, leaving a gap between
        // the profile pairs on the row.
        containerProf.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                CONSTANTES.grrViewTitreEnseignant()));
        containerProf.add(enseignantCheckBoxAcces);
        fieldSet.add((Widget) containerProf);

        TableLayout layoutPersonnel = new TableLayout(2);
        layoutPersonnel.setCellSpacing(10);
        LayoutContainer containerPersonnel = new LayoutContainer(layoutPersonnel);
        containerPersonnel.setItemId(ITEM_CONTAINER_CHECKBOX_PERSONNEL);
        containerPersonnel.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                CONSTANTES.grrViewTitrePersonnel()));
        containerPersonnel.add(personnelCheckBoxAcces);
        fieldSet.add((Widget) containerPersonnel);

        TableLayout layoutParent = new TableLayout(2);
        layoutParent.setCellSpacing(10);
        LayoutContainer containerParent = new LayoutContainer(layoutParent);
        containerParent.setItemId(ITEM_CONTAINER_CHECKBOX_PARENT);
        containerParent.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                CONSTANTES.grrViewTitreParent()));
        containerParent.add(parentCheckBoxAcces);
        fieldSet.add((Widget) containerParent);

        TableLayout layoutAutre = new TableLayout(2);
        layoutAutre.setCellSpacing(10);
        LayoutContainer containerAutre = new LayoutContainer(layoutAutre);
        containerAutre.setItemId(ITEM_CONTAINER_CHECKBOX_AUTRE);
        containerAutre.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                CONSTANTES.grrViewTitreAutre()));
        containerAutre.add(autreCheckBoxAcces);
        fieldSet.add((Widget) containerAutre);

        return fieldSet;
    }

// Récupère les propriétés de la gestion des accès au cahier de texte interne
    private FieldSet fieldSetComplementaireAccesCdtInterne() {

        // Same layout as the external profile set for four profiles and no "autre" row, using the
        // internal checkboxes; ids carry the CDTINTERNE suffix where it is appended, to keep them
        // apart from the external ones.
        FieldSet fieldSet = new FieldSet();

        fieldSet.setHeading(CONSTANTES.accesProfilCdtInterne());
        fieldSet.setTitle(CONSTANTES.accesProfilCdtInterne());
        fieldSet.setCollapsible(false);
        fieldSet.setItemId(ITEM_ID_FIELD_SET_ACCES + CDTINTERNE);
        fieldSet.setLayout(new TableLayout(10));

        //Par défaut on crée une ligne et deux colonnes par élément
        TableLayout layoutEleve = new TableLayout(2);
        layoutEleve.setCellSpacing(10);
        LayoutContainer containerEleve = new LayoutContainer(layoutEleve);
        containerEleve.setItemId(ITEM_CONTAINER_CHECKBOX_ELEVE + CDTINTERNE);
        containerEleve.add(new LabelField(CONSTANTES.grrViewTitreEleve()));
        containerEleve.add(eleveCheckBoxAccesCdtInterne);
        fieldSet.add((Widget) containerEleve);

        TableLayout layoutProf = new TableLayout(2);
        layoutProf.setCellSpacing(10);
        LayoutContainer containerProf = new LayoutContainer(layoutProf);
        containerProf.setItemId(ITEM_CONTAINER_CHECKBOX_PROF + CDTINTERNE);
        containerProf.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                CONSTANTES.grrViewTitreEnseignant()));
        containerProf.add(enseignantCheckBoxAccesCdtInterne);
        fieldSet.add((Widget) containerProf);

        TableLayout layoutPersonnel = new TableLayout(2);
        layoutPersonnel.setCellSpacing(10);
        LayoutContainer containerPersonnel = new LayoutContainer(layoutPersonnel);
        containerPersonnel.setItemId(ITEM_CONTAINER_CHECKBOX_PERSONNEL);
        containerPersonnel.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                CONSTANTES.grrViewTitrePersonnel()));
        containerPersonnel.add(personnelCheckBoxAccesCdtInterne);
        fieldSet.add((Widget) containerPersonnel);

        TableLayout layoutParent = new TableLayout(2);
        layoutParent.setCellSpacing(10);
        LayoutContainer containerParent = new LayoutContainer(layoutParent);
        containerParent.setItemId(ITEM_CONTAINER_CHECKBOX_PARENT);
        containerParent.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                CONSTANTES.grrViewTitreParent()));
        containerParent.add(parentCheckBoxAccesCdtInterne);
        fieldSet.add((Widget) containerParent);

        // An empty, borderless, headerless form panel appended after the four profile rows under
        // its own item id.
        FormPanel formGestion = new FormPanel();
        formGestion.setItemId("ITEM_ID_FORM_GESTION_CDTINTERNE");
        formGestion.setBodyBorder(false);
        formGestion.setBorders(false);
        formGestion.setHeaderVisible(false);

        fieldSet.add((Widget) formGestion);

        return fieldSet;
    }

    /**
     * Permet d'ajouter une liste de logiciels possibles. Si cette méthode est appelée une 2ème fois, elle remplacera
     * la selection des logiciels en fonction de la liste donnée en paramètre.
     *
     * @param ressourceList
     */
    public void ajouterLogiciel(List<RessourceData> ressourceList) {
        // Tracks whether the visible "cdt" resource is selected; the last visible "cdt" entry in
        // the list decides it, and it picks between the internal access section and the external
        // list at the end.
        boolean cdt = false;
        // With a null list no widgets change, but the closing visibility lines still run with cdt
        // false, showing the external field set.
        if (ressourceList != null) {
            // Update path: the widgets already exist, so each entry is matched to them by the item
            // ids built on the first call, and the list is expected to hold the same resources.
            if (radioGroupe != null) {
                Log.debug("Modification du radiogroup");
                for (RessourceData ressourceData : ressourceList) {
                    Log.debug("porteur : " + ressourceData.getCodePorteurStr());
                    Log.debug("code ressource : " + ressourceData.getCodeStr());
                    // Any code other than "cdt" and "inactif" is an external resource, and its
                    // radio id is code + "actif" + porteur; for example code "abc" with porteur
                    // "P1" gives "abcactifP1".
                    if (!"cdt".equals(ressourceData.getCodeStr()) && !"inactif".equals(ressourceData.getCodeStr())) {
                        Log.debug("Ressource externe");
                        // Selects or clears the matching radio in the shared group to follow the
                        // server's selection flag.
                        radioGroupe.setValeurRadio(ressourceData.isSelectionneBln(), ressourceData
                            .getCodeStr() + "actif" + ressourceData.getCodePorteurStr());
                        // Visibility and enablement both follow isVisibleBln, so a hidden radio
                        // cannot be clicked and sauvegarder skips it.
                        fieldSetLogicielsExternes.getItemByItemId(ressourceData.getCodeStr() + "actif" + ressourceData
                            .getCodePorteurStr())
                            .setVisible(ressourceData.isVisibleBln());
                        fieldSetLogicielsExternes.getItemByItemId(ressourceData.getCodeStr() + "actif" + ressourceData
                            .getCodePorteurStr())
                            .setEnabled(ressourceData.isVisibleBln());
                    } else if (!"inactif".equals(ressourceData.getCodeStr())) {
                        // Reached only for code "cdt", because "inactif" is excluded by the test
                        // above; its row container id is code + "layout" + porteur.
                        Log.debug("Ressource interne");
                        LayoutContainer containerLogiciel = (LayoutContainer) containerCDT_Oui_Non
                            .getItemByItemId(ressourceData.getCodeStr() + "layout" + ressourceData.getCodePorteurStr());
                        RadioGroup radioGroup = (RadioGroup) containerLogiciel.getItemByItemId(ressourceData
                            .getCodeStr() + ressourceData.getCodePorteurStr());
                        // Selecting "actif" marks the yes radio, otherwise the "inactif" one; only
                        // a visible resource changes the cdt flag.
                        if (ressourceData.isSelectionneBln()) {
                            radioGroup.setValeurRadio(true, ressourceData
                                .getCodeStr() + "actif" + ressourceData.getCodePorteurStr());
                            if (ressourceData.isVisibleBln()) {
                                cdt = true;
                            }
                        } else {
                            radioGroup.setValeurRadio(true, ressourceData.getCodeStr() + "inactif" + ressourceData
                                .getCodePorteurStr());
                            if (ressourceData.isVisibleBln()) {
                                cdt = false;
                            }
                        }
                        // Access rights for the internal resource are fetched only when its row is
                        // visible.
                        if (ressourceData.isVisibleBln()) {
                            lanceProxyInfoComplementaireCdtInterne(ressourceData);
                        }
                        containerLogiciel.setVisible(ressourceData.isVisibleBln());
                        containerLogiciel.setEnabled(ressourceData.isVisibleBln());
                    }
                    // Any selected resource, external or "cdt", also loads its configuration
                    // section through lanceProxyInfoComplementaire.
                    if (ressourceData.isSelectionneBln()) {
                        Log.debug("Ressource selectionnee, on va chercher les infos complementaires");
                        lanceProxyInfoComplementaire(ressourceData);
                    }
                }
            } else {
                // Build path: creates the single external radio group and, for each "cdt"
                // resource, a labelled yes/no group inside containerCDT_Oui_Non.
                Log.debug("le radioGroupe est null ");
                radioGroupe = new RadioGroup(ITEM_ID_RADIO_GROUPE);
                for (final RessourceData ressourceData : ressourceList) {
                    // Same split as above: external codes become radios in radioGroupe, code "cdt"
                    // gets a yes/no row, and "inactif" entries produce nothing.
                    if (!"cdt".equals(ressourceData.getCodeStr()) && !"inactif".equals(ressourceData.getCodeStr())) {
                        final Radio selectionne = new Radio();
                        selectionne.setName(ressourceData.getCodeStr() + "actif" + ressourceData.getCodePorteurStr());
                        selectionne.setItemId(ressourceData.getCodeStr() + "actif" + ressourceData.getCodePorteurStr());
                        selectionne.setBoxLabel(ressourceData.getLibelleStr());
                        selectionne.setValue(ressourceData.isSelectionneBln());
                        // The second part of this test is always true here, because the branch
                        // already excludes "inactif"; the radio's state therefore depends only on
                        // isVisibleBln.
                        if (!ressourceData.isVisibleBln() && !ressourceData.getCodeStr().equalsIgnoreCase("inactif")) {
                            selectionne.disable();
                            selectionne.setVisible(false);
                        } else {
                            selectionne.enable();
                            selectionne.setVisible(true);
                        }
                        // Clicking an external radio reloads the configuration section for that
                        // resource; the listener keeps the RessourceData it was built from.
                        selectionne.addListener(Events.OnClick, new Listener<BaseEvent>() {
                            @Override
                            public void handleEvent(BaseEvent be) {
                                lanceProxyInfoComplementaire(ressourceData);
                            }
                        });

                        // The radio is added both to the visible field set for display and to
                        // radioGroupe, which sauvegarder iterates to find the chosen software.
                        fieldSetLogicielsExternes.add(selectionne);
                        radioGroupe.add(selectionne);
                    } else if (!"inactif".equals(ressourceData.getCodeStr())) {
                        // Two-column row: a 100-pixel label, then the yes/no group whose id (code
                        // + porteur) the update path and sauvegarder use to find it again.
                        TableLayout table = new TableLayout(2);
                        LayoutContainer container = new LayoutContainer(table);
                        container.setItemId(ressourceData.getCodeStr() + "layout" + ressourceData.getCodePorteurStr());

                        LabelField label = new LabelField(ressourceData.getLibelleStr());
                        label.setWidth(100);
                        container.add(label);

                        RadioGroup radioGroupEliot = new RadioGroup(ressourceData.getCodeStr() + ressourceData
                            .getCodePorteurStr());
                        radioGroupEliot.setItemId(ressourceData.getCodeStr() + ressourceData.getCodePorteurStr());

                        // The yes and no radios reuse the id pattern of the external radios, with
                        // "actif" or "inactif" between code and porteur, so setValeurRadio and
                        // getValeurRadio can address each one by name.
                        final Radio radioOui = new Radio();
                        radioOui.setBoxLabel(CONSTANTES.oui());
                        radioOui.setName(ressourceData.getCodeStr() + "actif" + ressourceData.getCodePorteurStr());
                        radioOui.setItemId(ressourceData.getCodeStr() + "actif" + ressourceData.getCodePorteurStr());
                        radioGroupEliot.add(radioOui);

                        final Radio radioNon = new Radio();
                        radioNon.setBoxLabel(CONSTANTES.non());
                        radioNon.setName(ressourceData.getCodeStr() + "inactif" + ressourceData.getCodePorteurStr());
                        radioNon.setItemId(ressourceData.getCodeStr() + "inactif" + ressourceData.getCodePorteurStr());
                        radioGroupEliot.add(radioNon);

                        // Choosing yes shows the internal access section and hides both external
                        // sections, so only one mode is on screen.
                        radioOui.addListener(Events.OnClick, new Listener<BaseEvent>() {
                            @Override
                            public void handleEvent(BaseEvent be) {
                                fieldSetAccesCdtInterne.setVisible(radioOui.getValue());
                                fieldSetLogicielsExternes.setVisible(false);
                                fieldSetConfig.setVisible(false);
                            }
                        });
                        // Choosing no hides the internal access section and shows the external
                        // list again.
                        radioNon.addListener(Events.OnClick, new Listener<BaseEvent>() {
                            @Override
                            public void handleEvent(BaseEvent be) {
                                fieldSetAccesCdtInterne.setVisible(!radioNon.getValue());
                                // Sets the first external radio to this resource's selection flag
                                // and fires its click, so its configuration section is loaded as
                                // if it had been clicked.
                                if (radioGroupe != null && radioGroupe.get(0) != null) {
                                    radioGroupe.setValeurRadio(ressourceData.isSelectionneBln(), radioGroupe.get(0)
                                        .getItemId());
                                    radioGroupe.get(0).fireEvent(Events.OnClick);
                                }
                                fieldSetLogicielsExternes.setVisible(true);
                            }
                        });

                        // Same initial yes/no choice and cdt flag handling as in the update path.
                        if (ressourceData.isSelectionneBln()) {
                            radioGroupEliot.setValeurRadio(true, ressourceData
                                .getCodeStr() + "actif" + ressourceData.getCodePorteurStr());
                            if (ressourceData.isVisibleBln()) {
                                cdt = true;
                            }
                        } else {
                            radioGroupEliot.setValeurRadio(true, ressourceData
                                .getCodeStr() + "inactif" + ressourceData.getCodePorteurStr());
                            if (ressourceData.isVisibleBln()) {
                                cdt = false;
                            }
                        }

                        // A hidden row is also disabled, and sauvegarder skips containers that are
                        // not visible.
                        if (ressourceData.isVisibleBln()) {
                            //Appel du proxy sur les informations complémentaires.
                            lanceProxyInfoComplementaireCdtInterne(ressourceData);
                            container.enable();
                            container.setVisible(true);
                        } else {
                            container.disable();
                            container.setVisible(false);
                        }

                        container.add(radioGroupEliot);
                        containerCDT_Oui_Non.add(container);
                    }
                }
            }
        }

        // The internal section is always revealed; internal access and external list are shown in
        // opposite states, chosen by the final cdt value.
        fieldSetLogicielsInternes.setVisible(true);
        fieldSetAccesCdtInterne.setVisible(cdt);
        fieldSetLogicielsExternes.setVisible(!cdt);
    }

    /**
     * Shows the configuration section for one resource, picking which sub-sections apply from its
     * flags, then fetches its subscription asynchronously to fill the widgets. Callers must have
     * run getContent so the config field sets exist.
     */
    private void lanceProxyInfoComplementaire(final RessourceData ressourceData) {

        fieldSetConfig.setHeading(CONSTANTES.configurationService() + " " + ressourceData.getLibelleStr());

        // Profile checkboxes apply only when the resource allows access per profile and is not
        // "cdt_vsfr".
        if (ressourceData.isAccesProfilBln() && !"cdt_vsfr".equals(ressourceData.getCodeStr())) {
            fieldSetAccesProfils.setVisible(true);
            ((LayoutContainer) fieldSetAccesProfils.getItemByItemId(ITEM_CONTAINER_CHECKBOX_AUTRE)).setVisible(true);
            ((LayoutContainer) fieldSetAccesProfils.getItemByItemId(ITEM_CONTAINER_CHECKBOX_PERSONNEL)).setVisible
                (true);
        } else {
            fieldSetAccesProfils.setVisible(false);
        }

        // For "cdt_vsfr" the URL field has no validator, so any text passes; other codes get
        // urlValidator back.
        if (ressourceData.isUrlModifiableBln()) {
            fieldSetUrl.setVisible(true);
            if ("cdt_vsfr".equals(ressourceData.getCodeStr())) {
                urlTextField.setValidator(null);
            } else {
                urlTextField.setValidator(urlValidator);
            }
        } else {
            // When the URL is not editable the validator is restored anyway, so the next resource
            // does not inherit the "cdt_vsfr" state.
            if (urlTextField.getValidator() == null) {
                urlTextField.setValidator(urlValidator);
            }
            fieldSetUrl.setVisible(false);
        }

        // The access key section is hidden for every resource here, so sauvegarder never sends a
        // key after this method runs.
        fieldSetCleAcces.setVisible(false);
        ((LayoutContainer) fieldSetAccesProfils.getItemByItemId(ITEM_CONTAINER_CHECKBOX_AUTRE)).setVisible(true);
        ((LayoutContainer) fieldSetAccesProfils.getItemByItemId(ITEM_CONTAINER_CHECKBOX_PERSONNEL)).setVisible(true);

        // With neither access nor URL flags there is nothing to configure, so the section stays
        // hidden and no request is made.
        if (!ressourceData.isAccesProfilBln() && !ressourceData.isUrlModifiableBln()) {
            fieldSetConfig.setVisible(false);
        } else {
            fieldSetConfig.setVisible(true);
            VieScolaireProxy vieScolaireProxy = new VieScolaireProxy();
            vieScolaireProxy.getAbonnementParEtablissementParCode(EtablissementView.getEtablisementDto().getId(),
                ressourceData
                    .getCodeStr(), new AsyncCallback<AbonnementData>() {
                // A failed call leaves the checkboxes and fields with whatever values they held
                // before.
                @Override
                public void onFailure(Throwable caught) {

                }

                @Override
                public void onSuccess(AbonnementData result) {
                    // A stored subscription fills all five external checkboxes, the URL and the
                    // key field.
                    if (result != null) {
                        eleveCheckBoxAcces.setValue(result.isEleveAccesBln());
                        enseignantCheckBoxAcces.setValue(result.isEnseignantAccesBln());
                        autreCheckBoxAcces.setValue(result.isAutreAccesBln());
                        personnelCheckBoxAcces.setValue(result.isPersonnelAccesBln());
                        parentCheckBoxAcces.setValue(result.isParentAccesBln());
                        urlTextField.setValue(result.getUrlAbonnementStr());
                        cleAccesTextField.setValue(result.getCleAccesWsStr());
                    } else {
                        // With no stored subscription, every profile defaults to allowed, both
                        // fields are emptied with their error marks cleared, and blanks are
                        // accepted until sauvegarder makes them required.
                        eleveCheckBoxAcces.setValue(true);
                        enseignantCheckBoxAcces.setValue(true);
                        autreCheckBoxAcces.setValue(true);
                        personnelCheckBoxAcces.setValue(true);
                        parentCheckBoxAcces.setValue(true);
                        urlTextField.setValue("");
                        urlTextField.clearInvalid();
                        urlTextField.setAllowBlank(true);
                        cleAccesTextField.setValue("");
                        cleAccesTextField.clearInvalid();
                        cleAccesTextField.setAllowBlank(true);
                    }
                }
            });
        }
    }

// Permet de récupérer les informations concernants les droits d'accès
    private void lanceProxyInfoComplementaireCdtInterne(final RessourceData ressourceData) {
        // Fetches the stored subscription for the resource; the code decides whether the internal
        // or the external widgets receive it.
        VieScolaireProxy vieScolaireProxy = new VieScolaireProxy();
        vieScolaireProxy.getAbonnementParEtablissementParCode(EtablissementView.getEtablisementDto().getId(),
            ressourceData
                .getCodeStr(), new AsyncCallback<AbonnementData>() {
            @Override
            public void onFailure(Throwable caught) {

            }

            @Override
            public void onSuccess(AbonnementData result) {
                if (result != null) {
                    // Code "cdt" fills only the four internal checkboxes; other codes fill the
                    // external checkboxes and text fields like lanceProxyInfoComplementaire does.
                    if ("cdt".equals(ressourceData.getCodeStr())) {
                        eleveCheckBoxAccesCdtInterne.setValue(result.isEleveAccesBln());
                        enseignantCheckBoxAccesCdtInterne.setValue(result.isEnseignantAccesBln());
                        personnelCheckBoxAccesCdtInterne.setValue(result.isPersonnelAccesBln());
                        parentCheckBoxAccesCdtInterne.setValue(result.isParentAccesBln());
                    } else {
                        eleveCheckBoxAcces.setValue(result.isEleveAccesBln());
                        enseignantCheckBoxAcces.setValue(result.isEnseignantAccesBln());
                        autreCheckBoxAcces.setValue(result.isAutreAccesBln());
                        personnelCheckBoxAcces.setValue(result.isPersonnelAccesBln());
                        parentCheckBoxAcces.setValue(result.isParentAccesBln());
                        urlTextField.setValue(result.getUrlAbonnementStr());
                        cleAccesTextField.setValue(result.getCleAccesWsStr());
                    }
                } else {
                    // With no stored subscription, only "cdt" is reset, to all profiles denied,
                    // the opposite of the external default where all are allowed.
                    if ("cdt".equals(ressourceData.getCodeStr())) {
                        eleveCheckBoxAccesCdtInterne.setValue(false);
                        enseignantCheckBoxAccesCdtInterne.setValue(false);
                        personnelCheckBoxAccesCdtInterne.setValue(false);
                        parentCheckBoxAccesCdtInterne.setValue(false);
                    }
                }
            }
        });
    }

    /**
     * Collects at most one external resource and each chosen internal one into a list and sends
     * it; after success, show reloads the view before the caller's callback runs. When radioGroupe
     * is null, or a required field is empty, the method returns without calling async.
     */
    @Override
    public void sauvegarder(final AsyncCallback<Object> async) {
        final Vue2View vue = this;
        final CahierDeTextesProxy proxy = new CahierDeTextesProxy();

        //Panel logiciels externes
        if (radioGroupe != null) {
            // idRessource stays null when no radio is both checked and visible, and then no
            // external resource is sent.
            List<RessourceData> logicielList = new ArrayList<RessourceData>();
            String idRessource = null;
            List<Field<?>> radioList = radioGroupe.getAll();
            Iterator<Field<?>> iterator = radioList.iterator();
            while (iterator.hasNext()) {
                Radio radio = (Radio) iterator.next();
                // If several radios qualified, the last one in group order would win, since
                // idRessource is overwritten on each match.
                if (radio.getValue() && !radio.getItemId().equals("inactif") && radio.isVisible()) {
                    String nomStr = radio.getItemId();
                    // The code is the text before the first "actif"; for example "abcactifP1"
                    // gives "abc".
                    idRessource = nomStr.substring(0, nomStr.indexOf("actif"));
                }
            }
            if (idRessource != null) {
                RessourceData logiciel = new RessourceData();
                logiciel.setCodeStr(idRessource);
                logiciel.setAbonnementDataList(new ArrayList<AbonnementData>());

                // A subscription is attached only when at least one configuration sub-section is
                // on screen; otherwise the resource is sent with an empty subscription list.
                if (fieldSetAccesProfils.isVisible() || fieldSetUrl.isVisible() || fieldSetCleAcces.isVisible()) {
                    AbonnementData abonnementData = new AbonnementData();
                    abonnementData.setCodeRessourceStr(idRessource);
                    abonnementData.setIdEtablissementLg(EtablissementView.getEtablisementDto().getId());

                    // Profile rights come from the checkboxes when shown; "cdt_vsfr" without them
                    // gets all five rights, and any other resource leaves them unset.
                    if (fieldSetAccesProfils.isVisible()) {
                        abonnementData.setEleveAccesBln(eleveCheckBoxAcces.getValue());
                        abonnementData.setEnseignantAccesBln(enseignantCheckBoxAcces.getValue());
                        abonnementData.setAutreAccesBln(autreCheckBoxAcces.getValue());
                        abonnementData.setPersonnelAccesBln(personnelCheckBoxAcces.getValue());
                        abonnementData.setParentAccesBln(parentCheckBoxAcces.getValue());
                    } else if ("cdt_vsfr".equals(idRessource)) {
                        abonnementData.setEleveAccesBln(true);
                        abonnementData.setEnseignantAccesBln(true);
                        abonnementData.setAutreAccesBln(true);
                        abonnementData.setPersonnelAccesBln(true);
                        abonnementData.setParentAccesBln(true);
                    }

                    // A URL that fails the current validator, or is null or empty, stops the save:
                    // the field becomes required and is validated again so its error mark shows.
                    if (fieldSetUrl.isVisible()) {
                        if (!urlTextField.validate() || urlTextField.getValue() == null || urlTextField.getValue()
                            .length() <=
                            0) {
                            urlTextField.setAllowBlank(false);
                            urlTextField.validate();
                            return;
                        }
                        abonnementData.setUrlAbonnementStr(urlTextField.getValue());
                    }

                    if (fieldSetCleAcces.isVisible()) {
                        // An empty key likewise stops the save after the field is made required
                        // and marked invalid.
                        if (cleAccesTextField.getValue() == null || cleAccesTextField.getValue().length() <= 0) {
                            cleAccesTextField.setAllowBlank(false);
                            cleAccesTextField.validate(false);
                            return;
                        }
                        abonnementData.setCleAccesWsStr(cleAccesTextField.getValue());
                    }
                    // The subscription is added only after both checks pass, so an early return
                    // sends nothing at all.
                    logiciel.getAbonnementDataList().add(abonnementData);
                }
                logicielList.add(logiciel);
            }

            // Each visible internal row whose yes radio is selected adds one resource with one
            // subscription; rows answered no add nothing.
            if (containerCDT_Oui_Non != null) {
                List<Component> containerList = containerCDT_Oui_Non.getItems();
                Iterator<Component> iterator1 = containerList.iterator();
                while (iterator1.hasNext()) {
                    LayoutContainer container = (LayoutContainer) iterator1.next();
                    if (container.isVisible()) {
                        String idItem = container.getItemId();
                        // The row id is code + "layout" + porteur; for example "cdtlayoutP1" gives
                        // code "cdt" here.
                        String idRessourceEliot = idItem.substring(0, idItem.indexOf("layout"));
                        // Skips the six characters of "layout" to get the porteur; for example
                        // "cdtlayoutP1" gives "P1".
                        String codePorteur = idItem.substring(idItem.indexOf("layout") + 6, idItem.length());
                        if (idRessourceEliot != null) {
                            RadioGroup radioGroup = (RadioGroup) container.getItemByItemId(idRessourceEliot +
                                codePorteur);
                            if (radioGroup.isVisible() && radioGroup.getValeurRadio(idRessourceEliot +
                                "actif" + codePorteur)) {
                                RessourceData logicielEliot = new RessourceData();
                                logicielEliot.setCodeStr(idRessourceEliot);

                                AbonnementData abonnementData = new AbonnementData();
                                abonnementData.setCodeRessourceStr(idRessourceEliot);
                                abonnementData.setIdEtablissementLg(EtablissementView.getEtablisementDto().getId());

                                // Only "cdt" copies the internal checkboxes; "autre" is always
                                // sent as false because the internal section has no such profile.
                                if (idRessourceEliot.equals("cdt")) {
                                    abonnementData.setEleveAccesBln(eleveCheckBoxAccesCdtInterne.getValue());
                                    abonnementData.setEnseignantAccesBln(enseignantCheckBoxAccesCdtInterne.getValue());
                                    abonnementData.setAutreAccesBln(false);
                                    abonnementData.setPersonnelAccesBln(personnelCheckBoxAccesCdtInterne.getValue());
                                    abonnementData.setParentAccesBln(parentCheckBoxAccesCdtInterne.getValue());
                                }

                                ArrayList<AbonnementData> abonnementDatas = new ArrayList<AbonnementData>();
                                abonnementDatas.add(abonnementData);
                                logicielEliot.setAbonnementDataList(abonnementDatas);
                                logicielList.add(logicielEliot);
                            }
                        }
                    }
                }
            }
            // The view is passed to the proxy along with the list; a failure goes straight to the
            // caller's callback.
            proxy.sauvegarderRessourceParEtablissement(EtablissementView.getEtablisementDto().getId(), logicielList,
                this, new AsyncCallback<Object>() {
                @Override
                public void onFailure(Throwable caught) {
                    async.onFailure(caught);
                }

                @Override
                public void onSuccess(Object result) {
                    // The view reloads before the caller is told of success.
                    vue.show();
                    async.onSuccess(result);
                }
            });
        }
    }

    @Override
    public void show() {

        // Requests the software list for the current establishment through a new proxy, then calls
        // boutonEnregistrerConfig.
        CahierDeTextesProxy proxy = new CahierDeTextesProxy();
        proxy.getLogicielParEtablissement(EtablissementView.getEtablisementDto().getId());
        this.boutonEnregistrerConfig();
    }
}
