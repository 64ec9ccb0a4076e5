/*
 * Mediator typed to JournalView; setView only delegates, and LaunchVue3Command calls it when it
 * first creates the view.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.view;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.view.components.JournalView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class JournalMediator  extends TabViewMediator<JournalView> {
    @Override
    public void setView(JournalView journalView) {
        super.setView(journalView);
    }
}
