/*
 * Declares one getter per administration service, each returning the GWT asynchronous interface
 * that client code calls with callbacks. RemoteServiceFactory implements every getter, and
 * ServiceFactory.getInstance hands out a single RemoteServiceFactory typed as this interface, so
 * callers depend only on these signatures.
 */
package org.valnorex.services.ria.admin.ihm.services;

import org.valnorex.services.ria.admin.api.services.AccesGestionnaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.AdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.AnnuaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.ArbresServiceAsync;
import org.valnorex.services.ria.admin.api.services.AuthenticationServiceAsync;
import org.valnorex.services.ria.admin.api.services.AutreServiceAsync;
import org.valnorex.services.ria.admin.api.services.BrevesDuNetServiceAsync;
import org.valnorex.services.ria.admin.api.services.BureauNumeriqueServiceAsync;
import org.valnorex.services.ria.admin.api.services.CahierDeTextesServiceAsync;
import org.valnorex.services.ria.admin.api.services.CommunauteAdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.CommunicationMsgServiceAsync;
import org.valnorex.services.ria.admin.api.services.CommunicationServiceAsync;
import org.valnorex.services.ria.admin.api.services.DemandeServiceAsync;
import org.valnorex.services.ria.admin.api.services.DeploiementServiceAsync;
import org.valnorex.services.ria.admin.api.services.DossierAutreServiceAsync;
import org.valnorex.services.ria.admin.api.services.GroupesEtendusServiceAsync;
import org.valnorex.services.ria.admin.api.services.JournalServiceAsync;
import org.valnorex.services.ria.admin.api.services.PagePubliqueServiceAsync;
import org.valnorex.services.ria.admin.api.services.PartenariatServiceAsync;
import org.valnorex.services.ria.admin.api.services.ReferentielServiceAsync;
import org.valnorex.services.ria.admin.api.services.ReservationMaterielServiceAsync;
import org.valnorex.services.ria.admin.api.services.RessourceServiceAsync;
import org.valnorex.services.ria.admin.api.services.ServicesCategorieServiceAsync;
import org.valnorex.services.ria.admin.api.services.VieScolaireServiceAsync;

/**
 * An implementation must supply all 24 getters, so adding a service means a new getter here and a
 * matching method in RemoteServiceFactory, which otherwise no longer compiles. The interface does
 * not say whether a getter returns a new or a shared object; RemoteServiceFactory builds a new
 * proxy on each call.
 */
public interface IServiceFactory
{
    /**
     * Unlike the other getters, this name has no Service suffix; callers must use it exactly as
     * declared.
     */
    public AuthenticationServiceAsync getAuthentication();

    public ReferentielServiceAsync getReferentielService();

    public DemandeServiceAsync getDemandeService();

    public ArbresServiceAsync getArbresService();

    /**
     * The return type is ServicesCategorieServiceAsync even though the getter is named
     * getCategorieService.
     */
    public ServicesCategorieServiceAsync getCategorieService();

    /**
     * A separate service from getCommunicationService below, with its own async type.
     */
    public CommunicationMsgServiceAsync getCommunicationMsgService();

    public AnnuaireServiceAsync getAnnuaireService();

    public BureauNumeriqueServiceAsync getBureauNumeriqueService();

    public AdminServiceAsync getAdminService();

    public CommunicationServiceAsync getCommunicationService();

    public RessourceServiceAsync getRessourceService();

    public VieScolaireServiceAsync getVieScolaireService();

    public JournalServiceAsync getJournalService();

    public AutreServiceAsync getAutreService();

    /**
     * Returns an AccesGestionnaireServiceAsync under the name getGestionRessourcesService; this
     * declaration, not the names, fixes the pairing.
     */
    public AccesGestionnaireServiceAsync getGestionRessourcesService();

    public CommunauteAdminServiceAsync getCommunauteAdminService();

    public PagePubliqueServiceAsync getPagePubliqueService();

    public DeploiementServiceAsync getDeploiementService();

    public ReservationMaterielServiceAsync getReservationMaterielService();

    public BrevesDuNetServiceAsync getBrevesDuNetService();

    public PartenariatServiceAsync getPartenariatService();

    public GroupesEtendusServiceAsync getGroupesEtendusService();

    public DossierAutreServiceAsync getDossierAutreService();

    /**
     * Last getter; implementations follow this list, not its order.
     */
    public CahierDeTextesServiceAsync getCahierDeTextesService();
}
