/*
 * Handles the selection of a request, whose BeanModel is the notification body. It turns on the
 * south panel's loading mask, then a deferred command checks whether any open tab in that panel
 * has unsaved changes. If none do, REFRESH_DEMANDE is sent at once with the selected bean.
 * Otherwise a yes/no warning box asks first: yes sends REFRESH_DEMANDE and no removes the mask.
 * The dirty check compares view classes exactly, so subclasses of the four view types are not
 * counted.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.CreerView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.DescriptionView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.ReponseView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.VisualiserView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class EntitySelectedCommand extends SimpleCommand {

    /**
     * Filled on each execute, not at class load, and read later by the deferred command and its
     * message box.
     */
    private ConstantesServices constantes;

    @SuppressWarnings("unchecked")
    public void execute(INotification notification) {

        constantes = ConstantesProvider.getConstantes();

        final BeanModel demandeResultat = (BeanModel) notification.getBody();
        final WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
        // The mask is switched on before the deferral so the browser can paint it before the loop
        // and the dialog run. On the refresh paths this command does not turn it off.
        workbenchMediator.setLoadingMaskSouth(true);

        // Déferer la commande afin d'afficher le masque de chargement
        DeferredCommand.addCommand(new Command() {

            public void execute() {

                boolean isDirty = false;

                // The count is read once. The cast below assumes every item in the south panel is
                // a ManagedBaseTabView.
                int nbPanel = workbenchMediator.getView().getSouth().getItemCount();
                for (int index = 0; index < nbPanel; index++) {
                    ManagedBaseTabView view = (ManagedBaseTabView) workbenchMediator.getView().getSouth().getItem(index);

                    if (view.getClass().equals(CreerView.class)) {
                        // Because isDirty() is called before the OR, every matching view is asked
                        // even after a dirty one is found. For example, tabs CreerView clean,
                        // DescriptionView dirty and ReponseView clean give false, then true, then
                        // true.
                        isDirty = ((CreerView) view).isDirty() || isDirty;
                    } else if (view.getClass().equals(VisualiserView.class)) {
                        isDirty = ((VisualiserView) view).isDirty() || isDirty;
                    } else if (view.getClass().equals(DescriptionView.class)) {
                        isDirty = ((DescriptionView) view).isDirty() || isDirty;
                    } else if (view.getClass().equals(ReponseView.class)) {
                        isDirty = ((ReponseView) view).isDirty() || isDirty;
                    }

                }



                if (isDirty) {

	            	MessageBox msgBox = new MessageBox();
	                msgBox.setButtons("yesno");
	                msgBox.setIcon(MessageBox.WARNING);
	                msgBox.setMessage(constantes.popupModificationDemandeCorps());
	                msgBox.setTitle(constantes.popupModificationDemandeTitre());

	                Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {

                        public void handleEvent(MessageBoxEvent mbe) {

                            // The "yesno" setting gives buttons whose item id is "yes" or "no".
                            // Any button other than "yes" takes the else branch and lifts the
                            // mask.
                            if (mbe.getButtonClicked().getItemId().equals("yes")) {
                                // Dispatcher le message de refresh
                                sendNotification(VisualiserModuleManager.REFRESH_DEMANDE, demandeResultat, null);
                            } else {
                            	workbenchMediator.setLoadingMaskSouth(false);
                            }
                        }
                    };

                    msgBox.addCallback(listerMsgBox);
                    msgBox.show();

                } else {

                    // Dispatcher le message de refresh
                    sendNotification(VisualiserModuleManager.REFRESH_DEMANDE, demandeResultat, null);

                }

            }
        });
    }

}
