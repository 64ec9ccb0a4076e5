/*
 * Business interface for Adl features; it declares no methods.
 */
package org.valnorex.services.recherche.business.adl;

public interface AdlBusiness {

}
