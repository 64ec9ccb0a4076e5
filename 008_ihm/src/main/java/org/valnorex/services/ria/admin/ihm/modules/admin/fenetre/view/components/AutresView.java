/*
 * Builds a form for exporting the accounts of a chosen service and profile for the current
 * establishment. `getContent` creates a POST form whose fields come from `fieldSetExpot`, which
 * also creates the static stores and hidden fields that `show` and the listeners use. `show` fills
 * the service combo asynchronously with the establishment's exportable resources plus a generic
 * SSO entry. Choosing a service fills the profile combo, either with a fixed list or from the
 * server. The export button copies the choices into hidden fields and submits the form. The
 * service and profile stores must exist before `show`'s callback or a combo selection runs, so the
 * content must be built first.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.RessourceProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Affiche l'interface des autres
 * 
 */
public class AutresView extends Vue2View {

  /**
   * Item ids for the field set and the two combos, which let other code find these components
   * inside the form.
   */
  public final static String FIELDSET_EXPORT_ID   = "FIELDSET_EXPORT_ID";

  public final static String COMBO_SERVICE_ID     = "COMBO_SERVICE_ID";

  public final static String COMBO_PROFIL_ID      = "COMBO_PROFIL_ID";

  /**
   * id du composant
   */
  private static final String PANEL_ID = "PANEL_ID";

  /**
   * One proxy instance is shared by all views of this class for loading resources and profiles.
   */
  private static RessourceProxy ressourceProxy = new RessourceProxy();

  /**
   * panel
   */
  private static BaseForm panel = null;

  /**
   * store des services
   */
  private static ListStore<BaseModelData> storeService = null;

  /**
   * store des profils
   */
  private static ListStore<BaseModelData> storeProfil = null;

  /**
   * Hidden fields carry the chosen service, establishment and profile in the submitted form; they
   * stay null until `fieldSetExpot` creates them.
   */
  private static HiddenField<String> serviceIdHiddenField = null;

  private static HiddenField<String> etablissementIdHiddenField = null;

  private static HiddenField<String> profilHiddenField = null;

  public AutresView() {

  }

  /**
   * Starts loading the service list before showing the view, so the combo is filled later when the
   * server answers.
   */
  public void show() {

    // chargement des ressources de l'établissement
    ressourceProxy.getListRessourceDataTousTypeParEtablissement(
        EtablissementView.getEtablisementDto().getIdInt(),
        new AsyncCallback<List<RessourceData>>() {

          // On failure the service store is left unchanged.
          public void onFailure(Throwable caught) {
          }

          public void onSuccess(List<RessourceData> result) {

            // The store is emptied first, so each `show` rebuilds the list rather than adding
            // duplicates.
            storeService.removeAll();
            List<BaseModelData> theList = new ArrayList<BaseModelData>();
            // seules les ressources aux comptes exportables sont retenues
            if (result != null) {
              for (RessourceData ressourceData : result) {
                if (ressourceData.isComptesExportablesBln()) {
                  BaseModelData ressourceBaseModelData = new BaseModelData();
                  ressourceBaseModelData.set("id", ressourceData.getCodeStr());
                  ressourceBaseModelData.set("name", ressourceData.getLibelleStr());
                  theList.add(ressourceBaseModelData);
                }
              }
            }

            // ajout du service externe générique
            BaseModelData ressourceBaseModelData = new BaseModelData();
            // This fixed id is what the service combo listener checks to offer the built-in
            // profile list instead of asking the server.
            ressourceBaseModelData.set("id", "id_service_sso_generique");
            ressourceBaseModelData.set("name", ConstantesProvider.getConstantes()
                .serviceExterneGenerique());
            theList.add(ressourceBaseModelData);

            // tri par libelle
            Collections.sort(theList, new Comparator<BaseModelData>() {
              // Sorts by display name ignoring case, which places the generic entry among the
              // resources instead of at the end; every entry must have a non-null "name".
              public int compare(BaseModelData o1, BaseModelData o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
              }
            });
            storeService.add(theList);
          }
        });


    // `super.show()` runs right after the request is sent, without waiting for the service list.
    super.show();
  }

  public Component getContent() {
    setText(ConstantesProvider.getConstantes().autresViewTitre());
    panel = new BaseForm();
    panel.setItemId(PANEL_ID);
    // The export is a real form POST to the servlet path below, not an RPC call, so the hidden
    // fields travel as request parameters.
    panel.setMethod(FormPanel.Method.POST);
    panel.setLayout(new FitLayout());
    panel.setScrollMode(Style.Scroll.AUTO);
    // The servlet path is resolved against the GWT module base URL.
    panel.setAction(GWT.getModuleBaseURL() + "ExportServlet.exp");
    panel.setWidth("100%");

    panel.add(fieldSetExpot());

    return panel;
  }

  /**
   * Contruit le FieldSet relatif à l'export
   * @return fieldSet relatif à l'export
   */
  public FieldSet fieldSetExpot() {
    // `constantes` is final so the anonymous listeners below can use it.
    final ConstantesServices constantes = ConstantesProvider.getConstantes();

    FieldSet fieldSet = new FieldSet();
    fieldSet.setHeading(constantes.ressourcesFieldSet());
    fieldSet.setTitle(constantes.ressourcesFieldSet());
    fieldSet.setCollapsible(false);
    fieldSet.setItemId(FIELDSET_EXPORT_ID);

    // Two columns: each label sits left of its combo, and the button spans both columns.
    TableLayout tableLayout = new TableLayout(2);
    tableLayout.setCellPadding(10);
    fieldSet.setLayout(tableLayout);

    fieldSet.add(new LabelField(constantes.ressourcesServices()));

    // combo services

    storeService = new ListStore<BaseModelData>();
    final ComboBox<BaseModelData> comboService = new ComboBox<BaseModelData>();
    // The profile combo is created here, before its store, so the service listener can refer to
    // it; its store is attached further down.
    final ComboBox<BaseModelData> comboProfil = new ComboBox<BaseModelData>();
    comboService.setItemId(COMBO_SERVICE_ID);
    comboService.setDisplayField("name");
    comboService.setEmptyText(constantes.selectionner());
    comboService.setStore(storeService);
    // Forced selection keeps the service value limited to entries of the list, which the export
    // button relies on when it reads the "id".
    comboService.setForceSelection(true);
    comboService.setWidth(300);
    fieldSet.add(comboService);

    comboService.addSelectionChangedListener(new SelectionChangedListener<BaseModelData>() {

      public void selectionChanged(SelectionChangedEvent<BaseModelData> se) {
        String codeRessourceSelectionneStr = null;
        if ((se.getSelectedItem() != null) && (se.getSelectedItem().get("id") != null)) {
          // For the generic SSO service the profile list is filled locally with four fixed
          // profiles, and no server call is made.
          if (se.getSelectedItem().get("id").equals("id_service_sso_generique")) {
            comboProfil.clearSelections();
            storeProfil.removeAll();
            storeProfil.add(getBaseModelDataFromProfil(constantes.eleve(), "ELEVE"));
            storeProfil.add(getBaseModelDataFromProfil(constantes.parent(),
                "PERSONNE_REL_ELEVE"));
            storeProfil.add(getBaseModelDataFromProfil(constantes.personnel(),
                "PERSONNEL_NON_ENSEIGNANT"));
            storeProfil.add(getBaseModelDataFromProfil(constantes.enseignant(),
                "ENSEIGNANT"));
          }
          else {
            // For any other service the profile codes allowed for export are fetched from the
            // server for that resource code.
            codeRessourceSelectionneStr = se.getSelectedItem().get("id");
            // Clearing the profile selection prevents exporting with a profile chosen for the
            // previous service.
            comboProfil.clearSelections();
            ressourceProxy.getProfilsExportablesParRessource(codeRessourceSelectionneStr,
                new AsyncCallback<List<String>>() {

                  @Override
                  public void onFailure(Throwable caught) {
                  }

                  @Override
                  public void onSuccess(List<String> result) {
                    // A null result leaves the previous profile list in place; a non-null one
                    // replaces it.
                    if (result != null) {
                      storeProfil.removeAll();

                      for (String profilStr : result) {
                        BaseModelData profilBaseModelData = new BaseModelData();
                        profilBaseModelData.set("id", profilStr);
                        // Known profile codes get a translated label. An unknown code is still
                        // added, with only an "id" and no "name" to display.
                        if ("ELEVE".equals(profilStr)) {
                          profilBaseModelData.set("name", constantes.eleve());
                        }
                        else if ("ENSEIGNANT".equals(profilStr)) {
                          profilBaseModelData.set("name", constantes.enseignant());
                        }
                        else if ("INVITE".equals(profilStr)) {
                          profilBaseModelData.set("name", constantes.autre());
                        }
                        else if ("PERSONNE_REL_ELEVE".equals(profilStr)) {
                          profilBaseModelData.set("name", constantes.parent());
                        }
                        else if ("PERSONNEL_NON_ENSEIGNANT".equals(profilStr)) {
                          profilBaseModelData.set("name", constantes.personnel());
                        }
                        storeProfil.add(profilBaseModelData);
                      }

                    }
                  }

                });

          }
        }
      }
    });

    // combo profil
    fieldSet.add(new LabelField(constantes.ressourcesProfil()));
    storeProfil = new ListStore<BaseModelData>();
    comboProfil.setItemId(COMBO_PROFIL_ID);
    comboProfil.setDisplayField("name");
    comboProfil.setEmptyText(constantes.selectionner());
    comboProfil.setStore(storeProfil);
    // Unlike the service combo, the profile combo does not force a selection from its list.
    comboProfil.setForceSelection(false);
    comboProfil.setWidth(200);
    fieldSet.add(comboProfil);

    TableData tableData = new TableData();
    tableData.setColspan(2);
    tableData.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
    Button boutonExport = new Button(constantes.ressourcesExport());
    boutonExport.addSelectionListener(new SelectionListener<ButtonEvent>() {

      @Override
      public void componentSelected(ButtonEvent ce) {
        // Values are read at click time, so the latest choices of both combos are used.
        BaseModelData profilBaseModelData = comboProfil.getValue();
        BaseModelData serviceBaseModelData = comboService.getValue();
        Log.debug("profilBaseModelData = " + profilBaseModelData);
        Log.debug("serviceBaseModelData = " + serviceBaseModelData);
        // Control des saisies
        if (serviceBaseModelData == null || profilBaseModelData == null) {
          // Both a service and a profile must be chosen; otherwise an error box is shown and
          // nothing is submitted.
          MessageBox.alert(constantes.erreur(), constantes.erreurUserInfoView(), null);
        }
        else {
          // positionner l'etablissement
          if (etablissementIdHiddenField != null) {
            // The establishment id is set again here because the current establishment may have
            // changed since the field set was built.
            etablissementIdHiddenField
                .setValue(EtablissementView.getEtablisementDto().getIdInt());
          }

          // positionner le service
          if (serviceIdHiddenField != null) {
            // The value submitted for "id" is the resource code or the generic SSO id stored on
            // the selected service entry.
            serviceIdHiddenField.setValue(comboService.getValue().get("id"));
          }

          //positionner le profil
          if (profilHiddenField != null) {
            // The profile code, not its label, is what gets sent.
            profilHiddenField.setValue((String) profilBaseModelData.get("id"));
          }

          // submit
          panel.submit();
        }

      }
    });
    fieldSet.add(boutonExport, tableData);

    // champ caché envoyé avec le formulaire d'export
    serviceIdHiddenField = new HiddenField<String>();
    // The form parameter names "id", "etablissement" and "profil" are what the export servlet
    // receives.
    serviceIdHiddenField.setName("id");
    serviceIdHiddenField.setItemId("id");
    fieldSet.add(serviceIdHiddenField);

    // champ caché envoyé avec le formulaire d'export
    etablissementIdHiddenField = new HiddenField<String>();
    etablissementIdHiddenField.setName("etablissement");
    etablissementIdHiddenField.setItemId("etablissement");
    // Starts with the establishment current when the field set is built; the export button
    // overwrites it before each submit.
    etablissementIdHiddenField.setValue(EtablissementView.getEtablisementDto().getIdInt());
    fieldSet.add(etablissementIdHiddenField);

    // champ caché envoyé avec le formulaire d'export
    profilHiddenField = new HiddenField<String>();
    profilHiddenField.setName("profil");
    profilHiddenField.setItemId("profil");
    fieldSet.add(profilHiddenField);

    return fieldSet;
  }

  /**
   * Builds a profile entry with a display label under "name" and a code under "id", the same keys
   * the server-filled entries use.
   */
  private BaseModelData getBaseModelDataFromProfil(String profilTexte, String profilId) {
    BaseModelData profilBaseModelData = new BaseModelData();
    profilBaseModelData.set("name", profilTexte);
    profilBaseModelData.set("id", profilId);
    return profilBaseModelData;
  }
}
