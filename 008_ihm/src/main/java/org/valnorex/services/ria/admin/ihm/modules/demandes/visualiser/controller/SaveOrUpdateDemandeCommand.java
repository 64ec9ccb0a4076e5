package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.sql.Time;
import java.util.Date;
import java.util.Map;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.MoyenReceptionDemande;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view.components.ListerView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.CreerMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.DescriptionMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.ReponseMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.VisualiserMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.CreerView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.DescriptionDemandeForm;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.DescriptionView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.ReponseView;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande pour ajouter ou mettre a jour une demande
 * 
 */
public class SaveOrUpdateDemandeCommand extends SimpleCommand {
	// ajout ou mise a jour d'une demande
	public void execute(INotification notification) {
		// The wait box shown here is closed only on the Jira validation failure path below; other
		// paths leave it to whatever handles the save.
		ListerView.messageBoxWait(true);
		WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
		DemandeWindowInstanceProxy demandeWindowInstanceProxy = (DemandeWindowInstanceProxy) getFacade().retrieveProxy(DemandeWindowInstanceProxy.class.getName());

		// Creation is chosen when no tab mediator is selected or the selected one is a
		// CreerMediator; when none is selected, creerMediator is taken from the facade.
		DemandeDto demandeDto;
		// un mediator de select est bien retrouve ET le mediator n'est pas sur l'onglet CreerDemande ==> Update
		if (workbenchMediator.getMediatorDemandeSelect() == null || workbenchMediator.getMediatorDemandeSelect().getClass() == CreerMediator.class){
			// Si soit le mediator est sur l'onglet : Creer une demande || soit le mediator n'est pas trouve : la premiere fois que l'on clique sur l'onglet creer une demande
			// On recupere les para du creerView
			CreerMediator creerMediator = (CreerMediator) workbenchMediator.getMediatorDemandeSelect();
			if (creerMediator == null) {
				creerMediator = (CreerMediator) getFacade().retrieveMediator(CreerMediator.class.getName());
			}
						
			((CreerView) creerMediator.getView()).submit();
			
			// submit() runs first so the form values are pushed before getData() reads them.
			demandeDto = creerMediator.getData();
					
			// Creation
			demandeDto.setNomFichierStr(((CreerView)creerMediator.getView()).nomFichierStr());
			// Set contact by Mail and by telephone
			if (demandeDto.getDemandeur() != null) {
				// A missing contactTelephone entry in the demandeur map becomes false rather than
				// staying unset.
				if (demandeDto.getDemandeur().get("contactTelephone") != null){
					Boolean telephoneBln = ((Boolean)demandeDto.getDemandeur().get("contactTelephone"));
					demandeDto.setContactTelephone(telephoneBln);
				}
				else demandeDto.setContactTelephone(false);
				
				// Same rule for contactMail: absent means false.
				if (demandeDto.getDemandeur().get("contactMail") != null) {
					Boolean mailBln = ((Boolean)demandeDto.getDemandeur().get("contactMail"));
					demandeDto.setContactMail(mailBln);
				}
				else demandeDto.setContactMail(false);
			}
			// A new demande always starts in state "1"; the update branch sets "2", "3" or "4"
			// instead.
			demandeDto.setEtatId("1");
		}
		// La demande a ete ouverte dans un onglet quelconque
		else {

			// On recupere l'id de la demande ouverte dans l'onglet
			workbenchMediator.setTabpItemOuvert(workbenchMediator.getView().getSouth().getSelectedItem().getId());
						
			// This empty DTO is passed to visualiserMediator.getData, which returns the object
			// used from here on.
			demandeDto = new DemandeDto();
			
			VisualiserMediator visualiserMediator = (VisualiserMediator) getFacade().retrieveMediator(VisualiserMediator.class.getName());
			ReponseMediator reponseMediator = (ReponseMediator) getFacade().retrieveMediator(ReponseMediator.class.getName());
			DescriptionMediator descriptionMediator = (DescriptionMediator) getFacade().retrieveMediator(DescriptionMediator.class.getName());
			
			((DescriptionView) descriptionMediator.getView()).submit();
						
			// Mise a jour
			demandeDto = visualiserMediator.getData(demandeDto);
			demandeDto.setNomFichierStr(((DescriptionView)descriptionMediator.getView()).nomFichierStr());
			
			MoyenReceptionDemande moyenReceptionDemande = new MoyenReceptionDemande();
			moyenReceptionDemande.setId(((DescriptionView)descriptionMediator.getView()).getMoyenReceptionDemande());
			demandeDto.setMoyenReceptionDemande(moyenReceptionDemande);
			demandeDto.setResolutionBln(((ReponseView)reponseMediator.getView()).isResolu());

			Map<String, Object> map = ((ReponseView)reponseMediator.getView()).getSolution();
			demandeDto.setSolution((String) map.get("MAP_CLEF_SOLUTION"));
			demandeDto.setClotureDt((Date) map.get("MAP_CLEF_DATE"));
			
			// Expected as "HH:mm:ss", e.g. "14:05:30" gives Time(14, 5, 30); fewer than three
			// parts or non-numeric parts throw.
			String closureStr = (String) map.get("MAP_CLEF_CLOTURE_TM");
			
			if (closureStr != null && !"".equals(closureStr)) {	
				
				// Logged at error level although it is a normal trace of the parsed value.
				Log.error("closureStr" + closureStr);
				String[] closureStrArray = closureStr.split(":");
				Time closureTime = new Time(Integer.parseInt(closureStrArray[0]),Integer.parseInt(closureStrArray[1]),Integer.parseInt(closureStrArray[2]));
				
				Log.error("closureTime" + closureTime);
				demandeDto.setClotureTime(closureTime);
			}
	
			// Si la demande est resolue
			if (((ReponseView)reponseMediator.getView()).isResolu())
				demandeDto.setEtatId("4");
			else {
				// Si on utilise le jira
				if (demandeDto.getJira()) {
					// Unresolved demandes go to "3" when Jira is used and "2" otherwise; resolved
					// ones are "4" regardless of Jira.
					demandeDto.setEtatId("3");
				} else demandeDto.setEtatId("2");
			}
				

		}
		
		// Definit la criticite de la demande en fonction de l'heure recu
		Time receptionTime = demandeDto.getReceptionTime();
		// The service ids below are compared by value with equals.
		String idService = demandeDto.getServiceDemande().getId();
		
		// la demande a ete recu entre 8h et 20h et pour les services dont ID = (25 + 17)
		
		// Cas ENT
		if("14".equals(idService)){
			/**
			 * la demande a ete recu entre 8h et 21h pour le service ENT
			 * Definit la criticite sur "Mineure"
			 */
			if (receptionTime.after(Time.valueOf("08:00:00")) && receptionTime.before(Time.valueOf("021:00:00"))) {
				// Bounds are exclusive: a demande received exactly at 08:00:00 or 21:00:00 is not
				// set to "1" here.
				demandeDto.setCriticiteDemande(new CriticiteDemande("1",null));
			}
			// on definit la criticite sur "Majeure" pour les autres services
		} else if (!"25".equals(idService) && !"17".equals(idService)) {
			// Services other than "14", "25" and "17" always get criticity "3"; for "14" outside
			// the window, criticity is left as it was.
			demandeDto.setCriticiteDemande(new CriticiteDemande("3",null));
		} 
		
		// For "25" and "17" the window ends at 20:00, exclusive at both ends; outside it criticity
		// is not changed.
		if("25".equals(idService) || "17".equals(idService)) {
			if((receptionTime.after(Time.valueOf("08:00:00"))) && (receptionTime.before(Time.valueOf("020:00:00")))) {
				// Definit la criticite sur "Mineure"
				demandeDto.setCriticiteDemande(new CriticiteDemande("1",null));
			}
		}
		
		// Delete the attachedFile
		if (DescriptionDemandeForm.getNomFichierStrSupprimer() != null) {
			// Runs before the Jira check, so the file is removed even when the save is then
			// refused.
			demandeWindowInstanceProxy.supprimerFichier(demandeDto.getId(), DescriptionDemandeForm.getNomFichierStrSupprimer(), null);
			// The static name is cleared so a later save does not delete the same file again.
			DescriptionDemandeForm.setNomFichierStrSupprimer(null);
		}
		
		boolean ok = true;
		// Jira demandes need a non-empty problem and mail; if either is missing the save is
		// skipped and only the alert's closing hides the wait box.
		if (demandeDto.getJira()) {
			if( (demandeDto.getProbleme() == null || demandeDto.getProbleme().length() <= 0) || (demandeDto.getMail() == null || demandeDto.getMail().length() <= 0) ){
				ok = false;
				MessageBox.alert(ConstantesProvider.getConstantes().demandeJiraMessageErreurTitre(), ConstantesProvider.getConstantes().demandeJiraMessageErreurText(), new Listener<MessageBoxEvent>() {
					public void handleEvent(MessageBoxEvent be) {
						ListerView.messageBoxWait(false);
					}
				});
			} else {
				// This check is asynchronous and its result does not block the save below; a false
				// result only shows an alert, and a failure is ignored.
				demandeWindowInstanceProxy.jiraDispoParEtablissement(demandeDto.getEtablissementBaseModel().getId(), new AsyncCallback<Boolean>() {
		
					public void onFailure(Throwable caught) {
					}
	
					public void onSuccess(Boolean result) {
						if (!result) {
							MessageBox.alert(ConstantesProvider.getConstantes().demandeJiraMessageErreurTitre(), ConstantesProvider.getConstantes().demandeJiraMessageErreurUtilisationJira(), null);
						} 
					}
				});
			}
			
		} 
		// Reached right after starting the Jira availability call, without waiting for it.
		if (ok) {
			demandeWindowInstanceProxy.saveDemandeDto(demandeDto);
		}
	
	}
}
