/*
 * Single coordinator between the applet and the controllers. It remembers the applet and the
 * controller whose view fills the applet panel. activePanel swaps that panel's content when a
 * different controller is activated. initPanel and termineApplet start and end the FTP list
 * session.
 */
package org.valnorex.services.riaftp.ctrl.reference;

import org.valnorex.services.riaftp.FtpApplet;
import org.valnorex.services.riaftp.ctrl.action.ftpList.FtpListCtrl;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public final class Manager {
	  private static final Logger LOGGER = Logger.getLogger(Manager.class);
	  
	  private FtpApplet ftpApplet;

	  /**
	   * Stays null until getInstance is first called with a non-null applet.
	   */
	  private static Manager manager;
	  
	  /**
	   * Controller currently shown; null means the next activePanel call always rebuilds the
	   * panel.
	   */
	  private Controleur actifCtrl;

	  private Manager(FtpApplet ftpApplet) {
	    this.ftpApplet = ftpApplet;
	  }
	
	  /**
	   * A null applet never creates the instance: on the first call it logs and returns null. A
	   * different non-null applet replaces the stored one and resets the active controller.
	   */
	  public static Manager getInstance(FtpApplet ftpApplet) {
	    if (manager == null) {
	      if(ftpApplet!=null){
	    	  manager = new Manager(ftpApplet);
	      }else{
	    	  LOGGER.error("Attention, aucune applet n'est reli\ufffde au manager."); 
	      }
	    }else if(ftpApplet!=null && ftpApplet!=manager.getFtpApplet()){
	    	  manager.setFtpApplet(ftpApplet);
	    	  // Clearing the active controller makes the next activePanel call put its view into
	    	  // the new applet's panel.
	    	  manager.actifCtrl = null;
	    }
	    return manager;
	  }
	
	  public void initPanel() {
		  LOGGER.debug("initPanel");
		  FtpListCtrl ftpListCtrl = FtpListCtrl.getInstance();
	      ftpListCtrl.consulterFtp(ftpListCtrl.getVue());
	 }

	  public void activePanel(Controleur controleur) throws FrontTechniqueException {
		    LOGGER.debug("activePanel : "+controleur);
		    LOGGER.debug("actifCtrl : "+actifCtrl);
		    // The panel is emptied and refilled only for a different controller; reactivating the
		    // same one keeps its component.
		    if(actifCtrl == null || !actifCtrl.equals(controleur)) {
			      ftpApplet.getAppletPanel().removeAll();
			      ftpApplet.getAppletPanel().add(controleur.getVue().getVueJPanel());
			      actifCtrl = controleur;
			}
		    // The active view is always asked to display, even when the panel was not rebuilt.
		    actifCtrl.getVue().affiche();
		  }

	protected FtpApplet getFtpApplet() {
		return ftpApplet;
	}

	public void setFtpApplet(FtpApplet ftpApplet) {
		this.ftpApplet = ftpApplet;
	}
	
	/**
	 * Disconnects the FTP list controller and clears the active controller so that a later
	 * activation rebuilds the panel.
	 */
	public void termineApplet(){
	      LOGGER.debug("deconnexion : ");
	      FtpListCtrl ftpListCtrl = FtpListCtrl.getInstance();
	      ftpListCtrl.deconnecter(ftpListCtrl.getVue());
	      actifCtrl = null;
	}
}
