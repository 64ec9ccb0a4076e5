package org.valnorex.services.webboticely.business.reference;

/**
 * Classe de reference pour la couche business.
 */
public class Business extends org.valnorex.socle.core.business.Business {
}
