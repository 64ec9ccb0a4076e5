/*
 * Struts action that lists the resources the connected user can reach and rewrites their URLs for
 * the view. It can also build urlServiceExterne, the address of an external service to open
 * automatically. listerServices loads the porteur, the person and the accessible resources, then
 * handles each resource by its code. For the Pronote code it first calls
 * initSuffixeProfilPourPronote2009 to add profile suffixes to the subscription URLs. The business
 * objects and configuration must be injected through the setters, and serviceExterneARedirect,
 * idEtablissement and profilSelectionne set, before listerServices runs; its results are read back
 * through the getters.
 */
package org.valnorex.services.viescolaire.actions;

import java.util.HashMap;
import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.valnorex.services.viescolaire.actions.reference.Action;
import org.valnorex.services.viescolaire.business.ServiceBusiness;
import org.valnorex.services.viescolaire.utils.ConstantesVieScolaire;
import org.valnorex.socle.api.admin.dto.AbonnementDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.RedirectionServiceServlet;

@ConversationSupport("index")
public class ServiceAction
    extends Action
{
  private static final long serialVersionUID = 6965044570516884784L;

  private final static Logger LOGGER = Logger.getLogger(ServiceAction.class);

  private ConfigAppli configAppli;

  private ServiceBusiness serviceBusiness;

  private EtablissementBusiness etablissementBusiness;

  private PersonnePortailBusiness personnePortailBusiness;

  /**
   * Porteur ENT access URL followed by the URL_CAS property; it also becomes the start of
   * urlServiceExterne when the matched resource goes through CAS.
   */
  private String urlCasStr = "";

  private String urlRedirection = "";

  private String urlRedirectionParam = "";

  private String urlRedirectionService = "";

  /**
   * Matched with contains against resource codes, so "omtRAZ" selects a resource coded "omt"; it
   * is reset to empty after the first match, so only one resource builds the URL.
   */
  private String serviceExterneARedirect = "";

  /**
   * Parsed with new Long when a modifiable URL is matched against subscriptions; a non-numeric
   * value throws, which the generic catch turns into ERROR.
   */
  private String idEtablissement = "";

  private String profilSelectionne = "";

  /**
   * When the resource is not via CAS it is appended to, not replaced, so any value already set
   * through the setter is kept as a prefix.
   */
  private String urlServiceExterne = "";

  private List<RessourceDto> serviceAccessibleDtoList = null;


  /**
   * Returns SUCCESS after filling the URLs, INPUT with an action error on a functional exception,
   * and ERROR on any other failure.
   */
  public String listerServices() {
    try {

      RedirectionServiceServlet.redirigeInterneService(ServletActionContext.getRequest(), ServletActionContext.getResponse());
      Long utilisaterIdLg = UtilisateurUtils.getUtilisateurConnecteId();
      String roleStr = UtilisateurUtils.getUtilisateurConnecteType();
      String codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();

      PorteurDto porteurDto = etablissementBusiness.getPorteurDto(codePorteurStr);
      urlCasStr = porteurDto.getUrlAccesEnt() + configAppli.getProprieteStr("URL_CAS");

      PersonneDto personneDto = personnePortailBusiness.getPersonneDto(utilisaterIdLg, codePorteurStr);

      serviceAccessibleDtoList = serviceBusiness.getRessourceAccessibleDtoList( utilisaterIdLg, roleStr, codePorteurStr, personneDto);

      // A null list from the business layer would throw here and end in ERROR through the generic
      // catch.
      if (serviceAccessibleDtoList.size() > 0) {
         for (RessourceDto ressourceDto : serviceAccessibleDtoList) {
           // Absences and notes codes are compared ignoring case, while "pn" below must match
           // exactly; their URLs are replaced by redirection URLs built from the stored resource
           // URL.
           if ("abs".equalsIgnoreCase(ressourceDto.getCodeStr())) {
             String urlRedirectionAbsences
            = RedirectionServiceServlet.genereURLRedirection(ServiceEnum.SERVICE_ABSENCES, serviceBusiness.getRessourceDtoParCodeRessource("abs").getUrlStr());
              ressourceDto.setUrlStr(urlRedirectionAbsences);
           } else if ("elt".equalsIgnoreCase(ressourceDto.getCodeStr())) {
             String urlRedirectionNotes
            = RedirectionServiceServlet.genereURLRedirection(ServiceEnum.SERVICE_NOTES, serviceBusiness.getRessourceDtoParCodeRessource("elt").getUrlStr());
              ressourceDto.setUrlStr(urlRedirectionNotes);
           }else if ("pn".equals(ressourceDto.getCodeStr())) {
             // Runs for every Pronote resource, even when no automatic redirect is asked for, so
             // the listed subscription URLs always carry profile suffixes.
             initSuffixeProfilPourPronote2009(ressourceDto, personneDto);
             // si un service externe doit &ecirc;tre redirig&eacute; automatiquement
             if (serviceExterneARedirect!= null && ! serviceExterneARedirect.equals("") && serviceExterneARedirect.contains("pn")) {
               if (ressourceDto.isViaCasBln()) {
                 urlServiceExterne = urlCasStr;
               }
               if (ressourceDto.isUrlModifiableBln()) {
                 // Every subscription whose establishment equals idEtablissement is appended; two
                 // matches would concatenate both URLs, and none leaves only the CAS prefix.
                 for (AbonnementDto aboDto : ressourceDto.getAbonnementDtoList()) {
                   if (aboDto.getIdEtablissementLg().equals(new Long(idEtablissement))) {
                     urlServiceExterne += aboDto.getUrlAbonnementStr();
                   }
                 }
               } else {
                 urlServiceExterne += ressourceDto.getUrlPorteurStr();
               }
                urlServiceExterne += profilSelectionne;
               // Clearing the code stops later resources from appending to the URL already built.
               serviceExterneARedirect = "";
               profilSelectionne = "";
             }
           } else {
             if (serviceExterneARedirect!= null && ! serviceExterneARedirect.equals("") && serviceExterneARedirect.contains(ressourceDto.getCodeStr())) {
               if (ressourceDto.isViaCasBln()) {
                 urlServiceExterne = urlCasStr;
               }
               if (ressourceDto.isUrlModifiableBln()) {
                 for (AbonnementDto aboDto : ressourceDto.getAbonnementDtoList()) {
                   if (aboDto.getIdEtablissementLg().equals(new Long(idEtablissement))) {
                     urlServiceExterne += aboDto.getUrlAbonnementStr();
                   }
                 }
               } else {
                 urlServiceExterne += ressourceDto.getUrlPorteurStr();
               }
               // Exact match only: with "omtRAZ" the resource "omt" is selected by contains and
               // gets "&mode=raz" added.
               if (serviceExterneARedirect.equals("omtRAZ")) {
                 urlServiceExterne += "&mode=raz";
               }
               serviceExterneARedirect = "";
             }
           }
         }
       }
      // Built whether or not any resource matched; the Param and Service variants end with an open
      // query parameter for the view to complete.
      urlRedirection
            = RedirectionServiceServlet.genereURLRedirection(ServiceEnum.SERVICE_NOTES_ABSENCES,"");

      urlRedirectionParam
            = RedirectionServiceServlet.genereURLRedirection(ServiceEnum.SERVICE_NOTES_ABSENCES, "index.action?urlServiceExterne=");

      urlRedirectionService
            = RedirectionServiceServlet.genereURLRedirection(ServiceEnum.SERVICE_NOTES_ABSENCES, "index.action?serviceExterneARedirect=");

      return SUCCESS;

    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ERROR;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(),e);
      return ERROR;
    }

  }

  /**
   * Ajoute le suffixe de profil Pronote aux abonnements, ou la liste des
   * profils au choix lorsque plusieurs sont accessibles.
   */
  private void initSuffixeProfilPourPronote2009(RessourceDto ressourceDto, PersonneDto personneDto)
      throws Exception
  {
    // Any failure is logged and swallowed, so subscriptions already handled keep their new URLs
    // and the listing goes on.
    try {
        for (AbonnementDto aboDto : ressourceDto.getAbonnementDtoList()) {
          List<ProfilEnum> profilEnumList = personneDto.getProfilListParEtab(aboDto.getIdEtablissementLg());
          // Only establishments where the person holds several profiles need filtering; with one
          // profile its suffix is appended directly.
          if (profilEnumList.size()>1){
            HashMap<String, String> suffixeProfilMap = new HashMap<String, String>();
            for (ProfilEnum profilEnum : profilEnumList) {
              // An administrator keeps every profile; others keep a profile only when the
              // subscription grants access to that profile type.
              if (UtilisateurUtils.isUtilisateurConnecteAdministrateur() ||
                  (aboDto.isEleveAccesBln() && profilEnum.getProfilStr().equals("ELEVE")) ||
                  (aboDto.isEnseignantAccesBln() && profilEnum.getProfilStr().equals("ENSEIGNANT"))||
                  (aboDto.isPersonnelAccesBln() && profilEnum.getProfilStr().equals("PERSONNEL_NON_ENSEIGNANT"))||
                  (aboDto.isParentAccesBln() && profilEnum.getProfilStr().equals("PERSONNE_REL_ELEVE"))||
                  (aboDto.isAutreAccesBln() && profilEnum.getProfilStr().equals("INVITE"))) {
                // Keyed by URL suffix with the translated label as value, so two profiles sharing
                // a suffix collapse into one entry.
                suffixeProfilMap.put(
                    ConstantesVieScolaire.MAPPING_SUFFIXE_PN_PROFIL.get(profilEnum.getProfilStr()),
                    getText(profilEnum.getClefLibelleStr()));
              }
            }
            // Several kept profiles are stored for the user to choose and the URL is left as is.
            // With profiles ELEVE and ENSEIGNANT and only teacher access granted to a
            // non-administrator, one entry remains and its suffix is appended. With none kept, the
            // first profile's suffix is used.
            if (suffixeProfilMap.size()>1) {
              aboDto.setSuffixeProfilMap(suffixeProfilMap);
            } else if (suffixeProfilMap.size()==1) {
              aboDto.setUrlAbonnementStr(aboDto.getUrlAbonnementStr() +
                  suffixeProfilMap.keySet().iterator().next());
            } else {
              aboDto.setUrlAbonnementStr(aboDto.getUrlAbonnementStr() +
                  ConstantesVieScolaire.MAPPING_SUFFIXE_PN_PROFIL.get(profilEnumList.get(0).getProfilStr()));
            }
        } else {
            // An empty profile list makes get(0) throw, which the catch above logs.
            aboDto.setUrlAbonnementStr(aboDto.getUrlAbonnementStr() +
                  ConstantesVieScolaire.MAPPING_SUFFIXE_PN_PROFIL.get(profilEnumList.get(0).getProfilStr()));
          }
        }
    }catch (Exception e) {
      LOGGER.error(e.getMessage(),e);
    }
  }

  /**
   * Injected collaborators must all be set before listerServices, which dereferences each one.
   */
  public void setConfigAppli(ConfigAppli configAppli) {
    this.configAppli = configAppli;
  }

  public void setServiceBusiness(ServiceBusiness serviceBusiness) {
    this.serviceBusiness = serviceBusiness;
  }

  public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
    this.personnePortailBusiness = personnePortailBusiness;
  }

  public String getUrlCasStr() {
    return urlCasStr;
  }

  public void setUrlCasStr(String urlCasStr) {
    this.urlCasStr = urlCasStr;
  }

  public List<RessourceDto> getServiceAccessibleDtoList() {
    return serviceAccessibleDtoList;
  }

  public void setServiceAccessibleDtoList(List<RessourceDto> serviceAccessibleDtoList) {
    this.serviceAccessibleDtoList = serviceAccessibleDtoList;
  }

  public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
    this.etablissementBusiness = etablissementBusiness;
  }

  public String getUrlRedirection() {
    return urlRedirection;
  }

  public void setUrlRedirection(String urlRedirection) {
    this.urlRedirection = urlRedirection;
  }

  public String getUrlServiceExterne() {
    return urlServiceExterne;
  }

  public void setUrlServiceExterne(String urlServiceExterne) {
    this.urlServiceExterne = urlServiceExterne;
  }

  public String getUrlRedirectionParam() {
    return urlRedirectionParam;
  }

  public void setUrlRedirectionParam(String urlRedirectionParam) {
    this.urlRedirectionParam = urlRedirectionParam;
  }

  public String getServiceExterneARedirect() {
    return serviceExterneARedirect;
  }

  public void setServiceExterneARedirect(String serviceExterneARedirect) {
    this.serviceExterneARedirect = serviceExterneARedirect;
  }

  public String getUrlRedirectionService() {
    return urlRedirectionService;
  }

  public void setUrlRedirectionService(String urlRedirectionService) {
    this.urlRedirectionService = urlRedirectionService;
  }

  public String getProfilSelectionne() {
    return profilSelectionne;
  }

  /**
   * Appended as is to the Pronote external URL and cleared once used.
   */
  public void setProfilSelectionne(String profilSelectionne) {
    this.profilSelectionne = profilSelectionne;
  }

  public String getIdEtablissement() {
    return idEtablissement;
  }

  /**
   * Must hold a numeric establishment id when a modifiable-URL resource is matched.
   */
  public void setIdEtablissement(String idEtablissement) {
    this.idEtablissement = idEtablissement;
  }
}
