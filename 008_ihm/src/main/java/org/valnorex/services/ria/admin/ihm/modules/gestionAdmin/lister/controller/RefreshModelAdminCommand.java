/*
 * On REFRESH, reloads the administrator list through the proxy, using the notification body as the
 * filter config. It passes the result to the list mediator and then reselects the admin whose id
 * equals the config's "actif" value. Failures become a "TechErr_LAUNCH_ACTIVITY" notification.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.controller;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.model.ListerAdminProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.view.ListerAdminMediator;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class RefreshModelAdminCommand extends
    SimpleCommand
{
  public RefreshModelAdminCommand()
  {
    super();
  }

  @Override
  public void execute( final INotification notification )
  {
    Log.debug( "recherche lanc\ufffd" );

    BasePagingLoadConfig config = (BasePagingLoadConfig) notification.getBody();
    // A null body becomes an empty config. The proxy then finds no academie, profil or alias
    // filter and sends an unfiltered search form.
    if (config == null){ config = new BasePagingLoadConfig(); }

    final ListerAdminMediator listerAdminMediator = (ListerAdminMediator) getFacade()
        .retrieveMediator( ListerAdminMediator.class.getName() );

    final ListerAdminProxy listerAdminProxy = (ListerAdminProxy) getFacade()
        .retrieveProxy( ListerAdminProxy.class.getName() );

    // "actif" is set by ListerAdminProxy.supprimer to the id of the admin just changed. It is null
    // for a plain refresh, so nothing gets reselected.
    final String idAdmin = (String)config.get( "actif" );

    listerAdminProxy.getListAdministrateur( config, new AsyncCallback<List<AdminBeanModel>>(){
          public void onFailure(Throwable caught) {
            // The ErrorCause carries the exception's own message and the exception itself.
            sendNotification( "TechErr_LAUNCH_ACTIVITY",
                              new ErrorCause( "Error",
                                              caught.getMessage(),
                                              caught ),
                              null );
          }

          public void onSuccess(List<AdminBeanModel> result) {
            // The whole list is handed to the mediator before the selection, so the selected model
            // is one of the models just set.
            listerAdminMediator.setListAdmin( result);
            for( AdminBeanModel administrateurBeanModel : result ){
              // Each model's "id" is compared as a string. Example: with actif "42" and ids 7 then
              // 42, the second model is selected. Each model must carry an id.
              if ( administrateurBeanModel.get( "id" ).toString().equals(idAdmin) ){
                listerAdminMediator.setListAdminSelect( administrateurBeanModel );
                // Only the first match is selected.
                break;
              }
            }
          }
        });
  }
}
