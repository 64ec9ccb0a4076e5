package org.valnorex.services.ria.admin.ihm.utils;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;

/**
 * Helper for confirmation dialogs whose yes/no button labels are supplied by the caller.
 */
public class CustomMessageBox {

  /**
   * Create a confirm message box with localized buttons.
   *
   * @param title
   *   the title of the message box
   * @param message
   *   the main message box text
   * @param callback
   *   the callback that interprets the result
   * @param yesButtonText
   *   text for the "yes" button
   * @param noButtonText
   *   text for the "no" button
   */
  static public void confirm(String title,
                             String message,
                             Listener<MessageBoxEvent> callback,
                             String yesButtonText,
                             String noButtonText
                             )
  {


    MessageBox box = new MessageBox();
    box.setTitle(title);
    box.setMessage(message);
    box.addCallback(callback);
    box.setIcon(MessageBox.QUESTION);
    // The buttons must exist before they can be relabelled, so this call has to come before the
    // two lookups by id below.
    box.setButtons("yesno");
    // The ids "yes" and "no" are the ones the "yesno" button set creates.
    box.getDialog().getButtonById("yes").setText(yesButtonText);
    box.getDialog().getButtonById("no").setText(noButtonText);
    box.show();


  }


}
