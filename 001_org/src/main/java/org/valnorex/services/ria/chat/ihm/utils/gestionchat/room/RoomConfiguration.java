/*
 * Mutable holder that pairs one RoomConfigurationEnum setting with its string values; it has only
 * getters and setters, with no validation.
 */
package org.valnorex.services.ria.chat.ihm.utils.gestionchat.room;

import java.util.List;

/**
 * Un paramètre de configuration d'une conversation et ses valeurs.
 */
public class RoomConfiguration
{
    private RoomConfigurationEnum roomConfigurationEnum;

    /**
     * Held by reference: the setter stores the caller's list and the getter returns that same
     * list, so changes made on either side are shared.
     */
    private List<String> valeurStrList;

    public RoomConfigurationEnum getRoomConfigurationEnum()
    {
        return roomConfigurationEnum;
    }

    public void setRoomConfigurationEnum(RoomConfigurationEnum roomConfigurationEnum)
    {
        this.roomConfigurationEnum = roomConfigurationEnum;
    }

    public List<String> getValeurStrList()
    {
        return valeurStrList;
    }

    public void setValeurStrList(List<String> valeurStrList)
    {
        this.valeurStrList = valeurStrList;
    }
}
