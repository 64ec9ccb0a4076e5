/*
 * Checks a request to change the selected form for unsaved edits. It reads the tab selected in the
 * workbench centre panel. If there is none, or it is not dirty, it forwards FORM_SELECTION_CHANGED
 * with the notification body at once. Otherwise it shows a yes/no warning and waits for the answer
 * in a callback. Yes clears the dirty flag of the two group views and forwards the notification.
 * No sets the west-panel establishment tree back to the view still shown.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.EtablissementMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesLocauxView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class DemandeSauvegardeCommande extends SimpleCommand {

    @Override
    public void execute(final INotification notification) {
        final WorkbenchMediator workbenchMediator =(WorkbenchMediator) getFacade()
                 .retrieveMediator(WorkbenchMediator.class.getName());
         TabPanel tab = workbenchMediator.getView().getCenter();
         // Every centre tab is cast to Vue2View; with no tab selected this is null, which takes
         // the else branch below.
         final Vue2View view =  (Vue2View) tab.getSelectedItem();
         if(view != null && view.isDirty()){
             //popup d'alerte
             ConstantesServices constantes = ConstantesProvider
                        .getConstantes();
             // The box does not block: execute returns right after show, so view and notification
             // are final and are read later in the callback.
             final MessageBox msgBox = new MessageBox();
            msgBox.setButtons(Dialog.YESNO);
            msgBox.setIcon(MessageBox.WARNING);
            msgBox.setMessage(constantes.popupModificationFicheCorps());
            msgBox.setTitle(constantes.popupModificationFicheTitre());
            
            Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {
                @Override
                public void handleEvent(MessageBoxEvent mbe) {

                    // Only YES abandons the edits. The class checks below are exact, so a subclass
                    // of either group view keeps its dirty flag, yet the notification is still
                    // sent.
                    if (mbe.getButtonClicked().getItemId().equals(Dialog.YES)) {
                        // abandon des modifications du formulaire sélectionné
                        if (view.getClass().equals(GroupesEtendusView.class)) {
                            ((GroupesEtendusView) view).setDirty(false);
                        } else if (view.getClass().equals(
                                GroupesLocauxView.class)) {
                            ((GroupesLocauxView) view).setDirty(false);
                        }
                        sendNotification(EtablissementMediator.FORM_SELECTION_CHANGED,
                                notification.getBody(), null);
                    } else {
                        // annulation du changement d'arbre
                        // rejouer la sélection précédente
                        TabPanel tabPanel = workbenchMediator.getView().getWest();
                        // The tree is reset only when the first west tab is exactly an
                        // EtablissementView; otherwise the No answer changes nothing.
                        if (tabPanel != null && tabPanel.getItem(0) != null
                                && tabPanel.getItem(0).getClass().equals(EtablissementView.class)) {
                            // setSelection receives the fully qualified class name of the view
                            // still on screen, with false as its second argument.
                            String classeStr = view.getClass().getName();
                            ((EtablissementView) tabPanel.getItem(0)).setSelection(classeStr,false);
                        }
                    }
                }
            };
            msgBox.addCallback(listerMsgBox);
            msgBox.show();
        } else {
         // A clean view, or no view, needs no prompt, so the body is forwarded unchanged.
         sendNotification(EtablissementMediator.FORM_SELECTION_CHANGED,
                 notification.getBody(),null);
         }
    }

}
