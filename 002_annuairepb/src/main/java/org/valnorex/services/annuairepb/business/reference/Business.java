package org.valnorex.services.annuairepb.business.reference;

/**
 * Class de référence pour les business.
 *
 */
public class Business extends org.valnorex.socle.core.business.Business {


}
