/*
 * Loads and saves an establishment's CommunicationMessagerieDto through an asynchronous RPC
 * service. A load caches its result in messagerieDto, which getMessagerieDto returns. Both a load
 * and a successful save publish PAGING_DATA_CHANGED, and failures publish TechErr_LAUNCH_ACTIVITY
 * with an ErrorCause.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.CommunicationMsgServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.CommunicationMessagerieDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class CommunicationMsgProxy
  extends BaseProxy
{
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

  private CommunicationMsgServiceAsync serviceAsync = null;

  public static final String PAGING_DATA_CHANGED
    = CommunicationMsgProxy.class.getName() + "_PAGING_DATA_CHANGED";

  public CommunicationMessagerieDto getMessagerieDto() {
    return messagerieDto;
  }

  /**
   * Null until the first successful load; a save leaves it unchanged.
   */
  private CommunicationMessagerieDto messagerieDto;

  public CommunicationMsgProxy() {
    // The field initialiser has just set null, so this check always passes and each instance asks
    // the factory for its client.
    if (serviceAsync == null)
    {
      serviceAsync = ServiceFactory
        .getInstance()
        .getCommunicationMsgService();
    }
  }

   public void parametreMessagerieEtablissement(String etablissementIdStr) {
      serviceAsync.parametreMessagerieEtablissement(etablissementIdStr, new AsyncCallback<CommunicationMessagerieDto>() {
         @Override
         public void onFailure(Throwable caught)
         {
            Log.error(CONSTANTES.erreurServicesCategorie());
            sendNotification("TechErr_LAUNCH_ACTIVITY",
                    new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), caught), null);
         }

         @Override
         public void onSuccess(CommunicationMessagerieDto result)
         {
            // The result is cached before the notification, so listeners that call
            // getMessagerieDto see the new value.
            messagerieDto = result;
            sendNotification(PAGING_DATA_CHANGED, result, null);
         }
      });
   }

  /**
   * vue and async must be non-null because the callbacks use both.
   */
  public void sauvegardeCommunicationMessagerieDto(CommunicationMessagerieDto messagerie,
                                             final Vue2View vue, final AsyncCallback<Object> async)
  {
    serviceAsync.sauvegardeCommunicationMessagerieDto(messagerie, new AsyncCallback<Object>()
    {
      @Override
      public void onFailure(Throwable caught)
      {
        sendNotification("TechErr_LAUNCH_ACTIVITY",
                new ErrorCause("Error", CONSTANTES.erreurCommunicationEnregistrer(), caught), null);
        // The error notification goes out before the caller's callback, and the view status is not
        // touched.
        async.onFailure(caught);
      }

      @Override
      public void onSuccess(Object result)
      {
          // The body is the save's server result, not the submitted messagerie; listeners are
          // notified before the view and the caller.
          sendNotification(PAGING_DATA_CHANGED, result, null);
          vue.setStatusOk();
          async.onSuccess(result);
      }
    });
  }
}
