/*
 * Connects one conversation tab to the rest of the chat module. Its registered name and its
 * message notification name are both built from the room name, so each instance receives only its
 * own room's messages. The shared online and offline presence notifications are filtered by room
 * in handleNotification. User actions from the view leave as notifications for ChatCommand, with
 * the room name carried either as the notification type or inside the body.
 */
package org.valnorex.services.ria.chat.ihm.modules.chat.main.view;

import java.util.List;

import org.valnorex.services.ria.chat.ihm.dto.InvitationDto;
import org.valnorex.services.ria.chat.ihm.dto.MessageDto;
import org.valnorex.services.ria.chat.ihm.dto.PresenceDto;
import org.valnorex.services.ria.chat.ihm.dto.RenvoiDto;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.components.ConversationView;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationContacts;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationConversation;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Médiateur d'une conversation, enregistré sous le nom de la conversation (nom du salon) : il
 * reçoit les messages et les présences de ce salon seulement.
 */
public class ConversationMediator extends TabViewMediator<ConversationView>
{
    private final String nomConversationStr;

    public ConversationMediator(String nomConversationStr)
    {
        super(getNom(nomConversationStr));
        this.nomConversationStr = nomConversationStr;
    }

    /**
     * Facade key for this room's mediator: "salon1" gives the class name plus "_salon1".
     * ChatCommand uses the same method both to find and to remove the mediator.
     */
    public static String getNom(String nomConversationStr)
    {
        return ConversationMediator.class.getName() + "_" + nomConversationStr;
    }

    @Override
    public String[] listNotificationInterests()
    {
        // The message interest is the base name with the room name appended, so whoever sends
        // received messages must build the name the same way.
        return new String[]{NotificationConversation.MESSAGE_RECU + nomConversationStr,
                NotificationContacts.UPDATE_PRESENCE_ROOM_ONLINE, NotificationContacts.UPDATE_PRESENCE_ROOM_OFFLINE};
    }

    @Override
    public void handleNotification(INotification note)
    {
        // Messages are already room-specific by name. Any other body is taken as a PresenceDto,
        // and a presence for another room is ignored; a contact presence, whose conversation name
        // is null, never matches.
        if (note.getBody() instanceof MessageDto)
        {
            getView().afficherMessage((MessageDto) note.getBody());
        }
        else if (nomConversationStr.equals(((PresenceDto) note.getBody()).getNomConversationStr()))
        {
            // Arrival or departure is told apart by the notification name alone, not by anything
            // in the presence.
            getView().majParticipant((PresenceDto) note.getBody(),
                    NotificationContacts.UPDATE_PRESENCE_ROOM_ONLINE.equals(note.getName()));
        }
    }

    public String getNomConversationStr()
    {
        return nomConversationStr;
    }

    /** Le nom de la conversation part en type de la notification. */
    public void envoyerMessage(String messageStr)
    {
        sendNotification(NotificationConversation.MESSAGE_SAISI, messageStr, nomConversationStr);
    }

    public void renvoyerParticipant(String userIdStr)
    {
        RenvoiDto renvoiDto = new RenvoiDto();
        renvoiDto.setUserIdParticipantStr(userIdStr);
        renvoiDto.setNomConversationStr(nomConversationStr);
        sendNotification(NotificationConversation.RENVOYER_PARTICIPANT, renvoiDto, null);
    }

    public void quitter()
    {
        sendNotification(NotificationConversation.QUITTER_CONVERSATION, nomConversationStr, null);
    }

    /** Contacts à inviter (ids), pris dans la liste de l'utilisateur. */
    public void inviter(List<String> userIdStrList)
    {
        InvitationDto invitationDto = new InvitationDto();
        invitationDto.setToUserIdStrList(userIdStrList);
        sendNotification(NotificationConversation.INVITATION_ENVOYEE, invitationDto, nomConversationStr);
    }
}
