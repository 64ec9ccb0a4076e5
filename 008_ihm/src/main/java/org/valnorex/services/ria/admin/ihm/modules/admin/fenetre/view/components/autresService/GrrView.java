/*
 * Builds and runs an admin screen that sets up the service
 * VueServiceEnum.SERVICE_RESERVATION_MATERIEL for the établissement selected in EtablissementView:
 * who has access, who manages it, who validates, the bookable hours and an optional midday slot.
 * getContent builds a ContentPanel of five fieldsets in a fixed order. show then fills them
 * through chained GestionProxy callbacks: the profile list adds one checkbox per function, and the
 * stored settings and hours then set each widget's value and original value. isDirty compares the
 * widgets with those originals. sauvegarder reads them back into DTOs and saves once per
 * établissement of a cite scolaire, or once for the current one. Most widgets, the settings id and
 * the first-load flag are static, so every instance shares them.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.api.services.data.HoraireData;
import org.valnorex.services.ria.admin.api.services.dto.InfoReservationMaterielAdminDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.GestionProxy;
import org.valnorex.services.ria.admin.ihm.modules.validators.HoraireValidator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.FormLayout;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Interface de gestion du module GRR d'un etablissement.
 */
public class GrrView extends Vue2View {

  /**
   * Supplies the headings, labels and error texts used below.
   */
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

  /**
   * Item ids set on the fieldsets. None of them is looked up by id in this class: show and
   * clearPersonnelList reach the fieldsets by their index in the panel.
   */
  private static final String ITEM_ID_FIELD_SET_CITE_SCOLAIRE = "ITEM_ID_FIELD_SET_CITE_SCOLAIRE";

  private static final String ITEM_ID_FIELD_SET_ACCES = "ITEM_ID_FIELD_SET_ACCES";

  private static final String ITEM_ID_FIELD_SET_GESTIONNAIRE = "ITEM_ID_FIELD_SET_GESTIONNAIRE";

  private static final String ITEM_ID_FIELD_SET_VALIDATOR = "ITEM_ID_FIELD_SET_VALIDATOR";

  private static final String ITEM_ID_FIELD_SET_PLAGE_HORAIRE = "ITEM_ID_FIELD_SET_PLAGE_HORAIRE";

  private static final String ITEM_CRENEAU_MIDI_RADIO = "ITEM_CRENEAU_MIDI_RADIO";

  /**
   * Access checkboxes, one per user category. They are static, so every GrrView instance shares
   * the same widgets with their values and listeners. show sets both value and original value from
   * the server, and unticking one clears and disables the matching manager checkbox.
   */
  private static CheckBox eleveCheckBoxAcces = new CheckBox();

  private static CheckBox enseignantCheckBoxAcces = new CheckBox();

  private static CheckBox parentCheckBoxAcces = new CheckBox();

  private static CheckBox personnelCheckBoxAcces = new CheckBox();

  private static CheckBox autreCheckBoxAcces = new CheckBox();

  /**
   * Manager checkboxes. They are enabled only while the matching access box is ticked, both in
   * show and in the access listeners. The eleve, parent and autre ones are hidden in the layout,
   * but their values are still saved and checked by isDirty.
   */
  private static CheckBox eleveCheckBoxGestionnaire = new CheckBox();

  private static CheckBox enseignantCheckBoxGestionnaire = new CheckBox();

  private static CheckBox parentCheckBoxGestionnaire = new CheckBox();

  /**
   * Its value is not what gets saved: sauvegarder sends personnelGestion, which is derived from
   * the function checkboxes. Its enabled state is copied onto the function checkboxes by the
   * personnel access listener.
   */
  private static CheckBox personnelCheckBoxGestionnaire = new CheckBox();

  private static CheckBox autreCheckBoxGestionnaire = new CheckBox();

  /**
   * Validator checkboxes have no listener. show loads them and sauvegarder sends their values as
   * they are.
   */
  private static CheckBox personnelCheckBoxValidateur = new CheckBox();

  private static CheckBox enseignantCheckBoxValidateur = new CheckBox();

  /**
   * getFieldSetPlageHoraire replaces both combos with new instances, so the objects created here
   * are never the ones placed on screen.
   */
  private static ComboBox<HoraireData> heureDebutComboBox = new ComboBox();

  private static ComboBox<HoraireData> heureFinComboBox = new ComboBox();

  /**
   * The radios are created only in getFieldSetPlageHoraire and stay null until then. show and
   * isDirty use them, so getContent must run before either.
   */
  private static Radio creneauMidiVisibleButton;

  private static Radio creneauMidiMasqueButton;

  /**
   * Unlike the start and end combos, these are not recreated. They share one store limited to a
   * midday range.
   */
  private static ComboBox<HoraireData> heureMidiDebutComboBox = new ComboBox();

  private static ComboBox<HoraireData> heureMidiFinComboBox = new ComboBox();

  /**
   * panelHoraire holds the start and end combos. panelHoraireMidi holds the midday combos and is
   * shown only while the masque radio is selected.
   */
  private LayoutContainer panelHoraire;

  private LayoutContainer panelHoraireMidi;

  /**
   * Id of the stored settings record. The settings callback in show writes it and sauvegarder
   * copies it into the DTO, so it stays null until the first settings load succeeds.
   */
  private static String gestionRessourcesId;

  /**
   * Stays true until the first settings load sends LAUNCH_GRR. clearPersonnelList sets it back to
   * true so that the next load sends the notification again.
   */
  private static boolean premiereFois = true;

  /**
   * The all-functions box, with item id TOUS. creerFormPanel recreates it each time it runs.
   */
  private CheckBox tousFonctionsCheckBox;

  /**
   * The all-box comes first, then one checkbox per function whose item id is the profile id. The
   * list holds only CheckBox objects, which the casts in isDirty and show rely on. Counts
   * elsewhere use size() - 1 because of the leading all-box.
   */
  private List<Component> checkFonctionPersonnelList;

  /**
   * Function labels in the same order as the checkboxes, starting with the TOUS label.
   * creerFormPanel rebuilds this list together with checkFonctionPersonnelList.
   */
  private List<Component> libelleFonctionPersonnelList;

  /**
   * Column count of the manager table. creerFormPanel and the grouping by six in show keep every
   * row at exactly this many cells.
   */
  private final int tailleTableau = 14;

  /**
   * Recomputed at the start of each save: true when at least one function checkbox other than TOUS
   * is ticked.
   */
  private boolean personnelGestion = false;

  /**
   * Item id of the all-functions checkbox; save and the counting loops skip this id.
   */
  private static final String TOUS = "tous";

  /**
   * Item id of the inner FormPanel that holds the function checkboxes. show and clearPersonnelList
   * find the panel by this id.
   */
  private static final String ITEM_ID_FORM_GESTION = "ITEM_ID_FORM_GESTION";

  /**
   * Efface les check box de la liste du personnel
   */
  public void clearPersonnelList() {
    // on recupere les composants de
    // la vue ( on navigue jusqu'au fieldset
    // PERSONNEL
    ContentPanel FormVue = (ContentPanel) this.getItem(0);
    // Index 2 is the manager fieldset because getContent adds the cite scolaire, access and
    // manager fieldsets in that order. Changing that order breaks this cast.
    FieldSet fsGestionnaire = (FieldSet) FormVue.getItem(2);
    // removeAll drops every function checkbox. creerFormPanel then re-adds the static manager
    // checkboxes and replaces both lists, so the next show finds no profile by item id and adds
    // every profile again.
    FormPanel secondForm = (FormPanel) fsGestionnaire.getItemByItemId(ITEM_ID_FORM_GESTION);
    // on detruit tous les elements
    secondForm.removeAll();
    // on le crée de nouveau.
    secondForm = creerFormPanel(secondForm);
    // je me rappelle que c'etait la 1ere fois
    // pour calculer les references de composants.
    premiereFois = true;

  }

  /**
   * Affiche la Vue.
   */
  @Override
  public void show() {

    // on recupere les composants de
    // la vue ( on navigue jusqu'au fieldset
    // PERSONNNEL
    ContentPanel FormVue = (ContentPanel) this.getItem(0);
    // Relies on the layout from getContent: item 0 is the ContentPanel, index 2 the manager
    // fieldset and index 0 the cite scolaire fieldset.
    FieldSet listeCheckPersonnel = (FieldSet) FormVue.getItem(2);
    FieldSet fsCiteScolaire = (FieldSet) FormVue.getItem(0);

    // Definition du proxy.
    final GestionProxy proxy = new GestionProxy();
    // Every later step chains from this call's success; a failure is ignored and the widgets keep
    // their previous values. boutonEnregistrerConfig, at the end of this callback, runs as soon as
    // the settings request has been sent, before its answer arrives.
    proxy.getListFonctions(new AsyncCallback<List<ProfilDto>>() {
      public void onFailure(Throwable caught) {
        // Nothing to do yet...
      }

      public void onSuccess(List<ProfilDto> resultProfilDto) {
        // Recuperation du 2ieme formPanel associe aux
        // checkboxes
        FormPanel formGestionnaire = (FormPanel) listeCheckPersonnel.getItemByItemId(ITEM_ID_FORM_GESTION);
        // Counts only the profiles added during this call, because profiles already on the panel
        // are skipped before it is incremented.
        int i = 0;
        // Runs alongside the rest; its only effect is to show the cite scolaire fieldset when the
        // answer is true.
        proxy.isCiteScolaire(new Long(EtablissementView.getEtablisementDto().getId()),
                             new AsyncCallback<Boolean>() {
                               public void onFailure(Throwable caught) {
                                 // Nothing to do yet...
                               }

                               public void onSuccess(Boolean isCiteScolaire) {
                                 // Affichage du fielSet en fonction
                                 // de l etablissement
                                 // (non cite scolaire), ou (cite
                                 // scolaire);
                                 fsCiteScolaire.setVisible(isCiteScolaire.booleanValue());
                               }
                             });
        // A profile whose id is already an item of the form is skipped, so calling show again does
        // not add its checkbox twice.
        for (ProfilDto profilDto : resultProfilDto) {
          // On verifie si le checkbox n'existe pas déjà
          if (formGestionnaire.getItemByItemId(profilDto.getId()) == null) {
            i++;

            // Every sixth new profile gets two blank cells first. With 14 columns, the first row
            // of functions after the two-cell indent holds TOUS plus profiles 1-5 (2 + 2 + 10 = 14
            // cells). The sixth profile sets i to 6, adds two blanks and resets i to 0, so each
            // later row holds two blanks and six profiles.
            if (6 - i == 0) {
              // création des label vides afin de definir la structure du tableau
              formGestionnaire.add(new LabelField());
              formGestionnaire.add(new LabelField());
            }
            // modulo 6 pour compter le multiple de 6.
            i = i % 6;
            // création du label
            LabelField labelFonction = new LabelField(profilDto.getLabel());
            formGestionnaire.add(labelFonction);
            libelleFonctionPersonnelList.add(labelFonction);

            // Création du check box
            final CheckBox checkBoxFonction = new CheckBox();
            // The profile id becomes the item id. It is used to detect duplicates, to match the
            // server's function list in the settings callback, and as the value sent on save.
            checkBoxFonction.setItemId(profilDto.getId());
            // Ecouteur du check box
            checkBoxFonction.addListener(Events.Change, new Listener<BaseEvent>() {
              // Recomputes the all-box after any function changes, by counting the ticked
              // checkboxes other than TOUS.
              public void handleEvent(BaseEvent be) {
                // on va compter si toutes les check
                // box sont cochées.
                List<Component> listItems = checkFonctionPersonnelList;
                int totalFonction = 0;
                for (Component component : listItems) {
                  if (component.getClass().equals(CheckBox.class)) {
                    CheckBox tmp = (CheckBox) component;
                    if ((tmp.getValue() == true) && (!tmp.getItemId().equals(TOUS))) {
                      totalFonction++;
                      continue;
                    }
                  }

                }
                // The -1 leaves out the leading all-box. Example: TOUS plus four functions gives
                // size 5; with all four ticked the count is 4 == 5 - 1, so TOUS gets ticked, and
                // unticking any one of them unticks it.
                if (listItems.size() - 1 == totalFonction) {
                  tousFonctionsCheckBox.setValue(true);
                } else {
                  tousFonctionsCheckBox.setValue(false);
                }
              }

            });

            // Added to the form and to the list together, so the list order follows the on-screen
            // order.
            formGestionnaire.add(checkBoxFonction);
            checkFonctionPersonnelList.add(checkBoxFonction);
          }
        }

        // Appel au proxy pour récupérer les données nécessaires à l'affichage
        proxy.getParametragePourService(new Long(EtablissementView.getEtablisementDto().getId()),
                                        VueServiceEnum.SERVICE_RESERVATION_MATERIEL.getServiceId(),
                                        new AsyncCallback<AccesGestionnaireData>() {

                                          // A failed settings load is sent to the workbench as a
                                          // TechErr_LAUNCH_ACTIVITY notification, and the widgets
                                          // keep their earlier state.
                                          public void onFailure(Throwable caught) {
                                            // notification de l'erreur au workbench
                                            getMediator()
                                                        .sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                                          new ErrorCause(
                                                                                         "Error",
                                                                                         CONSTANTES.erreurAnnuaire(),
                                                                                         caught),
                                                                          null);
                                          }

                                          // Each widget gets both setValue and setOriginalValue,
                                          // so isDirty reports false right after loading.
                                          public void onSuccess(AccesGestionnaireData result) {
                                            // Changement de l'etat et valeur
                                            // des checkbox
                                            gestionRessourcesId = result.getId();

                                            // Onglet acces
                                            eleveCheckBoxAcces.setValue(result.isEleveAccesBln());
                                            eleveCheckBoxAcces.setOriginalValue(result.isEleveAccesBln());
                                            // When access is off, the manager box is only
                                            // disabled; its value and original value are left as
                                            // they were. When access is on, it is enabled and
                                            // loaded from the server.
                                            if (result.isEleveAccesBln() == false) {
                                              eleveCheckBoxGestionnaire.setEnabled(false);
                                            } else {
                                              eleveCheckBoxGestionnaire.setEnabled(true);
                                              eleveCheckBoxGestionnaire.setValue(result.isEleveGestionBln());
                                              eleveCheckBoxGestionnaire.setOriginalValue(result.isEleveGestionBln());
                                            }

                                            enseignantCheckBoxAcces.setValue(result.isEnseignantAccesBln());
                                            enseignantCheckBoxAcces.setOriginalValue(result.isEnseignantAccesBln());
                                            if (result.isEnseignantAccesBln() == false) {
                                              enseignantCheckBoxGestionnaire.setEnabled(false);
                                            } else {
                                              enseignantCheckBoxGestionnaire.setEnabled(true);
                                              enseignantCheckBoxGestionnaire.setValue(result.isEnseignantGestionBln());
                                              enseignantCheckBoxGestionnaire
                                                                            .setOriginalValue(result.isEnseignantGestionBln());
                                            }

                                            // Only the manager checkbox's enabled state is set
                                            // here. The function checkboxes are disabled only by
                                            // the personnel access click listener, not by this
                                            // load.
                                            personnelCheckBoxAcces.setValue(result.isPersonnelAccesBln());
                                            personnelCheckBoxAcces.setOriginalValue(result.isPersonnelAccesBln());
                                            if (result.isPersonnelAccesBln() == false) {
                                              personnelCheckBoxGestionnaire.setEnabled(false);
                                            } else {
                                              personnelCheckBoxGestionnaire.setEnabled(true);
                                              personnelCheckBoxGestionnaire.setValue(result.isPersonnelGestionBln());
                                              personnelCheckBoxGestionnaire
                                                                           .setOriginalValue(result.isPersonnelGestionBln());
                                            }

                                            parentCheckBoxAcces.setValue(result.isParentAccesBln());
                                            parentCheckBoxAcces.setOriginalValue(result.isParentAccesBln());
                                            if (result.isParentAccesBln() == false) {
                                              parentCheckBoxGestionnaire.setEnabled(false);
                                            } else {
                                              parentCheckBoxGestionnaire.setEnabled(true);
                                              parentCheckBoxGestionnaire.setValue(result.isParentGestionBln());
                                              parentCheckBoxGestionnaire.setOriginalValue(result.isParentGestionBln());
                                            }

                                            autreCheckBoxAcces.setValue(result.isAutreAccesBln());
                                            autreCheckBoxAcces.setOriginalValue(result.isAutreAccesBln());
                                            if (result.isAutreAccesBln() == false) {
                                              autreCheckBoxGestionnaire.setEnabled(false);
                                            } else {
                                              autreCheckBoxGestionnaire.setEnabled(true);
                                              autreCheckBoxGestionnaire.setValue(result.isAutreGestionBln());
                                              autreCheckBoxGestionnaire.setOriginalValue(result.isAutreGestionBln());
                                            }

                                            // Onglet validateur
                                            personnelCheckBoxValidateur.setValue(result.isPersonnelValidateurBln());
                                            personnelCheckBoxValidateur.setOriginalValue(result
                                                                                             .isPersonnelValidateurBln());

                                            // The validator boxes are loaded whatever the access
                                            // flags say.
                                            enseignantCheckBoxValidateur.setValue(result.isEnseignantValidateurBln());
                                            enseignantCheckBoxValidateur.setOriginalValue(result
                                                                                               .isEnseignantValidateurBln());

                                            // on va compter si toutes les
                                            // check box sont cochées.
                                            List<Component> listItems = checkFonctionPersonnelList;
                                            // After this pass totalFonction equals the number of
                                            // checkboxes in the list, all-box included, and every
                                            // box is unticked.
                                            int totalFonction = 0;
                                            for (Component component : listItems) {
                                              if (component.getClass().equals(CheckBox.class)) {
                                                CheckBox tmp = (CheckBox) component;
                                                tmp.setValue(false);
                                                totalFonction++;
                                                continue;
                                              }

                                            }
                                            // on recupere la liste des
                                            // fonction associées à l'établissement
                                            List<String> listFonction = result.getFonctionLibelleList();
                                            // Resets value and original value to false, so that
                                            // ticks restored below count as the saved state and
                                            // not as edits.
                                            for (Component component : checkFonctionPersonnelList) {
                                              ((CheckBox) component).setValue(false);
                                              ((CheckBox) component).setOriginalValue(false);
                                            }

                                            // Server entries are matched against item ids, which
                                            // are the profile ids. An entry with no matching
                                            // checkbox is ignored.
                                            for (String fonction : listFonction) {
                                              for (Component component : checkFonctionPersonnelList) {
                                                if (component.getItemId().equals(fonction)) {
                                                  ((CheckBox) component).setValue(true);
                                                  ((CheckBox) component).setOriginalValue(true);

                                                }
                                              }
                                            }

                                            // The +1 accounts for the all-box in totalFonction.
                                            // Example: TOUS plus four functions gives
                                            // totalFonction 5; if the server returns those four, 4
                                            // + 1 == 5 and TOUS is ticked.
                                            if (listFonction.size() + 1 == totalFonction) {
                                              tousFonctionsCheckBox.setValue(true);
                                              tousFonctionsCheckBox.setOriginalValue(true);
                                            } else {
                                              tousFonctionsCheckBox.setValue(false);
                                              tousFonctionsCheckBox.setOriginalValue(false);
                                            }

                                            // LAUNCH_GRR is sent only on the first successful load
                                            // after construction or after clearPersonnelList.
                                            if (premiereFois == true) {
                                              premiereFois = false;
                                              // notification a la vue 2
                                              // afin d'afficher le treegrid
                                              getMediator().sendNotification("LAUNCH_GRR", null, null);
                                            }

                                            // Onglet creneau horaire
                                            proxy.getInfoReservationMateriel(new AsyncCallback<InfoReservationMaterielAdminDto>() {
                                              // A failed hours load is reported like the settings
                                              // failure but with the generic error text.
                                              public void onFailure(Throwable caught) {
                                                // notification de l'erreur au
                                                // workbench
                                                getMediator()
                                                            .sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                                              new ErrorCause(
                                                                                             "Error",
                                                                                             CONSTANTES.erreur(),
                                                                                             caught), null);
                                              }

                                              // Each server date is wrapped in a new HoraireData
                                              // through Time(getTime()), so the combo shows the
                                              // same instant as a time value.
                                              public void onSuccess(InfoReservationMaterielAdminDto result) {
                                                HoraireData horaireDataDebut = new HoraireData();

                                                horaireDataDebut.setHeure(new Time(result.getHeureDebut().getTime()));

                                                // On met la valeur heureDebutComboBox
                                                heureDebutComboBox.setValue(horaireDataDebut);
                                                // mais aussi ORIGINALVALUE (car set seulement
                                                // setvalue, ne modifie pas originalvalue pas de notification)
                                                heureDebutComboBox.setOriginalValue(horaireDataDebut);

                                                HoraireData horaireDataFin = new HoraireData();
                                                horaireDataFin.setHeure(new Time(result.getHeureFin().getTime()));
                                                heureFinComboBox.setValue(horaireDataFin);
                                                heureFinComboBox.setOriginalValue(horaireDataFin);

                                                // Midday hours are loaded only when both are
                                                // present; otherwise both midday combos keep
                                                // whatever they held before.
                                                if ((result.getHeureMidiDebut() != null)
                                                    && (result.getHeureMidiFin() != null)) {
                                                  HoraireData horaireDataMidiDebut = new HoraireData();

                                                  horaireDataMidiDebut.setHeure(new Time(result.getHeureMidiDebut()
                                                                                               .getTime()));

                                                  heureMidiDebutComboBox.setValue(horaireDataMidiDebut);
                                                  heureMidiDebutComboBox.setOriginalValue(horaireDataMidiDebut);

                                                  HoraireData horaireDataMidiFin = new HoraireData();
                                                  horaireDataMidiFin.setHeure(new Time(result.getHeureMidiFin()
                                                                                             .getTime()));

                                                  heureMidiFinComboBox.setValue(horaireDataMidiFin);
                                                  heureMidiFinComboBox.setOriginalValue(horaireDataMidiFin);
                                                }

                                                // The two radios get opposite values. The group is
                                                // then set explicitly to the selected one, and the
                                                // midday panel is shown only when
                                                // isCreneauMidiVisible is false, matching the radio
                                                // listeners.
                                                creneauMidiVisibleButton.setValue(result.isCreneauMidiVisible());
                                                creneauMidiVisibleButton.setOriginalValue(result.isCreneauMidiVisible());

                                                creneauMidiMasqueButton.setValue(!result.isCreneauMidiVisible());
                                                creneauMidiMasqueButton.setOriginalValue(!result.isCreneauMidiVisible());

                                                // Obligatoire face au probleme
                                                // de setValue et setOriginalValue
                                                // avec les radios
                                                creneauMidiMasqueButton.getGroup().setValue(result.isCreneauMidiVisible() ? creneauMidiVisibleButton
                                                                                                                                                   : creneauMidiMasqueButton);

                                                // Affichage du horaire midi
                                                panelHoraireMidi.setVisible(!result.isCreneauMidiVisible());

                                              }
                                            });

                                          }
                                        });
        // Fin

        boutonEnregistrerConfig();
      }
    });
    // Fin
  }

  /**
   * Sauvegarde des modifications
   */
  @Override
  public void sauvegarder(AsyncCallback<Object> async) {

    // Construction de l'objet à sauvegarder en BD
    personnelGestion = false;
    // Verification de la liste.
    List<Component> listItem = checkFonctionPersonnelList;
    // Any ticked function other than TOUS makes personnelGestion true, and the loop stops at the
    // first one found.
    for (Component component : listItem) {
      if (component.getClass().equals(CheckBox.class) && !component.getItemId().equals(TOUS)
          && ((CheckBox) component).getValue() == true) {
        personnelGestion = true;
        break;
      }
    }
    // One access DTO is built for the whole save and filled again for each établissement below.
    final AccesGestionnaireData accesGestionServiceData = new AccesGestionnaireData();
    // on genere la liste des cases cochées
    final List<String> listFonctions = new ArrayList<String>();
    // When no function is ticked, fonctionLibelleList is never set on the DTO.
    if (personnelGestion) {
      // on parcourt l'ensemble des checkbox des fonctions du personnel.
      List<Component> listItems = checkFonctionPersonnelList;
      for (Component component : listItems) {
        if (component.getClass().equals(CheckBox.class)) {
          CheckBox tmp = (CheckBox) component;
          // on ne recupere que ceux qui sont cochés
          if (tmp.getValue() == true) {
            // Keeps the item id, which is the profile id, of each ticked box other than TOUS. An
            // exception here is only logged, and the box is skipped.
            try {
              if (!TOUS.equals(tmp.getItemId())) {
                listFonctions.add(tmp.getItemId());
              }
            } catch (Exception e) {
              Log.debug("erreur dans les fonctions");
            }
          }
        }
      }
      // on ajoute la liste pour le dto
      accesGestionServiceData.setFonctionLibelleList(listFonctions);
    }
    // permet d'etre referencé dans les fonctions interne.
    final GrrView grrView = this;
    // 1ere etape: on recupere les etablissements de la cite scolaire
    GestionProxy proxy = new GestionProxy();
    // The current établissement's id is used to ask whether it heads a cite scolaire.
    final Long idCiteScolaireId = new Long(EtablissementView.getEtablisementDto().getId());

    // A failure is passed straight to the caller's callback, and nothing is saved.
    proxy.recupererIdsCiteScolaireById(idCiteScolaireId, new AsyncCallback<List<Long>>() {

      // On failure nothing is saved and the error is passed to async.
      public void onFailure(Throwable caught) {
        // on transmet l'erreur a l'appelant
        async.onFailure(caught);
      }

      public void onSuccess(List<Long> listIdCiteScolaireResult) {
        // 2eme etape: si l'etablisement est une cite scolaire, on recupere
        // la liste des etablissements lui apartenant, et on les modifie
        if ((null != listIdCiteScolaireResult) && listIdCiteScolaireResult.size() != 0) {
          // For a cite scolaire, the same settings are saved for each returned établissement id.
          // The caller's async goes to every save call, so it can be called once per
          // établissement.
          for (Long idCiteScolaire : listIdCiteScolaireResult) {
            // on ajoute a la DTO l'id du parametrage en cours
            accesGestionServiceData.setId(gestionRessourcesId);
            // on ajoute a la DTO l'id de l'etablissement en cours
            accesGestionServiceData.setEtablissementId(idCiteScolaire);
            // on ajoute a la DTO l'id du service en cours
            accesGestionServiceData.setServiceId(VueServiceEnum.SERVICE_RESERVATION_MATERIEL.getServiceId());
            // Onglet Acces
            accesGestionServiceData.setAutreAccesBln(autreCheckBoxAcces.getValue());
            // The access values are the checkbox states as they are now; the personnel manager
            // value comes from personnelGestion instead of its checkbox.
            accesGestionServiceData.setEleveAccesBln(eleveCheckBoxAcces.getValue());
            accesGestionServiceData.setEnseignantAccesBln(enseignantCheckBoxAcces.getValue());
            accesGestionServiceData.setPersonnelAccesBln(personnelCheckBoxAcces.getValue());
            accesGestionServiceData.setParentAccesBln(parentCheckBoxAcces.getValue());

            // Onglet Gestionnaire
            accesGestionServiceData.setAutreGestionBln(autreCheckBoxGestionnaire.getValue());
            accesGestionServiceData.setEleveGestionBln(eleveCheckBoxGestionnaire.getValue());
            accesGestionServiceData.setEnseignantGestionBln(enseignantCheckBoxGestionnaire.getValue());
            // Personnel management is saved as on only when a function is ticked, whatever
            // personnelCheckBoxGestionnaire shows.
            accesGestionServiceData.setPersonnelGestionBln(personnelGestion);
            accesGestionServiceData.setParentGestionBln(parentCheckBoxGestionnaire.getValue());

            // Onglet Validateur
            accesGestionServiceData.setEnseignantValidateurBln(enseignantCheckBoxValidateur.getValue());
            accesGestionServiceData.setPersonnelValidateurBln(personnelCheckBoxValidateur.getValue());

            // On ajoute les modification de l'onglet creneaux horaires.
            InfoReservationMaterielAdminDto infoResaMaterielAdmin = new InfoReservationMaterielAdminDto();
            // On ajoute a la DTO l'id de l'etablissement en cours
            infoResaMaterielAdmin.setEtablissementId(idCiteScolaire);

            // The start and end hours are sent only when a value with an hour is selected.
            if ((heureDebutComboBox.getValue() != null) && (heureDebutComboBox.getValue().getHeure() != null)) {
              // An hour is set on the DTO only when the combo holds a value with a non-null hour;
              // otherwise that field is not set.
              infoResaMaterielAdmin.setHeureDebut(new Date(heureDebutComboBox.getValue().getHeure().getTime()));
            }
            if ((heureFinComboBox.getValue() != null) && (heureFinComboBox.getValue().getHeure() != null)) {
              infoResaMaterielAdmin.setHeureFin(new Date(heureFinComboBox.getValue().getHeure().getTime()));
            }

            // The flag follows the visible radio alone; the masque radio is its opposite.
            infoResaMaterielAdmin.setCreneauMidiVisible(creneauMidiVisibleButton.getValue());
            if ((heureMidiDebutComboBox.getValue() != null) && (heureMidiDebutComboBox.getValue().getHeure() != null)) {
              infoResaMaterielAdmin.setHeureMidiDebut(new Date(heureMidiDebutComboBox.getValue().getHeure().getTime()));
            }
            if ((heureMidiFinComboBox.getValue() != null) && (heureMidiFinComboBox.getValue().getHeure() != null)) {
              infoResaMaterielAdmin.setHeureMidiFin(new Date(heureMidiFinComboBox.getValue().getHeure().getTime()));
            }

            // Appel au proxy permettant d'accéder au serveur distant pour
            // sauvegarder
            // les paramètres du service AdminMateriel pour l'établissement
            // à partir des données du DTO
            GestionProxy proxy = new GestionProxy();
            // One save per établissement, each with a new InfoReservationMaterielAdminDto carrying
            // that id.
            proxy.enregistrerParametrageReservationMateriel(accesGestionServiceData,
                                                            infoResaMaterielAdmin,
                                                            grrView,
                                                            async);
          }

        } else {
          // Sinon, traitement classique
          // on ajoute a la DTO l'id du parametrage en cours
          accesGestionServiceData.setId(gestionRessourcesId);
          // on ajoute a la DTO l'id de l'etablissement en cours
          accesGestionServiceData.setEtablissementId(new Long(EtablissementView.getEtablisementDto().getId()));
          // on ajoute a la DTO l'id du service en cours
          accesGestionServiceData.setServiceId(VueServiceEnum.SERVICE_RESERVATION_MATERIEL.getServiceId());
          // Onglet Acces
          accesGestionServiceData.setAutreAccesBln(autreCheckBoxAcces.getValue());
          accesGestionServiceData.setEleveAccesBln(eleveCheckBoxAcces.getValue());
          accesGestionServiceData.setEnseignantAccesBln(enseignantCheckBoxAcces.getValue());
          accesGestionServiceData.setPersonnelAccesBln(personnelCheckBoxAcces.getValue());
          accesGestionServiceData.setParentAccesBln(parentCheckBoxAcces.getValue());

          // Onglet Gestionnaire
          accesGestionServiceData.setAutreGestionBln(autreCheckBoxGestionnaire.getValue());
          accesGestionServiceData.setEleveGestionBln(eleveCheckBoxGestionnaire.getValue());
          accesGestionServiceData.setEnseignantGestionBln(enseignantCheckBoxGestionnaire.getValue());
          accesGestionServiceData.setPersonnelGestionBln(personnelGestion);
          accesGestionServiceData.setParentGestionBln(parentCheckBoxGestionnaire.getValue());

          // Onglet Validateur
          accesGestionServiceData.setEnseignantValidateurBln(enseignantCheckBoxValidateur.getValue());
          accesGestionServiceData.setPersonnelValidateurBln(personnelCheckBoxValidateur.getValue());

          // Appel au proxy permettant d'accéder au serveur distant pour
          // sauvegarder
          // les paramètres du service AdminMateriel pour l'établissement
          // à partir des données du DTO
          GestionProxy proxy = new GestionProxy();

          // On ajoute les modification de l'onglet creneaux horaires.
          InfoReservationMaterielAdminDto infoResaMaterielAdmin = new InfoReservationMaterielAdminDto();
          // On ajoute a la DTO l'id de l'etablissement en cours
          infoResaMaterielAdmin.setEtablissementId(new Long(EtablissementView.getEtablisementDto().getId()));

          if ((heureDebutComboBox.getValue() != null) && (heureDebutComboBox.getValue().getHeure() != null)) {
            infoResaMaterielAdmin.setHeureDebut(new Date(heureDebutComboBox.getValue().getHeure().getTime()));
          }
          if ((heureFinComboBox.getValue() != null) && (heureFinComboBox.getValue().getHeure() != null)) {
            infoResaMaterielAdmin.setHeureFin(new Date(heureFinComboBox.getValue().getHeure().getTime()));
          }

          infoResaMaterielAdmin.setCreneauMidiVisible(creneauMidiVisibleButton.getValue());
          if ((heureMidiDebutComboBox.getValue() != null) && (heureMidiDebutComboBox.getValue().getHeure() != null)) {
            infoResaMaterielAdmin.setHeureMidiDebut(new Date(heureMidiDebutComboBox.getValue().getHeure().getTime()));
          }
          if ((heureMidiFinComboBox.getValue() != null) && (heureMidiFinComboBox.getValue().getHeure() != null)) {
            infoResaMaterielAdmin.setHeureMidiFin(new Date(heureMidiFinComboBox.getValue().getHeure().getTime()));
          }

          // When the result is null or empty, a single save runs for the current établissement.
          proxy.enregistrerParametrageReservationMateriel(accesGestionServiceData, infoResaMaterielAdmin, grrView, async);
        }

      }
    });

  }

  /*
   * Crée un formPanel pour le composant grid
   */
  private FormPanel creerFormPanel(FormPanel formPanel) {
    // Fills 9 cells: enseignant label and box, the personnel label, a blank label, the hidden
    // eleve box, and hidden label/box pairs for parent and autre.
    formPanel.add(new LabelField(CONSTANTES.grrViewTitreEnseignant()));
    formPanel.add(enseignantCheckBoxGestionnaire);

    LabelField labelField = new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                                           + CONSTANTES.grrViewTitrePersonnel() + " :");
    formPanel.add(labelField);

    labelField = new LabelField("");
    formPanel.add(labelField);

    formPanel.add(eleveCheckBoxGestionnaire);
    LabelField labelFieldParent = new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                                                 + CONSTANTES.grrViewTitreParent());
    labelFieldParent.setVisible(false);
    formPanel.add(labelFieldParent);
    // Hidden, but the cell is still added so the table keeps the same column positions.
    parentCheckBoxGestionnaire.setVisible(false);
    formPanel.add(parentCheckBoxGestionnaire);
    LabelField labelFieldAutres = new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                                                 + CONSTANTES.grrViewTitreAutre());
    labelFieldAutres.setVisible(false);
    formPanel.add(labelFieldAutres);
    autreCheckBoxGestionnaire.setVisible(false);
    formPanel.add(autreCheckBoxGestionnaire);

    // ligne supplementaire (necessaire car le tableau
    // n'est pas rempli par auto collage au bon endroit.
    TableData tabledata = new TableData();
    // 9 cells plus this colspan of 5 completes the first 14-column row, so the function grid
    // starts on a fresh row.
    tabledata.setColspan(5);
    formPanel.add(new LabelField(), tabledata);

    // Colspan de 2 car non il va choisir de placer dans la 2ieme colonne,
    // comme il ne faut pas une ligne entiere pour coller la prochaine
    // au bord.
    tabledata = new TableData();
    // A two-cell indent before TOUS. show repeats the same two blanks before every sixth function,
    // so all function rows line up.
    tabledata.setColspan(2);
    formPanel.add(new LabelField(), tabledata);

    // New lists each call, so after clearPersonnelList the old function checkboxes are no longer
    // counted, saved or checked by isDirty.
    checkFonctionPersonnelList = new ArrayList<Component>();
    libelleFonctionPersonnelList = new ArrayList<Component>();

    // ajout du label TOUS
    LabelField labelField1 = new LabelField(CONSTANTES.tous());
    formPanel.add(labelField1);
    libelleFonctionPersonnelList.add(labelField1);

    // A new all-box, placed first in checkFonctionPersonnelList; counts elsewhere take this
    // position into account.
    tousFonctionsCheckBox = new CheckBox();
    tousFonctionsCheckBox.setItemId(TOUS);
    // On click, copies the all-box's new value onto the checkboxes in checkFonctionPersonnelList,
    // ticking or unticking every function at once.
    tousFonctionsCheckBox.addListener(Events.OnClick, new Listener<BaseEvent>() {
      public void handleEvent(BaseEvent be) {
        // on va parcourir la liste des checkBoxes afin
        // de la cocher ou la décocher.
        boolean tous = tousFonctionsCheckBox.getValue();
        List<Component> listItem = checkFonctionPersonnelList;
        for (Component component : listItem) {
          if (component.getClass().equals(CheckBox.class) && !component.getItemId().equals(tous)) {
            ((CheckBox) component).setValue(tous);
          }
        }
      }
    });

    formPanel.add(tousFonctionsCheckBox);
    // The function checkboxes are appended after this entry by show, which is why TOUS stays at
    // index 0.
    checkFonctionPersonnelList.add(tousFonctionsCheckBox);
    return formPanel;

  }

  /**
   * Retourne le fielSet d'information.
   * 
   * @return le fielSet.
   */
  private FieldSet getFieldSetCiteScolaire() {
    // Holds only a warning label. It stays hidden until isCiteScolaire in show answers true.
    FieldSet fieldSet = new FieldSet();

    Label label = new Label();
    label.setText(CONSTANTES.grrViewTitreLibeleWarningCiteScolaire());

    fieldSet.setHeading(CONSTANTES.grrViewTitreLibeleCiteScolaire());
    fieldSet.setCollapsible(false);
    // Added first in getContent, so it sits at index 0 where show finds it.
    fieldSet.setItemId(ITEM_ID_FIELD_SET_CITE_SCOLAIRE);
    fieldSet.add(label);
    // Par defaut il n'est pas visible, car on ne sait s'il s'agit d'une cite
    // scolaire,
    // au visible sera fait si quand ont aura la reponse
    // (lancement du showVue methode asynchrone).
    fieldSet.setVisible(false);

    return fieldSet;

  }

  /**
   * Retourne le fielSet des acces.
   * 
   * @return le fielSet.
   */
  private FieldSet getFieldSetAcces() {
    // Ten columns hold the five label and checkbox pairs on a single row.
    TableLayout layout = new TableLayout(10);
    layout.setCellSpacing(10);

    FieldSet fieldSet = new FieldSet();
    fieldSet.setHeading(CONSTANTES.grrViewTitreAcces());
    fieldSet.setTitle(CONSTANTES.grrViewTitreAcces());

    fieldSet.setCollapsible(false);
    fieldSet.setItemId(ITEM_ID_FIELD_SET_ACCES);

    fieldSet.setLayout(layout);

    fieldSet.add(new LabelField(CONSTANTES.grrViewTitreEleve()));

    // Ajout de l'écouteur pour les checkbox acces et gestion.
    eleveCheckBoxAcces.addListener(Events.OnClick, new Listener<BaseEvent>() {
      public void handleEvent(BaseEvent be) {
        // Si onClick, alors le gestion devient enabled
        eleveCheckBoxGestionnaire.setEnabled(eleveCheckBoxAcces.getValue());
        if (eleveCheckBoxAcces.getValue() == false) {
          // Si décoché, alors on le repasse à false pour eviter
          // qu'il reste coché et donc dans dataModifié.
          eleveCheckBoxGestionnaire.setValue(false);
        }
      }
    });

    // Idem que pour le premier.
    enseignantCheckBoxAcces.addListener(Events.OnClick, new Listener<BaseEvent>() {
      public void handleEvent(BaseEvent be) {
        enseignantCheckBoxGestionnaire.setEnabled(enseignantCheckBoxAcces.getValue());
        if (enseignantCheckBoxAcces.getValue() == false) {
          enseignantCheckBoxGestionnaire.setValue(false);
        }
      }
    });
    // Idem que pour le premier.
    parentCheckBoxAcces.addListener(Events.OnClick, new Listener<BaseEvent>() {
      public void handleEvent(BaseEvent be) {
        parentCheckBoxGestionnaire.setEnabled(parentCheckBoxAcces.getValue());
        if (parentCheckBoxAcces.getValue() == false) {
          parentCheckBoxGestionnaire.setValue(false);
        }
      }
    });
    // Idem que pour le premier.
    personnelCheckBoxAcces.addListener(Events.OnClick, new Listener<BaseEvent>() {
      public void handleEvent(BaseEvent be) {
        personnelCheckBoxGestionnaire.setEnabled(personnelCheckBoxAcces.getValue());
        if (personnelCheckBoxAcces.getValue() == false) {
          personnelCheckBoxGestionnaire.setValue(false);
          for (Component composant : checkFonctionPersonnelList) {
            if (composant.getClass().equals(CheckBox.class)) {
              ((CheckBox) composant).setValue(false);
            }
          }
        }
        // Copies the manager box's enabled state onto every entry of checkFonctionPersonnelList.
        // The list is filled later by creerFormPanel, so it must exist before the first click.
        for (Component composant : checkFonctionPersonnelList) {

          composant.setEnabled(personnelCheckBoxGestionnaire.isEnabled());
        }

      }
    });
    // Idem que pour le premier.
    autreCheckBoxAcces.addListener(Events.OnClick, new Listener<BaseEvent>() {
      public void handleEvent(BaseEvent be) {
        autreCheckBoxGestionnaire.setEnabled(autreCheckBoxAcces.getValue());
        if (autreCheckBoxAcces.getValue() == false) {
          autreCheckBoxGestionnaire.setValue(false);
        }
      }
    });

    fieldSet.add(eleveCheckBoxAcces);

    fieldSet.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreEnseignant()));
    fieldSet.add(enseignantCheckBoxAcces);

    fieldSet.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitrePersonnel()));
    fieldSet.add(personnelCheckBoxAcces);

    fieldSet.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreParent()));
    fieldSet.add(parentCheckBoxAcces);

    fieldSet.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreAutre()));
    fieldSet.add(autreCheckBoxAcces);

    return fieldSet;
  }

  /**
   * Retourne le fielSet des gestionnaires
   * 
   * @return le fielSet.
   */
  private FieldSet getFieldSetGestionnaire() {
    // The outer fieldset uses a single column that holds only the inner form panel.
    TableLayout layout = new TableLayout(1);
    layout.setCellSpacing(10);

    // Layout du fielSet
    layout = new TableLayout(1);
    layout.setCellSpacing(10);

    FieldSet fieldSet = new FieldSet();
    fieldSet.setHeading(CONSTANTES.grrViewTitreGestionnaire());
    fieldSet.setTitle(CONSTANTES.grrViewTitreGestionnaire());

    fieldSet.setCollapsible(false);
    fieldSet.setItemId(ITEM_ID_FIELD_SET_GESTIONNAIRE);
    fieldSet.setLayout(layout);
    // The eleve manager box is hidden, but it keeps its table cell, and show and save still handle
    // it.
    eleveCheckBoxGestionnaire.setVisible(false);

    // permet de ranger les elements.
    // note: si on ré-utilise ce composant a l'avenir, il faudra peut etre
    // le ranger directement dans le fieldSet.
    FormPanel formGestionnaire = new FormPanel();
    // show and clearPersonnelList find this panel by this item id.
    formGestionnaire.setItemId(ITEM_ID_FORM_GESTION);
    formGestionnaire.setBodyBorder(false);
    formGestionnaire.setBorders(false);
    formGestionnaire.setHeaderVisible(false);

    // note: si on ré-utilise ce composant a l'avenir, il faudra peut etre
    // utiliser layout container que l'on pourras ajouter au fieldset.

    // On pourrai faire la structure de maniere dynamique, mais etant
    // donné que la liste ne changera normalement pas
    // on le fait de maniere statique.
    layout = new TableLayout(tailleTableau);
    // The inner table is 14 columns wide, with cells aligned right; creerFormPanel and show keep
    // every row at 14 cells.
    layout.setCellSpacing(10);
    layout.setCellHorizontalAlign(Style.HorizontalAlignment.RIGHT);
    formGestionnaire.setLayout(layout);

    formGestionnaire = creerFormPanel(formGestionnaire);
    fieldSet.add(formGestionnaire);

    return fieldSet;
  }

  /**
   * Retourne le fielSet des validateurs
   * 
   * @return le fielSet.
   */
  private FieldSet getFieldSetValidateur() {
    // Four columns: the enseignant label and box, then the personnel label and box.
    TableLayout layout = new TableLayout(4);
    layout.setCellSpacing(10);

    FieldSet fieldSet = new FieldSet();
    fieldSet.setHeading(CONSTANTES.grrViewTitreValidator());
    fieldSet.setTitle(CONSTANTES.grrViewTitreValidator());

    fieldSet.setCollapsible(false);
    fieldSet.setItemId(ITEM_ID_FIELD_SET_VALIDATOR);
    fieldSet.setLayout(layout);

    fieldSet.add(new LabelField(CONSTANTES.grrViewTitreEnseignant()));
    // Note: le check box n'a pas d'ecouteur particulier.
    fieldSet.add(enseignantCheckBoxValidateur);

    fieldSet.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitrePersonnel()));
    // Note: le check box n'a pas d'ecouteur particulier.
    fieldSet.add(personnelCheckBoxValidateur);

    return fieldSet;
  }

  /**
   * Retourne le fielSet de plages horaire
   * 
   * @return le fielSet.
   */
  private FieldSet getFieldSetPlageHoraire() {

    // Fixed label and field widths for the rows of this fieldset.
    final FormLayout formLayout = new FormLayout();
    formLayout.setLabelWidth(170);
    formLayout.setDefaultWidth(240);

    FieldSet fieldSet = new FieldSet();
    fieldSet.setHeading(CONSTANTES.grrViewTitrePlageHoraire());
    fieldSet.setTitle(CONSTANTES.grrViewTitrePlageHoraire());

    fieldSet.setCollapsible(false);
    fieldSet.setItemId(ITEM_ID_FIELD_SET_PLAGE_HORAIRE);
    fieldSet.setLayout(formLayout);
    fieldSet.setVisible(true);

    // Combobox heure début
    heureDebutComboBox = new ComboBox();
    heureDebutComboBox.setItemId(ITEM_ID_FIELD_SET_PLAGE_HORAIRE);
    // Remplissage de la liste déroulante.
    ListStore<HoraireData> storeHoraire = new ListStore();
    HoraireData horaireData = new HoraireData();

    // The list starts at Time(0) and adds an entry every 900000 ms (15 minutes), stopping before
    // heureFin. The first two entries are Time(0) and Time(900000).
    Time heureFin = new Time(82800000);
    Time heureDebut = new Time(00);
    while (heureDebut.before(heureFin)) {
      horaireData = new HoraireData();
      horaireData.setHeure(heureDebut);
      // +15 minutes
      heureDebut = new Time(heureDebut.getTime() + 900000);
      storeHoraire.add(horaireData);

    }

    // Configuration heureDebut combo box
    heureDebutComboBox.setLoadingText(""); //$NON-NLS-1$
    heureDebutComboBox.setDisplayField("HEURE_LABEL");
    heureDebutComboBox.setStore(storeHoraire);
    heureDebutComboBox.setAllowBlank(true);
    heureDebutComboBox.setForceSelection(false);
    heureDebutComboBox.setTypeAhead(true);
    heureDebutComboBox.setWidth(100);

    // Combobox heure fin
    heureFinComboBox = new ComboBox();
    heureFinComboBox.setItemId(ITEM_ID_FIELD_SET_PLAGE_HORAIRE);
    // Validates the end hour against the start combo, using the plageHoraireValidatorNonValide
    // message.
    heureFinComboBox.setValidator(new HoraireValidator(heureDebutComboBox,
                                                       CONSTANTES.plageHoraireValidatorNonValide()));
    // Remplissage de la liste déroulante.
    ListStore<HoraireData> storeHoraireFin = new ListStore();
    horaireData = new HoraireData();

    heureDebut = new Time(00);
    while (heureDebut.before(heureFin)) {
      horaireData = new HoraireData();
      horaireData.setHeure(heureDebut);
      // +15 minutes
      heureDebut = new Time(heureDebut.getTime() + 900000);
      storeHoraireFin.add(horaireData);
    }

    // Configuration heureFin combo box
    heureFinComboBox.setLoadingText(""); //$NON-NLS-1$
    heureFinComboBox.setDisplayField("HEURE_LABEL");
    // Both start and end list the entries of storeHoraire, displayed through the HEURE_LABEL
    // property.
    heureFinComboBox.setStore(storeHoraire);
    heureFinComboBox.setAllowBlank(true);
    heureFinComboBox.setForceSelection(false);
    heureFinComboBox.setTypeAhead(true);
    heureFinComboBox.setWidth(100);

    TableLayout tableLayout = new TableLayout(4);
    tableLayout.setCellSpacing(10);
    panelHoraire = new LayoutContainer(tableLayout);

    // These TableData objects are shared by both hour panels, so each label cell gets width 150
    // and each combo cell width 50.
    TableData label = new TableData();
    label.setWidth("150");

    TableData comboBox = new TableData();
    comboBox.setWidth("50");

    panelHoraire.add(new Label(CONSTANTES.grrViewTitrePlageHoraireDebut()), label);
    panelHoraire.add(heureDebutComboBox, comboBox);
    panelHoraire.add(new Label(CONSTANTES.grrViewTitrePlageHoraireFin()), label);
    panelHoraire.add(heureFinComboBox, comboBox);

    fieldSet.add(panelHoraire);

    // Radio Bouton
    creneauMidiVisibleButton = new Radio();
    creneauMidiVisibleButton.setBoxLabel(CONSTANTES.grrViewTitreCreneauMidiVisibleOK());

    // Shows the midday panel when the visible radio is off; the masque listener below mirrors
    // this.
    creneauMidiVisibleButton.addListener(Events.Change, new Listener<FieldEvent>() {

      public void handleEvent(FieldEvent be) {

        panelHoraireMidi.setVisible(!creneauMidiVisibleButton.getValue());

      }
    });
    creneauMidiMasqueButton = new Radio();
    creneauMidiMasqueButton.setBoxLabel(CONSTANTES.grrViewTitreCreneauMidiVisibleNon());

    // The midday panel is visible exactly when the masque radio is selected.
    creneauMidiMasqueButton.addListener(Events.Change, new Listener<FieldEvent>() {

      public void handleEvent(FieldEvent be) {

        panelHoraireMidi.setVisible(creneauMidiMasqueButton.getValue());

      }
    });

    // Grouping the two radios makes them exclusive; show sets the choice through this group.
    RadioGroup groupCreneauMidi = new RadioGroup(ITEM_CRENEAU_MIDI_RADIO);
    groupCreneauMidi.setName(ITEM_CRENEAU_MIDI_RADIO);
    groupCreneauMidi.setItemId(ITEM_CRENEAU_MIDI_RADIO);

    // obligatoire
    groupCreneauMidi.add(creneauMidiVisibleButton);
    groupCreneauMidi.add(creneauMidiMasqueButton);

    TableLayout layoutCreneauMidi = new TableLayout(3);
    layoutCreneauMidi.setCellSpacing(10);

    LayoutContainer layoutContainerCreneauMidi = new LayoutContainer(layoutCreneauMidi);
    layoutContainerCreneauMidi.add(new Label(CONSTANTES.grrViewTitreCreneauMidiVisible()));
    layoutContainerCreneauMidi.add(groupCreneauMidi);

    fieldSet.add(layoutContainerCreneauMidi);

    // Combobox heure debut et fin midi.
    ListStore<HoraireData> storeMidi = new ListStore();
    horaireData = new HoraireData();

    // Same 15-minute step over a narrower range, from Time(37800000) up to but not including
    // Time(48600000); both midday combos share this store.
    heureFin = new Time(48600000);
    heureDebut = new Time(37800000);
    while (heureDebut.before(heureFin)) {
      horaireData = new HoraireData();
      horaireData.setHeure(heureDebut);
      heureDebut = new Time(heureDebut.getTime() + 900000);
      storeMidi.add(horaireData);

    }

    heureMidiFinComboBox.setLoadingText(""); //$NON-NLS-1$
    heureMidiFinComboBox.setDisplayField("HEURE_LABEL");
    heureMidiFinComboBox.setStore(storeMidi);
    heureMidiFinComboBox.setAllowBlank(true);
    heureMidiFinComboBox.setForceSelection(false);
    heureMidiFinComboBox.setTypeAhead(true);
    heureMidiFinComboBox.setWidth(100);

    heureMidiDebutComboBox.setLoadingText(""); //$NON-NLS-1$
    heureMidiDebutComboBox.setDisplayField("HEURE_LABEL");
    heureMidiDebutComboBox.setStore(storeMidi);
    heureMidiDebutComboBox.setAllowBlank(true);
    heureMidiDebutComboBox.setForceSelection(false);
    heureMidiDebutComboBox.setTypeAhead(true);
    heureMidiDebutComboBox.setWidth(100);

    TableLayout tableLayoutMidi = new TableLayout(4);
    tableLayoutMidi.setCellSpacing(10);
    // Starts visible. show then sets its visibility from the loaded midday flag.
    panelHoraireMidi = new LayoutContainer(tableLayoutMidi);

    panelHoraireMidi.add(new Label(CONSTANTES.grrViewTitrePlageHoraireMidiDebut()), label);
    panelHoraireMidi.add(heureMidiDebutComboBox, comboBox);
    panelHoraireMidi.add(new Label(CONSTANTES.grrViewTitrePlageHoraireMidiFin()), label);
    panelHoraireMidi.add(heureMidiFinComboBox, comboBox);

    fieldSet.add(panelHoraireMidi);

    // The main hours panel is always shown; only the midday panel is toggled.
    panelHoraire.setVisible(true);
    return fieldSet;
  }

  /**
   * Content
   */
  @Override
  public Component getContent() {
    // Item order matters: show and clearPersonnelList reach the fieldsets by index (0 cite
    // scolaire, 1 access, 2 managers, 3 validators, 4 hours).
    setText(CONSTANTES.grrViewTitre());
    // Note: On utilise un ContentPanel et non un fielSet, pour
    // eviter de cumuler des scrollbar.
    ContentPanel panel = new ContentPanel();
    // Scrolling is left to this single ContentPanel, so the fieldsets inside do not add their own
    // scrollbars.
    panel.setScrollMode(Style.Scroll.ALWAYS);
    panel.setWidth("100%");
    FieldSet fieldSetCiteScolaire = getFieldSetCiteScolaire();

    panel.add(fieldSetCiteScolaire);
    panel.add(getFieldSetAcces());
    panel.add(getFieldSetGestionnaire());
    panel.add(getFieldSetValidateur());
    panel.add(getFieldSetPlageHoraire());
    return panel;
  }

  /**
   * Returns true as soon as one widget differs from the original value show last set; before show
   * has loaded anything, the originals are the widgets' initial values.
   */
  @Override
  public boolean isDirty() {
    // The access, manager and validator checkboxes, the time fields and the function checkboxes
    // are compared here.
    if (eleveCheckBoxAcces.isDirty() || enseignantCheckBoxAcces.isDirty() || eleveCheckBoxGestionnaire.isDirty()
        || enseignantCheckBoxGestionnaire.isDirty() || personnelCheckBoxAcces.isDirty()
        || personnelCheckBoxGestionnaire.isDirty() || autreCheckBoxAcces.isDirty() || autreCheckBoxGestionnaire.isDirty()
        || parentCheckBoxAcces.isDirty() || parentCheckBoxGestionnaire.isDirty()
        || personnelCheckBoxValidateur.isDirty() || enseignantCheckBoxValidateur.isDirty()
        || heureDebutComboBox.isDirty() || heureFinComboBox.isDirty() || heureMidiDebutComboBox.isDirty()
        || heureMidiFinComboBox.isDirty() || creneauMidiVisibleButton.isDirty() || creneauMidiMasqueButton.isDirty()) {
      return true;

    } else {
      // verification du data modifié des case cochés.
      List<Component> listItems = checkFonctionPersonnelList;
      // Every entry, TOUS included, is cast to CheckBox, which holds because creerFormPanel and
      // show add only checkboxes to this list.
      for (Component component : listItems) {
        // on verifie si un check box n'a pas modifié.
        if (((CheckBox) component).isDirty()) {
          return true;
        }
      }
      return false;
    }

  }

}
