/*
 * Struts action whose execute only logs the username stored under the "index" conversation and
 * returns "success". It also exposes a nom property and accepts an AdlBusiness through its setter.
 */
package org.valnorex.services.annuairepb.actions.adl;

import com.opensymphony.xwork2.validator.annotations.Validation;

import org.valnorex.services.annuairepb.actions.reference.Action;
import org.valnorex.services.annuairepb.business.adl.AdlBusiness;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@Validation
@ConversationSupport(value = {"index"})
public class AdlAction extends Action {

    private static final Logger LOGGER = Logger.getLogger(AdlAction.class);

    private String nom;

    private AdlBusiness adlBusiness;

    public String execute() {

        LOGGER.info("R\ufffdcup\ufffdration du user : " + ConversationManager.get("index", "username"));

        return "success";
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
