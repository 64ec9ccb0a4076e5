/*
 * Handles the contact address book pages as a Struts2 action. Each *Fin method reads the submitted
 * processing choice, compares it with fixed strings, and returns a result name; before returning,
 * many branches store the contact id, folder id or search text through ConversationManager so a
 * later request can read them back. The creation and unlinking paths fill the dropdown maps and
 * user search criteria for access rights and keep them in the "droits" conversation;
 * initListeDeroulante must run before initProfilList because it stores the establishment ids that
 * initProfilList reads. The Ajax methods either write a small response body directly or return
 * list result names. The field-visibility and photo getters call ContactBusiness, and the
 * connected user's PersonneDto is cached under "conversationPreferences".
 */
package org.valnorex.services.webcarnetadresses.actions;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.valnorex.services.webcarnetadresses.actions.reference.Action;
import org.valnorex.services.webcarnetadresses.business.ContactBusiness;
import org.valnorex.services.webcarnetadresses.business.ImportExportBusiness;
import org.valnorex.services.webcarnetadresses.dto.PersonneEntRattacheContactDto;
import org.valnorex.socle.api.annuaire.dto.ContactDossierDto;
import org.valnorex.socle.api.annuaire.dto.ContactFicheDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.portail.securite.annotations.Autorise;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.dto.CriteresRechercheDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.ExceptionUtils;

/**
 * The conversation names listed here match the "contacts" and "droits" scopes this class reads and
 * writes through ConversationManager; several methods add "rechercheContacts" with their own
 * annotation.
 */
@ConversationSupport({"contacts", "droits"})
public class ContactAction
        extends Action {

    private static final long serialVersionUID = 2042202638688327493L;
    private static final Logger LOGGER = Logger.getLogger(ContactAction.class);
    // Bound from the request by setRechercheStr and only written into the "rechercheContacts"
    // conversation by the dispatchers; getRechercheStr does not return this field.
    private String rechercheStr;
    // Starts as an empty DTO, so the dispatchers can call getFicheId() without a null check when
    // the request carries no contact fields.
    private ContactFicheDto contactFicheDto = new ContactFicheDto();
    // Set to null by lierUtilisateurEnt and supprimerLienUtilisateurEntFiche, and read by
    // getPhotoContactEntUrl for the photo reference of the linked ENT person.
    private PersonneEntRattacheContactDto personneEntRattacheContactDto;
    // Starts as an empty DTO for the same reason as contactFicheDto; getDossierId() is read by the
    // dispatchers and by getCurrentContactDossierId.
    private ContactDossierDto contactDossierDto = new ContactDossierDto();
    // Overwritten on every isDonneeVisibleUtilisateur call with the connected user's PersonneDto,
    // which may come from the conversation cache.
    private PersonneDto personneDtoUtilisateur;
    private ContactBusiness contactBusiness;
    private PersonnePortailBusiness personnePortailBusiness;
    private List<ContactFicheDto> contactFicheDtoList;
    private final List<Long> ficheIdList = new ArrayList<Long>();
    private List<ContactDossierDto> contactDossierDtoList;
    private List<String> contactList;
    private List<Long> listeNombreContactParDossier;
    private int nombreContact;
    private Long nombreContactNonArattaches;
    private Long nombreContactImportes;
    // Person id used by recupererNomEtPrenomAjax to load a name and by isDonneeVisible as the
    // owner of the data being checked.
    private Long contactEntRattachedId;
    private File fichierImport;
    private File photoFile;
    private String photoUrlStr;
    private String photoEntUrlStr;
    // Filled by setPhotoFileFileName, following the Struts2 upload naming pattern for the
    // photoFile property.
    private String photoFileName;
    private ImportExportBusiness importExportBusiness;
    // Rebuilt by exporterContact from the string ids in contactList and passed to
    // ImportExportBusiness.
    private Long[] contactFicheExport;
    // Gestion des droits d'accès aux utilisateurs
    private DroitGroupePortailBusiness droitGroupePortailBusiness;
    private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;
    // Filled by initProfilList and then also stored in the "droits" conversation under
    // "criteresRechercheUtilisateurDto"; the same object is shared with the conversation.
    private CriteresRechercheDto criteresRechercheUtilisateurDto = new CriteresRechercheDto();
    private List<RelUtilisateurDto> relUtilisateurDtoLst = new ArrayList<RelUtilisateurDto>();
    // indique l'étendue de la recherche des cibles (un établissement ou l'ensemble des établissements de l'utilisateur)
    private LinkedHashMap<String, String> etendueRechercheMap = new LinkedHashMap<String, String>();
    // Filled by initProfilList with "TOUS" first and then one entry per target profile code;
    // repeated fills overwrite existing keys rather than adding duplicates.
    private LinkedHashMap<String, String> profilMap = new LinkedHashMap<String, String>();
    private LinkedHashMap<String, String> niveauMap = new LinkedHashMap<String, String>();
    private LinkedHashMap<String, String> fonctionMap = new LinkedHashMap<String, String>();
    // Holds three fixed group-type options put by initListeDeroulante, in the order all,
    // scolarité, ENT.
    private LinkedHashMap<String, String> typeDeGroupeMap = new LinkedHashMap<String, String>();
    private String champsVisibles;

    /**
     * Permet d'accéder à l'accueil du carnet d'adresses.
     */
    public String accueilContactInit() {
        // Returns "success" without reading or changing any state.
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode accueilContactInit qui a etait supprimer.");
        return "success";
    }

    /**
     * Permet d'accéder à la page de recherche de contact.
     */
    @ConversationSupport("rechercheContacts")
    public String rechercheContactInit() {
        // Also reached from the dispatchers after they have stored the search text, so the
        // "recherche" result can read it back through getRechercheStr.
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode rechercheContactInit.");
        return "recherche";
    }

    /**
     * Permet de réagir selon le choix de traitement à l'issue de la page d'accueil
     * du carnet d'adresses.
     *
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @ConversationSupport("rechercheContacts")
    @Autorise(methodeControle = "isAutoriseChoixTraitement",
            listeTraitementStr = {"suppressionDossierContact", "suppressionContact", "modificationDossierContact"})
    public String accueilContactFin() throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Dispatches on getChoixTraitementStr(); the first matching string wins and its branch
        // decides both the conversation writes and the result name.
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode accueilContactFin.");
        // Any exception thrown by a branch, including from the helpers it delegates to, is logged
        // and turned into "error", so this method always returns a result name.
        try {
            if ("affichageContact".equals(getChoixTraitementStr())) {
                //selection d'un contact
                ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
                // Putting null clears the stored search, so getRechercheStr returns null on the
                // next page.
                ConversationManager.put("rechercheContacts", "recherche", null);
                return "affichageContact";
            } else if ("creationContact".equals(getChoixTraitementStr())) {
                // Création d'un contact
                ConversationManager.put("rechercheContacts", "recherche", rechercheStr);
                return "creationContact";
            } else if ("creationDossierContact".equals(getChoixTraitementStr())) {
                //création d'un dossier
                ConversationManager.put("rechercheContacts", "recherche", rechercheStr);
                return "creationDossierContact";
            } else if ("modificationContact".equals(getChoixTraitementStr())) {
                //modification d'un contact
                ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
                ConversationManager.put("rechercheContacts", "recherche", null);
                return "modificationContact";
            } else if ("deplacementContact".equals(getChoixTraitementStr())) {
                //déplacement d'un contact
                ConversationManager.put("dossiers", "dossierId", contactDossierDto.getDossierId());
                ConversationManager.put("rechercheContacts", "recherche", null);
                // deplacerContact returns "accueil" and writes nothing further.
                return deplacerContact();
            } else if ("suppressionContactListe".equals(getChoixTraitementStr())) {
                //suppression de contacts
                return supprimerContactListe();
            } else if ("affichageContact".equals(getChoixTraitementStr())) {
                //affichage d'un contact
                ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
                ConversationManager.put("rechercheContacts", "recherche", null);
                return "affichageContact";
            } else if ("affichageDonneesEnt".equals(getChoixTraitementStr())) {
                //affichage des D.ENT
                ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
                ConversationManager.put("rechercheContacts", "recherche", null);
                return "affichageDonneesEnt";
            } else if ("modificationDossierContact".equals(getChoixTraitementStr())) {
                //modification d'un dossier
                ConversationManager.put("dossiers", "dossierId", contactDossierDto.getDossierId());
                ConversationManager.put("rechercheContacts", "recherche", null);
                return "modificationDossierContact";
            } else if ("affichageContactParDossier".equals(getChoixTraitementStr())) {
                //afficher les contacts d'un dossier
                ConversationManager.put("dossiers", "dossierId", contactDossierDto.getDossierId());
                ConversationManager.put("rechercheContacts", "recherche", null);
                // Returns the "listerAjax" result name from afficherContactsParDossier.
                return afficherContactsParDossier();
            } else if ("affichageContactNonRattache".equals(getChoixTraitementStr())) {
                //afficher les contacts non rangés
                ConversationManager.put("dossiers", "dossierId", contactDossierDto.getDossierId());
                ConversationManager.put("rechercheContacts", "recherche", null);
                // Returns the "listerAutreAjax" result name from afficherContactsNonRattaches.
                return afficherContactsNonRattaches();
            } else if ("affichageFicheContact".equals(getChoixTraitementStr())) {
                //afficher fiche d'un contact
                ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
                ConversationManager.put("rechercheContacts", "recherche", null);
                // afficherFicheContact returns "accueil", so this choice lands on the home result
                // after storing the contact id.
                return afficherFicheContact();
            } else if ("suppressionDossierContact".equals(getChoixTraitementStr())) {
                //suppression d'un dossier de contact
                return supprimerDossierContact();
            } else if ("suppressionContact".equals(getChoixTraitementStr())) {
                //suppression d'un contact
                return supprimerContact();
            } else if ("importContact".equals(getChoixTraitementStr())) {
                //import de contacts
                return importerContact();
            } else if ("exportContact".equals(getChoixTraitementStr())) {
                //export des contacts sélectionnés
                return exporterContact();
            } else if ("exportToutContact".equals(getChoixTraitementStr())) {
                //export de toute la liste
                return exporterToutContact();
            } else if ("accueil".equals(getChoixTraitementStr())) {
                //accueil
                ConversationManager.put("rechercheContacts", "recherche", null);
                return "accueil";
            } else if ("recherche".equals(getChoixTraitementStr())) {
                // Lancer une recherche
                ConversationManager.put("rechercheContacts", "recherche", rechercheStr);
                return rechercheContactInit();
            } else {
                // A null or unknown choice ends here, because String.equals(null) is false for
                // every literal above.
                return "error";
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
    }

    /**
     * Permet d'accéder à la page de modification du contact.
     *
     * @throws AccesNonAutoriseException
     */
    @Autorise(methodeControle = "isAutoriseChoixTraitement")
    public String modificationContactInit() throws AccesNonAutoriseException {
        // Returns "accueil" regardless of the request.
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode modificationContactInit. supprimer");
        return "accueil";
    }

    /**
     * Permet d'accéder à la page des données ENT du contact.
     *
     * @throws AccesNonAutoriseException
     */
    public String affichageDonneesEntInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode affichageDonneesEntInit.qui a etait supprimer");
        return "accueil";
    }

    /**
     * Permet d'accéder à la page des données personnelles du contact.
     *
     * @throws AccesNonAutoriseException
     */
    public String affichageDonneesPersonnellesInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode affichageDonneesPersonnellesInit. SUPPRIMER");
        return "accueil";
    }

    /**
     * Permet d'accéder à la page des données académiques du contact.
     *
     * @throws AccesNonAutoriseException
     */
    public String affichageDonneesAcademiquesInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode affichageDonneesAcademiquesInit. SUPPRIMER");
        return "accueil";
    }

    /**
     * Permet d'accéder à la page de modification du dossier du contact.
     *
     * @throws AccesNonAutoriseException
     */
    @Autorise(methodeControle = "isAutoriseChoixTraitement")
    public String modificationDossierContactInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode modificationDossierContactInit. SUPPRIMER");
        return "accueil";
    }

    /**
     * Réagit selon le choix de traitement à l'issue de la page
     * de modification du contact.
     *
     * @throws AccesNonAutoriseException
     */
    @Autorise(methodeControle = "isAutoriseChoixTraitement", listeTraitementStr = {"modificationContact"})
    public String modificationContactFin() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode modificationContactFin.");
        // No catch here, unlike accueilContactFin: the helpers reached from this method either
        // return a constant or catch their own failures and return a result name.
        if ("modificationContact".equals(getChoixTraitementStr())) {
            return modifierContact();
        } else if ("affichageContact".equals(getChoixTraitementStr())) {
            // afficher le contact
            ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
            ConversationManager.put("rechercheContacts", "recherche", null);
            return "affichageContact";
        } else if ("affichageDonneesEnt".equals(getChoixTraitementStr())) {
            // données ENT
            ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
            ConversationManager.put("rechercheContacts", "recherche", null);
            return "affichageDonneesEnt";
        } else if ("affichageDonneesAcademiques".equals(getChoixTraitementStr())) {
            // données Academiques
            ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
            ConversationManager.put("rechercheContacts", "recherche", null);
            return "affichageDonneesAcademiques";
        } else if ("affichageDonneesPersonnelles".equals(getChoixTraitementStr())) {
            // données Personnelles
            ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
            ConversationManager.put("rechercheContacts", "recherche", null);
            return "affichageDonneesPersonnelles";
        } else if ("accueil".equals(getChoixTraitementStr())) {
            // accueil
            return "accueil";
        } else if ("lierUtilisateur".equals(getChoixTraitementStr())) {
            //lier un utilisateur ENT
            return lierUtilisateurEnt();
        } else if ("delierUtilisateur".equals(getChoixTraitementStr())) {
            //delier un utilisateur ENT
            return supprimerLienUtilisateurEntFiche();
        } else {
            return "error";
        }
    }

    /**
     * Réagit selon le choix de traitement à l'issue de la page
     * des données ENT.
     *
     * @throws AccesNonAutoriseException
     */
    public String affichageDonneesEntFin() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode affichageDonneesEntFin.");
        // Each accepted choice maps to the result of the same name; anything else, null included,
        // gives "error".
        if ("affichageDonneesEnt".equals(getChoixTraitementStr())) {
            return "affichageDonneesEnt";
        } else if ("accueil".equals(getChoixTraitementStr())) {
            return "accueil";
        } else {
            return "error";
        }
    }

    /**
     * Réagit selon le choix de traitement à l'issue de la page
     * des données personnelles.
     *
     * @throws AccesNonAutoriseException
     */
    public String affichageDonneesPersonnellesFin() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode affichageDonneesPersonnellesFin.");
        // Same mapping pattern as affichageDonneesEntFin, with the personal-data result name.
        if ("affichageDonneesPersonnelles".equals(getChoixTraitementStr())) {
            return "affichageDonneesPersonnelles";
        } else if ("accueil".equals(getChoixTraitementStr())) {
            return "accueil";
        } else {
            return "error";
        }
    }

    /**
     * Réagit selon le choix de traitement à l'issue de la page
     * des données académiques.
     *
     * @throws AccesNonAutoriseException
     */
    public String affichageDonneesAcademiquesFin() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode affichageDonneesAcademiquesFin.");
        // Same mapping pattern again, with the academic-data result name.
        if ("affichageDonneesAcademiques".equals(getChoixTraitementStr())) {
            return "affichageDonneesAcademiques";
        } else if ("accueil".equals(getChoixTraitementStr())) {
            return "accueil";
        } else {
            return "error";
        }
    }

    /**
     * Réagit selon le choix de traitement à l'issue de la page
     * de modification du dossier.
     *
     * @throws AccesNonAutoriseException
     */
    @Autorise(methodeControle = "isAutoriseChoixTraitement")
    public String modificationDossierContactFin() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode modificationContactFin.");
        // This if returns, so the next independent if behaves as an else-if.
        if ("modificationDossierContact".equals(getChoixTraitementStr())) {
            //modifier le dossier
            return modifierDossierContact();
        }
        if ("accueil".equals(getChoixTraitementStr())) {
            // accueil
            return "accueil";
        } else {
            return "error";
        }
    }

    /**
     * Permet d'accéder à la page de création de contact.
     *
     * @throws AccesNonAutoriseException
     */
    public String creationContactInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode creationContactInit.");
        // Any failure while preparing the page, including from the rights lookups, is logged and
        // mapped to "error".
        try {
            // Création
            contactFicheDto = new ContactFicheDto();
            contactFicheDto.setFicheId(0L);
            // Must run first: it puts "etablissementIdLst" into the "droits" conversation, and
            // initProfilList reads it from there.
            initListeDeroulante(UtilisateurUtils.getUtilisateurDtoConnecte());
            // The scope comes from the bound criteria: "ENSEMBLE_DES_ETABS" selects every
            // establishment id; "42" selects just [42]; a null or non-numeric value makes
            // Long.parseLong throw, which initProfilList rethrows as ServiceTechniqueException, so
            // this method returns "error".
            initProfilList(criteresRechercheUtilisateurDto, "UTILISATEUR",
                    UtilisateurUtils.getUtilisateurDtoConnecte());
            //Préparer les droits d'accès d'un nouveau contact
            ConversationManager.put("droits", "DROITS_ID_ENTITE", contactFicheDto.getFicheId());
            ConversationManager.put("droits", "criteresRechercheUtilisateurDto", criteresRechercheUtilisateurDto);
            return "success";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
    }

    public String ajaxListeContactInit()
            throws AccesNonAutoriseException {
        // Entry is logged at error level, so it is written whatever the debug setting.
        LOGGER.error("Entr\ufffde dans la m\ufffdthode ajaxListeContactInit.");
        try {
            // Returns the "listerAjax" result name; no contacts are loaded here.
            return afficherContactsParDossier();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
    }

    // Answers an Ajax call by writing the first and last name of person contactEntRattachedId into
    // the response body.
    public String recupererNomEtPrenomAjax() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode recupererNomEtPrenomAjax.");
        }
        try {
            // The person is looked up with a null code porteur, unlike getUtilisateurConnecte,
            // which passes the connected user's code.
            PersonneDto personneDto = personnePortailBusiness.getPersonneDto(contactEntRattachedId, null);
            // The encoding is set before getWriter() is called, as the Servlet API requires for
            // the writer to encode in UTF-8.
            ServletActionContext.getResponse().setContentType("text/html");
            ServletActionContext.getResponse().setCharacterEncoding("UTF-8");
            PrintWriter writer = ServletActionContext.getResponse().getWriter();
            // Builds a script object literal with unquoted keys and single-quoted values;
            // escapeJavaScript escapes quotes and backslashes, so a name such as O'Neil is written
            // as 'O\'Neil' and cannot close the string early.
            writer.print("{nom: '" + StringEscapeUtils.escapeJavaScript(personneDto.getNomUsage()) + "', prenom: '"
                    + StringEscapeUtils.escapeJavaScript(personneDto.getPrenom()) + "'}");
            writer.flush();
            // Returning null tells Struts2 not to render a result, because the body has already
            // been written.
            return null;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode recupererNomEtPrenomAjax.");
            }
        }
    }

    public String ajaxListeAutreContactInit()
            throws AccesNonAutoriseException {
        LOGGER.error("Entr\ufffde dans la m\ufffdthode ajaxListeAutreContactInit.");
        try {
            // Returns the "listerAutreAjax" result name.
            return afficherContactsNonRattaches();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
    }

    public String ajaxListeContactImporteInit()
            throws AccesNonAutoriseException {
        // Logs the same entry text as ajaxListeAutreContactInit, so the log alone does not tell
        // the two calls apart.
        LOGGER.error("Entr\ufffde dans la m\ufffdthode ajaxListeAutreContactInit.");
        try {
            // Returns the "listerImporteAjax" result name.
            return afficherContactsImportes();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
    }

    public String ajaxFicheContactInit()
            throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode ajaxListeContactInit.");
        try {
            // afficherFicheContact returns "accueil".
            return afficherFicheContact();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
    }

    /**
     * Réagit selon le choix de traitement à l'issue de la page
     * de création du contact.
     *
     * @throws AccesNonAutoriseException
     */
    public String creationContactFin() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode creationContactFin.");
        // creerContact returns "input", the Struts2 result normally used to redisplay a form.
        if ("creationContact".equals(getChoixTraitementStr())) {
            // créer le contact
            return creerContact();
        } else if ("accueil".equals(getChoixTraitementStr())) {
            // accueil
            return "accueil";
        } else if ("lierUtilisateur".equals(getChoixTraitementStr())) {
            //lier un utilisateur ENT
            return creerUtilisateurParEnt();
        } else {
            return "error";
        }
    }

    /**
     * Permet d'accéder à la page de création de dossier de contact.
     *
     * @throws AccesNonAutoriseException
     */
    public String creationDossierContactInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode creationDossierContactInit.");
        try {
            // Création
            contactDossierDto = new ContactDossierDto();
            return "success";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
    }

    /**
     * réagit selon choix de traitement à l'issue de la page
     * de création du dossier de contact.
     *
     * @throws AccesNonAutoriseException
     */
    public String creationDossierContactFin() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode creationDossierContactFin.");
        if ("creationDossierContact".equals(getChoixTraitementStr())) {
            // créer le dossier
            return creerDossierContact();
        } else if ("accueil".equals(getChoixTraitementStr())) {
            // accueil
            LOGGER.debug("accccccdeeeeeeeeeeeeil.");
            return "accueil";
        } else {
            return "error";
        }
    }

    /**
     * Réagit selon choix de traitement à l'issue de la page
     * d'import de contact.
     *
     * @throws AccesNonAutoriseException
     */
    public String importContactFin() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode importContactFin.");
        if ("importContact".equals(getChoixTraitementStr())) {
            // valider l'import pour enregistrer les contacts
            return importerContact();
        } else if ("accueil".equals(getChoixTraitementStr())) {
            // accueil
            return "accueil";
        } else {
            return "error";
        }
    }

    /**
     * Permet d'accéder à la page d'import de fichier.
     *
     * @throws AccesNonAutoriseException
     */
    public String importContactInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode importContactInit.");
        // Returns "success" and prepares nothing for the upload page.
        return "success";
    }

    /**
     * Réagit selon choix de traitement à l'issue de la page
     * d'après affichage contact.
     *
     * @throws AccesNonAutoriseException
     */
    @ConversationSupport("rechercheContacts")
    @Autorise(methodeControle = "isAutoriseChoixTraitement",
            listeTraitementStr = {"suppressionDossierContact", "suppressionContact", "modificationDossierContact", "modificationContact"})
    public String affichageContactFin() throws AccesNonAutoriseException {
        // Dispatches the choices made on the contact display page; the first matching string wins.
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode affichageContactFin.");
        if ("affichageContact".equals(getChoixTraitementStr())) {
            //affichage d'un contact
            ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
            ConversationManager.put("rechercheContacts", "recherche", null);
            return "affichageContact";
        } else if ("deplacementContact".equals(getChoixTraitementStr())) {
            //déplacement d'un contact
            return deplacerContact();
        } else if ("accueil".equals(getChoixTraitementStr())) {
            // accueil
            return "accueil";
        } else if ("affichageContactParDossier".equals(getChoixTraitementStr())) {
            //afficher les contacts d'un dossier
            ConversationManager.put("dossiers", "dossierId", contactDossierDto.getDossierId());
            ConversationManager.put("rechercheContacts", "recherche", null);
            return afficherContactsParDossier();
        } else if ("affichageContactNonRattache".equals(getChoixTraitementStr())) {
            //afficher les contacts non rangés
            ConversationManager.put("dossiers", "dossierId", contactDossierDto.getDossierId());
            ConversationManager.put("rechercheContacts", "recherche", null);
            return afficherContactsNonRattaches();
        } else if ("affichageContactImporte".equals(getChoixTraitementStr())) {
            //afficher les contacts importés
            ConversationManager.put("dossiers", "dossierId", contactDossierDto.getDossierId());
            ConversationManager.put("rechercheContacts", "recherche", null);
            return afficherContactsImportes();
        } else if ("affichageFicheContact".equals(getChoixTraitementStr())) {
            //afficher fiche d'un contact
            ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
            ConversationManager.put("rechercheContacts", "recherche", null);
            return afficherFicheContact();
        } else if ("deplacementContact".equals(getChoixTraitementStr())) {
            //déplacer un contact
            ConversationManager.put("dossiers", "dossierId", contactDossierDto.getDossierId());
            ConversationManager.put("rechercheContacts", "recherche", null);
            return deplacerContact();
        } else if ("suppressionDossierContact".equals(getChoixTraitementStr())) {
            //suppression d'un dossier de contact
            return supprimerDossierContact();
        } else if ("recherche".equals(getChoixTraitementStr())) {
            // Lancer une recherche
            ConversationManager.put("rechercheContacts", "recherche", rechercheStr);
            return rechercheContactInit();
        } else {
            // A null or unknown choice gives "error".
            return "error";
        }
    }

    /**
     * Permet d'accéder à la page d'affichage d'un contact.
     *
     * @throws AccesNonAutoriseException
     */
    public String affichageContactInit() throws AccesNonAutoriseException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode affichageContactInit. supprimer");
        // Returns "accueil" without reading or changing any state.
        return "accueil";
    }

    /**
     * Permet de modifier en base les informations modifiées à l'issue de la page
     * de modification du contact.
     */
    private String modifierContact() {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierContact. supprimer");
        // Logs and returns "accueil"; no data is written.
        return "accueil";
    }

    /**
     * Permet de déplacer un contact.
     */
    private String deplacerContact() {
        return "accueil";
    }

    /**
     * Supprime une liste de contacts.
     */
    private String supprimerContactListe() {
        LOGGER.error("ContactList getContactList(), supprimer");
        return "accueil";
    }

    /**
     * Modifie le dossier de contact.
     */
    @Autorise(methodeControle = "isAutoriseModifierDossier")
    private String modifierDossierContact() {
        return "accueil";
    }

    /**
     * Permet d'importer des contacts.
     */
    private String importerContact() {
        try {
            // getText looks up the message key in the action's resource bundles; a failure here is
            // logged and mapped to "error".
            addActionMessage(getText("carnet-adresses.import.contact"));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
        // Reached only after the message was added, so the "importContact" page can show it.
        return "importContact";
    }

    /**
     * Permet de créer un nouveau contact à l'issue de la page
     * de création de contact.
     */
    private String creerContact() {
        // The "input" result normally redisplays the current form.
        return "input";
    }

    /**
     * Permet de créer un nouveau dossier de contacts.
     */
    private String creerDossierContact() {
        return "input";
    }

    /**
     * Supprime un contact.
     */
    @Autorise(methodeControle = "isAutoriseChoixTraitement")
    private String supprimerContact() {
        // Returns "accueil" and deletes nothing.
        return "accueil";
    }

    /**
     * Supprime un dossier de contact.
     */
    @Autorise(methodeControle = "isAutoriseChoixTraitement")
    private String supprimerDossierContact() {
        return "accueil";
    }

    /**
     * Affiche la liste des contacts du dossier.
     */
    private String afficherContactsParDossier() {
        // Only returns the result name; the list shown by that result is not filled here.
        return "listerAjax";
    }

    /**
     * Affiche la liste des contacts non rangés.
     */
    private String afficherContactsNonRattaches() {
        return "listerAutreAjax";
    }

    /**
     * Affiche la liste des contacts importés.
     */
    private String afficherContactsImportes() {
        return "listerImporteAjax";
    }

    /**
     * Affiche la fiche du contact.
     */
    private String afficherFicheContact() {
        // Returns "accueil" rather than a dedicated fiche result.
        return "accueil";
    }

    //--------------------------------------------------------------------------------------------------//
    //--------------------------------------Gestion des utilisateurs------------------------------------//
    //--------------------------------------------------------------------------------------------------//

    /**
     * Permet de lier un utilisateur ENT à la fiche de contact.
     */
    private String lierUtilisateurEnt() {
        // Clears the linked ENT person so that the page shows none.
        personneEntRattacheContactDto = null;
        return "success";
    }

    /**
     * Traite la liaison d'un utilisateur ENT lors de la création du contact.
     */
    private String creerUtilisateurParEnt() {
        return "success";
    }

    /**
     * Supprime un lien avec l'utilisateur et la fiche de contact concernée.
     */
    public String supprimerLienUtilisateurEntFiche() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerLienUtilisateurEntFiche.");
        }
        try {
            // getCurrentContactFicheId falls back to the conversation id when the form did not
            // send one, and records the id it returns; the link is removed in the business layer
            // before anything local changes.
            contactBusiness.supprimerLienUtilisateurEntFiche(getCurrentContactFicheId(), contactFicheDto.getPersonneId());
            // Reached only if the business call did not throw, so the DTO matches what is stored.
            contactFicheDto.setPersonneId(null);
            addActionMessage(getText("carnet-adresses.modification.enregistrement"));
            personneEntRattacheContactDto = null;
            // Rebuilds the rights widgets in the same order as creationContactInit; re-putting
            // existing keys into the LinkedHashMaps overwrites values and keeps their positions,
            // so repeated calls add no duplicate options.
            initListeDeroulante(UtilisateurUtils.getUtilisateurDtoConnecte());
            initProfilList(criteresRechercheUtilisateurDto,
                    "UTILISATEUR", UtilisateurUtils.getUtilisateurDtoConnecte());
            // The rights screens read the current contact id and criteria from the "droits"
            // conversation, so both are refreshed after the unlink.
            ConversationManager.put("droits", "DROITS_ID_ENTITE", contactFicheDto.getFicheId());
            ConversationManager.put("droits", "criteresRechercheUtilisateurDto", criteresRechercheUtilisateurDto);
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return "error";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode supprimerLienUtilisateurEntFiche.");
            }
        }
        // Reached only when the try block completed without an exception.
        return "success";
    }

    //--------------------------------------------------------------------------------------------------//
    //----------------------------------------Getters & Setters-----------------------------------------//
    //--------------------------------------------------------------------------------------------------//

    public List<ContactFicheDto> getContactFicheDtoList() {
        return contactFicheDtoList;
    }

    public void setContactFicheDtoList(List<ContactFicheDto> contactFicheDtoList) {
        this.contactFicheDtoList = contactFicheDtoList;
    }

    public ContactFicheDto getContactFicheDto() {
        return contactFicheDto;
    }

    public void setContactDossierDto(ContactDossierDto contactDossierDto) {
        this.contactDossierDto = contactDossierDto;
    }

    public ContactDossierDto getContactDossierDto() {
        return contactDossierDto;
    }

    public void setContactFicheDto(ContactFicheDto contactFicheDto) {
        this.contactFicheDto = contactFicheDto;
    }

    public String getRechercheStr() {
        // Reads the conversation value, not the rechercheStr field, so text set through
        // setRechercheStr appears here only after a dispatcher has stored it.
        return (String) ConversationManager.get("rechercheContacts", "recherche");
    }

    public void setRechercheStr(String rechercheStr) {
        this.rechercheStr = rechercheStr;
    }

    // The @Override shows that the parent Action class also declares this setter.
    @Override
    public void setContactBusiness(ContactBusiness contactBusiness) {
        this.contactBusiness = contactBusiness;
    }

    /**
     * Contrôle de validation de la fiche contact de l'utilisateur.
     */
    private boolean isContactFicheValide() {
        // Both checks always run, so an empty last name and an empty first name give two messages
        // at once; StringUtils.isEmpty is true for null and "" but false for a blank such as " ".
        if (StringUtils.isEmpty(contactFicheDto.getNomStr())) {
            addActionError(getText("message.erreur.nom.vide"));
        }
        if (StringUtils.isEmpty(contactFicheDto.getPrenomStr())) {
            addActionError(getText("message.erreur.prenom.vide"));
        }
        // hasActionErrors also counts errors added earlier in the same request, so an earlier
        // error makes this return false even when both names are filled.
        return !hasActionErrors();
    }


    /**
     * Contrôle de validation du dossier de l'utilisateur.
     */
    private boolean isContactDossierValide() {
        // Same pattern for the folder label: an empty or null label adds one error and the result
        // is false.
        if (StringUtils.isEmpty(contactDossierDto.getLibelleStr())) {
            addActionError(getText("message.erreur.libelle.vide"));
        }
        return !hasActionErrors();

    }

    /**
     * @return l'identifiant de la fiche de contact courante.
     */
    public Long getCurrentContactFicheId() {
        // When the request carries a fiche id it wins and is also stored; for example, a form with
        // ficheId 12 stores and returns 12.
        if (contactFicheDto != null && contactFicheDto.getFicheId() != null) {
            ConversationManager.put("contacts", "contactId", contactFicheDto.getFicheId());
            return contactFicheDto.getFicheId();
        }
        // When the request has no id, the stored one (say 12) is copied into the DTO, so later
        // code reading contactFicheDto sees it too.
        if (ConversationManager.get("contacts", "contactId") != null) {
            contactFicheDto.setFicheId((Long) ConversationManager.get("contacts", "contactId"));
        }
        // Returns null when neither the request nor the conversation holds an id.
        return contactFicheDto.getFicheId();
    }


    /**
     * @return la valeur de l'identifiant du dossier.
     */
    public Long getCurrentContactDossierId() {
        // Same precedence as getCurrentContactFicheId, with "contacts"/"dossierId" as the stored
        // key.
        if (contactDossierDto != null && contactDossierDto.getDossierId() != null) {
            ConversationManager.put("contacts", "dossierId", contactDossierDto.getDossierId());
            return contactDossierDto.getDossierId();
        }
        if (ConversationManager.get("contacts", "dossierId") != null) {
            // Unlike the fiche version, the stored id is returned without being copied into
            // contactDossierDto.
            return (Long) ConversationManager.get("contacts", "dossierId");
        }
        // Null means no folder id came from the request or the conversation.
        return null;
    }

    // GESTION DES DROITS

    private void initListeDeroulante(UtilisateurDto userDto) throws Exception {
        // Fills the scope and group-type options for the rights search and records the user's
        // establishment ids in the "droits" conversation.
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");

            //** Option regroupant l'ensemble des établissements de l'utilisateur connecté
            etendueRechercheMap.put("ENSEMBLE_DES_ETABS", getText("droits.critere.etendue.ensembleEtab"));

            // The three identifying fields of the connected user and a true flag are passed on;
            // the result drives both the options and the stored id list.
            List<EtablissementDto> etablissementDtoLst = droitGroupePortailBusiness.getEtabDtoListAvecCiteScolPourDroitDeComm(userDto.getId(),
                    userDto.getTypeStr(), userDto.getCodePorteurStr(), true);
            // Presized to the number of establishments, because each one adds exactly one id.
            List<Long> etablissementIdLst = new ArrayList<Long>(etablissementDtoLst.size());
            for (EtablissementDto etablissementDto : etablissementDtoLst) {
                // Ensuite les établissement propres où utilisateurs ont des droits d'accés en communication {id établissement, nom établissement }
                etendueRechercheMap.put(etablissementDto.getEtablissementId().toString(), etablissementDto.getNomCourant());
                etablissementIdLst.add(etablissementDto.getEtablissementId());
            }
            // initProfilList reads this list back when the scope is "ENSEMBLE_DES_ETABS" and
            // copies it into the criteria.
            ConversationManager.put("droits", "etablissementIdLst", etablissementIdLst);

            // Groupe
            typeDeGroupeMap.put("GROUPE_TOUS", getText("droits.critere.typeDeGroupe.tous"));
            typeDeGroupeMap.put("GROUPE_SCOLARITE", getText("droits.critere.typeDeGroupe.groupeScolarite"));
            typeDeGroupeMap.put("GROUPE_ENT", getText("droits.critere.typeDeGroupe.groupeEnt"));

            LOGGER.debug("Sortie de la m\ufffdthode.");
        } catch (Exception e) {

            // The exception is logged here and rethrown unchanged, so the callers' own catch
            // blocks pick the result.
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
    }


    /**
     * Charge la liste des profils cibles en fonction de la recherche et de l'établissement.
     *
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    private void initProfilList(CriteresRechercheDto criteresRechercheDto, String typeRechercheStr,
                                UtilisateurDto userDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode initProfilList.");

            // The scope chosen on the form: either "ENSEMBLE_DES_ETABS" or a single establishment
            // id as a decimal string.
            String etabSelectionneStr = criteresRechercheDto.getEtendueRechercheStr();
            List<Long> etabSelectionneIdList;

            // Read back from the conversation, so initListeDeroulante must have stored it earlier
            // in the same conversation.
            List<Long> etablissementIdLst = (List<Long>) ConversationManager.get("droits", "etablissementIdLst");
            if ("ENSEMBLE_DES_ETABS".equals(etabSelectionneStr)) {
                etabSelectionneIdList = etablissementIdLst;
            } else {
                etabSelectionneIdList = new ArrayList<Long>(1);
                // For "9" this gives the list [9]; a null or non-numeric value throws
                // NumberFormatException, which the last catch wraps in ServiceTechniqueException.
                etabSelectionneIdList.add(Long.parseLong(etabSelectionneStr));
            }
            // Put before the looked-up profiles so that "TOUS" is listed first.
            profilMap.put("TOUS", getText("droits.critere.profil.tous"));
            // The admin flag is derived from the user's type string; the profile lookup uses only
            // the selected establishments.
            List<ProfilEnum> profilEnumCibleList = droitsEtPermissionsBusiness.getProfilCibleLst(
                    UtilisateurUtils.isUtilisateurConnecteAdministrateur(userDto.getTypeStr()), userDto.getId(),
                    etabSelectionneIdList, typeRechercheStr, userDto.getCodePorteurStr());
            for (ProfilEnum profilEnum : profilEnumCibleList) {
                // Each profile's label is resolved from its message key, and its code is the map
                // key.
                profilMap.put(profilEnum.getProfilStr(), getText(profilEnum.getClefLibelleStr()));
            }

            // The criteria receive the full list of the user's establishments, not only the
            // selected one.
            criteresRechercheDto.setEtablissementIdLst(etablissementIdLst);
            criteresRechercheDto.setProfilEnumCiblesLst(profilEnumCibleList);
            // "TOUS" is the default profile selection, matching the first profilMap entry.
            criteresRechercheDto.setProfilStr("TOUS");

            // Only "GROUPE" goes to the group key; every other search type, "UTILISATEUR"
            // included, is stored as user criteria.
            if (typeRechercheStr.equals("GROUPE")) {
                ConversationManager.put("droits", "criteresRechercheGroupeDto", criteresRechercheDto);
            } else {
                ConversationManager.put("droits", "criteresRechercheUtilisateurDto", criteresRechercheDto);
            }
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            // Any other exception is rethrown as a ServiceTechniqueException carrying only the
            // message, so callers need to handle just the two service exception types.
            throw new ServiceTechniqueException(e.getMessage());
        }
    }

    public List<ContactDossierDto> getContactDossierDtoList() {
        return contactDossierDtoList;
    }

    public void setContactDossierDtoList(List<ContactDossierDto> contactDossierDtoList) {
        this.contactDossierDtoList = contactDossierDtoList;
    }

    public List<String> getContactList() {
        return contactList;
    }

    public void setContactList(List<String> contactList) {
        this.contactList = contactList;
    }

    public LinkedHashMap<String, String> getEtendueRechercheMap() {
        return etendueRechercheMap;
    }

    public void setEtendueRechercheMap(LinkedHashMap<String, String> etendueRechercheMap) {
        this.etendueRechercheMap = etendueRechercheMap;
    }

    public LinkedHashMap<String, String> getProfilMap() {
        return profilMap;
    }

    public void setProfilMap(LinkedHashMap<String, String> profilMap) {
        this.profilMap = profilMap;
    }

    public LinkedHashMap<String, String> getNiveauMap() {
        return niveauMap;
    }

    public void setNiveauMap(LinkedHashMap<String, String> niveauMap) {
        this.niveauMap = niveauMap;
    }

    public LinkedHashMap<String, String> getFonctionMap() {
        return fonctionMap;
    }

    public void setFonctionMap(LinkedHashMap<String, String> fonctionMap) {
        this.fonctionMap = fonctionMap;
    }

    public LinkedHashMap<String, String> getTypeDeGroupeMap() {
        return typeDeGroupeMap;
    }

    public void setTypeDeGroupeMap(LinkedHashMap<String, String> typeDeGroupeMap) {
        this.typeDeGroupeMap = typeDeGroupeMap;
    }

    public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    public void setCriteresRechercheUtilisateurDto(CriteresRechercheDto criteresRechercheUtilisateurDto) {
        this.criteresRechercheUtilisateurDto = criteresRechercheUtilisateurDto;
    }

    public CriteresRechercheDto getCriteresRechercheUtilisateurDto() {
        return criteresRechercheUtilisateurDto;
    }

    public void setRelUtilisateurDtoLst(List<RelUtilisateurDto> relUtilisateurDtoLst) {
        this.relUtilisateurDtoLst = relUtilisateurDtoLst;
    }

    public List<RelUtilisateurDto> getRelUtilisateurDtoLst() {
        return relUtilisateurDtoLst;
    }

    public Long getContactEntRattachedId() {
        return contactEntRattachedId;
    }

    public void setContactEntRattachedId(Long contactEntRattachedId) {
        this.contactEntRattachedId = contactEntRattachedId;
    }

    public void setDroitsEtPermissionsBusiness(DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
        this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
    }

    // IMPORT/EXPORT DE CONTACT

    public String exporterContact() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode exporterFichier.");
        }
        try {
            // Null means no selection was posted and leads to "accueil"; an empty selection leads
            // to "exportContact".
            if (contactList == null) {
                return "accueil";
            }
            if (contactList.size() <= 0) {
                return "exportContact";
            }
            // Converts the posted string ids to Longs in order; ["12", "40"] becomes [12, 40]; a
            // non-numeric id throws NumberFormatException, which the last catch turns into
            // "exportContact".
            contactFicheExport = new Long[contactList.size()];
            for (int i = 0; i < contactList.size(); i++) {
                contactFicheExport[i] = Long.parseLong(contactList.get(i));
            }
            // Configuration de la reponse
            HttpServletResponse response = ServletActionContext.getResponse();
            // reset() discards any buffered content and headers, so the archive is the only body;
            // the servlet API throws IllegalStateException here if the response is already
            // committed.
            response.reset();
            OutputStream responseOutPutStream = response.getOutputStream();
            response.setContentType("application/octet-stream");
            // The attachment disposition makes the browser save the bytes under the given file
            // name instead of displaying them.
            response.setHeader("Content-Disposition", "attachment; filename=\"vcard-fiches-contact.zip\"");
            // The business layer writes the archive for the given fiche ids into the response
            // stream.
            importExportBusiness.exporterFiches(responseOutPutStream, contactFicheExport);
            responseOutPutStream.flush();
            responseOutPutStream.close();
            // Flushing and closing send the archive to the client before the result name is
            // returned.
            response.flushBuffer();
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return "exportContact";
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "exportContact";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "exportContact";
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode exporterFichier.");
            }
        }
        // Reached only after the archive was streamed without an exception.
        return "accueil";
    }

    public String exporterToutContact() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode exporterFichier.");
        }
        // Logs the same entry text as exporterContact and returns "accueil" without exporting.
        return "accueil";
    }


    /**
     * Méthode de contrôle de l'affichage des boutons des traitements possible
     * de la rubrique.
     *
     * @return vraie si l'utilisateur connecté peut accéder à un traitement donné, faux sinon
     * @throws Exception si problème
     */
    public boolean isAutoriseChoixTraitement() throws Exception {
        // Returns false for every call; no user, role or choice is consulted.
        return false;
    }

    /**
     * Permet de contrôler la visibilité d'un champ donné
     * en fonction du poids de visibilité du champ et des droits de
     * l'utilisateur connecté.
     *
     * @param donneePoids le poids de visibilité de la donnée en question
     * @return vrai si la donnée est visible, faux dans le cas contraire.
     * @throws Exception si problème
     */
    public boolean isDonneeVisible(int donneePoids) throws Exception {
        // Checks the given weight against the person in contactEntRattachedId, as bound from the
        // request.
        return isDonneeVisibleUtilisateur(contactEntRattachedId, donneePoids);
    }

    /**
     * Permet de contrôler la visibilité d'un champ donné
     * en fonction du poids de visibilité du champ et des droits de
     * l'utilisateur connecté.
     *
     * @param contactEntRattachedId identifiant de la personne
     * @param donneePoids           le poids de visibilité de la donnée en question
     * @return vrai si la donnée est visible, faux dans le cas contraire.
     * @throws Exception si problème technique
     */

    public boolean isDonneeVisibleUtilisateur(Long contactEntRattachedId, int donneePoids) throws Exception {
        // Defaults to not visible, which is also the answer when the connected user has no
        // PersonneDto.
        boolean isVisible = false;
        // Overwrites the field on each call, using the conversation cache when it matches the
        // current user.
        personneDtoUtilisateur = getUtilisateurConnecte();
        if (personneDtoUtilisateur != null) {
            // The business layer compares the data owner, the viewer's person id and the data
            // weight.
            isVisible = contactBusiness.isDonneePersonnelleVisible(contactEntRattachedId,
                    personneDtoUtilisateur.getPersonneId(), donneePoids);
        }
        return isVisible;
    }

    /**
     * Récupére le PersonneDto associé à l'utilisateur connecté
     *
     * @return PersonneDto associé à l'utilisateur connecté
     * @throws Exception si problème technique
     */
    private PersonneDto getUtilisateurConnecte() throws Exception {
        // Returns the connected user's PersonneDto, taken from the conversation when cached for
        // the same user, or loaded and then cached.
        PersonneDto personneDtoUtilisateur = null;
        EtablissementDto etablissementDtoUtilisateur = null;
        try {
            Long idUtilisateurConnecte = UtilisateurUtils.getUtilisateurConnecteId();
            String codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();
            // utilisateur déjà présent en conversation
            if (ConversationManager.get("conversationPreferences", "uid") != null &&
                    ConversationManager.get("conversationPreferences", "uid").equals(Long.toString(idUtilisateurConnecte)) &&
                    ConversationManager.get("conversationPreferences", "utilisateur") != null) {

                personneDtoUtilisateur = (PersonneDto) ConversationManager.get("conversationPreferences", "utilisateur");
            } else {
                // chargement de la personne de l'utilisateur
                personneDtoUtilisateur = personnePortailBusiness.getPersonneDto(idUtilisateurConnecte, codePorteurStr);
                // When the loaded person has an establishment id, that establishment is replaced
                // by the one returned by getEtablissementDtoRattachement.
                if (personneDtoUtilisateur != null && personneDtoUtilisateur.getEtablissementDto() != null
                        && personneDtoUtilisateur.getEtablissementDto().getEtablissementId() != null) {
                    etablissementDtoUtilisateur = personnePortailBusiness.getEtablissementDtoRattachement(personneDtoUtilisateur.
                            getEtablissementDto().getEtablissementId());
                    personneDtoUtilisateur.setEtablissementDto(etablissementDtoUtilisateur);
                }
                // Both keys are written together, so the uid check above always refers to the
                // person stored with it; a null result is stored too.
                ConversationManager.put("conversationPreferences", "uid", Long.toString(idUtilisateurConnecte));
                ConversationManager.put("conversationPreferences", "utilisateur", personneDtoUtilisateur);
            }
        } catch (Exception e) {
            // Logged and rethrown, so isDonneeVisibleUtilisateur propagates the failure instead of
            // returning false.
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
        return personneDtoUtilisateur;
    }

    public File getFichierImport() {
        return fichierImport;
    }

    public void setFichierImport(File fichierImport) {
        this.fichierImport = fichierImport;
    }

    public void setImportExportBusiness(ImportExportBusiness importExportBusiness) {
        this.importExportBusiness = importExportBusiness;
    }

    public Long[] getContactFicheExport() {
        return contactFicheExport;
    }

    public void setContactFicheExport(Long[] contactFicheExport) {
        this.contactFicheExport = contactFicheExport;
    }

    public List<Long> getListeNombreContactParDossier() {
        return listeNombreContactParDossier;
    }

    public int getNombreContact() {
        return nombreContact;
    }

    public String getChampsVisibles() {
        return champsVisibles;
    }

    public void setChampsVisibles(String champsVisibles) {
        this.champsVisibles = champsVisibles;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public String getPhotoUrlStr() {
        return photoUrlStr;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }


    // Asks the business layer for the photo URL, keeps it in photoUrlStr and returns whether one
    // was found, so it must be evaluated before getPhotoUrlStr is read.
    public Boolean getPhotoUrl() {
        Boolean result = false;
        try {

            // Uses the current fiche id and its stored photo reference.
            photoUrlStr = contactBusiness.getPhotoUrlContactParFicheContact(contactFicheDto.getFicheId(), contactFicheDto.getPhotoStr());
            if (photoUrlStr != null) {
                result = true;
            }
        } catch (ServiceTechniqueException ex) {
            LOGGER.error("Photo de contact impossible \ufffd lire", ex);
        } catch (ServiceFonctionnelleException ex) {
            LOGGER.error("Photo de contact impossible \ufffd lire", ex);
        }
        return result;
    }

    /**
     * @return the photoEntUrlStr
     */
    public String getPhotoEntUrlStr() {
        return photoEntUrlStr;
    }

    // Same pattern for the ENT photo: it fills photoEntUrlStr and returns whether a URL was found,
    // so it must run before getPhotoEntUrlStr.
    public Boolean getPhotoContactEntUrl() {
        Boolean result = false;
        try {

            // Looks up the URL from the contact's linked person id and the photo reference held by
            // personneEntRattacheContactDto.
            photoEntUrlStr = contactBusiness.getPhotoUrlContactEntParPersonneRattache(
                    contactFicheDto.getPersonneId(),
                    personneEntRattacheContactDto.getPhotoStr());
            if (photoEntUrlStr != null) {
                result = true;
            }
        } catch (ServiceTechniqueException ex) {
            LOGGER.error("Photo de contact ENT impossible \ufffd lire", ex);
        } catch (ServiceFonctionnelleException ex) {
            LOGGER.error("Photo de contact ENT impossible \ufffd lire", ex);
        }
        return result;
    }

    // Named to follow the Struts2 upload convention, which passes the uploaded file name for
    // photoFile through a property called photoFileFileName.
    public void setPhotoFileFileName(String fileName) {
        this.photoFileName = fileName;
    }

    /**
     * @return the personneEntRattacheContactDto
     */
    public PersonneEntRattacheContactDto getPersonneEntRattacheContactDto() {

        return personneEntRattacheContactDto;
    }

    /**
     * @param personneEntRattacheContactDto the personneEntRattacheContactDto to set
     */
    public void setPersonneEntRattacheContactDto(PersonneEntRattacheContactDto personneEntRattacheContactDto) {
        this.personneEntRattacheContactDto = personneEntRattacheContactDto;
    }

    /**
     * @return the nombreContactNonArattaches
     */
    public Long getNombreContactNonArattaches() {
        return nombreContactNonArattaches;
    }

    /**
     * @param nombreContactNonArattaches the nombreContactNonArattaches to set
     */
    public void setNombreContactNonArattaches(Long nombreContactNonArattaches) {
        this.nombreContactNonArattaches = nombreContactNonArattaches;
    }

    /**
     * @return the nombreContactImportes
     */
    public Long getNombreContactImportes() {
        return nombreContactImportes;
    }

    /**
     * @param nombreContactImportes the nombreContactImportes to set
     */
    public void setNombreContactImportes(Long nombreContactImportes) {
        this.nombreContactImportes = nombreContactImportes;
    }

    public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
        this.personnePortailBusiness = personnePortailBusiness;
    }
}
