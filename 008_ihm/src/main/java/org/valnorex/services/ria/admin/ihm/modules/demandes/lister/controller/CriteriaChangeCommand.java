/*
 * Copies the SearchForm carried by the notification into the current criteria of the paging model
 * held by ListerProxy. It then sends the lister's LAUNCH_ACTIVITY notification so the list view is
 * shown again with those criteria. ListerProxy must already be registered, which the lister's
 * INIT_ACTIVITY command does.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.lister.controller;

import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.model.ListerProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.model.dto.PagingListDemandModel;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.model.SearchForm;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande permettant de réinitialiser le demandes en fonction
 * du critère de recherche
 *
 */
public class CriteriaChangeCommand extends SimpleCommand {

  /**
   * Fonction d'execution de la commande
   *
   * @param notification Notification transférée à la commande
   */
  public void execute(INotification notification) {
		Log.debug("Les criteres de recherche ont changees, execution de la recherche.");
      // The body must be a SearchForm, or the cast throws ClassCastException.
      SearchForm form = (SearchForm) notification.getBody();

      //Récupération du proxy
      ListerProxy listerProxy = (ListerProxy) getFacade().retrieveProxy(ListerProxy.class.getName());

      PagingListDemandModel demandModel = listerProxy.getPagingListDemandModel();
      // The old total belongs to the previous criteria, so it is cleared before the new search.
      demandModel.setTotalLength(null);
      demandModel.getActualCriteria().setEtablissement(form.getEtablissement());
      demandModel.getActualCriteria().setReceptionDu(form.getReceptionDu());
      demandModel.getActualCriteria().setReceptionAu(form.getReceptionAu());
      demandModel.getActualCriteria().setIdEtat(form.getEtatId());
      demandModel.getActualCriteria().setIdType(form.getTypeId());
      // The search restarts at offset 0 with a page of 10 rows. A user on page 3 (offset 20) goes
      // back to rows 0 to 9.
      demandModel.getActualCriteria().setLength(10);
      demandModel.getActualCriteria().setOffset(0);
      // notification -> Recharger le display
      sendNotification(ListerModuleManager.LAUNCH_ACTIVITY, null, null);

	}
}
