/*
 * Form with no fields of its own whose validation always succeeds; ErreurTechniqueCtrl builds it
 * for the error screen.
 */
package org.valnorex.services.riaftp.ctrl.form.erreur;

import org.valnorex.services.riaftp.ctrl.reference.Form;

public class ErreurForm extends Form {
  public ErreurForm() {
    super();
  }

  @Override
  public boolean isValide() {
    return true;
  }

  
}
