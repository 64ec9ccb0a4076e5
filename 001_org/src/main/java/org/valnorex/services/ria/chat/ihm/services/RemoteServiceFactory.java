/*
 * Builds the GWT RPC client proxies behind IServiceFactory. Every getter follows the same two
 * steps: GWT.create on the synchronous service interface yields its Async proxy, which is cast to
 * the Async type; the proxy then goes through GwtRpcEndpointUtils.setRpcEndPointUrl and is
 * returned. Nothing is cached, so each call repeats both steps.
 */
package org.valnorex.services.ria.chat.ihm.services;

import com.google.gwt.core.client.GWT;

import org.valnorex.services.ria.chat.api.services.AuthenticationService;
import org.valnorex.services.ria.chat.api.services.AuthenticationServiceAsync;
import org.valnorex.services.ria.chat.api.services.CarnetAdressesService;
import org.valnorex.services.ria.chat.api.services.CarnetAdressesServiceAsync;
import org.valnorex.services.ria.chat.api.services.ConfigService;
import org.valnorex.services.ria.chat.api.services.ConfigServiceAsync;
import org.valnorex.services.ria.chat.api.services.DroitsService;
import org.valnorex.services.ria.chat.api.services.DroitsServiceAsync;
import org.valnorex.services.ria.chat.api.services.PersonneService;
import org.valnorex.services.ria.chat.api.services.PersonneServiceAsync;
import org.valnorex.socle.fmk.ria.ihm.rpc.GwtRpcEndpointUtils;

public class RemoteServiceFactory implements IServiceFactory
{
    @Override
    public AuthenticationServiceAsync getAuthentication()
    {
        // By the GWT RPC convention, GWT.create on the synchronous AuthenticationService interface
        // gives a proxy implementing AuthenticationServiceAsync, which the cast exposes.
        AuthenticationServiceAsync service =
                (AuthenticationServiceAsync) GWT
                        .create(AuthenticationService.class);
        // The endpoint is set before the proxy is returned, so the caller never holds one that has
        // skipped this step; a new getter should keep this order.
        GwtRpcEndpointUtils
                .setRpcEndPointUrl(service);
        return service;
    }

    @Override
    public DroitsServiceAsync getDroitsService()
    {
        DroitsServiceAsync droitsServiceAsync =
                (DroitsServiceAsync) GWT
                        .create(DroitsService.class);
        GwtRpcEndpointUtils
                .setRpcEndPointUrl(droitsServiceAsync);
        return droitsServiceAsync;
    }

    @Override
    public ConfigServiceAsync getConfigService()
    {
        ConfigServiceAsync configServiceAsync =
                (ConfigServiceAsync) GWT
                        .create(ConfigService.class);
        GwtRpcEndpointUtils
                .setRpcEndPointUrl(configServiceAsync);
        return configServiceAsync;
    }

    @Override
    public PersonneServiceAsync getPersonneService()
    {
        PersonneServiceAsync personneServiceAsync =
                (PersonneServiceAsync) GWT
                        .create(PersonneService.class);
        GwtRpcEndpointUtils
                .setRpcEndPointUrl(personneServiceAsync);
        return personneServiceAsync;
    }

    @Override
    public CarnetAdressesServiceAsync getCarnetAdressesService()
    {
        CarnetAdressesServiceAsync carnetAdressesServiceAsync =
                (CarnetAdressesServiceAsync) GWT
                        .create(CarnetAdressesService.class);
        // As in the other getters, the endpoint step runs on this newly created proxy only;
        // proxies handed out earlier are not touched.
        GwtRpcEndpointUtils
                .setRpcEndPointUrl(carnetAdressesServiceAsync);
        return carnetAdressesServiceAsync;
    }
}
