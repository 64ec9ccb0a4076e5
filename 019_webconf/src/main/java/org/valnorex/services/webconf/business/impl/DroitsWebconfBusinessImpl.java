/*
 * Answers permission questions about web-conference sessions by handing each check to an injected
 * platform service. The creation check sends the user's type, id and carrier code to the rights
 * service. The read and write checks return true at once for administrators, and otherwise send
 * the user's type, id, group ids and the session id. The activation check asks the portal category
 * service whether the web-conference service is active for a list of establishments. Every method
 * logs functional and technical exceptions and rethrows them unchanged, and wraps any other
 * exception as technical, so callers only ever see the two declared types.
 */
package org.valnorex.services.webconf.business.impl;

import java.util.List;

import org.valnorex.services.webconf.business.DroitsWebconfBusiness;
import org.valnorex.services.webconf.business.WebconfBusiness;
import org.valnorex.services.webconf.business.reference.Business;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.portail.business.ServiceCategoriePortailBusiness;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

/**
 * Utilitaires pour le contrôle de droits sur les sessions de web-conférence
 */
public class DroitsWebconfBusinessImpl extends Business implements DroitsWebconfBusiness
{

    private static final Logger LOGGER = Logger.getLogger ( DroitsWebconfBusinessImpl.class );

    /**
     * Rights service used by the creation, read and write checks; it stays null until
     * setDroitsEtPermissionsBusiness is called, so it must be injected before any of those checks
     * runs.
     */
    private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness    = null;
    private WebconfBusiness             webconfBusiness                = null;
    /**
     * Portal category service used only by isServiceActifPourEtablissementList; it is filled
     * through its setter and has no getter.
     */
    private ServiceCategoriePortailBusiness serviceCategoriePortailBusiness = null;

    /**
     * {@inheritDoc}
     */
    public boolean isAutoriseCreation ( UtilisateurDto utilisateurDto )
            throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        try
        {
            // Unlike the read and write checks, this one names the application with the literal
            // "web-conference" instead of NomAppliEnum, and passes the carrier code instead of
            // group ids; administrators are not short-circuited here.
            return droitsEtPermissionsBusiness
                    .isAutoriseCreation ( utilisateurDto.getTypeStr (),
                                          utilisateurDto.getId (),
                                          "web-conference",
                                          utilisateurDto.getCodePorteurStr () );
        }
        catch ( ServiceFonctionnelleException sfe )
        {
            // Functional errors are logged at info level, without a stack trace, and rethrown as
            // the same instance.
            LOGGER.info ( sfe.getMessage () );
            throw sfe;
        }
        catch ( ServiceTechniqueException ste )
        {
            // Technical errors are logged at error level, message only, and rethrown unchanged.
            LOGGER.error ( ste.getMessage () );
            throw ste;
        }
        catch ( Exception e )
        {
            // Any other exception, such as a NullPointerException from a null user or an
            // uninjected service, is logged with its stack trace and wrapped, so only the declared
            // exception types leave the method.
            LOGGER.error ( e.getMessage (), e );
            throw new ServiceTechniqueException ( e.getMessage (), e );
        }
    }


    /**
     * {@inheritDoc}
     */
    public boolean isAutoriseLecture ( Long sessionPlanifieId,
                                       UtilisateurDto utilisateurDto )
            throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        try
        {
            // Administrators get true before the rights service is called, so sessionPlanifieId is
            // not used for them.
            if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(utilisateurDto.getTypeStr()))
                return true;

            // For every other user type, the answer comes from the rights service, given the
            // user's type, id and group ids together with the session id.
            return droitsEtPermissionsBusiness.isAutoriseLecture(
                    NomAppliEnum.WEB_CONFERENCE,
                    utilisateurDto.getTypeStr (),
                    utilisateurDto.getId (),
                    utilisateurDto.getGroupeIdList (),
                    sessionPlanifieId );
        }
        catch ( ServiceFonctionnelleException sfe )
        {
            LOGGER.info ( sfe.getMessage () );
            throw sfe;
        }
        catch ( ServiceTechniqueException ste )
        {
            LOGGER.error ( ste.getMessage () );
            throw ste;
        }
        catch ( Exception e )
        {
            LOGGER.error ( e.getMessage (), e );
            throw new ServiceTechniqueException ( e.getMessage (), e );
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAutoriseEcriture ( Long sessionPlanifieId,
                                       UtilisateurDto utilisateurDto )
            throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        try
        {
            // The same administrator short-circuit as in isAutoriseLecture, applied here to write
            // access.
            if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(utilisateurDto.getTypeStr()))
                return true;

            return droitsEtPermissionsBusiness.isAutoriseEcriture(
                    NomAppliEnum.WEB_CONFERENCE,
                    utilisateurDto.getTypeStr (),
                    utilisateurDto.getId (),
                    utilisateurDto.getGroupeIdList (),
                    sessionPlanifieId );
        }
        catch ( ServiceFonctionnelleException sfe )
        {
            LOGGER.info ( sfe.getMessage () );
            throw sfe;
        }
        catch ( ServiceTechniqueException ste )
        {
            LOGGER.error ( ste.getMessage () );
            throw ste;
        }
        catch ( Exception e )
        {
            LOGGER.error ( e.getMessage (), e );
            throw new ServiceTechniqueException ( e.getMessage (), e );
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isServiceActifPourEtablissementList(List<Long> etablissementIdList,
                                                       final String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        try
        {
            // The service is identified by the web-conference id from ServiceEnum; the
            // establishment list and carrier code are passed through as given, and the result is
            // whatever the portal service returns.
            return serviceCategoriePortailBusiness.isServiceActifPourEtablissementList ( ServiceEnum.SERVICE_WEBCONFERENCE.getServiceId (),
                    etablissementIdList,
                    codePorteurStr );
        }
        catch ( ServiceFonctionnelleException sfe )
        {
            LOGGER.info ( sfe.getMessage () );
            throw sfe;
        }
        catch ( ServiceTechniqueException ste )
        {
            LOGGER.error ( ste.getMessage () );
            throw ste;
        }
        catch ( Exception e )
        {
            LOGGER.error ( e.getMessage (), e );
            throw new ServiceTechniqueException ( e.getMessage (), e );
        }
    }

    /**
     * Obtient le droitsEtPermissionsBusiness.
     *
     * @return droitsEtPermissionsBusiness la valeur.
     */
    public DroitsEtPermissionsBusiness getDroitsEtPermissionsBusiness ()
    {
        return droitsEtPermissionsBusiness;
    }

    /**
     * Fixe le droitsEtPermissionsBusiness.
     */
    public void setDroitsEtPermissionsBusiness (
            final DroitsEtPermissionsBusiness droitsEtPermissionsBusiness )
    {
        // Must run before isAutoriseCreation, isAutoriseLecture or isAutoriseEcriture; until then,
        // each of these ends in a wrapped technical exception.
        this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
    }

    /**
     * Renvoie webconfBusiness.
     *
     * @return webconfBusiness la valeur.
     */
    public WebconfBusiness getWebconfBusiness ()
    {
        return webconfBusiness;
    }

    /**
     * Fixe le webconfBusiness.
     */
    public void setWebconfBusiness ( final WebconfBusiness webconfBusiness )
    {
        this.webconfBusiness = webconfBusiness;
    }


    public void setServiceCategoriePortailBusiness(ServiceCategoriePortailBusiness serviceCategoriePortailBusiness) {
        // Must run before isServiceActifPourEtablissementList; otherwise that call fails with a
        // wrapped technical exception.
        this.serviceCategoriePortailBusiness = serviceCategoriePortailBusiness;
    }

}
