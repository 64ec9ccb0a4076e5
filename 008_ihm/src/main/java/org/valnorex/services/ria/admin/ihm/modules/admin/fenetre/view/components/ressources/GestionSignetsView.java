/*
 * Configures the shared access-management view for the SERVICE_SIGNET service. The main, access
 * and manager fieldset titles all come from CONSTANTES, and management transfer is allowed.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources;

import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AccesGestionServiceVue;

public class GestionSignetsView extends AccesGestionServiceVue {

    @Override
    public String getTitrePrincipalStr() {
        return CONSTANTES.gestionSignetViewTitre();
    }

    @Override
    public String getTitreFieldsetAccesStr() {
        return CONSTANTES.gestionSignetHabilitation();
    }

    @Override
    public String getTitreFieldsetGestionnaireStr() {
        // A manager fieldset title is supplied here, in line with the true returned by
        // isTransfertGestionAutorise.
        return CONSTANTES.gestionSignetGestionnaire();
    }


    @Override
    public Long getServiceId() {
        return VueServiceEnum.SERVICE_SIGNET.getServiceId();
    }

    @Override
    public boolean isTransfertGestionAutorise() {
        return true;
    }

}
