/*
 * Mediator for the response tab. It binds the request model into ReponseView and, through
 * jiraCocher, changes which fields on other tabs are mandatory. It reaches the other mediators
 * through the facade, so they must already be registered when jiraCocher runs.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view;

import com.extjs.gxt.ui.client.data.ModelData;

import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.DescriptionView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.ReponseView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.VisualiserView;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class ReponseMediator extends TabViewMediator<ReponseView> {
    public static String getMediatorNameOfDemande(String demandeId) {
        return ReponseMediator.class.getName() + "_" + demandeId;
    }


    public ReponseMediator(String demandeId) {
        super(getMediatorNameOfDemande(demandeId));
    }

    public ReponseMediator() {
        super();
    }

    public void bind(ModelData demandeDto) {
        getView().bind(demandeDto);
    }

    /**
     * Looks up both other mediators by their bare class name, not the per-request name. Ticking
     * jira (true) makes the mail field and the description area required, and unticking makes both
     * optional again.
     */
    public void jiraCocher(boolean jira) {
        VisualiserMediator visualiserMediator = (VisualiserMediator) getFacade().retrieveMediator(VisualiserMediator.class.getName());
        TextField<String> fieldMail = (TextField<String>) visualiserMediator.getView().getForm().getInfosComplementaires().getItemByItemId("mail");
        fieldMail.setAllowBlank(!jira);

        DescriptionMediator descriptionMediator = (DescriptionMediator) getFacade().retrieveMediator(DescriptionMediator.class.getName());
               descriptionMediator.getView().getDescriptionDemandeForm().getFieldArea().setAllowBlank(!jira);

    }
}
