/*
 * Exposes the management of establishments' public pages over GWT RPC, and each RPC method is
 * secured and runs in the porteur context. Reads and writes go through PagePubliqueBusiness, with
 * the adapter converting between the client GestionPagePubliqueDto and its socle counterpart. Each
 * add, update or delete is then pushed to the portal through WebServicesPortailBusiness. The
 * collaborators are set through setters before use.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.PagePubliqueService;
import org.valnorex.services.ria.admin.api.services.dto.GestionPagePubliqueDto;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.portail.business.WebServicesPortailBusiness;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

/**
 * Service de gestion des pages publiques des établissements
 */
@GwtRpcEndPoint
public class PagePubliqueServiceImpl implements PagePubliqueService
{
	/**
	 * Converts in both directions between the client GestionPagePubliqueDto and the socle
	 * GestionPagePubliqueDto.
	 */
	private Adapter adapter;

    private static final Logger LOGGER = Logger.getLogger(PagePubliqueServiceImpl.class);

    private PagePubliqueBusiness pagePubliqueBusiness;
	private WebServicesPortailBusiness webServicesPortailBusiness;
	private EtablissementBusiness etablissementBusiness;

    public void setAdapter(Adapter adapter)
    {
        this.adapter = adapter;
    }


	public void setPagePubliqueBusiness(PagePubliqueBusiness pagePubliqueBusiness)
	{
		this.pagePubliqueBusiness = pagePubliqueBusiness;
	}


    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness)
    {
        this.etablissementBusiness = etablissementBusiness;
    }


    public void setWebServicesPortailBusiness(WebServicesPortailBusiness webServicesPortailBusiness)
    {
        this.webServicesPortailBusiness = webServicesPortailBusiness;
    }


	/**
	 * Renvoie le gestionPagePubliqueDto
	 * @param etablissementId
	 * @return
	 * @throws Exception
	 */
	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public GestionPagePubliqueDto getGestionPagePubliqueEtablissement(Long etablissementId) throws Exception
	{
		// The business result is converted to the client DTO type before it is returned.
		return adapter.map(pagePubliqueBusiness.getGestionPagePubliqueEtablissement(etablissementId),GestionPagePubliqueDto.class);
	}


	@Override
	@GwtRpcSecured
    @GwtPorteurContext
    public String getURLPagePubliqueEtablissement(Long etablissementId) throws Exception
    {
        String url = new String();

		etablissementBusiness.getEtablissementDto(etablissementId);

		return url;
    }

	@Override
    @GwtRpcSecured
    @GwtPorteurContext
	public void majGestionPagePubliqueEtablissement(GestionPagePubliqueDto gestionPagePubliqueDto, String porteurStr) throws Exception
	{
		// The local update runs first and the editor list is read afterwards, so the list reflects
		// the stored state. The portal is called only if both steps succeed.
		pagePubliqueBusiness.majGestionPagePubliqueEtablissement(adapter.map(gestionPagePubliqueDto, org.valnorex.socle.api.admin.dto.GestionPagePubliqueDto.class));

		List<Long> idEditeursList = pagePubliqueBusiness.getListePersonnePagePubliqueParEtablissement(gestionPagePubliqueDto.getEtablissementId());

		int tailleEditeur = idEditeursList.size();
		// The portal call takes arrays, so the editor ids are copied in list order, and an empty
		// list gives an empty array.
		Long idEditeurs[] = new Long[tailleEditeur];
		for (int i=0;i<tailleEditeur;i++)
			idEditeurs[i] = idEditeursList.get(i);

		Long idEtablissement = gestionPagePubliqueDto.getEtablissementId();
		String url = gestionPagePubliqueDto.getURLpersonaliseeStr();

		// The layout code is the page organisation id and the colour code is the graphic chart id.
		// The portal call takes the colour argument before the layout argument.
		Long codeLayout = gestionPagePubliqueDto.getOrganisationPageId();
		Long codeCouleur = gestionPagePubliqueDto.getCharteGraphiqueId();

		int nombreServices = gestionPagePubliqueDto.getRelPagePubliqueServiceDtoList().size();
		// Only the service id of each linked service is sent, in list order.
		Long servicesActives[] = new Long[nombreServices];
        for (int i=0;i<nombreServices;i++)
		    servicesActives[i] = gestionPagePubliqueDto.getRelPagePubliqueServiceDtoList().get(i).getServiceId();

		webServicesPortailBusiness.majPagePubliqueEtablissement(porteurStr,idEtablissement,codeCouleur,codeLayout,idEditeurs,url,servicesActives);
	}

	@Override
    @GwtRpcSecured
    @GwtPorteurContext
	public void ajouteGestionPagePubliqueEtablissement(String porteurStr, GestionPagePubliqueDto gestionPagePubliqueDto) throws Exception
	{
		// Follows the same order as the update: the local record is added first, then the portal
		// is called for the establishment with the fixed value "-1" and true. The deletion below
		// sends false instead.
		pagePubliqueBusiness.ajouteGestionPagePubliqueEtablissement(adapter.map(gestionPagePubliqueDto, org.valnorex.socle.api.admin.dto.GestionPagePubliqueDto.class));

		webServicesPortailBusiness.majServiceEtablissement(porteurStr,gestionPagePubliqueDto.getEtablissementId().toString(), new String("-1"), true);
	}


    @Override
    @GwtRpcSecured
    @GwtPorteurContext
	public Boolean isEcolyceePorteur(String porteurStr) throws Exception
	{
		return pagePubliqueBusiness.isEcolyceePorteur(porteurStr);
	}

	@Override
    @GwtRpcSecured
    @GwtPorteurContext
	public void supprimeGestionPagePubliqueEtablissement(String porteurStr, Long etablissementId) throws Exception
	{
		// The local deletion runs before the portal call, so an exception from the portal reaches
		// the caller after the deletion has already run.
		pagePubliqueBusiness.supprimeGestionPagePubliqueEtablissement(etablissementId);

		webServicesPortailBusiness.majServiceEtablissement(porteurStr, etablissementId.toString(), new String("-1"), false);
	}

}
