/*
 * Mediator for a request's description tab that passes reference lists, the bound model and state
 * clearing straight to DescriptionView. Each request can have its own instance, registered under
 * the name built by getMediatorNameOfDemande.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view;

import com.extjs.gxt.ui.client.data.ModelData;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.DescriptionView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class DescriptionMediator extends TabViewMediator<DescriptionView> {

    /**
     * Builds the per-request mediator name from the class name, an underscore and the id, so
     * demandeId "42" gives "...DescriptionMediator_42". A null id gives the suffix "_null".
     */
    public static String getMediatorNameOfDemande(String demandeId) {
        return DescriptionMediator.class.getName() + "_" + demandeId;
    }

    public DescriptionMediator(String demandeId) {
        super(getMediatorNameOfDemande(demandeId));
    }

    /**
     * Takes the name chosen by the TabViewMediator no-argument constructor instead of a
     * per-request one.
     */
    public DescriptionMediator() {
    }

    public void setTypeDemande(List<TypeDemande> listType) {
        getView().setTypeDemande(listType);
    }

    public void setCriticite(List<CriticiteDemande> listCriticiteDemande) {
        getView().setCriticite(listCriticiteDemande);
    }

    public void setSeverite(List<SeveriteDemande> listSeveriteDemande) {
        getView().setSeverite(listSeveriteDemande);
    }

    public void bind(ModelData modelData) {
        getView().bind(modelData);
    }

    public void clearState() {
        getView().clearState();
    }

    public void setService(List<ServiceDemande> listService) {
        getView().setListService(listService);
    }
}
