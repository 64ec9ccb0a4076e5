package org.valnorex.services.statistiques.actions.reference;

/**
 * Une classe de reference pour les actions du service statistiques
 */
public class Action
    extends
      org.valnorex.socle.core.web.actions.Action {

  /**
   * Kept fixed so serialized instances stay compatible between builds.
   */
  private static final long serialVersionUID = -4353983974188670397L;


}
