package org.valnorex.services.ria.admin.ihm.services;

/**
 * Singleton holder giving access to the single IServiceFactory; the private constructor and final
 * class prevent other instances.
 */
public final class ServiceFactory
{
    // l'instance de ServiceFactory
    private static final ServiceFactory INSTANCE = new ServiceFactory();

    // une usine de services - tjrs la même, à étendre ?
    private IServiceFactory remoteFactory;

    /**
     * Obtient l'usine de services. A ce stade, il n'y a que des services distants.
     *
     * @return une instance d'IServiceFactory
     */
    public static IServiceFactory getInstance()
    {
        // Always the RemoteServiceFactory created with the singleton, never null, since the field
        // is set once in the constructor.
        return INSTANCE.remoteFactory;
    }

    /**
     * Création de la ServiceFactory, donnée à l'instance Singleton créée statiquement.
     */
    private ServiceFactory()
    {
        // Runs during static initialisation of INSTANCE, so the factory exists before getInstance
        // can be called.
        remoteFactory = new RemoteServiceFactory();
    }
}
