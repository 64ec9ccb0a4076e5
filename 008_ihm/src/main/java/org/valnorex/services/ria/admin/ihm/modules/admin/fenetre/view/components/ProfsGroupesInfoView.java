package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;

import com.extjs.gxt.ui.client.widget.Component;

/**
 * Groupes d'un enseignant (même grille que pour les autres).
 */
public class ProfsGroupesInfoView extends AutresGroupesInfoView {

  public final static String ID_VUE = ProfsGroupesInfoView.class.toString();

  /**
   * Demande les groupes de la personne ; la réponse arrive par notification et remplit la grille.
   */
  public void bind(PersonnesProfsData personne) {
    if (personne.getId() != null) {
      new ArbresProxy().getListeGroupesParEnseignant(personne.getId(), EtablissementView.getEtablisementDto().getId());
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
