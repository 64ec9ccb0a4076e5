package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;

import com.extjs.gxt.ui.client.widget.Component;

/**
 * Groupes d'un parent (même grille que pour les autres).
 */
public class ParentsGroupesInfoView extends AutresGroupesInfoView {

  public final static String ID_VUE = ParentsGroupesInfoView.class.toString();

  /**
   * Demande les groupes de la personne ; la réponse arrive par notification et remplit la grille.
   */
  public void bind(ParentsData personne) {
    if (personne.getId() != null) {
      new ArbresProxy().getListeGroupesParParent(personne.getId(), EtablissementView.getEtablisementDto().getId());
    } else {
      setDonneesGrid(new java.util.ArrayList<org.valnorex.services.ria.admin.api.services.data.ServiceData>());
    }
  }

  @Override
  public Component getContent() {
    Component contenu = super.getContent();
    setItemId(ID_VUE);
    return contenu;
  }
}
