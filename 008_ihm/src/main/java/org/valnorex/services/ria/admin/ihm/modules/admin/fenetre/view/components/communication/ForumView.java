/*
 * Supplies the forum texts to the AccesGestionServiceVue base: the main title, the access fieldset
 * title and the manager fieldset title from the localised constants. It also supplies the
 * SERVICE_FORUM id and true for isTransfertGestionAutorise. It keeps no state, and each getter
 * returns the same value on every call.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication;

import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AccesGestionServiceVue;

public class ForumView extends AccesGestionServiceVue
{

    @Override
    public String getTitrePrincipalStr()
    {
        return CONSTANTES.forumViewTitre();
    }

    @Override
    public String getTitreFieldsetAccesStr()
    {
        return CONSTANTES.gestionForumHabilitation();
    }

    @Override
    public String getTitreFieldsetGestionnaireStr()
    {
        return CONSTANTES.gestionForumGestionnaire();
    }

    @Override
    public Long getServiceId()
    {
        return VueServiceEnum.SERVICE_FORUM.getServiceId();
    }

    @Override
    public boolean isTransfertGestionAutorise()
    {
        return true;
    }
}
