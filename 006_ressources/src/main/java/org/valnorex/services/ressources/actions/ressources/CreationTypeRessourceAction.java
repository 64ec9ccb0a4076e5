/*
 * Web action for one screen that creates or edits a resource type and the profiles allowed to use
 * it, keeping its state between requests in named conversations. prepare caches the connected
 * user's rights, creerTypeRessourceInit loads or builds the type and the profile tables to
 * display, and on each submit validate restores that state before creerTypeRessourceFin dispatches
 * the chosen treatment. Saving goes through enregistrerTypeRessource, and the rights and
 * validation circuit screens are prepared by initConversationDroits. The conversation key
 * "choixTraitement" drives most steps: "creerTypeRessource" takes the establishment from
 * "etablissementSelectionne", "modifierTypeRessource" takes the type from
 * "typeRessourceSelectionne", and a successful creation switches the key to modification. An
 * establishment with a structure of attachment is handled as a cité scolaire, whose rights are
 * kept per member establishment rather than as one list.
 */
package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.Preparable;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.actions.reference.Action;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dto.ressources.ProfilDroitTypeCiteScolaireDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseTypeRessource;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * @depend - - - RessourcesBusiness
 * @depend - - - DroitsBusiness
 */
@ConversationSupport({"gestionRessources", "creationTypeRessource", "conversationUtilisateur"})
public class CreationTypeRessourceAction extends Action implements Preparable
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 7048082057090393773L;

    /**
     * LOGGER
     */
    private static final Logger LOGGER = Logger.getLogger(CreationTypeRessourceAction.class);

    /**
     * {@link RessourcesBusiness}
     */
    private RessourcesBusiness ressourcesBusiness;

    /**
     * {@link DroitsBusiness}
     */
    private DroitsBusiness droitsBusiness;

    // Injected through its setter and used in creerTypeRessourceInit to load the connected user's
    // person record.
    private PersonnePortailBusiness personnePortailBusiness;

    // Injected service that gives establishment names, tells whether an establishment is a cité
    // scolaire and lists its member establishments.
    private EtablissementPortailBusiness etablissementPortailBusiness;

    /**
     * {@link PersonneDto}
     */
    private PersonneDto personneDtoUtilisateur = new PersonneDto();

    /**
     * {@link TypeRessourcesDto}
     */
    private TypeRessourcesDto typeRessourceDto;

    /**
     * {@link List}
     */
    private List<String> profilDroitTypeList;

    /**
     * {@link List}
     */
    private List<String> profilAccesWebAppList;

    // One row per member establishment of a cité scolaire, each holding the profiles with web app
    // access and the profiles granted this type; init, validate and save each rebuild it from
    // scratch.
    private List<ProfilDroitTypeCiteScolaireDto> profilDroitTypeListCiteScolaire;

    /**
     * {@link String} libelleStr
     */
    private String libelleStr;

    // Single-establishment checkbox; read only by enregistrerTypeRessource when the type is not a
    // cité scolaire, where it adds one profile code to the rights.
    private boolean droitEleve;

    // For a cité scolaire, the row indexes as strings (for example "0" and "2") whose pupil box
    // was ticked; the teacher, parent, staff and guest lists below use the same form for their own
    // profile.
    private List<String> droitEleveList;

    private List<String> droitEnseignantList;

    private boolean droitEnseignant;

    private List<String> droitParentList;

    private boolean droitParent;

    private List<String> droitPersonnelStrList;

    private boolean droitPersonnel;

    private boolean droitInvite;

    private List<String> droitInviteList;

    // Set from the conversation treatment in validate, init and save, so the page knows whether
    // the type already exists.
    private Boolean isModificationBln = false;

    // Stored under "citeScolaireBln" so that later requests can choose the grid layout without
    // reloading the establishment.
    private Boolean isCiteScolaireBln = false;


    // Runs before validate and the action methods. The user's rights are computed once per
    // conversation and cached in "conversationUtilisateur", so later requests reuse them and do
    // not query droitsBusiness again.
    public void prepare() throws Exception
    {
        if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null)
        {
            setUtilisateur((UtilisateurDto) ConversationManager.get("conversationUtilisateur", "utilisateurDto"));
        }
        else
        {
            // First request of the conversation: rights are derived from the connected user's id,
            // user type and code porteur, then cached below.
            setUtilisateur(droitsBusiness.getDroitsUtilisateur(UtilisateurUtils.getUtilisateurConnecteId(),
                                                               UtilisateurUtils.getUtilisateurConnecteType(),
                                                               UtilisateurUtils.getCodePorteurConnecte()));
            ConversationManager.put("conversationUtilisateur", "utilisateurDto", getUtilisateur());
        }
    }

    // On each submit, restores the type and the cité scolaire flag that the previous request
    // stored, so an input redisplay shows the same page. Any failure is only logged, so this
    // method never blocks the request except through the label error it may add.
    public void validate() {

        LOGGER.debug("Entree validate");
        try {
            typeRessourceDto = (TypeRessourcesDto) ConversationManager.get("creationTypeRessource", "paramTypeRessource");
            // A stored value overwrites the default false; when the key is missing the flag keeps
            // its current value.
            if (ConversationManager.get("creationTypeRessource", "citeScolaireBln")!=null)
                isCiteScolaireBln = (Boolean) ConversationManager.get("creationTypeRessource", "citeScolaireBln");
            // The posted per-row checkboxes must be rebuilt into the grid here, otherwise a
            // redisplay after an error would show an empty cité scolaire table.
            if (isCiteScolaireBln) {
                rafraichirTableauCiteScolaire();
            }
            String action = (String) ConversationManager.get("creationTypeRessource", "choixTraitement");

            // This only ever raises the flag; in creation it keeps its current value.
            if ("modifierTypeRessource".equals(action))
                setIsModificationBln(true);
            // The check uses the submitted treatment, not the conversation one, so the label is
            // required only for a save. A null or empty label adds the error, while a label made
            // only of spaces passes.
            if ("enregistrerTypeRessource".equals(getChoixTraitementStr()) && (libelleStr == null || "".equals(libelleStr))){
                addActionError(getText("ressources.message.libelle.obligatoire"));
            }
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
        }

    }

    // Prepares the form for the treatment stored in the conversation. The authorization annotation
    // names getEtablissementIdAAutoriser and getTypeIdAAutoriser by string, so renaming either
    // method also requires changing these strings. Any exception is logged and returns error.
    @AutoriseTypeRessource(methodeEtabId = "getEtablissementIdAAutoriser",
        methodeTypeRessourceId = "getTypeIdAAutoriser",
        roleATester = "ACCES_GESTION")
    @ConversationSupport("droits")
    public String creerTypeRessourceInit() throws AccesNonAutoriseException
    {
        LOGGER.debug("Entree creerTypeRessourceInit");

        try
        {

            Long etablissementId = null;
            // Loaded from the id held in the cached rights together with the code porteur.
            personneDtoUtilisateur = personnePortailBusiness.getPersonneDto(getUtilisateur().getIdLg(),UtilisateurUtils.getCodePorteurConnecte());

            String action = (String) ConversationManager.get("creationTypeRessource", "choixTraitement");
            boolean inModificationMode = "modifierTypeRessource".equals(action);
            // Any other treatment skips loading entirely: typeRessourceDto keeps its current value
            // and is stored as it is below.
            if ("creerTypeRessource".equals(action) || inModificationMode)
            {
                Long typeRessourceId = null;

                if (!inModificationMode)
                {
                    // Creation: no type exists yet, so the establishment comes from the selection
                    // made on the management screen.
                    etablissementId = (Long) ConversationManager.get("creationTypeRessource", "etablissementSelectionne");
                    // A non-null structure of attachment marks a cité scolaire; here the flag is
                    // only raised and never cleared.
                    if (etablissementPortailBusiness.getEtablissementDto(etablissementId).getStructureRattachementFct()!=null) {
                        isCiteScolaireBln = true;
                    }
                    typeRessourceDto = new TypeRessourcesDto();
                } else
                {
                    // Modification: the establishment is the one that the stored type belongs to.
                    typeRessourceId = (Long) ConversationManager.get("creationTypeRessource", "typeRessourceSelectionne");
                    typeRessourceDto = ressourcesBusiness.getTypeRessourcesDtoById(typeRessourceId);
                    etablissementId = typeRessourceDto.getEtablissementIdLng();
                    if (etablissementPortailBusiness.getEtablissementDto(etablissementId).getStructureRattachementFct()!=null) {
                        isCiteScolaireBln = true;
                    }
                }

                if (isCiteScolaireBln) {
                    // The displayed name is "Cité scolaire " followed by the establishment's
                    // current name.
                    typeRessourceDto.setNomEtablissementStr("Cité scolaire " + etablissementPortailBusiness.getEtablissementDto(etablissementId).getNomCourant());
                    profilDroitTypeListCiteScolaire = new ArrayList<ProfilDroitTypeCiteScolaireDto>();

                    // Row order follows this list, and the checkbox indexes posted back are
                    // positions in it, which rafraichirTableauCiteScolaire depends on.
                    List<Long> idsCiteScolaireList = etablissementPortailBusiness.getIdsCiteScolaireById(etablissementId);
                    for (Long id : idsCiteScolaireList) {
                        ProfilDroitTypeCiteScolaireDto profil = new ProfilDroitTypeCiteScolaireDto();
                        profil.setEtablissementId(id);
                        profil.setNomEtablissement(etablissementPortailBusiness.getEtablissementDto(id).getNomCourant());
                        // profilAccesWebAppList is reused as a scratch variable, so after the loop
                        // it holds the list of the last member establishment.
                        profilAccesWebAppList = droitsBusiness.getProfilAccesWebAppListByEtablissement(id);
                        profil.setProfilAccesWebAppList(profilAccesWebAppList);
                        // In creation every profile with access starts ticked; in modification the
                        // ticked set is replaced by the rights stored for this type and
                        // establishment. For example, with access [ELEVE, ENSEIGNANT] and stored
                        // rights [ELEVE], creation ticks both profiles and modification ticks only
                        // ELEVE.
                        if (inModificationMode)
                            profilAccesWebAppList = droitsBusiness.getProfilDroitTypeListByTypeRessourceEtablissementId(typeRessourceId, id);
                        profil.setProfilDroitTypeList(profilAccesWebAppList);
                        profilDroitTypeListCiteScolaire.add(profil);
                    }

                }
                else {
                    typeRessourceDto.setNomEtablissementStr(etablissementPortailBusiness.getEtablissementDto(etablissementId).getNomCourant());
                    // donnees à présenter dans l'onglet DROITS / PERMISSIONS

                    profilDroitTypeList = new ArrayList<String>();
                    profilAccesWebAppList = droitsBusiness.getProfilAccesWebAppListByEtablissement(etablissementId);
                    // In creation the ticked list starts as a copy of every profile with access,
                    // so all boxes are pre-checked.
                    if (!inModificationMode)
                    {
                        profilDroitTypeList.addAll(profilAccesWebAppList);
                    } else
                    {
                        // In modification the stored rights replace the list built above.
                        profilDroitTypeList = droitsBusiness.getProfilDroitTypeListByTypeRessource(typeRessourceId);
                    }
                }

            }
            // Any treatment other than modification, including an unknown one, leaves the page in
            // creation mode.
            setIsModificationBln(inModificationMode);
            // validate reads both of these values back on the next submit.
            ConversationManager.put("creationTypeRessource", "paramTypeRessource", typeRessourceDto);
            ConversationManager.put("creationTypeRessource", "citeScolaireBln", isCiteScolaireBln);
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);

            // Any failure, including a missing conversation value or establishment, sends the user
            // to the error result.
            return "error";
        }
        LOGGER.debug("Sortie creerTypeRessourceInit");

        return "success";
    }


    // Rebuilds the cité scolaire grid from the posted checkbox lists, which carry row indexes
    // rather than establishment ids. Example: with members [A, B, C], droitEleveList ["0","2"] and
    // droitParentList ["1"], row A gets [ELEVE], B gets [PERSONNE_REL_ELEVE] and C gets [ELEVE]. A
    // null list means that no box in that column was ticked. A failure is logged and leaves the
    // grid partly built.
    private void rafraichirTableauCiteScolaire() {

        try {
            profilDroitTypeListCiteScolaire = new ArrayList<ProfilDroitTypeCiteScolaireDto>();
            Long etablissementId;
            String action = (String) ConversationManager.get("creationTypeRessource", "choixTraitement");
            if ("creerTypeRessource".equals(action)) {
                // In creation no type exists yet: the establishment comes from the selection and
                // the typeRessourceDto set earlier in validate is kept.
                etablissementId = (Long) ConversationManager.get("creationTypeRessource", "etablissementSelectionne");
            } else {
                Long typeRessourceId = (Long) ConversationManager.get("creationTypeRessource", "typeRessourceSelectionne");
                // In modification the type is reloaded from "typeRessourceSelectionne" and
                // replaces any typeRessourceDto set earlier in validate.
                typeRessourceDto = ressourcesBusiness.getTypeRessourcesDtoById(typeRessourceId);
                etablissementId = typeRessourceDto.getEtablissementIdLng();
            }

            // Index i must match the row position used when the grid was rendered, which holds
            // because both sides take their order from this list.
            List<Long> idsCiteScolaireList = etablissementPortailBusiness.getIdsCiteScolaireById(etablissementId);
            for (int i = 0; i<idsCiteScolaireList.size(); i++) {
                ProfilDroitTypeCiteScolaireDto profil = new ProfilDroitTypeCiteScolaireDto();
                Long etablissementIdIt = idsCiteScolaireList.get(i);
                profil.setEtablissementId(etablissementIdIt);

                profil.setNomEtablissement(etablissementPortailBusiness.getEtablissementDto(etablissementIdIt).getNomCourant());
                profilAccesWebAppList = droitsBusiness.getProfilAccesWebAppListByEtablissement(etablissementIdIt);
                profil.setProfilAccesWebAppList(profilAccesWebAppList);

                // Profile codes are added in a fixed order: ELEVE, ENSEIGNANT, INVITE,
                // PERSONNE_REL_ELEVE, PERSONNEL_NON_ENSEIGNANT.
                List<String> droitTypeList = new ArrayList<String>();
                if (droitEleveList !=null && droitEleveList.contains(String.valueOf(i))) {
                    droitTypeList.add("ELEVE");
                }
                if (droitEnseignantList !=null && droitEnseignantList.contains(String.valueOf(i))) {
                    droitTypeList.add("ENSEIGNANT");
                }
                if (droitInviteList !=null && droitInviteList.contains(String.valueOf(i))) {
                    droitTypeList.add("INVITE");
                }
                if (  droitParentList !=null && droitParentList.contains(String.valueOf(i))) {
                    droitTypeList.add("PERSONNE_REL_ELEVE");
                }
                if (droitPersonnelStrList !=null && droitPersonnelStrList.contains(String.valueOf(i))) {
                    droitTypeList.add("PERSONNEL_NON_ENSEIGNANT");
                }
                profil.setProfilDroitTypeList(droitTypeList);
                profilDroitTypeListCiteScolaire.add(profil);
            }
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
        }

    }


    // Saves the type according to the conversation treatment, then reloads what the page shows
    // afterwards. A functional exception becomes an action error and returns input, so the form is
    // redisplayed; technical and other exceptions return error. If the treatment is neither
    // creation nor modification, nothing is saved and success is returned.
    private String enregistrerTypeRessource()
    {
        try
        {
            String action = (String) ConversationManager.get("creationTypeRessource", "choixTraitement");
            // Unboxed by the check below, so if the key is absent the unboxing throws and the
            // generic handler returns error.
            isCiteScolaireBln = (Boolean) ConversationManager.get("creationTypeRessource", "citeScolaireBln");
            Long etablissementId = null;
            Long utilisateurIdLg = UtilisateurUtils.getUtilisateurConnecteId();

            // donnees à renseigner lors de la validation de la page
            List<String> droitTypeList = new ArrayList<String>();
            // For a cité scolaire the booleans are ignored and droitTypeList stays empty; the
            // rights then come from the per-row index lists.
            if (!isCiteScolaireBln) {
                if (droitEleve)
                    droitTypeList.add("ELEVE");
                if (droitEnseignant)
                    droitTypeList.add("ENSEIGNANT");
                if (droitInvite)
                    droitTypeList.add("INVITE");
                if (droitParent)
                    droitTypeList.add("PERSONNE_REL_ELEVE");
                if (droitPersonnel)
                    droitTypeList.add("PERSONNEL_NON_ENSEIGNANT");
            }

            // concerne uniquement une 'cite scolaire'
            List<Long> idsCiteScolaireList = null;

            boolean actionCreateOrModif = false;
            if ("creerTypeRessource".equals(action))
            {
                actionCreateOrModif = true;
                // The new type takes the selected establishment and the submitted label.
                etablissementId = (Long) ConversationManager.get("creationTypeRessource", "etablissementSelectionne");
                typeRessourceDto = new TypeRessourcesDto();
                typeRessourceDto.setEtablissementIdLng(etablissementId);
                typeRessourceDto.setLibelleStr(libelleStr);
                if (!isCiteScolaireBln) {
                    // Single establishment: one call saves the type with its profile rights and
                    // its creator.
                    ressourcesBusiness.enregistrerTypeRessourceFactorise(typeRessourceDto, droitTypeList, utilisateurIdLg,etablissementId);
                    addActionMessage(getText("ressources.message.type.ressource.cree"));
                    typeRessourceDto.setNomEtablissementStr(etablissementPortailBusiness.getEtablissementDto(etablissementId).getNomCourant());

                    // The rights shown are reloaded from storage by the type's id rather than
                    // taken from droitTypeList, so the page shows what was actually saved.
                    profilDroitTypeList = droitsBusiness.getProfilDroitTypeListByTypeRessource(typeRessourceDto.getIdLng());
                    profilAccesWebAppList = droitsBusiness.getProfilAccesWebAppListByEtablissement(etablissementId);
                }
                else
                {
                    // Cité scolaire: the type is saved first, then the rights of each member
                    // establishment are written from the index lists, and then the creator is
                    // added.
                    idsCiteScolaireList = etablissementPortailBusiness.getIdsCiteScolaireById(etablissementId);
                    ressourcesBusiness.enregistrerTypeRessource(typeRessourceDto);
                    droitsBusiness.modifierDroitsTypeRessPourProfils(typeRessourceDto, idsCiteScolaireList, droitEleveList, droitEnseignantList,
                            droitInviteList, droitParentList, droitPersonnelStrList);
                    droitsBusiness.ajouterCreateurTypeRessource(typeRessourceDto, utilisateurIdLg);
                    addActionMessage(getText("ressources.message.type.ressource.cree"));
                    typeRessourceDto.setNomEtablissementStr("Cité scolaire " + etablissementPortailBusiness.getEtablissementDto(etablissementId).getNomCourant());
                 }

                // After a creation the conversation switches to modification with the new id, so a
                // further save updates this type instead of creating a second one.
                ConversationManager.put("creationTypeRessource", "choixTraitement", "modifierTypeRessource");
                ConversationManager.put("creationTypeRessource", "paramTypeRessource", typeRessourceDto);
                ConversationManager.put("creationTypeRessource", "typeRessourceSelectionne", typeRessourceDto.getIdLng());
            }
            // This compares the treatment read at the start of the method, so a creation in this
            // request does not also run this branch even though the conversation now says
            // modification.
            if ("modifierTypeRessource".equals(action))
            {
                actionCreateOrModif = true;
                Long typeRessourceId = (Long) ConversationManager.get("creationTypeRessource", "typeRessourceSelectionne");
                // The type is reloaded from storage so that only the label comes from the form and
                // its other fields keep their stored values.
                typeRessourceDto = ressourcesBusiness.getTypeRessourcesDtoById(typeRessourceId);
                etablissementId = typeRessourceDto.getEtablissementIdLng();
                typeRessourceDto.setLibelleStr(libelleStr);

                if (!isCiteScolaireBln) {
                    // modification du type de ressource
                    ressourcesBusiness.modifierTypeRessourceFactorise(typeRessourceDto, droitTypeList, etablissementId);
                    addActionMessage(getText("ressources.message.type.ressource.modifie"));
                    profilDroitTypeList = droitsBusiness.getProfilDroitTypeListByTypeRessource(typeRessourceId);
                    profilAccesWebAppList = droitsBusiness.getProfilAccesWebAppListByEtablissement(etablissementId);
                }
                else {
                    ressourcesBusiness.modifierTypeRessource(typeRessourceDto);
                    idsCiteScolaireList = etablissementPortailBusiness.getIdsCiteScolaireById(etablissementId);
                    droitsBusiness.modifierDroitsTypeRessPourProfils(typeRessourceDto, idsCiteScolaireList, droitEleveList, droitEnseignantList,
                                    droitInviteList, droitParentList, droitPersonnelStrList);
                    addActionMessage(getText("ressources.message.type.ressource.modifie"));
                    typeRessourceDto.setNomEtablissementStr("Cité scolaire " + etablissementPortailBusiness.getEtablissementDto(etablissementId).getNomCourant());
                }
                // Points the management screen at this type's establishment.
                ConversationManager.put("gestionRessources", "etablissementSelectionne", typeRessourceDto.getEtablissementIdLng());
                ConversationManager.put("creationTypeRessource", "paramTypeRessource", typeRessourceDto);
                setIsModificationBln(true);
            }
            // Rebuilds the grid from the stored rights after either outcome. idsCiteScolaireList
            // is not null here because each cité scolaire branch above assigns it.
            if (isCiteScolaireBln && actionCreateOrModif) {
                profilDroitTypeListCiteScolaire = new ArrayList<ProfilDroitTypeCiteScolaireDto>();
                for (Long id : idsCiteScolaireList) {
                    ProfilDroitTypeCiteScolaireDto profil = new ProfilDroitTypeCiteScolaireDto();
                    profil.setEtablissementId(id);
                    profil.setNomEtablissement(etablissementPortailBusiness.getEtablissementDto(id).getNomCourant());
                    profilAccesWebAppList = droitsBusiness.getProfilAccesWebAppListByEtablissement(id);
                    profil.setProfilAccesWebAppList(profilAccesWebAppList);
                    profil.setProfilDroitTypeList(droitsBusiness.getProfilDroitTypeListByTypeRessourceEtablissementId(typeRessourceDto.getIdLng(), id));
                    profilDroitTypeListCiteScolaire.add(profil);
                }
                // Selects the saved type in the management conversation.
                ConversationManager.put("gestionRessources", "typeRessourceSelectionne",
                        typeRessourceDto.getIdLng());
            }


            return "success";
        }
        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(getText(sfe.getMessage()));
            addActionError(getText(sfe.getMessage()));
            return "input";
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return "error";
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
    }

    // Entry point for each submit of the page, dispatching on the submitted treatment. A null
    // treatment throws on equals and ends in error, and an unrecognised one falls through to
    // success. A functional exception returns input with its message as an action error.
    @AutoriseTypeRessource(methodeEtabId = "getEtablissementIdAAutoriser",
    methodeTypeRessourceId = "getTypeIdAAutoriser",
    roleATester = "ACCES_GESTION",
    listeTraitementStr = {"enregistrerTypeRessource", "modifierDroitsPermissions"})
    @ConversationSupport("droits")
    public String creerTypeRessourceFin() throws AccesNonAutoriseException
    {
        LOGGER.debug("Entree creerTypeRessourceFin");

        try
        {

            if (getChoixTraitementStr().equals("enregistrerTypeRessource"))
            {
                // Save has its own exception handling and results, including input on a functional
                // error.
                return enregistrerTypeRessource();
            }
            else
                if (getChoixTraitementStr().equals("gestionCircuitValidation"))
                {
                    // The circuit screen and the rights screen both need the conversations that
                    // initConversationDroits fills before redirecting.
                    initConversationDroits();
                    return "gestionCircuitValidation";
                }
                else
                    if (getChoixTraitementStr().equals("consulterReservation"))
                    {
                        // These treatments only return a result name for navigation and have no
                        // other effect.
                        return "consulterReservation";
                    }
                    else
                        if (getChoixTraitementStr().equals("consulterMesReservations"))
                        {
                            return "consulterMesReservations";
                        }
                        else
                            if (getChoixTraitementStr().equals("consulterDemandes"))
                            {
                                return "consulterDemandes";
                            }
                            else
                                if (getChoixTraitementStr().equals("consulterGestionReservations"))
                                {
                                    return "consulterGestionReservations";
                                }
                                else
                                    if (getChoixTraitementStr().equals("consulterGestionRessources"))
                                    {
                                        return "consulterGestionRessources";
                                    }
                                    else
                                        if (getChoixTraitementStr().equals("modifierDroitsPermissions"))
                                        {
                                            initConversationDroits();
                                            return "modifierDroitsPermissions";
                                        }

        }
        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(getText(sfe.getMessage()));
            addActionError(getText(sfe.getMessage()));
            return "input";
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);

            return "error";
        }
        LOGGER.debug("Sortie creerTypeRessourceFin");

        return "success";

    }


    /**
     * sert à initialiser la convesation avant d'accéder à la page des droits
     *
     * @throws org.valnorex.socle.core.business.exception.ServiceFonctionnelleException
     * @throws org.valnorex.socle.core.business.exception.ServiceTechniqueException
     */
    private void initConversationDroits() throws ServiceFonctionnelleException,
                                                 ServiceTechniqueException
    {
        // The type is read from storage by the selected id, so after a creation it is found
        // through the id that the save put in the conversation.
        typeRessourceDto = ressourcesBusiness.getTypeRessourcesDtoById((Long) ConversationManager.get("creationTypeRessource",
                                                                                                      "typeRessourceSelectionne"));
        // The circuitValidation conversation receives the establishment, the type id and the data
        // kind for the validation circuit page.
        ConversationManager.put("circuitValidation",
                                "etablissementSelectionne",
                                typeRessourceDto.getEtablissementIdLng());
        ConversationManager.put("circuitValidation",
                                "paramTypeRessourceId",
                                typeRessourceDto.getIdLng());
        ConversationManager.put("circuitValidation",
                                "typeData",
                                "typeRessource");

        // renseigne les données à présenter dans l'onglet DROITS / CONTENU
        OngletsDroitsDto ongletsContenu = new OngletsDroitsDto();
        // A single tab, labelled with the general key, points back to
        // creerTypeRessourceInit.action so that the user can return to this form from the rights
        // page.
        ongletsContenu.setLibelleOnglet(getText("ressources.onglet.general"));
        ongletsContenu.setUrlOnglet("creerTypeRessourceInit.action");
        List<OngletsDroitsDto> ongletsDroitsDtoLst = new ArrayList<OngletsDroitsDto>(1);
        ongletsDroitsDtoLst.add(ongletsContenu);
        ConversationManager.put("droits",
                                "DROITS_LIST_ONGLETS",
                                ongletsDroitsDtoLst);
        ConversationManager.put("droits",
                                "typeData",
                                "typeRessource");
        // The validators read for an earlier entity of the session must not be shown for this one.
        ConversationManager.put("droits", "relUtilisateurLst", null);
        // Name, id, establishment and the "RA_" prefix identify this type as the entity on the
        // rights page.
        ConversationManager.put("droits",
                                "DROITS_NOM_ENTITE",
                                typeRessourceDto.getLibelleStr());
        ConversationManager.put("droits",
                                "DROITS_ID_ENTITE",
                                typeRessourceDto.getIdLng());
        ConversationManager.put("droits",
                                "ETABLISSEMENT_ID",
                                typeRessourceDto.getEtablissementIdLng());
        ConversationManager.put("droits",
                                "PREFIXE_INDEXATION_ENTITE",
                                "RA_");

    }


    /**
     * r&eacute;cup&egrave;re l'identifiant de l'&eacute;tablissement
     * correspondant &agrave; l'action <strong>INIT</strong> ou <strong>FIN</strong>
     * de modification de droits sur un type de ressource
     *
     * @return {@link Long}
     * @throws Exception
     */
    public Long getEtablissementIdAAutoriser() throws Exception
    {
        // Lookup order: for treatments other than activating or deleting a circuit, creation uses
        // the selected establishment, otherwise the stored type, and failing that the type
        // reloaded by the selected id. Circuit treatments use only the stored type. Returns null
        // when no source gives a type, for example a circuit treatment with nothing stored.
        Long etabId = null;
        TypeRessourcesDto typeRessourceDto = null;
        if (!"activerCircuitValidation".equals(getChoixTraitementStr()) &&
            !"supprimerCircuitValidation".equals(getChoixTraitementStr()))
        {
            String action = (String) ConversationManager.get("creationTypeRessource", "choixTraitement");
            // In creation no type exists yet, so the establishment cannot come from a type.
            if (action != null && "creerTypeRessource".equals(action))
            {
                etabId = (Long) ConversationManager.get("creationTypeRessource", "etablissementSelectionne");
            }
            else
                if (ConversationManager.get("creationTypeRessource", "paramTypeRessource") != null)
                {
                    typeRessourceDto = (TypeRessourcesDto) ConversationManager.get("creationTypeRessource", "paramTypeRessource");
                }
                else
                {
                    // on recherche au préalable le "type de ressource" avant d'être redirigé
                    // vers la page de gestion des droits
                    typeRessourceDto = ressourcesBusiness.getTypeRessourcesDtoById(
                            (Long) ConversationManager.get("creationTypeRessource", "typeRessourceSelectionne"));
                }

        }
        else
        {
            typeRessourceDto = (TypeRessourcesDto) ConversationManager.get("creationTypeRessource", "paramTypeRessource");
        }

        if (typeRessourceDto != null)
            etabId = typeRessourceDto.getEtablissementIdLng();
        return etabId;
    }


    /**
     * récupère l'identifiant du type de ressource à manipuler
     *
     * @return
     * @throws Exception
     */
    public Long getTypeIdAAutoriser() throws Exception
    {
        // For activating or deleting a circuit, the stored type's id is preferred. In every case a
        // null falls back to "typeRessourceSelectionne", which may itself be absent and then gives
        // null.
        Long typeRessourceId = null;
        if ("activerCircuitValidation".equals(getChoixTraitementStr()) ||
            "supprimerCircuitValidation".equals(getChoixTraitementStr()))
        {
            TypeRessourcesDto typeRessourceDto = (TypeRessourcesDto) ConversationManager.get("creationTypeRessource", "paramTypeRessource");
            if (typeRessourceDto != null)
                typeRessourceId = typeRessourceDto.getIdLng();
        }

        if (typeRessourceId == null)
            typeRessourceId = (Long) ConversationManager.get("creationTypeRessource", "typeRessourceSelectionne");
        return typeRessourceId;
    }

    /**
     * @param ressourcesBusiness {@link RessourcesBusiness}
     */
    public void setRessourcesBusiness(RessourcesBusiness ressourcesBusiness)
    {
        this.ressourcesBusiness = ressourcesBusiness;
    }

    /**
     * @param droitsBusiness {@link DroitsBusiness}
     */
    public void setDroitsBusiness(DroitsBusiness droitsBusiness)
    {
        this.droitsBusiness = droitsBusiness;
    }

    /**
     * @return {@link List} profilDroitTypeList
     */
    public List<String> getProfilDroitTypeList()
    {
        return profilDroitTypeList;
    }

    /**
     * @param profilDroitTypeList {@link List} profilDroitTypeList
     */
    public void setProfilDroitTypeList(List<String> profilDroitTypeList)
    {
        this.profilDroitTypeList = profilDroitTypeList;
    }

    /**
     * @return {@link List} profilAccesWebAppList
     */
    public List<String> getProfilAccesWebAppList()
    {
        return profilAccesWebAppList;
    }

    /**
     * @param profilAccesWebAppList {@link List} profilAccesWebAppList
     */
    public void setProfilAccesWebAppList(List<String> profilAccesWebAppList)
    {
        this.profilAccesWebAppList = profilAccesWebAppList;
    }

    public void setEtablissementPortailBusiness(EtablissementPortailBusiness etablissementPortailBusiness)
    {
        this.etablissementPortailBusiness = etablissementPortailBusiness;
    }

    public boolean isDroitEleve() {
        return droitEleve;
    }

    public void setDroitEleve(boolean droitEleve) {
        this.droitEleve = droitEleve;
    }

    public boolean isDroitEnseignant() {
        return droitEnseignant;
    }

    public void setDroitEnseignant(boolean droitEnseignant) {
        this.droitEnseignant = droitEnseignant;
    }

    public boolean isDroitParent() {
        return droitParent;
    }

    public void setDroitParent(boolean droitParent) {
        this.droitParent = droitParent;
    }

    public boolean isDroitPersonnel() {
        return droitPersonnel;
    }

    public void setDroitPersonnel(boolean droitPersonnel) {
        this.droitPersonnel = droitPersonnel;
    }

    public boolean isDroitInvite() {
        return droitInvite;
    }

    public void setDroitInvite(boolean droitInvite) {
        this.droitInvite = droitInvite;
    }

    public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
        this.personnePortailBusiness = personnePortailBusiness;
    }

    // Starts as an empty PersonneDto and is replaced when creerTypeRessourceInit loads the user's
    // record.
    public PersonneDto getPersonneDtoUtilisateur() {
        return personneDtoUtilisateur;
    }

    public void setPersonneDtoUtilisateur(PersonneDto personneDtoUtilisateur) {
        this.personneDtoUtilisateur = personneDtoUtilisateur;
    }

    public TypeRessourcesDto getTypeRessourceDto() {
        return typeRessourceDto;
    }

    public void setTypeRessourceDto(TypeRessourcesDto typeRessourceDto) {
        this.typeRessourceDto = typeRessourceDto;
    }


    public String getLibelleStr() {
        return libelleStr;
    }

    public void setLibelleStr(String libelleStr) {
        this.libelleStr = libelleStr;
    }

    public Boolean getIsModificationBln() {
        return isModificationBln;
    }

    public void setIsModificationBln(Boolean isModificationBln) {
        this.isModificationBln = isModificationBln;
    }

    // validate overwrites this with the stored flag whenever one exists.
    public void setIsCiteScolaireBln(Boolean isCiteScolaireBln) {
        this.isCiteScolaireBln = isCiteScolaireBln;
    }

    public Boolean getIsCiteScolaireBln() {
        return isCiteScolaireBln;
    }

    // Replaced whenever validate, init or save rebuilds the grid.
    public void setProfilDroitTypeListCiteScolaire(List<ProfilDroitTypeCiteScolaireDto> profilDroitTypeListCiteScolaire) {
        this.profilDroitTypeListCiteScolaire = profilDroitTypeListCiteScolaire;
    }

    public List<ProfilDroitTypeCiteScolaireDto> getProfilDroitTypeListCiteScolaire() {
        return profilDroitTypeListCiteScolaire;
    }

    // Values are row indexes as strings, not profile codes or establishment ids.
    public void setDroitEleveList(List<String> droitEleveList) {
        this.droitEleveList = droitEleveList;
    }
    public List<String> getDroitEleveList() {
        return droitEleveList;
    }

    public List<String> getDroitEnseignantList() {
        return droitEnseignantList;
    }

    public void setDroitEnseignantList(List<String> droitEnseignantList) {
        this.droitEnseignantList = droitEnseignantList;
    }

    public List<String> getDroitParentList() {
        return droitParentList;
    }

    public void setDroitParentList(List<String> droitParentList) {
        this.droitParentList = droitParentList;
    }

    public List<String> getDroitInviteList() {
        return droitInviteList;
    }

    public void setDroitInviteList(List<String> droitInviteList) {
        this.droitInviteList = droitInviteList;
    }

    // Feeds the PERSONNEL_NON_ENSEIGNANT column of the cité scolaire grid, both when the grid is
    // rebuilt and when the rights are saved.
    public void setDroitPersonnelStrList(List<String> droitPersonnelStrList) {
        this.droitPersonnelStrList = droitPersonnelStrList;
    }

    public List<String> getDroitPersonnelStrList() {
        return droitPersonnelStrList;
    }
}
