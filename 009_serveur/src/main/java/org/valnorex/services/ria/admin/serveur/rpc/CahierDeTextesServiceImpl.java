package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.CahierDeTextesService;
import org.valnorex.services.ria.admin.api.services.data.AbonnementData;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.RessourceBusiness;
import org.valnorex.socle.api.admin.business.ServicesCategorieBusiness;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.ServiceDto;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

/**
 * Implementation GWT du service CDT
 */
@GwtRpcEndPoint
public class CahierDeTextesServiceImpl
        extends RemoteServiceServlet
        implements CahierDeTextesService {

    private static final long serialVersionUID = 3150854984423845912L;

    private RessourceBusiness ressourceBusiness;
    private ServicesCategorieBusiness servicesCategorieBusiness;

    private Adapter adapter;

    private EtablissementBusiness etablissementBusiness;

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public List<RessourceData> getLogiciels(String etablissementId) throws Exception {
        // The establishment is loaded first because its porteur code decides which resources are
        // selectable.
        EtablissementDto etablissementDto =
                etablissementBusiness.getEtablissementDto(new Long(etablissementId));

        List<RessourceData> ressourceDataList = new ArrayList<>();

        List<Long> etablissementIdList = new ArrayList<Long>();
        etablissementIdList.add(new Long(etablissementId));

        //On recherche les ressources totales associées au service de cahier de texte
        List<RessourceDto> listTotal = ressourceBusiness.getRessourceDtoList("CDT", null);

        //On recherche les ressources totales associées au service de cahier de texte du porteur
        List<RessourceDto> listTotalCodePorteur = ressourceBusiness.getRessourceDtoList("CDT", etablissementDto.getPorteurDto().getCode());

        //On recherche les ressources autorisés associées au service de cahier de texte
        List<RessourceDto> listAccessible = ressourceBusiness.getRessourceDtoAccessibleList("CDT", etablissementIdList, null);

        //On parcoure la liste totale des ressources
        //Si le code porteur est le même que l'établissement, on recherche les ressources du porteur associé au service
        //On parcoure cette liste, et pour chaque ressource, si elle est accessible ou non, on l'ajoute à la liste des
        // ressources qui seront envoyés au client
        //Si le code du porteur est différent de l'établissement, on ajoute directement la ressource
        for (RessourceDto ressourceDto : listTotal) {
            // Case-insensitive comparison: resources of the establishment's own porteur are
            // returned visible, with selection set from the accessible list; those of other
            // porteurs are returned hidden and unselected.
            if (ressourceDto.getCodePorteurStr() != null && ressourceDto.getCodePorteurStr().compareToIgnoreCase(etablissementDto.getPorteurDto().getCode()) == 0) {
                // Each porteur resource matching the current code is emitted once per match, so
                // duplicate codes in either list give duplicate entries.
                for (RessourceDto ressourceDtoCodePorteur : listTotalCodePorteur) {
                    if (ressourceDtoCodePorteur.getCodeStr().equals(ressourceDto.getCodeStr())) {
                        boolean isAccessible = false;
                        for (RessourceDto ressourceDtoAccessible : listAccessible) {

                            // An accessible match adds a selected entry for every matching
                            // accessible row; isAccessible only stops the unselected fallback
                            // below.
                            if (ressourceDtoCodePorteur.getCodeStr().equals(ressourceDtoAccessible.getCodeStr())) {
                                RessourceData ressourceData = adapter.map(ressourceDtoCodePorteur, RessourceData.class);
                                ressourceData.setSelectionneBln(true);
                                ressourceData.setCodePorteurStr(etablissementDto.getPorteurDto().getCode());
                                ressourceData.setVisibleBln(true);
                                ressourceDataList.add(ressourceData);
                                isAccessible = true;
                            }
                        }
                        // Resources of the porteur that the establishment cannot yet reach are
                        // still listed, unselected, so the client can offer them.
                        if (!isAccessible) {
                            RessourceData ressourceData = adapter.map(ressourceDtoCodePorteur, RessourceData.class);
                            ressourceData.setSelectionneBln(false);
                            ressourceData.setCodePorteurStr(etablissementDto.getPorteurDto().getCode());
                            ressourceData.setVisibleBln(true);
                            ressourceDataList.add(ressourceData);
                        }
                    }
                }

            }
            else {
                RessourceData ressourceData = adapter.map(ressourceDto, RessourceData.class);
                ressourceData.setSelectionneBln(false);
                // This value is overwritten two lines below; the entry keeps the resource's own
                // porteur code.
                ressourceData.setCodePorteurStr(etablissementDto.getPorteurDto().getCode());
                ressourceData.setVisibleBln(false);
                ressourceData.setCodePorteurStr(ressourceDto.getCodePorteurStr());
                ressourceDataList.add(ressourceData);

            }
        }
        return ressourceDataList;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public void sauvegardeLogicielVieScolaire(List<RessourceData> dataList,
                                              String etablissementId) throws Exception {
        // The whole submitted list is saved as the establishment's subscriptions, selected or not
        // as the client sent them.
        List<RessourceDto> ressourceVSList = adapter.mapToList(dataList, RessourceDto.class);

        List<ServiceDto> servicesList = new ArrayList<ServiceDto>();
        // recherche si activation ou desactivation
        boolean isServiceCahierDeTextesActivable = false;
        boolean isCdtInterneActivable = false;
        for (RessourceDto ressourceDto : ressourceVSList) {
            // Code "cdt" switches on the internal service; the three other codes below switch on
            // the external one, all compared case-insensitively.
            if ("cdt".equalsIgnoreCase(ressourceDto.getCodeStr())) {
                isCdtInterneActivable = true;
            }
            if ("cdt_vsfr".equalsIgnoreCase(ressourceDto.getCodeStr())
                    || "cdt_pn".equalsIgnoreCase(ressourceDto.getCodeStr())
                    || "cdt_pn2010".equalsIgnoreCase(ressourceDto.getCodeStr())) {
                isServiceCahierDeTextesActivable = true;
            }
        }

        //Activation du service interne cahier de textes
        ServiceDto serviceInterne = new ServiceDto();
        // Each entry carries its own service, the internal (25) and the external (54) homework book.
        // A service whose flag is false is sent with no state set.
        serviceInterne.setServiceId(ServiceEnum.SERVICE_CAHIER_DE_TEXTES.getServiceId().toString());
        if (isCdtInterneActivable) {
            serviceInterne.setEtat("actif");
        }
        servicesList.add(serviceInterne);

        //Activation du service externe cahier de texte si une ressource externe est choisie
        ServiceDto serviceExterne = new ServiceDto();
        serviceExterne.setServiceId(ServiceEnum.SERVICE_CDT_EXTERNE.getServiceId().toString());
        if (isServiceCahierDeTextesActivable) {
            serviceExterne.setEtat("actif");
        }
        servicesList.add(serviceExterne);

        // Service states are updated before the subscriptions are saved, so a failure here leaves
        // the subscriptions unchanged.
        servicesCategorieBusiness.updateServicesEtablissement(
                etablissementId,
                servicesList);

        // new Long throws NumberFormatException on a non-numeric id, after the service states are
        // already updated.
        ressourceBusiness.sauvegarderAbonements("CDT", new Long(
                etablissementId), ressourceVSList);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public AbonnementData getAbonnementParEtablissementParCode(
            String etablissementId, String code) throws Exception {

        // The establishment id is parsed to Long here, while code is passed through unchanged.
        return adapter.map(ressourceBusiness.getAbonnementDto(
                new Long(etablissementId), code), AbonnementData.class);
    }

    /**
     * @param ressourceBusiness l'{@link #ressourceBusiness} à injecter
     */
    public void setRessourceBusiness(RessourceBusiness ressourceBusiness) {
        this.ressourceBusiness = ressourceBusiness;
    }

    /**
     * @param adapter l'{@link #adapter} à injecter
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * @param etablissementBusiness l'{@link #etablissementBusiness} à injecter
     */
    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }

    /**
     * @param servicesCategorieBusiness the servicesCategorieBusiness to set
     */
    public void setServicesCategorieBusiness(
            ServicesCategorieBusiness servicesCategorieBusiness) {
        this.servicesCategorieBusiness = servicesCategorieBusiness;
    }


}
