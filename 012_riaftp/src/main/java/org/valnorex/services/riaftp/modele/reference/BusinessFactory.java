package org.valnorex.services.riaftp.modele.reference;

import org.valnorex.services.riaftp.modele.adl.AdlBusiness;
import org.valnorex.services.riaftp.modele.adl.impl.AdlBusinessImpl;
import org.valnorex.services.riaftp.modele.ftp.FtpBusiness;
import org.valnorex.services.riaftp.modele.ftp.impl.FtpBusinessImpl;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Factory des implémentations des services métier.<br />
 * Permet de ne pas instancier un même service à tout bout de champs :
 * chaque service n'est créé qu'une seule fois.
 */
public final class BusinessFactory {

    /**
     * Variables.
     */
    private static final Logger LOGGER = Logger.getLogger(BusinessFactory.class);
    private static AdlBusiness adlBusiness;
    private static FtpBusiness ftpBusiness;
    private static org.valnorex.socle.core.business.FtpBusiness ftpBusinessApi;

    /**
     * Constructeur privé pour ne pas instancier cette classe ou qu'elle soit extended
     */
    private BusinessFactory() {
    }

    /**
     * Permet de récupérer un service métier instancié dans la classe métier
     * via un nom de méthode.
     * Le nom de la méthode doit être la suivante :
     * <br/><pre style="border:1px solid grey;">  public static <b>getNomInterface</b>() return <b>NomInterface</b> {</pre>
     * @param interfaceClass Interface d'un service métier
     *                       (ex: NomInterface.class)
     * @return La classe métier instancié
     *         (ex: NomMetier)
     */
    public static Business getBusiness(Class<? extends IBusiness> interfaceClass) {
        // The method name is "get" plus the interface's simple name, so AdlBusiness.class looks up
        // getAdlBusiness. getMethod finds only public methods, and invoke(null) requires that
        // method to be static.
        String methodeStr = "get" + interfaceClass.getSimpleName();
        Business business = null;
        try {
            // Any failure is caught and logged, including a missing method or a result that is not
            // a Business. The method then returns null, so callers must check for null.
            business = (Business) BusinessFactory.class.getMethod(methodeStr).invoke(null);
        } catch (Exception exc) {
            LOGGER.error("Probl\ufffdme lors de la r\ufffdcup\ufffdration du business:" +
                " v\ufffdrifier qu'il existe bien une m\ufffdthode dans la factory pour l'interface " + interfaceClass
                    .getSimpleName(),
                exc);
        }
        return business;
    }

    /**
     * Business & BusinessImpl
     */
    public static AdlBusiness getAdlBusiness() {
        // Created on the first call. Later calls return the same instance.
        if (adlBusiness == null) {
            adlBusiness = new AdlBusinessImpl();
        }
        return adlBusiness;
    }


    /**
     * Service pour la gestion des connexions ftp
     *
     * @return ftpBusiness
     */
    public static FtpBusiness getFtpBusiness() {
        if (ftpBusiness == null) {
            // This is the module's own FtpBusinessImpl, not the socle one returned by
            // getFtpBusinessApi.
            ftpBusiness = new FtpBusinessImpl();
        }
        return ftpBusiness;
    }

    /**
     * service api pour la gestion des connexions ftp
     *
     * @return ftpBusinessApi
     */
    public static org.valnorex.socle.core.business.FtpBusiness getFtpBusinessApi() {
        if (ftpBusinessApi == null) {
            // This is the socle library implementation, held separately from ftpBusiness.
            ftpBusinessApi = new org.valnorex.socle.core.business.impl.FtpBusinessImpl();
        }
        return ftpBusinessApi;
    }
}
