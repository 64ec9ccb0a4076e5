package org.valnorex.services.ressources.actions.reference;

/**
 * Filtre de Servlet de l'ENT
 *
 */
public class EntFilterDispatcher extends
									  org.valnorex.socle.core.web.actions.EntFilterDispatcher {

}
