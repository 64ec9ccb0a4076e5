/*
 * Serves the regional tools page and manages the user's stored login and password for the extranet
 * service. accueilOutilsRegionInit gathers the user's establishments and builds one subscription
 * per establishment for each "OR" resource. It then keeps the establishments where the regional
 * tools application is allowed and prepares, for each one, an extranet accreditation row and a
 * display name. accueilOutilsRegionFin handles the form: save and modify write an accreditation
 * through creationChangementLoginMdp and then rerun the init to refresh the page. autopost instead
 * loads the stored credentials into loginStr and mdpStr. Request values reach the action through
 * the setters, and results reach the view through the getters.
 */
package org.valnorex.services.servicesext.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URIException;
import org.valnorex.services.servicesext.actions.reference.Action;
import org.valnorex.services.servicesext.business.ServiceBusiness;
import org.valnorex.services.servicesext.utils.ConstantesServicesExt;
import org.valnorex.services.servicesext.utils.UrlUtils;
import org.valnorex.socle.api.admin.business.ServiceExterneAccreditationBusiness;
import org.valnorex.socle.api.admin.dto.AbonnementDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.ServiceExterneAccreditationDto;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.AccesGestionServicePortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.CryptageUtilsLeger;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

public class OutilsRegionAction extends Action {
    private static final long serialVersionUID = -8903827521329334471L;

    private ServiceExterneAccreditationBusiness serviceExterneAccreditationBusiness;

    private ServiceBusiness serviceBusiness;

    private  DroitGroupePortailBusiness droitGroupePortailBusiness;

    private AccesGestionServicePortailBusiness accesGestionServicePortailBusiness;

    /**
     * One entry per establishment kept by accueilOutilsRegionInit, in the same order; entries not
     * saved yet carry no login.
     */
    private List<ServiceExterneAccreditationDto> serviceExterneAccreditationDtoList;

    private List<RessourceDto> ressourceDtoList;

    private PersonneBusiness personneBusiness;

    /**
     * Created at construction so the getter never returns null; filled by accueilOutilsRegionInit,
     * mapping each establishment id to its current name.
     */
    private Map<Long,String> etablissementIdNomMap=new HashMap<Long, String>();


    /**
     * Used both as the choixTraitementStr value that asks for the stored credentials and as the
     * result name returned for it.
     */
    private static final String AUTO_POST = "autopost";
    /**
     * Login à changer
     */
    private String loginStr;

    /**
     * mdp à changer
     */
    private String mdpStr;

    /**
     * Login à modifier
     */
    private String modifyLoginStr;

    /**
     * mdp à modifier
     */
    private String modifyMdpStr;

    /**
     * code du service à changer
     */
    private String serviceCodeStr;

    /**
     * identifiant de l'établissement à vérifier
     */
    private Long etablissementIdLg;

    /**
     * Returns SUCCESS once the fields are filled. A functional exception still returns SUCCESS
     * with an action error; any other exception returns ERROR. accueilOutilsRegionFin also calls
     * it after a save or modify, so the page is rebuilt with the new data.
     */
    public String accueilOutilsRegionInit() {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("accueilOutilsRegionInit");
            }

            UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();

            List<EtablissementDto> etablissementDtoList=droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(utilisateurDto.getId(),utilisateurDto.getTypeStr(),utilisateurDto.getCodePorteurStr());
            // Resources are built from every establishment of the user, before the filter below
            // narrows the list.
            ressourceDtoList= getListeRessources(utilisateurDto, etablissementDtoList);
            List<EtablissementDto> etablissementWithActifOutilRegionDtoList=new ArrayList<EtablissementDto>();

            // One access check is made per establishment, and the list is then replaced by the
            // kept ones. For example, with establishments A, B and C and the application allowed
            // only in A and C, the rows built below are for A and C.
            for (EtablissementDto etablissementDtoIt : etablissementDtoList) {
                // le service est actif pour l'etablissement ?
                boolean isServiceActif = accesGestionServicePortailBusiness.isAutoriseAccesService(NomAppliEnum.WEB_OUTILS_REGION,
                        utilisateurDto.getId(),
                        utilisateurDto.getTypeStr(),
                        utilisateurDto.getCodePorteurStr(),Arrays.asList(etablissementDtoIt.getEtablissementId()));
                if(isServiceActif)
                    etablissementWithActifOutilRegionDtoList.add(etablissementDtoIt);
            }

            etablissementDtoList = etablissementWithActifOutilRegionDtoList;

            // Presized to the number of kept establishments, since exactly one row is added per
            // establishment.
            serviceExterneAccreditationDtoList = new ArrayList<ServiceExterneAccreditationDto>(etablissementDtoList.size());
            for (EtablissementDto etabDtoIt : etablissementDtoList) {
                List<ServiceExterneAccreditationDto> servExtAccDtoList=serviceExterneAccreditationBusiness.getSEAParCodePersonneEtab("extranet", utilisateurDto.getId(), etabDtoIt.getEtablissementId());
                ServiceExterneAccreditationDto serviceExterneAccreditationDto;
                // When nothing is stored yet, a new accreditation with only the service code,
                // person and establishment set is used, so the page still shows a row to fill in.
                // Otherwise the first stored accreditation is used.
                if(servExtAccDtoList.isEmpty()){
                    serviceExterneAccreditationDto=new ServiceExterneAccreditationDto();
                    serviceExterneAccreditationDto.setServiceCodeStr("extranet");
                    serviceExterneAccreditationDto.setPersonneIdLg(utilisateurDto.getId());
                    serviceExterneAccreditationDto.setEtablissementIdLg(etabDtoIt.getEtablissementId());
                }else
                    serviceExterneAccreditationDto=servExtAccDtoList.get(0);
                serviceExterneAccreditationDtoList.add(serviceExterneAccreditationDto);
                etablissementIdNomMap.put(etabDtoIt.getEtablissementId(),etabDtoIt.getNomCourant());
            }

            return SUCCESS;

        } catch (ServiceFonctionnelleException sfe) {
            logger.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return SUCCESS;
        } catch (ServiceTechniqueException ste) {
            logger.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * Assigns the field as well as returning it. Each resource's subscription list is replaced by
     * one new subscription per establishment given, so 2 resources and 3 establishments give 6
     * subscriptions. Only "ogil" gets the profile and UAI appended to its URL; the other resources
     * keep their URL unchanged. A URIException from UrlUtils propagates to the caller.
     */
    private List<RessourceDto> getListeRessources(UtilisateurDto utilisateurDto, List<EtablissementDto> etablissementDtoList) throws ServiceFonctionnelleException, ServiceTechniqueException, URIException {
        ressourceDtoList = serviceBusiness.getRessourceDtoList("OR",utilisateurDto.getCodePorteurStr());
        // The person is loaded once and reused for every establishment's profile lookup.
        PersonneDto personneDto = personneBusiness.getPersonneDto(utilisateurDto.getId(), utilisateurDto.getCodePorteurStr());

        for (RessourceDto ressourceDto : ressourceDtoList) {
            List<AbonnementDto> aboList = new ArrayList<AbonnementDto>();
            for (EtablissementDto etabDtoIt : etablissementDtoList) {
                AbonnementDto abonnementDto = new AbonnementDto();
                String urlAbo = ressourceDto.getUrlStr();
                if ("ogil".equals(ressourceDto.getCodeStr())) {
                    List<NameValuePair> parametres = new ArrayList<NameValuePair>();
                    parametres.add(new NameValuePair("profil",
                            getProfilEtab(personneDto, etabDtoIt.getEtablissementId())));
                    parametres.add(new NameValuePair(ConstantesServicesExt.URL_PARAM_UAI,
                            etabDtoIt.getUai()));
                    urlAbo = UrlUtils.addQueryParam(ressourceDto.getUrlStr(), parametres);
                }
                abonnementDto.setLibelleEtablissementStr(etabDtoIt.getNomCourant());
                abonnementDto.setUrlAbonnementStr(urlAbo);
                aboList.add(abonnementDto);
            }
            ressourceDto.setAbonnementDtoList(aboList);
        }

        return ressourceDtoList;
    }

    /**
     * Returns the first of the five profiles, in this order, that the person holds in the
     * establishment, with no subscription flags involved. Returns an empty string when the person
     * holds none of them.
     */
    private String getProfilEtab(PersonneDto personneDto, Long etablissementId) {
        String profilEtab = "";
        if (personneDto.isProfilEtab(ProfilEnum.PROFIL_ELEVE, etablissementId)) {
            profilEtab = ProfilEnum.PROFIL_ELEVE.getProfilStr();
        } else if (personneDto.isProfilEtab(ProfilEnum.PROFIL_ENSEIGNANT,
                etablissementId)) {
            profilEtab = ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr();
        } else if (personneDto.isProfilEtab(ProfilEnum.PROFIL_PERSONNEL,
                etablissementId)) {
            profilEtab = ProfilEnum.PROFIL_PERSONNEL.getProfilStr();
        } else if (personneDto.isProfilEtab(ProfilEnum.PROFIL_PARENT,
                etablissementId)) {
            profilEtab = ProfilEnum.PROFIL_PARENT.getProfilStr();
        } else if (personneDto.isProfilEtab(ProfilEnum.PROFIL_INVITE,
                etablissementId)) {
            profilEtab = ProfilEnum.PROFIL_INVITE.getProfilStr();
        }
        return profilEtab;
    }


    /**
     * Saves the given login and password under the current serviceCodeStr and etablissementIdLg
     * request fields, so both must be set before the call. The password is encrypted before it
     * goes into the DTO. The existence check always looks up the "extranet" code: with no stored
     * entry it adds one, otherwise it modifies.
     */
    private void creationChangementLoginMdp(String loginParamStr, String mdpParamStr, Long userIdLg)
            throws ServiceTechniqueException, ServiceFonctionnelleException {

        ServiceExterneAccreditationDto serviceExterneAccreditationDto=new ServiceExterneAccreditationDto();
        serviceExterneAccreditationDto.setServiceCodeStr(serviceCodeStr);
        serviceExterneAccreditationDto.setPersonneIdLg(userIdLg);
        serviceExterneAccreditationDto.setEtablissementIdLg(etablissementIdLg);
        serviceExterneAccreditationDto.setLoginStr(loginParamStr);
        serviceExterneAccreditationDto.setMdpStr(CryptageUtilsLeger.encrypte(mdpParamStr, "KEY_EXTRANET"));
        List<ServiceExterneAccreditationDto> servExtAccDtoList=serviceExterneAccreditationBusiness.getSEAParCodePersonneEtab("extranet", userIdLg, etablissementIdLg);
        if(servExtAccDtoList.isEmpty()){
            serviceExterneAccreditationBusiness.ajouterServiceExterneAccreditation(
                    serviceExterneAccreditationDto);
        }
        else{
            serviceExterneAccreditationBusiness.modifierServiceExterneAccreditation(
                    serviceExterneAccreditationDto);
        }

    }

     /**
      * Dispatches on choixTraitementStr. save uses loginStr and mdpStr, and modify uses the modify
      * fields; both rerun accueilOutilsRegionInit and return its result. autopost returns the
      * AUTO_POST result, and any other value returns SUCCESS without touching data. Exceptions map
      * to results as in accueilOutilsRegionInit.
      */
     public String accueilOutilsRegionFin() {
         try {
             logger.info("accueilOutilsRegionFin");
             logger.info("choixTraitementStr "+getChoixTraitementStr());
             logger.info("loginStr "+loginStr);

             logger.info("login modif "+modifyLoginStr);

             logger.info("serviceCodeStr "+serviceCodeStr);
             logger.info("etablissementIdLg "+etablissementIdLg);
             // Credentials are always written and read for the connected user's id, not for an id
             // taken from the request.
             Long userId = UtilisateurUtils.getUtilisateurDtoConnecte().getId();

             if ("save".equals(getChoixTraitementStr())) {
                 creationChangementLoginMdp(loginStr, mdpStr, userId);
                 return accueilOutilsRegionInit();
             }

             if ("modify".equals(getChoixTraitementStr())) {
                 creationChangementLoginMdp(modifyLoginStr, modifyMdpStr, userId);
                 return accueilOutilsRegionInit();
             }

             if (AUTO_POST.equals(getChoixTraitementStr())) {
                 // If no accreditation is stored, loginStr and mdpStr keep whatever the request
                 // set. Otherwise they receive the first stored login and the password decrypted
                 // with the same key name that creationChangementLoginMdp uses to encrypt.
                 List<ServiceExterneAccreditationDto> servExtAccDtoList=serviceExterneAccreditationBusiness.getSEAParCodePersonneEtab("extranet", userId, etablissementIdLg);
                 if(!servExtAccDtoList.isEmpty())
                 {
                     setLoginStr(servExtAccDtoList.get(0).getLoginStr());
                     setMdpStr(CryptageUtilsLeger.decrypte(servExtAccDtoList.get(0).getMdpStr(),"KEY_EXTRANET"));
                 }
                 return AUTO_POST;
             }

             return SUCCESS;



        } catch (ServiceFonctionnelleException sfe) {
            logger.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return SUCCESS;
        } catch (ServiceTechniqueException ste) {
            logger.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ERROR;
        }
    }


    public void setServiceExterneAccreditationBusiness(
            ServiceExterneAccreditationBusiness serviceExterneAccreditationBusiness) {
        this.serviceExterneAccreditationBusiness = serviceExterneAccreditationBusiness;
    }

    public List<ServiceExterneAccreditationDto> getServiceExterneAccreditationDtoList() {
        return serviceExterneAccreditationDtoList;
    }

    public void setServiceExterneAccreditationDtoList(
            List<ServiceExterneAccreditationDto> serviceExterneAccreditationDtoList) {
        this.serviceExterneAccreditationDtoList = serviceExterneAccreditationDtoList;
    }

    public String getLoginStr() {
        return loginStr;
    }

    public void setLoginStr(String loginStr) {
        this.loginStr = loginStr;
    }

    public String getMdpStr() {
        return mdpStr;
    }

    public void setMdpStr(String mdpStr) {
        this.mdpStr = mdpStr;
    }



    public String getServiceCodeStr() {
        return serviceCodeStr;
    }

    public void setServiceCodeStr(String serviceCodeStr) {
        this.serviceCodeStr = serviceCodeStr;
    }

    public Long getEtablissementIdLg() {
        return etablissementIdLg;
    }

    public void setEtablissementIdLg(Long etablissementIdLg) {
        this.etablissementIdLg = etablissementIdLg;
    }

    /**
     * No setter exists, because only accueilOutilsRegionInit fills the map.
     */
    public Map<Long, String> getEtablissementIdNomMap() {
        return etablissementIdNomMap;
    }

    public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    public void setAccesGestionServicePortailBusiness(AccesGestionServicePortailBusiness accesGestionServicePortailBusiness) {
        this.accesGestionServicePortailBusiness = accesGestionServicePortailBusiness;
    }

    /**
     * Reads the URL_PAR_DEFAULT_EXTRANET_EQUIP property through the configAppli inherited from
     * Action.
     */
    public String getUrlServiceExtranetAccreditation(){
        return configAppli.getProprieteStr("URL_PAR_DEFAULT_EXTRANET_EQUIP");
    }

    public String getModifyLoginStr() {
        return modifyLoginStr;
    }

    public void setModifyLoginStr(String modifyLoginStr) {
        this.modifyLoginStr = modifyLoginStr;
    }

    public String getModifyMdpStr() {
        return modifyMdpStr;
    }

    public void setModifyMdpStr(String modifyMdpStr) {
        this.modifyMdpStr = modifyMdpStr;
    }

    public ServiceBusiness getServiceBusiness() {
        return serviceBusiness;
    }

    public void setServiceBusiness(ServiceBusiness serviceBusiness) {
        this.serviceBusiness = serviceBusiness;
    }

    public List<RessourceDto> getRessourceDtoList() {
        return ressourceDtoList;
    }

    public void setRessourceDtoList(List<RessourceDto> ressourceDtoList) {
        this.ressourceDtoList = ressourceDtoList;
    }

    public PersonneBusiness getPersonneBusiness() {
        return personneBusiness;
    }

    public void setPersonneBusiness(PersonneBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }
}
