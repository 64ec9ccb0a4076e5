/*
 * Application-level base action that adds nothing to the shared socle Action.
 */
package org.valnorex.services.recherche.actions.reference;

public class Action extends org.valnorex.socle.core.web.actions.Action {
}
