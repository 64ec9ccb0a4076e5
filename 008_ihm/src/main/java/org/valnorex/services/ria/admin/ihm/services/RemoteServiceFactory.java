/*
 * Builds a client-side GWT RPC proxy for each administration service on demand. Every getter
 * passes the synchronous service interface's class literal to GWT.create. It casts the result to
 * the matching Async interface, passes the proxy to GwtRpcEndpointUtils.setRpcEndPointUrl, and
 * then returns it. Nothing is cached and no field is held, so each call yields a distinct proxy,
 * while ServiceFactory keeps one instance of this class as the shared IServiceFactory.
 */
package org.valnorex.services.ria.admin.ihm.services;

import com.google.gwt.core.client.GWT;

import org.valnorex.services.ria.admin.api.services.AccesGestionnaireService;
import org.valnorex.services.ria.admin.api.services.AccesGestionnaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.AdminService;
import org.valnorex.services.ria.admin.api.services.AdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.AnnuaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.ArbresService;
import org.valnorex.services.ria.admin.api.services.ArbresServiceAsync;
import org.valnorex.services.ria.admin.api.services.AuthenticationService;
import org.valnorex.services.ria.admin.api.services.AuthenticationServiceAsync;
import org.valnorex.services.ria.admin.api.services.AutreService;
import org.valnorex.services.ria.admin.api.services.AutreServiceAsync;
import org.valnorex.services.ria.admin.api.services.BrevesDuNetService;
import org.valnorex.services.ria.admin.api.services.BrevesDuNetServiceAsync;
import org.valnorex.services.ria.admin.api.services.BureauNumeriqueService;
import org.valnorex.services.ria.admin.api.services.BureauNumeriqueServiceAsync;
import org.valnorex.services.ria.admin.api.services.CahierDeTextesService;
import org.valnorex.services.ria.admin.api.services.CahierDeTextesServiceAsync;
import org.valnorex.services.ria.admin.api.services.CommunauteAdminService;
import org.valnorex.services.ria.admin.api.services.CommunauteAdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.CommunicationMsgService;
import org.valnorex.services.ria.admin.api.services.CommunicationMsgServiceAsync;
import org.valnorex.services.ria.admin.api.services.CommunicationService;
import org.valnorex.services.ria.admin.api.services.CommunicationServiceAsync;
import org.valnorex.services.ria.admin.api.services.DemandeService;
import org.valnorex.services.ria.admin.api.services.DemandeServiceAsync;
import org.valnorex.services.ria.admin.api.services.DeploiementService;
import org.valnorex.services.ria.admin.api.services.DeploiementServiceAsync;
import org.valnorex.services.ria.admin.api.services.DossierAutreService;
import org.valnorex.services.ria.admin.api.services.DossierAutreServiceAsync;
import org.valnorex.services.ria.admin.api.services.GroupesEtendusService;
import org.valnorex.services.ria.admin.api.services.GroupesEtendusServiceAsync;
import org.valnorex.services.ria.admin.api.services.JournalService;
import org.valnorex.services.ria.admin.api.services.JournalServiceAsync;
import org.valnorex.services.ria.admin.api.services.PagePubliqueService;
import org.valnorex.services.ria.admin.api.services.PagePubliqueServiceAsync;
import org.valnorex.services.ria.admin.api.services.PartenariatService;
import org.valnorex.services.ria.admin.api.services.PartenariatServiceAsync;
import org.valnorex.services.ria.admin.api.services.ReferentielService;
import org.valnorex.services.ria.admin.api.services.ReferentielServiceAsync;
import org.valnorex.services.ria.admin.api.services.ReservationMaterielService;
import org.valnorex.services.ria.admin.api.services.ReservationMaterielServiceAsync;
import org.valnorex.services.ria.admin.api.services.RessourceService;
import org.valnorex.services.ria.admin.api.services.RessourceServiceAsync;
import org.valnorex.services.ria.admin.api.services.ServicesCategorieService;
import org.valnorex.services.ria.admin.api.services.ServicesCategorieServiceAsync;
import org.valnorex.services.ria.admin.api.services.VieScolaireService;
import org.valnorex.services.ria.admin.api.services.VieScolaireServiceAsync;
import org.valnorex.socle.fmk.ria.ihm.rpc.GwtRpcEndpointUtils;

/**
 * Stateless implementation of every IServiceFactory getter; the methods share no data and may be
 * called in any order or repeatedly.
 */
public class RemoteServiceFactory implements IServiceFactory
{
    /**
     * Template for every getter below: to add a service, copy it and change the synchronous
     * interface class and the Async type together.
     */
    public AuthenticationServiceAsync getAuthentication()
    {
        // GWT.create must receive a class literal known at compile time so that deferred binding
        // can generate the proxy; a Class held in a variable is rejected by the GWT compiler. The
        // cast holds because the generated proxy implements the Async interface paired with the
        // service interface given here.
        AuthenticationServiceAsync remoteService =
          (AuthenticationServiceAsync)GWT.create(AuthenticationService.class);
        // The proxy goes through this call before it is returned, so no caller ever receives it
        // without this step; each getter repeats it, and a new getter must not drop it.
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        // A fresh proxy on every call; a caller that wants to reuse one must keep the returned
        // reference itself.
        return remoteService;
    }

    /**
     * Referentiel proxy, built and configured exactly as in getAuthentication.
     */
    public ReferentielServiceAsync getReferentielService()
    {
        ReferentielServiceAsync remoteService =
          (ReferentielServiceAsync)GWT.create(ReferentielService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * GWT.create receives DemandeService.class while the cast targets DemandeServiceAsync, the
     * pair the generator links.
     */
    public DemandeServiceAsync getDemandeService()
    {
        DemandeServiceAsync remoteService =
          (DemandeServiceAsync)GWT.create(DemandeService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Arbres proxy, same three steps: create, pass to the endpoint utility, return.
     */
    public ArbresServiceAsync getArbresService()
    {
        ArbresServiceAsync remoteService =
          (ArbresServiceAsync)GWT.create(ArbresService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * The class literal is ServicesCategorieService, matching the interface's return type rather
     * than the shorter getter name.
     */
    public ServicesCategorieServiceAsync getCategorieService()
    {
        ServicesCategorieServiceAsync remoteService =
          (ServicesCategorieServiceAsync)GWT.create(ServicesCategorieService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * CommunicationMsg proxy, distinct from the Communication proxy built below; each has its own
     * interface pair.
     */
    public CommunicationMsgServiceAsync getCommunicationMsgService()
    {
        CommunicationMsgServiceAsync remoteService =
          (CommunicationMsgServiceAsync)GWT.create(CommunicationMsgService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Placed here in a different order than in the interface, which has no effect because Java
     * matches methods by signature.
     */
    public CommunicationServiceAsync getCommunicationService()
    {
        CommunicationServiceAsync remoteService =
          (CommunicationServiceAsync)GWT.create(CommunicationService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Annuaire proxy, created anew on each call like the others.
     */
    public AnnuaireServiceAsync getAnnuaireService()
    {
        AnnuaireServiceAsync remoteService =
          (AnnuaireServiceAsync)GWT.create(AnnuaireService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Admin proxy, built the same way.
     */
    public AdminServiceAsync getAdminService()
    {
        AdminServiceAsync remoteService =
          (AdminServiceAsync)GWT.create(AdminService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * BureauNumerique proxy; the class literal and the cast must name the same service.
     */
    public BureauNumeriqueServiceAsync getBureauNumeriqueService()
    {
        BureauNumeriqueServiceAsync remoteService =
          (BureauNumeriqueServiceAsync)GWT.create(BureauNumeriqueService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Ressource proxy, not the one from getGestionRessourcesService, which builds an
     * AccesGestionnaire proxy.
     */
    public RessourceServiceAsync getRessourceService()
    {
        RessourceServiceAsync remoteService =
          (RessourceServiceAsync)GWT.create(RessourceService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * VieScolaire proxy, same create, configure, return sequence.
     */
    public VieScolaireServiceAsync getVieScolaireService()
    {
        VieScolaireServiceAsync remoteService =
          (VieScolaireServiceAsync)GWT.create(VieScolaireService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Journal proxy, one new instance per call.
     */
    public JournalServiceAsync getJournalService()
    {
        JournalServiceAsync remoteService =
          (JournalServiceAsync)GWT.create(JournalService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Autre proxy; DossierAutre is a separate service with its own getter below.
     */
    public AutreServiceAsync getAutreService()
    {
        AutreServiceAsync remoteService =
          (AutreServiceAsync)GWT.create(AutreService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Builds an AccesGestionnaireService proxy, the type set by the interface's return type for
     * getGestionRessourcesService.
     */
    public AccesGestionnaireServiceAsync getGestionRessourcesService()
    {
        AccesGestionnaireServiceAsync remoteService =
          (AccesGestionnaireServiceAsync)GWT.create(AccesGestionnaireService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * CommunauteAdmin proxy, separate from the Admin proxy above.
     */
    public CommunauteAdminServiceAsync getCommunauteAdminService()
    {
        CommunauteAdminServiceAsync remoteService =
          (CommunauteAdminServiceAsync)GWT.create(CommunauteAdminService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * PagePublique proxy, passed to the endpoint utility before being returned.
     */
    public PagePubliqueServiceAsync getPagePubliqueService()
    {
        PagePubliqueServiceAsync remoteService =
          (PagePubliqueServiceAsync)GWT.create(PagePubliqueService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Deploiement proxy, same pattern.
     */
    public DeploiementServiceAsync getDeploiementService()
    {
        DeploiementServiceAsync remoteService =
          (DeploiementServiceAsync)GWT.create(DeploiementService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * The cast names the Async partner of ReservationMaterielService.
     */
    public ReservationMaterielServiceAsync getReservationMaterielService()
    {
        ReservationMaterielServiceAsync remoteService =
          (ReservationMaterielServiceAsync)GWT.create(ReservationMaterielService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * BrevesDuNet proxy, built the same way.
     */
    public BrevesDuNetServiceAsync getBrevesDuNetService()
    {
        BrevesDuNetServiceAsync remoteService =
          (BrevesDuNetServiceAsync)GWT.create(BrevesDuNetService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Partenariat proxy, a new instance on each call.
     */
    public PartenariatServiceAsync getPartenariatService()
    {
        PartenariatServiceAsync remoteService =
          (PartenariatServiceAsync)GWT.create(PartenariatService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * GroupesEtendus proxy, same create, configure, return sequence.
     */
    public GroupesEtendusServiceAsync getGroupesEtendusService()
    {
        GroupesEtendusServiceAsync remoteService =
          (GroupesEtendusServiceAsync)GWT.create(GroupesEtendusService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * DossierAutre proxy, distinct from the Autre proxy above.
     */
    public DossierAutreServiceAsync getDossierAutreService()
    {
        DossierAutreServiceAsync remoteService =
          (DossierAutreServiceAsync)GWT.create(DossierAutreService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }

    /**
     * Last of the 24 getters that IServiceFactory requires; a new service needs a method built
     * like this one.
     */
    public CahierDeTextesServiceAsync getCahierDeTextesService()
    {
        CahierDeTextesServiceAsync remoteService =
          (CahierDeTextesServiceAsync)GWT.create(CahierDeTextesService.class);
        GwtRpcEndpointUtils.setRpcEndPointUrl(remoteService);
        return remoteService;
    }
}
