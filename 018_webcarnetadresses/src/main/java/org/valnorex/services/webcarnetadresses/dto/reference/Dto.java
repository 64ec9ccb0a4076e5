package org.valnorex.services.webcarnetadresses.dto.reference;

/**
 * Parent de tous les Dto.
 */
public class Dto
        extends org.valnorex.socle.core.dto.Dto {

}
