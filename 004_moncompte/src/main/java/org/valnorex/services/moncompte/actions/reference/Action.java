package org.valnorex.services.moncompte.actions.reference;

/**
 * Classe de base de toutes les actions du projet.<br/>
 * Surcharger cette classe si vous souhaitez avoir une configuration differente
 * de la configuration par defaut definie dans le socle.
 */
public class Action extends org.valnorex.socle.core.web.actions.Action {

  private static final long serialVersionUID = -1659489221535606284L;

  /**
   * Role flags for the connected user, all false until a setter marks one.
   */
  private boolean eleveBln              = false;
  private boolean persRelEleveBln       = false;
  private boolean persEtabBln           = false;

  /**
   * Unlike the three role flags, this is a boxed Boolean defaulting to true, so preferences stay
   * reachable unless a caller sets it to false or null.
   */
  private Boolean preferencesAccessiblesBln = true;

  public boolean isEleveBln() {
    return eleveBln;
  }

  public void setEleveBln(boolean eleveBln) {
    this.eleveBln = eleveBln;
  }

  public boolean isPersRelEleveBln() {
    return persRelEleveBln;
  }

  public void setPersRelEleveBln(boolean persRelEleveBln) {
    this.persRelEleveBln = persRelEleveBln;
  }

  public Boolean getPreferencesAccessiblesBln() {
    return preferencesAccessiblesBln;
  }

  public void setPreferencesAccessiblesBln(Boolean preferencesAccessiblesBln) {
    this.preferencesAccessiblesBln = preferencesAccessiblesBln;
  }

  public void setPersEtabBln(boolean persEtabBln)
  {
    this.persEtabBln = persEtabBln;
  }

  public boolean isPersEtabBln()
  {
    return persEtabBln;
  }

}
