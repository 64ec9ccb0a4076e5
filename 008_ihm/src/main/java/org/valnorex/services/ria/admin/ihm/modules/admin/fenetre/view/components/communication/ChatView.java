/*
 * Sets up the shared access-and-manager service screen for the chat service with its main title,
 * access fieldset title and service id. It gives no manager title and forbids management transfer.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication;

import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AccesGestionServiceVue;

public class ChatView extends AccesGestionServiceVue {

  @Override
  public String getTitrePrincipalStr() {
    return CONSTANTES.chatTitre();
  }

  @Override
  public String getTitreFieldsetAccesStr() {
    return CONSTANTES.gestionChatHabilitation();
  }

  @Override
  public String getTitreFieldsetGestionnaireStr() {
    // Null, as for the address book: chat has only an access fieldset title.
    return null;
  }

  @Override
  public Long getServiceId() {
    return VueServiceEnum.SERVICE_CHAT.getServiceId();
  }

  @Override
  public boolean isTransfertGestionAutorise() {
    return false;
  }
}
