/*
 * Adds a single tab-related conversation key to the socle's inherited constants.
 */
package org.valnorex.services.webcarnetadresses.utils;

public class ConstantesConversations
        extends org.valnorex.socle.core.web.utils.ConstantesConversations {

  public static final String SEUL_ONGLET = "seul_onglet";


}
