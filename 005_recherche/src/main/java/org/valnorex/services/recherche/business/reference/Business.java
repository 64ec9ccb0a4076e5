/*
 * Application-level base for business classes, adding nothing to the socle Business.
 */
package org.valnorex.services.recherche.business.reference;

public class Business extends org.valnorex.socle.core.business.Business {
}
