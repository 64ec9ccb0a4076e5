/*
 * Rewires the shared application toolbar for the demandes screens. execute takes the toolbar view
 * from the mediator named ApplicationToolbarMediator and replaces the listeners on the save and
 * new buttons so they send VisualiserModuleManager notifications. It also gives JIRA_ADMIN_BOUTON
 * a click handler that chains two async calls on a new DemandeWindowInstanceProxy before posting a
 * hidden login form into a new browser window. Visibility of that button and of SEPARATOR_ID is
 * then set from an async reply of ToolBarDemandesProxy, which InitToolBarCommand must already have
 * registered.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar.controller;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.dto.UserJiraDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar.model.ToolBarDemandesProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabPanel;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchToolBarCommand extends SimpleCommand {
  /**
   * Static, so every execution shares it; it supplies the label text set on the new-demande
   * button.
   */
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

  /**
   * Static and shared by all instances and clicks: the getUrlJira callback writes it and the
   * nested getJiraUser callback reads it back, so it holds the URL from the latest successful
   * getUrlJira reply.
   */
  private static String                   urlJira;

  public LaunchToolBarCommand() {

  }

  @Override
  public void execute(INotification notification) {
    // ************************************************************************
    // Récupération de la vue présentation de la bar de d'outil
    // ***********************************************************************
    final ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator = (ActivitySwitcherToolbarMediator) getFacade()
        .retrieveMediator("ApplicationToolbarMediator");
    // The mediator is looked up by a fixed string name and its view cast to the application
    // ToolBar; every button below is then found by item id in that view.
    final ToolBar applicationToolBar = (ToolBar) activitySwitcherToolbarMediator
        .getView();

    Button item = (Button) applicationToolBar
        .getItemByItemId("SAVE_DEMANDE_BOUTON");
    // Clearing listeners first means running this command again replaces the save handler instead
    // of stacking a second one that would send SAVE_ACTIVITY twice per click.
    item.removeAllListeners();

    item.addListener(Events.Select, new SelectionListener<ComponentEvent>() {
      public void componentSelected(ComponentEvent ce) {
        // The workbench mediator is fetched at click time, not when execute runs, so the south
        // panel checked is the one present when the user clicks.
        final WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade()
            .retrieveMediator(WorkbenchMediator.class.getName());
        final TabPanel tabPanelSouth = workbenchMediator.getView().getSouth();

        // Saving goes ahead only when the south tab panel reports itself valid; otherwise the
        // click only logs at debug level and nothing is sent.
        if (tabPanelSouth.isValid() == true) {

          getFacade().sendNotification(VisualiserModuleManager.SAVE_ACTIVITY,
              null, null);

        } else {
          Log.debug("TabNon valide2");
        }
      }
    });

    item = (Button) applicationToolBar.getItemByItemId("NEW_DEMANDE_BOUTON");
    item.setText(CONSTANTES.nouvelleDemande());
    // As with the save button, old listeners are dropped so one click sends LAUNCH_ACTIVITY only
    // once.
    item.removeAllListeners();

    item.addListener(Events.Select, new SelectionListener<ComponentEvent>() {
      public void componentSelected(ComponentEvent ce) {
        getFacade().sendNotification(VisualiserModuleManager.LAUNCH_ACTIVITY,
            null, null);

      }
    });
    item = (Button) applicationToolBar.getItemByItemId("JIRA_ADMIN_BOUTON");
    // Hidden at once so it stays invisible until the afficherBoutonSupportConnexion reply below
    // turns it on.
    item.setVisible(false);
    item.addSelectionListener(new SelectionListener<ButtonEvent>() {

      @Override
      public void componentSelected(ButtonEvent ce) {
        // A new proxy per click; the URL is fetched first and the user only after it arrives, so a
        // failed URL call means no user lookup and no window.
        final DemandeWindowInstanceProxy demandeProxy = new DemandeWindowInstanceProxy();
        demandeProxy.getUrlJira(new AsyncCallback<String>() {
          @Override
          public void onSuccess(String result) {
            urlJira = result;
            demandeProxy.getJiraUser(new AsyncCallback<UserJiraDto>() {

              @Override
              public void onSuccess(UserJiraDto userDto) {
                // The form is posted only when a user came back with both login and password set;
                // a null user or either null field logs an error instead.
                if (userDto != null && userDto.getLogin() != null
                    && userDto.getMotDePasse() != null) {
                
                  // envoi du formulaire de connexion jira dans une nouvelle fenêtre
	                windowOpenWithPost(
	                    LaunchToolBarCommand.urlJira, "os_username", "os_password",
	                    "os_destination", userDto.getLogin(),
	                    userDto.getMotDePasse(), "");

                } else {
                  Log
                      .error("la personne n'est pas retrouv\ufffd dans la base jira");

                }
              }

              @Override
              public void onFailure(Throwable caught) {
                Log.error("getJiraUser", caught);
              }
            });

          }

          @Override
          public void onFailure(Throwable caught) {
            Log
                .error(
                    "url jira n'est pas retrouv\ufffd verifier les fichiers de config",
                    caught);
          }

        });
      }
    });
    final ToolBarDemandesProxy toolBarDemandesProxy = (ToolBarDemandesProxy) getFacade()
        .retrieveProxy(ToolBarDemandesProxy.class.getName());
    // Async, so the button and separator change only when the reply arrives, after execute has
    // returned.
    toolBarDemandesProxy.afficherBoutonSupportConnexion(new AsyncCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean result) {
        Button item = (Button) applicationToolBar
            .getItemByItemId("JIRA_ADMIN_BOUTON");
        // The same Boolean drives both visibility and enabled state, and SEPARATOR_ID follows it
        // so the separator shows only alongside the button.
        item.setVisible(result);
        item.setEnabled(result);

        SeparatorToolItem separatorToolItem = (SeparatorToolItem) applicationToolBar.getItemByItemId("SEPARATOR_ID");
        separatorToolItem.setVisible(result);

      }

      @Override
      public void onFailure(Throwable caught) {
        Button item = (Button) applicationToolBar
            .getItemByItemId("JIRA_ADMIN_BOUTON");
        // On failure the button and its separator stay hidden, as with a false reply, except that
        // the enabled state is left untouched and the error is logged.
        item.setVisible(false);

        SeparatorToolItem separatorToolItem = (SeparatorToolItem) applicationToolBar.getItemByItemId("SEPARATOR_ID");
        separatorToolItem.setVisible(false);


        Log.error("onFailure", caught);

      }
    });

  }

  /**
   * Opens the given url in a new resizable, scrollable 700 by 700 window through GWT JSNI, using
   * $wnd so it acts on the host page window.
   */
  private static native void windowOpen(String url)
  /*-{
    $wnd.open(url, "_blank", "width=700,height=700,resizable,scrollbars=yes ");
  }-*/;

  // Ouvre une fenêtre et y soumet un formulaire caché contenant les champs de connexion
  private static native void windowOpenWithPost(String url,
      String usernameField, String passwordField, String destinationField,
      String username, String password, String destination)
  /*-{
     var winName= "yourWindowName";
     var winURL="about:blank";    //The URL that this window will load
  
       // Create form
       var form = document.createElement("form");
       form.setAttribute("id","construire");
       form.setAttribute("method","post")
       form.setAttribute("action",winURL);
       form.setAttribute("target",winName);
  
                  // Form field for username
       var field1 = document.createElement("input");
       field1.setAttribute("type","hidden");
       field1.setAttribute("name",usernameField);
       field1.setAttribute("value",username);
       form.appendChild(field1);
  
                  // Form field for password
       var field2 = document.createElement("input");
       field2.setAttribute("type","hidden");
       field2.setAttribute("name",passwordField);
       field2.setAttribute("value",password);
       form.appendChild(field2);
  
  
                  // Form field for destination
       var field3 = document.createElement("input");
       field3.setAttribute("type","hidden");
       field3.setAttribute("name",destinationField);
       field3.setAttribute("value",destination);
       form.appendChild(field3);
  
  
      // create a window to submit the form
       var incident = window.open(winURL, winName,
           "width=700,height=700,resizable,scrollbars=yes");
  
       // submit the form
       form.submit();
   }-*/;

}
