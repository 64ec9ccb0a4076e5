package org.valnorex.services.webcarnetadresses.actions.reference;

import org.valnorex.services.webcarnetadresses.business.ContactBusiness;

/**
 * Parent de toutes les actions du carnet d'adresses.
 */
public class Action extends org.valnorex.socle.core.web.actions.Action {

    /**
     * Fixed serial version, so serialized actions keep loading while their fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Injection du métier des contacts, conservé par les actions qui s'en servent.
     */
    public void setContactBusiness(ContactBusiness contactBusiness) {
    }
}
