/*
 * Relabels the shared toolbar's delete button from a Boolean notification body. True selects the
 * serviceInfoViewServiceActiver text and false the supprimer text. Only the label changes;
 * listeners, icon and enabled state stay as set elsewhere.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar.controller;

import com.extjs.gxt.ui.client.widget.button.Button;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande de mise à jour de la barre d'outils
 */
public class ModifBoutonSupToolBarCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {
    ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator =
            (ActivitySwitcherToolbarMediator)
                    getFacade().retrieveMediator("ApplicationToolbarMediator");
    ToolBar applicationToolBar = (ToolBar)
            activitySwitcherToolbarMediator.getView();

    Button itemDelete = (Button) applicationToolBar
            .getItemByItemId("DELETE_USER_BOUTON");

    // The body must be a non-null Boolean. A null body throws NullPointerException on unboxing,
    // and any other type throws ClassCastException.
    boolean demandeAccepte = (Boolean) notification.getBody();
    if (demandeAccepte) {
      itemDelete.setText(ConstantesProvider.getConstantes()
              .serviceInfoViewServiceActiver());
    } else {
      itemDelete.setText(ConstantesProvider.getConstantes().supprimer());
    }
  }
}
