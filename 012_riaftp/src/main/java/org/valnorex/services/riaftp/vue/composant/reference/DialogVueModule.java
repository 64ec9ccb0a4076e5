/*
 * Base for views shown in a non-modal JDialog with no owner frame. The dialog uses the shared view
 * panel as its content and draws its messages from the parent view's controleur.
 */
package org.valnorex.services.riaftp.vue.composant.reference;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public abstract class DialogVueModule extends VueModule {

  private static final Logger LOGGER = Logger.getLogger(DialogVueModule.class);

  protected JDialog jDialog;
  protected Vue vueParente;

  public DialogVueModule(Vue vueParente)
      throws FrontTechniqueException {
    try {
      // Dialogue non modal : la fenetre au dessous reste accessible
      jDialog = new JDialog(
          (JFrame) null,
          false);
      // vueJPanel already exists, because the VueModule constructor has run first.
      jDialog.setContentPane(vueJPanel);
      this.vueParente = vueParente;
      // vueParente is already set when init calls creeComposants, but subclass field initializers
      // have not run yet.
      init();
    } catch (Exception e) {
      LOGGER.error(e.getMessage(),
          e);
      throw new FrontTechniqueException(e.getMessage(),
          e);
    }
  }

  public JDialog getJDialog() {
    return jDialog;
  }

  public void setJDialog(JDialog jDialog) {
    this.jDialog = jDialog;
  }

  public Vue getVueParente() {
    return vueParente;
  }

  public void setVueParente(Vue vueParente) {
    this.vueParente = vueParente;
  }

  public void affiche()
      throws FrontTechniqueException {
    try {
      // This relies on the parent's controleur; if the parent or its controleur is null, the error
      // surfaces as a wrapped FrontTechniqueException.
      super.affiche(vueParente.controleur);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(),
          e);
      throw new FrontTechniqueException(e.getMessage(),
          e);
    }
  }
}
