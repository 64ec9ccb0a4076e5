/*
 * Adapts the shared application toolbar for this module and wires its dialogs. The NEW_USER_BOUTON
 * button gets a new label and icon and becomes the establishment change button, and the delete
 * button and its separator are hidden. Each of the three dialog mediators registered by
 * InitToolBarCommand gets a new view. A click on the button sends FORM_SELECTION_CHANGER, which
 * DemandeSauvegardeCommande answers.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.controller;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.EtablissementMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxRechercheRattacher;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLycee;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLyceeGroupeEtendu;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLyceeGroupeEtenduMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLyceeMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxRechercheRattacherMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchToolBarCommand extends SimpleCommand {
    /**
     * Static, so one value is shared by every instance of this command and by both select
     * listeners below; it starts true and is true again after each handled click.
     */
    private static boolean isPassBln = true;

    public void execute(INotification notification) {
        // The toolbar mediator is found by its string name, and its view must be this module's
        // ToolBar, or the casts fail.
        ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator =
        	(ActivitySwitcherToolbarMediator) getFacade().retrieveMediator(
        		"ApplicationToolbarMediator");

        ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator.getView();

        // Items are looked up by id and cast: each id must exist and be of the cast type, or the
        // calls below throw.
        Button item = (Button) applicationToolBar.getItemByItemId("NEW_USER_BOUTON");
        item.setText(ConstantesProvider.getConstantes()
		              .applicationToolBarChangementEtablissement());
        item.setIconStyle("app-icon-etablCharg");
        item.show();
        // The notification carries no body or type; the receiving command reads the current tab
        // itself.
        item.addListener(Events.Select,
                new SelectionListener<ComponentEvent>() {
                    @Override
                    public void componentSelected(ComponentEvent ce) {
                        if(isPassBln){
                            sendNotification(EtablissementMediator.FORM_SELECTION_CHANGER, null, null);
                            isPassBln = false;
                        }else{
                            isPassBln = true;
                        }

                        }

                });
        // A second identical Select listener. One click with the flag at true: the first listener
        // to run sends the notification and sets false, and the second sees false and sets true.
        // Each click thus sends exactly one notification and leaves the flag true, in either run
        // order.
        item.addListener(Events.Select,
                new SelectionListener<ComponentEvent>() {
                    @Override
                    public void componentSelected(ComponentEvent ce) {
                        if(isPassBln){
                            sendNotification(EtablissementMediator.FORM_SELECTION_CHANGER, null, null);
                            isPassBln = false;
                        }else{
                            isPassBln = true;
                        }

                        }

                });

        // The same variable is reused for the delete button, which is hidden along with its
        // separator.
        item = (Button)applicationToolBar.getItemByItemId("DELETE_USER_BOUTON");
        item.hide();
        SeparatorToolItem itemTool= (SeparatorToolItem)applicationToolBar.getItemByItemId("SEPARATOR_ID");
        itemTool.hide();


	    // Associe la vue au mediator de la boite de dialog du choix de l'établissement
	    MsgBoxChangerLyceeMediator messagerieBoxChangerLyceeMediator
               = (MsgBoxChangerLyceeMediator)getFacade().retrieveMediator(MsgBoxChangerLyceeMediator.class.getName());
       // A new dialog view is built on each run and handed to the mediator.
       MsgBoxChangerLycee messageBox = new	MsgBoxChangerLycee();
       messagerieBoxChangerLyceeMediator.setView(messageBox);

	    // Associe la vue au mediator de la boite de dialog du choix de l'établissement étendu
	    MsgBoxChangerLyceeGroupeEtenduMediator messagerieBoxChangerLyceeGroupeEtenduMediator
               = (MsgBoxChangerLyceeGroupeEtenduMediator)getFacade().retrieveMediator(MsgBoxChangerLyceeGroupeEtenduMediator.class.getName());
       MsgBoxChangerLyceeGroupeEtendu messageBoxGroupeEtendu = new	MsgBoxChangerLyceeGroupeEtendu();
       messagerieBoxChangerLyceeGroupeEtenduMediator.setView(messageBoxGroupeEtendu);

	    // Associe la vue au mediator de la boite de dialog pour rattacher un utilisateur à un (ou plusieurs) établissement
	    MsgBoxRechercheRattacherMediator msgBoxRechercheRattacherMediator
               = (MsgBoxRechercheRattacherMediator)getFacade().retrieveMediator(MsgBoxRechercheRattacherMediator.class.getName());
       // This view comes from the fenetre package, unlike the two toolBar dialogs above.
       MsgBoxRechercheRattacher msgBoxRechercheRattacher = new MsgBoxRechercheRattacher();
       msgBoxRechercheRattacherMediator.setView(msgBoxRechercheRattacher);

    }
}
