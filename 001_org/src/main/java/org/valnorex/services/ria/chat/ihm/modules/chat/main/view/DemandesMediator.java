package org.valnorex.services.ria.chat.ihm.modules.chat.main.view;

import org.valnorex.services.ria.chat.ihm.dto.PresenceDto;
import org.valnorex.services.ria.chat.ihm.dto.SouscriptionDto;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.components.DemandesView;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationContacts;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Médiateur de l'onglet des demandes d'ajout en contact : les demandes reçues arrivent dans la
 * vue, les réponses de l'utilisateur partent en notifications.
 */
public class DemandesMediator extends TabViewMediator<DemandesView>
{
    @Override
    public String[] listNotificationInterests()
    {
        // Incoming requests, and acceptance of the user's own requests.
        return new String[]{NotificationContacts.SOUSCRIPTION_RECUE, NotificationContacts.SOUSCRIPTION_EMISE_VALIDEE};
    }

    @Override
    public void handleNotification(INotification note)
    {
        // Any other notification here is SOUSCRIPTION_EMISE_VALIDEE with a PresenceDto body.
        if (NotificationContacts.SOUSCRIPTION_RECUE.equals(note.getName()))
        {
            getView().ajoutNouvelleSouscription((SouscriptionDto) note.getBody());
        }
        else
        {
            // Le contact a accepté notre propre demande : la sienne n'attend plus de réponse.
            getView().suppressionDemandeValidation(((PresenceDto) note.getBody()).getPresence());
        }
    }

    /**
     * The body is the id of the contact who made the request. ChatCommand passes it to
     * chatProxy.validerContact, and refuserContact does the same for a refusal.
     */
    public void validerContact(String userIdStr)
    {
        sendNotification(NotificationContacts.VALIDER_SOUSCRIPTION, userIdStr, null);
    }

    public void refuserContact(String userIdStr)
    {
        sendNotification(NotificationContacts.REFUSER_SOUSCRIPTION, userIdStr, null);
    }
}
