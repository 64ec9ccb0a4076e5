/*
 * Fixed set of five room settings, each bound at construction to a constant form-field name that
 * the final field keeps unchanged.
 */
package org.valnorex.services.ria.chat.ihm.utils.gestionchat.room;

/**
 * Paramètres de configuration d'une conversation, avec le champ du formulaire muc#roomconfig
 * correspondant.
 */
public enum RoomConfigurationEnum
{
    roomPublic("muc#roomconfig_publicroom"),
    roomPersistent("muc#roomconfig_persistentroom"),
    roomPasswordProtected("muc#roomconfig_passwordprotectedroom"),
    /**
     * Per the XEP-0045 room form, this field carries the secret itself, while
     * roomPasswordProtected is the separate on/off flag.
     */
    roomPassword("muc#roomconfig_roomsecret"),
    roomMaxUsers("muc#roomconfig_maxusers");

    private final String parametreStr;

    private RoomConfigurationEnum(String parametreStr)
    {
        this.parametreStr = parametreStr;
    }

    public String getParametreStr()
    {
        return parametreStr;
    }
}
