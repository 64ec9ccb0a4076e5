/*
 * Reads and updates the EspaceTravailDto of an establishment through an asynchronous RPC service.
 * Both a load and a successful update publish PAGING_DATA_CHANGED_ESPACE_TRAVAIL, so the same
 * listeners handle a fresh read and a saved change. Failures publish TechErr_LAUNCH_ACTIVITY with
 * an ErrorCause built from the communication-save error message.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.BureauNumeriqueServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.CommunicationMessagerieDto;
import org.valnorex.services.ria.admin.api.services.dto.EspaceTravailDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

public class BureauNumeriqueProxy
  extends BaseProxy
{
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

  private BureauNumeriqueServiceAsync serviceAsync = null;

  /**
   * Prefixed with this class's fully qualified name, which gives a notification key specific to
   * this proxy.
   */
  public static final String PAGING_DATA_CHANGED_ESPACE_TRAVAIL
    = BureauNumeriqueProxy.class.getName() + "_PAGING_DATA_CHANGED_ESPACE_TRAVAIL";

  public CommunicationMessagerieDto getMessagerieDto() {
    return messagerieDto;
  }

  private CommunicationMessagerieDto messagerieDto;

  public BureauNumeriqueProxy() {
    // The field initialiser has just set null, so this check always passes and each proxy instance
    // asks the factory for its client.
    if (serviceAsync == null)
    {
      serviceAsync = ServiceFactory
        .getInstance()
        .getBureauNumeriqueService();
    }
  }

   public void getEspaceTravail(String etablissementStr) {
      serviceAsync.getEspaceStockage(etablissementStr, new AsyncCallback<EspaceTravailDto>() {
         @Override
         public void onFailure(Throwable caught)
         {
           BureauNumeriqueProxy.this.sendNotification(
                                    "TechErr_LAUNCH_ACTIVITY",
                                    new ErrorCause(
                                        "Error",
                                        CONSTANTES.erreurCommunicationEnregistrer(),
                                        caught),
                                    null);
         }

         @Override
         public void onSuccess(EspaceTravailDto result)
         {
           // The notification body is the EspaceTravailDto returned by the server.
           BureauNumeriqueProxy.this.sendNotification(
                                    PAGING_DATA_CHANGED_ESPACE_TRAVAIL,
                                    result,
                                    null);
         }
      });
   }

   /**
    * vue and async must be non-null because the callbacks use both.
    */
   public void majEspaceStockage(EspaceTravailDto espaceStockageDto, final Vue2View vue,
           final AsyncCallback<Object> async) {
      serviceAsync.majEspaceStockage(espaceStockageDto, new AsyncCallback<Object>() {
         @Override
         public void onFailure(Throwable caught) {
            BureauNumeriqueProxy.this.sendNotification(
               "TechErr_LAUNCH_ACTIVITY",
               new ErrorCause(
                  "Error",
                  CONSTANTES.erreurCommunicationEnregistrer(),
                  caught),
               null);
            // The error notification goes out before the caller's callback, and the view status is
            // not touched.
            async.onFailure(caught);
         }

         @Override
         public void onSuccess(Object result) {
            // The order here is: caller's callback, then listeners get the server's result object
            // rather than the submitted DTO, then the view is marked OK.
            async.onSuccess(result);
           BureauNumeriqueProxy.this.sendNotification(
                  PAGING_DATA_CHANGED_ESPACE_TRAVAIL,
                  result,
                  null);
            vue.setStatusOk();
         }
      });
   }

}
