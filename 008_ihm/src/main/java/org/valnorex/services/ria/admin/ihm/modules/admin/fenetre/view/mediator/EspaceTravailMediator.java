/*
 * Forwards the workspace DTO that BureauNumeriqueProxy publishes under
 * PAGING_DATA_CHANGED_ESPACE_TRAVAIL to the EspaceTravailView of its tab. The framework reads
 * listNotificationInterests at registration and calls handleNotification for each matching
 * notification.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import org.valnorex.services.ria.admin.api.services.dto.EspaceTravailDto;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.BureauNumeriqueProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.EspaceTravailView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediator sur l'espace de travail.
 */
public class EspaceTravailMediator extends TabViewMediator<EspaceTravailView>
{
    @Override
    public void setView(EspaceTravailView ec)
    {
        super.setView(ec);
    }

    public String[] listNotificationInterests()
    {
        return new String[] {BureauNumeriqueProxy.PAGING_DATA_CHANGED_ESPACE_TRAVAIL};
    }

    public void handleNotification(INotification notification)
    {
        String note = notification.getName();

        // Without an attached view, the data is discarded.
        if(BureauNumeriqueProxy.PAGING_DATA_CHANGED_ESPACE_TRAVAIL.equals(note) && (getView() != null))
        {
            // The body is a single EspaceTravailDto. A null body passes the cast and is handed on
            // as null.
            EspaceTravailDto dto = (EspaceTravailDto)notification.getBody();

            ((EspaceTravailView)getView()).setEspaceTravailDto(dto);

        }
    }
}
