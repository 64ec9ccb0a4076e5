/*
 * Exposes a GWT RPC servlet through which the administration client reads and writes
 * per-establishment service access settings, FTP settings, equipment booking settings and the list
 * of staff functions. Each remote method is marked so that GwtPorteurContextAspect runs first and
 * stores the connected user's code in PorteurContextHolder, before the method delegates to a
 * business service. Client-side data objects are converted to and from business DTOs through the
 * injected Adapter. The six collaborators are set through setters and are null until then, so
 * every RPC call depends on that injection having happened.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.AccesGestionnaireService;
import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.api.services.data.FTPGestionnaireData;
import org.valnorex.services.ria.admin.api.services.dto.InfoReservationMaterielAdminDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.AccesGestionServiceBusiness;
import org.valnorex.socle.api.admin.business.GestionRessourcesBusiness;
import org.valnorex.socle.api.admin.dto.AccesGestionServiceDto;
import org.valnorex.socle.api.admin.dto.FTPGestionDto;
import org.valnorex.socle.api.admin.dto.InfoReservationMaterielDto;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.portail.business.WebServicesPortailBusiness;
import org.valnorex.socle.api.portail.util.ENTConstantesUtil;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class AccesGestionnaireServiceImpl extends RemoteServiceServlet
        implements AccesGestionnaireService {

    private static final long serialVersionUID = 3150854984423845912L;

    /**
     * Business services and the mapper, each filled only by its setter below; no field is created
     * here.
     */
    private AccesGestionServiceBusiness accesGestionServiceBusiness;
    private Adapter adapter;
    private PersEducNatBusiness persEducNatBusiness;
    private EtablissementBusiness etablissementBusiness;
    private WebServicesPortailBusiness webServicesPortailBusiness;
    private GestionRessourcesBusiness gestionRessourcesBusiness;

    /**
     * GwtRpcSecured and GwtPorteurContext are on every remote method here, so the porteur context
     * is set before each delegation.
     */
    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public void creerParametrageParDefautPourService(Long etablissementId, Long serviceId)
            throws Exception {
        accesGestionServiceBusiness.creerParametrageParDefautPourService(etablissementId, serviceId);
    }


    /**
     * Builds the list of portal profile codes allowed to consult the service, one code per true
     * flag, always in the order INVITE, ELEVE, ENSEIGNANT, PERSONNE_REL_ELEVE,
     * PERSONNEL_NON_ENSEIGNANT; with only the pupil and parent flags set the result is [ELEVE,
     * PERSONNE_REL_ELEVE], and with no flag it is empty.
     */
    private ArrayList<String> recupererProfilAcces(AccesGestionnaireData accesGestionnaireData) {
        ArrayList<String> profilTab = new ArrayList<String>();
        if (accesGestionnaireData.isAutreAccesBln()) {
            profilTab.add("INVITE");
        }
        if (accesGestionnaireData.isEleveAccesBln()) {
            profilTab.add("ELEVE");
        }
        if (accesGestionnaireData.isEnseignantAccesBln()) {
            profilTab.add("ENSEIGNANT");
        }
        if (accesGestionnaireData.isParentAccesBln()) {
            profilTab.add("PERSONNE_REL_ELEVE");
        }
        if (accesGestionnaireData.isPersonnelAccesBln()) {
            profilTab.add("PERSONNEL_NON_ENSEIGNANT");
        }

        return profilTab;
    }

    /**
     * Same mapping and order as recupererProfilAcces, but read from the management flags, giving
     * the profiles allowed to manage the service.
     */
    private ArrayList<String> recupererProfilGestion(AccesGestionnaireData accesGestionnaireData) {
        ArrayList<String> profilTab = new ArrayList<String>();
        if(accesGestionnaireData.isAutreGestionBln()) {
            profilTab.add("INVITE");
        }
        if(accesGestionnaireData.isEleveGestionBln()) {
            profilTab.add("ELEVE");
        }
        if(accesGestionnaireData.isEnseignantGestionBln()) {
            profilTab.add("ENSEIGNANT");
        }
        if (accesGestionnaireData.isParentGestionBln()) {
            profilTab.add("PERSONNE_REL_ELEVE");
        }
        if (accesGestionnaireData.isPersonnelGestionBln()) {
            profilTab.add("PERSONNEL_NON_ENSEIGNANT");
        }

        return profilTab;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public void modifierParametragePourService(String codePorteurStr, AccesGestionnaireData accesGestionnaireData)
            throws Exception {
        // Ids and profile lists are read from the client object before the save, so the portal
        // call below uses the values that were sent.
        long idEtablissement = accesGestionnaireData.getEtablissementId();
        long serviceId = accesGestionnaireData.getServiceId();
        long idGestionnaireParDefaut;
        // If reading the default creator id raises a NullPointerException, the id falls back to
        // ENTConstantesUtil.CODE_GESTIONNAIRE_NULL, so a missing creator does not abort the
        // update.
        try {
            idGestionnaireParDefaut = accesGestionnaireData.getCreateurParDefautId();
        }
        catch (NullPointerException npe) {
            idGestionnaireParDefaut = ENTConstantesUtil.CODE_GESTIONNAIRE_NULL;
        }

        ArrayList<String> profilsConsultation = recupererProfilAcces(accesGestionnaireData);
        ArrayList<String> profilsGestionnaire = recupererProfilGestion(accesGestionnaireData);

        // The settings are saved first; the portal is then told about them with the connected
        // user's code from MethodeCommune rather than with codePorteurStr.
        accesGestionServiceBusiness
            .modifierParametragePourService((AccesGestionServiceDto)adapter
                    .map(accesGestionnaireData, AccesGestionServiceDto.class));

        webServicesPortailBusiness.accesCommunication(serviceId, MethodeCommune.getCodePorteurConnecte(), idEtablissement,
                profilsConsultation, profilsGestionnaire, idGestionnaireParDefaut);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public void modifierParametragePourBreves(Long etaLong, Long nbFluxVisible) throws Exception {

        // Reads the current settings of the news-brief service for the establishment; when none
        // exist the method does nothing, so no settings are created here.
        AccesGestionServiceDto accesGestionServiceDto = accesGestionServiceBusiness.
                getParametragePourService(etaLong, ServiceEnum.SERVICE_BREVES_DU_NET.getServiceId());

        if (accesGestionServiceDto != null) {
            accesGestionServiceDto.setNbFluxVisible(nbFluxVisible);
            accesGestionServiceBusiness.modifierParametragePourService(accesGestionServiceDto);
        }
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public List<Long> recupererIdsCiteScolaireById(Long etablissementId) throws Exception {
        // Stays an empty list when the establishment has no attachment structure.
        List<Long> list = new ArrayList<Long>();

        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        if (etablissementDto.getStructureRattachementFct() != null) {
            // Recherche des établissements rattachés au cité
            list = etablissementBusiness.getIdsCiteScolaireById(etablissementDto.getStructureRattachementFct());
        }
        return list;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public void enregistrerParametrageReservationMateriel(
            AccesGestionnaireData accesGestionnaireData,
            InfoReservationMaterielAdminDto infoResaMateriel) throws Exception {
        // Two independent saves in sequence: the service access settings, then the equipment
        // booking information, each mapped to its business DTO first.
        accesGestionServiceBusiness
                .modifierParametragePourService((AccesGestionServiceDto)adapter
                        .map(accesGestionnaireData, AccesGestionServiceDto.class));
        gestionRessourcesBusiness.sauvergardeInfoReservationMaterielDto(
                (InfoReservationMaterielDto) adapter.map(infoResaMateriel, InfoReservationMaterielDto.class));
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public AccesGestionnaireData getParametragePourService(Long etablissementId, Long serviceId) throws Exception {
        // The business DTO for the pair of ids is mapped back to the client data type.
        return (AccesGestionnaireData) adapter.map(accesGestionServiceBusiness
                .getParametragePourService(etablissementId, serviceId), AccesGestionnaireData.class);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public void supprimerParametragePourService(Long etablissementId, Long serviceId) throws Exception {
        accesGestionServiceBusiness.supprimerParametragePourService(etablissementId, serviceId);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public FTPGestionnaireData getFTPDtoParEtablissement(String etablissementId) throws Exception {
        // The establishment id arrives as a string and is parsed with new Long, so a non-numeric
        // value throws NumberFormatException before the business call.
        return (FTPGestionnaireData) adapter
                .map(accesGestionServiceBusiness.getFTPDtoParEtablissement(new Long(etablissementId)), FTPGestionnaireData.class);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public void majFTPDto(FTPGestionnaireData ftpData) throws Exception {
        // The client FTP data is mapped to FTPGestionDto and handed to the business save.
        accesGestionServiceBusiness.sauvegarderFTPDto((FTPGestionDto) adapter.map(ftpData, FTPGestionDto.class));
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public List<ProfilDto> getListFonctions(String etablissement) throws Exception {
        List<ProfilDto> listProfilDto = new ArrayList<ProfilDto>();
        // The establishment id string is parsed the same way as in getFTPDtoParEtablissement.
        List<FonctionDto> listFonctionDto = persEducNatBusiness.getFonctionParEtablissement(new Long(etablissement));
        for (FonctionDto fonctionDto : listFonctionDto) {
            // Functions whose short label is ENS are skipped, so teaching functions never appear
            // in the returned profiles.
            if(!fonctionDto.getLibelleCourt().equals("ENS")) {
                ProfilDto profil = new ProfilDto();
                profil.setId(fonctionDto.getLibelleCourt());
                String label = fonctionDto.getLibelleLong();
                // Rewrites the long label with only its first letter upper case, for example
                // "CONSEILLER PRINCIPAL" becomes "Conseiller principal"; this needs a label of at
                // least one character.
                label = label.substring(0, 1).toUpperCase() + label.substring(1).toLowerCase();
                profil.setLabel(label);
                listProfilDto.add(profil);
            }
        }
        return listProfilDto;
    }

    //
    // Injection
    //

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setAccesGestionServiceBusiness(
            AccesGestionServiceBusiness accesGestionServiceBusiness) {
        this.accesGestionServiceBusiness = accesGestionServiceBusiness;
    }

    public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness) {
        this.persEducNatBusiness = persEducNatBusiness;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public boolean isCiteScolaire(Long etablissementId) throws Exception {
        // An establishment counts as a cité scolaire exactly when its attachment structure is
        // non-null, the same test recupererIdsCiteScolaireById uses before its lookup.
        boolean isCiteScolaire = false;
        Long structureRattachementFct = etablissementBusiness
                .getEtablissementDto(etablissementId).getStructureRattachementFct();
        if (null != structureRattachementFct) {
            isCiteScolaire = true;
        }
        return isCiteScolaire;
    }

    public EtablissementBusiness getEtablissementBusiness() {
        return etablissementBusiness;
    }

    public void setEtablissementBusiness(
            EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }

    public void setGestionRessourcesBusiness(GestionRessourcesBusiness gestionRessourcesBusiness) {
        this.gestionRessourcesBusiness = gestionRessourcesBusiness;
    }

    public WebServicesPortailBusiness getWebServicesPortailBusiness() {
        return webServicesPortailBusiness;
    }

    public void setWebServicesPortailBusiness(WebServicesPortailBusiness webServicesPortailBusiness) {
        this.webServicesPortailBusiness = webServicesPortailBusiness;
    }
}
