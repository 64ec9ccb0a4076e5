package org.valnorex.services.riaftp.ctrl.reference;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe de base des formulaires : données d'un écran et messages à afficher.
 */
public abstract class Form {

  private List<Message> messageList = new ArrayList<Message>();

  /**
   * Vide les messages avant un nouveau traitement ; les données restent.
   */
  public void reinitialise() {
    // The list is cleared in place, so a list given to setMessageList is emptied too.
    messageList.clear();
  }

  /**
   * Contrôle la saisie et ajoute les messages d'erreur.
   *
   * @return true si la saisie est correcte
   */
  public abstract boolean isValide();

  public List<Message> getMessageList() {
    return messageList;
  }

  public void setMessageList(List<Message> messageList) {
    this.messageList = messageList;
  }
}
