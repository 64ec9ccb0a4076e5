package org.valnorex.services.annuairepb.dto.reference;

/**
 * Class de référence des Dto. 
 *
 */
public class Dto extends org.valnorex.socle.core.dto.Dto {
}
