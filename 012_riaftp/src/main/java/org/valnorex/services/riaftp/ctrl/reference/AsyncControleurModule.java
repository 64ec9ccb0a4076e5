/*
 * Base for controller tasks that run on a SwingWorker thread. Each subclass holds its parent
 * controller and implements lancerTraitementAsync, which doInBackground calls off the Swing event
 * thread.
 */
package org.valnorex.services.riaftp.ctrl.reference;

import javax.swing.SwingWorker;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public abstract class AsyncControleurModule extends
  SwingWorker<Void, Void> {
  protected Controleur controleurParent;

  public AsyncControleurModule(Controleur controleur) {
    this.controleurParent = controleur;
  }

  public void setControleurParent(Controleur controleurParent) {
    this.controleurParent = controleurParent;
  }

  public Controleur getControleurParent() {
    return controleurParent;
  }

  /**
   * Runs on the worker thread. An exception thrown here is kept by SwingWorker and does not reach
   * the caller of execute.
   */
  @Override
  protected Void doInBackground() throws Exception {
    lancerTraitementAsync();
    return null;
  }

  public abstract void lancerTraitementAsync()
    throws ServiceTechniqueException, ServiceFonctionnelleException;

  /**
   * A SwingWorker runs only once, so a new module instance is needed for each run.
   */
  public void executeTraitementAsync() {
    super.execute();

  }

  /**
   * Passing false asks for cancellation without interrupting a thread that is already running.
   */
  public void annuleTraitementAsync() {
    super.cancel(false);

  }

}
