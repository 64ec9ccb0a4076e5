/*
 * Opens the request-creation tab in the south panel of the workbench. The panel header is set
 * first, then the south tabs are scanned for unsaved changes. If any tab is dirty, a yes/no
 * warning box decides, and only yes goes on. Going on makes a new CreerView the south content and
 * the selected mediator. Six asynchronous lookups then fill the creation form's lists and the
 * visualiser mediator's profile list. Each lookup failure is reported through its own
 * "TechErr_LAUNCH_ACTIVITY" notification carrying an ErrorCause.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import com.allen_sauer.gwt.log.client.Log;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.AnnuaireEtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.model.RechercherProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.CreerMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.VisualiserMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.CreerView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.DescriptionView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.ReponseView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.VisualiserView;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchCreerCommand extends SimpleCommand {

	private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

	public void execute(final INotification notification) {
		Log.debug("LaunchCreerActivityCommand demande");

		final CreerMediator creerMediator =
			(CreerMediator) getFacade().retrieveMediator(CreerMediator.class.getName());

		final WorkbenchMediator workbenchMediator =
			(WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());

		// The header is set before the dirty check, so it changes even if the user then answers
		// no.
		workbenchMediator.setSouthPanelHeader(ConstantesProvider.getConstantes().demandeNumero());

		boolean isDirty = false;

		// When there is no south panel, isDirty stays false and creation goes ahead without
		// asking.
		if (workbenchMediator.getView().getSouth() != null ){
			int nbPanel = workbenchMediator.getView().getSouth().getItemCount();

		    for (int index = 0; index < nbPanel; index++) {
		       ManagedBaseTabView view =  (ManagedBaseTabView)workbenchMediator.getView().getSouth().getItem(index);

		       if (view.getClass().equals(CreerView.class)) {
		    	   // isDirty() is evaluated before the OR, so every matching view is asked. A
		    	   // single dirty tab among clean ones is enough to make the result true.
		    	   isDirty= ((CreerView)view).isDirty() || isDirty;
		       }else if (view.getClass().equals(VisualiserView.class)) {
		    	   isDirty= ((VisualiserView)view).isDirty() || isDirty;
		       }else  if (view.getClass().equals(DescriptionView.class)) {
		    	   isDirty= ((DescriptionView)view).isDirty() || isDirty;
		       }else  if (view.getClass().equals(ReponseView.class)) {
		    	   isDirty= ((ReponseView)view).isDirty() || isDirty;
		       }

		    }
		}

		if (isDirty) {

				MessageBox msgBox = new MessageBox();
				msgBox.setButtons("yesno");
				msgBox.setIcon(MessageBox.WARNING);
				msgBox.setMessage(CONSTANTES.popupModificationDemandeCorps());
				msgBox.setTitle(CONSTANTES.popupModificationDemandeTitre());

				Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {
		             public void handleEvent(MessageBoxEvent mbe) {

		            	 // Only "yes" continues. On any other button nothing happens, and the
		            	 // loading mask is not touched by this command.
		            	 if (mbe.getButtonClicked().getItemId().equals("yes")) {
		          			creerActivity(workbenchMediator, creerMediator);
		              }
		             }
		         };

		         msgBox.addCallback(listerMsgBox);
				 msgBox.show();

		} else {
			creerActivity(workbenchMediator, creerMediator);
		}

	}


	/**
	 * Installs a fresh creation view, then starts every lookup without waiting on any of them. The
	 * callbacks can complete in any order, and each one fills only its own list on the mediator.
	 */
	private void creerActivity(final WorkbenchMediator workbenchMediator,
			final CreerMediator creerMediator) {
		Log.debug("creerActivity demande1");
		// The view is recreated on every launch rather than reused, and it is attached to the
		// mediator before any callback below can call the mediator's setters.
		creerMediator.setView(new CreerView());
		workbenchMediator.setSouthPanelExclusif(creerMediator.getView());
		workbenchMediator.setMediatorDemandeSelect(creerMediator);

		final DemandeWindowInstanceProxy demandeWindowInstanceProxy =
				(DemandeWindowInstanceProxy) getFacade().retrieveProxy(DemandeWindowInstanceProxy.class.getName());

		demandeWindowInstanceProxy.getListCriticiteDemande(new AsyncCallback<List<CriticiteDemande>>() {

			@Override
			public void onSuccess(List<CriticiteDemande> t) {
				creerMediator.setCriticite(t);
			}

			@Override
			public void onFailure(Throwable caught) {
				// The ErrorCause carries the throwable's message and the throwable itself. Because
				// each lookup has its own handler, three failed lookups send three notifications.
				sendNotification("TechErr_LAUNCH_ACTIVITY",
						new ErrorCause("Error", caught.getMessage(), caught),
						null);
			}
		});

		demandeWindowInstanceProxy.getListSeveriteDemande(new AsyncCallback<List<SeveriteDemande>>() {

			@Override
			public void onSuccess(List<SeveriteDemande> t) {
				creerMediator.setSeverite(t);
			}

			@Override
			public void onFailure(Throwable caught) {
				sendNotification("TechErr_LAUNCH_ACTIVITY",
						new ErrorCause("Error", caught.getMessage(), caught),
						null);
			}
		});

		// This is the only lookup here that takes an extra argument, and it is passed as null.
		demandeWindowInstanceProxy.getListServiceDemande(null, new AsyncCallback<List<ServiceDemande>>() {

			@Override
			public void onSuccess(List<ServiceDemande> t) {
				creerMediator.setService(t);
			}

			@Override
			public void onFailure(Throwable caught) {
				sendNotification("TechErr_LAUNCH_ACTIVITY",
						new ErrorCause("Error", caught.getMessage(), caught),
						null);
			}
		});

		// Profiles go to the VisualiserMediator retrieved by class name, not to one of the
		// per-request names built by getMediatorNameOfDemande.
		final VisualiserMediator visualiserMediator =
			(VisualiserMediator) getFacade().retrieveMediator(VisualiserMediator.class.getName());

		demandeWindowInstanceProxy.getListProfil(new AsyncCallback<List<ProfilDto>>() {

			@Override
			public void onSuccess(List<ProfilDto> t) {
				visualiserMediator.setListProfil(t);
			}

			@Override
			public void onFailure(Throwable caught) {
				sendNotification("TechErr_LAUNCH_ACTIVITY",
						new ErrorCause("Error", caught.getMessage(), caught),
						null);
			}
		});

		// The type list and the establishments come from proxies of the search and admin-toolbar
		// modules, which must also be registered in this facade for these lookups to succeed.
		RechercherProxy rechercherProxy = (RechercherProxy) getFacade().retrieveProxy(RechercherProxy.class.getName());

		rechercherProxy.getTypeDemandeList(new AsyncCallback<List<TypeDemande>>() {

			@Override
			public void onSuccess(List<TypeDemande> t) {
				creerMediator.setTypeDemande(t);
			}

			@Override
			public void onFailure(Throwable caught) {
				sendNotification("TechErr_LAUNCH_ACTIVITY",
						new ErrorCause("Error", caught.getMessage(), caught),
						null);
			}
		});

		AnnuaireEtablissementProxy annuaireEtablissementProxy =
			(AnnuaireEtablissementProxy) getFacade().retrieveProxy(
					AnnuaireEtablissementProxy.class.getName());

		annuaireEtablissementProxy.getEtablissements(new AsyncCallback<List<EtablissementBaseModel>>() {

			@Override
			public void onSuccess(List<EtablissementBaseModel> t) {
				creerMediator.setListEtablissement(t);
			}

			@Override
			public void onFailure(Throwable caught) {
				sendNotification("TechErr_LAUNCH_ACTIVITY",
						new ErrorCause("Error", caught.getMessage(), caught),
						null);
			}
		});

		// The mask is turned off as soon as the calls have been started, before any callback
		// returns, so the lists can arrive after the mask is gone.
		workbenchMediator.setLoadingMaskSouth(false);

	}

}
