/*
 * Reports a successful save. The toolbar status item is shown, the waiting message of the list
 * view is closed, and a centered dialog with the save message and an ok button is opened. An ok
 * icon is then put in the status item. A GWT timer fires once after 5000 ms, empties the status
 * item and closes the dialog; the ok button can hide the dialog earlier.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.Html;
import com.google.gwt.user.client.Timer;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view.components.ListerView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;
import org.puremvc.java.multicore.patterns.facade.Facade;

public class EnregistrementOkCommand extends SimpleCommand {

    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    public void execute(INotification notification) {

        // The toolbar mediator is fetched from the facade instance keyed "application" instead of
        // this command's own facade, so the lookup goes to that core whichever core this command
        // is registered in.
        ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator = (ActivitySwitcherToolbarMediator) Facade.getInstance("application").retrieveMediator("ApplicationToolbarMediator");
        ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator.getView();

        // The status item is found by id and made visible. Its content is set to the icon below
        // and emptied again by the timer.
        final Html status = (Html) applicationToolBar.getItemByItemId("SAVE_DEMANDE_OK");
        status.setVisible(true);

        /*
         * Popin enregistrer demande
         */
        Dialog simple = new Dialog();
        simple.setHeading("");
        simple.setButtons("ok");
        simple.setButtonAlign(Style.HorizontalAlignment.CENTER);
        simple.setBodyStyle("text-align:center;padding:5px;");
        simple.addText(CONSTANTES.messageEnregistrement());
        simple.setScrollMode(Style.Scroll.AUTO);
        simple.setHideOnButtonClick(true);

        // Fermer le wait message
        ListerView.messageBoxWait(false);

        // ouvrir la pop in
        simple.show();

        status.setHtml("<img src=\"images/icons/ok.png\"/>");

        final Timer togglebuttonTimer = new Timer() {
            public void run() {
                // fermer la popin au bout de 5 sec
                status.setHtml("");
                simple.close();

            }
        };

        // The delay is in milliseconds: 5000 gives 5 seconds after the dialog is shown, and
        // schedule runs the timer a single time.
        togglebuttonTimer.schedule(5000);
    }
}
