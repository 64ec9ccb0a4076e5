/*
 * Gives management data objects a local base, adding nothing to core Dto.
 */
package org.valnorex.socle.api.portail.gestion.dto.reference;

public class Dto extends org.valnorex.socle.core.dto.Dto {
}
