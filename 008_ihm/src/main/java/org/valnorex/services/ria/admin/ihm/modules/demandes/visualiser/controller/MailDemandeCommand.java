/*
 * Sends the reply mail for the request on screen. It reads the displayed data through
 * VisualiserMediator.getData and reloads the stored request by that id. It then copies only the
 * edited solution onto the stored copy and passes it to envoyerMail. The two server calls are
 * chained, so no mail is requested when the reload fails. Either failure logs the error and closes
 * the wait box through ReponseView.messageBoxWait(false); success calls ReponseView.mailSucces.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.VisualiserMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.ReponseView;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class MailDemandeCommand extends SimpleCommand
{

/**
 * Holds the on-screen data so the nested callback can read its solution after execute has
 * returned; it is replaced on every execute.
 */
private DemandeDto demandeDto;
    @Override
    public void execute(INotification notification)
    {
        // getData receives an empty DemandeDto, and its return value replaces the field, so the
        // field holds whatever the mediator returns.
        this.demandeDto=new DemandeDto();
        // récupérer les données de la demande avec le mediator
        VisualiserMediator visualiserMediator =    (VisualiserMediator)getFacade().retrieveMediator(VisualiserMediator.class.getName());
         demandeDto = visualiserMediator.getData(demandeDto);
        Log.debug("demandeDto"+demandeDto.getId());
        Log.debug("demandeDto solution"+demandeDto.getSolution());
        DemandeWindowInstanceProxy demandeWindowInstanceProxy = new DemandeWindowInstanceProxy();
        demandeWindowInstanceProxy.getDemande(demandeDto.getId(),new AsyncCallback<DemandeDto>()
        {
            // Fetch failures are logged and no mail is sent; the proxy shows the error and the wait
            // box is closed.
            @Override
            public void onFailure(
                    Throwable throwable)
            {
                Log.error("error",throwable);
                ReponseView.messageBoxWait(false);
            }

            @Override
            public void onSuccess(
                    DemandeDto demandeDtoEnBase)
            {

              // Only the solution comes from the screen; every other field is mailed as stored, so
              // unsaved edits to them are not included.
              demandeDtoEnBase.setSolution(demandeDto.getSolution());
                // The mail call uses its own new proxy instance, separate from the one that did
                // the reload.
                DemandeWindowInstanceProxy demandeWindowInstanceProxy = new DemandeWindowInstanceProxy();
                Log.debug("demandeDtobase solution"+demandeDtoEnBase.getSolution());
                demandeWindowInstanceProxy.envoyerMail( demandeDtoEnBase,new AsyncCallback<Boolean>(){
                    @Override
                    public void onSuccess(Boolean result) {
                        // affichage de la fenetre de réponse
                        ReponseView.mailSucces();

                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        Log.error("error",caught);
                        // Same handling as a failed reload: the error is logged and the wait box
                        // is closed, so the user is not left waiting.
                        ReponseView.messageBoxWait(false);
                    }
                });
            }
        });

    }

}
