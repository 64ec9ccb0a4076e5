package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import java.util.ArrayList;

import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;

import com.extjs.gxt.ui.client.widget.Component;

/**
 * Groupes d'une personne (enseignant, personnel, parent) : même grille que pour les autres,
 * sous l'identifiant d'onglet de la vue.
 */
public abstract class PersonneGroupesInfoView extends AutresGroupesInfoView {

  /**
   * @return l'identifiant de l'onglet (ID_VUE de la vue)
   */
  protected abstract String getIdVue();

  /**
   * Demande au serveur les groupes de la personne dans l'établissement.
   */
  protected abstract void demanderGroupes(ArbresProxy arbresProxy, String idPersonne, String idEtablissement);

  /**
   * Demande les groupes de la personne ; la réponse arrive par notification et remplit la grille.
   * Sans identifiant, la grille est vidée.
   */
  protected void lier(String idPersonne) {
    // With no id there is nothing to ask the server, so the grid is emptied right away.
    if (idPersonne != null) {
      // The establishment is read at call time. Its answer comes back by notification, not by a
      // callback.
      demanderGroupes(new ArbresProxy(), idPersonne, EtablissementView.getEtablisementDto().getId());
    } else {
      setDonneesGrid(new ArrayList<ServiceData>());
    }
  }

  @Override
  public Component getContent() {
    // The tab id is applied after the parent builds its content, so it replaces any id set there.
    Component contenu = super.getContent();
    setItemId(getIdVue());
    return contenu;
  }
}
