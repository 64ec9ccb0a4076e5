package org.valnorex.services.riaftp.modele.dto;

/**
 * Classe parent des DTO
 */
public class Dto extends org.valnorex.socle.core.dto.Dto {

    /**
     * Fixed serial id, so serialized forms stay compatible while the class shape stays the same.
     */
    private static final long serialVersionUID = -8362419991546263785L;
}
