/*
 * Backs the user's own profile page. An init step loads the connected person, sets page flags and
 * fills a MonCompteDto form model; a finish step dispatches on the submitted choice to add a
 * photo, remove the previewed photo or save the profile. Photo state moves between requests
 * through three strings: urlPhotoStr for display, photoFileFileName for the current file name and
 * photoNomPrevisuStr for an uploaded picture that is not yet saved. The String-returning steps
 * turn functional exceptions into INPUT with an action error, and technical or other failures into
 * ERROR. For teachers, staff and administrators, the professional phone is edited as
 * telephoneInterne and copied back before saving.
 */
package org.valnorex.services.moncompte.actions.moncompte;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.valnorex.services.moncompte.actions.reference.Action;
import org.valnorex.services.moncompte.business.moncompte.MonProfilBusiness;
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

@ConversationSupport(value = "monProfil")
public class MonProfilAction extends Action {

    private static final long serialVersionUID = 943153430939823605L;

    private static final Logger LOGGER = Logger.getLogger(MonProfilAction.class);

    /**
     * Compared with getChoixTraitementStr in consulterMonProfilFin. Each constant selects one
     * branch there, and any other value ends the request with ERROR.
     */
    private static final String AJOUTER_PHOTO_ACTION = "ajouterPhotoAction";
    
    private static final String SUPPRIMER_PHOTO_ACTION = "supprimerPhotoAction";
    
    /**
     * Selects the branch that saves the whole profile through enregistrerMonProfil, photo fields
     * included.
     */
    private static final String ENREGISTRER_PHOTO_ACTION = "enregistrerMonProfilAction";

    /**
     * Form model edited by the page. It starts as an empty DTO and is replaced by the mapped
     * person in consulterMonProfilInit.
     */
    private MonCompteDto monCompteDto = new MonCompteDto();

    private PersonneDto personneDto = new PersonneDto();

    /**
     * Confirmation copy of the email, seeded with the current account email on init.
     */
    private String emailVerifStr;

    /**
     * URL of the photo to display; an empty string means no photo. It is replaced by the upload
     * result, cleared on removal, and passed to enregistrerMonProfil on save, which returns its
     * replacement.
     */
    private String urlPhotoStr = "";

    private File photoFile;

    private String photoFileContentType;

    /**
     * Name of the current or just uploaded photo file. After an upload it holds the name returned
     * by traiterNomFichier, not the name the client sent.
     */
    private String photoFileFileName;
    
    /**
     * Name of a photo uploaded but not yet saved. ajouterPhoto sets it, and a save or removal
     * clears it. supprimerPhoto asks the business layer to delete a file only while this is
     * non-empty.
     */
    private String photoNomPrevisuStr;

    private String derniereConnectionStr;
    
    /**
     * Injected through its setter and used by every step that loads the person, uploads, deletes
     * or saves.
     */
    private MonProfilBusiness monProfilBusiness;
    
    private DroitsAnnuaireBusiness droitsAnnuaireBusiness;

    /**
     * Maps the loaded PersonneDto into the MonCompteDto form model on init.
     */
    private Adapter adapter;
    
    private String nomPrenomFormates;

    /**
     * Prepares the page for the connected user. It returns SUCCESS, INPUT on a functional error,
     * or ERROR otherwise.
     */
    public String consulterMonProfilInit() {
        LOGGER.debug("Entree consulterMonProfilInit");
        try {
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            personneDto = monProfilBusiness.getPersonneDto(personneIdLong, UtilisateurUtils.getCodePorteurConnecte());
            // Droits Basiques
            setPreferencesAccessiblesBln(droitsAnnuaireBusiness.isPreferencesAccessibles(personneDto));
            setEleveBln(personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE));
            setPersRelEleveBln(personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT));
            nomPrenomFormates = personneDto.getNomPrenomFormates();
            // Mapping runs before the phone copy below, which then overwrites telephoneInterne in
            // the freshly mapped DTO.
            monCompteDto = adapter.map(personneDto, MonCompteDto.class);
            // Teachers, staff and administrators edit their professional phone through
            // telephoneInterne; consulterMonProfilFin copies it back before saving.
            if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
                    personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL) ||
                    personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR)) {
                setPersEtabBln(true);
                monCompteDto.setTelephoneInterne(monCompteDto.getTelephoneProfessionnel());
            }
            emailVerifStr = monCompteDto.getEmail();
            Date derniereConnectionDate = personneDto.getDateDerniereConnexion();
            SimpleDateFormat formatDateDerniereConnectionHeure = new SimpleDateFormat(" HH:mm");
            SimpleDateFormat formatDateDerniereConnectionJour = new SimpleDateFormat("dd/MM/yyyy ");
            // Current time, used only when the person has no recorded last connection, so
            // derniereConnectionStr is always filled on success.
            java.util.Date date = new java.util.Date(GregorianCalendar.getInstance().getTimeInMillis());
            if (derniereConnectionDate != null) {
                // The day pattern ends with a space and the hour pattern starts with one, so the
                // localized moncompte.a text sits between them: " le dd/MM/yyyy " + text + "
                // HH:mm".
                derniereConnectionStr = " le "
                        + formatDateDerniereConnectionJour.format(derniereConnectionDate)
                        + getText("moncompte.a") + formatDateDerniereConnectionHeure
                        .format(derniereConnectionDate);
            }
            else {
                derniereConnectionStr = " le " + formatDateDerniereConnectionJour.format(date)
                        + getText("moncompte.a") + formatDateDerniereConnectionHeure.format(date);
            }
            // A non-empty stored photo name is turned into a URL by getUrlFichier and kept as the
            // current file name.
            if (monCompteDto.getPhoto().length() > 0) {
                urlPhotoStr = monProfilBusiness.getUrlFichier(personneIdLong, monCompteDto.getPhoto());
                photoFileFileName = monCompteDto.getPhoto();
            }
            // Only this branch resets photoNomPrevisuStr. When a stored photo exists, the preview
            // name keeps whatever value it already had.
            if (monCompteDto.getPhoto().length() == 0) {
                urlPhotoStr = "";
                photoFileFileName = "";
                photoNomPrevisuStr = photoFileFileName;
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
        LOGGER.debug("Sortie monProfilInit");
        return SUCCESS;
    }

    /**
     * Handles the profile form submit. The internal phone is copied to the professional one before
     * anything else, so every branch works with the edited number. A null or blank internal phone
     * leaves the professional phone untouched.
     */
    public String consulterMonProfilFin() {
        LOGGER.debug("Entree consulterMonProfilFin");
        try {
            if (monCompteDto.getTelephoneInterne() != null &&
                    !monCompteDto.getTelephoneInterne().trim().equals("")) {
            	monCompteDto.setTelephoneProfessionnel(monCompteDto.getTelephoneInterne());
            }
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            // Reloads the person from storage so the profile flags reflect stored data rather than
            // submitted fields.
            personneDto = monProfilBusiness.getPersonneDto(personneIdLong, UtilisateurUtils.getCodePorteurConnecte());
            setPreferencesAccessiblesBln(droitsAnnuaireBusiness.isPreferencesAccessibles(personneDto));
            setEleveBln(personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE));
            setPersRelEleveBln(personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT));
            // The photo branches return directly, so the success message and the persEtab flag
            // below are reached only on the save branch. ajouterPhoto sets that flag itself.
            if (this.getChoixTraitementStr().equals(AJOUTER_PHOTO_ACTION)) {
                return ajouterPhoto();
            }
            if (this.getChoixTraitementStr().equals(SUPPRIMER_PHOTO_ACTION)) {
                return supprimerPhoto();
            }
            if (this.getChoixTraitementStr().equals(ENREGISTRER_PHOTO_ACTION)){
                // Saves using the preview name, the form model, the current file name and URL, and
                // keeps the returned URL. Clearing the preview afterwards means a later
                // supprimerPhoto call will not ask the business layer to delete that file.
                urlPhotoStr = monProfilBusiness.enregistrerMonProfil(personneIdLong, photoNomPrevisuStr, monCompteDto, photoFileFileName, urlPhotoStr, UtilisateurUtils.getCodePorteurConnecte());
                photoNomPrevisuStr = "";
                addActionMessage(getText("moncompte.monprofil.success"));
            } else {
                // Any unrecognised choice ends here with ERROR; the text is only logged, not shown
                // to the user.
                LOGGER.error("typeAction n''est pas renseign\u00e9");
                return ERROR;
            }
            if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
                    personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL) ||
                    personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR)) {
                setPersEtabBln(true);
            }
        }
        catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            // loginNonDisponible is reported through the moncompte.monprofil.erreur.multiple
            // template, with the exception message as its only argument. Other functional errors
            // show the message as is, and both cases return INPUT.
            if (sfe.getErrorCode().equalsIgnoreCase("loginNonDisponible")) {
                java.util.ArrayList<String> args = new java.util.ArrayList<String>();
                args.add(sfe.getMessage());
                String messageErrorStr = getText("moncompte.monprofil.erreur.multiple", args);
                addActionError(messageErrorStr);
            }
            else {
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
        LOGGER.debug("Sortie enregistrerMonProfil");
        return SUCCESS;
    }

    /**
     * Drops the photo from the page. A previewed upload is also deleted through the business
     * layer, with true as the third argument. Without a preview name, the three photo fields are
     * only cleared.
     */
    public String supprimerPhoto() {
        LOGGER.debug("Entree supprimerPhoto");
        try {
            Long personneId = UtilisateurUtils.getUtilisateurConnecteId();
            if (photoNomPrevisuStr.length() > 0) {
                monProfilBusiness.supprimerPhoto(personneId, photoNomPrevisuStr, true);
            }
            urlPhotoStr = "";
            photoNomPrevisuStr = "";
            photoFileFileName = "";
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
        LOGGER.debug("Sortie supprimerPhoto");
        return SUCCESS;
    }

    /**
     * Uploads the submitted picture. It returns ERROR when no file arrived; otherwise it
     * normalises the name with traiterNomFichier, uploads the file and keeps that name as the
     * preview, so a later save or removal can refer to it.
     */
    public String ajouterPhoto() {
        try {
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            personneDto = monProfilBusiness.getPersonneDto(personneIdLong, UtilisateurUtils.getCodePorteurConnecte());
            
            if (photoFile == null) {
                LOGGER.error("l'image n'a pas été recupéré");
                return ERROR;
            }
            photoFileFileName = monProfilBusiness.traiterNomFichier(photoFileFileName);
            urlPhotoStr = monProfilBusiness.uploadPhoto(personneIdLong, photoFileFileName, photoFile);
            photoNomPrevisuStr = photoFileFileName;
            addActionMessage(getText("moncompte.monprofil.upload.success"));
            // Same phone copy as on init, so teachers, staff and administrators still see their
            // number in telephoneInterne after an upload.
            if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
                    personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL) ||
                    personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR)) {
                setPersEtabBln(true);
                monCompteDto.setTelephoneInterne(monCompteDto.getTelephoneProfessionnel());
            }
        }
        catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        }
        catch (ServiceTechniqueException ste) {
            LOGGER.info(ste.getMessage());
            return ERROR;
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }

        LOGGER.debug("Sortie ajouterPhoto");
        return SUCCESS;
    }

    public MonCompteDto getMonCompteDto() {
        return monCompteDto;
    }

    public void setMonCompteDto(MonCompteDto monCompteDto) {
        this.monCompteDto = monCompteDto;
    }

    public String getEmailVerifStr() {
        return emailVerifStr;
    }

    public void setEmailVerifStr(String emailVerifStr) {
        this.emailVerifStr = emailVerifStr;
    }

    public String getUrlPhotoStr() {
        return urlPhotoStr;
    }

    public void setUrlPhotoStr(String urlPhotoStr) {
        this.urlPhotoStr = urlPhotoStr;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    public String getPhotoFileContentType() {
        return photoFileContentType;
    }

    public void setPhotoFileContentType(String photoFileContentType) {
        this.photoFileContentType = photoFileContentType;
    }

    public String getPhotoFileFileName() {
        return photoFileFileName;
    }

    public void setPhotoFileFileName(String photoFileFileName) {
        this.photoFileFileName = photoFileFileName;
    }

    public String getPhotoNomPrevisuStr() {
        return photoNomPrevisuStr;
    }

    public void setPhotoNomPrevisuStr(String photoNomPrevisuStr) {
        this.photoNomPrevisuStr = photoNomPrevisuStr;
    }

    public void setMonProfilBusiness(MonProfilBusiness monProfilBusiness) {
        this.monProfilBusiness = monProfilBusiness;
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

    public String getDerniereConnectionStr() {
        return derniereConnectionStr;
    }

    public void setDerniereConnectionStr(String derniereConnectionStr) {
        this.derniereConnectionStr = derniereConnectionStr;
    }

    public String getNomPrenomFormates() {
        return nomPrenomFormates;
    }

    public void setNomPrenomFormates(String nomPrenomFormates) {
        this.nomPrenomFormates = nomPrenomFormates;
    }

	public void setDroitsAnnuaireBusiness(
			DroitsAnnuaireBusiness droitsAnnuaireBusiness) {
		this.droitsAnnuaireBusiness = droitsAnnuaireBusiness;
	}
	
    /**
     * Tells whether the connected user is a teacher, staff member or administrator in at least one
     * establishment, and sets the preferences and pupil flags as a side effect. Any exception
     * yields false; only a functional one also adds an action error.
     */
    public boolean initPersEtabBln() {
        try {
            // This local variable shadows the field, so the call never replaces the personneDto
            // the page reads.
            PersonneDto personneDto = new PersonneDto();
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            personneDto = monProfilBusiness.getPersonneDto(personneIdLong, UtilisateurUtils.getCodePorteurConnecte());
            // Droits Basiques
            setPreferencesAccessiblesBln(droitsAnnuaireBusiness.isPreferencesAccessibles(personneDto));
            setEleveBln(personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE));
            // Enseignant, personnel ou administrateur
            if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
                    personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL) ||
                    personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR)) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return false;

        }
        catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return false;
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return false;
        }
    }
}
