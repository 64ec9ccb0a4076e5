/*
 * Builds the list of resources a connected user may open in the notes-and-absences service. The
 * user's establishments are first narrowed to those where the service is active, and their names
 * and UAI codes are cached in a map. The resources reachable from those establishments are then
 * fetched; for each profile-controlled resource, a subscription is kept only when one of the
 * person's profiles in that establishment grants access or the role is administrator. The
 * collaborators are injected through setters and must be set before the listing method runs.
 */
package org.valnorex.services.viescolaire.business.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.valnorex.services.viescolaire.business.ServiceBusiness;
import org.valnorex.services.viescolaire.business.reference.Business;
import org.valnorex.socle.api.admin.business.RessourceBusiness;
import org.valnorex.socle.api.admin.business.ServicesCategorieBusiness;
import org.valnorex.socle.api.admin.dto.AbonnementDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.PersEducNatPortailBusiness;
import org.valnorex.socle.api.portail.business.PersRelationPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.UtilisateurUtils;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Cette classe implémente la logique administrative des services
 *
 */
public class ServiceBusinessImpl extends Business
        implements ServiceBusiness {


    private static final Logger LOGGER = Logger.getLogger(ServiceBusinessImpl.class);
    /**
     * Source of single resources and of the resources reachable from a set of establishments; the
     * DTOs it returns are modified in place by the listing method.
     */
    private RessourceBusiness ressourceBusiness;
    /**
     * Supplies the establishments that bound the search.
     */
    private DroitGroupePortailBusiness droitGroupePortailBusiness;
    /**
     * Consulted only for parents on the abs or elt resources, to read the person's links to
     * pupils.
     */
    private PersRelationPortailBusiness persRelationPortailBusiness;
    /**
     * Consulted only for non-teaching staff on the abs or elt resources, to read their functions
     * in the subscription's establishment.
     */
    private PersEducNatPortailBusiness persEducNatPortailBusiness;
    /**
     * Holds the FONCTION_AUTORISE_NOTE_ABSENCE property, which is read in the staff branch.
     */
    private ConfigAppli configAppli;
    /**
     * Decides, for each establishment, whether the notes-and-absences service is active.
     */
    private ServicesCategorieBusiness serviceCategorieBusiness;



    /**
     * Delegates directly to the resource business, with no logging or exception translation.
     */
    public RessourceDto getRessourceDtoParCodeRessource(String codeRessourceStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {

        return this.ressourceBusiness.getRessourceDtoParCodeRessource(codeRessourceStr);

    }


    /**
     * Returns a new list that is empty when the user has no establishment. The resources and
     * subscriptions in it are the objects returned by the resource business, with their
     * subscription lists and establishment labels overwritten.
     */
    public List<RessourceDto> getRessourceAccessibleDtoList(Long utilisateurIdLg, String roleStr,
                                                            String codePorteurStr, PersonneDto personneDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {

        try{
            LOGGER.info("Entree dans la methode getRessourceAccessibleDtoList...");

            List<RessourceDto> ressourcesAccessiblesDtoList = new ArrayList<RessourceDto>();
            List<EtablissementDto> etablissementDtoList =
                    droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(utilisateurIdLg, roleStr, codePorteurStr);

            // With no establishment, every lookup is skipped and the empty list is returned.
            if(!etablissementDtoList.isEmpty()){
                //liste des etablissements
                List<Long> etablissementIdList = new ArrayList<Long>();
                //map des etabsissements
                HashMap<String,String> infoEtabMap = new HashMap<String,String>();

                for(EtablissementDto etabDto : etablissementDtoList){

                    // Establishments where the service is not active are left out of both the id
                    // list and the label map.
                    if (serviceCategorieBusiness.isServiceActifParEtablissement(ServiceEnum.SERVICE_ACCUEIL_NOTES_ABSENCES.getServiceId(), etabDto.getEtablissementId(), codePorteurStr)) {
                      //alimentation de la liste des etablissements
                      etablissementIdList.add(etabDto.getEtablissementId());

                      //alimentation de la map des etablissements
                      infoEtabMap.put("nom_"+etabDto.getEtablissementId(), etabDto.getNomCourant());
                      // Keys are prefixed so that one map holds both values: establishment 12
                      // gives the keys nom_12 and rne_12.
                      infoEtabMap.put("rne_"+etabDto.getEtablissementId(), etabDto.getUai());
                    }
                }
                //recherche des ressources accessibles
                List<RessourceDto> ressourcesDtoList =
                        this.ressourceBusiness.getRessourceDtoAccessibleList("VS", etablissementIdList, codePorteurStr);
                // A resource under profile control is dropped when none of its subscriptions is
                // valid; otherwise its subscription list is replaced by the valid ones. A resource
                // with accesProfilBln false is kept with all its subscriptions.
                if(ressourcesDtoList.size()>0){
                    //recherche des abonnements selon le profil
                    for(RessourceDto ressourceDto:ressourcesDtoList){

                        //cas ou l'utilisateur a un acces par profil
                        if(ressourceDto.isAccesProfilBln()){
                            //initialisaiton de la liste des abonnements
                            List<AbonnementDto> abonnementProfilDtoList = new ArrayList<AbonnementDto>();
                            //parcours des abonnements de la ressource
                            for(AbonnementDto aboDto:ressourceDto.getAbonnementDtoList()){
                                // The flag belongs to one subscription; once any profile sets it
                                // to true, it stays true for the rest of the profile loop.
                                boolean aboValideBln = false;
                                // Every profile the person holds in the subscription's
                                // establishment is added to the subscription, including profiles
                                // that grant no access, because addProfil runs before any test.
                                for(ProfilEnum profilEnum:personneDto.getProfilListParEtab(aboDto.getIdEtablissementLg())){

                                    //alimentation de l'abonnement des profils du porteur
                                    aboDto.addProfil(profilEnum.getProfilStr());
                                    //cas eleve, enseignant ou invite
                                    if(aboDto.isEleveAccesBln() && profilEnum.getProfilStr().equals("ELEVE")  ||
                                        aboDto.isEnseignantAccesBln() && profilEnum.getProfilStr().equals("ENSEIGNANT") ||
                                        aboDto.isAutreAccesBln() && profilEnum.getProfilStr().equals("INVITE")){
                                       //l'abonnement est valide
                                       aboValideBln = true;
                                    }

                                    //cas autorite parentale
                                    if(!aboValideBln && aboDto.isParentAccesBln() && profilEnum.getProfilStr().equals("PERSONNE_REL_ELEVE")){
                                        //cas où la ressource n'est pas abs/elt
                                        if(!ressourceDto.getCodeStr().equalsIgnoreCase("abs") && !ressourceDto.getCodeStr().equalsIgnoreCase("elt")){
                                            //peut accéder a la ressource
                                            aboValideBln = true;
                                        }else{
                                            // For abs and elt, a parent is accepted only if at
                                            // least one of the person's pupil links is of type
                                            // AUTORITE_PARENTALE or PARENT, compared without case.
                                            // The links are read for the person as a whole, not
                                            // for the establishment.
                                            if(aboDto.isParentAccesBln() && profilEnum.getProfilStr().equals("PERSONNE_REL_ELEVE")){
                                                List<LienPersonneEleveDto> lienPersonneEleveDtos = persRelationPortailBusiness
                                                            .getLienPersonneEleveDtoParPersonneId(personneDto.getPersonneId());
                                                for (LienPersonneEleveDto lienPersonneEleveDto : lienPersonneEleveDtos) {
                                                    if (lienPersonneEleveDto.getTypeRelation().equalsIgnoreCase(LienPersonneEleveDto.AUTORITE_PARENTALE)
                                                            || lienPersonneEleveDto.getTypeRelation().equalsIgnoreCase(LienPersonneEleveDto.PARENT))
                                                        aboValideBln = true;
                                                }
                                            }

                                        }
                                    }

                                    //cas personnel
                                    if(!aboValideBln && aboDto.isPersonnelAccesBln() && profilEnum.getProfilStr().equals("PERSONNEL_NON_ENSEIGNANT")){
                                        //cas où la ressource n'est pas abs/elt
                                        if(!ressourceDto.getCodeStr().equalsIgnoreCase("abs") && !ressourceDto.getCodeStr().equalsIgnoreCase("elt")){
                                            //peut accéder a la ressource
                                            aboValideBln = true;
                                        }else{
                                           //récupération des fonctions du personnel non enseignant
                                           List<FonctionDto> fonctionList = persEducNatPortailBusiness.getFonctionDtoListParPersEducEtab(personneDto.getPersonneId(), aboDto.getIdEtablissementLg());

                                           //fonction autorisée à voir les notes et absences
                                           String sigleFonctStr = configAppli.getProprieteStr("FONCTION_AUTORISE_NOTE_ABSENCE");

                                           // The value TOUTES grants access to every non-teaching
                                           // staff member; this comparison is case-sensitive.
                                           if(sigleFonctStr.equals("TOUTES")){
                                              aboValideBln = true;
                                           }else{
                                              // Otherwise the property is a semicolon-separated
                                              // list of short function labels: with CPE;DIR, a
                                              // function whose short label is cpe matches, because
                                              // that comparison ignores case.
                                              String[] sigleFonctArray = sigleFonctStr.split(";");
                                              for(FonctionDto fonctionDto:fonctionList){
                                                   for(String fonctionCourt:sigleFonctArray){
                                                        if(fonctionCourt.equalsIgnoreCase(fonctionDto.getLibelleCourt())){
                                                            aboValideBln = true;
                                                        }
                                                   }
                                              }
                                           }
                                       }
                                    }
                                }
                                // Checked after the profile loop, so an administrator role
                                // validates every subscription while the person's profiles are
                                // still recorded on it.
                                aboValideBln |= UtilisateurUtils.isUtilisateurConnecteAdministrateur(roleStr);

                                //si l'abonnement est valide, alimentation de la liste des abonnement accessible du profil
                                if(aboValideBln){
                                    //ajout du libelle de l'etablissement
                                    aboDto.setLibelleEtablissementStr(infoEtabMap.get("nom_"+aboDto.getIdEtablissementLg()));
                                    // Labels come from the map built above; a subscription whose
                                    // establishment was filtered out there receives null for both
                                    // values.
                                    aboDto.setCodeRneStr(infoEtabMap.get("rne_"+aboDto.getIdEtablissementLg()));
                                    //ajout de l'abonnement
                                    abonnementProfilDtoList.add(aboDto);
                                }
                            }
                            //cas où il y a des abonnements
                            if(abonnementProfilDtoList.size()>0){
                                //ajout de la liste des abonnements accessibles
                                ressourceDto.setAbonnementDtoList(abonnementProfilDtoList);
                                //ajout de la ressource accessible
                                ressourcesAccessiblesDtoList.add(ressourceDto);
                            }

                        }else{ //cas ou pas de contrôle de profil
                            // mise a jour des nom d'établissements
                            for(AbonnementDto aboDto:ressourceDto.getAbonnementDtoList()) {
                                // Resources without profile control keep every subscription; only
                                // their establishment name and UAI code are filled in from the
                                // map.
                                aboDto.setLibelleEtablissementStr(infoEtabMap.get("nom_"+aboDto.getIdEtablissementLg()));
                                aboDto.setCodeRneStr(infoEtabMap.get("rne_"+aboDto.getIdEtablissementLg()));
                            }

                            //ajout de la ressource
                            ressourcesAccessiblesDtoList.add(ressourceDto);
                        }
                    }
                }
            }
            return  ressourcesAccessiblesDtoList;
        }catch(ServiceFonctionnelleException sfe){
            // Functional errors are logged at info level and rethrown unchanged.
            LOGGER.info(sfe.getMessage());
            throw sfe;
        }catch(ServiceTechniqueException ste){
            // Technical errors are logged at error level and rethrown unchanged.
            LOGGER.error(ste.getMessage());
            throw ste;
        }catch(Exception e){
            // Any other exception, runtime ones included, is logged with its stack trace and
            // wrapped in a ServiceTechniqueException, so callers only ever see the two declared
            // types.
            LOGGER.error(e.getMessage(),e);
            throw new ServiceTechniqueException(e.getMessage(),e);
        }
    }

    /**
     * Setters used for dependency injection; each stores the reference without checking it for
     * null.
     */
    public void setDroitGroupePortailBusiness(
            DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    public void setRessourceBusiness(RessourceBusiness ressourceBusiness) {
        this.ressourceBusiness = ressourceBusiness;
    }

    public void setPersRelationPortailBusiness(
    		PersRelationPortailBusiness persRelationPortailBusiness) {
    	this.persRelationPortailBusiness = persRelationPortailBusiness;
    }

    public void setPersEducNatPortailBusiness(
    		PersEducNatPortailBusiness persEducNatPortailBusiness) {
    	this.persEducNatPortailBusiness = persEducNatPortailBusiness;
    }

    public void setConfigAppli(
			ConfigAppli configAppli) {
		this.configAppli = configAppli;
    }

    public void setServiceCategorieBusiness(ServicesCategorieBusiness serviceCategorieBusiness) {
        this.serviceCategorieBusiness = serviceCategorieBusiness;
    }

}
