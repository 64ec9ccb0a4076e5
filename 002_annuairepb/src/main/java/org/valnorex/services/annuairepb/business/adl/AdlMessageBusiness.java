/*
 * Declares the business contract for ADL messages; it has no methods yet.
 */
package org.valnorex.services.annuairepb.business.adl;

public interface AdlMessageBusiness {
}
