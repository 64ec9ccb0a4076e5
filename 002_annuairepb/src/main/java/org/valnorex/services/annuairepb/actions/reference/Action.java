/*
 * Base action for this application that adds one boolean flag, persEtabBln, initially false, to
 * the inherited action.
 */
package org.valnorex.services.annuairepb.actions.reference;

public class Action extends org.valnorex.socle.core.web.actions.Action {

    private boolean persEtabBln = false;

    public void setPersEtabBln(boolean persEtabBln) {
        this.persEtabBln = persEtabBln;
    }

    public boolean isPersEtabBln() {
        return persEtabBln;
    }
}
