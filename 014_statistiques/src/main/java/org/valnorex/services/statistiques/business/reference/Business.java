/*
 * Empty subclass tying the statistics module to the shared core Business type.
 */
package org.valnorex.services.statistiques.business.reference;

public class Business extends org.valnorex.socle.core.business.Business {

}
