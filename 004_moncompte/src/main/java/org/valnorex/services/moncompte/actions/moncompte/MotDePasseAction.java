/*
 * Backs the change-password page. motDePasseInit loads the connected person, sets page flags and
 * maps it into the monCompteDto form model; preAjaxMotDePasseFin runs a check before the form is
 * submitted; motDePasseFin sends the old, new and confirmation passwords to MotDePasseBusiness.
 * The new password travels in monCompteDto's motPasse field, the old one in motDePasseAncienStr
 * and the confirmation in motDePasseVerifStr. Functional exceptions become INPUT with an action
 * error, and technical or other failures become ERROR. The pre-check turns every exception into
 * ERROR.
 */
package org.valnorex.services.moncompte.actions.moncompte;

import org.valnorex.services.moncompte.actions.reference.Action;
import org.valnorex.services.moncompte.business.moncompte.MonProfilBusiness;
import org.valnorex.services.moncompte.business.moncompte.MotDePasseBusiness;
import org.valnorex.services.moncompte.business.preferences.DroitsAnnuaireBusiness;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@ConversationSupport(value = "motDePasse")
public class MotDePasseAction extends Action {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(MotDePasseAction.class);

    /**
     * This field has no initializer, unlike personneDto, so it stays null until motDePasseInit
     * maps the person or a request sets it. The pre-check reads it.
     */
    private MonCompteDto monCompteDto;

    private PersonneDto personneDto = new PersonneDto();

    private String motDePasseVerifStr;

    private String motDePasseAncienStr;

    private MotDePasseBusiness motDePasseBusiness;

    private MonProfilBusiness monProfilBusiness;

    private Adapter adapter;

    /**
     * True only when the submitted new password equals a non-empty old password. The page reads it
     * through isMotDePasseIdentiqueBool.
     */
    private boolean motDePasseIdentiqueBool;
    
    private String nomPrenomFormates;
    
    private DroitsAnnuaireBusiness droitsAnnuaireBusiness;

    /**
     * Fills the form model and page flags from the stored person. It returns SUCCESS, INPUT on a
     * functional error, or ERROR otherwise.
     */
    public String motDePasseInit() {
        LOGGER.debug("Entree motDePasseInit");
        try {
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            personneDto = monProfilBusiness.getPersonneDto(personneIdLong, UtilisateurUtils.getCodePorteurConnecte());
            setPreferencesAccessiblesBln(droitsAnnuaireBusiness.isPreferencesAccessibles(personneDto));
            setEleveBln(personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE));
            setPersRelEleveBln(personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT));
            nomPrenomFormates = personneDto.getNomPrenomFormates();
            monCompteDto = adapter.map(personneDto, MonCompteDto.class);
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
        LOGGER.debug("Sortie motDePasseInit");
        return SUCCESS;
    }

    /* check ancien mot de passe avant soumission du formulaire */
    public String preAjaxMotDePasseFin() {
        LOGGER.debug("Entree preAjaxMotDePasseFin");
        try {
            // If this check of the old password for the connected user throws, or the comparison
            // below does, the method returns ERROR without touching motDePasseIdentiqueBool.
            motDePasseBusiness.ancienMotDePasseValable(motDePasseAncienStr, UtilisateurUtils.getUtilisateurConnecteId(), UtilisateurUtils.getCodePorteurConnecte());
            // Equality is tested first. With old and new both "abc", the flag becomes true; two
            // empty strings fail the length test and give false.
            if (monCompteDto.getMotPasse().equals(motDePasseAncienStr)) {
                if (monCompteDto.getMotPasse() != null && motDePasseAncienStr.length() > 0) {
                    motDePasseIdentiqueBool = true;
                }
                else {
                    motDePasseIdentiqueBool = false;
                }
            }
            else {
                motDePasseIdentiqueBool = false;
            }
        } 
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        return SUCCESS;
    }

    /**
     * Submits the password change. The pupil and parent flags come from the personneDto the action
     * already holds, not from a reload.
     */
    public String motDePasseFin() {
        LOGGER.debug("Entree enregistrerMotDePasse");
        try {
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            setEleveBln(personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE));
            setPersRelEleveBln(personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT));
            // Passes new, confirmation and old passwords in that order, along with the user id and
            // the getCodePorteurConnecte value. The success message is added only if this call
            // returns normally.
            motDePasseBusiness.majMotDePassePersonneDto(monCompteDto.getMotPasse(), motDePasseVerifStr, motDePasseAncienStr, personneIdLong, UtilisateurUtils.getCodePorteurConnecte());
            addActionMessage(getText("moncompte.motdepasse.success"));
        }
        catch (ServiceFonctionnelleException sfe) {
            // Error code pasIdentique is shown as the
            // moncompte.motdepasse.erreur.motdepasse.ancient text. Any other functional code shows
            // the exception message, and both return INPUT.
            if (sfe.getErrorCode().equals("pasIdentique")) {
                LOGGER.info(sfe.getMessage());
                addActionError(getText("moncompte.motdepasse.erreur.motdepasse.ancient"));
            }
            else {
                LOGGER.info(sfe.getMessage());
                addActionError(sfe.getMessage());
            }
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

        LOGGER.debug("Sortie enregistrerMotDePasse");
        return SUCCESS;
    }

    public MonCompteDto getMonCompteDto() {
        return monCompteDto;
    }

    public void setMonCompteDto(MonCompteDto monCompteDto) {
        this.monCompteDto = monCompteDto;
    }

    public String getMotDePasseVerifStr() {
        return motDePasseVerifStr;
    }

    public void setMotDePasseVerifStr(String motDePasseVerifStr) {
        this.motDePasseVerifStr = motDePasseVerifStr;
    }

    public String getMotDePasseAncienStr() {
        return motDePasseAncienStr;
    }

    public void setMotDePasseAncienStr(String motDePasseAncienStr) {
        this.motDePasseAncienStr = motDePasseAncienStr;
    }

    public MotDePasseBusiness getMotDePasseBusiness() {
        return motDePasseBusiness;
    }

    public void setMotDePasseBusiness(MotDePasseBusiness motDePasseBusiness) {
        this.motDePasseBusiness = motDePasseBusiness;
    }

    public MonProfilBusiness getMonProfilBusiness() {
        return monProfilBusiness;
    }

    public void setMonProfilBusiness(MonProfilBusiness monProfilBusiness) {
        this.monProfilBusiness = monProfilBusiness;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public PersonneDto getPersonneDto() {
        return personneDto;
    }

    public void setPersonneDto(PersonneDto personneDto) {
        this.personneDto = personneDto;
    }

    public boolean isMotDePasseIdentiqueBool() {
        return motDePasseIdentiqueBool;
    }

    public void setMotDePasseIdentiqueBool(boolean motDePasseIdentiqueBool) {
        this.motDePasseIdentiqueBool = motDePasseIdentiqueBool;
    }

    public String getNomPrenomFormates() {
        return nomPrenomFormates;
    }

    public void setNomPrenomFormates(String nomPrenomFormates) {
        this.nomPrenomFormates = nomPrenomFormates;
    }

	public DroitsAnnuaireBusiness getDroitsAnnuaireBusiness() {
		return droitsAnnuaireBusiness;
	}

	public void setDroitsAnnuaireBusiness(
			DroitsAnnuaireBusiness droitsAnnuaireBusiness) {
		this.droitsAnnuaireBusiness = droitsAnnuaireBusiness;
	}

}
