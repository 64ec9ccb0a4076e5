/*
 * Configures the shared access-management view for the SERVICE_CATALOGUE service. The main title
 * and the access fieldset title come from CONSTANTES. The manager fieldset title is null and
 * management transfer returns false, so this service has no manager fieldset.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources;

import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AccesGestionServiceVue;

public class CatalogueView extends AccesGestionServiceVue {

    @Override
    public String getTitrePrincipalStr() {
        return CONSTANTES.catalogueViewTitre();
    }

    @Override
    public String getTitreFieldsetAccesStr() {
        return CONSTANTES.gestionCatalogueHabilitation();
    }

    @Override
    public String getTitreFieldsetGestionnaireStr() {
        // pas d'IHM gestin gestionnaire service catalogue pour le moment
        return null;
    }

    @Override
    public Long getServiceId() {
        // The id comes from VueServiceEnum, so this view and the enum name the same service.
        return VueServiceEnum.SERVICE_CATALOGUE.getServiceId();
    }

    @Override
    public boolean isTransfertGestionAutorise() {
        // pas d'IHM gestin gestionnaire service catalogue pour le moment
        return false;
    }
}
