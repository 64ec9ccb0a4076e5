/*
 * Fills the inherited complementary-info grid for one parent. bind asks ArbresProxy for that
 * parent's service data in the current establishment and writes the reply into the grid.
 * getContent reuses the parent class's layout and only sets this tab's item id.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;

import com.extjs.gxt.ui.client.widget.Component;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Informations complémentaires d'un parent (rôles, services, établissement), même grille que
 * pour les autres.
 */
public class ParentsComplementaireInfoView extends AutresComplementaireInfoView {

  public final static String ID_VUE = ParentsComplementaireInfoView.class.toString();

  public void bind(ParentsData parent) {
    // A parent with no id is cleared from the grid without a server call.
    if (parent.getId() == null) {
      setDonneesGrid(new ArrayList<ServiceData>());
      return;
    }
    new ArbresProxy().getListeInfoParParent(parent.getId(), EtablissementView.getEtablisementDto().getId(),
        new AsyncCallback<List<ServiceData>>() {
          public void onFailure(Throwable caught) {
            // On failure the grid is emptied, so rows from the previously shown parent do not stay
            // on screen. No error is displayed.
            setDonneesGrid(new ArrayList<ServiceData>());
          }

          public void onSuccess(List<ServiceData> result) {
            setDonneesGrid(result);
          }
        });
  }

  @Override
  public Component getContent() {
    Component contenu = super.getContent();
    // Set after super.getContent, so this id replaces any item id the parent class set.
    setItemId(ID_VUE);
    return contenu;
  }
}
