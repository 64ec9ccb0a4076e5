/*
 * Shows a generic technical error screen. A single lazily created controller pairs an ErreurForm
 * with an ErreurTechniqueVue and has no business layer. afficherErreur fills the form with one
 * error message and then asks the panel manager to display the view. Any failure while doing so is
 * only logged.
 */
package org.valnorex.services.riaftp.ctrl.action.erreur;

import org.valnorex.services.riaftp.ctrl.form.erreur.ErreurForm;
import org.valnorex.services.riaftp.ctrl.reference.ConstantesCleErreur;
import org.valnorex.services.riaftp.ctrl.reference.Controleur;
import org.valnorex.services.riaftp.ctrl.reference.Message;
import org.valnorex.services.riaftp.vue.composant.erreur.ErreurTechniqueVue;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class ErreurTechniqueCtrl extends Controleur {

  private static final Logger LOGGER = Logger
    .getLogger(ErreurTechniqueCtrl.class);
  
  private static ErreurTechniqueCtrl ctrl = null;
  
  protected ErreurTechniqueCtrl() {
    super(ErreurForm.class, ErreurTechniqueVue.class, null);
  }

  /**
   * Creates the controller on the first call and returns that same object on every later call.
   */
  public static ErreurTechniqueCtrl getInstance() {
    if (ctrl == null) {
      ctrl = new ErreurTechniqueCtrl();
    }
    return ctrl;
  }

  public void afficherErreur() {
    try {
      form.reinitialise();
      // The message carries only the generic technical error key and no arguments, so the screen
      // shows the same text whatever went wrong.
      Message message = new Message();
        message.setErreurBln(true);
        message.setCleStr(ConstantesCleErreur.ERREUR_TECHNIQUE_GENERIQUE);
        form.getMessageList().add(message);
      // activer puts this controller's view in the applet panel through the Manager; it does
      // nothing when no Manager exists yet.
      activer();
    } catch (FrontTechniqueException fte) {
      LOGGER.error(fte.getMessage());
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
    }
    
  }
}
