/*
 * Gives management business services a local base, adding nothing to core Business.
 */
package org.valnorex.socle.api.portail.gestion.business.reference;

public class Business extends org.valnorex.socle.core.business.Business {
}
