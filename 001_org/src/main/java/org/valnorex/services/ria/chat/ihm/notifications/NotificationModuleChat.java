/*
 * Holds the chat module's INIT_ACTIVITY and LAUNCH_ACTIVITY identifiers, each computed once at
 * class initialization by IdGenerator.getId from this class and the field name as key.
 */
package org.valnorex.services.ria.chat.ihm.notifications;

import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class NotificationModuleChat
{
    public final static String INIT_ACTIVITY =
            IdGenerator.getId(NotificationModuleChat.class, "INIT_ACTIVITY");
    public final static String LAUNCH_ACTIVITY =
            IdGenerator.getId(NotificationModuleChat.class,
                              "LAUNCH_ACTIVITY");
}
