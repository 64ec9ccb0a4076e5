/*
 * Base for a main view that may have a dialog on top. When dialogVueModuleEnCours is set, affiche
 * shows only that dialog; otherwise it shows this view with its own controleur. Subclasses open
 * dialogs by name and close them.
 */
package org.valnorex.services.riaftp.vue.composant.reference;

import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public abstract class Vue extends VueModule {

  private static final Logger LOGGER = Logger.getLogger(Vue.class);

  /**
   * Dans le cas ou une dialogVueModule est affichée et que le focus est dessus
   */
  protected DialogVueModule dialogVueModuleEnCours = null;

  public Vue()
      throws FrontTechniqueException {
    try {
      // This runs after the VueModule constructor but before this subclass's field initializers,
      // so creeComposants must not rely on those fields.
      init();

    } catch (Exception e) {
      LOGGER.error(e.getMessage(),
          e);
      throw new FrontTechniqueException(e.getMessage(),
          e);
    }

  }

  public abstract void ouvreDialog(String nomDialog)
      throws FrontTechniqueException;

  public abstract void fermerDialog()
      throws FrontTechniqueException;

  public void affiche()
      throws FrontTechniqueException {
    try {
      if (dialogVueModuleEnCours == null) {
        super.affiche(controleur);
      } else {
        dialogVueModuleEnCours.affiche();
      }
    } catch (FrontTechniqueException fte) {
      LOGGER.error(fte.getMessage());
      throw fte;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(),
          e);
      throw new FrontTechniqueException(e.getMessage(),
          e);
    }
  }

  public DialogVueModule getDialogVueModuleEnCours() {
    return dialogVueModuleEnCours;
  }

  public void setDialogVueModuleEnCours(
      DialogVueModule dialogVueModuleEnCours) {
    this.dialogVueModuleEnCours = dialogVueModuleEnCours;
  }

}
