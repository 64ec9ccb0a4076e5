/*
 * Base for the screen controllers. Each one builds its form and view by reflection, links the view
 * back to itself, and may get a business object from BusinessFactory. activer hands the controller
 * to the Manager, which places its view in the applet panel. If building fails, the error is
 * logged and the technical error screen is shown.
 */
package org.valnorex.services.riaftp.ctrl.reference;

import org.valnorex.services.riaftp.ctrl.action.erreur.ErreurTechniqueCtrl;
import org.valnorex.services.riaftp.modele.reference.Business;
import org.valnorex.services.riaftp.modele.reference.BusinessFactory;
import org.valnorex.services.riaftp.modele.reference.IBusiness;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class Controleur {

  private static final Logger LOGGER = Logger
    .getLogger(Controleur.class);

  /**
   * Form, view and business object are shared with subclasses, which reach them directly.
   */
  protected Form form;
  protected Vue vue;
  protected Business business;

  protected Controleur(Class<? extends Form> formClass,
      Class<? extends Vue> vueClass, Class<? extends IBusiness> modeleClass) {
    try {
      // A null form class leaves form null; newInstance needs an accessible no-argument
      // constructor.
      if (formClass != null) {
        this.form = formClass.newInstance();
      }
      // The view class is always instantiated, so it must not be null; a failure here is caught
      // below.
      this.vue = (Vue) vueClass.newInstance();
      // The view gets a reference back to its controller before any business object is attached.
      this.vue.setControleur(this);
      if (modeleClass != null) {
        // A null model class, as with the error controller, leaves business null.
        this.business = BusinessFactory.getBusiness(modeleClass);
      }
    } catch (Exception exc) {
      LOGGER
        .error(
          "Probl\ufffdme lors de l'instanciation des couches associ\ufffdes au controleur",
          exc);
      LOGGER.error(exc.getMessage(), exc);
      // On a building failure, fields created before the error keep their values and the others
      // stay null.
      ErreurTechniqueCtrl.getInstance().afficherErreur();
    }
  }

  public void activer() throws FrontTechniqueException {
	// getInstance(null) never creates a Manager, so before the applet has registered one this
	// method does nothing.
	Manager manager = Manager.getInstance(null);
	if(manager!=null){
		Manager.getInstance(null).activePanel(this);
	}
  }

  public Form getForm() {
    return this.form;
  }

  public void setForm(Form form) {
    this.form = form;
  }

  public Vue getVue() {
    return vue;
  }

  public void setVue(Vue vue) {
    this.vue = vue;
  }

  public Business getBusiness() {
    return business;
  }

  public void setBusiness(Business business) {
    this.business = business;
  }

}
