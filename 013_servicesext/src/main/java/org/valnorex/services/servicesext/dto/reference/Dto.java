package org.valnorex.services.servicesext.dto.reference;

/**
 * Classe de référence pour créer les DTO
 */
public class Dto extends org.valnorex.socle.core.dto.Dto {
  /**
   * Fixed serialization id; changing it stops earlier serialized instances from deserializing.
   */
  private static final long serialVersionUID = 5044756666652328893L;
}
