/*
 * Shows a modal form for creating or editing one news feed entry: URL, title, a visibility
 * checkbox and a count of visible articles from 1 to 5. The fields start from the ConfigFluxData
 * given, or from defaults when it is null. On ok the URL is normalised and every field is checked.
 * Valid input becomes a new ConfigFluxData passed to the BrevesDuNetFieldSet, which replaces the
 * row at rowIndex or appends a row depending on modificationBln, then reorders its grid. Invalid
 * input leaves the box open with the ok button enabled.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.validators.UrlValidator;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;

/**
 * DialogBox modale contenant les composants pour création ou modification d'un flux breves du net
 */
public class MsgBoxAjoutModifBrevesDuNet extends MessageBox {
  /**
   * Field set that receives the result of ok; enleverLigneAjouter also delegates to it.
   */
  private BrevesDuNetFieldSet             brevesDuNetFieldSet;

  private static final ConstantesServices CONSTANTES            = ConstantesProvider
      .getConstantes();

  /**
   * Item ids let the ok handler find the visibility checkbox and the article count combo again
   * inside the field set.
   */
  private static final String             ITEM_ID_URL           = "ITEM_ID_URL";
  private static final String             ITEM_ID_TITRE         = "ITEM_ID_TITRE";
  private static final String             ITEM_ID_VISIBLE       = "ITEM_ID_VISIBLE";
  private static final String             ITEM_ID_NB_ARTICLE    = "ITEM_ID_NB_ARTICLE";

  public MsgBoxAjoutModifBrevesDuNet(ConfigFluxData configFluxData,
      final int rowIndex, final boolean modificationBln, BrevesDuNetFieldSet brevesDuNetFieldSet) {

    this.brevesDuNetFieldSet = brevesDuNetFieldSet;
    
    setTitle(CONSTANTES.brevesDuNetMsgBoxTitre());
    setClosable(true);
    setButtons("okcancel");
    setMinWidth(450);

    final Dialog complex = getDialog();
    complex.setButtons("okcancel");

    complex.setIconStyle("icon-app-side");
    complex.setWidth(430);
    complex.setHeight(300);
    // Any button click hides the dialog, so the ok handler shows it again before validating.
    complex.setHideOnButtonClick(true);

    FieldSet fieldSet = new FieldSet();
    TableLayout tableLayout = new TableLayout(2);
    tableLayout.setCellSpacing(10);
    fieldSet.setLayout(tableLayout);
    fieldSet.setWidth(390);
    fieldSet.setHeight(200);

    // A new entry defaults to visible, a personal title and three articles.
    if (configFluxData == null) {
      configFluxData = new ConfigFluxData();
      configFluxData.setTitrePersoBln(true);
      configFluxData.setVisibleBln(true);
      configFluxData.setNbArticleVisibleInt(3);
    }

    final TextField <String> textFieldUrl = new TextField <String>();

    if (configFluxData.getUrlStr() != null
        && (configFluxData.getUrlStr().startsWith("http://") || configFluxData
            .getUrlStr().startsWith("https://"))) {
      textFieldUrl.setValue(configFluxData.getUrlStr());
    }
    else {
      textFieldUrl.setValue("http://");
    }

    // Limited to 300 characters, with a custom message when the URL is too long.
    textFieldUrl.setMaxLength(300);
    textFieldUrl.getMessages().setMaxLengthText(CONSTANTES.urlTropLongue());
    textFieldUrl.setWidth(250);
    textFieldUrl.setItemId(ITEM_ID_URL);

    fieldSet.add(new LabelField(CONSTANTES.brevesDuNetURL()));
    fieldSet.add(textFieldUrl);

    final TextField <String> textFieldTitre = new TextField <String>();

    textFieldTitre.setMaxLength(300);
    textFieldTitre.setWidth(250);
    textFieldTitre.setItemId(ITEM_ID_TITRE);

    textFieldTitre.setValue(configFluxData.getTitreStr());
    textFieldTitre.setEnabled(Boolean.TRUE);
    // The title is required, so an empty title makes validate fail on ok.
    textFieldTitre.setAllowBlank(false);

    fieldSet.add(new LabelField(CONSTANTES.brevesDuNetMsgBoxNom()));
    fieldSet.add(textFieldTitre);

    final CheckBox checkBox = new CheckBox();
    checkBox.setValue(configFluxData.isVisibleBln());
    checkBox.setItemId(ITEM_ID_VISIBLE);

    fieldSet.add(new LabelField(CONSTANTES.brevesDuNetVisible()));
    fieldSet.add(checkBox);

    ComboBox <BaseIdLabelDto> combo = new ComboBox <BaseIdLabelDto>();
    combo.setDisplayField("name");
    combo.setItemId(ITEM_ID_NB_ARTICLE);
    combo.setStore(new ListStore <BaseIdLabelDto>());
    combo.setWidth("50");

    // A count outside 1 to 5, such as 0 or 7, is set back to 3 on the given object itself, so the
    // loop below has an entry to select.
    if (configFluxData.getNbArticleVisibleInt() <= 0
        || configFluxData.getNbArticleVisibleInt() > 5) {
      configFluxData.setNbArticleVisibleInt(3);
    }

    // Builds entries 1 to 5 with the number as both id and label; the entry equal to the stored
    // count becomes the selected value.
    for (int i = 1; i < 6; i++) {

      BaseIdLabelDto nbArticle = new BaseIdLabelDto(String.valueOf(i), String
          .valueOf(i));
      combo.getStore().add(nbArticle);

      if (configFluxData.getNbArticleVisibleInt() == i) {
        combo.setValue(nbArticle);
      }

    }

    fieldSet.add(new LabelField(CONSTANTES.brevesDuNetMsgBox()));
    fieldSet.add(combo);

    complex.add(fieldSet);

    final Listener <MessageBoxEvent> listerMsgBox = new Listener <MessageBoxEvent>() {
      public void handleEvent(MessageBoxEvent mbe) {
        if (mbe.getButtonClicked() != null) {

          if (mbe.getButtonClicked().getItemId().equals("ok")) {
            // The box is shown again at once because the button click hid it; it is closed only
            // when the input passes every check.
            MessageBox mb = mbe.getMessageBox();
            mb.show();

            // The URL validator is attached here, when ok is pressed, rather than when the field
            // is built.
            textFieldUrl.setValidator(new UrlValidator());
            textFieldUrl.validate();

            String texte = textFieldUrl.getValue();
            if (texte != null && texte.length() > 0 && !texte.startsWith("http://")
                && !texte.startsWith("https://")) {
              texte = "http://" + texte;
            }
            else if (texte != null && texte.length() > 0
                && (texte.equals("http://") || texte.equals("https://"))) {
              texte = "";
            }
            else if (texte == null) {
              texte = "";
            }

            // Accepted only when the title and the URL field's own text validate, the normalised
            // URL is not empty, and a count is chosen.
            if (textFieldTitre.validate() && textFieldUrl.validate()
                && texte.length() > 0 && combo.getValue() != null) {
              mb.close();

              // A fresh object carries the result, so the edited values are not written into the
              // ConfigFluxData given to the constructor.
              ConfigFluxData configFluxData = new ConfigFluxData();
              configFluxData.setUrlStr(texte);
              boolean visibleBln = ((CheckBox) fieldSet
                  .getItemByItemId(ITEM_ID_VISIBLE)).getValue();
              configFluxData.setVisibleBln(visibleBln);
              texte = ((BaseIdLabelDto) ((ComboBox) fieldSet
                  .getItemByItemId(ITEM_ID_NB_ARTICLE))
                  .getValue()).getLabel();

              // Safe to parse because the labels are "1" to "5" and the combo value was checked
              // above.
              configFluxData.setNbArticleVisibleInt(Integer.valueOf(texte));
              String titreStr = textFieldTitre.getValue();
              configFluxData.setTitreStr(titreStr);
              // The title is marked as personal whatever its earlier setting was.
              configFluxData.setTitrePersoBln(true);

              // Editing replaces the row at rowIndex; otherwise the entry is appended as a new
              // row. The grid order is refreshed in both cases.
              if (modificationBln) {
            	  brevesDuNetFieldSet.modifierLigneGrid(configFluxData, rowIndex);
              }
              else {
            	  brevesDuNetFieldSet.ajouterLigneGrid(configFluxData);
              }

              brevesDuNetFieldSet.setOrdreColonneGrid();
            }
            else {
              // On invalid input the ok button is enabled again and the box is shown, so the user
              // can correct the fields and submit again.
              mb.getDialog().getButtonById("ok").enable();
              mb.show();
            }
          }
        }
      }

    };

    this.addCallback(listerMsgBox);

  }

  /**
   * Asks the field set to remove its add row, then enables this box's ok button again.
   */
  public void enleverLigneAjouter() {
	  brevesDuNetFieldSet.enleverLigneAjouter();

    (this.getDialog().getButtonById("ok")).enable();
  }

}
