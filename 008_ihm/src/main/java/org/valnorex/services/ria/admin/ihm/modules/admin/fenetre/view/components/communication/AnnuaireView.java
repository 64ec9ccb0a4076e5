/*
 * Edits, per establishment, which profile (student, teacher, staff, parent, other) may consult
 * which other profile in the directory, shown as a 5×5 grid of checkboxes. getContent builds the
 * grid through gestionDroits and asks CommunicationProxy for the establishment's current rights.
 * setListAnnuaireDto writes received rows into the grid as both current and original values, so
 * isDirty reports only user edits. sauvegarder turns the five rows back into DTOs, sends them and,
 * on success, requests the rights again. The checkBox array exists only once gestionDroits has
 * run, so the other methods need getContent to have been called first.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.AnnuaireDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.CommunicationProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class AnnuaireView extends Vue2View {

  /**
   * Permet d'accéder au résourcesBundle
   */
  private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
  /**
   * Identifiant du panel de niveau 1
   */
  private final static String PANEL_ITEM = "PANEL_ITEM";
  /**
   * Identifiant du fieldSet du paramétrage général
   */
  private static final String FIELDSET_PARAM = "FIELDSET_PARAM";

  /**
   * Les éléments de saisie
   */
  private CheckBox checkBox[][];


  @Override
  public void show() {
    // Sets up the inherited save button, then requests the current establishment's rights again
    // each time the view is shown.
    boutonEnregistrerConfig();
    CommunicationProxy proxy = new CommunicationProxy();
    proxy.parametreAnnuaireDroitsConsultation(EtablissementView.getEtablisementDto().getId());
  }

  /**
   * Renvoie le contenu de la vue
   *
   * @return le contenu de la vue
   */
  @Override
  public Component getContent() {
    ContentPanel panel = new ContentPanel();
    panel.setItemId(PANEL_ITEM);
    CommunicationProxy proxy = new CommunicationProxy();
    proxy.parametreAnnuaireDroitsConsultation(EtablissementView.getEtablisementDto().getId());

    // Le titre de la vue
    setText(CONSTANTES.annuaireViewTitre());


    // Le panel de la gestion des droits
    panel.add(gestionDroits());

    // AUTO scrolling lets the six-column grid scroll when the window is smaller than the grid.
    panel.setScrollMode(Style.Scroll.AUTO);
    return panel;
  }

  /**
   * Each DTO's "id" is the row index and must be 0 to 4, otherwise the array access throws. Its
   * ELEVE, PROF, PERS, PARENT and AUTRE flags go to columns 0, 1, 2, 3 and 4, so a DTO with id 3
   * and PARENT true ticks checkBox[3][3]. Rows absent from the list keep their previous values.
   */
  public void setListAnnuaireDto(List<AnnuaireDto> liste) {

    for (Iterator it = liste.iterator(); it.hasNext(); ) {
      AnnuaireDto annuaireDto = (AnnuaireDto) it.next();
      checkBox[(Integer) annuaireDto.get("id")][0].setValue((Boolean) annuaireDto.get("ELEVE"));
      checkBox[(Integer) annuaireDto.get("id")][1].setValue((Boolean) annuaireDto.get("PROF"));
      checkBox[(Integer) annuaireDto.get("id")][3].setValue((Boolean) annuaireDto.get("PARENT"));
      checkBox[(Integer) annuaireDto.get("id")][2].setValue((Boolean) annuaireDto.get("PERS"));
      checkBox[(Integer) annuaireDto.get("id")][4].setValue((Boolean) annuaireDto.get("AUTRE"));

      // Copying the same values as originals marks the loaded cells clean, so isDirty stays false
      // until the user changes one.
      checkBox[(Integer) annuaireDto.get("id")][0].setOriginalValue((Boolean) annuaireDto.get("ELEVE"));
      checkBox[(Integer) annuaireDto.get("id")][1].setOriginalValue((Boolean) annuaireDto.get("PROF"));
      checkBox[(Integer) annuaireDto.get("id")][3].setOriginalValue((Boolean) annuaireDto.get("PARENT"));
      checkBox[(Integer) annuaireDto.get("id")][2].setOriginalValue((Boolean) annuaireDto.get("PERS"));
      checkBox[(Integer) annuaireDto.get("id")][4].setOriginalValue((Boolean) annuaireDto.get("AUTRE"));


    }
  }

  @Override
  public boolean isDirty() {
    // Returns true at the first checkbox whose value differs from its original, scanning row by
    // row.
    for (CheckBox[] checkBoxLineIt : checkBox) {
      for (CheckBox checkBoxIt : checkBoxLineIt) {
        if (checkBoxIt.isDirty()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Sauvegarde les informations de la vue et exécute le callback si Ok
   *
   * @param async callback à exécuter si la sauvegarde s'est bien passé
   */
  @Override
  public void sauvegarder(final AsyncCallback<Object> async) {
    // Always sends all five rows with ids 0 to 4, whatever was loaded, each with an empty first
    // argument.
    List<AnnuaireDto> listeFinale = new ArrayList<AnnuaireDto>();
    for (int i = 0; i < 5; i++) {
      // Column values are passed in the order 0, 1, 3, 2, 4 (student, teacher, parent, staff,
      // other), the same key order setListAnnuaireDto reads; swapping them would store a right
      // under the wrong profile.
      listeFinale.add(new AnnuaireDto("", i,
        (Boolean) checkBox[i][0].getValue(),
        (Boolean) checkBox[i][1].getValue(),
        (Boolean) checkBox[i][3].getValue(),
        (Boolean) checkBox[i][2].getValue(),
        (Boolean) checkBox[i][4].getValue()));

    }

    CommunicationProxy proxy = new CommunicationProxy();
    proxy.sauvegardeAnnuaireDtoDroitsConsultation(listeFinale, (String) EtablissementView.getEtablisementDto().get("id"), new AsyncCallback<Object>() {
      public void onFailure(Throwable caught) {
        // Errors are logged and then handed unchanged to the caller's callback.
        Log.error("Erreur", caught);
        async.onFailure(caught);
      }

      public void onSuccess(Object result) {
        // After setting the OK status and passing success on, the rights for the same
        // establishment are requested again.
        setStatusOk();
        async.onSuccess(result);
        proxy.parametreAnnuaireDroitsConsultation(EtablissementView.getEtablisementDto().getId());
      }
    });

  }


  /**
   * <p/>
   * Le panelGestion des droits
   *
   * @return spanel gestion des droits
   */
  private FieldSet gestionDroits() {
    final FieldSet fieldSet = new FieldSet();
    fieldSet.setId(FIELDSET_PARAM);
    fieldSet.setHeading(CONSTANTES.annuaireDroitConsultationFieldSet());


    // Ini checkBox

    checkBox = new CheckBox[5][5];
    // Rebuilds the whole array and discards any previous checkboxes. Cells [1][1] and [2][2]
    // (teacher/teacher and staff/staff) are disabled so the user cannot change them.
    for (int i = 0; i < 5; i++)
      for (int j = 0; j < 5; j++) {
        checkBox[i][j] = new CheckBox();
        if (j == i && (i == 1 || i == 2)) {
          checkBox[i][j].setEnabled(false);
        }
      }

    // Un tableau avec 6 colonnes : le libellé de la ligne puis une colonne par profil

    final ContentPanel panel = new ContentPanel();
    panel.setItemId("PANEL");
    panel.setHeaderVisible(false);
    // Six columns: the row label, then one cell per profile. Cells fill left to right, so the
    // order of the add calls below decides which checkbox lands under which header.
    TableLayout tableLayout = new TableLayout(6);
    tableLayout.setCellHorizontalAlign(Style.HorizontalAlignment.CENTER);
    tableLayout.setCellVerticalAlign(Style.VerticalAlignment.MIDDLE);
    tableLayout.setBorder(1);
    tableLayout.setWidth("100%");

    panel.setLayout(tableLayout);
    panel.setWidth("100%");
    tableLayout.setWidth("100%");

    tableLayout.setExtraStyle("border-color:#FFFFFF #EDEDED #EDEDED;");

    TableData tableData = new TableData();
    tableData.setStyle("background-color: #F8F8FF;");


    // Empty corner cell above the row labels, so the five headers line up with columns 1 to 5.
    panel.add(new LabelField("&nbsp;"), tableData);

    LabelField libelle = new LabelField(CONSTANTES.annuaireViewTitreEleve());
    libelle.setStyleAttribute("font-weight", "bold");
    panel.add(libelle, tableData);

    libelle = new LabelField(CONSTANTES.annuaireViewTitreEnseignant());
    libelle.setStyleAttribute("font-weight", "bold");
    panel.add(libelle, tableData);

    libelle = new LabelField(CONSTANTES.annuaireViewTitrePersonnel());
    libelle.setStyleAttribute("font-weight", "bold");
    panel.add(libelle, tableData);

    libelle = new LabelField(CONSTANTES.annuaireViewTitreParents());
    libelle.setStyleAttribute("font-weight", "bold");
    panel.add(libelle, tableData);

    libelle = new LabelField(CONSTANTES.annuaireViewTitreAutre());
    libelle.setStyleAttribute("font-weight", "bold");
    panel.add(libelle, tableData);


    libelle = new LabelField(CONSTANTES.eleve());
    libelle.setStyleAttribute("font-weight", "bold");
    panel.add(libelle, tableData);
    // Checkboxes are added without tableData, so only label cells get the background style.
    panel.add(checkBox[0][0]);
    panel.add(checkBox[0][1]);
    panel.add(checkBox[0][2]);
    panel.add(checkBox[0][3]);
    panel.add(checkBox[0][4]);

    libelle = new LabelField(CONSTANTES.enseignant());
    libelle.setStyleAttribute("font-weight", "bold");
    panel.add(libelle, tableData);
    panel.add(checkBox[1][0]);
    panel.add(checkBox[1][1]);
    panel.add(checkBox[1][2]);
    panel.add(checkBox[1][3]);
    panel.add(checkBox[1][4]);

    libelle = new LabelField(CONSTANTES.etablissementViewPersonnels());
    libelle.setStyleAttribute("font-weight", "bold");
    panel.add(libelle, tableData);
    panel.add(checkBox[2][0]);
    panel.add(checkBox[2][1]);
    panel.add(checkBox[2][2]);
    panel.add(checkBox[2][3]);
    panel.add(checkBox[2][4]);

    libelle = new LabelField(CONSTANTES.parent());
    libelle.setStyleAttribute("font-weight", "bold");
    panel.add(libelle, tableData);
    panel.add(checkBox[3][0]);
    panel.add(checkBox[3][1]);
    panel.add(checkBox[3][2]);
    panel.add(checkBox[3][3]);
    panel.add(checkBox[3][4]);

    libelle = new LabelField(CONSTANTES.autre());
    libelle.setStyleAttribute("font-weight", "bold");
    panel.add(libelle, tableData);
    panel.add(checkBox[4][0]);
    panel.add(checkBox[4][1]);
    panel.add(checkBox[4][2]);
    panel.add(checkBox[4][3]);
    panel.add(checkBox[4][4]);


    fieldSet.add((Widget) panel);

    return fieldSet;

  }
}
