/*
 * Sets up the shared access-and-manager service screen for the blog service with its main title,
 * both fieldset titles and the blog service id, and allows management to be transferred.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication;

import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AccesGestionServiceVue;

public class BlogView extends AccesGestionServiceVue {

  @Override
  public String getTitrePrincipalStr() {
    return CONSTANTES.blogViewTitre();
  }

  @Override
  public String getTitreFieldsetAccesStr() {
    return CONSTANTES.gestionBlogHabilitation();
  }

  @Override
  public String getTitreFieldsetGestionnaireStr() {
    return CONSTANTES.gestionBlogGestionnaire();
  }

  @Override
  public Long getServiceId() {
    return VueServiceEnum.SERVICE_BLOG.getServiceId();
  }

  @Override
  public boolean isTransfertGestionAutorise() {
    // True, as for the news view; the address book and chat views return false.
    return true;
  }
}
