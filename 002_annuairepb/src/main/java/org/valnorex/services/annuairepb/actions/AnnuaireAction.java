package org.valnorex.services.annuairepb.actions;

import com.opensymphony.xwork2.validator.annotations.Validation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.valnorex.services.annuairepb.actions.reference.Action;
import org.valnorex.services.annuairepb.bean.DetailBean;
import org.valnorex.services.annuairepb.business.AnnuaireBusiness;
import org.valnorex.services.annuairepb.business.DroitsAnnuaireBusiness;
import org.valnorex.services.annuairepb.utils.CategorieDisciplineComparator;
import org.valnorex.services.annuairepb.utils.ClasseLibelleComparator;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.CategorieDisciplineDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneBean;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelClasseEleveDto;
import org.valnorex.socle.api.annuaire.dto.RelDisciplineFonctionEtablissementPersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.ExceptionUtils;

/**
 * Actions de l'annuaire
 */
@Validation
@ConversationSupport("conversationAnnuaire")
public class AnnuaireAction extends Action {

  /**
   * Numéro de série
   */
  private static final long serialVersionUID = 2907166107193690273L;

  /**
   * Logger
   */
  private static final Logger LOGGER = Logger.getLogger(AnnuaireAction.class);

  /**
   * Business
   */
  private AnnuaireBusiness annuaireBusiness;
  /**
   * Business
   */
  private DroitsAnnuaireBusiness droitsAnnuaireBusiness;
  /**
   * Business
   */
  private ReferentielBusiness referentielBusiness = null;
  /**
   * Business
   */
  private EtablissementBusiness etablissementBusiness = null;

  /**
   * Configuration de l'application
   */
  private ConfigAppli configAppli;

  /**
   * Flag true si l'on affiche les préférence, false sinon
   */
  private Boolean preferencesAccessiblesBln = true;

  /**
   * L'utilisateur connecté
   */
  private PersonneDto personneDtoUtilisateur;

  /**
   * Le dto des critères de recherche
   */
  private CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto =
          new CriteresRechercheAnnuaireDto();

  /**
   * Le bean de la personne sélectionnée
   */
  private PersonneBean personneBeanDetails = null;

  /**
   * L'id de la personne sélectionnée à afficher en détail
   */
  private String numPersonne = "";
  /**
   * L'id du code académie sélectionnee
   */
  private String academieDetail = "";

  /**
   * Les préférences d'affichage sur la personne sélectionnée à afficher en
   * détail
   */
  private Boolean telephoneProCache = new Boolean(true);
  /**
   * These flags start hidden, and afficherDetailAjax resets them to hidden on every call before
   * working out what may be shown.
   */
  private Boolean telephonePersoCache = new Boolean(true);
  private Boolean telephonePortableCache = new Boolean(true);
  private Boolean adresseCachee = new Boolean(true);
  private Boolean adresseMailCacheeBln = new Boolean(true);
  private Boolean photoCachee = new Boolean(true);

  /**
   * La liste des enfants de la personne sélectionnée, si elle est de type
   * parent, à afficher en détail
   */
  private List<String> enfantsDetail;

  /**
   * La liste des parents de la personne sélectionnée, si elle est de type
   * élève, à afficher en détail
   */
  private List<String> parentsDetail;

  /**
   * L'url de la photo de l'utilisateur à afficher en détail
   */
  private String urlPhotoDetail;

  /**
   * La liste des détail de la personne sélectionnée à afficher
   */
  private List<DetailBean> detailBeanList = new ArrayList<DetailBean>();

  /**
   * Les personnes correspondant aux critères de recherche
   */
  private List<PersonneBean> personneBeanListResultatRecherche = null;

  /**
   * Les personnes correspondant aux critères de recherche pour l'affichage
   * (sans doublons si même personne dans plusieurs établissement).
   *
   */
  private List<PersonneBean> personneBeanListResultatRechercheAffichage = null;

  /**
   * Les profils des personnes de l'annuaire
   */
  private LinkedHashMap<String, String> profilMap = new LinkedHashMap<String, String>();

  /**
   * Les académies de l'application
   */
  private LinkedHashMap<Long, String> academieMap = new LinkedHashMap<Long, String>();

  /**
   * Les établissements concernés par les critères de recherche
   */
  private LinkedHashMap<Long, String> etablissementMap = new LinkedHashMap<Long, String>();

  /**
   * Flag true si la liste des établissement doit être désactivée, false sinon
   */
  private String desactiveEtablissements = "true";

  /**
   * Les classes concernés par les critères de recherche
   */
  private LinkedHashMap<Long, String> classeMap = new LinkedHashMap<Long, String>();

  /**
   * Les communes concernés par les critères de recherche
   */
  private LinkedHashMap<Long, String> communeMap = new LinkedHashMap<Long, String>();

  /**
   * Flag true si la liste des communes doit être désactivée, false sinon
   */
  private String desactiveCommunes = "true";

  /**
   * Les matières enseignées concernés par les critères de recherche
   */
  private LinkedHashMap<Long, String> matiereMap = new LinkedHashMap<Long, String>();

  /**
   * Les checkbox cochées de la liste des résultats de recherche
   */
  private String[] check;

  /**
   * Flag true si la recherche doit être affichée, false sinon
   */
  private String rechercheInit = "";

  /**
   * Le nombre de résultat par page d'affichage
   */
  private int nbResultatsParPage;

  /**
   * Flag true si les valeurs par défaut doivent être réinitialisée
   */
  private String reset = "";

  /**
   * Permet de savoir si la checkbox id est cochée ou non
   * 
   * @param id
   *          id de la checkbox à tester
   * @return "true" si la checkbox est cochée, "false" sinon, "error" en cas
   *         d'erreur
   */
  public String isCheckboxCochee(String id) {
    // The answer is a string. Any exception, such as a null id, gives "error" instead of
    // propagating.
    try {
      // Every slot is scanned, nulls included. equals is called on id, so null slots never match.
      for (int i = 0; i < getCheck().length; i++) {
        if (id.equals(getCheck()[i])) {
          return "true";
        }
      }
      return "false";
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return "error";
    }
  }

  /**
   * Méthode de sélection de la liste des personnes stockée en conversation
   * 
   * @return succès de l'action
   */
  @SuppressWarnings("unchecked")
  public String selectionnerToutAjax() {
    // This ticks every row of the stored raw results and saves the same choice under
    // "selectionCheckboxes". With no stored results, nothing changes.
    try {
      // ==========================
      // On sélectionne toutes les checkboxes
      // ==========================
      List<PersonneBean> personneBeanListResultats = (List<PersonneBean>) ConversationManager
              .get("conversationAnnuaire", "resultats");
      if (personneBeanListResultats != null) {
        HashMap<String, String> checkboxesCocheesMap = new HashMap<String, String>();
        for (int i = 0; i < personneBeanListResultats.size(); i++) {
          // Slot i and map key "i" both point to position i of the "resultats" list. That list is
          // the raw search result, before rows for the same person and establishment are merged.
          // rechercherAjax restores the slots from these same keys.
          getCheck()[i] = (personneBeanListResultats.get(i)).getPersonneDto()
                  .getPersonneId().toString();
          checkboxesCocheesMap.put(Integer.toString(i),
                  (personneBeanListResultats.get(i)).getPersonneDto()
                          .getPersonneId().toString());
        }
        ConversationManager.put("conversationAnnuaire",
                "selectionCheckboxes",
                checkboxesCocheesMap);
      }
      // NONE renders no view. The selection exists only in the conversation and in the check
      // array.
      return Action.NONE;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ExceptionUtils.retourneErreurAjax();
    }
  }

  /**
   * Méthode de désélection de toutes les personnes
   * 
   * @return succès de l'action
   */
  public String deselectionnerToutAjax() {
    try {
      // Removing the map is enough, because rechercherAjax starts from an empty map when it finds
      // null.
      ConversationManager.put("conversationAnnuaire",
              "selectionCheckboxes",
              null);
      return Action.NONE;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ExceptionUtils.retourneErreurAjax();
    }
  }

  /**
   * Méthode de crée a liste des communes aux critères de recherche
   * 
   * @return succès de l'action
   */
  @SuppressWarnings("unchecked")
  public String creerListeCommuneAjax() {
    try {
      // A new map is built on every call, so communes of a previously chosen academy never remain.
      // The "all" entry under key 0 is inserted first and stays first, because LinkedHashMap keeps
      // insertion order.
      communeMap = new LinkedHashMap<Long, String>();
      // 0 is the key of the "all" entry in academieMap. "All academies" or no academy disables the
      // commune list instead of filling it.
      if (criteresRechercheAnnuaireDto.getAcademieId() > 0) {
        // Initialisation de la liste à tous
        communeMap.put(new Long(0), getText("annuaire.critere.toutes"));
        List<CommuneDto> communeDtoList;

        // This is null when the user has a teacher or personnel profile, as stored by
        // afficherAccueil. Otherwise it is the list of establishments the user may see.
        List<Long> etablissementIdVisiblesList = (ArrayList<Long>) ConversationManager
                .get("conversationAnnuaire", "etablissementsVisibles");

        // ===========================
        // On récupère toutes les communes en rapport avec son académie et ses
        // établissements visibles
        // ===========================
        communeDtoList = annuaireBusiness
                .getCommunesEtablissementDtoListByAcademie(
                        criteresRechercheAnnuaireDto.getAcademieId(),
                        etablissementIdVisiblesList,
                        UtilisateurUtils.getCodePorteurConnecte());
        // Remplissage de la liste
        for (CommuneDto communeDto : communeDtoList) {
          communeMap.put(communeDto.getId(), communeDto.getLibelle());
        }
        // An empty string, not "false", re-enables the list.
        desactiveCommunes = "";
        String communesInit = (String) ConversationManager.get(
                "conversationAnnuaire", "useCommuneDefaut");
        // useCommuneDefaut is a one-shot flag set by afficherAccueil. The first load after the
        // home page applies the stored default commune and clears the flag. A non-empty reset
        // applies the default again even without the flag.
        if ((communesInit != null) || !"".equals(reset)) {
          /*
           * Si l'on doit afficher les valeurs par défaut (communeDefaut)
           * Alors
           */
          criteresRechercheAnnuaireDto
                  .setCommuneId((Long) ConversationManager.get(
                          "conversationAnnuaire", "communesDefaut"));
          ConversationManager.put("conversationAnnuaire",
                  "useCommuneDefaut",
                  null);
        }
      }
      else {
        // ==========================
        // S'il n'y a pas d'académie sélectionnée on met la liste des
        // communes à vide
        // ==========================
        desactiveCommunes = "true";
      }
      return "success";
    }
    catch (ServiceFonctionnelleException sfe) {
      // A functional exception becomes an action error with the INPUT result. Technical and other
      // exceptions go to the Ajax error result.
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ExceptionUtils.retourneErreurAjax();
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ExceptionUtils.retourneErreurAjax();
    }
  }

  /**
   * Méthode de crée la liste des établissement aux critères de recherche
   *
   */
  @SuppressWarnings("unchecked")
  public String creerListeEtablissementAjax() {
    try {
      // A new map is built on every call, with the "all" entry under key 0 kept first by insertion
      // order.
      etablissementMap = new LinkedHashMap<Long, String>();
      if (criteresRechercheAnnuaireDto.getAcademieId() > 0) {
        // Initialisation de la liste
        etablissementMap.put(new Long(0), getText("annuaire.critere.tous"));
        List<EtablissementDto> etablissementDtoList;
        String communesPourEtabInit = (String) ConversationManager.get(
                "conversationAnnuaire", "useCommuneDefautPourEtab");

        List<Long> etablissementIdVisiblesList = (ArrayList<Long>) ConversationManager
                .get("conversationAnnuaire", "etablissementsVisibles");

        // While useCommuneDefautPourEtab is set, or reset is non-empty, the list is built from the
        // stored default commune instead of the submitted one. This flag is separate from
        // useCommuneDefaut so that each list loader consumes its own.
        if ((communesPourEtabInit != null) || !"".equals(reset)) {
          /*
           * Si l'on doit utiliser la commune par défaut
           */
          etablissementDtoList = annuaireBusiness
                  .getEtablissementDtoListByAcademieCommune(
                          criteresRechercheAnnuaireDto.getAcademieId(),
                          (Long) ConversationManager.get(
                                  "conversationAnnuaire", "communesDefaut"),
                          etablissementIdVisiblesList,
                          UtilisateurUtils.getCodePorteurConnecte());
          if (etablissementDtoList != null) {
            for (EtablissementDto etablissementDto : etablissementDtoList) {
              etablissementMap.put(etablissementDto.getEtablissementId(),
                      etablissementDto.getNomCourant());
            }
          }
          // Clearing the flag here makes the next load use the commune actually selected.
          ConversationManager
                  .put("conversationAnnuaire",
                          "useCommuneDefautPourEtab", null);
        }
        else {
          /*
           * Sinon on renvoie les établissements de la commune
           * sélectionnée
           */

          etablissementDtoList = annuaireBusiness
                  .getEtablissementDtoListByAcademieCommune(
                          criteresRechercheAnnuaireDto.getAcademieId(),
                          criteresRechercheAnnuaireDto.getCommuneId(),
                          etablissementIdVisiblesList,
                          UtilisateurUtils.getCodePorteurConnecte());
          if (etablissementDtoList != null) {
            for (EtablissementDto etablissementDto : etablissementDtoList) {
              etablissementMap.put(etablissementDto.getEtablissementId(),
                      etablissementDto.getNomCourant());
            }
          }
        }
        desactiveEtablissements = "";
        String etablissementInit = (String) ConversationManager
                .get("conversationAnnuaire", "useEtabDefaut");
        // The same one-shot rule applies to the default establishment, which is consumed after
        // this list has been rebuilt.
        if ((etablissementInit != null) || !"".equals(reset)) {
          /*
           * Si l'on doit afficher les valeurs par défaut
           * (etablissementDefaut)
           * Alors
           */
          criteresRechercheAnnuaireDto
                  .setEtablissementId((Long) ConversationManager.get(
                          "conversationAnnuaire", "etablissementDefaut"));
          ConversationManager.put("conversationAnnuaire",
                  "useEtabDefaut", null);
        }
      }
      else {
        // ==========================
        // S'il n'y a pas d'académie sélectionnée on met la liste des
        // établissements à vide
        // ==========================
        desactiveEtablissements = "true";
      }
      return "success";
    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ExceptionUtils.retourneErreurAjax();
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ExceptionUtils.retourneErreurAjax();
    }
  }

  /**
   * Méthode de crée la liste des matières aux critères de recherche
   *
   */
  public String creerListeMatiereAjax() {
    try {
      // There is no academy test here. The list is always enabled and always starts with the "all"
      // entry under key 0.
      matiereMap = new LinkedHashMap<Long, String>();
      // Initialisation de la liste à tous
      matiereMap.put(new Long(0), getText("annuaire.critere.toutes"));
      // On récupère les disciplines de l'établissement sélectionné
      List<CategorieDisciplineDto> categorieDisciplineDtoList = annuaireBusiness
              .getDisciplineList(criteresRechercheAnnuaireDto
                      .getEtablissementId());
      // Collections.sort works in place, so the returned list must be mutable. A null list ends in
      // the generic error path.
      Collections.sort(categorieDisciplineDtoList,
              new CategorieDisciplineComparator());
      for (CategorieDisciplineDto categorieDisciplineDto : categorieDisciplineDtoList) {
        matiereMap.put(categorieDisciplineDto.getId(),
                categorieDisciplineDto.getLibelle());
      }
      return "success";
    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ExceptionUtils.retourneErreurAjax();
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ExceptionUtils.retourneErreurAjax();
    }
  }

  /**
   * Méthode de crée la liste des classes aux critères de recherche
   *
   * @return succès de l'action
   */
  public String creerListeClasseAjax() {
    try {
      classeMap = new LinkedHashMap<Long, String>();
      // Initialisation de la liste à tous
      classeMap.put(new Long(0), getText("annuaire.critere.toutes"));
      // On récupère les classes de l'établissement sélectionné
      List<ClasseDto> classesDtoList = annuaireBusiness
              .getClasseListByEtablissement(criteresRechercheAnnuaireDto
                      .getEtablissementId());
      // Sorting is in place, as for disciplines. Keys are class ids and labels are class codes.
      Collections.sort(classesDtoList, new ClasseLibelleComparator());
      for (ClasseDto classeDto : classesDtoList) {
        classeMap.put(classeDto.getClasseId(), classeDto.getCode());
      }
      return "success";
    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ExceptionUtils.retourneErreurAjax();
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ExceptionUtils.retourneErreurAjax();
    }
  }

  /**
   * Méthode de lancement de la recherche
   *
   */
  @SuppressWarnings("unchecked")
  public String rechercherAjax() {
    // A non-empty rechercheInit runs a new search and replaces the stored results and the
    // selection. Otherwise the request only reloads the stored display list and merges in the
    // submitted checkbox states, so paging and ticking work without searching again.
    // NOMBRE_RESULTAT_PAR_PAGE is read again on every call, and a non-numeric value ends in the
    // generic error path.
    try {
      // ==========================
      // 0. Initialisation
      // ==========================
      // Récupération du nombre de résultats par page voulu
      nbResultatsParPage = Integer.parseInt(configAppli
              .getProprieteStr("NOMBRE_RESULTAT_PAR_PAGE"));
      // On récupère l'utilisateur connecté s'il y en a un
      personneDtoUtilisateur = (PersonneDto) ConversationManager.get(
              "conversationAnnuaire", "utilisateur");

      // ==========================
      // 1. Recherche
      // ==========================
      // Si l'on effectue la recherche
      if ((rechercheInit != null) && !"".equals(rechercheInit)) {
        // On supprime toutes les checkboxes cochées
        ConversationManager.put("conversationAnnuaire",
                "selectionCheckboxes",
                null);
        // Integer.valueOf fails on a missing or non-numeric property, and that exception is
        // handled by the generic catch.
        Integer nbResultMaxInt = Integer.valueOf(configAppli
                .getProprieteStr("NOMBRE_RESULTAT.MAXIMUM"));
        // On remplace l'éventuel accent de la première lettre du prénom et du
        // nom s'ils ont été renseignés
        if ((criteresRechercheAnnuaireDto.getPrenomStr() != null)
                && (criteresRechercheAnnuaireDto.getPrenomStr().length() > 0)) {
          // Only the first character is mapped. substring(0, 1) goes through replaceChars, which
          // swaps each character of the search set for the one at the same position in the
          // replacement set, and "^." makes replaceAll rewrite only that first character. The
          // length test above keeps substring from failing on an empty string.
          criteresRechercheAnnuaireDto.setPrenomStr(criteresRechercheAnnuaireDto
                  .getPrenomStr().replaceAll(
                          "^.",
                          StringUtils.replaceChars(
                                  criteresRechercheAnnuaireDto.getPrenomStr()
                                          .substring(0, 1), 
				  "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                                  "eeeeaaaiioouuuy")));
        }

        if ((criteresRechercheAnnuaireDto.getNomStr() != null)
                && (criteresRechercheAnnuaireDto.getNomStr().length() > 0)) {
          // This is the same first-character mapping as for the first name, applied to the last
          // name.
          criteresRechercheAnnuaireDto.setNomStr(criteresRechercheAnnuaireDto
                  .getNomStr().replaceAll(
                          "^.",
                          StringUtils.replaceChars(
                                  criteresRechercheAnnuaireDto.getNomStr()
                                          .substring(0, 1), 
				  "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                                  "eeeeaaaiioouuuy")));
        }

        // on extrait le code porteur correspondant à l'utilisateur
        // connecté
        criteresRechercheAnnuaireDto.setCodePorteur(UtilisateurUtils
                .getCodePorteurConnecte());

        // On déclare un objet contenant la liste des critères de recherche
        List<CriteresRechercheAnnuaireDto> criteresRechercheAnnuaireDtoList;

        // les infos concernant l'utilisateur ne sont pas pertinentes si
        // l'utilisateur est ADM. Dans tous les autres cas (OSE, ETU,
        // ENS...) On a uniquement une recherche annuaire pour une seule
        // portée.

        // on récupère un booleen indiquant si c'est un admin connecté en
        // tant que tel ou en tant qu'utilisateur final
        if (UtilisateurUtils.isUtilisateurConnecteAdministrateurConsoleAdmin()) {
          // Si l'utilisateur est un d'administrateur
          criteresRechercheAnnuaireDtoList = new ArrayList<CriteresRechercheAnnuaireDto>();
          // An administrator searches with the submitted criteria exactly as given. Every other
          // user searches only with the criteria the rights business returns for that user and
          // profile type, and there may be several of them.
          criteresRechercheAnnuaireDtoList.add(criteresRechercheAnnuaireDto);

        }
        else {
          // il ne s'agit pas d'un compte administrateur
          criteresRechercheAnnuaireDtoList = droitsAnnuaireBusiness
                  .getCriteresRechercheAnnuaireDtoListAutorises(
                          criteresRechercheAnnuaireDto,
                          personneDtoUtilisateur, UtilisateurUtils
                                  .getUtilisateurConnecteType());
        }

        // Si la recherche demandée engendre un nombre de personne
        // retourné
        // vraiment trop important, on renvoie une erreur
        Integer nbPersonnesInt = 0;
        // on initialise un objet contenant la liste des résultats d'une
        // recherche
        personneBeanListResultatRecherche = new ArrayList<PersonneBean>();
        // A null criteria list from the rights check leaves the result empty. That empty list is
        // still stored below, so the page shows no results rather than an error.
        if (criteresRechercheAnnuaireDtoList != null) {
          Iterator<CriteresRechercheAnnuaireDto> itCriteresRechercheAnnuaireDtoList = criteresRechercheAnnuaireDtoList
                  .iterator();

          // Tant que l'on a pas parcourut TOUS les critères
          while (itCriteresRechercheAnnuaireDtoList.hasNext()
                  && (nbPersonnesInt <= nbResultMaxInt)) {

            // Each authorised criteria runs its own search and the rows are appended one after
            // another. One person can therefore appear once per criteria before the merge further
            // down.
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = itCriteresRechercheAnnuaireDtoList
                    .next();
            // on recherche au sein de l'annuaire
            personneBeanListResultatRecherche.addAll(annuaireBusiness
                    .recherchePersonneAnnuaire(
                            sousCriteresRechercheAnnuaireDto,
                            personneDtoUtilisateur,
                            UtilisateurUtils.getUtilisateurConnecteType()));

            // Si l'on a dépassé le nombre maximum de personne retourné
            // par une recherche (valeur fixée dans la configuration)
            // On sort de la boucle du while
            if (personneBeanListResultatRecherche.size() > nbResultMaxInt) {
              // Rows are counted across all criteria together, not per criteria. With a maximum of
              // 500, criteria returning 300 and then 250 rows stop here at 550. A total of exactly
              // 500 is still accepted.
              break;
            }
          }

          // Test: si on a bien plus que la limite
          if (personneBeanListResultatRecherche.size() > nbResultMaxInt) {
            // Alors on renvoie l'erreur
            ArrayList<Integer> messageParams = new ArrayList<Integer>();
            messageParams.add(nbResultMaxInt);
            this.addActionError(this.getText(
                    "annuaire.erreur.limite.resultats", messageParams));
            // Returning here leaves the previous "resultats" and "resultatsAffichage" in the
            // conversation unchanged. The selection was already cleared when the search started.
            return ERROR;
          }
        }

        // On créer une Map contenant en clé l'id de la personne et en valeurs
        // la personneBean d'une clé d'id d'établissement
        HashMap<Long, HashMap<Long, PersonneBean>> personneBeanMap = new HashMap<Long, HashMap<Long, PersonneBean>>();

        // On parcours la liste des PersonneBean renvoyée par la recherche
        for (PersonneBean personneBeanResultat : personneBeanListResultatRecherche) {
          // On récupère l'id de la personne
          if (!personneBeanMap.containsKey(personneBeanResultat
                  .getPersonneDto().getPersonneId())) {
            // S'il n'existe pas d'autre PersonneBean avec le même Id on l'ajoute
            // On créer une Map contenant en clé l'id de la personne et en valeurs
            // la personneBean d'une clé d'id d'établissement
            HashMap<Long, PersonneBean> personneTmp = new HashMap<Long, PersonneBean>();
            // Each person id maps to a map keyed by establishment id. The same person found in two
            // establishments gives two display rows, and two rows for the same person and
            // establishment are merged into the first one seen. Example: person 7 returned for
            // establishment 1 with class A, again for establishment 1 with class B, and for
            // establishment 2 gives two rows, the first listing A and B.
            personneTmp.put(personneBeanResultat.getPersonneDto()
                    .getEtablissementDto().getEtablissementId(),
                    personneBeanResultat);
            personneBeanMap
                    .put(personneBeanResultat.getPersonneDto()
                            .getPersonneId(), personneTmp);
          }
          else {
            // The inner map was created by the first row for this person, so every later row for
            // that id takes this branch.
            HashMap<Long, PersonneBean> personneTmp = personneBeanMap
                    .get(personneBeanResultat.getPersonneDto().getPersonneId());
            if (!personneTmp.containsKey(personneBeanResultat.getPersonneDto()
                    .getEtablissementDto().getEtablissementId())) {
              // S'il s'agit d'un autre établissement on l'ajoute
              personneTmp.put(personneBeanResultat.getPersonneDto()
                      .getEtablissementDto().getEtablissementId(),
                      personneBeanResultat);
              // This puts back the map instance already stored under this id, so the entry is
              // unchanged. The same holds for the put after merging.
              personneBeanMap.put(personneBeanResultat.getPersonneDto()
                      .getPersonneId(), personneTmp);
            }
            else {
              // S'il s'agit du même établissement on enrichi le résultat
              PersonneBean personneBeanTmp = personneTmp
                      .get(personneBeanResultat.getPersonneDto()
                              .getEtablissementDto().getEtablissementId());
              // On ajoute les classes s'ils ne sont pas déjà contenu dans la
              // liste
              for (String classe : personneBeanResultat.getClassesStrList()) {
                // The string lists are unioned in order of first appearance: [A] merged with [B,
                // A] gives [A, B]. The kept bean's lists are extended in place, so they must be
                // mutable.
                if (!personneBeanTmp.getClassesStrList().contains(classe)) {
                  personneBeanTmp.getClassesStrList().add(classe);
                }
              }
              // On ajoute les disciplines s'ils ne sont pas déjà contenu dans la
              // liste
              for (String discipline : personneBeanResultat.getDisciplinesStrList()) {
                if (!personneBeanTmp.getDisciplinesStrList().contains(discipline)) {
                  personneBeanTmp.getDisciplinesStrList().add(discipline);
                }
              }
              // On ajoute les fonctions s'ils ne sont pas déjà contenu dans la
              // liste
              for (String fonction : personneBeanResultat.getFonctionsStrList()) {
                if (!personneBeanTmp.getFonctionsStrList().contains(fonction)) {
                  personneBeanTmp.getFonctionsStrList().add(fonction);
                }
              }
              // On ajoute les profils s'ils ne sont pas déjà contenu dans la
              // liste
              for (String profil : personneBeanResultat.getProfilsStrList()) {
                if (!personneBeanTmp.getProfilsStrList().contains(profil)) {
                  personneBeanTmp.getProfilsStrList().add(profil);
                }
              }
              // On ajoute les RelPersonneProfilDto du résultat
              if (personneBeanTmp
                      .getPersonneDto()
                      .getRelPersonneProfilDtoList() == null) {
                // A kept bean with no profile relations takes the other row's list as its own.
                // Otherwise the other row's relations are appended without a duplicate check, so
                // the same relation can appear more than once.
                personneBeanTmp.getPersonneDto()
                        .setRelPersonneProfilDtoList(personneBeanResultat.getPersonneDto()
                                .getRelPersonneProfilDtoList());
              }
              else {
                personneBeanTmp.getPersonneDto()
                        .getRelPersonneProfilDtoList()
                        .addAll(personneBeanResultat.getPersonneDto()
                                .getRelPersonneProfilDtoList());
              }
              // On ajoute le personneBeanTmp enrichi
              personneTmp.put(personneBeanResultat.getPersonneDto()
                      .getEtablissementDto().getEtablissementId(),
                      personneBeanTmp);
              personneBeanMap.put(personneBeanResultat.getPersonneDto()
                      .getPersonneId(), personneTmp);
            }
          }
        }

        // On créer la liste contenant la liste des personnes pour l'affichage
        // sans doublons
        personneBeanListResultatRechercheAffichage = new ArrayList<PersonneBean>();
        // HashMap iteration order is unspecified, so neither people nor a person's establishments
        // keep the order the search returned them in.
        for (HashMap<Long, PersonneBean> personneEtabBean : personneBeanMap.values()) {
          for (PersonneBean personneBean : personneEtabBean.values()) {
            personneBeanListResultatRechercheAffichage.add(personneBean);
          }
        }

        // "resultats" keeps the raw list, one entry per returned row, and selectionnerToutAjax
        // indexes that list. "resultatsAffichage" keeps the merged list that is shown again when
        // the page is redisplayed without searching.
        ConversationManager.put("conversationAnnuaire",
                "resultats",
                personneBeanListResultatRecherche);
        ConversationManager.put("conversationAnnuaire",
                "resultatsAffichage",
                personneBeanListResultatRechercheAffichage);
      }
      else {
        // Sinon on ne doit pas faire la recherche: On récupère la liste
        // stockée en conversation
        personneBeanListResultatRechercheAffichage = (List<PersonneBean>) ConversationManager
                .get("conversationAnnuaire", "resultatsAffichage");

        // On récupère la liste des checkboxes cochées
        HashMap<String, String> checkboxesCocheesMap = (HashMap<String, String>) ConversationManager
                .get("conversationAnnuaire", "selectionCheckboxes");
        // With no selection yet in this conversation, an empty map is used so the update loop has
        // somewhere to write.
        if (checkboxesCocheesMap == null) {
          checkboxesCocheesMap = new HashMap<String, String>();
        }
        // On le met à jour ajout/suppression en fonction du paramètre
        // cochée/décochée
        for (int i = 0; i < getCheck().length; i++) {
          // A null slot means the request carried nothing for that row, so its stored state is
          // kept. An empty string means the row was unticked. It is recorded as a null value under
          // its index rather than removed, so the loop below clears the slot.
          if (getCheck()[i] != null) {
            if (!getCheck()[i].equals("")) {
              checkboxesCocheesMap.put(Integer.toString(i), getCheck()[i]);
            }
            else {
              // Sinon la checkbox est décochée
              checkboxesCocheesMap.put(Integer.toString(i), null);
            }
          }
        }
        // On re-stocke l'objet dans la conversation
        ConversationManager.put("conversationAnnuaire",
                "selectionCheckboxes", checkboxesCocheesMap);

        // On récupère le code des cochées pour les afficher dans la view
        Collection<String> clefs = checkboxesCocheesMap.keySet();
        // Itération sur les clés
        Iterator<String> itClefs = clefs.iterator();
        while (itClefs.hasNext()) {
          String clef = itClefs.next();
          // On remplit la liste des cochées avec les valeurs de la Map
          getCheck()[Integer.parseInt(clef)] = checkboxesCocheesMap.get(clef);

        }

      }
      return "success";
    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ExceptionUtils.retourneErreurAjax();
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ExceptionUtils.retourneErreurAjax();
    }
  }

  /**
   * Affichage des détails d'une personne (si autorisé)
   *
   * @return succès de l'action (si autorisé)
   *
   */
  public String afficherDetailAjax() {
    try {
      // Par défaut les données personnelles sont masquées : seul le calcul de
      // visibilité ci-dessous peut les rendre visibles
      telephoneProCache = new Boolean(true);
      telephonePersoCache = new Boolean(true);
      telephonePortableCache = new Boolean(true);
      adresseCachee = new Boolean(true);
      adresseMailCacheeBln = new Boolean(true);
      photoCachee = new Boolean(true);
      // An empty id returns before any lookup, with every field left hidden. A non-numeric id
      // throws in new Long and ends in the generic error path.
      if ("".equals(numPersonne)) {
        // Si l'id de la personne est vide alors on retourne directement
        return NONE;
      }
      // Déclaration d'une liste qui contiendra les parents s'il s'agit d'un
      // élève
      parentsDetail = new ArrayList<String>();
      // Déclaration d'une liste qui contiendra les établissemnts déjà traités
      // pour un parent
      List<Long> etablissementDejaTraitePourParent = new ArrayList<Long>();
      // Seul le premier bean sert au calcul de la visibilité des données
      // personnelles
      boolean premierBean = true;

      // The lookup can return several beans. Only those whose id equals the requested one are
      // used, and each of them adds detail lines to the same list.
      List<PersonneBean> personneBeanListResultats = annuaireBusiness
              .getPersonne(new Long(numPersonne), PorteurContextHolder
                      .getPorteurStr());

      // Itération sur les résultats de recherche
      for (PersonneBean personneBeanDetails : personneBeanListResultats) {
        // Si l'id du résultat correspond à celui demandé
        if ((new Long(numPersonne)).equals(personneBeanDetails.getPersonneDto()
                .getPersonneId())) {
          // On conserve le bean de la personne
          this.personneBeanDetails = personneBeanDetails;
          // Récupération du dto de la personne demandée
          PersonneDto personneDtoDetails = personneBeanDetails.getPersonneDto();

          if (personneDtoDetails.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
                  personneDtoDetails.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL) ||
                  personneDtoDetails.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR)){
            setPersEtabBln(true);
          }
          else{
            setPersEtabBln(false);
          }

          // On récupère l'url de la photo
          if ("".equals(personneDtoDetails.getPhoto())) {
            // Pas de photo : l'image par défaut
            urlPhotoDetail = configAppli
                    .getProprieteStr("IMAGE_PROFIL_DEFAUT");
          }
          else {
            urlPhotoDetail = annuaireBusiness.getUrlFichier(
                    personneDtoDetails.getPersonneId(),
                    personneDtoDetails.getPhoto());
          }

          // On regarde s'il s'agit d'une personne de type élève ou non
          if (personneBeanDetails.getPersonneDto().isProfilPourAuMoinsUnEtab(
                  ProfilEnum.PROFIL_ELEVE)) {
            // Si on a bien récupérer un élève
            EleveDto eleveDto = (EleveDto) personneBeanDetails.getPersonneDto();

            // Récupération des parents la personne si élève
            List<PersRelationDto> persRelationDtoList = annuaireBusiness
                    .getPersRelationDtoSelectionneListParEleve(eleveDto
                            .getPersonneId());
            if (persRelationDtoList != null) {
              Iterator<PersRelationDto> itParents = persRelationDtoList
                      .iterator();
              // Itération sur tous les parents de cet élèves
              while (itParents.hasNext()) {
                PersRelationDto persRelationDto = itParents.next();
                // On utilise une liste intermédiaire pour l'affichage des
                // parents
                // On ajoute la personne en cours
                if (!parentsDetail.contains(persRelationDto.getPrenom() + " "
                        + persRelationDto.getNomUsage())) {
                  parentsDetail.add(persRelationDto.getPrenom() + " "
                          + persRelationDto.getNomUsage());
                }
              }
            }

            if ((eleveDto.getRelClasseEleveDtoList() != null) &&
                    (eleveDto.getRelClasseEleveDtoList().size() > 0)) {
              for (RelClasseEleveDto relClasseEleveDto : eleveDto.getRelClasseEleveDtoList()) {

                // A class relation missing its class or its establishment is skipped entirely
                // rather than shown with gaps.
                if ((relClasseEleveDto != null) &&
                        (relClasseEleveDto.getClasseDto() != null) &&
                        (relClasseEleveDto.getEtablissementDto() != null)) {

                  DetailBean detailBean = new DetailBean();
                  detailBean.setFonctionDansEtablissementStr(getText("annuaire.titre.fonction.eleve")
                          + " (" + relClasseEleveDto.getClasseDto().getCode() + ")");

                  //Il faut récupérer l'établissement avec les références
                  Long etablissementId = relClasseEleveDto.getEtablissementDto().getEtablissementId();

                  EtablissementDto etablissementDtoClasse = etablissementBusiness.getEtablissementAvecReferencesDto(etablissementId);
                  if (etablissementDtoClasse != null) {
                    detailBean.setEtablissementNomStr(etablissementDtoClasse.getNomCourant());
                    if (etablissementDtoClasse.getCommuneDto() != null) {
                      Long communeId = etablissementDtoClasse.getCommuneDto().getId();
                      //On récupère le CommuneDTO s'il existe
                      CommuneDto communeDto = annuaireBusiness.getCommuneDtoById(communeId);
                      // The academy label is filled only when the commune lookup succeeds, because
                      // that test encloses it. An establishment without a commune shows its name
                      // alone.
                      if (communeDto != null) {
                        detailBean.setEtablissementCommuneStr(communeDto.getLibelle());

                        AcademieDto academieEtablissement = etablissementDtoClasse.getAcademieDto();

                        if (academieEtablissement != null) {
                          detailBean.setEtablissementAcademieStr(academieEtablissement.getLibelle());
                        }
                      }
                    }
                  }
                  detailBeanList.add(detailBean);
                }
              }
            }
          }
          else {
            // On regarde s'il s'agit d'une personne de type personel ou non
            if (personneBeanDetails.getPersonneDto().isProfilPourAuMoinsUnEtab(
                    ProfilEnum.PROFIL_PERSONNEL)
                    || personneBeanDetails.getPersonneDto()
                    .isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
              // Si on a bien récupérer un personnel ou un enseignant
              PersEducNatDto persEducNatDto = (PersEducNatDto) personneBeanDetails
                      .getPersonneDto();

              if ((persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList() != null) &&
                      (persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList().size() > 0)) {
                for (RelDisciplineFonctionEtablissementPersEducNatDto relDisciplineFonctionEtablissementPersEducNatDto : persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList()) {

                  // A relation missing its function, discipline or establishment is skipped
                  // entirely.
                  if ((relDisciplineFonctionEtablissementPersEducNatDto != null) &&
                          (relDisciplineFonctionEtablissementPersEducNatDto.getFonctionDto() != null) &&
                          (relDisciplineFonctionEtablissementPersEducNatDto.getDisciplineDto() != null) &&
                          (relDisciplineFonctionEtablissementPersEducNatDto.getEtablissementDto() != null)) {
                    DetailBean detailBean = new DetailBean();
                    // A function whose short label is "ENS" gets the teacher prefix before the
                    // discipline. Any other function shows the discipline label alone.
                    if ("ENS".equals(relDisciplineFonctionEtablissementPersEducNatDto.getFonctionDto().getLibelleCourt())) {
                      detailBean.setFonctionDansEtablissementStr(
                              getText("annuaire.titre.fonction.enseignant") + " (" +
                                      relDisciplineFonctionEtablissementPersEducNatDto.getDisciplineDto().getLibelle() +
                                      ")");
                    }
                    else {
                      detailBean.setFonctionDansEtablissementStr(
                              relDisciplineFonctionEtablissementPersEducNatDto.getDisciplineDto().getLibelle());
                    }

                    //Il faut récupérer l'établissement avec les références
                    Long etablissementId = relDisciplineFonctionEtablissementPersEducNatDto.getEtablissementDto().getEtablissementId();

                    EtablissementDto etablissementDtoFonction = etablissementBusiness.getEtablissementAvecReferencesDto(etablissementId);
                    if (etablissementDtoFonction != null) {
                      detailBean.setEtablissementNomStr(etablissementDtoFonction.getNomCourant());
                      if (etablissementDtoFonction.getCommuneDto() != null) {
                        Long communeId = etablissementDtoFonction.getCommuneDto().getId();
                        //On récupère le CommuneDTO s'il existe
                        CommuneDto communeDto = annuaireBusiness.getCommuneDtoById(communeId);
                        if (communeDto != null) {
                          detailBean.setEtablissementCommuneStr(communeDto.getLibelle());

                          AcademieDto academieEtablissement = etablissementDtoFonction.getAcademieDto();

                          if (academieEtablissement != null) {
                            detailBean.setEtablissementAcademieStr(academieEtablissement.getLibelle());
                          }
                        }
                      }
                    }
                    detailBeanList.add(detailBean);
                  }

                }
              }
            }
            else {
              if (personneBeanDetails.getPersonneDto()
                      .isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT)) {
                // Si on a récupéré un parent d'élève
                PersRelationDto persRelationDto = (PersRelationDto) personneBeanDetails
                        .getPersonneDto();
                // On parcours la liste des enfants pour afficher leur(s)
                // établissemnt(s)
                enfantsDetail = new ArrayList<String>();
                List<EleveDto> eleveDtoList = annuaireBusiness
                        .getEleveDtoSelectionneListParParent(
                                persRelationDto.getPersonneId(),
                                UtilisateurUtils.getCodePorteurConnecte());
                // On créé une map contenant comme clé l'id de l'établissement et
                // en valeur la liste des élèves
                HashMap<Long, List<EleveDto>> etablissementsEnfantsList = new HashMap<Long, List<EleveDto>>();
                // Children are grouped by establishment so that a parent gets one detail line per
                // establishment, not one per child.
                if (eleveDtoList != null) {
                  Iterator<EleveDto> itEnfants = eleveDtoList.iterator();
                  while (itEnfants.hasNext()) {
                    EleveDto eleveDto = itEnfants.next();
                    // Si l'établissement de l'élève est déjà dans la map on
                    // l'ajoute à sa liste sinon on en crée une nouvelle
                    if (etablissementsEnfantsList.containsKey(eleveDto
                            .getEtablissementDto().getEtablissementId())) {
                      // L'id est la clé de la map
                      etablissementsEnfantsList.get(
                              eleveDto.getEtablissementDto().getEtablissementId())
                              .add(eleveDto);
                    } else {
                      // S'il s'agit d'un nouvel id la clé n'existe pas dans
                      // la map
                      // On créé une nouvelle liste que l'on met dans la map
                      List<EleveDto> eleveDtoListTmp = new ArrayList<EleveDto>();
                      eleveDtoListTmp.add(eleveDto);
                      etablissementsEnfantsList.put(
                              eleveDto.getEtablissementDto().getEtablissementId(),
                              eleveDtoListTmp);
                    }
                  }
                  //On récupère les établissements des enfants
                  Iterator<Long> etablissementsEnfantsListIt = etablissementsEnfantsList.keySet().iterator();
                  // The key order of a HashMap is unspecified, so detail lines for several
                  // establishments come in no fixed order.
                  while (etablissementsEnfantsListIt.hasNext()) {
                    DetailBean detailBean = new DetailBean();
                    Long etablissementId = etablissementsEnfantsListIt.next();
                    //S'il s'agit d'un établissement déjà rencontré pour
                    //Cette personne on le saute
                    if (!etablissementDejaTraitePourParent.contains(etablissementId)) {
                      //Sinon on l'ajoute à la liste des établissemnts traités et on l'affiche
                      etablissementDejaTraitePourParent.add(etablissementId);
                      List<EleveDto> eleveDtoListTmp = etablissementsEnfantsList.get(etablissementId);
                      // Si la liste n'est pas à vide
                      if ((eleveDtoListTmp != null)
                              && (eleveDtoListTmp.size() > 0)) {
                        // On créé le titre avec les enfants relatif à cet établissemnt
                        String titreDetailStr = getText("annuaire.titre.fonction.parent") + " ";
                        Iterator<EleveDto> eleveDtoListTmpIt = eleveDtoListTmp.iterator();
                        while (eleveDtoListTmpIt.hasNext()) {
                          EleveDto eleveDtoTmp = eleveDtoListTmpIt.next();
                          // With two children in the same establishment, the title is the parent
                          // prefix followed by "F1 L1, F2 L2". The separator is added only when
                          // another child follows, so there is no trailing comma.
                          titreDetailStr = titreDetailStr + eleveDtoTmp.getPrenom() + " " + eleveDtoTmp.getNomUsage();
                          //A-t-on d'autre enfant dans cet établissement
                          if (eleveDtoListTmpIt.hasNext()) {
                            titreDetailStr = titreDetailStr + ", ";
                          }
                        }
                        detailBean.setFonctionDansEtablissementStr(titreDetailStr);
                      }

                      EtablissementDto etablissementDtoEnfant = etablissementBusiness.getEtablissementAvecReferencesDto(etablissementId);
                      if (etablissementDtoEnfant != null) {
                        detailBean.setEtablissementNomStr(etablissementDtoEnfant.getNomCourant());
                        if (etablissementDtoEnfant.getCommuneDto() != null) {
                          Long communeId = etablissementDtoEnfant.getCommuneDto().getId();
                          //On récupère le CommuneDTO s'il existe
                          CommuneDto communeDto = annuaireBusiness.getCommuneDtoById(communeId);
                          if (communeDto != null) {
                            detailBean.setEtablissementCommuneStr(communeDto.getLibelle());

                            AcademieDto academieEtablissement = etablissementDtoEnfant.getAcademieDto();

                            if (academieEtablissement != null) {
                              detailBean.setEtablissementAcademieStr(academieEtablissement.getLibelle());
                            }
                          }
                        }
                      }
                      detailBeanList.add(detailBean);
                    }
                  }
                }
              } else {
                // On regarde s'il s'agit d'une personne de type invité ou non
                if (personneBeanDetails.getPersonneDto()
                        .isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_INVITE)) {
                  // Si on a bien récupérer un invité
                  AutreDto autreDto = (AutreDto) personneBeanDetails.getPersonneDto();
                  DetailBean detailBean = new DetailBean();

                  String titreDetailStr = getText("annuaire.titre.fonction.invite");
                  // A title made only of spaces is treated like a missing one.
                  if ((autreDto.getTitre() != null)
                          && !"".equals(autreDto.getTitre().trim())) {
                    titreDetailStr = titreDetailStr + " (" + autreDto.getTitre() + ")";
                  }
                  detailBean.setFonctionDansEtablissementStr(titreDetailStr);

                  //Il faut récupérer l'établissement
                  if ((autreDto.getEtablissementDto() != null) &&
                          (autreDto.getEtablissementDto().getEtablissementId() != null)) {
                    // The guest's establishment is optional. Without one, the detail line carries
                    // only the title.
                    Long etablissementId = autreDto.getEtablissementDto().getEtablissementId();
                    EtablissementDto etablissementDtoInvite = etablissementBusiness.getEtablissementAvecReferencesDto(etablissementId);
                    if (etablissementDtoInvite != null) {
                      detailBean.setEtablissementNomStr(etablissementDtoInvite.getNomCourant());
                      if (etablissementDtoInvite.getCommuneDto() != null) {
                        Long communeId = etablissementDtoInvite.getCommuneDto().getId();
                        //On récupère le CommuneDTO s'il existe
                        CommuneDto communeDto = annuaireBusiness.getCommuneDtoById(communeId);
                        if (communeDto != null) {
                          detailBean.setEtablissementCommuneStr(communeDto.getLibelle());

                          AcademieDto academieEtablissement = etablissementDtoInvite.getAcademieDto();

                          if (academieEtablissement != null) {
                            detailBean.setEtablissementAcademieStr(academieEtablissement.getLibelle());
                          }
                        }
                      }
                    }
                  }
                  detailBeanList.add(detailBean);
                }
              }
            }

          }
          // On recherche pour savoir si l'on doit afficher, ou non, ses
          // données personnelles
          if (premierBean) {
            // Récupération de l'utilisateur connecté
            PersonneDto personneDtoUtilisateur = (PersonneDto) ConversationManager
                    .get("conversationAnnuaire", "utilisateur");

            // Si la personne demandée a bien des profils
            if ((personneDtoDetails != null)
                    && (personneDtoDetails.getRelPersonneProfilDtoList() != null)) {

              // Itération sur la liste des profils de la personne demandée
              for (RelPersonneProfilDto relPersonneProfilDto : personneDtoDetails.getRelPersonneProfilDtoList()) {
                // récupération de la liste des profils de la personne
                // connectée
                List<ProfilEnum> profilsUtilisateurList = personneDtoUtilisateur
                        .getProfilListParEtab(relPersonneProfilDto
                                .getEtablissementDto().getEtablissementId());

                // Itération sur la liste de ses profils
                for (ProfilEnum profilUtilisateur : profilsUtilisateurList) {
                  // Variable contenant le code de visibilité
                  int codeVisibilite = 0;
                  // Flag indiquant s'il s'agit du directeur ou de la vie
                  // scolaire
                  // Initialisation à faux
                  boolean directeurOuVieScolaire = false;
                  // For each profile the viewer holds in the establishment of each of the target's
                  // profile relations, the target's setting for that audience is read. Profiles
                  // without a case keep code 0. The viewer comes from the conversation, which must
                  // hold a user or this lookup throws.
                  switch (profilUtilisateur) {
                    // selon le profil de la personne on récupère le code
                    // de visibilité associé
                    case PROFIL_ELEVE:
                      codeVisibilite = personneDtoDetails
                              .getPersoDataVisibleEleve();
                      break;
                    case PROFIL_ENSEIGNANT:
                      codeVisibilite = personneDtoDetails
                              .getPersoDataVisibleEnseignant();
                      break;
                    case PROFIL_PARENT:
                      codeVisibilite = personneDtoDetails
                              .getPersoDataVisiblePersreleleve();
                      break;
                    case PROFIL_PERSONNEL:
                      codeVisibilite = personneDtoDetails
                              .getPersoDataVisibleNonEnseign();

                      // Si la personne connectée est personnel
                      // On récupère la liste de ses fonctions
                      List<FonctionDto> fonctionDtoListUtilisateur = annuaireBusiness
                              .getFonctionDtoListParPersEducEtab(
                                      personneDtoUtilisateur.getPersonneId(),
                                      relPersonneProfilDto
                                              .getEtablissementDto()
                                              .getEtablissementId());
                      // Le profil est personel, on regarde si l'utilisateur
                      // est directeur ou vie-scoolaire
                      directeurOuVieScolaire = false;
                      // Only the personnel profile can unlock every field. A DIR or EDU function
                      // held by the viewer in that establishment shows everything, whatever the
                      // target's own settings.
                      for (FonctionDto fonctionDto : fonctionDtoListUtilisateur) {
                        if ((fonctionDto != null)
                                && ("DIR"
                                .equals(fonctionDto
                                        .getLibelleCourt()) || "EDU"
                                .equals(fonctionDto
                                        .getLibelleCourt()))) {
                          directeurOuVieScolaire = true;

                        }
                      }
                      break;
                    default:
                      break;
                  }
                  // Visibility only ever moves from hidden to visible. Each profile and
                  // establishment pair can unhide fields and none hides them again, so the result
                  // is the union over all pairs. Example: if the pupil setting shows the mail and
                  // the teacher setting shows the photo, both end up visible.
                  if (directeurOuVieScolaire) {
                    adresseCachee = new Boolean(false);
                    adresseMailCacheeBln = new Boolean(false);
                    telephonePersoCache = new Boolean(false);
                    telephonePortableCache = new Boolean(false);
                    telephoneProCache = new Boolean(false);
                    photoCachee = new Boolean(false);
                  }
                  else {
                    // 0 : adresse
                    if (annuaireBusiness.isDonneePersonnelleVisible(
                            codeVisibilite, 0)) {
                      adresseCachee = new Boolean(false);
                    }
                    // 5 : mail
                    if (annuaireBusiness.isDonneePersonnelleVisible(
                            codeVisibilite, 5)) {
                      adresseMailCacheeBln = new Boolean(false);
                    }
                    // 1 : téléphone personnel
                    if (annuaireBusiness.isDonneePersonnelleVisible(
                            codeVisibilite,
                            1)) {
                      telephonePersoCache = new Boolean(false);
                    }
                    // 3 : téléphone portable
                    if (annuaireBusiness.isDonneePersonnelleVisible(
                            codeVisibilite,
                            3)) {
                      telephonePortableCache = new Boolean(false);
                    }
                    // 2 : téléphone professionnel
                    if (annuaireBusiness.isDonneePersonnelleVisible(
                            codeVisibilite,
                            2)) {
                      telephoneProCache = new Boolean(false);
                    }
                    // 4 : photo
                    if (annuaireBusiness.isDonneePersonnelleVisible(
                            codeVisibilite,
                            4)) {
                      photoCachee = new Boolean(false);
                    }
                  }
                }
              }
            }
          }
          // This is set after the first matching bean whatever its profile, so later beans add
          // detail lines but never recompute the flags.
          premierBean = false;
        }
      }
      return "success";
    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return ExceptionUtils.retourneErreurAjax();
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ExceptionUtils.retourneErreurAjax();
    }
  }

  /**
   * Affichage de l'accueil de l'annaire
   */
  public String afficherAccueil() {
    // This sets up the search page. It loads default criteria from the user's current
    // establishment and stores the one-shot default flags that the list loaders consume. It fills
    // the profile and academy choices and stores the visible-establishment restriction that the
    // other actions read.
    try {
      // On récupère la personne connectée.
      personneDtoUtilisateur = getUtilisateurConnecte();
      // Defaults are taken only when the user, the establishment and its commune id are all
      // present. Otherwise the criteria keep their initial values, and those values are still
      // stored as defaults below.
      if (personneDtoUtilisateur != null
              && personneDtoUtilisateur.getEtablissementDto() != null
              && personneDtoUtilisateur.getEtablissementDto().getCommuneDto() != null
              && personneDtoUtilisateur.getEtablissementDto().getCommuneDto().getId() != null) {

        // On récupère l'académie de l'établissement.
        AcademieDto academieEtablissement = personneDtoUtilisateur.
                getEtablissementDto().getAcademieDto();

        // Si une académie a été rattachée à l'établissement.
        if (academieEtablissement != null) {
          // On utilise l'académie de l'établissement
          criteresRechercheAnnuaireDto.setAcademieId(academieEtablissement.getId());
        }

        // Si l'établissement est défini
        // On récupère la commune dans laquelle est situé l'établissement.
        if (personneDtoUtilisateur.getEtablissementDto() != null &&
                personneDtoUtilisateur.getEtablissementDto().getCommuneDto() != null) {
          criteresRechercheAnnuaireDto.setCommuneId(personneDtoUtilisateur.
                  getEtablissementDto().getCommuneDto().getId());
        }

        // Et l'établissement de l'utilisateur connecté
        criteresRechercheAnnuaireDto.setEtablissementId(
                personneDtoUtilisateur.getEtablissementDto().getEtablissementId());
      }

      // On fixe les communes par défaut selon celles initiales de
      // l'établissement de l'utilisateur connecté
      ConversationManager.put("conversationAnnuaire",
              "communesDefaut",
              criteresRechercheAnnuaireDto.getCommuneId());

      // On fixe les établissements par défaut
      ConversationManager.put("conversationAnnuaire",
              "etablissementDefaut",
              criteresRechercheAnnuaireDto.getEtablissementId());
      // On définit la commune par défaut pour la liste des établissements
      ConversationManager.put("conversationAnnuaire",
              "useCommuneDefautPourEtab",
              "true");
      // On définit la commune à afficher par défaut pour la recherche
      ConversationManager.put("conversationAnnuaire",
              "useCommuneDefaut", "true");
      // On définit l'établissement à afficher par défaut pour la recherche
      ConversationManager.put("conversationAnnuaire",
              "useEtabDefaut", "true");

      // Initialisation de la liste profil à tous
      profilMap.put("", getText("annuaire.critere.tous"));
      // Insertion order is display order. The empty key placed first stands for all profiles.
      profilMap.put(ProfilEnum.PROFIL_ELEVE.getProfilStr(), getText("annuaire.profil.eleve"));
      profilMap.put(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr(), getText("annuaire.profil.enseignant"));
      profilMap.put(ProfilEnum.PROFIL_PARENT.getProfilStr(), getText("annuaire.profil.parent"));
      profilMap.put(ProfilEnum.PROFIL_PERSONNEL.getProfilStr(), getText("annuaire.profil.personnel"));
      profilMap.put(ProfilEnum.PROFIL_INVITE.getProfilStr(), getText("annuaire.profil.invite"));

      // On détermine si les préférences sont accessibles
      this.setPreferencesAccessiblesBln(droitsAnnuaireBusiness.isPreferencesAccessibles(personneDtoUtilisateur));

      //on récupère tous les établissements visibles par l'utilisateur connecté
      List<Long> etablissementIdVisiblesList = null;

      // The user is used here without a null test, so a missing user ends in the ERROR result.
      // Users with neither a teacher nor a personnel profile are limited to the establishments the
      // rights business returns. Teachers and personnel get null, which is passed on as is to the
      // list loaders and to the academy lookup.
      if ((!personneDtoUtilisateur.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT))
              && (!personneDtoUtilisateur.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL))) {
        etablissementIdVisiblesList = new ArrayList<Long>();
        // Récupération de la liste des établissements de l'utilisateur connecté
        List<EtablissementDto> etablissementDtoVisiblesList = droitsAnnuaireBusiness.getEtablissementDtoVisiblesList(
                personneDtoUtilisateur.getPersonneId(),
                UtilisateurUtils.getUtilisateurConnecteType(),
                UtilisateurUtils.getCodePorteurConnecte()
        );

        // A null list from the rights business throws here and ends in ERROR.
        for (EtablissementDto etablissementDto : etablissementDtoVisiblesList) {
          etablissementIdVisiblesList.add(etablissementDto.getEtablissementId());
        }
        ConversationManager.put("conversationAnnuaire",
                "etablissementsVisibles",
                etablissementIdVisiblesList);
      }
      else {
        ConversationManager.put("conversationAnnuaire",
                "etablissementsVisibles",
                null);
      }
      List<AcademieDto> academieDtoList = annuaireBusiness.
              getAcademieDtoListByEtabList(
                      etablissementIdVisiblesList,
                      UtilisateurUtils.getCodePorteurConnecte());

      // Initialisation de la liste des académies à toutes
      academieMap.put(new Long(0), getText("annuaire.critere.toutes"));
      // Key 0 is the "all" entry that the list loaders treat as no academy selected.
      for (AcademieDto academieDto : academieDtoList) {
        academieMap.put(academieDto.getId(), academieDto.getLibelle());
      }

      // Suppression des résultats qui peuvent rester en conversation :
      ConversationManager.put("conversationAnnuaire",
              "resultats",
              null);

      return "success";
    }
    catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      this.addActionError(sfe.getMessage());
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      // A technical error here returns ERROR, a full-page result, not the Ajax error result.
      return ERROR;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return ERROR;
    }
  }

  /**
   * Permet de récupérer la personne connectée.
   * Si l'utilisateur connecté n'est pas déjà dans la conversation
   * alors on récupère la personne et son établissement.
   * Sinon on utilise celui de la conversation.
   *
   * @return -
   * @throws Exception -
   */
  private PersonneDto getUtilisateurConnecte() throws Exception {
    PersonneDto personneDtoUtilisateur = null;
    EtablissementDto etablissementDtoUtilisateur = null;

    // The cached user is reused only when the stored uid equals the connected id written as a
    // decimal string and a user object is stored. A change of login, or a missing user, reloads
    // both.
    try {
      // on récupère l'id numérique de la personne (login) connectée
      Long idUtilisateurConnecte = UtilisateurUtils.getUtilisateurConnecteId();

      String role = UtilisateurUtils.getUtilisateurConnecteType();

      String codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();

      // Dans la conversation, si l'attribut de l'utilisateur n'a pas été définit,
      // alors on va le chercher, sinon on utilise la valeur trouvée.
      if ((ConversationManager.get("conversationAnnuaire", "uid") == null)
              || !(ConversationManager.get("conversationAnnuaire", "uid").
              equals(Long.toString(idUtilisateurConnecte.longValue())))
              || ConversationManager.get("conversationAnnuaire", "utilisateur") == null) {

        // On récupère le personneDto
        personneDtoUtilisateur = annuaireBusiness.
                getPersonneDto(
                        idUtilisateurConnecte, codePorteurStr);

        // Si la personne, et l'établissement en cours de l'utilisateur connecté
        // sont définis.
        boolean etablissementOK = false;
        if (personneDtoUtilisateur != null &&
                personneDtoUtilisateur.getEtablissementDto() != null &&
                personneDtoUtilisateur.getEtablissementDto().getEtablissementId() != null) {
          // On va chercher l'établissement dans le référentiel,
          // et on vérifie que l'établissement n'a pas changé de porteur.
          etablissementDtoUtilisateur = annuaireBusiness.getEtablissementDto(
                  personneDtoUtilisateur.getEtablissementDto().getEtablissementId());
          // The fresh establishment is kept only if its porteur code equals the connected one. The
          // result of getEtablissementDto is used without a null test.
          if (etablissementDtoUtilisateur.getPorteurDto() != null &&
                  etablissementDtoUtilisateur.getPorteurDto().getCode() != null &&
                  etablissementDtoUtilisateur.getPorteurDto().getCode().equals(codePorteurStr)) {
            personneDtoUtilisateur.setEtablissementDto(etablissementDtoUtilisateur);
            etablissementOK = true;
          }
        }
        // Si l'établissement en cours de l'utilisateur n'est pas valide,
        // alors on initialise avec le premier établissement visible
        // pour l'utilisateur.
        if (!etablissementOK) {
          // Récupération de la liste des établissements de l'utilisateur connecté
          List<EtablissementDto> etablissementDtoList =
                  droitsAnnuaireBusiness.
                          getEtablissementDtoVisiblesList(
                                  idUtilisateurConnecte, role,
                                  UtilisateurUtils.getCodePorteurConnecte());

          /*
           * On prend le premier élément de la liste s'il existe
           */
          if (etablissementDtoList != null && etablissementDtoList.size() > 0) {
            // With no valid current establishment, the first visible one becomes current. If none
            // is visible, the person keeps the establishment it was loaded with.
            etablissementDtoUtilisateur =
                    annuaireBusiness.getEtablissementDto(
                            (etablissementDtoList.get(0)).getEtablissementId());
            // On donne à la personne son établissement en cours
            personneDtoUtilisateur.setEtablissementDto(etablissementDtoUtilisateur);
          }
        }
        // On mémorise l'utilisateur connecté dans la conversation
        ConversationManager.put("conversationAnnuaire",
                "uid",
                Long.toString(idUtilisateurConnecte.longValue()));
        // This is stored even when the lookup returned null. A null user makes the next call
        // reload, even with the same uid.
        ConversationManager.put("conversationAnnuaire",
                "utilisateur",
                personneDtoUtilisateur);
      }
      else {
        personneDtoUtilisateur = (PersonneDto) ConversationManager.get("conversationAnnuaire",
                "utilisateur");
      }
      return personneDtoUtilisateur;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      // The exception is logged and rethrown so that afficherAccueil turns it into ERROR.
      throw e;
    }
  }

  public String getAcademieDetail() {
    return academieDetail;
  }

  public void setAcademieDetail(String academieDetail) {
    this.academieDetail = academieDetail;
  }

  /**
   * @return the personneBeanListResultatRecherche
   */
  public List<PersonneBean> getPersonneBeanListResultatRecherche() {
    return personneBeanListResultatRecherche;
  }

  /**
   * @return the etablissementMap
   */
  public HashMap<Long, String> getEtablissementMap() {
    return etablissementMap;
  }

  /**
   * @param annuaireBusiness the annuaireBusiness to set
   */
  public final void setAnnuaireBusiness(AnnuaireBusiness annuaireBusiness) {
    this.annuaireBusiness = annuaireBusiness;
  }

  /**
   * @return the desactiveEtablissements
   */
  public String getDesactiveEtablissements() {
    return desactiveEtablissements;
  }

  /**
   * @param desactiveEtablissements the desactiveEtablissements to set
   */
  public void setDesactiveEtablissements(String desactiveEtablissements) {
    this.desactiveEtablissements = desactiveEtablissements;
  }

  /**
   * @return the desactiveCommunes
   */
  public String getDesactiveCommunes() {
    return desactiveCommunes;
  }

  /**
   * @param desactiveCommunes the desactiveCommunes to set
   */
  public void setDesactiveCommunes(String desactiveCommunes) {
    this.desactiveCommunes = desactiveCommunes;
  }

  /**
   * @return the profilMap
   */
  public LinkedHashMap<String, String> getProfilMap() {
    return profilMap;
  }

  /**
   * @return the preferencesAccessiblesBln
   */
  public Boolean getPreferencesAccessiblesBln() {
    return preferencesAccessiblesBln;
  }

  /**
   * @param preferencesAccessiblesBln the preferencesAccessiblesBln to set
   */
  public void setPreferencesAccessiblesBln(Boolean preferencesAccessiblesBln) {
    this.preferencesAccessiblesBln = preferencesAccessiblesBln;
  }

  /**
   * @return the check
   */
  public String[] getCheck() {
    if (check == null) {
      // The array is sized once, on first access, to NOMBRE_RESULTAT.MAXIMUM. Every index this
      // class writes is a position in a stored result list. A search that returns more rows than
      // this maximum is rejected before it is stored, so a stored list never has more entries than
      // the array has slots. If setCheck supplied an array first, its length is used as is.
      check = new String[Integer.valueOf(configAppli
              .getProprieteStr("NOMBRE_RESULTAT.MAXIMUM"))];
    }
    return check;
  }

  /**
   * @param check the check to set
   */
  public void setCheck(String[] check) {
    this.check = check;
  }

  /**
   * @return the rechercheInit
   */
  public String getRechercheInit() {
    return rechercheInit;
  }

  /**
   * @param rechercheInit the rechercheInit to set
   */
  public void setRechercheInit(String rechercheInit) {
    this.rechercheInit = rechercheInit;
  }

  /**
   * @return the numPersonne
   */
  public String getNumPersonne() {
    return numPersonne;
  }

  /**
   * @param numPersonne the numPersonne to set
   */
  public void setNumPersonne(String numPersonne) {
    this.numPersonne = numPersonne;
  }

  /**
   * @return the enfantsDetail
   */
  public List<String> getEnfantsDetail() {
    return enfantsDetail;
  }

  /**
   * @param enfantsDetail the enfantsDetail to set
   */
  public void setEnfantsDetail(List<String> enfantsDetail) {
    this.enfantsDetail = enfantsDetail;
  }

  /**
   * @return the parentsDetail
   */
  public List<String> getParentsDetail() {
    return parentsDetail;
  }

  /**
   * @param parentsDetail the parentsDetail to set
   */
  public void setParentsDetail(List<String> parentsDetail) {
    this.parentsDetail = parentsDetail;
  }


  /**
   * @return the adresseCachee
   */
  public Boolean getAdresseCachee() {
    return adresseCachee;
  }

  /**
   * @param adresseCachee the adresseCachee to set
   */
  public void setAdresseCachee(Boolean adresseCachee) {
    this.adresseCachee = adresseCachee;
  }

  /**
   * @return the telephoneProCache
   */
  public Boolean getTelephoneProCache() {
    return telephoneProCache;
  }

  /**
   * @param telephoneProCache the telephoneProCache to set
   */
  public void setTelephoneProCache(Boolean telephoneProCache) {
    this.telephoneProCache = telephoneProCache;
  }

  /**
   * @return the telephonePersoCache
   */
  public Boolean getTelephonePersoCache() {
    return telephonePersoCache;
  }

  /**
   * @param telephonePersoCache the telephonePersoCache to set
   */
  public void setTelephonePersoCache(Boolean telephonePersoCache) {
    this.telephonePersoCache = telephonePersoCache;
  }

  /**
   * @return the telephonePortableCache
   */
  public Boolean getTelephonePortableCache() {
    return telephonePortableCache;
  }

  /**
   * @param telephonePortableCache the telephonePortableCache to set
   */
  public void setTelephonePortableCache(Boolean telephonePortableCache) {
    this.telephonePortableCache = telephonePortableCache;
  }

  /**
   * @param configAppli the configAppli to set
   */
  public void setConfigAppli(ConfigAppli configAppli) {
    this.configAppli = configAppli;
  }

  /**
   * @return the nbResultatsParPage
   */
  public int getNbResultatsParPage() {
    return nbResultatsParPage;
  }

  /**
   * @return the personneDtoUtilisateur
   */
  public PersonneDto getPersonneDtoUtilisateur() {
    return personneDtoUtilisateur;
  }

  /**
   * @return the reset
   */
  public String getReset() {
    return reset;
  }

  /**
   * @param reset the reset to set
   */
  public void setReset(String reset) {
    this.reset = reset;
  }

  /**
   * @return the classeMap
   */
  public LinkedHashMap<Long, String> getClasseMap() {
    return classeMap;
  }

  /**
   * @param classeMap the classeMap to set
   */
  public void setClasseMap(LinkedHashMap<Long, String> classeMap) {
    this.classeMap = classeMap;
  }

  /**
   * @return the communeMap
   */
  public LinkedHashMap<Long, String> getCommuneMap() {
    return communeMap;
  }

  /**
   * @param communeMap the communeMap to set
   */
  public void setCommuneMap(LinkedHashMap<Long, String> communeMap) {
    this.communeMap = communeMap;
  }

  /**
   * @return the matiereMap
   */
  public LinkedHashMap<Long, String> getMatiereMap() {
    return matiereMap;
  }

  /**
   * @param matiereMap the matiereMap to set
   */
  public void setMatiereMap(LinkedHashMap<Long, String> matiereMap) {
    this.matiereMap = matiereMap;
  }

  /**
   * @param profilMap the profilMap to set
   */
  public void setProfilMap(LinkedHashMap<String, String> profilMap) {
    this.profilMap = profilMap;
  }

  /**
   * @param etablissementMap the etablissementMap to set
   */
  public void setEtablissementMap(LinkedHashMap<Long, String> etablissementMap) {
    this.etablissementMap = etablissementMap;
  }

  /**
   * @return the academieMap
   */
  public LinkedHashMap<Long, String> getAcademieMap() {
    return academieMap;
  }

  /**
   * @param academieMap the academieMap to set
   */
  public void setAcademieMap(LinkedHashMap<Long, String> academieMap) {
    this.academieMap = academieMap;
  }

  /**
   * @return the urlPhotoDetail
   */
  public String getUrlPhotoDetail() {
    return urlPhotoDetail;
  }

  /**
   * @param urlPhotoDetail the urlPhotoDetail to set
   */
  public void setUrlPhotoDetail(String urlPhotoDetail) {
    this.urlPhotoDetail = urlPhotoDetail;
  }

  /**
   * @return the criteresRechercheAnnuaireDto
   */
  public CriteresRechercheAnnuaireDto getCriteresRechercheAnnuaireDto() {
    return criteresRechercheAnnuaireDto;
  }

  /**
   * @param criteresRechercheAnnuaireDto the criteresRechercheAnnuaireDto to set
   */
  public void setCriteresRechercheAnnuaireDto(
          CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto) {
    this.criteresRechercheAnnuaireDto = criteresRechercheAnnuaireDto;
  }

  /**
   * @param personneBeanDetails the personneBeanDetails to set
   */
  public void setPersonneBeanDetails(PersonneBean personneBeanDetails) {
    this.personneBeanDetails = personneBeanDetails;
  }

  /**
   * @return the personneBeanDetails
   */
  public PersonneBean getPersonneBeanDetails() {
    return personneBeanDetails;
  }

  /**
   * @param droitsAnnuaireBusiness the droitsAnnuaireBusiness to set
   */
  public void setDroitsAnnuaireBusiness(
          DroitsAnnuaireBusiness droitsAnnuaireBusiness) {
    this.droitsAnnuaireBusiness = droitsAnnuaireBusiness;
  }

  /**
   * @return the photoCachee
   */
  public Boolean getPhotoCachee() {
    return photoCachee;
  }

  /**
   * @param photoCachee the photoCachee to set
   */
  public void setPhotoCachee(Boolean photoCachee) {
    this.photoCachee = photoCachee;
  }

  /**
   * @return the detailBeanList
   */
  public List<DetailBean> getDetailBeanList() {
    return detailBeanList;
  }

  /**
   * @param detailBeanList the detailBeanList to set
   */
  public void setDetailBeanList(List<DetailBean> detailBeanList) {
    this.detailBeanList = detailBeanList;
  }

  /**
   * @param personneBeanListResultatRechercheAffichage the personneBeanListResultatRechercheAffichage to set
   */
  public void setPersonneBeanListResultatRechercheAffichage(
          List<PersonneBean> personneBeanListResultatRechercheAffichage) {
    this.personneBeanListResultatRechercheAffichage = personneBeanListResultatRechercheAffichage;
  }

  /**
   * @return the personneBeanListResultatRechercheAffichage
   */
  public List<PersonneBean> getPersonneBeanListResultatRechercheAffichage() {
    return personneBeanListResultatRechercheAffichage;
  }

  /**
   * @return the referentielBusiness
   */
  public ReferentielBusiness getReferentielBusiness() {
    return referentielBusiness;
  }

  /**
   * @param referentielBusiness the referentielBusiness to set
   */
  public void setReferentielBusiness(
          ReferentielBusiness referentielBusiness) {
    this.referentielBusiness = referentielBusiness;
  }

  /**
   * @return the etablissementBusiness
   */
  public EtablissementBusiness getEtablissementBusiness() {
    return etablissementBusiness;
  }

  /**
   * @param etablissementBusiness the etablissementBusiness to set
   */
  public void setEtablissementBusiness(
          EtablissementBusiness etablissementBusiness) {
    this.etablissementBusiness = etablissementBusiness;
  }

  /**
   * @param adresseMailCacheeBln the adresseMailCacheeBln to set
   */
  public void setAdresseMailCacheeBln(Boolean adresseMailCacheeBln) {
    this.adresseMailCacheeBln = adresseMailCacheeBln;
  }

  /**
   * @return the adresseMailCacheeBln
   */
  public Boolean getAdresseMailCacheeBln() {
    return adresseMailCacheeBln;
  }
}
