/*
 * Builds and shows the workbench. It takes the workbench and toolbar mediators registered during
 * initialization, creates a toolbar and a workbench view, links each mediator to its view, and has
 * the workbench mediator create the display. It then disconnects the chat when the browser window
 * closes and selects the Chat activity as the default.
 */
package org.valnorex.services.ria.chat.ihm.modules.workbench.controller;

import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.google.gwt.user.client.Window;

import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.chat.ihm.modules.workbench.view.WorkbenchMediator;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.EntChatManager;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.components.ApplicationToolBar;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.components.DefaultApplicationToolBar;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.components.WorkbenchView;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchWorkbenchActivityCommand extends SimpleCommand {

    public static final String AIDE_BOUTON = "AIDE_BOUTON";
    
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    public LaunchWorkbenchActivityCommand() {
		super();
	}   
    
    /**
     * JSNI method that opens the given URL through the host page's window object ($wnd).
     */
    private static native void windowOpen(String url) /*-{
        $wnd.open(url);
    }-*/;

    @Override
    public void execute(INotification notification) {

        WorkbenchMediator workBenchMediator = (WorkbenchMediator)getFacade().retrieveMediator(WorkbenchMediator.class.getName());
        // Looked up by the fixed name "ApplicationToolbarMediator", not by class name. If no
        // mediator is registered under that name, this is null and the setView call below throws.
        ActivitySwitcherToolbarMediator toolBarMediator = (ActivitySwitcherToolbarMediator)getFacade().retrieveMediator(
                "ApplicationToolbarMediator");

        ApplicationToolBar toolBar = new DefaultApplicationToolBar(toolBarMediator);

        WorkbenchView workbenchView = new WorkbenchView(workBenchMediator);

        workBenchMediator.setView(workbenchView);
        toolBarMediator.setView(toolBar);
        workbenchView.setApplicationToolBar(toolBar);
        // create() runs last, after both mediators have their views and the workbench view has its
        // toolbar.
        workBenchMediator.create();


        Window.addWindowClosingHandler(new Window.ClosingHandler() {
			@Override
            public void onWindowClosing(Window.ClosingEvent event) {
				// Closing or leaving the page logs the user out of the chat through the shared
				// EntChatManager instance.
				EntChatManager.getInstance().seDeconnecter();
            }
		});
        
        // Sélection de l'activité Chat par défaut
        ToggleButton item = (ToggleButton) toolBar.getItemByItemId("Chat");
        item.toggle();
        // The string is the switch name of the chat perspective manager, naming the activity that
        // opens by default.
        toolBarMediator.newActivitySelected("org.valnorex.services.ria.chat.ihm.modules.chat.ChatPerspectiveManager_SWITCH");

        
    }
}
