/*
 * Runs a file download for the FTP list controller on a SwingWorker background thread. It then
 * closes the import dialog through the finished path when telechargerFichier returns true, and
 * through the abort path otherwise.
 */
package org.valnorex.services.riaftp.ctrl.action.ftpList.asyncctrlmodule;

import org.valnorex.services.riaftp.ctrl.action.ftpList.FtpListCtrl;
import org.valnorex.services.riaftp.ctrl.reference.AsyncControleurModule;
import org.valnorex.socle.core.utils.log.Logger;

public class TelechargementAsyncCtrlModule extends AsyncControleurModule {
  private static final Logger LOGGER = Logger
    .getLogger(TelechargementAsyncCtrlModule.class);

  public TelechargementAsyncCtrlModule(FtpListCtrl ftpListCtrl) {
    super(ftpListCtrl);  
  }
  
  @Override
  public void lancerTraitementAsync() {
    try {
      // The cast relies on the parent being an FtpListCtrl, which the constructor guarantees
      // unless setControleurParent later swaps in another controller.
      FtpListCtrl controleurFtp = ((FtpListCtrl) controleurParent);
      boolean terminer = controleurFtp.telechargerFichier();
      if (terminer) {
        controleurFtp.importerDialogTerminer();
      }
      else {
        controleurFtp.importerDialogAborter();
      }
    }
    catch (Exception e) {
      // Any exception ends the task here, so the dialog is closed through the abort path.
      LOGGER.error(e.getMessage(), e);
      ((FtpListCtrl) controleurParent).importerDialogAborter();
    }
  }
  
}
