/*
 * A tab view whose content is an empty framed panel, and which drives the shared application
 * toolbar for saving. Each toolbar method looks up the mediator registered as
 * "ApplicationToolbarMediator" in the "application" facade and casts its view to ToolBar, so
 * LaunchWorkbenchCommand must already have set that view. boutonEnregistrerConfig hooks the
 * UPDATE_USER_BOUTON button to sauvegarder, activerBoutonSauvegarder enables or disables it, and
 * setStatusOk shows a short-lived success icon and dialog.
 */
package org.valnorex.services.ria.admin.ihm.modules.workbench.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.puremvc.java.multicore.patterns.facade.Facade;

/**
 * Une vue pour manipuler un type de vue.
 *
 *
 * Voir aussi le mediator associé.
 *
 *
 */

public class Vue2View extends ManagedBaseTabView<Vue2Mediator> {

    private boolean dirty = false;

    private static final ConstantesServices CONSTANTES
            = ConstantesProvider.getConstantes();

    /**
     * Active le bouton enregistrer et y branche la sauvegarde.
     */
    public void boutonEnregistrerConfig() {

        Facade facade = Facade.getInstance("application");
        ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator = (ActivitySwitcherToolbarMediator) facade
                .retrieveMediator("ApplicationToolbarMediator");

        ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator.getView();
        // ToolBar sets UPDATE_USER_BOUTON with setId, which GXT returns as the item id, so this
        // lookup finds the save-user button at position 9.
        final Button item = (Button) applicationToolBar.getItemByItemId(ToolBar.UPDATE_USER_BOUTON);
        item.setEnabled(true);
        // Clears earlier handlers so repeated calls do not stack Select listeners, which would run
        // the save once per call on a single click.
        item.removeAllListeners();

        Log.debug("entree boutonEnregistrerConfig");

        item.addListener(Events.Select, new SelectionListener<ComponentEvent>() {
            @Override
            public void componentSelected(final ComponentEvent ce) {
                // Disabled while the save runs so a second click cannot start another; both
                // callback outcomes enable it again.
                item.setEnabled(false);
                sauvegarder(new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(final Throwable caught) {
                        item.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(final Object result) {
                        item.setEnabled(true);
                    }
                });

            }
        });
        Log.debug("sortie boutonEnregistrerConfig");
    }

    public void activerBoutonSauvegarder(final boolean activer) {
        Facade facade = Facade.getInstance("application");
        ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator = (ActivitySwitcherToolbarMediator) facade
                .retrieveMediator("ApplicationToolbarMediator");

        ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator
                .getView();
        Button item = (Button) applicationToolBar
                .getItemByItemId(ToolBar.UPDATE_USER_BOUTON);

        // Only the enabled state changes; the listener set in boutonEnregistrerConfig stays
        // attached.
        if (activer) {
            item.enable();
        } else {
            item.disable();
        }
    }

    public void setStatusOk() {
        Facade facade = Facade.getInstance("application");
        ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator = (ActivitySwitcherToolbarMediator) facade
                .retrieveMediator("ApplicationToolbarMediator");

        ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator.getView();
        final Html status = (Html) (applicationToolBar.getItemByItemId(ToolBar.SAVE_OK));
        // Shows the status area, which a layout method may have hidden, before putting the check
        // icon in it.
        status.show();
        status.setHtml("<img src=\"images/icons/ok.png\"/>");
        final Dialog simple = new Dialog();
        simple.setHeading("");
        simple.setButtons("ok");
        simple.setButtonAlign(Style.HorizontalAlignment.CENTER);
        simple.setBodyStyle("text-align:center;padding:5px;");
        simple.addText(CONSTANTES.messageEnregistrement());
        simple.setScrollMode(Style.Scroll.AUTO);
        simple.setHideOnButtonClick(true);
        simple.show();

        // When it fires, the timer clears the icon and closes the dialog; the status area itself
        // is left shown but empty.
        Timer togglebuttonTimer = new Timer() {

            @Override
            public void run() {
                status.setHtml("");
                simple.close();

            }
        };
        //délai au bout duquel disparait le message Enregistrement réussit
        int delayMillis = 5000;
        // Fires once, 5000 ms after this call.
        togglebuttonTimer.schedule(delayMillis);
    }

    @Override
    public Component getContent() {
        // The tab title and the panel heading use the same localized title.
        setText(ConstantesProvider.getConstantes().vue2ViewTitre());

        ContentPanel panel = new ContentPanel();
        panel.setBodyStyle("padding: 6px");
        panel.setFrame(true);
        panel.setHeading(ConstantesProvider.getConstantes().vue2ViewTitre());

        return panel;

    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Receives the callback that boutonEnregistrerConfig uses to enable the save button again; the
     * button is re-enabled only when onSuccess or onFailure is called.
     */
    public void sauvegarder(AsyncCallback<Object> async) {
    }

}
