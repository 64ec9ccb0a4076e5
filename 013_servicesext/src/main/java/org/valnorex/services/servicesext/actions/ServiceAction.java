/*
 * Prepares the data for several portal pages backed by one action object: an orientation page, an
 * older orientation list, a third-party services page with single-sign-on links, and two resource
 * lists fetched by fixed codes. Each index method loads the connected user through
 * UtilisateurUtils, queries ServiceBusiness (plus EtablissementBusiness, PersonneBusiness or
 * FichiersBusiness) and stores the results in fields that the page reads through the getters. Each
 * returns a result name such as "success", "input" or "error". The orientation pages share the
 * chosen etablissement across requests through the "index" conversation: indexOrientationFin
 * stores it and initPageOrientation reads it back. indexOrientationInit calls initPageOrientation
 * first, since its later queries use the user, etablissement and academie that method sets.
 */
package org.valnorex.services.servicesext.actions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.lang.StringUtils;
import org.valnorex.services.servicesext.actions.reference.Action;
import org.valnorex.services.servicesext.business.ServiceBusiness;
import org.valnorex.services.servicesext.utils.ConstantesServicesExt;
import org.valnorex.services.servicesext.utils.UrlUtils;
import org.valnorex.socle.api.admin.dto.AbonnementDto;
import org.valnorex.socle.api.admin.dto.OrientationLienDto;
import org.valnorex.socle.api.admin.dto.OrientationMessageDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.RessourceSSODto;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * "index" is the same conversation name used by every ConversationManager get and put in this
 * class, where the chosen etablissement id is kept as a String.
 */
@ConversationSupport("index")
public class ServiceAction
    extends Action
{

  private static final long serialVersionUID = 6965044570516884784L;

  /**
   * The four business services are set only through the setters near the end and have no default,
   * so each must be set before an index method uses it.
   */
  private ServiceBusiness serviceBusiness;
  private EtablissementBusiness etablissementBusiness;
  private FichiersBusiness fichiersBusiness;
  private PersonneBusiness personneBusiness;

  /**
   * Filled from the URL_CAS configuration property by indexOrientationInit and indexServicesTiers.
   */
  private String urlCasStr;

  private List<RessourceDto> serviceDtoList = null;
  private List<RessourceDto> serviceAccessibleDtoList = null;

  private List<EtablissementDto> etabUserList = null;
  private Long etabAccueilOrientationLg;
  private String academieAccueilOrientationStr;

  /**
   * Keyed by link code and filled by indexOrientationInit; entries are added without clearing, so
   * a repeated code keeps the last link put.
   */
  private HashMap<String, OrientationLienDto> orientationMap = new HashMap<String, OrientationLienDto>();
  /**
   * Keyed by resource code and filled by indexOrientationOld the same way, with the last resource
   * winning on a duplicate code.
   */
  private HashMap<String, RessourceDto> orientationOldMap = new HashMap<String, RessourceDto>();
  private List<RessourceSSODto> ressourceSSODtoList;

  private OrientationMessageDto orientationMessageDto;

  private OrientationLienDto lienMetiersDto;

  /**
   * Stays false until initPageOrientation asks ServiceBusiness whether the user may change the
   * orientation for the chosen etablissement.
   */
  private boolean autoriseModif = false;

  /**
   * Starts as an empty UtilisateurDto rather than null, so the getCodePorteurStr calls in
   * indexOrientationInit still run if initPageOrientation failed before replacing it.
   */
  private UtilisateurDto userDto = new UtilisateurDto();

  /**
   * Number of banner rows, computed by initPageOrientation from the user's etablissements.
   */
  private int nombreLignesInt;

  /**
   * Height of one banner row; initPageOrientation multiplies it by the row count, so after that
   * call it holds the total height.
   */
  private int pixelsBandeau = 27;

  private List<EtablissementDto> etablissementAccessibleDtoList;

  /**
   * Read from the request when the user picks an etablissement; otherwise indexServicesTiers sets
   * it to the first accessible one.
   */
  private Long etablissementIdSelectionne;

  private EtablissementDto etablissementDtoSelectionne;


  /**
   * Builds the orientation home page; initPageOrientation runs first because the message, link and
   * academie lookups below depend on the user, etablissement and academie it sets.
   */
  public String indexOrientationInit()
  {
    try
    {
      initPageOrientation();

      // Only the first "ORI_MET" link is kept; a null or empty list leaves lienMetiersDto unset.
      List<OrientationLienDto> liensDtoList = serviceBusiness.getOrientationLienDtoList(
          "ORI_MET",
          null,
          userDto.getCodePorteurStr(),
          null);

      if ((liensDtoList != null)
          && (!liensDtoList.isEmpty()))
      {
        lienMetiersDto = liensDtoList.get(0);
      }

      orientationMessageDto = serviceBusiness.getOrientationMessageDto(
          etabAccueilOrientationLg,
          userDto.getCodePorteurStr());

      // With no stored message for this etablissement and porteur, the page falls back to the
      // localized default text under message.orientation.default.
      if (orientationMessageDto == null)
      {
        orientationMessageDto = new OrientationMessageDto();
        orientationMessageDto.setContenuStr(getText("message.orientation.default"));
      }

      urlCasStr = configAppli.getProprieteStr("URL_CAS");

      // The "ORI_ACC" links are filtered by the academie label that initPageOrientation found; if
      // none was found the label is still null here.
      List<OrientationLienDto> orientationLienDtoList =
                                                        serviceBusiness.getOrientationLienDtoList(
                                                            "ORI_ACC",
                                                            null,
                                                            userDto.getCodePorteurStr(),
                                                            academieAccueilOrientationStr);

      for (OrientationLienDto orientationLienDto : orientationLienDtoList)
      {

        orientationMap.put(
            orientationLienDto.getCodeStr(),
            orientationLienDto);
      }

      return "success";
    }

    catch (ServiceFonctionnelleException sfe)
    {
      logger.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return "input";
    }
    catch (ServiceTechniqueException ste)
    {
      logger.error(ste.getMessage());
      return "error";
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      return "error";
    }
  }

  /**
   * Dispatches the button choice; for each of the three known choices it first saves the current
   * etablissement id in the conversation so the target page and the next initPageOrientation use
   * the same etablissement. Any other choice returns "success" without saving.
   */
  public String indexOrientationFin()
  {
    try
    {
      // A null choice or a null etablissement id throws NullPointerException here or in toString,
      // which the catch below turns into "error".
      if (getChoixTraitementStr().equals("changerEtablissement"))
      {
        ConversationManager.put(
            "index",
            "etab_accueil_orientation",
            etabAccueilOrientationLg.toString());
        return "changerEtablissement";
      }
      else if (getChoixTraitementStr().equals("modifierMessage"))
      {
        ConversationManager.put(
            "index",
            "etab_accueil_orientation",
            etabAccueilOrientationLg.toString());
        return "modifierMessage";
      }
      else if (getChoixTraitementStr().equals("afficherLiens"))
      {
        ConversationManager.put(
            "index",
            "etab_accueil_orientation",
            etabAccueilOrientationLg.toString());
        return "afficherLiens";
      }
      else
      {
        return "success";
      }
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      return "error";
    }
  }

  /**
   * Loads the connected user, their etablissements, the banner size, the chosen etablissement, its
   * academie and the modify right, in that order, because each step reads what the earlier one
   * set. Errors are logged and swallowed, leaving the remaining fields as they were.
   */
  public void initPageOrientation()
  {
    try
    {
      userDto = UtilisateurUtils.getUtilisateurDtoConnecte();

      etabUserList = serviceBusiness.getEtabUserDtoList(userDto);

      // the banner shows 4 etablissements per row
      if (etabUserList.size() % 4 == 0)
      {
        nombreLignesInt = ((etabUserList.size()) / 4);
      }
      else
      {
        nombreLignesInt = ((etabUserList.size()) / 4) + 1;
      }

      // With the initial 27 and 2 rows, the banner height becomes 54.
      pixelsBandeau *= nombreLignesInt;

      // An id saved by indexOrientationFin wins; otherwise the first etablissement of the user's
      // list is used, and an empty list makes get(0) throw, ending the method in the generic
      // catch.
      if (ConversationManager.get(
          "index",
          "etab_accueil_orientation") != null)
      {
        // The conversation holds the id as a String, so it is parsed back; a non-numeric value
        // throws NumberFormatException.
        etabAccueilOrientationLg = Long.parseLong((String) ConversationManager.get(
            "index",
            "etab_accueil_orientation"));
      }
      else
      {
        etabAccueilOrientationLg = etabUserList.get(0)
                                               .getEtablissementId();
      }

      if (etabAccueilOrientationLg != null)
      {
        ArrayList<Long> etablissementIdList = new ArrayList<Long>();
        etablissementIdList.add(etabAccueilOrientationLg);
        List<AcademieDto> academieDtoList =
                                            etablissementBusiness.getAcademieDtoListByEtabList(
                                                etablissementIdList,
                                                userDto.getCodePorteurStr());

        // Only the label of the first academie is kept; when none is found the previous value of
        // academieAccueilOrientationStr is left in place.
        if ((academieDtoList != null) && (!academieDtoList.isEmpty()))
        {
          academieAccueilOrientationStr = academieDtoList.get(0)
                                                         .getLibelle();
        }
        else
        {
          logger.warn("academie non trouve pour etablissement [" + etabAccueilOrientationLg + "]");
        }
      }

      setAutoriseModif(
        serviceBusiness.isAutoriseModifOrientaiton(userDto, etabAccueilOrientationLg));
    }

    catch (ServiceFonctionnelleException sfe)
    {
      logger.info(sfe.getMessage());
      addActionError(sfe.getMessage());
    }
    catch (ServiceTechniqueException ste)
    {
      logger.error(ste.getMessage());
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Loads the "ORI" resources for the connected porteur and indexes them by code for the older
   * orientation page; any exception is logged and returns "error".
   */
  public String indexOrientationOld()
  {

    try
    {
      serviceDtoList =
                       serviceBusiness.getRessourceDtoList(
                           "ORI",
                           UtilisateurUtils.getCodePorteurConnecte());

      for (RessourceDto ressourceDto : serviceDtoList)
      {
        orientationOldMap.put(
            ressourceDto.getCodeStr(),
            ressourceDto);
      }

      return "success";
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      return "error";
    }
  }

  /**
   * Builds the third-party services page for one etablissement: picks it from the user's
   * accessible list, loads the "ST" resources for it, then loads its active SSO resources and
   * appends profile and UAI query parameters to each SSO link.
   */
  public String indexServicesTiers()
  {

    try
    {
      userDto = UtilisateurUtils.getUtilisateurDtoConnecte();


      etablissementAccessibleDtoList = serviceBusiness.getEtabUserDtoList(userDto);

      // When the user chose an etablissement, only an id present in their accessible list is
      // accepted; a null id makes compareTo throw NullPointerException.
      if (ConstantesServicesExt.TRAITEMENT_SELECTION_ETABLISSEMENT.equals(getChoixTraitementStr()))
      {
        LOG.debug("etablissementIdSelectionne [" + etablissementIdSelectionne + "]");
        etablissementDtoSelectionne = null;
        for (EtablissementDto etablissementDto : etablissementAccessibleDtoList)
        {

          if (etablissementDto.getEtablissementId()
                              .compareTo(
                                  etablissementIdSelectionne) == 0)
          {
            etablissementDtoSelectionne = etablissementDto;
            break;
          }

        }
        // An id not in the list leaves the selection null; the later getEtablissementId call then
        // throws NullPointerException and the method returns "error".
        if (etablissementDtoSelectionne == null)
        {
          LOG.warn("acces refuse pour cet etablissement");
        }
      }
      else
      {


        // Without a choice the first accessible etablissement is used and its id copied back to
        // the field for the page; an empty list makes get(0) throw and the method returns "error".
        etablissementDtoSelectionne = etablissementAccessibleDtoList.get(0);
        this.etablissementIdSelectionne = etablissementDtoSelectionne.getEtablissementId();
      }

      serviceAccessibleDtoList =
                                 serviceBusiness.getRessourceAccessibleDtoParEtabList(
                                     "ST",
                                     userDto,
                                     etablissementDtoSelectionne);

      for (RessourceDto serviceAccessibleDto : serviceAccessibleDtoList)
      {
        LOG.info(String.format(
            "service [%s], viaEtablissementBln [%s]",
            serviceAccessibleDto.getCodeStr(),
            serviceAccessibleDto.isViaEtablissementBln()));
        // The subscription list is read only when debug logging is on, so it costs nothing
        // otherwise.
        if (LOG.isDebugEnabled())
        {
          List<AbonnementDto> abonnementDtoList = serviceAccessibleDto.getAbonnementDtoList();
          for (AbonnementDto abonnementDto : abonnementDtoList)
          {
            LOG.debug(String.format(
                "abonnement [%s] avec UAI [%s] et URL [%s]",
                serviceAccessibleDto.getCodeStr(),
                abonnementDto.getCodeRneStr(),
                abonnementDto.getUrlAbonnementStr()));
          }
        }
      }

      urlCasStr = configAppli.getProprieteStr("URL_CAS");


      for (RessourceDto ressourceDto : serviceAccessibleDtoList)
      {
        if ("cns".equals(ressourceDto.getCodeStr()))
        {
          ressourceDto.setUrlXmlStr(ressourceDto.getUrlXmlStr());
        }
      }

      // This local shadows the field of the same name and always comes from the selected DTO, so
      // the SSO query and profile checks use the etablissement actually selected.
      Long etablissementIdSelectionne = etablissementDtoSelectionne.getEtablissementId();
      ressourceSSODtoList =
                            serviceBusiness.getRessourceSSOActifDtoListParEtablissement(etablissementIdSelectionne);


      // Each SSO resource gets its own parameter list, filled only for the flags it has set; with
      // neither flag the list stays empty when passed to UrlUtils.addQueryParam.
      for (RessourceSSODto current : ressourceSSODtoList)
      {
        List<NameValuePair> parametres = new ArrayList<NameValuePair>();
        // The person is loaded again for each SSO resource whose profile flag is set.
        if (current.getUrlParamProfilBln())
        {
          Long userId = userDto.getId();
          String codePorteur = UtilisateurUtils.getCodePorteurConnecte();
          PersonneDto personneDto = personneBusiness.getPersonneDto(
              userId,
              codePorteur);
          String profilEtab = "";

          // The first matching profile in this order wins: eleve, enseignant, personnel, parent,
          // invite; a user who is both enseignant and parent in this etablissement is sent as
          // enseignant.
          if (personneDto.isProfilEtab(
              ProfilEnum.PROFIL_ELEVE,
              etablissementIdSelectionne))
          {
            profilEtab = ProfilEnum.PROFIL_ELEVE.getProfilStr();
          }
          else if (personneDto.isProfilEtab(
              ProfilEnum.PROFIL_ENSEIGNANT,
              etablissementIdSelectionne))
          {
            profilEtab = ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr();
          }
          else if (personneDto.isProfilEtab(
              ProfilEnum.PROFIL_PERSONNEL,
              etablissementIdSelectionne))
          {
            profilEtab = ProfilEnum.PROFIL_PERSONNEL.getProfilStr();
          }
          else if (personneDto.isProfilEtab(
              ProfilEnum.PROFIL_PARENT,
              etablissementIdSelectionne))
          {
            profilEtab = ProfilEnum.PROFIL_PARENT.getProfilStr();
          }
          else if (personneDto.isProfilEtab(
              ProfilEnum.PROFIL_INVITE,
              etablissementIdSelectionne))
          {
            profilEtab = ProfilEnum.PROFIL_INVITE.getProfilStr();
          }
          // When none of the five profiles matches, no "profil" parameter is added and a warning
          // is logged instead.
          if (StringUtils.isNotEmpty(profilEtab))
          {
            parametres.add(new NameValuePair(
                "profil",
                profilEtab));
          }
          else
          {
            logger.warn(String.format(
                "profil non reconnu ou autoris\ufffd pour l'utilisateur [%s] sur le porteur [%s]",
                userId,
                codePorteur));
          }
        }
        if (current.getUrlParamUAIBln())
        {
          // The UAI comes from the selected etablissement under the parameter name held in
          // ConstantesServicesExt.URL_PARAM_UAI.
          parametres.add(new NameValuePair(
              ConstantesServicesExt.URL_PARAM_UAI,
              etablissementDtoSelectionne.getUai()));
        }
        // The built URL replaces the resource's URL in place, so the page reads the link with its
        // parameters through getRessourceSSODtoList.
        current.setUrlStr(UrlUtils.addQueryParam(
            current.getUrlStr(),
            parametres));
      }

      return "success";
    }
    catch (ServiceFonctionnelleException sfe)
    {
      logger.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return "input";
    }
    catch (ServiceTechniqueException ste)
    {
      logger.error(ste.getMessage());
      return "error";
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      return "error";
    }
  }

  /**
   * Loads the "BCDI" resources accessible to the connected user into serviceAccessibleDtoList,
   * with the same error mapping as indexOrientationInit.
   */
  public String indexBcdi()
  {
    try
    {
      serviceAccessibleDtoList =
                                 serviceBusiness.getRessourceAccessibleDtoList(
                                     "BCDI",
                                     UtilisateurUtils.getUtilisateurDtoConnecte());

      return "success";
    }
    catch (ServiceFonctionnelleException sfe)
    {
      logger.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return "input";
    }
    catch (ServiceTechniqueException ste)
    {
      logger.error(ste.getMessage());
      return "error";
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      return "error";
    }
  }


  /**
   * Same as indexBcdi but for the "GIBII" resource code, filling the same list field.
   */
  public String indexGibii()
  {
    try
    {
      serviceAccessibleDtoList =
                                 serviceBusiness.getRessourceAccessibleDtoList(
                                     "GIBII",
                                     UtilisateurUtils.getUtilisateurDtoConnecte());

      return "success";
    }
    catch (ServiceFonctionnelleException sfe)
    {
      logger.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return "input";
    }
    catch (ServiceTechniqueException ste)
    {
      logger.error(ste.getMessage());
      return "error";
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      return "error";
    }
  }

  public String getUrlCasStr()
  {
    return urlCasStr;
  }

  public void setUrlCasStr(String urlCasStr)
  {
    this.urlCasStr = urlCasStr;
  }

  public List<RessourceDto> getServiceDtoList()
  {
    return serviceDtoList;
  }

  public void setServiceDtoList(List<RessourceDto> serviceDtoList)
  {
    this.serviceDtoList = serviceDtoList;
  }

  public List<RessourceDto> getServiceAccessibleDtoList()
  {
    return serviceAccessibleDtoList;
  }

  public void setServiceAccessibleDtoList(List<RessourceDto> serviceAccessibleDtoList)
  {
    this.serviceAccessibleDtoList = serviceAccessibleDtoList;
  }

  public List<EtablissementDto> getEtabUserList()
  {
    return etabUserList;
  }

  public void setEtabUserList(List<EtablissementDto> etabUserList)
  {
    this.etabUserList = etabUserList;
  }

  public Long getEtabAccueilOrientationLg()
  {
    return etabAccueilOrientationLg;
  }

  public void setEtabAccueilOrientationLg(Long etabAccueilOrientationLg)
  {
    this.etabAccueilOrientationLg = etabAccueilOrientationLg;
  }

  public HashMap<String, OrientationLienDto> getOrientationMap()
  {
    return orientationMap;
  }


  public HashMap<String, RessourceDto> getOrientationOldMap()
  {
    return orientationOldMap;
  }


  public OrientationMessageDto getOrientationMessageDto()
  {
    return orientationMessageDto;
  }

  public void setOrientationMessageDto(OrientationMessageDto orientationMessageDto)
  {
    this.orientationMessageDto = orientationMessageDto;
  }

  public OrientationLienDto getLienMetiersDto()
  {
    return lienMetiersDto;
  }

  public void setLienMetiersDto(OrientationLienDto lienMetiersDto)
  {
    this.lienMetiersDto = lienMetiersDto;
  }

  public boolean isAutoriseModif()
  {
    return autoriseModif;
  }

  public void setAutoriseModif(boolean autoriseModif)
  {
    this.autoriseModif = autoriseModif;
  }

  public UtilisateurDto getUserDto()
  {
    return userDto;
  }

  public void setUserDto(UtilisateurDto userDto)
  {
    this.userDto = userDto;
  }

  public void setServiceBusiness(ServiceBusiness serviceBusiness)
  {
    this.serviceBusiness = serviceBusiness;
  }

  public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness)
  {
    this.etablissementBusiness = etablissementBusiness;
  }

  public String getAcademieAccueilOrientationStr()
  {
    return academieAccueilOrientationStr;
  }

  public void setAcademieAccueilOrientationStr(String academieAccueilOrientationStr)
  {
    this.academieAccueilOrientationStr = academieAccueilOrientationStr;
  }

  public void setFichiersBusiness(FichiersBusiness fichiersBusiness)
  {
    this.fichiersBusiness = fichiersBusiness;
  }

  public List<RessourceSSODto> getRessourceSSODtoList()
  {
    return ressourceSSODtoList;
  }

  /**
   * Returns the public URL of an SSO resource's logo only when FichiersBusiness gives a non-empty
   * path and that file exists on disk; otherwise, or on a functional or technical error, returns
   * null so the page can leave the logo out.
   */
  public String getLogoRessourceSSOUrl(
      long ressourceSSOId,
      String logoStr)
  {
    try
    {
      String photoCheminStr =
                              fichiersBusiness.getCheminFichier(
                                  ressourceSSOId,
                                  logoStr);
      if ((photoCheminStr == null) || (photoCheminStr.isEmpty()) || (!new File(photoCheminStr).exists()))
      {
        return null;
      }
      else
      {
        return (fichiersBusiness.getUrlFichier(
            ressourceSSOId,
            logoStr));
      }
    }
    catch (ServiceTechniqueException ste)
    {
      logger.error(ste.getMessage());
      return null;
    }
    catch (ServiceFonctionnelleException sfe)
    {
      logger.error(sfe.getMessage());
      return null;
    }
  }

  public void setNombreLignesInt(int nombreLignesInt)
  {
    this.nombreLignesInt = nombreLignesInt;
  }

  public int getNombreLignesInt()
  {
    return nombreLignesInt;
  }

  public void setPixelsBandeau(int pixelsBandeau)
  {
    this.pixelsBandeau = pixelsBandeau;
  }

  public int getPixelsBandeau()
  {
    return pixelsBandeau;
  }

  public List<EtablissementDto> getEtablissementAccessibleDtoList()
  {
    return etablissementAccessibleDtoList;
  }

  public Long getEtablissementIdSelectionne()
  {
    return etablissementIdSelectionne;
  }

  public void setEtablissementIdSelectionne(Long etablissementIdSelectionne)
  {
    this.etablissementIdSelectionne = etablissementIdSelectionne;
  }

  public void setPersonneBusiness(PersonneBusiness personneBusiness)
  {
    this.personneBusiness = personneBusiness;
  }

}
