/*
 * Builds, for the connected user, the list of CDT resources that the user may open, with the URL
 * to follow on each subscription. rechercherURL loads the person and the accessible resources. For
 * each subscription it asks getProfilAutorisePourRessource which profile is granted and checks
 * that the external CDT service is active for that establishment. Subscriptions failing either
 * test are dropped, and resources whose last subscription was dropped are removed. The pruned list
 * stays in ressourceDtoList for the view. When the request sets serviceExterneARedirect, the first
 * "cdt_omt" resource also copies its porteur URL into urlServiceExterne.
 */
package org.valnorex.services.servicesext.actions;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.valnorex.services.servicesext.actions.reference.Action;
import org.valnorex.services.servicesext.business.ServiceBusiness;
import org.valnorex.services.servicesext.utils.ConstantesServicesExt;
import org.valnorex.services.servicesext.utils.UrlUtils;
import org.valnorex.socle.api.admin.business.ServicesCategorieBusiness;
import org.valnorex.socle.api.admin.dto.AbonnementDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.utils.RedirectionServiceServlet;

/**
 * Affichage des services relatifs au CDT (agenda, cahier de texte, ...)
 *
 */
public class CahierDeTextesAction extends Action {
    private static final long serialVersionUID = -8903827521329334471L;

    private ServiceBusiness serviceBusiness;


    private ServicesCategorieBusiness servicesCategorieBusiness;

    private EtablissementBusiness etablissementBusiness;

    private ConfigAppli configAppli;

    /**
     * Result read by the view; replaced on each rechercherURL call and then pruned in place.
     */
    private List<RessourceDto> ressourceDtoList;

    private PersonneBusiness personneBusiness;

    /**
     * Request parameter; set on the return trip through the redirection URL built by
     * getURLVieScolaireOMT, and emptied by setURLARedirect once used.
     */
    private String serviceExterneARedirect;

    /**
     * URL picked up after a cdt_omt redirect; stays unset unless setURLARedirect ran during the
     * call.
     */
    private String urlServiceExterne;

    /**
     * Returns SUCCESS with the pruned list. A functional exception also returns SUCCESS, with the
     * message added as an action error so the page can show it. A technical or any other exception
     * returns ERROR.
     */
    public String rechercherURL() {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("rechercherURL");
            }
            UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();
            // The person carries the per-establishment profiles that decide access below.
            PersonneDto personneDto = personneBusiness.getPersonneDto(utilisateurDto.getId(), utilisateurDto.getCodePorteurStr());

            // Only resources of the CDT category that the business layer reports as accessible to
            // this user are considered.
            ressourceDtoList = serviceBusiness.getRessourceAccessibleDtoList(
                    "CDT", utilisateurDto);
            // Subscriptions and resources are queued and removed after their loops, because
            // removing from a list while a for-each walks it throws
            // ConcurrentModificationException.
            List<RessourceDto> ressourceToDelete= new ArrayList<RessourceDto>();
            for (RessourceDto ressourceDto : ressourceDtoList) {
                List<AbonnementDto> abonnementToDelete= new ArrayList<AbonnementDto>();
                for (AbonnementDto abonnement : ressourceDto
                        .getAbonnementDtoList()) {
                    // A subscription is kept only if both tests pass: the person holds a profile
                    // the subscription opens, and the CDT service is active for that establishment
                    // under the user's porteur.
                    String profilPersonne = getProfilAutorisePourRessource(personneDto,abonnement.getIdEtablissementLg(), abonnement);
                    //Vérification si le service n'est pas actif par l'administrateur est inactif
                    boolean serviceActif= servicesCategorieBusiness.isServiceActifParEtablissement(ServiceEnum.SERVICE_CDT_EXTERNE.getServiceId(), abonnement.getIdEtablissementLg(), utilisateurDto.getCodePorteurStr());
                    if (profilPersonne.equals("") || !serviceActif) { //la personne ne doit pas avoir accès
                        //on garde tout de même trace de la suppression
                        abonnementToDelete.add(abonnement);
                    } else { //la personne a les droits on lui passe les params nécéssaire à l'ENT
                        // Only the last branch below uses these parameters; "cdt" and "cdt_omt"
                        // resources get a URL built without them.
                        List<NameValuePair> parametres = new ArrayList<NameValuePair>();
                        parametres.add(new NameValuePair("profil",
                                    profilPersonne));

                        parametres.add(new NameValuePair(ConstantesServicesExt.URL_PARAM_UAI,
                                abonnement.getCodeRneStr()));
                        String urlAbo="";
                        // "cdt" takes the resource's own URL and "cdt_omt" goes through the
                        // notes-absences redirection. Any other code keeps the subscription URL
                        // and appends the profile and the establishment's RNE code as query
                        // parameters. For example, a teacher gets the subscription URL plus profil
                        // and UAI.
                        if (ressourceDto.getCodeStr().equals("cdt")){
                            urlAbo=ressourceDto.getUrlStr();
                        } else if (ressourceDto.getCodeStr().equals("cdt_omt")){
                            urlAbo=getURLVieScolaireOMT();
                            // setURLARedirect empties the field, so later cdt_omt resources in the
                            // same call no longer overwrite urlServiceExterne; the first one wins.
                            if (serviceExterneARedirect!=null && !serviceExterneARedirect.equals("")){
                                setURLARedirect(ressourceDto);
                            }
                        } else {
                            urlAbo =  UrlUtils.addQueryParam(abonnement.getUrlAbonnementStr(), parametres);
                        }
                        // The subscription object is changed in place, so the view sees the new
                        // URL through ressourceDtoList.
                        abonnement.setUrlAbonnementStr(urlAbo);
                    }


                }
                for (AbonnementDto abonnement: abonnementToDelete){
                    ressourceDto.getAbonnementDtoList().remove(abonnement);
                    // A resource is queued only when removing a subscription leaves its list
                    // empty. A resource that arrived with no subscriptions is therefore kept,
                    // because nothing is ever removed from it.
                    if (ressourceDto.getAbonnementDtoList().isEmpty()){
                        ressourceToDelete.add(ressourceDto);
                    }
                }
            }
            //S'il n'y a aucun abonnement associé à une ressource on la supprime
            for (RessourceDto ressource : ressourceToDelete){
                ressourceDtoList.remove(ressource);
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
     * Builds a URL that passes through the notes-absences service and comes back to this action
     * with serviceExterneARedirect=omt, which is what later triggers setURLARedirect.
     */
    private String getURLVieScolaireOMT() throws ServiceFonctionnelleException, ServiceTechniqueException {
        String urlRedirectionService =RedirectionServiceServlet.genereURLRedirection(ServiceEnum.SERVICE_NOTES_ABSENCES, new String(
						"cahierDeTextesURL.action?serviceExterneARedirect=omt"));

        return urlRedirectionService;
    }

    /**
     * Stores the resource's porteur URL for the view and empties the request parameter, so this
     * runs at most once per rechercherURL call.
     */
    private void setURLARedirect(RessourceDto ressourceDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        urlServiceExterne=ressourceDto.getUrlPorteurStr();
        serviceExterneARedirect="";
    }
    /**
     * Profiles are tested in a fixed order, and the first one that the person holds in this
     * establishment and the subscription allows wins. For example, a person who is both teacher
     * and parent there, on a subscription open to both, gets the teacher profile. A person whose
     * administrator profile is Correspondant déploiement gets the administrator profile whatever
     * the flags. Returns an empty string when nothing matches, which rechercherURL reads as no
     * access.
     */
    private String getProfilAutorisePourRessource(PersonneDto personneDto,
                                                  Long etablissementId, AbonnementDto abonnement) {
        String profilAutorise = "";

        if (personneDto.isProfilEtab(ProfilEnum.PROFIL_ELEVE, etablissementId)
                && abonnement.isEleveAccesBln()) {
            profilAutorise = ProfilEnum.PROFIL_ELEVE.getProfilStr();
        } else if (personneDto.isProfilEtab(ProfilEnum.PROFIL_ENSEIGNANT,
                etablissementId)
                && abonnement.isEnseignantAccesBln()) {
            profilAutorise = ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr();
        } else if (personneDto.isProfilEtab(ProfilEnum.PROFIL_PERSONNEL,
                etablissementId)
                && abonnement.isPersonnelAccesBln()) {
            profilAutorise = ProfilEnum.PROFIL_PERSONNEL.getProfilStr();
        } else if (personneDto.isProfilEtab(ProfilEnum.PROFIL_PARENT,
                etablissementId)
                && abonnement.isParentAccesBln()) {
            profilAutorise = ProfilEnum.PROFIL_PARENT.getProfilStr();
        } else if (personneDto.isProfilEtab(ProfilEnum.PROFIL_INVITE,
                etablissementId)
                && abonnement.isAutreAccesBln()) {
            profilAutorise = ProfilEnum.PROFIL_INVITE.getProfilStr();
        } else if (personneDto.getProfilAdministrateur()!=null && personneDto.getProfilAdministrateur().isProfilType("Correspondant déploiement")){ //le correspondant déploiement a tous les droits
            profilAutorise=ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR.getProfilStr();
        }
        return profilAutorise;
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

    public ServicesCategorieBusiness getServicesCategorieBusiness() {
        return servicesCategorieBusiness;
    }

    public void setServicesCategorieBusiness(
            ServicesCategorieBusiness servicesCategorieBusiness) {
        this.servicesCategorieBusiness = servicesCategorieBusiness;
    }

    public ConfigAppli getConfigAppli() {
        return configAppli;
    }

    /**
     * Overrides the Action setter; the value goes into this class's own configAppli field, which
     * getConfigAppli returns.
     */
    @Override
    public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }

    public EtablissementBusiness getEtablissementBusiness() {
        return etablissementBusiness;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }

    public String getServiceExterneARedirect() {
        return serviceExterneARedirect;
    }

    public void setServiceExterneARedirect(String serviceExterneARedirect) {
        this.serviceExterneARedirect = serviceExterneARedirect;
    }

    public String getUrlServiceExterne() {
        return urlServiceExterne;
    }

    public void setUrlServiceExterne(String urlServiceExterne) {
        this.urlServiceExterne = urlServiceExterne;
    }
}
