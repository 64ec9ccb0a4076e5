package org.valnorex.services.incident.dto.reference;

/**
 * Classe mère des DTOs
 */
public class Dto extends org.valnorex.socle.core.dto.Dto {

}
