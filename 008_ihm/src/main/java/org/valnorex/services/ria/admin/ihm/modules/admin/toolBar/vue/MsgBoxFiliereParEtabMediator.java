/*
 * Feeds the filière, mef and classe combo boxes of a per-establishment message box from PureMVC
 * notifications. Three notification names are declared, one per store. Each list that arrives is
 * handed to the matching setter of the box held in view, which is set through the constructor or
 * through setView.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxFiliereParEtab;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Mediator de la messageBox construisant les comboBox des filieres, des mefs
 * et des classes par etablissement
 *
 */
public class MsgBoxFiliereParEtabMediator
    extends Mediator {

  private MsgBoxFiliereParEtab view = null;

  public MsgBoxFiliereParEtabMediator() {
    super(null, null);
    // The null name given to super is replaced by the fully qualified class name, which is the key
    // under which this mediator is registered.
    mediatorName = getClass().getName();
  }

  public MsgBoxFiliereParEtabMediator(MsgBoxFiliereParEtab view) {
    super(null, null);

    setView(view);
    mediatorName = getClass().getName();
  }

  public void setView(MsgBoxFiliereParEtab view) {
    this.view = view;
  }

  public MsgBoxFiliereParEtab getView() {
    // Without a view, each call returns a newly built box, so the null tests in handleNotification
    // always pass.
    if (null == view) {
      return new MsgBoxFiliereParEtab("lol");
    } else {
      return view;
    }
  }

  public String[] listNotificationInterests() {
    return new String[]{AnnuaireProxy.MSG_BOX_FILIERE_LOAD, AnnuaireProxy.MSG_BOX_MEF_FILIERE_LOAD, AnnuaireProxy.MSG_BOX_CLASSE_MEF_FILIERE_LOAD};
  }


  @SuppressWarnings({"unchecked"})
  public void handleNotification(INotification notification) {

    final String note = notification.getName();
    if (AnnuaireProxy.MSG_BOX_FILIERE_LOAD.equals(note) &&
        getView() != null) {
      @SuppressWarnings({"UnqualifiedFieldAccess"})
      List<FiliereData> filiereDataList =
          (List<FiliereData>) notification.getBody();
      getView().setStoreFiliereData(filiereDataList);
    }
    // These are separate if statements, not an else-if chain, so every notification is compared
    // against all three names and each match fills its own store.
    if (AnnuaireProxy.MSG_BOX_MEF_FILIERE_LOAD.equals(note) &&
        getView() != null) {
      @SuppressWarnings({"UnqualifiedFieldAccess"})
      List<MefData> mefDataList =
          (List<MefData>) notification.getBody();
      getView().setStoreMefData(mefDataList);
    }

    if (AnnuaireProxy.MSG_BOX_CLASSE_MEF_FILIERE_LOAD.equals(note) &&
        getView() != null) {
      @SuppressWarnings({"UnqualifiedFieldAccess"})
      List<ClasseData> classeDataList =
          (List<ClasseData>) notification.getBody();
      getView().setStoreClasseData(classeDataList);
    }

  }

}
