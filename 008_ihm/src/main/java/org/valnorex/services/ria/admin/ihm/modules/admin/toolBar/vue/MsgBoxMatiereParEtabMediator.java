/*
 * Fills the matière combo box of a per-establishment message box. The mediator listens for a
 * single notification name and passes its body, read as a list of MatiereData, to setStoreData on
 * the box.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.MatiereData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxMatiereParEtab;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Mediator de la messageBox construisant la comboBox des matieres par
 * etablissement
 *
 */
public class MsgBoxMatiereParEtabMediator
    extends Mediator {

  private MsgBoxMatiereParEtab view = null;

  public MsgBoxMatiereParEtabMediator() {
    super(null, null);
    // The registration key is the fully qualified class name, in place of the null name passed to
    // super.
    mediatorName = getClass().getName();
  }

  public MsgBoxMatiereParEtabMediator(MsgBoxMatiereParEtab view) {
    super(null, null);

    setView(view);
    mediatorName = getClass().getName();
  }

  public void setView(MsgBoxMatiereParEtab view) {
    this.view = view;
  }

  public MsgBoxMatiereParEtab getView() {
    // Falls back to a newly built box when none is set, so callers never get null.
    if (null == view) {
      return new MsgBoxMatiereParEtab("");
    } else {
      return view;
    }
  }

  public String[] listNotificationInterests() {
    return new String[]{AnnuaireProxy.MSG_BOX_MATIERE_LOAD};
  }


  @SuppressWarnings({"unchecked"})
  public void handleNotification(INotification notification) {

    final String note = notification.getName();
    if (AnnuaireProxy.MSG_BOX_MATIERE_LOAD.equals(note) &&
        getView() != null) {
      @SuppressWarnings({"UnqualifiedFieldAccess"})
      List<MatiereData> matiereDataList =
          (List<MatiereData>) notification.getBody();
      getView().setStoreData(matiereDataList);
    }
  }
}
