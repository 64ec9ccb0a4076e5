/*
 * Shows a modal box for creating a new group under a tree item, with a required name field
 * prefilled from the constructor argument and an optional description area. The caller must set
 * the parent with setItem before ok is pressed. On a valid name, ok builds a TreeItem carrying a
 * FolderTreeModel with the name and description, takes its icon style from the parent's model,
 * registers it through GroupesEtendusView.setItem and appends it to the expanded parent. A blank
 * name shows the box again instead; cancel clears the parent reference and closes.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.ComponentHelper;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.tree.TreeItem;
import com.google.gwt.user.client.ui.Label;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.tree.ModelStringProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusView;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * DialogBox modale contenant deux champs de saisie pour la création d'un nouveau groupe
 */
public class MsgBoxAjoutGroup extends MessageBox {
  private static final ConstantesServices CONSTANTES         = ConstantesProvider
      .getConstantes();

  private GroupesEtendusView              groupesEtendusView;

  private static final String             ITEM_NOM           = "NOM";
  private static final String             ITEM_DESCRIPTION   = "DESCRIPTION";

  TextField <String>                      nomTextField;
  TextArea                                descriptionTextField;

  /**
   * Parent tree item of the group to create; it must be set before ok is pressed, because the icon
   * style is read from its model. Cancel sets it back to null.
   */
  private TreeItem                        item               = null;

  @Override
  public void show() {
    // After the base display, the dialog is laid out and resized again so the flow layout of
    // labels and fields fits the box.
    super.show();
    this.getDialog().layout();
    this.getDialog().recalculate();
    this.getDialog().syncSize();
  }

  public MsgBoxAjoutGroup(final String nomGroupe) {

    setTitle(CONSTANTES.groupeEtendusMsgBoxCreerGroupeTitre());
    setClosable(true);
    setButtons("okcancel");

    final Dialog complex = getDialog();
    complex.setButtons("okcancel");

    complex.setIconStyle("icon-app-side");
    complex.setWidth(300);
    complex.setHeight(250);
    // Any button click hides the dialog, which is why a blank name leads to show() being called
    // again.
    complex.setHideOnButtonClick(true);

    nomTextField = new TextField <String>();
    nomTextField.setFieldLabel(CONSTANTES.groupeEtendusMsgBoxCreerGroupeNom());
    nomTextField.setId(ITEM_NOM);
    nomTextField.setWidth("100%");
    // A blank name makes isValid fail in the ok handler.
    nomTextField.setAllowBlank(false);
    nomTextField.setValue(nomGroupe);

    // Blank label with a height of 20, used as a vertical spacer between the labels and fields.
    Label label = new Label(" ");
    label.setHeight("20");

    descriptionTextField = new TextArea();
    descriptionTextField.setFieldLabel(CONSTANTES.groupeEtendusMsgBoxCreerGroupeDescription());
    descriptionTextField.setId(ITEM_DESCRIPTION);
    descriptionTextField.setAllowBlank(true);
    descriptionTextField.setHeight(100);
    descriptionTextField.setWidth("100%");

    complex.add(new Label(CONSTANTES.groupeEtendusMsgBoxCreerGroupeNom()));
    complex.add(label);
    complex.add(nomTextField);
    complex.add(label);
    complex.add(new Label(CONSTANTES.groupeEtendusMsgBoxCreerGroupeDescription()));
    complex.add(label);
    complex.add(descriptionTextField);
    complex.add(label);

    complex.setLayout(new FlowLayout());

    final Listener <MessageBoxEvent> listerMsgBox = new Listener <MessageBoxEvent>() {
      public void handleEvent(MessageBoxEvent mbe) {

        if (mbe.getButtonClicked() != null) {
          if (mbe.getButtonClicked().getItemId().equals("ok")) {

            try {
              // With a blank name no group is built and the box is shown again so the user can
              // type one.
              if (nomTextField.isValid()) {
                String nom = (String) nomTextField.getValue();
                String description = (String) descriptionTextField.getValue();

                TreeItem newItem = new TreeItem(nom);
                FolderTreeModel folder = new FolderTreeModel(nom);
                // The folder model carries the description text and the ISLEAF flag; the tree item
                // gets its own data flags below.
                folder.set("description", description);
                folder.set("ISLEAF", Boolean.TRUE);
                ComponentHelper.setModel(newItem, folder);
                // The new group gets the icon style that the provider computes from the parent
                // item's model.
                newItem.setIconStyle(new ModelStringProvider().getStringValue((ModelData) item
                    .getModel(), ""));
                // The new item is marked as loaded and as new, with force cleared, and is not a
                // leaf.
                newItem.setData("loaded", true);
                newItem.setData("nouveau", true);
                newItem.setData("force", null);
                newItem.setLeaf(false);

                // The item goes to GroupesEtendusView through a static setter before it is
                // attached to the parent.
                GroupesEtendusView.setItem(newItem);

                // The parent is expanded and the new group added to it.
                item.setExpanded(true);
                item.add(newItem);

                close();
              }
              else {
                show();
              }
            }
            catch (Exception e) {
              // Any failure while building or attaching the item is logged and reported through
              // ErrorCause instead of being thrown.
              Log.error(e.getMessage());
              new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
            }
          }

          if (mbe.getButtonClicked().getItemId().equals("cancel")) {
            try {
              // With the parent cleared, the next use of this box needs setItem again.
              item = null;
              close();
            }
            catch (Exception e) {
              Log.error(e.getMessage());
              new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
            }
          }

        }
      }
    };

    this.addCallback(listerMsgBox);

  }

  /****************************************************************************/
  /**** GET / SET ****/
  /****************************************************************************/
  public GroupesEtendusView getGroupesEtendusView() {
    return groupesEtendusView;
  }

  public void setGroupesEtendusView(GroupesEtendusView groupesEtendusView) {
    this.groupesEtendusView = groupesEtendusView;
  }

  public TreeItem getItem() {
    return item;
  }

  public void setItem(TreeItem item) {
    this.item = item;
  }
}
