package org.valnorex.services.incident.business.reference;

/**
 * Classe mère des business
 */
public class Business extends org.valnorex.socle.core.business.Business {

}
