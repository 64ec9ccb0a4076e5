/*
 * Declares one getter for each of five asynchronous services: Authentication, Droits, Config,
 * Personne and CarnetAdresses. RemoteServiceFactory implements it, and ServiceFactory.getInstance
 * returns it typed as this interface, so callers see only these getters.
 */
package org.valnorex.services.ria.chat.ihm.services;

import org.valnorex.services.ria.chat.api.services.AuthenticationServiceAsync;
import org.valnorex.services.ria.chat.api.services.CarnetAdressesServiceAsync;
import org.valnorex.services.ria.chat.api.services.ConfigServiceAsync;
import org.valnorex.services.ria.chat.api.services.DroitsServiceAsync;
import org.valnorex.services.ria.chat.api.services.PersonneServiceAsync;

public interface IServiceFactory
{
    AuthenticationServiceAsync getAuthentication();

    DroitsServiceAsync getDroitsService();

    ConfigServiceAsync getConfigService();

    PersonneServiceAsync getPersonneService();

    CarnetAdressesServiceAsync getCarnetAdressesService();
}
