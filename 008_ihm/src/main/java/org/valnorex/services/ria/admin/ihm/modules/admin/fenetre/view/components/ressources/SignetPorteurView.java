package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources;

import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AccesGestionServiceVue;

public class SignetPorteurView extends AccesGestionServiceVue {

    @Override
    public String getTitrePrincipalStr() {
        return CONSTANTES.signetPorteurTitre();
    }

    @Override
    public String getTitreFieldsetAccesStr() {
        return CONSTANTES.gestionSignetPorteurHabilitation();
    }

    /**
     * Returning null here marks that there is no manager fieldset for the bookmark holder service.
     */
    @Override
    public String getTitreFieldsetGestionnaireStr() {
        // pas d'IHM gestin gestionnaire service porteur de signet pour le
        // moment
        return null;
    }

    @Override
    public Long getServiceId() {
        // This view uses the SERVICE_VISIONNEURS identifier, not SERVICE_SIGNET, so its access
        // rights apply to a different service than GestionSignetsView.
        return VueServiceEnum.SERVICE_VISIONNEURS.getServiceId();
    }

    @Override
    public boolean isTransfertGestionAutorise() {
        // pas d'IHM gestin gestionnaire service porteur de signet pour le
        // moment
        return false;
    }
}
