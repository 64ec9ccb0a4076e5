package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ClasseInfoView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediator sur la liste des logos
 */
public class LogoPubliqueMediator extends TabViewMediator<Vue2View>
{

    /**
     * Public, so that senders use the same name that this mediator subscribes to.
     */
    public static final String LOGO_DOT_LIST_REPONSE_PAGE_PUBLIQUE =
            "LOGO_DOT_LIST_REPONSE_PAGE_PUBLIQUE";

    @Override
    public void setView(Vue2View ressourceView)
    {
        super.setView(ressourceView);
    }

    // cree par mediator pour l'enregistrement de sa mediation auprès du framework
    @Override
    public String[] listNotificationInterests()
    {

        return new String[] {LOGO_DOT_LIST_REPONSE_PAGE_PUBLIQUE};
    }

    public void handleNotification(INotification notification)
    {
        // On recupere le nom de la notification
        String note = notification.getName();

        // The body is ignored: the view reloads its logo data itself, and only when a view is
        // attached.
        if((LOGO_DOT_LIST_REPONSE_PAGE_PUBLIQUE.equals(note)) && (getView() != null))
        {

            ((ClasseInfoView)getView()).listLogoData();
        }
    }
}
