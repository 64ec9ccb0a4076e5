/*
 * Fills in the titles, the service id and the transfer flag that the AccesGestionServiceVue base
 * asks for, for the web creation service. The main title and the access fieldset title switch to
 * the boticely texts when EtablissementView.isPorteurRRA() returns true. The manager fieldset
 * title never switches, and management transfer is allowed.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication;

import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AccesGestionServiceVue;

public class CreationWebView extends AccesGestionServiceVue
{

    @Override
    public String getTitrePrincipalStr()
    {
        // isPorteurRRA is checked on each call, so the title follows its current value rather than
        // the value it had when the view was built.
        return ((EtablissementView.isPorteurRRA()) ? CONSTANTES.boticelyViewTitre() : CONSTANTES.creationWebViewTitre());
    }

    @Override
    public String getTitreFieldsetAccesStr()
    {
        return ((EtablissementView.isPorteurRRA()) ?
                CONSTANTES.gestionBoticelyHabilitation() : CONSTANTES.gestionCreationWebHabilitation());
    }

    @Override
    public String getTitreFieldsetGestionnaireStr()
    {
        return CONSTANTES.gestionCreationWebGestionnaire();
    }

    @Override
    public Long getServiceId()
    {
        // This id from VueServiceEnum is the only value that ties the base view to this particular
        // service.
        return VueServiceEnum.SERVICE_CREATION_WEB.getServiceId();
    }

    @Override
    public boolean isTransfertGestionAutorise()
    {
        return true;
    }
}
