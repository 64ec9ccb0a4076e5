/*
 * Struts action for the grades module, backed by a web service. `libelluleInit` checks the current
 * establishment and the web-service key for the connected person. It then fills the "LIBELLULE"
 * conversation with a list of students or with a teacher DTO, depending on the person's profiles.
 * The AJAX methods `rechercheNoteEleveAjax` and `rechercheNoteEnseignantAjax` read those
 * conversation entries back, so `libelluleInit` must run first in the conversation. They turn
 * index strings posted by the page into filter DTOs sent to `LibelluleBusiness`. A teacher with no
 * module id is sent to the `connexionEnseignant` result. There, `connexionEnseignantInit` and
 * `connexionEnseignantFin` collect the account and store `ENSEIGNANT_ID`, which the next
 * `libelluleInit` call reads.
 */
package org.valnorex.services.viescolaire.actions.libellule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.config.ParentPackage;
import org.valnorex.services.viescolaire.actions.reference.Action;
import org.valnorex.services.viescolaire.business.libellule.LibelluleBusiness;
import org.valnorex.services.viescolaire.dto.libellule.EleveLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.EnseignantLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.EtabLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.FiltreEleveDto;
import org.valnorex.services.viescolaire.dto.libellule.FiltreEnseignantDto;
import org.valnorex.services.viescolaire.dto.libellule.NoeudEnseignantDto;
import org.valnorex.services.viescolaire.dto.libellule.NoteEleveDto;
import org.valnorex.services.viescolaire.dto.libellule.NotesEnseignantDto;
import org.valnorex.services.viescolaire.dto.libellule.PeriodeDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.ExceptionUtils;

/**
 *
 * Action permettant d'accéder au module libellule tieree (Appel Webservices)
 *
 * L'attribute ETAB_ID de type Long sert à identifier l'établissement courant
 * L'attribute CLE_WS de type String sert à identifier la clé du webservice associé à l'établissement
 * L'attribute ELEVES_LISTE de type List<EleveLibelluleDto> stocke la liste des élèves associés au personne
 * L'attribute ENSEIGNANT_LIBELLULE de type EnseignantLibelluleDto  stocke le DTO de l'enseignant courant si le profil enseignant est connecté
 */
@ParentPackage("org.valnorex")
@ConversationSupport("LIBELLULE")
public class LibelluleAction extends Action {


    private static final long serialVersionUID = 6399985835444947874L;



    private static final Logger LOGGER = Logger.getLogger(LibelluleAction.class);
    /**
     * Both business objects are set only through the setters further down; no method here creates
     * them.
     */
    private PersonnePortailBusiness personnePortailBusiness;
    private LibelluleBusiness libelluleBusiness;

    /**
     * Request value for the establishment id. When absent, `libelluleInit` falls back to the
     * conversation copy through `getEtabIdLg`.
     */
    private Long etabIdLg;
    /**
     * Set by the profile loop in `libelluleInit`. The student profile's string for a student,
     * "PERSONNE_REL_ELEVE" for a parent, the teacher profile's string for a teacher. The last
     * matching relation wins.
     */
    private String profilConnecteStr;
    private List<NoteEleveDto> noteEleveDtoListe;
    private String anneeScolaireStr;
    private EnseignantLibelluleDto enseignantLibelluleDto;
    /**
     * Starts as an empty list, so the getter returns an empty list, not null, when the teacher
     * search had no selection.
     */
    private List<List<NotesEnseignantDto>> notesEnseignantDtoList   = new ArrayList<List<NotesEnseignantDto>>();
    private List<EleveLibelluleDto> elevesListe;
    /**
     * Selections posted by the page, shared by the student and teacher searches. Each entry is
     * ";"-separated indexes: two for a student ("student;period"), three for a teacher
     * ("establishment;node;period").
     */
    private String[] filtreNotesElevesStr;
    /**
     * These three display flags are copied as-is into every student filter and may be null if the
     * page did not send them.
     */
    private Boolean affichageCoefficientBln;
    private Boolean affichageModeCalculPointsBln;
    private Boolean affichageDateRealisationControleBln;

    /**
     * Returns SUCCESS, or "connexionEnseignant" when the teacher has no module id yet. Returns
     * INPUT with an action error for a recognised web-service message, and "error" for other
     * failures. An access denial is logged and thrown again rather than turned into a result.
     */
    public String libelluleInit() throws AccesNonAutoriseException {
        try {

            // -----------------------------------------------------
            // On recherche les informations sur la personne connectée
            // -----------------------------------------------------
            // ------- Contrôle de l'id de l'établissement courant
            if (etabIdLg != null) {
                // Storing the id lets later requests that carry no establishment parameter recover
                // it through `getEtabIdLg`.
                ConversationManager.put("LIBELLULE", "ETAB_ID", etabIdLg);
            } else {
                // `getEtabIdLg` reads the conversation, not the field, so this only succeeds if an
                // earlier call stored `ETAB_ID`.
                etabIdLg = getEtabIdLg();
                if (etabIdLg == null) {
                    throw new AccesNonAutoriseException("etabIdLg vide ["+etabIdLg+"]");
                }
            }

            Long utilisateurConnecteId = UtilisateurUtils.getUtilisateurConnecteId();
            String codePorteurConnecte = UtilisateurUtils.getCodePorteurConnecte();
            // The person is looked up from the connected user id together with the carrier code. A
            // null result is turned into an access denial below.
            PersonneDto personneDto = personnePortailBusiness.getPersonneDto(utilisateurConnecteId, codePorteurConnecte);

            if (personneDto != null) {

                // ------- Contrôle de la clé d'accès au webservice (id de personne est positionnée)
                String cleWsStr = libelluleBusiness.getClefEtablissementLibellule(etabIdLg);
                // A null or empty key is refused. Otherwise the key is stored before the profile
                // loop, so it is already in the conversation even when the teacher branch returns
                // early. The AJAX methods and `connexionEnseignantFin` read it from there.
                if (cleWsStr != null && !"".equals(cleWsStr)) {
                    ConversationManager.put("LIBELLULE", "CLE_WS", cleWsStr);
                } else {
                    throw new AccesNonAutoriseException("cleWsStr vide ["+cleWsStr+"]");
                }

                // ------- Récupération des informations sur le porteur
                for (RelPersonneProfilDto relProfilDto : personneDto.getRelPersonneProfilDtoList()) {
                        // `compareTo(...) == 0` on an enum holds only for the same constant, so
                        // this is an identity test.
                        if (relProfilDto.getProfilEnum().
                            compareTo(ProfilEnum.PROFIL_ELEVE)==0) {
                            profilConnecteStr = ProfilEnum.PROFIL_ELEVE.getProfilStr();

                            // Alimentation d'une liste d'élèves avec l'élève lui même
                            elevesListe = new ArrayList<EleveLibelluleDto>();
                            // The join code is the person id with its last three characters
                            // removed (see `extractCodeJointure`).
                            elevesListe.add(
                                libelluleBusiness.getEleveLibelluleDto(
                                    extractCodeJointure(personneDto.getPersonneId().toString()),
                                    personneDto.getNomPrenomFormates(),
                                    cleWsStr)
                                );                            
                            // The order of this list defines the first index the page sends back;
                            // `parseChoixEleve` uses it with `elevesListe.get`.
                            ConversationManager.put("LIBELLULE", "ELEVES_LISTE", elevesListe);

                        } else if (relProfilDto.getProfilEnum().
                            compareTo(ProfilEnum.PROFIL_PARENT)==0) {
                            // A parent's children come from the service by the parent's join code.
                            // A full DTO is then fetched for each child from the id and name
                            // returned.
                            profilConnecteStr = "PERSONNE_REL_ELEVE";                            
                            // Alimentation d'une liste d'élève a partir de la liste des élèves associés au parent
                            List<EleveLibelluleDto> listeElevesTmp = libelluleBusiness.getListeEleveDeParents(
                                    extractCodeJointure(personneDto.getPersonneId().toString()),
                                    cleWsStr);
                            elevesListe = new ArrayList<EleveLibelluleDto>();
                            for (EleveLibelluleDto eleveDto : listeElevesTmp) {
                                elevesListe.add(
                                    libelluleBusiness.getEleveLibelluleDto(
                                            eleveDto.getIdStr(),
                                            eleveDto.getNomPrenomStr(),
                                            cleWsStr)
                                    );
                            }
                            // Replaces any list stored by an earlier relation in the loop.
                            ConversationManager.put("LIBELLULE", "ELEVES_LISTE", elevesListe);

                        } else if (relProfilDto.getProfilEnum().compareTo(ProfilEnum.PROFIL_ENSEIGNANT)==0) {
                            profilConnecteStr = ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr();
                            // `ENSEIGNANT_ID` is stored only by `connexionEnseignantFin`. On the
                            // first visit it is null, so the DTO's module id is null.
                            enseignantLibelluleDto = convertiEnseignantENTToLibelluleDto(personneDto, (String)ConversationManager.get("LIBELLULE","ENSEIGNANT_ID"));
                            // Returning here leaves the loop early, so relations after this one
                            // are not processed.
                            if (enseignantLibelluleDto.getIdStr()==null || "".equals(enseignantLibelluleDto.getIdStr())) {
                                // On saisit son compte personnel dans le module de notes
                                return "connexionEnseignant";
                            }
                            // Récupération de la liste des établissements + classes + périodes de l'enseignant
                            List<EtabLibelluleDto> etabLibelluleDtoList =
                                    libelluleBusiness.getEtabEnseignantDtoList(enseignantLibelluleDto, cleWsStr);
                            // The establishment list, with each establishment's nodes and periods,
                            // is what the three indexes in `parseChoixEnseignant` point into.
                            enseignantLibelluleDto.setEtabDtoList(etabLibelluleDtoList);
                            // Mise en conversation de l'enseignant courant
                            ConversationManager.put("LIBELLULE", "ENSEIGNANT_LIBELLULE", enseignantLibelluleDto);

                         }
                }
            } else {
                throw new AccesNonAutoriseException(
                    String.format("personneDto non reconnu : utilisateurConnecteId [%s], codePorteurConnecte [%s]",
                        utilisateurConnecteId, codePorteurConnecte)
                );
            }

        } catch (AccesNonAutoriseException anae) {
            LOGGER.info(anae.getMessage());
            throw anae;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            // The exception message is compared, ignoring case, with configured texts. Each known
            // message adds its own action error and ends in INPUT. Any other message returns
            // "error" without an action error.
            if (sfe.getMessage().equalsIgnoreCase(getText("CODE_ERREUR_WS_KO"))) {
                    addActionError(getText("libellule.ws.erreur.ko"));
            } else if (sfe.getMessage().equalsIgnoreCase(getText("libellule.ws.erreur.cleinvalide"))) {
                addActionError(getText("libellule.ws.erreur.cleinvalide.message"));
            } else  if (sfe.getMessage().equalsIgnoreCase(getText("libellule.ws.erreur.pasderesultat"))) {
               addActionError(getText("libellule.ws.erreur.pasderesultat.message"));
            } else {
                return "error";
            }
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return "error";
        }
        catch (Exception e) {
            // Any other exception, including runtime errors from the lookups above, is logged with
            // its stack trace and returns "error".
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
        return SUCCESS;
    }

    /**
     * Drops the last three characters: "1234567" gives "1234". A three-character id gives "", and
     * a shorter one throws `StringIndexOutOfBoundsException`, which `libelluleInit` maps to
     * "error".
     */
    private String extractCodeJointure(String idStr) {
        return idStr.substring(0, idStr.length()-3);
    }


    /**
     * Fetches one grades DTO per selected student/period pair. The year label is computed whether
     * or not anything was selected.
     */
    public String rechercheNoteEleveAjax() {
        try {
             List<FiltreEleveDto> filtresEleveDto = parseChoixEleve();
            // With no selection, `noteEleveDtoListe` is left as it was (null on a fresh action),
            // and SUCCESS is still returned.
            if (filtresEleveDto != null) {
                String cleWsStr = (String)ConversationManager.get("LIBELLULE","CLE_WS");
                noteEleveDtoListe    = new ArrayList<NoteEleveDto>();
                for (FiltreEleveDto filtreEleve : filtresEleveDto) {
                    NoteEleveDto currentNote =libelluleBusiness.getNoteEleveDto(filtreEleve, cleWsStr);
                    // The name and class shown come from the filter, which took them from the
                    // conversation student, not from the service result.
                    currentNote.setNomPrenomStr(filtreEleve.getNomPrenomStr());
                    currentNote.setClasseStr(filtreEleve.getClasse());
                    noteEleveDtoListe.add(currentNote);

                }
            }
            anneeScolaireStr  = calculAnneeScolaireLibelle();
            return SUCCESS;

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            // Parse errors (bad index, missing conversation list) and service errors all end here
            // and return the AJAX error result from `ExceptionUtils`.
            return ExceptionUtils.retourneErreurAjax();
        }
    }

    /**
     * `Calendar.MONTH` is zero-based and `Calendar.SEPTEMBER` is 8, so September through December
     * start a new school year. In October of year Y it gives "Y-(Y+1)"; in March of year Y it
     * gives "(Y-1)-Y". It uses the default time zone.
     */
    private String calculAnneeScolaireLibelle() {
        String resultat = "";
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (month >= Calendar.SEPTEMBER) {
            resultat = year+"-"+(year+1);
        } else {
            resultat = (year-1)+"-"+(year);
        }
        return resultat;
    }


    /**
     * Reads the list stored by `libelluleInit`, which must therefore have run in this
     * conversation. It also sets the field so the page can render it again. Returns null when
     * nothing was selected.
     */
    private List<FiltreEleveDto> parseChoixEleve() {
        elevesListe = (List<EleveLibelluleDto>) ConversationManager.get("LIBELLULE", "ELEVES_LISTE");
        if (filtreNotesElevesStr!=null && filtreNotesElevesStr.length>0) {
            List<FiltreEleveDto> filtresListe = new ArrayList<FiltreEleveDto>();
            for (String choix : filtreNotesElevesStr) {
                FiltreEleveDto filtreDto = new FiltreEleveDto();
                // For the entry "1;0": `indexes[0]` = 1 selects the second student in the list,
                // and `indexes[1]` = 0 selects that student's first period. A non-numeric part
                // throws `NumberFormatException`, and an out-of-range one throws
                // `IndexOutOfBoundsException`.
                String indexes[] = choix.split(";");
                EleveLibelluleDto currentEleve = elevesListe.get(Integer.parseInt(indexes[0]));
                filtreDto.setEleveIdStr(currentEleve.getIdStr());

                // The second index is relative to this student's own period list, not a global
                // one.
                filtreDto.setPeriodeIdStr(currentEleve.getPeriodeDtoList().get(Integer.parseInt(indexes[1])).getIdStr());

                filtreDto.setAffichageCoefficientBln(affichageCoefficientBln);
                filtreDto.setAffichageDateRealisationControleBln(affichageDateRealisationControleBln);
                filtreDto.setAffichageModeCalculPointsBln(affichageModeCalculPointsBln);
                filtreDto.setNomPrenomStr(currentEleve.getNomPrenomStr());
                // The class label is read from the student's class DTO, which must be present.
                filtreDto.setClasse(currentEleve.getClasseLibelluleDto().getLibelleStr());
                filtresListe.add(filtreDto);
            }
            return filtresListe;
        }
        return null;
    }


    /**
     * Replaces `notesEnseignantDtoList` with the service result. With no selection, the current
     * value (empty on a fresh action) is kept.
     */
    public String rechercheNoteEnseignantAjax() {
        try {
             List<FiltreEnseignantDto> filtresEnseignantDto = parseChoixEnseignant();
            if (filtresEnseignantDto != null) {
                String cleWsStr = (String)ConversationManager.get("LIBELLULE","CLE_WS");
                notesEnseignantDtoList = libelluleBusiness.getNotesEnseignantDto(filtresEnseignantDto, cleWsStr);
            }
            return SUCCESS;

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }
    }

    /**
     * Uses the teacher DTO stored by `libelluleInit`, whose establishment list was filled there.
     */
    private List<FiltreEnseignantDto> parseChoixEnseignant() {
        enseignantLibelluleDto = (EnseignantLibelluleDto) ConversationManager.get("LIBELLULE", "ENSEIGNANT_LIBELLULE");
        if (filtreNotesElevesStr!=null && filtreNotesElevesStr.length>0) {
            List<FiltreEnseignantDto> filtresListe = new ArrayList<FiltreEnseignantDto>();
            for (String choix : filtreNotesElevesStr) {
                // For the entry "0;2;1": first establishment, third node of that establishment,
                // second period of that node. Each index only makes sense relative to the one
                // before it.
                String indexes[] = choix.split(";");

                int indexesEtablissement = Integer.parseInt(indexes[0]);
                int indexesNoeud        = Integer.parseInt(indexes[1]);
                int indexesPeriode      = Integer.parseInt(indexes[2]);
                // récupération de la bonne période
                EtabLibelluleDto etablissementSelectionne = enseignantLibelluleDto.getEtabDtoList().get(indexesEtablissement);
                NoeudEnseignantDto noeudSelectionne = etablissementSelectionne.getNoeudEnseignantDtoList().get(indexesNoeud);

                FiltreEnseignantDto filtreEnseignantDto = new FiltreEnseignantDto();
                // Every filter holds the same teacher DTO instance from the conversation.
                filtreEnseignantDto.setEnseignantLibelluleDto(enseignantLibelluleDto);
                filtreEnseignantDto.setEtablissementDto(etablissementSelectionne);
                filtreEnseignantDto.setNoeudEnseignantDto(noeudSelectionne);
                // The class comes from the selected node rather than from a separate index.
                filtreEnseignantDto.setClasseLibelluleDto(noeudSelectionne.getClasseLibelluleDto());
                filtreEnseignantDto.setPeriodeDto(noeudSelectionne.getPeriodeDtoList().get(indexesPeriode));
                filtresListe.add(filtreEnseignantDto);
            }
            return filtresListe;
        }
         return null;
    }
    /**
     * Méthode de saisi des informations du compte enseignant Libellule
     * 
     */
    public String connexionEnseignantInit() {
        try {
            enseignantLibelluleDto      = new EnseignantLibelluleDto();
            enseignantLibelluleDto.setIdEntStr(UtilisateurUtils.getUtilisateurConnecteId().toString());
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }
        return "success";
    }

    /**
     * Méthode de validation des informations du compte enseignant Libellule
     */
    public String connexionEnseignantFin() {
        try {
            // Form validation runs first, so the service is never called with an empty account or
            // password.
            if (!isChaineConnexionValide()) {
                return "input";
            }

            // ------- Récupération des informations sur le porteur
            Long utilisateurConnecteId = UtilisateurUtils.getUtilisateurConnecteId();
            String codePorteurConnecte = UtilisateurUtils.getCodePorteurConnecte();
            personnePortailBusiness.getPersonneDto(utilisateurConnecteId, codePorteurConnecte);
            String cleWsStr = (String)ConversationManager.get("LIBELLULE","CLE_WS");
            String enseignantIdStr = libelluleBusiness.getEnseignantId(enseignantLibelluleDto, cleWsStr);
            LOGGER.debug("L'id de l'enseignant est : "+enseignantIdStr);
            // A null or empty id from the service is reported as an invalid login and returns
            // "input", without storing anything.
            if (enseignantIdStr!=null && !"".equals(enseignantIdStr)) {
                ConversationManager.put("LIBELLULE", "ENSEIGNANT_ID",  enseignantIdStr);
            } else {
                addActionError(getText("libellule.connexion.invalide"));
                return "input";
            }
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            // Same message mapping as in `libelluleInit`, plus the invalid-login message. Unknown
            // messages return "error".
            if (sfe.getMessage().equalsIgnoreCase(getText("CODE_ERREUR_WS_KO"))) {
                    addActionError(getText("libellule.ws.erreur.ko"));
            } else if (sfe.getMessage().equalsIgnoreCase(getText("libellule.ws.erreur.cleinvalide"))) {
                addActionError(getText("libellule.ws.erreur.cleinvalide.message"));
            } else  if (sfe.getMessage().equalsIgnoreCase(getText("libellule.ws.erreur.pasderesultat"))) {
               addActionError(getText("libellule.ws.erreur.pasderesultat.message"));
            } else  if (sfe.getMessage().equalsIgnoreCase(getText("libellule.ws.erreur.connexion.invalide"))) {
               addActionError(getText("libellule.connexion.invalide"));
            } else {
                return "error";
            }
            return INPUT;                
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return "error";
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }

        return "success";
    }

    /**
     * Validation du formulaire de saisi des informations du compte enseignant Libellule
     */
    private boolean isChaineConnexionValide() {
        if (StringUtils.isEmpty(enseignantLibelluleDto.getCompteStr())) {
            addActionError(getText("libellule.form.compte.error"));
        }
        if (StringUtils.isEmpty(enseignantLibelluleDto.getMdpStr())) {
            addActionError(getText("libellule.form.mdp.error"));
        }
        return !hasActionErrors();
    }

    /**
     * Builds the teacher DTO from the portal person. The module id comes from the conversation and
     * is null until `connexionEnseignantFin` has succeeded.
     */
    private EnseignantLibelluleDto convertiEnseignantENTToLibelluleDto(PersonneDto personneDto, String libelluleEnseignantId) {
        EnseignantLibelluleDto enseignantLibelluleDto = new EnseignantLibelluleDto();
        enseignantLibelluleDto.setIdEntStr(personneDto.getPersonneId().toString());
        enseignantLibelluleDto.setNomPrenomStr(personneDto.getNomPrenomFormates());
        enseignantLibelluleDto.setIdStr(libelluleEnseignantId);
        return enseignantLibelluleDto;
    }


    // <editor-fold defaultstate="collapsed" desc="Getters/Setters">
    public void setLibelluleBusiness(LibelluleBusiness libelluleBusiness) {
        this.libelluleBusiness = libelluleBusiness;
    }

    public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
        this.personnePortailBusiness = personnePortailBusiness;
    }

    public List<List<NotesEnseignantDto>> getNotesEnseignantDtoList() {
        return notesEnseignantDtoList;
    }

    public void setNotesEnseignantDtoList(List<List<NotesEnseignantDto>> notesEnseignantDtoList) {
        this.notesEnseignantDtoList = notesEnseignantDtoList;
    }

    /**
     * Returns the conversation value, not the field, so it can differ from what `setEtabIdLg` last
     * set in this request.
     */
    public Long getEtabIdLg() {
        // On recupere l'id de l'etablissement sur lequel le porteur a ouvert le module.
        return (Long) ConversationManager.get("LIBELLULE", "ETAB_ID");
    }

    public void setEtabIdLg(Long etabIdLg) {
        this.etabIdLg = etabIdLg;
    }

    public String getProfilConnecteStr() {
        return profilConnecteStr;
    }

    public void setProfilConnecteStr(String profilConnecteStr) {
        this.profilConnecteStr = profilConnecteStr;
    }

    public EnseignantLibelluleDto getEnseignantLibelluleDto() {
        return enseignantLibelluleDto;
    }

    public void setEnseignantLibelluleDto(EnseignantLibelluleDto enseignantLibelluleDto) {
        this.enseignantLibelluleDto = enseignantLibelluleDto;
    }

    public String[] getFiltreNotesElevesStr() {
        return filtreNotesElevesStr;
    }

    public void setFiltreNotesElevesStr(String[] filtreNotesElevesStr) {
        this.filtreNotesElevesStr = filtreNotesElevesStr;
    }
    /**
     * Exposes the list rebuilt by `libelluleInit` or `parseChoixEleve`, whose order matches the
     * indexes the page posts.
     */
    public List<EleveLibelluleDto> getElevesListe() {
        return elevesListe;
    }

    public void setElevesListe(List<EleveLibelluleDto> elevesListe) {
        this.elevesListe = elevesListe;
    }

    public Boolean getAffichageCoefficientBln() {
        return affichageCoefficientBln;
    }

    public void setAffichageCoefficientBln(Boolean affichageCoefficientBln) {
        this.affichageCoefficientBln = affichageCoefficientBln;
    }

    public Boolean getAffichageModeCalculPointsBln() {
        return affichageModeCalculPointsBln;
    }

    public void setAffichageModeCalculPointsBln(Boolean affichageModeCalculPointsBln) {
        this.affichageModeCalculPointsBln = affichageModeCalculPointsBln;
    }

    public Boolean getAffichageDateRealisationControleBln() {
        return affichageDateRealisationControleBln;
    }

    public void setAffichageDateRealisationControleBln(Boolean affichageDateRealisationControleBln) {
        this.affichageDateRealisationControleBln = affichageDateRealisationControleBln;
    }

    public List<NoteEleveDto> getNoteEleveDtoListe() {
        return noteEleveDtoListe;
    }

    public void setNoteEleveDtoListe(List<NoteEleveDto> noteEleveDtoListe) {
        this.noteEleveDtoListe = noteEleveDtoListe;
    }

    /**
     * Only `rechercheNoteEleveAjax` sets this value; it is null after the other actions.
     */
    public String getAnneeScolaireStr() {
        return anneeScolaireStr;
    }
// </editor-fold>




}
