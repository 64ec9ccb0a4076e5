/*
 * Serves the read-only pages for one planned web conference session and for the list of groups and
 * users invited to it. Each Init method works out the session id, loads the session through
 * WebconfBusiness, and records the connected user's id and admin flag for the view. Each Fin
 * method reads getChoixTraitementStr() and returns an outcome name, first storing in the shared
 * conversation scopes the values the next action reads. Functional exceptions become "input" with
 * an action error, and all other exceptions are logged and become "error". The annotations refer
 * to getSessionId, getUtilisateurDto and isPubliqueBln by name in strings, so renaming those
 * methods breaks that link.
 */
package org.valnorex.services.webconf.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.services.webconf.actions.reference.Action;
import org.valnorex.services.webconf.business.WebconfBusiness;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.api.webdroits.dto.RelGroupeDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteLecture;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * Actions sur les webconférences pour une lecture sans modification
 * 
 */
@ConversationSupport(value = { "consultationSession", "droits" })
public class LectureWebconferencesAction extends Action {

  // Set through its setter and used only by consulterInviteSessionInit, and only when the "droits"
  // conversation holds no cached relation lists.
  private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;
  
  private static final long serialVersionUID = -7269663377077002855L;

  private static final Logger LOGGER = Logger
      .getLogger(LectureWebconferencesAction.class);

  // Null until injected by setWebconfBusiness; every path that loads a session dereferences it.
  private WebconfBusiness webconfBusiness = null;
  private SessionPlanifieeDto sessionPlanifieeDto = null;
  // Id of the displayed session; it can be bound from the request and is otherwise filled from the
  // conversation scopes by the methods below.
  private Long sessionPlanifieIdSelectionne = null;
  private List<String> minuteList = null;
  
  //-------------------------------------------------------------
  // champs du formulaire utilisé pour les droits utilisateurs
  //-------------------------------------------------------------
  private String nomDataStr = "";
  private String urlRetourStr = "";
  private String imgUrlRetourStr = "img/core/go_doc_content.gif";
  // Stays null until consulterInviteSessionInit builds its single-tab list.
  private List<OngletsDroitsDto> ongletsDroitsDtoLst = null;
  // Starts empty rather than null, so the view can iterate before anything is loaded;
  // consulterInviteSessionInit replaces it rather than filling it.
  private List<RelGroupeDto> relGroupeDtoLst = new ArrayList<RelGroupeDto>();
  private List<RelUtilisateurDto> relUtilisateurDtoLst = new ArrayList<RelUtilisateurDto>();
  
  // Refreshed from the connected user by every Init and Fin method before the view reads it.
  private Long utilisateurIdLg = null;
  
  private boolean admin=false;
  private PersonnePortailBusiness personnePortailBusiness;
  
  //-------------------------------------------------------------

  @AutoriseEntiteLecture(methodeEntiteId = "getSessionId", methodeUtilisateurDto = "getUtilisateurDto", methodePagePubliqueBln = "isPubliqueBln")
  public String consulterSessionInit() throws AccesNonAutoriseException {
    // The id is resolved in a fixed order: the request-bound value first, then the id kept by an
    // earlier consultation, then the entity id left by the rights screens. The rights screens
    // receive consulterSessionInit.action as their return URL, so coming back from them reopens
    // the same session.
    try {
      
      if (Objects.isNull(sessionPlanifieIdSelectionne)) {
        sessionPlanifieIdSelectionne = (Long) ConversationManager.get("consultationSession", "sessionPlanifieId");
      }
      
      if (Objects.isNull(sessionPlanifieIdSelectionne)) {
        sessionPlanifieIdSelectionne = (Long) ConversationManager.get("droits", "DROITS_ID_ENTITE");
      }
      
      // Writing the resolved id back lets consulterSessionFin and getSessionId find it on later
      // requests that carry no id parameter.
      ConversationManager.put("consultationSession", "sessionPlanifieId", sessionPlanifieIdSelectionne);
      sessionPlanifieeDto = webconfBusiness
          .recuperationSessionPlanifieDto(sessionPlanifieIdSelectionne);

      // gestion des droits
      UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();
      utilisateurIdLg = utilisateurDto.getId();
      admin = UtilisateurUtils.isUtilisateurConnecteAdministrateur();
      
      // The embedded creator is replaced by a fresh lookup under the connected carrier code. If
      // that person has a deletion date, an action error is added but the method still returns
      // "success", so the page renders with the warning.
      if (sessionPlanifieeDto.getPersonneDtoCreateur() != null) {
    	  
    	  // Si un créateur a été supprimé, ajouter un message expliquant que le créateur a été supprimé
	      PersonneDto personneCreateurDto = personnePortailBusiness.getPersonneDto(sessionPlanifieeDto
	              .getPersonneDtoCreateur().getPersonneId(), UtilisateurUtils.getCodePorteurConnecte());
	      sessionPlanifieeDto.setPersonneDtoCreateur(personneCreateurDto);
	      if (Objects.nonNull(personneCreateurDto.getDateSuppression())) {
	    	  super.addActionError(getText("ERREUR_CREATEUR_SUPPRIMER_ALERTE", 
	    			  new String[] { getText("session.libelle.cetteSession") }));
	      }
      }
      
    } catch (ServiceFonctionnelleException sfe) {
      // Functional failures are shown to the user on the input page instead of being logged.
      addActionError(sfe.getMessage());
      return "input";
    } catch (ServiceTechniqueException ste) {
      // Only the message is logged here, while the generic branch below also logs the stack trace.
      LOGGER.error(ste.getMessage());
      return "error";
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return "error";
    }
    return "success";
  }

  /**
   * Consulter une session planifié : traitement finale
   * @return String
   */
  public String consulterSessionFin(){
    // Unlike consulterSessionInit, the fallback here reads only the "consultationSession" scope
    // and never the "droits" one. The choice is compared case-insensitively; a null choice throws,
    // which the generic catch turns into "error".
    try {
      if (Objects.isNull(sessionPlanifieIdSelectionne)) {
        sessionPlanifieIdSelectionne = (Long) ConversationManager.get("consultationSession", "sessionPlanifieId");
      }
      
      if (getChoixTraitementStr().compareToIgnoreCase("modifierSession") == 0) {
        // The id is handed to the "modificationSession" conversation, which is the scope the
        // modification action reads.
        ConversationManager.put("modificationSession", "sessionPlanifieId", sessionPlanifieIdSelectionne);
        return "modifierSession";
      } else if (getChoixTraitementStr().compareToIgnoreCase("inviteSession") == 0) {
        // The id is stored again in "consultationSession" so that getSessionId, called by
        // consulterInviteSessionInit, resolves the same session.
        ConversationManager.put("consultationSession", "sessionPlanifieId", sessionPlanifieIdSelectionne);
        return "inviteSession";
      }
      
      // gestion des droits
      UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();
      utilisateurIdLg = utilisateurDto.getId();
      admin = UtilisateurUtils.isUtilisateurConnecteAdministrateur();
      
    } catch (ServiceFonctionnelleException sfe) {
      addActionError(sfe.getMessage());
      return "input";
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return "error";
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return "error";
    }
    return "success";
  }
  
  //--------------------------------------------------------------------------
  // Méthodes pour cet affichage particulier ("starterkit gestion des droits")
  //--------------------------------------------------------------------------
  
  /**
   * Consulter les invités d'une session : traitement initial
   * 
   * @return String
   */
  @AutoriseEntiteLecture(methodeEntiteId = "getSessionId", methodeUtilisateurDto = "getUtilisateurDto", methodePagePubliqueBln = "isPubliqueBln")
  public String consulterInviteSessionInit() {
    try {
      // getSessionId applies the same three-step fallback as consulterSessionInit and caches the
      // result in the field.
      sessionPlanifieIdSelectionne = getSessionId();
      
      // gestion des droits
      UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();
      utilisateurIdLg = utilisateurDto.getId();
      admin = UtilisateurUtils.isUtilisateurConnecteAdministrateur();
      // The return link and the single "general" tab built below both lead back to the
      // consultation page.
      urlRetourStr = "consulterSessionInit.action";

      OngletsDroitsDto ongletsContenu = new OngletsDroitsDto();
      ongletsContenu.setLibelleOnglet(getText("session.lien.general")); //$NON-NLS-1$
      ongletsContenu.setUrlOnglet("consulterSessionInit.action"); //$NON-NLS-1$
      ongletsDroitsDtoLst = new ArrayList<OngletsDroitsDto>(1);
      ongletsDroitsDtoLst.add(ongletsContenu);
      
      sessionPlanifieeDto = webconfBusiness.recuperationSessionPlanifieDto(sessionPlanifieIdSelectionne);
      nomDataStr = sessionPlanifieeDto.getSessionNameStr();
      
      // Lists already held in the "droits" conversation take precedence. Only when absent are they
      // loaded by the session's id, and the raw List casts are unchecked.
      if (ConversationManager.get("droits", "relGroupeDtoLst") != null) {
        relGroupeDtoLst = (List) ConversationManager.get("droits", "relGroupeDtoLst");
      } else {
        relGroupeDtoLst = droitsEtPermissionsBusiness.getRelGroupeDtoParDataId(sessionPlanifieeDto.getSessionId());
      }
      
      if (ConversationManager.get("droits", "relUtilisateurLst") != null) {
        relUtilisateurDtoLst = (List) ConversationManager.get("droits", "relUtilisateurLst");
      } else {
        relUtilisateurDtoLst = droitsEtPermissionsBusiness.getRelUtilisateurDtoParDataId(sessionPlanifieeDto.getSessionId());
      }
      
    } catch (ServiceFonctionnelleException sfe) {
      addActionError(sfe.getMessage());
      return "input";
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return "error";
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return "error";
    }
    return "success";
  }

  public String consulterInviteSessionFin(){
    // The user data is refreshed before branching, so every outcome renders with the current user
    // id and admin flag.
    try {
      // gestion des droits
      UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();
      utilisateurIdLg = utilisateurDto.getId();
      admin = UtilisateurUtils.isUtilisateurConnecteAdministrateur();
      
      // ------------------------ //
      // traitement de redirection
      // ------------------------ //
      if (getChoixTraitementStr().compareToIgnoreCase("modifierSession") == 0) {
        // The id comes from the sessionPlanifieeDto field, not from sessionPlanifieIdSelectionne,
        // so the field must already be populated on this request.
        ConversationManager.put("modificationSession", "sessionPlanifieId", this.sessionPlanifieeDto.getSessionId());
        return "modifierSession";
      } else if (getChoixTraitementStr().compareToIgnoreCase("afficherSession") == 0) {
    	// Nothing is stored here; the next action relies on the id already held in
    	// "consultationSession".
    	return "afficherSession";
      } else if (getChoixTraitementStr().equalsIgnoreCase("droitSession")) {
        // préparation activation gestion des droits
        Long dataId = (Long) ConversationManager.get("consultationSession", "sessionPlanifieId");
        sessionPlanifieIdSelectionne = dataId;
        SessionPlanifieeDto sessionPlanifieeDto = webconfBusiness.recuperationSessionPlanifieDto(dataId);
        nomDataStr = sessionPlanifieeDto.getSessionNameStr();
        ConversationManager.put("droits", "DROITS_ID_ENTITE", sessionPlanifieIdSelectionne);
        ConversationManager.put("droits", "ETABLISSEMENT_ID", null);
        ConversationManager.put("droits", "DROITS_NOM_ENTITE", nomDataStr);
        ConversationManager.put("droits", "DROITS_ACCEDER_CONTENU_URL", "consulterSessionInit.action");
        ConversationManager.put("droits", "DROITS_NOM_APPLI_ENUM",
          NomAppliEnum.WEB_CONFERENCE);

        // This tab points to modifierSessionInit.action, while the tab built in
        // consulterInviteSessionInit points to the consultation page.
        OngletsDroitsDto ongletsContenu = new OngletsDroitsDto();
        ongletsContenu.setLibelleOnglet(getText("session.lien.general")); //$NON-NLS-1$
        ongletsContenu.setUrlOnglet("modifierSessionInit.action"); //$NON-NLS-1$
        List<OngletsDroitsDto> ongletsDroitsDtoLst = new ArrayList<OngletsDroitsDto>(
          1);
        ongletsDroitsDtoLst.add(ongletsContenu);
        ConversationManager.put("droits", "DROITS_LIST_ONGLETS",
          ongletsDroitsDtoLst);

        return "droitSession";        
      }
      
    } catch (ServiceFonctionnelleException sfe) {
      addActionError(sfe.getMessage());
      return "input";
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return "error";
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return "error";
    }
    // Any unmatched choice, including an empty one, ends here and redisplays the invite page.
    return "success";
  }
  
  //--------------------------------------------------------------------------

  public boolean isPubliqueBln() {
    // Named as methodePagePubliqueBln in the annotations; it always answers false for this action.
    return false;
  }

  public UtilisateurDto getUtilisateurDto()
      throws ServiceFonctionnelleException, ServiceTechniqueException {
    // A functional error is also added as an action error before being rethrown. Any unexpected
    // exception is logged and wrapped, so callers only ever see the two declared exception types.
    try {
  	  return UtilisateurUtils.getUtilisateurDtoConnecte();
    } catch (ServiceFonctionnelleException sfe) {
      addActionError(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage());
    }
  }

  public Long getSessionId() {
    // This getter has a side effect: the first non-null value found is stored in the field, so
    // later calls skip the conversation lookups. It returns null when no source holds an id.
    if (Objects.isNull(sessionPlanifieIdSelectionne)) {
      sessionPlanifieIdSelectionne = (Long) ConversationManager.get("consultationSession", "sessionPlanifieId");
    }
    
    if (sessionPlanifieIdSelectionne == null) {
      sessionPlanifieIdSelectionne = (Long) ConversationManager.get("droits", "DROITS_ID_ENTITE");
    }
 
    return sessionPlanifieIdSelectionne;
  }

  public WebconfBusiness getWebconfBusiness() {
    return webconfBusiness;
  }

  public void setWebconfBusiness(WebconfBusiness webconfBusiness) {
    this.webconfBusiness = webconfBusiness;
  }

  public void setDroitsEtPermissionsBusiness(DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
    this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
  }

  public SessionPlanifieeDto getSessionPlanifieeDto() {
    return sessionPlanifieeDto;
  }

  public void setSessionPlanifieeDto(SessionPlanifieeDto sessionPlanifieeDto) {
    this.sessionPlanifieeDto = sessionPlanifieeDto;
  }

  public Long getSessionPlanifieIdSelectionne() {
    return sessionPlanifieIdSelectionne;
  }

  public void setSessionPlanifieIdSelectionne(Long sessionPlanifieIdSelectionne) {
    this.sessionPlanifieIdSelectionne = sessionPlanifieIdSelectionne;
  }
  
  public List<String> getMinuteList() {
    // The quarter-hour values "0", "15", "30" and "45" are built once per action instance, unless
    // setMinuteList has already supplied a list.
    if (Objects.isNull(minuteList)) {
      minuteList = new ArrayList<String>();
      minuteList.add("0");
      minuteList.add("15");
      minuteList.add("30");
      minuteList.add("45");
    }
    return minuteList;
  }
  
  public void setMinuteList(List<String> minuteList) {
    this.minuteList = minuteList;
  }

  //------------------------------
  // accesseurs Struts2 -> Jsp
  //------------------------------

  public String getNomDataStr() {
    return nomDataStr;
  }

  public void setNomDataStr(String nomDataStr) {
    this.nomDataStr = nomDataStr;
  }

  public String getUrlRetourStr() {
    return urlRetourStr;
  }

  public void setUrlRetourStr(String urlRetourStr) {
    this.urlRetourStr = urlRetourStr;
  }

  public String getImgUrlRetourStr() {
    return imgUrlRetourStr;
  }

  public void setImgUrlRetourStr(String imgUrlRetourStr) {
    this.imgUrlRetourStr = imgUrlRetourStr;
  }

  public List<OngletsDroitsDto> getOngletsDroitsDtoLst() {
    return ongletsDroitsDtoLst;
  }

  public void setOngletsDroitsDtoLst(List<OngletsDroitsDto> ongletsDroitsDtoLst) {
    this.ongletsDroitsDtoLst = ongletsDroitsDtoLst;
  }

  public List<RelGroupeDto> getRelGroupeDtoLst() {
    return relGroupeDtoLst;
  }

  public void setRelGroupeDtoLst(List<RelGroupeDto> relGroupeDtoLst) {
    this.relGroupeDtoLst = relGroupeDtoLst;
  }

  public List<RelUtilisateurDto> getRelUtilisateurDtoLst() {
    return relUtilisateurDtoLst;
  }

  public void setRelUtilisateurDtoLst(List<RelUtilisateurDto> relUtilisateurDtoLst) {
    this.relUtilisateurDtoLst = relUtilisateurDtoLst;
  }

  public Long getUtilisateurIdLg() {
    return utilisateurIdLg;
  }
  
  public void setUtilisateurIdLg(Long utilisateurIdLg) {
    this.utilisateurIdLg = utilisateurIdLg;
  }

  public boolean isAdmin() {
    return admin;
  }

  public void setAdmin(boolean admin) {
    this.admin = admin;
  }

  // Must be injected before consulterSessionInit handles a session that has a creator, because the
  // creator lookup goes through it.
  public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
	this.personnePortailBusiness = personnePortailBusiness;
  }
  
}
