/*
 * XWork action with validation enabled and tied to the "index" conversation. Its execute step only
 * logs the value that the "index" conversation holds under "username", then returns SUCCESS. The
 * nom property and the injected AdlBusiness are plain accessors.
 */
package org.valnorex.services.recherche.actions.adl;

import com.opensymphony.xwork2.validator.annotations.Validation;

import org.valnorex.services.recherche.actions.reference.Action;
import org.valnorex.services.recherche.business.adl.AdlBusiness;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@Validation
@ConversationSupport(value = "index")
public class AdlAction extends Action {

  private static final Logger LOGGER = Logger.getLogger(AdlAction.class);

  private String nom;
  private AdlBusiness adlBusiness;

  public String execute() {

    // The value is read by conversation name and key at each call; if get returns null, the string
    // concatenation prints null instead of failing.
    LOGGER.info("R\ufffdcup\ufffdration du user : " + ConversationManager.get("index", "username"));

    return SUCCESS;

  }

  public void setAdlBusiness(AdlBusiness adlBusiness) {
    this.adlBusiness = adlBusiness;
  }

  public final String getNom() {
    return nom;
  }

  public final void setNom(String nom) {
    this.nom = nom;
  }

}
