/*
 * Module-local name for the core conversation constants, adding none of its own.
 */
package org.valnorex.services.statistiques.utils;

public class ConstantesConversations
        extends
        org.valnorex.socle.core.web.utils.ConstantesConversations {

}
