package org.valnorex.services.moncompte.actions.reference;

/**
 * Classe de base du filtre dispatcher du projet.<br/>
 * Surcharger cette classe si vous souhaitez avoir une configuration
 * differente de la configuration par defaut definie dans le socle.
 */
public class EntFilterDispatcher
    extends
      org.valnorex.socle.core.web.actions.EntFilterDispatcher {

}
