/*
 * Switches the workbench's south loading mask on or off, looking up the WorkbenchMediator
 * registered under its class name on each call.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model;

import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;

public class VisualiserProxy extends BaseProxy
{

  public void enleverMask() {
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(
        WorkbenchMediator.class.getName());
    workbenchMediator.setLoadingMaskSouth(false);
  }

  public void mettreMask() {
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(
        WorkbenchMediator.class.getName());
    workbenchMediator.setLoadingMaskSouth(true);
  }

}
