/*
 * Runs when an establishment change is requested. Before opening the establishment dialog, it
 * checks whether the tab shown in the workbench centre holds unsaved edits. With no edits the
 * dialog opens at once; with edits a yes/no warning comes first, and only a yes opens it.
 * ToolBarModuleManager registers it for FORM_SELECTION_CHANGER, which the toolbar button sends.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.controller;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.TabPanel;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLycee;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * MessageBox de confirmation pour le changement d'établissement
 */
public class DemandeSauvegardeCommande extends SimpleCommand {

    public void execute(INotification notification) {
        WorkbenchMediator workbenchMediator = (WorkbenchMediator)getFacade().retrieveMediator(WorkbenchMediator.class.getName());
        TabPanel tab = workbenchMediator.getView().getCenter();
        // The selected tab must be a Vue2View: any other component throws ClassCastException here,
        // and an empty panel leaves view null so isDirty throws NullPointerException.
        Vue2View view = (Vue2View)tab.getSelectedItem();
        if (view.isDirty())
        {
   	        ConstantesServices constantes = ConstantesProvider.getConstantes();
			MessageBox msgBox = new MessageBox();

            msgBox.setButtons("yesno");
            msgBox.setIcon(MessageBox.WARNING);
	        msgBox.setMessage(constantes.messageBoxConfirmationMessage() );
	        msgBox.setTitle(constantes.popupModificationFicheTitre());
            // The callback runs after the user answers; a no answer does nothing, so the current
            // form and its unsaved edits stay in place.
            Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {
               public void handleEvent(MessageBoxEvent mbe) {
                 if (mbe.getButtonClicked().getItemId().equals("yes") ) {
                    MessageBox box = new MsgBoxChangerLycee();
                    box.show();
                 }
              }
            };

            msgBox.addCallback(listerMsgBox);
            msgBox.show();
        }
        else{
            // There is nothing to lose, so the dialog opens without asking.
            MessageBox box = new MsgBoxChangerLycee();
            box.show();
        }



    }
}
