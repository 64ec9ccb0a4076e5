/*
 * Business interface for Adl messages; it declares no methods.
 */
package org.valnorex.services.recherche.business.adl;

public interface AdlMessageBusiness {

}
