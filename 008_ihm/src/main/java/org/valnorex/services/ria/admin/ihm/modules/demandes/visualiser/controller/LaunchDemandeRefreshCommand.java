/*
 * Reloads a request from the server by id and republishes it as a GXT BeanModel. The notification
 * body must be a BeanModel wrapping a DemandeDto, and only its id is used to fetch. On success,
 * the fetched DTO is wrapped and given a demandeur record, three phone keys and an establishment
 * copy, then sent as REFRESH_DEMANDE with that model as body. A failed fetch is only logged, so no
 * refresh notification goes out.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelFactory;
import com.extjs.gxt.ui.client.data.BeanModelLookup;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchDemandeRefreshCommand extends SimpleCommand {
    @Override
    public void execute(final INotification notification) {

        // récupération de la demande échangée par notification
        final BeanModel demandeDtoBeanModel = (BeanModel) notification.getBody();
        // The body must be a BeanModel whose bean is a DemandeDto; otherwise these casts throw
        // before any server call is made.
        final DemandeDto demandeDto = (DemandeDto) demandeDtoBeanModel.getBean();
        // A new proxy instance is created here instead of retrieving the one registered with the
        // facade.
        DemandeWindowInstanceProxy demandeWindowInstanceProxy = new DemandeWindowInstanceProxy();

        demandeWindowInstanceProxy.getDemande(demandeDto.getId(),new AsyncCallback<DemandeDto>() {

            @Override
            public void onFailure(Throwable caught) {
             // Failure is only logged: nothing is notified, so views keep what they showed before.
             Log.error("getDemande "+caught.getMessage());

            }

            @Override
            public void onSuccess(DemandeDto result) {
                BeanModelFactory factory = BeanModelLookup.get().getFactory(DemandeDto.class);
                BeanModel demandeBeanModel = factory.createModel(result);
                // The requester is flattened into a PersonnesProfsData, so result.getDemandeur()
                // must not be null. Its "text" key joins nom, prenom and login with single spaces,
                // e.g. nom "N", prenom "P", login "L" gives "N P L".
                PersonnesProfsData personneProfData = new PersonnesProfsData();
                personneProfData.setNom(result.getDemandeur().getNom());
                personneProfData.setLogin(result.getDemandeur().getLogin());
                personneProfData.setPrenom(result.getDemandeur().getPrenom());
                personneProfData.set("text",result.getDemandeur().getNom()+" "+result.getDemandeur().getPrenom()+" "+result.getDemandeur().getLogin());
                demandeBeanModel.set("demandeur",personneProfData);
                // telephone1, telephone2 and telephone3 are exposed under the personnel, portable
                // and professionnel keys, the same keys RefreshDemandeCommand sets on its own
                // model.
                demandeBeanModel.set("telephone_personnel",result.getTelephone1());
                demandeBeanModel.set("telephone_portable",result.getTelephone2());
                demandeBeanModel.set("telephone_professionnel",result.getTelephone3());
                // The establishment is copied from the DTO in the incoming notification, not from
                // the fetched result: name, address string, the "commune" attribute and id, with
                // an empty string as the last argument.
                EtablissementBaseModel etablissementBaseModel = new EtablissementBaseModel(demandeDto.getEtablissementBaseModel().getName(),demandeDto.getEtablissementBaseModel().getAdresseStr(),(String)demandeDto.getEtablissementBaseModel().get("commune"),demandeDto.getEtablissementBaseModel().getId(),"");
                demandeBeanModel.set("etablissementBaseModel",etablissementBaseModel);
                // RefreshDemandeCommand in this document reads "etablissementBaseModel" from its
                // body, which is why that key is filled just above.
                sendNotification(VisualiserModuleManager.REFRESH_DEMANDE, demandeBeanModel, null);

            }
        });


    }
}
