/*
 * Pops up a modal search box where the user types part of an establishment name, sees the matching
 * establishments in a grid, and adds one or all of them as partners through a static
 * PartenariatProxy. Calling show() displays nothing by itself: it creates a new proxy and asks it
 * for the establishment list. The box appears only when setEtablissementBaseModel is called with a
 * list, which fills both the models field and the grid store. Typing four or more characters
 * requests a filtered list. A row click records the row's name and id, and a button or a double
 * click then passes the matching model, or the whole list, to the proxy.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.PartenariatProxy;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * DialogBox modale contenant un champ de saisie pour la recherche des établissements partenaires
 */
public class MsgBoxAjoutEtabPartenaire extends MessageBox {
  private static final ConstantesServices CONSTANTES     = ConstantesProvider
                                                             .getConstantes();

  private TextField<String>               textField;
  private List<EtablissementBaseModel>    models;
  /**
   * List passed to the proxy with every list request; the setter swaps the reference, so requests
   * made after it use the new list.
   */
  private List<EtablissementBaseModel>    etabASup       = new ArrayList<EtablissementBaseModel>();

  private static final String             ITEM_ID_GRID   = "dataList";

  /**
   * Static, so every instance of this box shares it, and each call to show() replaces it; the
   * listeners use whichever proxy was created last.
   */
  private static PartenariatProxy         proxy;
  /**
   * Id of the grid row last clicked or double-clicked; the add button and the double click use it
   * to pick the model to add from models.
   */
  private String                          tmpId          = "";

  /**
   * Focus is deferred until the current event has been handled, so it applies once the dialog is
   * shown and laid out; the field's current value is then set back into it.
   */
  private void focusTextField() {
    DeferredCommand.addCommand(new Command() {
      public void execute() {
        textField.focus();
        textField.setValue(textField.getValue());
      }
    });
  }

  public MsgBoxAjoutEtabPartenaire() {

    setTitle(CONSTANTES.groupeEtendusPartenariatSelectionEtab());
    setClosable(true);
    // Starts from an emptied dialog: the default message box content and the listeners already
    // registered on it are removed before the text field, spacer label and grid are added.
    final Dialog complex = getDialog();
    complex.removeAll();
    complex.removeAllListeners();
    complex.setButtons("okcancel");
    complex.getButtonById("ok").setText(CONSTANTES.groupeEtendusPartenariatAjouter());
    complex.getButtonById("ok").setText(CONSTANTES.groupeEtendusPartenariatAjouter());
    // The cancel button is relabelled; in the callback below it adds every model in the list,
    // while ok adds only the selected one.
    complex.getButtonById("cancel").setText(CONSTANTES.groupeEtendusPartenariatAjouterTous());
    complex.getButtonById("cancel").setText(CONSTANTES.groupeEtendusPartenariatAjouterTous());

    setButtons("okcancel");
    complex.setIconStyle("icon-app-side");
    // A fixed width of 530 is used when the lowercased user agent contains ie after its first
    // character; for other browsers the dialog sizes itself to its content.
    if (getUserAgent().indexOf("ie") > 0) {
      complex.setWidth(530);
    }
    else {
      complex.setAutoWidth(true);
    }
    complex.setHeight(325);
    complex.setHideOnButtonClick(true);

    List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
    ColumnConfig column = new ColumnConfig("name", "", 187);
    configs.add(column);

    ColumnConfig column2 = new ColumnConfig("adresse", "", 170);
    configs.add(column2);

    ColumnConfig column3 = new ColumnConfig("commune", "", 100);
    configs.add(column3);

    ColumnModel cm = new ColumnModel(configs);
    ListStore<EtablissementBaseModel> store = new ListStore<EtablissementBaseModel>();
    final Grid<EtablissementBaseModel> grid = new Grid<EtablissementBaseModel>(store, cm);
    // The item id lets setEtablissementBaseModel find this grid again in the dialog, since no
    // field keeps a reference to it.
    grid.setItemId(ITEM_ID_GRID);

    store.sort("name", Style.SortDir.ASC);

    final KeyListener keyListener = new KeyListener() {

      @Override
      public void componentKeyUp(ComponentEvent event) {
        String valeurStr = textField.getValue();
        // A search is sent only once the text has at least four characters: typing L, y, c sends
        // nothing, and the fourth key of Lyce sends Lyce with the current establishment's id.
        if (valeurStr != null && valeurStr.length() >= 4) {
          proxy.getEtablissementsChange(valeurStr, EtablissementView
              .getEtablisementDto().getId(), "AFFICHER_BOX_ETAB", etabASup);
        }
      }

    };

    // / Champ de saisie
    textField = new TextField<String>();
    textField.setHideLabel(Boolean.TRUE);

    textField.addKeyListener(keyListener);
    textField.setWidth("100%");
    complex.add(textField);
    complex.add(new LabelField());
    models = new ArrayList<EtablissementBaseModel>();
    grid.setHideHeaders(true);
    grid.setHeight(230);
    grid.setWidth(490);

    /**
     * /// SIMPLE CLIC
     */
    grid.addListener(Events.OnClick, new Listener <ComponentEvent>() {

      // A single click only copies the row's name into the text field and keeps its id in tmpId;
      // nothing is added until a button is pressed.
      public void handleEvent(ComponentEvent be) {
        String textStr = ((Grid <?>) be.getComponent()).getSelectionModel()
            .getSelectedItem().get("name");
        textField.setValue(textStr);
        tmpId = (String) ((Grid <?>) be.getComponent()).getSelectionModel()
            .getSelectedItem().get("id");

      }
    });

    /**
     * /// DOUBLE CLIC
     */
    grid.addListener(Events.OnDoubleClick, new Listener <ComponentEvent>() {

      // A double click records the row like a single click, then closes the box and adds every
      // model whose id matches at once; the field is cleared and refocused even if adding fails.
      public void handleEvent(ComponentEvent be) {
        String textStr = ((Grid <?>) be.getComponent()).getSelectionModel()
            .getSelectedItem().get("name");
        textField.setValue(textStr);
        tmpId = (String) ((Grid <?>) be.getComponent()).getSelectionModel()
            .getSelectedItem().get("id");
        close();
        try {
          for (EtablissementBaseModel modelsTmp : models) {
            if (modelsTmp.get("id").equals(tmpId)) {
              proxy.ajouterEtablissementPartenaire(modelsTmp);
            }
          }
        }
        catch (Exception e) {
          Log.error(e.getMessage());
        }
        finally {
          textField.setValue("");
          textField.focus();
        }
      }
    });

    final Listener <MessageBoxEvent> listerMsgBox = new Listener <MessageBoxEvent>() {
      public void handleEvent(MessageBoxEvent mbe) {
        // The callback does nothing when the event carries no clicked button.
        if (mbe.getButtonClicked() != null) {

          // Add: each model in models whose id equals tmpId is sent to the proxy, so an id listed
          // twice is added twice; errors are logged and reported through ErrorCause.
          if (mbe.getButtonClicked().getItemId().equals("ok")) {

            try {
              for (EtablissementBaseModel modelsTmp : models) {
                if (modelsTmp.get("id").equals(tmpId)) {
                  proxy.ajouterEtablissementPartenaire(modelsTmp);
                }
              }
            }
            catch (Exception e) {
              Log.error(e.getMessage());
              new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
            }
            finally {
              textField.setValue("");
              textField.focus();
            }

          }

          // Add all: the whole current list goes to the proxy in one call, whatever row is
          // selected.
          if (mbe.getButtonClicked().getItemId().equals("cancel")) {

            try {
              proxy.ajouterTousEtablissementsPartenaire(models);
            }
            catch (Exception e) {
              Log.error(e.getMessage());
              new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
            }
            finally {
              textField.setValue("");
              textField.focus();
            }
          }

        }
      }
    };

    this.addCallback(listerMsgBox);

    // / Grid
    complex.add(grid);
  }

  /**
   * Reads the browser's user agent through JavaScript and lowercases it, so the width check in the
   * constructor can match lowercase text.
   */
  public static native String getUserAgent() /*-{

                                               return navigator.userAgent.toLowerCase();
                                               
                                               }-*/;

  /**
   * Does not call super.show(): it creates a new proxy and requests the list for the current
   * establishment, and setEtablissementBaseModel displays the box later. Errors are logged and
   * reported through ErrorCause, not thrown.
   */
  @Override
  public void show() {
    try {
      proxy = new PartenariatProxy();
      proxy.getEtablissementsChange("AFFICHER_BOX_ETAB", EtablissementView
          .getEtablisementDto().getId(), etabASup);
    }
    catch (Exception e) {
      Log.error(e.getMessage());
      new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
    }

  }

  /**
   * Shows the box and replaces its content with the given list; the elements are copied into
   * models, so later changes to the caller's list do not change what the add buttons send.
   */
  public void setEtablissementBaseModel(final List <EtablissementBaseModel> modelsTmp) {

    super.show();
    models.clear();
    models.addAll(modelsTmp);

    Grid<EtablissementBaseModel> grid = (Grid<EtablissementBaseModel>) this
        .getDialog().getItemByItemId(ITEM_ID_GRID);
    // The store is emptied before the new list is added, so rows from an earlier search do not
    // remain.
    grid.getStore().removeAll();
    grid.getStore().add(modelsTmp);
    focusTextField();
  }

  /****************************************************************************/
  /**** GET / SET ****/
  /****************************************************************************/
  public List <EtablissementBaseModel> getEtabASup() {
    return etabASup;
  }

  public void setEtabASup(List <EtablissementBaseModel> etabASup) {
    this.etabASup = etabASup;
  }
}
