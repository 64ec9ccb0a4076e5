/*
 * Names who is removed and from which conversation; ConversationMediator.renvoyerParticipant sets
 * both fields, and ChatCommand hands the object unchanged to the chat proxy.
 */
package org.valnorex.services.ria.chat.ihm.dto;

/**
 * Participant à retirer d'une conversation.
 */
public class RenvoiDto
{
    private String userIdParticipantStr;

    private String nomConversationStr;


    public String getUserIdParticipantStr()
    {
        return userIdParticipantStr;
    }

    public void setUserIdParticipantStr(String userIdParticipantStr)
    {
        this.userIdParticipantStr = userIdParticipantStr;
    }

    public String getNomConversationStr()
    {
        return nomConversationStr;
    }

    public void setNomConversationStr(String nomConversationStr)
    {
        this.nomConversationStr = nomConversationStr;
    }
}
