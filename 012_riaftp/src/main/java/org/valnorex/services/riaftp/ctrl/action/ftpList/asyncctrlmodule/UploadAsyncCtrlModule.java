/*
 * Runs the FTP list controller's progress update on a SwingWorker background thread. It ends the
 * transfer as finished when majIndicationProgres returns true, and as aborted otherwise. Errors
 * are logged and never leave the task.
 */
package org.valnorex.services.riaftp.ctrl.action.ftpList.asyncctrlmodule;

import org.valnorex.services.riaftp.ctrl.action.ftpList.FtpListCtrl;
import org.valnorex.services.riaftp.ctrl.reference.AsyncControleurModule;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class UploadAsyncCtrlModule extends AsyncControleurModule {
  private static final Logger LOGGER = Logger
    .getLogger(UploadAsyncCtrlModule.class);

  public UploadAsyncCtrlModule(FtpListCtrl ftpListCtrl) {
    super(ftpListCtrl);  
  }
  
  @Override
  public void lancerTraitementAsync() throws ServiceTechniqueException, ServiceFonctionnelleException  { 
    try {
      // The boolean result alone decides between the finished path and the aborted path.
      boolean terminer = ((FtpListCtrl) controleurParent).majIndicationProgres();
      if (terminer) { 
        ((FtpListCtrl) controleurParent).telechargementTerminer();
      }
      else{
        ((FtpListCtrl) controleurParent).telechargementAvorter();
      }
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      // The abort call sits in its own try so that an error while aborting is logged as well,
      // instead of escaping the worker after the first error.
      try {
        ((FtpListCtrl) controleurParent).telechargementAvorter();
      }
      catch (Exception e2) {
        LOGGER.error(e2.getMessage(), e2);
      }
    }
  }
  
}
