/*
 * Lets the connected user view and change their secret question and answer, stored through the
 * password business service. consulterInfoSecreteInit and questionSecreteInit both load the
 * connected person through monProfilBusiness. They set the profile flags inherited from Action and
 * map the person onto monCompteDto, which the view reads. questionSecreteInit also blanks the
 * answer. questionSecreteFin checks the submitted monCompteDto and saves it. Each handler turns a
 * functional exception into INPUT, with its message as an action error, and a technical or any
 * other exception into ERROR.
 */
package org.valnorex.services.moncompte.actions.moncompte;

import java.util.ArrayList;
import java.util.List;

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
import org.valnorex.socle.core.utils.constantes.QuestionsSecretesEnum;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * <p/>
 * Question et reponse secretes de l'utilisateur connecte
 *
 */
@ConversationSupport("recuperationMotDePasse")
public class QuestionSecreteAction extends Action {

    private static final long serialVersionUID = 3438822564104736516L;

    /**
     * logger
     */
    private final static Logger LOGGER = Logger
            .getLogger(QuestionSecreteAction.class);

    /**
     * monCompteDto is filled by the init handlers and read back by questionSecreteFin, so it must
     * be set through setMonCompteDto or an earlier init before that call. When it is null, the
     * dereference throws and the generic catch returns ERROR.
     */
    private MonCompteDto monCompteDto;
    private PersonneDto personneDto;

    /**
     * Collaborators supplied only through the setters below; nothing here creates them, so each
     * must be injected before a handler runs.
     */
    private MotDePasseBusiness motDePasseBusiness;
    private MonProfilBusiness monProfilBusiness;
    private DroitsAnnuaireBusiness droitsAnnuaireBusiness;
    private Adapter adapter;


    public String consulterInfoSecreteInit() {
        try {
            // The person must be loaded first because the rights check, both profile tests and the
            // mapping all read this.personneDto.
            LOGGER.debug("Entrer consulterInfoSecreteInit");
            // Recuperation de l'utilisateur connecte en session
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            this.personneDto = monProfilBusiness.getPersonneDto(personneIdLong, UtilisateurUtils.getCodePorteurConnecte());
            setPreferencesAccessiblesBln(this.droitsAnnuaireBusiness.isPreferencesAccessibles(this.personneDto));
            setEleveBln(this.personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE));
            setPersRelEleveBln(this.personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT));
            this.monCompteDto = adapter.map(this.personneDto, MonCompteDto.class);
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            // Technical failures are logged by message only, without the stack trace that the
            // generic catch below records.
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        LOGGER.debug("Sortie consulterInfoSecreteInit");
        return SUCCESS;
    }

    /**
     * Does no processing and always returns SUCCESS; it only logs entry and exit.
     */
    public String consulterInfoSecreteFin() {
        LOGGER.debug("Entrer consulterInfoSecreteFin");
        LOGGER.debug("Sortie consulterInfoSecreteFin");
        return SUCCESS;
    }

    /**
     * Prepares the edit form with the same loading steps as consulterInfoSecreteInit. It then
     * replaces whatever answer the mapping produced with an empty string before monCompteDto is
     * exposed through its getter.
     */
    public String questionSecreteInit() {
        try {
            LOGGER.debug("Entrer questionSecreteFin");
            // Recuperation de l'utilisateur connecte en session
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            this.personneDto = monProfilBusiness.getPersonneDto(personneIdLong, UtilisateurUtils.getCodePorteurConnecte());
            setPreferencesAccessiblesBln(this.droitsAnnuaireBusiness.isPreferencesAccessibles(this.personneDto));
            setEleveBln(this.personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE));
            setPersRelEleveBln(this.personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT));
            this.monCompteDto = adapter.map(this.personneDto, MonCompteDto.class);
            // Must follow the mapping, since monCompteDto is reassigned from adapter.map on the
            // line above.
            this.monCompteDto.setReponseSecrete("");
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        LOGGER.debug("Sortie recuperationMotDePasseInit");
        return SUCCESS;
    }

    /**
     * The question is checked before the answer, so at most one validation error is added, and a
     * question of "-1" is rejected without looking at the answer. Every path that does not throw
     * returns SUCCESS, whether the save ran or only an error was added.
     */
    public String questionSecreteFin() {
        try {
            LOGGER.debug("Entrer questionSecreteFin");
            // Recuperation de l'utilisateur connecte en session
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();

            // la question ne doit pas etre la valeur par defaut (-1)
            if (monCompteDto.getQuestionSecrete().equals("-1")) {
                addActionError(getText("moncompte.recuperationmotdepasse.error.question"));

            }
            // la reponse ne doit pas etre vide
            else if ("".equals(monCompteDto.getReponseSecrete().trim())) {
                // Because of trim, an answer of only spaces such as "   " counts as empty. A null
                // answer throws here and ends in ERROR.
                addActionError(getText("moncompte.recuperationmotdepasse.error.reponse"));
            } else {

                // The answer is passed untrimmed, with the question code and the session's porteur
                // code. The success message is added only after this call returns, so a service
                // exception leaves no success message.
                motDePasseBusiness.majQuestionReponseSecreteMonCompteDto(personneIdLong, monCompteDto.getQuestionSecrete(), monCompteDto.getReponseSecrete(), UtilisateurUtils.getCodePorteurConnecte());


                addActionMessage(getText("moncompte.recuperationmotdepasse.success"));
            }
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.debug(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
        LOGGER.debug("Sortie enregistrerEmailQuestionReponse");
        return SUCCESS;
    }

    /**
     * Builds a new list on each call holding only the constants whose isActif() is true, in
     * declaration order. With no active constant the list is empty rather than null.
     */
    public List<QuestionsSecretesEnum> getListQestionsSecretes() {
        List<QuestionsSecretesEnum> list = new ArrayList<QuestionsSecretesEnum>();
        for (QuestionsSecretesEnum questionsSecretesEnum : QuestionsSecretesEnum.values()) {
            if (questionsSecretesEnum.isActif()) {
                list.add(questionsSecretesEnum);
            }
        }
        return list;
    }

    // -------------------------------------------------------------------------
    // Getters Setters
    // -------------------------------------------------------------------------

    public MonCompteDto getMonCompteDto() {
        return monCompteDto;
    }

    public void setMonCompteDto(MonCompteDto monCompteDto) {
        this.monCompteDto = monCompteDto;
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

    public DroitsAnnuaireBusiness getDroitsAnnuaireBusiness() {
        return droitsAnnuaireBusiness;
    }

    public void setDroitsAnnuaireBusiness(DroitsAnnuaireBusiness droitsAnnuaireBusiness) {
        this.droitsAnnuaireBusiness = droitsAnnuaireBusiness;
    }

}
