/*
 * Holds INIT_ACTIVITY and LAUNCH_ACTIVITY for the contact module; only the class argument to
 * IdGenerator.getId sets them apart from NotificationModuleChat's pair, whose key literals are
 * identical.
 */
package org.valnorex.services.ria.chat.ihm.notifications;

import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class NotificationModuleContact
{
    public final static String INIT_ACTIVITY =
            IdGenerator.getId(NotificationModuleContact.class, "INIT_ACTIVITY");
    public final static String LAUNCH_ACTIVITY =
            IdGenerator.getId(NotificationModuleContact.class,
                              "LAUNCH_ACTIVITY");
}
