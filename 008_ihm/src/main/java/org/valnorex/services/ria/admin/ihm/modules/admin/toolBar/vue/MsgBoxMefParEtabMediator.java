/*
 * Fills the mef combo box of a per-establishment message box. One notification name is declared,
 * and its body, taken as a list of MefData, goes to setStoreData on the box.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxMefParEtab;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Mediator de la messageBox construisant la comboBox des mefs par
 * etablissement
 *
 */
public class MsgBoxMefParEtabMediator
    extends Mediator {

  private MsgBoxMefParEtab view = null;

  public MsgBoxMefParEtabMediator() {
    super(null, null);
    // Registered under its fully qualified class name rather than the null name given to super.
    mediatorName = getClass().getName();
  }

  public MsgBoxMefParEtabMediator(MsgBoxMefParEtab view) {
    super(null, null);

    setView(view);
    mediatorName = getClass().getName();
  }

  public void setView(MsgBoxMefParEtab view) {
    this.view = view;
  }

  public MsgBoxMefParEtab getView() {
    // With no view set, a new box is built on each call instead of returning null.
    if (null == view) {
      return new MsgBoxMefParEtab("lol");
    } else {
      return view;
    }
  }

  public String[] listNotificationInterests() {
    return new String[]{AnnuaireProxy.MSG_BOX_MEF_LOAD};
  }


  @SuppressWarnings({"unchecked"})
  public void handleNotification(INotification notification) {

    final String note = notification.getName();
    if (AnnuaireProxy.MSG_BOX_MEF_LOAD.equals(note) &&
        getView() != null) {
      @SuppressWarnings({"UnqualifiedFieldAccess"})
      List<MefData> mefDataList =
          (List<MefData>) notification.getBody();
      getView().setStoreData(mefDataList);
    }
  }
}
