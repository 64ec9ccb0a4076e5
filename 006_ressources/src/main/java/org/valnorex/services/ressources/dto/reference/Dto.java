/*
 * Module-level base type for transfer objects; adds nothing to the core Dto.
 */
package org.valnorex.services.ressources.dto.reference;

public class Dto extends org.valnorex.socle.core.dto.Dto {

    private static final long serialVersionUID = 3490796260746570139L;

}
