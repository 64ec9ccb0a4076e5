package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;

/**
 * Groupes d'un parent (même grille que pour les autres).
 */
public class ParentsGroupesInfoView extends PersonneGroupesInfoView {

  public final static String ID_VUE = ParentsGroupesInfoView.class.toString();

  /**
   * Demande les groupes de la personne ; la réponse arrive par notification et remplit la grille.
   */
  public void bind(ParentsData personne) {
    // A null id empties the grid with no server call (see lier).
    lier(personne.getId());
  }

  @Override
  protected String getIdVue() {
    return ID_VUE;
  }

  @Override
  protected void demanderGroupes(ArbresProxy arbresProxy, String idPersonne, String idEtablissement) {
    // The call returns nothing here. Its answer comes back as a notification that fills the grid.
    arbresProxy.getListeGroupesParParent(idPersonne, idEtablissement);
  }
}
