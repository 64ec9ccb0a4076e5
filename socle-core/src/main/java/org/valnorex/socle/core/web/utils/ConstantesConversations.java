package org.valnorex.socle.core.web.utils;

/**
 * Classe de base des noms de conversations des applications.
 */
public class ConstantesConversations {
}
