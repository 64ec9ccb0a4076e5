package org.valnorex.services.statistiques.actions.reference;

/**
 * FilterDispatcher specifique pour l'interception des requetes ENT
 */
public class EntFilterDispatcher
    extends
      org.valnorex.socle.core.web.actions.EntFilterDispatcher {
}
