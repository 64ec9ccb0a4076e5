package org.valnorex.services.webservices.utils;

/**
 * Toute les constantes relatives aux conversations.
 */
public class ConstantesConversations extends org.valnorex.socle.core.web.utils.ConstantesConversations {

}
