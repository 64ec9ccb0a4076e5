/*
 * Lets a GWT RPC client read and save an establishment's messaging settings. The read call gets
 * the settings from CommunicationMessagerieBusiness and maps them to the client-side
 * CommunicationMessagerieDto. The save call maps a client object to the socle DTO of the same
 * simple name and hands it to the business layer. The adapter and the business object are both set
 * through setters and must be in place before either method is called, since neither method checks
 * them for null.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import org.valnorex.services.ria.admin.api.services.CommunicationMsgService;
import org.valnorex.services.ria.admin.api.services.dto.CommunicationMessagerieDto;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.CommunicationMessagerieBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

/**
 * Implémentation du service rpc d'administration de la
 * messagerie
 */
@GwtRpcEndPoint
public class CommunicationMsgServiceImpl
        extends RemoteServiceServlet
        implements CommunicationMsgService {

    /**
     * {@link org.valnorex.socle.core.utils.adapter.Adapter}
     */
    private Adapter adapter;

    private static final long serialVersionUID = 1L;

    /**
     * Holds the messaging logic; both RPC methods delegate to it.
     */
    private CommunicationMessagerieBusiness communicationMessagerieBusiness;

    /**
     * @param adapter l'{@link #adapter} à injecter
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }


    /**
     * @param communicationMessagerieBusiness l'{@link #communicationMessagerieBusiness} à injecter
     */
    public void setCommunicationMessagerieBusiness(
            CommunicationMessagerieBusiness communicationMessagerieBusiness) {
        this.communicationMessagerieBusiness = communicationMessagerieBusiness;
    }


    /* (non-Javadoc)
     * @see org.valnorex.services.ria.admin.api.services.CommunicationMsgService#parametreMessagerieEtablissement(java.lang.String)
     */
    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public CommunicationMessagerieDto parametreMessagerieEtablissement(
            String etablissementIdStr) throws Exception {

        // Every catch block rethrows the exception unchanged, so the client receives the same
        // exception that the business layer or the adapter threw, whether functional, technical or
        // any other kind.
        try {

            // The id is passed on as a string, with no conversion to a number here; the business
            // result is mapped into the client-side DTO before it is returned.
            return adapter.map(communicationMessagerieBusiness.parametreMessagerieEtablissement(etablissementIdStr), CommunicationMessagerieDto.class);

        }
        catch(ServiceFonctionnelleException e) {
            // on relance l'exception fonctionnelle
            throw e;
        }
        catch(ServiceTechniqueException e) {
            // on relance l'exception technique
            throw e;
        }
        catch(Exception e) {
            // Exception classique
            throw e;
        }
    }


    /* (non-Javadoc)
     * @see org.valnorex.services.ria.admin.api.services.CommunicationMsgService#sauvegardeCommunicationMessagerieDto(org.valnorex.services.ria.admin.api.services.dto.CommunicationMessagerieDto)
     */
    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public void sauvegardeCommunicationMessagerieDto(
            CommunicationMessagerieDto communicationMessagerieDto)
            throws Exception {

        // The type is written in full because the imported client-side CommunicationMessagerieDto
        // has the same simple name; nothing is returned, and any exception from the mapping or the
        // save reaches the caller as it is.
        communicationMessagerieBusiness.sauvegardeCommunicationMessagerieDto(
                adapter.map(communicationMessagerieDto, org.valnorex.socle.api.admin.dto.CommunicationMessagerieDto.class));
    }
}
