package org.valnorex.services.webboticely.dto.reference;

/**
 * Classe de Base pour les objets de transfert boticely
 */
public class Dto extends org.valnorex.socle.core.dto.Dto {

    /**
     * Keep this value fixed: changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -919336090993469396L;

}
