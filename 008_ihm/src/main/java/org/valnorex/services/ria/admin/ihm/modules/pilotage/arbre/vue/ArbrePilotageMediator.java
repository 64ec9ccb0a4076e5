/*
 * Mediator for the steering tree that swaps the centre content when a node is chosen. changeVue
 * compares the node id with the class names of the two deployment views. It creates the matching
 * view the first time, hands it to the shared DeploiementMediator and shows it alone in the
 * workbench centre panel.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.vue;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.view.DeploiementEtabView;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.view.DeploiementFichierView;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.view.DeploiementMediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;

public class ArbrePilotageMediator extends TabViewMediator<ArbrePilotageView> {

  /**
   * Static, so each deployment view is created at most once and shared by every instance of this
   * mediator.
   */
  private static DeploiementFichierView deploiementFichierView;
  private static DeploiementEtabView deploiementEtablissementView;


  @Override
  public void setView(ArbrePilotageView view) {
    super.setView(view);
  }

  /**
   * Any string matching neither view's class name leaves both the DeploiementMediator and the
   * centre panel unchanged.
   */
  public void changeVue(String classeStr) {
    DeploiementMediator vue2Mediator = (DeploiementMediator) getFacade().retrieveMediator(DeploiementMediator.class.getName());
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
    if (classeStr.equals(DeploiementEtabView.class.getName())) {
      if (deploiementEtablissementView == null) {
        deploiementEtablissementView = new DeploiementEtabView();
      }
      vue2Mediator.setView(deploiementEtablissementView);
      workbenchMediator.setCenterPanelExclusif(deploiementEtablissementView);
    } else if (classeStr.equals(DeploiementFichierView.class.getName())) {
      if (deploiementFichierView == null) {
        deploiementFichierView = new DeploiementFichierView();
      }
      vue2Mediator.setView(deploiementFichierView);
      workbenchMediator.setCenterPanelExclusif(deploiementFichierView);
    }
  }
}
