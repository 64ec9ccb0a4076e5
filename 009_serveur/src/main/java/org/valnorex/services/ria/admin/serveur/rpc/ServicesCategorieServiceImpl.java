/*
 * Serves the administration client's remote calls about which services and service categories a
 * porteur and an establishment offer, and builds the establishment tree shown in the admin screen.
 * Most calls turn a string id into a Long and load the establishment through etablissementBusiness
 * to learn its porteur code. They then delegate to servicesCategorieBusiness and map socle DTOs to
 * client DTOs with the adapter. Writes fan out to several collaborators: the portal web-service
 * business hears of each service state, the Jira business handles support activation, and the logo
 * and public-page businesses receive default logos. Both getArbre variants choose an establishment
 * and share getArbreCommun, which reads the current user's roles again.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.ServicesCategorieService;
import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ArbreEtablissementDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.NombrePersonneDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.JiraAdministrationBusiness;
import org.valnorex.socle.api.admin.business.LogoBusiness;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.admin.business.ServicesCategorieBusiness;
import org.valnorex.socle.api.admin.dto.CategorieDto;
import org.valnorex.socle.api.admin.dto.GestionPagePubliqueDto;
import org.valnorex.socle.api.admin.dto.LogoDto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.admin.dto.ServiceDto;
import org.valnorex.socle.api.admin.utils.CategorieEnum;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.DossierAutreBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeArbreBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.WebServicesPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

/**
 * Holds no per-request state: every instance field is a collaborator or the parsed support porteur
 * list, each supplied once through a setter before RPC calls are served.
 */
@GwtRpcEndPoint
public class ServicesCategorieServiceImpl extends RemoteServiceServlet implements ServicesCategorieService
{

    //
    // -----------------------------------------------------------------------------
    // Propriétés
    // -----------------------------------------------------------------------------
    //

    private Adapter adapter;

    private EleveBusiness eleveBusiness;

    private PersEducNatBusiness persEducNatBusiness;

    private PersRelationBusiness persRelationBusiness;

    private EtablissementBusiness etablissementBusiness;

    private PersonneBusiness personneBusiness;

    private DroitGroupePortailBusiness droitGroupePortailBusiness;

    private GroupeArbreBusiness groupeBusiness;

    private AutreBusiness autreBusiness;

    private PagePubliqueBusiness pagePubliqueBusiness;

    private WebServicesPortailBusiness webServicesPortailBusiness;

    private ReferentielBusiness referentielBusiness;

    private LogoBusiness logoBusiness;

    private JiraAdministrationBusiness jiraAdministrationBusiness;

    private DossierAutreBusiness dossierAutreBusiness;

    private static final Logger LOGGER = Logger.getLogger(ServicesCategorieServiceImpl.class);

    private static final long serialVersionUID = 4257740621937838587L;

    private ServicesCategorieBusiness servicesCategorieBusiness;

    /**
     * Porteur codes for which activerServicesObligatoiresEtablissement also requests support
     * activation. It is filled only by setPorteursAvecSupportActif, and that method loops over it,
     * so the setter must have run first.
     */
    private String[] porteursAvecSupportActif;

    //
    // -----------------------------------------------------------------------------
    // Constructeurs
    // -----------------------------------------------------------------------------
    //

    public ServicesCategorieServiceImpl()
    {
        super();
    }

    //
    // -----------------------------------------------------------------------------
    // Getters / Setters
    // -----------------------------------------------------------------------------
    //

    public void setAdapter(Adapter adapter)
    {
        this.adapter = adapter;
    }

    public void setServicesCategorieBusiness(ServicesCategorieBusiness servicesCategorieBusiness)
    {
        this.servicesCategorieBusiness = servicesCategorieBusiness;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness)
    {
        this.etablissementBusiness = etablissementBusiness;
    }

    public PersEducNatBusiness getPersEducNatBusiness()
    {
        return persEducNatBusiness;
    }

    public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness)
    {
        this.persEducNatBusiness = persEducNatBusiness;
    }

    public PersRelationBusiness getPersRelationBusiness()
    {
        return persRelationBusiness;
    }

    public void setPersRelationBusiness(PersRelationBusiness persRelationBusiness)
    {
        this.persRelationBusiness = persRelationBusiness;
    }

    public EleveBusiness getEleveBusiness()
    {
        return eleveBusiness;
    }

    public void setEleveBusiness(EleveBusiness eleveBusiness)
    {
        this.eleveBusiness = eleveBusiness;
    }

    //
    // -----------------------------------------------------------------------------
    // Méthodes Privées - Public
    // -----------------------------------------------------------------------------
    //

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ProfilDto> getListCategorie(String porteurStr) throws Exception
    {

        // Each category becomes a ProfilDto whose id is the category's integer id as text (id 12
        // gives "12") and whose label is the category label; output order follows the business
        // list.
        List<ProfilDto> profilDtoList = new ArrayList<ProfilDto>();
        List<CategorieDto> categorieDtos = servicesCategorieBusiness.getCategorieDtoList(porteurStr);

        Iterator<CategorieDto> iterator = categorieDtos.iterator();

        while (iterator.hasNext())
        {

            CategorieDto categorieDto = iterator.next();
            ProfilDto profilDto = new ProfilDto();

            profilDto.setId(String.valueOf(categorieDto.getIdInt()));
            profilDto.setLabel(categorieDto.getLibelleStr());

            profilDtoList.add(profilDto);

        }

        return profilDtoList;
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public Boolean isServiceDisponibleSurPorteurEtablissement(String etablissementIdStr,
                                                              Long serviceId) throws Exception
    {
        // new Long throws NumberFormatException for a non-numeric id such as "abc" before any
        // lookup. Availability is then checked against the establishment's own porteur, with the
        // service id passed as text.
        Long etabLong = new Long(etablissementIdStr);
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etabLong);
        return servicesCategorieBusiness.isServicePresentParPorteurParService(etablissementDto.getPorteurDto().getCode(), serviceId.toString());
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public void updateServicesEtablissement(String etablissementStr,
                                            String porteurStr,
                                            List<ServiceData> serviceDataList) throws Exception
    {

        // Stores the new states through the business layer first. The portal is notified only
        // afterwards, so it receives no call if this update throws.
        servicesCategorieBusiness.updateServicesEtablissement(
                etablissementStr,
                adapter.mapToList(serviceDataList, ServiceDto.class));
        Boolean activation = false;

        for (int i = 0; i < serviceDataList.size(); i++)
        {
            // A service counts as active only when its state equals "actif" ignoring case. "ACTIF"
            // gives true, while "inactif" or a null state gives false, because equalsIgnoreCase
            // returns false for null.
            if ("actif".equalsIgnoreCase(serviceDataList.get(i).getEtat()))
            {
                activation = true;
            }
            else
            {
                activation = false;
            }
            // One portal call per entry, in list order, each carrying the porteur and
            // establishment from the arguments. An empty list makes no portal call.
            webServicesPortailBusiness.majServiceEtablissement(porteurStr, etablissementStr, serviceDataList.get(i).getServiceId(),
                    activation);
        }
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public void activerServiceSupportParEtab(String etablissementIdStr)
    {
        //Conversion de l'établissement
        try
        {
            // A non-numeric id or an unknown establishment fails here and is handled by the catch
            // below, the same as a Jira failure.
            Long etabLong = new Long(etablissementIdStr);
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etabLong);

            //Appel du service Jira d'activation
            jiraAdministrationBusiness.activerServiceParEtab(etabLong, etablissementDto.getPorteurDto().getCode());
        }
        catch (Exception e)
        {
            // Errors are logged by message only and not rethrown, so the RPC call returns normally
            // whether or not activation happened.
            LOGGER.error(e.getMessage());
        }
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public void desactiverServiceSupportParEtab(String etablissementIdStr)
    {
        //Conversion de l'établissement
        try
        {
            Long etabLong = new Long(etablissementIdStr);
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etabLong);

            //Appel du service Jira de désactivation
            jiraAdministrationBusiness.desactiverServiceParEtab(etabLong, etablissementDto.getPorteurDto().getCode());
        }
        catch (Exception e)
        {
            // Same handling as activation: the failure's message is logged, nothing is rethrown,
            // and the client receives a normal return.
            LOGGER.error(e.getMessage());
        }
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public void activerServicesObligatoiresEtablissement(String etablissementStr) throws Exception
    {
        // The establishment is loaded first because the mandatory activation, the support check
        // and both logos all need its porteur code or its ids.
        EtablissementDto etablissement = etablissementBusiness.getEtablissementDto(new Long(etablissementStr));
        servicesCategorieBusiness.activerServicesObligatoiresEtablissement(etablissementStr,
                etablissement.getPorteurDto().getCode());
        //Activation du service de support si le porteur le permet
        for (String porteurAvecSupportActifIt : porteursAvecSupportActif)
        {
            // Exact, case-sensitive comparison with each configured code. A code listed twice
            // triggers two activation requests for the same establishment.
            if (porteurAvecSupportActifIt.equals(etablissement.getPorteurDto().getCode()))
            {
                jiraAdministrationBusiness.activerServiceParEtab(etablissement.getEtablissementId(),
                        etablissement.getPorteurDto().getCode());
            }
        }

        //Gestion de l'activation des logos par défaut
        GestionPagePubliqueDto gestionPagePubliqueDto =
        pagePubliqueBusiness.getGestionPagePubliqueEtablissement(etablissement.getEtablissementId());
        // One LogoDto describes the porteur logo and is passed to both ajoutLogoDto calls. The
        // public-page copy is added only when getGestionPagePubliqueEtablissement returned
        // non-null settings for the establishment.
        LogoDto logoDto = new LogoDto();
        //logos porteurs
        logoDto.setCodePorteur(etablissement.getPorteurDto().getCode());
        logoDto.setEtablissementId(etablissement.getEtablissementId());
        // Order 1 puts the porteur logo ahead of the academy logo, which is built below with order
        // 2.
        logoDto.setOrdre(1);
        logoDto.setTypeStr("O");
        logoDto.setVisibleBln(true);
        logoBusiness.ajoutLogoDto(logoDto, "LOGO_PAGE_ACCUEIL");
        if (gestionPagePubliqueDto != null)
        {
            logoBusiness.ajoutLogoDto(logoDto, "LOGO_PAGE_PUBLIQUE");
        }

        //logos académie
        logoDto = new LogoDto();
        // The academy id stored in the logo is the id of the full academy record fetched by the
        // establishment's academy id, so that lookup must succeed before any academy logo is
        // written.
        Long academie = referentielBusiness.getAcademieCompletParId(
                etablissement.getAcademieDto().getId()
        ).getId();
        logoDto.setAcademie(academie);
        logoDto.setEtablissementId(etablissement.getEtablissementId());
        logoDto.setOrdre(2);
        logoDto.setTypeStr("O");
        logoDto.setVisibleBln(true);
        logoBusiness.ajoutLogoDto(logoDto, "LOGO_PAGE_ACCUEIL");
        if (gestionPagePubliqueDto != null)
        {
            logoBusiness.ajoutLogoDto(logoDto, "LOGO_PAGE_PUBLIQUE");
        }
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<org.valnorex.services.ria.admin.api.services.dto.CategorieDto> getListServicesParEtablissementParPorteur(String etablissementId) throws Exception
    {

        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementId));

        // liste holds the porteur's optional categories with all their services. It is the
        // returned value, with actif flags set by the final loop.
        List<org.valnorex.services.ria.admin.api.services.dto.CategorieDto> liste = adapter.mapToList(
                servicesCategorieBusiness.getCategorieDtoServiceFacultatifList(etablissementDto.getPorteurDto().getCode()),
                org.valnorex.services.ria.admin.api.services.dto.CategorieDto.class);

        // listeActif holds the categories whose services are active for this establishment. It is
        // used only to decide which entries of liste get flagged.
        List<org.valnorex.services.ria.admin.api.services.dto.CategorieDto> listeActif = adapter.mapToList(
                servicesCategorieBusiness.getCategorieDtoListActifParEtablissement(
                        etablissementId, etablissementDto.getPorteurDto().getCode()),
                org.valnorex.services.ria.admin.api.services.dto.CategorieDto.class);

        // ajout des ActuDuNet (on fait toujours comme s'il était actif)
        List<org.valnorex.services.ria.admin.api.services.dto.CategorieDto> listeActifCategorieTransverse = adapter.mapToList(
                servicesCategorieBusiness.getCategorieDtoListActifParEtablissementEtParCategorie(
                        CategorieEnum.CATEGORIE_SERVICES_TRANSVERSES.getCategorieId(),
                        etablissementId, etablissementDto.getPorteurDto().getCode()),
                org.valnorex.services.ria.admin.api.services.dto.CategorieDto.class);

        // Active transverse categories are merged into listeActif, so the brèves du net service
        // added below is matched and flagged active by the final loop.
        listeActif.addAll(listeActifCategorieTransverse);

        org.valnorex.services.ria.admin.api.services.dto.ServiceDto serviceBreveDuNet = null;

        // Only the first transverse category is searched, and the search stops at the first
        // service whose id equals SERVICE_BREVES_DU_NET's id.
        if (!listeActifCategorieTransverse.isEmpty())
        {
            List<org.valnorex.services.ria.admin.api.services.dto.ServiceDto> listServiceDto =
                    listeActifCategorieTransverse.get(0).getListeService();
            for (org.valnorex.services.ria.admin.api.services.dto.ServiceDto serviceDto : listServiceDto)
            {
                if (ServiceEnum.SERVICE_BREVES_DU_NET.getServiceId().intValue() == serviceDto.getIdInt())
                {
                    serviceBreveDuNet = serviceDto;
                    break;
                }
            }

            if (serviceBreveDuNet != null)
            {
                // A new transverse category holding only that service is appended to liste, so the
                // client receives it even though it is not among the porteur's optional
                // categories. Arrays.asList gives a fixed-size list, so services cannot be added
                // to this category later.
                org.valnorex.services.ria.admin.api.services.dto.CategorieDto categorieDto =
                        new org.valnorex.services.ria.admin.api.services.dto.CategorieDto();
                categorieDto.setIdInt(CategorieEnum.CATEGORIE_SERVICES_TRANSVERSES.getCategorieId().intValue());
                categorieDto.setListeService(Arrays.asList(
                        new org.valnorex.services.ria.admin.api.services.dto.ServiceDto[]{serviceBreveDuNet}
                ));
                liste.add(categorieDto);
            }
        }


        // Flags each service of liste when listeActif has a category with the same id containing a
        // service with the same id. Example: liste category 4 with services 10 and 11, and
        // listeActif category 4 with service 11, marks 11 active and leaves 10 untouched. Nothing
        // is set to false here, so unmatched services keep the value the adapter gave them.
        for (org.valnorex.services.ria.admin.api.services.dto.CategorieDto categorieDto : liste)
        {
            List<org.valnorex.services.ria.admin.api.services.dto.ServiceDto> listServiceDto = categorieDto.getListeService();
            for (org.valnorex.services.ria.admin.api.services.dto.ServiceDto serviceDto : listServiceDto)
            {
                for (org.valnorex.services.ria.admin.api.services.dto.CategorieDto categorieDtoActif : listeActif)
                {
                    if (categorieDtoActif.getIdInt() == categorieDto.getIdInt())
                    {
                        List<org.valnorex.services.ria.admin.api.services.dto.ServiceDto> listServiceDtoActif = categorieDtoActif.getListeService();
                        for (org.valnorex.services.ria.admin.api.services.dto.ServiceDto serviceDtoActif : listServiceDtoActif)
                        {
                            if (serviceDtoActif.getIdInt() == serviceDto.getIdInt())
                            {
                                serviceDto.setActif(true);
                            }
                        }
                    }
                }
            }
        }
        return liste;
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public ArbreEtablissementDto getArbre() throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        ArbreEtablissementDto dto = new ArbreEtablissementDto();

        GwtBaseUser gwtBaseUser = GwtBaseUserManager.getPrincipal();

        String arrayUser[] = gwtBaseUser.getRoles();

        //On charge l'etablissement pour le administrateur si il est en multiple
        EtablissementDto etablissementDto = new EtablissementDto();
        // Establishment id 0 remains the choice when no role below matches or when the matching
        // role's lookup returns an empty list.
        etablissementDto.setEtablissementId(new Long(0));
        // Roles are scanned in order and each match overwrites the previous choice, so the last
        // matching role wins. Roles [ROLE_ADMIN, ROLE_ADMIN_LOCAL] with a non-empty local list
        // select the local administrator's first establishment.
        for (int i = 0; i < arrayUser.length; i++)
        {
            if (arrayUser[i].equals("ROLE_ADMIN"))
            {
                // get(0) requires the shared MethodeCommune lookup to return at least one
                // establishment; its first element becomes the super administrator's
                // establishment.
                etablissementDto = (EtablissementDto) MethodeCommune.getEtablissementParNom("").get(0);
            }
            else if (arrayUser[i].equals("ROLE_ADMIN_LOCAL"))
            {
                // Takes the first establishment listed for this user with code "AL" on the
                // connected porteur. The default is kept when that list is empty.
                List<EtablissementDto> listEtablissement = droitGroupePortailBusiness
                        .getEtablissementDtoListParUtilisateurId(
                                gwtBaseUser.getPersonneId(),
                                "AL",
                                MethodeCommune.getCodePorteurConnecte());
                if (listEtablissement.size() > 0)
                {
                    etablissementDto = listEtablissement.get(0);
                }
            }
            else if (arrayUser[i].equals("ROLE_ADMIN_ACADEMIE") || arrayUser[i].equals("ROLE_ADMIN_ACCOMPAGNEMENT"))
            {
                // Both academy-level roles take the first establishment of the user's academy. The
                // academy id passes through intValue, so it must fit in an int to be kept
                // unchanged.
                List<EtablissementDto> listEtablissement = etablissementBusiness
                        .getEtablissementDtoListByAcademieCommune(
                                new Long(gwtBaseUser.getAcademieId().intValue()),
                                null, null);
                if (listEtablissement.size() > 0)
                {
                    etablissementDto = listEtablissement.get(0);
                }
            }
        }

        return getArbreCommun(dto, etablissementDto);
    }

    /**
     * Fills the caller's tree DTO in place for one establishment and returns it. The tree gets
     * display-filtered active categories, the establishment's dossiers, zeroed group counts, an
     * establishment summary, and the public-page, extended-group and super-admin flags.
     */
    private ArbreEtablissementDto getArbreCommun(ArbreEtablissementDto arbreEtablissementDto,
                                                 EtablissementDto etablissementDto) throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        // This id drives every lookup below. Every porteur code is read from the passed DTO, not
        // from the copy reloaded further down.
        Long etablissement = etablissementDto.getEtablissementId();
        arbreEtablissementDto.setCategorieDto(adapter.mapToList(servicesCategorieBusiness
                .getCategorieDtoListActifParEtablissement(
                        etablissement.toString(),
                        etablissementDto.getPorteurDto().getCode()),
                org.valnorex.services.ria.admin.api.services.dto.CategorieDto.class));

        // Certains services (dont les brèves du net) ne sont jamais visibles dans l'arbre
        List<org.valnorex.services.ria.admin.api.services.dto.CategorieDto> categorieDtoList = arbreEtablissementDto.getCategorieDto();
        // Each category's services are replaced by a new list that keeps only ids accepted by
        // serviceAAfficheDansArbre. A category whose services are all rejected stays in the tree
        // with an empty list.
        for (org.valnorex.services.ria.admin.api.services.dto.CategorieDto categorieDto : categorieDtoList)
        {
            List<org.valnorex.services.ria.admin.api.services.dto.ServiceDto> serviceDtoList =
                    new ArrayList<org.valnorex.services.ria.admin.api.services.dto.ServiceDto>();
            for (org.valnorex.services.ria.admin.api.services.dto.ServiceDto serviceDto : categorieDto.getListeService())
            {
                if (serviceAAfficheDansArbre(serviceDto.getIdInt()))
                {
                    serviceDtoList.add(serviceDto);
                }
            }
            categorieDto.setListeService(serviceDtoList);
        }

        // Sets back the same list instance whose categories were already changed in place above.
        arbreEtablissementDto.setCategorieDto(categorieDtoList);

        /* les dossiers autres */
        List<DossierAutreData> dossierAutreDataList = adapter.mapToList(
                dossierAutreBusiness.getDossierAutreDtoListParEtablissement(etablissement),
                DossierAutreData.class);
        arbreEtablissementDto.setDossierAutreDataList(dossierAutreDataList);

        // An empty NombrePersonneDto is attached; no person counts are computed in this method.
        NombrePersonneDto nombrePersonneDto = new NombrePersonneDto();
        arbreEtablissementDto.setNombrePersonneDto(nombrePersonneDto);

        // toutes les stats sont à 0 en admin
        Long nombreGroupesLocaux = new Long(0);
        arbreEtablissementDto.setNombreGroupesLocaux(nombreGroupesLocaux);
        Long nombreGroupesEtendus = new Long(0);
        arbreEtablissementDto.setNombreGroupesEtendus(nombreGroupesEtendus);

        // Reloads the establishment by id for its current name and address. The third constructor
        // argument is an empty string, and the id is passed as decimal text.
        EtablissementDto etabDto = etablissementBusiness.getEtablissementDto(etablissement);
        EtablissementBaseModel etablissementBaseModel = new EtablissementBaseModel(
                etabDto.getNomCourant(),
                etabDto.getAdressePlus(),
                "",
                Long.toString(etabDto.getEtablissementId().longValue()),
                etablissementDto.getPorteurDto().getCode());

        // A virtual academy takes precedence: the collectivité code is set only when there is no
        // virtual academy or it has no id.
        if (etablissementDto.getVirtuelAcademieDto() != null &&
                etablissementDto.getVirtuelAcademieDto().getId() != null)
        {
            etablissementBaseModel.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
        }
        else if (etablissementDto.getVirtuelCollectiviteDto() != null &&
                etablissementDto.getVirtuelCollectiviteDto().getCode() != null)
        {
            etablissementBaseModel.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
        }

        arbreEtablissementDto.setEtablissementBaseModel(etablissementBaseModel);

        // The public-page flag is true exactly when the establishment has public-page settings,
        // the same test activerServicesObligatoiresEtablissement uses for logos.
        if (pagePubliqueBusiness.getGestionPagePubliqueEtablissement(etablissement) != null)
        {
            arbreEtablissementDto.setPagePubliqueBln(true);
        }
        else
        {
            arbreEtablissementDto.setPagePubliqueBln(false);
        }

        arbreEtablissementDto.setGroupeEtenduBln(
                servicesCategorieBusiness.isGroupeEtenduActiveParPorteur(
                        etablissementDto.getPorteurDto().getCode())
        );

        // Super-admin status comes from the principal's own roles, whichever getArbre variant
        // called. The loop stops at the first ROLE_ADMIN found.
        GwtBaseUser gwtBaseUser = GwtBaseUserManager.getPrincipal();
        arbreEtablissementDto.setSuperAdminBln(false);

        String arrayUser[] = gwtBaseUser.getRoles();
        for (int i = 0; i < arrayUser.length; i++)
        {
            if (arrayUser[i].equals("ROLE_ADMIN"))
            {
                arbreEtablissementDto.setSuperAdminBln(true);
                break;
            }
        }
        return arbreEtablissementDto;
    }

    /**
     * Returns false for the seven service ids hidden from the tree and true for any other id.
     * SERVICE_MESSAGERIE's id gives false, while an id outside the list gives true.
     */
    private boolean serviceAAfficheDansArbre(int serviceId)
    {
        return serviceId != ServiceEnum.SERVICE_AGENDA.getServiceId().intValue() &&
                serviceId != ServiceEnum.SERVICE_CAHIER_DE_TEXTES.getServiceId().intValue() &&
                serviceId != ServiceEnum.SERVICE_BREVES_DU_NET.getServiceId().intValue() &&
                serviceId != ServiceEnum.SERVICE_ORIENTATION.getServiceId().intValue() &&
                serviceId != ServiceEnum.SERVICE_ESPACE_TRAVAIL.getServiceId().intValue() &&
                serviceId != ServiceEnum.SERVICE_SCOLARITE.getServiceId().intValue() &&
                serviceId != ServiceEnum.SERVICE_MESSAGERIE.getServiceId().intValue();
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getToutService(String codePorteur) throws Exception
    {

        // Categories and services come from the connected porteur, while each actif flag is
        // computed for the codePorteur argument, so the two porteurs can differ. One presence
        // check runs per service, so n services cost n business calls. A service listed under two
        // categories appears twice.
        List<ServiceData> listFinal = new ArrayList<ServiceData>();

        List<CategorieDto> categorieList =
                servicesCategorieBusiness.getCategorieDtoCompleteList(MethodeCommune.getCodePorteurConnecte());

        for (CategorieDto categorieDto : categorieList)
        {
            List<ServiceAutreDto> listService = categorieDto.getListeService();
            for (ServiceAutreDto serviceAutreDto : listService)
            {
                ServiceData serviceData = new ServiceData();
                serviceData.setName(serviceAutreDto.getLibelleStr());
                serviceData.setServiceId("" + serviceAutreDto.getIdInt());
                serviceData.set("actif",
                        servicesCategorieBusiness.isServicePresentParPorteurParService(
                                codePorteur,
                                "" + serviceAutreDto.getIdInt()));
                listFinal.add(serviceData);
            }
        }
        return listFinal;
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public ArbreEtablissementDto getArbre(String etablissementStr) throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        // Unlike the no-argument variant, the establishment comes straight from the given id
        // whatever the caller's roles. Non-numeric input throws NumberFormatException before any
        // lookup.
        Long etablissement = new Long(etablissementStr);
        ArbreEtablissementDto dto = new ArbreEtablissementDto();
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissement);
        return getArbreCommun(dto, etablissementDto);
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public void sauvegarderListServicePorteur(List<ServiceData> listServicePorteur,
                                              String codePorteur) throws Exception
    {

        // suppression des anciens
        servicesCategorieBusiness.supprimerRelServicePorteur(codePorteur);

        // Replaces the porteur's whole service set: every old relation was removed just above,
        // then one relation is added per entry. An empty list leaves the porteur with none, and a
        // repeated id is passed to ajouterRelServicePorteur twice. A non-numeric id stops the loop
        // after the removal and any earlier additions.
        for (ServiceData serviceData : listServicePorteur)
        {
            servicesCategorieBusiness.ajouterRelServicePorteur(codePorteur, new Long(serviceData.getServiceId()));
        }
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public boolean isServiceActiverParEtablissement(String etablissementId) throws Exception
    {
        // The porteur code is taken from the establishment, so the active-service query uses the
        // porteur that owns it.
        String codePorteur = etablissementBusiness.getEtablissementDto(new Long(etablissementId)).getPorteurDto().getCode();
        List<ServiceAutreDto> list = servicesCategorieBusiness.getListServiceActifParEtablissement(etablissementId, codePorteur);
        // Returns true only when at least one active service has a non-negative id. Ids [-3, -1]
        // give false, [-1, 7] give true, and a null or empty list gives false.
        if (list != null && list.size() > 0)
        {
            int nbServiceNeg = 0;
            for (ServiceAutreDto serviceAutreDto : list)
            {
                if (serviceAutreDto.getIdInt() < 0)
                {
                    nbServiceNeg++;
                }
            }
            if (nbServiceNeg == list.size())
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return false;
        }
    }

    public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness)
    {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    public void setGroupeBusiness(GroupeArbreBusiness groupeBusiness)
    {
        this.groupeBusiness = groupeBusiness;
    }

    public void setAutreBusiness(AutreBusiness autreBusiness)
    {
        this.autreBusiness = autreBusiness;
    }

    public void setPagePubliqueBusiness(PagePubliqueBusiness pagePubliqueBusiness)
    {
        this.pagePubliqueBusiness = pagePubliqueBusiness;
    }

    public void setReferentielBusiness(ReferentielBusiness referentielBusiness)
    {
        this.referentielBusiness = referentielBusiness;
    }

    public void setLogoBusiness(LogoBusiness logoBusiness)
    {
        this.logoBusiness = logoBusiness;
    }

    public void setJiraAdministrationBusiness(JiraAdministrationBusiness jiraAdministrationBusiness)
    {
        this.jiraAdministrationBusiness = jiraAdministrationBusiness;
    }

    public void setPersonneBusiness(PersonneBusiness personneBusiness)
    {
        this.personneBusiness = personneBusiness;
    }

    public DossierAutreBusiness getDossierAutreBusiness()
    {
        return dossierAutreBusiness;
    }

    public void setDossierAutreBusiness(DossierAutreBusiness dossierAutreBusiness)
    {
        this.dossierAutreBusiness = dossierAutreBusiness;
    }

    public WebServicesPortailBusiness getWebServicesPortailBusiness() {
        return webServicesPortailBusiness;
    }

    public void setWebServicesPortailBusiness(WebServicesPortailBusiness webServicesPortailBusiness) {
        this.webServicesPortailBusiness = webServicesPortailBusiness;
    }

    public void setPorteursAvecSupportActif(String porteursAvecSupportActif)
    {
        // A null or blank value yields an empty array, so no porteur gets support activation.
        // Otherwise the value is split on commas without trimming: "A,B" gives ["A", "B"], while
        // "A, B" gives ["A", " B"].
        if (porteursAvecSupportActif != null && !"".equals(porteursAvecSupportActif.trim()))
        {
            this.porteursAvecSupportActif = porteursAvecSupportActif.split(",");
        }
        else
        {
            this.porteursAvecSupportActif = new String[]{};
        }
    }
}
