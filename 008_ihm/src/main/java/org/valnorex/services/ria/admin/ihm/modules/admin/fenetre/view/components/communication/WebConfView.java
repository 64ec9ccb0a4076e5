/*
 * Supplies the AccesGestionServiceVue base with the webConf titles from the localised constants
 * and with the SERVICE_WEBCONFERENCE id. It differs from ForumView and CreationWebView in one way:
 * isTransfertGestionAutorise returns false here, where they return true.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication;

import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AccesGestionServiceVue;

public class WebConfView extends AccesGestionServiceVue
{

    @Override
    public String getTitrePrincipalStr()
    {
        return CONSTANTES.webConfViewTitre();
    }

    @Override
    public String getTitreFieldsetAccesStr()
    {
        return CONSTANTES.gestionWebConfHabilitation();
    }

    @Override
    public String getTitreFieldsetGestionnaireStr()
    {
        return CONSTANTES.gestionWebConfGestionnaire();
    }

    @Override
    public Long getServiceId()
    {
        return VueServiceEnum.SERVICE_WEBCONFERENCE.getServiceId();
    }

    @Override
    public boolean isTransfertGestionAutorise()
    {
        // This is the only override in this group that returns false for management transfer.
        return false;
    }
}
