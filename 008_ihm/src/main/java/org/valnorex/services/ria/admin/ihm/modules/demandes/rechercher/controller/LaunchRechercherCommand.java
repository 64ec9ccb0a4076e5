/*
 * Handles the launch notification. It retrieves the search and workbench mediators and makes sure
 * the search mediator has a view. It then starts three asynchronous loads (request states, request
 * types and establishments), and the mediator pushes each result into the view's combo stores.
 * Finally it shows the view in the workbench's west panel under the search header. Every load
 * reports failure through the same technical error notification, and the loads complete
 * independently, in any order.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.controller;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.EtatDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.AnnuaireEtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.model.RechercherProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.RechercherMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.RechercherView;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Creation du module 
 */
public class LaunchRechercherCommand extends SimpleCommand
{

  public LaunchRechercherCommand()
  {
  }

  @Override
  public void execute ( INotification notification )
  {
    // recuperation des mediators
    final RechercherMediator rechercherMediator = (RechercherMediator) getFacade().retrieveMediator( RechercherMediator.class.getName() );
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator( WorkbenchMediator.class.getName() );
    
    // creation de la vue si le mediator n'en possede pas encore
    RechercherView rechercherView=null;
    // Reusing the existing view keeps a second launch from building a new form. The view is
    // attached before any load starts because the proxy can answer synchronously from its cache,
    // and the mediator's setters write through getView().
    rechercherView=(RechercherView)rechercherMediator.getView();
    if (rechercherView==null)
    {    
      rechercherView=new RechercherView();
      rechercherMediator.setView(rechercherView);
    }
    // chargement des données, récupérées via son proxy
    RechercherProxy rechercherProxy = (RechercherProxy) getFacade().retrieveProxy( RechercherProxy.class.getName() );
   
    // When the proxy already holds the states or types list, it returns that cached list, which
    // starts with an 'all' entry.
    rechercherProxy.getEtatDemandeList( new AsyncCallback<List<EtatDemande>>()
    {
      public void onSuccess ( List<EtatDemande> result )
      {
        rechercherMediator.setEtats( result );
      }

      public void onFailure ( Throwable caught )
      {
        // Nothing is retried here; the error cause carries the exception message and the throwable
        // itself.
        sendNotification( "TechErr_LAUNCH_ACTIVITY", new ErrorCause( "Error", caught.getMessage(), caught ), null );
      }
    } );

    rechercherProxy.getTypeDemandeList( new AsyncCallback<List<TypeDemande>>()
    {
      public void onSuccess ( List<TypeDemande> result )
      {
        rechercherMediator.setTypes( result );
      }

      public void onFailure ( Throwable caught )
      {
        sendNotification( "TechErr_LAUNCH_ACTIVITY", new ErrorCause( "Error", caught.getMessage(), caught ), null );
      }
    } );

    AnnuaireEtablissementProxy annuaireEtablissementProxy = (AnnuaireEtablissementProxy) 
    getFacade().retrieveProxy( AnnuaireEtablissementProxy.class.getName() );
    
    annuaireEtablissementProxy.getEtablissements( new AsyncCallback<List<EtablissementBaseModel>>()
    {
      public void onSuccess ( List<EtablissementBaseModel> result )
      {
        rechercherMediator.setListEtablissements( result );
      }
      
      public void onFailure ( Throwable caught )
      {
        sendNotification( "TechErr_LAUNCH_ACTIVITY", new ErrorCause( "Error", caught.getMessage(), caught ), null );
      }
    } );

    // The view goes into the west panel right away, so it shows before the lists arrive and its
    // combos fill as each callback completes.
    workbenchMediator.setWestPanel( rechercherView );
    workbenchMediator.setWestPanelHeader(ConstantesProvider.getConstantes().recherche());
  }

}
