/*
 * Base DTO for this module, adding only a serialization version to the core Dto.
 */
package org.valnorex.services.viescolaire.dto.reference;

/**
 * Préfixe  des classes DTO
 */

public class Dto extends org.valnorex.socle.core.dto.Dto {

  private static final long serialVersionUID = 5044756666652328893L;
}
