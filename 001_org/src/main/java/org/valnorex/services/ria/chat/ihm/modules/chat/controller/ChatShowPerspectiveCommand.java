/*
 * Reacts to a perspective change. After the base handling runs, it compares its own notification
 * name with the new and previous perspective names carried in the message body. It sends
 * LAUNCH_ACTIVITY when its perspective becomes active and does nothing on deactivation.
 */
package org.valnorex.services.ria.chat.ihm.modules.chat.controller;

import org.valnorex.services.ria.chat.ihm.notifications.NotificationModuleChat;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.puremvc.java.multicore.interfaces.INotification;

public class ChatShowPerspectiveCommand extends AbstractShowPerspectiveCommand
{

  @Override
  protected void onActivatePerspective()
  {
    sendNotification(NotificationModuleChat.LAUNCH_ACTIVITY, null, null);
  }

  @Override
  protected void onDesactivatePerspective()
  {
 

  }

  @Override
  public void execute(INotification notification)
  {
    super.execute(notification);

    String perspectiveName = notification.getName();
    // The body must be a ChangeActivitySelectorMessage, or the cast throws a ClassCastException;
    // when the name matches neither perspective, nothing happens.
    ChangeActivitySelectorMessage message = ((ChangeActivitySelectorMessage)notification.getBody());
    String perspectiveTarget = message.getNewPerspective();
    String previousTarget = message.getPreviousPerspective();

    if (perspectiveName.equals(perspectiveTarget))
    {
      onActivatePerspective();
    }
    else if (perspectiveName.equals(previousTarget))
    {
      onDesactivatePerspective();
    }

  }

}
