/*
 * Fills the establishment, profile and person combo boxes of a search-and-attach message box from
 * PureMVC notifications. The establishment list arrives under a name defined on
 * AnnuaireEtablissementProxy, while the profile and person lists arrive under names defined on
 * AnnuaireProxy, so the mediator listens to notifications from both. Establishments and profiles
 * arrive as BaseIdLabelDto lists, and persons as PersonnesProfsData lists.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxRechercheRattacher;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.AnnuaireEtablissementProxy;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Mediator de la messageBox construisant les comboBox des etablissements,
 * profils et personnes.
 *
 */
public class MsgBoxRechercheRattacherMediator
    extends Mediator {

  private MsgBoxRechercheRattacher view = null;

  public MsgBoxRechercheRattacherMediator() {
    super(null, null);
    // The fully qualified class name becomes the registration key in place of the null name given
    // to super.
    mediatorName = getClass().getName();
  }

  public MsgBoxRechercheRattacherMediator(MsgBoxRechercheRattacher view) {
    super(null, null);

    setView(view);
    mediatorName = getClass().getName();
  }

  public void setView(MsgBoxRechercheRattacher view) {
    this.view = view;
  }

  public MsgBoxRechercheRattacher getView() {
    // When no view is set, a box built with the no-argument constructor is returned, so the result
    // is never null.
    if (null == view) {
      return new MsgBoxRechercheRattacher();
    } else {
      return view;
    }
  }

  public String[] listNotificationInterests() {
    return new String[]{AnnuaireEtablissementProxy.MSG_BOX_RATTACHEMENT_ETABLISSEMENT, AnnuaireProxy.MSG_BOX_RATTACHEMENT_PROFIL, AnnuaireProxy.MSG_BOX_RATTACHEMENT_PERSONNE};
  }


  @SuppressWarnings({"unchecked"})
  public void handleNotification(INotification notification) {

    final String note = notification.getName();
    // In this else-if chain, at most one store is filled per notification, and a body that is not
    // a List throws ClassCastException in the matching branch.
    if (AnnuaireEtablissementProxy.MSG_BOX_RATTACHEMENT_ETABLISSEMENT.equals(note) &&
        getView() != null) {
      @SuppressWarnings({"UnqualifiedFieldAccess"})
      List<BaseIdLabelDto> baseIdLabelDtoList =
          (List<BaseIdLabelDto>) notification.getBody();
      getView().setStoreComboxEtablissement(baseIdLabelDtoList);
    }
    else if (AnnuaireProxy.MSG_BOX_RATTACHEMENT_PROFIL.equals(note) &&
        getView() != null) {
      @SuppressWarnings({"UnqualifiedFieldAccess"})
      List<BaseIdLabelDto> baseIdLabelDtoList =
          (List<BaseIdLabelDto>) notification.getBody();
      getView().setStoreComboxProfil(baseIdLabelDtoList);
    }
    else if (AnnuaireProxy.MSG_BOX_RATTACHEMENT_PERSONNE.equals(note) &&
        getView() != null) {
      @SuppressWarnings({"UnqualifiedFieldAccess"})
      List<PersonnesProfsData> PersonnesProfsDataList =
          (List<PersonnesProfsData>) notification.getBody();
      getView().setStoreComboxPersonne(PersonnesProfsDataList);
    }
  }
}
