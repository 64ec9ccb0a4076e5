/*
 * Adds nothing to the core Business class it extends, so every behaviour comes from that parent.
 */
package org.valnorex.services.viescolaire.business.reference;

public class Business extends org.valnorex.socle.core.business.Business {

}
