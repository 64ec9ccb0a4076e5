/*
 * Sets up the shared access-and-manager service screen for the news service. It supplies the main
 * title, the manager fieldset title and the service id, and allows management to be transferred.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication;

import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AccesGestionServiceVue;

public class ActualitesView extends AccesGestionServiceVue {

  @Override
  public String getTitrePrincipalStr() {
    return CONSTANTES.actualitesViewTitre();
  }

  @Override
  public String getTitreFieldsetAccesStr() {
    // Only the manager fieldset gets a title for this service; the access one is null.
    return null;
  }

  @Override
  public String getTitreFieldsetGestionnaireStr() {
    return CONSTANTES.gestionActualiteGestionnaire();
  }

  @Override
  public Long getServiceId() {
    return VueServiceEnum.SERVICE_ACTUALITE.getServiceId();
  }

  @Override
  public boolean isTransfertGestionAutorise() {
    return true;
  }
}
