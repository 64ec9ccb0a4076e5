/*
 * Mediator for the creation tab. Each setter forwards one reference list (criticality, severity,
 * request type, establishment or service) to its CreerView. getData asks that view for the entered
 * request. The view's form is only created when its content is built, so these calls must come
 * after the tab is shown.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.CreerView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class CreerMediator extends TabViewMediator<CreerView> {

    public void setCriticite(List<CriticiteDemande> listCriticiteDemande) {
        getView().setCriticite(listCriticiteDemande);
    }

    public void setSeverite(List<SeveriteDemande> listSeveriteDemande) {
        getView().setSeverite(listSeveriteDemande);
    }

    /**
     * Delegates to getDonnees, which submits the form first and then assembles a fresh DemandeDto
     * from the form's fields.
     */
    public DemandeDto getData() {
        return getView().getDonnees();
    }

    public void setTypeDemande(List<TypeDemande> listTypeDemande) {
        getView().setTypeDemande(listTypeDemande);
    }

    public void setListEtablissement(List<EtablissementBaseModel> listEtablissement) {
        getView().setListEtablissement(listEtablissement);
    }

    public void setService(List<ServiceDemande> listService) {
        getView().setListService(listService);
    }

}
