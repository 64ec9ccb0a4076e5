/*
 * A typed tab mediator that holds the journal view; setView only delegates to the base class, so
 * the launch command's setView and the commands' getView calls share the base class's stored view.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.journal.view;

import org.valnorex.services.ria.admin.ihm.modules.admin.journal.view.components.JournalView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class JournalMediator extends TabViewMediator<JournalView> {

  @Override
  public void setView(final JournalView view) {
        super.setView(view);
  }

}
