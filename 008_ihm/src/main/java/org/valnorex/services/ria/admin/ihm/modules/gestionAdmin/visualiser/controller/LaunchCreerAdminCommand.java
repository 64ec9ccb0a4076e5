/*
 * Shows the create-admin form in the workbench south panel, reusing the view already held by
 * CreerAdminMediator and building one only on first use. It then marks that mediator as the
 * selected one and sets the panel header.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.CreerAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components.CreerAdminView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande d'affichage de la vue de création d'un administrateur
 */
public class LaunchCreerAdminCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {
    WorkbenchMediator workbenchMediator = (WorkbenchMediator)
            (getFacade()
                    .retrieveMediator(WorkbenchMediator.class.getName()));

    CreerAdminMediator creerAdminMediator = (CreerAdminMediator)
            getFacade()
                    .retrieveMediator(CreerAdminMediator.class.getName());

    CreerAdminView vue3View = null;
    vue3View = (CreerAdminView) creerAdminMediator.getView();

    // A null view means no create form exists yet. An existing form is kept unchanged, so values
    // already entered stay in it.
    if (vue3View == null) {
      // Evite de recréer une page en mode création
      vue3View = new CreerAdminView();
      creerAdminMediator.setView(vue3View);
    }
    workbenchMediator.setSouthPanelExclusif(vue3View);

    workbenchMediator.setMediatorDemandeSelect(creerAdminMediator);

    workbenchMediator.setSouthPanelHeader(ConstantesProvider
            .getConstantes().creerAdminAdmin());
  }

}
