package org.valnorex.services.ria.admin.ihm.modules.demandes.controller;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;

import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.RechercherModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar.ToolBarDemandesModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Commande permettant de basculer (lancement/interruption)
 * de l'activité correspondante selon la perspective selectionnée.
 * Ici c'est l'activité Demandes qui est traitée
 *
 */
public class DemandeShowPerspectiveCommand extends AbstractShowPerspectiveCommand {

  /**
   * Fonction d'execution de la commande
   *
   * @param notification Notification transférée à la commande
   */
  @Override
  public void execute(INotification notification) {
    // Each perspective's command receives the same selector change, so only the command named as
    // the new or the previous perspective acts; any other perspective does nothing here.
    super.execute(notification);
    String perspectiveName = notification.getName();
    ChangeActivitySelectorMessage message = (ChangeActivitySelectorMessage) notification.getBody();
    String perspectiveTarget = message.getNewPerspective();
    String previousTarget = message.getPreviousPerspective();
    // Activation is tested first, so when the new and previous perspective are the same name the
    // activity is relaunched rather than closed.
    if (perspectiveName.equals(perspectiveTarget)) {
      onActivatePerspective();
    } else if (perspectiveName.equals(previousTarget)) {
      onDesactivatePerspective();
    }
  }

  /**
   * Lancement de l'activité.
   * Les modules lister, rechercher, visualiser ainsi que la barre d'outils correspondante sont lancés
   */
  protected void onActivatePerspective() {
    Log.debug("Activity DemandeShowPerspectiveCommand selected");
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());

    //On rétablit une taille par défaut pour le panel Sud de la perspective
    
    if (!workbenchMediator.getView().getSouthPanel().isExpanded())
    {
    //Le panneau est réduit, on le redéploie
    ((BorderLayout) workbenchMediator.getView().getViewport().getLayout()).expand(Style.LayoutRegion.SOUTH);    
   }
    // The south region's layout data is set to 300 pixels, then collapsed and expanded again so
    // the border layout applies the new size even if the panel was already open.
    workbenchMediator.getView().getViewport().setLayoutData(workbenchMediator.getView().getSouthPanel(),createSouthBorderLayoutData());
    ((BorderLayout) workbenchMediator.getView().getViewport().getLayout()).collapse(Style.LayoutRegion.SOUTH);
    ((BorderLayout) workbenchMediator.getView().getViewport().getLayout()).expand(Style.LayoutRegion.SOUTH);

    //Lancement des différents modules de l'activité, dans l'ordre qui suit
    sendNotification(ListerModuleManager.LAUNCH_ACTIVITY, null, null);
    // The modules are launched in this order: the lister takes the center panel before the search,
    // viewer and toolbar modules add to the perspective.
    sendNotification(RechercherModuleManager.LAUNCH_ACTIVITY, null, null);
    sendNotification(VisualiserModuleManager.LAUNCH_ACTIVITY_DEMANDE, null, null);
    sendNotification(ToolBarDemandesModuleManager.LAUNCH_ACTIVITY, null, null);

    //On lance un reflow du panel principal suite à l arrivée de la ToolBar,
    //en modifiant temporairement la hauteur du Viewport du workbench.
    workbenchMediator.getView().getViewport().setHeight(workbenchMediator.getView().getViewport().getHeight() - 20);
    // The height goes down by 20 and back up by 20, ending at its starting value; the change only
    // makes the viewport lay out again after the toolbar arrives.
    workbenchMediator.getView().getViewport().setHeight(workbenchMediator.getView().getViewport().getHeight() + 20);

    //et idem pour le panel sud qu'on retaille un peu
    workbenchMediator.getView().getSouthPanel().setHeight(workbenchMediator.getView().getSouthPanel().getHeight() - 20);
    // The south panel gets the same minus 20, plus 20 resize, so its children lay out again
    // without changing its final height.
    workbenchMediator.getView().getSouthPanel().setHeight(workbenchMediator.getView().getSouthPanel().getHeight() + 20);

  }

  /**
   * Desactivation de l'activité.
   * Tous les onglets existant sont supprimés
   */
  protected void onDesactivatePerspective() {
    Log.debug("Activity DemandeShowPerspectiveCommand unselected");
    // Leaving the perspective closes every open tab, so no tab opened by this activity stays
    // visible in another perspective.
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
    workbenchMediator.closeAllTabs();
  }

    /**
     * Fonction générant le layout du panel sud.
     * @return BorderLayoutData représantant le layout du panel sud
     */
    private BorderLayoutData createSouthBorderLayoutData() {
      // The south panel opens at 300 pixels with a splitter, can be collapsed but does not float,
      // and has a 5 pixel margin on every side except the top.
      BorderLayoutData southData = new BorderLayoutData(Style.LayoutRegion.SOUTH, 300);
      southData.setSplit(true);
      southData.setCollapsible(true);
      southData.setFloatable(false);
      southData.setMargins(new Margins(0, 5, 5, 5));
      return southData;
    }

}
