/*
 * Rebuilds the request detail views from a BeanModel body that holds a DemandeDto and an
 * "etablissementBaseModel" entry. It clears the three views' dirty flags and gives the three
 * mediators new views. It starts separate loads of criticité, sévérité, service, profile and
 * request-type lists that fill the mediators whenever they return. It then sets a criticité from
 * the service id and reception time, passes the request to both proxies, builds a new BeanModel,
 * and adds and selects tabs. Binding the viewing mediator, storing it as the workbench selection
 * and clearing the south loading mask wait until establishments and then services have loaded.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelFactory;
import com.extjs.gxt.ui.client.data.BeanModelLookup;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.sql.Time;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.AnnuaireEtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.model.RechercherProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.DescriptionMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.ReponseMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.VisualiserMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.DescriptionView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.ReponseView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.VisualiserView;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class RefreshDemandeCommand  extends SimpleCommand {

    @Override
    public void execute(final INotification notification)
    {
        // The dirty flags are reset through static calls on the view classes, before the new view
        // instances are created below.
        VisualiserView.setDirty(false);
        ReponseView.setDirty(false);
        DescriptionView.setDirty(false);
        // The body must also carry an "etablissementBaseModel" entry: it is read further down and
        // its getId is called at once, so a missing entry throws after the first two lookups have
        // already started.
        final BeanModel demandeDtoBeanModel = (BeanModel) notification
                .getBody();
        final WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
        final VisualiserMediator visualiserMediator = (VisualiserMediator)getFacade().retrieveMediator(VisualiserMediator.class.getName());
        final DescriptionMediator descriptionMediator = (DescriptionMediator) getFacade().retrieveMediator(DescriptionMediator.class.getName());
        final ReponseMediator reponseMediator = (ReponseMediator) getFacade().retrieveMediator(ReponseMediator.class.getName());



            // Each refresh gives the mediators fresh views, and everything below binds into these
            // new instances, so a view reference taken before this command is no longer the
            // mediator's view.
            visualiserMediator.setView(new VisualiserView());
            descriptionMediator.setView(new DescriptionView());
            reponseMediator.setView(new ReponseView());


        // Unlike the other commands, this one uses the proxy registered with the facade, so it
        // must be registered before this runs.
        final DemandeWindowInstanceProxy demandeWindowInstanceProxy =
                (DemandeWindowInstanceProxy) getFacade().retrieveProxy(DemandeWindowInstanceProxy.class.getName());



        // The list loads run independently of one another and of the rest of execute, so the views
        // below may be bound before any of these lists arrive.
        demandeWindowInstanceProxy.getListCriticiteDemande(
                new AsyncCallback<List<CriticiteDemande>>()
                {
                    public void onSuccess(
                            List<CriticiteDemande> t)
                    {
                        descriptionMediator.setCriticite(t);

                    }

                    public void onFailure(
                            Throwable caught)
                    {
                        // Every failing call in this command reports the same way:
                        // "TechErr_LAUNCH_ACTIVITY" with an ErrorCause of "Error", the message and
                        // the throwable, and a null type.
                        sendNotification(
                                "TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", caught
                                        .getMessage(), caught), null);
                    }

                });

        demandeWindowInstanceProxy.getListSeveriteDemande(
                new AsyncCallback<List<SeveriteDemande>>()
                {
                    public void onSuccess(
                            List<SeveriteDemande> t)
                    {
                        descriptionMediator.setSeverite(t);

                    }

                    public void onFailure(
                            Throwable caught)
                    {
                        sendNotification(
                                "TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", caught
                                        .getMessage(), caught), null);
                    }

                });

        final EtablissementBaseModel etablissementBaseModel =(EtablissementBaseModel) demandeDtoBeanModel.get("etablissementBaseModel") ;

        // Services are fetched for the request's establishment id. The same list is fetched again
        // in the chained callback further down, and that later result is also passed to
        // setService.
        demandeWindowInstanceProxy.getListServiceDemande(etablissementBaseModel.getId(),
                new AsyncCallback<List<ServiceDemande>>()
                {
                    public void onSuccess(
                            List<ServiceDemande> t)
                    {
                        descriptionMediator.setService(t);

                    }

                    public void onFailure(
                            Throwable caught)
                    {
                        sendNotification(
                                "TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", caught
                                        .getMessage(), caught), null);
                    }

                });

        // Profiles go to the viewing mediator, not the description mediator that receives the
        // other lists.
        demandeWindowInstanceProxy.getListProfil(
                new AsyncCallback<List<ProfilDto>>()
                {
                    public void onSuccess(
                            List<ProfilDto> t)
                    {
                        visualiserMediator.setListProfil(t);

                    }

                    public void onFailure(
                            Throwable caught)
                    {
                        sendNotification(
                                "TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", caught
                                        .getMessage(), caught), null);
                    }

                });



        final RechercherProxy rechercherProxy = (RechercherProxy) getFacade().retrieveProxy(RechercherProxy.class.getName());
        // Request types come from RechercherProxy, which must also be registered with the facade.
        rechercherProxy.getTypeDemandeList(new AsyncCallback<List<TypeDemande>>()
        {
            public void onSuccess(
                    List<TypeDemande> t)
            {
                descriptionMediator.setTypeDemande(t);

            }

            public void onFailure(
                    Throwable caught)
            {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", caught
                                .getMessage(), caught), null);
            }


        });

        // Retrieved now but only used for the establishment load at the end of execute.
        final AnnuaireEtablissementProxy annuaireEtablissementProxy = (AnnuaireEtablissementProxy) getFacade().
                retrieveProxy(AnnuaireEtablissementProxy.class.getName());


        // récupérer la demandeDto
        DemandeDto demandeDto =(DemandeDto) demandeDtoBeanModel.getBean();
        // getReceptionTime and getServiceDemande must not be null here, or the criticité rule
        // below throws.
        Time receptionTime = demandeDto.getReceptionTime();

        // criticité selon le service et l'heure de réception
        String idService=demandeDto.getServiceDemande().getId();
        // Services "25" and "17" get criticité "1" only when received strictly between 08:00:00
        // and 20:00:00, with the hour field "020" parsed as 20. Otherwise their criticité is left
        // unchanged. For example, a reception at 20:30:00 is not before 20:00:00, so it keeps its
        // current criticité; exactly 08:00:00 is also excluded.
        if (("25".equals(idService))||("17".equals(idService)))
        {
            if ((receptionTime.after(Time.valueOf("08:00:00")))&&(receptionTime.before(Time.valueOf("020:00:00"))))
            {
                demandeDto.setCriticiteDemande(new CriticiteDemande("1",null));
            }
        }
        else
        {
            if ("14".equals(idService))
            {
                // Service "14" uses the same rule with 21:00:00 as the upper bound, so a reception
                // at 20:30:00 gets "1" here.
                if ((receptionTime.after(Time.valueOf("08:00:00")))&&(receptionTime.before(Time.valueOf("021:00:00"))))
                {
                    demandeDto.setCriticiteDemande(new CriticiteDemande("1",null));
                }

            }  else
            {
                // Any other service always gets criticité "3", whatever the reception time.
                demandeDto.setCriticiteDemande(new CriticiteDemande("3",null));
            }



        }




        // Both updates take the modified DTO, with its criticité, and are given no callback, so
        // nothing below depends on their outcome.
        demandeWindowInstanceProxy.miseAjourDemande(demandeDto);
        // mise a jour de la demande
        rechercherProxy.miseAjourDemandeTypeDemande(demandeDto);


        // A new model is built from the modified DTO, so the views see the criticité set above;
        // the phone values are copied to the keys the views read.
        BeanModelFactory factory = BeanModelLookup.get().getFactory(DemandeDto.class);
        final BeanModel demandeDtoBeanModel2 = factory.createModel(demandeDto);
        demandeDtoBeanModel2.set("telephone_personnel", demandeDtoBeanModel2.get("telephone1"));
        demandeDtoBeanModel2.set("telephone_portable", demandeDtoBeanModel2.get("telephone2"));
        demandeDtoBeanModel2.set("telephone_professionnel", demandeDtoBeanModel2.get("telephone3"));

        // ajout de la vue visualisation au panelSud
        workbenchMediator.setSouthPanelExclusif(visualiserMediator.getView());

        // mise à jour de la demande
        ((VisualiserView)visualiserMediator.getView()).setText(ConstantesProvider.getConstantes().demandeNumero()+(String)demandeDtoBeanModel2.get("id"));
        ((DescriptionView)descriptionMediator.getView()).bind(demandeDtoBeanModel2);
        // The description view is added after it is bound; the file link is set only when the
        // stored path is non-null and non-empty.
        workbenchMediator.setSouthPanel(descriptionMediator.getView());
        // ajout de l'url du fichier pour pouvoir le télécharger
        if (demandeDto.getCheminFichierStr()!=null && demandeDto.getCheminFichierStr().length()>0)
        {
            ((DescriptionView)descriptionMediator.getView()).setUrlFichier(demandeDto.getCheminFichierStr(),demandeDto.getNomFichierStr());
        }

        ((ReponseView)reponseMediator.getView()).bind(demandeDtoBeanModel2);
        workbenchMediator.setSouthPanel(reponseMediator.getView());

        // Picks the tab to select. If no tab is recorded, the viewing tab is selected. Otherwise
        // the recorded name is compared, ignoring case, with "visualiser", "description" and
        // "reponse", and the record is then reset to null, so the next refresh defaults to the
        // viewing tab. For example, "Description" selects the description view and, when the
        // establishment id is set, pre-fills it in the form.
        if (workbenchMediator.getTabpItemOuvert()==null)
        {
                workbenchMediator.setSouthPanelSelection(visualiserMediator.getView());
        } else
        {
            if (workbenchMediator.getTabpItemOuvert().equalsIgnoreCase("visualiser"))
            {
                    workbenchMediator.setSouthPanelSelection(visualiserMediator.getView());
            }
            if (workbenchMediator.getTabpItemOuvert().equalsIgnoreCase("description"))
            {
                workbenchMediator.setSouthPanelSelection(descriptionMediator.getView());

                // positionner l'établissement dans le formulaire de description
                if (etablissementBaseModel.getId()!=null)
                {
                    if (descriptionMediator.getView() instanceof DescriptionView){
                        DescriptionView descriptionView = (DescriptionView)descriptionMediator.getView();
                        descriptionView.getDescriptionDemandeForm().setEtablissementId(etablissementBaseModel.getId());
                    }
                }
            }
            if (workbenchMediator.getTabpItemOuvert().equalsIgnoreCase("reponse"))
            {
                workbenchMediator.setSouthPanelSelection(reponseMediator.getView());
            }
            // remise a zero
            workbenchMediator.setTabpItemOuvert(null);
        }


        // The id is read from the model's "id" key and must be a String, or this cast throws.
        visualiserMediator.setId((String)demandeDtoBeanModel2.get("id"));

        // Profile and establishment are put on the model after the description and response views
        // were bound, and before the viewing mediator binds it in the callback below.
        demandeDtoBeanModel2.set("profil",demandeDto.getProfil());

        demandeDtoBeanModel2.set("etablissementBaseModel",etablissementBaseModel);


        // Establishments load first, then services for the same establishment id, and only then is
        // the viewing mediator bound. The south loading mask is cleared only on this full success
        // path.
        annuaireEtablissementProxy.getEtablissements(new AsyncCallback<List<EtablissementBaseModel>>()
        {
            @Override
            public void onSuccess(
                    List<EtablissementBaseModel> etablissementBaseModels)
            {

                visualiserMediator.setListEtablissement(etablissementBaseModels);

                demandeWindowInstanceProxy.getListServiceDemande(etablissementBaseModel.getId(),
                        new AsyncCallback<List<ServiceDemande>>()
                        {
                            public void onSuccess(
                                    List<ServiceDemande> t)
                            {

                                visualiserMediator.bindDemandeur(demandeDtoBeanModel2);
                                visualiserMediator.bind(demandeDtoBeanModel2);

                                // Recording the viewing mediator as the selection makes
                                // LaunchDemandeCommand take its viewing branch next time.
                                workbenchMediator.setMediatorDemandeSelect(visualiserMediator);

                                workbenchMediator.setLoadingMaskSouth(false);
                                ((DescriptionView)descriptionMediator.getView()).getDescriptionDemandeForm().setEtablissementId(etablissementBaseModel.get("id").toString()) ;
                                // This service list replaces the one set by the earlier
                                // independent load, whichever of the two arrived first.
                                descriptionMediator.setService(t);

                            }

                            public void onFailure(
                                    Throwable caught)
                            {
                                sendNotification(
                                        "TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error", caught
                                                .getMessage(), caught), null);
                            }

                        });



            }

            @Override
            public void onFailure(
                    Throwable caught)
            {
                // If establishments fail to load, the services are never fetched and the viewing
                // mediator is never bound.
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", caught
                                .getMessage(), caught), null);
            }
        });




    }


}
