/*
 * Specializes the inherited access-control interceptor for the address book: its only behavior is
 * returning the application constant the base class asks for.
 */
package org.valnorex.services.webcarnetadresses.actions.reference;

import org.valnorex.socle.core.utils.constantes.NomAppliEnum;

/**
 * Contrôle d'accès au carnet d'adresses.
 */
public class AccesServiceInterceptor extends org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor {

    private static final long serialVersionUID = 1L;

    @Override
    protected NomAppliEnum getNomAppliEnum() {
        return NomAppliEnum.WEB_CARNET_ADRESSES;
    }
}
