/*
 * Manages the students linked to the connected parent account. selectionEleveInit loads the person
 * and that parent's selected students, wraps each student with its valid activation code, and
 * stores the list in the "selectionEleve" conversation under "eleveDtoSelectionneList".
 * selectionEleveFin later dispatches on the inherited choixTraitementStr to ajouterEleve or
 * supprimerEleveSelectionneAuParent. Each reads that stored list back, hands it to
 * SelectionEleveBusiness and puts the returned list under the same key. The init must run first:
 * if the stored list is null, removal and an add with a non-empty input both end in ERROR.
 */
package org.valnorex.services.moncompte.actions.moncompte;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.moncompte.actions.moncompte.model.EleveDtoAvecCodeActivation;
import org.valnorex.services.moncompte.actions.reference.Action;
import org.valnorex.services.moncompte.business.moncompte.MonProfilBusiness;
import org.valnorex.services.moncompte.business.moncompte.SelectionEleveBusiness;
import org.valnorex.services.moncompte.business.preferences.DroitsAnnuaireBusiness;
import org.valnorex.socle.api.annuaire.dto.EleveAvecCodeActivationDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.GestionIncidentPortailBusiness;
import org.valnorex.socle.api.portail.business.PersRelationPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * <p/>
 * Selection des eleves pour un parent
 *
 */
@ConversationSupport("selectionEleve")
public class SelectionEleveAction extends Action {

    private static final long serialVersionUID = -1183625665183843062L;

    /**
     * logger
     */
    private final static Logger LOGGER = Logger
            .getLogger(SelectionEleveAction.class);


    /**
     * Constantes
     */
    private static final String AJOUTER_ELEVE_ACTION = "ajouterEleveAction";
    /**
     * The only two values of choixTraitementStr that selectionEleveFin acts on. Any other value,
     * including one differing only in case, makes it return ERROR.
     */
    private static final String SUPPRIMER_ELEVE_ACTION = "supprimerEleveAction";

    // Taille de code d'activation par defaut
    private static final int TAILLE_DEFAUT_CODE_ACTIVATION = 9;


    /**
     * Valeur issues du formulaire
     */
    private String eleveIdStr;
    /**
     * eleveIdStr is the typed value that ajouterEleve compares against each listed student's
     * activation code. eleveIndiceStr is the decimal position, in the stored list, of the student
     * to remove.
     */
    private String eleveIndiceStr;


    /**
     * Liste des eleves
     */
    private List<EleveDto> eleveDtoList = null;
    private SelectionEleveBusiness selectionEleveBusiness;
    private MonProfilBusiness monProfilBusiness;
    /**
     * Starts as an empty PersonneDto and is replaced only by selectionEleveInit or setPersonneDto.
     * selectionEleveFin reads whatever it holds at that moment.
     */
    private PersonneDto personneDto = new PersonneDto();
    private DroitsAnnuaireBusiness droitsAnnuaireBusiness;


    private GestionIncidentPortailBusiness gestionIncidentPortailBusiness;
    /**
     * Supplies the valid activation codes that enrichirListeEleves attaches to each student of the
     * parent.
     */
    private PersRelationPortailBusiness persRelationPortailBusiness;


    /**
     * Static, so the value given to any instance through setConfigAppli is shared by every
     * instance. getTailleCodeActivation uses its default while this is null.
     */
    private static ConfigAppli configAppli;


    public ConfigAppli getConfigAppli() {
        return configAppli;
    }

    public void setConfigAppli(ConfigAppli configAppli) {
        SelectionEleveAction.configAppli = configAppli;
    }

    // -------------------------------------------------------------------------
    // Methodes de traitement (Action)
    // -------------------------------------------------------------------------

    public String selectionEleveInit() {
        LOGGER.debug("Entree selectionEleveInit");
        try {
            //reccuperation de la liste des eleves associes
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            String codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();

            // Recuperation de la personne connecte en session
            this.personneDto = this.monProfilBusiness
                    .getPersonneDto(personneIdLong, codePorteurStr);
            this.setPreferencesAccessiblesBln(this.droitsAnnuaireBusiness.isPreferencesAccessibles(this.personneDto));
            this.setEleveBln(this.personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE));
            this.setPersRelEleveBln(this.personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT));


            // The list is enriched before it is stored, so the conversation holds
            // EleveDtoAvecCodeActivation elements. ajouterEleve and
            // supprimerEleveSelectionneAuParent cast to that type.
            List<EleveDto> eleveDtoListResult = this.selectionEleveBusiness
                    .getEleveDtoSelectionneListParParent(personneIdLong, codePorteurStr);

            // Ajout des codes d'activation a la liste
            eleveDtoList = enrichirListeEleves(eleveDtoListResult, personneIdLong);

            // Mise en session
            ConversationManager.put("selectionEleve", "eleveDtoSelectionneList", eleveDtoList);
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
        LOGGER.debug("Sortie selectionEleveInit");
        return SUCCESS;
    }

    /**
     * Enrichit une liste d'eleves avec le code d'activation
     *
     * @param eleves   une liste d'{@link EleveDto}
     * @param parentId l'identifiant du parent
     * @return une liste d'eleves avec le code d'activation
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    private List<EleveDto> enrichirListeEleves(List<EleveDto> eleves, Long parentId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Indexes the parent's valid codes by student id, then wraps each student in order,
        // attaching a code only when the student's personneId has an entry. Example: codes for ids
        // 12 and 40 with students 12 and 7 give two wrapped students. The first carries id 12's
        // code, the second has none, and id 40 is ignored.
        List<EleveAvecCodeActivationDto> elevesAvecCodesActivation =
                persRelationPortailBusiness.getEleveAvecCodeActivationValideParParentList(parentId);
        List<EleveDto> result = null;

        Map<Long, EleveAvecCodeActivationDto> codesActivations = new HashMap<Long, EleveAvecCodeActivationDto>(elevesAvecCodesActivation.size());

        for (EleveAvecCodeActivationDto code : elevesAvecCodesActivation) {
            // If two entries share a student id, HashMap.put keeps the later one.
            codesActivations.put(code.getEleveId(), code);
        }

        // A null student list yields null rather than an empty list, and an empty list yields an
        // empty list. The code lookup above runs in either case.
        if (eleves != null) {
            EleveDtoAvecCodeActivation eleveAvecCode = null;
            result = new ArrayList<EleveDto>(eleves.size());
            for (EleveDto eleve : eleves) {
                eleveAvecCode = new EleveDtoAvecCodeActivation(eleve);
                if (codesActivations.containsKey(eleve.getPersonneId())) {
                    eleveAvecCode.setCodeActivation(codesActivations.get(eleve.getPersonneId()).getCodeActivation());
                }
                result.add(eleveAvecCode);
            }
        }
        return result;
    }

    /**
     * Gere la soumission du formulaire, selon le {@link #getChoixTraitementStr() choix de traitement}
     * realise un traitement
     *
     * @return le resultat à utiliser dans les resultats d'action
     */
    public String selectionEleveFin() {
        LOGGER.debug("Entree selectionEleveFin");

        // Any exception from the flags or the dispatch ends in ERROR, including a null choice,
        // since equals is called on it. Otherwise the chosen handler's own result is returned.
        try {
            // These flags come from the personneDto field as it stands; unlike the init, this
            // handler does not reload the person.
            this.setEleveBln(this.personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE));
            this.setPersRelEleveBln(this.personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT));
            // Ajout d'un eleve ou suppression d'un eleve
            if (getChoixTraitementStr().equals(AJOUTER_ELEVE_ACTION)) {
                return ajouterEleve();
            } else if (getChoixTraitementStr().equals(SUPPRIMER_ELEVE_ACTION)) {
                return supprimerEleveSelectionneAuParent();
            } else {
                LOGGER.error("typeAction n''est pas renseigné");
                return ERROR;
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;

        }
    }

    /**
     * Adds a student link from the typed code. A null or empty code throws a functional exception
     * with code "indentiantIncorecte". A code already held by a listed student returns INPUT with
     * the "existedeja" message and makes no service call. Otherwise the service receives the
     * stored list, and the list it returns replaces the stored one in the conversation.
     */
    public String ajouterEleve() {
        LOGGER.debug("Entree ajouterEleve");

        try {
            Long parentId = UtilisateurUtils.getUtilisateurConnecteId();
            String codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();

            //Reccuperer la liste en session////
            eleveDtoList = (List<EleveDto>) ConversationManager
                    .get("selectionEleve",
                            "eleveDtoSelectionneList");


            //Ajout du lien eleve parent
            if (this.eleveIdStr != null && this.eleveIdStr != "") {

                // verifier l'existence de cette eleve
                EleveDtoAvecCodeActivation eleveAvecCode = null;
                for (EleveDto eleve : eleveDtoList) {
                    // The cast holds for elements built by enrichirListeEleves; another element
                    // type throws ClassCastException and the generic catch returns ERROR. equals
                    // is called on the input, so a student whose code is null never matches.
                    eleveAvecCode = (EleveDtoAvecCodeActivation) eleve;
                    if (this.eleveIdStr.equals(eleveAvecCode.getCodeActivation())) {
                        addActionError(getText("moncompte.selectioneleve.erreur.existedeja"));
                        return INPUT;
                    }
                }

                eleveDtoList = this.selectionEleveBusiness
                        .ajouterLienEleveParent(eleveDtoList, eleveIdStr, parentId, codePorteurStr);
                // The input is cleared only after a successful add, then the list returned by the
                // service is stored under the same conversation key.
                this.eleveIdStr = "";
                ConversationManager.put("selectionEleve",
                        "eleveDtoSelectionneList",
                        eleveDtoList);
            } else {
                throw new ServiceFonctionnelleException(
                        "indentiantIncorecte",
                        "erreur fonctionnelle l'identifiant de l'eleve est vide");
            }
            addActionMessage(getText("moncompte.selectioneleve.success.ajouteleve"));
        } catch (ServiceFonctionnelleException sfe) {
            // Known error codes are mapped to message keys; for example "compteParentDoublon"
            // shows the comptedoublon text, while any unlisted code shows the exception's own
            // message. Every functional failure returns INPUT without storing a new list.
            if (sfe.getErrorCode().equals("champNulleOuVide")) {
                addActionError(getText("moncompte.selectioneleve.erreur.saisie.codeactivation"));
            } else if (sfe.getErrorCode().equals("indentiantIncorecte")) {
                addActionError(getText("moncompte.selectioneleve.erreur.codeactivation"));
            } else if (sfe.getErrorCode().equals("compteParentDoublon")) {
                addActionError(getText("moncompte.selectioneleve.erreur.comptedoublon"));
            } else if (sfe.getErrorCode().equals("relationDejaValidee")) {
                addActionError(getText("moncompte.selectioneleve.erreur.relationvalidee"));
            } else {
                LOGGER.debug(sfe.getMessage());
                addActionError(sfe.getMessage());
            }
            return INPUT;

        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;

        }
        LOGGER.debug("Sortie ajouterEleveSelectionneAuParent");
        return SUCCESS;
    }

    /**
     * Removes the student at position eleveIndiceStr of the stored list; the index is parsed with
     * Integer.valueOf, so "1" picks the second entry. A non-numeric or out-of-range index throws,
     * and the generic catch returns ERROR. The service receives the list, the raw index string,
     * the session ids and that student's activation code. The list it returns replaces the stored
     * one.
     */
    public String supprimerEleveSelectionneAuParent() {
        LOGGER.debug("Entree supprimerEleveSelectionneAuParent");

        try {
            Long personneIdLong = UtilisateurUtils.getUtilisateurConnecteId();
            String codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();

            //Reccuper la liste en session//
            eleveDtoList = (List<EleveDto>) ConversationManager
                    .get("selectionEleve",
                            "eleveDtoSelectionneList");

            EleveDtoAvecCodeActivation eleve;
            eleve = (EleveDtoAvecCodeActivation) eleveDtoList.get(Integer.valueOf(eleveIndiceStr));
            eleveDtoList = this.selectionEleveBusiness
                    .supprimerLienEleveParent(eleveDtoList,
                            eleveIndiceStr,
                            personneIdLong,
                            codePorteurStr,
                            eleve.getCodeActivation());

            ConversationManager.put("selectionEleve",
                    "eleveDtoSelectionneList",
                    eleveDtoList);
            addActionMessage(getText("moncompte.selectioneleve.success.enleveeleve"));
        } catch (ServiceFonctionnelleException sfe) {

            // "indentiantIncorecte" and "listeVide" get specific messages and any other code shows
            // the exception message. Here every functional failure is logged at error level and
            // returns INPUT without storing a new list.
            if (sfe.getErrorCode().equals("indentiantIncorecte")) {
                addActionError(getText("moncompte.selectioneleve.erreur.codeactivation"));
                LOGGER.error(sfe.getMessage());
            } else if (sfe.getErrorCode().equals("listeVide")) {
                addActionError(getText("moncompte.selectioneleve.erreur.aucuneleve"));
                LOGGER.error(sfe.getMessage());
            } else {
                LOGGER.error(sfe.getMessage());
                addActionError(sfe.getMessage());
            }

            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;

        }
        LOGGER.debug("Sortie supprimerEleveSelectionneAuParent");
        return SUCCESS;
    }

    /**
     * Retourne la taille du code d'activation
     *
     * @return taille du code
     */
    public int getTailleCodeActivation() {
        // Stays 9 unless configAppli is set and its TAILLE_CODE_ACTIVATION property parses as an
        // int. For example "12" gives 12, while " 12", "abc" or null make parseInt throw
        // NumberFormatException and keep 9.
        int taille = TAILLE_DEFAUT_CODE_ACTIVATION;
        if (configAppli != null) {
            try {
                taille = Integer.parseInt(configAppli.getProprieteStr("TAILLE_CODE_ACTIVATION"));
            } catch (NumberFormatException nfe) {
                LOGGER.debug("Erreur lors de la r\ufffdcup\ufffdration de la propri\ufffdt\ufffd contenant la taille du code d'activation");
            }
        }
        return taille;
    }

    // -------------------------------------------------------------------------
    // Getters/Setters
    // -------------------------------------------------------------------------


    public List<EleveDto> getEleveDtoList() {
        return eleveDtoList;
    }

    public void setEleveDtoList(List<EleveDto> eleveDtoList) {
        this.eleveDtoList = eleveDtoList;
    }

    /**
     * A second name for the same eleveDtoList field, so both getter and setter pairs read and
     * write one list.
     */
    public List<EleveDto> getEleveDtoSelectionneList() {
        return eleveDtoList;
    }

    public void setEleveDtoSelectionneList(List<EleveDto> eleveDtoSelectionneList) {
        this.eleveDtoList = eleveDtoSelectionneList;
    }

    public SelectionEleveBusiness getSelectionEleveBusiness() {
        return selectionEleveBusiness;
    }

    public void setSelectionEleveBusiness(
            SelectionEleveBusiness selectionEleveBusiness) {
        this.selectionEleveBusiness = selectionEleveBusiness;
    }


    public MonProfilBusiness getMonProfilBusiness() {
        return monProfilBusiness;
    }

    public void setMonProfilBusiness(MonProfilBusiness monProfilBusiness) {
        this.monProfilBusiness = monProfilBusiness;
    }

    public String getEleveIndiceStr() {
        return eleveIndiceStr;
    }

    public void setEleveIndiceStr(String eleveIndiceStr) {
        this.eleveIndiceStr = eleveIndiceStr;
    }


    public PersonneDto getPersonneDto() {
        return personneDto;
    }

    public void setPersonneDto(PersonneDto personneDto) {
        this.personneDto = personneDto;
    }


    public String getEleveIdStr() {
        return eleveIdStr;
    }

    public void setEleveIdStr(String eleveIdStr) {
        this.eleveIdStr = eleveIdStr;
    }


    public DroitsAnnuaireBusiness getDroitsAnnuaireBusiness() {
        return droitsAnnuaireBusiness;
    }

    public void setDroitsAnnuaireBusiness(DroitsAnnuaireBusiness droitsAnnuaireBusiness) {
        this.droitsAnnuaireBusiness = droitsAnnuaireBusiness;
    }

    /**
     * Retourne la valeur GestionIncidentPortailBusiness.
     *
     * @return la valeur de gestionIncidentPortailBusiness
     */
    public GestionIncidentPortailBusiness getGestionIncidentPortailBusiness() {
        return gestionIncidentPortailBusiness;
    }

    /**
     * Met en place gestionIncidentPortailBusiness
     *
     * @param gestionIncidentPortailBusiness la nouvelle valeur
     */
    public void setGestionIncidentPortailBusiness(
            GestionIncidentPortailBusiness gestionIncidentPortailBusiness) {
        this.gestionIncidentPortailBusiness = gestionIncidentPortailBusiness;
    }

    /**
     * Retourne la valeur PersRelationPortailBusiness.
     *
     * @return la valeur de persRelationPortailBusiness
     */
    public PersRelationPortailBusiness getPersRelationPortailBusiness() {
        return persRelationPortailBusiness;
    }

    /**
     * Met en place persRelationPortailBusiness
     *
     * @param persRelationPortailBusiness la nouvelle valeur
     */
    public void setPersRelationPortailBusiness(
            PersRelationPortailBusiness persRelationPortailBusiness) {
        this.persRelationPortailBusiness = persRelationPortailBusiness;
    }

}
