/*
 * Base Struts action for the application that builds a connection descriptor for the current
 * visitor and keeps it in the "site" conversation under "connexion_dto", so later actions in the
 * same conversation reuse it. getConnexionDto reads the conversation first and calls
 * initConnexionDto only when nothing is stored there. When etabPubliqueId has been set on the
 * action, initConnexionDto switches the descriptor to public-page mode for that establishment
 * before storing it.
 */
package org.valnorex.services.webboticely.actions.reference;

import org.valnorex.services.webboticely.business.BoticelyBusiness;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;

public class Action extends org.valnorex.socle.core.web.actions.Action{

  private static final long serialVersionUID = 1186719677303628286L;
  private static final Logger LOGGER = Logger.getLogger(Action.class);

  private ConnexionDto connexionDto;
  protected BoticelyBusiness boticelyBusiness;
  protected ConfigAppli configAppli;
  private String codeActionRRA;
  private boolean publiqueBln = false;
  private Long etabPubliqueId =  null;

  public ConnexionDto getConnexionDto() {
    // The field is overwritten from the conversation on every call, so a descriptor stored by
    // another action in the same conversation takes precedence over whatever this instance held.
    connexionDto = (ConnexionDto) ConversationManager.get("site", "connexion_dto");
    if (connexionDto == null) {
      initConnexionDto();
    }
    return connexionDto;
  }

  public void initConnexionDto() {
    try {
      // When called from getConnexionDto the field is null here; when called directly on an
      // instance that already holds a descriptor, that descriptor is kept and only the public-mode
      // step and the storage run.
      if (connexionDto == null) {
        UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();
        // With no connected user, or a user without an id, a bare descriptor carries that user as
        // is; otherwise the business service loads the full user information.
        if (utilisateurDto == null || utilisateurDto.getId() == null) {
          connexionDto = new ConnexionDto();
          connexionDto.setUserDto(utilisateurDto);
        } else {
          connexionDto = boticelyBusiness.getInfosUtilisateurConnecte(UtilisateurUtils.getUtilisateurDtoConnecte());
        }
      }
      // Public mode is applied to new and existing descriptors alike, and nothing in this class
      // sets publiqueBln back to false.
      if(etabPubliqueId != null)
      {
    	  publiqueBln = true;
    	  connexionDto.setEtabPagePubliqueId(etabPubliqueId);
    	  connexionDto.setPagePubliqueBln(publiqueBln);
      }
      // If any call above throws, this put is skipped, so nothing is stored and getConnexionDto
      // returns the field as it stands, which is null when the failure came from building it.
      ConversationManager.put("site", "connexion_dto", connexionDto);
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
    } catch (ServiceTechniqueException ste){
      LOGGER.error(ste.getMessage());
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
    }
  }

  public void setBoticelyBusiness(BoticelyBusiness boticelyBusiness) {
    this.boticelyBusiness = boticelyBusiness;
  }

  public String getCodeActionRRA() {
    // Refreshed from the connected user on every read, so a value given to the setter is replaced
    // at the next get.
    codeActionRRA = UtilisateurUtils.getCodePorteurRRA();
    return codeActionRRA;
  }

  public void setCodeActionRRA(String codeActionRRA) {
    this.codeActionRRA = codeActionRRA;
  }

  public ConfigAppli getConfigAppli() {
    return configAppli;
  }

  public void setConfigAppli(ConfigAppli configAppli) {
    this.configAppli = configAppli;
  }

public boolean isPubliqueBln() {
	return publiqueBln;
}

public void setPubliqueBln(boolean publiqueBln) {
	this.publiqueBln = publiqueBln;
}

public Long getEtabPubliqueId() {
	return etabPubliqueId;
}

public void setEtabPubliqueId(Long etabPubliqueId) {
	this.etabPubliqueId = etabPubliqueId;
}
  
}
