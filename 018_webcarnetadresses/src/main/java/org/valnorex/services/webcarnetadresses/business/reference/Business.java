package org.valnorex.services.webcarnetadresses.business.reference;

/**
 * Parent de tous les objets métier du carnet d'adresses.
 */
public class Business extends org.valnorex.socle.core.business.Business {

}
