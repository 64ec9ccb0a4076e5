/*
 * Builds an administration screen where an establishment's school-life software is chosen and its
 * access settings are edited, then sends the result back through VieScolaireProxy. getContent lays
 * out every panel hidden. On its first call, ajouterLogiciel turns a list of RessourceData into
 * radios for external entries and yes/no rows for the "abs" and "elt" entries; on later calls it
 * only updates those same widgets. Clicking an external radio, or reloading a selected one, fills
 * the shared configuration panel through lanceProxyInfoComplementaire, while "abs" and "elt" fill
 * their own checkbox groups. sauvegarder reads the widgets back into RessourceData and
 * AbonnementData, saves them and reloads through show. Most widgets and the main radio group are
 * static, so every instance shares them, and getContent must run before ajouterLogiciel.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire;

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
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.VieScolaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.validators.UrlValidator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class NotesView extends Vue2View {

   /**
    * Holds containerEliot, the yes/no rows for the "abs" and "elt" entries. It is static like most
    * widgets here, so every NotesView and every getContent call reuse the same object.
    */
   private static FieldSet fieldSet = new FieldSet();
   /**
    * Receives one Radio per entry other than "abs" and "elt". ajouterLogiciel later looks each one
    * up by its code+"actif"+porteur item id to show or hide it.
    */
   private static FieldSet fieldSetExterne = new FieldSet();
   /**
    * The fieldsets from here down are rebuilt on each getContent call. fieldSetAccesProfil,
    * fieldSetUrl and fieldSetCleAcces sit inside fieldSetConfig, and their visibility tells
    * sauvegarder which AbonnementData fields to send.
    */
   private static FieldSet fieldSetAccesProfil;
   private static FieldSet fieldSetUrl;
   private static FieldSet fieldSetConfig;
   private static FieldSet fieldSetCleAcces;
   private static FieldSet fieldSetAccesAbsences;
   private static FieldSet fieldSetAccesNotes;

   /**
    * Localised labels for headings, radios and checkbox rows.
    */
   private static final ConstantesServices CONSTANTES =
         ConstantesProvider.getConstantes();

   /**
    * Fixed item ids for the panels. Of these, only ITEM_CONTAINER_CHECKBOX_AUTRE and
    * ITEM_CONTAINER_CHECKBOX_PERSONNEL are looked up again by item id in this class, by
    * lanceProxyInfoComplementaire.
    */
   private static final String ITEM_ID_FIELD_SET = "ITEM_ID_FIELD_SET";
   private static final String ITEM_ID_FIELD_SET_EXTERNE =
         "ITEM_ID_FIELD_SET_EXTERNE";
   private static final String ITEM_CONTAINER_ELIOT = "ITEM_CONTAINER_ELIOT";
   private static final String ITEM_ID_RADIO_GROUPE = "ITEM_ID_RADIO_GROUPE";
   private static final String ITEM_ID_FIELD_SET_ACCES =
         "ITEM_ID_FIELD_SET_ACCES";
   private static final String ITEM_CONTAINER_CHECKBOX_ELEVE =
         "ITEM_CONTAINER_CHECKBOX_ELEVE";
   private static final String ITEM_CONTAINER_CHECKBOX_PARENT =
         "ITEM_CONTAINER_CHECKBOX_PARENT";
   private static final String ITEM_CONTAINER_CHECKBOX_PROF =
         "ITEM_CONTAINER_CHECKBOX_PROF";
   private static final String ITEM_CONTAINER_CHECKBOX_PERSONNEL =
         "ITEM_CONTAINER_CHECKBOX_PERSONNEL";
   private static final String ITEM_CONTAINER_CHECKBOX_AUTRE =
         "ITEM_CONTAINER_CHECKBOX_AUTRE";

   /**
    * Suffixes appended to the access item ids, so the notes and absences panels get ids distinct
    * from the general profile panel.
    */
   private static final String NOTES = "_NOTES";
   private static final String ABSENCES = "_ABSENCES";

   /**
    * Profile access checkboxes for the external entry shown in fieldSetConfig. The abonnement
    * lookups fill them and sauvegarder reads them.
    */
   private static CheckBox eleveCheckBoxAcces = new CheckBox();
   private static CheckBox enseignantCheckBoxAcces = new CheckBox();
   private static CheckBox parentCheckBoxAcces = new CheckBox();
   private static CheckBox personnelCheckBoxAcces = new CheckBox();
   private static CheckBox autreCheckBoxAcces = new CheckBox();

   /**
    * Per-profile access for the "abs" entry. There is no autre checkbox, so sauvegarder always
    * sends autre access as false for it.
    */
   private static CheckBox eleveCheckBoxAccesAbsences = new CheckBox();
   private static CheckBox enseignantCheckBoxAccesAbsences = new CheckBox();
   private static CheckBox personnelCheckBoxAccesAbsences = new CheckBox();
   private static CheckBox parentCheckBoxAccesAbsences = new CheckBox();

   /**
    * Per-profile access for the "elt" entry. Like the absences group it has no autre checkbox, and
    * sauvegarder sends autre as false.
    */
   private static CheckBox eleveCheckBoxAccesNotes = new CheckBox();
   private static CheckBox enseignantCheckBoxAccesNotes = new CheckBox();
   private static CheckBox personnelCheckBoxAccesNotes = new CheckBox();
   private static CheckBox parentCheckBoxAccesNotes = new CheckBox();

   /**
    * Created by fieldSetComplementaireUrl and fieldSetComplementaireCleAcces during getContent.
    * Unlike the other widgets, these belong to each instance.
    */
   private TextField<String> urlTextField;
   private TextField<String> cleAccesTextField;
   
   /**
    * Null until the first ajouterLogiciel call. While it is null, ajouterLogiciel takes the build
    * path, and sauvegarder does nothing at all.
    */
   private static RadioGroup radioGroupe;
   /**
    * Created once by getContent and kept across calls, so the rows that ajouterLogiciel adds on
    * first build stay in place for the update path.
    */
   private static LayoutContainer containerEliot;
   
   /**
    * Kept as a field so lanceProxyInfoComplementaire can put it back after removing it for "vsfr".
    */
   private Validator urlValidator = new UrlValidator();



   public NotesView() {

      super();

   }

   /**
    * Requests the software list for the establishment currently selected in EtablissementView,
    * then calls the inherited boutonEnregistrerConfig. sauvegarder also runs this as its reload
    * step after a successful save.
    */
   public void show() {
      VieScolaireProxy proxy = new VieScolaireProxy();

      proxy.getLogicielParEtablissement(
            EtablissementView.getEtablisementDto().getId());
      boutonEnregistrerConfig();
   }

   /**
    * Shows the entries of ressourceList, routed by code: "inactif" is a plain radio, "abs" and
    * "elt" get a yes/no row in containerEliot, and every other code gets a radio in
    * fieldSetExterne. The abs and note flags follow the selection of the last visible "abs" or
    * "elt" entry; entries that are not visible leave them unchanged. With a null list nothing is
    * built, yet both selection fieldsets still appear and both access fieldsets hide.
    */
   public void ajouterLogiciel(List<RessourceData> ressourceList) {

      boolean abs = false;
      boolean note = false;
      
      if (ressourceList != null) {
         // Update path. The widgets already exist from the first call, so each entry is found by
         // the item ids built below. Its code and porteur must therefore match an entry of that
         // first list.
         if (radioGroupe != null) {
            Log.debug("radioGroup diff de null");
            for (final RessourceData ressourceData : ressourceList) {
               Log.debug("porteur : " + ressourceData.getCodePorteurStr());
               Log.debug("code ressource : " + ressourceData.getCodeStr());
               // On first build the "inactif" radio was given its bare code as item id, so it is
               // addressed here without "actif" or the porteur.
               if (ressourceData.getCodeStr().equalsIgnoreCase("inactif")) {
                  radioGroupe.setValeurRadio(ressourceData.isSelectionneBln(),
                        ressourceData.getCodeStr());
               }

               else if ("abs".equals(ressourceData.getCodeStr())
                     || "elt".equals(ressourceData.getCodeStr())) {
                  // The row id is code+"layout"+porteur, and the group inside it is code+porteur;
                  // for example code "abs" with porteur "P" gives row "abslayoutP" and group
                  // "absP".
                  LayoutContainer containerLogiciel = (LayoutContainer) containerEliot.getItemByItemId(ressourceData.getCodeStr()+ "layout" +ressourceData.getCodePorteurStr());
                  Log.debug("est ce que la ressource "+ressourceData.getCodeStr() +" est active : "+ ressourceData.isSelectionneBln());
                  RadioGroup radioGroup = (RadioGroup) containerLogiciel.getItemByItemId(ressourceData.getCodeStr()+ ressourceData.getCodePorteurStr());
                  // The yes or no radio is picked by its full id. The abs and note flags change
                  // only for visible entries.
                  if (ressourceData.isSelectionneBln()) {
                     radioGroup.setValeurRadio(true, ressourceData.getCodeStr()+ "actif" +ressourceData.getCodePorteurStr());
                     if (ressourceData.isVisibleBln()) {
                        if ("abs".equals(ressourceData.getCodeStr())) {
                           abs = true;
                        } 
                        if ("elt".equals(ressourceData.getCodeStr())) {
                           note = true;
                        }
                     } 
                  }else {
                     radioGroup.setValeurRadio(true, ressourceData.getCodeStr()+"inactif" +ressourceData.getCodePorteurStr());
                     if (ressourceData.isVisibleBln()) {
                        if ("abs".equals(ressourceData.getCodeStr())) {
                           abs = false;
                        } else {
                           if ("elt".equals(ressourceData.getCodeStr())) {
                              note = false;
                           }
                        }
                     } 
                  }
                  // Only visible rows load their checkboxes from the server. Hidden rows are also
                  // disabled, and sauvegarder skips invisible rows, so they are never sent.
                  if (ressourceData.isVisibleBln()) {
                     lanceProxyInfoComplementaireNoteAbs(ressourceData);
                  }
                  containerLogiciel.setVisible(ressourceData.isVisibleBln());
                  containerLogiciel.setEnabled(ressourceData.isVisibleBln());
               } else {
                  // The radio was stored under code+"actif"+porteur. The same id both selects it
                  // in radioGroupe and finds it in fieldSetExterne to apply the visible flag.
                  radioGroupe.setValeurRadio(ressourceData.isSelectionneBln(),
                        ressourceData.getCodeStr() + "actif"
                              + ressourceData.getCodePorteurStr());
                  fieldSetExterne.getItemByItemId(
                        ressourceData.getCodeStr() + "actif"
                              + ressourceData.getCodePorteurStr()).setVisible(
                        ressourceData.isVisibleBln());
                  fieldSetExterne.getItemByItemId(
                        ressourceData.getCodeStr() + "actif"
                              + ressourceData.getCodePorteurStr()).setEnabled(
                        ressourceData.isVisibleBln());
               }
               // A selected entry other than "abs" and "elt" fills the configuration panel. With
               // several such entries, the last one in the list wins, because each call overwrites
               // the panel.
               if (ressourceData.isSelectionneBln() && !"abs".equals(ressourceData.getCodeStr())
                     && !"elt".equals(ressourceData.getCodeStr())) {
                  // On this update path a selected "inactif" entry also reaches this call, so the
                  // configuration panel is loaded with its flags too.
                  lanceProxyInfoComplementaire(ressourceData);
               }
            }
         } else {
            Log.debug("le radioGroupe est null ");
            // Build path. radioGroupe is created once here and kept statically, so later calls
            // take the update path. Unlike that path, no configuration is loaded here for a
            // selected entry; it loads only when a radio is clicked.
            radioGroupe = new RadioGroup(ITEM_ID_RADIO_GROUPE);

            for (final RessourceData ressourceData : ressourceList) {
               if (!"abs".equals(ressourceData.getCodeStr())
                     && !"elt".equals(ressourceData.getCodeStr())) {
                  Radio selectionne = new Radio();
                  // The item id code+"actif"+porteur lets sauvegarder recover the code by cutting
                  // at "actif". The "inactif" radio uses its bare code instead, which sauvegarder
                  // skips by that exact id.
                  if (!"inactif".equals(ressourceData.getCodeStr())) {
                     selectionne.setName(ressourceData.getCodeStr() + "actif"
                           + ressourceData.getCodePorteurStr());
                     selectionne
                          .setItemId(ressourceData.getCodeStr() + "actif"
                                + ressourceData.getCodePorteurStr());
                  }else {
                     selectionne.setName(ressourceData.getCodeStr());
                     selectionne
                           .setItemId(ressourceData.getCodeStr());
                  }
                  selectionne.setBoxLabel(ressourceData.getLibelleStr());
                  selectionne.setValue(ressourceData.isSelectionneBln());
                  // Hidden entries stay in the group but are disabled and invisible. The "inactif"
                  // radio is always shown, whatever its visible flag.
                  if (!ressourceData.isVisibleBln() && !ressourceData.getCodeStr().equalsIgnoreCase("inactif")) {
                     selectionne.disable();
                     selectionne.setVisible(false);
                  }else{
                     selectionne.enable();
                     selectionne.setVisible(true);
                  }
                  // Clicking any of these radios, "inactif" included, reloads fieldSetConfig for
                  // that entry.
                  selectionne.addListener(Events.OnClick,
                        new Listener<BaseEvent>() {

                           public void handleEvent(BaseEvent be) {
                              lanceProxyInfoComplementaire(ressourceData);
                           }
                        });
                  // The same Radio goes into the visible fieldset and into radioGroupe;
                  // radioGroupe is what sauvegarder iterates.
                  fieldSetExterne.add(selectionne);
                  radioGroupe.add(selectionne);
               } else { //CREATION RadioGroup pour ELIOT

                  // Two-column row holding the label, then the yes/no group. sauvegarder parses
                  // the row id back to recover the code and porteur.
                  TableLayout table = new TableLayout(2);
                  LayoutContainer container = new LayoutContainer(table);
                  container.setItemId(ressourceData.getCodeStr()+ "layout" +ressourceData.getCodePorteurStr());
                  LabelField label = new LabelField(
                        ressourceData.getLibelleStr());
                  label.setWidth(100);
                  container.add(label);
     
                  final RadioGroup radioGroupEliot = new RadioGroup(ressourceData.getCodeStr() + ressourceData.getCodePorteurStr());
                  radioGroupEliot.setItemId(ressourceData.getCodeStr() + ressourceData.getCodePorteurStr());
                  
                  // The yes and no radios get distinct ids, code+"actif"+porteur and
                  // code+"inactif"+porteur. setValeurRadio and getValeurRadio address them by
                  // these strings.
                  final Radio radioOui = new Radio();
                  radioOui.setBoxLabel(CONSTANTES.oui());
                  radioOui.setName(ressourceData.getCodeStr() + "actif"
                        + ressourceData.getCodePorteurStr());
                  radioOui.setItemId(ressourceData.getCodeStr() + "actif"
                        + ressourceData.getCodePorteurStr());
                  radioGroupEliot.add(radioOui);
                  
                  final Radio radioNon = new Radio();
                  radioNon.setBoxLabel(CONSTANTES.non());
                  radioNon.setName(ressourceData.getCodeStr() + "inactif"
                        + ressourceData.getCodePorteurStr());
                  radioNon.setItemId(ressourceData.getCodeStr() + "inactif"
                        + ressourceData.getCodePorteurStr());
                  radioGroupEliot.add(radioNon);
 
                  // Clicking yes shows the matching access fieldset and clicking no hides it.
                  // "abs" drives fieldSetAccesAbsences; the other code handled here, "elt", drives
                  // fieldSetAccesNotes.
                  if ("abs".equals(ressourceData.getCodeStr())) {
                     radioOui.addListener(Events.OnClick,
                           new Listener<BaseEvent>() {

                              public void handleEvent(BaseEvent be) {
                                 fieldSetAccesAbsences.setVisible(radioOui.getValue());
                              }
                           });
                     
                     radioNon.addListener(Events.OnClick,
                           new Listener<BaseEvent>() {

                              public void handleEvent(BaseEvent be) {
                                 fieldSetAccesAbsences.setVisible(!radioNon.getValue());
                              }
                           });
                  } else {
                     radioOui.addListener(Events.OnClick,
                           new Listener<BaseEvent>() {

                              public void handleEvent(BaseEvent be) {
                                 fieldSetAccesNotes.setVisible(radioOui.getValue());
                              }
                           });
                     
                     radioNon.addListener(Events.OnClick,
                           new Listener<BaseEvent>() {

                              public void handleEvent(BaseEvent be) {
                                 fieldSetAccesNotes.setVisible(!radioNon.getValue());
                              }
                           });
                  }
                  // The initial state mirrors the update path: the stored selection picks yes or
                  // no, and only a visible entry sets its flag.
                  if (ressourceData.isSelectionneBln()) {
                     radioGroupEliot.setValeurRadio(true, ressourceData.getCodeStr()+ "actif" +ressourceData.getCodePorteurStr());
                     if (ressourceData.isVisibleBln()) {
                        if ("abs".equals(ressourceData.getCodeStr())) {
                           abs = true;
                        }
                        if ("elt".equals(ressourceData.getCodeStr())) {
                           note = true;
                        } 
                     }
                  }else{
                     radioGroupEliot.setValeurRadio(true, ressourceData.getCodeStr()+ "inactif" +ressourceData.getCodePorteurStr());
                     if (ressourceData.isVisibleBln()) {
                        if ("abs".equals(ressourceData.getCodeStr())) {
                           abs = false;
                        } 
                        if ("elt".equals(ressourceData.getCodeStr())) {
                           note = false;
                        }
                     }
                 
                  }
                 

                  
                  // The row is added to containerEliot even when hidden, so the update path can
                  // later find it and show it.
                  if (ressourceData.isVisibleBln()) {
                     lanceProxyInfoComplementaireNoteAbs(ressourceData);
                     container.enable();
                     container.setVisible(true);
                  }else{
                     container.disable();
                     container.setVisible(false);
                  }
                  container.add(radioGroupEliot);
                  containerEliot.add(container);
               }
            }
         }
      }
      // Each access fieldset shows only if its flag ended true. For example, a visible, selected
      // "abs" plus a visible, unselected "elt" shows absences access and hides notes access.
      fieldSet.setVisible(true);
      fieldSetAccesAbsences.setVisible(abs);
      fieldSetAccesNotes.setVisible(note);
      fieldSetExterne.setVisible(true);
   }

   /**
    * Collects the choices into a list of RessourceData and saves it for the current establishment.
    * At most one external entry is sent, plus one per visible "abs"/"elt" row set to yes; rows set
    * to no are left out. If radioGroupe is null, or the URL or access-key check fails, it returns
    * without saving and without calling async.
    */
   public void sauvegarder(final AsyncCallback<Object> async) {
      final Vue2View vue = this;
      VieScolaireProxy proxy = new VieScolaireProxy();
      AbonnementData abonnementData;

      if (radioGroupe != null) {
         List<RessourceData> logicielList = new ArrayList<RessourceData>();
         String idRessource = null;

         List<Field<?>> radioList = radioGroupe.getAll();
         // Keeps the last radio that is checked, visible and not the bare "inactif" one. Its item
         // id is code+"actif"+porteur, so cutting at the first "actif" gives the code; for example
         // "libl"+"actif"+"P" yields "libl".
         for (Iterator<Field<?>> iterator = radioList.iterator(); iterator.hasNext();) {
            Radio radio = (Radio) iterator.next();
            if (radio.getValue() && !radio.getItemId().equals("inactif") && radio.isVisible()) {
               String nomStr = radio.getItemId();
               idRessource = nomStr.substring(0, nomStr.indexOf("actif"));
            } 
         }
         // No external entry is sent when only "inactif" is checked or when no radio is checked.
         if (idRessource != null) {
            RessourceData logiciel = new RessourceData();
            logiciel.setCodeStr(idRessource);
            logiciel.setAbonnementDataList(new ArrayList<AbonnementData>());
            // What gets sent depends on which config fieldsets are visible, which reflects the
            // entry last loaded by lanceProxyInfoComplementaire. If none is visible, the entry
            // goes out with an empty abonnement list.
            if (fieldSetAccesProfil.isVisible() || fieldSetUrl.isVisible()
                  || fieldSetCleAcces.isVisible()) {

               abonnementData = new AbonnementData();
               abonnementData.setCodeRessourceStr(idRessource);
               abonnementData.setIdEtablissementLg(EtablissementView.getEtablisementDto().getId());
               if (fieldSetAccesProfil.isVisible()
                     ) {
                  abonnementData.setEleveAccesBln(eleveCheckBoxAcces.getValue());
                  abonnementData.setEnseignantAccesBln(enseignantCheckBoxAcces.getValue());
                  abonnementData.setAutreAccesBln(autreCheckBoxAcces.getValue());
                  abonnementData.setPersonnelAccesBln(personnelCheckBoxAcces.getValue());
                  abonnementData.setParentAccesBln(parentCheckBoxAcces.getValue());
                  // For "libl", lanceProxyInfoComplementaire hides the autre and personnel rows,
                  // so their checkbox values are replaced by false.
                  if ("libl".equals(idRessource)) {
                     abonnementData.setAutreAccesBln(false);
                     abonnementData.setPersonnelAccesBln(false);
                  }
               }
               else{
                  // The profile fieldset is never shown for "vsfr". When its URL or key fieldset
                  // is visible, this branch runs instead and grants every profile.
                  if ("vsfr".equals(idRessource)) {
                     abonnementData.setEleveAccesBln(true);
                     abonnementData.setEnseignantAccesBln(true);
                     abonnementData.setAutreAccesBln(true);
                     abonnementData.setPersonnelAccesBln(true);
                     abonnementData.setParentAccesBln(true);
                  }
               }

               if (fieldSetUrl.isVisible()) {

                  // A blank or invalid URL aborts the whole save. allowBlank is switched off so
                  // the second validate marks an empty field. lanceProxyInfoComplementaire
                  // switches allowBlank back on only when no abonnement is stored.
                  if (urlTextField.validate() && urlTextField.getValue() != null && urlTextField.getValue().length() > 0) {
                     abonnementData.setUrlAbonnementStr(urlTextField.getValue());
                  } else {
                     urlTextField.setAllowBlank(false);
                     urlTextField.validate();
                     return;
                  }

               }

               if (fieldSetCleAcces.isVisible()) {
                  // The access key follows the same rule: an empty key is marked invalid and the
                  // save stops before anything is sent.
                  if (cleAccesTextField.getValue() == null || cleAccesTextField.getValue().length() <= 0) {
                     cleAccesTextField.setAllowBlank(false);
                     cleAccesTextField.validate(false);
                     return;
                  } else {
                     abonnementData.setCleAccesWsStr(cleAccesTextField.getValue());
                  }
               }
               logiciel.getAbonnementDataList().add(abonnementData);
            }
            logicielList.add(logiciel);
         }
         // Each visible row id is cut at "layout": the part before it is the code, and the part
         // from offset 6 (the length of "layout") is the porteur. For example, "eltlayoutP" gives
         // "elt" and "P".
         if (containerEliot != null) {
            List<Component> containerList = containerEliot.getItems();
            for (Iterator<Component> iterator = containerList.iterator(); iterator.hasNext();) {
               LayoutContainer container = (LayoutContainer) iterator.next();
               if (container.isVisible()) {
                  String idItem = container.getItemId();
                  final String idRessourceEliot = idItem.substring(0, idItem.indexOf("layout"));
                  final String codePorteur = idItem.substring(idItem.indexOf("layout") + 6, idItem.length());
                  
                  if (idRessourceEliot != null) {
                     
                     // Only rows whose group has the yes radio checked are sent. Each carries one
                     // AbonnementData built from that code's own checkboxes, with autre fixed at
                     // false.
                     RadioGroup radioGroup = (RadioGroup) container.getItemByItemId(idRessourceEliot+codePorteur);
                     if (radioGroup.isVisible()) {
                        if (radioGroup.getValeurRadio(idRessourceEliot+"actif"+codePorteur)) {
                           RessourceData logicielEliot = new RessourceData();
                           logicielEliot.setCodeStr(idRessourceEliot);
                           AbonnementData abonnementData2 = new AbonnementData();
                           abonnementData2.setCodeRessourceStr(idRessourceEliot);
                           abonnementData2.setIdEtablissementLg(EtablissementView.getEtablisementDto().getId());
                           if (idRessourceEliot.equals("abs")) {
                              abonnementData2.setEleveAccesBln(eleveCheckBoxAccesAbsences.getValue());
                              abonnementData2.setEnseignantAccesBln(enseignantCheckBoxAccesAbsences.getValue());
                              abonnementData2.setAutreAccesBln(false);
                              abonnementData2.setPersonnelAccesBln(personnelCheckBoxAccesAbsences.getValue());
                              abonnementData2.setParentAccesBln(parentCheckBoxAccesAbsences.getValue());
                           }
                           if (idRessourceEliot.equals("elt")) {
                              abonnementData2.setEleveAccesBln(eleveCheckBoxAccesNotes.getValue());
                              abonnementData2.setEnseignantAccesBln(enseignantCheckBoxAccesNotes.getValue());
                              abonnementData2.setAutreAccesBln(false);
                              abonnementData2.setPersonnelAccesBln(personnelCheckBoxAccesNotes.getValue());
                              abonnementData2.setParentAccesBln(parentCheckBoxAccesNotes.getValue());
                           }
                           ArrayList<AbonnementData> abonnementDatas = new ArrayList<AbonnementData>();
                           abonnementDatas.add(abonnementData2);
                           logicielEliot.setAbonnementDataList(abonnementDatas);
                           logicielList.add(logicielEliot);
                        }
                     }
                  }

               }
            }
         }
         // The view itself is passed along with the callback. On success the data is reloaded
         // through show before async is notified; on failure the error is forwarded unchanged.
         proxy.sauvegarderRessourceParEtablissement(EtablissementView.getEtablisementDto().getId(), logicielList, this, 
               new AsyncCallback<Object>() {

                  public void onFailure(Throwable caught) {
                     async.onFailure(caught);
                  }

                  public void onSuccess(Object result) {
                     vue.show();
                     async.onSuccess(result);
                  }
               });
      }
   }

   /**
    * Prepares fieldSetConfig for one external entry. It sets the heading, shows or hides the
    * profile, URL and access-key parts from the entry's flags and code, then loads the stored
    * abonnement into the shared widgets. The panel only appears when the entry allows profile
    * access or URL change; otherwise it is hidden and no request is sent. The response arrives
    * asynchronously, so the widgets are filled after this method returns.
    */
   private void lanceProxyInfoComplementaire(
         final RessourceData ressourceData) {
      fieldSetConfig.setHeading(CONSTANTES.configurationService() + " "
            + ressourceData.getLibelleStr());
      
      // The "vsfr" code never gets the profile panel, even when its flag allows it.
      if (ressourceData.isAccesProfilBln() && !"vsfr".equals(ressourceData.getCodeStr())) {
         fieldSetAccesProfil.setVisible(true);
         ((LayoutContainer) fieldSetAccesProfil.getItemByItemId(ITEM_CONTAINER_CHECKBOX_AUTRE)).setVisible(true);
         ((LayoutContainer) fieldSetAccesProfil.getItemByItemId(ITEM_CONTAINER_CHECKBOX_PERSONNEL)).setVisible(true);
      } else {
         fieldSetAccesProfil.setVisible(false);
      }

      // For "vsfr" the URL validator is removed, so any non-empty value passes; other codes get
      // urlValidator. When the URL is not editable, a removed validator is put back so the next
      // entry starts with validation.
      if (ressourceData.isUrlModifiableBln()) {
         fieldSetUrl.setVisible(true);
         if ("vsfr".equals(ressourceData.getCodeStr())) {
            urlTextField.setValidator(null);
         } else {
            urlTextField.setValidator(urlValidator);
         }

      } else {
         if(urlTextField.getValidator() == null){
            urlTextField.setValidator(urlValidator);
         }
         fieldSetUrl.setVisible(false);
      }
      // Only "libl" uses an access key. It also hides the autre and personnel rows, overriding the
      // earlier step that showed them; every other code shows both rows again.
      if ("libl".equals(ressourceData.getCodeStr())) {
         fieldSetCleAcces.setVisible(true);
         ((LayoutContainer) fieldSetAccesProfil.getItemByItemId(ITEM_CONTAINER_CHECKBOX_AUTRE)).setVisible(false);
         ((LayoutContainer) fieldSetAccesProfil.getItemByItemId(ITEM_CONTAINER_CHECKBOX_PERSONNEL)).setVisible(false);
      } else {
         fieldSetCleAcces.setVisible(false);
         ((LayoutContainer) fieldSetAccesProfil.getItemByItemId(ITEM_CONTAINER_CHECKBOX_AUTRE)).setVisible(true);
         ((LayoutContainer) fieldSetAccesProfil.getItemByItemId(ITEM_CONTAINER_CHECKBOX_PERSONNEL)).setVisible(true);
      }

      if (ressourceData.isAccesProfilBln() || ressourceData.isUrlModifiableBln()) {
         fieldSetConfig.setVisible(true);
         //GET ABONNEMENT 
         VieScolaireProxy vieScolaireProxy = new VieScolaireProxy();
         vieScolaireProxy.getAbonnementParEtablissementParCode(EtablissementView.getEtablisementDto().getId(),
               ressourceData.getCodeStr(), new AsyncCallback<AbonnementData>(){

                  public void onFailure(Throwable caught) {
                  }

                  // An existing abonnement fills the profile boxes, URL and key. Without one,
                  // every profile is ticked, both fields are emptied, and allowBlank is restored
                  // in case a failed save had turned it off. A failed request leaves the previous
                  // values in place.
                  public void onSuccess(AbonnementData result) {
                     if(result != null){
                        eleveCheckBoxAcces.setValue(result.isEleveAccesBln());
                        enseignantCheckBoxAcces.setValue(result.isEnseignantAccesBln());
                        autreCheckBoxAcces.setValue(result.isAutreAccesBln());
                        personnelCheckBoxAcces.setValue(result.isPersonnelAccesBln());
                        parentCheckBoxAcces.setValue(result.isParentAccesBln());

                        urlTextField.setValue(result.getUrlAbonnementStr());
                        cleAccesTextField.setValue(result.getCleAccesWsStr());
                     }else{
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
      } else {
         fieldSetConfig.setVisible(false);
      }
   }
   
   /**
    * Loads the stored abonnement for an "abs" or "elt" entry into that entry's own checkboxes.
    * With no abonnement those boxes are all cleared, whereas the external panel ticks every
    * profile in that case. Other codes fill the shared profile widgets instead, and are left
    * unchanged when nothing is stored. A failed request changes nothing.
    */
   private void lanceProxyInfoComplementaireNoteAbs(final RessourceData ressourceData) {
      VieScolaireProxy vieScolaireProxy = new VieScolaireProxy();
      vieScolaireProxy.getAbonnementParEtablissementParCode(EtablissementView.getEtablisementDto().getId(),
            ressourceData.getCodeStr(), new AsyncCallback<AbonnementData>(){

               public void onFailure(Throwable caught) {
               }

               public void onSuccess(AbonnementData result) {
                  if(result != null){
                     if("abs".equals(ressourceData.getCodeStr())){
                        eleveCheckBoxAccesAbsences.setValue(result.isEleveAccesBln());
                        enseignantCheckBoxAccesAbsences.setValue(result.isEnseignantAccesBln());
                        personnelCheckBoxAccesAbsences.setValue(result.isPersonnelAccesBln());
                        parentCheckBoxAccesAbsences.setValue(result.isParentAccesBln());
                    }else if("elt".equals(ressourceData.getCodeStr())){
                        eleveCheckBoxAccesNotes.setValue(result.isEleveAccesBln());
                        enseignantCheckBoxAccesNotes.setValue(result.isEnseignantAccesBln());
                        personnelCheckBoxAccesNotes.setValue(result.isPersonnelAccesBln());
                        parentCheckBoxAccesNotes.setValue(result.isParentAccesBln());
                    }else{
                        eleveCheckBoxAcces.setValue(result.isEleveAccesBln());
                        enseignantCheckBoxAcces.setValue(result.isEnseignantAccesBln());
                        autreCheckBoxAcces.setValue(result.isAutreAccesBln());
                        personnelCheckBoxAcces.setValue(result.isPersonnelAccesBln());
                        parentCheckBoxAcces.setValue(result.isParentAccesBln());

                        urlTextField.setValue(result.getUrlAbonnementStr());
                        cleAccesTextField.setValue(result.getCleAccesWsStr());
                    }
                  }else{
                     if("abs".equals(ressourceData.getCodeStr())){
                        eleveCheckBoxAccesAbsences.setValue(false);
                        enseignantCheckBoxAccesAbsences.setValue(false);
                        personnelCheckBoxAccesAbsences.setValue(false);
                        parentCheckBoxAccesAbsences.setValue(false);
                    }else if("elt".equals(ressourceData.getCodeStr())){
                        eleveCheckBoxAccesNotes.setValue(false);
                        enseignantCheckBoxAccesNotes.setValue(false);
                        personnelCheckBoxAccesNotes.setValue(false);
                        parentCheckBoxAccesNotes.setValue(false);
                    }
                  }
               }

      });
   }

   /**
    * Builds the URL part of fieldSetConfig and creates urlTextField, which
    * lanceProxyInfoComplementaire and sauvegarder use afterwards. The validator starts set.
    */
   private FieldSet fieldSetComplementaireUrl() {
      FieldSet fieldSet = new FieldSet();
      fieldSet.setHeading(CONSTANTES.classesInfoViewURL());
      fieldSet.setTitle(CONSTANTES.classesInfoViewURL());
      TableLayout tableLayoutUrl = new TableLayout(2);
      fieldSet.setLayout(tableLayoutUrl);
      fieldSet.add((Widget) new LabelField(CONSTANTES.classesInfoViewURL()));
      urlTextField = new TextField<String>();
      urlTextField.setWidth(540);
      urlTextField.setValidator(urlValidator);
      fieldSet.add(urlTextField);

      return fieldSet;
   }

   /**
    * Builds the access-key part and creates cleAccesTextField. It has no validator, so sauvegarder
    * only checks that it is not empty.
    */
   private FieldSet fieldSetComplementaireCleAcces() {

      FieldSet fieldSet = new FieldSet();
      fieldSet.setHeading(CONSTANTES.classesInfoViewCleAcces());
      fieldSet.setTitle(CONSTANTES.classesInfoViewCleAcces());
      TableLayout tableLayoutCle = new TableLayout(2);
      fieldSet.setLayout(tableLayoutCle);
      fieldSet.add((Widget) new LabelField(CONSTANTES.classesInfoViewCleAcces()));
      cleAccesTextField = new TextField<String>();
      cleAccesTextField.setWidth(250);
      fieldSet.add(cleAccesTextField);

      return fieldSet;
   }

   /**
    * Builds the five-column profile panel, with one label/checkbox row per profile.
    * lanceProxyInfoComplementaire uses the personnel and autre row ids to hide those rows for
    * "libl". The leading non-breaking spaces indent each label away from the previous cell.
    */
   private FieldSet fieldSetComplementaireAccesProfil() {
      FieldSet fieldSet = new FieldSet();
      fieldSet.setHeading(CONSTANTES.accesProfil());
      fieldSet.setTitle(CONSTANTES.accesProfil());
      fieldSet.setCollapsible(false);
      fieldSet.setItemId(ITEM_ID_FIELD_SET_ACCES);
      TableLayout tableLayout = new TableLayout(5);
      fieldSet.setLayout(tableLayout);

      TableLayout tableLayoutEleve = new TableLayout(2);
      tableLayoutEleve.setCellSpacing(10);
      LayoutContainer containerEleve = new LayoutContainer(tableLayoutEleve);
      containerEleve.setItemId(ITEM_CONTAINER_CHECKBOX_ELEVE);
      containerEleve.add(new LabelField(CONSTANTES.grrViewTitreEleve()));
      containerEleve.add(eleveCheckBoxAcces);
      fieldSet.add((Widget) containerEleve);

      TableLayout tableLayoutProf = new TableLayout(2);
      tableLayoutProf.setCellSpacing(10);
      LayoutContainer containerProf = new LayoutContainer(tableLayoutProf);
      containerProf.setItemId(ITEM_CONTAINER_CHECKBOX_PROF);
      containerProf.add(new LabelField(
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                  + CONSTANTES.grrViewTitreEnseignant()));
      containerProf.add(enseignantCheckBoxAcces);
      fieldSet.add((Widget) containerProf);

      TableLayout tableLayoutPersonnel = new TableLayout(2);
      tableLayoutPersonnel.setCellSpacing(10);
      LayoutContainer containerPersonnel = new LayoutContainer(
            tableLayoutPersonnel);
      containerPersonnel.setItemId(ITEM_CONTAINER_CHECKBOX_PERSONNEL);
      containerPersonnel.add(new LabelField(
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                  + CONSTANTES.grrViewTitrePersonnel()));
      containerPersonnel.add(personnelCheckBoxAcces);
      fieldSet.add((Widget) containerPersonnel);

      TableLayout tableLayoutParent = new TableLayout(2);
      tableLayoutParent.setCellSpacing(10);
      LayoutContainer containerParent = new LayoutContainer(tableLayoutParent);
      containerParent.setItemId(ITEM_CONTAINER_CHECKBOX_PARENT);
      containerParent
            .add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                  + CONSTANTES.grrViewTitreParent()));
      containerParent.add(parentCheckBoxAcces);
      fieldSet.add((Widget) containerParent);

      TableLayout tableLayoutAutre = new TableLayout(2);
      tableLayoutAutre.setCellSpacing(10);
      LayoutContainer containerAutre = new LayoutContainer(tableLayoutAutre);
      containerAutre.setItemId(ITEM_CONTAINER_CHECKBOX_AUTRE);
      containerAutre
            .add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                  + CONSTANTES.grrViewTitreAutre()));
      containerAutre.add(autreCheckBoxAcces);
      fieldSet.add((Widget) containerAutre);

      return fieldSet;
   }
   
   /**
    * Same layout for the "elt" access checkboxes, in a ten-column table without an autre row. The
    * "elt" yes/no radios and ajouterLogiciel show or hide it.
    */
   private FieldSet fieldSetComplementaireAccesNotes() {
      FieldSet fieldSet = new FieldSet();
      fieldSet.setHeading(CONSTANTES.accesProfilNote());
      fieldSet.setTitle(CONSTANTES.accesProfilNote());
      fieldSet.setCollapsible(false);
      fieldSet.setItemId(ITEM_ID_FIELD_SET_ACCES+NOTES);
      TableLayout tableLayout = new TableLayout(10);
      fieldSet.setLayout(tableLayout);

      TableLayout tableLayoutEleve = new TableLayout(2);
      tableLayoutEleve.setCellSpacing(10);
      LayoutContainer containerEleve = new LayoutContainer(tableLayoutEleve);
      containerEleve.setItemId(ITEM_CONTAINER_CHECKBOX_ELEVE+NOTES);
      containerEleve.add(new LabelField(CONSTANTES.grrViewTitreEleve()));
      containerEleve.add(eleveCheckBoxAccesNotes);
      fieldSet.add((Widget) containerEleve);

      TableLayout tableLayoutProf = new TableLayout(2);
      tableLayoutProf.setCellSpacing(10);
      LayoutContainer containerProf = new LayoutContainer(tableLayoutProf);
      containerProf.setItemId(ITEM_CONTAINER_CHECKBOX_PROF+NOTES);
      containerProf.add(new LabelField(
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                  + CONSTANTES.grrViewTitreEnseignant()));
      containerProf.add(enseignantCheckBoxAccesNotes);
      fieldSet.add((Widget) containerProf);

      TableLayout tableLayoutPersonnel = new TableLayout(2);
      tableLayoutPersonnel.setCellSpacing(10);
      LayoutContainer containerPersonnel = new LayoutContainer(
            tableLayoutPersonnel);
      containerPersonnel.setItemId(ITEM_CONTAINER_CHECKBOX_PERSONNEL+NOTES);
      containerPersonnel.add(new LabelField(
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                  + CONSTANTES.grrViewTitrePersonnel()));
      containerPersonnel.add(personnelCheckBoxAccesNotes);
      fieldSet.add((Widget) containerPersonnel);

      TableLayout tableLayoutParent = new TableLayout(2);
      tableLayoutParent.setCellSpacing(10);
      LayoutContainer containerParent = new LayoutContainer(tableLayoutParent);
      containerParent.setItemId(ITEM_CONTAINER_CHECKBOX_PARENT);
      containerParent
            .add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                  + CONSTANTES.grrViewTitreParent()));
      containerParent.add(parentCheckBoxAccesNotes);
      fieldSet.add((Widget) containerParent);

      return fieldSet;
   }
   
   
   /**
    * Same as the notes panel for the "abs" checkboxes, followed by an empty, borderless,
    * headerless FormPanel with its own item id.
    */
   private FieldSet fieldSetComplementaireAccesAbsences() {
      FieldSet fieldSet = new FieldSet();
      fieldSet.setHeading(CONSTANTES.accesProfilAbsence());
      fieldSet.setTitle(CONSTANTES.accesProfilAbsence());
      fieldSet.setCollapsible(false);
      fieldSet.setItemId(ITEM_ID_FIELD_SET_ACCES+ABSENCES);
      TableLayout tableLayout = new TableLayout(10);
      fieldSet.setLayout(tableLayout);

      TableLayout tableLayoutEleve = new TableLayout(2);
      tableLayoutEleve.setCellSpacing(10);
      LayoutContainer containerEleve = new LayoutContainer(tableLayoutEleve);
      containerEleve.setItemId(ITEM_CONTAINER_CHECKBOX_ELEVE+ABSENCES);
      containerEleve.add(new LabelField(CONSTANTES.grrViewTitreEleve()));
      containerEleve.add(eleveCheckBoxAccesAbsences);
      fieldSet.add((Widget) containerEleve);

      TableLayout tableLayoutProf = new TableLayout(2);
      tableLayoutProf.setCellSpacing(10);
      LayoutContainer containerProf = new LayoutContainer(tableLayoutProf);
      containerProf.setItemId(ITEM_CONTAINER_CHECKBOX_PROF+ABSENCES);
      containerProf.add(new LabelField(
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                  + CONSTANTES.grrViewTitreEnseignant()));
      containerProf.add(enseignantCheckBoxAccesAbsences);
      fieldSet.add((Widget) containerProf);

      TableLayout tableLayoutPersonnel = new TableLayout(2);
      tableLayoutPersonnel.setCellSpacing(10);
      LayoutContainer containerPersonnel = new LayoutContainer(
            tableLayoutPersonnel);
      containerPersonnel.setItemId(ITEM_CONTAINER_CHECKBOX_PERSONNEL);
      containerPersonnel.add(new LabelField(
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                  + CONSTANTES.grrViewTitrePersonnel()));
      containerPersonnel.add(personnelCheckBoxAccesAbsences);
      fieldSet.add((Widget) containerPersonnel);

      TableLayout tableLayoutParent = new TableLayout(2);
      tableLayoutParent.setCellSpacing(10);
      LayoutContainer containerParent = new LayoutContainer(tableLayoutParent);
      containerParent.setItemId(ITEM_CONTAINER_CHECKBOX_PARENT);
      containerParent
            .add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                  + CONSTANTES.grrViewTitreParent()));
      containerParent.add(parentCheckBoxAccesAbsences);
      fieldSet.add((Widget) containerParent);
      
      FormPanel formGestion = new FormPanel();
      formGestion.setItemId("ITEM_ID_FORM_GESTION_ABSENCES");
      formGestion.setBodyBorder(false);
      formGestion.setBorders(false);
      formGestion.setHeaderVisible(false);
      fieldSet.add((Widget) formGestion);

      return fieldSet;
   }
   
   
   
   

   /**
    * Sets the window title and assembles the panel in this order: internal selection (holding
    * containerEliot), absences access, notes access, external selection, then fieldSetConfig with
    * its profile, URL and key parts. Everything starts hidden, and ajouterLogiciel and
    * lanceProxyInfoComplementaire reveal parts as data arrives.
    */
   public Component getContent() {
      setText(ConstantesProvider.getConstantes().notesViewTitre());

      ContentPanel panel = new ContentPanel();
      panel.setScrollMode(Style.Scroll.AUTOY);

      fieldSet.setHeading(CONSTANTES.selectionLogicielVieScolaireInterne());
      fieldSet.setTitle(CONSTANTES.selectionLogicielVieScolaireInterne());
      fieldSet.setCollapsible(false);
      fieldSet.setItemId(ITEM_ID_FIELD_SET);
      fieldSet.setVisible(false);
      // containerEliot is static and built only once, so repeated calls do not add a second copy
      // to the static fieldSet.
      if (containerEliot == null) {
         containerEliot = new LayoutContainer(new TableLayout(1));
         containerEliot.setItemId(ITEM_CONTAINER_ELIOT);
         fieldSet.add((Widget) containerEliot);
      }

      panel.add(fieldSet);

      // These fieldsets are new on each call, but the static checkboxes inside them are the same
      // objects, so their values carry over.
      fieldSetAccesAbsences = fieldSetComplementaireAccesAbsences();
      fieldSetAccesAbsences.setVisible(false);
      panel.add(fieldSetAccesAbsences);
      
      fieldSetAccesNotes = fieldSetComplementaireAccesNotes();
      fieldSetAccesNotes.setVisible(false);
      panel.add(fieldSetAccesNotes);
      
      fieldSetExterne.setHeading(CONSTANTES.selectionLogicielVieScolaireExterne());
      fieldSetExterne.setTitle(CONSTANTES.selectionLogicielVieScolaireExterne());
      fieldSetExterne.setCollapsible(false);
      fieldSetExterne.setItemId(ITEM_ID_FIELD_SET_EXTERNE);
      fieldSetExterne.setVisible(false);
      panel.add(fieldSetExterne);

      fieldSetConfig = new FieldSet();
      fieldSetAccesProfil = fieldSetComplementaireAccesProfil();
      fieldSetAccesProfil.setVisible(false);
      fieldSetConfig.add((Widget) fieldSetAccesProfil);

      fieldSetUrl = fieldSetComplementaireUrl();
      fieldSetUrl.setVisible(false);
      fieldSetConfig.add((Widget) fieldSetUrl);

      fieldSetCleAcces = fieldSetComplementaireCleAcces();
      fieldSetCleAcces.setVisible(false);
      fieldSetConfig.add((Widget) fieldSetCleAcces);
      
      fieldSetConfig.setVisible(false);
      panel.add(fieldSetConfig);

      // This replaces the scroll mode set at the start, so the panel ends with AUTO.
      panel.setScrollMode(Style.Scroll.AUTO);
      return panel;
   }
}
