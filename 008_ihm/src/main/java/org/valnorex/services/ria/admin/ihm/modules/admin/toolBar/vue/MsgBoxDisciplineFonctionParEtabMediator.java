/*
 * Feeds the discipline and function combo boxes of a per-establishment message box from PureMVC
 * notifications. Each of the two declared notification names carries a list, which is pushed into
 * the matching store of the box. The box is set through the constructor or through setView.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.DisciplineData;
import org.valnorex.services.ria.admin.api.services.data.FonctionData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxDisciplineFonctionParEtab;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Mediator de la messageBox construisant les comboBox des disciplines et des
 * fonctions par etablissement
 *
 */
public class MsgBoxDisciplineFonctionParEtabMediator
    extends Mediator {

  private MsgBoxDisciplineFonctionParEtab view = null;

  public MsgBoxDisciplineFonctionParEtabMediator() {
    super(null, null);
    // The null name given to super is replaced by the fully qualified class name, which is the key
    // under which this mediator is registered.
    mediatorName = getClass().getName();
  }

  public MsgBoxDisciplineFonctionParEtabMediator(MsgBoxDisciplineFonctionParEtab view) {
    super(null, null);

    setView(view);
    mediatorName = getClass().getName();
  }

  public void setView(MsgBoxDisciplineFonctionParEtab view) {
    this.view = view;
  }

  public MsgBoxDisciplineFonctionParEtab getView() {
    // With no view set, a new box is built on each call, so this method never returns null.
    if (null == view) {
      return new MsgBoxDisciplineFonctionParEtab("");
    } else {
      return view;
    }
  }

  public String[] listNotificationInterests() {
    return new String[]{AnnuaireProxy.MSG_BOX_DISCIPLINE_LOAD, AnnuaireProxy.MSG_BOX_FONCTION_LOAD};
  }


  @SuppressWarnings({"unchecked"})
  public void handleNotification(INotification notification) {

    final String note = notification.getName();
    if (AnnuaireProxy.MSG_BOX_DISCIPLINE_LOAD.equals(note) &&
        getView() != null) {
      @SuppressWarnings({"UnqualifiedFieldAccess"})
      List<DisciplineData> disciplineDataList = (List<DisciplineData>) notification.getBody();
      getView().setStoreDisciplineData(disciplineDataList);
    } else if (AnnuaireProxy.MSG_BOX_FONCTION_LOAD.equals(note) &&
        getView() != null) {
      @SuppressWarnings({"UnqualifiedFieldAccess"})
      List<FonctionData> fonctionDataList = (List<FonctionData>) notification.getBody();
      getView().setStoreFonctionData(fonctionDataList);
    }
  }
}
