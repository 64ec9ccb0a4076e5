/*
 * Module-local subclass of the shared web Action, adding only a serial version identifier.
 */
package org.valnorex.services.viescolaire.actions.reference;

public class Action extends org.valnorex.socle.core.web.actions.Action {

    private static final long serialVersionUID = -8034684041621386756L;

}
