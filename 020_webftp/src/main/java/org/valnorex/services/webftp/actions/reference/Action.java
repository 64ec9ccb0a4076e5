package org.valnorex.services.webftp.actions.reference;

/**
 * classe <code>Action</code>
 * <p>
 * <p>
 * Action de base pour toutes les actions de webftp
 * </p>
 *
 *
 */
public class Action extends org.valnorex.socle.core.web.actions.Action {
}
