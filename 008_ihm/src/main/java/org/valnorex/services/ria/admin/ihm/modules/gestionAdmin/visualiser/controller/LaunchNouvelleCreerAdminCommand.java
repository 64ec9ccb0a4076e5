/*
 * Opens a blank create-admin form in the workbench south panel and asks for confirmation when the
 * view currently shown has unsaved changes. A Boolean true body skips the check. Otherwise, the
 * south panel's first item is tested: if it is a CreerAdminView or a VisualiserAdminView, its
 * isDirty result decides. Unlike LaunchCreerAdminCommand, creerActivity always builds a new form.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.CreerAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components.CreerAdminView;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components.VisualiserAdminView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande de création d'un nouvel administrateur
 */
public class LaunchNouvelleCreerAdminCommand extends SimpleCommand {

  /**
   * Read once, when the command instance is built; the popup title and message come from it.
   */
  private ConstantesServices constantes = ConstantesProvider.getConstantes();

  @Override
  public void execute(INotification notification) {
    final CreerAdminMediator creerAdminMediator = (CreerAdminMediator)
            getFacade()
                    .retrieveMediator(CreerAdminMediator.class.getName());
    final WorkbenchMediator workbenchMediator =
            (WorkbenchMediator) getFacade()
                    .retrieveMediator(WorkbenchMediator.class.getName());

    // A null body or a false body falls through to the dirty check.
    if (notification.getBody() != null) {
      boolean controle = (Boolean) notification.getBody();
      if (controle) {
        // on a passé tous les contrôles et on peut donc
        // directement créer l'activité
        creerActivity(workbenchMediator, creerAdminMediator);
        return;
      }
    }

    boolean isDirty = false;
    // The class is compared exactly rather than with instanceof, so a subclass of either view, or
    // any other view, counts as clean. The south panel must hold at least one item.
    if (workbenchMediator.getView().getSouth()
            .getItem(0).getClass().equals(CreerAdminView.class)) {
      isDirty = ((CreerAdminView)
              workbenchMediator.getView().getSouth()
                      .getItem(0)).isDirty();
    } else if (workbenchMediator.getView().getSouth()
            .getItem(0).getClass().equals(VisualiserAdminView.class)) {
      isDirty = ((VisualiserAdminView)
              workbenchMediator.getView().getSouth()
                      .getItem(0)).isDirty();
    }

    if (isDirty) {
      MessageBox msgBox = new MessageBox();
      msgBox.setButtons("yesno");
      msgBox.setIcon(MessageBox.WARNING);
      msgBox.setMessage(constantes.popupModificationDemandeCorps());
      msgBox.setTitle(constantes.popupModificationDemandeTitre());

      Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {
        @Override
        public void handleEvent(MessageBoxEvent mbe) {

          // Only the yes button proceeds; answering no leaves the edited form in place. Because
          // the popup is asynchronous, the creation happens inside this callback after execute has
          // returned.
          if (mbe.getButtonClicked().getItemId().equals("yes")) {
            creerActivity(workbenchMediator, creerAdminMediator);
          }
        }
      };
      msgBox.addCallback(listerMsgBox);

      msgBox.show();
    } else {
      creerActivity(workbenchMediator, creerAdminMediator);
    }
  }

  protected void creerActivity(WorkbenchMediator workbenchMediator,
                               CreerAdminMediator creerAdminMediator) {
    // A new view replaces the mediator's previous one, so anything entered in the old form is
    // discarded.
    creerAdminMediator
            .setView(new CreerAdminView());

    ((CreerAdminView) creerAdminMediator.getView())
            .setNouvelAdministrateurDonnees();

    workbenchMediator.setSouthPanelExclusif(creerAdminMediator.getView());

    workbenchMediator
            .setMediatorDemandeSelect(creerAdminMediator);
  }
}
