/*
 * Lets the signed-in user view and change which personal details (address, three phone numbers,
 * photo and email) are visible to each of five audience profiles in the directory.
 * consulterAnnuaireInit loads the user through getUtilisateurConnecte, checks access rights, and
 * turns each profile's stored visibility value into "true" or "false" strings kept in the fields.
 * consulterAnnuaireFin reads those strings back after they have been set through the setters,
 * rebuilds the five visibility values and saves them through AnnuaireBusiness. The two calls share
 * state through the "annuaire" conversation, which caches the loaded person and the user id it
 * belongs to. Both entry points map service exceptions to the INPUT or ERROR result.
 */
package org.valnorex.services.moncompte.actions.preferences;

import com.opensymphony.xwork2.validator.annotations.Validation;

import org.valnorex.services.moncompte.actions.reference.Action;
import org.valnorex.services.moncompte.business.preferences.AnnuaireBusiness;
import org.valnorex.services.moncompte.business.preferences.DroitsAnnuaireBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.VisibiliteMonComptePersoDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@Validation
@ConversationSupport("annuaire")
public class AnnuaireAction extends Action {

  private static final long serialVersionUID = -4890481677344620314L;
  private static final Logger LOGGER = Logger.getLogger(AnnuaireAction.class);
  /**
   * Reads visibility flags, rewrites them, persists them, and loads the person and establishment;
   * it is injected through setAnnuaireBusiness.
   */
  private AnnuaireBusiness annuaireBusiness;
  /**
   * Decides whether the user may reach these preferences at all; a false answer sends both entry
   * points to the "pasAcces" result. It is injected through setDroitsAnnuaireBusiness.
   */
  private DroitsAnnuaireBusiness droitsAnnuaireBusiness;
  /**
   * The user for the current request; each entry point replaces it at its start, so a value given
   * through setPersonneDtoUtilisateur does not carry into either of them.
   */
  private PersonneDto personneDtoUtilisateur;
  /**
   * These 30 strings each hold one flag as text, named by data item and audience profile (6 items
   * times 5 profiles). consulterAnnuaireInit writes "true" or "false", and consulterAnnuaireFin
   * parses them with new Boolean, so the empty default counts as not visible, as does any text
   * other than "true" in any letter case.
   */
  private String telPersoEleve = "";
  private String telPersoEnseignant = "";
  private String telPersoPersonnel = "";
  private String telPersoInvite = "";
  private String telPersoParent = "";
  private String telProEleve = "";
  private String telProEnseignant = "";
  private String telProPersonnel = "";
  private String telProParent = "";
  private String telProInvite = "";
  private String telPortableEleve = "";
  private String telPortableEnseignant = "";
  private String telPortablePersonnel = "";
  private String telPortableParent = "";
  private String telPortableInvite = "";
  private String adrEleve = "";
  private String adrEnseignant = "";
  private String adrPersonnel = "";
  private String adrParent = "";
  private String adrInvite = "";
  private String photoEleve = "";
  private String photoEnseignant = "";
  private String photoPersonnel = "";
  private String photoParent = "";
  private String photoInvite = "";
  private String emailEleve = "";
  private String emailEnseignant = "";
  private String emailPersonnel = "";
  private String emailParent = "";
  private String emailInvite = "";
  /**
   * Starts at true; in this class it is read and written only through its own accessors.
   */
  private Boolean annuaireAction = true;

  /**
   * Prepares the form by setting the view flags about the user's profiles, checking access, then
   * filling all thirty strings from the stored visibility values. It returns SUCCESS, "pasAcces",
   * INPUT or ERROR.
   */
  public String consulterAnnuaireInit() {
    try {
      // Comes from the conversation cache or from AnnuaireBusiness; a failure there is logged and
      // rethrown, so it lands in the catch blocks below.
      personneDtoUtilisateur = getUtilisateurConnecte();
      // setPersEtabBln is called only with true, when the user holds the teacher, staff or
      // administrator profile in at least one establishment; otherwise it is not called at all.
      if (personneDtoUtilisateur.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
              personneDtoUtilisateur.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL) ||
              personneDtoUtilisateur.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR)) {
        setPersEtabBln(true);
      }
      // Unlike the flag above, this one is set in both directions, true for a parent profile and
      // false otherwise.
      setPersRelEleveBln(personneDtoUtilisateur.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT));
      // Set before the checks below, so the flag is already in place when "pasAcces" is returned.
      setPreferencesAccessiblesBln(droitsAnnuaireBusiness.isPreferencesAccessibles(personneDtoUtilisateur));
      // With no user, SUCCESS is returned and the thirty strings keep their empty defaults, which
      // consulterAnnuaireFin would read as false.
      if (personneDtoUtilisateur == null) {
        return SUCCESS;
      }
      // The rights are queried a second time here instead of reusing the value passed to
      // setPreferencesAccessiblesBln.
      if (droitsAnnuaireBusiness.isPreferencesAccessibles(personneDtoUtilisateur) == false) {
        return "pasAcces";
      }
      // Indices : 0 adresse, 1 tel perso, 2 tel pro, 3 tel portable, 4 photo, 5 email
      adrEleve = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEleve(), 0));
      adrEnseignant = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEnseignant(), 0));
      adrParent = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisiblePersreleleve(), 0));
      adrPersonnel = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleNonEnseign(), 0));
      adrInvite = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleInvite(), 0));
      telPersoEleve = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEleve(), 1));
      telPersoEnseignant = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEnseignant(), 1));
      telPersoParent = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisiblePersreleleve(), 1));
      telPersoPersonnel = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleNonEnseign(), 1));
      telPersoInvite = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleInvite(), 1));
      telProEleve = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEleve(), 2));
      telProEnseignant = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEnseignant(), 2));
      telProParent = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisiblePersreleleve(), 2));
      telProPersonnel = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleNonEnseign(), 2));
      telProInvite = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleInvite(), 2));
      telPortableEleve = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEleve(), 3));
      telPortableEnseignant = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEnseignant(), 3));
      telPortableParent = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisiblePersreleleve(), 3));
      telPortablePersonnel = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleNonEnseign(), 3));
      telPortableInvite = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleInvite(), 3));
      photoEleve = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEleve(), 4));
      photoEnseignant = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEnseignant(), 4));
      photoParent = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisiblePersreleleve(), 4));
      photoPersonnel = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleNonEnseign(), 4));
      photoInvite = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleInvite(), 4));
      emailEleve = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEleve(), 5));
      emailEnseignant = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleEnseignant(), 5));
      emailParent = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisiblePersreleleve(), 5));
      emailPersonnel = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleNonEnseign(), 5));
      emailInvite = Boolean.toString(annuaireBusiness.isDonneePersonnelleVisible(personneDtoUtilisateur.getPersoDataVisibleInvite(), 5));
      return SUCCESS;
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
  }

  /**
   * Saves the choices: it repeats the profile flags and access check, copies the person's id,
   * profile list and five stored values into a new VisibiliteMonComptePersoDto, and overwrites
   * each of the six items per profile from the strings. It then writes the result back into the
   * person, the conversation and persistence.
   */
  public String consulterAnnuaireFin() {
    try {
      // Comes from the conversation or is reloaded, following the cache rule in
      // getUtilisateurConnecte.
      personneDtoUtilisateur = getUtilisateurConnecte();
      if (personneDtoUtilisateur.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
              personneDtoUtilisateur.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL) ||
              personneDtoUtilisateur.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR)) {
        setPersEtabBln(true);
      }
      setPersRelEleveBln(personneDtoUtilisateur.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT));
      // If no person is found, the whole update is skipped, yet the success message below is still
      // added and SUCCESS returned.
      if (personneDtoUtilisateur != null) {
        // Access is checked again on submit, so a call without rights still yields "pasAcces" and
        // nothing is saved.
        if (droitsAnnuaireBusiness.isPreferencesAccessibles(personneDtoUtilisateur) == false) {
          return "pasAcces";
        }
        // The DTO starts from the person's five current values, so anything in them that the calls
        // below do not set keeps its stored state.
        VisibiliteMonComptePersoDto visibiliteMonComptePersoDto = new VisibiliteMonComptePersoDto();
        visibiliteMonComptePersoDto.setPersonneId(personneDtoUtilisateur.getPersonneId());
        visibiliteMonComptePersoDto.setRelPersonneProfilDtoList(personneDtoUtilisateur.getRelPersonneProfilDtoList());

        visibiliteMonComptePersoDto.setPersoDataVisibleEleve(personneDtoUtilisateur.getPersoDataVisibleEleve());
        visibiliteMonComptePersoDto.setPersoDataVisibleEnseignant(personneDtoUtilisateur.getPersoDataVisibleEnseignant());
        visibiliteMonComptePersoDto.setPersoDataVisibleNonEnseign(personneDtoUtilisateur.getPersoDataVisibleNonEnseign());
        visibiliteMonComptePersoDto.setPersoDataVisiblePersreleleve(personneDtoUtilisateur.getPersoDataVisiblePersreleleve());
        visibiliteMonComptePersoDto.setPersoDataVisibleInvite(personneDtoUtilisateur.getPersoDataVisibleInvite());

        // Each call takes the profile's current value, sets the item at the given index from the
        // parsed string and returns the new value, which is stored back before the next call, so
        // the calls chain. For example, telPersoEleve "true" gives new Boolean true for index 1,
        // while "" gives false. Across this block and the email block, each of the six indices is
        // applied once per profile.
        visibiliteMonComptePersoDto.setPersoDataVisibleEleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEleve(), 0, new Boolean(adrEleve)));
        visibiliteMonComptePersoDto.setPersoDataVisibleEleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEleve(), 1, new Boolean(telPersoEleve)));
        visibiliteMonComptePersoDto.setPersoDataVisibleEleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEleve(), 3, new Boolean(telPortableEleve)));
        visibiliteMonComptePersoDto.setPersoDataVisibleEleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEleve(), 4, new Boolean(photoEleve)));
        visibiliteMonComptePersoDto.setPersoDataVisibleEleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEleve(), 2, new Boolean(telProEleve)));

        // Same chain for the teacher value, fed by the Enseignant strings for indices 0 to 4;
        // index 5 comes further down.
        visibiliteMonComptePersoDto.setPersoDataVisibleEnseignant(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEnseignant(), 0, new Boolean(adrEnseignant)));
        visibiliteMonComptePersoDto.setPersoDataVisibleEnseignant(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEnseignant(), 1, new Boolean(telPersoEnseignant)));
        visibiliteMonComptePersoDto.setPersoDataVisibleEnseignant(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEnseignant(), 3, new Boolean(telPortableEnseignant)));
        visibiliteMonComptePersoDto.setPersoDataVisibleEnseignant(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEnseignant(), 2, new Boolean(telProEnseignant)));
        visibiliteMonComptePersoDto.setPersoDataVisibleEnseignant(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEnseignant(), 4, new Boolean(photoEnseignant)));

        // Same chain for the NonEnseign value, fed by the Personnel strings.
        visibiliteMonComptePersoDto.setPersoDataVisibleNonEnseign(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleNonEnseign(), 0, new Boolean(adrPersonnel)));
        visibiliteMonComptePersoDto.setPersoDataVisibleNonEnseign(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleNonEnseign(), 1, new Boolean(telPersoPersonnel)));
        visibiliteMonComptePersoDto.setPersoDataVisibleNonEnseign(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleNonEnseign(), 3, new Boolean(telPortablePersonnel)));
        visibiliteMonComptePersoDto.setPersoDataVisibleNonEnseign(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleNonEnseign(), 2, new Boolean(telProPersonnel)));
        visibiliteMonComptePersoDto.setPersoDataVisibleNonEnseign(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleNonEnseign(), 4, new Boolean(photoPersonnel)));

        // Same chain for the Persreleleve value, fed by the Parent strings.
        visibiliteMonComptePersoDto.setPersoDataVisiblePersreleleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisiblePersreleleve(), 0, new Boolean(adrParent)));
        visibiliteMonComptePersoDto.setPersoDataVisiblePersreleleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisiblePersreleleve(), 1, new Boolean(telPersoParent)));
        visibiliteMonComptePersoDto.setPersoDataVisiblePersreleleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisiblePersreleleve(), 3, new Boolean(telPortableParent)));
        visibiliteMonComptePersoDto.setPersoDataVisiblePersreleleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisiblePersreleleve(), 2, new Boolean(telProParent)));
        visibiliteMonComptePersoDto.setPersoDataVisiblePersreleleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisiblePersreleleve(), 4, new Boolean(photoParent)));

        // Same chain for the Invite value, fed by the Invite strings.
        visibiliteMonComptePersoDto.setPersoDataVisibleInvite(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleInvite(), 0, new Boolean(adrInvite)));
        visibiliteMonComptePersoDto.setPersoDataVisibleInvite(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleInvite(), 1, new Boolean(telPersoInvite)));
        visibiliteMonComptePersoDto.setPersoDataVisibleInvite(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleInvite(), 3, new Boolean(telPortableInvite)));
        visibiliteMonComptePersoDto.setPersoDataVisibleInvite(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleInvite(), 2, new Boolean(telProInvite)));
        visibiliteMonComptePersoDto.setPersoDataVisibleInvite(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleInvite(), 4, new Boolean(photoInvite)));

        // The email item, index 5, is applied for all five profiles after the other items, each on
        // the value already updated above.
        visibiliteMonComptePersoDto.setPersoDataVisibleEleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEleve(), 5, new Boolean(
                emailEleve)));
        visibiliteMonComptePersoDto.setPersoDataVisiblePersreleleve(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisiblePersreleleve(), 5, new Boolean(
                emailParent)));
        visibiliteMonComptePersoDto.setPersoDataVisibleEnseignant(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleEnseignant(), 5, new Boolean(
                emailEnseignant)));
        visibiliteMonComptePersoDto.setPersoDataVisibleNonEnseign(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleNonEnseign(), 5, new Boolean(
                emailPersonnel)));
        visibiliteMonComptePersoDto.setPersoDataVisibleInvite(annuaireBusiness.setVisibiliteDonnneePersonnelle(visibiliteMonComptePersoDto.getPersoDataVisibleInvite(), 5, new Boolean(
                emailInvite)));
        // The rebuilt values are copied onto the person, so the copy put in the conversation
        // matches what is sent for saving.
        personneDtoUtilisateur.setPersoDataVisibleEleve(visibiliteMonComptePersoDto.getPersoDataVisibleEleve());
        personneDtoUtilisateur.setPersoDataVisibleEnseignant(visibiliteMonComptePersoDto.getPersoDataVisibleEnseignant());
        personneDtoUtilisateur.setPersoDataVisibleNonEnseign(visibiliteMonComptePersoDto.getPersoDataVisibleNonEnseign());
        personneDtoUtilisateur.setPersoDataVisiblePersreleleve(visibiliteMonComptePersoDto.getPersoDataVisiblePersreleleve());
        personneDtoUtilisateur.setPersoDataVisibleInvite(visibiliteMonComptePersoDto.getPersoDataVisibleInvite());
        // Storing under "utilisateur" is what lets getUtilisateurConnecte take its cache branch on
        // later calls, together with a matching "uid".
        ConversationManager.put("annuaire", "utilisateur", personneDtoUtilisateur);

        // Persistence comes last; if it throws, the person in the conversation already holds the
        // new values while the catch blocks return INPUT or ERROR.
        annuaireBusiness.majVisibiliteInfosPersonnelles(visibiliteMonComptePersoDto);
      }
      addActionMessage(getText("preferences.annuaire.success"));
      return SUCCESS;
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
  }

  /**
   * Returns the signed-in person, using the "annuaire" conversation as a cache tied to the user id
   * written as a decimal string. The cache branch is taken only when the stored "uid" equals the
   * current id and an "utilisateur" entry exists, and it then returns the object stored under
   * "annuaire". Otherwise the person is fetched for the id and codePorteurStr, has its
   * establishment refreshed, and is stored under "annuaire" with the id under "uid".
   */
  private PersonneDto getUtilisateurConnecte() throws Exception {
    PersonneDto personneDtoUtilisateur = null;
    EtablissementDto etablissementDtoUtilisateur = null;
    try {
      Long idUtilisateurConnecte = UtilisateurUtils.getUtilisateurConnecteId();
      String codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();
      // Example: signed-in id 42 gives "42"; a stored uid of "42" plus a non-null "utilisateur"
      // entry returns the cached object with no service call, while a stored "17" forces a reload.
      // In this class only consulterAnnuaireFin writes "utilisateur".
      if (ConversationManager.get("annuaire", "uid") != null && ConversationManager.get("annuaire", "uid").equals(Long.toString(idUtilisateurConnecte.longValue()))
              && ConversationManager.get("annuaire", "utilisateur") != null) {
        personneDtoUtilisateur = (PersonneDto) ConversationManager.get("annuaire", "annuaire");
      } else {
        // A null result skips the establishment step but is still stored below together with the
        // uid.
        personneDtoUtilisateur = annuaireBusiness.getPersonneDto(idUtilisateurConnecte, codePorteurStr);
        if (personneDtoUtilisateur != null) {
          // Replaces the establishment attached to the person with the one fetched by its id;
          // skipped when there is no establishment or no id.
          if (personneDtoUtilisateur.getEtablissementDto() != null && personneDtoUtilisateur.getEtablissementDto().getEtablissementId() != null) {
            etablissementDtoUtilisateur = annuaireBusiness.getEtablissementDto(personneDtoUtilisateur.getEtablissementDto().getEtablissementId());
            personneDtoUtilisateur.setEtablissementDto(etablissementDtoUtilisateur);
          }
        }
        // Records which user the cached entry belongs to, so a different signed-in id fails the
        // uid check and reloads.
        ConversationManager.put("annuaire", "uid", Long.toString(idUtilisateurConnecte.longValue()));
        ConversationManager.put("annuaire", "annuaire", personneDtoUtilisateur);
      }
      return personneDtoUtilisateur;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw e;
    }
  }

  /**
   * After consulterAnnuaireInit has filled it, this holds "true" or "false".
   */
  public String getAdrEleve() {
    return adrEleve;
  }

  /**
   * The value given here is what consulterAnnuaireFin parses for index 0 of the student value; any
   * text other than "true", ignoring case, saves as not visible.
   */
  public void setAdrEleve(String adrEleve) {
    this.adrEleve = adrEleve;
  }

  public String getAdrEnseignant() {
    return adrEnseignant;
  }

  public void setAdrEnseignant(String adrEnseignant) {
    this.adrEnseignant = adrEnseignant;
  }

  public String getAdrPersonnel() {
    return adrPersonnel;
  }

  public void setAdrPersonnel(String adrPersonnel) {
    this.adrPersonnel = adrPersonnel;
  }

  public String getAdrParent() {
    return adrParent;
  }

  public void setAdrParent(String adrParent) {
    this.adrParent = adrParent;
  }

  /**
   * Both entry points and getUtilisateurConnecte call this service without a null check, so it has
   * to be set before either entry point runs.
   */
  public void setAnnuaireBusiness(AnnuaireBusiness annuaireBusiness) {
    this.annuaireBusiness = annuaireBusiness;
  }

  public String getTelPersoEleve() {
    return telPersoEleve;
  }

  /**
   * Parsed by consulterAnnuaireFin for index 1 of the student value.
   */
  public void setTelPersoEleve(String telPersoEleve) {
    this.telPersoEleve = telPersoEleve;
  }

  public String getTelPersoEnseignant() {
    return telPersoEnseignant;
  }

  public void setTelPersoEnseignant(String telPersoEnseignant) {
    this.telPersoEnseignant = telPersoEnseignant;
  }

  public String getTelPersoPersonnel() {
    return telPersoPersonnel;
  }

  public void setTelPersoPersonnel(String telPersoPersonnel) {
    this.telPersoPersonnel = telPersoPersonnel;
  }

  public String getTelPersoParent() {
    return telPersoParent;
  }

  public void setTelPersoParent(String telPersoParent) {
    this.telPersoParent = telPersoParent;
  }

  public String getTelProEleve() {
    return telProEleve;
  }

  /**
   * Parsed by consulterAnnuaireFin for index 2 of the student value, applied last in the student
   * chain before email.
   */
  public void setTelProEleve(String telProEleve) {
    this.telProEleve = telProEleve;
  }

  public String getTelProEnseignant() {
    return telProEnseignant;
  }

  public void setTelProEnseignant(String telProEnseignant) {
    this.telProEnseignant = telProEnseignant;
  }

  public String getTelProPersonnel() {
    return telProPersonnel;
  }

  public void setTelProPersonnel(String telProPersonnel) {
    this.telProPersonnel = telProPersonnel;
  }

  public String getTelProParent() {
    return telProParent;
  }

  public void setTelProParent(String telProParent) {
    this.telProParent = telProParent;
  }

  public String getTelPortableEleve() {
    return telPortableEleve;
  }

  /**
   * Parsed by consulterAnnuaireFin for index 3 of the student value.
   */
  public void setTelPortableEleve(String telPortableEleve) {
    this.telPortableEleve = telPortableEleve;
  }

  public String getTelPortableEnseignant() {
    return telPortableEnseignant;
  }

  public void setTelPortableEnseignant(String telPortableEnseignant) {
    this.telPortableEnseignant = telPortableEnseignant;
  }

  public String getTelPortablePersonnel() {
    return telPortablePersonnel;
  }

  public void setTelPortablePersonnel(String telPortablePersonnel) {
    this.telPortablePersonnel = telPortablePersonnel;
  }

  public String getTelPortableParent() {
    return telPortableParent;
  }

  public void setTelPortableParent(String telPortableParent) {
    this.telPortableParent = telPortableParent;
  }

  public PersonneDto getPersonneDtoUtilisateur() {
    return personneDtoUtilisateur;
  }

  /**
   * Either entry point overwrites this value when it loads the user.
   */
  public void setPersonneDtoUtilisateur(PersonneDto personneDtoUtilisateur) {
    this.personneDtoUtilisateur = personneDtoUtilisateur;
  }

  /**
   * The rights service is used by both entry points without a null check, so it has to be set
   * first.
   */
  public void setDroitsAnnuaireBusiness(DroitsAnnuaireBusiness droitsAnnuaireBusiness) {
    this.droitsAnnuaireBusiness = droitsAnnuaireBusiness;
  }

  public String getPhotoEleve() {
    return photoEleve;
  }

  /**
   * Parsed by consulterAnnuaireFin for index 4 of the student value.
   */
  public void setPhotoEleve(String photoEleve) {
    this.photoEleve = photoEleve;
  }

  public String getPhotoEnseignant() {
    return photoEnseignant;
  }

  public void setPhotoEnseignant(String photoEnseignant) {
    this.photoEnseignant = photoEnseignant;
  }

  public String getPhotoPersonnel() {
    return photoPersonnel;
  }

  public void setPhotoPersonnel(String photoPersonnel) {
    this.photoPersonnel = photoPersonnel;
  }

  public String getPhotoParent() {
    return photoParent;
  }

  public void setPhotoParent(String photoParent) {
    this.photoParent = photoParent;
  }

  public String getTelPersoInvite() {
    return telPersoInvite;
  }

  /**
   * Parsed by consulterAnnuaireFin for index 1 of the Invite value.
   */
  public void setTelPersoInvite(String telPersoInvite) {
    this.telPersoInvite = telPersoInvite;
  }

  public String getTelProInvite() {
    return telProInvite;
  }

  public void setTelProInvite(String telProInvite) {
    this.telProInvite = telProInvite;
  }

  public String getTelPortableInvite() {
    return telPortableInvite;
  }

  public void setTelPortableInvite(String telPortableInvite) {
    this.telPortableInvite = telPortableInvite;
  }

  public String getAdrInvite() {
    return adrInvite;
  }

  public void setAdrInvite(String adrInvite) {
    this.adrInvite = adrInvite;
  }

  public String getPhotoInvite() {
    return photoInvite;
  }

  public void setPhotoInvite(String photoInvite) {
    this.photoInvite = photoInvite;
  }

  public Boolean getAnnuaireAction() {
    return annuaireAction;
  }

  /**
   * No other code in this class reads the value set here.
   */
  public void setAnnuaireAction(Boolean annuaireAction) {
    this.annuaireAction = annuaireAction;
  }

  public String getEmailEleve() {
    return emailEleve;
  }

  /**
   * Parsed by consulterAnnuaireFin for index 5 of the student value, after all other student
   * items.
   */
  public void setEmailEleve(String emailEleve) {
    this.emailEleve = emailEleve;
  }

  public String getEmailEnseignant() {
    return emailEnseignant;
  }

  public void setEmailEnseignant(String emailEnseignant) {
    this.emailEnseignant = emailEnseignant;
  }

  public String getEmailPersonnel() {
    return emailPersonnel;
  }

  public void setEmailPersonnel(String emailPersonnel) {
    this.emailPersonnel = emailPersonnel;
  }

  public String getEmailParent() {
    return emailParent;
  }

  public void setEmailParent(String emailParent) {
    this.emailParent = emailParent;
  }

  public String getEmailInvite() {
    return emailInvite;
  }

  /**
   * Parsed by consulterAnnuaireFin for index 5 of the Invite value, the last update before the
   * values are copied back onto the person.
   */
  public void setEmailInvite(String emailInvite) {
    this.emailInvite = emailInvite;
  }
}
