/*
 * Holds eight conversation identifiers, from QUITTER_CONVERSATION to RENVOYER_PARTICIPANT, grouped
 * as three INVITATION_ keys, two MESSAGE_ keys and three single ones. Each is computed once at
 * class initialization by IdGenerator.getId from this class and a key literal equal to the field
 * name.
 */
package org.valnorex.services.ria.chat.ihm.notifications;

import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class NotificationConversation {
  public static final String QUITTER_CONVERSATION =
      IdGenerator.getId(NotificationConversation.class,
          "QUITTER_CONVERSATION");
  public static final String INVITATION_RECUE =
      IdGenerator.getId(NotificationConversation.class,
          "INVITATION_RECUE");
  public static final String INVITATION_ACCEPTEE =
      IdGenerator.getId(NotificationConversation.class,
          "INVITATION_ACCEPTEE");
  public static final String INVITATION_ENVOYEE =
      IdGenerator.getId(NotificationConversation.class,
          "INVITATION_ENVOYEE");
  public static final String OUVRIR_CHAT =
      IdGenerator.getId(NotificationConversation.class,
          "OUVRIR_CHAT");
  public static final String MESSAGE_SAISI =
      IdGenerator.getId(NotificationConversation.class,
          "MESSAGE_SAISI");
  public static final String MESSAGE_RECU =
      IdGenerator.getId(NotificationConversation.class,
          "MESSAGE_RECU");
  public static final String RENVOYER_PARTICIPANT =
      IdGenerator.getId(NotificationConversation.class,
          "RENVOYER_PARTICIPANT");
}
