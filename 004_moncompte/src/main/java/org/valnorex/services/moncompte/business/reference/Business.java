/*
 * Gives this service its own Business type, inheriting everything from the socle base class.
 */
package org.valnorex.services.moncompte.business.reference;

public class Business 
    extends org.valnorex.socle.core.business.Business {
}
