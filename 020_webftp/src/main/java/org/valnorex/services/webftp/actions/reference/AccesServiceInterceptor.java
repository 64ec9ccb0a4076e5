package org.valnorex.services.webftp.actions.reference;

import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * classe <code>AccesServiceInterceptor</code> <p> <p> Interceptor pour la
 * gestion du profil utilisateur + des droits pour l'application webftp. </p>
 *
 *
 */
public class AccesServiceInterceptor
        extends org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor {

    /** serialVersionUID */
    private static final long serialVersionUID = -4765079974983536974L;

    /**
     * logger
     */
    private static final Logger LOGGER = Logger
            .getLogger(AccesServiceInterceptor.class);

    /*
     * (non-Javadoc)
     *
     * @see
     * org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor#getNomAppliEnum()
     */
    @Override
    protected NomAppliEnum getNomAppliEnum() {
        // Ties this interceptor to the webftp application, so profile and rights checks done by
        // the parent interceptor use WEB_FTP.
        return NomAppliEnum.WEB_FTP;
    }

}
