/*
 * Hands every caller the same RemoteServiceFactory, held by one eagerly created instance, through
 * getInstance.
 */
package org.valnorex.services.ria.chat.ihm.services;

public class ServiceFactory
{

    private IServiceFactory remoteFactory = new RemoteServiceFactory();

    private static final ServiceFactory INSTANCE = new ServiceFactory();

    public static IServiceFactory getInstance()
    {
        return INSTANCE.remoteFactory;
    }

}
