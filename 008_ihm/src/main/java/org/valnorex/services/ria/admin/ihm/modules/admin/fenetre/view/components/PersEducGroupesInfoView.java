package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;

/**
 * Groupes d'un personnel (même grille que pour les autres).
 */
public class PersEducGroupesInfoView extends PersonneGroupesInfoView {

  public final static String ID_VUE = PersEducGroupesInfoView.class.toString();

  /**
   * Demande les groupes de la personne ; la réponse arrive par notification et remplit la grille.
   */
  public void bind(PersonnesProfsData personne) {
    // A null id empties the grid with no server call (see lier).
    lier(personne.getId());
  }

  @Override
  protected String getIdVue() {
    return ID_VUE;
  }

  @Override
  protected void demanderGroupes(ArbresProxy arbresProxy, String idPersonne, String idEtablissement) {
    // Same as the parent and teacher variants, but with the staff query.
    arbresProxy.getListeGroupesParPersonnel(idPersonne, idEtablissement);
  }
}
