/*
 * Application-level base for DTOs, adding nothing to the socle Dto.
 */
package org.valnorex.services.recherche.dto.reference;

public class Dto extends org.valnorex.socle.core.dto.Dto {
}
