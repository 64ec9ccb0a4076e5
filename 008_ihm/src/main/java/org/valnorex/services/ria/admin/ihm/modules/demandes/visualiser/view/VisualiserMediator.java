/*
 * Mediator for a request's main viewing tab. bind keeps the BeanModel it receives, and getData
 * later copies the phone and mail values typed in the view into that same bean's requester.
 * Closing is reported to the module through a VISUALISER_CLOSED notification.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.TextField;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.VisualiserView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class VisualiserMediator extends TabViewMediator<VisualiserView> {
    /**
     * Set only by the id constructor; with the no-argument constructor it stays null, so
     * viewClosed sends null.
     */
    private String demandeId;

    public static String getMediatorNameOfDemande(String demandeId) {
        return VisualiserMediator.class.getName() + "_" + demandeId;
    }

    public VisualiserMediator(String demandeId) {
        super(getMediatorNameOfDemande(demandeId));
        this.demandeId = demandeId;
    }

    public VisualiserMediator() {
    }


    public void setId(String id) {
        getView().setId(id);
    }

    private BeanModel demandeDto;

    /**
     * The notification body is demandeId, which lets the module manager tell which request window
     * closed.
     */
    public void viewClosed() {
        sendNotification(VisualiserModuleManager.VISUALISER_CLOSED, demandeId, null);
    }


    public void close() {
        getView().close();
    }

    /**
     * Must run before getData, which casts and reads the stored model. A ModelData that is not a
     * BeanModel fails here with a ClassCastException.
     */
    public void bind(ModelData modelData) {
        demandeDto = (BeanModel) modelData;
        getView().bind(modelData);
    }

    public void bindDemandeur(ModelData modelData) {
        getView().bindDemandeur(modelData);
    }

    /**
     * Returns the bean from the last bind after overwriting its requester's three phones and mail
     * with the current values of the fields that have those item ids.
     */
    public DemandeDto getData(DemandeDto demandeDto) {
        demandeDto = (DemandeDto) this.demandeDto.getBean();
        demandeDto.getDemandeur().setTelephone1((String) ((TextField) getView().getForm().getInfosComplementaires().getItemByItemId("telephone_personnel")).getValue());
        demandeDto.getDemandeur().setTelephone2((String) ((TextField) getView().getForm().getInfosComplementaires().getItemByItemId("telephone_portable")).getValue());
        demandeDto.getDemandeur().setTelephone3((String) ((TextField) getView().getForm().getInfosComplementaires().getItemByItemId("telephone_professionnel")).getValue());
        demandeDto.getDemandeur().setMail((String) ((TextField) getView().getForm().getInfosComplementaires().getItemByItemId("mail")).getValue());
        return demandeDto;
    }

    public void setListEtablissement(List<EtablissementBaseModel> listEtablissement) {
        getView().setListEtablissement(listEtablissement);
    }

    /**
     * Does nothing when the list or any link of the view chain is null. Otherwise it appends to
     * whatever the profile combo's store already holds.
     */
    public void setListProfil(List<ProfilDto> listprofil) {
        if (listprofil != null && getView() != null
                && getView().getForm() != null
                && getView().getForm().getComboProfil() != null) {
            getView().getForm().getComboProfil().getStore().add(listprofil);
        }
    }
}
