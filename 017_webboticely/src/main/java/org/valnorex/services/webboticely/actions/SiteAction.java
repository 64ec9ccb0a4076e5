package org.valnorex.services.webboticely.actions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.valnorex.services.webboticely.actions.reference.Action;
import org.valnorex.services.webboticely.business.SiteBusiness;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.services.webboticely.dto.SiteDto;
import org.valnorex.services.webboticely.utils.ConstantesBoticely;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.ExceptionUtils;
import org.valnorex.socle.core.web.utils.RedirectionServiceServlet;

/**
 * Action gerant l'affichage et les traitements &eacute;lev&eacute;s pour l'ensemble des sites
 *
 */
@ConversationSupport("site")
public class SiteAction extends Action {

  /**
   * Le serialVersionUID de cette classe
   */
  private static final long serialVersionUID = -7130433501000603959L;

  /**
   * Le LOGGER de cette classe
   */
  private static final Logger LOGGER = Logger.getLogger(SiteAction.class);

  /**
   * Le BO
   */
  private SiteBusiness siteBusiness;

  /**
   * La liste des sites
   */
  private List<SiteDto> siteDtoList;

  /**
   * Le site courant
   */
  private SiteDto siteDto = new SiteDto();

  /**
   * Les modes d'affichage du menu
   */
  private HashMap<String, String> positionMenuMap = new HashMap<String, String>();

  /**
   * Le texte saisi pour la recherche
   */
  private String rechercheStr;

  /**
   * Le code porteur courant
   */
  private String codePorteurStr;

  /**
   * La possibilit&eacute; de cr&eacute;er des sites
   */
  private boolean autoriserCreation = false;

  /**
   * Le nombre maximum de page
   */
  private Integer nombreMaxPageInt;

  /**
   * Initialisation de l'affichage de la page d'accueil avec la recherche courante
   *
   * @return success, input ou error
   */
  @ConversationSupport("rechercheSite")
  public String rechercheSiteInit() {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode rechercheSiteInit.");
    try {
      // The saved search text is restored from the "rechercheSite" conversation before the list is
      // built, so returning to the home page keeps the last filter. accueilBoticelyFin stores that
      // text and clears it for most navigation choices.
      rechercheStr = (String) ConversationManager.get("rechercheSite", "recherche");
      return accueilBoticelyInit();
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
  }

  /**
   * Initialisation de l'affichage de la page d'accueil
   *
   * @return success, input ou error
   */
  public String accueilBoticelyInit() {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode accueilBoticelyInit.");
    try {
      // When the session holds "urlRedirectionStr", the user is sent to the internal service
      // instead. The site list and the creation flag are then left unset, but SUCCESS is still
      // returned.
      if (ServletActionContext.getRequest().getSession().getAttribute("urlRedirectionStr") != null) {
        RedirectionServiceServlet.redirigeInterneService(ServletActionContext.getRequest(),
                                                         ServletActionContext.getResponse());
      }
      else {
        ConnexionDto connexionDto = getConnexionDto();
        if (connexionDto == null) {
          connexionDto = getConnexionDto();
        }

        // The creation flag and the list are both computed from the same connection object.
        autoriserCreation = boticelyBusiness.isAutoriseCreation(connexionDto);

        siteDtoList = boticelyBusiness.getSiteDtoList(connexionDto, rechercheStr, null);
      }
      return SUCCESS;
    }
    catch (ServiceFonctionnelleException sfe) {
      // Functional errors are shown to the user and the form is redisplayed. Technical errors are
      // logged without a stack trace and lead to the error page.
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ERROR;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
  }

  /**
   * Traitement des actions sur la page d'accueil
   *
   * @return le r&eacute;sultat correspondant au traitement choisi, error si le traitement est inconnu
   *
   * @throws org.valnorex.socle.core.utils.exception.AccesNonAutoriseException En cas de probl&egrave;me de droits
   */
  @ConversationSupport("rechercheSite")
  public String accueilBoticelyFin() throws AccesNonAutoriseException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode accueilBoticelyFin.");
    if ("affichageSite".equals(getChoixTraitementStr())) {
      // The id is stored in the "site" conversation so that getCurrentSiteIdLg can recover it on
      // the next request. The search is cleared so the home page then shows the full list.
      ConversationManager.put("site", "siteId", siteDto.getIdLg());
      ConversationManager.put("rechercheSite", "recherche", null);
      return "affichageSite";
    }
    if ("creationSite".equals(getChoixTraitementStr())) {
      ConversationManager.put("rechercheSite", "recherche", null);
      return "creationSite";
    }
    if ("modificationSite".equals(getChoixTraitementStr())) {
      ConversationManager.put("site", "siteId", siteDto.getIdLg());
      ConversationManager.put("rechercheSite", "recherche", null);
      return "modificationSite";
    }
    // Deletion and publication do not clear the search text, so the home page comes back with the
    // same filter.
    if ("suppressionSite".equals(getChoixTraitementStr())) {
      return supprimerSite();
    }
    if ("publicationSite".equals(getChoixTraitementStr())) {
      return modifierPublicationSite();
    }
    if ("accueil".equals(getChoixTraitementStr())) {
      ConversationManager.put("rechercheSite", "recherche", null);
      return "accueil";
    }
    if ("rechercheSite".equals(getChoixTraitementStr())) {
      ConversationManager.put("rechercheSite", "recherche", rechercheStr);
      // The page count is stored only when one was submitted. Otherwise the value already in the
      // conversation is kept, and getNombreMaxPageInt falls back to the default.
      if (nombreMaxPageInt != null) {
        ConversationManager.put("site", "nombreMaxPage", nombreMaxPageInt);
      }
      return "rechercheSite";
    }
    return ERROR;
  }

  /**
   * Initialisation de l'affichage de la page de cr&eacute;ation du site
   *
   * @return success
   *
   * @throws org.valnorex.socle.core.utils.exception.AccesNonAutoriseException En cas de probl&egrave;me de droits
   */
  public String creationSiteInit() throws AccesNonAutoriseException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode creationSiteInit.");
    try {
      // A fresh SiteDto ensures that no data from an earlier request prefills the creation form.
      siteDto = new SiteDto();
      initPositionMenuMap();
      return SUCCESS;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
  }

  /**
   * Traitement des actions d&eacute;clench&eacute;s sur la page de cr&eacute;ation du site
   *
   * @return le r&eacute;sultat de la cr&eacute;ation, accueil, ou error si le traitement est inconnu
   *
   * @throws org.valnorex.socle.core.utils.exception.AccesNonAutoriseException En cas de probl&egrave;me de droits
   */
  public String creationSiteFin() throws AccesNonAutoriseException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode creationSiteFin.");
    if ("creationSite".equals(getChoixTraitementStr())) {
      return creerSite();
    }
    if ("accueil".equals(getChoixTraitementStr())) {
      return "accueil";
    }
    return ERROR;
  }

  /**
   * Initialisation de l'affichage de la page de modification du site
   *
   * @return success
   *
   * @throws org.valnorex.socle.core.utils.exception.AccesNonAutoriseException En cas de probl&egrave;me de droits
   */
  @ConversationSupport("droits")
  public String modificationSiteInit() throws AccesNonAutoriseException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode modificationSiteInit.");
    try {
      Long siteIdLg = getCurrentSiteIdLg();
      if (siteIdLg == null) {
        return "accueil";
      }

      siteDto = boticelyBusiness.getSiteDto(siteIdLg, getConnexionDto());
      initPositionMenuMap();

      // A site whose creator is deleted still opens for editing. A warning is added, but SUCCESS
      // is returned.
      if ((siteDto.getCreateurDto() != null) && (siteDto.getCreateurDto().getDateSuppression() != null)) {
        super.addActionError(getText("ERREUR_CREATEUR_SUPPRIMER_ALERTE",
                                     new String[]{getText("boticely.site.ceSite")}));
      }

      return SUCCESS;
    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ERROR;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
  }

  /**
   * Traitement des actions d&eacute;clench&eacute;s sur la page de modification du site
   *
   * @return le r&eacute;sultat correspondant au traitement choisi, error si le traitement est inconnu
   *
   * @throws org.valnorex.socle.core.utils.exception.AccesNonAutoriseException En cas de probl&egrave;me de droits
   */
  @ConversationSupport("droits")
  public String modificationSiteFin() throws AccesNonAutoriseException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode modificationSiteFin.");
    if ("modificationSite".equals(getChoixTraitementStr())) {
      return modifierSite();
    }
    if ("affichageSite".equals(getChoixTraitementStr())) {
      ConversationManager.put("site", "siteId", siteDto.getIdLg());
      return "affichageSite";
    }
    if ("accueil".equals(getChoixTraitementStr())) {
      return "accueil";
    }
    if ("modifierDroitsPermissions".equals(getChoixTraitementStr())) {
      initConversationDroits();
      return "modifierDroitsPermissions";
    }
    return ERROR;
  }

  /**
   * Traitement de cr&eacute;ation du site
   *
   * @return modifierDroitsPermissions en cas de cr&eacute;ation du site, input en cas d'erreur sur les
   *         m&eacute;tadonn&eacute;es, erreur en cas de probl&egrave;me
   */
  private String creerSite() {
    try {
      // When validation fails, the position map is rebuilt because the redisplayed form needs its
      // options.
      if (isSiteValide()) {
        HttpServletRequest requete = ServletActionContext.getRequest();

        boticelyBusiness.enregistrerSiteDto(siteDto, getConnexionDto(), requete.getContextPath(),
                                            requete.getHeader("referer"));
        addActionMessage(getText("boticely.modification.enregistrement"));

        // initConversationDroits reads the id and title of siteDto, so it must run after the save.
        initConversationDroits();
        return "modifierDroitsPermissions";
      }
      else {
        initPositionMenuMap();
        return INPUT;
      }

    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ERROR;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
  }

  /**
   * Traitement de modification du site
   *
   * @return success en cas de modification du site, input en cas d'erreur sur les m&eacute;tadonn&eacute;es,
   *         erreur en cas de probl&egrave;me
   */
  private String modifierSite() {
    try {
      // Without an id there is nothing to modify, so the user goes back to the home page.
      if ((siteDto == null) || (siteDto.getIdLg() == null)) {
        return "accueil";
      }

      if (isSiteValide()) {
        HttpServletRequest requete = ServletActionContext.getRequest();
        boticelyBusiness.enregistrerSiteDto(siteDto, getConnexionDto(), requete.getContextPath(),
                                            requete.getHeader("referer"));
        addActionMessage(getText("boticely.modification.enregistrement"));
        // The site is reloaded through modificationSiteInit so the page shows the stored state.
        // The success message added just before is kept on this action.
        return modificationSiteInit();
      }
      else {
        initPositionMenuMap();
        return INPUT;
      }
    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ERROR;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
  }

  /**
   * Traitement de suppression d'un site
   *
   * @return suppressionSite, input ou error
   */
  private String supprimerSite() {
    try {
      // Without an id, nothing is deleted, but "suppressionSite" is still returned.
      if ((siteDto != null) && (siteDto.getIdLg() != null)) {
        HttpServletRequest requete = ServletActionContext.getRequest();
        siteBusiness.supprimerSite(siteDto.getIdLg(), requete.getContextPath(), requete.getHeader("referer"));
      }
      return "suppressionSite";
    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ERROR;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
  }

  /**
   * Traitement de modification de la publication d'un site
   *
   * @return publicationSite, input ou error
   */
  private String modifierPublicationSite() {
    try {
      if ((siteDto != null) && (siteDto.getIdLg() != null)) {
        boticelyBusiness.modifierPublicationSite(siteDto.getIdLg(), getConnexionDto());
      }
      return "publicationSite";
    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ERROR;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
  }

  /**
   * Traitement de modification d'un la balise html entete ou pied du site par Ajax
   *
   * @return null, ou le r&eacute;sultat d'erreur Ajax en cas de probl&egrave;me
   */
  public String modifierEnteteOuPiedAjax() {
    try {
      if (siteDto != null & siteDto.getIdLg() != null) {
        SiteDto siteCourantDto = siteBusiness.getSiteDto(siteDto.getIdLg());
        // Only the header or the footer of the freshly loaded site is replaced. Every other field
        // keeps its stored value.
        if ("entete".equals(getProvenanceStr())) {
          siteCourantDto.setContenuHeaderStr(siteDto.getContenuHeaderStr());
        }
        else if ("pied".equals(getProvenanceStr())) {
          siteCourantDto.setContenuFooterStr(siteDto.getContenuFooterStr());
        }
        else {
          // For an unknown provenance nothing is saved. Null is returned, so no Struts result is
          // rendered.
          return null;
        }
        PersonneDto modificateurDto = new PersonneDto();
        modificateurDto.setPersonneId(getConnexionDto().getUserDto().getId());
        siteCourantDto.setModificateurDto(modificateurDto);
        siteCourantDto.setModificationDate(Calendar.getInstance().getTime());
        siteBusiness.modifierSiteDto(siteCourantDto);
      }
      return null;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ExceptionUtils.retourneErreurAjax();
    }
  }

  /**
   * R&eacute;cup&eacute;ration de l'idLg du site en cours
   *
   * @return l'idLg du site
   */
  public Long getCurrentSiteIdLg() {
    // The id is looked for in this order: the submitted siteDto, then the "site" conversation,
    // then the "droits" conversation. Any id found is written back to "site" so later requests
    // find it directly. Null is returned only when all three are empty.
    if (siteDto != null && siteDto.getIdLg() != null) {
      ConversationManager.put("site", "siteId", siteDto.getIdLg());
      return siteDto.getIdLg();
    }
    if (ConversationManager.get("site", "siteId") != null) {
      siteDto.setIdLg((Long) ConversationManager.get("site", "siteId"));
      return siteDto.getIdLg();
    }
    // This fallback lets the "droits" pages return to modificationSiteInit with only
    // DROITS_ID_ENTITE set.
    if (ConversationManager.get("droits", "DROITS_ID_ENTITE") != null) {
      siteDto.setIdLg((Long) ConversationManager.get("droits", "DROITS_ID_ENTITE"));
      ConversationManager.put("site", "siteId", siteDto.getIdLg());
      return siteDto.getIdLg();
    }
    return null;
  }

  /**
   * Initialisation de la conversation droits pour le site
   */
  private void initConversationDroits() {

    // D&eacute;finition des onglets
    OngletsDroitsDto ongletGeneralDto = new OngletsDroitsDto();
    ongletGeneralDto.setLibelleOnglet(getText("boticely.site.contenu"));
    // This tab points back to modificationSiteInit, which recovers the site id through
    // DROITS_ID_ENTITE.
    ongletGeneralDto.setUrlOnglet("modificationSiteInit.action");

    List<OngletsDroitsDto> ongletDtoList = new ArrayList<OngletsDroitsDto>(1);
    ongletDtoList.add(ongletGeneralDto);

    // Construction de la conversation droits

    ConversationManager.put("droits", "DROITS_ID_ENTITE", siteDto.getIdLg());
    // The sub-entity is reset so that a value left by an earlier "droits" conversation does not
    // apply to this site.
    ConversationManager.put("droits", "DROITS_ID_SOUS_ENTITE", null);
    List<String> args = new ArrayList<String>(1);
    args.add(siteDto.getTitreStr());
    // The breadcrumb label is built from the site title, for example
    // "fil.ariane.modification.site" with the argument "My site".
    ConversationManager.put("droits", "DROITS_NOM_ENTITE",
                            getText("fil.ariane.modification.site", args));
    ConversationManager.put("droits", "DROITS_LIST_ONGLETS", ongletDtoList);
    ConversationManager.put("droits", "DROITS_ACCEDER_CONTENU_URL", "affichagePageInit.action");
    ConversationManager.put("droits", "DROITS_NOM_APPLI_ENUM", NomAppliEnum.WEB_BOTICELY);
  }

  /**
   * Initialisation du Map des positions du menu
   */
  private void initPositionMenuMap() {
    // A new map is built on every call. The keys GAUCHE and HAUT are the submitted values, and the
    // labels come from the resources. HAUT is also the default returned by
    // getPositionMenuDefautStr.
    positionMenuMap = new HashMap<String, String>();
    positionMenuMap.put("GAUCHE", getText("boticely.form.position_menu.gauche"));
    positionMenuMap.put("HAUT", getText("boticely.form.position_menu.haut"));
  }

  /**
   * V&eacute;rifie les m&eacute;tadonn&eacute;es du site
   *
   * @return true si le site est valide, false sinon.
   */
  private boolean isSiteValide() {
    // Every check runs, so all errors are shown together. The result also becomes false if action
    // errors were already present before the call.
    if (StringUtils.isEmpty(siteDto.getTitreStr())) {
      addActionError(getText("message.erreur.titre.vide"));
    }
    // Length is checked only for a non-empty description. A description of exactly MAX_LENGTH_250
    // characters is accepted, and one character more is rejected.
    if (StringUtils.isEmpty(siteDto.getDescriptionStr())) {
      addActionError(getText("message.erreur.description.vide"));
    }
    else if (siteDto.getDescriptionStr().length() > ConstantesBoticely.MAX_LENGTH_250) {
      addActionError(getText("message.erreur.description.longueur"));
    }
    return !(hasActionErrors());
  }

  /**
   * Getter permettant de r&eacute;cup&eacute;rer la liste des sites
   *
   * @return la liste des sites
   */
  public List<SiteDto> getSiteDtoList() {
    return siteDtoList;
  }

  /**
   * Setter permettant de d&eacute;finir la liste des sites
   *
   * @param siteDtoList la liste des sites &agrave; d&eacute;finir
   */
  public void setSiteDtoList(List<SiteDto> siteDtoList) {
    this.siteDtoList = siteDtoList;
  }

  /**
   * Getter permettant de r&eacute;cup&eacute;rer le site
   *
   * @return le site
   */
  public SiteDto getSiteDto() {
    return siteDto;
  }

  /**
   * Setter permettant de d&eacute;finir le site
   *
   * @param siteDto le site &agrave; d&eacute;finir
   */
  public void setSiteDto(SiteDto siteDto) {
    this.siteDto = siteDto;
  }

  /**
   * Setter permettant de d&eacute;finir l'objet BO associ&eacute; au site
   *
   * @param siteBusiness l'objet BO associ&eacute; au site &agrave; d&eacute;finir
   */
  public void setSiteBusiness(SiteBusiness siteBusiness) {
    this.siteBusiness = siteBusiness;
  }

  /**
   * Getter permettant de r&eacute;cup&eacute;rer le texte de la recherche
   *
   * @return le texte de la recherche
   */
  public String getRechercheStr() {
    // The getter reads the conversation, not the field filled by setRechercheStr.
    return (String) ConversationManager.get("rechercheSite", "recherche");
  }

  /**
   * Setter permettant de d&eacute;finir le texte de la recherche
   *
   * @param rechercheStr le texte de la recherche &agrave; d&eacute;finir
   */
  public void setRechercheStr(String rechercheStr) {
    this.rechercheStr = rechercheStr;
  }

  /**
   * Getter permettant de r&eacute;cup&eacute;rer le nombre maximum de page
   *
   * @return le nombre maximum de page
   */
  public Integer getNombreMaxPageInt() {
    // Once resolved, the value is kept in the field. Before that, it comes from the conversation,
    // or else from NOMBRE_MAX_PAGE_DEFAULT.
    if (nombreMaxPageInt != null) {
      return nombreMaxPageInt;
    }
    if (ConversationManager.get("site", "nombreMaxPage") != null) {
      nombreMaxPageInt = (Integer) ConversationManager.get("site", "nombreMaxPage");
    }
    else {
      nombreMaxPageInt = ConstantesBoticely.NOMBRE_MAX_PAGE_DEFAULT;
    }
    return nombreMaxPageInt;
  }

  /**
   * Setter permettant de d&eacute;finir le nombre maximum de page
   *
   * @param nombreMaxPageInt le nombre maximum de page &agrave; d&eacute;finir
   */
  public void setNombreMaxPageInt(Integer nombreMaxPageInt) {
    this.nombreMaxPageInt = nombreMaxPageInt;
  }

  /**
   * Getter permettant de r&eacute;cup&eacute;rer les positions de menu
   *
   * @return les positions de menu
   */
  public HashMap<String, String> getPositionMenuMap() {
    return positionMenuMap;
  }

  /**
   * Setter permettant de d&eacute;finir les positions de menu
   *
   * @param positionMenuMap les positions de menu &agrave; d&eacute;finir
   */
  public void setPositionMenuMap(HashMap<String, String> positionMenuMap) {
    this.positionMenuMap = positionMenuMap;
  }

  /**
   * Getter permettant de r&eacute;cup&eacute;rer le menu par d&eacute;faut
   *
   * @return le menu par d&eacute;faut
   */
  public String getPositionMenuDefautStr() {
    return "HAUT";
  }

  /**
   * Getter permettant de r&eacute;cup&eacute;rer le possibilit&eacute; de cr&eacute;er
   *
   * @return la possibilit&eacute; de cr&eacute;er
   */
  public boolean isAutoriserCreation() {
    return autoriserCreation;
  }

  /**
   * Getter permettant de r&eacute;cup&eacute;rer le code porteur
   *
   * @return le code porteur
   *
   * @throws Exception En cas de probl&egrave;me
   */
  public String getCodePorteurStr() throws Exception {
    // Each call reloads the code from the connected user, replacing any value given to the setter.
    codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();
    return codePorteurStr;
  }

  /**
   * Setter permettant de d&eacute;finir le code porteur
   *
   * @param codePorteurStr le code porteur &agrave; d&eacute;finir
   */
  public void setCodePorteurStr(String codePorteurStr) {
    this.codePorteurStr = codePorteurStr;
  }
}
