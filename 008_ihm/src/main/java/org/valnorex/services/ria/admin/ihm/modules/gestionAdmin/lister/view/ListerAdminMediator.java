/*
 * Connects the admin list tab to the rest of the application. The view calls it to announce a
 * chosen row and to enable the toolbar's delete button, and other code calls it to push a full
 * list or a single selected admin into the view. Notifications go out through the framework, and
 * the toolbar is reached through the facade.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.view;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.button.Button;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.view.components.ListerAdminView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.ToolBar;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;

public class ListerAdminMediator extends TabViewMediator<ListerAdminView> {

  /**
   * Sends ADMIN_SELECTIONNEE with the row as body and a null type, so whatever is registered for
   * that name receives the chosen admin.
   */
  public void adminSelectionnee(BeanModel selection) {
    sendNotification(ListerModuleManager.ADMIN_SELECTIONNEE, selection, null);
  }


  public void setListAdminSelect(AdminBeanModel result) {
    getView().setListAdminSelect(result);
  }

  public void setListAdmin(List<AdminBeanModel> result) {
    getView().setListAdmin(result);
  }
 
  public void activerBoutonSupprimer() {
    
    // The toolbar mediator is looked up by its registration name and the button by its item id,
    // and each cast assumes those types.
    ActivitySwitcherToolbarMediator activitySwitcherToolbarMediator = (ActivitySwitcherToolbarMediator) getFacade().retrieveMediator("ApplicationToolbarMediator");
    ToolBar applicationToolBar = (ToolBar)activitySwitcherToolbarMediator.getView();
    Button itemDelete = (Button)applicationToolBar.getItemByItemId("DELETE_USER_BOUTON");
    itemDelete.enable();
  }

}
