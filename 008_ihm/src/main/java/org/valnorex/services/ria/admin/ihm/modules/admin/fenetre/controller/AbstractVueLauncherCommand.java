/*
 * Shows one service view in the workbench centre panel and points the application toolbar's save
 * button at it. Subclasses only give a mediator name and build a view. execute finds the mediator
 * by that name, creates and attaches a view on the first launch and reuses it after. It then swaps
 * the save button's selection listener for one that calls sauvegarder on that view, empties the
 * centre panel and puts the view in it. The previous listener is kept on the button under a data
 * key, so every launcher command shares it.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * M is the type the looked-up mediator is cast to, and V is the view type it holds; neither
 * generic cast is checked at run time.
 */
public abstract class AbstractVueLauncherCommand<M extends TabViewMediator<Vue2View>, V extends Vue2View>
        extends
            SimpleCommand {

    /**
     * Written by execute and setNotification; execute itself works from its parameter, not from
     * this field.
     */
    private INotification notification;

    protected WorkbenchMediator getWorkbenchMediator() {
        return (WorkbenchMediator) getFacade().retrieveMediator(
                WorkbenchMediator.class.getName());
    }

    /**
     * Must name a registered mediator, since execute calls getView on whatever the facade returns
     * for it.
     */
    protected abstract String getMediatorName();

    /**
     * Called only while the mediator has no view, so later launches reuse this instance and its
     * state.
     */
    protected abstract V createView();

    @Override
    public void execute(INotification notification) {
        this.notification = notification;
        M med = (M) getFacade()
                .retrieveMediator(getMediatorName());
        final WorkbenchMediator workbenchMediator = getWorkbenchMediator();
        final V v;
        if (med.getView() == null) {
            v = createView();
            med.setView(v);
        } else {
            v = (V) med.getView();
        }
        // The toolbar mediator and the save button are found by fixed names; both must exist, or
        // the calls below fail on null.
        ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator = (ActivitySwitcherToolbarMediator) getFacade()
                .retrieveMediator(
                        "ApplicationToolbarMediator"
                );
        ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator
                .getView();
        Button item = (Button) applicationToolBar.getItemByItemId("UPDATE_USER_BOUTON");
        // The listener added by the previous launch is removed first, so one click calls
        // sauvegarder once, on the view of the latest launch.
        SelectionListener<ComponentEvent> ancienListener = item.getData("sauvegardeListener");
        if (ancienListener != null) {
            item.removeListener(Events.Select, ancienListener);
        }
        // The listener captures v, so a click saves the view of this launch; the callback does
        // nothing on success or on failure.
        SelectionListener<ComponentEvent> listener = new SelectionListener<ComponentEvent>() {

            @Override
            public void componentSelected(ComponentEvent ce) {
                v.sauvegarder(new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(Throwable caught) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
            }

        };
        // Stored before it is added so the next launch can find and remove this same instance.
        item.setData("sauvegardeListener", listener);
        item.addListener(Events.Select, listener);

        // Emptied first so the centre panel holds only this view and no view from an earlier
        // launch.
        workbenchMediator.getView().getCenter().removeAll();
        workbenchMediator.setCenterPanel(v);

    }

    public INotification getNotification() {
        return notification;
    }

    public void setNotification(INotification notification) {
        this.notification = notification;
    }
    
}
