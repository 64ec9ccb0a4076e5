/*
 * Plugs a NotesView and the VieScolaireMediator class name into the AbstractVueLauncherCommand
 * base class.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.NotesView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.VieScolaireMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchVieScolaireServiceCommand
  extends AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View>
{

   @Override
   protected Vue2View createView() {
      return new NotesView();
   }

   @Override
   protected String getMediatorName() {
      // The fully qualified class name is the lookup key, so it has to match the name the mediator
      // is registered under.
      return VieScolaireMediator.class.getName();
   }
}
